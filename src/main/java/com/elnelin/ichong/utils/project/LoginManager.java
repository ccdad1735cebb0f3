/*
 * A lazily created singleton that turns a third-party login result into an app login. For WEIXIN,
 * handleLoginResult takes the SDK's auth code and sends it to wxLogin. The reply goes to
 * UserUtils.handleLoginResponse, or a failure toast is shown. onStart and onStop do nothing.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {
    public static enum LoginType{
        WEIXIN,
    }

    private static LoginManager instance;

    private LoginManager(){}

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void onStart(){

    }

    public void onStop(){

    }

    public void handleLoginResult(LoginType type, Object result){
        switch (type){
            case WEIXIN:
                // result must be a SendAuth.Resp, or the cast throws ClassCastException.
                SendAuth.Resp resp = (SendAuth.Resp)result;
                String code = resp.code;
                ModelFactory.getLoginModel().wxLogin(code, new Callback<SmsLogin>() {
                    @Override
                    public void onResponse(Call<SmsLogin> call, Response<SmsLogin> response) {
                        // Retrofit calls onResponse for any HTTP reply, including error statuses,
                        // so UserUtils must check the status itself; onFailure covers only network
                        // or conversion failures.
                        UserUtils.handleLoginResponse(response);
                    }
                    @Override
                    public void onFailure(Call<SmsLogin> call, Throwable t) {
                        ToastUtils.showToast("登陆失败");
                    }
                });
                break;
        }
    }

}
