/*
 * Collects logistics search filters (bill number, unit name, logistics name and a date range) and
 * returns them to the caller. They go back as separate string extras with result code 100. A
 * DateSpinSelectUtil links the spinner to the two date fields.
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

public class KcSaleWlSearchActivity extends BaseActivity {
	
	public static final String VOINFO = "searchVo";
	private EditText search_wlBillNo;
	private EditText search_wldwName;
	private EditText search_wlName;
	private TextView dateBegin;
	private TextView dateEnd;
	
	/*下拉框使用*/
	private SpinnerTextView spinnerId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsale_wlsearch);
		search_wlBillNo = (EditText)findViewById(R.id.search_wlBillNo);
		search_wldwName = (EditText)findViewById(R.id.search_wldwName);
		search_wlName = (EditText)findViewById(R.id.search_wlName);
		dateBegin = (TextView)findViewById(R.id.search_dateBegin);
		dateEnd = (TextView)findViewById(R.id.search_dateEnd);
		//时间参数
		setDateView(dateBegin);
		setDateView(dateEnd);
		spinnerId = (SpinnerTextView)findViewById(R.id.spinner);
		new DateSpinSelectUtil(this, spinnerId,dateBegin,dateEnd);//设置时间下拉框的值
		// Cleared after the helper is set up, so both dates start empty whatever the helper wrote.
		dateBegin.setText("");
		dateEnd.setText("");
	}
	
	public void search(View view){
		Intent intent = new Intent();
		// The caller reads these five keys; an empty string means no filter entered.
		intent.putExtra("wlBillNo", search_wlBillNo.getText().toString());
		intent.putExtra("wldwName", search_wldwName.getText().toString());
		intent.putExtra("wlName", search_wlName.getText().toString());
		intent.putExtra("startDate", dateBegin.getText().toString());
		intent.putExtra("endDate", dateEnd.getText().toString());
		setResult(100, intent);
		finish();
	}
}
