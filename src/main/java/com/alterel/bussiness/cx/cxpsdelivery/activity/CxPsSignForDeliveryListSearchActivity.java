/*
 * Collects filter criteria for the delivery list and hands them back to the calling screen.
 * Picking a period in the time spinner fills the start and end date fields from DateSelectUtil, or
 * clears them for the first entry. The status spinner stores the chosen entry's value in status.
 * search packs the code, status and dates into an Intent and finishes with result code 100. The
 * status row is hidden when the user's kcIfCheck is "0".
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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

public class CxPsSignForDeliveryListSearchActivity extends BaseActivity {
	private EditText psCode;
	private TextView startDate;
	private TextView endDate;
	private TextView wldwNameTitle;
	private Spinner timeSpinner;
	private Spinner statusSpinner;
	/**
	 * Null until the status spinner reports a selection; after that it holds the chosen entry's
	 * "value" string.
	 */
	private String status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdelivery_seacch_list);
		// The EditText with id wldwName is kept as psCode, and search sends its text under
		// "psCode".
		psCode = (EditText) findViewById(R.id.wldwName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		wldwNameTitle = (TextView) findViewById(R.id.wldwNameTitle);
		setDateView(startDate);
		setDateView(endDate);

		// Hiding the row only removes it from view; status is still filled by the spinner
		// listener.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}

		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
		// 时间阶段spinner
		List<Map<String, String>> timeList = new ArrayList<Map<String, String>>();
		// Final so the listener below can read it by position; list order must match the adapter's
		// order.
		final List<Map<String, String>> statusMaps = new ArrayList<Map<String, String>>();
		Map<String, String> map0 = new HashMap<String, String>();
		map0.put("text1", "日期");
		map0.put("value", "0");
		timeList.add(map0);
		Map<String, String> map1 = new HashMap<String, String>();
		map1.put("text1", "今日");
		map1.put("value", "1");
		timeList.add(map1);
		Map<String, String> map2 = new HashMap<String, String>();
		map2.put("text1", "昨日");
		map2.put("value", "2");
		timeList.add(map2);
		Map<String, String> map3 = new HashMap<String, String>();
		map3.put("text1", "本周");
		map3.put("value", "3");
		timeList.add(map3);
		Map<String, String> map4 = new HashMap<String, String>();
		map4.put("text1", "本月");
		map4.put("value", "4");
		timeList.add(map4);
		Map<String, String> map5 = new HashMap<String, String>();
		map5.put("text1", "上月");
		// Values do not follow position: this sixth entry stores "7", but the listener passes the
		// position, so choosing it calls DateSelectUtil.selected(5), not 7.
		map5.put("value", "7");
		timeList.add(map5);
		Map<String, String> map6 = new HashMap<String, String>();
		map6.put("text1", "本季");
		map6.put("value", "5");
		timeList.add(map6);
		Map<String, String> map7 = new HashMap<String, String>();
		map7.put("text1", "本年");
		map7.put("value", "6");
		timeList.add(map7);

		// 状态
		Map<String, String> map8 = new HashMap<String, String>();
		map8.put("text1", "全部");
		map8.put("value", "");
		statusMaps.add(map8);

		Map<String, String> map9 = new HashMap<String, String>();
		map9.put("text1", "未签收");
		map9.put("value", "0");
		statusMaps.add(map9);

		Map<String, String> map10 = new HashMap<String, String>();
		map10.put("text1", "已签收");
		map10.put("value", "1");
		statusMaps.add(map10);

		SimpleAdapter adapterQ = new SimpleAdapter(Acitivity_This, timeList,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		adapterQ.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapterQ);
		timeSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// Position 0 is the "日期" entry, which clears both dates; any other
						// position takes the start date from index 0 and the end date from index 1
						// of the selected array.
						if (position != 0) {
							startDate.setText(DateSelectUtil
									.selected(position)[0]);
							endDate.setText(DateSelectUtil
									.selected(position)[1]);
						} else {
							startDate.setText("");
							endDate.setText("");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		SimpleAdapter adapter = new SimpleAdapter(
				Acitivity_This,
				statusMaps,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		adapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(adapter);
		statusSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						parent.setVisibility(View.VISIBLE);
						// 获取状态
						status = "" + statusMaps.get(position).get("value");
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
	}

	public void search(View v) {
		// Dates are sent as the displayed text, which is empty when the "日期" entry is chosen;
		// status may be null if no selection was reported.
		Intent data = new Intent();
		data.putExtra("status", status);
		data.putExtra("psCode",psCode.getText().toString());
		data.putExtra("startDate", startDate.getText().toString());
		data.putExtra("endDate", endDate.getText().toString());
		// Result code 100 is the code the caller must check to pick up these filters.
		setResult(100, data);
		finish();
	}

}
