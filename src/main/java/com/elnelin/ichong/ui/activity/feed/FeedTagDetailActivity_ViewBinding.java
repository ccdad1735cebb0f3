/*
 * Connects FeedTagDetailActivity's four view fields to their layout ids and sends taps on the
 * cancel and share views to onViewClicked. unbind clears the fields and detaches both listeners
 * once.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class FeedTagDetailActivity_ViewBinding<T extends FeedTagDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View viewCancelVideo;

  private View viewShareVideo;

  public FeedTagDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // title is bound as a plain View with no cast, since it is only used for status-bar padding.
    target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.bottomAdd = Utils.findRequiredViewAsType(source, R.id.bt_bottom_add, "field 'bottomAdd'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", XRecyclerView.class);
    target.layoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'layoutParent'", RelativeLayout.class);
    // The cancel and share views get only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.iv_cancel_video, "method 'onViewClicked'");
    viewCancelVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_video, "method 'onViewClicked'");
    viewShareVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.bottomAdd = null;
    target.list = null;
    target.layoutParent = null;

    viewCancelVideo.setOnClickListener(null);
    viewCancelVideo = null;
    viewShareVideo.setOnClickListener(null);
    viewShareVideo = null;

    this.target = null;
  }
}
