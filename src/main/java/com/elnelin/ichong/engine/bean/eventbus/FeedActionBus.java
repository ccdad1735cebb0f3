/*
 * Immutable event that pairs a post's id with an action code; receivers branch on getType to pick
 * the action.
 */
package com.elnelin.ichong.engine.bean.eventbus;

/**
 * An action on a post: type 1 up, 2 down, 3 share, 4 reload the lists.
 */
public class FeedActionBus {

    private String id;
    private int type;

    public FeedActionBus(String id, int type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
