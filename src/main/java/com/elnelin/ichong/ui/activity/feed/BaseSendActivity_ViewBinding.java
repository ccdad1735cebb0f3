/*
 * Butter Knife binding for BaseSendActivity. The constructor looks up each required view in
 * source, assigns it to the activity's fields and attaches debounced click listeners that forward
 * to onViewClicked. unbind reverses this by clearing the fields and listeners.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class BaseSendActivity_ViewBinding<T extends BaseSendActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  protected T target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewFeedSendVideo;

  private View viewFeedSendClone;

  private View viewFeedSendNext;

  public BaseSendActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.edFeedSend = Utils.findRequiredViewAsType(source, R.id.ed_feed_send, "field 'edFeedSend'", EditText.class);
    // This view is bound both as a field and as a click source, so it is found once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.iv_feed_send_video, "field 'ivFeedSendVideo' and method 'onViewClicked'");
    target.ivFeedSendVideo = Utils.castView(view, R.id.iv_feed_send_video, "field 'ivFeedSendVideo'", ImageView.class);
    viewFeedSendVideo = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutFeedSendVideo = Utils.findRequiredViewAsType(source, R.id.layout_feed_send_video, "field 'layoutFeedSendVideo'", RelativeLayout.class);
    target.layoutFeedSendHead = Utils.findRequiredViewAsType(source, R.id.layout_feed_send_head, "field 'layoutFeedSendHead'", LinearLayout.class);
    target.gridFeedSendImage = Utils.findRequiredViewAsType(source, R.id.grid_feed_send_image, "field 'gridFeedSendImage'", GridView.class);
    target.tvFeedSendTitle = Utils.findRequiredViewAsType(source, R.id.tv_feed_send_title, "field 'tvFeedSendTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_feed_send_clone, "method 'onViewClicked'");
    viewFeedSendClone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feed_send_next, "method 'onViewClicked'");
    viewFeedSendNext = view;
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edFeedSend = null;
    target.ivFeedSendVideo = null;
    target.layoutFeedSendVideo = null;
    target.layoutFeedSendHead = null;
    target.gridFeedSendImage = null;
    target.tvFeedSendTitle = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    viewFeedSendVideo.setOnClickListener(null);
    viewFeedSendVideo = null;
    viewFeedSendClone.setOnClickListener(null);
    viewFeedSendClone = null;
    viewFeedSendNext.setOnClickListener(null);
    viewFeedSendNext = null;

    this.target = null;
  }
}
