/*
 * Orders DataBeans by item_en with String.compareTo. An item equal to "@" is forced before its
 * partner and one equal to "#" after it.
 */
package com.mivalio.app.view.widget.indexList;

import java.util.Comparator;

/**
 * 首字母索引 列表 数据处理
 *
 */
public class PinyinComparator implements Comparator<DataBean> {

    public int compare(DataBean o1, DataBean o2) {
        // The "@" check on o1 and the "#" check on o2 come first, so these two cases win before
        // any plain string comparison.
        if (o1.getItem_en().equals("@")
                || o2.getItem_en().equals("#")) {
            return -1;
        } else if (o1.getItem_en().equals("#")
                || o2.getItem_en().equals("@")) {
            return 1;
        } else {
            return o1.getItem_en().compareTo(o2.getItem_en());
        }
    }

}
