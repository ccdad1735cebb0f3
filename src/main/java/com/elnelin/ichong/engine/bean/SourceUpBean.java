/*
 * Immutable holder: both values are set once through the constructor, and no setters exist.
 */
package com.elnelin.ichong.engine.bean;

/**
 * One uploaded file: the id later requests reference, and extra, the path the server serves it at.
 */
public class SourceUpBean {

    private String id;

    private String extra;

    public SourceUpBean(String id, String extra) {
        this.id = id;
        this.extra = extra;
    }

    public String getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }
}
