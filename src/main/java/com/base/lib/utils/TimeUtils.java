/*
 * Converts between time strings, millisecond timestamps and second counts, and turns them into
 * display text: countdowns, relative "ago" labels, and a star sign from a birthday. Parsing goes
 * through timeToDate, which getTime, getTimeInterval and timeToConstellation build on. Failures
 * come back as null, 0 or "" rather than as exceptions. Formatting and parsing use the default
 * locale and time zone.
 */
package com.base.lib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * These units are long, so products like 30 * DAY in getStandardDate2 do not overflow int.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * 毫秒时间戳按格式输出
     */
    public static String formTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 按格式解析时间，失败返回 null
     */
    public static Date timeToDate(String pattern, String time) {
        if (StringUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 按格式解析时间为毫秒时间戳，失败返回 0
     */
    public static long getTime(String time, String pattern) {
        Date date = timeToDate(pattern, time);
        // A failed parse yields 0, which callers cannot tell apart from the epoch itself.
        return date == null ? 0 : date.getTime();
    }

    /**
     * 秒级时间戳（字符串）按格式输出；不是数字时原样返回
     */
    public static String timeToStr(String seconds, String pattern) {
        if (StringUtils.isEmpty(seconds)) {
            return "";
        }
        try {
            long time = Long.parseLong(seconds.trim());
            return formTime(pattern, time * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * 距离某时间（yyyy-MM-dd HH:mm:ss）还有多少秒，已过去返回 0
     */
    public static int getTimeInterval(String time) {
        long target = getTime(time, "yyyy-MM-dd HH:mm:ss");
        // An empty or unparsable time gives a target of 0, so the interval is negative and 0 is
        // returned.
        long interval = (target - System.currentTimeMillis()) / 1000;
        return interval > 0 ? (int) interval : 0;
    }

    /**
     * 秒数转 “X天XX时XX分XX秒”（不足一天不显示天）
     */
    public static String getInterval(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int day = seconds / (24 * 3600);
        // Example: 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second, shown as 1天01时01分01秒.
        int hour = seconds % (24 * 3600) / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        String text = String.format(Locale.getDefault(), "%02d时%02d分%02d秒", hour, minute, second);
        return day > 0 ? day + "天" + text : text;
    }

    /**
     * 毫秒时间戳转相对时间：刚刚 / N分钟前 / N小时前 / N天前 / yyyy-MM-dd
     */
    public static String getStandardDate2(long time) {
        // A time in the future gives a negative diff and falls into the first branch. Example: 90
        // minutes ago gives 5400000 / HOUR = 1, so the result is 1小时前.
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return formTime("yyyy-MM-dd", time);
    }

    /**
     * 生日（yyyy-MM-dd）转星座，无法解析返回 ""
     */
    public static String timeToConstellation(String birthday) {
        Date date = timeToDate("yyyy-MM-dd", birthday);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 每月开始日期之前属于上一个星座
        int[] startDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        // names has 13 entries, so December dates on or after the start day map to names[12], the
        // same sign as names[0]. Example: the 25th of January is not below startDay[0] (20), so it
        // gets names[1].
        return day < startDay[month - 1] ? names[month - 1] : names[month];
    }
}
