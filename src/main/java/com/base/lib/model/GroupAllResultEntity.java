/*
 * Read-only record of a group's id, name and tc_group_id. It has no setters or constructor, so
 * only reflection can fill its fields.
 */
package com.base.lib.model;

import java.io.Serializable;

public class GroupAllResultEntity implements Serializable {

    private String id;
    private String name;
    private String tc_group_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTc_group_id() {
        return tc_group_id;
    }
}
