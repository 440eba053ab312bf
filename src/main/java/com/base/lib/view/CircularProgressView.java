/*
 * Draws a ring track with a progress arc on top, sized to the largest square that fits inside the
 * padding. setProgress clamps and stores the value, then invalidates. onDraw recomputes the square
 * on every draw and draws both arcs with paints set up once in the constructor.
 */
package com.base.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 圆环进度：灰色底环上按进度（0-100）画蓝色弧线
 */
public class CircularProgressView extends View {

    private static final int MAX = 100;

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRectF = new RectF();
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4dp converted to pixels, for example 8px at density 2.
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(strokeWidth);
        mBackPaint.setColor(Color.parseColor("#E5E5E5"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(strokeWidth);
        // Round caps give the ends of the progress arc a rounded shape; the full track ring has no
        // visible ends.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#0078FF"));
    }

    public void setProgress(int progress) {
        // Values outside 0..MAX are clamped, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mProgressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Insetting by half the stroke keeps the stroke inside the view. Example: a 200x100 view
        // with no padding and an 8px stroke gives size 100, left 50, top 0, and a rect of
        // 54,4,146,96.
        mRectF.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        // The sweep starts at the top (-90 degrees) and runs clockwise; a progress of 25 gives 90
        // degrees.
        canvas.drawArc(mRectF, -90, 360f * mProgress / MAX, false, mProgressPaint);
    }
}
