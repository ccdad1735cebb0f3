/*
 * Binds MainpageFragment's tab layout, pager and title bar by id and routes clicks on the sign
 * icon and search bar to onViewClicked; unbind clears all of it and throws if called twice.
 */
package com.elnelin.ichong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class MainpageFragment_ViewBinding<T extends MainpageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners after the target fields are nulled.
   */
  private View signView;

  private View searchView;

  public MainpageFragment_ViewBinding(final T target, View view) {
    this.target = target;

    View _view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // mismatches fail when the fragment binds.
    target.mTablayout = Utils.findRequiredViewAsType(view, R.id.tablayout, "field 'mTablayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mLayoutTitle = Utils.findRequiredViewAsType(view, R.id.layout_title, "field 'mLayoutTitle'", LinearLayout.class);
    _view = Utils.findRequiredView(view, R.id.iv_skip_sign, "field 'mIvSkipSign' and method 'onViewClicked'");
    target.mIvSkipSign = Utils.castView(_view, R.id.iv_skip_sign, "field 'mIvSkipSign'", ImageView.class);
    signView = _view;
    // Both listeners forward to the same method, which switches on the view id.
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    _view = Utils.findRequiredView(view, R.id.layout_skip_search, "field 'mLayoutSkipSearch' and method 'onViewClicked'");
    target.mLayoutSkipSearch = Utils.castView(_view, R.id.layout_skip_search, "field 'mLayoutSkipSearch'", LinearLayout.class);
    searchView = _view;
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTablayout = null;
    target.mViewpager = null;
    target.mLayoutTitle = null;
    target.mIvSkipSign = null;
    target.mLayoutSkipSearch = null;

    signView.setOnClickListener(null);
    signView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    // Nulling target last makes any later unbind hit the check above.
    this.target = null;
  }
}
