/*
 * Read-only record of one circle in a home list, with its own fields and a nested list of
 * HomeCirclePosts entries. Neither class has setters, so both depend on reflection to be filled.
 * The nested class is also Serializable, so the whole object graph can be serialized as long as
 * the list implementation is serializable too.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class HomeCircleListEntity implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String role;
    /**
     * These flags are stored as Strings, so callers compare text instead of testing a boolean, and
     * each is null when absent.
     */
    private String is_recommend;
    private String is_unlike;
    private List<HomeCirclePosts> posts;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getRole() {
        return role;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public String getIs_unlike() {
        return is_unlike;
    }

    public List<HomeCirclePosts> getPosts() {
        return posts;
    }

    public static class HomeCirclePosts implements Serializable {

        private String id;
        private String type;
        private String video;
        private List<String> imgs;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getVideo() {
            return video;
        }

        public List<String> getImgs() {
            return imgs;
        }
    }
}
