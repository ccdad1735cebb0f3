/*
 * Fills the three @BindView fields of a GetHelpFragment from its inflated view, and clears them on
 * unbind so the fragment no longer holds those views.
 */
package com.elnelin.ichong.ui.fragment.mainpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class GetHelpFragment_ViewBinding<T extends GetHelpFragment> implements Unbinder {
  protected T target;

  public GetHelpFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type; the quoted field name
    // goes into that error message.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.XRecyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, and its view code uses them without checks,
    // so none of it may run until it is bound again.
    target.mXRecyclerView = null;
    target.mStatuslayout = null;
    target.mIvRefresh = null;
  }
}
