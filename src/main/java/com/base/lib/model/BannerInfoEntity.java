/*
 * Read-only Serializable banner detail with a title, content, a url and an integer link_type.
 * BannersEntity keeps its link_type as a string instead.
 */
package com.base.lib.model;

import java.io.Serializable;

public class BannerInfoEntity implements Serializable {

    private String title;
    private int link_type;
    private String content;
    private String url;

    public String getTitle() {
        return title;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
