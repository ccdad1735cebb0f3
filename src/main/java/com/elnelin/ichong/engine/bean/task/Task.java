/*
 * Gson model of one task. progress and total give the share done; for example, 2 of 5 leaves 3
 * steps. award_value is the reward, and complete and available are independent flags read through
 * isComplete and isAvailable.
 */
package com.elnelin.ichong.engine.bean.task;

/**
 * A task. Sign-in days have group_name "签到任务" and a title "01天".."07天"; available marks the
 * one that can be completed now.
 */
public class Task {

    private String id;
    private String name;
    private String desc;
    private String title;
    private String group_name;
    private int progress;
    private int total;
    private int award_value;
    private boolean complete;
    private boolean available;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getGroup_name() {
        return group_name;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public int getAward_value() {
        return award_value;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isAvailable() {
        return available;
    }
}
