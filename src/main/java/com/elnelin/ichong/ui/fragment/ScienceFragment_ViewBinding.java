/*
 * Binds four views of a ScienceFragment layout onto the fragment's fields, and unbind clears them
 * again. The constructor looks each view up by id in the source view. The web view, image and
 * error layout are looked up with their types, and mView as a plain View. unbind nulls those
 * fields and then the target.
 */
package com.elnelin.ichong.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class ScienceFragment_ViewBinding<T extends ScienceFragment> implements Unbinder {
  protected T target;

  public ScienceFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mImageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'mImageview'", ImageView.class);
    target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mView = null;
    target.webView = null;
    target.mImageview = null;
    target.mLayoutError = null;

    this.target = null;
  }
}
