/*
 * Collects search criteria for delivery return records and hands them back to the caller in a
 * RESULT_OK intent. onCreate restores moveIf, the dates, the status and the difference flag from
 * the launching intent, then fills the spinners. It also hides any criteria rows not named in the
 * int array extra keyed by the class simple name. The line, car, driver and goods-category fields
 * open picker activities. onActivityResult stores each picked id in that field's tag, or in hpfl
 * for the category. search then reads those tags and texts into the result extras before
 * finishing.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseCarSelectActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class CxPsDeliRetrunCyDSearchActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Labels for the difference spinner; cy_val holds the value at the same index, so picking
	 * index 1 stores "0".
	 */
	String[] cy_text = { "全部", "有差异", "无差异" };

	String[] cy_val = { "", "0", "1" };
	/**
	 * A caller lists these codes in the SELECTION_TAGS int array to keep the matching criteria
	 * rows visible.
	 */
	public static final int SELECTION_STATUS = 0, SELECTION_LINE = 1, SELECTION_CAR = 2, SELECTION_DRIVER = 3,
			SELECTION_CY = 4;
	public static final String SELECTION_TAGS = CxPsDeliRetrunCyDSearchActivity.class.getSimpleName();

	private SpinnerTextView statusSptv;

	private SpinnerTextView ifMoveConSpinner;

	private SpinnerTextView dateSptv;

	private SpinnerTextView sptvSearchCy;

	private TextView lineNameTv;
	private TextView carNumberTv;
	private TextView driverTv;

	private TextView startDateTv;
	private TextView endDateTv;

	private String moveIf, status, startDate, endDate, isCy;// 查询条件 isCy：是否有差异(0=有差异，1=无差异)

	private TextView tv_hpfl;

	private String hpfl;

	/**
	 * Archive-scope labels paired by index with ARR_MOVECON_VALUE; the second label maps to "1".
	 */
	private static final String[] ARR_MOVECON = { "当前数据", "历史数据", "全部数据" };
	private static final String[] ARR_MOVECON_VALUE = { "0", "1", "-1" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelireturn_cy_search);
		Intent intent = getIntent();
		moveIf = intent.getStringExtra("moveIf");
		startDate = intent.getStringExtra("startDate");
		endDate = intent.getStringExtra("endDate");
		status = intent.getStringExtra("status");
		isCy = intent.getStringExtra("isCy");// 是否有差异

		lineNameTv = (TextView) findViewById(R.id.tv_linename);
		carNumberTv = (TextView) findViewById(R.id.tv_carnumber);
		driverTv = (TextView) findViewById(R.id.tv_driver);
		startDateTv = (TextView) findViewById(R.id.tv_search_startdatebase);
		endDateTv = (TextView) findViewById(R.id.tv_search_enddatebase);
		tv_hpfl = (TextView) findViewById(R.id.tv_hpfl);// 货品分类
		statusSptv = (SpinnerTextView) findViewById(R.id.sptv_search_status);
		ifMoveConSpinner = (SpinnerTextView) findViewById(R.id.ifMoveConSpinner);
		dateSptv = (SpinnerTextView) findViewById(R.id.sptv_search_date);
		sptvSearchCy = (SpinnerTextView) findViewById(R.id.sptv_search_cy);
		sptvSearchCy.setArrayContent(cy_text);
		// A null isCy becomes an empty tag, which search forwards as an empty string; the shown
		// text comes from CyValToName.
		sptvSearchCy.setTag(isCy == null ? "" : isCy);
		sptvSearchCy.setText(CyValToName(isCy));
		sptvSearchCy.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int which) {
				sptvSearchCy.setTag(cy_val[which]);
			}
		});

		// This runs before the status row is hidden below, so that row ends up hidden whatever the
		// selection array says.
		displaySelectionViews();

		statusSptv.setArrayContent(CxPsReturn.RETURN_STATUES_STR);
		statusSptv.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int which) {
				statusSptv.setTag(CxPsReturn.RETURN_STATUES[which]);
			}
		});

		findViewById(R.id.tr_status).setVisibility(View.GONE);
		findViewById(R.id.v_status).setVisibility(View.GONE);

		lineNameTv.setOnClickListener(this);
		tv_hpfl.setOnClickListener(this);
		carNumberTv.setOnClickListener(this);
		driverTv.setOnClickListener(this);

		// Defaults the range to the current month, but these texts are overwritten at the end of
		// onCreate by the startDate and endDate extras.
		startDateTv.setText(DateFunc.getThisMothFirstDay());
		endDateTv.setText(DateFunc.getThisMothLastDay());
		setDateView(startDateTv);
		setDateView(endDateTv);
		// The helper receives the date spinner and both date fields; it is not kept in a field.
		new DateSpinSelectUtil(Acitivity_This, dateSptv, startDateTv, endDateTv);

		ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int which) {
				ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[which]);
			}
		});
		// getIfMoveCon is turned into a string before the comparison, so a numeric 1 and the text
		// "1" both match. Only then is the archive row shown and preset from the moveIf extra.
		if ("1".equals("" + getUserInfo().getIfMoveCon())) {
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);
			ifMoveConSpinner.setTag(moveIf == null ? "" : moveIf);
			ifMoveConSpinner.setText(moveIfValToName(moveIf));
		}
		// These overwrite the month defaults set above; an absent extra leaves the field empty.
		startDateTv.setText(startDate);
		endDateTv.setText(endDate);

	}

	/**
	 * Each code named in the selection array is crossed out of all by setting it to -1, and every
	 * code left has its row and divider hidden. For example, selections {1, 4} leave all as {0, 2,
	 * 3, -1, -1}, which hides the status, car and driver rows. A missing or empty array hides
	 * nothing.
	 */
	private void displaySelectionViews() {
		int[] selections = getIntent().getIntArrayExtra(SELECTION_TAGS);
		if (selections == null || selections.length == 0)
			return;
		int[] all = { SELECTION_STATUS, SELECTION_CAR, SELECTION_DRIVER, SELECTION_LINE, SELECTION_CY };
		for (int i = 0; i < selections.length; i++) {
			for (int j = 0; j < all.length; j++) {
				if (selections[i] == all[j]) {
					all[j] = -1;
				}
			}
		}

		for (int i = 0; i < all.length; i++) {

			switch (all[i]) {
			case SELECTION_STATUS:
				findViewById(R.id.tr_status).setVisibility(View.GONE);
				findViewById(R.id.v_status).setVisibility(View.GONE);
				break;
			case SELECTION_LINE:
				findViewById(R.id.tr_line).setVisibility(View.GONE);
				findViewById(R.id.v_line).setVisibility(View.GONE);
				break;
			case SELECTION_CAR:
				findViewById(R.id.tr_car).setVisibility(View.GONE);
				findViewById(R.id.v_car).setVisibility(View.GONE);
				break;
			case SELECTION_DRIVER:
				findViewById(R.id.tr_driver).setVisibility(View.GONE);
				findViewById(R.id.v_driver).setVisibility(View.GONE);
				break;
			case SELECTION_CY:
				findViewById(R.id.v_cy).setVisibility(View.GONE);
				findViewById(R.id.tr_cy).setVisibility(View.GONE);
				break;
			default:
				break;

			}

		}
	}

	/**
	 * Each picker value is read from its view tag, and the dates from the field texts. hpfl is
	 * sent as it is, which is null if no category was picked. The result goes back with RESULT_OK
	 * and the screen closes.
	 */
	public void search(View v) {
		Intent intent = new Intent();
		// 查询条件
		moveIf = ifMoveConSpinner.getTag().toString();
		intent.putExtra("status", statusSptv.getTag().toString());
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("lineId", lineNameTv.getTag().toString());
		intent.putExtra("carId", carNumberTv.getTag().toString());
		intent.putExtra("driver", driverTv.getTag().toString());
		intent.putExtra("startDate", startDateTv.getText().toString());
		intent.putExtra("endDate", endDateTv.getText().toString());
		intent.putExtra("isCy", sptvSearchCy.getTag().toString());
		intent.putExtra("hpfl", hpfl);

		setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * The line, car and driver pickers all use request code 7 and are told apart by their result
	 * codes; the goods-category picker uses request code 4.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		int requestCode = 0;
		switch (v.getId()) {
		case R.id.tv_linename:
			intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
			requestCode = 7;
			break;
		case R.id.tv_carnumber:
			intent = new Intent(Acitivity_This, CxBaseCarSelectActivity.class);
			requestCode = 7;
			break;
		case R.id.tv_driver:
			intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
			requestCode = 7;
			break;
		case R.id.tv_hpfl:
			intent = new Intent(this, KcBaseHpflSelectActivity.class);
			requestCode = 4;
			break;
		}
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Under request 7, result code 100 is a line, 91 a car and 7 a driver, each read from its
		// own serializable extra. Request 4 with result 100 is a goods category.
		if (data != null) {
			if (requestCode == 7 && resultCode == 100) {
				CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				lineNameTv.setText(cxBaseLine.getLinename());
				lineNameTv.setTag(cxBaseLine.getLineid());

			} else if (requestCode == 7 && resultCode == 91) {
				CxBaseCar obj = (CxBaseCar) data.getSerializableExtra("cxBaseCar");
				carNumberTv.setText(obj.getCarnumber());
				carNumberTv.setTag(obj.getCarId());
			} else if (requestCode == 7 && resultCode == 7) {
				TSysUserInfo obj = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
				driverTv.setText(obj.getUserFullName());
				driverTv.setTag(obj.getUserId());
			} else if (requestCode == 4 && resultCode == 100) {
				KcBaseHpfl obj = (KcBaseHpfl)

						data.getSerializableExtra("kcBaseHpfl");
				tv_hpfl.setText(obj.getFlName());
				// The category id is kept as a string for the hpfl extra, not in a view tag.
				hpfl = obj.getFlId() + "";
			}
		}
	}

	/**
	 * Returns the label whose value equals val, or an empty string if none does; a null val
	 * matches nothing.
	 */
	private String moveIfValToName(String val) {
		for (int i = 0; i < ARR_MOVECON_VALUE.length; i++) {
			if (ARR_MOVECON_VALUE[i].equals(val)) {
				return ARR_MOVECON[i];
			}
		}
		return "";
	}

	/**
	 * 将差异条件的值转换为名称
	 * 
	 * @param val
	 *            差异条件的值
	 * @return 对应的名称，找不到时为空串
	 */
	private String CyValToName(String val) {
		// Concatenating with "" turns a null val into "null", which matches no entry, so the
		// result is empty; an empty string matches the first entry.
		for (int i = 0; i < cy_val.length; i++) {
			if (cy_val[i].equals("" + val)) {
				return cy_text[i];
			}
		}
		return "";
	}
}
