/*
 * Edits one receipt record passed in the intent as "cwRecRec": it shows the amount due, the
 * prepayment balance, this collection, the prepayment used, the discount, the bank and a remark,
 * and it saves, approves, takes payment and prints. onCreate fills the form through setInitValue
 * and then calls refreshStatus, which sets the buttons and editability from the record status and
 * the user's check flag. Server calls go through CwServiceImpl, and their replies return to
 * doRefresh, keyed by request code. Each payment path that succeeds saves the record with a trade
 * attached and sets isAfirm, so the save reply opens the signature screen instead of closing.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.google.gson.Gson;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecDjListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Config;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.Request;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultCallback;
import com.alterel.bussiness_offline_ps.cxpsdelivery.receiver.ResultReceiver;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.iBoxPay.entity.IboxPayTrade;
import com.sunmi.payment.PaymentService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑窗体
 */

public class CwRecRecEditActivity extends BaseActivity {

	/**
	 * Request code for bank selection; onActivityResult accepts the picked bank only when the
	 * result code is 100.
	 */
	public static final int REQUEST_CODE_SELECTBANK =90;
	/**
	 * Fields that isUpdate compares between the stored record and the form, so a change to the
	 * remark alone does not count as an edit.
	 */
	protected static final String[] PROPERTY = new String[] { "bankName", "jeJob" , "jePreUse" , "jeDisJob"};

	/**
	 * Set true when a bank is picked, and reset to false after a successful save.
	 */
	private boolean edited = false;
	private Button btnSave;
	private Button btnUpdate;
	private Button btn_print;
	/** 应收金额 **/
	private TextView jeMust;
	/** 预收款余额 **/
	private TextView jePreKh;
	/**
	 * Amount collected this time; every payment path charges this text, parsed as a decimal and,
	 * except for posPay, converted to cents.
	 */
	private TextView jeJob;
	/** 本次使用预收款 **/
	private TextView jePreUse;
	/** 优惠金额 **/
	private TextView jeDisJob;
	/**
	 * Its parent row opens bank selection through selectBank.
	 */
	private TextView bankName;
	/** 往来单位 **/
	private TextView wldwName;

	/**
	 * Sent as the record's remark on save; isUpdate does not compare it.
	 */
	private EditText remark;
	/** 职能处理类 **/
	private CwServiceImpl service;
	//是否审核
	private boolean isAfirm = false;
	/**
	 * Not assigned or read anywhere in this class.
	 */
	private ListView listView;
	/**
	 * Bank written on save: first taken from the record or from the user's default bank, then
	 * replaced by the bank picked in the selection screen.
	 */
	private CwBaseBank cwBaseBank;
	/**
	 * The record being edited; the save and back replies in doRefresh replace it with the server's
	 * copy.
	 */
	private CwRecRec cwRecRec;
	private int bankPosition = 0;
	/**
	 * Filled by the "getRecSignNameImg" reply and added to the printout; it stays null when the
	 * record has no signature path.
	 */
	private Bitmap signImageBitmap;
	private Button btnPos;
	List<Integer> removes = new ArrayList<Integer>();
	/**
	 * User flag; only the value 1 can make the POS button visible in hideShowBtn.
	 */
	private Integer bp;
	/**
	 * Set to 0, 7, 2 or 3 by the payment dialog rows, and copied into the trade by payReceiver; it
	 * does not always equal the paymentType sent in the same tap, for example 2 goes with type 4.
	 */
	private Integer payType = 0;
	private AlertDialog.Builder builder;
	private AlertDialog.Builder payBuilder;
	/**
	 * Built lazily from payBuilder the first time toPos needs it, and reused after that.
	 */
	private Dialog payDialog;
	private TextView pay_amount;
	/**
	 * Either "SYT" or "LS", chosen in onCreate; it decides whether the card and scan rows call
	 * scanPay or selectTypePay.
	 */
	private String payTypeApp = "SYT";
	/**
	 * Sent as the request's appType in scanPay; the card row sets "00" and the scan row sets "01".
	 */
	private String appType = "01";
	/**
	 * Held so that onDestroy can unregister it.
	 */
	private ResultReceiver resultReceiver;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_edit);
		// Resets the adapter's shared static flag, because a value left by an earlier screen would
		// otherwise carry over.
		CwRecRecDjListAdapter.isEdited=false;
		service = new CwServiceImpl(this);
		jeMust = (TextView) findViewById(R.id.jeMust);
		jePreKh = (TextView) findViewById(R.id.jePreKh);
		jeJob = (TextView) findViewById(R.id.jeJob);
		jePreUse = (TextView) findViewById(R.id.jePreUse);
		jeDisJob = (TextView) findViewById(R.id.jeDisJob);
		bankName = (TextView) findViewById(R.id.bankName);
		wldwName = (TextView) findViewById(R.id.wldwName);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btn_print = (Button) findViewById(R.id.btn_print);
		btnPos = (Button)findViewById(R.id.btn_pos);
		remark=(EditText)findViewById(R.id.ed_remark);

		// Read before refreshStatus, because hideShowBtn uses bp to show the POS button.
		bp = getUserInfo().getIfIboxPay();

		// Must run before refreshStatus, since both it and the later listeners read cwRecRec.
		setInitValue();

		refreshStatus();

		//斑马收款返回广播
		registerReceiver(payReceiver,new IntentFilter(SUNMI_PAYMENT_RESULT));

		//乐刷收款返回广播
		registerResultReceiver();

		payBuilder = new AlertDialog.Builder(this);
		View payView = LayoutInflater.from(this).inflate(R.layout.activity_pay_sunmi, null);
		// Without that package installed, the two fixed-code rows are hidden, and the card and
		// scan rows both go through scanPay.
		if (!ListUtil.isInstallApp(this, "sunmi.fw2.payment.lepos")){
			payTypeApp = "SYT";
			payView.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
			payView.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);
		}else{
			payTypeApp = "LS";
			payView.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
			payView.findViewById(R.id.rl_zhifubao_code).setVisibility(View.VISIBLE);
		}
		pay_amount = (TextView) payView.findViewById(R.id.tv_amount);

		// Card row; for example "12.5" becomes Math.round(1250.0), which is 1250 cents. Text that
		// is not a number makes parseDouble throw.
		payView.findViewById(R.id.rl_swip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("SYT".equals(payTypeApp)){
					appType = "00";
					//主扫
					double money = Double.parseDouble(jeJob.getText().toString());
					// Amounts below 5 close the dialog without charging.
					if (money < 5){
						showToast("刷卡金额不能低于5元");
						closeDialog();
						return;
					}
					scanPay(Math.round(money * 100));
					closeDialog();
				}else{
					payType = 0;
					selectTypePay(0);
				}
			}
		});
		// Scan row; unlike the card row, it has no minimum amount.
		payView.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("SYT".equals(payTypeApp)){
					appType = "01";
					//主扫
					double money = Double.parseDouble(jeJob.getText().toString());
					long amount = Math.round(money * 100);
					// Round-tripping through a string gives the same value as amount.
					scanPay(Long.parseLong(""+amount));
					closeDialog();
				}else{
					payType = 7;
					selectTypePay(7);
				}
			}
		});
		// Wechat-code row: it records payType 2 but sends paymentType 4.
		payView.findViewById(R.id.rl_wechat_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 2;
				selectTypePay(4);
			}
		});
		// Zhifubao-code row: it records payType 3 but sends paymentType 2.
		payView.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 3;
				selectTypePay(2);
			}
		});
		payBuilder.setView(payView);
		// The dialog created here is not kept; the one that is shown comes from payBuilder.show()
		// in toPos.
		payBuilder.create();
	}

	/**
	 * Runs only after the "cwRecFast_getSkCode" reply has stored a receipt code in mcode. It sends
	 * the amount as typed, not in cents, and opens IBoxPayActivity under request code 2000; a
	 * result of 100 there leads to doPrint(null).
	 */
	private void posPay() {
		String payWxAmount = jeJob.getText().toString();
		if(payWxAmount==null||payWxAmount.trim().equals("")){
			showToast("请输入本次收款金额");
		}else{
			Double amount=Double.parseDouble(payWxAmount);
			if(amount>0){
				String $goodsName = wldwName.getText().toString();
				IBoxPayOrder order = new IBoxPayOrder();
				order.setGoodsName($goodsName);
				order.setAmount(""+payWxAmount);
				order.setOrderNo(cwRecRec.getMcode());

				// The out-trade number comes from PsUtil, and the order number is the
				// server-issued mcode.
				order.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());
				order.setOrderTime(DateFunc.getNowStrDateSs());
				String mid="";
				// If the record has no mid, orderId in the callback URL is empty.
				if(cwRecRec.getMid() != null) mid = "" + cwRecRec.getMid().intValue();
				// The callback query carries type=1, the record id, the order number and the
				// user's org id.
				order.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack") + "?type=1&orderId="+mid+"&orderNo=" + order.getOrderNo() + "&orgid=" + ClientApplication.getUserInfo().getOrgId());

				Intent intent = new Intent(this, IBoxPayActivity.class);
				intent.putExtra("IBoxPayOrder", order);
				startActivityForResult(intent, 2000);

			}else if(amount<0){
				showToast("当前金额不可支付");
			}else{
				showToast("请输入本次收款金额");
			}
		}
	}

	/**
	 * After the form is validated, a positive amount goes one of three ways. On the P1_4G model
	 * the payment dialog opens. On other models for which ClientApplication.isSunmi() is true, the
	 * scan payment starts directly. On other devices a receipt code is requested first, and the
	 * reply goes on to posPay. Zero and negative amounts only show a toast.
	 */
	public void toPos(View view) throws Exception {
		if(isNotEmpty()){
			String payWxAmount = jeJob.getText().toString();
			if(payWxAmount==null||payWxAmount.trim().equals("")){
				showToast("请输入本次收款金额");
			}else{
				Double amount=Double.parseDouble(payWxAmount);
				if(amount>0){
					//斑马刷卡
					if (ClientApplication.isSunmi()){
						if ("P1_4G".equals(ClientApplication.getModel())){
							pay_amount.setText(payWxAmount);
							if (payDialog == null){
								payDialog = payBuilder.show();
							}else {
								payDialog.show();
							}
						}else{
							// Direct scanPay uses appType "01", the same value the scan row uses.
							appType = "01";
							scanPay(Math.round(amount * 100));
						}
						return;
					}
					// Result 303 is set before the server round trip, so it is the result the
					// caller gets if the screen closes during the request.
					setResult(303);
					showProgressBarDialog("获取订单号");
					service.doMyExcute("cwRecFast_getSkCode", null, null);
				}else if(amount<0){
					showToast("当前金额不可支付");
				}else{
					showToast("请输入本次收款金额");
				}
			}
		}
	}

	/**
	 * When the record is editable, releasing a touch on an amount field opens the numeric keypad
	 * popup for that field. Returning false lets the view go on with its normal touch handling.
	 * When the record is locked, the listeners are removed and the fields lose focusability.
	 */
	public void onMyViewClick() {
		if(statusCan(cwRecRec.getStatus()+"")){
			jeJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView twJealy=(TextView)view;
					BottomPop mBottomPop = new BottomPop.Builder(CwRecRecEditActivity.this).createNumberKeyoard();
					mBottomPop.show(twJealy);
					return false;
				}
			});

			jePreUse.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView twJealy=(TextView)view;
					BottomPop mBottomPop = new BottomPop.Builder(CwRecRecEditActivity.this).createNumberKeyoard();
					mBottomPop.show(twJealy);
					return false;
				}
			});

			jeDisJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView twJealy=(TextView)view;
					BottomPop mBottomPop = new BottomPop.Builder(CwRecRecEditActivity.this).createNumberKeyoard();
					mBottomPop.show(twJealy);
					return false;
				}
			});

		}else{
			jeJob.setOnTouchListener(null);
			jeJob.setFocusable(false);
			jePreUse.setOnTouchListener(null);
			jePreUse.setFocusable(false);
			jeDisJob.setOnTouchListener(null);
			jeDisJob.setFocusable(false);
		}

		((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
	}

	public void selectBank(View view) {
		// Opens bank selection only while statusCan allows edits.
		if(statusCan(cwRecRec.getStatus()+"")) {
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
	}

	/**
	 * Reads the record from the intent and fills every field.
	 */
	private void setInitValue() {
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra(
				"cwRecRec");
		Validation.isEmpty(cwRecRec.getMid());
		cwBaseBank = new CwBaseBank();
		if (cwRecRec != null) {
			wldwName.setText(cwRecRec.getWldwName());
			// For status 9, jeAccount is added back: with jeMust 100, jeHave 60 and jeAccount 20
			// the field shows 60; otherwise it shows 40.
			if(cwRecRec.getStatus()==9){
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()-
						cwRecRec.getJeHave()+cwRecRec.getJeAccount()));
			}else{
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()-
						cwRecRec.getJeHave()));
			}
			jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
			jeJob.setText(NumUtil.numToStr(cwRecRec.getJeJob()));
			jeDisJob.setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
			jePreUse.setText(NumUtil.numToStr(cwRecRec.getJePreUse()));

			// A record without a bank falls back to the user's default bank.
			if (Validation.isEmpty(cwRecRec.getBankId())) {
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			} else {
				cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
				cwBaseBank.setBankName(cwRecRec.getBankName());
			}
			bankName.setText(cwBaseBank.getBankName());
			// When both prepayment amounts are 0, the rows are hidden but the text is forced to
			// "0", so the comparisons in isNotEmpty and getNewInfo still read numbers.
			if(cwRecRec.getJePreKh() == 0 && cwRecRec.getJePreUse() == 0){
				jePreKh.setText("0");
				jePreUse.setText("0");
				//隐藏
				findViewById(R.id.line_for_jePreKh).setVisibility(View.GONE);
				findViewById(R.id.row_for_jePreKh).setVisibility(View.GONE);
				findViewById(R.id.line_for_jePreUse).setVisibility(View.GONE);
				findViewById(R.id.row_for_jePreUse).setVisibility(View.GONE);
			}
			remark.setText(cwRecRec.getRemark());
        }
		if(!Validation.isEmpty(cwRecRec.getSignImagePath())){
			// The image arrives later in doRefresh under "getRecSignNameImg"; a failure there
			// shows no toast.
			service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid()+"");
		}
		// A record whose payType is "0" does not get the last-receivable search button.
		if("0".equals(cwRecRec.getPayType())){
			findViewById(R.id.btn_search).setVisibility(View.GONE);
		}
	}

	/**
	 * Works on a clone, so cwRecRec keeps the stored values that isUpdate compares against. The
	 * amounts come from the form text through StringUtil.txtToNum.
	 */
	private CwRecRec getNewInfo() throws Exception {
		CwRecRec temp = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
		temp.setJeJob(StringUtil.txtToNum(this.jeJob.getText().toString()));
		temp.setJeDisJob(StringUtil.txtToNum(this.jeDisJob.getText().toString()));
		temp.setJePreUse(StringUtil.txtToNum(this.jePreUse.getText().toString()));
		temp.setJePre(StringUtil.txtToNum(this.jePreKh.getText().toString()));
		temp.setBankId(cwBaseBank.getBankId()+"");
		temp.setBankName(cwBaseBank.getBankName());
		temp.setRemark(this.remark.getText().toString());

		return temp;
	}

	/**
	 * 判断哪些是是不能为空的如果为空 进行提示
	 */
	public boolean isNotEmpty() {
		boolean isEmpty = true;
		if (Validation.isEmpty(jeJob.getText().toString())) {
			jeJob.setError("本次收款不能为空");
			isEmpty = false;
		}
		if (Validation.isEmpty(jePreUse.getText().toString())) {
			jePreUse.setError("使用预收款不能为空");
			isEmpty = false;
		}
		if (Validation.isEmpty(jeDisJob.getText().toString())) {
			jeDisJob.setError("优惠金额不能为空");
			isEmpty = false;
		}
		//使用预收款与预收款余额
		if (StringUtil.txtToNum(jePreUse.getText().toString()) > StringUtil.txtToNum(jePreKh.getText().toString())) {
			showToast("使用预收款不能大于预收款余额!");
			isEmpty = false;
		}
		//使用预收款与应收金额
		if (StringUtil.txtToNum(jePreUse.getText().toString()) > StringUtil.txtToNum(jeMust.getText().toString())) {
			showToast("使用预收款不能大于应收金额!");
			isEmpty = false;
		}
		//判断优惠金额是否大于应收金额
		if (StringUtil.txtToNum(jeDisJob.getText().toString()) > StringUtil.txtToNum(jeMust.getText().toString())) {
			showToast("优惠金额不能大于应收金额!");
			isEmpty = false;
		}


		return isEmpty;
	}

	public void save(View view) throws Exception {
		// Only valid input reaches the server; the reply is handled in doRefresh under
		// "cwRecRec_save_edit".
		if (isNotEmpty()) {
			showProgressBarDialog();
            service.requestSaveOrUpdate("cwRecRec_save_edit", getNewInfo());
		}
	}

	public void check(View view) throws Exception {
		openCheckForm(view);
	}

	public void unCheck(View view) throws Exception {
		showProgressBarDialog(); // 弹出提示框
		// The reply comes back in doRefresh as "cwRecRec_back".
		service.back(cwRecRec.getMid()+ "");
	}

	/**
	 * Written by the approval dialog and sent by saveMainForm.
	 */
	private String returnreason;
	/**
	 * The reason field is shown only while "No" is selected. On confirm, any choice other than
	 * check_Yes, including none, counts as a rejection, which needs a reason.
	 */
	public void openCheckForm(View view) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View checkView = LayoutInflater.from(this).inflate(
				R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) checkView
				.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) checkView
				.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) checkView
				.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) {
					reasonLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.check_Yes) {
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setView(checkView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				int checkState;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
					// 审核通过
					checkState = 1;
				} else {
					// 审核不通过
					checkState = 0;
				}
				returnreason = returnReason.getText().toString();
				// 设置是否关闭dialog
				Field field = null;
				try {
					// When ANDROID_VERSION is below 10, the dialog's mShowing flag is reached
					// through reflection. Setting it false makes dismiss() see the dialog as
					// already hidden, so the dialog stays open for the user to enter a reason.
					if (ANDROID_VERSION < 10) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");// 利用反射把mShowing设置成false
						field.setAccessible(true);
					}
					if (checkState == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10) {
							field.set(dialog, false); // 设置false不关闭dialog
						}
						dialog.dismiss();
					} else {
						if (checkState == 1) {
							// Approval sends an empty reason.
							returnreason = "";
						}
						// The service receives "0" for approval and "1" for rejection.
						saveMainForm(checkState == 1 ? "0" : "1");
						if (ANDROID_VERSION < 10) {
							field.set(dialog, true);
						}
						dialog.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (ANDROID_VERSION < 10) {
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// Restores mShowing to true so that dismiss() closes the dialog even after
						// an earlier rejected confirm set it to false.
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Sends the check with the reason stored by the dialog.
	 */
	public void saveMainForm(String checkState) throws Exception {
		showProgressBarDialog(); // 弹出提示框
		service.check(cwRecRec.getMid() + "", checkState, returnreason);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		Acitivity_This.hideProgressDialog();
		if (baseMessage.isSuccess()) {
			if ("getRecSignNameImg".equals(baseMessage.getRequestCode())) {
				signImageBitmap = (Bitmap) baseMessage.getData();
			} else if("cwRecRec_save_edit".equals(baseMessage.getRequestCode())){
				edited=false;
				cwRecRec = (CwRecRec)baseMessage.getData();
				Intent intent =new Intent();
				intent.putExtra("cwRecRec", cwRecRec);
				setResult(100, intent);
				if(isAfirm){
					Intent in =new Intent(this,CwRecSignForRecWriteNameOnOfflineActivity.class);
					in.putExtra("cwRecRec", cwRecRec);
					startActivityForResult(in, 20);
					isAfirm = false;
				} else{
					finish();
				}
			}else if("cwRecRec_DelayRecCT".equals(baseMessage.getRequestCode())){
				Intent intent =new Intent();
				setResult(100, intent);
				finish();
			}else if ("cwRecRec_back".equals(baseMessage.getRequestCode())) {
				cwRecRec = (CwRecRec)baseMessage.getData();
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()- cwRecRec.getJeHave()));
				jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
				Intent intent =new Intent();
				intent.putExtra("cwRecRec", cwRecRec);
				setResult(100, intent);
				refreshStatus();
            } else if("cwRecRecD_list".equals(baseMessage.getRequestCode())){
				dismissProgressBarDialog();
				List<CwDj> az =(List<CwDj>)baseMessage.getData();
				List<CwRecRecD> az2 =new ArrayList<CwRecRecD>();
				for (CwDj temp : az) {
					CwRecRecD ocd =new CwRecRecD();
					ocd.setDid(temp.getDID());
					ocd.setDjId(temp.getDJID());
					ocd.setMcode(temp.getDJCODE());
					ocd.setDjKind(temp.getDJKIND());
					ocd.setJeThis(temp.getJETHIS());
					ocd.setJeDis(temp.getJE_DIS());
					ocd.setJeNoPay(temp.getJE_NOPAY());
					ocd.setJeAccount(temp.getJEACCOUNT());
					ocd.setDjName(temp.getDJNAME());
					ocd.setMdate(temp.getDJDATE());
					ocd.setPsDate(temp.getPS_DATE());
					ocd.setSlPackagePs(temp.getSL_PACKAGE_PS());
					az2.add(ocd);
				}
				cwRecRec.setOrgName(getUserInfo().getOrgName());
				cwRecRec.setTel(getUserInfo().getOrgTel());
				String printStr = PrintDataUtil.SetRecPrintData(cwRecRec, az2).getContent().replace("@", "\n");
				addPrintContent(printStr);
				addPrintContent(signImageBitmap);
				addPrintLine(3);
				print();
			}else if("cxReceiptYingShou_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				JSONArray jsonarray = (JSONArray) baseMessage.getData();
				try {
					// Only a result with exactly one receipt opens the detail print screen; zero
					// or several show a toast.
					if (jsonarray.length() == 1) {

						JSONObject temp = jsonarray.getJSONObject(0);
						CxReceipt cxReceipt = new CxReceipt(temp
								.getInt("DJ_ID"), temp.getString("PAY_STATUSNAME"), temp
								.getInt("DJ_KIND"), temp.getString("DJ_NAME"), temp
								.getString("DJ_CODE"), temp.getString("DJ_DATE"), temp
								.getString("WLDW_NAME"), temp.getString("PS_DATE"), temp
								.getDouble("JE_ACCOUNT"), temp.getDouble("JE_PAY"), temp
								.getDouble("JE_NOPAY"), temp.getDouble("JEDIS"));
						Intent intent = new Intent(this,
								CxPsDeliveryMxListPrintActivity.class);
						intent.putExtra("cxReceipt", cxReceipt);
						startActivityForResult(intent, 1);
					}
					else {
						showToast("无明细打印");
					}
				} catch (JSONException e) {
					Log.e("doRefresh",e.getMessage());
				}
			}else if("cwRecFast_getSkCode".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				JSONObject jsonarray = (JSONObject) baseMessage.getData();
				try {
					// A reply without "skCode" throws JSONException and shows the failure toast.
					String mcode = (String) jsonarray.get("skCode");
					if(mcode!=null){
						cwRecRec.setMcode(mcode);
						posPay();
					}else{
						showToast("获取单号失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("获取单号失败"+e.getMessage());
				}
			}

		} else {
			// Failures show a toast except status "404" and signature-image fetches, so a record
			// without a signature stays silent.
			if(!"404".equals(baseMessage.getStatusCode()) && !"getRecSignNameImg".equals(baseMessage.getRequestCode())){
				showToast("操作失败:\n" + baseMessage.getMsg());
			}
		}
	}

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   try {
		   	// The signature screen returned OK, so this screen passes 100 back to its caller and
		   	// closes.
		   	if(requestCode ==20 && resultCode ==RESULT_OK){
				Intent intent =new Intent();
				setResult(100, intent);
				finish();
			}else if (requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100) {
				cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
				
				bankName.setText(cwBaseBank.getBankName());
				edited = true;
				//让提示的小红点消失
		        bankName.setError(null);
		        // Puts the arrow back on the bank field after clearing its error.
		        bankName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
			} else if(requestCode ==2000 && resultCode==100){

			   // After a POS payment, doPrint saves or opens signing for records not yet at status
			   // 9, and prints for status 9.
			   doPrint(null);

			}
		} catch (Exception e) {
			Log.e("e","",e);
		}

	}

	public void refreshStatus(){
		// Called at start-up and after "cwRecRec_back".
		hideShowBtn(cwRecRec.getStatus());
		onMyViewClick();
	}

	public void hideShowBtn(Integer status){
		// When the user's check flag is "0", the buttons keep their layout visibility.
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
		btnSave.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		// Save is offered only for status 0 or -1; the POS button also needs bp equal to 1 and a
		// matching device.
		if (status == 0 || status == -1 ) { 
			btnSave.setVisibility(View.VISIBLE);
			if(bp!=null&&bp==1&&(ClientApplication.isIbox()||ClientApplication.isSunmi())){
				btnPos.setVisibility(View.VISIBLE);
			}else{
				btnPos.setVisibility(View.GONE);
			}
		}
		// Statuses 9 and 1 get the update button and lose the POS button.
		if (status == 9||status ==1) {
			btn_print.setText("打印");
			btnUpdate.setVisibility(View.VISIBLE);
			btnPos.setVisibility(View.GONE);	
		}
	}

	/**
	 * The result comes from cwRecRec's current status: with the user's check flag "1", only status
	 * 0 or -1 is editable, and with any other flag every status is.
	 */
	public boolean statusCan(String status){
		if("1".equals(getUserInfo().getKcIfCheck())){
			if(!"0".equals(cwRecRec.getStatus()+"")&&!"-1".equals(cwRecRec.getStatus()+"") ){
				return false;
			}
		}
		return true;
	}

	@Override
    public boolean isUpdate() {
		// A record without a mid always counts as changed.
		if(Validation.isEmpty(cwRecRec.getMid())){
			return true;
		}else {
			boolean objEqual=false;
			try {
				objEqual = ObjectUtil.isObjEqual(cwRecRec, getNewInfo(),
						PROPERTY);
			} catch (Exception e) {
				// If building the form copy fails, the record is treated as unchanged.
				return false;
			}
			return !objEqual;
		}
	}

	//打印
	public void doPrint(View v) throws Exception{
    	// Status 9 prints directly after fetching the detail lines.
    	if(cwRecRec.getStatus()==9){
			showProgressBarDialog();//弹出提示框
			List<NameValuePair> params =new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
			service.doMyExcute("cwRecRecD_list", params, CwDj.class);
		}
		else {
			//判断哪些是是不能为空的如果为空 进行提示
			if(isUpdate()){
					if (isNotEmpty()) {
						isAfirm = true;
						showProgressBarDialog();
						service.requestSaveOrUpdate("cwRecRec_save_edit", getNewInfo());
					}
			}else{
				//判断哪些是是不能为空的如果为空 进行提示
				if (isNotEmpty()) {
					Intent intent = new Intent(this,CwRecSignForRecWriteNameOnOfflineActivity.class);
					intent.putExtra("cwRecRec", cwRecRec);
					startActivityForResult(intent, 20);
				}
			}
		
    	}
	}

	/**
	 * 延期收款
	 */
	public void delayRec(View view) throws Exception {
		// After confirmation, sends djId and wldwId; the "cwRecRec_DelayRecCT" reply returns 100
		// and closes the screen.
		showMyConfirmDialog("提示", "您确定延期收款吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("djId", cwRecRec.getDjId()+""));
				params.add(new BasicNameValuePair("wldwId", cwRecRec.getWldwId()+""));
				service.doMyExcute("cwRecRec_DelayRecCT", params, CwRecRec.class);

			}
		});
	}

	/**
	 * 查询最后一单应收单查看備注信息
	 */
	public void searchYingShou(View view) throws Exception {
		showProgressBarDialog();
		// The reply is handled in doRefresh as "cxReceiptYingShou_list".
		service.getLastYingShou(cwRecRec.getWldwId());
	}

	/**
	 * View overload for layout click handlers; it does the same as the overload without arguments.
	 */
	public void closeDialog(View view){
		if (payDialog != null){
			payDialog.dismiss();
		}
	}

	public void closeDialog(){
		if (payDialog != null){
			payDialog.dismiss();
		}
	}

	// 刷卡支付广播
	private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
	/**
	 * Starts a payment through the "sunmi.payment.L3" intent. The transaction id is the current
	 * time in milliseconds, and the amount is sent in cents. Only type 0 has the 5 minimum. The
	 * intent is started only if something on the device can handle it.
	 */
	public void selectTypePay(int type) {
		Intent i = new Intent("sunmi.payment.L3");
		// 交易流水号
		String trasId = System.currentTimeMillis()+"";
		// 交易类型
		int transTyep = 0;
		// 交易金额
		double money = Double.parseDouble(jeJob.getText().toString());
		if (type == 0 && money < 5){
			showToast("刷卡金额不能低于5元");
			closeDialog();
			return;
		}
		i.putExtra("transId", trasId);
		i.putExtra("transType", transTyep);
		i.putExtra("paymentType", type);
		i.putExtra("amount", Math.round(money * 100));
		i.putExtra("appId",getPackageName());
		Log.e("transId",trasId);
		// 检查斑马pos此功能是否可用
		if(!StringUtil.isIntentExisting(i,this)){
			showToast("未安装乐刷支付APP");
		}else {
			closeDialog();
			startActivityForResult(i, 2001);
		}
	}

	/**
	 * Handles the payment-app result broadcast. Only resultCode 0 is saved: the record is saved
	 * with an IboxPayTrade built from the voucher, reference and card numbers, the amount and
	 * payType. Any other code shows a toast and stops. Most of the extras read here are not used.
	 */
	private BroadcastReceiver payReceiver= new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int resultCode = intent.getIntExtra("resultCode", -1);
			long amount = intent.getLongExtra("amount", 0);
			String voucherNo = intent.getStringExtra("voucherNo");
			String referenceNo = intent.getStringExtra("referenceNo");
			String transDate = intent.getStringExtra("transDate");
			String transId = intent.getStringExtra("transId");
			String batchNo = intent.getStringExtra("batchNo");
			String cardNo = intent.getStringExtra("cardNo");
			String cardType = intent.getStringExtra("cardType");
			String issue = intent.getStringExtra("issue");
			String terminalId = intent.getStringExtra("terminalId");
			String merchantId = intent.getStringExtra("merchantId");
			String merchantName = intent.getStringExtra("merchantName");
			String merchantNameEn = intent.getStringExtra("merchantNameEn");
			String transactionType = intent.getStringExtra("transactionType");
			String transactionplatform = intent.getStringExtra("transactionplatform");
			String qrCodeScanModel = intent.getStringExtra("qrCodeScanModel");
			int paymentType = intent.getIntExtra("paymentType", -2);
			String transTime = intent.getStringExtra("transTime");
			int errorCode = intent.getIntExtra("errorCode", 0);
			String errorMsg = intent.getStringExtra("errorMsg");
			long balance = intent.getLongExtra("balance", 0);
			int transNum = intent.getIntExtra("transNum", 0);
			long totalAmount = intent.getLongExtra("totalAmount", 0);
			String action = intent.getAction();

			String result = resultCode + "";
			String failStatus = "0";
			
			IboxPayTrade it = new IboxPayTrade();
			it.setTranType("0");
			it.setTotalFee(amount+"");
			if (!TextUtils.isEmpty(voucherNo)) {
				result += "\nvoucherNo:" + voucherNo;
				it.setTradeNo(voucherNo);
			}
			if (!TextUtils.isEmpty(referenceNo)) {
				result += "\nreferenceNo:" + referenceNo;
				it.setOutTradeNo(referenceNo);
			}

			if (!TextUtils.isEmpty(cardNo)) {
				result += "\ncardNo:" + cardNo;
				it.setCardNo(cardNo);
			}
			if (errorCode != 0) {
				result += "\nerrorCode:" + errorCode;
			}
			if (!TextUtils.isEmpty(errorMsg)) {
				it.setErrorDesc(errorMsg);
			}
			it.setBussinessType("1");
			it.setPayFromType(payType + "");
			it.setTerminalNo(ClientApplication.snNo);
			it.setTradeStatus(resultCode == 0 ? "1" : failStatus);

			if(resultCode != 0){
				// A "交易取消" message is shown as sent; any other failure text becomes a generic
				// failure toast.
				Toast.makeText(context,"交易取消".equals(errorMsg) ? errorMsg : "交易失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// 保存交易数据
			try {
				// Makes the save reply open the signature screen instead of closing this screen.
				isAfirm = true;
				service.requestSaveOrUpdate("cwRecRec_save_edit", getNewInfo(),it);
			} catch (Exception e) {
				e.printStackTrace();
				log.error("saveMainForm",e);
			}
			Toast.makeText(context,resultCode == 0 ? "交易成功" : "交易失败", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Registers for "sunmi.payment.action.result", which answers scanPay, and parses the JSON
	 * result. A missing key makes getString throw, which skips the save. The local appType hides
	 * the field of the same name.
	 */
	private void registerResultReceiver() {
		resultReceiver = new ResultReceiver(new ResultCallback() {

			@Override
			public void callback(String result) {
				dismissProgressBarDialog();
				Log.e("result",result);
				try {
					JSONObject json = new JSONObject(result);
					String resultCode = json.getString("resultCode");
					long amount = json.getLong("amount");
					String appType = json.getString("appType");
					String merchantId = json.getString("merchantId");
					String misId = json.getString("misId");
					String orderId = json.getString("orderId");
					String platform = json.getString("platform");
					String platformId = json.getString("platformId");

					IboxPayTrade it = new IboxPayTrade();
					// "T00" marks success, and only a success is saved; "Q08" is reported as a
					// cancel.
					it.setTradeStatus("T00".equals(resultCode)  ? "1" : "0");
					it.setTradeNo(misId);
					it.setOutTradeNo(platformId);
					it.setTranType("0");
					it.setTotalFee(amount+"");
					// Platforms other than wxpay, alipay and card leave payFromType unset.
					switch (platform){
						case "wxpay":
							it.setPayFromType("1");
							break;
						case "alipay":
							it.setPayFromType("4");
							break;
						case "card":
							it.setPayFromType("0");
							break;
					}
					it.setBussinessType("1");
					it.setTerminalNo(ClientApplication.snNo);

					if("T00".equals(resultCode)) {
						// 保存交易数据
						try {
							isAfirm = true;
							service.requestSaveOrUpdate("cwRecRec_save_edit", getNewInfo(), it);
						} catch (Exception e) {
							e.printStackTrace();
							log.error("saveMainForm", e);
						}
						showToast("交易成功");
					}else if ("Q08".equals(resultCode)){
						showToast("交易取消");
					}else{
						showToast("交易失败");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		IntentFilter filter = new IntentFilter();
		filter.addAction("sunmi.payment.action.result");
		registerReceiver(resultReceiver, filter);
	}

	/**
	 * The money argument is in cents. The order id is the current time in milliseconds, and the
	 * display and ticket options are turned on. The progress dialog shown here is hidden by the
	 * result callback in registerResultReceiver.
	 */
	public void scanPay(Long money){
		Request req = new Request();
		req.appType = appType;
		req.appId = getPackageName();

		req.transType = "00";
		req.amount = money; //单位为分,如1.99元应传入199
		Log.e("result",""+money);
		req.orderId = "" + System.currentTimeMillis(); // 请保证该次支付的订单号唯一
		Log.e("result",req.orderId);

		Config config = new Config();
		config.processDisplay = true; // 是否显示扣款进程提示界面
		config.resultDisplay = true; // 是否显示交易结果界面
		config.printTicket = true; // 是否打印小票

		req.config = config;

		String json = new Gson().toJson(req);

		PaymentService.getInstance().callPayment(json);
		showProgressBarDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregisters both receivers that were registered in onCreate.
		if (payReceiver != null){
			unregisterReceiver(payReceiver);
		}
		if (resultReceiver != null)
			unregisterReceiver(resultReceiver);
	}
}
