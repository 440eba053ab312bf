/*
 * Read-only wrapper holding a last_update string and a list of KeywordBean entries. Each entry is
 * a keyword with a count, a cover and four tag values. Neither class has setters, so fields stay
 * null until reflection fills them. getData returns the stored list itself, not a copy.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class HotSearchKeywordEntity implements Serializable {

    private String last_update;
    private List<KeywordBean> data;

    public String getLast_update() {
        return last_update;
    }

    public List<KeywordBean> getData() {
        return data;
    }

    public static class KeywordBean implements Serializable {

        private String keyword;
        private String times;
        private String cover;
        /**
         * The four *_tag fields are Strings, so each is null when absent rather than false.
         */
        private String hot_tag;
        private String new_tag;
        private String push_tag;
        private String circle_tag;

        public String getKeyword() {
            return keyword;
        }

        public String getTimes() {
            return times;
        }

        public String getCover() {
            return cover;
        }

        public String getHot_tag() {
            return hot_tag;
        }

        public String getNew_tag() {
            return new_tag;
        }

        public String getPush_tag() {
            return push_tag;
        }

        public String getCircle_tag() {
            return circle_tag;
        }
    }
}
