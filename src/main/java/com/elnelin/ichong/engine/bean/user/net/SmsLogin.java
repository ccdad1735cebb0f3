/*
 * Only access_token is mapped, so Gson drops every other key of the answer.
 */
package com.elnelin.ichong.engine.bean.user.net;

/**
 * Answer to a login or a token renewal.
 */
public class SmsLogin {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
