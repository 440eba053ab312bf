/*
 * Draws 27 index labels, A–Z and then #, in equal-height rows down the view, and reports the label
 * under the finger. A touch maps its y position to a row and highlights that row. The listener is
 * called only when the row changes, and lifting or cancelling clears the highlight without any
 * callback.
 */
package com.mivalio.app.view.widget.indexList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：按住或滑过某个字母时回调该字母
 */
public class SlideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchAssortListener mListener;
    private int mTouchIndex = -1;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size uses scaledDensity, so it follows the user's font-size setting as well as
        // the screen density.
        mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchAssortListener(OnTouchAssortListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#3286A2") : Color.parseColor("#666666"));
            // Subtracting the mean of ascent and descent centres the glyphs on the middle of the
            // row instead of resting them on it.
            float baseline = itemHeight * i + itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For a 540 px bar, y = 100 gives 100 / 540 * 27 = 5.0, which is row 5, "F"; a y above or
        // below the view is clamped to A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != mTouchIndex) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onTouchAssortListener(LETTERS[index]);
                    }
                }
                // Returning true for the down event keeps the move and up events coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnTouchAssortListener {
        void onTouchAssortListener(String s);
    }
}
