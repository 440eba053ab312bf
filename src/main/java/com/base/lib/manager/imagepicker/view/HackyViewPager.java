/*
 * ViewPager that passes touch handling to the superclass. If the superclass throws
 * IllegalArgumentException, it prints the trace and reports the event as not handled.
 */
package com.base.lib.manager.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 放可缩放图片的 ViewPager：多指缩放时 ViewPager 的触摸处理会抛 IllegalArgumentException，吞掉并当作未处理
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(@NonNull Context context) {
        super(context);
    }

    public HackyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false leaves the touch with the child, so the zoomable image keeps
            // receiving the gesture.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Returning false tells the parent that this view did not consume the event.
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
