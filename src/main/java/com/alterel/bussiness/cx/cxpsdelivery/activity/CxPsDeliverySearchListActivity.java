/*
 * Lets the user edit the filters for a delivery list and hands them back to the screen that opened
 * it. onCreate fills the fields from the launching intent's extras and makes the line, handler and
 * customer-category rows open picker screens. Each picker reports back through onActivityResult
 * with result code 100, which updates both the shown label and the stored id and name. search
 * packs the filters into a result intent under the same keys onCreate reads, so the caller can
 * pass them back in next time.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 搜索
 */
public class CxPsDeliverySearchListActivity extends BaseActivity {

	private EditText wldwName;
	private SpinnerTextView searchStatusSPTV;
	private SpinnerTextView searchDateSPTV;
	private TextView startDate;
	private TextView endDate;
	private TextView lineid;
	/**
	 * These request codes tell picker results apart in onActivityResult; the category picker uses
	 * 0 instead of a named constant.
	 */
	public final static int REQUEST_CODE_SELECTLINE = 93;
	public final static int REQUEST_CODE_SELECTJBR = 99;
	private TextView driverUserId;
	private TextView khflId;
	private KcBaseKhfl khfl;
	/**
	 * Holds the status code from ARR_STATUS_VALUE, not the label shown; it stays null if neither
	 * the intent nor the user supplies one.
	 */
	private String status;

	/**
	 * The ids and names are kept apart from the TextViews because search returns both, and the
	 * views show only names.
	 */
	String lineId;
	String userId;
	String flId;
	String lineName;
	String userName;
	String flName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsdelivery_list_search);
		wldwName = (EditText) findViewById(R.id.et_search_khName);
		searchStatusSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_status);
		searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		startDate = (TextView) findViewById(R.id.tv_search_startdatebase);
		endDate = (TextView) findViewById(R.id.tv_search_enddatebase);
		lineid = (TextView) findViewById(R.id.lineid);
		driverUserId = (TextView) findViewById(R.id.driverUserId);
		khflId = (TextView) findViewById(R.id.flId);

		setDateView(startDate);
		setDateView(endDate);

		searchStatusSPTV.setArrayContent(ARR_STATUS);
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {

			@Override
			public void OnSingleChoiceClick(View item, int position) {
				// position indexes both status arrays together, so position 3 stores "9" for the
				// label at index 3.
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[position]);
				status = ARR_STATUS_VALUE[position];
			}
		});

		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, startDate, endDate);
		// 选择经办人
		View customer = (View) driverUserId.getParent();
		customer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectJBR(driverUserId);
			}
		});
		// 设置线路
		View line = (View) lineid.getParent();
		line.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectLine(lineid);
			}
		});
		// 设置客户分类
		View category = (View) khflId.getParent();
		category.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectKhFl(khflId);
			}
		});

		// Each extra may be null when the caller did not supply it; the views then show empty
		// text.
		String searchStatus = (String) getIntent().getSerializableExtra("status");
		String startTime = (String) getIntent().getSerializableExtra("startDate");
		String endTime = (String) getIntent().getSerializableExtra("endDate");
		String wldwName = (String) getIntent().getSerializableExtra("wldwName");
		String lineId = (String) getIntent().getSerializableExtra("lineid");
		String driverId = (String) getIntent().getSerializableExtra("driverUserId");
		String lineName = (String) getIntent().getSerializableExtra("lineName");
		String driverName = (String) getIntent().getSerializableExtra("driverUserName");
		String flName = (String) getIntent().getSerializableExtra("flName");
		String flId = (String) getIntent().getSerializableExtra("flId");
		// Seeding the fields here means search returns the earlier values unchanged if the user
		// makes no new choice.
		this.flId = flId;
		this.flName = flName;
		khflId.setText(flName);
		this.wldwName.setText(wldwName);
		startDate.setText(startTime);
		endDate.setText(endTime);
		this.lineid.setText(lineName);
		driverUserId.setText(driverName);
		this.lineId = lineId;
		this.userId = driverId;
		this.lineName = lineName;
		this.userName = driverName;
		this.status = searchStatus;
		// A null status gives an empty tag, and statusValToName(null) returns "", so no status
		// label is shown.
		searchStatusSPTV.setTag(searchStatus == null ? "" : searchStatus);
		searchStatusSPTV.setText(statusValToName(searchStatus));
	}

	/**
	 * 选择经办人
	 */
	public void selectJBR(View view) {
		Intent it = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
		startActivityForResult(it, REQUEST_CODE_SELECTJBR);
	}

	/**
	 * 选择线路
	 */
	public void selectLine(View view) {
		Intent it = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
		startActivityForResult(it, REQUEST_CODE_SELECTLINE);
	}

	/**
	 * 选择客户分类
	 */
	public void selectKhFl(View view) {
		Intent it = new Intent(this, KcBaseKhflSelectActivity.class);
		// Request code 0 is matched by the category branch in onActivityResult.
		startActivityForResult(it, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null intent or a missing extra throws on the getter call; the exception is caught and
		// logged, and the earlier values are kept.
		try {

			if (requestCode == REQUEST_CODE_SELECTLINE) {
				// The picker screens mark a selection with result code 100; any other code, such
				// as a back press, leaves the filter as it was.
				if (resultCode != 100)
					return;
				CxBaseLine line = (CxBaseLine) intent.getSerializableExtra("cxBaseLine");
				lineid.setText(line.getLinename());
				// The id is joined onto an empty string because search passes every id as a String
				// extra.
				lineId = "" + line.getLineid();
				lineName = line.getLinename();
				return;
			} else if (requestCode == REQUEST_CODE_SELECTJBR) {
				if (resultCode != 100)
					return;
				TSysUserInfo tSysUserInfo = (TSysUserInfo) intent.getSerializableExtra("tSysUserInfo");
				driverUserId.setText(tSysUserInfo.getUserFullName());
				userId = "" + tSysUserInfo.getUserId();
				userName = tSysUserInfo.getUserFullName();
				return;
			}
			// The two earlier branches return, so this check runs only for other request codes.
			if (requestCode == 0) {
				if (resultCode != 100)
					return;
				khfl = (KcBaseKhfl) intent.getSerializableExtra("kcBaseKhfl");
				khflId.setText("" + khfl.getFlName());
				flId = "" + khfl.getFlId();
				flName = khfl.getFlName();
			}

		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	public void search(View view) {

		// The intent has no target; it only carries the result data back to the caller.
		Intent intent = new Intent();
		intent.putExtra("status", status);
		intent.putExtra("wldwName", wldwName.getText().toString());
		intent.putExtra("startDate", startDate.getText().toString());
		intent.putExtra("endDate", endDate.getText().toString());
		intent.putExtra("lineid", lineId);
		intent.putExtra("driverUserId", userId);
		intent.putExtra("lineName", lineName);
		intent.putExtra("driverUserName", userName);
		intent.putExtra("flId", flId);
		intent.putExtra("flName", flName);

		// Result code 100 is the same success code this screen expects from its own pickers.
		setResult(100, intent);
		finish();
	}

	// 新建配送单
	public void add(View view) {
		// Starts the new-delivery screen without waiting for a result; this screen stays open
		// underneath.
		Intent intent = new Intent(CxPsDeliverySearchListActivity.this, CxPsDeliveryAddActivity.class);
		startActivity(intent);
	}

	private static final String[] ARR_STATUS = { "全部", "未提交", "已提交", "已审核", "退回" };

	/**
	 * Index for index, this array matches ARR_STATUS. The first entry, "", stands for all
	 * statuses.
	 */
	private static final String[] ARR_STATUS_VALUE = { "", "0", "1", "9", "-1" };

	/**
	 * Walks the code array and returns the label at the same index, so "1" gives 已提交. A null or
	 * unknown code returns "".
	 */
	private String statusValToName(String val) {
		for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
			if (ARR_STATUS_VALUE[i].equals(val)) {
				return ARR_STATUS[i];
			}
		}
		return "";
	}
}
