/*
 * Shows each comment as a list row with the author's nickname, avatar, time, text and up count,
 * and lets the user up-vote it. A tap on the up control needs a logged-in user; otherwise it opens
 * the login screen. When logged in, incrementUpCount raises the count in the adapter's own data
 * before the upComment request is queued, so the row shows the new number without waiting for the
 * server.
 */
package com.elnelin.ichong.adapter;

import android.content.Context;
import android.view.View;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.comment.CommentUp;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.utils.common.ImageLoader;
import com.elnelin.ichong.utils.project.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentAdapter extends RcQuickAdapter<Comment> {
    public CommentAdapter(Context ctx) {
        super(ctx, R.layout.item_comment_text);
    }

    @Override
    protected void convert(BaseRcAdapterHelper helper, final Comment comment) {
        helper.getTextView(R.id.tv_user_name).setText(comment.getAuthor_info().getNick());
        helper.getTextView(R.id.tv_user_sub).setText(comment.getCreated_at());
        helper.getTextView(R.id.tv_content).setText(comment.getContent());
        // The int is concatenated with "" so that setText gets a String; passing the bare int
        // would be read as a string resource id.
        helper.getTextView(R.id.tv_up).setText(comment.getUp_count() + "");
        ImageLoader.loadImage(context, helper.getViewById(R.id.iv_user_cover), comment.getAuthor_info().getAvatar());
        helper.getViewById(R.id.tv_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLoggedIn()) {
                    // The local count is raised first, so the redraw happens whatever the
                    // request's outcome.
                    incrementUpCount(comment.getId());
                    ApiClient.getInstance().createService().upComment(comment.getId()).enqueue(new Callback<CommentUp>() {
                        @Override
                        public void onResponse(Call<CommentUp> call, Response<CommentUp> response) {

                        }

                        @Override
                        public void onFailure(Call<CommentUp> call, Throwable t) {

                        }
                    });
                } else {
                    LoginActivity.launch(context);
                }
            }
        });
    }

    /**
     * Scans data in order and bumps only the first comment whose id equals commentId, for example
     * from 4 to 5. The whole list is redrawn only when a match was found, so an unknown id changes
     * nothing and costs no redraw.
     */
    public void incrementUpCount(String commentId) {
        boolean found = false;
        for (Comment comment : data) {
            if (comment.getId().equals(commentId)) {
                comment.setUp_count(comment.getUp_count() + 1);
                found = true;
                break;
            }
        }
        if (found) {
            notifyDataSetChanged();
        }
    }
}
