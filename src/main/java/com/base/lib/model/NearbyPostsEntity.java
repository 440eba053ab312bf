/*
 * Post entry for a nearby feed. Its post and author fields are read-only, but it carries two
 * settable lists, one of NearbyUserEntity and one of PetLostListEntity. These lists let code
 * attach extra content to a post object after its other fields have been filled.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class NearbyPostsEntity implements Serializable {

    private String id;
    private String type;
    private String desc;
    private List<String> imgs;
    private String video;
    private String uuid;
    private String user_id;
    private String user_name;
    private String user_avatar;
    private String like_num;
    private String is_like;
    /**
     * list and lostList are the only fields with setters. Each holds whatever list the caller
     * passes in and is null by default.
     */
    private List<NearbyUserEntity> list;
    private List<PetLostListEntity> lostList;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }

    public String getUuid() {
        return uuid;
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

    public String getLike_num() {
        return like_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public List<NearbyUserEntity> getList() {
        return list;
    }

    public void setList(List<NearbyUserEntity> list) {
        this.list = list;
    }

    public List<PetLostListEntity> getLostList() {
        return lostList;
    }

    public void setLostList(List<PetLostListEntity> lostList) {
        this.lostList = lostList;
    }
}
