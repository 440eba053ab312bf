/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeUtil {

    /**
     * A message time for a list: "刚刚", "N分钟前", "HH:mm" today, "昨天 HH:mm", "MM-dd" this year,
     * otherwise "yyyy-MM-dd". timeStr is in seconds (milliseconds are accepted too); "" when unreadable.
     */
    public static String getStandardDate(String timeStr) {
        long seconds;
        try {
            seconds = Long.parseLong(timeStr.trim());
        } catch (Exception e) {
            return "";
        }
        if (seconds <= 0) {
            return "";
        }
        if (seconds > 100000000000L) {
            seconds /= 1000;
        }
        long millis = seconds * 1000;
        long diff = System.currentTimeMillis() - millis;
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff >= 0 && diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(then.getTime());
        if (sameDay(now, then)) {
            return hm;
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) {
            return "昨天 " + hm;
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(then.getTime());
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(then.getTime());
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
