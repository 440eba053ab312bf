/*
 * Groups BrowseHistoryEntity items under one data string, both set once by the constructor.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一天的浏览记录：日期与当天看过的内容
 */
public class RecordEntity implements Serializable {

    private String data;
    private List<BrowseHistoryEntity> list;

    public RecordEntity(String data, List<BrowseHistoryEntity> list) {
        this.data = data;
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getList.
        this.list = list;
    }

    public String getData() {
        return data;
    }

    public List<BrowseHistoryEntity> getList() {
        return list;
    }
}
