/*
 * Drives the offline editor for one delivery document and its product lines, from editing through
 * save, submit, check, uncheck and customer sign-off. The document arrives as the "cxPsDelivery"
 * intent extra, and its lines are loaded from CXOfflineServer on a background thread. Each server
 * call runs in FetchDataRunnable, which writes results back into the shared cxPsDelivery and
 * cxPsDeliveryDs fields and posts a message whose what code selects the follow-up in mHandler on
 * the UI thread. Sign-off depends on the take type: "3" asks for a password, "1" sends an SMS and
 * signs once the send broadcast reports success, and "4" prints and then checks. Field listeners
 * and button visibility depend on the status (0 or -1 editable, 1 submitted, 9 checked) and on the
 * sync flag, and refreshStatus reapplies them after each save.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.audiorecorder.AudioRecorderActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness_offline.cxps.basedata.activity.CommonSelectionActivity;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryEditListOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.bussiness_offline.cxps.print.OfflinePrintViewActivity;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CxPsDeliveryEditOfflineActivity extends BaseActivity{
	/**
	 * Gates the log calls in the SMS paths; being an uninitialised static boolean it is false by
	 * default.
	 */
	private static boolean DEBUG;
	/**
	 * The five string constants label the operation passed to saveMainForm and kept in
	 * submitStatus; they are compared case-insensitively there.
	 */
	private static final String RETURN = "return";
	private static final String SAVE = "save";
	private static final String SUBMIT = "submit";
	private static final String CHECK_YES = "check_yes";
	private static final String CHECK_NO = "check_no";
	/**
	 * Request code for the bank picker, matched in onActivityResult; product selection uses 0 and
	 * printing uses 20.
	 */
	public static final int REQUEST_CODE_SELECTBANK = 90;//选择银行
	
	private CxPsDeliveryEditListOfflineAdapter adapter;
	private NotificationManager mNm;						//notification
    /**
     * Broadcast actions for the SMS sent and delivered PendingIntents; each action string also
     * serves as the extra key carrying the phone number.
     */
    private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
	private static final String SMS_TOKEN = "SMS_TOKEN";
	/**
	 * Random per activity instance and attached to both SMS intents, so the receivers ignore
	 * broadcasts that belong to another instance or another sender of the same action.
	 */
	private final String smsToken = UUID.randomUUID().toString();
	private SmsManager smsManager;
	
	
	private TextView psDate, wldwName,//日期、餐厅
					jeAccount,lj_jeAccount,slPackageEnd;//应收、累计应收、期末数量
	private EditText jeThisPay,
					jeDis,
					slPackageReal;
	
	private ListView listView;
	
	private Button btnCheck,btnSave,btnUncheck,btnSubmit;
	
	private CxPsDelivery cxPsDelivery;

	private CwBaseBank cwBaseBank;
	
	private KcBaseHp selectKcBaseHp;
	
	private CxPsDeliveryD selectCxPsDeliveryD;
	
	/**
	 * Last requested operation; after a save completes, the handler reloads the lines only when
	 * this is SAVE or SUBMIT.
	 */
	private String submitStatus = SAVE;// 操作方式
	/**
	 * Set when sign-off forced a save first, so the save handler continues into the sign-off
	 * dialog or printing.
	 */
	private boolean isAfirm =false;
	/**
	 * When true, the save handler finishes the activity after a successful save.
	 */
	private boolean isClose = false;
	/**
	 * Passed to saveOrUpdateAll on every save and reset to false after each one.
	 */
	private boolean ifAdd = false;//if add
	private String getMsgCont="";
	
	/**
	 * Dirty flag read by isUpdate; detail recalculations and picker results set it, and a
	 * completed save clears it.
	 */
	private boolean edited = false;// 是否修改
	/**
	 * Snapshots of the date, paid amount, discount and counted packages as text, taken at load and
	 * after each save, that isUpdate compares against.
	 */
	private String date="",je="",jeDisStr = "",slRealStr="";

	private CXOfflineServer server;
	
	/**
	 * Working copy of the product lines; getList replaces it wholesale from the background thread,
	 * so any adapter must be rebuilt afterwards.
	 */
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private TextView bankName;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the record button, whose click goes to audiorecord.
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryps_edit);
		findViewById(R.id.btn_record).setVisibility(View.VISIBLE);
		
		server = new CXOfflineServer(this);
		
		psDate = (TextView) findViewById(R.id.psDate);
		
		wldwName = (TextView) findViewById(R.id.wldwName);
		bankName = (TextView) findViewById(R.id.bankName);
		jeThisPay = (EditText) findViewById(R.id.jeThisPay);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeDis = (EditText) findViewById(R.id.jeDis);
		
		listView = (ListView) findViewById(R.id.cxPsDeliveryd_lv_info);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		
		slPackageEnd =  (TextView) findViewById(R.id.slPackageEnd);
		slPackageReal = (EditText) findViewById(R.id.slPackageReal);
		lj_jeAccount = (TextView) findViewById(R.id.lj_jeAccount);
		
		LayoutInflater.from(this);
		
		// Must run before onMyViewClick and hideShowBtn, because both read cxPsDelivery, which is
		// assigned here from the intent.
		setInitValue();
		
		onMyViewClick();
		
		hideShowBtn(cxPsDelivery.getStatus());
		
		//累计应收为0或与本单应收相等时，不显示累计应收
		double jeLeft = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
		// Runs after onMyViewClick, so it overrides getPayTypeChange, which shows these rows for
		// pay type "0". With jeMust 100 and jeHave 30, jeLeft is 70, and the cumulative row is
		// hidden when jeLeft is 0 or equals this bill's jeAccount.
		if (jeLeft == 0 || jeLeft == cxPsDelivery.getJeAccount()) {
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
		}
		
		//notification
        mNm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Both receivers stay registered for the activity's lifetime and are removed in onDestroy.
        registerReceiver(sendReceiver,new IntentFilter(SENT_SMS_ATION));
        registerReceiver(receiveReceiver,new IntentFilter(DELIVERED_SMS_ACTION));
	}
	
	
	/**
	 * Wires input behaviour for the current status; refreshStatus calls it again after every save.
	 * Editable fields get a number keyboard, and the counted-package field is editable only with
	 * the update right and a khKcLevel of "0". Otherwise every field is made unfocusable and loses
	 * its touch listener.
	 */
	public void onMyViewClick() {
		if (statusCan(cxPsDelivery.getStatus()+"")) {
			setDateView(psDate);
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts only on finger-up and returns false in every case, so the EditText
					// still handles the touch itself while BottomPop shows its number keyboard.
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView textView = (TextView) v;
					BottomPop.Builder builder = new BottomPop.Builder(CxPsDeliveryEditOfflineActivity.this);
					builder.createNumberKeyoard().show(textView);
					return false;
				}
			});
			
			jeDis.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView textView = (TextView) v;
					BottomPop.Builder builder = new BottomPop.Builder(CxPsDeliveryEditOfflineActivity.this);
					builder.createNumberKeyoard().show(textView);
					return false;
				}
			});
			
			jeDis.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {					
				}				
				@Override
				public void afterTextChanged(Editable s) {
					// Recomputes this bill's amount and the cumulative amount on every discount
					// edit, without setting the edited flag.
					setJeAccount(false);
				}
			});
			
			if(Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
				if("0".equals(getUserInfo().getKhKcLevel())){
					slPackageReal.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() != MotionEvent.ACTION_UP) {
								return false;
							}
							TextView textView = (TextView) v;
							BottomPop.Builder builder = new BottomPop.Builder(CxPsDeliveryEditOfflineActivity.this);
							builder.createNumberKeyoard().show(textView);
							return false;
						}
					});
				}else{
					slPackageReal.setOnTouchListener(null);
					slPackageReal.setFocusable(false);
				}
			}else{
				slPackageReal.setOnTouchListener(null);
				slPackageReal.setFocusable(false);
			}			
		} else {
			((View) psDate.getParent()).setOnClickListener(null);

			jeThisPay.setOnTouchListener(null);
			jeThisPay.setFocusable(false);
			jeDis.setOnTouchListener(null);
			jeDis.setFocusable(false);
			slPackageReal.setOnTouchListener(null);
			slPackageReal.setFocusable(false);
		}
		((View)findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
		getPayTypeChange(cxPsDelivery.getPayType());
		// The sign-off button appears only while the document is unaffirmed and its take type is
		// "1" (SMS, relabelled to "send SMS") or "3" (password).
		if(cxPsDelivery.getAffirmIf()==0  && ("1".equals(cxPsDelivery.getTakeType()) || "3".equals(cxPsDelivery.getTakeType()))){
			findViewById(R.id.btn_qianShou).setVisibility(View.VISIBLE);
			if("1".equals(cxPsDelivery.getTakeType()))
				((TextView)findViewById(R.id.btn_qianShou)).setText("发短信");
		}
		Button printBtn = (Button)findViewById(R.id.btn_qianShou);
		// Take type "4" reuses the same button as a print button, whatever the affirm flag.
		if("4".equals(cxPsDelivery.getTakeType())){
			printBtn.setVisibility(View.VISIBLE);
			printBtn.setText("打印");
		}
	}


	/**
	 * Pay type "0" shows the bank, payment, discount and receivable rows. Any other value hides
	 * them and resets the bank to an empty CwBaseBank and the amounts to "0". Setting jeDis fires
	 * its watcher, which recalculates jeAccount, so the later jeAccount.setText("0") is what
	 * leaves it at zero.
	 */
	private void getPayTypeChange(String payType) {
		if("0".equals(payType)){
			findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
			findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
			findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
			findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
			findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
			findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.VISIBLE);
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.VISIBLE);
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
			cwBaseBank = new CwBaseBank();
			bankName.setText("");
			jeThisPay.setText("0");
			jeDis.setText("0");
			jeAccount.setText("0");
		}
	}


	private void setInitValue() {
		// Loads the document from the intent extra; the bank starts empty and is filled only when
		// the document carries a bank id.
		cxPsDelivery = (CxPsDelivery)getIntent().getSerializableExtra("cxPsDelivery");
		cwBaseBank = new CwBaseBank();
		if (cxPsDelivery != null) {
			
			// Starts the asynchronous line load; the list view is filled later, when message 5
			// arrives.
			getList();
			
			wldwName.setText(cxPsDelivery.getWldwName());
			psDate.setText(cxPsDelivery.getPsDateStr());
			jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));
			jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
			
			if (!Validation.isEmpty(cxPsDelivery.getBankId())) {
				cwBaseBank.setBankId(cxPsDelivery.getBankId());
				cwBaseBank.setBankName(cxPsDelivery.getBankName());
				bankName.setText(cxPsDelivery.getBankName());
			}
			
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
			
			// Records the initial field text for isUpdate; these four must be read after the
			// fields are populated above.
			date = psDate.getText().toString();
			je = jeThisPay.getText().toString();
			jeDisStr = jeDis.getText().toString();
			slRealStr = slPackageReal.getText().toString();
		}
		
		jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
		
		// Outstanding balance before this bill, jeMust minus jeHave.
		double jeLeft = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
		if (jeLeft == 0) {
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
		}
		
		//累计应付
		if(cxPsDelivery.getStatus() != 9)
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(jeLeft, cxPsDelivery.getJeAccount())));
		else
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave())));
	}
	
	
	/**
	 * 重新计算listview的高度
	 * */
	public void resetListViewHeight() {
		// Sizes the list view to its content through the base class helper; called after each
		// adapter change or removal.
		super.resetListViewHeight(listView);
	}

	//删除
	public void delete(CxPsDeliveryD cxPsDeliveryD) {
		// Removes the line object from the working list; the totals are left as they are.
		if (cxPsDeliveryD == null)return;
		cxPsDeliveryDs.remove(cxPsDeliveryD);
		resetListViewHeight();
	}
	
	// 计算产品数量
	public void setSlPackageEnd() {
		// Computes each line's package balance as delivered + gift + loss − returned − taken back,
		// sums these and adds the document's opening count. For example, 5 + 1 + 0 − 2 − 1 = 3 on
		// one line with an opening count of 10 gives 13. The result fills both the expected and
		// counted package fields.
		double slOldPackageEnd = 0D;
		double slEndPackage = 0D;
		for (CxPsDeliveryD cxpsdeliveryD : cxPsDeliveryDs) {
			slOldPackageEnd = StringUtil.sub(
					StringUtil.sub(
							StringUtil.add(
									StringUtil.add(cxpsdeliveryD.getSlPackagePs(), cxpsdeliveryD
											.getSlPackageGift()), cxpsdeliveryD
											.getSlPackageLoss()), cxpsdeliveryD.getSlPackageReturn()),cxpsdeliveryD.getSlPackageBack());
			slEndPackage = StringUtil.add(slEndPackage, slOldPackageEnd);
		}
		
		double amount = StringUtil.add(slEndPackage, cxPsDelivery.getSlPackageBegin());
		slPackageEnd.setText(NumUtil.numToStr(amount));
		slPackageReal.setText(NumUtil.numToStr(amount));

		edited = true;
	}
	
	//盘点数量
	public void setSlPackageReal(){
		// Sums each line's counted minus opening package quantity and adds the document's opening
		// count. For example, lines with 8−5 and 2−4 give 1, plus an opening count of 10 gives 11.
		double slHpPackageEnd = 0D;
		double slPackageReal = 0D;
		for (CxPsDeliveryD cxpsdeliveryD : cxPsDeliveryDs) {
			slHpPackageEnd = StringUtil.sub(cxpsdeliveryD
							.getSlHpPackageReal(),cxpsdeliveryD.getSlHpPackageBegin());
			slPackageReal = StringUtil.add(slPackageReal, slHpPackageEnd);
		}
		
		slPackageReal = StringUtil.add(slPackageReal, cxPsDelivery.getSlPackageBegin());
		this.slPackageReal.setText(NumUtil.numToStr(slPackageReal));

		edited = true;
	}
	
	/**
	 * Computes each line's amount as (delivered packages × units per package − quality returns) ×
	 * unit price, sums the lines and subtracts the discount. For example, (2 × 12 − 4) × 3 = 60
	 * with a discount of 5 shows 55. The cumulative amount is jeLeft alone for status 9, otherwise
	 * jeLeft plus this result. Only isEdit true marks the form as edited.
	 */
	public void setJeAccount(boolean isEdit) {
		double je = 0D;
		
		for (CxPsDeliveryD cxpscardd : cxPsDeliveryDs) {
			double jePriceD = StringUtil.mul(
					StringUtil.sub(
							StringUtil.mul(cxpscardd.getSlPackagePs(), cxpscardd.getPackageNum()), cxpscardd.getSlQuaBack()),
							cxpscardd.getDjPrice());
			je = StringUtil.add(je, jePriceD);
		}
		if (isEdit) {
			edited = true;
		}

		jeAccount.setText(NumUtil.numToStr(StringUtil.sub(je, StringUtil.txtToNum(jeDis.getText().toString()))));
		
		double jeLeft = StringUtil.sub(cxPsDelivery.getJeMust(), cxPsDelivery.getJeHave());
		double jeDeliver = StringUtil.sub(je,StringUtil.txtToNum(jeDis.getText().toString()));
		if("9".equals(cxPsDelivery.getStatus() + "")){
			lj_jeAccount.setText(NumUtil.numToStr(jeLeft));
		}else{
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(jeLeft,jeDeliver)));
		}
	}


	//获取当前输入信息
	private CxPsDelivery getNewInfo() throws Exception {
		// Builds a clone of the loaded document and applies the on-screen values to it, so the
		// loaded object stays untouched until the server returns its own result. A non-numeric
		// paid or discount field makes Double.parseDouble throw to the caller.
		CxPsDelivery newCxPsDelivery = (CxPsDelivery) ParamUtil.cloneObject(cxPsDelivery);
		if (!Validation.isEmpty(jeThisPay.getText().toString())) {	
			newCxPsDelivery.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
			newCxPsDelivery.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		
		if (!Validation.isEmpty(jeDis.getText().toString()))
			newCxPsDelivery.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		
		//盘点数量
		double slPackageReal = StringUtil.txtToNum(this.slPackageReal.getText().toString());
		newCxPsDelivery.setSlPackageReal(slPackageReal);
		// 本单合计：金额取按明细重算的应收（非现结时界面打开即置 0），配送、回收箱数按明细汇总
		setJeAccount(false);
		// Reads back the amount that setJeAccount has just written, so the saved receivable always
		// matches the current lines and discount.
		newCxPsDelivery.setJeAccount(StringUtil.txtToNum(jeAccount.getText().toString()));
		newCxPsDelivery.sumPackages(cxPsDeliveryDs);
		
		newCxPsDelivery.setBankId(cwBaseBank.getBankId());
		newCxPsDelivery.setBankName(cwBaseBank.getBankName());
		newCxPsDelivery.setReturnReason(this.returnreason);
		newCxPsDelivery.setWldwName(wldwName.getText().toString());
		newCxPsDelivery.setOrgid(Integer.valueOf(getOrgId()));
		newCxPsDelivery.setPsDateStr(psDate.getText().toString().trim());
		// Keeps everything from index 10 of the stored psDate and prefixes the edited date text,
		// so the stored value must have at least 10 characters.
		newCxPsDelivery.setPsDate(psDate.getText().toString().trim()+newCxPsDelivery.getPsDate().substring(10, newCxPsDelivery.getPsDate().length()));		
		return newCxPsDelivery;
	}
	
	//校验必填项
	public boolean isNotEmpty(){
		// Runs every check rather than stopping at the first failure, so all errors show together.
		// The bank is required only for pay type "0" with a non-zero payment.
		boolean submit = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("餐厅不能为空");
			submit = false;
		}
		if (Validation.isEmpty(psDate.getText().toString())) {
			psDate.setError("日期不能为空");
			submit = false;
		}
		if("0".equals(cxPsDelivery.getPayType()) && (StringUtil.txtToNum(jeThisPay.getText().toString()) !=0  && Validation.isEmpty(bankName.getText().toString()))){
			showToast("请选择账户");
			submit = false;
		}
		return submit;
	}
	
	/**
	 * When isUpdate reports changes, the form is saved first with isAfirm set, and the save
	 * handler then opens sign-off. Otherwise sign-off starts at once, printing for take type "4"
	 * and the dialog for every other type.
	 */
	public void qianShou(View v) throws Exception{
		if (isUpdate()) {
			try {
				if(isNotEmpty()){
					isAfirm = true;
					submitStatus = SAVE;
					// 保存或者修改
					saveMainForm(SAVE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if(cxPsDelivery.getTakeType().equals("4")){
				goToPrint();
			}else{
				qianShouOpenDialog();
			}
		}	
	}
	
	
	/**
	 * Shows the current counted, delivered and returned package totals for confirmation. For take
	 * type "1" it hides the password row and relabels the button as an SMS send. The positive
	 * button acts only for take types "3" and "1"; for any other type it does nothing.
	 */
	public void qianShouOpenDialog() throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.kc_kcpsqianshou_check_win,null);
		
		//定义控件
		final TextView returnReason = (TextView) layout.findViewById(R.id.returnReason);
		String yesOrNo = "确定" ;
		if("1".equals(cxPsDelivery.getTakeType())){
			TextView title = (TextView) layout.findViewById(R.id.title);
			title.setText("短信签收");
			layout.findViewById(R.id.reasonLayoutID).setVisibility(View.GONE);
			yesOrNo = "发送短信";
		} 
		
		((TextView) layout.findViewById(R.id.slPackageReal)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
		((TextView) layout.findViewById(R.id.slPackagePsThis)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
		((TextView) layout.findViewById(R.id.slPackageReturnThis)).setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
		
		builder.setView(layout);
		final String title = yesOrNo;
		builder.setPositiveButton(title, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {					
					// Reflectively reaches the mShowing field of Dialog; setting it to false
					// before dismiss makes dismiss skip closing, so the dialog stays open after a
					// rejected input.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					if("3".equals(cxPsDelivery.getTakeType())){
						String backPassword = returnReason.getText().toString();	
						// Sign-off is refused when both delivered and returned package totals are
						// zero.
						if(cxPsDelivery.getSlPackagePsThis() == 0.0 && cxPsDelivery.getSlPackageReturnThis() == 0.0 ){
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						}else{
							if(Validation.isEmpty(backPassword)){
								Toast.makeText(getApplicationContext(), "请输入签收密码", Toast.LENGTH_SHORT).show();
								field.set(dialog, false);
								dialog.dismiss();
							}else{
								showProgressBarDialog();
								// Password sign-off: funcType 1 checks the password on the server,
								// and message 1 handles the result.
								new Thread(new FetchDataRunnable(backPassword,cxPsDelivery,1)).start();
								field.set(dialog, true);
								dialog.dismiss();
							}
						}
					}else if("1".equals(cxPsDelivery.getTakeType())){
						if(cxPsDelivery.getSlPackagePsThis() == 0.0 && cxPsDelivery.getSlPackageReturnThis() == 0.0 ){
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						}else{
							showProgressBarDialog();
							// SMS sign-off: funcType 2 only fetches the message text; sending
							// happens in message 2, and the actual sign-off waits for the sent
							// broadcast.
							new Thread(new FetchDataRunnable("",cxPsDelivery,2)).start();
							field.set(dialog, true);
							dialog.dismiss();
						}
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
					// Sets mShowing to true so that dismiss actually closes the dialog.
					Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					// 设置mShowing值，欺骗父类  
					field.set(dialog, true);  
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		builder.create().show();
	}
	
	private void goToPrint() {
		// Printing needs non-zero delivered or returned totals from a saved document, since it
		// passes the loaded cxPsDelivery rather than the on-screen values.
		if(cxPsDelivery.getSlPackagePsThis() == 0.0 && cxPsDelivery.getSlPackageReturnThis() == 0.0 ){
			Toast.makeText(getApplicationContext(), "请填写并保存配送货品数据后，再进行打印", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent(Acitivity_This,OfflinePrintViewActivity.class);
			intent.putExtra("CxPsDelivery", cxPsDelivery);
			// Request code 20; a successful result counts the print and then checks the document
			// in onActivityResult.
			startActivityForResult(intent, 20);
		}	
	}


	public void audiorecord(View view){
		Intent intent = new Intent(Acitivity_This,AudioRecorderActivity.class);
		intent.putExtra("CxPsDelivery", cxPsDelivery);
		// Request code 21 has no branch in onActivityResult, so the recorder's result is not acted
		// on here.
		startActivityForResult(intent, 21);
	}
	
	// 保存
	public void save(View v) throws Exception {
		// A plain save closes the activity once the save message arrives, because isClose is set.
		if (isNotEmpty()) {
		isAfirm = false;
		isClose = true;
		submitStatus = SAVE;
		saveMainForm(SAVE);
		}
	}
	
	// 提交
	public void submit(View v) throws Exception {
		if (isNotEmpty()) {
		// Submitting needs at least one product line in addition to the required fields; a parse
		// failure from getNewInfo is caught and reported as a submit failure.
		if(Validation.isEmptyList(cxPsDeliveryDs)){
			showToast("请录入明细数据");
			return;
		}
		showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {			
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				try {
					isAfirm = false;
					submitStatus = SUBMIT;
					// 保存或者修改
					saveMainForm(SUBMIT);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("提交失败，请检查输入");
				}
			}
		});
		}
	}
	
	// 审核
	public void check(View v) throws Exception {
		// Opens the pass/fail dialog; the chosen result becomes CHECK_YES or CHECK_NO in
		// saveMainForm.
		openCheckForm(v);
	}
	
	// 反审核
	public void unCheck(View v) throws Exception{
		// After confirmation, sends RETURN, which reopens the document as status -1 and clears
		// submit, check and affirm data.
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {			
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				try {
					isAfirm = false;
					submitStatus = RETURN;
					// 保存或者修改
					saveMainForm(RETURN);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// 请求保存主窗体
	public void saveMainForm(String status) throws Exception {
		// The clone with screen edits is always built, even though the check and return branches
		// below replace it with the loaded document. Those branches therefore save without
		// on-screen edits and change the loaded object in place.
		CxPsDelivery newObject = getNewInfo();
		// SAVE and SUBMIT default an empty pay type to "1"; SAVE fills creator and creation time
		// only when absent.
		if (SAVE.equalsIgnoreCase(status)) {
			if (Validation.isEmpty(newObject.getPayType())){
				newObject.setPayType("1");
			}
			
			if(newObject.getCreateUserId() == null)
				newObject.setCreateUserId(new Integer(this.getUserInfo().getUserId()));
			if(newObject.getCreateDate() == null)
				newObject.setCreateDate(DateFunc.getNowString());
		} else if (SUBMIT.equalsIgnoreCase(status)) {
			if (Validation.isEmpty(newObject.getPayType())){
				newObject.setPayType("1");
			}
			// Submit moves the document to status 1 and clears any return reason and earlier check
			// data.
			newObject.setStatus(1);
			newObject.setReturnReason(null);
			newObject.setSubmitUserId(new Integer(this.getUserInfo().getUserId()));
			newObject.setSubmitDate(DateFunc.getNowString());
			newObject.setCheckUserId(null);
			newObject.setCheckDate(null);
		} else if (CHECK_YES.equalsIgnoreCase(status)) {
			newObject = cxPsDelivery;
			// Check passed moves it to status 9; check failed moves it to -1 with the entered
			// reason and clears the submit data.
			newObject.setStatus(9);
			newObject.setCheckUserId(new Integer(this.getUserInfo().getUserId()));
			newObject.setCheckDate(DateFunc.getNowString());
		} else if (CHECK_NO.equalsIgnoreCase(status)) {
			newObject = cxPsDelivery;
			newObject.setReturnReason(this.returnreason);
			newObject.setStatus(-1);
			newObject.setSubmitUserId(null);
			newObject.setSubmitDate(null);
			newObject.setCheckUserId(new Integer(this.getUserInfo().getUserId()));
			newObject.setCheckDate(DateFunc.getNowString());
		} else if (RETURN.equalsIgnoreCase(status)) {
			newObject = cxPsDelivery;
			newObject.setReturnReason("反审核退回");
			newObject.setStatus(-1);
			newObject.setSubmitUserId(null);
			newObject.setSubmitDate(null);
			newObject.setCheckUserId(null);
			newObject.setCheckDate(null);
			newObject.setAffirmIf(0);
			newObject.setAffirmDate(null);
			newObject.setAffirmUserid(null);
		}	
		// The progress dialog stays up until message 0 dismisses it on the UI thread.
		showProgressBarDialog();
		new Thread(new FetchDataRunnable(status,newObject,0)).start();
	}
	
	// 加载审核公式
	public void openCheckForm(View v) throws Exception {
		// Builds the check dialog, where the reason row is visible only while the fail option is
		// selected.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View layout = inflater.inflate(R.layout.kc_kcsale_check_win,null);
		
		final RadioGroup ifCheck = (RadioGroup) layout.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) layout.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) layout.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.check_No){
					reasonLayout.setVisibility(View.VISIBLE);
				}else if(checkedId == R.id.check_Yes){
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

		builder.setView(layout);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Anything other than the pass option, including no selection, counts as a fail
				// and then needs a reason.
				boolean b = (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes ? true : false);
				returnreason = returnReason.getText().toString();
				try {
					Field field = null;
					// The mShowing workaround is applied only when ANDROID_VERSION is below 10. On
					// other versions a rejected input still dismisses the dialog.
					if(ANDROID_VERSION < 10){
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}

					if (!b && Validation.isEmpty(returnreason)) {
						Toast toast = Toast.makeText(getApplicationContext(),"请输入不通过原因", Toast.LENGTH_SHORT);
						toast.show();
						if(ANDROID_VERSION < 10)
						field.set(dialog, false);
						dialog.dismiss();
					} else {
						if(b){
							// A pass discards any reason typed before switching options.
							returnreason = "";
						}
						submitStatus = (b ? CHECK_YES : CHECK_NO);	
						saveMainForm((b ? CHECK_YES : CHECK_NO));
						if(ANDROID_VERSION < 10)
						field.set(dialog, true);
						dialog.dismiss();
					}
				isAfirm = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					if(ANDROID_VERSION < 10){
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// 设置mShowing值为true,欺骗父类 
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
	 * Runs one server call off the UI thread, picked by funcType; the type field carries the save
	 * status, password, message text or product id depending on the call. The 0, 3 and 5 calls
	 * replace the shared cxPsDelivery or cxPsDeliveryDs fields before posting, so the handler
	 * reads those fields rather than the message.
	 */
	class FetchDataRunnable implements Runnable {
		
		int funcType; //0保存，1签收，2请求短信，3短信签收，5加载明细，7货品默认价格
		String type;
		CxPsDelivery newObj;
		
		FetchDataRunnable(String type,CxPsDelivery newObj, int funcType) {
			this.type = type;
			this.newObj = newObj;
			this.funcType = funcType;
		}
		
		@Override
		public void run() {
			if(funcType == 0){
				// ifAdd and the current line list go along with the document, and the returned
				// document becomes the activity's document.
				cxPsDelivery = server.saveOrUpdateAll(type, newObj, cxPsDeliveryDs,ifAdd);
				Message msg = mHandler.obtainMessage(funcType, cxPsDelivery);
				mHandler.sendMessage(msg);
			}else if(funcType == 1){
				String success = server.psQianShouMima(cxPsDelivery,type);//签收密码验证是否成功
				Message msg = mHandler.obtainMessage(funcType, success);
				mHandler.sendMessage(msg);
			}else if(funcType == 2){
				getMsgCont = server.psQianShouMsg(cxPsDelivery);//请求短信
				Message msg = mHandler.obtainMessage(funcType, getMsgCont);
				mHandler.sendMessage(msg);
			}else if(funcType == 3){
				cxPsDelivery = server.sendMsgSuc(cxPsDelivery,getMsgCont);//短信发送成功后签收
				Message msg = mHandler.obtainMessage(funcType, cxPsDelivery);
				mHandler.sendMessage(msg);
			}else if(funcType == 5){
				cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
				Message msg = mHandler.obtainMessage(funcType,cxPsDelivery);
				mHandler.sendMessage(msg);
			}else if(funcType == 7){
				// Looks up the customer-specific default price and package counts for one product
				// id at the user's stock level.
				KcBaseKhHp khHp = server.getHPDeFaultPrice(newObj.getWldwId()+"", type, getUserInfo().getKhKcLevel());
				Message msg = mHandler.obtainMessage(funcType,khHp);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Created on the UI thread with the default constructor, so every message from the worker
	 * threads is handled there and can touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				dismissProgressBarDialog();
				Intent intent = new Intent();
				intent.putExtra("cxPsDelivery", cxPsDelivery);
				setResult(100, intent);
				// finish only schedules closing, so the remaining updates below still run.
				if (isClose) {
					// 是否关闭页面
					 finish();
				}
				ifAdd = false;
				slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
				slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));

				// Re-snapshots the field text after the save so isUpdate starts from a clean
				// state.
				date = psDate.getText().toString();
				je = jeThisPay.getText().toString();
				jeDisStr = jeDis.getText().toString();
				slRealStr = slPackageReal.getText().toString();
				edited = false;
				refreshStatus();

				// Continues a sign-off that qianShou interrupted to save first.
				if (isAfirm) {
					try{
						if(cxPsDelivery.getTakeType().equals("4")){
							goToPrint();
						}else{
							qianShouOpenDialog();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				isAfirm = false;
				// Reloads the lines from the server after a save or submit, which replaces the
				// working list and rebuilds the adapter on message 5.
				if(SAVE.equals(submitStatus) || SUBMIT.equals(submitStatus)){
					getList();
				}
			} else if (msg.what == 1) {
				dismissProgressBarDialog();
				// The server reports success with the exact string "success"; any other value is
				// treated as a wrong password.
				if("success".equals(msg.obj)){
					showToast("签收成功");
					findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
					finish();
				}else{
					showToast("签收失败，请输入正确的密码");
				}
			}else if(msg.what == 2){
				String phoneNum = cxPsDelivery.getWldwMobile();
                String msgCont = (String) msg.obj;
                smsManager = SmsManager.getDefault();
                // Splits long text into SMS parts. Both PendingIntents use request code 0 with
                // FLAG_UPDATE_CURRENT but different actions, so they stay separate.
                ArrayList<String> divideMessages=smsManager.divideMessage(msgCont);
                Intent sentItent = new Intent(SENT_SMS_ATION);
                sentItent.putExtra(SENT_SMS_ATION, phoneNum);
                sentItent.putExtra(SMS_TOKEN, smsToken);
				PendingIntent mSI = PendingIntent.getBroadcast(Acitivity_This, 0, sentItent,
						PendingIntent.FLAG_UPDATE_CURRENT);
                Intent deliveried = new Intent(DELIVERED_SMS_ACTION);
                deliveried.putExtra(DELIVERED_SMS_ACTION, phoneNum);
                deliveried.putExtra(SMS_TOKEN, smsToken);
				PendingIntent mDI = PendingIntent.getBroadcast(Acitivity_This, 0, deliveried,
						PendingIntent.FLAG_UPDATE_CURRENT);
				try {
					for(String subMsg: divideMessages){
						// The comparison is by identity against the last list element, so only the
						// final part carries the sent intent and the sent receiver fires once per
						// message. Every part carries the delivery intent.
						smsManager.sendTextMessage(phoneNum, null, subMsg, subMsg == divideMessages.get(divideMessages.size() - 1) ? mSI : null, mDI);
		                // Records each sent part in the device's sent-message store with the
		                // customer number and part text.
		                ContentValues values = new ContentValues();
		                values.put("address", phoneNum);
		                values.put("person", "");
		                values.put("protocol", "0");
		                values.put("read", "1");
		                values.put("status", "-1");
		                values.put("body", subMsg);
		                //已发送短信写入数据库
		                getApplicationContext().getContentResolver().insert(Uri.parse("content://sms/sent"),
		                        values);
					}
				} catch (Exception e) {
					// A failure while sending or recording ends the wait and shows a toast; no
					// sign-off follows.
					dismissProgressBarDialog();
					Toast.makeText(Acitivity_This, phoneNum + " 短信发送失败！", Toast.LENGTH_SHORT).show();
					if (DEBUG) {
						Log.e("runtask", e.getMessage());
					}
				}

			}else if(msg.what == 3){
					dismissProgressBarDialog();
					showToast("签收成功");
					findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
					finish();
			}else if (msg.what == 5) {
				dismissProgressBarDialog();
				refreshMXListView();
			}else if(msg.what == 7){
				dismissProgressBarDialog();
				KcBaseKhHp khHp = (KcBaseKhHp)msg.obj;
				// Applies the defaults to every line whose product id matches, compared as text,
				// and then rebuilds the list. When nothing is returned the list is left as it is.
				if(khHp!= null && !Validation.isEmpty(khHp.getHpId())){
					for(int i = 0; i < cxPsDeliveryDs.size(); i++){
						if(khHp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId()+"")){
							cxPsDeliveryDs.get(i).setDjPrice(khHp.getDjDefault());
							cxPsDeliveryDs.get(i).setSlHpPackageBegin(khHp.getSlPackage());
							cxPsDeliveryDs.get(i).setSlHpPackageReal(khHp.getSlPackage());
							cxPsDeliveryDs.get(i).setSlHpReal(khHp.getSlZm());
						}
					}
					refreshMXListView();
				}
			}
		};
	};

	//手机通知--begin
    //发送短信的状态  
    BroadcastReceiver sendReceiver = new BroadcastReceiver(){  
		@Override  
        public void onReceive(Context context, Intent intent){
			// Drops broadcasts without this instance's token before doing anything else.
			if (null == intent || !smsToken.equals(intent.getStringExtra(SMS_TOKEN))) {
				return;
			}
			if (DEBUG) {
				Log.i(SENT_SMS_ATION, getResultCode()+"");
			}
			String text = "";
			if (null != intent) {
				if (DEBUG) {
					Log.i(SENT_SMS_ATION, intent.getStringExtra(SENT_SMS_ATION)+"");
				}
				String intentPhoneNum = intent.getStringExtra(SENT_SMS_ATION);
				if (null != intentPhoneNum) {
					text = intentPhoneNum;
				}
			}
			switch (getResultCode()) {
			// Only a successful send starts the final sign-off (funcType 3) with the message text
			// fetched earlier; every failure code just ends the progress dialog.
			case Activity.RESULT_OK:
				dismissProgressBarDialog();
				Toast.makeText(context,"客户号码："+text+", 送货短信发送成功",Toast.LENGTH_SHORT).show();
				showProgressBarDialog();
				//正式签收
				new Thread(new FetchDataRunnable(getMsgCont,cxPsDelivery, 3)).start();						
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				dismissProgressBarDialog();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				dismissProgressBarDialog();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:	
				dismissProgressBarDialog();
				break;
			default:				
				dismissProgressBarDialog();
				Toast.makeText(context,"短信发送不成功",Toast.LENGTH_SHORT).show();
				break;
			}
		}   
    }; 
  // 处理返回的接收状态
    BroadcastReceiver receiveReceiver =new BroadcastReceiver(){  
  		@Override  
	  public void onReceive(Context context, Intent intent)
	  {
  			// Shows a confirmation toast for each delivered part whose token matches.
  			if (null == intent || !smsToken.equals(intent.getStringExtra(SMS_TOKEN))) {
  				return;
  			}
  			String text = ""; //接受信息的手机号码
  			if (null != intent) {
  				if (DEBUG) {
  					Log.i(DELIVERED_SMS_ACTION, intent.getStringExtra(DELIVERED_SMS_ACTION)+"");
  				}
  				String intentPhoneNum = intent.getStringExtra(DELIVERED_SMS_ACTION);
  				if (null != intentPhoneNum) {
  					text = intentPhoneNum;
  				}
  			}
			Toast.makeText(context,"客户号码："+text+", 送货短信已经成功接收",Toast.LENGTH_SHORT).show();
	  }   
  }; 
  //手机通知--end
	
  //配送单子表 	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception in these branches, including a failed save after printing, is logged and
		// shown as a save failure.
		try {
			if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
				KcBaseHp kcBaseHp = (KcBaseHp) data.getSerializableExtra("result");
				boolean flag = false;
				for (CxPsDeliveryD m : cxPsDeliveryDs) {
					// A product already on the list, matched by name, is rejected with a toast
					// instead of being added a second time.
					if (m.getHpName().equals(kcBaseHp.getHpName())) {
						showToast("【" + kcBaseHp.getHpName() + "】已经存在！");
						flag = true;
						break;
					}
				}
				if(!flag){
				CxPsDeliveryD mainxpsdeliveryD = new CxPsDeliveryD();
				mainxpsdeliveryD.setPsId(cxPsDelivery.getPsId());
				// A new line gets a locally generated key and takes its unit, pack size, sale
				// price and barcode from the chosen product; the price may later be replaced by
				// the customer default.
				mainxpsdeliveryD.setPsdId(OfflineDBUtil.createPrimaryKey());			
				mainxpsdeliveryD.setHpId(kcBaseHp.getHpId());
				mainxpsdeliveryD.setPackageUnit(kcBaseHp.getPackageUnit());
				mainxpsdeliveryD.setPackageNum(kcBaseHp.getPackageNum());
				mainxpsdeliveryD.setHpName(kcBaseHp.getHpName());
				mainxpsdeliveryD.setUnit(kcBaseHp.getUnit());
				mainxpsdeliveryD.setDjPrice(kcBaseHp.getDjSale());
				mainxpsdeliveryD.setBarcode(kcBaseHp.getBarcode());
				mainxpsdeliveryD.setShipId(cxPsDelivery.getShipId());
				
				cxPsDeliveryDs.add(mainxpsdeliveryD);
				
				edited = true;
				refreshMXListView();
				// Customer-specific defaults are fetched only when the document has a customer id.
				if(cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwId())){
					showProgressBarDialog();
					new Thread(new FetchDataRunnable(kcBaseHp.getHpId()+"",cxPsDelivery, 7)).start();	
				}
				}
			} else if(requestCode == REQUEST_CODE_SELECTBANK && resultCode == Activity.RESULT_OK){
				cwBaseBank = (CwBaseBank) data.getSerializableExtra("result");
				bankName.setText(cwBaseBank.getBankName());
				edited = true;
			} else if(requestCode == 20 && resultCode == Activity.RESULT_OK){
				// 如果打印了，打印次数加1
				cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);
				// Saves the print count synchronously on the UI thread before deciding what comes
				// next.
				server.saveOrUpdateAll("", cxPsDelivery,null,false);
				// An unchecked document is checked automatically after printing and closes once
				// saved; an already checked one just closes.
				if(cxPsDelivery.getStatus() != 9){
				isAfirm = false;
				isClose = true;
				submitStatus = CHECK_YES;
				saveMainForm(CHECK_YES);
				}else{
					finish();
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
			showToast("保存失败");
		}
	}

	/**
	 * 选择货品
	 * 
	 * @param view
	 */
	public void selectHP(View view) {	
		// Product choice is blocked unless the document is editable. When the user's ifDeliShipHp
		// is "1", the choices are limited to the document's ship id.
		if (!statusCan(cxPsDelivery.getStatus() + "")) {
			return;
		}
		
		String[] ids = {getUserInfo().getOrgId()};
		CommonSelectionParams params = new CommonSelectionParams(
				CommonSelectionParams.ParamType.Hp, ids);
		//判断是否按送货区域单号货品来选择
		if ("1".equals(getUserInfo().getIfDeliShipHp())) {
			String[] ids1 = {getUserInfo().getOrgId(),cxPsDelivery.getShipId()};
			params = new CommonSelectionParams(CommonSelectionParams.ParamType.ShipHp,
					ids1);
	    }
		
		Intent intent = new Intent(Acitivity_This,CommonSelectionActivity.class);
		intent.putExtra(CommonSelectionParams.TAG, params);
		this.startActivityForResult(intent, 0);
	}
	
	public void selectBank(View v) {	
		// Opens the bank picker for the user's organisation; the result comes back under
		// REQUEST_CODE_SELECTBANK.
		if (!statusCan(cxPsDelivery.getStatus() + "")) {
			return;
		}
		String[] ids = {getUserInfo().getOrgId()};
		Intent intent = new Intent(Acitivity_This,CommonSelectionActivity.class);
		CommonSelectionParams params = new CommonSelectionParams(
				CommonSelectionParams.ParamType.Bank, ids);
		intent.putExtra(CommonSelectionParams.TAG, params);
		startActivityForResult(intent,REQUEST_CODE_SELECTBANK);
	}
	
	// 刷新
	public void refreshStatus() {	
		// Reapplies buttons, input wiring and the list after a status change; each call to
		// onMyViewClick rewires the listeners.
		hideShowBtn(cxPsDelivery.getStatus());
		onMyViewClick();
		refreshMXListView();
		
	}
	
	/**
	 * Builds a fresh adapter each time, so list edits follow the current editability.
	 */
	protected void refreshMXListView() {
		adapter = new CxPsDeliveryEditListOfflineAdapter(this, cxPsDeliveryDs,statusCan(cxPsDelivery.getStatus()+""));
		listView.setAdapter(adapter);
		resetListViewHeight();
	}

	/**
	 * 隐藏按钮
	 * 
	 * @param status
	 */
	public void hideShowBtn(Integer status) {
		// Save is offered for status 0 or -1, check for 1 and uncheck for 9; a synced document
		// (ifSync 1) shows none of these buttons.
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);

		if (status == 0 || status == -1) {
			btnSave.setVisibility(View.VISIBLE);
		} else if (status == 1) {
			btnCheck.setVisibility(View.VISIBLE);
		} else if(status == 9){
			btnUncheck.setVisibility(View.VISIBLE);
		}
		
		if(cxPsDelivery.getIfSync() == 1){
			btnSave.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			btnCheck.setVisibility(View.GONE);
			btnUncheck.setVisibility(View.GONE);			
		}		
	}
	//判断是否能编辑
	public boolean statusCan(String status) {
		// Editable means status 0 or -1 and not synced; the answer comes only from cxPsDelivery,
		// whatever string is passed in.
		boolean b = ("0".equals(cxPsDelivery.getStatus()+"") || "-1".equals(cxPsDelivery.getStatus()+""));
		return cxPsDelivery.getIfSync() == 1 ? false : b ;
	}
	
		/**
		 * Reason text entered in the check dialog; CHECK_NO and getNewInfo copy it into the
		 * document.
		 */
		private String returnreason;

		/**
		 * 加载明细
		 */
		public void getList() {
			// A document without an id has no stored lines, so the load is skipped and the list
			// keeps whatever is in memory.
			if (Validation.isEmpty(cxPsDelivery.getPsId())) {
				return;
			}	
			showProgressBarDialog();
			new Thread(new FetchDataRunnable(null,cxPsDelivery, 5)).start();
		}
	/**
	 * Marks the form edited when any snapshotted field text differs and never clears the flag. It
	 * also sets result 100 with the current document, so the caller gets it however the activity
	 * closes.
	 */
	@Override
	public boolean isUpdate() {
		if (!date.equals(psDate.getText().toString())) {
			edited = true;
		} else if (!je.equals(jeThisPay.getText().toString())) {
			edited = true;
		} else if (!jeDisStr.equals(jeDis.getText().toString())) {
			edited = true;
		} else if (!slRealStr.equals(slPackageReal.getText().toString())) {
			edited = true;
		}
		Intent intent = new Intent();
		intent.putExtra("cxPsDelivery", cxPsDelivery);
		setResult(100, intent);
		return edited;
	}

/**
 * Unregisters both SMS receivers registered in onCreate.
 */
@Override
public void onDestroy() {
	super.onDestroy();
	//手机通知--begin
	unregisterReceiver(sendReceiver);  
	unregisterReceiver(receiveReceiver);  
	//手机通知--end
	}



}
