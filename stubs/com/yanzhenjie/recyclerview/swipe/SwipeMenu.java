/* Stand-in for yanzhenjie SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), not served for androidx:
 * the items of one side's swipe menu of one list item. */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mSwipeMenuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mSwipeMenuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mSwipeMenuItems;
    }
}
