package com.elnelin.ichong.callback;

public interface ValidityCallback {
    /**
     * Reports the check result together with its error text.
     */
    void isInvalid(boolean isInvalid,String errorMsg);
    /**
     * A separate path from a negative check result.
     */
    void onFailure(String msg);
}
