/*
 * Mutable pair of an image path and a selected flag; select starts false and path starts null
 * until the setters run.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ImageSelect implements Serializable {

    private String path;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
