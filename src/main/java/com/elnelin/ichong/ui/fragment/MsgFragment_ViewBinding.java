/*
 * Binds MsgFragment's recycler view, status-bar spacer and status layout by id; no clicks are
 * bound here, and unbind nulls the fields and throws if called twice.
 */
package com.elnelin.ichong.ui.fragment;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  public MsgFragment_ViewBinding(T target, View view) {
    this.target = target;

    target.mXrecyclerview = Utils.findRequiredViewAsType(view, R.id.xrecyclerview, "field 'mXrecyclerview'", XRecyclerView.class);
    // mView is a plain View, so only its presence is checked, not its type.
    target.mView = Utils.findRequiredView(view, R.id.view, "field 'mView'");
    target.mStatuslayout = Utils.findRequiredViewAsType(view, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXrecyclerview = null;
    target.mView = null;
    target.mStatuslayout = null;

    this.target = null;
  }
}
