/* Stand-in for NCalendar (com.necer), not served: a calendar view keeping the selected day; it draws the month of
 * that day with its painter, a tap selects a day, a horizontal swipe goes to the next/previous month, and each
 * selection (and the initial one, today, once shown) is told to the listener. */
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.necer.entity.CalendarDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class BaseCalendar extends View {

    private static final int ROWS = 6;

    private final Calendar mSelected = Calendar.getInstance();
    private final float mRowHeight;
    private final RectF mCell = new RectF();
    private final CalendarPainter mCalendarPainter;
    private OnCalendarChangedListener mOnCalendarChangedListener;
    private boolean mInitialToldOnce;
    private float mDownX;
    private float mDownY;

    public BaseCalendar(Context context) {
        this(context, null);
    }

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        mCalendarPainter = new InnerPainter(this);
        startOfDay(mSelected);
    }

    public CalendarPainter getCalendarPainter() {
        return mCalendarPainter;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        mOnCalendarChangedListener = listener;
        if (isAttachedToWindow()) {
            mInitialToldOnce = true;
            notifyChanged();
        }
    }

    /** Selects the day given as yyyy-MM-dd. */
    public void jumpDate(String formatDate) {
        try {
            // SimpleDateFormat is lenient, so an out-of-range date such as 2020-13-01 rolls over
            // to January 2021 here, where NCalendar's Joda parsing rejects it.
            mSelected.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(formatDate));
        } catch (ParseException e) {
            throw new IllegalArgumentException("jumpDate needs yyyy-MM-dd, got " + formatDate, e);
        }
        startOfDay(mSelected);
        invalidate();
        notifyChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mInitialToldOnce) {
            mInitialToldOnce = true;
            notifyChanged();
        }
    }

    private void notifyChanged() {
        if (mOnCalendarChangedListener != null) {
            mOnCalendarChangedListener.onCalendarChange(this, mSelected.get(Calendar.YEAR),
                    mSelected.get(Calendar.MONTH) + 1, toDate(mSelected));
        }
    }

    private static CalendarDate toDate(Calendar calendar) {
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The first cell of the grid: the Sunday on or before the 1st of the shown month. */
    private Calendar firstCell() {
        Calendar first = (Calendar) mSelected.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return first;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (mRowHeight * ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        Calendar today = Calendar.getInstance();
        Calendar day = firstCell();
        for (int i = 0; i < ROWS * 7; i++) {
            int row = i / 7;
            int column = i % 7;
            mCell.set(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight);
            boolean inMonth = day.get(Calendar.MONTH) == mSelected.get(Calendar.MONTH);
            boolean selected = sameDay(day, mSelected);
            mCalendarPainter.onDrawDay(canvas, mCell, toDate(day), inMonth, selected, sameDay(day, today));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                // A swipe counts only when it moves more than a quarter of the width and more
                // sideways than up or down. The month then changes at once on release, without the
                // paged sliding of NCalendar's ViewPager-based calendar.
                if (Math.abs(dx) > getWidth() / 4f && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    // swipe left = next month, swipe right = previous month, keeping the day number where it exists
                    mSelected.add(Calendar.MONTH, dx < 0 ? 1 : -1);
                } else if (getWidth() > 0 && getHeight() > 0) {
                    int column = Math.min(6, Math.max(0, (int) (event.getX() / (getWidth() / 7f))));
                    int row = Math.min(ROWS - 1, Math.max(0, (int) (event.getY() / (getHeight() / (float) ROWS))));
                    Calendar day = firstCell();
                    day.add(Calendar.DAY_OF_MONTH, row * 7 + column);
                    mSelected.setTime(day.getTime());
                } else {
                    return true;
                }
                invalidate();
                notifyChanged();
                return true;
            default:
                return true;
        }
    }
}
