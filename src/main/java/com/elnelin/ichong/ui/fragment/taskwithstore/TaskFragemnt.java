/*
 * Shows a task list under a weekly sign-in header. The header has seven day views, a signed-day
 * count, a score line and a sign button. initData fetches the tasks, keeps them in tasks for the
 * sign button, sends tasks in the sign group to the header and the rest to the adapter. The
 * response handler writes to the header views and the adapter that initViews creates, so it
 * depends on initViews having run. The status layout's retry and each TaskBus event both rerun
 * initData.
 */
package com.elnelin.ichong.ui.fragment.taskwithstore;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseActivity;
import com.elnelin.ichong.base.BaseFragment;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.TaskBus;
import com.elnelin.ichong.engine.bean.task.Task;
import com.elnelin.ichong.ui.activity.MainActivity;
import com.elnelin.ichong.ui.view.WeeklySingView;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;
import com.elnelin.ichong.utils.common.ToastUtils;
import com.elnelin.ichong.utils.common.net.NetworkUtils;
import com.elnelin.ichong.utils.project.TaskUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskFragemnt extends BaseFragment {
    @BindView(R.id.statuslayout)
    StatusLayout mStatuslayout;
    @BindView(R.id.list)
    XRecyclerView mRecyclerview;
    private View headerView;

    //第一行签到布局
    WeeklySingView weekSign1;
    WeeklySingView weekSign2;
    WeeklySingView weekSign3;
    WeeklySingView weekSign4;
    WeeklySingView weekSign5;
    WeeklySingView weekSign6;
    WeeklySingView weekSign7;
    TextView signDayText;  //本周签到天数

    TextView signButton; //签到按钮
    TextView signScoreText; //签到所得分数
    LinearLayout scoreLayout;  //签到分数布局

    /**
     * Holds the latest response body and stays null until the first response. While it is null the
     * sign button does nothing.
     */
    List<Task> tasks;

    RcQuickAdapter<Task> adapter;

    /**
     * Holds the count of completed sign tasks from the latest response and is shown in
     * signDayText.
     */
    private int signedDays = 0; //签到天数

    /**
     * Holds the seven day views in header order. The n-th sign task in the response goes to the
     * n-th entry. An eighth sign task would make get throw, and the catch in onResponse would
     * report it as a data error.
     */
    List<WeeklySingView> weekSignViews = new ArrayList<>();

    public static TaskFragemnt newInstance() {
        Bundle bundle = new Bundle();
        TaskFragemnt fragment = new TaskFragemnt();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task;
    }

    @Override
    public void initViews(View view) {

        mRecyclerview.setLayoutManager(new LinearLayoutManager(context));
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.layout_sin_header,null);

        weekSign1 = (WeeklySingView) headerView.findViewById(R.id.weeksign_1);
        weekSign2 = (WeeklySingView) headerView.findViewById(R.id.weeksign_2);
        weekSign3 = (WeeklySingView) headerView.findViewById(R.id.weeksign_3);
        weekSign4 = (WeeklySingView) headerView.findViewById(R.id.weeksign_4);
        weekSign5 = (WeeklySingView) headerView.findViewById(R.id.weeksign_5);
        weekSign6 = (WeeklySingView) headerView.findViewById(R.id.weeksign_6);
        weekSign7 = (WeeklySingView) headerView.findViewById(R.id.weeksign_7);

        // The order of these adds decides which day view each sign task lands on.
        weekSignViews.add(weekSign1);
        weekSignViews.add(weekSign2);
        weekSignViews.add(weekSign3);
        weekSignViews.add(weekSign4);
        weekSignViews.add(weekSign5);
        weekSignViews.add(weekSign6);
        weekSignViews.add(weekSign7);

        signDayText = (TextView) headerView.findViewById(R.id.tv_sign_day);

        signButton = (TextView) headerView.findViewById(R.id.tv_sign);
        // Walks the sign tasks and acts on the first incomplete one in server order; if that one
        // is not available, it reports that today is already signed.
        signButton.setOnClickListener(v -> {
          if (tasks!=null){
              for (Task task : tasks) {
                  if ("签到任务".equals(task.getGroup_name()) && !task.isComplete()){
                      //第一个未完成的
                      if (task.isAvailable()){
                          TaskUtils.completeTask(task.getId());
                      }else{
                          ToastUtils.showToast("今天已签过到。");
                      }
                      break;
                  }
              }
          }
        });

        signScoreText = (TextView) headerView.findViewById(R.id.tv_sign_score_has);

        scoreLayout = (LinearLayout) headerView.findViewById(R.id.layout_score);

        mRecyclerview.addHeaderView(headerView);

        // Each row's button takes one of three states. A completed task gets a grey 已完成. An
        // incomplete sign task gets a grey 待完成. Any other incomplete task gets a yellow 去完成 that
        // starts MainActivity.
        adapter = new RcQuickAdapter<Task>(context, R.layout.item_task) {
            @Override
            protected void convert(BaseRcAdapterHelper helper, Task item) {
                helper.getTextView(R.id.tv_task_title).setText(item.getName());
                helper.getTextView(R.id.tv_task_subtitle).setText(item.getDesc());
                // For example, progress 2 of total 5 shows as (2/5).
                helper.getTextView(R.id.tv_task_progress).setText("("+item.getProgress()+"/"+item.getTotal()+")");
                helper.getTextView(R.id.tv_task_score).setText("+"+item.getAward_value());
                TextView btn = helper.getTextView(R.id.tv_task_go);
                if (item.isComplete()){
                    btn.setText("已完成"); //不可点击,灰色
                    btn.setTextColor(Color.parseColor("#ffffff"));
                    btn.setBackgroundDrawable(ContextCompat.getDrawable(TaskFragemnt.this.context,R.drawable.shape_color_cccccc_5));
                    // An empty listener is set, not none, so that a recycled row drops the
                    // navigation click left from an earlier 去完成 binding.
                    btn.setOnClickListener(v -> {
                        //不可点击
                    });
                }else {
                    if ("签到任务".equals(item.getGroup_name())){
                        btn.setText("待完成"); //不可点击,灰色
                        btn.setTextColor(Color.parseColor("#ffffff"));
                        btn.setBackgroundDrawable(ContextCompat.getDrawable(TaskFragemnt.this.context,R.drawable.shape_color_cccccc_5));
                        btn.setOnClickListener(v -> {
                            //不可点击
                        });
                    }else{
                        btn.setText("去完成");
                        btn.setTextColor(Color.parseColor("#000000"));
                        btn.setBackgroundDrawable(ContextCompat.getDrawable(TaskFragemnt.this.context,R.drawable.shape_color_ffd310_5));
                        btn.setOnClickListener(v -> {
                            MainActivity.start(TaskFragemnt.this.context);
                        });
                    }
                }
            }
        };
        mRecyclerview.setAdapter(adapter);
        // Paging and pull-to-refresh are off. The list reloads only through initData, from the
        // status retry or a TaskBus event.
        mRecyclerview.setLoadingMoreEnabled(false);
        mRecyclerview.setPullRefreshEnabled(false);
        mStatuslayout.setStatusLayoutListener(() -> initData());
    }

    @Override
    public void initData() {
        super.initData();
        // No request is sent when offline. The error status shows instead, and its retry calls
        // initData again.
        if (!NetworkUtils.isNetworkConnected(null)) {
            //无网络
            mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
            ToastUtils.showToast("网络异常，请检查网络");
        } else {
            //有网络
            ((BaseActivity) getActivity()).showLoading();
            ModelFactory.getTaskModel().getTaskList(new Callback<List<Task>>() {
                @Override
                public void onResponse(Call<List<Task>> call, Response<List<Task>> response) {
                    try {
                        // tasks is set before any parsing, so the sign button sees the new list
                        // even if a later step throws. A null body makes the loop below throw, and
                        // the catch handles it.
                        tasks = response.body();

                        List<Task> otherTasks = new ArrayList<>();
                        int index = 0;
                        int completedDays = 0;
                        int scorePerDay = 0;
                        boolean hasAvaliableToday = false; //是否有可签到的任务
                        // For example, take sign A (complete, award 10), sign B (incomplete,
                        // available), sign C (incomplete, unavailable) and task X. A goes to view
                        // 1 and gives completedDays 1 and scorePerDay 10. B goes to view 2, gets a
                        // click listener and sets hasAvaliableToday. C goes to view 3. X is added
                        // to otherTasks. The header then shows 1 day and score 10 with the score
                        // line hidden, and the list shows only X.
                        for (Task task : tasks) {
                            if ("签到任务".equals(task.getGroup_name())) {
                                //签到任务
                                index++;
                                weekSignViews.get(index-1).setData(task);
                                if (task.isComplete()){
                                    //完成该签到
                                    completedDays++;
                                    // After the loop, scorePerDay holds the award of the last
                                    // completed sign task in list order, or 0 if none is
                                    // completed.
                                    scorePerDay = task.getAward_value();
                                }else{
                                    //未完成
                                    if (task.isAvailable()){
                                        //今天可签到
                                        weekSignViews.get(index-1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Tapping the day view completes that task directly,
                                                // the same way the sign button does.
                                                TaskUtils.completeTask(task.getId());
                                            }
                                        });
                                    }
                                }
                                // This check ignores completion, so any sign task marked available
                                // hides the score line, even one that is already complete.
                                if (task.isAvailable()){
                                    hasAvaliableToday = true;
                                }
                            } else {
                                //其他任务
                               otherTasks.add(task);
                            }
                        }




                        signedDays =  completedDays;
                        signDayText.setText(""+signedDays);
                        // The score line shows only when no sign task is available today.
                        // INVISIBLE keeps its space in the layout, so the header height does not
                        // change.
                        if (hasAvaliableToday){
                            //今天未签到
                            scoreLayout.setVisibility(View.INVISIBLE);
                        }else{
                            //今天已签到
                            scoreLayout.setVisibility(View.VISIBLE);
                        }

                        signScoreText.setText(""+scorePerDay);


                        // Clearing first makes each load replace the rows instead of adding to
                        // them.
                        adapter.clear();
                        adapter.addAll(otherTasks);

                        mStatuslayout.setStatus(StatusLayout.STATUS_CONTENT);
                        ((BaseActivity) getActivity()).hideLoading();
                    } catch (Exception e) {
                        // Any exception while reading or binding the response ends up here. The
                        // activity is checked for null because the fragment may have been detached
                        // by the time the reply arrives.
                        ToastUtils.showToast("数据异常，请重试");
                        mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading();
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<Task>> call, Throwable t) {
                    // A network or conversion failure leaves the previous header and rows in place
                    // and only switches to the error status.
                    mStatuslayout.setStatus(StatusLayout.STATUS_ERROR);
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Each TaskBus event fetches the whole list again, so the header counts and the rows refresh
     * together.
     */
    @Subscribe
    public void taskbus(TaskBus bus) {
        initData();
    }
}
