/* Stand-in for yanzhenjie SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), not served for androidx:
 * what a menu item click hands to the listener: the side, the menu item's position, the list item's adapter
 * position, and a way to close the opened menu. */
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {

    private final SwipeMenuLayout mLayout;
    private final int mDirection;
    private final int mPosition;
    private final int mAdapterPosition;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position, int adapterPosition) {
        mLayout = layout;
        mDirection = direction;
        mPosition = position;
        mAdapterPosition = adapterPosition;
    }

    /** {@link SwipeMenuRecyclerView#LEFT_DIRECTION} or {@link SwipeMenuRecyclerView#RIGHT_DIRECTION}. */
    public int getDirection() {
        return mDirection;
    }

    /** Position of the clicked item in its menu. */
    public int getPosition() {
        return mPosition;
    }

    /** Adapter position of the list item whose menu was clicked. */
    public int getAdapterPosition() {
        return mAdapterPosition;
    }

    public void closeMenu() {
        mLayout.smoothCloseMenu();
    }
}
