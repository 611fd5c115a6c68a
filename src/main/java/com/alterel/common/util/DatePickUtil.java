/*
 * Turns a TextView into a date field. Construction disables focus and registers a click handler
 * that opens a DatePickerDialog and writes the picked day back as yyyy-MM-dd.
 */
package com.alterel.common.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 点击文本框弹出日期选择，选中后以 yyyy-MM-dd 写回；框内已有日期时从该日期开始，否则从给定日期开始
 */
public class DatePickUtil implements View.OnClickListener {
	private Activity activity;
	private TextView dateView;
	private Date date;

	public DatePickUtil(Activity activity, TextView dateView, Date date) {
		this.activity = activity;
		this.dateView = dateView;
		this.date = date;
		// Without focus, a tap goes straight to the click listener and no keyboard opens.
		dateView.setFocusable(false);
		dateView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Date d = DateFunc.strToDate(dateView.getText().toString(), DateFunc.DATE_FORMAT);
		Calendar c = Calendar.getInstance();
		// The dialog starts from the text already in the field, then the date given at
		// construction, then today.
		c.setTime(d != null ? d : (date != null ? date : DateFunc.getNow()));
		new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Calendar set = Calendar.getInstance();
				// Calendar and the dialog both use 0-based months, so month passes through
				// unchanged.
				set.set(year, month, day);
				dateView.setText(DateFunc.dateToStr(set.getTime(), DateFunc.DATE_FORMAT));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
