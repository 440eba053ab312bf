/*
 * Scrolls a RecyclerView smoothly toward a position, aligning that item to the top when it is
 * already on screen.
 */
package com.base.lib.manager.imagepicker.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表工具
 */
public class Utils {

    /**
     * 平滑滚动，使 position 项停在列表顶部
     */
    public static void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        // With no children there is no visible item to measure from, so only a plain smooth scroll
        // is possible.
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(childCount - 1));
        if (position < firstItem || position > lastItem) {
            // 不在屏幕内：先滚到可见
            recyclerView.smoothScrollToPosition(position);
        } else {
            // 在屏幕内：滚动到该项顶部
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            // Example: visible items 10 to 15 and position 12 give child index 2, and scrolling by
            // that child's top moves it to the list's top edge. This relies on the children being
            // in layout order.
            recyclerView.smoothScrollBy(0, top);
        }
    }
}
