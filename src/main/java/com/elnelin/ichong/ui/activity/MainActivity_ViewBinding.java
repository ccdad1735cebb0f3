/*
 * Fills MainActivity's view fields by id from the given root view and clears them again on unbind.
 * Each lookup is required, and the field name string is passed along with it.
 */
package com.elnelin.ichong.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.CustomViewPager;

/**
 * Keeps the target only until unbind; a null target marks the bindings as already released.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup fails when its id is missing or the view is not of the expected class. That
   * failure names the field from the description string.
   */
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", CustomViewPager.class);
    target.mIvBottomHomepage = Utils.findRequiredViewAsType(source, R.id.iv_bottom_homepage, "field 'mIvBottomHomepage'", ImageView.class);
    target.mLayoutBottomMainpage = Utils.findRequiredViewAsType(source, R.id.layout_bottom_mainpage, "field 'mLayoutBottomMainpage'", RelativeLayout.class);
    target.mIvBottomSeience = Utils.findRequiredViewAsType(source, R.id.iv_bottom_seience, "field 'mIvBottomSeience'", ImageView.class);
    target.mLayoutBottomScience = Utils.findRequiredViewAsType(source, R.id.layout_bottom_science, "field 'mLayoutBottomScience'", RelativeLayout.class);
    target.mLayoutBottomAdd = Utils.findRequiredViewAsType(source, R.id.layout_bottom_add, "field 'mLayoutBottomAdd'", RelativeLayout.class);
    target.mIvBottomMsg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_msg, "field 'mIvBottomMsg'", ImageView.class);
    target.mLayoutBottomMsg = Utils.findRequiredViewAsType(source, R.id.layout_bottom_msg, "field 'mLayoutBottomMsg'", RelativeLayout.class);
    target.mIvBottomUser = Utils.findRequiredViewAsType(source, R.id.iv_bottom_user, "field 'mIvBottomUser'", ImageView.class);
    target.mLayoutBottomUser = Utils.findRequiredViewAsType(source, R.id.layout_bottom_user, "field 'mLayoutBottomUser'", RelativeLayout.class);
    target.mTvMsgCount = Utils.findRequiredViewAsType(source, R.id.tv_msg_count, "field 'mTvMsgCount'", TextView.class);
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.mIvBottomHomepage = null;
    target.mLayoutBottomMainpage = null;
    target.mIvBottomSeience = null;
    target.mLayoutBottomScience = null;
    target.mLayoutBottomAdd = null;
    target.mIvBottomMsg = null;
    target.mLayoutBottomMsg = null;
    target.mIvBottomUser = null;
    target.mLayoutBottomUser = null;
    target.mTvMsgCount = null;
    target.mLayoutParent = null;

    // Dropping the reference marks the binding as cleared and lets the activity be collected.
    this.target = null;
  }
}
