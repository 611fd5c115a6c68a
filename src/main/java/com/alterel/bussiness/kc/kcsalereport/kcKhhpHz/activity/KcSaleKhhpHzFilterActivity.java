/*
 * Collects a customer name, a product name and a date range, then hands them back to the calling
 * list screen. The range can come from a preset period in the spinner, which fills both date
 * fields, or from two date pickers. Each picker listener keeps its own year, month and day fields
 * and rewrites its date text. filter() packs the four text values into an Intent with result code
 * 100 and closes the screen.
 */
package com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcSaleKhhpHzFilterActivity extends BaseActivity {

	private EditText wldwName;
	private EditText hpName;
	private TextView startDate;
	private TextView endDate;

	private Spinner timeSpinner;

	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_kcsalereport_kckhhphzfilter);

		wldwName = (EditText) findViewById(R.id.wldwName);
		hpName = (EditText) findViewById(R.id.hpName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);

		// Each entry has the label under "text1", which SimpleAdapter binds to android.R.id.text1,
		// plus a "value" string. The entries run in list order: date placeholder, today,
		// yesterday, this week, this month, last month, this quarter, this year. The values do not
		// follow that order: "7" comes before "5" and "6".
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("text1", "日期");
		map.put("value", "0");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "今日");
		map.put("value", "1");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "昨日");
		map.put("value", "2");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "本周");
		map.put("value", "3");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "本月");
		map.put("value", "4");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "上月");
		map.put("value", "7");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "本季");
		map.put("value", "5");
		data.add(map);

		map = new HashMap<String, String>();
		map.put("text1", "本年");
		map.put("value", "6");
		data.add(map);

		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, data,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter);

		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);

				// Position 0 is the placeholder and clears both dates, so no range is sent. Any
				// other position goes to DateSelectUtil.selected, and element 0 of its result
				// becomes the start and element 1 the end. The "value" strings are not read here.
				if (position == 0) {
					startDate.setText("");
					endDate.setText("");
				} else {
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);

				}

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// The date text is read now to seed the picker fields. Non-empty text must be year, month
		// and day separated by dashes, and each part is parsed with Integer.parseInt, which throws
		// NumberFormatException on anything else.
		String date1 = startDate.getText().toString();
		String date2 = endDate.getText().toString();

		final Calendar c = Calendar.getInstance();

		if (!Validation.isEmpty(date1)) {
			String[] strs = date1.split("-");
			mYear1 = Integer.parseInt(strs[0]);
			mMonth1 = Integer.parseInt(strs[1]);
			mDay1 = Integer.parseInt(strs[2]);
		} else {
			// Empty text falls back to today from Calendar, whose MONTH is 0-based like the
			// picker's monthOfYear.
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);

		}

		if (!Validation.isEmpty(date2)) {
			String[] strs = date2.split("-");
			mYear2 = Integer.parseInt(strs[0]);
			mMonth2 = Integer.parseInt(strs[1]);
			mDay2 = Integer.parseInt(strs[2]);

		} else {
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}

		setDateView(startDate);
		setDateView(endDate);

	}

	/**
	 * Stores the picked start date. monthOfYear arrives 0-based, so January is 0.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;

			updateDisplay1();
		}
	};

	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;

			updateDisplay2();
		}
	};

	/**
	 * Joins year, month plus one and day with dashes and adds a trailing space. Picking
	 * monthOfYear 0 and day 5 in year Y gives "Y-1-5 ", and filter() returns that text unchanged.
	 */
	private void updateDisplay1() {
		StringBuilder sb = new StringBuilder();

		sb.append(mYear1).append("-").append(mMonth1 + 1).append("-")
				.append(mDay1).append(" ");
		startDate.setText(sb);
	}

	/**
	 * Uses the same format, from the second set of fields, for the end date.
	 */
	private void updateDisplay2() {
		StringBuilder sb = new StringBuilder();

		sb.append(mYear2).append("-").append(mMonth2 + 1).append("-")
				.append(mDay2).append(" ");
		endDate.setText(sb);
	}

	/**
	 * Sends the raw text of all four fields, including empty strings for fields left blank. Result
	 * code 100 is what the list screen checks before it reads them.
	 */
	public void filter(View view) {
		Intent data = new Intent();
		data.putExtra("wldwName", wldwName.getText().toString());
		data.putExtra("hpName", hpName.getText().toString());
		data.putExtra("startDate", startDate.getText().toString());
		data.putExtra("endDate", endDate.getText().toString());
		this.setResult(100, data);
		this.finish();
	}

}
