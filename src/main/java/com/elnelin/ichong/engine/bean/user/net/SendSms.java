package com.elnelin.ichong.engine.bean.user.net;

import com.elnelin.ichong.engine.bean.Common;

/**
 * Adds no fields to Common, so only the inherited common fields are carried.
 */
public class SendSms extends Common {

}
