/*
 * Receives the flag that SwitchButton.setProcess sends on each call.
 */
package com.elnelin.ichong.ui.view.switchbutton;

public interface OnStatusChangeListener {
    void onStatusChanged(boolean on);
}
