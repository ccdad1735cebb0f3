package com.elnelin.ichong.engine.bean.task;

/**
 * Answer to a completed task; only its status is checked.
 */
public class TaskComplete {

}
