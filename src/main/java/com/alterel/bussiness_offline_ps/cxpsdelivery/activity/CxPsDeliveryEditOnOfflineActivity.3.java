package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import java.text.DecimalFormat;

/**
 * Offline delivery edit screen.
 */
public class CxPsDeliveryEditOnOfflineActivity extends BaseActivity {

	private TextView wldwName;
	private TextView psDate,slPackageEnd,slBulkEnd,jePre,bankName;
	private EditText jeThisPay,slPackageReal,slBulkReal, remark,jeDis;
	private TextView jePreUse;
	private TextView jeAccount,lj_jeAccount;
	private Button btnSave;
	private CxPsDelivery cxPsDelivery,latelyPsVo;

	private CwBaseBank cwBaseBank;
	private CXOnOfflineServiceImpl service;

	private TextView t_boxMin, t_boxMax, t_boxMinBulk, t_boxMaxBulk, t_psFrequency;
	private Button qianShouBtn,btnRec;
	private String date = "";
	private String je = "";
	private String jeDisStr = "";
	private String slRealStr = "";
	private String slRealBulkStr = "";
	private double yeYsk = 0;
	private boolean ifPlanStore = false;
	private boolean ifOpendFeedBack = false;
	private Boolean isOrderPs = false;//判断是否是订货配送
	private Boolean jeThisPayFlan = true;//判断是本次收款 是否可输入

	public void onMyViewClick() {
		// Clears the field icons unless the user holds the right and KhKcLevel is "0". This
		// matches the case below where the quantity fields stay editable.
		if(Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
			if("1".equals(getUserInfo().getKhKcLevel())){
				slPackageReal.setCompoundDrawables(null, null, null, null);
				slBulkReal.setCompoundDrawables(null, null, null, null);
			}
		}else{
			slPackageReal.setCompoundDrawables(null, null, null, null);
			slBulkReal.setCompoundDrawables(null, null, null, null);			
		}


		// Inputs are editable only when the status allows it and the delivery is not tied to an
		// order. Otherwise every input loses its touch handler and focus.
		if(statusCan(cxPsDelivery.getStatus() + "")&&isOrderPs == false){
			remark.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(Acitivity_This,EditRemarkActivity.class);
					i.putExtra("remark", remark.getText().toString());
					startActivityForResult(i, 1);
				}
			});
			setDateView(psDate);
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView point = (TextView) v;
					// When jeThisPayFlan is false, no keypad opens. Returning false still lets the
					// default touch handling run.
					if (!jeThisPayFlan) {
						return false;
					}
					BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
					pop.show(point);
					return false;
				}
			});
			
			jeDis.setOnTouchListener(new View.OnTouchListener() {				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView point = (TextView) v;
					BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
					pop.show(point);
					return false;
				}
			});
			
			jeDis.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Changing the discount recomputes the account amount.
					setJeAccount(false);
				}
			});

			// jePreUse gets a keypad only when the delivery does not default to using pre-payment
			// and IfPrePayment is "0". The clamp watcher below is added in both cases.
			if ((cxPsDelivery == null || cxPsDelivery.getDefaultUsePre() == null || cxPsDelivery.getDefaultUsePre() != 1) && "0".equals(getUserInfo().getIfPrePayment() + "")) {
				jePreUse.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						TextView point = (TextView) v;
						BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
						pop.show(point);
						return false;
					}
				});
			}
			jePreUse.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Values above yeYsk are clamped. For example, with yeYsk 50, typing 80 leaves
					// 50. The setText call fires this watcher again, but 50 is not greater than
					// yeYsk, so it stops after one pass.
					if(StringUtil.txtToNum(s.toString())>yeYsk){
						jePreUse.setText(NumUtil.numToStr(yeYsk));
					}
				}
			});
			if(Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
				if("0".equals(getUserInfo().getKhKcLevel())){
					slPackageReal.setOnTouchListener(new View.OnTouchListener() {				
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {							
							TextView point = (TextView) arg0;
							BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
							pop.show(point);
							return false;
						}
					});

					slBulkReal.setOnTouchListener(new View.OnTouchListener() {				
						@Override
						public boolean onTouch(View arg0, MotionEvent arg1) {							
							TextView point = (TextView) arg0;
							BottomPop pop = new BottomPop.Builder(CxPsDeliveryEditOnOfflineActivity.this).createNumberKeyoard();
							pop.show(point);
							return false;
						}
					});

				}else{
					slPackageReal.setOnTouchListener(null);
					slPackageReal.setFocusable(false);
					slBulkReal.setOnTouchListener(null);
					slBulkReal.setFocusable(false);
				}
			}else{
				slPackageReal.setOnTouchListener(null);
				slPackageReal.setFocusable(false);
				slBulkReal.setOnTouchListener(null);
				slBulkReal.setFocusable(false);
			}

		}		 
		else{//不可修改
			((View)this.psDate.getParent()).setOnClickListener(null);
			jeThisPay.setOnTouchListener(null);
			jeThisPay.setFocusable(false);
			jeDis.setOnTouchListener(null);
			jeDis.setFocusable(false);				
			slPackageReal.setOnTouchListener(null);
			slPackageReal.setFocusable(false);
			slBulkReal.setOnTouchListener(null);
			slBulkReal.setFocusable(false);
			jePreUse.setOnTouchListener(null);
			jePreUse.setFocusable(false);
		}
		((View)findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectHP(view, 0);
			}
		});
		((View)findViewById(R.id.text2).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectHP(view, 1);
			}
		});
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectBank(bankName);
			}
		});

		// Runs after the listeners are set, so its visibility choices are the last ones applied to
		// the payment rows.
		getPayTypeChange(cxPsDelivery.getPayType());

		// For unconfirmed deliveries, takeType decides the labels. Type 2 hides both buttons and
		// type 9 hides only the sign button. Other types keep the layout text.
		if (cxPsDelivery.getAffirmIf() == 0) {
			if (cxPsDelivery.getStatus() == 1 || cxPsDelivery.getStatus() == 9) {
				qianShouBtn.setVisibility(View.VISIBLE);
				btnRec.setVisibility(View.GONE);
			} else if ("0".equals(cxPsDelivery.getPayType()) && ClientApplication.getUserInfo().getIfReorder() == 1 ) {
				btnRec.setVisibility(View.VISIBLE);
				qianShouBtn.setVisibility(View.VISIBLE);
			}else{
				qianShouBtn.setVisibility(View.VISIBLE);
				btnRec.setVisibility(View.GONE);
			}
			
			if ("1".equals(cxPsDelivery.getTakeType())) {
				qianShouBtn.setText("发短信");
				btnSave.setText("保存");
			} else if ("3".equals(cxPsDelivery.getTakeType())) {
				qianShouBtn.setText("密码签收");
				btnSave.setText("保存");
			} else if ("2".equals(cxPsDelivery.getTakeType())) {
				qianShouBtn.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
			}else if("9".equals(cxPsDelivery.getTakeType())){
				qianShouBtn.setVisibility(View.GONE);
				btnSave.setVisibility(View.VISIBLE);
			}
		} else {
			// For confirmed deliveries, buttons change only for takeType 4 or 5. Any other type
			// keeps the visibility from the layout.
			if ("4".equals(cxPsDelivery.getTakeType()) || "5".equals(cxPsDelivery.getTakeType())) {
				if (cxPsDelivery.getStatus() == 1 || cxPsDelivery.getStatus() == 9) {
					qianShouBtn.setVisibility(View.VISIBLE);
					btnRec.setVisibility(View.GONE);
				} else if ("0".equals(cxPsDelivery.getPayType()) && ClientApplication.getUserInfo().getIfReorder() == 1 ) {
					btnRec.setVisibility(View.VISIBLE);
					qianShouBtn.setVisibility(View.VISIBLE);
				}else{
					qianShouBtn.setVisibility(View.VISIBLE);
					btnRec.setVisibility(View.GONE);
				}
			}
		}

	}
	/**
	 * 根据付款方式显示或隐藏收款相关的行
	 * @param payType
	 */
	private void getPayTypeChange(String payType){
		// Payment rows appear only for payType "0" when IfReorder is not 1. Every other case hides
		// them.
		if("0".equals(payType)){
			if(ClientApplication.getUserInfo().getIfReorder() != 1) {
				findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
				findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
				findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
				findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
				findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.VISIBLE);
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.VISIBLE);
				if ((cxPsDelivery.getJePreUse() > 0 || cxPsDelivery.getJePre() > 0)) {
					findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
					findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
					findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
				}
				// Must follow the settings above because it overrides several of them when
				// IfPrePayment is "1".
				setViewByIfPrePayment();
			}else{
				findViewById(R.id.bankNameView).setVisibility(View.GONE);
				findViewById(R.id.bankNameTr).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
				findViewById(R.id.jeDisTr).setVisibility(View.GONE);
				findViewById(R.id.jeDisView).setVisibility(View.GONE);
				findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
				findViewById(R.id.row_for_jePre).setVisibility(View.GONE);

			}
		}else{
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			findViewById(R.id.jeDisTr).setVisibility(View.GONE);
			findViewById(R.id.jeDisView).setVisibility(View.GONE);
			findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.jeAccountView).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
			findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
			// Every other payType drops the selected bank and zeroes the shown account and pre-use
			// amounts. Setting jePreUse to "0" goes through its watcher, which leaves it unchanged
			// unless yeYsk is negative.
			this.cwBaseBank = new CwBaseBank();
			this.bankName.setText("");
			this.jeAccount.setText("0");
			this.jePreUse.setText("0");

		}

		// Runs last, so defaulting to pre-payment hides this-payment in every branch above.
		if (cxPsDelivery != null && cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1) {
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the screen from the "cxPsDelivery" intent extra. It also resets cwBaseBank, which only
	 * gets a bank when the delivery has a bankId.
	 */
	private void setInitValue() {
		try {
			cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
			this.cwBaseBank = new CwBaseBank();
			if (cxPsDelivery != null) {
				// For these server and org values only, the shop scale is prefixed to the name and
				// the contact and salesman rows are shown.
				if(((getUserInfo().getServerNo() == 38) || ((getUserInfo().getServerNo() == 45) && ("8341".equals(getUserInfo().getOrgId()))))) {
					((TextView) this.wldwName).setText("(" + cxPsDelivery.getShopScaleName() + ")" + cxPsDelivery.getWldwName());

					View wldwLineTr = findViewById(R.id.tab_wldwMobile);
					wldwLineTr.setVisibility(View.VISIBLE);
					View wldwLineView = findViewById(R.id.v_wldwMobile);
					wldwLineView.setVisibility(View.VISIBLE);
					TextView wldwMobile = (TextView)findViewById(R.id.tv_wldwMobile);
					wldwMobile.setText(cxPsDelivery.getWldwLxrMobile());

					View ywyLineTr = findViewById(R.id.tab_ywy);
					ywyLineTr.setVisibility(View.VISIBLE);
					View ywyLineView = findViewById(R.id.v_ywy);
					ywyLineView.setVisibility(View.VISIBLE);
					TextView ywyMobile = (TextView)findViewById(R.id.tv_ywy);
					ywyMobile.setText(cxPsDelivery.getYwyUserName());

					View ywyMobileLineTr = findViewById(R.id.tab_ywyMobile);
					ywyMobileLineTr.setVisibility(View.VISIBLE);
					View ywyMobileLineView = findViewById(R.id.v_ywyMolile);
					ywyMobileLineView.setVisibility(View.VISIBLE);
					TextView ywyName = (TextView)findViewById(R.id.tv_ywyMobile);
					ywyName.setText(cxPsDelivery.getYwyUserMobile());
				} else {
					((TextView) this.wldwName).setText(cxPsDelivery.getWldwName());
				}
				
				this.psDate.setText(cxPsDelivery.getPsDate());
				this.jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));
				jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
				if (!Validation.isEmpty(cxPsDelivery.getBankId())) {
					cwBaseBank.setBankId(cxPsDelivery.getBankId());
					cwBaseBank.setBankName(cxPsDelivery.getBankName());
					this.bankName.setText(cxPsDelivery.getBankName());
				}
				this.slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
				this.slBulkEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkEnd()));
				this.slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
				this.slBulkReal.setText(NumUtil.numToStr(cxPsDelivery.getSlBulkReal()));

				// These are the field texts exactly as loaded, taken after formatting through
				// NumUtil.numToStr.
				date = psDate.getText().toString();
				je = jeThisPay.getText().toString();
				jeDisStr = jeDis.getText().toString();
				slRealStr = slPackageReal.getText().toString();
				slRealBulkStr = slBulkReal.getText().toString();

				// Prints at most four decimals and drops trailing zeros. For example, 12.5 gives
				// "12.5" and 3.14159 gives "3.1416".
				DecimalFormat df = new DecimalFormat("###.####");

				String r="";
				// Package quantity is flagged only above boxMax. Bulk quantity below is flagged
				// outside both boxMinBulk and boxMaxBulk.
				if(cxPsDelivery.getSlPackageReal()> cxPsDelivery.getBoxMax()){
					slPackageReal.setTextColor(getResources().getColor(R.color.red));
					// r and rBulk open a parenthesis that s and sbulk close. The two labels
					// together read as one "(status max:N)" group.
					r= "(<font color='red' size='16' >超标</font> ";
				}else{
					slPackageReal.setTextColor(getResources().getColor(R.color.font_color));
					r= "(<font color='gray' size='16' >正常</font> ";
				}
				String rBulk="";
				if(cxPsDelivery.getSlBulkReal() <cxPsDelivery.getBoxMinBulk() || cxPsDelivery.getSlBulkReal()>cxPsDelivery.getBoxMaxBulk()){
					slBulkReal.setTextColor(getResources().getColor(R.color.red));
					rBulk= "(<font color='red' size='16' >超标</font> ";
				}else{
					slBulkReal.setTextColor(getResources().getColor(R.color.font_color));
					rBulk= "(<font color='gray' size='16' >正常</font> ";
				}

				String s = "<font color='gray' size='12' >" + (ifPlanStore?"建议":"最大:") + "</font>" +
						"<font color='red' size='16' >" +
						df.format(cxPsDelivery.getBoxMax()) + "</font>) ";
				
				String sbulk = "<font color='gray' size='14sp' >最大:</font>" +
				"<font color='red' size='16sp' >" +
				df.format(cxPsDelivery.getBoxMaxBulk()) + "</font>)";

				String strPsFrequency = "每"
						+ "<font  color='red' size='16sp' >"
						+ cxPsDelivery.getPsFrequency()
						+ "</font>天送一次货";

				t_boxMin.setText(Html.fromHtml(r));
				t_boxMax.setText(Html.fromHtml(s));
				t_boxMinBulk.setText(Html.fromHtml(rBulk));
				t_boxMaxBulk.setText(Html.fromHtml(sbulk));

				// A frequency of 0 shows irregular delivery, so the text never reads "every 0
				// days".
				if(cxPsDelivery.getPsFrequency() == 0) {
					t_psFrequency.setText("不定期送货");
				}else{
					t_psFrequency.setText(Html.fromHtml(strPsFrequency));
				}

				remark.setText(cxPsDelivery.getRemark());

				Log.e("getfeedBackVo",ifOpendFeedBack+"");
				if(ifOpendFeedBack){
					getfeedBackVo();
				}
				
			}
			// This block runs outside the null check above. Any exception thrown anywhere in this
			// method is only logged by the catch at the end, and every later step in the method is
			// skipped.
			jePreUse.setText(NumUtil.numToStr(cxPsDelivery.getJePreUse()));
			jePre.setText(NumUtil.numToStr(cxPsDelivery.getJePre()));
			// yeYsk is the upper limit for the jePreUse watcher in onMyViewClick. It must be set
			// before the user can type into jePreUse.
			yeYsk = cxPsDelivery.getJePre();
			if (cxPsDelivery.getJePreUse() > 0 || cxPsDelivery.getJePre() > 0) {
				findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
				findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
			}
			jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
			// Cumulative balance is the old unpaid amount plus this delivery's account. For
			// example, jeMust 100, jeHave 60 and jeAccount 25 give oldDis 40 and ljAccount 65. An
			// online delivery with status 9 adds jeThisPay instead of jeAccount.
			double oldDis = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
			double ljAccount = 0d;
			if (cxPsDelivery.isIfOnline()) {
				if (cxPsDelivery.getStatus() != 9) {
					ljAccount = StringUtil.add(oldDis, cxPsDelivery.getJeAccount());
				} else {
					ljAccount = StringUtil.add(oldDis, cxPsDelivery.getJeThisPay());
				}
			} else {
				ljAccount = StringUtil.add(oldDis, cxPsDelivery.getJeAccount());
			}
			// The row is hidden only when the sum is exactly zero. A negative balance stays
			// visible.
			if (ljAccount == 0) {
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			}
			lj_jeAccount.setText(NumUtil.numToStr(ljAccount));
			getList();
			getSignName();

			// onMyViewClick reads isOrderPs to lock editing for order deliveries. The lock only
			// takes effect if this method has already run.
			if (cxPsDelivery != null) {
				if (!Validation.isEmpty(cxPsDelivery.getOrderId()))
					isOrderPs = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("setInitValue", e);
		}
	}

	/**
	 * Requests the latest delivery only while latelyPsVo is still null.
	 */
	public void getLatelyPs(View view) {
		if (latelyPsVo == null) {
			service.latelyPs(cxPsDelivery.getWldwId());
		}
	}

	/**
	 * With IfPrePayment "1", only the account and pre-payment rows remain. With IfReorder "1" as
	 * well, all payment rows are hidden. getPayTypeChange calls this only when IfReorder is not 1.
	 */
	public void setViewByIfPrePayment() {
		if ("1".equals("" + getUserInfo().getIfPrePayment())) {
			findViewById(R.id.jeDisView).setVisibility(View.GONE);
			findViewById(R.id.jeDisTr).setVisibility(View.GONE);
			findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
			findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
			findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			if ("1".equals(""+ClientApplication.getUserInfo().getIfReorder())) {
				findViewById(R.id.jeDisView).setVisibility(View.GONE);
				findViewById(R.id.jeDisTr).setVisibility(View.GONE);
				findViewById(R.id.jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
				findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
				findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
				findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
				findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
			}
		}

	}

}
