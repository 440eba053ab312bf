/* Stand-in for Android-PickerView WheelView (com.contrarywind), not served: a vertical wheel of the adapter's
 * items, dragged with the finger and settling on one item (the current index). */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;

    private WheelAdapter mAdapter;
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mCurrentItem;
    private boolean mCyclic = true;

    /** Finger offset in pixels (positive = finger moved down = earlier items come to the centre). */
    private float mDragOffset;
    private float mLastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size, row spacing and colours are fixed here, while the library's wheel has setters
        // and attributes for text size and colours.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(0xFFD5D5D5);
        mLinePaint.setStrokeWidth(1);
        mItemHeight = textSize * 2.4f;
    }

    public final void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mDragOffset = 0;
        mCurrentItem = clamp(mCurrentItem);
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return mAdapter;
    }

    public final void setCurrentItem(int currentItem) {
        mDragOffset = 0;
        mCurrentItem = clamp(currentItem);
        invalidate();
    }

    public final int getCurrentItem() {
        return mCurrentItem;
    }

    public final void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (mCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
        if (count == 0) {
            return;
        }
        int shift = Math.round(mDragOffset / mItemHeight);
        float rest = mDragOffset - shift * mItemHeight;
        int center = mCurrentItem - shift;
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        for (int i = -half; i <= half; i++) {
            int index = center + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows are drawn flat and evenly spaced, without the library's curved,
            // three-dimensional look.
            float y = centerY + i * mItemHeight + rest;
            boolean selected = Math.abs(y - centerY) < mItemHeight / 2;
            mTextPaint.setColor(selected ? 0xFF2A2A2A : 0xFFA8A8A8);
            Object item = mAdapter.getItem(index);
            canvas.drawText(item == null ? "" : String.valueOf(item), centerX, y + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                if (!mCyclic) {
                    float max = mCurrentItem * mItemHeight;
                    float min = -(count() - 1 - mCurrentItem) * mItemHeight;
                    mDragOffset = Math.max(min, Math.min(max, mDragOffset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release this stub snaps straight to the nearest row and calls the listener at
                // once, whereas the library's wheel keeps scrolling after a fling and settles with
                // an animation before it reports the item.
                int shift = Math.round(mDragOffset / mItemHeight);
                if (shift == 0 && event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(mDragOffset) < mItemHeight / 4) {
                    // a tap above or below the centre row steps to the tapped row
                    shift = -Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                }
                mDragOffset = 0;
                int old = mCurrentItem;
                mCurrentItem = clamp(mCurrentItem - shift);
                invalidate();
                if (mCurrentItem != old && mOnItemSelectedListener != null) {
                    mOnItemSelectedListener.onItemSelected(mCurrentItem);
                }
                return true;
            default:
                return true;
        }
    }
}
