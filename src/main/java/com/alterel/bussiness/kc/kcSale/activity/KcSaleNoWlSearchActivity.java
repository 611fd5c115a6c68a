/*
 * Collects a bill number, a counterpart name and a date range as search filters, and returns them
 * to the calling activity with result code 100. The period spinner and both date fields are handed
 * to DateSpinSelectUtil. search copies the current text of all four fields into the result Intent.
 */
package com.alterel.bussiness.kc.kcSale.activity;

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
 * 
 * 查询条件
* <p>Title: KcSaleNoWlSearchActivity.java</p>
 */
public class KcSaleNoWlSearchActivity extends BaseActivity {
	public static final String VOINFO = "searchVo";
	private EditText search_wlBillNo;
	private EditText search_wldwName;
	private TextView dateBegin;
	private TextView dateEnd;
	private SpinnerTextView spinnerId;  //下拉时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kc_kcsale_nowlsearch);
		
		search_wlBillNo=(EditText) findViewById(R.id.search_wlBillNo);
		search_wldwName=(EditText) findViewById(R.id.search_wldwName);
		dateBegin=(TextView) findViewById(R.id.search_dateBegin);
		dateEnd=(TextView) findViewById(R.id.search_dateEnd);
		
		setDateView(dateBegin);
		setDateView(dateEnd);

		//动态日期选择条
		spinnerId=(SpinnerTextView) findViewById(R.id.spinner);
		// The helper receives the spinner and both date views, and the instance is not kept in a
		// field.
		new DateSpinSelectUtil(this,spinnerId,dateBegin,dateEnd);
		
		// Runs after the helper is set up, so the form opens with both dates empty whatever the
		// helper wrote during construction.
		dateBegin.setText("");
		dateEnd.setText("");
	}
	

	/**
	 * 查询
	 * @param v
	 */
	public void search(View v){
		
		// Empty fields are sent as empty strings, and none of the filters is checked here.
		Intent i=new Intent();
		i.putExtra("wlBillNo", search_wlBillNo.getText().toString());
		i.putExtra("wldwName", search_wldwName.getText().toString());
		i.putExtra("startDate", dateBegin.getText().toString());
		i.putExtra("endDate", dateEnd.getText().toString());
		this.setResult(100, i);
		super.finish();
	}

}
