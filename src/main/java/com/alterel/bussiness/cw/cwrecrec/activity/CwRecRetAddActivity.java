/*
 * Edits a refund record for one customer. It loads a CwRecRec header and its CwRecRecD detail rows
 * from the launching intent, then lets the user pick a customer, a bank account and source
 * documents. The refund total in jeAccount is kept as the rows' jeThis sum less the prepayment
 * used. Save, submit, check, uncheck, delete and row loading all go through CwServiceImpl under a
 * request code, and doRefresh handles every reply: it takes the server copy of the record, returns
 * it to the caller with result 100 and redraws the buttons and list. Editing is open only while
 * statusCan is true, and the dirty state is spread over edited, date and the adapter's static
 * isEdited flag, which isUpdate combines.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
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
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecRetAddActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Request code for the bank picker; onActivityResult accepts its reply only together with
	 * result code 100.
	 */
	public static final int REQUEST_CODE_SELECTBANK = 90;	//选择账户
	private CwRecRec cwRecRec;
	/**
	 * Customer picked for this record; getNewInfo copies its jePre and wldwId into the outgoing
	 * record, and selectCGDJ passes its wldwId to the document picker.
	 */
	private KcBaseKh selectKcBaseKh;
	/**
	 * Bank used while ifUesPre is 0; choosing prepayment mode 1 resets it to an empty CwBaseBank.
	 */
	private CwBaseBank cwBaseBank;
	
	private Button btnSave,btn_print,btnSubmit,btnDelete,btnCheck,btnUncheck;
	private EditText et_remark;
	private TextView mdate, wldwName, jePre, jeAccount, jePreThis, bankName,jePreUse;
	private ListView listView;
	private CwRecRetDjListAdapter adapter;
	/**
	 * Did values of rows dropped by a customer change; getNewInfo merges them into deleteIds, and
	 * a successful save or submit clears them.
	 */
	List<Integer> removes = new ArrayList<Integer>();
	/**
	 * Set by picker results; isUpdate also sets it from the date check and the adapter flag.
	 */
	private boolean edited = false;
	/**
	 * Date text as loaded or as last saved; isUpdate compares the current date view against it to
	 * detect an edit.
	 */
	private String date = "";
	private CwServiceImpl service;
	/**
	 * Comma-joined ids of rows to delete on the server, rebuilt on each getNewInfo call.
	 */
	private String deleteIds = "";
	/**
	 * Reason typed in the check dialog; it is emptied on approval and sent by saveMainForm.
	 */
	private String returnreason;
	/**
	 * Detail rows, handed to each new adapter; setInitValue replaces the list only with a non-null
	 * intent extra, so it is never null.
	 */
	private List<CwRecRecD> cwRecRecDs = new ArrayList<CwRecRecD>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_ret_edit);
		// The adapter's dirty flag is static and outlives earlier screens, so it is cleared here
		// before this screen starts tracking edits.
		CwRecRetDjListAdapter.isEdited = false;
		service = new CwServiceImpl(this);
		mdate = (TextView) findViewById(R.id.mdate);
		setDateView(mdate);
		
		bankName = (TextView) findViewById(R.id.bankName);
		wldwName = (TextView) findViewById(R.id.wldwName);
		jePre = (TextView) findViewById(R.id.jePre);
		jeAccount = (TextView)findViewById(R.id.jeAccount);
		
		btnSave = (Button) findViewById(R.id.btn_save);
		btn_print = (Button) findViewById(R.id.btn_print);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		listView = (ListView) findViewById(R.id.cwPayPayd_lv_info);
		et_remark = (EditText) findViewById(R.id.et_remark);
		jePreUse = (TextView) findViewById(R.id.jePreUse);
		jePreThis = (TextView) findViewById(R.id.jePreThis);
		
		
		// setInitValue must run first, because it creates cwRecRec when none was passed and both
		// calls below read it.
		setInitValue();
		onMyViewClick();
		hideShowBtn(cwRecRec.getStatus());
		
	}
	
	
	public void onMyViewClick() {
		// The amount fields respond only for djKind 0 or 2 while the record is editable; otherwise
		// their click listeners are removed, which makes the values read-only.
		if((cwRecRec.getDjKind() == 0 || cwRecRec.getDjKind() == 2)
				&& statusCan(""+cwRecRec.getStatus())) {
			setDateView(mdate);
			jePreUse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jePreUse.setError(null);
					showNumericalKeyboard(jePreUse);
					// The watcher makes setJeThisAll recompute the refund total whenever the
					// prepayment-used text changes.
					jePreUse.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							
							setJeThisAll();
							
						}
					});
				}
			});
			
			jePreThis.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNumericalKeyboard((TextView) v);
				}
			});
			
		} else {
			((View)mdate.getParent()).setOnClickListener(null);
			jePreUse.setOnClickListener(null);
			jePreThis.setOnClickListener(null);
		}
		
		((View)wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectKH(wldwName);
			}


		});
	
		//新增明细
		((View)findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectCGDJ(v);
			}
		});
		
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
		
	}
	
	private void setInitValue() {
		// A non-null extra means an existing record is being edited; null means a new one is built
		// below with status 0, kind 0 and prepayment mode 0.
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
		List<CwRecRecD> cwRecRecDTemps = 
				(List<CwRecRecD>) getIntent().getSerializableExtra("cwRecRecD");
		if(cwRecRecDTemps != null ) {
			cwRecRecDs = cwRecRecDTemps;
		}
		cwBaseBank = new CwBaseBank();
		//如果是修改
		if(cwRecRec != null) {
			mdate.setText(cwRecRec.getMdate());
			et_remark.setText(cwRecRec.getRemark());
			wldwName.setText(cwRecRec.getWldwName());
			jePre.setText(cwRecRec.getJePre()+"");
			jePreUse.setText(cwRecRec.getJePreUse()+"");
			jePreThis.setText(cwRecRec.getJePreThis()+"");
			// The stored amount may be negative and only its magnitude is shown, so -35 is
			// displayed as 35.
			if(cwRecRec.getJeAccount() < 0)
				jeAccount.setText(NumUtil.numToStr(-cwRecRec.getJeAccount()));
			else
				jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
			//初始化账户和客户
			if(!Validation.isEmpty(cwRecRec.getBankId())) {
				cwBaseBank.setBankId(new Integer(cwRecRec.getBankId()));
			}
			cwBaseBank.setBankName(cwRecRec.getBankName());
			bankName.setText(cwBaseBank.getBankName());
			// Starts the server load of the rows; the reply arrives in doRefresh as cwRecRecD_list
			// and refills cwRecRecDs.
			getList();
			// A minimal customer holding only jePre and wldwId, so getNewInfo and selectCGDJ work
			// before the user picks a customer again.
			selectKcBaseKh = new KcBaseKh();
			selectKcBaseKh.setJePre(cwRecRec.getJePre());
			selectKcBaseKh.setWldwId(Integer.parseInt(cwRecRec.getWldwId()));
			
		} else {//新增
			cwRecRec = new CwRecRec();
			cwRecRec.setIfUesPre(0);
			cwRecRec.setDjKind(0);
			cwRecRec.setStatus(0);
			cwRecRec.setBankId(getUserInfo().getBankId());
			cwRecRec.setOrgid(Integer.parseInt(getOrgId()));
			cwRecRec.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cwRecRec.setCreateDate(DateFunc.getNowString());
			mdate.setText(cwRecRec.getMdate());
			
			
			// When the user may not choose a bank (kcSelectBank "0"), the user's own bank is
			// preset here and the bank rows are hidden below.
			if("0".equals(getUserInfo().getKcSelectBank())) {
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());
			}
		}
		// Baseline for isUpdate, taken after the date view has been filled.
		date = (mdate.getText().toString());
		if("0".equals(getUserInfo().getKcSelectBank())) {
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ifUesPre0:
			if(isChecked) {
				cwRecRec.setIfUesPre(0);
				if("1".equals(getUserInfo().getKcSelectBank())) {
					findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
					findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
				} else {
					cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
					cwBaseBank.setBankName(getUserInfo().getBankName());
				}
			}
			break;
		case R.id.ifUesPre1:
			if(isChecked) {
				cwRecRec.setIfUesPre(1);
				cwBaseBank = new CwBaseBank();
				bankName.setText("");
				findViewById(R.id.bankNameView).setVisibility(View.GONE);
				findViewById(R.id.bankNameTr).setVisibility(View.GONE);
				
			}
		default:
			break;
		}
	}
	
	/**
	 * 重新组织新的需要提交的对象
	 * @return
	 * @throws Exception 
	 */
	private CwRecRec getNewInfo() throws Exception {
		// Starts from ParamUtil.cloneObject of cwRecRec and overwrites its fields from the views.
		// deleteIds is rebuilt as a side effect, so it must be read only after this call returns.
		CwRecRec cwRecRecTemp = (CwRecRec) ParamUtil.cloneObject(cwRecRec);
		//选择客户
		if(selectKcBaseKh != null) {
			cwRecRecTemp.setJePre(selectKcBaseKh.getJePre());
			cwRecRecTemp.setWldwId(selectKcBaseKh.getWldwId() + "");
		}
		
		cwRecRecTemp.setOrgid(Integer.valueOf(getOrgId()));
		cwRecRecTemp.setMdate(mdate.getText().toString().trim());
		cwRecRecTemp.setWldwName(wldwName.getText().toString());
		// A blank amount field counts as 0.0; any other text must parse as a double, or
		// NumberFormatException reaches the caller.
		if(!jePreUse.getText().toString().trim().equals("")){
			cwRecRecTemp.setJePreUse(Double.parseDouble(jePreUse.getText().toString()));
		}else{
			cwRecRecTemp.setJePreUse(0.0);
		}
		
		if(!jePreThis.getText().toString().trim().equals("")){
			cwRecRecTemp.setJePreThis(Double.parseDouble(jePreThis.getText().toString()));
		}else{
			cwRecRecTemp.setJePreThis(0.0);
		}
		cwRecRecTemp.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		cwRecRecTemp.setRemark(et_remark.getText() + "");
		// With checking disabled (kcIfCheck "0"), the record goes straight to status 9, which
		// hideShowBtn treats as checked.
		if("0".equals(getUserInfo().getKcIfCheck())) {
			cwRecRecTemp.setStatus(9);
		}
		
		// Mode is read from cwRecRec, which onCheckedChanged keeps current; mode 1 sends a null
		// bank id.
		if(cwRecRec.getIfUesPre() == 0) {
			cwRecRecTemp.setBankId(cwBaseBank.getBankId() + "");
			cwRecRecTemp.setBankName(cwBaseBank.getBankName());
		} else {
			cwRecRecTemp.setBankId(null);
		}
		cwRecRecTemp.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
		cwRecRecTemp.setCreateDate(StringUtil.getCurrentDate());
		// The current user and date are stamped as creator and checker on every request built
		// here.
		cwRecRecTemp.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));
		cwRecRecTemp.setCheckDate(StringUtil.getCurrentDate());
		// Ids to delete on the server are the adapter's deleted ids plus the Did of every row
		// dropped by a customer change. They are joined with commas and the trailing comma is cut,
		// so [12, 15] becomes "12,15". With none, deleteIds is empty.
		deleteIds = "";
		if(adapter!=null){
			List<Integer> list = new ArrayList<Integer>(adapter.getDeleteCwRecRecdIds());
			if(removes!=null&&removes.size()>0){
				for (Integer integer : removes) {
					list.add(integer);
				}
			}
			if(list!=null&&list.size()>0){
				deleteIds = "";
				for (Integer integer : list) {
					deleteIds = deleteIds + integer+",";
				}
				//去掉末尾","
				deleteIds = deleteIds.substring(0, deleteIds.length()-1);
			}
		}
		
		
		return cwRecRecTemp;
	}
	
	
	/**
	 * 判断是否可以提交保存
	 * @return
	 */
	public boolean isNotEmpty() {
		// Every rule is checked without stopping at the first failure, so all failing fields get
		// their error marks at once.
		boolean result = true;
		if(Validation.isEmpty(mdate.getText().toString())) {
			mdate.setError("日期不能为空");
			result = false;
		}
		if(Validation.isEmpty(jeAccount.getText().toString())) {
			jeAccount.setError("退款金额不能为空");
			result = false;
		}else if(Double.parseDouble(jeAccount.getText().toString())==0){
			showToast("退款金额不能为零");
			jeAccount.setError("退款金额不能为零");
			result = false;
		}
		if(Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("客户不能为空");
			result = false;
		}
		// The bank is required only in mode 0, and only when the user is allowed to pick one.
		if(cwRecRec.getIfUesPre() == 0&&Validation.isEmpty(bankName.getText().toString())) {
			if("1".equals(getUserInfo().getKcSelectBank())){
				bankName.setError("请选择账户");
				result = false;
			}
		}
		double jePre1 = 0;//预收款
		if(!jePre.getText().toString().trim().equals("")){
			jePre1=Double.parseDouble(jePre.getText().toString());
		}
		double jePreUse1 = 0;
		if(!jePreUse.getText().toString().trim().equals("")){
			jePreUse1=Double.parseDouble(jePreUse.getText().toString());
		}
		// Prepayment used may not exceed the customer's prepayment: with jePre 50 and jePreUse 60,
		// the field shows 不可超过50.0.
		if(jePreUse1 > jePre1){
			jePreUse.setError("不可超过"+jePre1);
			result = false;
		}
		return result;
	}

	/**
	 * 保存
	 */
	public void save(View v) throws Exception {
		// The reply comes back to doRefresh as cwRecRec_save.
		if(!isNotEmpty()) return;
		CwRecRec cwRecRecTemp = getNewInfo();
		service.requestSaveOrUpdateAll("cwRecRec_save", cwRecRecTemp, cwRecRecDs, deleteIds, "saveRet");
	}
	
	public void submit(View v) throws Exception {
		if(!isNotEmpty())return;
		// Submitting also requires at least one detail row, a check that saving skips.
		if(Validation.isEmptyList(cwRecRecDs)) {
			showToast("请录入明细数据");
			return;
		}
		showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					// Java evaluates arguments left to right, so getNewInfo rebuilds deleteIds
					// before deleteIds is passed.
					service.requestSaveOrUpdateAll("cwRecRec_submit", getNewInfo(), cwRecRecDs, deleteIds, "saveRet");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void check(View v) throws Exception {
		// The check result is sent only from the dialog's confirm button.
		openCheckForm(v);
	}
	
	public void unCheck(View v) throws Exception{
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// The reply comes back to doRefresh as cwRecRec_back.
				service.back(cwRecRec.getMid() + "");
			}
		});
	}
	
	public void openCheckForm(View v) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View check_linearLayout = inflater.inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) check_linearLayout.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) check_linearLayout.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) check_linearLayout.findViewById(R.id.reasonLayoutID);
		// The reason field is hidden until the No option is chosen.
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				public void onCheckedChanged(RadioGroup group, int checkedId){
						if(checkedId == R.id.check_No){
							reasonLayout.setVisibility(View.VISIBLE);
						}else if(checkedId == R.id.check_Yes){
							reasonLayout.setVisibility(View.INVISIBLE);
						}
				}
		});

		builder.setView(check_linearLayout);
		builder.setPositiveButton("确定" , new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					int checkedChk =  ifCheck.getCheckedRadioButtonId();
					// ifCheck_Chk becomes 1 only when Yes is checked; with nothing checked it
					// stays 0 and is handled as a rejection.
					int ifCheck_Chk = 0;
					if(checkedChk == R.id.check_Yes)
						ifCheck_Chk = 1;
					returnreason = returnReason.getText().toString();
					Field field = null;
					try {
						// On platform versions below 10, the dialog's private mShowing flag is
						// toggled so that dismiss keeps the dialog open when the reason is missing
						// and closes it otherwise.
						if(ANDROID_VERSION<10) {
							field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
						}
						if(ifCheck_Chk == 0 && Validation.isEmpty(returnreason)){
							Toast.makeText(getApplicationContext(),"请输入不通过原因",Toast.LENGTH_SHORT).show();
							if(ANDROID_VERSION<10) {
								field.set(dialog, false);
							}
							dialog.dismiss();
						}else{
							if(ifCheck_Chk!=0) returnreason = "";
							// Approval sends status "0" and rejection sends "1" to service.check.
							saveMainForm(ifCheck_Chk != 0 ? "0" : "1");
							if(ANDROID_VERSION<10) {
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
				Field field = null;
				try {
					if(ANDROID_VERSION<10) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
						// Setting mShowing to true lets dismiss close the dialog even after an
						// earlier confirm left the flag false.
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
	 * 主表审核操作
	 * @param status
	 * @throws Exception
	 */
	public void saveMainForm(String status) throws Exception{
		// returnreason must be set by the dialog before this call; the reply comes back as
		// cwRecRec_check.
		service.check(cwRecRec.getMid() + "", status, returnreason);
	}

	@Override
	public void doRefresh(BaseMessage entity) {
		// Every reply ends the progress dialog; a failure only shows the server message and leaves
		// all state as it was.
		Acitivity_This.hideProgressDialog();
		if(!entity.isSuccess()) {
			showToast("操作失败:\n" + entity.getMsg());
			dismissProgressBarDialog();
			return;
		}
		// Save and submit are handled alike: dirty markers and removes are cleared, the server
		// copy replaces cwRecRec, rows reload through getList, and the record goes back to the
		// caller with result 100.
		if("cwRecRec_save".equals(entity.getRequestCode())) {
			edited = false;
			removes.clear();
			CwRecRetDjListAdapter.isEdited = false;
			showToast("操作成功");
			cwRecRec = (CwRecRec) entity.getData();
			// The date baseline is reset so that isUpdate reports no change right after saving.
			date = (cwRecRec.getMdate());
			if(cwRecRec.getJeAccount() < 0)
				jeAccount.setText(NumUtil.numToStr(-cwRecRec.getJeAccount()));
			else
				jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
			getList();
			Intent intent = new Intent();
			intent.putExtra("cwRecRec", cwRecRec);
			setResult(100,intent);
			refreshStatus();
		}else if("cwRecRec_submit".equals(entity.getRequestCode())) {
			edited = false;
			removes.clear();
			CwRecRetDjListAdapter.isEdited = false;
			showToast("操作成功");
			cwRecRec = (CwRecRec) entity.getData();
			date = (cwRecRec.getMdate());
			if(cwRecRec.getJeAccount() < 0)
				jeAccount.setText(NumUtil.numToStr(-cwRecRec.getJeAccount()));
			else
				jeAccount.setText(NumUtil.numToStr(cwRecRec.getJeAccount()));
			getList();
			Intent intent = new Intent();
			intent.putExtra("cwRecRec", cwRecRec);
			setResult(100,intent);
			refreshStatus();
		}else if("cwRecRec_check".equals(entity.getRequestCode())) {
			edited = false;
			CwRecRetDjListAdapter.isEdited = false;
			showToast("操作成功");
			cwRecRec = (CwRecRec) entity.getData();
			Intent intent = new Intent();
			intent.putExtra("cwRecRec", cwRecRec);
			setResult(100,intent);
			refreshStatus();
		}else if("cwRecRec_back".equals(entity.getRequestCode())) {
			edited = false;
			CwRecRetDjListAdapter.isEdited = false;
			showToast("操作成功");
			cwRecRec = (CwRecRec) entity.getData();
			Intent intent = new Intent();
			intent.putExtra("cwRecRec", cwRecRec);
			setResult(100,intent);
			refreshStatus();
		}else if("cwRecRecD_list".equals(entity.getRequestCode())) {
			dismissProgressBarDialog();
			List<CwDj> list = (List<CwDj>) entity.getData();
			cwRecRecDs.clear();
			for (CwDj dj : list) {
				CwRecRecD cwRecRecD = new CwRecRecD();
				cwRecRecD.setDid(dj.getDID());
				cwRecRecD.setDjId(dj.getDJID());
				cwRecRecD.setMcode(dj.getDJCODE());
				cwRecRecD.setDjKind(dj.getDJKIND());
				cwRecRecD.setJeThis(dj.getJETHIS());
				cwRecRecD.setJeDis(dj.getJE_DIS());
				cwRecRecD.setJeNoPay(dj.getJE_NOPAY());
				cwRecRecD.setJeAccount(dj.getJEACCOUNT());
				cwRecRecD.setDjName(dj.getDJNAME());
				cwRecRecD.setMdate(dj.getDJDATE());
				cwRecRecDs.add(cwRecRecD);
			}
			refreshMXListView();
		}else if("cwRecRec_delete".equals(entity.getRequestCode())) {
			try {
				Intent intent = new Intent();
				setResult(100, intent);
				finish();
			} catch (Exception e) {}
		}
	}
	

	/**
	 * 选择单据
	 * @param v
	 */
	public void selectCGDJ(View v) {
		// A customer is required, and its wldwId limits the documents offered; the picker answers
		// with request code 0 and result 1.
		if(cwRecRec.getDjKind() == 0 || cwRecRec.getDjKind() == 2){
			if(statusCan(""+cwRecRec.getStatus())){
				boolean isOk = true;
				if(Validation.isEmpty(wldwName.getText().toString())) {
					wldwName.setError("请先选择客户");
					isOk = false;
				}
				if(isOk) {
				    Intent intent = new Intent(this, CwRecRetDJSelectActivity.class);
				    intent.putExtra("wldwId", selectKcBaseKh.getWldwId() + "");
				    startActivityForResult(intent,0);
				}
			}
		}
	}

	/**
	 * 选择客户
	 * @param v
	 */
	public void selectKH(View v) {
		// The customer picker answers with request code 7 and result 100.
		if(cwRecRec.getDjKind() == 0 || cwRecRec.getDjKind() == 2){
			if(statusCan(""+cwRecRec.getStatus())){
				Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
				startActivityForResult(intent,7);
			}
		}
	}


	/**
	 * 重新加载listview的高度
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}
	
	/**
	 * 获取列表
	 */
	public void getList(){
		// An unsaved record has no mid and so no server rows to load.
		if(cwRecRec == null) return;
		if(Validation.isEmpty(cwRecRec.getMid())) return;
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
		service.doMyExcute("cwRecRecD_list", params, CwDj.class);
	}

	/**
	 * 判断是否存在重复的
	 * @param djId
	 * @return
	 */
	private boolean isExist(String djId) {
		// Ids are compared as strings, so a row whose djId is 7 matches "7".
		for (CwRecRecD obj : cwRecRecDs) {
			if(("" + obj.getDjId()).equals(djId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return 
	 * 返回当前发生总金额
	 */
	public double setJeThisAll() {
		// Example: rows with jeThis 80 and 20 give 100; with jePreUse 30 the display shows 70 and
		// 70 is returned, while with jePreUse 120 the display shows 20 and -20 is returned.
		double totalje = 0;
		for (CwRecRecD obj : cwRecRecDs) {
			totalje = totalje + obj.getJeThis();
		}
		//减去使用的预存款
		double jePreUse1 = 0;
		if(!jePreUse.getText().toString().equals("")){
			jePreUse1=Double.parseDouble(jePreUse.getText().toString());
		}
		double minusUse = totalje - jePreUse1;
		if(minusUse < 0) {
			jeAccount.setText(""+(-minusUse));
		} else {
			jeAccount.setText(""+(minusUse));
		}
		return minusUse;
	}
	/**
	 * 选择账户
	 * @param v
	 */
	public void selectBank(View v) {
		// The bank picker checks only the status, not djKind.
		if(statusCan(""+cwRecRec.getStatus())){
			Intent intent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(intent,REQUEST_CODE_SELECTBANK);
		}
	}
	
	
	/**
	 * 返回的值赋值
	 * @param requestCode 操作码
	 * @param resultCode  是否操作成功
	 * @param intent 数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//选择单据
		if(requestCode == 0&&resultCode == 1){//CwRecRetDJSelectActivity
			ArrayList<CwDj> caigouruDJList = (ArrayList<CwDj>)intent.getSerializableExtra("CwRecDjList");
			// One document with an unpaid amount above zero rejects the whole selection, so rows
			// are added only when no chosen document has a positive balance.
			for (CwDj cwDj : caigouruDJList) {
				if(cwDj.getJE_NOPAY()>0){
					showToast("请选择需退款的单据");
					return;
				}
			}
			for (CwDj cwDj : caigouruDJList) {
				// Documents already present by DJID are skipped, and each new row takes JE_NOPAY
				// as its jeThis.
				if(!isExist(cwDj.getDJID() + "")) {
					CwRecRecD cwRecRecD = new CwRecRecD();
					cwRecRecD.setDjId(cwDj.getDJID());
					cwRecRecD.setMcode(cwDj.getDJCODE());
					cwRecRecD.setDjKind(cwDj.getDJKIND());
					cwRecRecD.setJeThis(cwDj.getJE_NOPAY());
					cwRecRecD.setJeNoPay(cwDj.getJE_NOPAY());
					cwRecRecD.setJeAccount(cwDj.getJEACCOUNT());
					cwRecRecD.setDjName(cwDj.getDJNAME());
					cwRecRecD.setMdate(cwDj.getDJDATE());
					cwRecRecD.setJeThis(cwDj.getJE_NOPAY());
					cwRecRecDs.add(cwRecRecD);
				}
			}
			refreshMXListView();
			edited = true;
			setJeThisAll();
		}
		//选择客户
		if(requestCode == 7&&resultCode == 100){//选择客户
			final KcBaseKh pickedKh = (KcBaseKh) intent.getSerializableExtra("kcBaseKh");
			String wldwId_old = wldwName.getText().toString();
			// With no current customer the pick is taken at once, and picking the same name again
			// does nothing. A different name needs confirmation, because the existing rows belong
			// to the old customer.
			if(Validation.isEmpty(wldwId_old)) {
				selectKcBaseKh = pickedKh;
				wldwName.setText(selectKcBaseKh.getWldwName());
				jePre.setText(selectKcBaseKh.getJePre() + "");
				cwRecRec.setJePre(selectKcBaseKh.getJePre());
				wldwName.setError(null);
				wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				edited = true;
			} else if(!wldwId_old.equals(pickedKh.getWldwName())) {
				showMyConfirmDialog("提示", "替换客户会把相应的明细资料删除，是否继续？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						selectKcBaseKh = pickedKh;
						wldwName.setError(null);
						jePre.setText(selectKcBaseKh.getJePre() + "");
						cwRecRec.setJePre(selectKcBaseKh.getJePre());
						wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						wldwName.setText(selectKcBaseKh.getWldwName());
						if(cwRecRecDs != null && cwRecRecDs.size() > 0) {
							// The dropped rows' Did values are kept in removes so the next save
							// deletes them on the server.
							for (CwRecRecD obj : cwRecRecDs) {
								removes.add(obj.getDid());
							}
						}
						cwRecRecDs.clear();
						adapter = new CwRecRetDjListAdapter(Acitivity_This, cwRecRecDs);
				    	listView.setAdapter(adapter);
						refreshMXListView();
						edited = true;
						setJeThisAll();
					}
				});
			}
		}
		//选择账户
		if(requestCode == REQUEST_CODE_SELECTBANK&&resultCode == 100){
			cwBaseBank = (CwBaseBank) intent.getSerializableExtra("cwBaseBank");
			bankName.setText(cwBaseBank.getBankName());
			edited = true;
			bankName.setError(null);
			bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
		}
	}
	
	public void refreshStatus() {
		// Order matters: buttons first, then listeners, then a list adapter whose editable flag
		// follows the new status.
		hideShowBtn(cwRecRec.getStatus());
		onMyViewClick();
		refreshMXListView();
	}

	protected void refreshMXListView() {
		// The third argument makes the rows editable only while statusCan allows it.
		adapter = new CwRecRetDjListAdapter(Acitivity_This, cwRecRecDs,statusCan(""+cwRecRec.getStatus()));
    	listView.setAdapter(adapter);
    	resetListViewHeight();
	}
	
	/**
	 * 判断显示底部按钮的显示隐藏
	 * @param status
	 */
	public void hideShowBtn(Integer status) {
		// With checking disabled, the buttons are left as the layout defines them.
		if("0".equals(getUserInfo().getKcIfCheck())) return;
		// For djKind 1 or 9, the edit and check buttons are hidden, but print and delete keep
		// their layout visibility.
		if(cwRecRec.getDjKind() == 1 || cwRecRec.getDjKind()==9) {
			btnSave.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			btnCheck.setVisibility(View.GONE);
			btnUncheck.setVisibility(View.GONE);
		} else {
			btnSave.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			btnCheck.setVisibility(View.GONE);
			btnUncheck.setVisibility(View.GONE);
			btn_print.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			// Status 0 or -1 is unsubmitted, 1 is awaiting check and 9 is checked; each button
			// also needs its right.
			if(status == 0|| status == -1) {
				if(Rights.isGranted("/cw/cwRecRec!update.action*")) {
					btnSave.setVisibility(View.VISIBLE);
				}
				if(Rights.isGranted("/cw/cwRecRec!submit.action*")) {
					btnSubmit.setVisibility(View.VISIBLE);
				}
				if(!Validation.isEmpty(cwRecRec.getMid())) {
					if(Rights.isGranted("/cw/cwRecRec!delete.action*")) {
					btnDelete.setVisibility(View.VISIBLE);
					}
				}
			} else if(status == 1) {
				//审核模式
				if(Rights.isGranted("/cw/cwRecRec!check.action*")) {
					btnCheck.setVisibility(View.VISIBLE);
				}
				btn_print.setVisibility(View.VISIBLE);
			}else if(status == 9) {
				//已审核，可反审核
				if(Rights.isGranted("/cw/cwRecRec!back.action*")) {
					btnUncheck.setVisibility(View.VISIBLE);
				}
				btn_print.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public boolean statusCan(String msg){
		// True when checking is disabled; otherwise true only for status 0 or -1.
		if("1".equals(getUserInfo().getKcIfCheck())){//启用审核
			if("0".equals(""+cwRecRec.getStatus()) ||
					"-1".equals(""+cwRecRec.getStatus())){//未提交的
				return true;
			}else{
				return false;
			}
		}
		return true;
	}
	

	@Override
	public boolean isUpdate() {
		// Any date change or adapter edit makes the screen dirty, and the flag is not cleared
		// here.
		if(!date.equals(mdate.getText().toString()))
			edited = true;
		if(CwRecRetDjListAdapter.isEdited){
			edited =true;
		}
		// A new record with no edits reports no change.
		if(Validation.isEmpty(cwRecRec.getMid()) && !edited) return false;
		return edited;
	}
	
	public void doPrint(View v) throws Exception {
		// The printer screen is started with request code 20, which onActivityResult does not
		// handle.
		Intent intent = new Intent(this, CwRecRecPrinter.class);
		intent.putExtra("CwRecRec", cwRecRec);
		startActivityForResult(intent, 20);
	}
	
	public void deleteVo(View view){
		try {
			if(!Rights.isGranted("/cw/cwRecRec!delete.action*")) {
				showToast("您没有权限");
				return;
			}
			final String kcIfCheck = getUserInfo().getKcIfCheck();
			//如果启用审核
			if("1".equals(kcIfCheck)) {
				//如果单据状态不是【未提交】则不能删除
				if(!"-1".equals(""+cwRecRec.getStatus())&&!"0".equals(""+cwRecRec.getStatus())) {
					showToast("【已提交】、【已审核】状态不允许删除!");
					return;
				}
			}
			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();

					// The request carries the record's fields plus its mid; the reply comes back
					// as cwRecRec_delete.
					List<NameValuePair> params = ParamUtil.getParamList(cwRecRec,null);
			        params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
			        // The kcIfCheck flag is added only when checking is disabled.
			        if("0".equals(kcIfCheck)) {
			        	params.add(new BasicNameValuePair("kcIfCheck", "0"));
			        }
					service.doMyExcute("cwRecRec_delete", params,CwRecRec.class);
				}
			});
		}catch (Exception e) {
 			e.printStackTrace();
 			log.error("deleteVo" , e);
 		}
	}
}
