/*
 * Lets a user edit, review and print a refund against an outstanding receivable that arrives in
 * the intent as "cwRecRec". Stored amounts are negative: the screen shows them as positive and
 * negates the typed refund again when it builds the copy to save. Every server call goes through
 * CwServiceImpl and is answered asynchronously in doRefresh, which branches on the request code to
 * update the record, return result code 100 to the caller, print or finish. The record's status
 * and the user's KcIfCheck setting together decide which buttons appear and whether the amount and
 * bank can be edited.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRetDjListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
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

public class CwRecRecDoRetEditActivity extends BaseActivity {
	private CwServiceImpl service;
	/** 欠款金额 */
	private TextView jeMust;
	private AlertDialog.Builder builder;
	private String returnreason;
	/**结算收款账户*/
	private CwBaseBank cwBaseBank;
	/**欠款数据*/
	private CwRecRec cwRecRec;
	/**结算账户*/
	private TextView bankName;
	public static final int REQUEST_CODE_SELECTBANK = 90;
	private TextView psDate;  //收款日期
	private TextView jeAccount; //本次退款
	/**客户*/
	private TextView wldwName;
	private EditText remark; //备注
	private boolean edited=false;	//编辑过
	/**
	 * Fields that isUpdate compares between the loaded record and the edited copy; remark is not
	 * listed, so a change to the remark alone does not count as an update.
	 */
	protected static final String[] PROPERTY = { "bankName", "jeJob","jePreUse","jeAccount" };
	/**保存 按钮*/
	private Button btnSave;
	/**修改按钮*/
	private Button btnUpdate;
	/**
	 * doPrint sets this before saving unsaved changes, so the save reply in doRefresh opens the
	 * signature screen instead of finishing; it is cleared once that screen starts.
	 */
	private boolean isAfirm=false;//是否确认收款标记
	/** 打印 */
	private Button btn_print;
	/**电子签名图片*/
	private Bitmap signImage;
	private ListView listView;
	private int bankPosition = 0;
	List<Integer> removes = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_doret_edit);
		// The adapter flag is static, so it outlives any single instance; it is cleared each time
		// this screen is created.
		CwRecRetDjListAdapter.isEdited=false;
		service = new CwServiceImpl(this);
		jeMust = (TextView) findViewById(R.id.jeMust);  //未退金额
		psDate = (TextView) findViewById(R.id.psDate);  //收款日期
		jeAccount = (TextView) findViewById(R.id.jeAccount); //本次退款
		bankName = (TextView) findViewById(R.id.bankName);  //结算账户
		wldwName = (TextView) findViewById(R.id.wldwName);  //客户
		btnSave=(Button)findViewById(R.id.btn_save);
		btnUpdate=(Button)findViewById(R.id.btn_update);
		btn_print=(Button)findViewById(R.id.btn_print);

		remark = (EditText) findViewById(R.id.ed_remark); //备注
		setInitValue();
		refreshStatus();
	}

	/**前端控制*/
	public void onMyViewClick(){
		// When editing is allowed, lifting a finger on the refund field opens the numeric keypad;
		// returning false keeps the normal touch handling. Otherwise the listener is removed and
		// the field cannot take focus.
		if(statusCan(cwRecRec.getStatus()+"")){
			jeAccount.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView ed = (TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder(CwRecRecDoRetEditActivity.this).createNumberKeyoard().show(ed);
					return false;
				}
			});
		}else{
			jeAccount.setOnTouchListener(null);
			jeAccount.setFocusable(false);
		}
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			//点击按钮事件
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
	}
	/**
	 * Fills the refund with the whole outstanding amount, e.g. outstanding 120.00 gives a refund
	 * of 120.00, which still passes the upper bound in isNotEmpty.
	 */
	public void setJe(View v) throws Exception{
		jeAccount.setText(jeMust.getText());
	}
	/**选择结算账户*/
	public void selectBank(View v){
		//编辑的前提条件合适
		if(statusCan(cwRecRec.getStatus()+"")){
			Intent intent = new Intent(this,
					CwBaseBankSelectActivity.class);
			// The selector's reply reaches onActivityResult, which accepts it only with result
			// code 100.
			startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
		}
	}
	/**设置初始值*/
	private  void setInitValue(){
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
		// 如果没有id并且有权限，可以设置延期处理
		if(Validation.isEmpty(cwRecRec.getMid()) && Rights.isGranted("/cx/cxReceiptHp!thPecUser.action*")){
			findViewById(R.id.btn_delay).setVisibility(View.VISIBLE);
		}
		cwBaseBank = new CwBaseBank();
		if (cwRecRec != null) {
			//客户
			wldwName.setText(cwRecRec.getWldwName());
			//未退金额
			jeMust.setText(NumUtil.numToStr(-cwRecRec.getJeMust()));
			//本次退款
			if(cwRecRec.getJeAccount() < 0){
				jeAccount.setText(NumUtil.numToStr(-cwRecRec.getJeAccount()));
			}else{
				jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
			}
			//收款日期
			psDate.setText(cwRecRec.getPsDate());
			//结算账户
			if(Validation.isEmpty(cwRecRec.getBankId())){
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			}else{
				cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
				cwBaseBank.setBankName(cwRecRec.getBankName());
			}
			bankName.setText(cwBaseBank.getBankName());
		}
		if(!Validation.isEmpty(cwRecRec.getSignImagePath())) {
			//客户端电子签名
			service.getSignNameImg("getRecSignNameImg", ""+cwRecRec.getMid());
		}
		// A pay type of "0" hides the receivable lookup button that calls searchYingShou.
		if("0".equals(cwRecRec.getPayType())) {
			findViewById(R.id.btn_search).setVisibility(View.GONE);
		}
	}

	/**获取保存后数据*/
	private CwRecRec getNewInfo() throws Exception {
		// Works on a clone, so the loaded record stays unchanged for the comparison in isUpdate.
		CwRecRec newDisplay = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
		//本次退款
		newDisplay.setJeAccount(-StringUtil.txtToNum(jeAccount.getText().toString()));
		//结算账户
		newDisplay.setBankId(cwBaseBank.getBankId()+"");
		newDisplay.setBankName(cwBaseBank.getBankName());
		//备注
		newDisplay.setRemark(remark.getText().toString());
		
		return newDisplay;
	}
	/**保存前校验*/
	public boolean isNotEmpty() {
		// Every check runs even after one fails, so all bad fields get their error marks at once;
		// the result is false if any check failed.
		boolean bl = true;
		// 如果欠款金额小于0.那么给出字段提示
		if(StringUtil.txtToNum(jeMust.getText().toString())<0){
			jeMust.setError("未退金额非法，请返回刷新");
			showToast("未退金额非法，请返回刷新");
			bl = false;
		}
		//如果本次结算金额为空那么给与字段提示
		if (Validation.isEmpty(jeAccount.getText().toString())) {
			jeAccount.setError("本次退款不能为空");
			showToast("本次退款不能为空");
			bl = false;
		}
		if(StringUtil.txtToNum(jeAccount.getText().toString())<0.0){
			jeAccount.setError("本次退款不能小于零");
			showToast("本次退款不能小于零");
			bl = false;
		}
		// 如果欠款金额小于本次退款金额，那么给出字段提示，
		if(StringUtil.txtToNum(jeAccount.getText().toString())>StringUtil.txtToNum(jeMust.getText().toString())){
			jeAccount.setError("本次退款不能大于未退金额");
			showToast("本次退款不能大于未退金额");
			bl = false;
		}
		return bl;
	}
	/**
	 * 点击保存 按钮
	 * @param v
	 * @throws Exception
	 */
	public void save(View v) throws Exception {
		// Invalid input stops here, before the progress dialog opens; the save reply is handled in
		// the cwRecRec_doRet_edit branch of doRefresh.
		if(!isNotEmpty()) return;
		showProgressBarDialog();
		service.requestSaveOrUpdate("cwRecRec_doRet_edit", getNewInfo());
		
	}
	
	/**
	 * 审核
	 * @param v
	 * @throws Exception
	 */
	public void check(View v) throws Exception{
		openCheckForm(v);
	}
	/**
	 * 反审核
	 * @param v
	 * @throws Exception
	 */
	public void unCheck(View v) throws Exception{
		showProgressBarDialog();
		// Answered in the cwRecRec_back branch of doRefresh, which reloads the record and
		// refreshes the buttons.
		service.back(cwRecRec.getMid()+"");
	}


	/**审核页面*/
	public void openCheckForm(View v) throws Exception{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View views = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) views.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) views.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) views.findViewById(R.id.reasonLayoutID);
		// The reason row starts hidden and is shown only while the reject option is checked.
		reasonLayout.setVisibility(View.INVISIBLE);
		/***
		 * radio单选按钮组的监听
		 */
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
		//显示出自定义的布局
		builder.setView(views);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int s;//审核状态,默认是不通过  "0表示不通过 ， 1表示通过"
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
					s = 1;
				} else {
					s = 0;
				}
				returnreason = returnReason.getText().toString();
				Field field=null;
				try {
					// The dialog superclass's mShowing flag is reached through reflection only
					// when ANDROID_VERSION is below 10.0; on later versions field stays null and
					// is never used.
					if(ANDROID_VERSION<10.0){
						// 通过反射控制对话框是否关闭
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					// A rejection without a reason shows a toast; setting mShowing to false first
					// makes the following dismiss skip closing, so the user can still type the
					// reason.
					if(s==0&&(Validation.isEmpty(returnreason))){
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						if(ANDROID_VERSION<10.0){
							field.set(dialog, false);}
						dialog.dismiss();
					}else{
						// For an approval the reason is cleared, so only a rejection sends text to
						// the server.
						if (s != 0) {
							//清空原因，如果是不通过就显示原因
							returnreason = "";
						}
						//保存主表信息

						saveMainForm(s == 0 ? "1" : "0");

						// Putting mShowing back to true lets dismiss actually close the dialog.
						if(ANDROID_VERSION<10.0){
							field.set(dialog, true);
						}
						dialog.dismiss();
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if(ANDROID_VERSION<10.0){
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// Resets mShowing to true in case a rejection without a reason set it to
						// false earlier, so cancel always closes the dialog.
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
	 * 保存主表信息
	 * @param status 审核状态  "0表示通过 ， 1表示不通过"
	 * @throws Exception
	 */
	public void saveMainForm(String status) throws Exception{
		showProgressBarDialog();
		// Sends the returnreason the positive button set just before this call.
		service.check(cwRecRec.getMid()+"", status, returnreason);
	}
	/**
	 * 隐藏和显示审核和 反审核按钮
	 */
	public void refreshStatus(){
		hideShowBtn(cwRecRec.getStatus());
		onMyViewClick();
	}
	/**隐藏显示按钮*/
	public void hideShowBtn(Integer status){
		// A KcIfCheck of "0" leaves the save, update and print buttons as the layout defines them.
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
		// Both buttons are hidden first: statuses 0 and -1 show save again, 9 and 1 show update,
		// and any other status shows neither.
		btnSave.setVisibility(View.GONE);
		btnUpdate.setVisibility(View.GONE);
		if(status == 0 || status == -1){//保存按钮可用
			btnSave.setVisibility(View.VISIBLE);
		}
		if(status == 9 || status == 1){//修改按钮可用
			btn_print.setText("打印");
			btnUpdate.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 各按钮控制
	 * @param status
	 * @return
	 */
	public boolean statusCan(String status){
		// Reads the status from cwRecRec: with KcIfCheck "1" only statuses 0 and -1 allow editing,
		// and with any other setting editing is always allowed.
		if("1".equals(getUserInfo().getKcIfCheck())){
			return "0".equals(""+cwRecRec.getStatus())
			|| "-1".equals(""+cwRecRec.getStatus());
		}else{
			return true;
		}
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress indicators close first, whatever the request code or outcome.
		dismissProgressBarDialog();
		Acitivity_This.hideProgressDialog();
		if(msg.isSuccess()){
			if("getRecSignNameImg".equals(msg.getRequestCode())) {
				signImage = (Bitmap) msg.getData();
			}else if("cwRecRec_doRet_edit".equals(msg.getRequestCode())){
				// A successful save keeps the server's record and returns it with code 100; the
				// screen then moves on to signing if doPrint started the save, and finishes
				// otherwise.
				edited=false;
				cwRecRec = (CwRecRec) msg.getData();
				Intent in = new Intent();
				in.putExtra("cwRecRec", cwRecRec);
				setResult(100, in);
				if(isAfirm) {
					Intent intent = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
					intent.putExtra("urlName", "signNameDoRec");
					intent.putExtra("cwRecRec", cwRecRec);
					// onActivityResult matches request code 20 and finishes this screen with code
					// 100 once signing returns RESULT_OK.
					startActivityForResult(intent, 20);
					isAfirm=false;
				}
				else {
					finish();
				}
			}else if("cwRecRec_DelayDoRecCT".equals(msg.getRequestCode())){
				setResult(100, new Intent());
				finish();
			}else if("cwRecRec_back".equals(msg.getRequestCode())){
				cwRecRec = (CwRecRec) msg.getData();
				// The outstanding is recomputed from the reloaded record and negated: jeMust -200
				// with jeHave -50 displays as 150.
				jeMust.setText(NumUtil.numToStr(-(cwRecRec.getJeMust()-cwRecRec.getJeHave())));
				Intent in = new Intent();
				in.putExtra("cwRecRec", cwRecRec);
				setResult(100, in);
				refreshStatus();
			}
			else if("cwRecRecD_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				List<CwDj> list=( List<CwDj>)msg.getData();
				List<CwRecRecD> recList=new ArrayList<CwRecRecD>();
				// Each CwDj detail row is copied field by field into a CwRecRecD for the print
				// layout.
				for (CwDj d : list) {
					CwRecRecD recd=new CwRecRecD();
					recd.setDid(d.getDID());
					recd.setDjId(d.getDJID());
					recd.setMcode(d.getDJCODE());
					recd.setDjKind(d.getDJKIND());
					recd.setJeThis(d.getJETHIS());
					recd.setJeDis(d.getJE_DIS());
					recd.setJeNoPay(d.getJE_NOPAY());
					recd.setJeAccount(d.getJEACCOUNT());
					recd.setDjName(d.getDJNAME());
					recd.setMdate(d.getDJDATE());
					recd.setPsDate(d.getPS_DATE());
					recd.setSlPackagePs(d.getSL_PACKAGE_PS());
					recList.add(recd);
				}
				cwRecRec.setOrgName(getUserInfo().getOrgName());
				cwRecRec.setTel(getUserInfo().getOrgTel());
				// The print text uses "@" as its line separator, which is turned into newlines;
				// the signature image, which may be null, is queued after it.
				addPrintContent(PrintDataUtil.SetRecPrintData(cwRecRec, recList).getContent().replace("@", "\n"));
				//客户端电子签名图片加入打印队列
				addPrintContent(signImage);
				addPrintLine(3);
				print();
			}else if("cxReceiptYingShou_list".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				JSONArray list = (JSONArray) msg.getData();
				try {
					// Only a single matching receipt opens the print detail screen; zero or
					// several rows show the "无明细打印" toast.
					if (list.length() == 1) {
						JSONObject js = list.getJSONObject(0);
						CxReceipt receipt = new CxReceipt(js.getInt("DJ_ID"), js.getString("PAY_STATUSNAME"), js.getInt("DJ_KIND"), js.getString("DJ_NAME"),
								js.getString("DJ_CODE"), js.getString("DJ_DATE"), js.getString("WLDW_NAME"), js.getString("PS_DATE"),
								js.getDouble("JE_ACCOUNT"), js.getDouble("JE_PAY"), js.getDouble("JE_NOPAY"), js.getDouble("JEDIS"));
						Intent intent = new Intent(this, CxPsDeliveryMxListPrintActivity.class);
						intent.putExtra("cxReceipt", receipt);
						startActivityForResult(intent, 1);
					} else {
						showToast("无明细打印");
					}
				}catch (JSONException e) {
					String exceptionMsg = e.getMessage();
					Log.e("doRefresh",exceptionMsg);
				}
			}
		}else{
			// Failures stay silent for a 404 status and for either signature image request; all
			// other failures show the server message.
			if("404".equals(msg.getStatusCode())||"getSignNameImg".equals(msg.getRequestCode())||"getRecSignNameImg".equals(msg.getRequestCode())){
			}else{
				showToast("操作失败:\n"+msg.getMsg());
			}
		}
	}
	//结算账户的结果
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if(requestCode == 20 && resultCode == RESULT_OK){
				setResult(100,new Intent());
				finish();
			}else if(requestCode==REQUEST_CODE_SELECTBANK&&resultCode==100){
				cwBaseBank=(CwBaseBank) data.getSerializableExtra("cwBaseBank");
				bankName.setText(cwBaseBank.getBankName());
				edited=true;
				bankName.setError(null);
				bankName.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right_arrow,0);
			}
		} catch (Exception e) {
			Log.e("e","",e);
		}
	}

	@Override
	public boolean isUpdate() {
		// A record without a mid has never been saved and always counts as changed; if building
		// the edited copy throws, it counts as unchanged.
		if(Validation.isEmpty(cwRecRec.getMid())) return true;
		try {
			return !ObjectUtil.isObjEqual(cwRecRec, getNewInfo(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
	}

	public void doPrint(View v) throws Exception {
		// Status 9 prints straight from the server's detail rows; any other status needs a
		// signature first, and pending changes are saved before that.
		if(cwRecRec.getStatus()==9){
			showProgressBarDialog();
			//获取收款对应的结算单
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
			// The reply is handled in the cwRecRecD_list branch of doRefresh, which builds and
			// prints the receipt.
			service.doMyExcute("cwRecRecD_list",paramList,CwDj.class);
		}
		else{
			if(isUpdate()){
				if(!isNotEmpty()) return;
				// This flag makes the save reply in doRefresh open the signature screen instead of
				// finishing.
				isAfirm=true;
				showProgressBarDialog();
				service.requestSaveOrUpdate("cwRecRec_doRet_edit", getNewInfo());
			}
			else{
				Intent intnt = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
				intnt.putExtra("cwRecRec", cwRecRec);
				startActivityForResult(intnt,20);//客户端电子签字
			}
		}
	}
	/**延期处理*/
	public void delayRec(View v) throws Exception{
		showMyConfirmDialog("提示", "您确定退回收据吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				// Identifies the record by djId, not mid; on success doRefresh returns code 100
				// and closes the screen.
				paramList.add(new BasicNameValuePair("djId",cwRecRec.getDjId()+""));
				service.doMyExcute("cwRecRec_DelayDoRecCT", paramList,CwRecRec .class);
			}
		});
	}
	/**查询应收账或调价明细*/
	public void searchYingShou(View v) throws Exception{
		showProgressBarDialog();
		// The reply is handled in the cxReceiptYingShou_list branch of doRefresh.
		service.getCxReceiptBySjId(cwRecRec.getDjId()+"");
	}

}
