/*
 * Read-only Serializable collected item with type_id, resource_type, an image list, a video
 * string, and the owning user's id and uuid.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class CollectEntity implements Serializable {

    private String type_id;
    /**
     * A plain string; nothing here ties its value to whether imgs or video is filled.
     */
    private String resource_type;
    private List<String> imgs;
    private String video;
    private String user_id;
    private String uuid;

    public String getType_id() {
        return type_id;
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

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }
}
