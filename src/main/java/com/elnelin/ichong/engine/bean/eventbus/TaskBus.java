/*
 * An event class with no fields, so its type is the only information it carries.
 */
package com.elnelin.ichong.engine.bean.eventbus;

public class TaskBus {

    public TaskBus() {
    }

}
