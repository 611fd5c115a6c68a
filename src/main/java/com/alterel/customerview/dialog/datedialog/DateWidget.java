/*
 * Supplies today's date as text by delegating to DateFunc.getNowString.
 */
package com.alterel.customerview.dialog.datedialog;

import com.alterel.common.util.DateFunc;

/**
 * 日期控件的当前日期(yyyy-MM-dd)
 */
public class DateWidget {

	public static String getCurrentDate() {
		return DateFunc.getNowString();
	}
}
