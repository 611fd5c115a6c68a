/*
 * Collects filter criteria for a sales detail search and hands them back to the calling activity.
 * onCreate builds two spinners from in-code lists of label/value maps. Picking a period fills the
 * start and end date fields, and picking a status stores that entry's value in the status field.
 * search copies the two text filters, the two dates and the stored status into an Intent and
 * finishes with result code 100.
 */
package com.alterel.bussiness.kc.kcSale.activity;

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

public class KcSaleDSearchActivity extends BaseActivity {
	
	private EditText wldwName;
	private EditText hpName;
	private TextView startDate;
	private TextView endDate;
	private Spinner timeSpinner;
	private Spinner statusSpinner;
	/**
	 * Value of the chosen status entry. It stays null until the status spinner reports a
	 * selection, and it is an empty string for the first entry.
	 */
	private String status;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_kcsale_kcsaledsearch);
        
        wldwName = (EditText) findViewById(R.id.wldwName);
        hpName = (EditText) findViewById(R.id.hpName);
        startDate = (TextView) findViewById(R.id.startDate);
        endDate = (TextView) findViewById(R.id.endDate);
        
        setDateView(startDate);
        setDateView(endDate);
        
        timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
        statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
        
        // Each map gives the visible label under "text1", which the adapters bind to
        // android.R.id.text1, and a "value" string. List order is the position the spinners report
        // back.
        List<Map<String,Object>> listMaps = new ArrayList<Map<String,Object>>();
        List<Map<String,Object>> statusMaps = new ArrayList<Map<String,Object>>();
        Map<String,Object> map0 = new HashMap<String,Object>();map0.put("text1", "日期");map0.put("value", "0");listMaps.add(map0);
        Map<String,Object> maps = new HashMap<String,Object>();maps.put("text1", "今日");maps.put("value", "1");listMaps.add(maps);
        Map<String,Object> map2 = new HashMap<String,Object>();map2.put("text1", "昨日");map2.put("value", "2");listMaps.add(map2);
        Map<String,Object> map3 = new HashMap<String,Object>();map3.put("text1", "本周");map3.put("value", "3");listMaps.add(map3);
        Map<String,Object> map4 = new HashMap<String,Object>();map4.put("text1", "本月");map4.put("value", "4");listMaps.add(map4);
        Map<String,Object> map7 = new HashMap<String,Object>();map7.put("text1", "上月");map7.put("value", "7");listMaps.add(map7);
        Map<String,Object> map5 = new HashMap<String,Object>();map5.put("text1", "本季");map5.put("value", "5");listMaps.add(map5);
        Map<String,Object> map6 = new HashMap<String,Object>();map6.put("text1", "本年");map6.put("value", "6");listMaps.add(map6);
        // The first status entry carries an empty value, so choosing it sends an empty status
        // filter rather than a code.
        Map<String,Object> mapStatus0 = new HashMap<String,Object>();mapStatus0.put("text1", "全部");mapStatus0.put("value", "");statusMaps.add(mapStatus0);
        Map<String,Object> mapStatus1 = new HashMap<String,Object>();mapStatus1.put("text1", "未提交");mapStatus1.put("value", "0");statusMaps.add(mapStatus1);
        Map<String,Object> mapStatus2 = new HashMap<String,Object>();mapStatus2.put("text1", "已提交");mapStatus2.put("value", "1");statusMaps.add(mapStatus2);
        Map<String,Object> mapStatus3 = new HashMap<String,Object>();mapStatus3.put("text1", "已审核");mapStatus3.put("value", "9");statusMaps.add(mapStatus3);
        Map<String,Object> mapStatus4 = new HashMap<String,Object>();mapStatus4.put("text1", "退回");mapStatus4.put("value", "-1");statusMaps.add(mapStatus4);
        
        SimpleAdapter timeAdapter=new SimpleAdapter(Acitivity_This, listMaps,
                android.R.layout.simple_spinner_item,
                new String[]{"text1"},
                new int[]{android.R.id.text1});
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        timeSpinner.setAdapter(timeAdapter);//日期
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
            	parent.setVisibility(View.VISIBLE);
                // Position 0 is the plain date entry and clears both dates. Any other position is
                // passed to DateSelectUtil.selected, and elements 0 and 1 of the returned array
                // become the start and end dates. It is the list position, not the entry's "value"
                // key, that the helper receives.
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
        
        SimpleAdapter statusAdapter=new SimpleAdapter(Acitivity_This, statusMaps,
                android.R.layout.simple_spinner_item,
                new String[]{"text1"},
                new int[]{android.R.id.text1});
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
        statusSpinner.setAdapter(statusAdapter);//状态
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
            	parent.setVisibility(View.VISIBLE);
            	// Looks the value up by the reported position, so position 3 yields "9" and
            	// position 4 yields "-1".
            	status=""+(String)statusMaps.get(position).get("value");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
	}

	
	
	/**
	 * Takes the clicked View, matching a click-handler signature. Dates are sent as displayed, so
	 * both are empty strings after the plain date entry is chosen. Status is null if no selection
	 * event has arrived yet.
	 */
	public void search(View v){
		
		Intent i=new Intent();
		i.putExtra("status", status);
		i.putExtra("wldwName", wldwName.getText().toString());
		i.putExtra("hpName", hpName.getText().toString());
		i.putExtra("startDate", startDate.getText().toString());
		i.putExtra("endDate", endDate.getText().toString());
		// The caller receives these extras under result code 100, not RESULT_OK.
		this.setResult(100, i);
		super.finish();
	}

}
