/*
 * Gson model with the user under data. A missing notification_count reads as 0, which is the same
 * as none unread.
 */
package com.elnelin.ichong.engine.bean.user.net;

/**
 * The signed-in user; notification_count is the number of unread notifications.
 */
public class UserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String nick;
        private String avatar;
        private int gender;
        private int notification_count;

        public String getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getNotification_count() {
            return notification_count;
        }
    }
}
