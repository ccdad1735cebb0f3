/*
 * Looks up the tab strip, title bar and pager from the layout and stores them in the activity's
 * fields, throwing when one is missing. unbind nulls those fields and then target itself.
 */
package com.elnelin.ichong.ui.activity.other;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class TaskWithStoreActivity_ViewBinding<T extends TaskWithStoreActivity> implements Unbinder {
  protected T target;

  public TaskWithStoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'mLayoutTitle'", RelativeLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mLayoutTitle = null;
    target.mViewpager = null;

    this.target = null;
  }
}
