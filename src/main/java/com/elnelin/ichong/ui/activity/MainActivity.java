/*
 * Hosts four tab fragments in a paging view driven by a bottom bar, plus a center button that
 * opens a create menu for logged-in users. initViews builds the fragment list, pager adapter and
 * click handlers, and initData then selects the tab passed in the "index" extra; onNewIntent does
 * the same for later intents. The selectedTab field is shared by the bottom bar, the message-count
 * reset and the back-key logic. Two popups dim the window's decor view while they are open, and
 * the update popup is posted one second after initViews when an update is pending. While the
 * screen is resumed, a Timer runs a UserInfoTask every 30 seconds.
 */
package com.elnelin.ichong.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.LoginStatuBus;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.fragment.MainpageFragment;
import com.elnelin.ichong.ui.fragment.MsgFragment;
import com.elnelin.ichong.ui.fragment.ScienceFragment;
import com.elnelin.ichong.ui.fragment.UserFragment;
import com.elnelin.ichong.ui.view.CustomViewPager;
import com.elnelin.ichong.ui.view.popup.PopupAddMenu;
import com.elnelin.ichong.ui.view.popup.UpdatePopup;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.project.AppUpdateUtils;
import com.elnelin.ichong.utils.project.UserInfoTask;
import com.elnelin.ichong.utils.project.UserUtils;
import com.dueeeke.videoplayer.player.VideoViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * Filled by id in MainActivity_ViewBinding, which sets every one of these fields back to null
     * on unbind.
     */
    @BindView(R.id.viewpager)         CustomViewPager      mViewpager;
    @BindView(R.id.iv_bottom_homepage)ImageView            mIvBottomHomepage;
    @BindView(R.id.layout_bottom_mainpage) RelativeLayout  mLayoutBottomMainpage;
    @BindView(R.id.iv_bottom_seience)       ImageView             mIvBottomSeience;
    @BindView(R.id.layout_bottom_science)   RelativeLayout        mLayoutBottomScience;
    @BindView(R.id.layout_bottom_add)RelativeLayout        mLayoutBottomAdd;
    @BindView(R.id.iv_bottom_msg)ImageView                 mIvBottomMsg;
    @BindView(R.id.layout_bottom_msg) RelativeLayout       mLayoutBottomMsg;
    @BindView(R.id.iv_bottom_user)    ImageView            mIvBottomUser;
    @BindView(R.id.layout_bottom_user)    RelativeLayout   mLayoutBottomUser;
    @BindView(R.id.tv_msg_count)TextView                   mTvMsgCount;
    @BindView(R.id.layout_parent) RelativeLayout           mLayoutParent;

    private FragmentManager fragmentManager;
    /**
     * List order fixes the tab indices: 0 main page, 1 science, 2 messages, 3 user; the adapter,
     * selectTab and the ScienceFragment cast in onKeyDown all rely on it.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Starts at 0 and is overwritten from the "index" extra in initData and onNewIntent.
     */
    public int currentIndex = 0;

    /**
     * Opens the main page tab.
     */
    public static void start(Context context) {
        start(context, 0);
    }

    /**
     * The index goes into the "index" extra, which initData and onNewIntent read to pick the
     * starting tab.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        initComponents();
        initViewPager();
        initBottomClicks();

        /** 检查更新 */
        if (AppUpdateUtils.hasUpdate()) {
            // Message 0 is handled by the handler field below, which shows the update popup after
            // a one second delay.
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // getInt without a default gives 0 when the key is missing, so a bundle without "index"
        // selects tab 0; only an explicit -1 keeps the current value.
        if (getIntent().getExtras() != null && getIntent().getExtras().getInt("index") != -1) {
            currentIndex = getIntent().getExtras().getInt("index");
        }
        selectTab(currentIndex);
    }
    /**
     * Each fragment instance is created once here and kept for the life of the activity.
     */
    private void initComponents() {
        //Fragment
        fragmentManager = getSupportFragmentManager();
        MainpageFragment mainpageFragment = MainpageFragment.newInstance();
        ScienceFragment scienceFragment = ScienceFragment.newInstance();
        MsgFragment msgFragment = MsgFragment.newInstance();
        UserFragment userFragment = UserFragment.newInstance();
        fragments.add(mainpageFragment);
        fragments.add(scienceFragment);
        fragments.add(msgFragment);
        fragments.add(userFragment);
    }


    private void initViewPager() {
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance rather than making a new one, so a fragment keeps
                // its state across page changes.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        mViewpager.setAdapter(adapter);

        // With four pages and a limit of 3, every page stays within range of the current one, so
        // none of the fragments is destroyed when switching tabs.
        mViewpager.setOffscreenPageLimit(3);
    }

    private void initBottomClicks() {
        // Each bottom button maps straight to the fragment index in the list.
        mLayoutBottomMainpage.setOnClickListener(view -> selectTab(0));

        mLayoutBottomScience .setOnClickListener(view -> selectTab(1));

        mLayoutBottomMsg.setOnClickListener(view -> selectTab(2));

        mLayoutBottomUser.setOnClickListener(view -> selectTab(3));

        // The center button opens a menu instead of switching pages, so selectedTab is left as it
        // was.
        mLayoutBottomAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAddPopup(true);
            }
        });
    }
    /** 底部按钮选中状态切换 */
    private int selectedTab = 0;

    /**
     * Switches pages without a scroll animation and marks only the matching icon as selected.
     * Opening tab 2 clears the stored notify count; the badge itself is redrawn only in
     * onUserInfoUpdated.
     */
    private void selectTab(int tab) {
        selectedTab = tab;
        if(selectedTab == 2) {
            UserUtils.setNotifyCount(0);
        }
        mIvBottomHomepage.setSelected(tab == 0);
        mIvBottomSeience.setSelected(tab == 1);
        mIvBottomMsg.setSelected(tab == 2);
        mIvBottomUser.setSelected(tab == 3);
        mViewpager.setCurrentItem(tab, false);
    }


    private UpdatePopup updatePopup;
    /**
     * Does nothing once the activity is finishing. Showing reuses the existing popup or builds
     * one; hiding dismisses it and drops the reference, so the next show creates a fresh popup.
     */
    private void toggleUpdatePopup(boolean show) {
        if (!isFinishing()) {
            hideLoading();

            if (updatePopup != null) {
                if (show) {
                    updatePopup.showAt(mLayoutParent, Gravity.CENTER, 0, 0);
                } else {
                    updatePopup.dismiss();
                    updatePopup = null;
                }

            } else if (show) {
                createUpdatePopup();
                updatePopup.showAt(mLayoutParent, Gravity.CENTER, 0, 0);
            }
        }
    }

    private void createUpdatePopup() {
        // onShown and onDismissed switch the decor view's foreground between a dark tint and
        // transparent; the decor view is cast to FrameLayout for setForeground.
        updatePopup = new UpdatePopup(context, mLayoutParent) {

            @Override
            protected void onPrepare() {
                // Hiding from here also clears updatePopup.
                toggleUpdatePopup(false);
            }

            @Override
            protected void onShown() {
                super.onShown();
                ((FrameLayout) MainActivity.this.getWindow().getDecorView())
                        .setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_color_aa000000));
            }

            @Override
            protected void onDismissed() {
                super.onDismissed();
                ((FrameLayout) MainActivity.this.getWindow().getDecorView())
                        .setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_transparent));
            }
        };
    }

    private PopupAddMenu addPopup;


    /**
     * Without a login, no popup is built: the user gets a toast and is sent to the login screen
     * instead.
     */
    private void toggleAddPopup(boolean show) {
        if (!UserUtils.isLoggedIn()) {
            ToastUtils.showToast("登录才可以创建哦");
            LoginActivity.launch(context);
        } else if (addPopup != null) {
            if (show) {
                addPopup.showAt(mLayoutParent, Gravity.BOTTOM, 0, 0);
            } else {
                addPopup.dismiss();
                addPopup = null;
            }

        } else if (show) {
            createAddPopup();
            addPopup.showAt(mLayoutParent, Gravity.BOTTOM, 0, 0);
        }
    }


    /** 创建弹出框 */
    private void createAddPopup() {
        // Built lazily on first show; onPrepare hides the menu through toggleAddPopup, which also
        // clears addPopup.
        addPopup = new PopupAddMenu(context, mLayoutParent) {

            @Override
            protected void onPrepare() {
                toggleAddPopup(false);
            }

            @Override
            protected void onShown() {
                super.onShown();
                ((FrameLayout) MainActivity.this.getWindow().getDecorView())
                        .setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_color_aa000000));

            }

            @Override
            protected void onDismissed() {
                super.onDismissed();
                // Both popups share the decor view's foreground, so the tint is cleared only when
                // the update popup is not still showing over it.
                if (updatePopup == null || !updatePopup.isShowing()) {
                    ((FrameLayout) MainActivity.this.getWindow().getDecorView())
                            .setForeground(ContextCompat.getDrawable(context, R.drawable.drawable_transparent));
                }
            }
        };
    }




    @Override
    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor((Activity) context, 0);
        StatusBarUtils.setLightStatusBar((Activity) context);
    }

    @Subscribe
    public void LoginStatuBus(LoginStatuBus event){
        ModelFactory.getUserInfoModel().init();
    }


    @Override
    public void onUserInfoUpdated() {
        super.onUserInfoUpdated();
        if (UserUtils.isLoggedIn()) {
            int msgCount = UserUtils.getNotifyCount();
            if (msgCount > 0) {
                mTvMsgCount.setVisibility(View.VISIBLE);
                mTvMsgCount.setText(msgCount + "");
            } else {
                mTvMsgCount.setVisibility(View.INVISIBLE);
            }
        }
    }


    /** 跳转 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this newer one.
        setIntent(intent);

        // Here the default is -1, so an intent without "index" leaves the current tab unchanged,
        // unlike the initData path.
        if (intent.getExtras() != null && intent.getExtras().getInt("index", -1) != -1) {
            currentIndex = intent.getExtras().getInt("index");
            selectTab(currentIndex);
        }
    }


    /**
     * Both objects are made in each onResume because a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private UserInfoTask timerTask;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            timer = new Timer();
            timerTask = new UserInfoTask();
            // The first run comes after 1 second, then one run every 30 seconds until onPause
            // cancels it.
            timer.schedule(timerTask, 1000, 30000);
        } catch (Exception e) {
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (timer != null) {
                // Both the timer and the task are cancelled and set to null, so onResume always
                // starts from a clean pair.
                timer.cancel();
                timer = null;
            }
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
        }
        // Any playing video is released when the screen loses the foreground.
        VideoViewManager.instance().releaseVideoPlayer();
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Normally onPause has already nulled both fields, which makes these checks do nothing
        // here.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that
     * constructs the activity; only message 0 does anything.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    toggleUpdatePopup(true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Time of the last back press on the main page tab; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Rules apply in this order: an open update popup closes the app; on tab 1 the web view
        // goes back or else tab 0 opens; on tab 0 a second press within 2 s exits; any other tab
        // returns to tab 0.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // 升级弹出框
            if (updatePopup != null && updatePopup.isShowing()) {
                finish();
                return true;
            }



            // 科学网页跳转
            if (selectedTab == 1) {
                // Relies on the fragment at index 1 being a ScienceFragment.
                if (((ScienceFragment) fragments.get(1)).getWebView().canGoBack()) {
                    ((ScienceFragment) fragments.get(1)).getWebView().goBack();
                } else {
                    selectTab(0);
                }
                return true;

            } else if (selectedTab == 0) {
                // Example: the first press at time T shows the toast and stores T. A press at
                // T+1500 finishes the activity, while one at T+2500 shows the toast again and
                // stores the new time.
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    ToastUtils.showToast("再次点击退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                return true;

            } else {
                selectTab(0);
                return true;
            }
        }
        // Other keys and key-up events go to the default handling.
        return super.onKeyDown(keyCode, event);

    }



}
