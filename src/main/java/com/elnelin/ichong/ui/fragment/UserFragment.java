/*
 * Shows the user's profile summary: nickname, avatar, score, up, feed and commend counts, and task
 * progress. It also routes taps on the page's rows to other screens. initViews and
 * onUserInfoUpdated both run refreshUserInfo, which reads everything from UserUtils and TaskUtils.
 * setUserVisibleHint asks the user-info model for a fresh summary each time the page becomes
 * visible. A TaskBus event updates only the task-progress text. onViewClicked handles every click,
 * and for each target except settings it sends a logged-out user to the login screen.
 */
package com.elnelin.ichong.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.TaskBus;
import com.elnelin.ichong.engine.bean.user.custom.UserinfoConfig;
import com.elnelin.ichong.ui.activity.comment.MyCommentActivity;
import com.elnelin.ichong.ui.activity.other.TaskWithStoreActivity;
import com.elnelin.ichong.ui.activity.user.FeedBackActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.activity.user.MyFeedActivity;
import com.elnelin.ichong.ui.activity.user.SettingActivity;
import com.elnelin.ichong.ui.activity.user.UserInfoActivity;
import com.elnelin.ichong.ui.view.CircleImageView;
import com.elnelin.ichong.utils.common.NumberFormatUtils;
import com.elnelin.ichong.utils.common.StatusBarUtils;
import com.elnelin.ichong.utils.project.TaskUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseFragment {
    @BindView(R.id.layout_user_head)
    LinearLayout mLayoutUserHead;
    @BindView(R.id.iv_user_cover)
    CircleImageView mIvUserCover;
    @BindView(R.id.layout_task)
    LinearLayout mLayoutTask;
    //个人信息页面
    @BindView(R.id.layout_userinfo)
    LinearLayout mLayoutUserinfo;
    //意见反馈
    @BindView(R.id.layout_feed_back)
    LinearLayout mLayoutFeedBack;
    //系统设置
    @BindView(R.id.layout_set)
    LinearLayout mLayoutSet;
    //用户数目
    @BindView(R.id.layout_user_num)
    LinearLayout mLayoutUserNum;

    @BindView(R.id.layout_feed)
    LinearLayout mLayoutFeed;
    @BindView(R.id.layout_comment)
    LinearLayout mLayoutComment;
    @BindView(R.id.layout_score)
    LinearLayout mLayoutScore;
    @BindView(R.id.layout_score_store)
    LinearLayout mLayoutScoreStore;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_user_avater)
    TextView mTvUserAvater;
    @BindView(R.id.tv_score)
    TextView mTvScore;
    @BindView(R.id.tv_up)
    TextView mTvUp;
    @BindView(R.id.tv_feed)
    TextView mTvFeed;
    @BindView(R.id.tv_commend_num)
    TextView mTvCommendNum;
    @BindView(R.id.tv_task_progress)
    TextView mTvTaskProgress;

    /**
     * The argument Bundle is empty, and nothing in this class reads it.
     */
    public static UserFragment newInstance() {
        Bundle args = new Bundle();
        UserFragment fragment = new UserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.fitStatusBarPadding(getActivity(), mLayoutUserHead);
    }

    //显示给用户的时候刷新用户界面
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint is passed to super first, so getUserVisibleHint below returns the value just
        // given.
        super.setUserVisibleHint(isVisibleToUser);
        //显示用户页面的时候更新用户界面
        if (getUserVisibleHint()) {
            // This only starts a model request and touches no view, so it is harmless even if the
            // hint arrives before the views are bound.
            ModelFactory.getUserInfoModel().getUserSummary();
        }

    }

    @Override
    public void initViews(View view) {
        refreshUserInfo();
    }

    /**
     * Writes to bound views directly, so it must run only while they are bound, as it does from
     * initViews. Each count goes through NumberFormatUtils.formatCount before display.
     */
    private void refreshUserInfo() {
        mTvUserName.setText(UserUtils.getNickname());
        UserUtils.loadAvatar(context, mIvUserCover);
        // GONE rather than INVISIBLE, so for a logged-out user the row also gives up its space.
        mLayoutUserNum.setVisibility(UserUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
        UserinfoConfig userinfoConfig = UserUtils.loadUserInfo();
        mTvScore.setText(NumberFormatUtils.formatCount(userinfoConfig.getScore()));
        mTvUp.setText(NumberFormatUtils.formatCount(userinfoConfig.getUp_count()));
        mTvFeed.setText(NumberFormatUtils.formatCount(userinfoConfig.getSend_feed_count()));
        mTvCommendNum.setText(NumberFormatUtils.formatCount(userinfoConfig.getCommend_count()));

        // Same text that taskBus sets, so both paths show the same progress.
        mTvTaskProgress.setText(TaskUtils.getProgressText());

    }

    @Override
    public void onUserInfoUpdated() {
        super.onUserInfoUpdated();
        refreshUserInfo();
    }

    /**
     * Runs for each posted TaskBus event; it ignores the event's contents and recomputes the text
     * from TaskUtils.
     */
    @Subscribe
    public void taskBus(TaskBus taskBus) {
        mTvTaskProgress.setText(TaskUtils.getProgressText());
    }

    @OnClick({
        R.id.iv_user_cover,
        R.id.layout_user_head,
        R.id.layout_feed,
        R.id.layout_comment,
        R.id.layout_score,
        R.id.layout_task,
        R.id.layout_score_store,
        R.id.layout_userinfo,
        R.id.layout_feed_back,
        R.id.layout_set})
    public void onViewClicked(View view) {
        // Most cases follow one pattern: open the target screen when logged in, otherwise open
        // login. The header and settings cases differ.
        switch (view.getId()) {
        //头像图标
        case R.id.iv_user_cover:
            if (UserUtils.isLoggedIn()) {
                UserInfoActivity.start(context);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //未登录时点击头部去登录
        case R.id.layout_user_head:
            if (!UserUtils.isLoggedIn()) {
                LoginActivity.launch(context);
            }
            break;
        //我的发布
        case R.id.layout_feed:
            if (UserUtils.isLoggedIn()) {
                MyFeedActivity.launch(context);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //我的评论
        case R.id.layout_comment:
            if (UserUtils.isLoggedIn()) {
                MyCommentActivity.launch(context);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //累计皮蛋
        case R.id.layout_score:
            if (UserUtils.isLoggedIn()) {
                TaskWithStoreActivity.start(context, 0);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //每日任务页面
        case R.id.layout_task:
            if (UserUtils.isLoggedIn()) {
                TaskWithStoreActivity.start(context, 0);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //皮蛋商店页面
        case R.id.layout_score_store:
            if (UserUtils.isLoggedIn()) {
                TaskWithStoreActivity.start(context, 1);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //个人信息页面
        case R.id.layout_userinfo:
            if (UserUtils.isLoggedIn()) {
                UserInfoActivity.start(context);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //意见反馈页面
        case R.id.layout_feed_back:
            if (UserUtils.isLoggedIn()) {
                FeedBackActivity.launch(context);
            } else {
                LoginActivity.launch(context);
            }
            break;
        //系统设置页面
        case R.id.layout_set:
            SettingActivity.launch(context);
            break;
        }
    }
}
