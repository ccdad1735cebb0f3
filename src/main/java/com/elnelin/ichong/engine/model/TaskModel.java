/*
 * Reads and completes user tasks through the shared API service. Each method first checks the
 * login state and, when logged out, sends nothing and never calls back. getTaskProgress keeps no
 * result of its own and stores the total and complete counts through TaskUtils.
 */
package com.elnelin.ichong.engine.model;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.task.Task;
import com.elnelin.ichong.engine.bean.task.TaskComplete;
import com.elnelin.ichong.engine.bean.task.TaskProgress;
import com.elnelin.ichong.utils.project.TaskUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskModel {

    public void getTaskList(final Callback<List<Task>> callback) {
        if (UserUtils.isLoggedIn()) {
            ApiClient.getInstance().createService().getTaskList().enqueue(callback);
        }
    }

    public void getTaskProgress() {
        if (UserUtils.isLoggedIn()) {
            ApiClient.getInstance().createService().getTaskProgress().enqueue(new Callback<TaskProgress>() {
                @Override
                public void onResponse(Call<TaskProgress> call, Response<TaskProgress> response) {
                    // Progress is stored only for a 200 with a body; anything else, including a
                    // network failure, leaves the previous values.
                    if (response.code() == 200) {
                        TaskProgress taskProgress = response.body();
                        if (taskProgress != null) {
                            TaskUtils.setProgress(taskProgress.getTotal(), taskProgress.getComplete());
                        }
                    }
                }

                @Override
                public void onFailure(Call<TaskProgress> call, Throwable t) {

                }
            });
        }
    }

    public void complete(String taskId, Callback<TaskComplete> callback) {
        if (UserUtils.isLoggedIn()) {
            // The outcome goes straight to the caller's callback.
            ApiClient.getInstance().createService().completeTask(taskId).enqueue(callback);
        }
    }
}
