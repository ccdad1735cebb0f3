/*
 * Fills a ScoreStoreFragment's web view, image view and error layout with views found by id under
 * its root view. On unbind it sets those fields to null and drops its own target reference.
 */
package com.elnelin.ichong.ui.fragment.taskwithstore;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class ScoreStoreFragment_ViewBinding<T extends com.elnelin.ichong.ui.fragment.taskwithstore.ScoreStoreFragment> implements Unbinder {
  protected T target;

  public ScoreStoreFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.mywebview, "field 'webView'", WebView.class);
    target.mImageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageview'", ImageView.class);
    target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.mImageview = null;
    target.mLayoutError = null;

    this.target = null;
  }
}
