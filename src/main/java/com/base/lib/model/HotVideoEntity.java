/*
 * Read-only wrapper that pairs a last_update string with a list of VideoBean entries, each
 * describing one video and the user who posted it. Both classes are Serializable and have no
 * setters, so their values come only from reflection. getData returns the list field itself.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class HotVideoEntity implements Serializable {

    private String last_update;
    private List<VideoBean> data;

    public String getLast_update() {
        return last_update;
    }

    public List<VideoBean> getData() {
        return data;
    }

    public static class VideoBean implements Serializable {

        private String id;
        private String desc;
        private String video;
        /**
         * This count is kept as a String, so callers that do arithmetic on it must parse it and
         * handle null.
         */
        private String browse_num;
        private String user_id;
        private String user_name;
        private String user_avatar;
        private String uuid;

        public String getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getVideo() {
            return video;
        }

        public String getBrowse_num() {
            return browse_num;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUuid() {
            return uuid;
        }
    }
}
