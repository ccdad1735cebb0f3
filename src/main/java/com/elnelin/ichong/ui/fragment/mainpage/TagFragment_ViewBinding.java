/*
 * Fills three fields of a TagFragment with views found by id under the given root view, and sets
 * them back to null on unbind. The constructor does the binding. unbind can run only once, because
 * it clears the target and a second call throws.
 */
package com.elnelin.ichong.ui.fragment.mainpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class TagFragment_ViewBinding<T extends com.elnelin.ichong.ui.fragment.mainpage.TagFragment> implements Unbinder {
  protected T target;

  public TagFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and names
    // the field in the message.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.XRecyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
    target.mIvRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'mIvRefresh'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mXRecyclerView = null;
    target.mStatuslayout = null;
    target.mIvRefresh = null;

    this.target = null;
  }
}
