/*
 * Start-up screen that records a deep-link route, makes sure permissions are granted and then
 * hands over to MainActivity after two seconds. When permissions are already granted, initViews
 * starts user info loading and the update check and then schedules the hand-over. Otherwise
 * onRequestPermissionsResult does the same work once the grant comes in. The handler runs the
 * hand-over, and onDestroy removes it if it is still pending.
 */
package com.elnelin.ichong.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.utils.common.PermissionUtils;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.project.RouteHandler;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv) ImageView mIv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor((Activity) context, 0);
        StatusBarUtils.setLightStatusBar((Activity) context);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // Only VIEW intents carry a route; it is saved here so it can be acted on later.
        if(intent != null && TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW)){
            RouteHandler.saveRouteFromIntent(intent);

        }
        // When this check fails, nothing is scheduled here; the flow resumes in
        // onRequestPermissionsResult.
        if (PermissionUtils.checkPermissions(this)) {
            ModelFactory.getUserInfoModel().init();
            ModelFactory.getOtherModel().checkUpdate();
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Leaving the screen before the two seconds are up drops the pending hand-over to MainActivity.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled; results for any other code are ignored.
        if (requestCode == 0) {
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                // A denial asks again, so the screen stays open until every permission is granted.
                PermissionUtils.requestPermissions(this);
            } else {
                ModelFactory.getUserInfoModel().init();
                ModelFactory.getOtherModel().checkUpdate();
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    }

    /**
     * Message 0 starts MainActivity on the main page tab and then finishes the splash screen, so
     * back does not return to it.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MainActivity.start(context);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };
}
