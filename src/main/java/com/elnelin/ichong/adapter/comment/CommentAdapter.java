/*
 * Binds comments into a single text-comment row: author, body, like count, images and a reply row
 * whose label and arrow depend on the reply count. For a logged-in user, tapping the like area
 * sends a like through the comment model and, if that succeeds, raises the local count through
 * increaseUpCount; otherwise the tap opens login. Tapping the reply row opens the comment's detail
 * screen. increaseReplyCount lets a caller raise a reply count and triggers the same full rebind.
 */
package com.elnelin.ichong.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.model.CommentModel;
import com.elnelin.ichong.ui.activity.comment.CommentDetailActivity;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.project.UserUtils;

public abstract class CommentAdapter extends RcQuickAdapter<Comment> {

    public CommentAdapter(Context context) {
        super(context, R.layout.item_comment_text);

    }

    @Override
    protected void convert(BaseRcAdapterHelper holder, Comment item) {
        ContentViewHelper.bindAuthor(context, holder.getViewById(R.id.layout_author), item.getAuthor_info(), item.getCreated_at());
        // With zero replies the row shows the plain label and hides the arrow; any other count
        // shows the count text and the arrow. Both branches set visibility because recycled rows
        // keep their previous state.
        if (item.getReply_count() == 0) {
            holder.getTextView(R.id.tv_reply).setText("回复");
            holder.getImageView(R.id.iv_skip).setVisibility(View.GONE);
        } else {
            holder.getTextView(R.id.tv_reply).setText(CommentModel.getCommentReplay(item) + "条回复");
            holder.getImageView(R.id.iv_skip).setVisibility(View.VISIBLE);
        }
        holder.getTextView(R.id.tv_content).setText(item.getContent());
        holder.getTextView(R.id.tv_up).setText(CommentModel.getCommentUp(item));
        holder.getViewById(R.id.layout_up).setOnClickListener(v -> {
            if (UserUtils.isLoggedIn()) {
                // The cast requires context to be an Activity; the stored count rises only when
                // upComment returns true.
                if (ModelFactory.getCommentModel().upComment((Activity) context, v, holder.getImageView(R.id.tv_category), item.getId())) {
                    this.increaseUpCount(item.getId());
                }
            } else LoginActivity.launch(context);
        });
        // The image area gets the screen width minus dpToPx(68). For example, if dpToPx(68)
        // returns 204 on a 1080-pixel screen, bindImages receives 876.
        ContentViewHelper.bindImages(context, (FrameLayout) holder.getViewById(R.id.layout_media),
                BaseApp.getScreenWidth() - DensityUtils.dpToPx(26 + 42), item.getImages());
        holder.getViewById(R.id.layout_reply).setOnClickListener(v -> CommentDetailActivity.launch(context, item.getId()));
    }

    public void increaseUpCount(String commentId) {
        boolean found = false;
        // Linear scan that changes only the first comment with a matching id. With no match, the
        // list is left alone and no refresh runs.
        for (Comment item : data) {
            if (item.getId().equals(commentId)) {
                item.setUp_count(item.getUp_count() + 1);
                found = true;
                break;
            }
        }

        if (found) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Same scan as increaseUpCount, applied to the reply count that drives the reply label in
     * convert.
     */
    public void increaseReplyCount(String commentId) {
        boolean found = false;
        for (Comment item : data) {
            if (item.getId().equals(commentId)) {
                item.setReply_count(item.getReply_count() + 1);
                found = true;
                break;
            }
        }

        if (found) {
            this.notifyDataSetChanged();
        }
    }

}
