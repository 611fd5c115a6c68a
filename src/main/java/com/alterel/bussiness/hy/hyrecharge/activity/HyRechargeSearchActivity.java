/*
 * Lets the user enter a member name and a start and end date, prefilled from the values the list
 * screen passes in, and returns them with result code 303. onCreate must read the extras and look
 * up the widgets before setDateView and initWidgetVals use those fields. DateSpinSelectUtil is
 * then attached to the date-type spinner and both date views.
 */
package com.alterel.bussiness.hy.hyrecharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class HyRechargeSearchActivity extends BaseActivity {
	public static final String SEARCHMNAME = "searchMname";
	public static final String STARTDATE = "startDate";
	public static final String ENDDATE = "endDate";

	private EditText mNameET;
	private TextView startDateTV;
	private TextView endDateTV;
	private SpinnerTextView dateTypeST;

	private String searchMname;
	private String startDate;
	private String endDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hyrecharge_search);
		initIntentVal();
		initWidgets();
		setDateView(startDateTV);
		setDateView(endDateTV);
		initWidgetVals();

		// 初始化日期功能
		new DateSpinSelectUtil(Acitivity_This, dateTypeST, startDateTV,
				endDateTV);
	}

	/**
	 * 搜索
	 */
	public void search(View v) {
		// Whatever the fields show is returned, including empty strings when nothing was entered.
		searchMname = mNameET.getText().toString();
		startDate = startDateTV.getText().toString();
		endDate = endDateTV.getText().toString();
		Intent intent = new Intent();
		intent.putExtra(SEARCHMNAME, searchMname);
		intent.putExtra(STARTDATE, startDate);
		intent.putExtra(ENDDATE, endDate);
		// 303 is the code HyRechargeListActivity checks before it applies the search.
		setResult(303, intent);
		finish();
	}

	public void add(View view) {
		Intent intent = new Intent(this, HyRechargeUpdateActivity.class);
		// The update screen is started without asking for a result, so no result comes back to
		// this screen.
		startActivity(intent);
	}

	private void initIntentVal() {
		Intent intent = getIntent();
		// A missing extra comes back null, which leaves the matching widget empty once
		// initWidgetVals runs.
		searchMname = intent.getStringExtra(SEARCHMNAME);
		startDate = intent.getStringExtra(STARTDATE);
		endDate = intent.getStringExtra(ENDDATE);
	}

	private void initWidgets() {
		mNameET = (EditText) findViewById(R.id.et_mname);
		startDateTV = (TextView) findViewById(R.id.tv_startdate);
		endDateTV = (TextView) findViewById(R.id.tv_enddate);
		dateTypeST = (SpinnerTextView) findViewById(R.id.st_datetype);
	}

	private void initWidgetVals() {
		mNameET.setText(searchMname);
		startDateTV.setText(startDate);
		endDateTV.setText(endDate);
	}
}
