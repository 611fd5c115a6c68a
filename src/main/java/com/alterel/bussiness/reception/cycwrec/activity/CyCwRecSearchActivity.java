/*
 * Collects receipt search filters and hands them back to the list screen as a result with code
 * 100. Two spinners are filled from lists of maps; each map's text1 entry is shown and its value
 * entry is kept. Picking a period writes start and end dates into the two date fields, and picking
 * a status stores its value in the status field. The search action returns whatever the date
 * fields, name field and status hold at that moment, so dates changed after a period choice are
 * the ones returned.
 */
package com.alterel.bussiness.reception.cycwrec.activity;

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
 * 收款列表查询
 * 
 *
 */
public class CyCwRecSearchActivity extends BaseActivity {

	// ~ Instance fields
	// --------------------------------------------------------

    /** 状态*/
	private String status;
    /** 名称*/
    private EditText wldwName;
    /** 开始时间*/
    private TextView startDate;
    /** 结束时间*/
    private TextView endDate;
    /** 时间段选择*/
	private Spinner 		timeSpinner;
    /** 状态段选择*/
	private Spinner 		statusSpinner;

	// ~ Methods
	// ------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cycwrec_recsearch);
		wldwName = (EditText) findViewById(R.id.wldwName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		this.setDateView(startDate);
		this.setDateView(endDate);

		// The status rows are hidden for kcIfCheck "0", the same value for which the list screen
		// allows deleting any status.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}
		timeSpinner 		= (Spinner) findViewById(R.id.timeSpinner);
		statusSpinner 		= (Spinner) findViewById(R.id.statusSpinner);
		// Both lists are final because the listeners below read them; list positions match spinner
		// positions.
		final List<Map<String,String>> timeSpinnerMaps = new ArrayList<Map<String, String>>();
		final List<Map<String,String>> statusMaps = new ArrayList<Map<String, String>>();
		Map map0 = new HashMap<String,String>();
		map0.put("text1","日期");
		map0.put("value","0");
		timeSpinnerMaps.add(map0);
		Map map1 = new HashMap<String,String>();
		map1.put("text1","今日");
		map1.put("value","1");
		timeSpinnerMaps.add(map1);
		Map map2 = new HashMap<String,String>();
		map2.put("text1","昨日");
		map2.put("value","2");
		timeSpinnerMaps.add(map2);
		Map map3 = new HashMap<String,String>();
		map3.put("text1","本周");
		map3.put("value","3");
		timeSpinnerMaps.add(map3);
		Map map4 = new HashMap<String,String>();
		map4.put("text1","本月");
		map4.put("value","4");
		timeSpinnerMaps.add(map4);
		// Entries appear in list order, not value order: 上月, with value 7, sits at position 5,
		// ahead of 本季 and 本年.
		Map map7 = new HashMap<String,String>();
		map7.put("text1","上月");
		map7.put("value","7");
		timeSpinnerMaps.add(map7);
		Map map5 = new HashMap<String,String>();
		map5.put("text1","本季");
		map5.put("value","5");
		timeSpinnerMaps.add(map5);
		Map map6 = new HashMap<String,String>();
		map6.put("text1","本年");
		map6.put("value","6");
		timeSpinnerMaps.add(map6);
		Map mapN = new HashMap<String,String>();
		mapN.put("text1","全部");
		mapN.put("value","");
		statusMaps.add(mapN);
		Map mapM = new HashMap<String,String>();
		mapM.put("text1","未提交");
		mapM.put("value","0");
		statusMaps.add(mapM);
		Map mapX = new HashMap<String,String>();
		mapX.put("text1","已提交");
		mapX.put("value","1");
		statusMaps.add(mapX);
		Map mapC = new HashMap<String,String>();
		mapC.put("text1","已审核");
		mapC.put("value","9");
		statusMaps.add(mapC);
		Map mapV = new HashMap<String,String>();
		mapV.put("text1","退回");
		mapV.put("value","-1");
		statusMaps.add(mapV);
		//时间段
		SimpleAdapter timeSpinnerAdapter = new SimpleAdapter(this,timeSpinnerMaps,
				android.R.layout.simple_spinner_item,new String[]{"text1"},new int[]{android.R.id.text1});
		timeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(timeSpinnerAdapter);
		//状态
		SimpleAdapter statusSpinnerAdapter = new SimpleAdapter(this,statusMaps,
				android.R.layout.simple_spinner_item,new String[]{"text1"},new int[]{android.R.id.text1});
		statusSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		statusSpinner.setAdapter(statusSpinnerAdapter);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {
				parent.setVisibility(View.VISIBLE);
				// Position 0, the plain 日期 entry, clears both dates, so the result carries empty
				// strings for them.
				if(position==0){
					startDate.setText("");
					endDate.setText("");
					return;
				}
				// Other choices reach DateSelectUtil as the list position, not the value entry.
				// Element 0 fills the start date and element 1 the end date; for example, 本月 at
				// position 4 calls selected(4) twice.
				startDate.setText(DateSelectUtil.selected(position)[0]);
				endDate.setText(DateSelectUtil.selected(position)[1]);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,
									   long id) {
				parent.setVisibility(View.VISIBLE);
				// Concatenating with "" keeps a String; 全部 gives "" and 退回 gives "-1".
				status = ""+statusMaps.get(position).get("value");
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
	}

	// ~ Methods
	// ------------------------------------------------------------------------
	/**
	 * 查询
	 */
	public void search(View v) {
		Intent intent = new Intent();
		// status stays null if the status spinner never reported a selection.
		intent.putExtra("status", status);
		intent.putExtra("wldwName", wldwName.getText().toString());
		intent.putExtra("startDate",startDate.getText().toString());
		intent.putExtra("endDate",endDate.getText().toString());
		// Code 100 is the value CyCwRecListActivity checks before reading these four extras.
		setResult(100, intent);
		finish();
	}

}
