/*
 * Collects search criteria for the sorted report list and returns them to the caller. Two spinners
 * are filled from hard-coded label/value maps. Choosing a time preset writes start and end dates
 * into two TextViews, and choosing a sort order stores its value in arbType. Date-picker listeners
 * keep year, month and day for each field and rewrite the matching TextView. filter(View) packs
 * arbType, hpName and the two date texts into a result Intent with code 100 and finishes;
 * HpSortListActivity reads this under request code 4.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.activity;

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

public class HpSortFilterActivity extends BaseActivity {
	 /**
	  * Year, month and day for the start (1) and end (2) dates. When set from Calendar or a
	  * picker, months use Calendar's zero-based numbering.
	  */
	 private int mYear1;
	    private int mMonth1;
	    private int mDay1;
	    private int mYear2;
	    private int mMonth2;
	    private int mDay2;

	/**
	 * The "value" of the chosen sort entry, e.g. "jeDesc". It stays null until the sort spinner
	 * reports a selection.
	 */
	private String arbType;
	private EditText hpName;
	private TextView startDate;
	private TextView endDate;
	private Spinner timeSpinner;
	private Spinner arbTypeSpinner;
	/**
	 * Index of the chosen sort entry. The default 0 selects the first entry, "amountDesc".
	 */
	private int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsalereport_hpsortfilter);
		
		hpName = (EditText) findViewById(R.id.hpName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		arbTypeSpinner = (Spinner) findViewById(R.id.arbTypeSpinner);
		// In each map, "text1" is the label SimpleAdapter shows and "value" is the code. The order
		// in which maps are added fixes each entry's spinner position.
		final List<Map<String, String>> spinnerMaps = new ArrayList();
		final List<Map<String, String>> arbTypeMaps = new ArrayList();
		Map<String, String> spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "日期");
		spinnerMap.put("value", "0");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "今日");
		spinnerMap.put("value", "1");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "昨日");
		spinnerMap.put("value", "2");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "本周");
		spinnerMap.put("value", "3");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "本月");
		spinnerMap.put("value", "4");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "上月");
		spinnerMap.put("value", "7");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "本季");
		spinnerMap.put("value", "5");
		spinnerMaps.add(spinnerMap);
		spinnerMap = new HashMap<String, String>();
		spinnerMap.put("text1", "本年");
		spinnerMap.put("value", "6");
		spinnerMaps.add(spinnerMap);
		
		Map<String, String> arbTypeMap = new HashMap();
		arbTypeMap.put("text1", "按数量从高到低");
		arbTypeMap.put("value", "amountDesc");
		arbTypeMaps.add(arbTypeMap);
		arbTypeMap = new HashMap();
		arbTypeMap.put("text1", "按数量从低到高");
		arbTypeMap.put("value", "amountAsc");
		arbTypeMaps.add(arbTypeMap);
		arbTypeMap = new HashMap();
		arbTypeMap.put("text1", "按金额从高到低");
		arbTypeMap.put("value", "jeDesc");
		arbTypeMaps.add(arbTypeMap);
		arbTypeMap = new HashMap();
		arbTypeMap.put("text1", "按金额从低到高");
		arbTypeMap.put("value", "jeAsc");
		arbTypeMaps.add(arbTypeMap);
		
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, spinnerMaps,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, 
					View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Position 0 clears both dates so the user can pick them; any other position asks
				// DateSelectUtil for a start/end pair. The position is passed, not the map's
				// "value": the sixth entry has value "7" but passes 5.
				if(position == 0){//选择日期
					startDate.setText("");
					endDate.setText("");
				}else{
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		adapter = new SimpleAdapter(Acitivity_This, arbTypeMaps,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		arbTypeSpinner.setAdapter(adapter);
		arbTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, 
					View view, int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// The position indexes arbTypeMaps directly, so position 2 gives "jeDesc".
				arbType = ""  + arbTypeMaps.get(position).get("value");
				// Qualified because the parameter shadows the field; this keeps the last chosen
				// index.
				HpSortFilterActivity.this.position = position;
			}

			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		// With position still 0, the first sort entry is selected, and arbType becomes
		// "amountDesc" once the listener reports it.
		arbTypeSpinner.setSelection(position);
		String date1 = startDate.getText().toString();
		String date2 = endDate.getText().toString();
		final Calendar c = Calendar.getInstance();
		// A non-empty date is expected as year-month-day and is split on "-" into three integers.
		// An empty date falls back to today from the Calendar.
		if (!Validation.isEmpty(date1)) {
			String[] d1 = date1.split("-");
			mYear1 = Integer.parseInt(d1[0]);
			mMonth1 = Integer.parseInt(d1[1]);
			mDay1 = Integer.parseInt(d1[2]);
		} else {
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}
		if (!Validation.isEmpty(date2)) {
			String[] d1 = date2.split("-");
			mYear2 = Integer.parseInt(d1[0]);
			mMonth2 = Integer.parseInt(d1[1]);
			mDay2 = Integer.parseInt(d1[2]);
		} else {
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}
		setDateView(startDate);
		setDateView(endDate);
	}
	
	/**
	 * Picker callback for the start date: it stores the picked values and rewrites startDate.
	 * mDateSetListener2 does the same for the end fields and endDate.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                		int monthOfYear, int dayOfMonth) {
                    mYear1 = year;
                    mMonth1 = monthOfYear;
                    mDay1 = dayOfMonth;
                    updateDisplay1();
                }
            };
            
    private DatePickerDialog.OnDateSetListener mDateSetListener2 =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, 
                		int monthOfYear, int dayOfMonth) {
                    mYear2 = year;
                    mMonth2 = monthOfYear;
                    mDay2 = dayOfMonth;
                    updateDisplay2();
                }
            };



    private void updateDisplay1() {
        // One is added to the month because picker and Calendar months start at 0, so month 0 is
        // written as 1. The text also ends with a space, which filter passes on unchanged.
        StringBuilder date1 = new StringBuilder()
        .append(mYear1).append("-")
        .append(mMonth1 + 1).append("-")
        .append(mDay1).append(" ");
        startDate.setText(date1);
    
    }
    
    private void updateDisplay2() {
        StringBuilder date2 = new StringBuilder()
        .append(mYear2).append("-")
        .append(mMonth2 + 1).append("-")
        .append(mDay2).append(" ");
        endDate.setText(date2);
    }
    
    /**
     * HpSortListActivity checks for result code 100 before it reads these four extras; it ignores
     * any other code.
     */
    public void filter(View view) {
		Intent intent = new Intent();
		intent.putExtra("arbType", arbType);
		intent.putExtra("hpName", hpName.getText().toString()); 
		intent.putExtra("startDate", startDate.getText().toString()); 
		intent.putExtra("endDate", endDate.getText().toString()); 
		this.setResult(100, intent);
		finish();
    }
}
