/*
 * Callback with one method that a status view calls to have its owner load again.
 */
package com.elnelin.ichong.ui.view.statuslayout;

/**
 * Called when the user taps a StatusLayout that shows an error, empty or message status.
 */
public interface StatusLayoutListener {

    void onReload();
}
