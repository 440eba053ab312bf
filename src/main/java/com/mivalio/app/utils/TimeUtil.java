/*
 * Converts between second-based timestamps and formatted strings, and builds relative labels for
 * lists and comments. Inputs are in seconds, but all internal arithmetic is in milliseconds
 * through toMillis and multiplying by 1000. Parsing and formatting use a new SimpleDateFormat in
 * the default locale and time zone on every call. Unparseable time text falls back to "0", to the
 * original text, or to timestamp 0 rather than throwing.
 */
package com.mivalio.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：时间戳（秒）与时间字符串互转，以及“刚刚/N分钟前”等展示
 */
public class TimeUtil {

    /**
     * Fixed millisecond lengths; DAY is always 24 hours, so day counts ignore daylight-saving
     * shifts.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * getTime(String, int) 的格式
     */
    private static final String[] FORMATS = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss"};

    /**
     * 按格式解析时间字符串
     *
     * @return 秒级时间戳字符串，解析失败返回 "0"
     */
    public static String getTime(String time, String format) {
        try {
            // A new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe. parse ignores trailing text, so a full date-time string read with the
            // date-only pattern keeps just the day.
            Date date = new SimpleDateFormat(format, Locale.getDefault()).parse(time);
            // Milliseconds are divided by 1000 with truncation, so fractions of a second are
            // dropped.
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }

    /**
     * 按格式序号解析时间字符串：0 yyyy-MM-dd，1 yyyy-MM-dd HH:mm，2 yyyy-MM-dd HH:mm:ss
     *
     * @return 秒级时间戳字符串
     */
    public static String getTime(String time, int type) {
        // type must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException instead of
        // returning "0".
        return getTime(time, FORMATS[type]);
    }

    /**
     * 秒级时间戳按格式输出
     */
    public static String timeToStr(long seconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * 秒级时间戳（字符串）按格式输出，不是数字时原样返回
     */
    public static String timeToStr(String seconds, String format) {
        // Null or blank input gives an empty string, while non-numeric text such as "abc" is
        // returned unchanged.
        if (seconds == null || seconds.trim().isEmpty()) {
            return "";
        }
        try {
            return timeToStr(Long.parseLong(seconds.trim()), format);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * 当前时间按格式输出
     */
    public static String timeToStr(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 列表里的发布时间：刚刚、N分钟前、N小时前、N天前（30 天内），今年的 MM-dd，更早的 yyyy-MM-dd
     *
     * @param seconds 秒级时间戳字符串
     */
    public static String getStandardDate(String seconds) {
        long millis = toMillis(seconds);
        long diff = System.currentTimeMillis() - millis;
        // A future timestamp makes diff negative, so it skips the relative labels and falls
        // through to the date format.
        if (diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            // Integer division floors: a diff of 119 s gives "1分钟前", and 3 h 59 min gives "3小时前".
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            if (diff < DAY) {
                return diff / HOUR + "小时前";
            }
            // Relative labels stop before 30 full days. From day 30 on the date is shown, without
            // the year if it falls in the current year.
            if (diff < 30 * DAY) {
                return diff / DAY + "天前";
            }
        }
        return isThisYear(millis) ? format("MM-dd", millis) : format("yyyy-MM-dd", millis);
    }

    /**
     * 评论时间：刚刚、N分钟前、N小时前（今天），昨天 HH:mm，今年的 MM-dd HH:mm，更早的 yyyy-MM-dd
     *
     * @param seconds 秒级时间戳字符串
     */
    public static String getStandardDate2(String seconds) {
        long millis = toMillis(seconds);
        long diff = System.currentTimeMillis() - millis;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        // Relative labels here are limited to the same calendar day. So 11 pm yesterday, seen at 1
        // am today, shows "昨天 23:00" rather than "2小时前".
        if (diff >= 0 && isSameDay(now, then)) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            // Reached only on the same day and at least an hour ago, so the number ranges from 1
            // to 23.
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls back across month and year boundaries, so on the first of a month
        // this matches the last day of the previous month.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, then)) {
            return "昨天 " + format("HH:mm", millis);
        }
        // Older times drop the clock time only when they fall in an earlier year.
        return isThisYear(millis) ? format("MM-dd HH:mm", millis) : format("yyyy-MM-dd", millis);
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getNetTime() {
        return System.currentTimeMillis();
    }

    /**
     * 两个时间（毫秒）相差的 天(type 0) / 除去天的小时(1) / 除去小时的分钟(2) / 除去分钟的秒(3)
     */
    public static long getDistanceTime(int type, long time1, long time2) {
        // abs makes the order of the two arguments irrelevant.
        long diff = Math.abs(time2 - time1);
        // Each smaller unit subtracts the larger ones. For 90,061,000 ms the day, hour, minute and
        // second parts are each 1.
        long day = diff / DAY;
        long hour = diff / HOUR - day * 24;
        long min = diff / MINUTE - day * 24 * 60 - hour * 60;
        long sec = diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
        // Any type other than 0, 1 or 2 returns the seconds part.
        switch (type) {
            case 0:
                return day;
            case 1:
                return hour;
            case 2:
                return min;
            default:
                return sec;
        }
    }

    private static long toMillis(String seconds) {
        try {
            // Null or non-numeric input yields 0, the epoch, which the relative labels then show
            // as a full yyyy-MM-dd date.
            return Long.parseLong(seconds.trim()) * 1000;
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static String format(String format, long millis) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    private static boolean isThisYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both years are read in the default time zone, like every format call in this class.
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // The year must match as well; otherwise the same day of the year in different years would
        // count as equal.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
