/*
 * Read-only Serializable browse history item: its own id, the related posts_id, a resource_type
 * string, an image list, a video string and a creation time.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class BrowseHistoryEntity implements Serializable {

    private String id;
    private String posts_id;
    private String resource_type;
    /**
     * May be null, since no list is created by default.
     */
    private List<String> imgs;
    private String video;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getPosts_id() {
        return posts_id;
    }

    public String getResource_type() {
        return resource_type;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }

    public String getCreated_at() {
        return created_at;
    }
}
