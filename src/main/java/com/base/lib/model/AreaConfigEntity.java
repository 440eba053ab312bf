/*
 * Pairs a time string with a flat list of top-level area records from AreasEntity. Both are set
 * and read through plain accessors.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class AreaConfigEntity implements Serializable {

    private String time;
    /**
     * Each element is an AreasEntity.DataBean, so it carries its own nested children lists down to
     * the leaf level.
     */
    private List<AreasEntity.DataBean> areasList;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<AreasEntity.DataBean> getAreasList() {
        return areasList;
    }

    public void setAreasList(List<AreasEntity.DataBean> areasList) {
        this.areasList = areasList;
    }
}
