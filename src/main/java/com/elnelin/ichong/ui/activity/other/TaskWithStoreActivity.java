/*
 * Shows two pages, the task list and the points store, in a ViewPager whose tabs come from
 * TabLayout. start opens the screen only for a logged-in user and sends anyone else to the login
 * screen. initViews builds the tabs and pages, and initData then moves to the page given by the
 * "pos" extra, so the pager must already have its adapter when initData runs.
 */
package com.elnelin.ichong.ui.activity.other;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.viewpageradapter.TaskWithStoreViewpagerAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.fragment.taskwithstore.ScoreStoreFragment;
import com.elnelin.ichong.ui.fragment.taskwithstore.TaskFragemnt;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskWithStoreActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.layout_title)
    RelativeLayout mLayoutTitle;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private List<BaseFragment> fragments = new ArrayList<>();
    private int startPosition = 0;// 0:任务大厅；1:积分商城


    public static void start(Context context, int startPosition) {
        if (UserUtils.isLoggedIn()) {
            Intent intent = new Intent(context, TaskWithStoreActivity.class);
            intent.putExtra("pos", startPosition);
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_with_store;
    }

    @Override
    public void initViews() {

        // The selected tab gets a custom view inflated from tab_text holding its title; leaving a
        // tab removes that view so the tab falls back to its default look.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中的 tab 使用自定义文字样式
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tab_text, null);
                tv.setText(tab.getText());
                tab.setCustomView(tv);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // List order sets the page indexes: 0 is the task fragment and 1 the store, matching the
        // values start passes as pos.
        FragmentManager fm = getSupportFragmentManager();
        TaskFragemnt taskFragment = TaskFragemnt.newInstance();
        ScoreStoreFragment scoreFragment = ScoreStoreFragment.newInstance();
        fragments.add(taskFragment);
        fragments.add(scoreFragment);
        TaskWithStoreViewpagerAdapter adapter = new TaskWithStoreViewpagerAdapter(fm, fragments);
        mViewpager.setAdapter(adapter);
        // The tabs are built from the pages of the adapter set just above.
        mTablayout.setupWithViewPager(mViewpager);
    }


    @Override
    public void initData() {
        super.initData();
        //getIntent().getExtras()可能为空，导致空指针
        try {
            // Any failure leaves startPosition at 0, so the task page shows.
            startPosition = getIntent().getExtras().getInt("pos");
        } catch (Exception e) {

        }
        mViewpager.setCurrentItem(startPosition);
    }
}
