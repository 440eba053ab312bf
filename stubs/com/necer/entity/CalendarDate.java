/* Stand-in for NCalendar (com.necer), not served: the day a calendar hands to its listener
 * (NCalendar hands a Joda LocalDate; the app only turns it into a java.util.Date with toDate()). */
package com.necer.entity;

import java.util.Calendar;
import java.util.Date;

public class CalendarDate {

    private final int mYear;
    private final int mMonth;
    private final int mDay;

    public CalendarDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public int getYear() {
        return mYear;
    }

    /** 1-based month. */
    public int getMonthOfYear() {
        return mMonth;
    }

    public int getDayOfMonth() {
        return mDay;
    }

    /** Midnight (local time) of this day. */
    public Date toDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, mDay);
        return calendar.getTime();
    }
}
