/*
 * Lets the user pick a date range, by typing into the date views or by choosing a preset period,
 * and returns it with the chosen period's spinner position. onCreate builds the period spinner and
 * restores the position passed in the "first" extra. Only after that does it attach the listener
 * that fills the dates. search sends the position back as "first", together with both dates, under
 * result code 100, so the caller can pass it in again and reopen the screen on the same period.
 */
package com.alterel.bussiness.cw.cwrcszfee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: CwRcszFeeSearchActivity
 * @Description: 高级搜索
 */
public class CwRcszFeeSearchActivity extends BaseActivity {

	private TextView startDate; // 选择开始日期
	private TextView endDate; // 选择结束日期
	private Spinner timeSpinner; // 时间下拉
	/**
	 * Spinner position carried between calls as a decimal string; null when the starting Intent
	 * has no "first" extra.
	 */
	private String first = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrcszfee_feesearch);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		setDateView(startDate);
		setDateView(endDate);

		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		List<Map<String, String>> spinnerDataList = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("text1", "日期");
		map.put("value", "0");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "今日");
		map.put("value", "1");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "昨日");
		map.put("value", "2");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本周");
		map.put("value", "3");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本月");
		map.put("value", "4");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "上月");
		map.put("value", "7");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本季");
		map.put("value", "5");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "本年");
		map.put("value", "6");
		spinnerDataList.add(map);
		map = new HashMap<String, String>();
		map.put("text1", "全部");
		map.put("value", "");
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, spinnerDataList,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter);
		first = this.getIntent().getStringExtra("first");
		// An empty or missing value leaves the spinner on position 0, while a non-numeric string
		// makes new Integer throw NumberFormatException.
		if (!Validation.isEmpty(this.first)) {
			// For example, a caller passing "4" reopens the screen on "本月", the fifth entry.
			timeSpinner.setSelection(new Integer(first));
		}
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				parent.setVisibility(View.VISIBLE);
				// Choosing "日期" at position 0 clears both dates, so no period bound is sent back.
				if (position == 0) { // 日期项时开始日期和结束日期为空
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

	}

	public void search(View view) {
		Intent intent = new Intent();
		// The position is sent as text, for example "3" for "本周", which is the form onCreate
		// expects back in "first".
		intent.putExtra("first", this.timeSpinner.getSelectedItemPosition() + "");
		intent.putExtra("startDate", this.startDate.getText().toString());
		intent.putExtra("endDate", this.endDate.getText().toString());
		setResult(100, intent);
		this.finish();
	}
}
