/*
 * Static date helpers built on SimpleDateFormat and Calendar, using the device's default time
 * zone. Conversions go through dateToStr and strToDate, which turn null or unparsable input into
 * "" or null instead of throwing. The period helpers start from the current moment and move a
 * Calendar to a week, month, quarter or year boundary, and their string forms format that date as
 * yyyy-MM-dd. Weeks run Monday to Sunday.
 */
package com.alterel.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，日期串格式默认 yyyy-MM-dd，周从星期一开始
 */
public class DateFunc {
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static Date getNow() {
		return new Date();
	}

	/** 当天零点 */
	public static Date getNowDate() {
		// The round trip through the date-only string drops the time, giving midnight today.
		return strToDate(getNowString(), DATE_FORMAT);
	}

	/** 当天 yyyy-MM-dd */
	public static String getNowString() {
		return dateToStr(getNow(), DATE_FORMAT);
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getNowStrDateSs() {
		return dateToStr(getNow(), DATETIME_FORMAT);
	}

	/** 当前时分秒 HH:mm:ss */
	public static String getNowTimeHmsStr() {
		return dateToStr(getNow(), "HH:mm:ss");
	}

	public static String dateToStr(Date date, String format) {
		if (date == null)
			return "";
		// A new formatter is made on each call, since SimpleDateFormat instances are not safe to
		// share between threads.
		return new SimpleDateFormat(format).format(date);
	}

	/** 解析失败返回null */
	public static Date strToDate(String str, String format) {
		if (Validation.isEmpty(str))
			return null;
		try {
			// The default formatter is lenient, so out-of-range fields roll over; for example,
			// "2018-13-01" parses as 2019-01-01.
			return new SimpleDateFormat(format).parse(str.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 日期串转为其他格式，如 2018-01-02 -> 2018.01.02；无法解析时原样返回 */
	public static String strToStr(String str, String format) {
		Date date = strToDate(str, DATE_FORMAT);
		// A null input gives "", and unparsable text is returned unchanged.
		return date == null ? (str == null ? "" : str) : dateToStr(date, format);
	}

	/** 日期串(yyyy-MM-dd[ HH:mm:ss])转为Timestamp */
	public static Timestamp strToTimestamp(String str) {
		// The format is picked by trimmed length: "2018-01-02" (10 chars) uses DATE_FORMAT, while
		// "2018-01-02 08:30:00" uses DATETIME_FORMAT.
		Date date = strToDate(str, str != null && str.trim().length() > 10 ? DATETIME_FORMAT : DATE_FORMAT);
		return date == null ? null : new Timestamp(date.getTime());
	}

	/** 距今天 days 天的日期 */
	public static Date getDateFromNow(int days) {
		Calendar c = Calendar.getInstance();
		// The current time of day is kept and only the day moves; negative values go back in time.
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static String getYesterday() {
		return dateToStr(getDateFromNow(-1), DATE_FORMAT);
	}

	/** 在日期串上加年、月、日后按format输出；日期串为空时从今天算起 */
	public static String GetSysDate(String format, String date, int year, int month, int day) {
		// The same format reads the input and writes the result, and an empty or unparsable date
		// falls back to now.
		Date d = strToDate(date, format);
		Calendar c = Calendar.getInstance();
		if (d != null)
			c.setTime(d);
		c.add(Calendar.YEAR, year);
		c.add(Calendar.MONTH, month);
		// Years, months and days are added in that order, and Calendar clamps month ends; for
		// example, 2018-01-31 plus one month gives 2018-02-28.
		c.add(Calendar.DAY_OF_MONTH, day);
		return dateToStr(c.getTime(), format);
	}

	public static Date getFirstDateOfWeek() {
		Calendar c = Calendar.getInstance();
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// Sunday goes back 6 days, and any other day goes back to Monday; for example, Wednesday
		// (4) adds 2 - 4 = -2.
		c.add(Calendar.DAY_OF_MONTH, dow == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dow);
		return c.getTime();
	}

	public static Date getLastDateOfWeek() {
		Calendar c = Calendar.getInstance();
		c.setTime(getFirstDateOfWeek());
		// Monday plus 6 days is the Sunday of the same week.
		c.add(Calendar.DAY_OF_MONTH, 6);
		return c.getTime();
	}

	public static Date getFirstDayOfMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	public static Date getLastDayOfMonth() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public static Date getFirstDateOfQuarter() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// The day is set to 1 first, so changing the month cannot roll past a shorter month's end.
		// Month indexes are 0-based, so May (4) becomes 4/3*3 = 3, which is April.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
		return c.getTime();
	}

	public static Date getLastDateOFQuarter() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Adding 2 lands on the quarter's last month (May gives June), and that month's real
		// length is then applied.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3 + 2);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}

	public static Date getFirstDateOfYear() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_YEAR, 1);
		return c.getTime();
	}

	public static Date getLastDateOfYear() {
		Calendar c = Calendar.getInstance();
		// The maximum is 365 or 366, depending on the year.
		c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		return c.getTime();
	}

	public static String getThisWeekFirstDay() {
		return dateToStr(getFirstDateOfWeek(), DATE_FORMAT);
	}

	public static String getThisWeekLastDay() {
		return dateToStr(getLastDateOfWeek(), DATE_FORMAT);
	}

	public static String getThisMothFirstDay() {
		return dateToStr(getFirstDayOfMonth(), DATE_FORMAT);
	}

	public static String getThisMothLastDay() {
		return dateToStr(getLastDayOfMonth(), DATE_FORMAT);
	}

	public static String getLastMothFirstDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Setting day 1 first means March 31 becomes February 1 instead of overflowing.
		c.add(Calendar.MONTH, -1);
		return dateToStr(c.getTime(), DATE_FORMAT);
	}

	public static String getLastMothLastDay() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Day 1 of this month minus one day is the last day of last month.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return dateToStr(c.getTime(), DATE_FORMAT);
	}

	public static String getThisQuarterFirstDay() {
		return dateToStr(getFirstDateOfQuarter(), DATE_FORMAT);
	}

	public static String getThisQuarterLastDay() {
		return dateToStr(getLastDateOFQuarter(), DATE_FORMAT);
	}

	public static String getThisYearFirstDay() {
		return dateToStr(getFirstDateOfYear(), DATE_FORMAT);
	}

	public static String getThisYearLastDay() {
		return dateToStr(getLastDateOfYear(), DATE_FORMAT);
	}
}
