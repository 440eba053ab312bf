/*
 * Reads the display width from resources and a view's absolute position on the screen.
 */
package com.mivalio.app.utils;

import android.content.Context;
import android.view.View;

/**
 * 屏幕尺寸与控件在屏幕上的位置
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 控件左上角在屏幕上的坐标 {x, y}
     */
    public static int[] getViewScreenLocation(View view) {
        int[] location = new int[2];
        // Coordinates are absolute on the screen, so they include the status bar. They are only
        // meaningful after the view has been laid out.
        view.getLocationOnScreen(location);
        return location;
    }
}
