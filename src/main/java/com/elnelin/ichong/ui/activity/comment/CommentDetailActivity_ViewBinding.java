/*
 * Connects CommentDetailActivity's annotated fields and its click handler to views in the layout,
 * using ButterKnife helpers. The constructor finds each required view by id, casts it to the
 * field's type and assigns it straight into the target. It wraps the five clickable views (reply
 * box, like, dislike, share and back) in debouncing listeners that forward to onViewClicked. It
 * keeps those views in fields so unbind can later remove their listeners. unbind nulls every field
 * and listener and may run only once.
 */
package com.elnelin.ichong.ui.activity.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

/**
 * T is the activity type; its package-visible fields are written directly.
 */
public class CommentDetailActivity_ViewBinding<T extends CommentDetailActivity> implements Unbinder {
    protected T target;

    /**
     * This and the next four view fields exist only so unbind can detach their click listeners.
     */
    private View editView;

    private View upLayoutView;

    private View downLayoutView;

    private View shareLayoutView;

    private View titlebarLeftView;

    /**
     * source is the view tree searched for each id. The description strings name the field and
     * method, and findRequiredView puts them in the exception it throws when an id is missing.
     */
    public CommentDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClicked'");
        target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
        editView = view;
        // The debouncing listener ignores clicks until its re-enable step has been posted and run,
        // so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvUpNum = Utils.findRequiredViewAsType(source, R.id.tv_up_num, "field 'mTvUpNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_up, "field 'mLayoutUp' and method 'onViewClicked'");
        target.mLayoutUp = Utils.castView(view, R.id.layout_up, "field 'mLayoutUp'", LinearLayout.class);
        upLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_down, "field 'mLayoutDown' and method 'onViewClicked'");
        target.mLayoutDown = Utils.castView(view, R.id.layout_down, "field 'mLayoutDown'", LinearLayout.class);
        downLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'mTvShareNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare' and method 'onViewClicked'");
        target.mLayoutShare = Utils.castView(view, R.id.layout_share, "field 'mLayoutShare'", LinearLayout.class);
        shareLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The list and status layout are plain field bindings with no click handler.
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
        target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_titlebar_left, "field 'mIvTitlebarLeft' and method 'onViewClicked'");
        target.mIvTitlebarLeft = Utils.castView(view, R.id.iv_titlebar_left, "field 'mIvTitlebarLeft'", ImageView.class);
        titlebarLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvTitlebarTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'", TextView.class);
        target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
        target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvEdit = null;
        target.mTvUpNum = null;
        target.mLayoutUp = null;
        target.mLayoutDown = null;
        target.mTvShareNum = null;
        target.mLayoutShare = null;
        target.mList = null;
        target.mLayoutTitle = null;
        target.mIvTitlebarLeft = null;
        target.mTvTitlebarTitle = null;
        target.mStatuslayout = null;
        target.mTvCategory = null;

        // Removing the listeners matters because each one captured target, and a listener left in
        // place would keep the activity reachable.
        editView.setOnClickListener(null);
        editView = null;
        upLayoutView.setOnClickListener(null);
        upLayoutView = null;
        downLayoutView.setOnClickListener(null);
        downLayoutView = null;
        shareLayoutView.setOnClickListener(null);
        shareLayoutView = null;
        titlebarLeftView.setOnClickListener(null);
        titlebarLeftView = null;
    }
}
