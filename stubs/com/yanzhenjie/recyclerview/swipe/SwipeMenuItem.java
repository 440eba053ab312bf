/* Stand-in for yanzhenjie SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe), not served for androidx:
 * one button of a swipe menu (text, colours, size in pixels or a ViewGroup.LayoutParams constant). */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * Carries no image, text size or weight, which the library's menu item also lets a caller set.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private int mBackgroundColor = Color.TRANSPARENT;
    private String mText;
    private int mTextColor = Color.BLACK;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        mBackgroundColor = color;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }

    Context getContext() {
        return mContext;
    }

    int getBackgroundColor() {
        return mBackgroundColor;
    }

    String getText() {
        return mText;
    }

    int getTextColor() {
        return mTextColor;
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }
}
