/* Stand-in for NCalendar (com.necer), not served: the default day painter; days in the tab (point) list get a dot. */
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.calendar.BaseCalendar;
import com.necer.entity.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InnerPainter implements CalendarPainter {

    private final BaseCalendar mCalendar;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Date> mTabDateList = new ArrayList<>();
    private final Set<String> mTabDays = new HashSet<>();

    public InnerPainter(BaseCalendar calendar) {
        mCalendar = calendar;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(0xFFFF7E5F);
        mSelectPaint.setColor(0xFF3286A2);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(3);
    }

    /** Days that get a dot under their number. */
    public void setTabDateList(List<Date> dateList) {
        mTabDateList.clear();
        mTabDays.clear();
        if (dateList != null) {
            mTabDateList.addAll(dateList);
            Calendar calendar = Calendar.getInstance();
            for (Date date : dateList) {
                calendar.setTime(date);
                mTabDays.add(key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
        mCalendar.invalidate();
    }

    public List<Date> getTabDateList() {
        return mTabDateList;
    }

    public boolean isTabDay(CalendarDate date) {
        return mTabDays.contains(key(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()));
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }

    @Override
    public void onDrawDay(Canvas canvas, RectF rect, CalendarDate date, boolean inMonth, boolean selected, boolean today) {
        float textSize = Math.min(rect.width(), rect.height()) * 0.38f;
        mTextPaint.setTextSize(textSize);
        // The colours are fixed here, whereas NCalendar's InnerPainter takes them from the
        // calendar's XML attributes.
        mTextPaint.setColor(!inMonth ? 0xFFC8C8C8 : today ? 0xFF3286A2 : 0xFF333333);
        float cx = rect.centerX();
        float cy = rect.centerY();
        if (selected) {
            canvas.drawCircle(cx, cy, Math.min(rect.width(), rect.height()) * 0.4f, mSelectPaint);
        }
        canvas.drawText(String.valueOf(date.getDayOfMonth()), cx, cy + textSize / 3, mTextPaint);
        if (isTabDay(date)) {
            canvas.drawCircle(cx, cy + textSize * 0.85f, textSize * 0.12f, mPointPaint);
        }
    }
}
