/*
 * Fills a TaskFragemnt's status layout and list view with views found by id under its root view.
 * On unbind it sets both to null and drops its target.
 */
package com.elnelin.ichong.ui.fragment.taskwithstore;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;
import com.elnelin.ichong.ui.view.statuslayout.StatusLayout;
import com.elnelin.ichong.ui.view.xrecyclerview.XRecyclerView;

public class TaskFragemnt_ViewBinding<T extends com.elnelin.ichong.ui.fragment.taskwithstore.TaskFragemnt> implements Unbinder {
  protected T target;

  public TaskFragemnt_ViewBinding(T target, View source) {
    this.target = target;

    target.mStatuslayout = Utils.findRequiredViewAsType(source, R.id.statuslayout, "field 'mStatuslayout'", StatusLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerview'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a repeated call ends here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatuslayout = null;
    target.mRecyclerview = null;

    this.target = null;
  }
}
