/*
 * Zoomable image view that only forwards two constructors to PhotoView, giving the preview pager a
 * concrete type to create, reuse and cast to.
 */
package com.base.lib.manager.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.base.lib.view.image.photoview.PhotoView;

/**
 * 图片预览页的可缩放图片（复用时调用 reset() 还原缩放）
 */
public class PinchImageView extends PhotoView {

    public PinchImageView(Context context) {
        super(context);
    }

    public PinchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
