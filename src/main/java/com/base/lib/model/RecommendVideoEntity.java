/*
 * Read-only video item pairing video and desc with the posting user's user_id, uuid, user_name and
 * user_avatar; without setters its fields are filled only reflectively, and any field never set
 * stays null.
 */
package com.base.lib.model;

import java.io.Serializable;

public class RecommendVideoEntity implements Serializable {

    private String id;
    private String user_id;
    private String uuid;
    private String user_name;
    private String user_avatar;
    private String desc;
    private String video;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getDesc() {
        return desc;
    }

    public String getVideo() {
        return video;
    }
}
