/*
 * Connects SettingActivity's six view fields to the layout and sends clicks on the clear row, the
 * logout button and the back icon to onViewClicked with the clicked view. The three switches are
 * only looked up here, and the activity sets their listeners itself. unbind clears the fields,
 * detaches the three click listeners and drops target; a second call throws.
 */
package com.elnelin.ichong.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View clearLayoutView;

  private View logoutView;

  private View backView;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups throw an exception naming the field when the id is missing or the view is
    // not the expected type.
    target.mSwitchInform = Utils.findRequiredViewAsType(source, R.id.switch_inform, "field 'mSwitchInform'", SwitchButton.class);
    target.mSwitchAutoWifi = Utils.findRequiredViewAsType(source, R.id.switch_auto_wifi, "field 'mSwitchAutoWifi'", SwitchButton.class);
    target.mSwitchAutoMobile = Utils.findRequiredViewAsType(source, R.id.switch_auto_mobile, "field 'mSwitchAutoMobile'", SwitchButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_clear, "field 'mLayoutClear' and method 'onViewClicked'");
    target.mLayoutClear = Utils.castView(view, R.id.layout_clear, "field 'mLayoutClear'", LinearLayout.class);
    clearLayoutView = view;
    // Debounced, so clicks on the clear row in rapid succession are dropped instead of each
    // reaching onViewClicked.
    clearLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
    target.mTvLogout = Utils.castView(view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    logoutView = view;
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchInform = null;
    target.mSwitchAutoWifi = null;
    target.mSwitchAutoMobile = null;
    target.mLayoutClear = null;
    target.mTvLogout = null;
    target.mIvBack = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which
    // refer to target.
    clearLayoutView.setOnClickListener(null);
    clearLayoutView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
