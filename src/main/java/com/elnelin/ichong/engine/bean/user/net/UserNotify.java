/*
 * Gson model of the notification list with two levels of nesting. Each DataBeanX entry has the
 * time and a DataBean payload holding the text, icon, link, the trigger's nick and avatar, and a
 * TargetBean that maps only type_name.
 */
package com.elnelin.ichong.engine.bean.user.net;

import java.util.List;

/**
 * The user's notifications, newest first. trigger is who acted; target, when set, is what the
 * link opens.
 */
public class UserNotify {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {
        private String created_at;
        /**
         * The payload, also under a key named data, inside an entry of the outer data list.
         */
        private DataBean data;

        public String getCreated_at() {
            return created_at;
        }

        public DataBean getData() {
            return data;
        }
    }

    public static class DataBean {
        private String content;
        private String icon;
        private String link;
        private TriggerBean trigger;
        /**
         * May be null, so check it before reading type_name.
         */
        private TargetBean target;

        public String getContent() {
            return content;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public TriggerBean getTrigger() {
            return trigger;
        }

        public TargetBean getTarget() {
            return target;
        }
    }

    public static class TriggerBean {
        private String nick;
        private String avatar;

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class TargetBean {
        private String type_name;

        public String getType_name() {
            return type_name;
        }
    }
}
