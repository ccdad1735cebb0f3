/*
 * Only invalid is mapped, and a missing key leaves it false, which reads as no sensitive word
 * found.
 */
package com.elnelin.ichong.engine.bean.other;

/**
 * Result of the content check: invalid is true when the text holds a sensitive word.
 */
public class Audit {

    private boolean invalid;

    public boolean isInvalid() {
        return invalid;
    }
}
