package com.elnelin.ichong.adapter.comment;

import android.content.Context;
import android.widget.FrameLayout;

import com.elnelin.ichong.R;
import com.elnelin.ichong.adapter.RcQuickAdapter.BaseRcAdapterHelper;
import com.elnelin.ichong.adapter.RcQuickAdapter.RcQuickAdapter;
import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.ModelFactory;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.model.FeedModel;
import com.elnelin.ichong.ui.activity.user.LoginActivity;
import com.elnelin.ichong.ui.binder.ContentViewHelper;
import com.elnelin.ichong.utils.common.DensityUtils;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows FeedDetail entries in a comment-style row.
 */
public class CommentTagAdapter extends RcQuickAdapter<FeedDetail> {
    /** Ids already liked on this screen; the server counts one like per user. */
    private final Set<String> upIds = new HashSet<>();

    public CommentTagAdapter(Context context) {
        super(context, R.layout.item_comment_tag_text);
    }

    @Override
    protected void convert(BaseRcAdapterHelper holder, FeedDetail feedDetail) {
        ContentViewHelper.bindAuthor(context, holder.getViewById(R.id.layout_author), feedDetail.getAuthor_info(), "");
        holder.getTextView(R.id.tv_content)
                .setText(feedDetail.getContent());
        holder.getTextView(R.id.tv_up).setText(FeedModel.getZanString(feedDetail));
        holder.getViewById(R.id.layout_up).setOnClickListener(v -> {
            if (UserUtils.isLoggedIn()) {
                // The count rises once per item, before upfeed is called and whatever it does, so
                // the shown number never waits on the request.
                if (upIds.add(feedDetail.getId())) increaseUpCount(feedDetail.getId());
                ModelFactory.getFeedModel().upfeed(context, feedDetail.getId(), v, holder.getImageView(R.id.tv_category));
            } else {
                LoginActivity.launch(context);
            }
        });
        // Narrower inset than the comment lists: screen width less 34 dp (26 + 8); a 1080 px
        // screen where 34 dp is 102 px gives 978 px.
        ContentViewHelper.bindImages(context, (FrameLayout) holder.getViewById(R.id.layout_media),
                BaseApp.getScreenWidth() - DensityUtils.dpToPx(26+8), feedDetail.getImages());

    }

    /**
     * Bumps only the first feed with this id; no match skips the refresh.
     */
    public void increaseUpCount(String feedId) {
        boolean found = false;
        for (FeedDetail item : data) {
            if (item.getId().equals(feedId)) {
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
