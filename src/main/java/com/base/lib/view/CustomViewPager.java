/*
 * A ViewPager that ignores touch, so pages change only from code, and that jumps to a page instead
 * of scrolling to it.
 */
package com.base.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 不可手势滑动的 ViewPager：页面只由底部栏/标签切换，切换时不做滑动动画
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both touch methods means the pager never starts a drag and never
        // consumes the event.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Only this one-argument form is forced; setCurrentItem(item, true) still animates.
        super.setCurrentItem(item, false);
    }
}
