package com.base.lib.manager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * 描述：PopupWindowManager
 */
public class PopupWindowManager {

    /**
     * PopupWindowManager
     */
    private static PopupWindowManager mPopupWindowManager;

    /**
     * getInstance
     *
     * @return PopupWindowManager
     */
    public static PopupWindowManager getInstance() {
        if (mPopupWindowManager == null) {
            synchronized (PopupWindowManager.class) {
                if (mPopupWindowManager == null) {
                    mPopupWindowManager = new PopupWindowManager();
                }
            }
        }
        return mPopupWindowManager;
    }

    /**
     * getPopupWindow
     * <p>
     * 宽高为WRAP_CONTENT
     *
     * @param context           context
     * @param layoutResID       layoutResID
     * @param initPopupWindow   InitPopupWindow
     * @return PopupWindow
     */
    public PopupWindow getPopupWindow(Context context, @LayoutRes int layoutResID, InitPopupWindow initPopupWindow) {
        // Passing 0 for both sides makes the window WRAP_CONTENT in both directions.
        return getPopupWindow(context, layoutResID, 0, 0, initPopupWindow);
    }

    /**
     * getPopupWindow
     * <p>
     * 宽高为 0 时 为 WRAP_CONTENT
     *
     * @param context           context
     * @param layoutResID       layoutResID
     * @param width             width
     * @param height            height
     * @param initPopupWindow   InitPopupWindow
     * @return PopupWindow
     */
    public PopupWindow getPopupWindow(Context context, @LayoutRes int layoutResID, final int width, final int height, InitPopupWindow initPopupWindow) {
        // With a null root, the layout params of the layout's root view are not applied, so the
        // window size comes only from width and height.
        View view = LayoutInflater.from(context).inflate(layoutResID, null, false);
        // initView runs on the detached view before the window exists, and initPopupWindow must
        // not be null.
        initPopupWindow.initView(view);
        return getPopupWindow(view, width, height);
    }

    /**
     * getPopupWindow
     * <p>
     * 宽高为WRAP_CONTENT
     *
     * @param view view
     * @return PopupWindow
     */
    public PopupWindow getPopupWindow(View view) {
        return getPopupWindow(view, 0, 0);
    }

    /**
     * getPopupWindow
     * <p>
     * 宽高为 0 时 为 WRAP_CONTENT
     *
     * @param view      view
     * @param width     width
     * @param height    height
     * @return PopupWindow
     */
    public PopupWindow getPopupWindow(View view, final int width, final int height) {
        final PopupWindow popupWindow;
        // A 0 turns only that side into WRAP_CONTENT, so (300, 0) gives a window 300 px wide and
        // WRAP_CONTENT high. Other values, including MATCH_PARENT, are passed through unchanged.
        if (width == 0 || height == 0) {
            popupWindow = new PopupWindow(view,
                    width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                    height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        } else {
            popupWindow = new PopupWindow(view, width, height);
        }
        // Being focusable also lets the window take key events, so the back key dismisses it.
        popupWindow.setFocusable(true);// 触摸PopupWindow外面时PopupWindow消失
        popupWindow.setOutsideTouchable(true);
        // 设置背景，使外部点击生效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every call returns a new window, and the caller shows and dismisses it.
        return popupWindow;
    }

    /**
     * 描述：InitPopupWindow
     */
    public interface InitPopupWindow {

        /**
         * 初始化View
         *
         * @param view View
         */
        void initView(View view);

    }

}
