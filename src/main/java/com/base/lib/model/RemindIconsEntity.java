/*
 * Read-only icon entry of id, title and img strings, with no setters, so filled only reflectively.
 */
package com.base.lib.model;

import java.io.Serializable;

public class RemindIconsEntity implements Serializable {

    private String id;
    private String title;
    private String img;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
