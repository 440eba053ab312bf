/*
 * Makes a row whose menu, the last child when there is more than one, sits just past the right
 * edge and is revealed by scrolling the layout left. A horizontal drag beyond the touch slop
 * switches into sliding. This is caught in onInterceptTouchEvent when a child took the touch, or
 * in onTouchEvent otherwise. While sliding, scrollX follows the finger between 0 and the menu
 * width, and on release it snaps fully open or shut. mDownX, mDownY and mStartScroll are set on
 * DOWN and read by both handlers.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * 左滑出菜单的条目：第一个子 View 是内容，最后一个子 View 是菜单（放在内容右侧，左滑露出）。
 * resetStatus() 收起菜单。
 */
public class EasySwipeMenuLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mStartScroll;
    /**
     * This is true from the moment a horizontal drag is recognised until UP or CANCEL.
     */
    private boolean mSliding;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 收起菜单 */
    public void resetStatus() {
        scrollTo(0, 0);
    }

    private View getMenuView() {
        // With only one child there is no menu, so getMenuWidth returns 0 and sliding never
        // starts.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenuView();
        if (menu != null && menu.getVisibility() != GONE) {
            // 菜单放在内容右侧
            int width = right - left;
            int menuTop = getPaddingTop();
            // The menu is placed from x = width, outside the visible area, so it only appears once
            // scrollX is positive. This replaces the position the FrameLayout pass gave it.
            menu.layout(width, menuTop, width + menu.getMeasuredWidth(), menuTop + menu.getMeasuredHeight());
        }
    }

    /** 吃掉了 DOWN，列表收不到点击：轻点时转给所在的 AdapterView */
    private void clickItem() {
        View item = this;
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            item = (View) parent;
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(item);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
            }
        }
    }

    private int getMenuWidth() {
        View menu = getMenuView();
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartScroll = getScrollX();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only clearly horizontal moves count. With a slop of 16 px, dx -20 and dy 5
                // starts a slide, while dx -20 and dy 25 leaves the gesture alone.
                if (getMenuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mSliding = true;
                    // This stops an enclosing scrolling list from taking the rest of the gesture
                    // once sliding starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSliding) {
            int action = ev.getActionMasked();
            float moveX = Math.abs(ev.getX() - mDownX);
            if (action == MotionEvent.ACTION_MOVE && getMenuWidth() > 0
                    && moveX > mTouchSlop && moveX > Math.abs(ev.getY() - mDownY)) {
                mSliding = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                boolean handled = super.onTouchEvent(ev);
                // A short tap that no child or listener handled is passed on to the enclosing list
                // as an item click.
                if (action == MotionEvent.ACTION_UP && !handled && moveX <= mTouchSlop) {
                    clickItem();
                }
                // Claiming DOWN whenever a menu exists keeps MOVE and UP arriving here when no
                // child took the touch. Without it, a slide could not start from an empty area of
                // the row.
                return action == MotionEvent.ACTION_DOWN ? handled || getMenuWidth() > 0 : handled;
            }
        }
        int menuWidth = getMenuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the scroll at DOWN, so an open row can be dragged
                // too. With a 200 px menu open at 200, moving the finger 50 px right gives 150.
                int scroll = (int) (mStartScroll - (ev.getX() - mDownX));
                scrollTo(Math.max(0, Math.min(menuWidth, scroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The row snaps at half the menu width. With a 200 px menu, a release at 150 opens
                // it to 200, while a release at 100 or less closes it to 0.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                mSliding = false;
                break;
            default:
                break;
        }
        return true;
    }
}
