/*
 * Shows the feedback screen: launch opens it from any Context, getLayoutId returns its layout, and
 * initViews sets nothing up.
 */
package com.elnelin.ichong.ui.activity.user;

import android.content.Context;
import android.content.Intent;

import com.elnelin.ichong.R;
import com.elnelin.ichong.base.BaseActivity;

/**
 * 反馈页面
 */

public class FeedBackActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initViews() {

    }
}
