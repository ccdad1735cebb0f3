/*
 * Profile kept on the device, made of plain fields with a setter for each, so any field can be
 * changed after creation. Unlike the response models, it is not wrapped in a data key and holds
 * identity and counts side by side in one flat object.
 */
package com.elnelin.ichong.engine.bean.user.custom;

/**
 * The signed-in user's profile and counts as kept on the device.
 */
public class UserinfoConfig {

    private String id;
    private String name;
    private String cover;
    /**
     * Same int type as UserInfo's gender, so the value can be copied across as is.
     */
    private int gender;
    private int notify;
    private int view_count;
    private int share_count;
    private int commend_count;
    private int send_feed_count;
    private int up_count;
    /**
     * Same int type as UserSummary's score, so a fresh summary can overwrite it directly.
     */
    private int score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setView_count(int view_count) {
        this.view_count = view_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getCommend_count() {
        return commend_count;
    }

    public void setCommend_count(int commend_count) {
        this.commend_count = commend_count;
    }

    public int getSend_feed_count() {
        return send_feed_count;
    }

    public void setSend_feed_count(int send_feed_count) {
        this.send_feed_count = send_feed_count;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
