/*
 * An image view that clips its drawing to a rounded rectangle with a fixed 4dp corner radius.
 */
package com.base.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆角图片：绘制时按 4dp 圆角裁剪
 */
public class RoundAngleImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 4f;

    private final Path mClipPath = new Path();
    private final RectF mRectF = new RectF();
    private final float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is converted to pixels, for example 12px at density 3.
        mRadius = RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so resizing needs no extra
        // handling; it covers the whole view, padding included.
        mRectF.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        // Saving and then restoring limits the clip to the image drawing done by super.onDraw.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
