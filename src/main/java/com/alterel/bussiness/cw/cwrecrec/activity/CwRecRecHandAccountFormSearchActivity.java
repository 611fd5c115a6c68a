/*
 * Builds the search-condition form for hand bookkeeping: one spinner picks a preset time range,
 * another picks a record status, and two text fields hold the start and end dates. Picking a time
 * preset fills both date fields from DateSelectUtil, or clears them for the first entry. Picking a
 * status stores that entry's code in the status field. search packs the status and both dates into
 * an Intent, returns it with result code 100 and closes the form, so the caller reads the
 * conditions in its onActivityResult.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
 * @title 手工记账条件选择
 * @package com.alterel.bussiness.cw.cwrecrec.activity
 */
public class CwRecRecHandAccountFormSearchActivity extends BaseActivity {

	/**
	 * Both fields are passed to setDateView in onCreate and read back as plain strings in search;
	 * the time spinner listener overwrites both on each selection.
	 */
	private TextView startDate;
	private TextView endDate;
	private Spinner timeSpinner;
	private Spinner statusSpinner;
	/**
	 * Code of the chosen status entry, for example "9" for 已审核 or "" for 全部; it stays null until
	 * the status listener first runs, and search sends whatever it holds.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_hand_account_form_search);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		setDateView(startDate);
		setDateView(endDate);
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
		// 数据
		final List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		final List<Map<String, String>> statusMaps = new ArrayList<Map<String, String>>();
		//map1
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("text1", "日期");
		map1.put("value", "0");
		datas.add(map1);
		//map2
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text1", "今日");
		map2.put("value", "1");
		datas.add(map2);
		//map3
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("text1", "昨日");
		map3.put("value", "2");
		datas.add(map3);
		//map4
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("text1", "本周");
		map4.put("value", "3");
		datas.add(map4);
		//map5
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("text1", "本月");
		map5.put("value", "4");
		datas.add(map5);
		//上月
		Map<String, String> map15= new HashMap<String, String>();
		map15.put("text1", "上月");
		map15.put("value", "7");
		datas.add(map15);
		//map6
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text1", "本季");
		map6.put("value", "5");
		datas.add(map6);
		//map7
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("text1", "本年");
		map7.put("value", "6");
		datas.add(map7);

		// The empty value for 全部 makes search send an empty status rather than a code.
		Map<String, String> stmap1 = new HashMap<String, String>();
		stmap1.put("text1", "全部");
		stmap1.put("value", "");
		statusMaps.add(stmap1);

		Map<String, String> stmap2 = new HashMap<String, String>();
		stmap2.put("text1", "未提交");
		stmap2.put("value", "0");
		statusMaps.add(stmap2);

		Map<String, String> stmap3 = new HashMap<String, String>();
		stmap3.put("text1", "已提交");
		stmap3.put("value", "1");
		statusMaps.add(stmap3);

		Map<String, String> stmap4 = new HashMap<String, String>();
		stmap4.put("text1", "已审核");
		stmap4.put("value", "9");
		statusMaps.add(stmap4);

		Map<String, String> stmap5 = new HashMap<String, String>();
		stmap5.put("text1", "退回");
		stmap5.put("value", "-1");
		statusMaps.add(stmap5);

		// The from and to arrays bind only the text1 key to android.R.id.text1, so the value
		// entries are never displayed.
		SimpleAdapter adapter = new SimpleAdapter(Acitivity_This, datas,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		timeSpinner.setAdapter(adapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				 parent.setVisibility(android.view.View.VISIBLE);
				 // Position 0 is the plain 日期 entry and blanks both dates; any other position, for
				 // example 1 for 今日, goes to DateSelectUtil.selected, whose returned array gives
				 // the start at index 0 and the end at index 1.
				 if(position==0){
					 startDate.setText("");
					 endDate.setText("");
				 }else{
					 startDate.setText(DateSelectUtil.selected(position)[0]);
					 endDate.setText(DateSelectUtil.selected(position)[1]);
				 }
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		SimpleAdapter adapter1 = new SimpleAdapter(Acitivity_This, statusMaps,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(adapter1);
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				parent.setVisibility(android.view.View.VISIBLE);
				// The position indexes statusMaps directly because adapter1 shows that same list
				// in the same order.
				status = ""+statusMaps.get(position).get("value");
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public void search(View view) {
		Intent intent = new Intent();
		intent.putExtra("status", status);
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		// Result code 100 marks a completed search; the caller must read the extras under the keys
		// status, startDate and endDate.
		setResult(100, intent);
		finish();
	}

}
