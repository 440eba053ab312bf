/*
 * Read-only Serializable video post record: its id, description, address and video string, plus
 * the posting user's id, name, avatar and uuid.
 */
package com.base.lib.model;

import java.io.Serializable;

public class CityVideoEntity implements Serializable {

    private String id;
    private String desc;
    private String address;
    private String video;
    /**
     * User data is flattened onto the record rather than held in a nested bean.
     */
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

    public String getAddress() {
        return address;
    }

    public String getVideo() {
        return video;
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
