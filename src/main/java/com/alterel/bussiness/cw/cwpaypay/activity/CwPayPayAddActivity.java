/*
 * Android screen for creating, loading and editing a supplier payment header together with its
 * detail lines, one per purchase document being paid. onCreate either takes the header passed in
 * the Intent or builds a new one, wires the pickers and shows buttons by status. Supplier, bank
 * and document pickers return through onActivityResult into cwPayPay, cwBaseBank, selectKcBaseGys
 * and cwPayPayDs. Save, submit, check, back and delete go out through CwServiceImpl, and doRefresh
 * handles each reply by its request code. Edits are tracked by the edited flag, the date snapshot
 * and the adapter's static isUpdate, which isUpdate combines.
 */
package com.alterel.bussiness.cw.cwpaypay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypay.adapter.CwPayPayDjListAdapter;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPay;
import com.alterel.bussiness.cw.cwpaypay.entity.CwPayPayD;
import com.alterel.bussiness.cw.cwpaypay.service.CwServiceImpl;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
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

/**
 * 
 * @说明: 付款抬头添加、加载及修改
 */
public class CwPayPayAddActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Request code for the bank picker; the document picker uses 0 and the supplier picker uses 7,
	 * and onActivityResult branches on these three values.
	 */
	public final static int REQUEST_CODE_SELECTBANK = 90;

	private TextView mdate, wldwName, bankName, jeAccount;// 付款日期\单位名\打款户头\余额
	private RadioButton ifUesPre0, ifUesPre1;// 打款方式：0：打款，1：走预付

	private EditText jeDetail;

	private ListView listView;

	private Button btnSave, btnSubmit, btnCheck, btnUncheck, btnDelete;

	private CwPayPay cwPayPay;// 付款抬头
	private CwBaseBank cwBaseBank;// 银行台账
	private CwServiceImpl service;// 付款相关业务

	/**
	 * Set by picker results and folded together with the date snapshot and the adapter flag in
	 * isUpdate; cleared after each successful server reply except delete.
	 */
	private boolean edited = false;// 是否修改过数据
	/**
	 * Snapshot of the date text taken after loading and after save or submit, so isUpdate can
	 * detect a changed date.
	 */
	private String date = "";
	private KcBaseGys selectKcBaseGys;// 选中的供应商
	private CwPayPayD selectCwPayPayD;// 选中的付款明细
	private int bankPosition = 0;// 选中的银行台账位置
	/**
	 * Comma-joined detail ids to delete; rebuilt from scratch by every getNewInfo call and then
	 * read by the save and submit requests.
	 */
	private String deleteIds = "";// 保存要删除的付款明细id
	private AlertDialog.Builder builder;// 带有单选钮的输入框
	private String returnreason;// 审核不通过原因
	private CwPayPayDjListAdapter adapter;

	// 实例化cwPayPayDs用于存储数据
	private List<CwPayPayD> cwPayPayDs = new ArrayList<CwPayPayD>();
	/**
	 * Ids of details dropped when the supplier was replaced; kept until a successful save or
	 * submit clears them, so they still reach deleteIds.
	 */
	List<Integer> removes = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cw_cwpaypay_pay_edit);
		// The static flag is shared by all adapter instances, so it is reset here to keep edits
		// from an earlier screen from counting as changes.
		CwPayPayDjListAdapter.isUpdate = false;

		service = new CwServiceImpl(this);

		bankName = (TextView) findViewById(R.id.bankName);
		mdate = (TextView) findViewById(R.id.mdate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		ifUesPre0 = (RadioButton) findViewById(R.id.ifUesPre0);
		ifUesPre1 = (RadioButton) findViewById(R.id.ifUesPre1);
		ifUesPre0.setOnCheckedChangeListener(this);
		ifUesPre1.setOnCheckedChangeListener(this);
		listView = (ListView) findViewById(R.id.cwPayPayd_lv_info);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnDelete = (Button) findViewById(R.id.btn_delete);

		LayoutInflater inflater = LayoutInflater.from(this);

		// Must run before onMyViewClick and hideShowBtn, because both read cwPayPay and that field
		// is only assigned here.
		setInitValue();

		onMyViewClick();

		hideShowBtn(cwPayPay.getStatus());
	}

	public void onMyViewClick() {
		// The date picker is attached only to headers of kind 0 whose status still allows editing;
		// otherwise the row's click listener is removed.
		if (cwPayPay.getDjKind() == 0
				&& statusCan(cwPayPay.getStatus() + "")) {
			setDateView(mdate);
		} else {
			((View) mdate.getParent()).setOnClickListener(null);
		}

		((View) wldwName.getParent())
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectGYS(wldwName);
					}
				});

		((View) findViewById(R.id.btn_newmx).getParent())
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectCGDJ(v);
					}
				});
		((View) bankName.getParent())
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						selectBank(bankName);
					}
				});

	}

	private void setInitValue() {
		// A header passed under "cwPayPay" means edit mode; null means a new record is built
		// below.
		cwPayPay = (CwPayPay) getIntent().getSerializableExtra("cwPayPay");
		cwBaseBank = new CwBaseBank();
		if (cwPayPay != null) {// 修改资料

			mdate.setText(cwPayPay.getMdate());

			if (cwPayPay.getIfUesPre() == 1) {
				ifUesPre1.setChecked(true);
				findViewById(R.id.bankNameView).setVisibility(View.GONE);
				findViewById(R.id.bankNameTr).setVisibility(View.GONE);
			} else if (cwPayPay.getIfUesPre() == 0) {
				ifUesPre0.setChecked(true);
				// The stored bank is copied into cwBaseBank so getNewInfo sends it back unchanged
				// unless the user picks another bank.
				cwBaseBank.setBankId(new Integer(cwPayPay.getBankId()));
				cwBaseBank.setBankName(cwPayPay.getBankName());
				bankName.setText(cwBaseBank.getBankName());
			}

			wldwName.setText(cwPayPay.getWldwName());
			jeAccount.setText(NumUtil.numToStr(cwPayPay.getJeAccount()));
			// Details load asynchronously; the rows arrive in doRefresh under "cwPayPayD_list".
			getList();

			// Rebuilds a supplier holding only the prepaid amount and id, which getNewInfo and
			// selectCGDJ read; parseInt throws NumberFormatException if wldwId is not numeric.
			selectKcBaseGys = new KcBaseGys();
			selectKcBaseGys.setJePre(cwPayPay.getJePre());
			selectKcBaseGys.setWldwId(Integer.parseInt(cwPayPay.getWldwId()));

		} else {// 新增资料
			// A new header defaults to direct payment, kind 0, status 0 (not submitted), and the
			// user's default bank.
			cwPayPay = new CwPayPay();
			cwPayPay.setIfUesPre(0);
			cwPayPay.setDjKind(0);
			cwPayPay.setStatus(0);
			cwPayPay.setBankId(getUserInfo().getBankId());
			cwPayPay.setOrgid(Integer.parseInt(getOrgId()));
			cwPayPay.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cwPayPay.setCreateDate(DateFunc.getNowString());
			mdate.setText(cwPayPay.getMdate());
			// When kcSelectBank is "0" the user cannot choose a bank, so the user's own bank is
			// preset in cwBaseBank.
			if("0".equals(getUserInfo().getKcSelectBank())){
				cwBaseBank.setBankId( new Integer(getUserInfo().getBankId()));
				cwBaseBank.setBankName(getUserInfo().getBankName());	
			}
		}
		date = mdate.getText().toString();
		// With bank selection off, the bank rows are hidden in both the new and edit cases.
		if ("0".equals(getUserInfo().getKcSelectBank())) {
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
		} 

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ifUesPre0:
			if (isChecked) {
				cwPayPay.setIfUesPre(0); // 打款
				// The bank rows are shown only when bank selection is enabled; otherwise the
				// user's default bank is used silently.
				if ("1".equals(getUserInfo().getKcSelectBank())) {
					findViewById(R.id.bankNameView).setVisibility(View.VISIBLE);
					findViewById(R.id.bankNameTr).setVisibility(View.VISIBLE);
				} else {
					cwBaseBank.setBankId( new Integer(getUserInfo().getBankId()));
					cwBaseBank.setBankName(getUserInfo().getBankName());	
				}

			}
			break;
		case R.id.ifUesPre1:
			if (isChecked) {
				cwPayPay.setIfUesPre(1);
				// Choosing prepayment discards any selected bank; getNewInfo then sends a null
				// bankId.
				cwBaseBank = new CwBaseBank();
				bankName.setText("");
				findViewById(R.id.bankNameView).setVisibility(View.GONE);
				findViewById(R.id.bankNameTr).setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 获取新的实体，在此过程把cwBaseBank和selectKcBaseGys他们的
	 * 数据设置到CwPayPay里
	 * 
	 * @return
	 * @throws Exception
	 */
	private CwPayPay getNewInfo() throws Exception {
		// Fields are set on the object returned by ParamUtil.cloneObject, so this.cwPayPay keeps
		// the server's copy until a reply replaces it.
		CwPayPay _cwPayPay = (CwPayPay) ParamUtil.cloneObject(this.cwPayPay);
		if (selectKcBaseGys != null) {
			_cwPayPay.setJePre(selectKcBaseGys.getJePre());
			_cwPayPay.setWldwId(this.selectKcBaseGys.getWldwId() + "");
		}
		_cwPayPay.setOrgid(Integer.valueOf(getOrgId()));
		_cwPayPay.setMdate(mdate.getText().toString().trim());
		_cwPayPay.setWldwName(wldwName.getText().toString());
		_cwPayPay.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		
		// With auditing off (kcIfCheck "0"), the header is sent with status 9, the audited status
		// that hideShowBtn checks.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			_cwPayPay.setStatus(9);	
		}
		if (this.cwPayPay.getIfUesPre() == 0) {
			_cwPayPay.setBankId(cwBaseBank.getBankId() + "");
			_cwPayPay.setBankName(cwBaseBank.getBankName());
		} else {
			_cwPayPay.setBankId(null);
		}
		_cwPayPay.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
		_cwPayPay.setCreateDate(StringUtil.getCurrentDate());
		// deleteIds is cleared first and rebuilt only when an adapter exists; with no adapter, no
		// deletions are sent.
		deleteIds = "";
		if (null != adapter) {
			List<Integer> deleteCwPayPaydIds = new ArrayList<Integer>();
			if (null != adapter.getDeleteCwPayPaydIds()) {
				deleteCwPayPaydIds.addAll(adapter.getDeleteCwPayPaydIds());
			}
			// Details cleared by a supplier change are added to a copy of the adapter's delete list.
			if (null != removes && removes.size() > 0) {
				for (Integer did : removes) {
					deleteCwPayPaydIds.add(did);
				}
			}
			if (deleteCwPayPaydIds != null && deleteCwPayPaydIds.size() > 0) {
				for (Integer did : deleteCwPayPaydIds) {
					deleteIds += did + ",";
				}
				// The trailing comma is stripped: ids 3 and 7 give "3,7," and then "3,7".
				deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
			}
		}
		return _cwPayPay;
	}

	/**
	 * 必输项是否为空
	 * 
	 * @return
	 */
	public boolean isNotEmpty() {
		// Each failing check marks its own field and the flag collects them, so every missing
		// field shows an error at once.
		boolean flag = true;

		if (Validation.isEmpty(wldwName.getText().toString())) {
			wldwName.setError("供应商不能为空");
			flag = false;
		}
		if (Validation.isEmpty(mdate.getText().toString())) {
			mdate.setError("日期不能为空");
			flag = false;
		}
		if (cwPayPay.getIfUesPre() == 0
				&& Validation.isEmpty(bankName.getText().toString())) {
			// An empty bank blocks saving only when direct payment is chosen and the user may pick
			// a bank.
			if ("1".equals(getUserInfo().getKcSelectBank())) {
				bankName.setError("请选择账户");
				flag = false;
			}					
		}
		return flag;
	}

	/**
	 * 保存付款抬头资料
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		if (isNotEmpty()) {
			// Java evaluates arguments left to right, so getNewInfo() rebuilds deleteIds before
			// deleteIds is read as the fourth argument.
			service.requestSaveOrUpdateAll("cwPayPay_save", getNewInfo(),
					cwPayPayDs, deleteIds);
		}
	}

	/**
	 * 提交付款抬头资料
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void submit(View view) throws Exception {
		if (!isNotEmpty()) {
			return;
		}
		// Submit requires at least one detail line, unlike save.
		if (Validation.isEmptyList(cwPayPayDs)) {
			showToast("请录入明细数据");
			return;
		}
		showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
				new ConfirmDialog.DialogClickListener() {
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						try {
							service.requestSaveOrUpdateAll("cwPayPay_submit",
									getNewInfo(), cwPayPayDs, deleteIds);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 审核付款抬头资料
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void check(View view) throws Exception {
		openCheckForm(view);
	}

	/**
	 * 反审核付款抬头资料
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void unCheck(View view) throws Exception {
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// Sends the header's mid; the reply comes back as "cwPayPay_back".
				service.back("" + cwPayPay.getMid());
			}
		});
	}

	/**
	 * 审核弹出框
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void openCheckForm(View view) throws Exception {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewDig = inflater.inflate(R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) viewDig
				.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) viewDig
				.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) viewDig
				.findViewById(R.id.reasonLayoutID);
		// INVISIBLE keeps the reason row's space in the layout while hiding it until "not
		// approved" is picked.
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
		builder.setView(viewDig);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// checkFlag is 1 for approved and 0 for rejected; with no radio button chosen it
				// stays 0.
				int checkFlag = 0;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
					checkFlag = 1;
				} else {
					checkFlag = 0;
				}
				returnreason = returnReason.getText().toString();
				Field field = null;
				try {
					// The reflective handle on the dialog's mShowing field is taken only when
					// ANDROID_VERSION is below 10, and every later use checks the same condition.
					if (ANDROID_VERSION < 10) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					}

					// A rejection without a reason shows a toast; per the existing comment,
					// setting mShowing false makes the following dismiss() leave the dialog open.
					if (checkFlag == 0 && Validation.isEmpty(returnreason)) {
						// 点击确定时判断是否已输入内容
						Toast.makeText(getApplicationContext(), "请输入不通过原因",
								Toast.LENGTH_SHORT).show();
						// 错误提示，但窗口不关闭
						if (ANDROID_VERSION < 10) {
							field.set(dialog, false);
						}
						dialog.dismiss();
					} else {
						if (checkFlag != 0) {
							returnreason = "";
						}
						// The flag sent is the reverse of checkFlag: approving (1) sends "0" and
						// rejecting (0) sends "1".
						saveMainForm(checkFlag == 0 ? "1" : "0");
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
					// mShowing is set back to true so that dismiss() closes the dialog even after
					// an earlier rejection attempt kept it open.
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

	public void saveMainForm(String check) throws Exception {
		// Sends the mid, the flag and the reason stored by the dialog; the reply arrives as
		// "cwPayPay_check".
		service.check("" + cwPayPay.getMid(), check, returnreason);
	}

	/**
	 * 处理返回消息
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		// The progress dialog is hidden before any branch, so both failure and success replies
		// close it.
		Acitivity_This.hideProgressDialog();
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
			dismissProgressBarDialog();
			return;
		}

		// Save and submit replies are handled the same way: the server's header replaces the local
		// one, the date snapshot and details are refreshed, and result 100 tells the caller to
		// reload.
		if ("cwPayPay_save".equals(msg.getRequestCode())) {
			edited = false;
			removes.clear();
			CwPayPayDjListAdapter.isUpdate = false;
			showToast("操作成功");
			cwPayPay = (CwPayPay) msg.getData();
			date = cwPayPay.getMdate();
			jeAccount.setText(NumUtil.numToStr(cwPayPay.getJeAccount()));
			getList();

			Intent intent = new Intent();
			intent.putExtra("cwPayPay", cwPayPay);
			setResult(100, intent);
			refreshStatus();

		} else if ("cwPayPay_submit".equals(msg.getRequestCode())) {
			edited = false;
			removes.clear();
			CwPayPayDjListAdapter.isUpdate = false;
			showToast("操作成功");
			cwPayPay = (CwPayPay) msg.getData();
			date = cwPayPay.getMdate();
			jeAccount.setText(NumUtil.numToStr(cwPayPay.getJeAccount()));
			getList();

			Intent intent = new Intent();
			intent.putExtra("cwPayPay", cwPayPay);
			setResult(100, intent);
			refreshStatus();

		} else if ("cwPayPay_check".equals(msg.getRequestCode())) {// 审核
			// Check and back replies update the header and buttons but neither reload details nor
			// clear removes.
			edited = false;
			CwPayPayDjListAdapter.isUpdate = false;
			showToast("操作成功");
			cwPayPay = (CwPayPay) msg.getData();
			Intent intent = new Intent();
			intent.putExtra("cwPayPay", cwPayPay);
			setResult(100, intent);
			refreshStatus();

		} else if ("cwPayPay_back".equals(msg.getRequestCode())) {// 反审核
			edited = false;
			CwPayPayDjListAdapter.isUpdate = false;
			showToast("操作成功");
			cwPayPay = (CwPayPay) msg.getData();
			Intent intent = new Intent();
			intent.putExtra("cwPayPay", cwPayPay);
			setResult(100, intent);
			refreshStatus();

		} else if ("cwPayPay_delete".equals(msg.getRequestCode())) {
			Intent intent = new Intent();
			setResult(100, intent);
			// After a delete the screen closes with result 100 so the calling list can refresh.
			finish();

		} else if ("cwPayPayD_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			// Server CwDj rows are mapped to detail entities; the list is cleared first so a
			// reload replaces the details rather than appending to them.
			List<CwDj> list = (List<CwDj>) msg.getData();
			cwPayPayDs.clear();
			for (CwDj dj : list) {
				CwPayPayD cwPayPayD = new CwPayPayD();
				cwPayPayD.setDid(dj.getDID());
				cwPayPayD.setDjId(dj.getDJID());
				cwPayPayD.setMcode(dj.getDJCODE());
				cwPayPayD.setDjKind(dj.getDJKIND());
				cwPayPayD.setJeThis(dj.getJETHIS());
				cwPayPayD.setJeNoPay(dj.getJE_NOPAY());
				cwPayPayD.setJeAccount(dj.getJEACCOUNT());
				cwPayPayD.setDjName(dj.getDJNAME());
				cwPayPayD.setMdate(dj.getDJDATE());
				cwPayPayDs.add(cwPayPayD);
			}
			refreshMXListView();
		}
	}

	public void selectCGDJ(View view) {

		// A supplier must be chosen first because the document picker is filtered by its wldwId.
		boolean executeFlag = true;
		if (cwPayPay.getDjKind() == 0
				&& statusCan(cwPayPay.getStatus() + "") == true) {
			if (Validation.isEmpty(wldwName.getText().toString())) {
				wldwName.setError("请先选择供应商");
				executeFlag = false;
			}
			if (executeFlag) {
				Intent intent = new Intent(this,
						CwPayPayDJSelectActivity.class);
				intent.putExtra("wldwId", selectKcBaseGys.getWldwId() + "");
				startActivityForResult(intent, 0);
			}
		}
	}

	public void selectGYS(View view) {
		if (cwPayPay.getDjKind() == 0
				&& statusCan(cwPayPay.getStatus() + "") == true) {
			startActivityForResult(
					new Intent(this, KcBaseGysSelectActivity.class), 7);
		}

	}

	/** 取得当前显示的listview 这里就是cwPayPayd_lv_info */
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}

	/*
	 * 加载明细
	 */
	public void getList() {
		// An unsaved header has no mid, so there is nothing to load.
		if (Validation.isEmpty(cwPayPay.getMid())) {
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", cwPayPay.getMid() + ""));
		service.doMyExcute("cwPayPayD_list", params, CwDj.class);

	}

	/**
	 * 单据是否已存在
	 * 
	 * @param djId
	 * @return
	 */
	private boolean isExist(String djId) {
		// Document ids are compared as strings, so a document already in the list is matched
		// whatever the numeric type of getDjId.
		for (CwPayPayD cwPayPayD : cwPayPayDs) {
			if (("" + cwPayPayD.getDjId()).equals(djId)) {
				return true;
			}
		}
		return false;
	}

	public void selectBank(View view) {
		// Unlike the supplier and document pickers, the bank picker checks only status, not the
		// header kind.
		if (statusCan(cwPayPay.getStatus() + "")) {
			startActivityForResult(new Intent(this,
					CwBaseBankSelectActivity.class), REQUEST_CODE_SELECTBANK);
		}
	}

	/**
	 * 处理返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The document picker reports success with result 1; documents already in the list are
		// skipped.
		if (requestCode == 0 && resultCode == 1) {
			List<CwDj> cwDjs = (ArrayList<CwDj>) data.getSerializableExtra("CwPayDjList");
			for (CwDj dj : cwDjs) {
				if (isExist(dj.getDJID() + "")) {
					continue;
				}
				CwPayPayD cwPayPayD = new CwPayPayD();
				cwPayPayD.setDjId(dj.getDJID());
				cwPayPayD.setMcode(dj.getDJCODE());
				cwPayPayD.setDjKind(dj.getDJKIND());
				cwPayPayD.setJeNoPay(dj.getJE_NOPAY());// 未到款余额 
				cwPayPayD.setJeAccount(dj.getJEACCOUNT());// 单据余额  
				// Kind 1 is labelled as purchase receipt and any other kind as purchase return.
				cwPayPayD.setDjName(dj.getDJKIND() == 1 ? "采购入库" : "采购退货");
				cwPayPayD.setMdate(dj.getDJDATE());
				// The amount paid now starts at the full unpaid balance, so a document with 500
				// unpaid is added with 500 to pay.
				cwPayPayD.setJeThis(dj.getJE_NOPAY()); 
				cwPayPayDs.add(cwPayPayD);
				

			}

			refreshMXListView();
			edited = true;
		}
		if (requestCode == 7 && resultCode == 100) {
			// 选择供应商
			final KcBaseGys gys = (KcBaseGys) data
					.getSerializableExtra("kcBaseGys");
			String wldwName_tmp = wldwName.getText().toString();
			// The first supplier is taken directly; a different one needs confirmation, and
			// picking the same name changes nothing.
			if (Validation.isEmpty(wldwName_tmp)) {
				selectKcBaseGys = gys;
				wldwName.setText(selectKcBaseGys.getWldwName());
				wldwName.setError(null);
				wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
				edited = true;
			} else if (!wldwName_tmp.equals(gys.getWldwName())) {
				showMyConfirmDialog("提示", "替换供应商会把相应的明细资料删除，是否继续？",
						new ConfirmDialog.DialogClickListener() {
							@Override
							public void clickOk(ConfirmDialog dialog) {
								dialog.dismiss();
								selectKcBaseGys = gys;
								wldwName.setText(selectKcBaseGys.getWldwName());
								wldwName.setError(null);
								wldwName.setCompoundDrawablesWithIntrinsicBounds(
										0, 0, R.drawable.right_arrow, 0);
								if (null != cwPayPayDs && cwPayPayDs.size() > 0) {
									for (CwPayPayD cwPayPayD : cwPayPayDs) {
										// Existing detail ids are queued in removes so the next
										// save deletes them on the server.
										removes.add(cwPayPayD.getDid());
									}
								}
								cwPayPayDs.clear();
								refreshMXListView();
								edited = true;
							}
						});

			}
		}
		if (requestCode == REQUEST_CODE_SELECTBANK && resultCode == 100) {
			this.cwBaseBank = (CwBaseBank) data
					.getSerializableExtra("cwBaseBank");
			bankName.setText(cwBaseBank.getBankName());
			edited = true;
			bankName.setError(null);
			bankName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.right_arrow, 0);
		}

	}

	public void refreshStatus() {
		// Recomputes buttons, click handlers and list editability from the new status.
		hideShowBtn(cwPayPay.getStatus());
		onMyViewClick();
		refreshMXListView();
	}

	protected void refreshMXListView() {

		// A new adapter is built on each refresh, with editability taken from statusCan;
		// getNewInfo reads pending deletions from whichever adapter is current.
		adapter = new CwPayPayDjListAdapter(
				Acitivity_This, cwPayPayDs,
				statusCan(cwPayPay.getStatus() + ""));
		listView.setAdapter(adapter);
		// 动态设置listview高度
		resetListViewHeight();
	}

	/**
	 * 根据状态控制按钮是否显示
	 * 
	 * @param status
	 */
	public void hideShowBtn(Integer status) {
		// With auditing off the method returns at once, so buttons keep whatever visibility they
		// already have.
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
		if (cwPayPay.getDjKind() != 0) {// 跨模块单子，所有按钮都不显示
			btnSave.setVisibility(View.GONE);
			btnSubmit.setVisibility(View.GONE);
			btnCheck.setVisibility(View.GONE);
			btnUncheck.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			return;
		}
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);

		// Status 0 or -1 allows save and submit, and delete only once a mid exists; status 1
		// allows check; status 9 allows reverse check.
		if (status == 0 || status == -1) { // 未提交或审核未通过
			if (Rights.isGranted("/cw/cwPayPay!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}

			if (Rights.isGranted("/cw/cwPayPay!submit.action*")) {
				btnSubmit.setVisibility(View.VISIBLE);
			}

			if (!Validation.isEmpty(cwPayPay.getMid())
					&& Rights.isGranted("/cw/cwPayPay!delete.action*")) {
				btnDelete.setVisibility(View.VISIBLE);
			}

		} else if (status == 1) {// 已提交
			if (Rights.isGranted("/cw/cwPayPay!check.action*")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (status == 9) {// 已审核
			if (Rights.isGranted("/cw/cwPayPay!back.action*")) {
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 清空台头 ，清空前判断删除单据或反审核单据的条件，不符合不允许操作，要求反审核
	 * 
	 * @param view
	 */
	public void deleteVo(View view) {
		try {
			if (Rights.isGranted("/cw/cwPayPay!delete.action*")) {
				final String ifCheck = getUserInfo().getKcIfCheck();
				// With auditing on, only status -1 or 0 may be deleted; with auditing off any
				// status proceeds to confirmation.
				if ("1".equals(ifCheck)) {// 启用审核
					if (!("" + "-1").equals(cwPayPay.getStatus() + "")
							&& !("" + "0").equals(cwPayPay.getStatus() + "")) {
						showToast("【已提交】、【已审核】状态不允许删除!");
						return;
					}
				}
				showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog("正在删除......");
						List<NameValuePair> params = ParamUtil.getParamList(
								cwPayPay, null);
						params.add(new BasicNameValuePair("mid", cwPayPay
								.getMid() + ""));
						// With auditing off the request also carries kcIfCheck=0.
						if ("0".equals(ifCheck)) {// 不启用审核时附带审核标志
							params.add(new BasicNameValuePair("kcIfCheck", "0"));
						}
						service.doMyExcute("cwPayPay_delete", params,
								CwPayPay.class);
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
	 * The result is decided from cwPayPay's own status, not from the argument: with auditing on,
	 * status 1 gives false and 0 or -1 gives true; with auditing off the result is always true.
	 */
	public boolean statusCan(String status) {
		if ("1".equals(getUserInfo().getKcIfCheck())) {// 启用审核
			if (!("" + "0").equals(cwPayPay.getStatus() + "")
					&& !("" + "-1").equals(cwPayPay.getStatus() + "")) {
				return false;
			}
		}
		return true;

	}

	@Override
	public boolean isUpdate() {
		// A changed date or any adapter edit marks the screen as edited; the result is the edited
		// flag for both new and existing headers.
		if (!date.equals(mdate.getText().toString())) {
			edited = true;
		}
		if (CwPayPayDjListAdapter.isUpdate) {
			edited = true;
		}
		if (Validation.isEmpty(cwPayPay.getMid())) {
			if (!edited) {
				return false;
			}

		}
		return edited;
	}

}
