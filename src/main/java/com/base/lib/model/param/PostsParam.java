/*
 * Write-only request object for a post: type, desc, an image list or a video, is_privacy, circle
 * and topic lists, address text and optional coordinates. It has only setters, so its fields are
 * read reflectively, for example by a Gson request converter.
 */
package com.base.lib.model.param;

import java.util.ArrayList;
import java.util.List;

public class PostsParam {

    /**
     * Primitive, so it is always present and 0 if never set, unlike the boxed coordinates.
     */
    private int type;
    private String desc;
    private List<String> imgs;
    private String video;
    private int is_privacy;
    private ArrayList<String> circles;
    private ArrayList<String> topics;
    private String address;
    private String address_name;
    /**
     * Boxed Double so unset coordinates stay null, which a default Gson, like the one the request
     * converter uses, leaves out of the JSON instead of sending 0.
     */
    private Double lat;
    private Double lng;

    public void setType(int type) {
        this.type = type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setIs_privacy(int is_privacy) {
        this.is_privacy = is_privacy;
    }

    public void setCircles(ArrayList<String> circles) {
        this.circles = circles;
    }

    public void setTopics(ArrayList<String> topics) {
        this.topics = topics;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
