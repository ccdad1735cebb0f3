/*
 * Adds the ViewStub binding for CallHelpActivity after the base binding has bound all inherited
 * views and click listeners.
 */
package com.elnelin.ichong.ui.activity.feed;

import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.elnelin.ichong.R;

public class CallHelpActivity_ViewBinding<T extends CallHelpActivity> extends BaseSendActivity_ViewBinding<T> {
  public CallHelpActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.vsSuccess = Utils.findRequiredViewAsType(source, R.id.vs_success, "field 'vsSuccess'", ViewStub.class);
  }
}
