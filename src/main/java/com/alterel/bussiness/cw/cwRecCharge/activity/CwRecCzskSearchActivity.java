/*
 * Search form for charge records. It fills its fields from the filter passed in the intent, and
 * search sends the edited values back with result code 100 under the same extra keys. Status is
 * chosen from a fixed list whose display names and values are matched by index. The date choice
 * and the date range are wired together by DateSpinSelectUtil.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class CwRecCzskSearchActivity extends BaseActivity {

	private EditText userName;
	private EditText searchCode;
	private TextView startDate;
	private TextView endDate;
	private SpinnerTextView searchStatusSPTV;	// 提交状态
	private SpinnerTextView searchDateSPTV;	// 日期
	
	private String status;
	private String dateSelect;
	/**
	 * ARR_STATUS and ARR_STATUS_VALUE are parallel arrays, so index i pairs a name with its value.
	 * For example, index 3 pairs 已审核 with "9", and "" stands for all.
	 */
	private static final String ARR_STATUS[] = {"全部","未提交","已提交","已审核","退回" };
	private static final String ARR_STATUS_VALUE[] = {"","0","1","9","-1" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cw_rec_czsk_charged_search);
		
		userName = (EditText) findViewById(R.id.et_search_khName);
		searchCode= (EditText) findViewById(R.id.et_search_code);
		searchStatusSPTV = (SpinnerTextView)findViewById(R.id.sptv_search_status);
		searchDateSPTV = (SpinnerTextView)findViewById(R.id.sptv_search_date);
		startDate = (TextView) findViewById(R.id.tv_search_startdatebase);
		endDate = (TextView) findViewById(R.id.tv_search_enddatebase);
		
		setDateView(startDate);
		setDateView(endDate);
		
		
		// ------------------------ 提交状态
		searchStatusSPTV.setArrayContent(ARR_STATUS);
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
					@Override
					public void OnSingleChoiceClick(View view, int position) {
						// The chosen value is kept both as the spinner's tag and in the status
						// field, and search returns the field.
						searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
						status = ARR_STATUS_VALUE[position];
					}
				});
		
		// ------------------------ 日期
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, startDate, endDate); // 日期公用
		
		//--------------- 已设置的搜索条件
		String status = (String) this.getIntent().getSerializableExtra("status");
		String dateSelect = (String) this.getIntent().getSerializableExtra("dateSelect");
		String startDate = (String) this.getIntent().getSerializableExtra("startDate");
		String endDate = (String) this.getIntent().getSerializableExtra("endDate");
		String wldwName = (String) this.getIntent().getSerializableExtra("searchName");
		String chaCode = (String) this.getIntent().getSerializableExtra("searchCode");
		
		userName.setText(wldwName);
		searchCode.setText(chaCode);
		this.startDate.setText(startDate);
		this.endDate.setText(endDate);
		this.status=status;
		this.dateSelect = dateSelect;
		
		// A missing status or date choice becomes an empty tag. The lookups then find no match and
		// show an empty label.
		searchStatusSPTV.setTag(status==null? "" : status);
		searchStatusSPTV.setText(statusValToName(status));
		searchDateSPTV.setTag(dateSelect==null? "" : dateSelect);
		searchDateSPTV.setText(dateValToName(dateSelect));
		
	}
	

	
	public void search(View v){
		Intent result = new Intent();
		result.putExtra("status",status);
		result.putExtra("searchName",userName.getText().toString());
		result.putExtra("startDate",this.startDate.getText().toString());
		result.putExtra("endDate",this.endDate.getText().toString());
		result.putExtra("searchCode",searchCode.getText().toString());
		// The date choice is taken from the spinner's tag, not from the dateSelect field.
		result.putExtra("dateSelect",""+searchDateSPTV.getTag());
		
		// Result code 100 is the value the list screens check before they apply the filter and
		// reload.
		setResult(100,result);
		finish();
	}
	
	/**
	 * 根据值获取显示名称 -- 状态 
	 * */
	private String statusValToName(String value) {
		// Linear scan; a null or unknown value matches nothing and yields "".
		for(int i=0; i<ARR_STATUS_VALUE.length; i++) {
			if(ARR_STATUS_VALUE[i].equals(value)) 
				return ARR_STATUS[i];
		}
		
		return "";
	}
	
	/**
	 * 根据值获取显示名称 -- 日期 
	 * */
	private String dateValToName(String value) {
		// Same lookup, but against DateSpinSelectUtil's own name and value arrays.
		for(int i=0; i<DateSpinSelectUtil.ARR_STATUS_VALUE.length; i++) {
			if(DateSpinSelectUtil.ARR_STATUS_VALUE[i].equals(value)) 
				return DateSpinSelectUtil.ARR_STATUS[i];
		}
		
		return "";
	}
}
