/*
 * Drives the screen for creating, editing and moving one income/expense record and its detail
 * lines through approval. On create it takes the record from the "cwRcszFee" intent extra or
 * builds a new one, asks the service for its detail lines, and shows the buttons that fit its
 * status. Every server call goes through service.doMyExcute with a request code. Replies arrive in
 * doRefresh, which updates the record, the detail list, the total and the result intent (code 100)
 * handed back to the caller. Fee item choice, detail editing and bank choice run as child screens
 * whose results come back in onActivityResult. Statuses 0 and -1 are editable, 1 is submitted and
 * 9 is checked, unless the user's kcIfCheck setting is "0", which turns the approval flow off.
 */
package com.alterel.bussiness.cw.cwrcszfee.activity;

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
import com.alterel.bussiness.cw.cwbasefeeitem.activity.CwBaseFeeItemSelectActivity;
import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwrcszfee.adapter.CwRcszFeeDAdapter;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFee;
import com.alterel.bussiness.cw.cwrcszfee.entity.CwRcszFeeD;
import com.alterel.bussiness.cw.cwrcszfee.service.CwServiceImpl;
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

/**
 * 日常收支的添加修改activity
 *
 */
public class CwRcszFeeAddActivity extends BaseActivity {
	
	/**
	 * Request code for the bank selection screen; onActivityResult handles it as case 90.
	 */
	public static final int REQUEST_CODE_SELECTBANK = 90; // 选择银行

	
	/**
	 * Set when the bank changes or the date text differs from the date snapshot, and cleared after
	 * a successful save; isUpdate reports it.
	 */
	private boolean edited=false;	
	private TextView mdate;
	private TextView bankName;
	private TextView jeAccount;
	private ListView listView;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private Button btnDelete;
	private EditText remark;
	/**
	 * Date text as it stood at load or after the last save; isUpdate compares the current date
	 * text against it.
	 */
	private String date="";
	private int bankPosition=0;

	
	//数据对象
	private CwRcszFee cwRcszFee;
	private CwRcszFeeD cwRcszFeeD;//明细
	private CwServiceImpl service;
	/**
	 * Detail line chosen for edit or delete; the delete reply in doRefresh subtracts its amount
	 * from the total, so it must stay set until that reply arrives.
	 */
	private CwRcszFeeD selectCwRcszFeeD;
	
	private CwBaseFeeItem cwBaseFeeItem;//选择的 费用项目
	
	private CwBaseFeeItem selectCwBaseFeeItem;//费用项目对象
	
	private EditText jeDetail;
	private CwBaseBank cwBaseBank;
	/**
	 * Detail lines shown in the list. The list reply replaces it, and child screen results add or
	 * update entries; the total is recomputed from it.
	 */
	private List<CwRcszFeeD> cwRcszFeeDs=new ArrayList<CwRcszFeeD>();
	
	/**
	 * Reason typed into the check dialog; getNewInfo sends it, and it is cleared when the check
	 * passes.
	 */
	private String returnreason;//退回原因
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrcszfee_fee_edit);
		service = new CwServiceImpl(this);
		//初始化试图 
		mdate=(TextView) findViewById(R.id.mdate);//日期
		bankName=(TextView) findViewById(R.id.bankName);//银行
		setDateView(mdate);
		jeAccount = (TextView) findViewById(R.id.jeAccount);//费用金额合计
		listView = (ListView) findViewById(R.id.cwRcszFeed_lv_info);
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		remark = (EditText) findViewById(R.id.remark);
		LayoutInflater.from(this);
		//初始化
		setInitValue();
		onMyViewClick();
        hideShowBtn(cwRcszFee.getStatus());
	}
	
	/**
	 * 绑定响应事件
	 */
	public void onMyViewClick() {//日期是否禁用
		// When the record is not editable, the click listener on the date row's parent is removed.
		if(statusCan(cwRcszFee.getStatus()+"")){
			setDateView(mdate);
		}else{
			((View) mdate.getParent()).setOnClickListener(null);
		}
		//增加费用项目
		((View) findViewById(R.id.btn_newmx).getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectFitem(v);
			}
		});
		
		//选择银行
		((View) bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});
		
		// With kcSelectBank "0" the bank row and its label are hidden, but cwBaseBank still holds
		// the default bank and is still sent on save.
		if("0".equals(this.getUserInfo().getKcSelectBank())){
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化主单信息
	 */
	private void setInitValue() {
		
		// An existing record arrives as a serializable extra; null means a new record, filled
		// below with status 0, org, creator, today's date and the user's default bank.
		cwRcszFee = (CwRcszFee) this.getIntent().getSerializableExtra(
				"cwRcszFee");//传递过来的 对象
		
		cwBaseBank=new CwBaseBank();
		if (cwRcszFee != null) {
			// Asynchronous: getList returns at once when the record has no mid, and otherwise the
			// lines arrive later in doRefresh under "cwRcszFee_list".
			getList();
			jeAccount.setText(NumUtil.numToStr(cwRcszFee.getJeAccount()));
			// The record keeps its bank id as a String; it is parsed into the Integer the bank
			// object holds.
			cwBaseBank.setBankId(new Integer(cwRcszFee.getBankId()));
			cwBaseBank.setBankName(cwRcszFee.getBankName());
			remark.setText(cwRcszFee.getRemark());
		} else {//新增
			cwRcszFee = new CwRcszFee();
			cwRcszFee.setStatus(0);//初始化状态
			cwRcszFee.setOrgid(Integer.parseInt(this.getOrgId()));//组织机构id
			cwRcszFee.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cwRcszFee.setCreateDate(DateFunc.getNowString());
			cwRcszFee.setMdate(DateFunc.getNowString());
			cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
			cwBaseBank.setBankName(getUserInfo().getBankName());
		}
		
		mdate.setText(cwRcszFee.getMdate());//日期
		// Snapshot taken from the view so isUpdate compares like with like.
		date=mdate.getText().toString();
		bankName.setText(cwBaseBank.getBankName());
	}
	
	/**
	 * 获取最新的主表单信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private CwRcszFee getNewInfo() throws Exception {
		// Builds the request bean from the value ParamUtil.cloneObject returns for cwRcszFee, then
		// overlays the values currently on screen.
		CwRcszFee bean =(CwRcszFee) ParamUtil.cloneObject(cwRcszFee);
		
		//费用金额合计
		if (!Validation.isEmpty(jeAccount.getText().toString())) {
			// The total comes from the jeAccount text, which the detail handlers keep equal to the
			// sum of the lines; a blank text leaves the bean's total as it was.
			bean.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
		}
		
		bean.setOrgid(Integer.valueOf(getOrgId()));//组织机构id
		bean.setMdate(mdate.getText().toString().trim());//日期
		bean.setJbrUserId(Integer.parseInt(this.getUserInfo().getUserId()));//登录用户id
		
		// Concatenating with "" sends the text "null" when the bank id is null.
		bean.setBankId(cwBaseBank.getBankId()+"");
		bean.setBankName(cwBaseBank.getBankName());
				
		bean.setRemark(remark.getText().toString());//备注
		bean.setReturnReason(returnreason);//不通过原因
		// With approval off (kcIfCheck "0"), every save sends status 9, so the record goes
		// straight to the checked state.
		if ("0".equals(this.getUserInfo().getKcIfCheck())) {
			bean.setStatus(9);//审核通过，如果是取消审核，则是 0已保存，1提交
		}
		return bean;
	}
	
	/**
	 * 检查表单是否为空
	 * 
	 */
	public boolean isNotEmpty() {
		// Only the date is required; a blank date puts an error mark on the date view and blocks
		// the action.
		boolean result = true;
		if (Validation.isEmpty(mdate.getText().toString())) {// 是否为空
			mdate.setError("日期不能为空");// 录入框提示
			result = false;
		}
		return result;
	}
	//保存
	public void save(View view) throws Exception {
		// Each action checks its own rights path before anything is sent.
		if (Rights.isGranted("/cw/cwRcszFee!update.action*")) { // 是否有权限
			if (isNotEmpty()) {//检查非空
				saveMainForm("save");
			}
		} else {
			showToast("您没有权限");
		}
	}
	//提交
	public void submit(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszFee!submit.action*")) { // 是否有权限
			if (isNotEmpty()) {//检查非空
				// Submitting needs at least one detail line; after submit, statusCan makes the
				// record read-only while approval is on.
				if (Validation.isEmptyList(cwRcszFeeDs)){
					showToast("请录入明细数据");
				}else{
					showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog confirmDialog) {
									confirmDialog.dismiss();
									try {
										saveMainForm("submit");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
				}

			}
		} else {
			showToast("您没有权限");
		}
	}
	
	//审核
	public void check(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszFee!check.action*")) { // 是否有权限
			// Approving or rejecting goes through the check dialog, which then calls saveMainForm
			// with "check_yes" or "check_no".
			openCheckForm(view);
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * 反审核
	 * 
	 * @throws Exception
	 */
	public void unCheck(View view) throws Exception {
		if (Rights.isGranted("/cw/cwRcszFee!return.action*")) { // 是否有权限
		
			showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog confirmDialog) {
					confirmDialog.dismiss();
					try {
						// Type "return" asks the server to reverse a checked record; the reply is
						// handled like any other "cwRcszFee_add" reply.
						saveMainForm("return");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			showToast("您没有权限");
		}
	}
	
	/**
	 * 弹出审核设置
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void openCheckForm(View view) throws Exception {
		// Check dialog: a pass/fail radio group plus a reason field that is shown only while
		// "fail" is selected.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View formView = LayoutInflater.from(this).inflate(
				R.layout.kc_kcsale_check_win, null);

		final RadioGroup ifCheck = (RadioGroup) formView.findViewById(R.id.ifCheck);

		final TextView returnReason = (TextView) formView.findViewById(R.id.returnReason);

		final LinearLayout reasonLayout = (LinearLayout) formView
				.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);

		// 设置radiogroup和radiobutton的事件
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 审核是否通过事件

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.check_No) { // 选择了不通过
					reasonLayout.setVisibility(View.VISIBLE);
				} else if (checkedId == R.id.check_Yes) { // 选择了通过
					reasonLayout.setVisibility(View.INVISIBLE);
				}

			}
		});

		builder.setView(formView);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// If neither radio button is checked, the values stay at reject, so a reason is
				// then required.
				boolean ifCheckbool = false;
				int checkValue = 0;
				if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) { // 审核通过
					ifCheckbool = true;
					checkValue = 1;
				} else if (ifCheck.getCheckedRadioButtonId() == R.id.check_No) { // 审核不通过
				
					ifCheckbool = false;
					checkValue = 0;
				}
				returnreason = returnReason.getText().toString();

				// 设置不关闭事件
				Field field = null;
				try {
					// Below ANDROID_VERSION 10.0, the dialog superclass's mShowing field is opened
					// by reflection. Setting it to false before dismiss keeps the dialog on
					// screen, so the user can type the missing reason. From 10.0 up the field is
					// not touched, and the dialog closes.
					if (ANDROID_VERSION < 10.0) {
						field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
					}

					if (ifCheckbool == false
							&& Validation.isEmpty(returnreason)) {
						Toast.makeText(getApplicationContext(),
								"请输入不通过原因", Toast.LENGTH_SHORT).show();

						if (ANDROID_VERSION < 10.0) {
							field.set(dialog, false); // 使对话框不关闭
						}
						dialog.dismiss();
					} else {
						if (ifCheckbool == true) { // 如果为审核通过，则退回原因为空
							// Clears any reason left from an earlier rejection, so a pass is sent
							// with an empty reason.
							returnreason = "";
						}
						
						String type = "check_yes";
						if (ifCheckbool == false) { // 审核不通过
							type = "check_no";
						}
						saveMainForm(type);
						if (ANDROID_VERSION < 10.0) {
							// Restores mShowing so the dismiss below really closes the dialog.
							field.set(dialog, true); // 恢复为可关闭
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
						// Cancel restores mShowing to true, in case an earlier OK left it false,
						// so the dialog can close.
						field.set(dialog, true); // 恢复为可关闭
					}
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}
	

	/**
	 * 保存主表信息
	 */
	public void saveMainForm(String type) throws Exception {
		// Save, submit, check and return all use the request code "cwRcszFee_add" and differ only
		// in the "type" parameter. The bank id is also sent under a nested parameter name.
		showProgressBarDialog();	
		List<NameValuePair> param = ParamUtil.getParamList(getNewInfo(), "cwRcszFee");
		param.add(new BasicNameValuePair("type", type));
		param.add(new BasicNameValuePair("cwRcszFee.cwBaseBank.bankId", cwBaseBank.getBankId()+""));
		service.doMyExcute("cwRcszFee_add", param, CwRcszFee.class);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		// Dispatches on the request code of the reply; a failed reply only shows the server
		// message.
		Acitivity_This.hideProgressDialog();
		if (!message.isSuccess()) {
			this.showToast("操作失败:\n" + message.getMsg());
			this.dismissProgressBarDialog();
		} else {
			// After the record is deleted, the caller gets code 100 with an empty intent and the
			// screen closes.
			if ("cwRcszFee_delete".equals(message.getRequestCode())) { // 删除
				setResult(100, new Intent());
				this.finish();
			}else if ("cwRcszFee_add".equals(message.getRequestCode())) { // 保存
				this.showToast("操作成功");
				this.dismissProgressBarDialog();
				this.edited = false;
				
				// The reply replaces the local record, so a new mid and a new status drive the
				// buttons, the click handlers and the list's editability through refreshStatus.
				cwRcszFee = (CwRcszFee) message.getData();
				date = cwRcszFee.getMdate();
				
				Intent intent = new Intent();
				intent.putExtra("cwRcszFee", cwRcszFee);
				setResult(100, intent);
				
				refreshStatus();//可见按钮
			}  else if ("cwRcszFeeD_delete".equals(message.getRequestCode())) {
				try {
					this.dismissProgressBarDialog();
					
					ListUtil.deleteItem(cwRcszFeeDs, selectCwRcszFeeD);

					refreshMXListView();
					
					// Subtracts the deleted line's amount instead of summing again; for example, a
					// total of 300 with a deleted line of 120.5 gives 179.5.
					jeAccount.setText(NumUtil.numToStr(Double.parseDouble(jeAccount.getText().toString())-selectCwRcszFeeD.getJeDetail()));//删除合计
					// Cleared only after the amount has been used above.
					selectCwRcszFeeD=null;//防止第二次删除出错
					
					cwRcszFee.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
					Intent itent = new Intent();
					itent.putExtra("cwRcszFee", cwRcszFee);
					setResult(100, itent);
				} catch (Exception e) {
					Log.e("CwRcszFeeAddActivity", e.toString(), e);
				}
			}else if ("cwRcszFeeD_list".equals(message.getRequestCode())) { //明细 列表获取
				this.dismissProgressBarDialog();
				// The server list replaces the local one and is redrawn with editability that
				// follows the status.
				cwRcszFeeDs = (List<CwRcszFeeD>) message.getData();
				refreshMXListView();
				
			}
		}
	}
			
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles code 0 (new detail), 1 (edited detail), 7 (fee item picked) and 90 (bank
		// picked). Each is acted on only when resultCode is 100, and any exception is logged.
		try {
			switch (requestCode) {
			case 0:
				if (resultCode != 100) {
					return;
				}
				CwRcszFeeD addedD = (CwRcszFeeD) data.getSerializableExtra("cwRcszFeeD");
				// "yes" opens fee item selection again so another line can be added; the returned
				// line is still added below.
				if(((String)data.getSerializableExtra("addContinue")).equals("yes")){
					startActivityForResult(new Intent(this,
							CwBaseFeeItemSelectActivity.class), 7);
				}
				cwRcszFeeDs.add(addedD);
				refreshMXListView();
				// The total is recomputed over every line; for example, lines of 50 and 25.5 give
				// 75.5, which is written to the screen, the record and the result intent.
				double sum=0;
				for(int i=0;i<cwRcszFeeDs.size();i++){
					sum+=cwRcszFeeDs.get(i).getJeDetail();
				}
			    jeAccount.setText(NumUtil.numToStr(sum));
				
			    cwRcszFee.setJeAccount(sum);
				Intent intent = new Intent();
				intent.putExtra("cwRcszFee", cwRcszFee);
				setResult(100, intent);
				break;
			case 1:
				if (resultCode != 100) {
					return;
				}
				CwRcszFeeD updatedD = (CwRcszFeeD) data.getSerializableExtra("cwRcszFeeD");
				if(((String)data.getSerializableExtra("addContinue")).equals("yes")){
					startActivityForResult(new Intent(this,
							CwBaseFeeItemSelectActivity.class), 7);
				}

				try {
					// A failure here is printed, and the list and total are still refreshed from
					// the current entries.
					ListUtil.updateItem(this.cwRcszFeeDs, updatedD);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//刷新明细
				refreshMXListView();
				double sum2=0;
				for(int i=0;i<cwRcszFeeDs.size();i++){
					sum2+=cwRcszFeeDs.get(i).getJeDetail();
				}
			    jeAccount.setText(NumUtil.numToStr(sum2));
				
			    cwRcszFee.setJeAccount(sum2);
				Intent itent = new Intent();
				itent.putExtra("cwRcszFee", cwRcszFee);
				setResult(100, itent);
				break;
			case 7: //选择费用项目，添加收支
				if (resultCode != 100) {
					return;
				}
				selectCwBaseFeeItem = (CwBaseFeeItem) data.getSerializableExtra("cwBaseFeeItem");

				// Opens the detail editor with the record and the chosen fee item; its result
				// returns as request code 0.
				Intent intent3 = new Intent(this, CwRcszFeeDEditActivity.class);
				intent3.putExtra("cwRcszFee", cwRcszFee);
				intent3.putExtra("cwBaseFeeItem", selectCwBaseFeeItem);//费用项目
				startActivityForResult(intent3, 0);

				resetListViewHeight();
				break;
			case 90:
				if (resultCode != 100) {
					return;
				}
				// The bank is replaced only locally; edited marks the screen as changed until the
				// next save.
				cwBaseBank=(CwBaseBank) data.getSerializableExtra("cwBaseBank");

				bankName.setText(cwBaseBank.getBankName());//银行
				edited=true;
				break;
			}
		} catch (Exception ex) {
			Log.e("e", "", ex);
		}
	}


	/**
	 * 选择银行
	 * 
	 * @param view
	 */
	public void selectBank(View view) {
		// The bank can be chosen only while the record is editable.
		if(statusCan(cwRcszFee.getStatus()+"")){
			startActivityForResult(new Intent(this,
					CwBaseBankSelectActivity.class), REQUEST_CODE_SELECTBANK);
		}
	}
	
	/**
	 * 选择费用项目
	 * 
	 * @param view
	 */
	public void selectFitem(View view) {
		// A date must be present and the record must be editable before a fee item can be chosen.
		if(isNotEmpty()&&statusCan(cwRcszFee.getStatus()+"")){
			// A record with no mid does not exist on the server yet. It is saved first so the
			// detail screen gets a master to attach to. The call is asynchronous: the selection
			// screen opens at once, and cwRcszFee gains its mid only when doRefresh handles
			// "cwRcszFee_add". This save sends the bank id chosen on screen.
			if(Validation.isEmpty(cwRcszFee.getMid())){
				try {
					List<NameValuePair> param = ParamUtil.getParamList(getNewInfo(), "cwRcszFee");
					param.add(new BasicNameValuePair("type", "save"));//状态：为保存
					param.add(new BasicNameValuePair("cwRcszFee.cwBaseBank.bankId",cwBaseBank.getBankId()+""));//银行ID
					
					service.doMyExcute("cwRcszFee_add", param, CwRcszFee.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	startActivityForResult(new Intent(this,
        			CwBaseFeeItemSelectActivity.class), 7);
		}
	}
		
	/**
	 * 获取最新的明细表单信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private CwRcszFeeD getNewOrderInfo() throws Exception {
		if (cwRcszFeeD == null) {
			cwRcszFeeD = new CwRcszFeeD();
		}
		CwRcszFeeD vo = (CwRcszFeeD) ParamUtil.cloneObject(cwRcszFeeD);
		vo.setJeDetail(Double.parseDouble(jeDetail.getText().toString()));//金额合计
		vo.setOrgid(Integer.valueOf(getOrgId()));//组织机构id
		return vo;
	}

	/**
	 * 用于重新设置list列表的高度
	 */
	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}
	
	/**
	 * 刷新明细列表
	 */

	protected void refreshMXListView() {
		// A new adapter is built on every refresh so that the editable flag follows the current
		// status; the list height is then recomputed.
		CwRcszFeeDAdapter detailAdapter = new CwRcszFeeDAdapter(this, cwRcszFeeDs,
				statusCan(cwRcszFee.getStatus()+""));
		listView.setAdapter(detailAdapter);
		resetListViewHeight();
	}
	
	
	/**
	 * 删除明细项
	 */
	public void delete(final CwRcszFeeD cwRcszFeeD) {
		// Kept so the delete reply can subtract this line's amount. The line's fields are sent
		// together with its did as pkId.
		this.selectCwRcszFeeD = cwRcszFeeD;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> params = ParamUtil.getParamList(cwRcszFeeD,
						null);
				params.add(new BasicNameValuePair("pkId", cwRcszFeeD.getDid().toString()));
				service.doMyExcute("cwRcszFeeD_delete", params,
						CwRcszFeeD.class);
			}
		});
	}

	
	/**
	 * 修改日常收支明细
	 */
	public void edit(CwRcszFeeD cwFlServiceD) {
		// The edited line comes back through onActivityResult as request code 1.
		this.selectCwRcszFeeD = cwFlServiceD;
		Intent intent1 = new Intent(CwRcszFeeAddActivity.this,
				CwRcszFeeDEditActivity.class);
		intent1.putExtra("cwRcszFee", cwRcszFee);
		intent1.putExtra("cwRcszFeeD", cwFlServiceD);
		startActivityForResult(intent1, 1);
	}
	
	/**
	 * 刷新状态
	 */
	public void refreshStatus(){
		// Called after every save reply, so the buttons, the date and bank handlers and the list's
		// editability follow the status the server returned.
		hideShowBtn(cwRcszFee.getStatus());//隐藏/显示按钮
		
		onMyViewClick();
		
		refreshMXListView();//明细
	}
	/**
	 * 隐藏/显示按钮
	 * 
	 * @param status
	 */
	public void hideShowBtn(Integer status) {
		
		// With approval off, the method returns at once and the buttons keep the visibility set by
		// the layout.
		if ("0".equals(this.getUserInfo().getKcIfCheck())) {
			return;
		}
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		
		// 0 or -1 gives save/submit/delete, 1 gives check, and 9 gives uncheck, each only with its
		// right; any other status leaves all five buttons hidden.
		if (status.intValue() == 0
				|| status.intValue() == -1) {// 已录入或被退回
			if (Rights.isGranted("/cw/cwRcszFee!update.action*")) { // 增加保存按钮
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/cw/cwRcszFee!submit.action*")) { // 增加提交按钮
				btnSubmit.setVisibility(View.VISIBLE);
			}
			//只有保存过的有删除按钮
			if (!Validation.isEmpty(cwRcszFee.getMid())) {
				if (Rights.isGranted("/cw/cwRcszFee!delete.action*")) {
					btnDelete.setVisibility(View.VISIBLE);
				}
			}
		} else if (status.intValue() == 1) { // 已提交
			if (Rights.isGranted("/cw/cwRcszFee!check.action*")) { // 增加审核按钮
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (status.intValue() == 9) { // 已审核
			if (Rights.isGranted("/cw/cwRcszFee!return.action*")) { // 增加反审核按钮
				btnUncheck.setVisibility(View.VISIBLE);
			}		}
	}
	
	/**
	 * 删除主表单
	 */
	public void deleteVo(View view) {
		try {
			if (Rights.isGranted("/cw/cwRcszFee!delete.action*")) { //是否有权限
				final String kcIfCheck = this.getUserInfo().getKcIfCheck();//获取是否启动审核设置
				
				// With approval on, only status 0 or -1 may be deleted.
				if("1".equals(kcIfCheck)&&(!"-1".equals(cwRcszFee.getStatus()+""))&&(!"0".equals(cwRcszFee.getStatus()+""))){
					showToast("【已提交】、【已审核】状态不允许删除!");
				}else{
					showMyConfirmDialog("提示", "您确定删除吗？",
							new ConfirmDialog.DialogClickListener() {
								@Override
								public void clickOk(ConfirmDialog confirmDialog) {
									confirmDialog.dismiss();
									// An unsaved record has nothing to delete on the server, so
									// the screen just closes.
									if (Validation.isEmpty(cwRcszFee.getMid())) {
										finish();
										return;
									}
									showProgressBarDialog("正在删除......");
									List<NameValuePair> params = ParamUtil
											.getParamList(cwRcszFee, null);
									params.add(new BasicNameValuePair("mid", cwRcszFee.getMid().toString()));
									// Tells the server that approval is off.
									if("0".equals(kcIfCheck)){//如果没启动审核，标志符传至后台
										params.add(new BasicNameValuePair("kcIfCheck", "0"));
									}
									service.doMyExcute("cwRcszFee_delete", params,
											CwRcszFee.class);
								}
							});
				}

			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}
	

	/**
	 * 根据表单状态判断单据是否可用
	 */
	public boolean statusCan(String status) {
		// The status argument is not read; the check uses cwRcszFee's current status. With
		// kcIfCheck "0", or any value other than "1", the result is true. With "1", only status 0
		// or -1 passes.
		if("0".equals(this.getUserInfo().getKcIfCheck())){
			return true;
		}
		
		if ("1".equals(this.getUserInfo().getKcIfCheck())&&(!"0".equals(cwRcszFee.getStatus()+"")&&
			(!"-1".equals(cwRcszFee.getStatus()+"")))) {
			return false;
		}else{
			return true;
		}
	}
	
	
	/**
	 * 获取列表信息
	 */
	public void getList() {
		// A record without a mid has no lines on the server, so nothing is requested.
		if (Validation.isEmpty(cwRcszFee.getMid())) //是否新增或修改
			return;
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", cwRcszFee.getMid()
				.toString()));
		service.doMyExcute("cwRcszFeeD_list", params, CwRcszFeeD.class);
		
	}	
    /**
     * 是否更新
     */
    @Override
    public boolean isUpdate() {
        // A date that differs from the last saved snapshot counts as an edit even when nothing
        // else changed.
        if(!date.equals(mdate.getText().toString())){
        	edited=true;
        }
    	
        // Both branches yield the current edited flag; for example, an unsaved new record with no
        // bank or date change reports false.
        if (Validation.isEmpty(cwRcszFee.getMid())&&(!edited)) {
            return false;
        } else {
            return edited;
        }
    }

}
