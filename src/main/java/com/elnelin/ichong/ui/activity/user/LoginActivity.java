/*
 * Logs a user in with a phone SMS code or through WeChat authorization. Two text watchers keep
 * phone and code in step with the inputs, and the code watcher turns the login button on or off. A
 * get-code click asks the login model for an SMS; on status 201 it starts a 60-second
 * CodeCountDown that locks the button and shows the seconds left, and the counting flag that the
 * timer writes blocks new requests meanwhile. A login click sends phone and code, passes the
 * response to UserUtils, and the screen closes only when onUserInfoUpdated later finds the user
 * logged in.
 */
package com.elnelin.ichong.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.user.net.SendSms;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.UserUtils;
import com.elnelin.ichong.utils.project.WxApiHolder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.ed_phone_num)
    EditText mEdPhoneNum;
    @BindView(R.id.ed_phone_code)
    EditText mEdPhoneCode;
    @BindView(R.id.tv_get_code)
    TextView mTvGetCode;
    @BindView(R.id.iv_wechat)
    ImageView mIvWechat;
    @BindView(R.id.tv_login)
    TextView mTvLogin;

    private IWXAPI wxApi;

    /**
     * Copies of the two inputs, refreshed by the text watchers; they start empty, so login stays
     * disabled until a code is typed.
     */
    String phone = "";
    String code = "";

    private CodeCountDown  countDownTimer;//验证码倒计时
    private long  lastSendTime = 0;//最后一次发送的时间
    /**
     * Read by the get-code click; only the timer's tick and finish callbacks write it.
     */
    private boolean counting = false;//是否正在计时

    public static void launch(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        mEdPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phone = s.toString();
                // Once 11 or more characters are entered, focus moves to the code field: typing
                // the 11th digit moves the cursor, and a shorter number leaves focus where it is.
                // The view is made focusable first because requestFocus does nothing on a view
                // that can't take focus.
                if (phone.length() >= 11) {
                    mEdPhoneCode.setFocusable(true);
                    mEdPhoneCode.setFocusableInTouchMode(true);
                    mEdPhoneCode.requestFocus();
                }
            }
        });

        mEdPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = s.toString();
                // Any non-empty code enables login, and clearing the field disables it again; the
                // phone number is not checked here.
                mTvLogin.setEnabled(code.length() > 0);
            }
        });

        // Sets the starting state before any typing; code is still empty here, so login starts
        // disabled.
        mTvLogin.setEnabled(code.length() > 0);
    }

    @OnClick({R.id.tv_get_code, R.id.iv_wechat, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                // Clicks during the countdown are ignored, since counting stays true from the
                // first tick until onFinish.
                if (!counting) ModelFactory.getLoginModel().getSms(phone, new Callback<SendSms>() {
                    @Override
                    public void onResponse(Call<SendSms> call, Response<SendSms> response) {
                        // Only 201 counts as a sent code; any other status goes to onFailure and
                        // shows the same network toast.
                        if (response.code() == 201) {
                            lastSendTime = System.currentTimeMillis();
                            // Any older timer is cancelled before it is replaced, so two timers
                            // don't both update the button.
                            if (countDownTimer != null) countDownTimer.cancel();
                            // 60 * 1000 ms with 1000 ms ticks gives a countdown of about 60
                            // seconds, and the label is refreshed once per second.
                            countDownTimer = new CodeCountDown(60 * 1000, 1000);
                            countDownTimer.start();
                            ToastUtils.showToast("验证码已发送");
                        } else
                            onFailure(call, new Throwable("状态码异常"));
                    }

                    @Override
                    public void onFailure(Call<SendSms> call, Throwable t) {
                        ToastUtils.showToast("网络错误，请稍后重试");
                    }
                });
                break;
            case R.id.iv_wechat:
                startWechatLogin();
                break;
            case R.id.tv_login:
                ModelFactory.getLoginModel().smsLogin(phone, code, new Callback<SmsLogin>() {
                    @Override
                    public void onResponse(Call<SmsLogin> call, Response<SmsLogin> response) {
                        // Whether the login succeeded is decided inside UserUtils; this screen
                        // closes later, through onUserInfoUpdated.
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

    /**
     * Gets the shared WeChat API and registers the app with it. If WeChat is installed, it sends
     * an authorization request for the user-info scope; otherwise it shows a toast. The method
     * returns without waiting for any reply.
     */
    private void startWechatLogin() {
        wxApi = WxApiHolder.getInstance().getApi();//获取api
        wxApi.registerApp("YOUR_WECHAT_APP_ID");//注册
        if (!wxApi.isWXAppInstalled())//判断是否安装微信
        {
            ToastUtils.showToast((Activity) context, "您的手机还没有安装“微信”哦~");
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }

    @Override
    public void onUserInfoUpdated() {
        super.onUserInfoUpdated();
        // Closes the login screen once user info reports a logged-in state; an update while still
        // logged out keeps the screen open.
        if (UserUtils.isLoggedIn())
            finish();
    }

    /**
     * Drives the get-code button during the resend wait. Each tick greys the button out, disables
     * it and shows the seconds left; onFinish restores the yellow, enabled button and clears
     * counting.
     */
    class CodeCountDown extends CountDownTimer {

        CodeCountDown(int millisInFuture, int countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
            mTvGetCode.setEnabled(false);
            mTvGetCode.setClickable(false);
            // millisUntilFinished / 1000 is integer division, so 59500 ms shows as 59s.
            mTvGetCode.setText("    重新发送(" + millisUntilFinished / 1000 + "s)    ");
            mTvGetCode.setTextColor(Color.parseColor("#999999"));
            mTvGetCode.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_color_eeeeee_15));
        }

        @Override
        public void onFinish() {
            counting = false;
            mTvGetCode.setText("    获取验证码    ");
            mTvGetCode.setTextColor(Color.parseColor("#333333"));
            mTvGetCode.setClickable(true);
            mTvGetCode.setEnabled(true);
            mTvGetCode.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_color_ffd310_15));
        }
    }

    @Override
    protected void onDestroy() {
        if(countDownTimer!=null){
            // cancel does not run onFinish, so onFinish is called directly to reset counting and
            // the button before the timer is stopped.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
