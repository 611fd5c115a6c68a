/*
 * Search form for the cost-count screen: it shows the caller's start and end dates, lets the user
 * pick new ones, and returns them in the same Intent extras with result code 4. The two date views
 * are made pickers through setDateView, and a DateSpinSelectUtil is given the spinner and both
 * date views without being kept in a field.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class CxBaseCarFeeCountSearchActivity  extends BaseActivity {
	private SpinnerTextView searchDateSPTV;
	private TextView searchStartDateBaseTV,searchEndDateBaseTV;
	public static final String SEARCH_STARTDATE = "startDate";
	public static final String SEARCH_ENDDATE = "endDate";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_base_cxbasecar_feecount_search);
		searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		searchStartDateBaseTV= (TextView) findViewById(R.id.tv_search_startdatebase);
		searchEndDateBaseTV = (TextView) findViewById(R.id.tv_search_enddatebase);
		setDateView(searchStartDateBaseTV);
	    setDateView(searchEndDateBaseTV);
	    
	    // 根据下拉列表来设置日期
	 	new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, searchStartDateBaseTV,
	 			searchEndDateBaseTV);
	 	// The incoming dates are written after DateSpinSelectUtil is constructed, overwriting any
	 	// text already in the two fields.
	 	Intent intent = getIntent();
	 	searchStartDateBaseTV.setText(intent.getStringExtra(SEARCH_STARTDATE));
	 	searchEndDateBaseTV.setText(intent.getStringExtra(SEARCH_ENDDATE));
	}
	
	public void search(View view){
		 // The start date is checked first; if both are empty only the start field shows an error,
		 // and nothing is returned until both hold text.
		 if (Validation.isEmpty(searchStartDateBaseTV.getText().toString())) {
             this.searchStartDateBaseTV.setError("开始日期不能为空!");
             return;
		 }
		
         if (Validation.isEmpty(searchEndDateBaseTV.getText().toString())) {
             this.searchEndDateBaseTV.setError("结束日期不能为空!");
             return;
		 }
         String startDate = searchStartDateBaseTV.getText().toString();
         String endDate = searchEndDateBaseTV.getText().toString();
         // The launching Intent is reused as the result, so its extras are overwritten with the
         // new dates under the same keys the caller sent.
         Intent intent = this.getIntent();
         intent.putExtra(SEARCH_STARTDATE, startDate);
         intent.putExtra(SEARCH_ENDDATE, endDate);
         this.setResult(4, intent);
         this.finish();
	}

}
