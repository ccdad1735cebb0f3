/*
 * Binds ImageChooseActivity's annotated views and click handler, then releases them again. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target. The three clickable views are also kept here, each routed to onViewClicked through a
 * debouncing listener, so unbind can detach their listeners before dropping every reference.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class ImageChooseActivity_ViewBinding<T extends ImageChooseActivity> implements Unbinder {
  protected T target;

  private View ivLeftView;

  private View groupImageView;

  private View rightView;

  public ImageChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is missing from
    // the layout. The found view is reused for the cast, the stored reference and the listener.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    ivLeftView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives too soon after the last
    // one, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGroupImage = Utils.findRequiredViewAsType(source, R.id.tv_group_image, "field 'mTvGroupImage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lauout_group_image, "field 'mLauoutGroupImage' and method 'onViewClicked'");
    target.mLauoutGroupImage = Utils.castView(view, R.id.lauout_group_image, "field 'mLauoutGroupImage'", LinearLayout.class);
    groupImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvSelectorNum = Utils.findRequiredViewAsType(source, R.id.tv_selector_num, "field 'mTvSelectorNum'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
  }

  /**
   * Clears the target last, so a second call throws IllegalStateException. Listeners are set to
   * null before the views are dropped, so the views no longer point back at the activity.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvGroupImage = null;
    target.mLauoutGroupImage = null;
    target.mTvRight = null;
    target.mTvSelectorNum = null;
    target.mLayoutTitle = null;
    target.mGridView = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    groupImageView.setOnClickListener(null);
    groupImageView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    this.target = null;
  }
}
