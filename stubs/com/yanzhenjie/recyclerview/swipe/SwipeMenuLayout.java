/* Stand-in for yanzhenjie SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), not served for androidx:
 * the row a SwipeMenuRecyclerView puts around each item view: the item view, with its left menu laid out off
 * the left edge and its right menu off the right edge; a horizontal drag scrolls a menu into view.
 * Children: 0 = the item view, 1 = left menu, 2 = right menu (each menu a row of one view per menu item). */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class SwipeMenuLayout extends ViewGroup {

    private final View mContentView;
    private final LinearLayout mLeftMenuView;
    private final LinearLayout mRightMenuView;
    private final OverScroller mScroller;
    private final int mTouchSlop;
    /** One animation frame of a menu opening or closing. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postOnAnimation(this);
            }
        }
    };

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    SwipeMenuLayout(Context context, View contentView) {
        super(context);
        mContentView = contentView;
        mLeftMenuView = new LinearLayout(context);
        mRightMenuView = new LinearLayout(context);
        mLeftMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mRightMenuView.setOrientation(LinearLayout.HORIZONTAL);
        mScroller = new OverScroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(contentView);
        addView(mLeftMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(mRightMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Rebuilds both menus for the list item held by this holder. */
    void bindMenus(SwipeMenu leftMenu, SwipeMenu rightMenu, RecyclerView.ViewHolder holder,
                   SwipeMenuRecyclerView recyclerView) {
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        fillMenu(mLeftMenuView, leftMenu.getMenuItems(), SwipeMenuRecyclerView.LEFT_DIRECTION, holder, recyclerView);
        fillMenu(mRightMenuView, rightMenu.getMenuItems(), SwipeMenuRecyclerView.RIGHT_DIRECTION, holder, recyclerView);
    }

    private void fillMenu(LinearLayout menuView, List<SwipeMenuItem> items, int direction,
                          RecyclerView.ViewHolder holder, SwipeMenuRecyclerView recyclerView) {
        menuView.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView itemView = new TextView(item.getContext());
            itemView.setText(item.getText());
            itemView.setTextColor(item.getTextColor());
            itemView.setBackgroundColor(item.getBackgroundColor());
            itemView.setGravity(Gravity.CENTER);
            final int menuPosition = i;
            itemView.setOnClickListener(v -> {
                SwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                int adapterPosition = holder.getBindingAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    listener.onItemClick(new SwipeMenuBridge(this, direction, menuPosition, adapterPosition));
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
    }

    boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    void smoothOpenMenu(int direction) {
        int target = direction == SwipeMenuRecyclerView.LEFT_DIRECTION
                ? -mLeftMenuView.getMeasuredWidth() : mRightMenuView.getMeasuredWidth();
        smoothScrollTo(target);
    }

    void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        mScroller.forceFinished(true);
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams contentParams = mContentView.getLayoutParams();
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                getChildMeasureSpec(heightMeasureSpec, 0, contentParams.height));
        int height = mContentView.getMeasuredHeight();
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mLeftMenuView.measure(menuWidthSpec, menuHeightSpec);
        mRightMenuView.measure(menuWidthSpec, menuHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        mContentView.layout(0, 0, width, height);
        mLeftMenuView.layout(-mLeftMenuView.getMeasuredWidth(), 0, 0, height);
        mRightMenuView.layout(width, 0, width + mRightMenuView.getMeasuredWidth(), height);
    }

    private int clampScroll(int x) {
        return Math.max(-mLeftMenuView.getMeasuredWidth(), Math.min(mRightMenuView.getMeasuredWidth(), x));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mScroller.forceFinished(true);
                // a touch on the item view of an open row closes the menu
                return isMenuOpen() && ev.getX() < getWidth() - getScrollX() && ev.getX() > -getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - ev.getX())), 0);
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub settles on the scroll offset alone, at half a menu's width;
                // the library also opens or closes a menu on a fast enough fling, which it
                // measures with a velocity tracker.
                if (!mDragging) {
                    smoothCloseMenu();
                } else if (getScrollX() > mRightMenuView.getMeasuredWidth() / 2) {
                    smoothOpenMenu(SwipeMenuRecyclerView.RIGHT_DIRECTION);
                } else if (getScrollX() < -mLeftMenuView.getMeasuredWidth() / 2) {
                    smoothOpenMenu(SwipeMenuRecyclerView.LEFT_DIRECTION);
                } else {
                    smoothCloseMenu();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
