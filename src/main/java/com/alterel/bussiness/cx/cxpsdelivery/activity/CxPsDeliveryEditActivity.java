/*
 * Edit screen for one delivery record and its item lines, covering payment, discount, package
 * counts, customer sign-off, printing and approval. onCreate loads the record from the launching
 * Intent, fills the fields, wires listeners by status and asks the server for the item lines.
 * Every server call goes through CXServiceImpl, and its replies come back in doRefresh, which
 * branches on the request code. Save, submit, approve, reject and undo-approval all go through
 * saveMainForm with a different submitStatus. The shared flags isAfirm and isClose tell doRefresh
 * what to do after a successful save. Text-message sign-off ends in two broadcast receivers, which
 * are registered in onCreate and unregistered in onDestroy.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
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

import com.alterel.bussiness.basemanage.label.service.LabelService;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryEditListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.dbsqllite.PrinterSetup;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsDfs;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintViewActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配送送单主页面
 */
public class CxPsDeliveryEditActivity extends BaseActivity {

	static final int DATE_DIALOG_ID = 1;
	/**
	 * Request code for the bank chooser; onActivityResult takes its result only when the result
	 * code is 100.
	 */
	public static final int REQUEST_CODE_SELECTBANK = 90;
	private static boolean DEBUG = false;
	private static String SENT_SMS_ATION = "SENT_SMS_ACTION";
	private static String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	/**
	 * Extra key for the per-send token that lets both SMS receivers ignore broadcasts that don't
	 * belong to the current send.
	 */
	private static final String SMS_TOKEN_EXTRA = "smsToken";
	/**
	 * Empty until a message is sent; while empty, isOwnSmsIntent rejects every broadcast.
	 */
	private String smsToken = "";
	private TextView psDate;
	private TextView wldwName;
	private TextView bankName;
	/**
	 * Bank shown in bankName; getNewInfo copies its id and name into the saved record, and
	 * getPayTypeChange swaps in a blank instance.
	 */
	private CwBaseBank cwBaseBank;
	private EditText jeThisPay;
	private TextView jeAccount;
	private EditText jeDis;
	private TextView slPackageEnd;
	private EditText slPackageReal;
	private TextView lj_jeAccount; // 累计欠款金额

	private ListView listView;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private CxPsDelivery cxPsDelivery;
	private CxPsDeliveryEditListAdapter adapter;
	private CXServiceImpl service;
	/**
	 * Action passed to saveOrUpdateAll: "save", "submit", "return", "check_yes" or "check_no". It
	 * is blanked before sign-off requests, so doRefresh reloads item lines only after a save or a
	 * submit.
	 */
	private String submitStatus="save";
	/**
	 * Set when a save starts from qianShou; after that save succeeds, doRefresh goes on to
	 * printing, hand-signing or the sign-off dialog, then clears it.
	 */
	private boolean isAfirm=false;
	/**
	 * When true, a successful save finishes the activity.
	 */
	private boolean isClose=false;
	/**
	 * Reason typed in the approval dialog; getNewInfo copies it into the record, so it must be set
	 * before saveMainForm runs.
	 */
	private String returnreason;
	private SmsManager smsManager;
	private LabelService labelService;
	/**
	 * Item lines being edited; the list adapter is built on this same list object, and the totals
	 * and the save request read from it.
	 */
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();

	/**
	 * Order matters: setInitValue must run before onMyViewClick and hideShowBtn, because both read
	 * cxPsDelivery, which setInitValue takes from the Intent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryps_edit);
		findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);
		service=new CXServiceImpl(this);
		psDate=(TextView) findViewById(R.id.psDate);
		wldwName=(TextView) findViewById(R.id.wldwName);
		bankName=(TextView) findViewById(R.id.bankName);
		jeThisPay=(EditText) findViewById(R.id.jeThisPay);
		jeAccount=(TextView) findViewById(R.id.jeAccount);
		jeDis=(EditText) findViewById(R.id.jeDis);
		listView=(ListView) findViewById(R.id.cxPsDeliveryd_lv_info);

		btnSave=(Button) findViewById(R.id.btn_save);
		btnSubmit=(Button) findViewById(R.id.btn_submit);

		btnCheck=(Button) findViewById(R.id.btn_check);
		btnUncheck=(Button) findViewById(R.id.btn_uncheck);
		slPackageEnd = (TextView) findViewById(R.id.slPackageEnd);
		slPackageReal = (EditText) findViewById(R.id.slPackageReal);
		lj_jeAccount = (TextView)findViewById(R.id.lj_jeAccount);
		labelService=new LabelService(Acitivity_This);
		setInitValue();
		onMyViewClick();
		hideShowBtn(cxPsDelivery.getStatus());
		
		
		// Hides the cumulative-owed row when the amount owed equals the amount paid, for example
		// 100 minus 100.
		Double jeMust = cxPsDelivery.getJeMust();
		Double jeHave = cxPsDelivery.getJeHave();
		Double je = StringUtil.sub(jeMust, jeHave);
		if(je == 0) {
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);			
		}
		
		// The receivers stay registered for the activity's whole life so that sent and delivered
		// reports still arrive after the sign-off dialog closes.
		this.registerReceiver(sendReceiver, new IntentFilter(SENT_SMS_ATION));
		this.registerReceiver(receiveReceiver,
				new IntentFilter(DELIVERED_SMS_ACTION));
	}

	/**
	 * Runs again from refreshStatus after every save, so the listeners always match the current
	 * status. In an editable status the money fields open the BottomPop number keyboard when the
	 * finger lifts. Each listener returns false, so the view still handles the touch as usual.
	 * Editing the discount recomputes the amounts at once.
	 */
	public void onMyViewClick(){
		if(statusCan(cxPsDelivery.getStatus()+"")){
			setDateView(psDate);
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView mTextView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CxPsDeliveryEditActivity.this).createNumberKeyoard().show(mTextView);
					return false;
				}
			});
			jeDis.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView mTextView = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CxPsDeliveryEditActivity.this).createNumberKeyoard().show(mTextView);
					return false;
				}
			});
			jeDis.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable ss) {
					setJeAccount(false);
				}
			});
			// The real package count can be edited only with this right and a KhKcLevel of "0";
			// otherwise it loses its listener and focus.
			if (Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")){
				if ("0".equals(getUserInfo().getKhKcLevel())) {
					slPackageReal.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							TextView mTextView = (TextView) v;
							if (event.getAction() == MotionEvent.ACTION_UP)
								new BottomPop.Builder(CxPsDeliveryEditActivity.this).createNumberKeyoard().show(mTextView);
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
		}else{
			((View)psDate.getParent()).setOnClickListener(null);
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
		String type = cxPsDelivery.getPayType();
		getPayTypeChange(type);
		//查看当前是否需要签收按钮显示
		Button btn_qianShou = (Button) findViewById(R.id.btn_qianShou);
		// With AffirmIf 0 the button shows, labelled for texting on take type "1" or hand signing
		// on "5". Take type "4" or AffirmIf 1 then overrides this with the print label.
		if (cxPsDelivery.getAffirmIf() == 0) {
			btn_qianShou.setVisibility(View.VISIBLE);
			if ("1".equals(cxPsDelivery.getTakeType())) {
				btn_qianShou.setText("发短信");
			} else if("5".equals(cxPsDelivery.getTakeType())) {
				btn_qianShou.setText("手签");
			}
		}
		if ("4".equals(cxPsDelivery.getTakeType()) || cxPsDelivery.getAffirmIf() == 1) {
			btn_qianShou.setVisibility(View.VISIBLE);
			btn_qianShou.setText("打印");
		}
	}

	/**
	 * Pay type "0" shows the bank, payment, discount and owed rows. Any other pay type hides them
	 * and resets the bank and amounts to blank and zero, so getNewInfo then reads zero payment and
	 * discount.
	 */
	private void getPayTypeChange(String type) {
		if ("0".equals(type)) {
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

	/**
	 * 赋值
	 */
	private void setInitValue() {
		// Fills the screen from the Intent's "cxPsDelivery" record. It also starts the item-line
		// request and takes the snapshot strings that isUpdate compares against. The bank is
		// filled in only when the record has a bank id.
		cxPsDelivery=(CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
		cwBaseBank = new CwBaseBank();
		if(cxPsDelivery!=null){
			getList();
			wldwName.setText(cxPsDelivery.getWldwName());
			psDate.setText(cxPsDelivery.getPsDateStr());
			jeThisPay.setText(NumUtil.numToStr(cxPsDelivery.getJeThisPay()));
			jeDis.setText(NumUtil.numToStr(cxPsDelivery.getJeDis()));
			if(!Validation.isEmpty(cxPsDelivery.getBankId())){
				cwBaseBank.setBankId(cxPsDelivery.getBankId());
				cwBaseBank.setBankName(cxPsDelivery.getBankName());
				bankName.setText(cxPsDelivery.getBankName());
			}
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
			slPackageReal.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
			date=psDate.getText().toString();
			je=jeThisPay.getText().toString();
			jeDisStr=jeDis.getText().toString();
			slRealStr=slPackageReal.getText().toString();
		}
		jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
		// 累计欠款金额
		Double jeMust = cxPsDelivery.getJeMust();
		Double jeHave = cxPsDelivery.getJeHave();
		Double lj = StringUtil.sub(jeMust, jeHave);
		Double ljje = StringUtil.sub(jeMust, jeHave);
		
		if(ljje == 0) {
			findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
			findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);			
		}
		
		// Cumulative owed equals owed minus paid, plus this record's amount unless the status is
		// 9. For example, owed 100, paid 60 and this amount 25 give 65 before approval and 40
		// after.
		if (cxPsDelivery.getStatus() != 9) {
			// 累计欠款金额
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(lj, cxPsDelivery.getJeAccount())));
		} else { // 审核过的状态不用加本次欠款金额
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.sub(jeMust, jeHave)));
		}
	}

	/**
	 * 设置listview高度
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}
	/*
	 * 删除
	 * */
	public void delete(final CxPsDeliveryD cxPsDeliveryD){
		// A null line is ignored. A saved line's id is queued in deleteIds before the line is
		// removed from the shared list, so the next save can tell the server to delete it.
		if(cxPsDeliveryD==null){
			return ;
		}
		setDeleteIds(cxPsDeliveryD);
		cxPsDeliveryDs.remove(cxPsDeliveryD);
		resetListViewHeight();
	}
	/*
	 * 修改packaeEnd
	 * */
	public void setSlPackageEnd() {
		Double packageEnd = 0d;
		for (CxPsDeliveryD detail : cxPsDeliveryDs) {
			Double endee =StringUtil.sub(
										StringUtil.sub(
												StringUtil.add(
														StringUtil.add(detail.getSlPackagePs(),detail.getSlPackageGift()), detail.getSlPackageLoss())
												, detail.getSlPackageReturn())
									, detail.getSlPackageBack());
			packageEnd = StringUtil.add(packageEnd, endee);
		}
		packageEnd =StringUtil.add(packageEnd, cxPsDelivery.getSlPackageBegin());
		slPackageEnd.setText(NumUtil.numToStr(packageEnd));		
		slPackageReal.setText(NumUtil.numToStr(packageEnd));
		edited = true;
	}
	
	/**
	 * 更新套数周转箱
	 */
	public void setSlPackageReal(){
		Double packageReal = 0d;
		for (CxPsDeliveryD detail : cxPsDeliveryDs) {
			Double endee = StringUtil.sub(detail.getSlHpPackageReal(),detail.getSlHpPackageBegin());
			packageReal = StringUtil.add(packageReal, endee);
		}
		packageReal =StringUtil.add(packageReal, cxPsDelivery.getSlPackageBegin());
		slPackageReal.setText(NumUtil.numToStr(packageReal));
		edited = true;
	}

	/**
	 *  设置jeAccount
	 */
	public void setJeAccount(boolean isAffirm){
		// This record's amount is the sum over lines of (ps × packageNum − quantity back) × price,
		// minus the discount. For example, (2 × 12 − 4) × 1.5 = 30, and with a discount of 5 that
		// gives 25. Only the isAffirm path marks the form as edited; the discount watcher passes
		// false.
		Double je=0d;
		for (CxPsDeliveryD detail : cxPsDeliveryDs) {
			Double psNum = StringUtil.sub(StringUtil.mul(detail.getSlPackagePs(), detail.getPackageNum()),detail.getSlQuaBack());
			Double summoney = StringUtil.mul(psNum, detail.getDjPrice());
			je = StringUtil.add(je, summoney);
		}
		if (isAffirm) {
			edited = true;
		}
		jeAccount.setText(NumUtil.numToStr(StringUtil.sub(je, StringUtil.txtToNum(jeDis.getText().toString()))));
		// 累计欠款金额
		Double jeMust = cxPsDelivery.getJeMust();
		Double jeHave = cxPsDelivery.getJeHave();
		Double lj = StringUtil.sub(jeMust, jeHave);
		
		// 本次欠款金额
		Double ljje = StringUtil.sub(je, StringUtil.txtToNum(jeDis.getText().toString()));
		if("9".equals(cxPsDelivery.getStatus()+"")) { // 审核过的状态不用加本次欠款金额
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.sub(jeMust, jeHave)));
		} else {
			lj_jeAccount.setText(NumUtil.numToStr(StringUtil.add(lj, ljje)));			
		}
	}

	/**
	 * 设置删除Ids
	 */
	public void setDeleteIds(CxPsDeliveryD detail){
		// Lines without a psdId were never saved, so nothing is queued for them. Saved ids are
		// joined with commas; deleting ids 7 then 9 gives "7,9".
		if(detail.getPsdId()==null){
			return ;
		}
		if("".equals(deleteIds)){
			deleteIds+=detail.getPsdId();
		}else{
			deleteIds+=","+detail.getPsdId();
		}
	}
	/**
	 * Cleared after each successful save so that ids are sent only once.
	 */
	private String deleteIds="";
	/**
	 * 获取新的数据
	 * @return
	 */
	private CxPsDelivery getNewInfo() throws Exception{
		// Builds the record to send from a clone of cxPsDelivery and the current field values,
		// leaving the held record untouched. An empty payment or discount field keeps the clone's
		// value. Non-numeric text makes Double.parseDouble throw, and the exception goes to the
		// caller. When KcIfCheck is "0" the status is set straight to 9.
		CxPsDelivery newcxPsDelivery=(CxPsDelivery) ParamUtil.cloneObject(cxPsDelivery);
		if(!Validation.isEmpty(jeThisPay.getText().toString())){
			newcxPsDelivery.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
			//实收金额
			newcxPsDelivery.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		//优惠金额
		if(!Validation.isEmpty(jeDis.getText().toString())){
			newcxPsDelivery.setJeDis(Double.parseDouble(jeDis.getText().toString()));
		}
		newcxPsDelivery.setSlPackageReal(StringUtil.txtToNum(slPackageReal.getText().toString()));
		newcxPsDelivery.setBankId(cwBaseBank.getBankId());
		newcxPsDelivery.setBankName(cwBaseBank.getBankName());
		newcxPsDelivery.setReturnReason(returnreason);
		newcxPsDelivery.setWldwName(wldwName.getText().toString());
		newcxPsDelivery.setOrgid(Integer.valueOf(getOrgId()));
		newcxPsDelivery.setPsDate(psDate.getText().toString().trim());
		if("0".equals(getUserInfo().getKcIfCheck())){
			newcxPsDelivery.setStatus(9);
		}
		return newcxPsDelivery;
	}

	/**
	 * Checks every rule instead of stopping at the first failure, so all bad fields show their
	 * errors together. A bank is required only for pay type "0" with a non-zero payment.
	 */
	public boolean isNotEmpty() {
		boolean b=true;
		if(Validation.isEmpty(wldwName.getText().toString())){
			b=false;
			wldwName.setError("餐厅不能为空");
		}
		if(Validation.isEmpty(psDate.getText().toString())){
			b=false;
			psDate.setError("日期不能为空");
		}
		if ("0".equals(cxPsDelivery.getPayType())) {
			if(StringUtil.txtToNum(jeThisPay.getText().toString()) != 0d && Validation.isEmpty(bankName.getText().toString())){
				b = false;
				showToast("请选择账户");
			}
		}
		return b;
	}
	/**
	 * 签收
	 */
	public void qianShou(View view) throws Exception {
		// With unsaved edits it saves first, with isAfirm set so doRefresh continues sign-off
		// after the save succeeds. Without edits it routes the same way doRefresh does: print for
		// take type "4" or AffirmIf 1, the hand-sign print for take type "5", and the dialog for
		// anything else.
		if (isUpdate()) {
			try {
				if (isNotEmpty()) {
					isAfirm = true;
					submitStatus = "save";
					saveMainForm(submitStatus);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressBarDialog();
				showToast("操作失败:\n" + e.getMessage());
			}
		} else {
			if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getAffirmIf() == 1) {
				goToPrint ();
			} else if (cxPsDelivery.getTakeType().equals("5")) {
				if (cxPsDelivery.getAffirmIf() == 1) {
					goToPrint();
				} else {
					goToSignNamePrint();
				}
			} else { //其他情况
				qianShouOpenDialog();
			}
		}
	}

	/**
	 * 签收弹出对话框
	 */
	public void qianShouOpenDialog() throws Exception {
		// Take type "1" hides the reason row and labels the button for sending a text. Take type
		// "3" uses the reason field as the sign-off password.
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View openView = LayoutInflater.from(this).inflate(
				R.layout.kc_kcpsqianshou_check_win, null);
		final TextView  returnReason=(TextView) openView.findViewById(R.id.returnReason);
		final TextView slPackageRealText = (TextView) openView.findViewById(R.id.slPackageReal);
		final TextView slPackagePsThisText = (TextView) openView.findViewById(R.id.slPackagePsThis);
		final TextView slPackageReturnThisText = (TextView) openView.findViewById(R.id.slPackageReturnThis);
		String btnText = "确定";
		if("1".equals(cxPsDelivery.getTakeType())){
			TextView dialogTitle = (TextView) openView.findViewById(R.id.title);
			dialogTitle.setText("短信签收");
			View reasonLayout = openView.findViewById(R.id.reasonLayoutID);
			reasonLayout .setVisibility(View.GONE);
			btnText = "发送短信";
		}
		slPackageRealText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReal()));
		slPackagePsThisText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackagePsThis()));
		slPackageReturnThisText.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageReturnThis()));
		builder.setView(openView);
		builder.setPositiveButton(btnText,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				try {
					// Setting the dialog superclass's mShowing to false before dismiss keeps the
					// dialog open so the user can correct input. Setting it back to true lets
					// dismiss close it.
					Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					if ("3".equals(cxPsDelivery.getTakeType())) {
						String password=returnReason.getText().toString();
						// Sign-off is refused while both the delivered and the returned package
						// counts for this trip are zero.
						if (cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis() == 0){
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						} else if (Validation.isEmpty(password)) {
							Toast.makeText(getApplicationContext(), "请输入签收密码", Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						} else {
							showProgressBarDialog();
							submitStatus="";
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("funcType", "psqsmm"));
							params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
							params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
							params.add(new BasicNameValuePair("password", password));
							// The reply is handled under "cxPsDelivery_list" in doRefresh; for
							// take type "3" that ends with a success toast and finish.
							service.doMyExcute("cxPsDelivery_list", params, null);
							field.set(dialog, true);
							dialog.dismiss();
						}
					} else if ("1".equals(cxPsDelivery.getTakeType())) {
						if (cxPsDelivery.getSlPackagePsThis() == 0 && cxPsDelivery.getSlPackageReturnThis() == 0) {
							Toast.makeText(getApplicationContext(), "未填写配送数据，不能签收", Toast.LENGTH_SHORT).show();
							field.set(dialog, false);
							dialog.dismiss();
						} else {
							showProgressBarDialog();
							submitStatus="";
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("funcType", "psqsdx"));
							params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
							// For take type "1", the reply carries the mobile number and message
							// text as CxSmsDfs, and doRefresh sends the text message from them.
							service.doMyExcute("cxPsDelivery_list", params, CxSmsDfs.class);
							field.set(dialog, true);
							dialog.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
				try {
					Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * 跳转打印
	 */
	private void goToPrint() {
		// Reads every PrinterSetup row and keeps the last "stext" value. "8.0mm" or "80mm" opens
		// PrintViewActivity, while no rows or any other value opens CxPsDeliveryPrinter. Both are
		// started with request code 20, which onActivityResult handles.
		PrinterSetup PrtSp = new PrinterSetup(Acitivity_This);
		Cursor RecordsSet = PrtSp.select();
		RecordsSet.moveToFirst();
		String Result = "";
		while (RecordsSet.isAfterLast() == false) {
			Result = RecordsSet.getString(RecordsSet.getColumnIndex("stext"));
			RecordsSet.moveToNext();
		}
		RecordsSet.close();
		if (Result==""||(!Result.equals("8.0mm")&&!Result.equals("80mm"))) {
			Intent intent = new Intent(Acitivity_This, CxPsDeliveryPrinter.class);
			intent.putExtra("CxPsDelivery", cxPsDelivery);
			startActivityForResult(intent,20);
		} else {
			Intent intent =new Intent(Acitivity_This,PrintViewActivity.class);
			intent.putExtra("CxPsDelivery", cxPsDelivery);
			startActivityForResult(intent,20);
		}
	}

	/**
	 * 跳转手签打印
	 */
	private void goToSignNamePrint() {
		// Same printer choice as goToPrint, but adds a "signName" extra: "1" for
		// CxPsDeliveryPrinter and "0" for PrintViewActivity.
		PrinterSetup PrtSp = new PrinterSetup(Acitivity_This);
		Cursor RecordsSet = PrtSp.select();
		RecordsSet.moveToFirst();
		String Result = "";
		while (RecordsSet.isAfterLast() == false) {
			Result = RecordsSet.getString(RecordsSet.getColumnIndex("stext"));
			RecordsSet.moveToNext();
		}
		RecordsSet.close();
		if (Result==""||(!Result.equals("8.0mm")&&!Result.equals("80mm"))) {
			Intent intent = new Intent(Acitivity_This, CxPsDeliveryPrinter.class);
			intent.putExtra("CxPsDelivery", cxPsDelivery);
			intent.putExtra("signName", "1");
			startActivityForResult(intent,20);
		} else {
			Intent intent =new Intent(Acitivity_This,PrintViewActivity.class);
			intent.putExtra("CxPsDelivery", cxPsDelivery);
			intent.putExtra("signName", "0");
			startActivityForResult(intent,20);
		}
	}

	/**
	 * 保存事件
	 */
	public void save(View view) throws Exception {
		//页面数据验证
		if(isNotEmpty()){
			// A plain save sets isClose, so the screen finishes once the server confirms.
			isAfirm=false;
			isClose=true;
			submitStatus="save";
			saveMainForm(submitStatus);
		}
	}
	/**
	 * 提交事件
	 */
	public void submit(View view) throws Exception {
		//页面数据验证
		if(isNotEmpty()){
			//提交验证
			if(Validation.isEmptyList(cxPsDeliveryDs)){
				showToast("请录入明细数据");
			}else{
				// Submitting needs at least one item line and a confirmation; the save is then
				// sent with the "submit" action.
				showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						confirmDialog.dismiss() ;
						try {
							isAfirm=false;
							submitStatus="submit";
							saveMainForm(submitStatus);
						} catch (Exception e) {
							e.printStackTrace();
							dismissProgressBarDialog();
							showToast("操作失败:\n" + e.getMessage());
						}
					}
				});
			}
		}
	}
	/**
	 * 审核事件
	 */
	public void check(View view) throws Exception {
		// Approval opens a dialog where the user picks pass or fail, and a fail needs a reason.
		openCheckForm(view);
	}
	/**
	 * unCheck事件
	 */
	public void unCheck(View view) throws Exception {
		// Undo-approval is confirmed first and then saved with the "return" action.
		showMyConfirmDialog("提示", "您确定要反审核?",new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss() ;
				try {
					isAfirm=false;
					submitStatus="return";
					saveMainForm(submitStatus);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Every save path goes through here. The progress dialog stays up until doRefresh dismisses
	 * it.
	 */
	public void saveMainForm(String status) throws Exception{
		showProgressBarDialog();
		service.saveOrUpdateAll(status,getNewInfo(), cxPsDeliveryDs, deleteIds);
	}


	public void openCheckForm(View view) throws Exception{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View openView = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck=(RadioGroup) openView.findViewById(R.id.ifCheck);
		final TextView  returnReason=(TextView) openView.findViewById(R.id.returnReason);
		final LinearLayout  reasonLayout= (LinearLayout) openView.findViewById(R.id.reasonLayoutID);
		// The reason row takes space but stays hidden until the fail option is picked.
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.check_No){
					reasonLayout.setVisibility(View.VISIBLE);
				}else if(checkedId==R.id.check_Yes){
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setView(openView);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				int isCheck;
				if(ifCheck.getCheckedRadioButtonId()==R.id.check_Yes){
					isCheck=1;
				}else{
					isCheck=0;
				}
				// A fail with an empty reason keeps the dialog open. A pass blanks the reason so
				// no old text is sent with it.
				returnreason=returnReason.getText().toString();
				try {
					Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					if(isCheck==0&&Validation.isEmpty(returnreason)){
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						field.set(dialog, false);
						dialog.dismiss();
					}else{
						if(isCheck!=0){
							returnreason="";
						}
						isAfirm=false;
						submitStatus=isCheck!=0?"check_yes":"check_no";
						saveMainForm(submitStatus);
						field.set(dialog, true);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Field field=dialog.getClass().getSuperclass().getDeclaredField("mShowing");
					field.setAccessible(true);
					field.set(dialog, true);
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Dispatches every server reply by its request code and hides the progress indicators as each
	 * branch finishes.
	 */
	@Override
	public void doRefresh(final BaseMessage baseMessage) {
		Acitivity_This.hideProgressDialog();
		if(!baseMessage.isSuccess()){
			dismissProgressBarDialog();
			// 网络不通时配送单存入断网配送单(CxPsDeliNetworkFailListActivity)，联网后从那里上传
			if ("cxPsDelivery_add".equals(baseMessage.getRequestCode()) && (baseMessage.getException() != null || !HttpUtil.checkConnection(this))) {
				try {
					for (CxPsDeliveryD deli : cxPsDeliveryDs) { // 明细按物流点和线路存
						deli.setWldwId(cxPsDelivery.getWldwId());
						deli.setLineid(cxPsDelivery.getLineid());
					}
					service.saveOrUpdateAllIntoDB(getNewInfo(), cxPsDeliveryDs);
					for (CxPsDelivery kept : service.fatchCxPsDeliveryFromDB()) // 存入成功（断网配送单里有这张单）才提示
						if (String.valueOf(cxPsDelivery.getWldwId()).equals(String.valueOf(kept.getWldwId()))
								&& String.valueOf(cxPsDelivery.getLineid()).equals(String.valueOf(kept.getLineid()))) {
							showToast("网络异常，配送单已存入断网配送单");
							return;
						}
				} catch (Exception e) {
					Log.e("saveOrUpdateAllIntoDB", "", e);
				}
			}
			showToast("操作失败:\n"+baseMessage.getMsg());
			return;
		}
		if("cxPsDelivery_add".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			Intent intent=new Intent();
			// The result Intent carries the record object held before the reply replaces it below.
			intent.putExtra("cxPsDelivery", cxPsDelivery);
			setResult(100,intent);
			if(isClose){
				finish();
			}
			edited = false;
			deleteIds = "";
			// Replaces the record with the server's copy, then retakes the snapshot strings so
			// isUpdate counts from this point.
			cxPsDelivery=(CxPsDelivery) baseMessage.getData();
			date=psDate.getText().toString();
			je=jeThisPay.getText().toString();
			jeDisStr=jeDis.getText().toString();
			slRealStr=slPackageReal.getText().toString();
			refreshStatus();
			// Continues the sign-off started in qianShou, using the same routing rules.
			if(isAfirm){
				try {
					if (cxPsDelivery.getTakeType().equals("4") || cxPsDelivery.getAffirmIf() == 1) {
						goToPrint ();
					} else if (cxPsDelivery.getTakeType().equals("5")) {
						if (cxPsDelivery.getAffirmIf() == 1) {
							goToPrint ();
						} else {
							goToSignNamePrint();
						}
					} else {
						qianShouOpenDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isAfirm=false;
			if("save".equals(submitStatus)||"submit".equals(submitStatus)){
				getList();
			}
		}else if("cxPsDeliveryD_list".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			cxPsDeliveryDs.clear();
			// Replaces the list contents in place, so the adapter rebuilt by refreshMXListView
			// shares this list object.
			cxPsDeliveryDs.addAll((List<CxPsDeliveryD>) baseMessage.getData());
			refreshMXListView();
		}else if ("kcbasekhhp_money".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			KcBaseKhHp khhp = (KcBaseKhHp) baseMessage.getData();
			if (khhp != null && !Validation.isEmpty(khhp.getHpId())){
				for (int i = 0; i < cxPsDeliveryDs.size(); i++){
					// Lines match by hpId compared as text. Each matching line takes the
					// customer's default price, a package count for both its begin and real
					// counts, and the real quantity.
					if (khhp.getHpId().equals(cxPsDeliveryDs.get(i).getHpId()+"")){
						cxPsDeliveryDs.get(i).setDjPrice(khhp.getDjDefault());
						cxPsDeliveryDs.get(i).setSlHpPackageBegin(khhp.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpPackageReal(khhp.getSlPackage());
						cxPsDeliveryDs.get(i).setSlHpReal(khhp.getSlZm());
					}
				}
				refreshMXListView();
			}
		} else if ("cxPsDelivery_dxsuc".equals(baseMessage.getRequestCode())) {
			dismissProgressBarDialog();
			showToast("签收成功");
			findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
			finish();
		} else if ("cxPsDelivery_list".equals(baseMessage.getRequestCode())) {
			// The server has accepted the sign-off request. Take type "1" marks the record as
			// status 9 on screen and sends the text; take type "3" only confirms and closes.
			if ("1".equals(cxPsDelivery.getTakeType())) {
				cxPsDelivery.setStatus(9);
				refreshStatus();
				CxSmsDfs cxSmsDfs = (CxSmsDfs) baseMessage.getData();
				// 发送短信
				String to = cxSmsDfs.getMobile();
				String contents = cxSmsDfs.getMsgContent();
				smsManager = SmsManager.getDefault();
				ArrayList<String> messageList = smsManager.divideMessage(contents);
				// A fresh 130-bit random token, written in base 32 and so at most 26 characters,
				// marks this send. Broadcasts carrying any other token are ignored.
				smsToken = new BigInteger(130, new SecureRandom()).toString(32);
				// 发送
				Intent openSentIntent = new Intent(SENT_SMS_ATION);
				openSentIntent.setPackage(getPackageName());
				openSentIntent.putExtra(SENT_SMS_ATION, to);
				openSentIntent.putExtra(SMS_TOKEN_EXTRA, smsToken);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for each action
				// and replaces its extras, so the newest token and number are the ones delivered.
				PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
						openSentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				// 送达
				Intent openDeliveryIntent = new Intent(DELIVERED_SMS_ACTION);
				openDeliveryIntent.setPackage(getPackageName());
				openDeliveryIntent.putExtra(DELIVERED_SMS_ACTION, to);
				openDeliveryIntent.putExtra(SMS_TOKEN_EXTRA, smsToken);
				PendingIntent deliveryIntent = PendingIntent.getBroadcast(this,
						0, openDeliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				try {
					// The same delivered PendingIntent goes with every part of a split message, so
					// its receiver can run once per part. The sent PendingIntent goes only with
					// the last part. Each part is also written to the system sent box.
					int part = 0;
					for (String content : messageList) {
						part++;
						smsManager.sendTextMessage(to, null, content,
								part == messageList.size() ? sentIntent : null,
								deliveryIntent);
						// The row written to the system sent box uses the SMS provider's columns:
						// address, person, protocol, read, status and body.
						ContentValues values = new ContentValues();
						values.put("address", to);
						values.put("person", "");
						values.put("protocol", "0");
						values.put("read", "1");
						values.put("status", "-1");
						values.put("body",content);
						// 复制进内容解析者
						getApplicationContext()
								.getContentResolver()
								.insert(Uri.parse("content://sms/sent"),
										values);
					}
				} catch (Exception ex) {
					dismissProgressBarDialog();
					Toast.makeText(this, to + " 短信发送失败！", Toast.LENGTH_SHORT)
							.show();
					if (DEBUG) {
						Log.e("runtask", ex.getMessage());
					}
				}
			} else if ("3".equals(cxPsDelivery.getTakeType())) {
				dismissProgressBarDialog();
				showToast("签收成功");
				findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
				finish();
			}
		}else if(baseMessage.getRequestCode().equals(LabelService.LABEL_GET_HP)){
			KcBaseHp hp= (KcBaseHp) baseMessage.getData();
			if (hp!=null&&hp.getHpId()!=null)
				getSelectLabelDialog().addShowHps(hp);
		}
	}

	/**
	 * Handles three results: request 0 with result 1 from the goods chooser,
	 * REQUEST_CODE_SELECTBANK with result 100 from the bank chooser, and request 20 with RESULT_OK
	 * from either print screen.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0 && resultCode == 1) {
				ArrayList<KcBaseHp> hpList = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
				String exitHpNames = "";
				// Picked goods are matched against existing lines by name. For example, with a
				// line for A, picking A and B adds only B and shows "【A】已经存在！".
				for(KcBaseHp kcBaseHp:hpList){
					boolean ifHas = false;
					for (CxPsDeliveryD detail:cxPsDeliveryDs) {
						if (detail.getHpName().equals(kcBaseHp.getHpName())) {
							exitHpNames += "【" + kcBaseHp.getHpName() + "】";
							ifHas = true;
							break;
						}
					}
					if(ifHas){
						continue;
					}
					CxPsDeliveryD detail = new CxPsDeliveryD();
					detail.setHpId(kcBaseHp.getHpId());
					detail.setPackageUnit(kcBaseHp.getPackageUnit());
					detail.setPackageNum(kcBaseHp.getPackageNum());
					detail.setHpName(kcBaseHp.getHpName());
					detail.setUnit(kcBaseHp.getUnit());
					detail.setDjPrice(kcBaseHp.getDjSale());
					detail.setBarcode(kcBaseHp.getBarcode());
					cxPsDeliveryDs.add(detail);
					// When the record has a wldwId, each new line triggers a customer price
					// request; its reply updates that line under "kcbasekhhp_money".
					if (cxPsDelivery != null && !Validation.isEmpty(cxPsDelivery.getWldwId())) {
						showProgressBarDialog();
						List<NameValuePair> params  = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("hpId", kcBaseHp.getHpId()+""));
						params.add(new BasicNameValuePair("wldwId", cxPsDelivery.getWldwId()));
						params.add(new BasicNameValuePair("khKcLevel", getUserInfo().getKhKcLevel()));
						service.doMyExcute("kcbasekhhp_money",params, KcBaseKhHp.class);
					} 
				}
				if (!Validation.isEmpty(exitHpNames)) {
					showToast(exitHpNames+"已经存在！");
				}
				edited = true;
				refreshMXListView();
			}else if(requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100){
				cwBaseBank=(CwBaseBank) data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				edited = true;
			}else if(requestCode == 20 && resultCode == Activity.RESULT_OK){
				// After printing, the print count is updated. A record not yet at status 9 is then
				// saved with "check_yes" and isClose set; a record already at 9 finishes at once.
				service.updatePrintNum(cxPsDelivery.getPsId());
				try {
					if(cxPsDelivery.getStatus()!=9){
						isClose=true;
						isAfirm=false;
						submitStatus="check_yes";
						saveMainForm("check_yes");
						dismissProgressBarDialog();
					}else {
						finish();
					}
				} catch (Exception e) {
					Log.e("goToPrint",e.getMessage());
				}
			}
		} catch (Exception e) {
			Log.e("e", "",e);
		}
	}
	/**
	 * 选择货品
	 */
	public void selectHP(View view) {
		// Does nothing unless the record is editable. Request code 0 sends the picked goods back
		// to onActivityResult.
		if(!statusCan(cxPsDelivery.getStatus()+""))
			return;
		Intent 	intent =new Intent(this,KcBaseHpSelectActivity.class);
		intent.putExtra("shipId", cxPsDelivery.getShipId());
		intent.putExtra("ifSale", "1");
		intent.putExtra("adapterModel", 1);
		startActivityForResult(intent, 0);
	}
	/**
	 *     选择账户
	 */
	public void selectBank(View view){
		if(statusCan(cxPsDelivery.getStatus()+"")){
			Intent intent = new Intent(this,CwBaseBankSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
	}
	/**
	 * 刷新状态
	 */
	public void refreshStatus() {
		// Call after cxPsDelivery or its status changes: it redoes the buttons, the listeners and
		// the list's edit mode.
		hideShowBtn(cxPsDelivery.getStatus());
		onMyViewClick();
		refreshMXListView();
	}
	/**
	 *  刷新明细列表
	 */
	protected void refreshMXListView() {
		// The adapter is rebuilt every time so that its editable flag follows the current status.
		adapter=new CxPsDeliveryEditListAdapter(this,cxPsDeliveryDs,statusCan(cxPsDelivery.getStatus()+""));
		listView.setAdapter(adapter);
		resetListViewHeight();
	}
	/**
	 * 控制按钮显示状态
	 */
	public void hideShowBtn(Integer status) {
		// A KcIfCheck of "0" leaves the layout's own button visibility untouched. Otherwise status
		// 0 or -1 shows save, 1 shows approve and 9 shows undo-approval.
		if("0".equals(getUserInfo().getKcIfCheck()))
			return ;
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		if(status==0||status==-1){
			btnSave.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_je).setVisibility(View.VISIBLE);
		}else if(status ==1 ){
			btnCheck.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_je).setVisibility(View.GONE);
		}else if(status ==9){
			btnUncheck.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_je).setVisibility(View.GONE);
		}
	}
	/**
	 * 状态决定字段可用性
	 */
	public boolean statusCan(String status) {
		// Fields are editable when KcIfCheck is not "1", or when the held record's status is 0 or
		// -1.
		return !"1".equals(getUserInfo().getKcIfCheck()) || "0".equals(cxPsDelivery.getStatus()+"") || "-1".equals(cxPsDelivery.getStatus()+"");
	}
	//获取明细列表
	public void getList(){
		// Skipped for a record without a psId, which has no saved lines yet. The reply fills
		// cxPsDeliveryDs in doRefresh.
		if(Validation.isEmpty(cxPsDelivery.getPsId())){
			return ;
		}
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
		service.doMyExcute("cxPsDeliveryD_list",params,CxPsDeliveryD.class);
	}
	private boolean edited = false;
	private String date = "";
	private String je = "";
	private String jeDisStr = "";
	private String slRealStr = "";

	/**
	 * Compares the date, payment, discount and real-count fields with the snapshots from the last
	 * load or save. Once any differs, edited stays true until a successful save resets it, and
	 * code that changes lines sets it directly.
	 */
	@Override
	public boolean isUpdate() {
		if(!date.equals(psDate.getText().toString()))
			edited=true;
		if(!je.equals(jeThisPay.getText().toString()))
			edited=true;
		if(!jeDisStr.equals(jeDis.getText().toString()))
			edited=true;
		if(!slRealStr.equals(slPackageReal.getText().toString())){
			edited = true;
		}
		return edited;
	}

	/**
	 * Handles the sent report that comes with the last message part. On RESULT_OK it tells the
	 * server with "dxsuc"; the reply is handled under "cxPsDelivery_dxsuc", which shows success
	 * and finishes.
	 */
	BroadcastReceiver sendReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isOwnSmsIntent(intent)) {
				return;
			}
			if (DEBUG)
				Log.i(SENT_SMS_ATION, getResultCode() + "");
			String to = "";
			if (intent != null) {
				if (DEBUG) {
					Log.i(SENT_SMS_ATION, "" + intent.getStringExtra(SENT_SMS_ATION));
				}
				to = intent.getStringExtra(SENT_SMS_ATION);
				if (to == null) {
					to = "";
				}
			}
			// The progress dialog is dismissed before the result is checked, so a failed send just
			// stops the spinner.
			dismissProgressBarDialog();
			if (Activity.RESULT_OK == getResultCode()) {
				Toast.makeText(context, "客户号码：" + to + ", 送货短信发送成功", Toast.LENGTH_SHORT).show();
				showProgressBarDialog();
				submitStatus="";
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("funcType", "dxsuc"));
				params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));
				params.add(new BasicNameValuePair("mobile", getUserInfo().getFullName()));
				service.doMyExcute("cxPsDelivery_dxsuc", params, null);
			}
		}
	};
	/**
	 * Only shows a toast; since each part carries the delivered intent, a split message can show
	 * it more than once.
	 */
	BroadcastReceiver receiveReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isOwnSmsIntent(intent)) {
				return;
			}
			String to = "";
			if (intent != null) {
				if (DEBUG)
					Log.i(DELIVERED_SMS_ACTION, "" + intent.getStringExtra(DELIVERED_SMS_ACTION));
				to = intent.getStringExtra(DELIVERED_SMS_ACTION);
				if (to == null) {
					to = "";
				}
			}
			Toast.makeText(context, "客户号码：" + to + ", 送货短信已经成功接收", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Accepts a broadcast only if its token equals the current non-empty smsToken.
	 */
	private boolean isOwnSmsIntent(Intent intent) {
		if (intent == null || Validation.isEmpty(smsToken)) {
			return false;
		}
		return smsToken.equals(intent.getStringExtra(SMS_TOKEN_EXTRA));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(sendReceiver);
		this.unregisterReceiver(receiveReceiver);
	}

	/**
	 * Copies the cumulative-owed amount into this payment field.
	 */
	public void setJe(View view) throws Exception {
		jeThisPay.setText(lj_jeAccount.getText());
	}
	/**
	 * Starts a tag scan; onAfterFindEpc looks up each tag found, and the goods reply is added to
	 * the label dialog in doRefresh.
	 */
	public void toScan(View view){
		scanUHF(SelectLabelDialog.SHOW_LABEL_CUSTOMER);
	}

	@Override
	public void onAfterFindEpc(String Hp_Epc) {
		labelService.getLabelHpInfoAndCheck(Hp_Epc);
	}
	@Override
	public void afterScan(SelectLabelDialog selectLabelDialog) {

	}

}
