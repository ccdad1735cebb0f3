/*
 * Shows the settings screen: three switches show values from SrpSettings and write each change
 * straight back, one row clears the cache, and a button logs out. Logout runs only when a user is
 * logged in. A 204 reply clears the stored token and user info, posts a logged-out LoginStatuBus
 * event on EventBus and closes the screen. Any other status, or a network failure, only shows a
 * failure toast.
 */
package com.elnelin.ichong.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.bean.eventbus.LoginStatuBus;
import com.elnelin.ichong.engine.bean.user.custom.UserinfoConfig;
import com.elnelin.ichong.engine.bean.user.net.SmsLogin;
import com.elnelin.ichong.ui.view.switchbutton.SwitchButton;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.SrpSettings;
import com.elnelin.ichong.utils.project.UserUtils;
import com.elnelin.ichong.utils.project.video.CacheCleaner;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.switch_inform)
    SwitchButton mSwitchInform;
    @BindView(R.id.switch_auto_wifi)
    SwitchButton mSwitchAutoWifi;
    @BindView(R.id.switch_auto_mobile)
    SwitchButton mSwitchAutoMobile;
    @BindView(R.id.layout_clear)
    LinearLayout mLayoutClear;
    @BindView(R.id.tv_logout)
    TextView mTvLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    public void initViews() {
        // The switches are set from stored values before their listeners are attached, so these
        // first setChecked calls don't write anything back.
        mSwitchInform.setChecked(SrpSettings.isInformEnabled());
        mSwitchAutoWifi.setChecked(SrpSettings.isVideoBitOneSet());
        mSwitchAutoMobile.setChecked(SrpSettings.isVideoBitTwoSet());
        mSwitchInform.setStatusChangeListener(SrpSettings::setInformEnabled);
        // The second argument selects the video flag: 1 for this switch, read back through
        // isVideoBitOneSet, and 2 for the next, read back through isVideoBitTwoSet.
        mSwitchAutoWifi.setStatusChangeListener(checked->SrpSettings.setVideoFlag(checked,1));
        mSwitchAutoMobile.setStatusChangeListener(checked->SrpSettings.setVideoFlag(checked,2));
    }

    @OnClick({R.id.iv_back, R.id.layout_clear, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_clear:
                // The toast appears only when clearCache returns true; a false result shows
                // nothing.
                if(CacheCleaner.clearCache(this))
                    ToastUtils.showToast("清除缓存成功");
                break;
            case R.id.tv_logout:
                if(UserUtils.isLoggedIn())
                    requestLogout();
                else
                    ToastUtils.showToast("当前未登录");
                break;
        }
    }

    public void requestLogout(){
        // The loading indicator is hidden on both paths of the callback.
        showLoading();
        UserUtils.logout(new Callback<SmsLogin>() {
            @Override
            public void onResponse(Call<SmsLogin> call, Response<SmsLogin> response) {
                // Only 204 counts as logged out; any other status goes to onFailure.
                if(response.code() == 204){
                    UserUtils.saveAccessToken("");
                    UserUtils.saveUserInfo(new UserinfoConfig());
                    // Posted after the local token and user info are cleared, so subscribers that
                    // react to it already see the logged-out state.
                    EventBus.getDefault().post(new LoginStatuBus(false));
                    ToastUtils.showToast("账号退出成功");
                    hideLoading();
                    finish();
                }
                else onFailure(call,new Throwable(""));
            }

            @Override
            public void onFailure(Call<SmsLogin> call, Throwable t) {
                ToastUtils.showToast("账号退出失败");
                hideLoading();
            }
        });
    }
}
