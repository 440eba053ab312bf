/*
 * Read-only Serializable circle summary with id, name, logo and posts_num, the post count kept as
 * a string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class CircleHotEntity implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String posts_num;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPosts_num() {
        return posts_num;
    }
}
