/*
 * Binds MyCommentActivity's list, status layout, title text and back button using ButterKnife
 * helpers, and forwards debounced back-button clicks to onViewClicked. unbind may run once; it
 * nulls the fields and removes the listener.
 */
package com.elnelin.ichong.ui.activity.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class MyCommentActivity_ViewBinding<T extends MyCommentActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener, which holds a reference to target.
     */
    private View backView;

    public MyCommentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.XRecyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
        target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
        // findRequiredView throws when the id is missing, and the description string names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_titlebar_left, "field 'mIvTitlebarLeft' and method 'onViewClicked'");
        target.mIvTitlebarLeft = Utils.castView(view, R.id.iv_titlebar_left, "field 'mIvTitlebarLeft'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.mTvTitlebarTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRecyclerView = null;
        target.mStatuslayout = null;
        target.mIvTitlebarLeft = null;
        target.mTvTitlebarTitle = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
