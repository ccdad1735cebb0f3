/*
 * Base for swipe-back activities: onCreate runs a fixed setup sequence of status bar, layout from
 * getLayoutId, ButterKnife binding, EventBus registration, then initViews and initData, unless
 * shouldFinishActivity asks to finish at once. Resume and pause are reported to Umeng analytics.
 * Each UserinfoBus event on the default bus reaches the overridable onUserInfoUpdated hook until
 * onDestroy unregisters.
 */
package com.elnelin.ichong.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elnelin.ichong.engine.bean.eventbus.UserinfoBus;
import com.elnelin.ichong.ui.view.swipebacklayout.ZSwipeBackActivity;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class Base2Activity extends ZSwipeBackActivity {

    public Context context = this;
    /**
     * True from onRestart until the next onStop, so it is set during an onStart that follows a
     * restart.
     */
    private boolean restarted = false;
    public Unbinder unbinder;
    private FrameLayout decorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 不使用系统保存的状态重建
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        // When a subclass returns true, none of the setup below runs and unbinder stays null.
        if (shouldFinishActivity()) {
            finish();
        } else {
            initStatusBar();
            setContentView(getLayoutId());
            decorView = (FrameLayout) getWindow().getDecorView();
            // Runs after setContentView so the bound views already exist.
            unbinder = ButterKnife.bind(this);
            // Needs at least one @Subscribe method on this object, which userinfoBus supplies.
            EventBus.getDefault().register(this);
            // Runs last, so initViews and initData see bound view fields.
            initComponents();
        }
    }

    public void initStatusBar() {
        StatusBarUtils.setLightStatusBar((Activity) context);
    }

    public boolean shouldFinishActivity() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so Umeng can measure each foreground session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (restarted) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        restarted = false;
    }

    private void initComponents() {
        initViews();
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initData() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        decorView = null;
        super.onDestroy();
    }

    /**
     * Uses the default POSTING thread mode, so the hook runs on whichever thread posted the event.
     */
    @Subscribe
    public void userinfoBus(UserinfoBus userinfoBus) {
        onUserInfoUpdated();
    }

    public void onUserInfoUpdated() {

    }
}
