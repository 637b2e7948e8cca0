/*
 * Formats, parses and compares date and time strings using shared SimpleDateFormat instances,
 * mostly in the yyyy-MM-dd HH:mm:ss and HH:mm patterns. Parse failures are caught inside each
 * method and turned into null, false, an empty string or a zero value instead of being thrown.
 */
package com.cymenia.cloudparking.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	public static final  String DEF_HHMM          = "00:00";
	public static final  String DEF_HHMMdd        = " 00:00:00";
	/**
	 * This is 30 days in milliseconds, 2,592,000,000, and year below is 365 days. The L on 1000
	 * makes the final multiplication long.
	 */
	public static final  Long   month             = 60 * 60 * 24 * 30 * 1000L;         //月
	private static final String TAG               = "DateUtil";
	public static final  Long   year              = 60 * 60 * 24 * 365 * 1000L;        //年
	//格式化 日期
	public static        DateFormat mFormat4All   = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static        DateFormat mFormat4CHN   = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
	public static        DateFormat mFormat4AllPoint   = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	public static        DateFormat mFormat4yMd   = new SimpleDateFormat("yyyy-MM-dd");
	public static        DateFormat mFormat4yMd1   = new SimpleDateFormat("yyyy.MM.dd");
	public static        DateFormat mFormatHm     = new SimpleDateFormat("HH:mm");
	/**
	 * The digits in this pattern are literal text, so any date formats as its day followed by
	 * 00:00:00.
	 */
	public static        DateFormat mFormat4DayStart = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

	public static Date getDate4All(String data) {

		try {
			return mFormat4All.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 毫秒 --> 转化为一定格式日期
	 */
	public static String getFormatDate(String str, DateFormat mformat) {

		try {
			// str is epoch milliseconds. A null or non-numeric string gives an empty result
			// instead of an exception.
			Date data4All = new Date(new Long(str));
			return mformat.format(data4All);
		} catch (Exception e) {
			return "";
		}
	}

	public static Date getDate4yMd(String data) {

		try {
			return mFormat4yMd.parse(data);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getTime(Date data) {

		return mFormatHm.format(data);
	}

	/**
	 * @return 2017-08-16 08:35:49 时间格式
	 */
	public static String getCurDateTime() {

		Date data = new Date();
		return mFormat4All.format(data);
	}

	/**
	 * @return 2017-08-16 时间格式
	 */
	public static String getCurDate() {

		Date data = new Date();
		return mFormat4yMd.format(data);
	}

	/**
	 * @return 08:35 时间格式
	 */
	public static String getCurTime() {

		Date data = new Date();
		return mFormatHm.format(data);
	}

	/**
	 * 获取2时间段的间隔
	 */
	public static String getDuration(String startDate, String endDate) {

		try {
			Log.d(TAG, startDate + " / " + endDate);

			Date sDate = mFormat4All.parse(startDate);
			Date eDate = mFormat4All.parse(endDate);
			long diff = eDate.getTime() - sDate.getTime();
			Log.d(TAG, "diff " + diff);
			// An end before the start gives 00:00, the same result as a parse failure.
			if (diff < 0) {
				return "00:00";
			}
			// Computes whole hours, then the leftover minutes. For example, 08:00:00 to 10:05:00
			// is 7,500,000 ms, giving 2 hours and 125 - 120 = 5 minutes, so 02:05. Hours above 99
			// keep all their digits.
			String hours = String.valueOf(diff / (60 * 60 * 1000));
			String minute = String.valueOf(diff / (60 * 1000) - Integer.parseInt(hours) * 60);
			Log.d(TAG, hours + " / " + minute);
			hours = hours.length() < 2 ? "0" + hours : hours;
			minute = minute.length() < 2 ? "0" + minute : minute;
			return hours + ":" + minute;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return DEF_HHMM;
	}

	/**
	 * 获取两时间段之间的天数
	 */
	public static String getDayDuration(String startDate, String endDate) {

		try {
			Log.d(TAG, startDate + " / " + endDate);

			Date sDate = mFormat4All.parse(startDate);
			Date eDate = mFormat4All.parse(endDate);
			long diff = eDate.getTime() - sDate.getTime();
			Log.d(TAG, "diff " + diff);
			if (diff < 0) {
				return "0";
			}
			// Counts started days: the same instant gives 1, and exactly 24 hours gives 2.
			return String.valueOf(diff / (60 * 60 * 1000 * 24) + 1);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 获取当天凌晨0点的时间
	 */
	public static String getTodayStart() {

		Calendar calendar = new GregorianCalendar();
		// Milliseconds are left unchanged, but the output pattern prints only the date with a
		// fixed 00:00:00.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Date date = (Date) calendar.getTime().clone();
		return mFormat4DayStart.format(date);
	}

	/**
	 * 检查时间是否有效
	 * HH:mm
	 */
	public static boolean isValidTime(String timeStr) {

		try {
			if (!TextUtils.isEmpty(timeStr)) {
				// parse accepts a valid leading part, and the format is lenient by default, so
				// out-of-range fields roll over instead of failing.
				mFormatHm.parse(timeStr);
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 检查时间是否有效
	 */
	public static boolean isValidDateTime(String timeStr) {

		try {
			if (!TextUtils.isEmpty(timeStr)) {
				mFormat4All.parse(timeStr);
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断日期startDate是否小于endDate
	 *
	 * @param startDate yyyy-MM-dd HH:mm:ss
	 * @param endDate   yyyy-MM-dd HH:mm:ss
	 */
	public static boolean isSmallerDate(String startDate, String endDate) {

		Date start, end;

		try {
			start = mFormat4All.parse(startDate);
			end = mFormat4All.parse(endDate);
			// Equal instants and unparseable input both give false.
			if (start.getTime() < end.getTime()) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断时间startTime是否小于endTime
	 *
	 * @param startTime HH:mm
	 * @param endTime   HH:mm
	 */
	public static boolean isSmallerTime(String startTime, String endTime) {

		Date start, end;

		try {
			start = mFormatHm.parse(startTime);
			end = mFormatHm.parse(endTime);
			// Both times parse onto the same day, so 23:00 is not smaller than 01:00.
			if (start.getTime() < end.getTime()) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
}
