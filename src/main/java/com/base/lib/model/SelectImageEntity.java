/*
 * Mutable record for one chosen image holding a title, a path, a url and an uploadComplete int,
 * each with a getter and setter so callers can change it in place after creation.
 */
package com.base.lib.model;

import java.io.Serializable;

public class SelectImageEntity implements Serializable {

    private String title;
    private String path;
    private String url;
    /**
     * Starts at 0 until setUploadComplete is called; any other value is chosen by callers.
     */
    private int uploadComplete;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUploadComplete() {
        return uploadComplete;
    }

    public void setUploadComplete(int uploadComplete) {
        this.uploadComplete = uploadComplete;
    }
}
