/*
 * Binds the feed fragment's recycler view, refresh icon and status layout by id onto its fields,
 * each as a required typed lookup. No listeners are attached here; FountainsFragment.initViews
 * installs them. unbind nulls the three fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.elnelin.ichong.ui.fragment.mainpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class FountainsFragment_ViewBinding<T extends FountainsFragment> implements Unbinder {
  protected T target;

  public FountainsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.XRecyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
    target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXRecyclerView = null;
    target.mIvRefresh = null;
    target.mStatuslayout = null;

    this.target = null;
  }
}
