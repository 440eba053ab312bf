package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class BrowseHistoryEntity implements Serializable {

    private String resource_type;
    private List<String> imgs;
    private String video;

    public String getResource_type() {
        return resource_type;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }
}
