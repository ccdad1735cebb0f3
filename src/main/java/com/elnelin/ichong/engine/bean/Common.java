package com.elnelin.ichong.engine.bean;

/**
 * Base of the responses whose body the app does not read; Gson skips the keys it does not hold.
 */
public class Common {

}
