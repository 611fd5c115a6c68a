/*
 * Edits a purchase-return record (titled 采购退货), kept in kcCgPb, along with its detail lines in
 * kcCgPbDs. The record either comes from an intent extra or is created fresh for the current user.
 * Every server call goes through CGServiceImpl.doMyExcute with a request code, and each reply
 * arrives in doRefresh, which branches on that code to update the record, the line list or the
 * running total. Picker screens for supplier, handler, bank, store and line items return through
 * onActivityResult. The record's status and the user's check setting, tested in statusCan and
 * hideShowBtn, decide what can be edited and which action buttons show, and changes go back to the
 * caller with result code 100 and the updated record.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kccg.adapter.KcCgPbDAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgPb;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ListUtil;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgPbAddActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes for the store, bank and handler pickers. onActivityResult matches on them
	 * alongside the literal codes 0 (new line), 1 (edited line) and 7 (supplier or goods pick).
	 */
	public static final int REQUEST_CODE_SELECTCK = 91;
	public static final int REQUEST_CODE_SELECTBANK = 90;
	public static final int REQUEST_CODE_SELECTJBR = 99;
	
	private TextView pidate;
	private TextView wldwName;
	private EditText jeThisPay;
	private TextView jeAccount;
	private EditText slPo;
	private EditText jePo;
	private EditText djPo;
	private ListView listView;
	private KcCgPb kcCgPb;
	private String returnreason;
	private CGServiceImpl service;
	private KcCgPbD kcCgPbD;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private TextView title;
	private KcBaseGys selectKcBaseGys;
	private KcBaseHp kcBaseHp;
	private TextView jbrUserName;
	private TextView bankName;
	private TextView ckName;
	private TSysUserInfo selectJbr;
	private CwBaseBank cwBaseBank;
	private CkInfo ck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgpb_edit);
		service = new CGServiceImpl(this);
		pidate = (TextView) findViewById(R.id.pidate);
		title = (TextView) findViewById(R.id.title);
		wldwName = (TextView) findViewById(R.id.wldwName);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		jeThisPay = (EditText) findViewById(R.id.jeThisPay);
		listView = (ListView) findViewById(R.id.kcCgPid_lv_info);
		btnSave = (Button)findViewById(R.id.btn_save);
		btnSubmit = (Button)findViewById(R.id.btn_submit);
		btnCheck = (Button)findViewById(R.id.btn_check);
		btnUncheck = (Button)findViewById(R.id.btn_uncheck);
		ckName = (TextView)findViewById(R.id.ckName);
		bankName = (TextView)findViewById(R.id.bankName);
		LayoutInflater.from(this);
		title.setText("采购退货");
		jbrUserName = (TextView)findViewById(R.id.jbrUserName);
		// setInitValue has to run first: onMyViewClick and hideShowBtn both read kcCgPb's status,
		// and kcCgPb is only assigned inside setInitValue.
		setInitValue();
		onMyViewClick();
		hideShowBtn(kcCgPb.getStatus());
		
	}
	/**
	 * 删除主表记录
	 */
	public void deleteMainFun(View v){
		// Deletes the whole record. All of kcCgPb's fields plus pbid are sent under kcCgPb_delete,
		// and the doRefresh branch for that code closes the screen on success.
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog pDialog) {
				pDialog.dismiss();
				List<NameValuePair> paramsList = ParamUtil.getParamList(kcCgPb, null);
				paramsList.add(new BasicNameValuePair("pbid",kcCgPb.getPbid().toString()));
				service.doMyExcute("kcCgPb_delete", paramsList, KcCgPb.class);	
			}
		});
	}
	/**
	 * Installs the form's click and touch handlers. It is called from onCreate and again from
	 * refreshStatus after each save, so the editable state follows the latest status. The
	 * supplier, line-item and handler rows always get listeners, but selectGYS, selectHP and
	 * selectJBR each check statusCan themselves before opening a picker.
	 */
	public void onMyViewClick() {
		if(statusCan(kcCgPb.getStatus()+"")){
			setDateView(pidate);
			// When the finger lifts, the amount field opens a BottomPop number keyboard bound to
			// that field. Returning false lets the touch continue to the view's default handling.
			jeThisPay.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					TextView pthisPay=(TextView)v;
					BottomPop bottomPop = new BottomPop.Builder(KcCgPbAddActivity.this).createNumberKeyoard();
					bottomPop.show(pthisPay);
					return false;
				}
			});
		}else{
			jeThisPay.setOnTouchListener(null);
			jeThisPay.setFocusable(false);//只能看不能编辑
			((View) pidate.getParent()).setOnClickListener(null);
		}
		((View) wldwName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGYS(wldwName);
			}
		});
		((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				selectHP(v);
			}
		});
		((View) jbrUserName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectJBR(jbrUserName);
			}
		});
		// The bank row is clickable only when the user's KcSelectBank setting is "1". Otherwise
		// the status_rowId and status_View rows are hidden.
		if("1".equals(getUserInfo().getKcSelectBank())){
			((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectBank(bankName);
				}
			});
		}else{
			findViewById(R.id.status_rowId).setVisibility(View.GONE);
			findViewById(R.id.status_View).setVisibility(View.GONE);
		}
		// The store row is usable only when KcSelectCK is "1" and KcCkPlace is "0". In both other
		// cases its rows are hidden, and setInitValue uses the user's own store instead.
		if("1".equals(getUserInfo().getKcSelectCK())){
			if("0".equals(getUserInfo().getKcCkPlace())){
				((View) ckName.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectCK(ckName);
					}
				});
			}else{
				findViewById(R.id.ck_View).setVisibility(View.GONE);
				findViewById(R.id.ck_rowId).setVisibility(View.GONE);
			}
		}else{
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wldwName:
				selectGYS(v);
				break;
	
			default:
				break;
		}
	}

	/**
	 * Fills the form from the "kcCgPb" intent extra. When that extra is absent, it builds a new
	 * record with status 0, today's date and the current user as handler. selectJbr, cwBaseBank
	 * and ck are created on both paths, so later code reads them without null checks.
	 */
	private void setInitValue() {
		kcCgPb = (KcCgPb) getIntent().getSerializableExtra("kcCgPb");
		if (kcCgPb != null) {
			// For an existing record the detail lines are fetched asynchronously; they arrive in
			// doRefresh under kcCgPbD_list.
			getList();
			wldwName.setText(kcCgPb.getWldwName());
			pidate.setText(kcCgPb.getPbdate());
			jeAccount.setText(NumUtil.numToStr(kcCgPb.getJeBill()));
			jeThisPay.setText(NumUtil.numToStr(kcCgPb.getJeThisPay()));
			jbrUserName.setText(kcCgPb.getJbrUserName());
			selectJbr= new TSysUserInfo();
			selectJbr.setUserFullName(kcCgPb.getJbrUserName());
			selectJbr.setUserId(kcCgPb.getJbrUserId());
			cwBaseBank = new CwBaseBank();
			if(!Validation.isEmpty(kcCgPb.getBankId())){
				cwBaseBank.setBankId(new Integer(kcCgPb.getBankId()));
			}
			cwBaseBank.setBankName(kcCgPb.getBankName());
			ck = new CkInfo();
			// The record's own store is kept only when the user picks a store per record.
			// Otherwise the user's default store replaces it.
			if("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())){
				if(!Validation.isEmpty(kcCgPb.getCkId())){
					ck.setCkId(new Integer(kcCgPb.getCkId()));
				}
				ck.setCkName(kcCgPb.getCkName());
			}else{
				if(!Validation.isEmpty(getUserInfo().getCkId())){
					ck.setCkId(new Integer(getUserInfo().getCkId()));
				}
				ck.setCkName(getUserInfo().getCkName());
			}
			
		} else {
			kcCgPb = new KcCgPb();
			kcCgPb.setStatus(0);
			kcCgPb.setOrgid(Integer.parseInt(getOrgId()));
			kcCgPb.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			kcCgPb.setCreateDate(StringUtil.getCurrentDate());
			kcCgPb.setPbdate(StringUtil.getCurrentDate());
			selectJbr= new TSysUserInfo();
			selectJbr.setUserFullName(getUserInfo().getFullName());
			selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
			jbrUserName.setText(getUserInfo().getFullName());
			pidate.setText(kcCgPb.getPbdate());
			cwBaseBank = new CwBaseBank();
			// With KcSelectBank "0" the bank cannot be picked, so the user's default bank id is
			// used.
			if("0".equals(getUserInfo().getKcSelectBank())){
				cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
			}
			ck = new CkInfo();
			// On a new record an empty CkId leaves the store id unset; otherwise it must be
			// numeric, or new Integer throws NumberFormatException.
			if(!Validation.isEmpty(getUserInfo().getCkId())){
				ck.setCkId(new Integer(getUserInfo().getCkId()));
			}
			ck.setCkName(getUserInfo().getCkName());
		}
		bankName.setText(cwBaseBank.getBankName());
		ckName.setText(ck.getCkName());
		// Snapshot of the date text. isUpdate compares the current date field against it to notice
		// a date edit.
		date = pidate.getText().toString();
	}

	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}

	/**
	 * Builds the record to send: a clone of kcCgPb overwritten with the current form values, so
	 * kcCgPb itself stays as the server last returned it. The pay amount is written to both
	 * JeThisPay and JePay. An empty amount field leaves the cloned value, while non-numeric text
	 * throws NumberFormatException to the caller.
	 */
	private KcCgPb getNewInfo() throws Exception {
		if (kcCgPb == null) {
			kcCgPb = new KcCgPb();
		}
		KcCgPb newkcCgPb = (KcCgPb) ParamUtil.cloneObject(kcCgPb);
		newkcCgPb.setOrgid(Integer.valueOf(getOrgId()));
		newkcCgPb.setPbdate(pidate.getText().toString().trim());
		if(!Validation.isEmpty(jeThisPay.getText().toString())){
			newkcCgPb.setJeThisPay(Double.parseDouble(jeThisPay.getText().toString()));
			newkcCgPb.setJePay(Double.parseDouble(jeThisPay.getText().toString()));
		}
		if(!Validation.isEmpty(jeAccount.getText().toString())){
			newkcCgPb.setJeBill(Double.parseDouble(jeAccount.getText().toString()));
		}
		newkcCgPb.setWldwName(wldwName.getText().toString());
		newkcCgPb.setJbrUserId(selectJbr.getUserId());
		newkcCgPb.setJbrUserName(selectJbr.getUserFullName());
		newkcCgPb.setReturnReason(returnreason);
		// When the user has no check step (KcIfCheck "0"), the record goes out with status 9, the
		// value hideShowBtn treats as already checked. The checker id and date are set to the
		// current user and today on every call.
		if("0".equals(getUserInfo().getKcIfCheck())){
			newkcCgPb.setStatus(9);
		}
		newkcCgPb.setCheckUserId(Integer.parseInt(getUserInfo().getUserId()));
		newkcCgPb.setCheckDate(StringUtil.getCurrentDate());
		newkcCgPb.setBankId(cwBaseBank.getBankId()+"");
		newkcCgPb.setBankName(cwBaseBank.getBankName());
		newkcCgPb.setCkId(ck.getCkId()+"");
		newkcCgPb.setCkName(ck.getCkName());
		return newkcCgPb;
	}

	/**
	 * Tests every required field instead of stopping at the first, so each empty field gets its
	 * own error marker. The store is required only when KcCkPlace is "0".
	 */
	public boolean isNotEmpty() {
		boolean result = true;
		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("供应商不能为空");
			result = false;
		}
		if (Validation.isEmpty(pidate.getText().toString())) {
			pidate.setError("日期不能为空");
			result = false;
		}
		if (Validation.isEmpty(jbrUserName.getText().toString())) {
			jbrUserName.setError("经办人不能为空");
			result = false;
		}
		if ("0".equals(getUserInfo().getKcCkPlace()) && Validation.isEmpty(ckName.getText().toString())) {
			ckName.setError("仓库不能为空");
			result = false;
		}
		return result;
	}

	/**
	 * Needs the update right and a passing isNotEmpty. The request then goes out with type "save".
	 */
	public void save(View v) throws Exception{
		if (Rights.isGranted("/kc/kcCgPb!update.action*")) {
			if (isNotEmpty()) {
				saveMainForm("save");
			}
		}
		else{
			showToast("您没有权限");
		}
	}
	public void selectCK(View v) {
		if(statusCan(kcCgPb.getStatus()+"")){
				Intent intent = new Intent(this, CkListActivity.class);
				intent.putExtra("ISSELECT", "YES");
				startActivityForResult(intent, REQUEST_CODE_SELECTCK);
		}
	}
	/**
	 * Submitting needs the submit right, valid fields, at least one detail line in kcCgPbDs and a
	 * confirmation. An exception while building the request hides the progress dialog and shows
	 * its message.
	 */
	public void submit(View v) throws Exception{
		if (Rights.isGranted("/kc/kcCgPb!submit.action*")) {
			if (isNotEmpty()) {
				if(!Validation.isEmptyList(kcCgPbDs)) {
					showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog pDialog) {
							pDialog.dismiss();
							try {
								saveMainForm("submit");
							}
							catch(Exception e){
								e.printStackTrace();
								dismissProgressBarDialog();
								showToast("操作失败:\n" + e.getMessage());
							}
						}
				});
				} else {
					showToast("请录入明细数据");
				}
			}
		}
		else{
			showToast("您没有权限");
		}
	}

	public void check(View v) throws Exception{
		if (Rights.isGranted("/kc/kcCgPb!check.action*")) {
			// Only opens the check dialog; the actual request is sent from its OK button.
			openCheckForm(v);
		}
		else{
			showToast("您没有权限");
		}
	}
	public void unCheck(View v) throws Exception{
		if (Rights.isGranted("/kc/kcCgPb!return.action*")) {
			// After confirmation the record is sent with type "return", which reverses a check.
			showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog pDialog) {
					pDialog.dismiss();
					try {
						saveMainForm("return");
					}
					catch(Exception e){
						e.printStackTrace();
						dismissProgressBarDialog();
						showToast("操作失败:\n" + e.getMessage());
					}
				}
			});
		}
		else{
			showToast("您没有权限");
		}
	}

	/**
	 * Shows the check dialog; the reason area stays hidden until check_No is chosen. On OK the
	 * check passes only when check_Yes is selected, so an empty selection counts as not passing
	 * and needs a reason. A pass clears returnreason, which getNewInfo sends with the record.
	 */
	public void openCheckForm(View v) throws Exception{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout =  inflater.inflate(R.layout.kc_kcsale_check_win, null);	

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
			public void onClick(DialogInterface dialog, int which) {
				int count = ifCheck.getCheckedRadioButtonId();
				final boolean isPass;
				if(count == R.id.check_Yes){
					isPass = true;
				}else{
					isPass = false;
				}
				returnreason = returnReason.getText().toString();
				Field field =null;
				try {
					// On versions below 10, the dialog's mShowing flag is written by reflection.
					// It is set true before dismiss when the action proceeds. It is set false when
					// the reason is missing, so the dismiss call leaves the dialog open for the
					// user to type one.
					if (ANDROID_VERSION < 10) {
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if(isPass || !Validation.isEmpty(returnreason)){
						if(isPass){
							returnreason = "";
						}
						saveMainForm(isPass?"check_yes":"check_no");

						if (ANDROID_VERSION < 10) {
							field.set(dialog, true);
						}
						dialog.dismiss();
					}else{
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10) {
							field.set(dialog, false);
						}
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					dismissProgressBarDialog();
					showToast("操作失败:\n" + e.getMessage());
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (ANDROID_VERSION < 10) {
						Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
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

	/**
	 * Sends the form as kcCgPb.* parameters with the given type (save, submit, return, check_yes
	 * or check_no). All types use request code kcCgPb_add, so doRefresh handles every outcome in
	 * one branch. The progress dialog opened here is closed in doRefresh.
	 */
	public void saveMainForm(String type) throws Exception{
		showProgressBarDialog();
		List<NameValuePair> paramsList = ParamUtil.getParamList(getNewInfo(),
				"kcCgPb");
		paramsList.add(new BasicNameValuePair("type", type));
		// The supplier id comes from a supplier picked on this screen if there is one, otherwise
		// from the record's stored id.
		if(selectKcBaseGys == null){
			paramsList.add(new BasicNameValuePair("kcCgPb.kcBaseGys.wldwId", kcCgPb.getWldwId() + ""));
		}else{
			paramsList.add(new BasicNameValuePair("kcCgPb.kcBaseGys.wldwId", selectKcBaseGys.getWldwId() + ""));
		}
		// This bank id parameter comes from the user's profile, whereas getNewInfo puts
		// cwBaseBank's id into the record fields.
		paramsList.add(new BasicNameValuePair("kcCgPb.cwBaseBank.bankId", getUserInfo().getBankId()));
		service.doMyExcute("kcCgPb_add", paramsList, KcCgPb.class);
	}

	/**
	 * Detail lines shown in the list. A kcCgPbD_list reply replaces the whole list; line adds,
	 * edits and deletes change it in place.
	 */
	private List<KcCgPbD> kcCgPbDs = new ArrayList<KcCgPbD>();

	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		// Every failure shows the server message and clears ifSelectHp. This way a failed pre-save
		// from selectHP does not open the line editor on a later successful save.
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
			dismissProgressBarDialog();
			ifSelectHp = false;
			return;
		}
		/**
		 * 保存主表
		 */
		if ("kcCgPb_add".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			// The server copy replaces kcCgPb, and edited and date are reset so isUpdate starts
			// clean. refreshStatus then redraws the buttons and handlers for the new status.
			edited = false;
			kcCgPb = (KcCgPb) msg.getData();
			// ifSelectHp is set only by selectHP, which saves a new record first. Now that the
			// record has an id, the line editor opens with it.
			if(ifSelectHp){
				/**
				 * 进入明细新增界面
				 */
				Intent it = new Intent(this, KcCgPbDEditActivity.class);
				it.putExtra("kcCgPb", kcCgPb);
				startActivityForResult(it, 0);
				ifSelectHp = false;
			}
			date = kcCgPb.getPbdate();
			Intent intent = new Intent();
			intent.putExtra("kcCgPb", kcCgPb);
			setResult(100,intent);
			refreshStatus();
		} else if ("kcCgPbD_delete".equals(msg.getRequestCode())) {
			try {
				dismissProgressBarDialog();
				// selectKcCgPbD was stored by delete, and its amount is subtracted from the shown
				// total. For example, a total of 150.00 minus a 50.00 line shows 100.00. The new
				// total is also written to JeBill.
				ListUtil.deleteItem(kcCgPbDs, selectKcCgPbD);
				refreshMXListView();
				jeAccount.setText(NumUtil.numToStr(Double.parseDouble(jeAccount.getText()
						.toString()) - selectKcCgPbD.getJeMoney()));
				selectKcCgPbD = null;
				kcCgPb.setJeBill(Double.parseDouble(jeAccount.getText().toString()));
				Intent intent = new Intent();
				intent.putExtra("kcCgPb", kcCgPb);
				setResult(100,intent);
			} catch (Exception e) {
				Log.e(KcCgPbAddActivity.class.getSimpleName(), e.toString(), e);
			}
		} else if ("kcCgPbD_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			kcCgPbDs = (List<KcCgPbD>) msg.getData();
			refreshMXListView();
		} else if ("kcCgPb_delete".equals(msg.getRequestCode())) {
			showToast("删除成功！");
			Intent intent = new Intent();
			// After a delete, the caller gets an empty KcCgPb under result code 100, then the
			// screen closes.
			intent.putExtra("kcCgPb", new KcCgPb());
			setResult(100,intent);
			finish();
		}

	}
	
	static final int DATE_DIALOG_ID = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Code 0 adds the returned line, and code 1 replaces it through ListUtil.updateItem. Both
		// then recompute the total from all lines, so lines of 30.00 and 20.00 give 50.00. That
		// total is stored in JeBill and the record is reported to the caller. An addContinue of
		// "yes" reopens the line editor at once.
		switch (requestCode) {
			case 0:
				if (resultCode != 100)
					break;
				try {
					KcCgPbD newKcCgPbD = (KcCgPbD) data
							.getSerializableExtra("kcCgPbD");
					String addContinue = (String) data
							.getSerializableExtra("addContinue");
					if(addContinue.equals("yes")){
						Intent it = new Intent(this, KcCgPbDEditActivity.class);
						it.putExtra("kcCgPb", kcCgPb);
						startActivityForResult(it, 0);
					}
					kcCgPbDs.add(newKcCgPbD);
					refreshMXListView();
					double totalAmount = 0;
					for (int j = 0; j < kcCgPbDs.size(); j++) {
						totalAmount += kcCgPbDs.get(j).getJeMoney();
					}
					jeAccount.setText(NumUtil.numToStr(totalAmount));
					kcCgPb.setJeBill(totalAmount);
					Intent intent = new Intent();
					intent.putExtra("kcCgPb", kcCgPb);
					setResult(100,intent);
					break;
				} catch (Exception e) {
					Log.e("e", "", e);
					break;
				}
			case 1:
				if (resultCode != 100)
					break;
				try {
					KcCgPbD newKcCgPbD = (KcCgPbD) data
							.getSerializableExtra("kcCgPbD");					
					String addContinue = (String) data
							.getSerializableExtra("addContinue");
					if(addContinue.equals("yes")){
						Intent it = new Intent(this, KcCgPbDEditActivity.class);
						it.putExtra("kcCgPb", kcCgPb);
						startActivityForResult(it, 0);
					}
					ListUtil.updateItem(kcCgPbDs, newKcCgPbD);
					refreshMXListView();
					double totalAmount = 0;
					for (int j = 0; j < kcCgPbDs.size(); j++) {
						totalAmount += kcCgPbDs.get(j).getJeMoney();
					}
					jeAccount.setText(NumUtil.numToStr(totalAmount));
					kcCgPb.setJeBill(totalAmount);
					Intent intent = new Intent();
					intent.putExtra("kcCgPb", kcCgPb);
					setResult(100,intent);
					break;
				} catch (Exception e) {
					Log.e("e", "", e);
					break;
				}
			// Code 7 serves two pickers. Result code 1 carries a goods list; the loop keeps only
			// its last item before opening the line editor with it. Result code 100 carries the
			// chosen supplier.
			case 7:
				try {
					if (resultCode == 1) {
						ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>) data
								.getSerializableExtra("KcBaseHpList");
						for (KcBaseHp pKcBaseHp : list) {
							selectKcBaseHp = pKcBaseHp;
						}
						Intent it = new Intent(this, KcCgPbDEditActivity.class);
						it.putExtra("kcCgPb", kcCgPb);
						it.putExtra("kcBaseHp", selectKcBaseHp);
						startActivityForResult(it, 0);
						resetListViewHeight();
					} else if (resultCode == 100) {
						selectKcBaseGys = (KcBaseGys) data
								.getSerializableExtra("kcBaseGys");

						wldwName.setText(selectKcBaseGys.getWldwName());
						wldwName.setError(null);
						wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
						edited = true;
					}
				} catch (Exception e) {
					Log.e("e", "", e);
				}
				break;
			case REQUEST_CODE_SELECTJBR:
				if (resultCode != 100)
					break;
				try {
					// The picked handler replaces selectJbr, whose id and name getNewInfo copies
					// into the record.
					selectJbr = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
					jbrUserName.setText(selectJbr.getUserFullName());
					jbrUserName.setError(null);
					jbrUserName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				} catch (Exception e) {
					Log.e("e", "", e);
				}
				break;
			case REQUEST_CODE_SELECTBANK:
				if (resultCode != 100)
					break;
				try {
					cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
					bankName.setText(cwBaseBank.getBankName());
					edited = true;
				} catch (Exception e) {
					Log.e("e", "", e);
				}
				break;
			case REQUEST_CODE_SELECTCK:
				// The store picker counts only with result code 1929; any other result leaves ck
				// unchanged.
				if (resultCode != 1929)
					break;
				try {
					ck = (CkInfo) data.getSerializableExtra("voInfo");
					ckName.setText(ck.getCkName());
					ckName.setError(null);
					ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
					edited = true;
				} catch (Exception e) {
					Log.e("e", "", e);
				}
				break;
			default:
				break;
		}

	}
	public void selectJBR(View v) {
		if(statusCan(kcCgPb.getStatus()+"")){
			Intent jbrIntent = new Intent(this, TSysUserInfoSelectActivity.class);
			startActivityForResult(jbrIntent, REQUEST_CODE_SELECTJBR);
		}
	}
	public void selectBank(View v) {
		if(statusCan(kcCgPb.getStatus()+"")){
			Intent jbrIntent = new Intent(this, CwBaseBankSelectActivity.class);
			startActivityForResult(jbrIntent, REQUEST_CODE_SELECTBANK);
		}
	}
	public void selectGYS(View v) {
		if(statusCan(kcCgPb.getStatus()+"")){
				Intent intent = new Intent(this,
						KcBaseGysSelectActivity.class);
				startActivityForResult(intent, 7);
		}
	}
	/**
	 * Set while a pre-save from selectHP is in flight. doRefresh reads it to open the line editor
	 * once the record is saved.
	 */
	private boolean ifSelectHp = false;
	public void selectHP(View view){
		if(!statusCan(kcCgPb.getStatus()+""))return;
		// Lines need the record's id, so a record without pbid is first validated and saved as
		// type "save". doRefresh then opens the line editor. The parameters match saveMainForm,
		// but no progress dialog is opened on this path.
		if(Validation.isEmpty(kcCgPb.getPbid())){
			if (!isNotEmpty()) return;
			try {
				List<NameValuePair> paramsList = ParamUtil.getParamList(getNewInfo(),
						"kcCgPb");
				paramsList.add(new BasicNameValuePair("type", "save"));
				if(selectKcBaseGys == null){
					paramsList.add(new BasicNameValuePair("kcCgPb.kcBaseGys.wldwId", kcCgPb.getWldwId() + ""));
				}else{
					paramsList.add(new BasicNameValuePair("kcCgPb.kcBaseGys.wldwId", selectKcBaseGys.getWldwId() + ""));
				}
				paramsList.add(new BasicNameValuePair("kcCgPb.cwBaseBank.bankId", getUserInfo().getBankId()));
				ifSelectHp = true;
				service.doMyExcute("kcCgPb_add", paramsList, KcCgPb.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Intent intent = new Intent(this,KcCgPbDEditActivity.class);
			intent.putExtra("kcCgPb", kcCgPb);
			startActivityForResult(intent, 0);
		}
	}
	/**
	 * Date text as last loaded or saved, compared by isUpdate.
	 */
	private String date = "";
	@Override
	public boolean isUpdate() {
		// A changed date marks the form edited. The result follows edited, which picker results
		// set to true and a successful save resets.
		if (!date.equals(pidate.getText().toString()))
			edited = true;
		if (Validation.isEmpty(kcCgPb.getPbid()) && !edited)
			return false;
		return edited;
	}
	
	private boolean edited = false;
	private KcCgPbD selectKcCgPbD;
	private KcBaseHp selectKcBaseHp;

	/**
	 * Clones kcCgPbD and parses quantity, amount and price from slPo, jePo and djPo. An empty or
	 * non-numeric field throws NumberFormatException.
	 */
	private KcCgPbD getNewOrderInfo() throws Exception {
		if (kcCgPbD == null) {
			kcCgPbD = new KcCgPbD();
		}
		KcCgPbD newOrder = (KcCgPbD) ParamUtil.cloneObject(kcCgPbD);
		newOrder.setSlQua(Double.parseDouble(slPo.getText().toString()));
		newOrder.setJeMoney(Double.parseDouble(jePo.getText().toString()));
		newOrder.setDjPrice(Double.parseDouble(djPo.getText().toString()));
		newOrder.setOrgid(Integer.valueOf(getOrgId()));
		return newOrder;
	}

	public void delete(final KcCgPbD kcCgPbD) {
		// The line is kept here so the kcCgPbD_delete reply can subtract its amount from the
		// total; the server key is sent as pkId.
		this.selectKcCgPbD = kcCgPbD;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog pDialog) {
				pDialog.dismiss();
				showProgressBarDialog();

				List<NameValuePair> paramsList = ParamUtil.getParamList(
						kcCgPbD, null);
				paramsList.add(new BasicNameValuePair("pkId", kcCgPbD.getPbdid()
						.toString()));
				service.doMyExcute("kcCgPbD_delete", paramsList, KcCgPbD.class);
			}
		});
	}
	public void edit(KcCgPbD kcCgPbD) {
		selectKcCgPbD = kcCgPbD;
		Intent intent = new Intent(this, KcCgPbDEditActivity.class);
		intent.putExtra("kcCgPb", this.kcCgPb);
		intent.putExtra("kcCgPbD", kcCgPbD);
		// Request code 1 makes onActivityResult replace this line instead of adding a new one.
		startActivityForResult(intent, 1);
	}
	public void refreshStatus(){
		// Runs after each save reply, so buttons, handlers and the list's editability all follow
		// the status the server returned.
		hideShowBtn(kcCgPb.getStatus());
		onMyViewClick();
		// 判断主表最终状态，改变编辑界面的显示情况，是否能新增和修改及删除
		refreshMXListView();
	}
	/**
	 *  刷新明细列表
	 */
	protected void refreshMXListView(){
		// A new adapter is built each time with statusCan's current result, and the list height is
		// then recomputed.
		KcCgPbDAdapter listAdapter = new KcCgPbDAdapter(this,
				kcCgPbDs,statusCan(kcCgPb.getStatus()+""));
		listView.setAdapter(listAdapter);
		resetListViewHeight(listView);
	}
	public void hideShowBtn(Integer status){
		// Delete shows only for a saved record in status -1 or 0, and only with delete rights.
		if(Rights.isGranted("/kc/kcCgPb!delete.action*") && !Validation.isEmpty(kcCgPb.getPbid())){
			((Button)findViewById(R.id.btn_del)).setVisibility(status == -1 || status == 0 ? View.VISIBLE:View.GONE);
		}
		// With KcIfCheck "0" the method stops here, leaving the other buttons as the layout sets
		// them.
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
		// All four buttons are hidden first, then one set is shown by status, each behind its own
		// right: 0 or -1 gives save and submit, 1 gives check, 9 gives uncheck, and any other
		// status shows none.
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		if(status == 0 || status == -1){
			//未提交
			if (Rights.isGranted("/kc/kcCgPb!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/kc/kcCgPb!submit.action*")) {
				btnSubmit.setVisibility(View.VISIBLE);
			}
		}else if(status == 1){
			//已提交
			if (Rights.isGranted("/kc/kcCgPb!check.action*")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		}else if(status  == 9){
			//已审核
			if (Rights.isGranted("/kc/kcCgPb!return.action*")) {	
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}
	public boolean statusCan(String status){
		// True when the user has no check step or kcCgPb's status is 0 or -1. For example,
		// KcIfCheck "1" with status 1 gives false, so the form is read-only after submit.
		return !"1".equals(getUserInfo().getKcIfCheck()) ||"0".equals(kcCgPb.getStatus()+"") || "-1".equals(kcCgPb.getStatus()+"");
	}
	public void getList() {
		// Does nothing for an unsaved record. Otherwise the lines for pbid arrive in doRefresh
		// under kcCgPbD_list.
		if(Validation.isEmpty(kcCgPb.getPbid()))
			return;
		showProgressBarDialog();
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("pbid", kcCgPb.getPbid().toString()));
		service.doMyExcute("kcCgPbD_list", paramsList, KcCgPbD.class);
	}
}
