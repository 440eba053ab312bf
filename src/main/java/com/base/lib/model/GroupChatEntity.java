/*
 * Read-only pair of a group name and its tc_group_id, filled only through reflection because it
 * has no setters.
 */
package com.base.lib.model;

import java.io.Serializable;

public class GroupChatEntity implements Serializable {

    private String name;
    private String tc_group_id;

    public String getName() {
        return name;
    }

    public String getTc_group_id() {
        return tc_group_id;
    }
}
