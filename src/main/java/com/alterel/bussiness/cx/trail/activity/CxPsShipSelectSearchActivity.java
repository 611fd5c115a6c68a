/*
 * Search form for the CxPsShip list, pre-filled from the caller's intent extras. The user picks a
 * driver, car and line through three selector activities, chooses a status and history flag from
 * fixed option arrays, and sets a date range. Picked ids are kept in fields, while the visible
 * text views show names. Status and history codes travel in the spinners' tags and are mapped to
 * labels by array position. search writes every value back into the launching intent under the
 * SEARCH_* keys and finishes with result code 4, which the list screen checks.
 */
package com.alterel.bussiness.cx.trail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 装车单查询
 * 条件：司机，车辆，线路，日期，状态
 * 
 */
public class CxPsShipSelectSearchActivity extends BaseActivity {

	/**
	 * Extra keys shared with the caller; the list activity uses the same literal strings, so their
	 * values must not change. ADD_CLASS carries the activity class that add starts.
	 */
	public static final String ADD_CLASS = "addClass";
	public static final String SEARCH_TITLE = "searchTitle";
	public static final String SEARCH_DRIVERID = "searchDriverId";
	public static final String SEARCH_DRIVERNAME = "searchDriverName";
	public static final String SEARCH_CARID = "carId";
	public static final String SEARCH_CARNUMBER = "carNumber";
	public static final String SEARCH_LINEID = "searchLineId";
	public static final String SEARCH_LINENAME = "searchLineName";
	public static final String SEARCH_MOVEIF = "moveIf";
	public static final String SEARCH_STARTDATEBASE = "searchStartDataBase";
	public static final String SEARCH_EDNDATEBASE = "searchEndDataBase";
	public static final String SEARCH_STATUS = "searchStatus";
	
	/**
	 * Selected ids, filled from the intent and replaced by the selector results; their names are
	 * shown only in the matching text views.
	 */
	String userId; // 司机
	String carId;  // 车辆
	String lineId; // 线路
	
	/**
	 * The label and value arrays are parallel, so index i of one matches index i of the other. For
	 * example, choosing index 3 stores "9" in the tag. Both arrays must keep the same length and
	 * order.
	 */
	private final static String[] ARR_STATUS = { "全部", "未提交", "已提交", "已审核", "退回" };
	private final static String[] ARR_STATUS_VALUE = { "", "0", "1", "9", "-1" };

	private final static String[] ARR_MOVECON = { "当前数据", "历史数据", "全部数据" };
	/**
	 * Parallel in the same way: choosing index 1 stores "1" in the tag, and index 2 stores "-1".
	 */
	private final static String[] ARR_MOVECON_VALUE = {"0", "1", "-1"};
	
	private TextView searchUserId, searchCarId, searchLineId;
	private SpinnerTextView searchStatusSPTV, searchDateSPTV;
	private TextView searchTitleTV; // 显示title
	private SpinnerTextView ifMoveConSpinner;
	private TextView searchStartDateBaseTV, searchEndDateBaseTV;
	
	/**
	 * Starts as "0", is replaced by the caller's extra when the history row is shown, and is
	 * worked out again in search.
	 */
	private String moveIf="0";

	/**
	 * Request codes for the three selectors. onActivityResult tells the replies apart by these
	 * codes and by each selector's own success code: 100 for user and line, 91 for car.
	 */
	private int REQUEST_CODE_SELECT_USER = 0,
					REQUEST_CODE_SELECT_CAR = 1,
					REQUEST_CODE_SELECT_LINE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_ship_select_search);

		searchTitleTV = (TextView) findViewById(R.id.tv_searchtitle);
		searchUserId = (TextView) findViewById(R.id.tv_search_userId);
		searchCarId = (TextView) findViewById(R.id.tv_search_carId);
		searchLineId = (TextView) findViewById(R.id.tv_search_lineId);
		searchStatusSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_status);
		searchDateSPTV = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		searchStartDateBaseTV = (TextView) findViewById(R.id.tv_search_startdatebase);
		searchEndDateBaseTV = (TextView) findViewById(R.id.tv_search_enddatebase);
		ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner);

		Intent intent = getIntent();
		String title = intent.getStringExtra(SEARCH_TITLE);
		searchTitleTV.setText(title + "查询");
		
		setDateView(searchStartDateBaseTV); // 开始日期
		
		setDateView(searchEndDateBaseTV); // 截至日期
		
		searchStatusSPTV.setArrayContent(ARR_STATUS);
		searchStatusSPTV.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int checkedIndex) {
				// Only the code goes into the tag; the spinner itself shows the label, and search
				// reads the tag.
				searchStatusSPTV.setTag(ARR_STATUS_VALUE[checkedIndex]);
			}
		});
		
		new DateSpinSelectUtil(Acitivity_This, searchDateSPTV, searchStartDateBaseTV, searchEndDateBaseTV);
		
		// 0不校验时隐藏状态行
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.tr_status).setVisibility(View.GONE);
		} 
		
		searchUserId.setText(intent.getStringExtra(SEARCH_DRIVERNAME));
		userId = intent.getStringExtra(SEARCH_DRIVERID);
		searchCarId.setText(intent.getStringExtra(SEARCH_CARNUMBER));
		carId = intent.getStringExtra(SEARCH_CARID);
		searchLineId.setText(intent.getStringExtra(SEARCH_LINENAME));
		lineId = intent.getStringExtra(SEARCH_LINEID);
		
		String status = intent.getStringExtra(SEARCH_STATUS);
		// The tag always holds a status code here, "" when none was passed, so search can call
		// toString on it; the label is looked up from the code by statusValToName.
		searchStatusSPTV.setTag(status == null ? "" : status);
		searchStatusSPTV.setText(statusValToName(intent.getStringExtra(SEARCH_STATUS)));
		
		searchStartDateBaseTV.setText(intent.getStringExtra(SEARCH_STARTDATEBASE));
		searchEndDateBaseTV.setText(intent.getStringExtra(SEARCH_EDNDATEBASE));
		
		
		ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View v, int checkedIndex) {
				ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[checkedIndex]);
			}
		});

		((View) searchUserId.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDriverUser(searchUserId);
			}
		});
		
		((View) searchCarId.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCar(searchCarId);
			}
		});
		
		((View) searchLineId.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLine(searchLineId);
			}
		});
		
		// The history row is shown only when the user's IfMoveCon value, turned into a string,
		// equals "1". Concatenating with "" works for non-string and null values without throwing.
		// Otherwise the row stays as laid out and its tag stays null.
		if ("1".equals("" + getUserInfo().getIfMoveCon())) {
			moveIf = intent.getStringExtra(SEARCH_MOVEIF);
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			// As with status, the tag is never left null here, and the label comes from
			// moveIfValToName.
			ifMoveConSpinner.setTag(moveIf == null ? "" : moveIf);
			ifMoveConSpinner.setText(moveIfValToName(moveIf));
		}

	}
	
	// 选择司机
	public void selectDriverUser(View view) {
		Intent intent = new Intent(Acitivity_This, TSysUserInfoSelectActivity.class);
		intent.putExtra("position", "1"); //司机
		startActivityForResult(intent, REQUEST_CODE_SELECT_USER);
	}

	// 选择车辆
	public void selectCar(View view) {
		Intent intent = new Intent(Acitivity_This, CxBaseCarSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECT_CAR);
	}
	
	// 选择线路
	public void selectLine(View view) {
		Intent intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECT_LINE);
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			if (requestCode == REQUEST_CODE_SELECT_USER) {
				// A reply with any other code, for example when the user backs out, keeps the
				// previous choice. Ids are turned into strings by concatenation, so a numeric id
				// 12 becomes "12".
				if (resultCode == 100) {
					TSysUserInfo driver = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
					searchUserId.setText(driver.getUserFullName());
					userId = driver.getUserId() + "";
				}
			} else if (requestCode == REQUEST_CODE_SELECT_CAR) {
				if (resultCode == 91) {
					CxBaseCar car = (CxBaseCar) data.getSerializableExtra("cxBaseCar");
					searchCarId.setText(car.getCarnumber());
					carId = car.getCarId() + "";
				}
			} else if (requestCode == REQUEST_CODE_SELECT_LINE) {
				if (resultCode == 100) {
					CxBaseLine line = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
					searchLineId.setText(line.getLinename());
					lineId = line.getLineid() + "";
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	/**
	 * 查询
	 * @param view
	 */
	public void search(View view) {
		// Names are read from the visible text views, while ids come from the fields set from the
		// intent or the selectors, so the caller gets both.
		String userName = searchUserId.getText().toString();
		String carIdStr = searchCarId.getText().toString();
		String lineStr = searchLineId.getText().toString();
		String startDate = searchStartDateBaseTV.getText().toString();
		String endDate = searchEndDateBaseTV.getText().toString();
		String status = searchStatusSPTV.getTag().toString();
		// If the history row was never set up, its tag is null and the caller's own value is sent
		// back; otherwise the chosen code in the tag is used.
		moveIf = ifMoveConSpinner.getTag() == null ? getIntent().getStringExtra(SEARCH_MOVEIF) : ifMoveConSpinner.getTag().toString();
		
		// Writing into getIntent sends the caller's original extras back, with these values
		// overwritten.
		Intent intent = getIntent();
		intent.putExtra(SEARCH_MOVEIF, moveIf);
		intent.putExtra(SEARCH_DRIVERNAME, userName);
		intent.putExtra(SEARCH_CARNUMBER, carIdStr);
		intent.putExtra(SEARCH_STATUS, status);
		intent.putExtra(SEARCH_STARTDATEBASE, startDate);
		intent.putExtra(SEARCH_EDNDATEBASE, endDate);
		intent.putExtra(SEARCH_DRIVERID, userId);
		intent.putExtra(SEARCH_CARID, carId);
		intent.putExtra(SEARCH_LINEID, lineId);
		intent.putExtra(SEARCH_LINENAME, lineStr);
		intent.putExtra(SEARCH_EDNDATEBASE, endDate);
		setResult(4, intent);
		finish();
	}

	/**
	 * 增加页面
	 * 
	 * @param view
	 */
	public void add(View view) {
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		Class<BaseActivity> addClass = (Class<BaseActivity>) intent.getSerializableExtra(ADD_CLASS);
		startActivity(new Intent(this, addClass));
	}
	
	/**
	 * Searches the value array in order and returns the label at the same index; for example "-1"
	 * sits at index 4 and gives the fifth label. Null or unknown codes give "" because equals is
	 * called on the array element, never on the argument.
	 */
	private String statusValToName(String status) {
		for (int i = 0; i < ARR_STATUS_VALUE.length; i++) {
			if (ARR_STATUS_VALUE[i].equals(status)) {
				return ARR_STATUS[i];
			}
		}
		return "";
	}
	
	/**
	 * Same lookup for history codes: "1" gives the label at index 1, and null or any unlisted code
	 * gives "".
	 */
	private String moveIfValToName(String moveif) {
		for (int j = 0; j < ARR_MOVECON_VALUE.length; j++) {
			if (ARR_MOVECON_VALUE[j].equals(moveif)) {
				return ARR_MOVECON[j];
			}
		}
		return "";
	}

}
