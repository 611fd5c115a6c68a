/*
 * An Android screen for reviewing and editing one refund record, received as the "cwRecRec" intent
 * extra. onCreate binds the views, fills the amounts and bank from the record, then applies its
 * status to the buttons and to which fields can be edited. Each action (save, review, un-review,
 * print, delay, search) calls the service asynchronously and shows a progress dialog. Every
 * response comes back to doRefresh, which branches on the request code, usually returns result 100
 * with the updated record and then finishes, or chains on to the signing or printing screen. The
 * current record, the chosen bank, the isAfirm flag and the signature bitmap are shared between
 * the actions and their responses.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwRecRetEditActivity extends BaseActivity {
	
	/**
	 * Shows the absolute amount still to refund, worked out in setInitValue and again when an
	 * un-review response arrives.
	 */
	private TextView jeMust;//应付款
	
	private TextView jePreKh;//预付款
	
	/**
	 * The refund amount is shown as a positive number, but getNewInfo stores it negated.
	 */
	private TextView jeJob;

	private TextView jePreUse;

	private TextView jeDisJob;//优惠额

	private TextView bankName;//银行
	
	private TextView wldwName;

	private ListView listView;

	private  AlertDialog.Builder builder;
	
	private CwServiceImpl service;
	
	/**
	 * Set true when a bank is chosen and reset to false after a successful save.
	 */
	private boolean edited = false;

	/**
	 * Set by doPrint when it must save first, so that the save response opens the signing screen
	 * instead of finishing.
	 */
	private boolean isAfirm = false;
	/**
	 * Starts as the record's bank, or the user's default bank when the record has none, and is
	 * replaced by the bank chosen in the bank selection screen.
	 */
	private CwBaseBank cwBaseBank;
	
	private CwRecRec cwRecRec;
	
	private Button btnSave;
	
	private Button btn_print;
	
	private Button btnUpdate;
	
	/**
	 * Names of the record properties that isUpdate compares between the loaded record and the
	 * values on screen.
	 */
	protected static final String[] PROPERTY = new String[] { "bankName", "jeJob","jePreUse","jeDisJob" };

	/**
	 * Fetched at start-up when the record has a signature path, and added below the text when a
	 * status-9 record is printed.
	 */
	private Bitmap signImageBitmap;
	
	private int bankPosition = 0;
	public static final int REQUEST_CODE_SELECTBANK = 90;

	List<Integer> removes = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecret_edit);
		// Clears a static flag on the list adapter, because static state would otherwise carry
		// over from an earlier screen.
		CwRecRecDjListAdapter.isEdited = false;
		service = new CwServiceImpl(this);
		jeMust = (TextView) findViewById(R.id.jeMust);
		jePreKh = (TextView) findViewById(R.id.jePreKh);
		jeJob= (TextView) findViewById(R.id.jeJob);
		jePreUse =(TextView) findViewById(R.id.jePreUse);
		jeDisJob = (TextView) findViewById(R.id.jeDisJob);
		bankName = (TextView) findViewById(R.id.bankName);
		wldwName = (TextView) findViewById(R.id.wldwName);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnUpdate = (Button) findViewById(R.id.btn_update);
		btn_print = (Button)findViewById(R.id.btn_print);
		// setInitValue must run first, because refreshStatus reads the status of cwRecRec, which
		// is only loaded there.
		setInitValue();
		refreshStatus();
	}


	/**
	 * When the status allows editing, touching any of the three amount fields opens a numeric
	 * keypad when the finger lifts; returning false still lets the field handle the touch itself.
	 * Otherwise the touch listeners are removed and the fields can't take focus. The bank row's
	 * click listener is always set, and selectBank does its own status check.
	 */
	public void onMyViewClick() {
		if (statusCan("" + cwRecRec.getStatus())) {
			jeJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView t = ((TextView) v);
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecRetEditActivity.this).createNumberKeyoard().show(t);
					return false;
				}
			});

			jePreUse.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView t = ((TextView) v);
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecRetEditActivity.this).createNumberKeyoard().show(t);
					return false;
				}
			});

			jeDisJob.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView t = ((TextView) v);
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecRetEditActivity.this).createNumberKeyoard().show(t);
					return false;
				}
			});
		} else {
			jeJob.setOnTouchListener(null);
			jeJob.setFocusable(false);
			jePreUse.setOnTouchListener(null);
			jePreUse.setFocusable(false);
			jeDisJob.setOnTouchListener(null);
			jeDisJob.setFocusable(false);
		}

		View v= (View) bankName.getParent();
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}


		});
	}

	/**
	 * Opens bank selection only when the status allows editing; the result comes back in
	 * onActivityResult under REQUEST_CODE_SELECTBANK.
	 */
	public void selectBank(View v){
		if(statusCan(""+cwRecRec.getStatus())){
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
	}
	
	private void setInitValue() {
		Intent intent = getIntent();
		cwRecRec = (CwRecRec) intent.getSerializableExtra("cwRecRec");// 主单
		if(Validation.isEmpty(cwRecRec.getMid())){
		}
		cwBaseBank=new CwBaseBank();
		
		if (cwRecRec != null) {
			wldwName.setText(cwRecRec.getWldwName());
			// Absolute value of must minus have; for example, must 100 and have 130 give -30,
			// which is shown as 30. For status 9 the account amount is added before the sign is
			// removed: with account 50, -30 + 50 = 20.
			double jemust = cwRecRec.getJeMust()-cwRecRec.getJeHave();
			if(cwRecRec.getStatus() == 9){
				jemust += cwRecRec.getJeAccount();
			}
			if (jemust < 0) {
				jemust = -jemust;
			}

			jeMust.setText(NumUtil.numToStr(jemust));
			jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
			
			if(cwRecRec.getJeJob()<0){
				jeJob.setText(NumUtil.numToStr(-cwRecRec.getJeJob()));
			}else{
				jeJob.setText(NumUtil.numToStr(cwRecRec.getJeJob()));
			}
			jeDisJob.setText(NumUtil.numToStr(cwRecRec.getJeDisJob()));
			jePreUse.setText(NumUtil.numToStr(cwRecRec.getJePreUse()));
			// A record without a bank id falls back to the bank set in the user's info.
			if (Validation.isEmpty(cwRecRec.getBankId())) {
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			}else{
				cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
				cwBaseBank.setBankName(cwRecRec.getBankName());
			}
			bankName.setText(cwBaseBank.getBankName());
		}
		// The image arrives asynchronously in doRefresh under the request code
		// "getRecSignNameImg"; if that request fails, no toast is shown.
		if(!Validation.isEmpty(cwRecRec.getSignImagePath())){
			service.getSignNameImg("getRecSignNameImg",""+cwRecRec.getMid());
		}
		// A pay type of "0" hides the search button for the previous record.
		if("0".equals(cwRecRec.getPayType())){
			findViewById(R.id.btn_search).setVisibility(View.GONE);
		}

	}
	
	/**
	 * 得到最新的收款单对象
	 */
	private CwRecRec getNewInfo() throws Exception{
		// 只是克隆了对象
		CwRecRec cwRecRec2 = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
		// The amount typed on screen is positive, so it is negated: typing 50 stores -50, and a
		// value of zero or less is kept as it is, so the stored refund is never positive.
		if(StringUtil.txtToNum(jeJob.getText().toString())<= 0){
			cwRecRec2.setJeJob(StringUtil.txtToNum(jeJob.getText().toString()));
		}else{
			cwRecRec2.setJeJob(-StringUtil.txtToNum(jeJob.getText().toString()));
		}
		cwRecRec2.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText().toString()));
		cwRecRec2.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));
		// The prepayment value is copied from the jePreKh field.
		cwRecRec2.setJePre(StringUtil.txtToNum(jePreKh.getText().toString()));
		cwRecRec2.setBankId(cwBaseBank.getBankId()+"");
		cwRecRec2.setBankName(cwBaseBank.getBankName());
		return cwRecRec2;
	}
	
	/**
	 * Checks both rules and does not stop at the first failure, marking the refund field with an
	 * error each time. The result is false when the text is empty or parses to zero.
	 */
	public boolean isNotEmpty() {
		boolean result = true;
		if (Validation.isEmpty(jeJob.getText().toString())) {
				jeJob.setError("本次退款不能为空");
				showToast("本次退款不能为空");
			result = false;
		}
		if(StringUtil.txtToNum(jeJob.getText().toString()) == 0){
			jeJob.setError("本次退款不能为零");
			showToast("本次退款不能为零");
			result = false;
		}
		return result;
	}
	
	/**
	 * Sends a clone built from the screen values; on success doRefresh replaces cwRecRec with the
	 * server's record and finishes, or opens signing when isAfirm is set.
	 */
	public void save(View view) throws Exception {
		if(isNotEmpty()){
			showProgressBarDialog();
			service.requestSaveOrUpdate("cwRecRec_save_edit", getNewInfo());	
		}
	}
	public void check(View view)throws Exception{
		openCheckForm(view);
	}
	
	/**
	 * The server's answer comes back as "cwRecRec_back", and doRefresh then refreshes the amounts
	 * and buttons.
	 */
	public void unCheck(View view) throws Exception{
		showProgressBarDialog();
		service.back(""+cwRecRec.getMid());
	}
	
	
	/**
	 * A pass/fail dialog; the reason box is shown only while "fail" is selected. With nothing
	 * selected, OK counts as a fail.
	 */
	public void openCheckForm(View view) throws Exception{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View layout = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup checkGroup = (RadioGroup)layout.findViewById(R.id.ifCheck);
		final TextView returnreason  =(TextView)layout.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout)layout.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		checkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No)	{
					//不通过
					reasonLayout.setVisibility(View.VISIBLE);
				}else if(checkedId == R.id.check_Yes){
					//通过
					reasonLayout.setVisibility(View.INVISIBLE);
				}
				
			}
		
		});
		builder.setView(layout);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int arg1) {
				int kcIfCheck;
				if(checkGroup.getCheckedRadioButtonId() ==R.id.check_Yes){
					kcIfCheck = 1;  //通过
				}else{
					kcIfCheck = 0;
				}
				returnreason_this = returnreason.getText().toString(); 
				/**验证原因是否为空*/
				Field field = null;
				try {
					// Below version 10, the dialog's private mShowing flag is reached by
					// reflection so its dismissal can be controlled.
					if (ANDROID_VERSION < 10.0) {
						field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					// A fail without a reason shows a toast. Below version 10, the flag is first
					// set to not-showing so that the dismiss() call that follows leaves the dialog
					// open for a reason to be typed; from version 10 on the dialog closes.
					if (kcIfCheck == 0 && Validation.isEmpty(returnreason_this)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						if(ANDROID_VERSION<10.0){
							field.set(dialogInterface, false);
						}
						dialogInterface.dismiss();
					}else{
						// Only a fail keeps the typed reason; a pass sends an empty reason.
						if(kcIfCheck!=0){
							returnreason_this="";
						}
						// The value is inverted here: a fail (0) is sent as "1" and a pass (1) as
						// "0".
						saveMainForm(kcIfCheck == 0 ?"1" : "0");
						if(ANDROID_VERSION<10.0){
							field.set(dialogInterface, true);
						}
						dialogInterface.dismiss();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int arg1) {
				try{
				Field field = null;
				
					// Resets the flag to showing so that Cancel always closes the dialog, even
					// after an earlier OK left it open.
					if (ANDROID_VERSION < 10.0) {
						field = dialogInterface.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialogInterface, true);
					}
					dialogInterface.dismiss();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		
		
	}
	
	/**
	 * The reason taken from the review dialog, read by saveMainForm when it sends the review.
	 */
	private String returnreason_this;
	public void saveMainForm(String kcIfCheck) throws Exception{
		showProgressBarDialog();
		service.check(""+cwRecRec.getMid(),kcIfCheck,returnreason_this);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		Acitivity_This.hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			// A 404 failure gives no toast, and neither does a failed request with code
			// "getRecSignNameImg".
			if(!"404".equals(baseMessage.getStatusCode()) && !"getRecSignNameImg".equals(baseMessage.getRequestCode())){
				showToast("操作失败:\n" + baseMessage.getMsg());
			}
			return;
		}

		// Keeps the signature bitmap in memory; it is only used later, when a status-9 record is
		// printed.
		if("getRecSignNameImg".equals(baseMessage.getRequestCode())) {
			signImageBitmap = (Bitmap) baseMessage.getData();
		}
		else if("cwRecRec_save_edit".equals(baseMessage.getRequestCode())){
			// The server's copy becomes the current record and is returned to the caller with
			// result code 100.
			edited = false;
			cwRecRec = (CwRecRec) baseMessage.getData();
			Intent intent = new Intent();
			intent.putExtra("cwRecRec", cwRecRec);
			setResult(100, intent);
			if(isAfirm){
				// 保存后直接启动签字界面
				Intent intent_ = new Intent(this,CwRecSignForRecWriteNameOnOfflineActivity.class);
				intent_.putExtra("cwRecRec", cwRecRec);
				startActivityForResult(intent_, 20);
				isAfirm = false;
			}else{
				finish();
			}
		}else if("cwRecRec_DelayRecCT".equals(baseMessage.getRequestCode())){//延期退款
			Intent intent = new Intent();
			setResult(100, intent);
			finish();
		}else if("cwRecRec_back".equals(baseMessage.getRequestCode())){
			cwRecRec = (CwRecRec) baseMessage.getData();
			// Unlike setInitValue, the sign is flipped but the absolute value is not taken: must
			// 130 and have 100 show -30.
			double mu = -(cwRecRec.getJeMust()-cwRecRec.getJeHave());
			jeMust.setText(NumUtil.numToStr(mu));
			jePreKh.setText(NumUtil.numToStr(cwRecRec.getJePreKh()));
			Intent intent = new Intent();
			intent.putExtra("cwRecRec", cwRecRec);
			setResult(100, intent);
			// The status may have changed, so the buttons and editable fields are applied again.
			refreshStatus();
		} else if ("cwRecRecD_list".equals(baseMessage.getRequestCode())){
			dismissProgressBarDialog();
			// Each detail row from the server is copied into a CwRecRecD so the print helper can
			// format it.
			List<CwDj> list = (List<CwDj>) baseMessage.getData();
			List<CwRecRecD> detailList = new ArrayList<CwRecRecD>();
			CwRecRecD d;
			for (CwDj dj : list) {
				d = new CwRecRecD();
				d.setDid(dj.getDID());
				d.setDjId(dj.getDJID());
				d.setMcode(dj.getDJCODE());
				d.setDjKind(dj.getDJKIND());
				d.setJeThis(dj.getJETHIS());
				d.setJeDis(dj.getJE_DIS());
				d.setJeNoPay(dj.getJE_NOPAY());
				d.setJeAccount(dj.getJEACCOUNT());
				d.setDjName(dj.getDJNAME());
				d.setMdate(dj.getDJDATE());
				d.setPsDate(dj.getPS_DATE());
				d.setSlPackagePs(dj.getSL_PACKAGE_PS());
				detailList.add(d);
			}
			cwRecRec.setOrgName(getUserInfo().getOrgName());
			cwRecRec.setTel(getUserInfo().getOrgTel());
			// The print helper uses '@' as its line separator; it is replaced with newlines, the
			// signature image is added, and three blank lines are appended before printing.
			String printString = PrintDataUtil.SetRecPrintData(cwRecRec, detailList).getContent().replace("@","\n");
			addPrintContent(printString);
			addPrintContent(signImageBitmap);
			addPrintLine(3);
			print();
		} else if ("cxReceiptYingShou_list".equals(baseMessage.getRequestCode())) {
			dismissProgressBarDialog();
			JSONArray array = (JSONArray) baseMessage.getData();
			try {
				// Only a single matching receipt opens the print screen; zero rows or several rows
				// show the "no details to print" toast.
				if (array.length() == 1) {
					JSONObject object = array.getJSONObject(0);
					CxReceipt receipt = new CxReceipt(
							Integer.valueOf(object.getInt("DJ_ID")),
							object.getString("PAY_STATUSNAME"),
							Integer.valueOf(object.getInt("DJ_KIND")),
							object.getString("DJ_NAME"),
							object.getString("DJ_CODE"),
							object.getString("DJ_DATE"),
							object.getString("WLDW_NAME"),
							object.getString("PS_DATE"),
							object.getDouble("JE_ACCOUNT"),
							object.getDouble("JE_PAY"),
							object.getDouble("JE_NOPAY"),
							object.getDouble("JEDIS")
					);
					Intent item = new Intent(this, CxPsDeliveryMxListPrintActivity.class);
					item.putExtra("cxReceipt", receipt);
					startActivityForResult(item, 1);
				} else {
					showToast("无明细打印");
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// A completed signing (request 20) passes result 100 back to the caller and closes
			// this screen.
			if (requestCode == 20 && resultCode == RESULT_OK) {
				setResult(100, new Intent());
				finish();
			} else if(requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100){
				cwBaseBank =(CwBaseBank) data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				edited = true;
				bankName.setError(null);
				bankName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
			}
		} catch (Exception e) {
			Log.e("e","",e);
		}
	}
	
	public void refreshStatus(){
		hideShowBtn(cwRecRec.getStatus());
		onMyViewClick();
	}

	/**
	 * When the user's review setting is "0", the buttons keep their layout defaults. Otherwise
	 * save is shown only for status 0 or -1, and update, along with the print label, only for
	 * status 9 or 1.
	 */
	public void hideShowBtn(Integer status){
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}

		btnSave.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		if(status ==0 || status==-1){
			btnSave.setVisibility(View.VISIBLE);
		}
		if(status == 9 || status ==1 ){
			btn_print.setText("打印");
			btnUpdate.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 验证这张单子现在的状态是否可以操作
	 */
	public  boolean statusCan(String status){
		// The result comes from cwRecRec's current status, not from the argument. Editing is
		// refused only when review is enabled ("1") and the status is neither 0 nor -1, so with
		// review off the record can always be edited.
		if("1".equals(getUserInfo().getKcIfCheck())
				&& !("0".equals(""+cwRecRec.getStatus()))
				&& !("-1".equals(""+cwRecRec.getStatus()))){
			// 未审核，审核不通过是可以修改
			return false;
		}
		return true;
	}

	/**
	 * A record without a mid has never been saved and always counts as changed. Otherwise the
	 * PROPERTY fields are compared with getNewInfo's clone; for example, a stored -50 and a screen
	 * value of 50 compare equal because getNewInfo negates it. Any exception counts as unchanged.
	 */
	@Override
	public boolean isUpdate(){
		if (Validation.isEmpty(cwRecRec.getMid())  ) {
			return true;
		}
		boolean isEq;
		try {
			isEq = ObjectUtil.isObjEqual(cwRecRec, getNewInfo(),
					PROPERTY);
		} catch (Exception e) {
			return false;
		}
		return !isEq;
	}


	public void doPrint(View view) throws Exception {

		// A status-9 record is printed from the detail rows fetched by its mid, and doRefresh
		// prints them under "cwRecRecD_list".
		if (cwRecRec.getStatus() == 9) {
			showProgressBarDialog();
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("mid", cwRecRec.getMid()
					.toString()));
			service.doMyExcute("cwRecRecD_list", parameters, CwDj.class);
		} else if (isUpdate()) {
			//修改了未保存的单子
			if (isNotEmpty()) {
				// Unsaved changes are saved first; isAfirm makes the save response open the
				// signing screen.
				isAfirm = true;
				showProgressBarDialog();
				service.requestSaveOrUpdate("cwRecRec_save_edit", getNewInfo());
			}
		} else  if (isNotEmpty()) {
			// A record that is unchanged and valid goes straight to signing, with request 20
			// handled in onActivityResult.
			Intent intent_ = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
			intent_.putExtra("cwRecRec", cwRecRec);
			startActivityForResult(intent_, 20);
		}

	}






	/**
	 * After confirmation, sends the record's djId and wldwId; on success doRefresh returns result
	 * 100 and finishes.
	 */
	public void delayRec(View view) throws Exception {
		showMyConfirmDialog("提示", "您确定延期退款吗？",new ConfirmDialog.DialogClickListener() {
			
			@Override
			public void clickOk(ConfirmDialog cfDialog) {
				cfDialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new BasicNameValuePair("djId", cwRecRec.getDjId()+""));
				parameters.add(new BasicNameValuePair("wldwId", cwRecRec.getWldwId()+""));
				service.doMyExcute("cwRecRec_DelayRecCT", parameters, CwRecRec.class);
			}
		});
	}

	/** 搜索上一张应退 **/
	public void searchYingShou(View view) throws Exception {
		// Looks up by the record's wldwId; the result is read in doRefresh.
		showProgressBarDialog();
		service.getLastYingTui(cwRecRec.getWldwId());
	}
}
