/*
 * Event holding one flag fixed at construction; the class exposes no accessor for it.
 */
package com.elnelin.ichong.engine.bean.eventbus;

/**
 * Posted on login (true) and logout (false).
 */
public class LoginStatuBus {

    private boolean login;

    public LoginStatuBus(boolean login) {
        this.login = login;
    }
}
