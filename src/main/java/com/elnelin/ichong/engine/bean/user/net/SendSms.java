package com.elnelin.ichong.engine.bean.user.net;

import com.elnelin.ichong.engine.bean.Common;

/**
 * Answer to an SMS code request; its body is not read.
 */
public class SendSms extends Common {

}
