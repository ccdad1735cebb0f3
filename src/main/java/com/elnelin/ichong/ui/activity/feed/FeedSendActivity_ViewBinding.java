/*
 * Connects FeedSendActivity's view fields to their layout ids and sends taps on four views to its
 * single onViewClicked handler. unbind clears the fields and listeners once and throws if called
 * again.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class FeedSendActivity_ViewBinding<T extends FeedSendActivity> implements Unbinder {
  protected T target;

  /**
   * The four view fields are kept only so unbind can detach their listeners.
   */
  private View viewAddTag;

  private View viewVideo;

  private View viewClone;

  private View viewNext;

  public FeedSendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or has the wrong type; the string names
    // the field in that error.
    target.edFeedSend = Utils.findRequiredViewAsType(source, R.id.ed_feed_send, "field 'edFeedSend'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_feed_send_add_tag, "field 'tvFeedSendAddTag' and method 'onViewClicked'");
    target.tvFeedSendAddTag = Utils.castView(view, R.id.tv_feed_send_add_tag, "field 'tvFeedSendAddTag'", TextView.class);
    viewAddTag = view;
    // Each listener forwards to onViewClicked, which switches on the view id; the debouncing base
    // drops taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_feed_send_video, "field 'ivFeedSendVideo' and method 'onViewClicked'");
    target.ivFeedSendVideo = Utils.castView(view, R.id.iv_feed_send_video, "field 'ivFeedSendVideo'", ImageView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gridFeedSendImage = Utils.findRequiredViewAsType(source, R.id.grid_feed_send_image, "field 'gridFeedSendImage'", GridView.class);
    target.layoutFeedSendVideo = Utils.findRequiredViewAsType(source, R.id.layout_feed_send_video, "field 'layoutFeedSendVideo'", RelativeLayout.class);
    // The close and next views get only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.iv_feed_send_clone, "method 'onViewClicked'");
    viewClone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feed_send_next, "method 'onViewClicked'");
    viewNext = view;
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
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edFeedSend = null;
    target.tvFeedSendAddTag = null;
    target.ivFeedSendVideo = null;
    target.gridFeedSendImage = null;
    target.layoutFeedSendVideo = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // handlers.
    viewAddTag.setOnClickListener(null);
    viewAddTag = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewClone.setOnClickListener(null);
    viewClone = null;
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
