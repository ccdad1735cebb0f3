/*
 * Binds FeedVideoDetailActivity's views by id from the given root and sends clicks on the edit,
 * up, down and share views to its single onViewClicked method. It keeps its own references to
 * those four clickable views so unbind can detach their listeners after clearing the activity's
 * fields. Calling unbind a second time throws.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class FeedVideoDetailActivity_ViewBinding<T extends FeedVideoDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These hold the four clickable views only so unbind can remove their listeners.
   */
  private View viewEdit;

  private View viewUp;

  private View viewDown;

  private View viewShare;

  public FeedVideoDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception thrown when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onViewClicked'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", TextView.class);
    viewEdit = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive right after one
    // has been handled, so one fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single call.
    target.mTvUpNum = Utils.findRequiredViewAsType(source, R.id.tv_up_num, "field 'mTvUpNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_up, "field 'mLayoutUp' and method 'onViewClicked'");
    target.mLayoutUp = Utils.castView(view, R.id.layout_up, "field 'mLayoutUp'", LinearLayout.class);
    viewUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_down, "field 'mLayoutDown' and method 'onViewClicked'");
    target.mLayoutDown = Utils.castView(view, R.id.layout_down, "field 'mLayoutDown'", LinearLayout.class);
    viewDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvShareNum = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'mTvShareNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare' and method 'onViewClicked'");
    target.mLayoutShare = Utils.castView(view, R.id.layout_share, "field 'mLayoutShare'", LinearLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
    target.mTitle = Utils.findRequiredView(source, R.id.title, "field 'mTitle'");
    // mIvUp is typed as ImageView even though its id is tv_category; the cast fails at bind time
    // if the layout's view is not an ImageView.
    target.mIvUp = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mIvUp'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvEdit = null;
    target.mTvUpNum = null;
    target.mLayoutUp = null;
    target.mLayoutDown = null;
    target.mTvShareNum = null;
    target.mLayoutShare = null;
    target.mLayoutParent = null;
    target.mList = null;
    target.mTitle = null;
    target.mIvUp = null;

    // Removing the listeners stops the views from holding the activity through the click callbacks
    // after unbind.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewUp.setOnClickListener(null);
    viewUp = null;
    viewDown.setOnClickListener(null);
    viewDown = null;
    viewShare.setOnClickListener(null);
    viewShare = null;

    this.target = null;
  }
}
