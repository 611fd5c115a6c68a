/*
 * Collects customer search criteria on a form and hands them back to the screen that opened it.
 * onCreate fills the name and date fields from the launching intent's extras, then wires row taps
 * to three pickers: staff user (request 7), line (request 3) and category (request 0).
 * onActivityResult acts only on result code 100 and keeps the picked id and name in fields.
 * search() copies the field text and those stored values into the launching intent and finishes
 * with result code 4.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

import java.util.List;

public class KcBaseKhNewListSearchActivity extends BaseActivity {
	public static final String SEARCH_TITLE = "searchTitle";
	public static final String SEARCH_STARTDATE = "searchStartDate";
	public static final String SEARCH_ENDDATE = "searchEndDate";
	public static final String SEARCH_KHNAME = "searchKhName";
	private TextView searchTitleTV;

	private TextView searchStartDateBaseTV;
	private TextView searchEndDateBaseTV;
	private TextView khName;
	private TextView khflId;
	private SpinnerTextView searchDateSPTV;
	private TextView ywyUserIdTv;
	private TextView lineidTv;
	/**
	 * Filled only by the user picker (request 7). It stays null until a user is picked, and
	 * search() passes it on as is, so the caller can receive a null extra.
	 */
	private String ywyUserId;
	private String ywyUserName;
	public static final String SEARCH_YWY_USER_ID = "ywyUserId";
	public static final String SEARCH_YWY_USER_NAME = "ywyUserName";

	private List<CxBaseLine> lineList;
	private String lineId;
	private String lineName;
	private KcBaseKhfl khfl;
	private String flName;
	private String flId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_base_kcbasekh_newkh_search);
		searchTitleTV = (TextView) findViewById(R.id.tv_searchtitle);
		searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		searchStartDateBaseTV = (TextView) findViewById(R.id.tv_search_startdatebase);
		searchEndDateBaseTV = (TextView) findViewById(R.id.tv_search_enddatebase);
		ywyUserIdTv = (TextView) findViewById(R.id.ywyUserId);
		khName = (TextView) findViewById(R.id.et_search_khName);

		Intent intent = this.getIntent();
		String title = intent.getStringExtra(SEARCH_TITLE);// 接收到的'查询'标题
		searchTitleTV.setText(title + "查询");
		lineidTv = findViewById(R.id.lineid);

		// --------设置时间-------start
		setDateView(searchStartDateBaseTV);
		setDateView(searchEndDateBaseTV);

		// The caller's dates are written to the two date views after this helper is attached. When
		// the caller supplies them, they replace whatever the views showed; when an extra is
		// absent, setText(null) leaves the view empty.
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV,
				searchStartDateBaseTV, searchEndDateBaseTV);

		String searchKhName = intent.getStringExtra(SEARCH_KHNAME);
		khName.setText(searchKhName);
		String searchBeginDate = intent.getStringExtra(SEARCH_STARTDATE);
		searchStartDateBaseTV.setText(searchBeginDate);
		String searchEndDate = intent.getStringExtra(SEARCH_ENDDATE);
		searchEndDateBaseTV.setText(searchEndDate);
		khflId = findViewById(R.id.flId);

		// --------设置时间-------end
		((View) ywyUserIdTv.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectJBR(ywyUserIdTv);
					}
				});

		((View) lineidTv.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectLine(lineidTv);
					}
				});
		// 当是 停用客户  列表启用另一套选择器
		if ("yes".equals(intent.getStringExtra("sign"))) {
			TextView user_titleName = findViewById(R.id.user_titleName);
			user_titleName.setText("司机");
			findViewById(R.id.lineidTR).setVisibility(View.VISIBLE);
			findViewById(R.id.lineidLine).setVisibility(View.VISIBLE);
		}
		// 分类
		((View) khflId.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectKhFl(khflId);
					}
				});
	}

	/**
	 * The request codes 0, 3 and 7 used by these launchers must match the branches in
	 * onActivityResult, or the picked value is dropped.
	 */
	public void selectKhFl(View view) {
		Intent intent = new Intent(this, KcBaseKhflSelectActivity.class);
		intent.putExtra("allowClear", "true");
		startActivityForResult(intent, 0);
	}

	public void selectLine(View v) {
		Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
		startActivityForResult(intent, 3);
	}

	public void selectJBR(View v) {
		Intent intent = new Intent(Acitivity_This,
				TSysUserInfoSelectActivity.class);
		intent.putExtra("position", "9");
		intent.putExtra("allowClear", "true");
		startActivityForResult(intent, 7);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Result code 100 means an item was picked. Any other code, such as a back press,
			// keeps the earlier choice. A null user id or name becomes "" rather than the text
			// "null".
			if (requestCode == 7) {
				if (resultCode == 100) {
					TSysUserInfo ywyUsreInfo = (TSysUserInfo) data
							.getSerializableExtra("tSysUserInfo");
					ywyUserId = ywyUsreInfo.getUserId() == null ? "" : ywyUsreInfo
							.getUserId().toString();
					ywyUserName = ywyUsreInfo.getUserFullName() == null ? ""
							: ywyUsreInfo.getUserFullName();
					ywyUserIdTv.setText(ywyUserName);
				}
			} else if (requestCode == 3) {
				// Returning here leaves lineId and lineName as they were, so a cancelled pick
				// keeps the previous line.
				if (resultCode != 100)
					return;
				CxBaseLine psLine = (CxBaseLine) data
						.getSerializableExtra("cxBaseLine");
				lineidTv.setText(psLine.getLinename());
				lineId = "" + psLine.getLineid();
				lineName = psLine.getLinename();
			} else if (requestCode == 0) {
				if (resultCode == 100) {
					khfl =(KcBaseKhfl)data.getSerializableExtra("kcBaseKhfl");
					khflId.setText(""+ khfl.getFlName());
					flId = khfl.getFlId() == null ? "" : khfl.getFlId()
							.toString();
					flName = khfl.getFlName() == null ? "" : khfl.getFlName();
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * Reuses the launching intent, so extras the caller sent, such as the title and "sign", travel
	 * back with the criteria. Line and category extras stay null if nothing was picked. The caller
	 * has to check for result code 4.
	 */
	public void search(View view) {
		// 客户名称
		String namekh = khName.getText().toString();
		String beginDate = searchStartDateBaseTV.getText().toString();
		String endDate = searchEndDateBaseTV.getText().toString();
		Intent intent = getIntent();
		intent.putExtra(SEARCH_KHNAME, namekh);
		intent.putExtra(SEARCH_STARTDATE, beginDate);
		intent.putExtra(SEARCH_ENDDATE, endDate);
		intent.putExtra(SEARCH_YWY_USER_ID, ywyUserId);
		intent.putExtra(SEARCH_YWY_USER_NAME, ywyUserName);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineName", lineName);
		intent.putExtra("flId", flId);
		intent.putExtra("flName", flName);
		this.setResult(4, intent);
		this.finish();

	}

}
