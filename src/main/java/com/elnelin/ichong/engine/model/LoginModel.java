/*
 * Sends the login-related requests through the shared API service: an SMS code request, a login by
 * phone and code, a wxLogin by code, and a token deletion. Each method only enqueues its call, and
 * results arrive in the caller's callback.
 */
package com.elnelin.ichong.engine.model;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.user.net.SendSms;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;

import retrofit2.Callback;

public class LoginModel {

    public void getSms(String phone, final Callback<SendSms> callback) {
        ApiClient.getInstance().createService().sendSms(phone).enqueue(callback);
    }

    public void smsLogin(String phone, String code, final Callback<SmsLogin> callback) {
        ApiClient.getInstance().createService().smsLogin(phone, code).enqueue(callback);
    }

    public void wxLogin(String code, final Callback<SmsLogin> callback) {
        ApiClient.getInstance().createService().wxLogin(code).enqueue(callback);
    }

    public void deleteToken(final Callback<SmsLogin> callback) {
        ApiClient.getInstance().createService().deleteToken().enqueue(callback);
    }

}
