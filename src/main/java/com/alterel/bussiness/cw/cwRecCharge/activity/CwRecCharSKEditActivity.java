/*
 * Edits one receipt record passed in the intent under "CwRecRec" and covers saving, review,
 * return, printing and iBox POS payment. onCreate calls setInitValue to fill the text views and
 * bank from the record. It then calls refreshStatus, which sets button visibility and edit
 * listeners from the record status and the user's KcIfCheck setting. Server calls go through
 * service or skService, and doRefresh handles each reply according to its request code. Replies
 * from child screens (bank picker, signature, POS) come back through onActivityResult. The fields
 * cwRecRec, cwBaseBank, isAfirm, returnreason and signBitmap carry state between these steps.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.service.CwRecCharSKServiceImpl;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecSignForRecWriteNameOnOfflineActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecDjListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwRecCharSKEditActivity extends BaseActivity {
	/**
	 * Request code used when opening the bank picker; onActivityResult takes the chosen bank only
	 * when this code comes back with result code 100.
	 */
	public static final int REQUEST_CODE_SELECTBANK = 90;

	/**
	 * Property names that isUpdate passes to ObjectUtil.isObjEqual; only these fields count when
	 * deciding whether the form differs from the stored record.
	 */
	protected static final String[] PROPERTY = {"bankName", "jeJob", "jePreUse", "jeDisJob"};
	private CwRecRec cwRecRec; // 收款申请单
	private Button btnSave;// 添加到页面的按钮
	private Button btnUpdate;// 查看到页面的按钮
	private Button btn_print;// 查看那页
	private Button btnPos;// pos支付
	private TextView psDate, jeMust, jeDisJob, jeAccount, bankName, wldwName;

	private CwServiceImpl service;
	private CwRecCharSKServiceImpl skService;
	/**
	 * Cleared after a successful save and set after a bank is picked.
	 */
	private boolean edited = false;
	private CwBaseBank cwBaseBank;
	/**
	 * Set by doPrint_Func just before saving, so the save reply in doRefresh opens the signature
	 * screen instead of only closing; reset there.
	 */
	private boolean isAfirm = false; // 判断是否是确认
	private AlertDialog.Builder builder;
	/**
	 * Filled from the review dialog, emptied when the review passes, and sent by saveMainForm.
	 */
	private String returnreason;// 退回原因
	private ListView listView;
	/**
	 * Filled by the getRecSignNameImg reply and added to the printout after the receipt text.
	 */
	private Bitmap signBitmap;
	/**
	 * Read in onCreate; hideShowBtn shows the POS button only when this is 1 and
	 * ClientApplication.isIbox() is true.
	 */
	private Integer bp;// 是否支持pos支付，1为支持

	private int bankPosition = 0;
	List<Integer> removes = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_rec_czsk_char_sk_edit);
		// Resets a static flag on the adapter class each time this screen is created.
		CwRecRecDjListAdapter.isEdited = false;
		service = new CwServiceImpl(this);
		skService = new CwRecCharSKServiceImpl(this);

		jeMust = (TextView) findViewById(R.id.jeMust);
		psDate = (TextView) findViewById(R.id.psDate);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeDisJob = (TextView) findViewById(R.id.jeDisJob);
		bankName = (TextView) findViewById(R.id.bankName);
		wldwName = (TextView) findViewById(R.id.wldwName);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btn_print = (Button) findViewById(R.id.btn_print);
		btnPos=(Button)findViewById(R.id.btn_pos);

		//判断是否支持ibox支付
		bp=getUserInfo().getIfIboxPay();

		// setInitValue must run first because refreshStatus reads cwRecRec's status; bp is already
		// read so hideShowBtn can use it.
		setInitValue();
		refreshStatus();
	}

	/**
	 * 添加监听
	 */
	public void onMyViewClick() {
		// When statusCan allows editing, tapping either amount opens the numeric BottomPop
		// keyboard on ACTION_UP. Returning false lets the view still handle the touch itself.
		if (statusCan(cwRecRec.getStatus() + "")) {
			jeAccount.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView textView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecCharSKEditActivity.this).createNumberKeyoard().show(textView);
					return false;
				}
			});

			jeDisJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView textView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecCharSKEditActivity.this).createNumberKeyoard().show(textView);
					return false;
				}
			});

			// Keeps jeAccount plus jeDisJob at or below jeMust. Example: must 100, account 80,
			// discount changed to 30 gives 110 > 100, so account is set to 100 - 30 = 70.
			jeDisJob.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					double jeDisJob = StringUtil.txtToNum(CwRecCharSKEditActivity.this.jeDisJob.getText().toString());
					double account = StringUtil.txtToNum(jeAccount.getText().toString());
					double must = StringUtil.txtToNum(jeMust.getText().toString());
					if (account + jeDisJob > must) {
						// The value is a raw double concatenated to a string, so 70 shows as
						// "70.0".
						jeAccount.setText("" + (must - jeDisJob));
					}
				}
			});


		} else {
			// In a status that cannot be edited, the keyboard listeners are removed and both
			// amount fields stop taking focus.
			jeAccount.setOnTouchListener(null);
			jeAccount.setFocusable(false);
			jeDisJob.setOnTouchListener(null);
			jeDisJob.setFocusable(false);
			jeDisJob.removeTextChangedListener(null);
		}
		((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
	}

	/**
	 * Fills the full amount due as this collection and sets the discount to zero.
	 */
	public void setJe(View view) throws Exception {
		jeAccount.setText(jeMust.getText());
		jeDisJob.setText("0");
	}

	public void selectBank(View view) {
		if (statusCan(cwRecRec.getStatus() + "")) {
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
	}

	/**
	 * When the record has no bank id, the bank defaults to the logged-in user's bank id and name;
	 * otherwise the record's own bank is used.
	 */
	private void setInitValue() {
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("CwRecRec");
		cwBaseBank = new CwBaseBank();
		if (cwRecRec != null) {
			wldwName.setText(cwRecRec.getWldwName());
			jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()));
			jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
			psDate.setText(cwRecRec.getPsDate());
			jeDisJob.setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));

			if (Validation.isEmpty(cwRecRec.getBankId())) {
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			} else {
				cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
				cwBaseBank.setBankName(cwRecRec.getBankName());
			}
			bankName.setText(cwBaseBank.getBankName());
		}
		// A stored signature path triggers an image request; its reply fills signBitmap for later
		// printing.
		if (!Validation.isEmpty(cwRecRec.getSignImagePath())) {
			service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
		}
		if("0".equals(cwRecRec.getPayType())){// 付款类型为0时隐藏下推按钮
			findViewById(R.id.btn_search).setVisibility(View.GONE);
		}
	}
	/**
	 * Runs only after doRefresh has put the fetched code into cwRecRec's mcode. Empty text counts
	 * as 0 and gets the "enter amount" toast; a negative amount gets the "cannot pay" toast. The
	 * order carries the amount text, mcode as order number and a new out-trade number from PsUtil.
	 * Its callback URL carries type=4, the record mid (or an empty string), the order number and
	 * the org id. IBoxPayActivity is started with request code 2000; result code 100 from it leads
	 * to doPrint.
	 */
	private void posPay(){
		String payMoney=jeAccount.getText().toString();
		// Blank or whitespace-only text becomes 0, which then fails the positive-amount check
		// below.
		double payAmount = (payMoney == null || payMoney.trim().equals("")) ? 0 : Double.parseDouble(payMoney);
		if (payAmount < 0) {
			showToast("当前金额不可支付");
			return;
		}
		if (!(payAmount > 0)) {
			showToast("请输入本次收款金额");
			return;
		}

		String orderInfo = wldwName.getText().toString();
		IBoxPayOrder iBoxPayOrder=new IBoxPayOrder();
		iBoxPayOrder.setGoodsName(orderInfo);
		iBoxPayOrder.setAmount(payMoney+"");
		iBoxPayOrder.setOrderNo(cwRecRec.getMcode());
		iBoxPayOrder.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());//流水单号
		iBoxPayOrder.setOrderTime(DateFunc.getNowStrDateSs());
		String id="";
		if(cwRecRec.getMid()!=null){
			id=cwRecRec.getMid()+"";
		}
		iBoxPayOrder.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack")+"?type=4&orderId=" + id + "&orderNo=" + iBoxPayOrder.getOrderNo() + "&orgid=" + ClientApplication.getUserInfo().getOrgId());//回调跳转接口

		Intent intent=new Intent(this, IBoxPayActivity.class);
		intent.putExtra("IBoxPayOrder",iBoxPayOrder);
		startActivityForResult(intent, 2000);
	}

	//ibox支付
	public void toPos(View view) throws Exception{
		// Fields are validated before anything is sent. Result code 303 is set for the caller
		// before the code request, and the payment continues in doRefresh under
		// cwRecRec_doRec_getSkCode.
		if (!isNotEmpty()) {
			return;
		}

		setResult(303);
		showProgressBarDialog("获取订单号");
		service.doMyExcute("cwRecRec_doRec_getSkCode",null,null);
	}

	private CwRecRec getNewInfo() throws Exception {
		// Builds the record to send from ParamUtil.cloneObject(cwRecRec). When account plus
		// discount exceeds the amount due, account is capped at must minus discount and the
		// surplus goes to jePreThis. Example: must 100, discount 10, account 120 gives account 90
		// and jePreThis 30. Otherwise account is taken as typed.
		CwRecRec newRec = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
		if (StringUtil.txtToNum(jeAccount.getText().toString())
				+ StringUtil.txtToNum(jeDisJob.getText().toString()) > StringUtil
						.txtToNum(jeMust.getText().toString())) {
			newRec.setJeAccount(StringUtil.txtToNum(jeMust.getText()
					.toString())
					- StringUtil.txtToNum(jeDisJob.getText().toString()));
			newRec.setJePreThis(StringUtil.txtToNum(jeAccount.getText()
					.toString()) - newRec.getJeAccount());

		} else {
			newRec.setJeAccount(StringUtil.txtToNum(jeAccount.getText()
					.toString()));
		}
		// The discount is taken as typed in both branches; bank id and name come from cwBaseBank,
		// the current selection.
		newRec.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText().toString()));
		newRec.setBankId("" + cwBaseBank.getBankId());
		newRec.setBankName(cwBaseBank.getBankName());
		return newRec;
	}

	public boolean isNotEmpty() {
		// Runs every check without returning early, so all field errors show at once. The account
		// must not be flagged by Validation.isZeroStr, the discount must not be empty, and the
		// discount must not exceed jeMust.
		boolean flag = true;
		if (Validation.isZeroStr(jeAccount.getText().toString())) {
			jeAccount.setError("本次收款不能为空");
			flag = false;
		}

		if(Validation.isEmpty(jeDisJob.getText().toString())){
			jeDisJob.setError("优惠金额不能为空");
			flag=false;
		}

		if (StringUtil.txtToNum(jeDisJob.getText().toString()) > StringUtil
				.txtToNum(jeMust.getText().toString())) {
			showToast("优惠金额不能大于未收金额!");
			flag = false;
		}

		return flag;
	}

	public void save(View view) throws Exception {
		// If the amount due minus this collection is still above zero and no discount was entered,
		// the user is asked whether the rest becomes the discount. Either answer then saves.
		// Example: must 100, account 80 leaves 20; choosing yes writes 20 into jeDisJob first.
		if (isNotEmpty()) {
			final double jeMustNum = StringUtil.txtToNum(jeMust.getText()
					.toString());
			final double jeAccountNum = StringUtil.txtToNum(jeAccount.getText()
					.toString());
			final double je_left = StringUtil.sub(jeMustNum, jeAccountNum);
			if (je_left > 0
					&& StringUtil.txtToNum(jeDisJob.getText().toString()) == 0) {
				new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left
						+ ",是否归为优惠金额？",
						new ConfirmDialog.DialogClickListener() {

							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								jeDisJob.setText(NumUtil.numToStr(je_left));
								save_Func();
							}
						},
						new ConfirmDialog.DialogClickCancelListener() {

							@Override
							public void clickCancel(ConfirmDialog dialog) {
								dialog.dismiss();
								save_Func();
							}
						}, "是", "否").show();
			} else {
				save_Func();
			}
		}
	}

	public void save_Func() {
		// Shows progress and sends getNewInfo() through skService. Exceptions from building or
		// sending are printed only.
		try {
			showProgressBarDialog();
			skService.requestSaveOrUpdate(getNewInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Review goes through the pass/fail dialog in openCheckForm.
	 */
	public void check(View view) throws Exception {
		openCheckForm(view);
	}

	public void unCheck(View view) throws Exception {
		// Sends the record mid to service.back. doRefresh handles cwRecRec_back by reloading the
		// record and refreshing the buttons.
		showProgressBarDialog();
		service.back(cwRecRec.getMid() + "");
	}

	public void openCheckForm(View view) throws Exception {
		// The reason row stays hidden until the fail option is chosen. On confirm, any choice
		// other than pass, including none, counts as fail. For ANDROID_VERSION below 10, the
		// private mShowing field of the dialog's superclass is set through reflection. Setting it
		// false before dismiss keeps the dialog open when a fail has no reason; setting it true
		// lets dismiss close it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View dailogView = inflater.inflate(
				R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) dailogView
				.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) dailogView
				.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) dailogView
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
		builder.setView(dailogView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int check = 1;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
					check = 1;
				} else {
					check = 0;
				}
				returnreason = returnReason.getText().toString();
				Field field = null;
				try {
					if (ANDROID_VERSION < 10) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if (check == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(),
								"请输入不通过原因", Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10) {
							field.set(dialog, false);
						}
						dialog.dismiss();
					} else {
						if (check != 0) {
							returnreason = "";
						}
						// Pass is sent as "0" and fail as "1", as the note in saveMainForm states.
						saveMainForm(check != 0 ? "0" : "1");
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

	public void saveMainForm(String checkResult) throws Exception {
		// Uses the returnreason field set by the dialog, so it must be called after
		// openCheckForm's confirm handler has filled it.
		showProgressBarDialog();
		// 审核结果: 通过传0, 不通过传1
		service.check(cwRecRec.getMid() + "", checkResult, returnreason);
	}

	/**
	 * Both progress dialogs are closed first. Successful replies are then handled by request code,
	 * and each code below starts a different follow-up.
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		Acitivity_This.hideProgressDialog();
		if (!message.isSuccess()) {
			// Failures with status 404 or request code getRecSignNameImg show no toast. Both progress
			// dialogs are closed in every case.
			if (!"404".equals(message.getStatusCode())
					&& !"getRecSignNameImg".equals(message.getRequestCode())) {
				showToast("操作失败:\n" + message.getMsg());
			}
		} else {
			// Only stores the image; it is printed when the detail list reply arrives.
			if ("getRecSignNameImg".equals(message.getRequestCode())) {
				signBitmap = (Bitmap) message.getData();
			} else if ("cwreccharsk_save".equals(message.getRequestCode())) {
				// Replaces cwRecRec with the saved record and returns it to the caller with result
				// code 100. When isAfirm is set, the signature screen is opened with urlName
				// signNameDoRec. Both branches finish this screen.
				edited = false;
				cwRecRec = (CwRecRec) message.getData();
				Intent intent = new Intent();
				intent.putExtra("cwRecRec", cwRecRec);
				setResult(100, intent);
				if (isAfirm) {
					Intent name = new Intent(this,
							CwRecSignForRecWriteNameOnOfflineActivity.class);
					name.putExtra("urlName", "signNameDoRec");
					name.putExtra("cwRecRec", cwRecRec);
					name.putExtra("backToTag", "CwRecCharSKEditActivity");
					startActivityForResult(name, 20);
					isAfirm = false;
					finish();
				} else {
					finish();
				}
			} else if ("cwRecRec_DelayDoRecCT"
					.equals(message.getRequestCode())) {
				// A returned receipt only reports result code 100 and closes the screen.
				setResult(100, new Intent());
				finish();
			} else if ("cwRecRec_back".equals(message.getRequestCode())) {
				cwRecRec = (CwRecRec) message.getData();
				// Shows the amount still due after the return. Example: jeMust 100 and jeHave 30
				// show 70.
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()
						- cwRecRec.getJeHave()));
				Intent intent = new Intent();
				intent.putExtra("cwRecRec", cwRecRec);
				setResult(100, intent);
				refreshStatus();
			} else if ("cwRecRecD_list".equals(message.getRequestCode())) {
				// Copies each CwDj into a CwRecRecD field by field. The org name and phone come
				// from the user, and the print text has each "@" turned into a line break. The
				// signature bitmap and three blank lines follow before printing.
				dismissProgressBarDialog();
				@SuppressWarnings("unchecked")
				List<CwDj> cwDjs = (List<CwDj>) message.getData();
				List<CwRecRecD> cwRecRecDs = new ArrayList<CwRecRecD>();
				for (CwDj cwDj : cwDjs) {
					CwRecRecD cwRecRecD = new CwRecRecD();
					cwRecRecD.setDid(cwDj.getDID());
					cwRecRecD.setDjId(cwDj.getDJID());
					cwRecRecD.setMcode(cwDj.getDJCODE());
					cwRecRecD.setDjKind(cwDj.getDJKIND());
					cwRecRecD.setJeThis(cwDj.getJETHIS());
					cwRecRecD.setJeDis(cwDj.getJE_DIS());
					cwRecRecD.setJeNoPay(cwDj.getJE_NOPAY());
					cwRecRecD.setJeAccount(cwDj.getJEACCOUNT());
					cwRecRecD.setDjName(cwDj.getDJNAME());
					cwRecRecD.setMdate(cwDj.getDJDATE());
					cwRecRecD.setPsDate(cwDj.getPS_DATE());
					cwRecRecD.setSlPackagePs(cwDj.getSL_PACKAGE_PS());
					cwRecRecDs.add(cwRecRecD);
				}
				cwRecRec.setOrgName(getUserInfo().getOrgName());
				cwRecRec.setTel(getUserInfo().getOrgTel());
				addPrintContent(PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs).getContent().replace("@", "\n"));
				addPrintContent(signBitmap);
				addPrintLine(3);
				print();
			} else if ("cxReceiptYingShou_list".equals(message
					.getRequestCode())) {
				dismissProgressBarDialog();
				JSONArray rtArray = (JSONArray) message.getData();
				JSONObject jsonObject = null;
				try {
					// Only a result of exactly one row opens the print screen with a CxReceipt;
					// any other count shows the "no detail" toast. JSON errors are logged.
					if(rtArray.length()==1){
						jsonObject=rtArray.getJSONObject(0);
					CxReceipt cxReceipt = new CxReceipt(jsonObject.getInt("DJ_ID"),
							jsonObject.getString("PAY_STATUSNAME"),
							jsonObject.getInt("DJ_KIND"),
							jsonObject.getString("DJ_NAME"),
							jsonObject.getString("DJ_CODE"),
							jsonObject.getString("DJ_DATE"),
							jsonObject.getString("WLDW_NAME"),
							jsonObject.getString("PS_DATE"),
							jsonObject.getDouble("JE_ACCOUNT"),
							jsonObject.getDouble("JE_PAY"),
							jsonObject.getDouble("JE_NOPAY"),
							jsonObject.getDouble("JEDIS"));						
					// activity跳转
					Intent intent = new Intent(this,
							CxPsDeliveryMxListPrintActivity.class);
					intent.putExtra("cxReceipt", cxReceipt);
					startActivityForResult(intent, 1);	
					}else{
						showToast("无明细打印");
					}
					
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			}else if("cwRecRec_doRec_getSkCode".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				JSONObject jsonObject=(JSONObject)message.getData();

				try {
					// JSONObject.get throws JSONException when skCode is missing, and that shows
					// the failure toast with the message. A present code is stored as mcode before
					// posPay reads it.
					String skCode=(String)jsonObject.get("skCode");
					if (skCode!=null){
						cwRecRec.setMcode(skCode);
						posPay();
					}else{
						showToast("获取单号失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("获取单号失败"+e.getMessage());
				}
				
			}
		}
	}

	/**
	 * Code 20 with RESULT_OK closes this screen with 100. The bank picker's 100 stores the new
	 * bank, clears the error and restores the arrow icon. Code 2000 with 100 prints after payment.
	 * Exceptions are logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 20 && resultCode == RESULT_OK) {
				setResult(100, new Intent());
				finish();
			} else if (requestCode == REQUEST_CODE_SELECTBANK
					&& resultCode == 100) {
				cwBaseBank =  (CwBaseBank) data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				edited = true;
				bankName.setError(null);
				bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
			}else if(requestCode == 2000 && resultCode == 100){//ibox支付成功后回调

				doPrint(null);
			}

		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * Buttons are set before listeners, and both read the current cwRecRec status.
	 */
	public void refreshStatus() {
		hideShowBtn(cwRecRec.getStatus());
		onMyViewClick();
	}

	/**
	 * 根据状态控制按钮
	 *
	 * @param status
	 */
	public void hideShowBtn(Integer status) {
		// With KcIfCheck "0" the layout's default buttons are left alone. Otherwise save and
		// update are hidden first. Status 0 or -1 shows save and decides on POS; status 9 or 1
		// shows update and the print label and hides POS. For other statuses btnPos is left
		// unchanged. status is unboxed, so it must not be null.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			return;
		}
		btnSave.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);//审核可用
		if (status == 0 || status == -1) {
			btnSave.setVisibility(View.VISIBLE);
			if (bp!=null && bp==1 && ClientApplication.isIbox()){
				btnPos.setVisibility(View.VISIBLE);
			}else{
				btnPos.setVisibility(View.GONE);
			}
		}
		if (status == 9 || status == 1) {
			btn_print.setText("打印");
			btnUpdate.setVisibility(View.VISIBLE);//审核可用
			btnPos.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断能否更改
	 *
	 * @param status
	 * @return
	 */
	public boolean statusCan(String status) {
		// Editing is allowed when KcIfCheck is not "1", or when cwRecRec's status is 0 or -1.
		if (!"1".equals(getUserInfo().getKcIfCheck())
				|| "0".equals(cwRecRec.getStatus() +"")
				|| "-1".equals(cwRecRec.getStatus() + "")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A record without mid counts as changed. Otherwise only the PROPERTY fields are compared with
	 * getNewInfo(). A failure while building counts as unchanged.
	 */
	@Override
	public boolean isUpdate() {
		if (Validation.isEmpty(cwRecRec.getMid()))
			return true;
		else {
			try {
				return !ObjectUtil.isObjEqual(cwRecRec, getNewInfo(), PROPERTY);
			} catch (Exception e) {
				return false;
			}

		}
	}

	/**
	 * 打印
	 *
	 * @param view
	 * @throws Exception
	 */
	public void doPrint(View view) throws Exception {
		// Status 9 requests the detail list by mid, and doRefresh prints it. Any other status
		// first offers to move the remainder into the discount and then goes on to doPrint_Func.
		if (cwRecRec.getStatus() == 9) {
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mid", cwRecRec.getMid()
					.toString()));
			service.doMyExcute("cwRecRecD_list", params, CwDj.class);
		} else {
			isMoveJeDir();
		}
	}

	/**
	 * An unchanged form goes straight to the signature screen with request code 20 and closes. A
	 * changed form that passes isNotEmpty is saved first with isAfirm set, so the save reply opens
	 * the signature screen.
	 */
	public void doPrint_Func() {
		try {
			if (!isUpdate()) {
				Intent intent = new Intent(this,CwRecSignForRecWriteNameOnOfflineActivity.class);
				intent.putExtra("cwRecRec", cwRecRec);
				intent.putExtra("backToTag", "CwRecCharSKEditActivity");
				startActivityForResult(intent, 20);
				finish();
			} else if (isNotEmpty()) {
					isAfirm = true;
					showProgressBarDialog();
					skService.requestSaveOrUpdate(getNewInfo());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void isMoveJeDir() throws Exception {
		// Uses the same remainder-to-discount prompt and example as save, but continues with
		// doPrint_Func instead of save_Func.
		final double jeMustNum = StringUtil.txtToNum(jeMust.getText()
				.toString());
		final double jeAccountNum = StringUtil.txtToNum(jeAccount.getText()
				.toString());
		final double je_left = StringUtil.sub(jeMustNum, jeAccountNum);
		if (je_left > 0
				&& StringUtil.txtToNum(jeDisJob.getText().toString()) == 0) {
			new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + je_left
					+ ",是否归为优惠金额？",
					new ConfirmDialog.DialogClickListener() {

						@Override
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							jeDisJob.setText(NumUtil.numToStr(je_left));
							doPrint_Func();
						}
					},
					new ConfirmDialog.DialogClickCancelListener() {

						@Override
						public void clickCancel(ConfirmDialog dialog) {
							dialog.dismiss();
							doPrint_Func();
						}
					}, "是", "否").show();
		} else {
			doPrint_Func();
		}
	}

	/**
	 * 退回收款
	 *
	 * @param view
	 * @throws Exception
	 */
	public void delayRec(View view) throws Exception {
		// After confirmation, sends the record's djId as cwRecRec_DelayDoRecCT. On success
		// doRefresh closes the screen with result code 100.
		showMyConfirmDialog("提示", "您确定退回收据吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("djId", cwRecRec.getDjId()
						+ ""));
				service.doMyExcute("cwRecRec_DelayDoRecCT", params,
						CwRecRec.class);
			}
		});
	}

	/**
	 * 下推应收
	 *
	 * @param view
	 * @throws Exception
	 */
	public void searchYingShou(View view) throws Exception {
		// Queries by the record's djId; setInitValue hides this button when the pay type is "0".
		showProgressBarDialog();
		service.getCxReceiptBySjId("" + cwRecRec.getDjId());
	}
}
