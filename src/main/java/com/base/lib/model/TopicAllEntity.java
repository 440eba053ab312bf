/*
 * Topic entry with id, name and browse_num; id and name also have setters so an instance can be
 * built in code, while browse_num is only read.
 */
package com.base.lib.model;

import java.io.Serializable;

public class TopicAllEntity implements Serializable {

    private String id;
    private String name;
    private String browse_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrowse_num() {
        return browse_num;
    }
}
