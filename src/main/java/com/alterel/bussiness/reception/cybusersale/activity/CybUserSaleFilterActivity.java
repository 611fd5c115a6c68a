/*
 * Collects filter criteria for the user sales list and returns them to the caller. onCreate fills
 * two spinners from lists of label/value maps. One spinner chooses whether sales are credited to
 * the table-opening waiter or to the actual order taker. The other picks a preset period whose
 * start and end dates are written into the date fields. onCreate then seeds the picker year, month
 * and day from those fields or from today, and passes both fields to setDateView. filter packs the
 * dates, the typed user name and the chosen sort type into an intent, then finishes with result
 * code 100.
 */
package com.alterel.bussiness.reception.cybusersale.activity;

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

import com.alterel.bussiness.reception.cybitemsalesort.service.CybItemSaleSortService;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CybUserSaleFilterActivity extends BaseActivity{

	private TextView startDate;
	private TextView endDate;
	private Spinner  arbSpinner;
	private Spinner  timeSpinner;
	private EditText userName;
	private CybItemSaleSortService service = new CybItemSaleSortService(this);
	
	private int mYear1;
	private int mMonth1;
	private int mDay1;
	
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	
	/**
	 * Set from the selected map's value, either "service" or "oper"; it stays null until the
	 * spinner reports a selection.
	 */
	private String sortType;
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.reception_cybusersalefilter);
		startDate = (TextView)findViewById(R.id.startDate);
		endDate = (TextView)findViewById(R.id.endDate);
		arbSpinner = (Spinner)findViewById(R.id.sortType);
		timeSpinner = (Spinner)findViewById(R.id.timeSpinner);
		userName = (EditText)findViewById(R.id.userName);
		
		final List timeSpinnerMaps = new ArrayList();
		final List sortTypeMaps = new ArrayList();
		
		Map map = new HashMap();
		Map map1 = new HashMap();
		Map map2 = new HashMap();
		Map map3 = new HashMap();
		Map map4 = new HashMap();
		Map map5 = new HashMap();
		Map map6 = new HashMap();
		Map map7 = new HashMap();
		Map map8 = new HashMap();
		
		// Each map supplies the visible label under text1, which the SimpleAdapter binds to
		// android.R.id.text1, and under value the code sent onward.
		map.put("text1", "以开台服务员为准");
		map.put("value", "service");
		sortTypeMaps.add(map);
		
		map1.put("text1", "以实际开单员为准");
		map1.put("value", "oper");
		sortTypeMaps.add(map1);
		
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, sortTypeMaps, android.R.layout.simple_spinner_item,new String[] { "text1" }, new int[] {android.R.id.text1 });
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arbSpinner.setAdapter(adapter);
		arbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView,View view, int i, long l) {
				adapterView.setVisibility(View.VISIBLE);
				// The value is looked up by position, so the maps must stay in the order they were
				// added to the list.
				sortType = ""+((Map)sortTypeMaps.get(i)).get("value");
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		
		map2.put("text1", "日期");
		map2.put("value", "0");
		timeSpinnerMaps.add(map2);
		
		map3.put("text1", "今日");
		map3.put("value", "1");
		timeSpinnerMaps.add(map3);
		
		map4.put("text1", "昨日");
		map4.put("value", "2");
		timeSpinnerMaps.add(map4);
		
		map5.put("text1", "本周");
		map5.put("value", "3");
		timeSpinnerMaps.add(map5);
		
		map6.put("text1", "本月");
		map6.put("value", "4");
		timeSpinnerMaps.add(map6);
		
		map7.put("text1", "上月");
		map7.put("value", "7");
		timeSpinnerMaps.add(map7);
		
		map8.put("text1", "本季");
		map8.put("value", "5");
		timeSpinnerMaps.add(map8);
		
		Map map9 = new HashMap();
		map9.put("text1", "本年");
		map9.put("value", "6");
		timeSpinnerMaps.add(map9);
		
		SimpleAdapter adapter1 = new SimpleAdapter(Acitivity_This, timeSpinnerMaps, android.R.layout.simple_spinner_item,new String[] { "text1" }, new int[] {android.R.id.text1 });
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter1);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView,View view, int i, long l) {
				adapterView.setVisibility(View.VISIBLE);
				// Position 0 is the plain date entry, which clears both fields. Any other position
				// asks DateSelectUtil for a pair of strings and uses index 0 as the start and
				// index 1 as the end.
				if (i == 0) {
					 startDate.setText("");
					 endDate.setText("");
				} else {
					startDate.setText(DateSelectUtil.selected(i)[0]);
					endDate.setText(DateSelectUtil.selected(i)[1]);
				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		
		// Seeds the picker state from the fields. A filled field is split on hyphens into year,
		// month and day integers; an empty field falls back to today from Calendar, whose month is
		// zero-based.
		String startdate = startDate.getText().toString();
		String endate =  endDate.getText().toString();
		final Calendar calendar = Calendar.getInstance();
		if (!Validation.isEmpty(startdate)) {
			String[] startdates = startdate.split("-");
			mYear1 = Integer.parseInt(startdates[0]);
			mMonth1 = Integer.parseInt(startdates[1]);
			mDay1 = Integer.parseInt(startdates[2]);
		} else {
			mYear1 = calendar.get(Calendar.YEAR);// 获取当前年份
			mMonth1 = calendar.get(Calendar.MONTH);// 获取当前月份
			mDay1 = calendar.get(Calendar.DAY_OF_MONTH);// 获取当日
		}
	
		if (!Validation.isEmpty(endate)) {
			String[] endates = endate.split("-");
			mYear2 = Integer.parseInt(endates[0]);
			mMonth2 = Integer.parseInt(endates[1]);
			mDay2 = Integer.parseInt(endates[2]);
		} else {
			mYear2 = calendar.get(Calendar.YEAR);// 获取当前年份
			mMonth2 = calendar.get(Calendar.MONTH);// 获取当前月份
			mDay2 = calendar.get(Calendar.DAY_OF_MONTH);// 获取当日
		}
		
		setDateView(startDate);
		setDateView(endDate);
	}
	
	/**
	 * 显示日期的方法1
	 */
	private void updateDisplay1() {
		// The month is stored zero-based as the picker reports it, so one is added for display; a
		// space is appended after the day.
		startDate.setText(new StringBuilder().append(mYear1).append("-").append((mMonth1 + 1)).append("-").append(mDay1).append(" "));
	}

	/**
	 * 显示日期的方法2
	 */
	private void updateDisplay2() {
		endDate.setText(new StringBuilder().append(mYear2).append("-").append((mMonth2 + 1)).append("-").append(mDay2).append(" "));
	}

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		// Stores the picked start date, then redraws the start field through updateDisplay1.
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;
			updateDisplay1();
		}
	};

	/**
	 * 日期控件的事件
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		// Same as the start listener, but for the end date fields and updateDisplay2.
		public void onDateSet(DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			mYear2 = year;
			mMonth2 = monthOfYear;
			mDay2 = dayOfMonth;
			updateDisplay2();
		}
	};
	
	/**
	 * 
	 * 功能说明: 确定方法
	 * 返回值(功能/结果): 以结果码 100 返回 startDate 开始日期、endDate 结束日期、userName、sortType 类型
	 */
	public void filter(View view){
		Intent intent = new Intent();
		// The dates are sent as displayed, so a date written by updateDisplay1 or updateDisplay2
		// keeps its trailing space, and an empty field sends an empty string.
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		intent.putExtra("userName", userName.getText().toString());
		intent.putExtra("sortType", sortType);
		// The list screen reloads only when it sees result code 100 together with its request code
		// 4.
		this.setResult(100,intent);
		this.finish();
	}
}
