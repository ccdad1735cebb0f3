/*
 * Shows the user's task list under a seven-slot weekly check-in strip, all loaded from the task
 * model in one request. initViews builds the views and the row adapter. initData fetches the list
 * and, in a single pass, fills the check-in slots, the completed check-in count and the reward
 * label, then hands the same list to the adapter. The fetched list is kept in tasks so the sign
 * button can find the next check-in task. A reload runs the whole fetch again, whether it comes
 * from the status layout's retry or from a TaskBus event.
 */
package com.elnelin.ichong.ui.activity.user;

import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.TaskBus;
import com.elnelin.ichong.engine.bean.task.Task;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.view.WeeklySingView;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayoutListener;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.common.net.NetworkUtils;
import com.elnelin.ichong.utils.project.TaskUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务列表
 */

public class TaskActivity extends BaseActivity {


    @BindView(R.id.list)
    XRecyclerView mRecyclerview;


    @BindView(R.id.tv_sign_day)
    TextView mTvSignDay;
    @BindView(R.id.weeksign_1)
    WeeklySingView mWeeksign1;
    @BindView(R.id.weeksign_2)
    WeeklySingView mWeeksign2;
    @BindView(R.id.weeksign_3)
    WeeklySingView mWeeksign3;
    @BindView(R.id.weeksign_4)
    WeeklySingView mWeeksign4;
    @BindView(R.id.weeksign_5)
    WeeklySingView mWeeksign5;
    @BindView(R.id.weeksign_6)
    WeeklySingView mWeeksign6;
    @BindView(R.id.weeksign_7)
    WeeklySingView mWeeksign7;
    @BindView(R.id.tv_sign)
    TextView mTvSign;
    @BindView(R.id.tv_sign_score_has)
    TextView mTvSignScoreHas;
    @BindView(R.id.layout_parent)
    CoordinatorLayout mLayoutParent;
    @BindView(R.id.appbarlayout)
    AppBarLayout mAppbarlayout;

    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    @BindView(R.id.layout_score)
    LinearLayout mLayoutScore;

    /**
     * Built once in initViews; initData clears and refills it on each successful load.
     */
    RcQuickAdapter<Task> adapter;
    /**
     * Last response body. It stays null until the first response arrives, so before then the sign
     * button does nothing.
     */
    List<Task> tasks;
    /**
     * Count of completed check-in tasks from the latest load; initData writes it and shows it in
     * mTvSignDay.
     */
    private int signDays = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task;
    }

    /**
     * Holds the seven weekly slots in on-screen order so initData can reach them by index.
     */
    List<WeeklySingView> weekSignViews = new ArrayList<>();
    @Override
    public void initViews() {
        // The listener is never removed, so the drag callback is installed again on every global
        // layout pass of the parent; the cast assumes the app bar's layout params carry an
        // AppBarLayout.Behavior.
        mLayoutParent.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // Let the app bar always be draggable
                    AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAppbarlayout.getLayoutParams()).getBehavior();
                    appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return true;
                        }
                    });
                });

        // Order matters: index i receives the (i+1)-th check-in task in response order in
        // initData.
        weekSignViews.add(mWeeksign1);
        weekSignViews.add(mWeeksign2);
        weekSignViews.add(mWeeksign3);
        weekSignViews.add(mWeeksign4);
        weekSignViews.add(mWeeksign5);
        weekSignViews.add(mWeeksign6);
        weekSignViews.add(mWeeksign7);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        // Each row binds one Task. It gets one of three button states, chosen by whether the task
        // is complete and whether its group name is the check-in group.
        adapter = new RcQuickAdapter<Task>(context, R.layout.item_task) {

            @Override
            protected void convert(BaseRcAdapterHelper helper, Task item) {
                helper.getTextView(R.id.tv_task_title).setText(item.getName());
                helper.getTextView(R.id.tv_task_subtitle).setText(item.getDesc());
                // For example, progress 2 and total 5 give '(2/5)', and an award value of 10 gives
                // '+10'.
                helper.getTextView(R.id.tv_task_progress).setText("(" + item.getProgress()+"/"+item.getTotal() + ")");
                helper.getTextView(R.id.tv_task_score).setText("+" + item.getAward_value());
                TextView tvSign = helper.getTextView(R.id.tv_task_go);
                if (item.isComplete()){
                    tvSign.setText("已完成");
                    tvSign.setTextColor(Color.parseColor("#ffffff"));
                    tvSign.setBackgroundDrawable(ContextCompat.getDrawable(TaskActivity.this.context, R.drawable.shape_color_cccccc_5));
                    // Rows are recycled, so each branch sets its own listener; this empty one
                    // replaces a MainActivity listener that a recycled row may still hold.
                    tvSign.setOnClickListener(v -> {
                    });
                }else {
                    // Incomplete check-in tasks are completed only through the sign button in the
                    // header, so their row button stays grey and does nothing.
                    if("签到任务".equals(item.getGroup_name())){
                        tvSign.setText("待完成");
                        tvSign.setTextColor(Color.parseColor("#ffffff"));
                        tvSign.setBackgroundDrawable(ContextCompat.getDrawable(TaskActivity.this.context, R.drawable.shape_color_cccccc_5));
                        tvSign.setOnClickListener(v -> {
                        });
                    }else {
                        tvSign.setText("去完成");
                        tvSign.setTextColor(Color.parseColor("#000000"));
                        tvSign.setBackgroundDrawable(ContextCompat.getDrawable(TaskActivity.this.context, R.drawable.shape_color_ffd310_5));
                        tvSign.setOnClickListener(v -> {
                           // Any other incomplete task sends the user to the main screen to carry
                           // it out.
                           MainActivity.start(TaskActivity.this.context);
                        });
                    }

                }

            }
        };
        mRecyclerview.setAdapter(adapter);
        // The whole list comes in one response, so paging and pull-to-refresh are off; reloads
        // come from the status layout retry below or from taskbus.
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setPullRefreshEnabled(false);
        mStatuslayout.setStatusLayoutListener(new StatusLayoutListener() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        // Without a connection, only the error state and a toast are shown; no loading indicator
        // is started, so none has to be hidden.
        if (NetworkUtils.isNetworkConnected(null)) {
            showLoading();
            ModelFactory.getTaskModel().getTaskList(new Callback<List<Task>>() {
                @Override
                public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                    // Any exception while reading or binding, such as a null body or an eighth
                    // check-in task running past the seven slots, lands in the catch and shows the
                    // error state.
                    try {
                        boolean isAvailable = false;
                        int score = 0;
                        int completedSignDays = 0;
                        int day = 0;
                        tasks = response.body();
                        for (Task task : tasks) {
                            if ("签到任务".equals(task.getGroup_name())) {
                                day++;
                                weekSignViews.get(day-1).setData(task);
                                if(task.isComplete()) {
                                    completedSignDays++;
                                    // score ends as the award of the last completed check-in task
                                    // in list order: completed awards of 5 then 10 leave 10.
                                    score = task.getAward_value();
                                }
                                // One available check-in task is enough to mark today as signable.
                                if (task.isAvailable()){
                                    isAvailable = true;
                                }
                            }
                        }
                        signDays = completedSignDays;
                        mTvSignDay.setText(signDays +"");
                        // INVISIBLE rather than GONE keeps the score row's space, so the header
                        // does not shift while a check-in is still open.
                        if (isAvailable){
                            mLayoutScore.setVisibility(View.INVISIBLE);
                        }else {
                            mLayoutScore.setVisibility(View.VISIBLE);
                        }
                        mTvSignScoreHas.setText(score+"");
                        // Clearing first stops a reload from adding to the rows of an earlier
                        // load.
                        adapter.clear();
                        adapter.addAll(response.body());
                        // STATUS_ERROR is the value every failure path here uses; STATUS_CONTENT is
                        // set only after the list is filled.
                        mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                        hideLoading();
                    } catch (Exception e) {
                        ToastUtils.showToast("数据异常，请重试");
                        mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                        hideLoading();
                    }
                }

                @Override
                public void onFailure(Call<List<Task>> call, Throwable t) {
                    // A request failure leaves tasks and any earlier rows as they were and only
                    // switches to the error view.
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                    hideLoading();
                }
            });
        } else {
            mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
            ToastUtils.showToast("网络异常，请检查网络");
        }
    }


    @OnClick({R.id.tv_sign})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sign:
                if (tasks != null) {
                    // Only the first incomplete check-in task in list order is acted on; break
                    // stops the loop whether or not sign was called.
                    for (Task task : tasks) {
                        if(!task.isComplete() && "签到任务".equals(task.getGroup_name())) {
                            if(task.isAvailable()){
                                // Only an available task is sent for completion; an unavailable
                                // one means today's check-in is already done.
                                TaskUtils.completeTask(task.getId());
                            }else {
                                ToastUtils.showToast("今天已签过到。");
                            }
                            break;
                        }
                    }
                }
                break;
        }
    }

    @Subscribe
    public void taskbus(TaskBus bus){
        // A TaskBus event triggers a full reload, which redraws the check-in strip and the list
        // with fresh completion states.
        initData();
    }
}
