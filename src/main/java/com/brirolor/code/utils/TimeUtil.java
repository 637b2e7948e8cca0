package com.brirolor.code.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the patterns the method names give. A string that does not parse gives null.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToHH_mm(Date date) {
        return format("HH:mm", date);
    }

    public static String dateToMM(Date date) {
        return format("MM", date);
    }

    public static String dateToyyyy(Date date) {
        return format("yyyy", date);
    }

    public static String dateToyyyy_MM_dd_HH_mm(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static String dateToyyyy_MM_dd_HH_mm_ss(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** The weekday name, e.g. 星期一. */
    public static String dateToWeekEEEE(Date date) {
        return format("EEEE", date);
    }

    /** The weekday name of a date read by stringToyy_MM_dd. */
    public static String dateyy_MM_ddToEEEE(Date date) {
        return dateToWeekEEEE(date);
    }

    public static Date stringToyy_MM_dd(String text) {
        return parse("yy-MM-dd", text);
    }

    public static Date stringToyyyy_MM_dd(String text) {
        return parse("yyyy-MM-dd", text);
    }

    public static Date stringToyyyy_MM_dd_HH_mm(String text) {
        return parse("yyyy-MM-dd HH:mm", text);
    }

    public static Date stringToyyyy_MM_dd_HH_mm_ss(String text) {
        return parse("yyyy-MM-dd HH:mm:ss", text);
    }

    /** Reads a longToDate text. */
    public static Date stringtoDate(String text) {
        return parse("yyyy-MM-dd HH:mm:ss", text);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String longToDate(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(millis));
    }

    public static String longToHHMM(long millis) {
        return format("HH:mm", new Date(millis));
    }

    /** yy-MM-dd */
    public static String longToyyMMdd(long millis) {
        return format("yy-MM-dd", new Date(millis));
    }

    /**
     * "今天" or "昨天" for a date (yyyy-MM-dd or yy-MM-dd) that is today or yesterday, else the date
     * as given.
     */
    public static String formatLastDay(String date) {
        Date day = date != null && date.indexOf('-') == 4 ? stringToyyyy_MM_dd(date) : stringToyy_MM_dd(date);
        if (day == null) {
            return date;
        }
        Calendar c = Calendar.getInstance();
        String today = format("yyyy-MM-dd", c.getTime());
        c.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = format("yyyy-MM-dd", c.getTime());
        String given = format("yyyy-MM-dd", day);
        if (given.equals(today)) {
            return "今天";
        } else if (given.equals(yesterday)) {
            return "昨天";
        }
        return date;
    }

    /** Days in a month (1-12) of a year. */
    public static int getDayCount(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
