/*
 * Reports user actions to the backend without waiting for a result. recordBehavior and
 * recordFeedBehavior each build a Behaviors payload, one from a plain target id and one from a
 * feed. Both pass it to uploadBehaviors, which posts its map form asynchronously.
 */
package com.elnelin.ichong.utils.project;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.Common;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.useraction.Behaviors;
import com.elnelin.ichong.utils.common.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BehaviorUtils {
    public static void uploadBehaviors(Behaviors behaviors) {
        // The call is enqueued rather than executed, so the caller never blocks, and neither a
        // server reply nor a network error reaches the caller.
        ApiClient.getInstance().createService().postBehaviors(behaviors.toMap()).enqueue(new Callback<Common>() {
            @Override
            public void onResponse(Call<Common> call, Response<Common> response) {
            }

            @Override
            public void onFailure(Call<Common> call, Throwable t) {
            }
        });
    }

    public static void recordBehavior(String behavior, String targetId) {
        uploadBehaviors(new Behaviors(targetId, behavior));
        Logger.error(Logger.getCallerInfo() + behavior + ":" + targetId);
    }

    public static void recordFeedBehavior(String behavior, Object object) {
        // Anything that isn't a FeedDetail, including null, is silently dropped and nothing is
        // uploaded.
        if (object instanceof FeedDetail) {
            FeedDetail feed = (FeedDetail) object;
            uploadBehaviors(Behaviors.create(behavior, feed));
        }
    }
}
