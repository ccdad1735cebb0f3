/*
 * Caches the logged-in user's task progress in static counters and announces each change with a
 * TaskBus event on the default EventBus. setProgress fills the counters and marks them valid.
 * completeTask bumps the done count once the server confirms. getProgressText formats the cached
 * values or, while none exist, asks the task model to fetch them.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.eventbus.TaskBus;
import com.elnelin.ichong.engine.bean.task.TaskComplete;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskUtils {
    public static int taskTotal = 0;
    public static int taskDone = 0;
    /**
     * Stays false until setProgress runs, and getProgressText decides between formatting and
     * fetching on it.
     */
    public static boolean hasProgress = false;

    public static void refreshProgress() {
        if (UserUtils.isLoggedIn()) {
            ModelFactory.getTaskModel().getTaskProgress();
        }
    }

    public static void setProgress(int total, int done) {
        taskTotal = total;
        taskDone = done;
        hasProgress = true;
        EventBus.getDefault().post(new TaskBus());
    }

    public static void completeTask(String taskId) {
        ModelFactory.getTaskModel().complete(taskId, new Callback<TaskComplete>() {
            @Override
            public void onResponse(Call<TaskComplete> call, Response<TaskComplete> response) {
                // Only HTTP 201 counts as completed; any other status goes to onFailure, which
                // does nothing, so taskDone is unchanged.
                if (response.code() == 201) {
                    TaskUtils.taskDone += 1;
                    EventBus.getDefault().post(new TaskBus());
                } else {
                    onFailure(call, new Throwable());
                }
            }

            @Override
            public void onFailure(Call<TaskComplete> call, Throwable t) {
            }
        });
    }

    public static String getProgressText() {
        String text = "";
        if (UserUtils.isLoggedIn()) {
            if (hasProgress) {
                // For example, 3 done out of 5 gives "未完成(3/5)".
                text = "未完成(" + taskDone + "/" + taskTotal + ")";
            } else {
                refreshProgress();
            }
        }
        return text;
    }

}
