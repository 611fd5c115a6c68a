/*
 * Shows a DatePicker above a confirm button in a plain dialog. The start text is parsed with
 * DateFunc.DATE_FORMAT. Pressing the button formats the picked day with the same format, passes it
 * to the registered callback, and then dismisses the dialog.
 */
package com.alterel.customerview.dialog.datedialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.alterel.common.util.DateFunc;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框：从给定日期(yyyy-MM-dd，空则今天)开始，确定后回调选中的日期
 */
public class DateWidgetDialog extends Dialog {

	public interface onSelectDateable {
		void onSelectDate(Dialog dialog, String date);
	}

	private DatePicker datePicker;
	private onSelectDateable selectDateable;

	public DateWidgetDialog(Context context, String date) {
		this(context, date, false);
	}

	/**
	 * @param limitToday 为true时不能选今天(网络时间)以后的日期
	 */
	public DateWidgetDialog(Context context, String date, boolean limitToday) {
		super(context);
		setTitle("选择日期");
		Date d = DateFunc.strToDate(date, DateFunc.DATE_FORMAT);
		Calendar c = Calendar.getInstance();
		// Empty or unparseable text leaves the calendar at the current moment, so the picker opens
		// on today.
		if (d != null)
			c.setTime(d);
		datePicker = new DatePicker(context);
		// Calendar months are 0-based like DatePicker's, so the month passes through unchanged.
		datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
		if (limitToday) {
			// The cap is the later of network time and the start date, so a start date already
			// beyond network time stays selectable.
			datePicker.setMaxDate(Math.max(NetworkTimeTask.getNetworkTime().getTime(), c.getTimeInMillis()));
		}
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectDateable != null) {
					// Only the date fields are set; the time of day keeps the current clock value,
					// which the date-only format leaves out.
					Calendar set = Calendar.getInstance();
					set.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
					selectDateable.onSelectDate(DateWidgetDialog.this, DateFunc.dateToStr(set.getTime(), DateFunc.DATE_FORMAT));
				}
				// The dialog dismisses even when no callback is registered.
				dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(ok);
		setContentView(layout);
	}

	public void setSelectDateable(onSelectDateable selectDateable) {
		this.selectDateable = selectDateable;
	}
}
