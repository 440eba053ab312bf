/* Stand-in for NCalendar (com.necer), not served: told the year, month (1-based) and day selected. */
package com.necer.listener;

import com.necer.calendar.BaseCalendar;
import com.necer.entity.CalendarDate;

public interface OnCalendarChangedListener {

    void onCalendarChange(BaseCalendar baseCalendar, int year, int month, CalendarDate localDate);
}
