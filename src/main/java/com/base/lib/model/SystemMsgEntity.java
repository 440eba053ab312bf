/*
 * Read-only message entry with id, content, unread_num and updated_at, plus an optional ext.data
 * chain leading to a circle_id.
 */
package com.base.lib.model;

import java.io.Serializable;

public class SystemMsgEntity implements Serializable {

    private String id;
    private String content;
    private int unread_num;
    private String updated_at;
    /**
     * ext and its data may each be null, so reach circle_id with a null check at both levels.
     */
    private ExtBean ext;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getUnread_num() {
        return unread_num;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public ExtBean getExt() {
        return ext;
    }

    public static class ExtBean implements Serializable {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String circle_id;

            public String getCircle_id() {
                return circle_id;
            }
        }
    }
}
