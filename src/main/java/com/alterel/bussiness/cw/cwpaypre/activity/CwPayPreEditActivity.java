/*
 * Edits one prepayment record. The form is filled from a serialized "cwPayPre" extra; when that
 * extra is absent, a new record is created and the user's default bank is used. Supplier and bank
 * come from picker activities and are accepted only with result code 100. Save, submit, check and
 * uncheck all go through saveMainForm, which validates the form and sends a filled clone of the
 * record, with a status string, to the service's edit. doRefresh takes the asynchronous reply,
 * replaces the record with the returned data, and re-applies button visibility and editability.
 * Both depend on the user's KcIfCheck setting and on the record's status.
 */
package com.alterel.bussiness.cw.cwpaypre.activity;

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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypre.entity.CwPayPre;
import com.alterel.bussiness.cw.cwpaypre.service.CwPayPreServiceImpl;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwPayPreEditActivity  extends  BaseActivity{
	/**
	 * The service is given this activity. Replies tagged "cwPayPre_edit" and "cwPayPre_delete" are
	 * handled in doRefresh.
	 */
	private CwPayPreServiceImpl service = new  CwPayPreServiceImpl(this);
	private TextView mdate;  // 日期
	private TextView wldwName;  // 往来单位
	private EditText jeAccount; //预付金额
    private TextView bankName;     //收款银行

    private Button btnSave,btnSubmit,btnCheck,btnUncheck,btnDelete;

	/**
	 * The record being edited. Saves send a clone of it, so form values reach this object only
	 * when doRefresh stores the server's returned record. The one exception is onActivityResult,
	 * which writes the supplier id here directly.
	 */
	private CwPayPre cwPayPre;  // 表体对象，业务操作对象
	/**
	 * The currently chosen bank. It comes from the record, from the user's defaults, or from the
	 * bank picker, and its id and name are copied into every save.
	 */
	private CwBaseBank cwBaseBank;
	private KcBaseGys kcBaseGys;  // 往来单位
	/**
	 * The rejection reason typed in the check dialog. getNewCwPayPreInfo sends it with every save,
	 * and an approval resets it to empty.
	 */
	private String returnreason;
    /**
     * Request code for the bank picker. The supplier picker uses the literal 4, and
     * onActivityResult dispatches on both.
     */
    public static final int REQUEST_CODE_SELECTBANK = 90;
	
	protected static final int TABLAYOUT_WIN = R.layout.kc_kcsale_check_win;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwpaypre_paypreedit);
		
		mdate = (TextView) findViewById(R.id.mdate);
		wldwName = (TextView) findViewById(R.id.wldwName);
		jeAccount = (EditText) findViewById(R.id.jeAccount);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        btnDelete = (Button) findViewById(R.id.btn_delete);

        bankName = (TextView) findViewById(R.id.bankName);

        // This must run before the status test below, because it guarantees that cwPayPre is
        // non-null.
        setInitValue();  // 初始化传递进来的参数
        
        /**
         * 设置button显隐
         */
        if(Validation.isEmpty(cwPayPre.getMid())){
        	hideShowBtn(0);
        }else{
        	hideShowBtn(cwPayPre.getStatus());
        }
		// Wires listeners according to statusCan, so it needs the record set up by setInitValue.
		onMyViewClick();
	}

    /**
	 * 初始化传递进来的参数
	 */
	private void  setInitValue() {
		cwPayPre =(CwPayPre) getIntent().getSerializableExtra("cwPayPre");
        cwBaseBank = new CwBaseBank();
        // When editing, the bank id and name are read from the record. Otherwise the logged-in
        // user's bank is the default.
        if(cwPayPre != null){
			mdate.setText(cwPayPre.getMdate());
			wldwName.setText(cwPayPre.getWldwName());
			jeAccount.setText(cwPayPre.getJeAccount() + "");
            cwBaseBank.setBankId(new Integer(cwPayPre.getBankId()));
            cwBaseBank.setBankName(cwPayPre.getBankName());
			
		}else{
			cwPayPre =new CwPayPre();
            cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
            cwBaseBank.setBankName(getUserInfo().getBankName());
		}

        bankName.setText(cwBaseBank.getBankName());
	}
	

	/**
	 * 从输入界面获取内容，给主对象的克隆赋值
	 * @return
	 * @throws Exception 
	 */
	private CwPayPre getNewCwPayPreInfo() throws Exception{
		if(cwPayPre == null){
			cwPayPre = new CwPayPre();
		}
		// 克隆对象
		CwPayPre newCwPayPre=(CwPayPre)ParamUtil.cloneObject(cwPayPre);
		newCwPayPre.setWldwName(wldwName.getText().toString());
		// parseDouble throws on text that is not a number; saveMainForm checks this before calling
		// here.
		newCwPayPre.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
		newCwPayPre.setJbrUserName(getUserInfo().getUserName());
		newCwPayPre.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		newCwPayPre.setReturnReason(returnreason);
		newCwPayPre.setMdate(mdate.getText().toString());
		newCwPayPre.setOrgid(Integer.valueOf(getOrgId())); 
		// The supplier id comes from the held record, which onActivityResult updates after a
		// supplier is picked.
		newCwPayPre.setWldwId(cwPayPre.getWldwId());
		newCwPayPre.setBankId(cwBaseBank.getBankId() + "");
        newCwPayPre.setBankName(cwBaseBank.getBankName());
		return newCwPayPre;
	}

	/**
	 * 保存主表单<br>
	 * status ：<br>
	 * submit  - 提交<br>
	 * unsubmit - 保存(不提交)<br>
	 * check_yes - 审核 (通过)<br>
	 * check_no - 否绝审核,(退回)<br>
	 * undo  - 反审核(退回)
	 * @throws Exception 
	 */
	public void saveMainForm(String status) throws Exception {
		
		
		// Checks run in order: date, amount format, supplier, non-zero amount. The first failure
		// shows a toast and nothing is sent. Negative amounts are not rejected here.
		if(Validation.isEmpty(mdate.getText().toString())){
			showToast("日期不能为空");
			return;
		}
		double je;
		try {
			je = Double.parseDouble(jeAccount.getText().toString());
		} catch (NumberFormatException e) {
			showToast("请输入正确的预付金额");
			return;
		}
		if(Validation.isEmpty(getNewCwPayPreInfo().getWldwId())){
			showToast("供应商不能为空");
			return;
		}
		// This compares the parsed value, so any form of zero is rejected.
		if(je == 0){
			Toast.makeText(getApplicationContext(), "预付金额不能为0", Toast.LENGTH_SHORT).show();
			return ;
		}
		
		// The progress dialog is dismissed in doRefresh when the reply arrives, whether it
		// succeeded or failed.
		Acitivity_This.showProgressBarDialog();
		// Each call to getNewCwPayPreInfo builds a fresh clone, and the record's fields are sent
		// under the "cwPayPre" prefix.
		List<NameValuePair> params = ParamUtil.getParamList(getNewCwPayPreInfo(),"cwPayPre");
		
		/**
		 * 状态: submit /unsubmit/check_yes/check_no/undo
		 */
		params.add(new BasicNameValuePair("status",status));  
		
		// The bank and supplier ids are also sent under nested keys, alongside the flat record
		// fields.
		params.add(new BasicNameValuePair("cwPayPre.cwBaseBank.bankId", cwBaseBank.getBankId() + ""));
		params.add(new BasicNameValuePair("cwPayPre.kcBaseGys.wldwId", getNewCwPayPreInfo().getWldwId() + ""));
		
		service.edit(params);
	}

	/**
	 * 触摸事件
	 */
	public void onMyViewClick() {
	
		/*
		 * 日期控件，选择日期
		 */
		if(statusCan()){
			super.setDateView(mdate);
		}else{
			((View) mdate.getParent()).setOnClickListener(null);
		}
		
		/**
		 * 小键盘数字输入
		 */
		if(statusCan()){
			jeAccount.setEnabled(true);
			// Every touch is consumed and the custom number keypad opens only on ACTION_UP, so the
			// system keyboard never opens for this field.
			jeAccount.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if(event.getAction() != MotionEvent.ACTION_UP){
						return true;
					}
					new BottomPop.Builder(CwPayPreEditActivity.this).setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {
						@Override
						public void changeText(TextView ev) {
							String s = ev.getText().toString();
							StringUtil.txtToNum(s);
						}
					}).createNumberKeyoard().show(jeAccount);
					return true;
				}
			});
		}else{
			jeAccount.setEnabled(false);
		}
		
		
		
		
		
		
		/*
		 * 选择供应商
		 */
		((View)findViewById(R.id.wldwName).getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				try {
					// selectGYS checks statusCan itself, so this listener stays attached even when
					// the record is locked.
					selectGYS(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
	
		
		
		/*
		 * 选择收款银行
		 */
		((View)bankName.getParent()).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				selectBank(bankName);
			}
		});



        /**
         * 名称: getKcSelectBank 选择销售部门/销售人员/收款银行
         * KEY: kcSelectBank
         * 说明: 是否开启 0:否；1:是
         */
        if("0".equals(getUserInfo().getKcSelectBank())){
            findViewById(R.id.bankNameView).setVisibility(View.GONE);
            findViewById(R.id.bankNameTr).setVisibility(View.GONE);
        }

	}
	
	/**
	 * 选择供应商
	 * @param view
	 * @throws Exception
	 */
	public void selectGYS(View view) throws Exception{
		if(!statusCan()){
			return;
		}
		
		Intent intent =new Intent(this,KcBaseGysSelectActivity.class);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only result code 100 changes anything, so a cancelled picker leaves the fields as
			// they were. A null data intent throws and is logged by the catch below.
			switch (requestCode) {
				case 4:	// 供应商回调
					if(resultCode==100){
						kcBaseGys=(KcBaseGys)data.getSerializableExtra("kcBaseGys");
						wldwName.setText(kcBaseGys.getWldwName());
						// The new supplier id is written straight into the held record, where
						// getNewCwPayPreInfo reads it.
						cwPayPre.setWldwId(kcBaseGys.getWldwId() + "");
					}
					break;
                case REQUEST_CODE_SELECTBANK: {
                    if (resultCode == 100) {
                        cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                        bankName.setText(cwBaseBank.getBankName());
                    }
                }break;
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	
	/*
	 * 选择收款银行
	 */
	public void selectBank(View view) {
		if(!statusCan()){
			return;
		}
		Intent intent = new Intent(this,CwBaseBankSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECTBANK);
	}

	

	/*
	 * 保存预付款
	 */
	public void  save(View v) throws Exception {
        // "unsubmit" saves without submitting.
        saveMainForm("unsubmit");
    }

	/*
	 * 提交预付款单
	 */
	public void submit(View view) throws Exception {
		
		// Submission goes through a confirmation dialog; saveMainForm only runs in clickOk.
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
	

	
	/*
	 * 审核
	 */
	public void check(View v) throws Exception {
		openCheckForm(v);
	}

	/**
	 * 反审核
	 * @param view
	 */
	public void  unCheck(View view) throws Exception {
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					saveMainForm("undo");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	/**
	 * 审核弹出框
	 */
	public void openCheckForm(View view) throws Exception{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final LayoutInflater layoutInflater = LayoutInflater.from(this);
		// 调用布局文件获得实例
		View dialogView = layoutInflater.inflate(TABLAYOUT_WIN, null);
		final RadioGroup ifCheck = (RadioGroup)dialogView.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView)dialogView.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout)dialogView.findViewById(R.id.reasonLayoutID);
		reasonLayout.setVisibility(View.INVISIBLE);
		// 设置监听
		ifCheck.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {    
	    	@Override    
	    	public void onCheckedChanged(RadioGroup group, int checkedId) { 
	    		if(checkedId == R.id.check_No){
	        		reasonLayout.setVisibility(View.VISIBLE);
	    		}else if(checkedId == R.id.check_Yes){
	    			reasonLayout.setVisibility(View.INVISIBLE);
	    		}
	    	}    
		 });
		builder.setView(dialogView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// checkState stays 0 unless check_Yes is selected, so with no selection the record
				// is treated as rejected and a reason is required.
				int checkState = 0;
				if(ifCheck.getCheckedRadioButtonId() == R.id.check_Yes){
					checkState = 1;
				}
				returnreason = returnReason.getText().toString();
				Field field  = null;
				try {
					// Below ANDROID_VERSION 10, the dialog's inherited mShowing field is changed
					// by reflection. Setting it to false before dismiss keeps the dialog open so a
					// missing reason can be typed; setting it to true lets dismiss close it.
					if(ANDROID_VERSION< 10){
						field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					if(checkState == 0 && Validation.isEmpty(returnreason)){
						Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
						if(ANDROID_VERSION< 10){
							field.set(dialog, false);
						}
						dialog.dismiss();
					}
					else{
						
						if(checkState!=0){//审核通过
							returnreason="";
						}
						
						// For example, a rejection with reason text sends "check_no" together with
						// that reason. An approval sends "check_yes" with an empty reason.
						saveMainForm(checkState != 0 ? "check_yes" : "check_no");
						
						if(ANDROID_VERSION< 10){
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
			public void onClick(DialogInterface dialog, int id) {
				try {
					if(ANDROID_VERSION< 10){
						// Sets mShowing to true so that Cancel still closes the dialog after a
						// failed OK click left it at false.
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
	 * 异步回调
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		Acitivity_This.dismissProgressBarDialog();
		// On failure, the server message is shown and the screen state is left unchanged.
		if(!baseMessage.isSuccess()){
			Toast.makeText(this, "操作失败:\n" + baseMessage.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if("cwPayPre_edit".equals(baseMessage.getRequestCode())){
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			// The returned record replaces the held one, so a new record now has its mid and
			// status. The result 100 hands it back to the caller while this screen stays open.
			cwPayPre=(CwPayPre) baseMessage.getData();
			
			Intent i=new Intent();
			i.putExtra("cwPayPre", cwPayPre);
			setResult(100, i);
			refreshStatus();
			onMyViewClick();
		}
		
		else if("cwPayPre_delete".equals(baseMessage.getRequestCode())){
			setResult(100, new Intent());
			finish();
		}
	}

	/*
	 * 刷新状态
	 */
	public void refreshStatus(){
		// Called only when the held record is non-null; a reply carrying no status would fail in
		// hideShowBtn.
		hideShowBtn(cwPayPre.getStatus());
	}
	
	/**
	 * 状态status/权限可编辑标识<br>
	 * true 为可编辑状态；false 为不可编辑状态
	 * @return boolean
	 */
	public boolean statusCan(){
		// The record is editable when KcIfCheck is not "1", or when its status is 0, -1 or empty.
		// For example, with KcIfCheck "1" and status 9 this returns false. A null status turns
		// into the text "null" in the comparisons, so only the isEmpty test can accept it.
		return  !"1".equals(getUserInfo().getKcIfCheck()) || "0".equals(cwPayPre.getStatus() + "") || "-1".equals(cwPayPre.getStatus() + "") || Validation.isEmpty(cwPayPre.getStatus());
	}
	
	/**
	 * 按照状态显示或者隐藏按钮
	 */
	public void hideShowBtn(Integer status){
		
		
		/**
		 * K 是否启用单据审核	KcIfCheck	在配置表查看，是否启用“是否启用单据审核”	0：否 1：是	是
		 */
		if("0".equals(getUserInfo().getKcIfCheck())){
			return;
		}
		
		// Every button is hidden first, and only those matching the status and the user's rights
		// are shown again. Statuses other than 0, -1, 1 and 9 leave no buttons.
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		
		if(status.intValue() == 0 || status.intValue() == -1){
			if(Rights.isGranted("/cw/cwPayPre!update.action*")){
				btnSave.setVisibility(View.VISIBLE);
			}
			// Submit and delete need a saved record, i.e. a non-empty mid.
			if(!Validation.isEmpty(cwPayPre.getMid())){//编辑
				if(Rights.isGranted("/cw/cwPayPre!saveOrUpdateData.action?status=submit")){
					btnSubmit.setVisibility(View.VISIBLE);
				}

				if(Rights.isGranted("/cw/cwPayPre!delete.action*")){
					btnDelete.setVisibility(View.VISIBLE);
				}

			}
		}else if(status.intValue() == 1){
			if(Rights.isGranted("/cw/cwPayPre!saveOrUpdateData.action?status=check")){
				btnCheck.setVisibility(View.VISIBLE);
			}
		}
		else if(status.intValue() == 9){
			if(Rights.isGranted("/cw/cwPayPre!saveOrUpdateData.action?status=undo")){
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}

    public void deleteVo(View view) {
        try {
            if (Rights.isGranted("/cw/cwPayPre!delete.action*")) {
                /**
                 * K 是否启用单据审核	KcIfCheck	在配置表查看，是否启用“是否启用单据审核”	0：否 1：是	是
                 */
                if (("1".equals(getUserInfo().getKcIfCheck())) && (!("-1".equals(cwPayPre.getStatus() + "")) && !("0".equals(cwPayPre.getStatus() + "")))) {
                    showToast("【已提交】、【已审核】状态不允许删除!");
                } else {
                    showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            dialog.dismiss();
                            showProgressBarDialog("正在删除......");
                            // The held record is sent as it is, without the form values, because
                            // only its identity matters for the delete.
                            List<NameValuePair> params = ParamUtil.getParamList(cwPayPre, null);

                            service.delete(params);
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
}
