/*
 * Read-only record of a liked post: post and user ids, a uuid, a resource_type, an image list or a
 * video, a like count and two status strings.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MyLikeEntity implements Serializable {

    private String posts_id;
    private String user_id;
    private String uuid;
    private String resource_type;
    private List<String> imgs;
    private String video;
    /**
     * like_num is text, so counting with it needs parsing that tolerates null.
     */
    private String like_num;
    private String flag;
    private String status;

    public String getPosts_id() {
        return posts_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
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

    public String getLike_num() {
        return like_num;
    }

    public String getFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }
}
