/*
 * Binds UserInfoActivity's views by id and routes their clicks. The constructor finds each view in
 * the given root and casts it into the matching target field. For the six clickable views it keeps
 * a private reference and attaches a debouncing listener that forwards to onViewClicked. unbind
 * reverses this and may run only once.
 */
package com.elnelin.ichong.ui.activity.user;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.CircleImageView;

/**
 * T lets the same binding serve subclasses of UserInfoActivity, since it only touches fields and
 * methods they inherit.
 */
public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here, apart from the target's fields, so unbind can still remove
   * their listeners after it has nulled those fields.
   */
  private View coverView;

  private View genderManView;

  private View genderWomenView;

  private View genderUnknownView;

  private View logoutView;

  private View backView;

  public UserInfoActivity_ViewBinding(final T target, View view) {
    this.target = target;

    View _view;
    // findRequiredView throws when the layout lacks this id, with the quoted description naming
    // the field and method in the message, so a layout change fails at binding rather than later.
    _view = Utils.findRequiredView(view, R.id.iv_user_cover, "field 'mIvUserCover' and method 'onViewClicked'");
    // castView throws if the found view is not a CircleImageView.
    target.mIvUserCover = Utils.castView(_view, R.id.iv_user_cover, "field 'mIvUserCover'", CircleImageView.class);
    coverView = _view;
    // DebouncingOnClickListener shares one static enabled flag, so after a click here any other
    // debounced click before the next main-thread pass is dropped.
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text fields and the three gender icons are bound without listeners; only their
    // containing rows take clicks.
    target.mTvUserNick = Utils.findRequiredViewAsType(view, R.id.tv_user_nick, "field 'mTvUserNick'", EditText.class);
    target.mTvUserExtra = Utils.findRequiredViewAsType(view, R.id.tv_user_extra, "field 'mTvUserExtra'", EditText.class);
    target.mIvGendarMan = Utils.findRequiredViewAsType(view, R.id.iv_gendar_man, "field 'mIvGendarMan'", ImageView.class);
    _view = Utils.findRequiredView(view, R.id.layout_gender_man, "field 'mLayoutGenderMan' and method 'onViewClicked'");
    target.mLayoutGenderMan = Utils.castView(_view, R.id.layout_gender_man, "field 'mLayoutGenderMan'", LinearLayout.class);
    genderManView = _view;
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvGendarWomen = Utils.findRequiredViewAsType(view, R.id.iv_gendar_women, "field 'mIvGendarWomen'", ImageView.class);
    _view = Utils.findRequiredView(view, R.id.layout_gendar_women, "field 'mLayoutGendarWomen' and method 'onViewClicked'");
    target.mLayoutGendarWomen = Utils.castView(_view, R.id.layout_gendar_women, "field 'mLayoutGendarWomen'", LinearLayout.class);
    genderWomenView = _view;
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvGendarUnknown = Utils.findRequiredViewAsType(view, R.id.iv_gendar_unknown, "field 'mIvGendarUnknown'", ImageView.class);
    _view = Utils.findRequiredView(view, R.id.layout_gendar_unknown, "field 'mLayoutGendarUnknown' and method 'onViewClicked'");
    target.mLayoutGendarUnknown = Utils.castView(_view, R.id.layout_gendar_unknown, "field 'mLayoutGendarUnknown'", LinearLayout.class);
    genderUnknownView = _view;
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    _view = Utils.findRequiredView(view, R.id.tv_logout, "field 'mTvLogout' and method 'onViewClicked'");
    target.mTvLogout = Utils.castView(_view, R.id.tv_logout, "field 'mTvLogout'", TextView.class);
    logoutView = _view;
    _view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    _view = Utils.findRequiredView(view, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(_view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = _view;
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
    // A second unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUserCover = null;
    target.mTvUserNick = null;
    target.mTvUserExtra = null;
    target.mIvGendarMan = null;
    target.mLayoutGenderMan = null;
    target.mIvGendarWomen = null;
    target.mLayoutGendarWomen = null;
    target.mIvGendarUnknown = null;
    target.mLayoutGendarUnknown = null;
    target.mTvLogout = null;
    target.mIvBack = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    coverView.setOnClickListener(null);
    coverView = null;
    genderManView.setOnClickListener(null);
    genderManView = null;
    genderWomenView.setOnClickListener(null);
    genderWomenView = null;
    genderUnknownView.setOnClickListener(null);
    genderUnknownView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Clearing target last is what the null check above relies on.
    this.target = null;
  }
}
