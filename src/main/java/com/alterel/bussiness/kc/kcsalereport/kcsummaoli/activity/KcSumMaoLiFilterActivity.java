/*
 * Collects the criteria for the gross profit summary and returns them to the caller. onCreate
 * builds a date-range spinner, whose selection fills the start and end fields through
 * DateSelectUtil. It also builds a grouping spinner, whose selection sets arbType to "hp", "kh" or
 * "month". Picker state is seeded from the date fields or from today, and the base class's
 * setDateView is applied to both fields. Two DatePicker listeners store a picked date and rewrite
 * the matching field. filter packs the two names, both dates and arbType into an Intent with
 * result 0x64 and finishes.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsummaoli.activity;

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

public class KcSumMaoLiFilterActivity extends BaseActivity {

	private Spinner timeSpinner;

	private EditText hpName;

	private EditText wldwName;

	private TextView startDate;

	private TextView endDate;
	
	private Spinner arbTypeSpinner;

	/**
	 * Picker state for the start and end dates. updateDisplay1 and updateDisplay2 print the month
	 * as the stored value plus 1, matching the zero-based months of Calendar and DatePicker.
	 */
	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private int mYear2;
	private int mMonth2;
	private int mDay2;

	/**
	 * The grouping code sent back to the caller. Only the arbType spinner listener sets it, so it
	 * stays null until that listener has run.
	 */
	private String arbType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsalereport_summaolifilter);
		hpName = (EditText) findViewById(R.id.hpName);
		wldwName = (EditText) findViewById(R.id.wldwName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		/** 类型 **/
		arbTypeSpinner = (Spinner) findViewById(R.id.arbTypeSpinner);
		
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// This list is final so the anonymous listener below can read it. Each map's index equals
		// its spinner position, which is how the listener turns a position into a value.
		final List<Map<String, String>> arbTypeMaps = new ArrayList<Map<String, String>>();
		
		Map<String, String> arbItem0 = new HashMap<String, String>();
		Map<String, String> arbItem1 = new HashMap<String, String>();
		Map<String, String> arbItem2 = new HashMap<String, String>();
		
		arbItem0.put("text1", "按货品统计");
		arbItem0.put("value", "hp");
		arbItem1.put("text1", "按客户统计");
		arbItem1.put("value", "kh");
		arbItem2.put("text1", "按月份统计");
		arbItem2.put("value", "month");
		arbTypeMaps.add(arbItem0);
		arbTypeMaps.add(arbItem1);
		arbTypeMaps.add(arbItem2);
		
		Map<String, String> item0 = new HashMap<String, String>();// 标题
		// Position 0 is this "date" title entry; selecting it clears both date fields instead of
		// computing a range.
		item0.put("text1", "日期");
		item0.put("value", "0");
		items.add(item0);
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("text1", "今日");
		item1.put("value", "1");
		items.add(item1);
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("text1", "昨日");
		item2.put("value", "2");
		items.add(item2);
		Map<String, String> item4 = new HashMap<String, String>();
		item4.put("text1", "本周");
		item4.put("value", "3");
		items.add(item4);
		Map<String, String> item5 = new HashMap<String, String>();
		item5.put("text1", "本月");
		item5.put("value", "4");
		items.add(item5);
		Map<String, String> item8 = new HashMap<String, String>();
		item8.put("text1", "上月");
		// The listener passes the spinner position, not this "value" string, to
		// DateSelectUtil.selected. Inserting or reordering entries therefore changes which range
		// each label produces.
		item8.put("value", "7");
		items.add(item8);
		Map<String, String> item6 = new HashMap<String, String>();
		item6.put("text1", "本季");
		item6.put("value", "5");
		items.add(item6);
		Map<String, String> item7 = new HashMap<String, String>();
		item7.put("text1", "本年");
		item7.put("value", "6");
		items.add(item7);

		// The "text1" key of each map is shown in android.R.id.text1 of the stock spinner layouts.
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, items,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter);

		timeSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						if (position == 0) {
							startDate.setText("");
							endDate.setText("");
						} else {
							// selected(position) returns an array whose element 0 becomes the
							// start date and element 1 the end date.
							startDate.setText(DateSelectUtil
									.selected(position)[0]);
							endDate.setText(DateSelectUtil
									.selected(position)[1]);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		SimpleAdapter adapterArbType = new SimpleAdapter(Acitivity_This, arbTypeMaps,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });
		adapterArbType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arbTypeSpinner.setAdapter(adapterArbType);

		arbTypeSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// The position indexes arbTypeMaps directly, so position 1 gives "kh" and
						// position 2 gives "month".
						arbType = arbTypeMaps.get(position).get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		
		// The fields are read right after the spinners are set up. Empty text falls back to
		// today's year, zero-based month and day from Calendar. Non-empty text is split on "-"
		// into year, month and day in that order; fewer than three parts, or a part that is not a
		// plain integer, throws.
		String date1 = startDate.getText().toString();
		String date2 = endDate.getText().toString();
		Calendar c = Calendar.getInstance();
		if (!Validation.isEmpty(date1)) {
			String[] dates = date1.split("-");
			mYear1 = Integer.parseInt(dates[0]);
			mMonth1 = Integer.parseInt(dates[1]);
			mDay1 = Integer.parseInt(dates[2]);
		} else {
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}
		if (!Validation.isEmpty(date2)) {
			String[] dates = date2.split("-");
			mYear2 = Integer.parseInt(dates[0]);
			mMonth2 = Integer.parseInt(dates[1]);
			mDay2 = Integer.parseInt(dates[2]);
		} else {
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}
		// setDateView comes from BaseActivity and is applied to both fields, after the picker
		// state has been seeded.
		setDateView(startDate);
		setDateView(endDate);
	}

	// 更新日期显示
	private void updateDisplay1() {
		// 在TextView上显示日期
		StringBuilder sb = new StringBuilder().append(mYear1).append("-")
				.append(mMonth1 + 1).append("-").append(mDay1).append(" ");
		// Prints year-month-day with a trailing space, adding 1 to the stored month, so a picked
		// month index of 2 is shown as 3.
		startDate.setText(sb);
	}

	/**
	 * Stores the picked values as given, with the month still zero-based, then rewrites the start
	 * field.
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

	// 更新日期显示
	private void updateDisplay2() {
		// 在TextView上显示日期
		StringBuilder sb = new StringBuilder().append(mYear2).append("-")
				.append(mMonth2 + 1).append("-").append(mDay2).append(" ");
		endDate.setText(sb);
	}

	/**
	 * Same as mDateSetListener1, but for the end date and updateDisplay2.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();
		}
	};
	
	public void filter(View view) {
		// The Intent has no target; it only carries the results back to the calling activity,
		// which reads each extra as a String.
		Intent intent = new Intent();
		intent.putExtra("hpName",hpName.getText().toString());
		intent.putExtra("wldwName",wldwName.getText().toString());

		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		// This is null if the grouping spinner's listener has not run yet.
		intent.putExtra("arbType", arbType);
		// 0x64 must match the check in KcSumMaoLiActivity.onActivityResult. Finishing right away
		// delivers the result to that activity.
		setResult(0x64,intent);
		this.finish();
	}
}
