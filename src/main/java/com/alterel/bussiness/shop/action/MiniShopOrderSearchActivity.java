/*
 * Edits the order search conditions. onCreate fills the fields from the extras the list screen
 * sent; search writes the current values back into the same intent, returns result code 4 and
 * finishes. Status comes from a spinner whose text is the label and whose tag holds the server
 * value. The line is picked on a separate screen that returns result 100 with a CxBaseLine, and
 * the date fields are wired through setDateView and DateSpinSelectUtil.
 */
package com.alterel.bussiness.shop.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 小店订单 - 查询条件页
 */
public class MiniShopOrderSearchActivity extends BaseActivity {

	/**
	 * The list screen uses these same strings as literals, so a changed value here breaks the
	 * round trip.
	 */
	public static final String SEARCH_WLDWNAME = "searchName";
	public static final String ADD_CLASS = "addClass";
	public static final String SEARCH_STATUS = "searchStatus";
	public static final String SEARCH_STARTDATEBASE = "searchStartDataBase";
	public static final String SEARCH_EDNDATEBASE = "searchEndDataBase";
	public static final String SEARCH_TITLE = "searchTitle";
	public static final String SEARCH_LINEID = "searchlineid";
    public static final String SEARCH_LINENAME = "searchlinename";

	private TextView searchTitleTV;
	private EditText searchNameET;
	private SpinnerTextView searchStatusSPTV;
	private SpinnerTextView searchDateSPTV;
	private TextView searchStartDateBaseTV;
	private TextView searchEndDateBaseTV;
	private TextView searchLineIdTV;

	/**
	 * Parallel to ARR_STATUS_VALUE: index i pairs a label with its value, e.g. picking position 2
	 * sets the tag "2", and position 0 sets "" for all statuses. Both arrays must keep the same
	 * length and order.
	 */
	private static final String[] ARR_STATUS = { "全部", "已支付", "已完成"};

	private static final String[] ARR_STATUS_VALUE = { "", "1", "2"};// 状态，1：已支付，2：已完成
	
	private String lineId, lineName;
	
	public static final int REQUEST_CODE_SELECTLINE = 93;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_shop_order_search);
		searchTitleTV  = (TextView)findViewById(R.id.tv_searchtitle);
		searchNameET  = (EditText)findViewById(R.id.et_search_wldwName);
		searchStatusSPTV  = (SpinnerTextView)findViewById(R.id.sptv_search_status);
		searchDateSPTV  = (SpinnerTextView)findViewById(R.id.sptv_search_date);
		searchStartDateBaseTV = (TextView) findViewById(R.id.tv_search_startdatebase);
		searchEndDateBaseTV = (TextView) findViewById(R.id.tv_search_enddatebase);
		searchLineIdTV = (TextView)findViewById(R.id.tv_linename);
		
		setDateView(searchStartDateBaseTV);
		setDateView(searchEndDateBaseTV);

		searchStatusSPTV.setArrayContent(ARR_STATUS);
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int position) {
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
			}
		});

		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV,
				searchStartDateBaseTV, searchEndDateBaseTV);

		// The status row is hidden when the user's KcIfCheck is "0".
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.tr_status).setVisibility(View.GONE);
		}

		// 初始化查询内容
		Intent intent = getIntent();//取出查询条件
		searchNameET.setText(intent.getStringExtra(SEARCH_WLDWNAME));

		String status = intent.getStringExtra(SEARCH_STATUS);
		// The tag always gets a non-null value here, so search can call toString on it even if no
		// status is picked.
		searchStatusSPTV.setTag(status == null ? "" : status);
		// A null or unknown value matches no entry and gives an empty label.
		searchStatusSPTV.setText(statusValToName(intent.getStringExtra("searchStatus")));

		// The incoming line extras are not read, so lineId and lineName start null each time and
		// search returns null for both unless a line is picked again.
		searchStartDateBaseTV.setText(intent.getStringExtra(SEARCH_STARTDATEBASE));
		searchEndDateBaseTV.setText(intent.getStringExtra(SEARCH_EDNDATEBASE));
 
		// The list screen does not send this extra, so there the add button keeps its layout
		// visibility.
		if (getIntent().getSerializableExtra(ADD_CLASS) != null)
			findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
	}

	public void search(View view) {
		String wldwName = searchNameET.getText().toString();
		String startDateBase = searchStartDateBaseTV.getText().toString();
		String endDateBase = searchEndDateBaseTV.getText().toString();

		String status = searchStatusSPTV.getTag().toString();

		// Reusing the incoming intent means any other extras it carried go back to the caller too.
		Intent intent = getIntent();
		intent.putExtra(SEARCH_WLDWNAME, wldwName);
		intent.putExtra(SEARCH_STATUS, status);
		intent.putExtra(SEARCH_STARTDATEBASE, startDateBase);
		intent.putExtra(SEARCH_EDNDATEBASE, endDateBase);
		intent.putExtra(SEARCH_LINEID, lineId);
		intent.putExtra(SEARCH_LINENAME, lineName);
		// Code 4 is what the list screen checks before storing the conditions.
		setResult(4, intent);
		finish();
	}
	
	public void selectLine(View view) {
		Intent intent = new Intent(Acitivity_This,
				CxBaseLineSelectActivity.class);
		// 跳转到线路选择页面
		startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
	}

	/**
	 * Maps a status value back to its label by position, returning "" when nothing matches.
	 */
	private String statusValToName(String statusName) {
		for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
			if (ARR_STATUS_VALUE[i].equals(statusName)) {
				return ARR_STATUS[i];
			}
		}
		return "";
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_SELECTLINE:
			// Only result 100 from the line screen is used. A missing intent or extra throws
			// inside the try and is logged, and the previous line choice stays.
			if (resultCode == 100) {// 选择线路
				try {
					CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
					searchLineIdTV.setText(cxBaseLine.getLinename());
					// The id is stored as text, e.g. 7 becomes "7".
					lineId = cxBaseLine.getLineid() + "";
					lineName = cxBaseLine.getLinename();
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
			break;
		}
	}
	
}
