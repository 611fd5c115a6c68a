/*
 * An Android screen that creates, edits, deletes and moves through approval an other-income record
 * (CwRcszIncome) and its detail rows (CwRcszIncomeD). The header comes from the launching Intent
 * or is built fresh. Detail rows are loaded from the server or added and edited through child
 * activities started for result. Every server call goes through CwServiceImpl.doMyExcute with a
 * request code, and doRefresh handles each answer by that code. When the user's kcIfCheck setting
 * is "1", the record's status (0, -1, 1 or 9) decides which buttons show and whether the date,
 * bank and rows can still change; after each change the activity sets result 100 with the current
 * header.
 */
package com.alterel.bussiness.cw.cwrcszincome.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.alterel.bussiness.cw.cwbaseincomeitem.activity.CwBaseIncomeItemSelectActivity;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.cwrcszincome.adapter.CwRcszIncomeDAdapter;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncome;
import com.alterel.bussiness.cw.cwrcszincome.entity.CwRcszIncomeD;
import com.alterel.bussiness.cw.cwrcszincome.service.CwServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRcszIncomeAddActivity extends BaseActivity {
	private CwServiceImpl service;
	private CwRcszIncome cwRcszIncome;
	/**
	 * Request code for the bank picker. onActivityResult also uses 0 for a new detail row, 1 for
	 * an edited row and 7 for the income-item picker, and each child must answer with result code
	 * 100 for its data to be used.
	 */
	public static final int REQUEST_CODE_SELECTBANK = 90;
	/**
	 * Set when the bank or the date changes and cleared after a successful header save; isUpdate
	 * reports it.
	 */
	private boolean edited = false;
	/**
	 * Date shown when the record was loaded or last saved; isUpdate compares mdate's text with it
	 * to detect a changed date.
	 */
	private String date = "";
	private CwBaseIncomeItem cwBaseIncomeItem;
	private TextView mdate,jeAccount,bankName;
	private EditText jeDetail,remark;
	private CwBaseIncomeItem selectCwBaseIncomeItem;
		
	private List<CwBaseBank> bankList;
	/**
	 * Bank sent with the header, taken from the record or the user's default in setInitValue and
	 * replaced by the bank picker.
	 */
	private CwBaseBank cwBaseBank;
	private int bankPosition = 0;
	/**
	 * Filled from the check dialog and copied into every header that getNewInfo builds.
	 */
	private String returnreason;// 审核未通过原因

	private TextView title, dListTitle;
	private ListView listView;
	/**
	 * Rows shown in listView: replaced by the server list, appended or updated from the detail
	 * editor, and summed into jeAccount.
	 */
	private List<CwRcszIncomeD> cwRcszIncomeDs = new ArrayList<CwRcszIncomeD>();
	private CwRcszIncomeD cwRcszIncomeD;
	/**
	 * Row picked for edit or delete; after a successful delete, doRefresh removes it, subtracts
	 * its amount and clears it.
	 */
	private CwRcszIncomeD selectCwRcszIncomeD;

	private Button btnSave, btnSubmit, btnCheck, btnUncheck, btnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cw_cwrcszfee_fee_edit);
		service = new CwServiceImpl(CwRcszIncomeAddActivity.this);

		title = (TextView) findViewById(R.id.title);
		bankName = (TextView) findViewById(R.id.bankName);
		remark = (EditText) findViewById(R.id.remark);
		title.setText("其他收入");
		mdate = (TextView) findViewById(R.id.mdate);
		jeAccount = (TextView) findViewById(R.id.jeAccount);
		
		dListTitle = (TextView) findViewById(R.id.d_listTile);
		dListTitle.setText("其他收入项目");
		listView = (ListView) findViewById(R.id.cwRcszFeed_lv_info);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		LayoutInflater inflater = LayoutInflater.from(CwRcszIncomeAddActivity.this);

		// setInitValue must run first, because onMyViewClick and hideShowBtn read cwRcszIncome's
		// status and cwRcszIncome is null until it is assigned here.
		setInitValue();
		
		onMyViewClick();
		hideShowBtn(cwRcszIncome.getStatus());
	}
	
	/**
	 * refreshStatus calls this again after a status change, so the date picker is attached or
	 * removed to match the new status.
	 */
	public void onMyViewClick(){
		if(statusCan(cwRcszIncome.getStatus()+"")){//状态判断
			setDateView(mdate);
		}else{//单据状态不可编辑时，取消日期onclick事件
			// A null listener detaches the date picker, leaving the date read-only.
			View.OnClickListener listener = null ;
			((View)mdate.getParent()).setOnClickListener(listener);
		}
		
		
		//选择收支项目按钮
		((View)findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectFitem(v);
			}
		});
		
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
	
		//不选择银行时，隐藏银行栏
		if("0".equals(getUserInfo().getKcSelectBank())){
			// Both bank rows are hidden, yet the bank chosen in setInitValue is still sent with
			// every save.
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化
	 */
	private void setInitValue() {
		// An existing record arrives as the serializable extra "cwRcszIncome". Without it, a new
		// unsubmitted record (status 0) dated now is built for the current organisation and user.
		cwRcszIncome = (CwRcszIncome) this.getIntent().getSerializableExtra(
				"cwRcszIncome");

		cwBaseBank = new CwBaseBank();

		if (null != cwRcszIncome) {
			// Rows load asynchronously and appear when doRefresh receives cwRcszIncomeD_list.
			getList();
			jeAccount.setText(NumUtil.numToStr(cwRcszIncome.getJeAccount()));
			cwBaseBank.setBankId(new Integer(cwRcszIncome.getBankId()));
			cwBaseBank.setBankName(cwRcszIncome.getBankName());
			remark.setText(cwRcszIncome.getRemark());
		} else {
			cwRcszIncome = new CwRcszIncome();
			cwRcszIncome.setStatus(0);
			cwRcszIncome.setOrgid(Integer.parseInt(getOrgId()));
			cwRcszIncome.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cwRcszIncome.setCreateDate(DateFunc.getNowString());
			cwRcszIncome.setMdate(DateFunc.getNowString());
			// A new record starts with the user's default bank.
			cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
			cwBaseBank.setBankName(getUserInfo().getBankName());
		}

		mdate.setText(cwRcszIncome.getMdate());
		bankName.setText(cwBaseBank.getBankName());
		// Remembered so that isUpdate can tell whether the date was changed afterwards.
		date = mdate.getText().toString();
	}

	/**
	 * Screen values are written onto the object that ParamUtil.cloneObject returns for
	 * cwRcszIncome; cwRcszIncome itself is replaced only when the server's answer reaches
	 * doRefresh.
	 */
	private CwRcszIncome getNewInfo() throws Exception {
		CwRcszIncome vo = (CwRcszIncome) ParamUtil.cloneObject(cwRcszIncome);

		
		// An empty total leaves the amount unchanged; otherwise jeAccount's text is parsed with
		// Double.parseDouble and must be a plain number.
		if (!Validation.isEmpty(jeAccount.getText().toString())) {
			vo.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
		}
		
		vo.setBankId(cwBaseBank.getBankId() + "");
		vo.setBankName(cwBaseBank.getBankName());
		vo.setOrgid(Integer.valueOf(getOrgId()));
		vo.setMdate(mdate.getText().toString().trim());
		vo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		vo.setRemark(remark.getText().toString());
		vo.setReturnReason(returnreason);//不通过原因
		//不审核时客户端直接改9 代表审核通过了，不用再点审核通过按钮了
		if("0".equals(getUserInfo().getKcIfCheck())){
			vo.setStatus(9);
		}
		
		return vo;
	}
	
	/**
	 * Only the date is required; an empty date puts an error on mdate and returns false.
	 */
	public boolean isNotEmpty(){
		boolean result = true;
		if (Validation.isEmpty(mdate.getText().toString())) {
			mdate.setError("日期不能为空");
			result =  false;
		}
		
		return result;
	}
	
	
	/**
	 * Requires the update right and a date. It sends type "save", and the reply returns to
	 * doRefresh as cwRcszIncome_add.
	 */
	public void save(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszIncome!update.action*")) {
			if(isNotEmpty()){
				saveMainForm("save");
			}
		}else{
			showToast("您没有权限");
		}
	}

	/**
	 * Besides the submit right and a date, at least one row is required before the confirmation
	 * dialog appears; confirming sends type "submit".
	 */
	public void submit(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszIncome!submit.action*")) {
			if(isNotEmpty()){
				if (Validation.isEmptyList(cwRcszIncomeDs)) {//数量为空
					showToast("请录入明细数据");
				} else {
					showMyConfirmDialog("提示", "提交后不可修改，您确定吗?", new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							try {
								saveMainForm("submit");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}else{
			showToast("您没有权限");
		}
	}


	/**
	 * The check right is tested here, not inside the dialog.
	 */
	public void check(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszIncome!check.action*")) {
			openCheckForm(view);
		}else{
			showToast("您没有权限");
		}
	}

	/**
	 * After confirmation this sends type "return"; hideShowBtn shows this button only for status
	 * 9.
	 */
	public void unCheck(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszIncome!return.action*")) {
				showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						try {
							saveMainForm("return");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		}else{
			showToast("您没有权限");
		}
	}
	
	/**
	 * 审核
	 * @param view
	 * @throws Exception
	 */
public void openCheckForm(View view)  throws Exception {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater dialogInflater = LayoutInflater
				.from(CwRcszIncomeAddActivity.this);
		View textEntryView = dialogInflater.inflate(
				R.layout.kc_kcsale_check_win, null);
		final RadioGroup ifCheck = (RadioGroup) textEntryView
				.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) textEntryView
				.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) textEntryView
				.findViewById(R.id.reasonLayoutID);
		// The reason field starts hidden and shows only while the reject option is checked.
		reasonLayout.setVisibility(View.INVISIBLE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) {
					reasonLayout.setVisibility(View.VISIBLE);

				}  else if(checkedId == R.id.check_Yes) {
					reasonLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Approve maps to 1. Reject, or no option chosen at all, maps to 0, so a dialog
				// confirmed with nothing checked is handled as a rejection.
				int ifCheckint = 1;
				int ifCheckInt = ifCheck.getCheckedRadioButtonId();
				if (ifCheckInt == R.id.check_Yes) {
					ifCheckint =1;
				}else{
					ifCheckint =0;
				}
				returnreason = returnReason.getText().toString();
				Field field = null;
				try {
					// When ANDROID_VERSION is below 10.0, the Dialog superclass's private mShowing
					// flag is made writable. Setting it false before dismiss() keeps the dialog on
					// screen; setting it true lets dismiss() close it.
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					} 
					// Example: reject with an empty reason shows a toast and keeps the dialog open
					// so a reason can be typed, and nothing is sent.
					if (ifCheckint == 0 && Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(), "请输入不通过原因",
								Toast.LENGTH_SHORT).show();
						if (ANDROID_VERSION < 10.0) {
							field.set(dialog, false);
						}
						dialog.dismiss();
					} else {
						// Approval clears the reason so that text typed before switching to
						// approve is not sent by getNewInfo.
						if (ifCheckint != 0) {
							returnreason = "";
						}
						// "check_yes" or "check_no" travels through the same cwRcszIncome_add
						// request as a save.
						saveMainForm(ifCheckint!=0?"check_yes":"check_no");
						if (ANDROID_VERSION < 10.0) {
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
					if (ANDROID_VERSION < 10.0) {
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// mShowing is set back to true first, because a rejected OK press may have
						// left it false, and dismiss() would then not close the dialog.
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
	 * Shared by save, submit, check and return; the type value names the action for the server,
	 * and the bank id also goes out as cwRcszIncome.cwBaseBank.bankId next to the header fields.
	 */
	public void saveMainForm(String type) throws Exception {
		// doRefresh closes this progress dialog.
		showProgressBarDialog();// 进度条
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(),"cwRcszIncome");
		paramList.add(new BasicNameValuePair("type", type));
		paramList.add(new BasicNameValuePair("cwRcszIncome.cwBaseBank.bankId", cwBaseBank.getBankId()+""));
		service.doMyExcute("cwRcszIncome_add", paramList, CwRcszIncome.class);
	}
	
	/**
	 * 返回数据处理
	 */
	@Override
	public void doRefresh(BaseMessage result) {
		Acitivity_This.hideProgressDialog();
		// A failure shows the server message and returns before any local state changes.
		if (!result.isSuccess()) {
			showToast("操作失败:" + "\n" + result.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if ("cwRcszIncome_delete".equals(result.getRequestCode())) {
			// A deleted header closes the screen with result 100 and an empty Intent.
			setResult(100, new Intent());
			finish();

		} else if ("cwRcszIncome_add".equals(result.getRequestCode())) {
			showToast("操作成功");
			edited = false;// 已保存，重置修改标记
			dismissProgressBarDialog();// 弹框消失
			// The server's copy replaces the local header, so a first save brings back its mid and
			// new status before refreshStatus redraws the buttons, listeners and list.
			cwRcszIncome = (CwRcszIncome) result.getData();
			// Resetting date means isUpdate no longer counts the saved date as a change.
			date = cwRcszIncome.getMdate();
			
			Intent resultIntent = new Intent();
			resultIntent.putExtra("cwRcszIncome", cwRcszIncome);
			setResult(100, resultIntent);
			
			//刷新按钮状态
			refreshStatus();

		} else if ("cwRcszIncomeD_delete".equals(result.getRequestCode())) {// 删除明细
			try {
				dismissProgressBarDialog();// 弹框消失
				ListUtil.deleteItem(cwRcszIncomeDs, selectCwRcszIncomeD);
				refreshMXListView();
				// The total is adjusted from the displayed text rather than re-summed: 150.5 shown
				// minus a 50 row gives 100.5. Text that fails to parse throws, and the exception
				// is only logged.
				jeAccount.setText(NumUtil.numToStr(Double
						.parseDouble(jeAccount.getText().toString())
						- selectCwRcszIncomeD.getJeDetail()));
				selectCwRcszIncomeD = null;
				cwRcszIncome.setJeAccount(Double.parseDouble(jeAccount
						.getText().toString()));

				Intent resultIntent = new Intent();
				resultIntent.putExtra("cwRcszIncome", cwRcszIncome);
				setResult(100, resultIntent);

			} catch (Exception e) {
				Log.e("CwRcszIncomeAddActivity", e.toString(), e);
			}

		} else if ("cwRcszIncomeD_list".equals(result.getRequestCode())) {// 获取列表
			dismissProgressBarDialog();
			// The server list replaces the local rows.
			cwRcszIncomeDs = (List<CwRcszIncomeD>) result.getData();
			refreshMXListView();

		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 returns a new row from CwRcszIncomeDEditActivity; any result code other
			// than 100 leaves everything unchanged.
			if (requestCode==0) {//添加收支记录
				if (resultCode != 100) {
					return;
				}
				CwRcszIncomeD item = (CwRcszIncomeD) data.getSerializableExtra("cwRcszIncomeD");
				String addContinue = (String) data.getSerializableExtra("addContinue");
				// The editor must send addContinue; "yes" reopens the item picker (request 7) at
				// once so rows can be entered one after another.
				if (addContinue.equals("yes")) {
					Intent intent = new Intent(CwRcszIncomeAddActivity.this,CwBaseIncomeItemSelectActivity.class);
					startActivityForResult(intent, 7);
				}

				cwRcszIncomeDs.add(item);

				refreshMXListView();
				
				// The total is re-summed over every row: rows of 100.5 and 50 give 150.5, which is
				// written to both jeAccount and the header.
				double je = 0.00;
				for (int i = 0; i < cwRcszIncomeDs.size(); i++) {
					CwRcszIncomeD cwRcszIncomeD = cwRcszIncomeDs.get(i);
					je = je + cwRcszIncomeD.getJeDetail();
				}
				jeAccount.setText(NumUtil.numToStr(je));
				cwRcszIncome.setJeAccount(je);

				// Result 100 with the updated header lets the caller refresh even if the user
				// leaves without saving.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("cwRcszIncome", cwRcszIncome);
				setResult(100, resultIntent);

			} else if (requestCode == 1) {//编辑收支记录
				if (resultCode != 100) {
					return;
				}
				CwRcszIncomeD item = (CwRcszIncomeD) data.getSerializableExtra("cwRcszIncomeD");
				String addContinue = (String) data.getSerializableExtra("addContinue");
				if (addContinue.equals("yes")) {
					Intent intent = new Intent(CwRcszIncomeAddActivity.this,CwBaseIncomeItemSelectActivity.class);
					startActivityForResult(intent, 7);
				}
				try {
					// A failure in ListUtil.updateItem is printed; the list is still redrawn and
					// re-summed.
					ListUtil.updateItem(cwRcszIncomeDs, item);
				} catch (Exception e) {
					e.printStackTrace();
				}

				refreshMXListView();
				double je = 0.00;
				for (int i = 0; i < cwRcszIncomeDs.size(); i++) {
					CwRcszIncomeD cwRcszIncomeD = cwRcszIncomeDs.get(i);
					je = je + cwRcszIncomeD.getJeDetail();
				}
				jeAccount.setText(NumUtil.numToStr(je));
				cwRcszIncome.setJeAccount(je);
				Intent resultIntent = new Intent();
				resultIntent.putExtra("cwRcszIncome", cwRcszIncome);
				setResult(100, resultIntent);

			} else if (requestCode == 7) {//选择收支项目之后
				// Request 7 follows the item picker: the chosen item and the header go to the
				// detail editor under request 0, which adds the row on return.
				if (resultCode != 100) {
					return;
				}
				selectCwBaseIncomeItem = (CwBaseIncomeItem) data.getSerializableExtra("cwBaseIncomeItem");
				Intent intent = new Intent(CwRcszIncomeAddActivity.this,CwRcszIncomeDEditActivity.class);
				intent.putExtra("cwRcszIncome", cwRcszIncome);
				intent.putExtra("cwBaseIncomeItem", selectCwBaseIncomeItem);
				startActivityForResult(intent, 0);
				resetListViewHeight();

			} else if (requestCode == REQUEST_CODE_SELECTBANK) {// 选择银行

				// A chosen bank marks the record as edited, so isUpdate reports it.
				if (resultCode == 100) {
					cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
					bankName.setText(cwBaseBank.getBankName());
					edited = true;
				}
			}
		} catch (Exception e) {
			Log.e("e", "",e);
		}
	}
	
	/**
	 * 选择银行
	 * @param view
	 */
	public void selectBank(View view) {
		if(statusCan(cwRcszIncome.getStatus()+"")){//已提交，已审核时也隐藏
			// The picker opens only while statusCan allows edits.
			Intent intent = new Intent(CwRcszIncomeAddActivity.this,CwBaseBankSelectActivity.class);
			startActivityForResult(intent,REQUEST_CODE_SELECTBANK);
		}
	}
	
	/**
	 * A date and an editable status are both needed before anything is saved or opened.
	 */
	public void selectFitem(View view) {
		if(isNotEmpty()&&statusCan(cwRcszIncome.getStatus()+"")){
			// A new record has no mid yet, so the header is saved first to give the detail rows a
			// parent. The call is asynchronous and the item picker opens without waiting for it.
			// The bank id sent here is the selected bank in cwBaseBank.
			if(Validation.isEmpty(cwRcszIncome.getMid())){
				try {
					List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(),"cwRcszIncome");
					paramList.add(new BasicNameValuePair("type","save"));
					paramList.add(new BasicNameValuePair("cwRcszIncome.cwBaseBank.bankId", cwBaseBank.getBankId()+""));
					service.doMyExcute("cwRcszIncome_add", paramList, CwRcszIncome.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Intent intent1 = new Intent(CwRcszIncomeAddActivity.this,CwBaseIncomeItemSelectActivity.class);
			startActivityForResult(intent1, 7);
		}
	}
	
	/**
	 * 把填写项转为结构体
	 */
	private CwRcszIncomeD getNewOrderInfo() throws Exception {
		// The template row is created on first use. The copy from ParamUtil.cloneObject receives
		// jeDetail's text, parsed as a double, and the organisation id.
		if (null == cwRcszIncomeD)
			cwRcszIncomeD = new CwRcszIncomeD();
		CwRcszIncomeD vo = (CwRcszIncomeD) ParamUtil.cloneObject(cwRcszIncomeD);
		vo.setJeDetail(Double.parseDouble(jeDetail.getText().toString()));
		vo.setOrgid(Integer.valueOf(getOrgId()));
		return vo;
	}
	
	public void resetListViewHeight() {//设置listView高度
		super.resetListViewHeight(listView);
	}
	
	/**
	 * The row's did goes to the server as pkId; the stored row lets doRefresh remove it and
	 * subtract its amount once cwRcszIncomeD_delete succeeds.
	 */
	public void delete(final CwRcszIncomeD cwRcszIncomeD) {
		selectCwRcszIncomeD = cwRcszIncomeD;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();// 进度条
				List<NameValuePair> paramList = ParamUtil.getParamList(cwRcszIncomeD, null);
				paramList.add(new BasicNameValuePair("pkId", cwRcszIncomeD.getDid().toString()));
				service.doMyExcute("cwRcszIncomeD_delete", paramList, CwRcszIncomeD.class);
			}
		});
	}
	
	/**
	 * 修改
	 */
	public void edit(CwRcszIncomeD cwRcszIncomeD) {
		// The editor receives both header and row under request 1, and onActivityResult updates
		// the list from its answer.
		selectCwRcszIncomeD = cwRcszIncomeD;
		Intent intent = new Intent(CwRcszIncomeAddActivity.this,CwRcszIncomeDEditActivity.class);
		intent.putExtra("cwRcszIncome", cwRcszIncome);
		intent.putExtra("cwRcszIncomeD", cwRcszIncomeD);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Runs after each successful header save, so the buttons, the date listener and the rows'
	 * editable flag follow the new status.
	 */
	public void refreshStatus(){
		hideShowBtn(cwRcszIncome.getStatus());//按钮
		onMyViewClick();//状态
		refreshMXListView();//刷新明细列表
	}

	/**
	 * 按钮的显示
	 * @param status 单据状态
	 */
	public void hideShowBtn(Integer status) {

		// 不审核时不调整按钮
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			// In no-check mode the buttons keep whatever visibility the layout gives them.
			return ;
		}
		
		// All buttons are hidden, then only those allowed by the status and the user's rights are
		// shown.
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		
		/*
		 * 0 未提交  -1 审核不通过
		 * 1 已提交
		 * 9 审核通过
		 */
		
		if(status==0 ||status==-1){
			// Statuses 0 and -1 can still be changed; a status other than 0, -1, 1 or 9 leaves
			// every button hidden.
			if (Rights.isGranted("/cw/cwRcszIncome!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/cw/cwRcszIncome!submit.action*")) {
				btnSubmit.setVisibility(View.VISIBLE);
			}
			// Delete is offered only after the record has a mid, that is, after it has been saved.
			if (!Validation.isEmpty(cwRcszIncome.getMid())&& Rights.isGranted("/cw/cwRcszIncome!delete.action*")) {
				btnDelete.setVisibility(View.VISIBLE);
			}
			
		}else if(status==1){
			if (Rights.isGranted("/cw/cwRcszIncome!check.action*")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
			
		}else if(status==9){
			if (Rights.isGranted("/cw/cwRcszIncome!return.action*")) {
				btnUncheck.setVisibility(View.VISIBLE);
			}
			
		}

	}
	
	/**
	 * 删除单据
	 */
	public void deleteVo(View view){
		try {
			if (Rights.isGranted("/cw/cwRcszIncome!delete.action*")) {
				final String kcIfCheck = getUserInfo().getKcIfCheck();
				// With approval on, only status 0 or -1 may be deleted; with it off, any status
				// passes.
				if ("1".equals(kcIfCheck)&&!"-1".equals(cwRcszIncome.getStatus()+"")&&!"0".equals(cwRcszIncome.getStatus()+"")) {
					showToast("【已提交】、【已审核】状态不允许删除!");
					return;
				}
				showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						// A header that was never saved has no mid, so confirming just closes the
						// screen without a server call.
						if (Validation.isEmpty(cwRcszIncome.getMid())) {
							finish();
							return;
						}
						showProgressBarDialog("正在删除......");

						List<NameValuePair> paramList = ParamUtil.getParamList(cwRcszIncome,null);
						paramList.add(new BasicNameValuePair("mid",cwRcszIncome.getMid().toString()));
						//不审核时告知服务端
						if ("0".equals(kcIfCheck)) {
							paramList.add(new BasicNameValuePair("kcIfCheck", "0"));
						}
						service.doMyExcute("cwRcszIncome_delete", paramList,CwRcszIncome.class);
					}
				});
			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo",e);
		}

	}
	
	/**
	 * Returns false only when kcIfCheck is "1" and the header's status is neither 0 nor -1, for
	 * example status 9. The check reads cwRcszIncome's status and the user setting.
	 */
	public boolean statusCan(String status){
		boolean result = true ;
		if ("1".equals(getUserInfo().getKcIfCheck())
				&&!"0".equals(cwRcszIncome.getStatus()+"")
				&&!"-1".equals(cwRcszIncome.getStatus()+"")
				){
			result = false;
		}
		return result;
	}
	
	
	/**
	 * 刷新收支项目list
	 */
	protected void refreshMXListView() {
		// A new adapter is built on every call, with statusCan deciding whether rows are editable;
		// the list height is then recalculated for the new row count.
		CwRcszIncomeDAdapter cwRcszIncomeDAdapter = new CwRcszIncomeDAdapter(
				CwRcszIncomeAddActivity.this, cwRcszIncomeDs,statusCan(cwRcszIncome.getStatus()+""));
		listView.setAdapter(cwRcszIncomeDAdapter);
		resetListViewHeight();
	}


	/**
	 * 明细列表
	 */
	public void getList() {
		// A header without a mid has no rows to load; otherwise the rows come back to doRefresh as
		// cwRcszIncomeD_list.
		if (Validation.isEmpty(cwRcszIncome.getMid()))
			return;
		showProgressBarDialog();// 进度条
		// 查询参数
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("mid", cwRcszIncome.getMid().toString()));
		service.doMyExcute("cwRcszIncomeD_list", paramList,
				CwRcszIncomeD.class);
	}

	@Override
	public boolean isUpdate() {
		// A date changed since loading or since the last save counts as an edit before the flag is
		// returned.
		if (!date.equals(mdate.getText().toString())) {
			edited = true;
		}

		if (Validation.isEmpty(cwRcszIncome.getMid())) {// 第一次添加时不用进行判断
			if (edited) {
				return true;
			}
			return false;
		}
		return edited;
	}

}
