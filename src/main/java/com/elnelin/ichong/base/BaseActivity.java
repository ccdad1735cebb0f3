/*
 * Base for app-compat activities with the same onCreate sequence as the swipe-back base: status
 * bar, layout, ButterKnife, EventBus registration, then initViews and initData, skipped when
 * shouldFinishActivity returns true. It adds a lazily built loading dialog shown and hidden
 * through showLoading and hideLoading, whose key presses are passed to onDialogKey. onDestroy
 * unregisters from EventBus and dismisses the dialog.
 */
package com.elnelin.ichong.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elnelin.ichong.engine.bean.eventbus.UserinfoBus;
import com.elnelin.ichong.ui.view.dialog.LoadingDialog;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity{
    public Context context = this;
    private boolean restarted = false;
    public Unbinder unbinder;

    private FrameLayout decorView;
    /**
     * Created on the first showLoading and reused for later calls; null until then.
     */
    LoadingDialog loadingDialog;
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
            EventBus.getDefault().register(this);
            // Runs last, so initViews and initData see bound view fields.
            initComponents();
        }
    }

    public abstract void initViews();

    public void initStatusBar() {
        StatusBarUtils.setLightStatusBar((Activity) context);
    }

    public boolean shouldFinishActivity() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Dismisses a dialog still attached to this activity's window before the activity goes
        // away.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Hook called for each key event the loading dialog receives; empty by default.
     */
    public void onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {

    }

    /**
     * Uses the default POSTING thread mode, so onUserInfoUpdated runs on whichever thread posted
     * the event.
     */
    @Subscribe
    public void userinfoBus(UserinfoBus userinfoBus) {
        onUserInfoUpdated();
    }

    public void onUserInfoUpdated() {

    }

    public void showLoading() {
        // Skipped while finishing, so no dialog is shown over a closing activity.
        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
                        onDialogKey(dialog,keyCode,event);
                        // Not consuming the key lets the dialog's own key handling still run.
                        return false;
                });
            }
            loadingDialog.showLoading();
        }
    }

    public void hideLoading() {
        // Each guard makes repeat or early calls a no-op: before any showLoading, after the dialog
        // is closed, or while finishing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
        }
    }

    public abstract int getLayoutId();
}
