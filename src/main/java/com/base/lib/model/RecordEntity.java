package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class RecordEntity implements Serializable {

    private String data;
    private List<BrowseHistoryEntity> list;

    public String getData() {
        return data;
    }

    public List<BrowseHistoryEntity> getList() {
        return list;
    }
}
