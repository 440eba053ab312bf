/*
 * Serializable record for one media item: a file path, a duration as a long and a select index.
 * Each has a plain getter and a setter that stores the value unchanged, and the duration's unit is
 * whatever the caller stores.
 */
package com.base.lib.manager.imagepicker.data;

import java.io.Serializable;

public class MediaFile implements Serializable {

    private String path;
    private long duration;
    private int selectIndex;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
