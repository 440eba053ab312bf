/*
 * Dialog that shows a given view in a themed style and sizes its window; the shorter constructors
 * fill in the default sizes and delegate to the full one.
 */
package com.base.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 承载自定义 View 的对话框
 * 未给宽度时宽度铺满，未给高度时高度自适应
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view, int style) {
        this(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, style);
    }

    public CustomDialog(Context context, View view, int width, int style) {
        this(context, view, width, ViewGroup.LayoutParams.WRAP_CONTENT, style);
    }

    public CustomDialog(Context context, View view, int width, int height, int style) {
        super(context, style);
        setContentView(view);
        // The size is written through the window attributes after setContentView; if getWindow()
        // returns null, the theme's size stays.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
