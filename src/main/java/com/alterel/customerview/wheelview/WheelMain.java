/*
 * Drives a DatePicker and a 24-hour TimePicker found in a given view. initDateTimePicker seeds
 * both pickers from a text field and attaches change listeners. Each change formats the combined
 * value with the pattern that showDate and showToMins select, and writes it into the TextView set
 * through setCurr_tv. Set the flags before initDateTimePicker, because parsing uses the same
 * pattern.
 */
package com.alterel.customerview.wheelview;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.icyt.android.R;

import com.alterel.common.util.DateFunc;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间滚轮(wheel_view_layout 中的 DatePicker 与 TimePicker)：
 * 每次滚动把选中的值写入当前编辑框，格式 yyyy-MM-dd HH:mm，只显示日期时 yyyy-MM-dd，只显示时间时 HH:mm
 */
public class WheelMain {
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView curr_tv;
	/**
	 * These two flags control both picker visibility and the pattern getFormat returns.
	 */
	private boolean showDate = true;
	private boolean showToMins = true;

	public WheelMain(View view) {
		datePicker = (DatePicker) view.findViewById(R.id.wheel_date);
		timePicker = (TimePicker) view.findViewById(R.id.wheel_time);
		// 24-hour mode matches the HH pattern used for formatting.
		timePicker.setIs24HourView(true);
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
		datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
	}

	public void setShowToMins(boolean showToMins) {
		this.showToMins = showToMins;
		timePicker.setVisibility(showToMins ? View.VISIBLE : View.GONE);
	}

	/** 以编辑框中的值(无法解析时为当前时间)初始化滚轮 */
	public void initDateTimePicker(TextView editText) {
		String text = editText.getText().toString();
		// Text that does not match the current pattern leaves both pickers at the current moment.
		Date d = DateFunc.strToDate(text, getFormat());
		Calendar c = Calendar.getInstance();
		if (d != null) {
			Calendar parsed = Calendar.getInstance();
			parsed.setTime(d);
			// Only the fields the pattern carries are copied from the parsed value, so in
			// time-only mode today's date is kept.
			if (showDate)
				c.set(parsed.get(Calendar.YEAR), parsed.get(Calendar.MONTH), parsed.get(Calendar.DAY_OF_MONTH));
			if (showToMins) {
				c.set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY));
				c.set(Calendar.MINUTE, parsed.get(Calendar.MINUTE));
			}
		}
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						writeTime();
					}
				});
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				writeTime();
			}
		});
	}

	public void setCurr_tv(TextView curr_tv) {
		this.curr_tv = curr_tv;
	}

	public String getTime() {
		Calendar c = Calendar.getInstance();
		// Seconds and milliseconds keep their current values, and none of the patterns includes
		// them.
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		return DateFunc.dateToStr(c.getTime(), getFormat());
	}

	private String getFormat() {
		// A hidden date gives the time-only pattern even when showToMins is false.
		if (!showDate)
			return "HH:mm";
		return showToMins ? "yyyy-MM-dd HH:mm" : DateFunc.DATE_FORMAT;
	}

	private void writeTime() {
		// With no target view set, changes are not written anywhere.
		if (curr_tv != null)
			curr_tv.setText(getTime());
	}
}
