/*
 * Read-only Serializable record holding a name, a creation time, an integer link_type and a
 * link_type_id string; nothing in the class assigns them.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ArticleModuleBean implements Serializable {

    private String name;
    private String created_at;
    private int link_type;
    private String link_type_id;

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_type_id() {
        return link_type_id;
    }
}
