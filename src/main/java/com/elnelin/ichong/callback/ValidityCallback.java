package com.elnelin.ichong.callback;

public interface ValidityCallback {
    /**
     * Reports the check result together with the checked content.
     */
    void isInvalid(boolean isInvalid,String content);
    /**
     * A separate path from a negative check result.
     */
    void onFailure(String msg);
}
