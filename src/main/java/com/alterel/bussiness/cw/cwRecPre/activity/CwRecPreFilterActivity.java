/*
 * Collects filter criteria for a list: a customer name, plus a start date and an end date. The
 * dates are either filled from a preset period picked in the spinner or set through date pickers.
 * The spinner listener writes both date texts, while the two OnDateSetListener fields keep year,
 * month and day per date and rewrite the matching text through updateDisplay1/2. filter packs the
 * three texts into an Intent, returns it with result code 100 and closes, which is the code
 * CwRecPreListActivity waits for on its filter request.
 */
package com.alterel.bussiness.cw.cwRecPre.activity;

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

public class CwRecPreFilterActivity extends BaseActivity{
	private Spinner timeSpinner;
	private EditText wldwName;
	private TextView startDate,endDate;
	/**
	 * Picker state for each date; when it comes from Calendar or a picker the month is zero-based,
	 * and the display adds 1.
	 */
	private int mYear1,mMonth1,mDay1;
	private int mYear2,mMonth2,mDay2;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecpre_recprefilter);
		wldwName = (EditText)findViewById(R.id.wldwName);
		startDate = (TextView)findViewById(R.id.startDate);
		endDate = (TextView)findViewById(R.id.endDate);
		timeSpinner = (Spinner)findViewById(R.id.timeSpinner);
		
		// Preset periods for the spinner; only the text1 label is bound to the row view, and the
		// listener below works from the row position.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> info1 = new HashMap<String, String>();
		info1.put("text1", "日期");
		info1.put("value", "0");
		data.add(info1);
		Map<String, String> info2 = new HashMap<String, String>();
		info2.put("text1", "今日");
		info2.put("value", "1");
		data.add(info2);
		Map<String, String> info3 = new HashMap<String, String>();
		info3.put("text1", "昨日");
		info3.put("value", "2");
		data.add(info3);
		Map<String, String> info4 = new HashMap<String, String>();
		info4.put("text1", "本周");
		info4.put("value", "3");
		data.add(info4);
		Map<String, String> info5 = new HashMap<String, String>();
		info5.put("text1", "本月");
		info5.put("value", "4");
		data.add(info5);
		Map<String, String> info6 = new HashMap<String, String>();
		info6.put("text1", "上月");
		info6.put("value", "7");
		data.add(info6);
		Map<String, String> info7 = new HashMap<String, String>();
		info7.put("text1", "本季");
		info7.put("value", "5");
		data.add(info7);
		Map<String, String> info8 = new HashMap<String, String>();
		info8.put("text1", "本年");
		info8.put("value", "6");
		data.add(info8);
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, data,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				if(position==0){//选择日期时，自由选择，不显示
					startDate.setText("");
	    			endDate.setText("");
				}else{
					// Any other position goes to DateSelectUtil.selected, whose result is read as
					// a pair with index 0 as start and index 1 as end; it is called once for each
					// text.
					startDate.setText(DateSelectUtil.selected(position)[0]);
	    			endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		// Seeds picker state: a non-empty text is split on '-' into year, month and day, and an
		// empty one falls back to today from Calendar, so each picker always has a defined
		// starting date.
		String startD = startDate.getText().toString();
		String endD = endDate.getText().toString();
		Calendar c = Calendar.getInstance();
		if(!Validation.isEmpty(startD)){
			String[] temp = startD.split("-");
			mYear1 = Integer.parseInt(temp[0]);
			mMonth1 = Integer.parseInt(temp[1]);
			mDay1 = Integer.parseInt(temp[2]);
		}else{
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}
		if(!Validation.isEmpty(endD)){
			String[] temp = endD.split("-");
			mYear2 = Integer.parseInt(temp[0]);
			mMonth2 = Integer.parseInt(temp[1]);
			mDay2 = Integer.parseInt(temp[2]);
		}else{
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}
		setDateView(startDate);
		setDateView(endDate);
	}
	/**
	 * Called when a start date is chosen; stores the zero-based month as given and redraws the
	 * start text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;
			updateDisplay1();
		}
	};
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();
		}
	};
	/**
	 * Formats year-month-day with month plus 1 and a trailing space, so mMonth1 = 0 shows as month
	 * 1; the text, space included, is what filter sends.
	 */
	private void updateDisplay1() {
		StringBuilder temp = new StringBuilder().append(mYear1).append("-").append(mMonth1 + 1).append("-").append(mDay1).append(" ");
		startDate.setText(temp);
	}
	private void updateDisplay2() {
		StringBuilder temp = new StringBuilder().append(mYear2).append("-").append(mMonth2 + 1).append("-").append(mDay2).append(" ");
		endDate.setText(temp);
	}
	/**
	 * 筛选
	 * @param view
	 */
	public void filter(View view){
		// Empty fields are sent as empty strings rather than left out, so the list screen always
		// receives all three extras.
		Intent intent = new Intent();
		intent.putExtra("wldwName",wldwName.getText().toString());
		intent.putExtra("startDate",startDate.getText().toString());
		intent.putExtra("endDate",endDate.getText().toString());
		// 100 is the success code the list screen checks; any other result, such as leaving with
		// Back, is ignored there.
		setResult(100, intent);
		finish();
	}
}
