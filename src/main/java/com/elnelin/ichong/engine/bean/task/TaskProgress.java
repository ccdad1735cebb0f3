/*
 * Two counts: for example, total 5 with complete 3 leaves 2 tasks to do today.
 */
package com.elnelin.ichong.engine.bean.task;

/**
 * Today's tasks: how many there are and how many are done.
 */
public class TaskProgress {

    private int total;
    private int complete;

    public int getTotal() {
        return total;
    }

    public int getComplete() {
        return complete;
    }
}
