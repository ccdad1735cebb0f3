/*
 * An event class with no fields; it holds no user data itself.
 */
package com.elnelin.ichong.engine.bean.eventbus;

/**
 * 用户信息更新
 */
public class UserinfoBus {

    public UserinfoBus() {
    }
}
