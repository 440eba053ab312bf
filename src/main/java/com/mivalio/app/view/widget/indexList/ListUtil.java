/*
 * Sorts a list of DataBean entries by item_en with PinyinComparator, then rebuilds the same list
 * in place. Before each run of entries that share a first character it inserts a new header
 * DataBean holding only that character. The first real entry of each run is flagged with
 * setFirst(true). getFirstCharacter supplies the character used for both grouping and headers.
 */
package com.mivalio.app.view.widget.indexList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首字母索引 列表 数据处理
 *
 */
public class ListUtil {
    public static void sortList(List<DataBean> data_list) {
        List<DataBean> listData = new ArrayList<DataBean>();
        // 对列表进行排序
        Collections.sort(data_list, new PinyinComparator());
        // An empty list returns here unchanged, because the code below needs data_list.get(0).
        if (data_list.isEmpty()) {
            return;
        }
        DataBean header = new DataBean(getFirstCharacter(data_list.get(0).getItem_en()), "", 0);
        String first_character = getFirstCharacter(data_list.get(0).getItem_en());
        // 第一条数据的首字符放第一个位置，便于做比较
        listData.add(header);
        DataBean data = data_list.get(0);
        data.setFirst(true);
        listData.add(data);
        // 将所有列表中第一次出现的首字符选出，并将首字符作为普通一条数据
        for (int i = 1; i < data_list.size(); i++) {
            // Sorting keeps equal first characters adjacent, so comparing each entry with the
            // previous run's character finds every group. For example, "Ann", "Bea", "Bob" become
            // A, Ann, B, Bea, Bob.
            if (getFirstCharacter(data_list.get(i).getItem_en()).compareTo(first_character) != 0) {
                first_character = getFirstCharacter(data_list.get(i).getItem_en());
                DataBean item_list = new DataBean(first_character, "", 0);
                listData.add(item_list);
                // 标记该首字符第一次出现的数据
                data_list.get(i).setFirst(true);
            }
            listData.add(data_list.get(i));
        }
        // The caller's list object is refilled rather than replaced, so any reference the caller
        // holds sees the grouped result.
        data_list.clear();
        for (DataBean data_b : listData) {
            data_list.add(data_b);
        }
    }

    public static String getFirstCharacter(String item_en) {
      // Throws for an empty string, and a null item_en throws as well.
      return item_en.substring(0, 1);
    }
}
