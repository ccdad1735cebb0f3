/*
 * Bottom share sheet with two share targets and a cancel button. Every button ends in onPrepare,
 * which dismisses the sheet. One of the setShareData overloads must be called before a target is
 * tapped, because the handlers pass whatever shareBean holds at that moment.
 */
package com.elnelin.ichong.ui.view.popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnelin.ichong.R;
import com.elnelin.ichong.engine.bean.comment.Comment;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.engine.bean.other.ShareBean;
import com.elnelin.ichong.utils.project.ShareUtils;

public class SharePopup extends BasePopup {
    TextView cancelView;
    LinearLayout wechatLayout;
    LinearLayout friendLayout;
    private ShareBean shareBean;
    /**
     * This field hides the base context and is null during initViews. The handlers read it only on
     * click, after the constructor has set it.
     */
    private Context context;

    public SharePopup(Context context, ViewGroup layout) {
        super(context,layout);
        this.context = context;
    }

    @Override
    protected void onPrepare() {
        // Dismissing drops the underlying window, so a sheet that has been closed is not reused;
        // SharePopupManager builds a new one.
        dismiss();
    }

    @Override
    protected void initViews() {
        cancelView = contentView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(view->{
            onPrepare();
        });
        wechatLayout = contentView.findViewById(R.id.layout_share_wechat);
        wechatLayout.setOnClickListener(view -> {
            // Targets 0 and 1 are passed straight to ShareUtils with the current share data, and
            // the sheet closes afterwards.
            ShareUtils.share(context,0,shareBean);
            onPrepare();
        });
        friendLayout = contentView.findViewById(R.id.layout_share_friend);
        friendLayout.setOnClickListener(view -> {
            ShareUtils.share(context,1,shareBean);
            onPrepare();
        });
    }

    public void setShareData(FeedDetail feedDetail) {
        shareBean = ShareBean.create(feedDetail);
    }
    public void setShareData(Comment comment,String source) {
        shareBean = ShareBean.create(comment,source);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_share;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.bottom_popupwindow;
    }


    @Override
    public int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
