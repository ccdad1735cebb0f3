/*
 * Binds comments for the detail screen into the same row layout as the comment list, on a light
 * grey background with the reply row hidden. A tap on the like area sends the like through the
 * comment model. When upComment returns true, increaseUpCount raises the stored count, and its
 * full refresh redraws the new number in tv_up.
 */
package com.elnelin.ichong.adapter.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.model.CommentModel;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.utils.common.DensityUtils;

public class CommentDetailAdapter extends RcQuickAdapter<Comment> {
    public CommentDetailAdapter(Context context) {
        super(context, R.layout.item_comment_text);
    }

    @Override
    protected void convert(BaseRcAdapterHelper holder, Comment item) {
        // Set on every bind, so every row from this adapter shares this color even after
        // recycling.
        holder.getItemView().setBackgroundColor(Color.parseColor("#f1f1f1"));
        ContentViewHelper.bindAuthor(context, holder.getViewById(R.id.layout_author), item.getAuthor_info(), item.getCreated_at());
        // Hiding the reply row means a row here offers no reply count or link to further replies.
        holder.getViewById(R.id.layout_reply).setVisibility(View.GONE);
        holder.getTextView(R.id.tv_content).setText(item.getContent());
        holder.getTextView(R.id.tv_up).setText(CommentModel.getCommentUp(item));
        holder.getViewById(R.id.layout_up).setOnClickListener(v -> {
            // context must be an Activity for this cast to succeed.
            if (ModelFactory.getCommentModel().upComment((Activity) context, v, holder.getImageView(R.id.tv_category), item.getId())) {
                increaseUpCount(item.getId());
            }
        });
        FrameLayout mediaLayout = (FrameLayout) holder.getViewById(R.id.layout_media);
        // The width passed is the screen width minus dpToPx(26 + 42), the same margin the comment
        // list uses.
        ContentViewHelper.bindImages(context, mediaLayout,
                BaseApp.getScreenWidth() - DensityUtils.dpToPx(26 + 42), item.getImages());
    }


    public void increaseUpCount(String commentId) {
        boolean found = false;
        // Changes only the first comment whose id matches; a missing id leaves the list untouched
        // and skips the refresh.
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


}
