/*
 * Edits and settles a single receipt record (CwRecRec) passed in through the intent: it shows the
 * outstanding amount, lets the user enter the amount collected, pre-payment used and discount, and
 * saves them through CwServiceImpl. The service replies asynchronously in doRefresh, which
 * dispatches on the request code and chains the next step: closing the screen, opening the signing
 * screen (request 20), printing, or starting a POS payment. A card or QR payment is started either
 * through IBoxPayActivity or through an external payment app. Its result arrives through
 * onActivityResult, payReceiver or resultReceiver, and a successful payment saves the record
 * together with an IboxPayTrade. The isAfirm and isCheckButton flags are shared across these
 * callbacks: isAfirm decides what happens after a save, and isCheckButton blocks repeated save or
 * print taps while a request is pending.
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
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsRjListPrintActivity;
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
 * 快速收款
 */
public class CwRecFastEditActivity extends BaseActivity {
    //选择银行的请求码
    public static final int REQUEST_CODE_SELECTBANK = 90;
    /**
     * Field names compared by isUpdate between the loaded record and the values rebuilt from the
     * views; a difference in any of them means the form must be saved before signing.
     */
    protected static final String[] PROPERTY = new String[] {"bankName","jeJob","jePreUse","jeDisJob"};
    /**
     * Broadcast action that payReceiver is registered for in onCreate.
     */
    private static String SUNMI_PAYMENT_RESULT = "sunmi.payment.L3.RESULT";
    private TextView jeMust,jePreKh,jeJob,jePreUse,jeDisJob,bankName,wldwName;
    private EditText remark;
    private Button btnSave;
    private Button btnUpdate;
    private Button btn_print;
    /**
     * Set to true after a bank is picked and back to false after a successful save.
     */
    private boolean edited = false;//是否已经编辑
    private Button btnPos;
    private Bitmap signImageBitmap;
    
    private CwRecRec cwRecRec;
    private CwBaseBank cwBaseBank;
    private ListView listView;
    private CwServiceImpl service;
    /**
     * When true, the next successful "cwRecFast_save_edit" response opens the signing screen
     * instead of finishing; print_M_Func and both payment result handlers set it, and doRefresh
     * clears it.
     */
    private boolean isAfirm = false;//是否点击了确定
    private String returnreason;//不通过原因
    private int bankPosition = 0;//银行的位置
    List<Integer> removes = new ArrayList<Integer>();
    /**
     * Guard against repeated taps: doPrint and print_M_Func clear it while a request is pending,
     * and every doRefresh call restores it.
     */
    private boolean isCheckButton = true;

    private String appType = "01";//交易类型，00 刷卡，01 扫码
    private Dialog payDialog;
    private AlertDialog.Builder payBuilder;
    private Integer payType=0  ; //支付方式，2 微信，3 支付宝，7 扫码
    /**
     * Taken from the user info; the POS button is shown only when it equals 1 and the device
     * checks in hideShowBtn pass.
     */
    private Integer bp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecfast_edit);
		// Resets a static flag on the detail adapter, so state from an earlier screen does not
		// carry over.
		CwRecRecDjListAdapter.isEdited = false;
		service = new CwServiceImpl(this);
		jeMust = (TextView)findViewById(R.id.jeMust);
		jePreKh = (TextView)findViewById(R.id.jePreKh);
		jeJob = (TextView)findViewById(R.id.jeJob);
		jePreUse = (TextView)findViewById(R.id.jePreUse);
		jeDisJob = (TextView)findViewById(R.id.jeDisJob);
		bankName = (TextView)findViewById(R.id.bankName);
		wldwName = (TextView)findViewById(R.id.wldwName);
		btnSave = (Button)findViewById(R.id.btn_save);
		btnUpdate = (Button)findViewById(R.id.btn_update);
		btn_print = (Button) findViewById(R.id.btn_print);
		btnPos = findViewById(R.id.btn_pos);
		remark = (EditText)findViewById(R.id.ed_remark);
		bp = getUserInfo().getIfIboxPay();
		// setInitValue must run first, because refreshStatus and the listeners it attaches read
		// cwRecRec.getStatus().
		setInitValue();
		refreshStatus();
		//注册掌柜通刷卡广播接收器
        registerReceiver(payReceiver, new IntentFilter(SUNMI_PAYMENT_RESULT));

		//初始化onResult回调
		registerResultReceiver();
		//选择支付方式支付
		payBuilder = new AlertDialog.Builder(this);
		// The payment-choice view is inflated once and reused; toPos creates payDialog lazily from
		// payBuilder on first use and shows the same instance afterwards.
		View ibpayView = LayoutInflater.from(this).inflate(R.layout.activity_pay_sunmi, null);
		// Without the payment package installed, the separate WeChat and Alipay rows are hidden
		// and payTypeApp "SYT" routes the combined scan row to scanPay; otherwise "LS" routes it
		// to selectTypePay.
		if (!ListUtil.isInstallApp(this,"sunmi.fw2.payment.lepos")){
			payTypeApp = "SYT";
			ibpayView.findViewById(R.id.rl_wechat_code).setVisibility(View.GONE);
			ibpayView.findViewById(R.id.rl_zhifubao_code).setVisibility(View.GONE);
		}else{
			payTypeApp = "LS";
			ibpayView.findViewById(R.id.rl_wechat_code).setVisibility(View.VISIBLE);
			ibpayView.findViewById(R.id.rl_zhifubao_code).setVisibility(View.VISIBLE);
		}
		pay_amount = (TextView) ibpayView.findViewById(R.id.tv_amount);
		ibpayView.findViewById(R.id.rl_swip).setOnClickListener(new View.OnClickListener() {    //刷卡付款
			@Override
			public void onClick(View v) {
				appType = "00";
				// Parses jeJob's text directly, so non-numeric text throws here; amounts under 5
				// are refused before any payment starts.
				double amount = Double.parseDouble(jeJob.getText().toString());//充值金额
				if (amount < 5) {
					showToast("刷卡金额不能低于5元");
					closeDialog();
					return;
				}
				// Converts to hundredths with rounding, e.g. 12.345 becomes Math.round(1234.5) =
				// 1235.
				int amountInt = (int) Math.round(amount * 100);

				scanPay(Long.parseLong(amountInt + ""));
				closeDialog();
			}
		});
		ibpayView.findViewById(R.id.rl_wechat_zhifubao_scan).setOnClickListener(new View.OnClickListener() {    //微信支付宝扫码
			@Override
			public void onClick(View v) {
				if ("SYT".equals(payTypeApp)) {
					appType = "01";
					double pay_amout = Double.parseDouble(jeJob.getText().toString());
					int count = (int) Math.round(pay_amout*100);
					scanPay(Long.parseLong(count+""));
					closeDialog();
				}else {
					payType = 7;
					// payType records the value later copied into payFromType by payReceiver,
					// while the argument to selectTypePay goes out as the paymentType extra; the
					// two numbers differ per row (7/7, 2/4, 3/2).
					selectTypePay(7);
				}
			}
		});
		ibpayView.findViewById(R.id.rl_wechat_code).setOnClickListener(new View.OnClickListener() {    //微信
			@Override
			public void onClick(View v) {
					payType = 2;
					selectTypePay(4);

			}
		});
		ibpayView.findViewById(R.id.rl_zhifubao_code).setOnClickListener(new View.OnClickListener() {    //支付宝
			@Override
			public void onClick(View v) {
					payType = 3;
					selectTypePay(2);

			}
		});
		payBuilder.setView(ibpayView);
		payBuilder.create();
	}
	/**
	 * 对接全屏蓝牙收银机支付
	 */
	private void posPay(){
		// Fallback path used when the device is not one handled by ClientApplication.isSunmi(); it
		// is reached only after the server has returned a receipt number in the
		// "cwRecFast_getSkCode" response.
		String jeJobText = jeJob.getText().toString();
		if(jeJobText == null||jeJobText.trim().equals("")){
			showToast("请输入本次收款金额");
			return;
		}
		double amount = Double.parseDouble(jeJobText);
		if(amount>0){
			String goodsName = wldwName.getText().toString();
			IBoxPayOrder order = new IBoxPayOrder();
			order.setGoodsName(goodsName);//商品名称
			order.setAmount(""+jeJobText);//订单金额
			// The order number is the receipt number that doRefresh stored with setMcode just
			// before calling this method.
			order.setOrderNo(cwRecRec.getMcode());//订单号
			order.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());//第三方商户订单号
			order.setOrderTime(DateFunc.getNowStrDateSs());//订单时间
			// If the record has no mid yet, orderId is sent as an empty string in the callback
			// URL.
			String orderId = "";
			if(cwRecRec.getMid()!=null){
				orderId = cwRecRec.getMid().intValue()+"";
			}
			// The callback URL carries type=2, the record id, the order number and the user's
			// organisation id as query parameters.
			order.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack")+"?type="+2+"&orderId="+orderId+"&orderNo="+order.getOrderNo()+"&orgid="+ClientApplication.getUserInfo().getOrgId());
			Intent intent = new Intent(this, IBoxPayActivity.class);
			intent.putExtra("IBoxPayOrder", order);
			// Request code 2000: when IBoxPayActivity returns result code 100, onActivityResult
			// calls doPrint(null) to continue into saving and signing.
			startActivityForResult(intent, 2000);
		}else if(amount<0){
			showToast("当前金额不可支付");
		}else{
			showToast("请输入本次收款金额");
		}
	}
	/**
	 * Entry point of the POS button; input validation runs first, so a payment never starts with
	 * empty or inconsistent amounts.
	 */
	public void toPos(View v) throws Exception{
		if (!isNotEmpty()){
			return;
		}
		String jeJobText = jeJob.getText().toString();
		if(jeJobText == null||jeJobText.trim().equals("")){
			showToast("请输入本次收款金额");
			return;
		}
		double amount = Double.parseDouble(jeJobText);//充值金额
		if(amount>0){
			if (ClientApplication.isSunmi()) {
				// On the "P1_4G" model the user picks a payment method in the dialog; on other
				// models of that device type a QR payment starts immediately with appType "01".
				if ("P1_4G".equals(ClientApplication.getModel())){	//P1付款方式
					pay_amount.setText(jeJobText);
					if(payDialog==null){
						payDialog = payBuilder.show();
					}else{
						payDialog.show();
					}
				}else {
					appType = "01";
					int amountInt = (int) Math.round(amount*100);
					scanPay(Long.parseLong(amountInt+""));
				}

				return;
			}else{
				// On other devices a receipt number is fetched from the server first, and posPay
				// continues when the response reaches doRefresh.
				setResult(303);
				showProgressBarDialog("获取订单号");
				service.request("cwRecFast_getSkCode", null,null);
			}
		}else if(amount<0){
			showToast("当前金额不可支付");
		}else{
			showToast("请输入本次收款金额");
		}
	}
    /**
     * 我的事件绑定
     * 
     * 不同状态下来加上不同的监听事件
     */
    public void onMyViewClick() {
		// Editable states attach a number-keyboard popup on finger-up; returning false lets the
		// touch continue to the view's normal handling.
		if (statusCan(cwRecRec.getStatus() + "")) {
			jeJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					TextView view = (TextView) arg0;
					if (arg1.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecFastEditActivity.this).createNumberKeyoard().show(view);
					return false;
				}
			});
			jePreUse.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					TextView view = (TextView) arg0;
					if (arg1.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecFastEditActivity.this).createNumberKeyoard().show(view);
					return false;
				}
			});
			jeDisJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					TextView view = (TextView) arg0;
					if (arg1.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecFastEditActivity.this).createNumberKeyoard().show(view);
					return false;
				}
			});
		} else {
			// Read-only states remove the listeners and stop focus, so the amounts and remark
			// cannot be changed.
			jeJob.setOnTouchListener(null);
			jeJob.setFocusable(false);
			jePreUse.setOnTouchListener(null);
			jePreUse.setFocusable(false);
			jeDisJob.setOnTouchListener(null);
			jeDisJob.setFocusable(false);
			
			remark.setEnabled(false);
		}
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectBank(bankName);
			}
		});
    }

    /**
     * 选择开户银行
     */
    public void selectBank(View view) {
		// Request code REQUEST_CODE_SELECTBANK (90) is matched in onActivityResult together with
		// result code 100.
		if (statusCan(cwRecRec.getStatus() + "")) {
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
    }
    
    /**
     * 设置初始值
     */
	private void setInitValue() {
		// The record comes from the "cwRecRec" intent extra; the code after the null check
		// dereferences it unconditionally.
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");

		cwBaseBank = new CwBaseBank();
		if (cwRecRec != null) {
			wldwName.setText(cwRecRec.getWldwName());
			
			// For an approved record (status 9) this collection and pre-payment are added back,
			// e.g. must 500, have 300, account 100, preUse 50 gives 350, while other statuses show
			// 500 - 300 = 200.
			if(cwRecRec.getStatus()==9){ //审核通过后,编辑时已经不会减去 这次收款与差价
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()-cwRecRec.getJeHave()+cwRecRec.getJeAccount()+cwRecRec.getJePreUse()));
			}else{
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()-cwRecRec.getJeHave()));
			}
			
			jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
			jeJob.setText(NumUtil.numToStr(cwRecRec.getJeJob()));
			jeDisJob.setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
			jePreUse.setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
			// When the record has no bank, the user's default bank from the user info is used.
			if(Validation.isEmpty(cwRecRec.getBankId())){
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			}else{
				cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
				cwBaseBank.setBankName(cwRecRec.getBankName());
			}
			bankName.setText(cwBaseBank. getBankName());
			remark.setText(cwRecRec.getRemark());
		}

		// The signature image is fetched asynchronously; doRefresh stores it in signImageBitmap,
		// and the print branch appends it to the printout.
		if (!Validation.isEmpty(cwRecRec.getSignImagePath())) {
			service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
		}

		// With no pre-payment balance and none used, both fields are forced to "0" and their rows
		// are hidden, so validation still sees numbers.
		if(cwRecRec.getJePreKh()==0&&cwRecRec.getJePreUse()==0){ // 如果预收款余额与预收款本次使用都为零，就隐藏掉对应的组件
			jePreKh.setText("0");
			jePreUse.setText("0");
			findViewById(R.id.line_for_jePreUse).setVisibility(View.GONE);
			findViewById(R.id.row_for_jePreUse).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取主表的信息
	 */
	private CwRecRec getNewInfo() throws Exception{
    	// Works on the result of ParamUtil.cloneObject rather than setting fields on cwRecRec
    	// directly, so isUpdate can compare the loaded record with the edited values.
    	CwRecRec cwRecRecNew = (CwRecRec)ParamUtil.cloneObject(cwRecRec);

		cwRecRecNew.setJeJob(StringUtil.txtToNum(jeJob.getText()
				.toString()));
		cwRecRecNew.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText()
				.toString()));
		cwRecRecNew.setJePreUse(StringUtil.txtToNum(jePreUse.getText()
				.toString()));
		// jePreKh's text goes into setJePre, not into a field of the same name.
		cwRecRecNew.setJePre(StringUtil.txtToNum(jePreKh.getText()
				.toString()));
		cwRecRecNew.setBankId(cwBaseBank.getBankId() + "");
		cwRecRecNew.setBankName(cwBaseBank.getBankName());
		cwRecRecNew.setRemark(remark.getText().toString());

		return cwRecRecNew;
	}
	
	/**
	 * 验证输入
	 */
    public boolean isNotEmpty() {
        // Every check runs even after one fails, so all bad fields are marked at once and several
        // toasts can appear.
        boolean isVerifySuccessful = true;
		if (Validation.isEmpty(jeJob.getText().toString())) {
			jeJob.setError("本次收款不能为空");
			isVerifySuccessful = false;
		}
		if (Validation.isEmpty(jePreUse.getText().toString())) {
			jePreUse.setError("使用预收款不能为空");
			isVerifySuccessful = false;
		}
		if (Validation.isEmpty(jeDisJob.getText().toString())) {
			jeDisJob.setError("优惠金额不能为空");
			isVerifySuccessful = false;
		}
		// Pre-payment used may exceed neither the pre-payment balance nor the amount due, and the
		// discount may not exceed the amount due; equal values pass.
		if(StringUtil.txtToNum(jePreUse.getText().toString())>StringUtil.txtToNum(jePreKh.getText().toString())){
			showToast("使用预收款不能大于预收款余额!");
			isVerifySuccessful = false;
		}
		if(StringUtil.txtToNum(jePreUse.getText().toString())>StringUtil.txtToNum(jeMust.getText().toString())){
			showToast("使用预收款不能大于应收金额!");
			isVerifySuccessful = false;
		}
		if(StringUtil.txtToNum(jeDisJob.getText().toString())>StringUtil.txtToNum(jeMust.getText().toString())){
			showToast("优惠金额不能大于应收金额!");
			isVerifySuccessful = false;
		}
        return isVerifySuccessful;
    }
    
	public void save(View view) throws Exception {
		// Refuses to save while a request started by print_M_Func or doPrint is still pending.
		if (!isCheckButton){
			showToast("不要操作");
			return;
		}
		//如果未收金额>0,询问未收金额 是否为优惠金额, 其他情况直接保存
		if (isNotEmpty()) {
			double job = StringUtil.txtToNum(jeJob.getText().toString());
            double must = StringUtil.txtToNum(jeMust.getText().toString());
            double preUse = StringUtil.txtToNum(jePreUse.getText().toString());
            // Remainder = due - pre-payment used - collected, e.g. 100 - 20 - 70 = 10; a positive
            // remainder with no discount asks whether to book it as the discount.
            final double je_left = StringUtil.sub(StringUtil.sub(must,preUse).doubleValue(),job);
            if (je_left > 0 && StringUtil.txtToNum(jeDisJob.getText().toString()) == 0){

                new ConfirmDialog(Acitivity_This, "系统提示",
                        "剩余未收金额￥" + je_left + ",是否归为优惠金额？",
                        new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                dialog.dismiss();
                                jeDisJob.setText(NumUtil.numToStr(je_left));
                                // Both answers save; "yes" first writes the remainder into the
                                // discount field so getNewInfo picks it up.
                                save_M_Func();
                            }
                        },
                        new ConfirmDialog.DialogClickCancelListener() {
                            @Override
                            public void clickCancel(ConfirmDialog dialog) {
                                dialog.dismiss();
                                save_M_Func();
                            }
                        },"是","否").show();
            }else{
                save_M_Func();
            }

		}
	}

	/**
	 * The response arrives in doRefresh under "cwRecFast_save_edit"; with isAfirm false it sets
	 * result 100 and finishes.
	 */
	public void save_M_Func(){
		try {
			showProgressBarDialog();
			service.requestSaveOrUpdate("cwRecFast_save_edit",getNewInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void check(View view) throws Exception {
		openCheckForm(view);
	}

	public void unCheck(View view) throws Exception {
		showProgressBarDialog();
		// The response arrives as "cwRecRec_back", which reloads the record and refreshes the
		// buttons.
		service.back(cwRecRec.getMid() + "");
	}
	
	/**
	 * 审核窗口
	 */
	public void openCheckForm(View view) throws Exception{
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup)dialogView.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView)dialogView.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout)dialogView.findViewById(R.id.reasonLayoutID);
		// The reason row stays hidden until the reject option is chosen.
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
		builder.setView(dialogView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An approval maps to the status string "0" and any other selection to "1" when
				// passed to saveMainForm.
				int result;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
					result = 1;
				} else {
					result = 0;
				}
				returnreason = returnReason.getText().toString();
				Field field=null;
				try {
					if(ANDROID_VERSION < 10){
						// Reads the private mShowing field from the dialog's superclass so the
						// dialog's showing flag can be changed.
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					// A rejection without a reason shows a toast; below version 10, mShowing is
					// set false first so the following dismiss() leaves the dialog up, as the
					// existing comment intends.
					if (result==0&&Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						//判断字段是否为空，为空则不进行审核，弹窗不消失
						if(ANDROID_VERSION < 10){
							field.set(dialog, false);
						}
							dialog.dismiss();
					} else {
						if (result==1) {
							// The reason is cleared on approval so a leftover text is not sent to
							// service.check.
							returnreason = "";//同意时不填写不通过原因
						} 
						saveMainForm(result==1?"0":"1");
						if(ANDROID_VERSION < 10){
							// Restores mShowing so the dismiss() below actually closes the dialog.
							field.set(dialog, true);
						}
						//关闭窗口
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
				//点击取消退出窗口
				try {
					if(ANDROID_VERSION < 10){
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// Sets the showing flag back to true in case an earlier rejected attempt
						// left it false, so cancel always closes.
						field.set(dialog, true);
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		AlertDialog dialog=builder.create();
		dialog.show();
	}
    
    /**
     * Sends the mid, the status string and the returnreason field set by the check dialog.
     */
    public void  saveMainForm(String status) throws Exception{
		showProgressBarDialog();
		service.check(cwRecRec.getMid() + "", status,returnreason);
    }

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// Every response, successful or not, re-enables the buttons and hides both progress
		// indicators before dispatching on the request code.
		isCheckButton = true;
		dismissProgressBarDialog();
		Acitivity_This.hideProgressDialog();
		if (baseMessage.isSuccess()) {
			if ("getRecSignNameImg".equals(baseMessage.getRequestCode())) {
				signImageBitmap = (Bitmap)baseMessage.getData();
			} else if ("cwRecFast_save_edit".equals(baseMessage.getRequestCode())) {
				edited = false;
				// Replaces the local record with the server copy and hands it back to the caller
				// with result code 100.
				cwRecRec = (CwRecRec) baseMessage.getData();
				Intent intent = new Intent();
				intent.putExtra("cwRecRec", cwRecRec);
				//返回成功
				setResult(100, intent);
				// After a payment or print-triggered save the signing screen opens (request 20); a
				// plain save closes this screen.
				if (isAfirm) {
					Intent intent1 = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
					intent1.putExtra("cwRecRec", cwRecRec);
					startActivityForResult(intent1, 20);
					isAfirm = false;
				}else {
					finish();
				}
				
			} else if ("cwRecRec_back".equals(baseMessage.getRequestCode())) {
				cwRecRec = (CwRecRec) baseMessage.getData();
				// Uses the non-approved formula for jeMust, and refreshStatus re-applies buttons
				// and listeners for the new status.
				jeMust.setText(NumUtil.numToStr(cwRecRec.getJeMust()-cwRecRec.getJeHave()));
				jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
				Intent intent = new Intent();
				intent.putExtra("cwRecRec", cwRecRec);
				setResult(100, intent);
				
				refreshStatus();
				
			} else if ("cwRecRecD_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				List<CwDj> cwDjs = (List<CwDj>) baseMessage.getData();
				List<CwRecRecD> cwRecRecDs = new ArrayList<>();
				// Copies each server detail row (CwDj) into a CwRecRecD so PrintDataUtil can
				// format the receipt.
				for (CwDj d : cwDjs) {
					CwRecRecD cwRecRecD = new CwRecRecD();
					cwRecRecD.setDid(d.getDID());
					cwRecRecD.setDjId(d.getDJID());
					cwRecRecD.setMcode(d.getDJCODE());
					cwRecRecD.setDjKind(d.getDJKIND());
					cwRecRecD.setJeThis(d.getJETHIS());
					cwRecRecD.setJeDis(d.getJE_DIS());
					cwRecRecD.setJeNoPay(d.getJE_NOPAY());
					cwRecRecD.setJeAccount(d.getJEACCOUNT());
					cwRecRecD.setDjName(d.getDJNAME());
					cwRecRecD.setMdate(d.getDJDATE());
					cwRecRecD.setPsDate(d.getPS_DATE());
					cwRecRecD.setSlPackagePs(d.getSL_PACKAGE_PS());

					cwRecRecDs.add(cwRecRecD);
				}

				cwRecRec.setOrgName(getUserInfo().getOrgName());
				cwRecRec.setTel(getUserInfo().getOrgTel());

				// The print text uses '@' as a line separator, which is turned into newlines; the
				// signature bitmap, which can still be null if not loaded, and three blank lines
				// follow.
				String content = PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs).getContent().replace("@", "\n");
				addPrintContent(content);
				addPrintContent(signImageBitmap);
				addPrintLine(3);
				print();
				
			} else if ("cxReceiptYingShou_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				JSONArray jsonArray = (JSONArray) baseMessage.getData();
				try {
					// Only a single matching receivable opens the detail print screen; zero or
					// several rows show "无明细打印".
					if (jsonArray.length() == 1) {
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						CxReceipt cxReceipt = new CxReceipt(jsonObject.getInt("DJ_ID"), 
								jsonObject.getString("PAY_STATUSNAME"), jsonObject.getInt("DJ_KIND"),
								jsonObject.getString("DJ_NAME"), jsonObject.getString("DJ_CODE"), 
								jsonObject.getString("DJ_DATE"), jsonObject.getString("WLDW_NAME"), 
								jsonObject.getString("PS_DATE"), jsonObject.getDouble("JE_ACCOUNT"),
								jsonObject.getDouble("JE_PAY"), jsonObject.getDouble("JE_NOPAY"),jsonObject.getDouble("JEDIS"));
						Intent intent = new Intent(Acitivity_This, CxPsDeliveryMxListPrintActivity.class);
						intent.putExtra("cxReceipt", cxReceipt);
						startActivityForResult(intent, 1);
					} else {
						showToast("无明细打印");
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			}else if ("cwRecFast_getSkCode".equals(baseMessage.getRequestCode())){
				dismissProgressBarDialog();
				JSONObject data = (JSONObject) baseMessage.getData();
				try {
					// A null skCode means no receipt number was issued, so no payment is started.
					String skCode = (String) data.get("skCode");
					if (skCode != null){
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
		} else {
			// Failures with status code "404" and failures of the signature image request stay
			// silent; all others show the server message.
			if (!"404".equals(baseMessage.getStatusCode())) {
				// 防止 服务端返回服务端没有回 或者 未配置签名打印  错误信息 回显窗口
				if (!"getRecSignNameImg".equals(baseMessage.getRequestCode())){
					showToast("操作失败:\n"+baseMessage.getMsg());
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// After signing (request 20) the caller receives result 100 and this screen closes.
			if (requestCode==20&&resultCode==RESULT_OK) {
				setResult(100, new Intent());
				finish();
			}else if (requestCode==90 && resultCode==100) {
				// Takes the picked bank from the "cwBaseBank" extra and clears any error mark on
				// the bank field.
				cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				
				edited=true;
				bankName.setError(null);
				bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			}
			else if(requestCode ==2000&&resultCode == 100){
			    // A completed IBoxPayActivity payment runs the same flow as the print button.
			    doPrint(null);
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	
    public void refreshStatus() {
		hideShowBtn(cwRecRec.getStatus());
		onMyViewClick();
    }
    
    /**
     * 根据单据状态, 隐藏显示 保存 审核 和  其他的 按钮
     */
    public void hideShowBtn(Integer status){
		// When the user's "KcIfCheck" value is "0", button visibility is left as the layout
		// defines it.
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
    	
		btnSave.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		
		// Unapproved records (0 or -1) can be saved; the POS button needs bp == 1 and one of the
		// two supported device types.
		if(status==0 || status==-1){
			btnSave.setVisibility(View.VISIBLE);
			if (bp!=null && bp==1 && (ClientApplication.isIbox() || ClientApplication.isSunmi())){
				btnPos.setVisibility(View.VISIBLE);
			}else{
				btnPos.setVisibility(View.GONE);
			}
		}
		// Approved records (9) offer update and print only.
		if (status==9){
			btn_print.setText("打印");
			btnUpdate.setVisibility(View.VISIBLE);
			btnPos.setVisibility(View.GONE);
		}
    }
    
    public boolean statusCan(String status){
		// Editing is allowed whenever "KcIfCheck" is not "1", or when the record status is 0 or
		// -1.
		return !"1".equals(getUserInfo().getKcIfCheck()) || "0".equals(cwRecRec.getStatus()+"") || "-1".equals(cwRecRec.getStatus()+"");
    }
    @Override
	public boolean isUpdate() { // 判断是不是有表单数据修改
		// A record without a mid has never been saved, so it always counts as changed.
		if (Validation.isEmpty(cwRecRec.getMid())) {
			return true;
		} else {
			boolean result;
			try {
				result = ObjectUtil.isObjEqual(cwRecRec, getNewInfo(), PROPERTY);
			} catch (Exception e) {
				// If building the new values throws, the form is treated as unchanged, and
				// print_M_Func then goes straight to signing.
				return false;
			}
			return !result;
		}
	}

	/**
	 * 打印
	 */
    public void doPrint(View v) throws Exception {
		// isCheckButton stays false until doRefresh or print_M_Func resets it.
		if (!isCheckButton) {
			showToast("不要重复操作");
			return;
		}
		isCheckButton = false;
		// For an approved record the details are fetched and printing happens in the
		// "cwRecRecD_list" branch of doRefresh.
		if (cwRecRec.getStatus() == 9){
				showProgressBarDialog();
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
				service.doMyExcute("cwRecRecD_list", pairs, CwDj.class);
			}else {
			//根据 优惠金额和未收金额,询问是否保存需要打印了
			double job = StringUtil.txtToNum(jeJob.getText().toString());
			double must = StringUtil.txtToNum(jeMust.getText().toString());
			double preUse = StringUtil.txtToNum(jePreUse.getText().toString());
			final double je_left = StringUtil.sub(StringUtil.sub(must,preUse).doubleValue(),job);
			if (je_left > 0 && StringUtil.txtToNum(jeDisJob.getText().toString()) == 0){
				new ConfirmDialog(Acitivity_This, "系统提示",
						"剩余未收金额￥" + je_left + ",是否归为优惠金额？",
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								jeDisJob.setText(NumUtil.numToStr(je_left));
								print_M_Func();
							}
						},new ConfirmDialog.DialogClickCancelListener() {
					@Override
					public void clickCancel(ConfirmDialog dialog) {
						dialog.dismiss();
						print_M_Func();
					}
				},"是","否").show();
			}else if(je_left > -10 && je_left < 0 && StringUtil.txtToNum(jeDisJob.getText().toString()) == 0){
				new ConfirmDialog(Acitivity_This, "系统提示","是否要多收 ￥"+(-je_left)+"？",
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								jeDisJob.setText(NumUtil.numToStr(je_left));
								print_M_Func();
							}
						},new ConfirmDialog.DialogClickCancelListener() {
					@Override
					public void clickCancel(ConfirmDialog dialog) {
						dialog.dismiss();
						print_M_Func();
					}
				},"是","否").show();
			}else{
				print_M_Func();
			}
		}
	}
	
	/**
	 * 打印方法
	 */
	public void print_M_Func(){
		// Re-enables the buttons first; they are disabled again only when a save request is
		// actually sent.
		isCheckButton = true;
		try {
			/* 判断是否有表单数据修改 有则提交数据 没有则进入签名页 */
			if (isUpdate()) {
				if (isNotEmpty()) {
					isAfirm = true;
					isCheckButton = false;
					showProgressBarDialog();
					service.requestSaveOrUpdate("cwRecFast_save_edit",getNewInfo());
				}
			} else {
				Intent intent = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
				intent.putExtra("cwRecRec", cwRecRec);
				startActivityForResult(intent, 20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示并打印应收明细
	 */
	public void searchYingShou(View view) throws Exception{
		// When the record's payType is "0" the customer's list screen opens; otherwise the service
		// fetches the last receivable and doRefresh handles "cxReceiptYingShou_list".
		if("0".equals(cwRecRec.getPayType())){
			Intent intent = new Intent(this, CxPsRjListPrintActivity.class);
			intent.putExtra("wldwId", cwRecRec.getWldwId());
			intent.putExtra("wldwName", cwRecRec.getWldwName());
			startActivityForResult(intent, 4);
		}else{
			service.getLastYingShou(cwRecRec.getWldwId());	
		}
	}

	/**
	 * 关闭支付选择窗口
	 */
	public void closeDialog(View v){
		// The View overload serves layout click handlers; the no-argument overload serves code
		// paths.
		if(payDialog!=null){
			payDialog.dismiss();
		}
	}
	public void closeDialog(){
		if(payDialog!=null){
			payDialog.dismiss();
		}
	}
	/**
	 * 电子收银机的支付结果
	 */
	BroadcastReceiver payReceiver = new BroadcastReceiver() {
		@Override public void onReceive(Context context, Intent intent) {
			// Of these extras, only resultCode, amount, voucherNo, referenceNo, cardNo and
			// errorMsg feed the trade record built below.
			int resultCode = intent.getIntExtra("resultCode", -1);   // 支付结果
			long amount = intent.getLongExtra("amount", 0);    // 支付金额
			String voucherNo = intent.getStringExtra("voucherNo");   // 支付单号
			String referenceNo = intent.getStringExtra("referenceNo");    // 系统参考号
			String transDate = intent.getStringExtra("transDate");   // 交易日期
			String transId = intent.getStringExtra("transId");    // 商户订单号
			String batchNo = intent.getStringExtra("batchNo");   // 批次号
			String cardNo = intent.getStringExtra("cardNo");   // 卡号
			String cardType = intent.getStringExtra("cardType");   // 卡类型
			String issue = intent.getStringExtra("issue");   // 发卡行
			String terminalId = intent.getStringExtra("terminalId");   // 终端编号
			String merchantId = intent.getStringExtra("merchantId");   // 商户编号
			String merchantName = intent.getStringExtra("merchantName");   // 商户名称
			String merchantNameEn = intent.getStringExtra("merchantNameEn");   // 商户名称（英文）
			String transactionType = intent.getStringExtra("transactionType");   // 交易类型
			String transactionplatform = intent.getStringExtra("transactionplatform");   // 交易平台
			String qrCodeScanModel = intent.getStringExtra("qrCodeScanModel");   // 扫码模式
			int paymentType = intent.getIntExtra("paymentType", -2);   // 支付方式
			String transTime = intent.getStringExtra("transTime");   // 交易时间
			int errorCode = intent.getIntExtra("errorCode", 0);   // 错误码
			String errorMsg = intent.getStringExtra("errorMsg");   // 错误信息
			long balance = intent.getLongExtra("balance", 0);   // 余额
			int transNum = intent.getIntExtra("transNum", 0);   // 交班流水笔数
			long totalAmount = intent.getLongExtra("totalAmount", 0);   // 交班交易总金额
			String action = intent.getAction();
			String result = resultCode + "";  // 支付
			if (!TextUtils.isEmpty(voucherNo))
				result += "\nvoucherNo:" + voucherNo;
			if (!TextUtils.isEmpty(referenceNo))
				result += "\nreferenceNo:" + referenceNo;
			if (!TextUtils.isEmpty(cardNo))
				result += "\ncardNo:" + cardNo;
			if (errorCode != 0)
				result += "\nerrorCode:" + errorCode;
			IboxPayTrade ibp = new IboxPayTrade();
			ibp.setTranType("0");  //消费
			ibp.setTotalFee(amount + "");
			if (!TextUtils.isEmpty(voucherNo))
				ibp.setTradeNo(voucherNo);
			if (!TextUtils.isEmpty(referenceNo))
				ibp.setOutTradeNo(referenceNo);
			if (!TextUtils.isEmpty(cardNo))
				ibp.setCardNo(cardNo);
			if (!TextUtils.isEmpty(errorMsg))
				ibp.setErrorDesc(errorMsg);
			ibp.setBussinessType("2");
			// payFromType takes the value stored in payType by the payment-method row the user
			// tapped.
			ibp.setPayFromType(payType+"");
			ibp.setTerminalNo(ClientApplication.snNo);
			// A resultCode of 0 marks the trade as successful ("1"); any other code is "0".
			ibp.setTradeStatus(resultCode == 0 ? "1" : "0");
			// A failed or cancelled payment shows a toast and returns without saving; the cancel
			// text is shown as sent, anything else as a generic failure.
			if (resultCode != 0) {
				Toast.makeText(context, "交易取消".equals(errorMsg) ? errorMsg : "交易失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// A successful payment saves the record with the trade attached, and the isAfirm flag
			// makes doRefresh open the signing screen afterwards.
			isAfirm = true;

			try {
				service.requestSaveOrUpdate("cwRecFast_save_edit", getNewInfo(), ibp);
			} catch (Exception e) {
				e.printStackTrace();
				log.error("saveMainForm", e);
			}

			// resultCode is 0 at this point, so the success text is shown.
			Toast.makeText(context, resultCode == 0 ? "交易成功" : "交易失败", Toast.LENGTH_SHORT).show();
		}
	};


	/**
	 * 通知掌柜通交易金额
	 *
	 * @param n 支付方式
	 */
	public void selectTypePay(int n) {
		Intent intent = new Intent("sunmi.payment.L3");
		// The merchant order id is the current time in milliseconds, so two calls in the same
		// millisecond would share it.
		String transId = System.currentTimeMillis() + ""; // 商户订单号
		intent.putExtra("transId", transId);
		intent.putExtra("transType", 0); // 0: 消费
		intent.putExtra("paymentType", n);

		double amount = Double.parseDouble(jeJob.getText().toString());//充值金额
		// The 5-minimum check applies only when n is 0.
		if (n == 0 && amount < 5) {
			showToast("刷卡金额不能低于5元");
			closeDialog();
			return;
		}
		// Amount in hundredths, as the extra's comment says, e.g. 8.5 gives 850.
		int amountInt = (int) Math.round(amount * 100);
		intent.putExtra("amount", Long.parseLong(amountInt + "")); // 交易金额，单位为分
		intent.putExtra("appId", getPackageName());

		Log.e("transId", transId);
		// Starts the payment app only if some activity handles the intent; onActivityResult takes
		// no action for 2001, and this screen reacts to payment results through payReceiver.
		if (StringUtil.isIntentExisting(intent, this)) {
			closeDialog();
			startActivityForResult(intent, 2001);
		} else {
			showToast("未安装乐刷支付APP");
		}
	}


	/**
	 * Set in onCreate depending on whether the payment package is installed; the combined scan row
	 * branches on it.
	 */
	private String payTypeApp = "SYT";//支付应用类型：SYT 或 LS
	private TextView pay_amount;
	private ResultReceiver resultReceiver;

	private void registerResultReceiver(){
		resultReceiver = new ResultReceiver(new ResultCallback() {
			@Override
			public void callback(String s) {
				// Hides the progress dialog that scanPay showed before any parsing, so it closes
				// even if parsing fails.
				dismissProgressBarDialog();
				Log.e("result", s);
				try {
					// getString and getLong throw if a key is missing, and the outer catch then
					// drops the result without saving or a toast.
					JSONObject jsonObject = new JSONObject(s);
					String resultCode = jsonObject.getString("resultCode");    //返回码
					long amount = jsonObject.getLong("amount");    //交易金额
					String tranType = jsonObject.getString("appType");    //交易类型
					String merchantId = jsonObject.getString("merchantId");    //商户号
					String misId = jsonObject.getString("misId");    //清算流水号
					String orderId = jsonObject.getString("orderId");    //商户订单号
					String platform = jsonObject.getString("platform");    //交易平台（wxpay：微信，alipay：支付宝，card：刷卡）
					String platformId = jsonObject.getString("platformId");    //平台流水号
					IboxPayTrade ibp = new IboxPayTrade();

					// "T00" is success; "Q08" is reported as cancelled, and any other code as
					// failure.
					ibp.setTradeStatus("T00".equals(resultCode) ? "1" : "0");
					ibp.setTradeNo(misId);
					ibp.setOutTradeNo(platformId);
					ibp.setTranType("0");  //消费
					ibp.setTotalFee(amount + "");

					//支付来源
					switch (platform){
						case "wxpay":
							ibp.setPayFromType("1");
							break;
						case "alipay":
							ibp.setPayFromType("4");
							break;
						case "card":
							ibp.setPayFromType("0");
							break;
						default:
							break;
					}
					ibp.setBussinessType("2");
					ibp.setTerminalNo(ClientApplication.snNo);

					// Only a successful result saves the record with the trade, and the isAfirm
					// flag sends the user to signing after the save.
					if ("T00".equals(resultCode)){
						isAfirm = true;
						try {
							service.requestSaveOrUpdate("cwRecFast_save_edit", getNewInfo(), ibp);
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

		// The callback runs for broadcasts with this action, registered until onDestroy.
		filter.addAction("sunmi.payment.action.result");
		registerReceiver(resultReceiver, filter);
	}

	/**
	 * The caller must set appType first ("00" card, "01" scan), because it is copied into the
	 * request here.
	 */
	public void scanPay(Long pay_amout){
		Request bean = new Request();
		bean.appType = appType;
		bean.appId = getPackageName();
		// transType "00" is sent for every payment made through this method.
		bean.transType = "00";
		bean.amount = pay_amout;
		Log.e("result", pay_amout + "");
		bean.orderId = System.currentTimeMillis() + "";
		Log.e("result", bean.orderId);
		Config config = new Config();
		// Asks the payment service to show its progress and result screens and to print a ticket.
		config.processDisplay = true;
		config.resultDisplay = true;
		config.printTicket = true;

		bean.config = config;
		String gson = new Gson().toJson(bean);
		// The request goes out as JSON, and the outcome returns through resultReceiver, whose
		// callback hides the progress dialog shown next.
		PaymentService.getInstance().callPayment(gson);
		showProgressBarDialog();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers registered in onCreate; the null checks guard fields that
		// are always assigned there.
		if (payReceiver!=null){
			unregisterReceiver(payReceiver);
		}
		if (resultReceiver!=null){
			unregisterReceiver(resultReceiver);
		}

	}
}
