/*
 * Callback contract for refresh, load-more and state-change events on a view.
 */
package com.elnelin.ichong.ui.view.xrecyclerview;

import android.view.View;

public interface LoadListener {

    void onRefresh(View view);

    void onLoadMore(View view);

    void onStateChange(View view, boolean state);
}
