/*
 * Gson model of an upload answer. Both values sit under data, so read getData().getId() and
 * getData().getPath(), and check data for null first.
 */
package com.elnelin.ichong.engine.bean.feed;

/**
 * Answer to an upload: the file's id and the URL it is served at.
 */
public class MeidaUp {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String path;

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }
    }
}
