/*
 * Helpers for date and time strings in the form yyyy-MM-dd HH:mm:ss, or with slashes where a
 * method checks for them. They format the current time, convert to epoch millis, measure an
 * elapsed mm:ss duration, and test whether today or the current clock time falls in a range.
 */
package com.brirolor.global.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * Shared by getDurationTime and the no-argument getCurrentTime; the other methods build their
     * own formatter on each call.
     */
    private static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getDurationTime(String startTime, String now){
        // Returned unchanged when either input is empty, both are identical, or a string fails to
        // parse.
        String duration = "00:00";
        if(TextUtils.isEmpty(startTime) || TextUtils.isEmpty(now)){
            return duration;
        }

        if(startTime.equals(now)){
            return duration;
        }

        try {
            Date startDate = mFormat.parse(startTime);
            Date nowDate = mFormat.parse(now);

            long diff = nowDate.getTime() - startDate.getTime();
            // Minutes are not wrapped at an hour: start 12:00:00 and now 13:15:07 give diff
            // 4507000 ms, so min 75 and sec 7, shown as "75:07".
            int min = (int) (diff / (60 * 1000) );
            int sec = (int) (diff / 1000 % 60);

            if(min < 10){
                duration = "0" + min + ":";
            }else{
                duration = min + ":";
            }

            if(sec < 10){
                duration += "0" + sec;
            }else{
                duration += sec;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return duration;
    }

    public static long getDelayDifference(long startTime, long delay){
        // Remaining wait for a delay begun at startTime: started 300 ms ago with delay 1000 gives
        // 700; once elapsed time reaches the delay the result is 0.
        long diff = System.currentTimeMillis() - startTime;
        if(diff < delay){
            return delay - diff;
        }
        return 0;
    }

    /**
     * @return 当前时间，如2016-10-10 12:10:24
     */
    public static String getCurrentTime() {
        Date date = new Date();
        return mFormat.format(date);
    }

    public static String getCurrentTime(String pattern){
        Date date = new Date();
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * @return 把String转换成long
     */
    public static long strToLong(String s) {
        String patten = "yyyy-MM-dd HH:mm:ss";
        // Any slash switches to the slash pattern; an unparseable string returns 0 instead of
        // throwing.
        if (s.indexOf("/") != -1) {
            patten = "yyyy/MM/dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(patten);
        Date date = null;
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date == null) {
            return 0L;
        }
        return date.getTime();
    }

    /**
     * @return 判断是否是当天时间
     */
    public static boolean isToday(String last) {
        String current = null;
        // Today's date is formatted with the same separator as last, which must start with it,
        // e.g. "2016/10/10 08:00" matches only on that day; a string with neither separator
        // returns false.
        if (last.indexOf("-") != -1) {
            current = getCurrentTime("yyyy-MM-dd");
        }
        if (last.indexOf("/") != -1) {
            current = getCurrentTime("yyyy/MM/dd");
        }
        return current != null && last.startsWith(current);
    }

    public static boolean isCurTimeIn(String startStr, String endStr) {
        if (startStr.equals(endStr)) {
            return false;
        }

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Times are compared as minutes since midnight; both strings need HH at index 0-1 and mm
        // at index 3-4, as in "08:30".
        int now = 60 * hour + minute;

        int beginh = Integer.valueOf(startStr.substring(0, 2));
        int beginm = Integer.valueOf(startStr.substring(3, 5));
        int begin = beginh * 60 + beginm;

        int endh = Integer.valueOf(endStr.substring(0, 2));
        int endm = Integer.valueOf(endStr.substring(3, 5));
        int end = endh * 60 + endm;

        if (begin < end) {
            if (now >= begin && now < end) {
                return true;
            } else {
                return false;
            }
        } else {
            // Start after end means the window crosses midnight: 22:00-06:00 gives begin 1320 and
            // end 360, so 23:30 (1410) and 05:59 (359) match and 12:00 (720) does not.
            if (now >= begin || now < end) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isTodayIn(String begin,String end){
        try {
            // Both bounds are parsed with the pattern chosen from begin's separator, so each
            // parses to midnight of its day.
            SimpleDateFormat sdf = new SimpleDateFormat(begin.contains("/") ? "yyyy/MM/dd" : "yyyy-MM-dd");
            Date dbegin = sdf.parse(begin);
            Date dend = sdf.parse(end);
            Date dnow = new Date();
            // Comparing formatted dates makes both ends inclusive by day; without it, an end of
            // today, being midnight, would not be after now.
            if (sdf.format(dbegin).equals(sdf.format(dnow)) || sdf.format(dend).equals(sdf.format(dnow))) {
                return true;
            } else {
                if (dbegin.before(dnow) && dend.after(dnow)) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
