/*
 * Wires the picker's views into its fields and sends taps on the back icon, the folder title and
 * the right button to onViewClicked through debouncing listeners. Each lookup throws when the
 * layout lacks that id or the view has another type. unbind nulls the fields, detaches the three
 * listeners and clears target, so a second call throws.
 */
package com.elnelin.ichong.ui.activity.other;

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

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewIvLeft;

  private View viewLauoutGroupImage;

  private View viewTvRight;

  public ImageChooseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onViewClicked'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener ignores further clicks posted in the same frame as one already
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvGroupImage = Utils.findRequiredViewAsType(source, R.id.tv_group_image, "field 'mTvGroupImage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lauout_group_image, "field 'mLauoutGroupImage' and method 'onViewClicked'");
    target.mLauoutGroupImage = Utils.castView(view, R.id.lauout_group_image, "field 'mLauoutGroupImage'", LinearLayout.class);
    viewLauoutGroupImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'mTvRight' and method 'onViewClicked'");
    target.mTvRight = Utils.castView(view, R.id.tv_right, "field 'mTvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvSelectorNum = Utils.findRequiredViewAsType(source, R.id.tv_selector_num, "field 'mTvSelectorNum'", TextView.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'mGridView'", GridView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag and is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLeft = null;
    target.mTvGroupImage = null;
    target.mLauoutGroupImage = null;
    target.mTvRight = null;
    target.mTvSelectorNum = null;
    target.mLayoutTitle = null;
    target.mGridView = null;

    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewLauoutGroupImage.setOnClickListener(null);
    viewLauoutGroupImage = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    this.target = null;
  }
}
