/*
 * Edits the update-log filters: user name, start and end date, and a preset date range chosen in a
 * SpinnerTextView that keeps its selected value in its tag. The screen opens with the values
 * passed in by UpLogListActivity. On search, it returns the current values with result code 100
 * and closes.
 */
package com.alterel.bussiness.system.log.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 升级日志搜索
 */
public class UpLogSearchActivity extends com.alterel.framework.activity.BaseActivity {

	private TextView startDate;/**开始时间*/
	private TextView endDate;/**结束时间*/
	private SpinnerTextView searchDateSPTV;/** 今天、上周、本月 选择框*/
	; 
	private EditText userName;/**用户姓名*/
	private String dateSelect;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_update_log_search);
		userName = (EditText) this.findViewById(R.id.et_search_userName);
		searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		startDate = (TextView) findViewById(R.id.tv_search_startdatebase);
		endDate = (TextView) findViewById(R.id.tv_search_enddatebase);
		setDateView(startDate);
		setDateView(endDate);
		// The helper receives the picker and both date views and is not stored in a field.
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, startDate, endDate);
		
		
		//初始化带入的时间
		String dateSelectTmp = (String) this.getIntent().getSerializableExtra("dateSelect");
		String startDateTmp = (String) this.getIntent().getSerializableExtra("startDate");
		String endDateTmp = (String) this.getIntent().getSerializableExtra("endDate");
		String userNameTmp = (String) this.getIntent().getSerializableExtra("userName");
		// A missing extra is null, and setText shows null as an empty field.
		userName.setText(userNameTmp);
		startDate.setText(startDateTmp);
		endDate.setText(endDateTmp);
		dateSelect = dateSelectTmp;
		// The tag is never null, so search returns an empty string rather than "null" when no
		// preset was passed in.
		searchDateSPTV.setTag(dateSelectTmp==null?"":dateSelectTmp);
		// An unknown or null preset value shows as empty text.
		searchDateSPTV.setText(dateValToName(dateSelect));
	}
	
	/**
	 * 搜索
	 * @param v
	 */
	public void search(View v){
		//保存选中状态
		Intent intent = new Intent();
		intent.putExtra("userName", userName.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		// The tag holds the selected preset's value, not its label; dateValToName maps it back to
		// a label when the screen reopens.
		intent.putExtra("dateSelect", ""+searchDateSPTV.getTag());
		setResult(100, intent);
		finish();
	}
	
	/**
	 * 将对应日期选择状态转化成对应文字
	 * @param value
	 * @return
	 */
	private String dateValToName(String value){
		// Linear search over the parallel ARR_STATUS_VALUE and ARR_STATUS arrays, returning the
		// label at the index of the first matching value. A null value matches nothing and yields
		// an empty label.
		for( int i=0; i<DateSpinSelectUtil.ARR_STATUS_VALUE.length; i++ ){
			if(DateSpinSelectUtil.ARR_STATUS_VALUE[i].equals(value)){
				return DateSpinSelectUtil.ARR_STATUS[i];
			}
		}
		return "";
	}
}
