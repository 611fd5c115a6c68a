/*
 * Form for creating or editing one vehicle record held in mCar. onCreate binds the views, then
 * initIntentVal picks the record from saved state, the launching Intent or a fresh CxBaseCar and
 * copies it into the fields. save copies the fields back into mCar after a required-field check
 * and sends it to KcVehicleService; the reply arrives in doRefresh, which on success returns
 * RESULT_OK so the caller can reload. Tapping the user name opens a user picker whose choice sets
 * both the shown name and mCar's user id, and another label toggles a detail section.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.kc.kcvehiclemanage.service.KcVehicleService;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

public class KcVehicleEditActivity extends BaseActivity implements
		View.OnClickListener {

	private CxBaseCar mCar;

	private EditText carTypeEt;

	private EditText carNumberEt;

	private EditText engineNumberEt;

	private EditText priceEt;

	private EditText deadWeightEt;

	private EditText memoEt;
	
	private EditText depYearEt;

	private TextView buyDateTv;
	private TextView guaranteeendDateTv;
	private TextView annualreViewTv;
	private RadioGroup carstateRg;

	private TextView userFullNameTv;
	private TextView detailInfoTxt;
	private KcVehicleService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcvehiclemanage_kcvehicle_edit);

		mService = new KcVehicleService(Acitivity_This);
		findViews();

		// Must run after findViews, since it writes straight into the views found there.
		initIntentVal(savedInstanceState);
	}

	private void findViews() {
		carTypeEt = (EditText) findViewById(R.id.et_cartype);
		carNumberEt = (EditText) findViewById(R.id.et_carnumber);
		engineNumberEt = (EditText) findViewById(R.id.et_enginenumber);
		
		carstateRg = (RadioGroup) findViewById(R.id.rg_carstate);

		buyDateTv = (TextView) findViewById(R.id.tv_buydate);
		guaranteeendDateTv = (TextView) findViewById(R.id.tv_guaranteeenddate);
		annualreViewTv = (TextView) findViewById(R.id.tv_annualreview);

		userFullNameTv = (TextView) findViewById(R.id.tv_userfullname);

		priceEt = (EditText) findViewById(R.id.et_price);
		deadWeightEt = (EditText) findViewById(R.id.et_deadweight);
		memoEt = (EditText) findViewById(R.id.et_memo);
		depYearEt = (EditText) findViewById(R.id.et_depyear);
		detailInfoTxt = (TextView)findViewById(R.id.detailInfoTxt);
		// Only the three date views get setDateView; every other field is typed in directly.
		this.setDateView(buyDateTv);
		this.setDateView(guaranteeendDateTv);
		this.setDateView(annualreViewTv);
		userFullNameTv.setOnClickListener(this);
		detailInfoTxt.setOnClickListener(this);
	}

	private void initIntentVal(Bundle savedInstanceState) {

		// A record saved in onSaveInstanceState takes priority over the Intent, so a recreated
		// screen keeps the mCar it had.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("CxBaseCar") != null) {
			mCar = (CxBaseCar) savedInstanceState.getSerializable("CxBaseCar");
		} else {
			Intent intent = this.getIntent();
			if (intent == null) {
				this.mCar = new CxBaseCar();
				mCar.setPrice(0.0);
				mCar.setDepYear(10);
				mCar.setBuydate(DateWidget.getCurrentDate());
			} else {
				CxBaseCar car = (CxBaseCar) intent
						.getSerializableExtra("CxBaseCar");
				this.mCar = car != null ? car : new CxBaseCar();
				// A record with an empty car id counts as new and gets defaults: price 0.0,
				// depYear 10 and the current date as buy date; an existing record keeps its own
				// values.
				if (Validation.isEmpty(this.mCar.getCarId())) {
					mCar.setPrice(0.0);
					mCar.setDepYear(10);
					mCar.setBuydate(DateWidget.getCurrentDate());
				}
			}
		}

		carTypeEt.setText(this.mCar.getCartype());
		carNumberEt.setText(this.mCar.getCarnumber());
		engineNumberEt.setText(this
				.mCar.getEnginenumber());
		((RadioButton) carstateRg.getChildAt(0))
				.setChecked(this.mCar.getCarstate() == 0);
		((RadioButton) carstateRg.getChildAt(1))
				.setChecked(this.mCar.getCarstate() == 1);

		buyDateTv.setText(mCar.getBuydate());
		depYearEt.setText(String.valueOf(mCar.getDepYear()));
		guaranteeendDateTv
				.setText(mCar.getGuaranteeenddate());
		annualreViewTv.setText(mCar.getAnnualreview());

		userFullNameTv.setText(mCar.getUserFullName());

		priceEt.setText(String.valueOf(mCar.getPrice()));
		deadWeightEt.setText(String.valueOf(mCar
				.getDeadweight()));
		memoEt.setText(mCar.getMemo());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// mCar is stored as it stands; text typed since the last save is not copied into it here.
		outState.putSerializable("CxBaseCar", this.mCar);
		super.onSaveInstanceState(outState);
	}

	public void save(View view) {
		String cartype = this.carTypeEt.getText().toString();
		String carnumber = this.carNumberEt.getText().toString();
		String enginenumber = this.engineNumberEt.getText().toString();
		String depYear = this.depYearEt.getText().toString();
		// The state is 0 only when the first button is checked; in every other case, including
		// none checked, 1 is saved.
		int carstate = ((RadioButton) carstateRg.getChildAt(0)).isChecked() ? 0 : 1;
		String buydate = buyDateTv.getText().toString();
		String guaranteeenddate = guaranteeendDateTv.getText()
				.toString();
		String annualreview = annualreViewTv.getText().toString();
		String userFullName = userFullNameTv.getText().toString();

		String priceStr = priceEt.getText().toString();
		String deadweightStr = deadWeightEt.getText().toString();
		String memo = memoEt.getText().toString();

		// Engine number, guarantee end date, annual review and memo may stay empty; every other
		// field must hold text before anything is sent.
		if (TextUtils.isEmpty(cartype) || TextUtils.isEmpty(carnumber)
				|| TextUtils.isEmpty(buydate)
				|| TextUtils.isEmpty(userFullName)
				|| TextUtils.isEmpty(priceStr) || TextUtils.isEmpty(depYear)
				|| TextUtils.isEmpty(deadweightStr)) {
			showToast("请填写完整车辆信息后再进行操作！");
			return;
		}
		mCar.setCartype(cartype);
		mCar.setCarnumber(carnumber);
		mCar.setEnginenumber(enginenumber);
		// depYear must be text Integer.valueOf accepts, and price and deadweight text
		// Double.valueOf accepts, for example "10" and "125000.5".
		mCar.setDepYear(Integer.valueOf(depYear));
		mCar.setCarstate(carstate);
		mCar.setBuydate(buydate);
		mCar.setGuaranteeenddate(guaranteeenddate);
		mCar.setAnnualreview(annualreview);
		mCar.setUserFullName(userFullName);
		mCar.setPrice(Double.valueOf(priceStr));
		mCar.setDeadweight(Double.valueOf(deadweightStr));
		mCar.setMemo(memo);

		// The reply comes back through doRefresh with request code kcVehicle_saveOrUpdate.
		mService.requestSaveOrUpdateKcVehicle(mCar);
	}

	@Override
	public void onClick(View view) {
		// Request code 7 ties the picker's return to the check in onActivityResult.
		if (view.getId() == R.id.tv_userfullname) {
			startActivityForResult(new Intent(Acitivity_This,
					TSysUserSelectActivity.class),
					7);
		}
		if (view.getId() == R.id.detailInfoTxt) {
			TextView detailInfoTxt = (TextView)view;
			// The label's own text is the toggle state: while it reads "显示详细信息" (show details) a
			// tap shows the detailInfo section and switches the label, otherwise the section is
			// hidden and the label switched back.
			if("显示详细信息".equals(detailInfoTxt.getText().toString())){
				this.findViewById(R.id.detailInfo).setVisibility(View.VISIBLE);
				detailInfoTxt.setText("隐藏详细信息");
			}else{
				this.findViewById(R.id.detailInfo).setVisibility(View.GONE);
				detailInfoTxt.setText("显示详细信息");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // 7: user selection started from the user name field
		 if (7 == requestCode
		 && data != null) {
			 // Only the user id is written into mCar now; the shown name reaches mCar on the next
			 // save through userFullNameTv.
			 TSysUserInfo user =
			 (TSysUserInfo)data.getSerializableExtra("TSysUserInfo");
			 this
			 .userFullNameTv.setText(user.getUserFullName());		 
			 mCar.setUserId(user.getUserId());
		 }
	}


	public void doRefresh(BaseMessage baseMsg) {
		// 首先要隐藏掉等待框
		dismissProgressBarDialog();
		// 如果处理失败的话
		if (!baseMsg.isSuccess()) {
			// 提示用户加载失败
			showToast("加载异常！" + baseMsg.getMsg());
		} else {
			String requestCode = baseMsg.getRequestCode();
			if (requestCode.equals("kcVehicle_saveOrUpdate")) {
				showToast("操作成功！");
				// RESULT_OK is what KcVehicleListAcitvity checks before reloading its list.
				setResult(RESULT_OK);
				finish();
				return;
			}
		}

	}
}
