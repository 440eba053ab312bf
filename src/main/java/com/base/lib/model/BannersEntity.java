/*
 * Read-only Serializable banner item with id, title and image. Its link_type and link_type_id are
 * both strings, and FocusHeaderEntity holds a list of these items.
 */
package com.base.lib.model;

import java.io.Serializable;

public class BannersEntity implements Serializable {

    private String id;
    private String title;
    private String img;
    private String link_type;
    private String link_type_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getLink_type() {
        return link_type;
    }

    public String getLink_type_id() {
        return link_type_id;
    }
}
