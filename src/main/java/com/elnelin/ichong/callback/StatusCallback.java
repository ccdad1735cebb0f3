/*
 * Callback with three outcomes: success, a status string, or a failure message.
 */
package com.elnelin.ichong.callback;

/**
 * 简单的回调接口，表示是否进行后续操作
 */
public interface StatusCallback {
    void onSuccess();
    void onStatus(String status);
    void onFailure(String msg);
}
