/* Stand-in for NCalendar (com.necer), not served: draws one day cell of a calendar. */
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.necer.entity.CalendarDate;

public interface CalendarPainter {

    /**
     * @param inMonth  the day belongs to the month shown
     * @param selected the day is the selected one
     * @param today    the day is today
     */
    void onDrawDay(Canvas canvas, RectF rect, CalendarDate date, boolean inMonth, boolean selected, boolean today);
}
