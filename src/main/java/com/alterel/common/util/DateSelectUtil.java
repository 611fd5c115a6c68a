/*
 * Maps a date-dropdown position to a start and end date string, both in yyyy-MM-dd, using
 * DateFunc's period helpers.
 */
package com.alterel.common.util;

/**
 * 日期下拉框的区间：位置 1今日 2昨日 3本周 4本月 5上月 6本季 7本年，其他为今日
 */
public class DateSelectUtil {

	/** @return {开始日期, 结束日期} */
	public static String[] selected(int position) {
		switch (position) {
		case 2:
			return new String[] { DateFunc.getYesterday(), DateFunc.getYesterday() };
		case 3:
			return new String[] { DateFunc.getThisWeekFirstDay(), DateFunc.getThisWeekLastDay() };
		case 4:
			return new String[] { DateFunc.getThisMothFirstDay(), DateFunc.getThisMothLastDay() };
		case 5:
			return new String[] { DateFunc.getLastMothFirstDay(), DateFunc.getLastMothLastDay() };
		case 6:
			return new String[] { DateFunc.getThisQuarterFirstDay(), DateFunc.getThisQuarterLastDay() };
		case 7:
			return new String[] { DateFunc.getThisYearFirstDay(), DateFunc.getThisYearLastDay() };
		// Position 1 and any value not listed, including 0 or negatives, give today for both ends.
		default:
			return new String[] { getNowday(), getNowday() };
		}
	}

	public static String getNowday() {
		return DateFunc.getNowString();
	}
}
