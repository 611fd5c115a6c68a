/*
 * Builds a filter screen for production stock-in detail searches. The user types a code and a
 * product name, picks a date range through a time spinner helper that fills the start and end date
 * views, and can pick a status. search() packs these values into an Intent and closes the screen
 * with result code 100, so the calling screen reads them in its onActivityResult. The status row
 * is hidden when the user's kcIfCheck setting is "0".
 */
package com.alterel.bussiness.kc.kcproduct.activity;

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

public class KcKcProductDSearchActivity extends BaseActivity {

	private SpinnerTextView statusSpinner;
	private SpinnerTextView timeSpinner;
	
	/**状态*/
	private String status;
	private EditText MCode;
	private EditText hpName;
	private TextView startDate;
	private TextView endDate;

	/**
	 * Labels and server values are parallel arrays matched by index: "全部" (all) maps to "", so
	 * choosing it sends an empty status, and the other labels map to 0, 1, 9 and -1.
	 */
	private static final String[] ARR_STATUS = {"全部","未提交","已提交","已审核","退回"};
	private static final String[] ARR_STATUS_VALUE = {"","0","1","9","-1"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kckcproduct_kckcproductdsearch);
		MCode = (EditText) findViewById(R.id.mCode);
		hpName = (EditText) findViewById(R.id.hpName);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);

		setDateView(startDate);
		setDateView(endDate);
		statusSpinner = (SpinnerTextView) findViewById(R.id.statusSpinner);
		timeSpinner = (SpinnerTextView) findViewById(R.id.timeSpinner);

		statusSpinner.setArrayContent(ARR_STATUS);
		statusSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				//更新标签Tag, 用于今后选择项过程中的显示
				statusSpinner.setTag(ARR_STATUS_VALUE[position]);
				status = ARR_STATUS_VALUE[position];
			}
		});

		// The helper is given both date views, so picking a range in timeSpinner fills startDate
		// and endDate.
		new DateSpinSelectUtil(Acitivity_This, timeSpinner, startDate, endDate);

		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}
	}
	/**
	 * 查询
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent();
		// status stays null until a choice is made, so this extra is null if the spinner was never
		// used.
		intent.putExtra("status", status);
		intent.putExtra("MCode", MCode.getText().toString());
		intent.putExtra("hpName", hpName.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		setResult(100, intent);
		finish();
	}
}
