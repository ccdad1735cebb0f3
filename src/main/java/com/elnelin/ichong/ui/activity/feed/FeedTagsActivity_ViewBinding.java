/*
 * Looks up the XRecyclerView with id list in the given root and assigns it to
 * FeedTagsActivity.mList; unbind clears that field, and calling unbind a second time throws
 * IllegalStateException.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class FeedTagsActivity_ViewBinding<T extends FeedTagsActivity> implements Unbinder {
  protected T target;

  public FeedTagsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mList = null;

    this.target = null;
  }
}
