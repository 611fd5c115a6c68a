/*
 * Collects an item-name filter and a date range, then hands them back to the activity that started
 * it. onCreate binds the three inputs and fills the period spinner. Choosing a period writes that
 * period's start and end into the two date views. search then reads the views into an Intent,
 * returns it with result code 100 and finishes. The date views are the only state shared between
 * the spinner listener and search, so the caller receives whatever they show at the moment of the
 * tap.
 */
package com.alterel.bussiness.cw.cwrcszfee.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateSelectUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: CwRcszFeeDSearchActivity
 * @Description: 查询窗口
 */
public class CwRcszFeeDSearchActivity extends BaseActivity {

	/**
	 * Free-text item name, returned unchanged under the "fitemName" extra.
	 */
	private EditText fitemName; // 请输入款项
	private TextView startDate; // 选择开始日期
	private TextView endDate; // 选择结束日期
	private Spinner timeSpinner; // 时间下拉

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrcszfee_feedsearch);

		fitemName = (EditText) findViewById(R.id.fitemName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		setDateView(startDate);
		setDateView(endDate);

		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		// Each entry maps "text1" to the label the adapter shows, and the order of this list
		// decides the spinner position later passed to DateSelectUtil.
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
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				parent.setVisibility(View.VISIBLE);
				// Position 0 is the neutral "日期" label, so both dates become empty strings and the
				// caller receives no date bounds.
				if (position == 0) { // 日期项时开始日期和结束日期为空
					startDate.setText("");
					endDate.setText("");
				} else {
					// Picking position 1 ("今日") shows element 0 of DateSelectUtil.selected(1) as
					// the start and element 1 as the end; selected(position) is called separately
					// for each of the two views.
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
		intent.putExtra("fitemName", this.fitemName.getText().toString());
		intent.putExtra("startDate", this.startDate.getText().toString());
		intent.putExtra("endDate", this.endDate.getText().toString());
		// The caller must match result code 100 and read the extras by these exact keys; the dates
		// travel as displayed text, not as parsed values.
		setResult(100, intent);
		this.finish();
	}

}
