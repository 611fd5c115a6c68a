/*
 * Edit screen for one transfer between two bank accounts. The record comes from the intent, or a
 * new draft is built. The pay and receive accounts are picked through a selection screen opened
 * for a result. The fields are checked and the record is posted to the service with an action
 * type, or deleted. The service answer arrives in doRefresh, which replaces the held record,
 * returns it to the caller with result 100 and then recomputes the buttons and whether fields are
 * editable. Whether fields and buttons are editable depends on the user's kcIfCheck flag and the
 * record status. setInitValue must run before onMyViewClick and hideShowBtn, because both read
 * cwRcszTran.
 */
package com.alterel.bussiness.cw.cwrcsztran.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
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
import com.alterel.bussiness.cw.cwrcszfee.service.CwServiceImpl;
import com.alterel.bussiness.cw.cwrcsztran.entity.CwRcszTran;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRcszTranAddActivity extends BaseActivity {

	
	private TextView mdate;
	private EditText jeAccount;
	private TextView payBankName;
	private TextView recBankName;

	

	
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private Button btnDelete;
	
	private ListView listView;
	
	private ArrayAdapter<String> bankAadapter;
	
	private CwRcszTran cwRcszTran;
	
	/**
	 * Dirty flag that isUpdate() reports. It is set when an account is picked and cleared after a
	 * successful save.
	 */
	private boolean isUpdate = false;

	/**
	 * Both account holders are null for a new record until the user picks one. getNewInfo and
	 * saveMainForm dereference them.
	 */
	private CwBaseBank payCwBaseBank;//付款银行账户
	private CwBaseBank recCwBaseBank;//收款银行账户
	
	private CwServiceImpl service;
	/**
	 * Filled by the review dialog and copied into every saved record. It is blanked when the
	 * review passes.
	 */
	private String returnreason;//不通过原因
	private AlertDialog.Builder builder;
	/**
	 * date and je are snapshots of the date and amount text, taken after loading and after each
	 * save. isUpdate() compares the current text against them.
	 */
	private String date = "";
	private String je = "";
	/**
	 * Kept in a field so onMyViewClick can remove the previous watcher before adding a new one,
	 * since refreshStatus calls it again after every save.
	 */
	private TextWatcher amountWatcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrcsztran_tran_edit);
		
		service = new CwServiceImpl(this);
		
		mdate = (TextView) findViewById(R.id.mdate);
		jeAccount = (EditText) findViewById(R.id.jeAccount);
		payBankName = (TextView) findViewById(R.id.payBankName);
		recBankName = (TextView) findViewById(R.id.recBankName);
		

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		// Order matters here: the record must be loaded before the listeners and buttons, which
		// read its status.
		setInitValue();
		onMyViewClick();
		hideShowBtn(cwRcszTran.getStatus());
		
	}
	
	public void onMyViewClick() {
		// Only editable records get the date picker, the keypad and the amount watcher. Otherwise
		// the amount is made unfocusable and the date row's click is removed.
		if (statusCan(cwRcszTran.getStatus() + "")) {
			
			setDateView(mdate);
			
			jeAccount.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView editText = (TextView) v;
					
					// The custom numeric keypad opens on finger-up. Returning false still lets the
					// EditText handle the touch itself.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						(new BottomPop.Builder(CwRcszTranAddActivity.this)).createNumberKeyoard().show(editText);
					}
					return false;
				}
			});
			
			// Without this removal, each refreshStatus call would stack one more watcher on the
			// field.
			jeAccount.removeTextChangedListener(amountWatcher);
			amountWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Any edit to the amount clears the "amount empty" error that isNotEmpty may
					// have set.
					jeAccount.setError(null);
				}
			};
			jeAccount.addTextChangedListener(amountWatcher);
			
		} else {
			jeAccount.setOnTouchListener(null);
			jeAccount.setFocusable(false);
			
			((View) mdate.getParent()).setOnClickListener(null);
			
		}
		

		((View) payBankName.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPayBank(payBankName);
			}
		});
		((View) recBankName.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectRecBank(recBankName);
			}
		});
	}
	
	private void setInitValue() {
		// The caller passes an existing record under "cwRcszTran". When it is absent, a new draft
		// with status 0 is built for the current org and user, dated now.
		cwRcszTran = (CwRcszTran) getIntent().getSerializableExtra("cwRcszTran");

		if (cwRcszTran == null) {
			
			cwRcszTran = new CwRcszTran();
			cwRcszTran.setStatus(0);
			cwRcszTran.setOrgid(Integer.parseInt(getOrgId()));
			cwRcszTran.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cwRcszTran.setCreateDate(DateFunc.getNowString());
			cwRcszTran.setMdate(DateFunc.getNowString());//流水日期
			
			mdate.setText(cwRcszTran.getMdate());
		} else {
			mdate.setText(cwRcszTran.getMdate());
			jeAccount.setText(NumUtil.numToStr(cwRcszTran.getJeAccount()));
			payBankName.setText(cwRcszTran.getPayName());
			recBankName.setText(cwRcszTran.getReceiveName());
			
			// The stored ids are strings parsed with Integer.parseInt, so a null or non-numeric
			// payId or receiveId throws here.
			payCwBaseBank = new CwBaseBank();
			payCwBaseBank.setBankId(Integer.parseInt(cwRcszTran.getPayId()));
			payCwBaseBank.setBankName(cwRcszTran.getPayName());
			
			recCwBaseBank = new CwBaseBank();
			recCwBaseBank.setBankId(Integer.parseInt(cwRcszTran.getReceiveId()));
			recCwBaseBank.setBankName(cwRcszTran.getReceiveName());
			
		}
		// Baselines for isUpdate(). For a new record, je is the empty string.
		this.date = mdate.getText().toString();
		this.je = jeAccount.getText().toString();
	}
	
	private CwRcszTran getNewInfo() throws Exception{
		// Works on a copy, so the held record only changes when doRefresh receives the server's
		// version.
		CwRcszTran data = (CwRcszTran)ParamUtil.cloneObject(cwRcszTran);
		// An empty amount leaves the copied value as it was. Non-numeric text would throw
		// NumberFormatException.
		if (!Validation.isEmpty(jeAccount.getText().toString())) {
			data.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));//金额
		}
		
		// Needs both account objects to be non-null. For a new record they are only set through
		// onActivityResult.
		data.setPayId(payCwBaseBank.getBankId() + "");
		data.setPayName(payCwBaseBank.getBankName());
		data.setReceiveId(recCwBaseBank.getBankId() + "");
		data.setReceiveName(recCwBaseBank.getBankName());
		
		data.setOrgid(Integer.valueOf(this.getOrgId()));
		data.setMdate(mdate.getText().toString().trim());
		
		data.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		// When review is switched off ("0"), the record is saved straight into status 9.
		if ("0".equals(getUserInfo().getKcIfCheck())){
			data.setStatus(9);
		}
		
		data.setReturnReason(returnreason);//不通过原因
		// The reviewer and review date are stamped with the current user and date on every save,
		// not only on review.
		data.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));//审核人
		data.setCheckDate(StringUtil.getCurrentDate());//审核日期
		
		return data;
	}

	//选择付款账户
	public void selectPayBank(View v) {
		if (statusCan(cwRcszTran.getStatus() + "")) {
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			// Request code 7 marks the pay account and code 0 the receive account.
			// onActivityResult uses these codes to tell the two answers apart.
			startActivityForResult(intent, 7);
		}
	}

	//选择收款账户
	public void selectRecBank(View v) {
		if (statusCan(cwRcszTran.getStatus() + "")) {
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only result code 100 from the selection screen is handled; any other result leaves
			// the account unchanged. Exceptions, such as a null data intent, are only logged.
			if (requestCode == 7 && resultCode == 100) {
				CwBaseBank v = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
				payCwBaseBank = v;
				payBankName.setText(v.getBankName());
				payBankName.setError(null);
				isUpdate = true;
			}
			if (requestCode == 0 && resultCode == 100) {
				CwBaseBank v = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
				recCwBaseBank = v;
				recBankName.setText(v.getBankName());
				recBankName.setError(null);
				isUpdate = true;
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	
	public boolean isNotEmpty() {
		// Every check runs even after one fails, so all invalid fields get their errors at once.
		boolean result = true;
		
		if (Validation.isEmpty(mdate.getText().toString())) {
			mdate.setError("日期不能为空");
			result = false;
		}
		
		if (Validation.isEmpty(payBankName.getText().toString())) {
			payBankName.setError("付款账户不能为空");
			result = false;
		}
		if (Validation.isEmpty(recBankName.getText().toString())) {
			recBankName.setError("收款账户不能为空");
			result = false;
		}

		String je = jeAccount.getText().toString();
		
		if (payCwBaseBank != null && recCwBaseBank != null) {
			// The two accounts are compared by name, not by id. Two accounts with the same name
			// are rejected.
			if (payCwBaseBank.getBankName().equals(recCwBaseBank.getBankName())) {
				showToast("付款账户和收款账户不能相同!");
				result = false;
			}
		}
		// Input such as "0.00" passes the empty check, parses to 0 and is rejected with a toast.
		if (Validation.isEmpty(je)) {
			
			jeAccount.setError("金额不能为空");
			result = false;
		} else if (Double.parseDouble(je) == 0) {
			showToast("金额不能为零!");
			result = false;
		}
		
		return result;
	}
	
	public void save(View v) throws Exception {
		if (isNotEmpty()) {
			// "unsubmit" stores the record as a draft without submitting it.
			saveMainForm("unsubmit");
		}
	}
	
	public void submit(View v) throws Exception {
		if (isNotEmpty()) {
			showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
				
				@Override
				public void clickOk(ConfirmDialog builder) {
					builder.dismiss();
					try {
						// The submit request is sent only after the user confirms that the record
						// cannot be edited afterwards.
						saveMainForm("submit");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public void check(View v) throws Exception {
		openCheckForm(v);
	}
	
	public void unCheck(View v) throws Exception {
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
			
			@Override
			public void clickOk(ConfirmDialog builder) {
				builder.dismiss();
				try {
					// "undo" asks the server to reverse a finished review.
					saveMainForm("undo");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 审批信息
	 * @param view
	 * @throws Exception 
	 */
	public void openCheckForm(View view) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) v
				.findViewById(R.id.ifCheck);// 是否通过
		final TextView returnReason = (TextView) v
				.findViewById(R.id.returnReason);// 不通过原因
		final LinearLayout reasonLayout = (LinearLayout) v
				.findViewById(R.id.reasonLayoutID);// 不通过原因layout
		// The reason row stays hidden until "not passed" is chosen.
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) {//不通过
					reasonLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.check_Yes) {//通过
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		builder.setView(v);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// With neither radio button chosen, isCheck stays 0, so the choice is treated as a
				// rejection and a reason is required.
				int isCheck = 0;// 0不审批，1审批
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {//通过
					isCheck = 1;
				} else if (ifCheck.getCheckedRadioButtonId() == R.id.check_No) {//不通过
					isCheck = 0;
				}
				returnreason = returnReason.getText().toString();// 不通过原因
				Field field = null;
				try {
					// Below ANDROID_VERSION 10, the dialog's private mShowing field is reached by
					// reflection. Setting it to false before dismiss() leaves the dialog on screen
					// so the user can still type the missing reason. Setting it to true lets
					// dismiss() really close the dialog.
					if(ANDROID_VERSION < 10){
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if (isCheck == 0
							&& Validation.isEmpty(returnreason)) {// 不审批
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT)
								.show();
						if(ANDROID_VERSION < 10){
							field.set(dialog, false);
						}
						dialog.dismiss();
						
					} else {
						if (isCheck != 0) {// 审批
							// A passed review sends an empty reason, even if text was typed before
							// switching to "passed".
							returnreason = "";
						}
						// The action type becomes "check_yes" or "check_no". For example, choosing
						// "not passed" with a reason sends "check_no" together with that reason.
						saveMainForm(isCheck != 0 ? "check_yes" : "check_no");
						if(ANDROID_VERSION < 10){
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
			
			public void onClick(DialogInterface dialog, int which) {
				try{
					// mShowing is set back to true so that Cancel closes the dialog, even after an
					// earlier confirm kept it open.
					if(ANDROID_VERSION < 10){
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						field.set(dialog, true);
					}
					dialog.dismiss();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		builder.create().show();
	}
	
	/**保存主单
	 * @throws Exception */
	public void saveMainForm(String type) throws Exception {
		// The service call is asynchronous. The progress dialog stays up until doRefresh handles
		// the answer under request code "cwRcszTran_save".
		showProgressBarDialog();
		// All fields of the record are sent with the "cwRcszTran" prefix. The type and both
		// account ids are added under nested parameter names.
		List<NameValuePair> nvps = ParamUtil.getParamList(getNewInfo(), "cwRcszTran");
		
		nvps.add(new BasicNameValuePair("type", type));
		nvps.add(new BasicNameValuePair("cwRcszTran.cwBaseBankByBankIdPay.bankId", payCwBaseBank.getBankId() + ""));
		nvps.add(new BasicNameValuePair("cwRcszTran.cwBaseBankByBankIdReceive.bankId", recCwBaseBank.getBankId() + ""));
		
		service.doMyExcute("cwRcszTran_save", nvps, CwRcszTran.class);
	}
	
	@Override
	public void doRefresh(BaseMessage bm) {
		// The progress dialog is hidden first, so it closes on failure as well.
		this.Acitivity_This.hideProgressDialog();
		if (bm.isSuccess()) {
			if ("cwRcszTran_save".equals(bm.getRequestCode())) {
				this.dismissProgressBarDialog();
				// The server's record replaces the local one, including any new mid and status.
				// Result 100 with this record lets the caller refresh its list.
				this.cwRcszTran = (CwRcszTran)bm.getData();
				Intent intent = new Intent();
				intent.putExtra("cwRcszTran", this.cwRcszTran);
				this.setResult(100, intent);
				
				// The dirty flag and both snapshots are reset, so isUpdate() reports no changes
				// right after a save.
				isUpdate = false;
				this.date = mdate.getText().toString();
				this.je = jeAccount.getText().toString();
				
				//保存完成后，重新刷新按钮
				refreshStatus();
			} else if ("cwRcszTran_delete".equals(bm.getRequestCode())) {
				// A delete ends the screen with result 100 and an empty intent.
				setResult(100, new Intent());
				finish();
			}
		} else {
			showToast("操作失败:\n" + bm.getMsg());
			this.dismissProgressBarDialog();
		}
	}
	
	public void refreshStatus() {
		hideShowBtn(cwRcszTran.getStatus());
		
		onMyViewClick();
	}
	
	public void hideShowBtn(Integer status) {
		// When review is off, this returns early and every button keeps the visibility the layout
		// gives it.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			return;
		}
		
		//先隐藏所有的按钮
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		
		
		// Status 0 is a draft and -1 is a rejected record. Only these offer save, submit and, once
		// the record has a mid, delete. Each button still needs the matching permission.
		if (status.intValue() == 0 || status.intValue() == -1) {
			if (Rights.isGranted("/cw/cwRcszTran!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/cw/cwRcszTran!saveOrUpdateData.action?status=submit")) {
				btnSubmit.setVisibility(View.VISIBLE);
			}
			if (!Validation.isEmpty(cwRcszTran.getMid()) 
					&& Rights.isGranted("/cw/cwRcszTran!delete.action*")) {
				btnDelete.setVisibility(View.VISIBLE);
			}
		} else if (status.intValue() == 1) {
			if (Rights.isGranted("/cw/cwRcszTran!saveOrUpdateData.action?status=check")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (status.intValue() == 9) {
			if (Rights.isGranted("/cw/cwRcszTran!saveOrUpdateData.action?status=undo")) {
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void deleteVo(View v) {
		try {
			if (Rights.isGranted("/cw/cwRcszTran!delete.action*")) {
				final String kcIfCheck = getUserInfo().getKcIfCheck();
				//若审核开启，则只有【草稿】【不通过】状态可以被删除
				if ("1".equals(kcIfCheck) && !"-1".equals(cwRcszTran.getStatus() + "") && !"0".equals(cwRcszTran.getStatus() + "")) {
					showToast("【已提交】、【已审核】状态不允许删除!");
					return;
				}
				
				showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog builder) {
						builder.dismiss();
						showProgressBarDialog("正在删除......");
						// The whole record is sent without a prefix, with the mid added.
						// kcIfCheck=0 is added only when review is off.
						List<NameValuePair> nvps = ParamUtil.getParamList(cwRcszTran, null);
						nvps.add(new BasicNameValuePair("mid", cwRcszTran.getMid().toString()));
						if ("0".equals(kcIfCheck)) {
							nvps.add(new BasicNameValuePair("kcIfCheck", "0"));
						}
						service.doMyExcute("cwRcszTran_delete", nvps, CwRcszTran.class);
					}
				});
			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}
	
	/**
	 * 判断订单状态是否可修改
	 * @return
	 */
	public boolean  statusCan(String status){
		
		// "1" means review is on, and then only draft (0) or rejected (-1) records can be edited.
		// Any other flag value makes every record editable.
		String kcIfCheck = getUserInfo().getKcIfCheck();//是否要审核 1是 0不用
		if("1".equals(kcIfCheck)){// 要审核
			if ("0".equals(cwRcszTran.getStatus() + "") //草稿
					|| "-1".equals(cwRcszTran.getStatus() + "")//不通过
					) {				
				
				return true;
			}
			return false;
		}else{
			return true;
		}
	}
	

	@Override
	public boolean isUpdate() {
		// Changes count when a bank was picked since the last load or save, or when the date or
		// amount text differs from its snapshot. For example, changing the amount from "100" to
		// "120" marks the record as changed.
		if (!date.equals(mdate.getText().toString())) {
			isUpdate = true;
		}
		if (!je.equals(jeAccount.getText().toString())) {
			isUpdate = true;
		}
		if (Validation.isEmpty(cwRcszTran.getMid())) {
			if (!isUpdate) {
				return false;
			}
		}
		return isUpdate;
	}
}
