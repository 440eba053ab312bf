/*
 * Draws a round check box that flips its state on each click: checked shows a red filled disc with
 * a white tick, and unchecked shows a grey ring. A click goes through toggle() to setChecked,
 * which ignores a repeat of the current state, then redraws, and only then tells the listener.
 * onDraw reads the state and sizes every shape from the smaller side of the view.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * 圆形勾选框：点击切换选中，选中时画实心圆和白色对勾，未选中时画灰色圆圈
 */
public class SmoothCheckBox extends View implements Checkable {

    private static final int COLOR_CHECKED = Color.parseColor("#FB4846");
    private static final int COLOR_UNCHECKED = Color.parseColor("#DFDFDF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTickPath = new Path();
    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view installs its own click listener, and a View holds only one, so a later
        // setOnClickListener call from outside replaces it and clicks stop toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // The early return means setting the state it already has triggers no redraw and no
        // listener call.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, mChecked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 22dp square; resolveSize uses the parent's size when the spec is EXACTLY, and
        // caps 22dp at the parent's size when the spec is AT_MOST.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = Math.min(w, h) / 2f;
        // For a 66 px square, the radius is 33 and the stroke is 4.125 px.
        float stroke = radius / 8f;
        if (mChecked) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(COLOR_CHECKED);
            canvas.drawCircle(w / 2f, h / 2f, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setColor(Color.WHITE);
            mTickPath.reset();
            mTickPath.moveTo(w / 2f - radius * 0.45f, h / 2f);
            mTickPath.lineTo(w / 2f - radius * 0.1f, h / 2f + radius * 0.35f);
            mTickPath.lineTo(w / 2f + radius * 0.45f, h / 2f - radius * 0.3f);
            canvas.drawPath(mTickPath, mPaint);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(stroke);
            mPaint.setColor(COLOR_UNCHECKED);
            // The ring is inset by half the stroke, so its outer edge lands exactly on the radius
            // instead of being cut off at the view's edge.
            canvas.drawCircle(w / 2f, h / 2f, radius - stroke / 2f, mPaint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
