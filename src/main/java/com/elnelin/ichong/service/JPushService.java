/*
 * Empty subclass of the JPush library's JCommonService that adds no behavior of its own.
 */
package com.elnelin.ichong.service;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {

}
