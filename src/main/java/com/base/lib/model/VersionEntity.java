package com.base.lib.model;

import java.io.Serializable;

/** Reply of the update check (/crm/ws); the app only shows it as text. */
public class VersionEntity implements Serializable {

    private String version;
    private String content;
    private String url;

    @Override
    public String toString() {
        return "version=" + version + "\n" + (content == null ? "" : content) + (url == null ? "" : "\n" + url);
    }
}
