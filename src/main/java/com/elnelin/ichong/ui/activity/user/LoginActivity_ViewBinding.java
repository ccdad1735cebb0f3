/*
 * Connects LoginActivity's bound fields and click handler to the inflated layout. The constructor
 * looks up the two inputs by id. For each of the three clickable views it fills the activity
 * field, keeps its own reference, and attaches a debounced listener that passes the clicked view
 * to onViewClicked. unbind reverses this: it clears the activity fields, detaches the listeners
 * and drops the target, so it can run once per binding.
 */
package com.elnelin.ichong.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View getCodeView;

  private View wechatView;

  private View loginView;

  /**
   * Each required lookup throws an exception naming the field if the id is absent or the view has
   * another type, so the layout and the fields must match.
   */
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mEdPhoneNum = Utils.findRequiredViewAsType(source, R.id.ed_phone_num, "field 'mEdPhoneNum'", EditText.class);
    target.mEdPhoneCode = Utils.findRequiredViewAsType(source, R.id.ed_phone_code, "field 'mEdPhoneCode'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'mTvGetCode' and method 'onViewClicked'");
    target.mTvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'mTvGetCode'", TextView.class);
    getCodeView = view;
    // DebouncingOnClickListener drops clicks that arrive in rapid succession instead of passing
    // each one to onViewClicked.
    getCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'mIvWechat' and method 'onViewClicked'");
    target.mIvWechat = Utils.castView(view, R.id.iv_wechat, "field 'mIvWechat'", ImageView.class);
    wechatView = view;
    wechatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mTvLogin' and method 'onViewClicked'");
    target.mTvLogin = Utils.castView(view, R.id.tv_login, "field 'mTvLogin'", TextView.class);
    loginView = view;
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first call set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdPhoneNum = null;
    target.mEdPhoneCode = null;
    target.mTvGetCode = null;
    target.mIvWechat = null;
    target.mTvLogin = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which refer to
    // target.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
