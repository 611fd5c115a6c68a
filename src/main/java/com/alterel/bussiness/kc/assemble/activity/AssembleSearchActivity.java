/*
 * Collects search filters for assembly orders, namely a goods name and a start and end date, and
 * returns them to the caller with result code 100. A spinner offers preset periods: choosing one
 * fills both date fields from DateSelectUtil.selected, and choosing the first entry clears them.
 * The date fields are also passed to setDateView so they can be set individually.
 */
package com.alterel.bussiness.kc.assemble.activity;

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

/**
 * 搜索界面
 * 
 */
public class AssembleSearchActivity extends BaseActivity {
	
	private EditText hpName;
	private TextView startDate;
	private TextView endDate;
	private Spinner timeSpinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_assemble_assemblesearch);
		
		hpName = (EditText) findViewById(R.id.hpName);		
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		setDateView(startDate);
		setDateView(endDate);
		timeSpinner = (Spinner)findViewById(R.id.timeSpinner);
		// Each entry holds display text under "text1" and a code under "value", but the adapter
		// binds only text1 and the listener passes the position. For example, the last-month
		// entry, stored with value "7", sits at position 5, and 5 is what selected receives.
		List<Map<String, String>> list=new ArrayList<Map<String,String>>();
		Map<String,String> map=new HashMap<String, String>();
		map.put("text1","日期");
		map.put("value","0");
		list.add(map);
		Map<String,String> map1=new HashMap<String, String>();
		map1.put("text1","今日");
		map1.put("value","1");
		list.add(map1);
		Map<String,String> map2=new HashMap<String, String>();
		map2.put("text1","昨日");
		map2.put("value","2");
		list.add(map2);
		Map<String,String> map3=new HashMap<String, String>();
		map3.put("text1","本周");
		map3.put("value","3");
		list.add(map3);
		Map<String,String> map4=new HashMap<String, String>();
		map4.put("text1","本月");
		map4.put("value","4");
		list.add(map4);
		Map<String,String> map5=new HashMap<String, String>();
		map5.put("text1","上月");
		map5.put("value","7");
		list.add(map5);
		Map<String,String> map6=new HashMap<String, String>();
		map6.put("text1","本季");
		map6.put("value","5");
		list.add(map6);
		Map<String,String> map7=new HashMap<String, String>();
		map7.put("text1","本年");
		map7.put("value","6");
		list.add(map7);
		
		SimpleAdapter s=new SimpleAdapter(Acitivity_This, list,android.R.layout.simple_spinner_item, 
				new String[]{"text1"}, new int[]{android.R.id.text1});
		s.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(s);
		timeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				parent.setVisibility(View.VISIBLE);
				// Position 0 is the plain date entry with no preset range, so both fields are
				// emptied.
				if(position==0){
					startDate.setText("");
					endDate.setText("");
				}else{
					// selected is called twice with the same position: element 0 fills the start
					// date and element 1 fills the end date.
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}

	/**
	 * 搜索
	 * 
	 * @param v
	 */
	public void search(View v) {
		Intent data = new Intent();
		// The name and both dates are sent as text and may be empty strings when nothing was
		// entered or chosen.
		data.putExtra("hpName", hpName.getText().toString());
		data.putExtra("startDate", startDate.getText().toString());
		data.putExtra("endDate", endDate.getText().toString());
		// 100 is the result code both list screens check before they read these extras.
		this.setResult(100, data);
		finish();
	}
    
}
