/*
 * Connects MyFeedActivity's four view fields to the layout and wires the title-bar back icon to
 * the no-argument onViewClicked. The constructor looks up each view by id with a required,
 * type-checked lookup. unbind nulls those fields, removes the one click listener and drops target,
 * and it throws if called a second time.
 */
package com.elnelin.ichong.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class MyFeedActivity_ViewBinding<T extends MyFeedActivity> implements Unbinder {
  protected T target;

  private View titlebarLeftView;

  public MyFeedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.XRecyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_titlebar_left, "field 'mIvTitlebarLeft' and method 'onViewClicked'");
    target.mIvTitlebarLeft = Utils.castView(view, R.id.iv_titlebar_left, "field 'mIvTitlebarLeft'", ImageView.class);
    titlebarLeftView = view;
    // Debounced, so taps on the back icon that arrive in rapid succession are dropped.
    titlebarLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTvTitlebarTitle = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'mTvTitlebarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXRecyclerView = null;
    target.mStatuslayout = null;
    target.mIvTitlebarLeft = null;
    target.mTvTitlebarTitle = null;

    // Detaching the listener stops the view from holding a reference to target after unbinding.
    titlebarLeftView.setOnClickListener(null);
    titlebarLeftView = null;

    this.target = null;
  }
}
