/*
 * Edit screen for a single record with a date, customer, amount and bank account, whose behaviour
 * depends on the record's status. onCreate binds the views, loads the record from the intent or
 * starts a new one with the user's default bank, picks the visible buttons from status and rights,
 * and then locks or unlocks the inputs. Picker activities return the customer and bank through
 * onActivityResult. Save, submit, check and undo all go through saveMainForm, which validates the
 * screen, builds the outgoing record and posts it through the service. The reply arrives in
 * doRefresh, which stores the returned record and reruns the button and lock logic.
 */
package com.alterel.bussiness.cw.cwRecPre.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.entity.CwRecPre;
import com.alterel.bussiness.cw.cwRecPre.service.CwRecPreServiceImpl;
import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecPreEditActivity extends BaseActivity {
	/**
	 * Layout inflated for the approve/reject dialog in openCheckForm; it must contain the ifCheck
	 * radio group, the check_Yes and check_No buttons, the returnReason field and the
	 * reasonLayoutID container.
	 */
	protected static final int TABLAYOUT_WIN = R.layout.kc_kcsale_check_win;
	private CwRecPreServiceImpl service = new CwRecPreServiceImpl(this);
	private TextView mdate; //单据日期
	private TextView wldwName;//客户

	private EditText jeAccount;//预付金额
	private TextView bankName; //收款账户	
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private Button btnDelete; //删除单据
	/**
	 * Set from the intent or created empty in setInitValue, and replaced by the server's copy
	 * after each successful save; its status drives statusCan and hideShowBtn, and its wldwId is
	 * the customer sent on save.
	 */
	private CwRecPre cwRecPre;
	/**
	 * Bank chosen on this screen, kept apart from cwRecPre until getNewCwRecPreInfo copies its id
	 * and name into the outgoing record.
	 */
	private CwBaseBank cwBaseBank;
	private KcBaseKh kcBaseKh;
    /**
     * The customer picker uses the literal code 4 instead; both pickers signal a selection with
     * result code 100.
     */
    public static final int REQUEST_CODE_SELECTBANK = 90;
    
	/**
	 * Filled from the check dialog and copied by getNewCwRecPreInfo into every record it builds.
	 */
	private String returnreason;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecpre_recpreedit);
		mdate = findViewById(R.id.mdate);
		wldwName = findViewById(R.id.wldwName);
		jeAccount = findViewById(R.id.jeAccount);
		
		btnSave = findViewById(R.id.btn_save);
		btnSubmit = findViewById(R.id.btn_submit);
		btnCheck = findViewById(R.id.btn_check);
		btnUncheck = findViewById(R.id.btn_uncheck);
		btnDelete = findViewById(R.id.btn_delete);
		
		bankName = findViewById(R.id.bankName);
		

		// Returning true consumes every touch, so the field itself never handles the tap; on
		// finger-up a bottom number keypad bound to jeAccount opens instead.
		jeAccount.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) new BottomPop.Builder(CwRecPreEditActivity.this).setAfterChangeTextable(
                        new NumberKeyoard.OnAfterChangeTextable() {
                            @Override
                            public void changeText(TextView tv) {
                            	StringUtil.txtToNum(tv.getText().toString());
                            }
                        }).createNumberKeyoard()
                        .show(jeAccount);

				return true;
			}
		});

		
		// The whole row containing the customer name is the tap target, not just the text view.
		ViewGroup group = (ViewGroup) findViewById(R.id.wldwName).getParent();
		group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectKh(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		// Must run before the status checks below, because it is where cwRecPre becomes non-null;
		// a record without mid is treated as new and gets the buttons for status 0.
		setInitValue();

		if (Validation.isEmpty(cwRecPre.getMid())) {
			hideShowBtn(0);
		} else {
			hideShowBtn(cwRecPre.getStatus());
		}
		onMyViewClick();
	}

	private void setInitValue() {
		this.cwRecPre = (CwRecPre) getIntent().getSerializableExtra("cwRecPre");
		this.cwBaseBank = new CwBaseBank();
		setDateView(mdate);
		if (cwRecPre != null) {
			mdate.setText(cwRecPre.getMdate());
			wldwName.setText(cwRecPre.getWldwName());
			jeAccount.setText(""+cwRecPre.getJeAccount());
			cwBaseBank.setBankId(new Integer(cwRecPre.getBankId()));
			cwBaseBank.setBankName(cwRecPre.getBankName());
		} else {
			cwRecPre = new CwRecPre();
			cwBaseBank.setBankId(new Integer(getUserInfo().getBankId()));
			cwBaseBank.setBankName(getUserInfo().getBankName());
		}
		bankName.setText(cwBaseBank.getBankName());
	}

	
	
	/**
	 * Builds the record to send by taking the result of ParamUtil.cloneObject(cwRecPre) and adding
	 * the current screen values, the user as handler, the org, the customer id held on cwRecPre
	 * and the chosen bank. The amount parse throws on text that is not a number, so callers must
	 * check jeAccount first.
	 */
	private CwRecPre getNewCwRecPreInfo() throws Exception {
		if (cwRecPre == null) {
			cwRecPre = new CwRecPre();
		}
		CwRecPre cwRecPres = (CwRecPre) ParamUtil.cloneObject(cwRecPre);
		cwRecPres.setWldwName(wldwName.getText().toString());
		cwRecPres.setMdate(mdate.getText().toString().trim());
		cwRecPres.setJeAccount(Double.parseDouble(jeAccount.getText().toString()));
		cwRecPres.setReturnReason(returnreason);
		cwRecPres.setJbrUserName(getUserInfo().getUserName());
		cwRecPres.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		cwRecPres.setOrgid(Integer.valueOf(getOrgId()));
		cwRecPres.setWldwId(cwRecPre.getWldwId());
		cwRecPres.setBankId(""+cwBaseBank.getBankId());
		cwRecPres.setBankName(cwBaseBank.getBankName());
		return cwRecPres;
	}


	/**
	 * Checks in order: date, amount format, customer, then non-zero amount, stopping at the first
	 * failure with a toast. The format check has to come before the customer check, because that
	 * check builds the record and would throw on text like "abc". On success it shows a progress
	 * dialog and posts the record under the cwRecPre prefix along with the action status; the
	 * reply comes back through doRefresh.
	 */
	public void saveMainForm(String status) throws Exception {
		if(Validation.isEmpty(mdate.getText().toString())){
			showToast("日期不能为空");
			return;
		}
		if(!isNumeric(jeAccount.getText().toString())){
			showToast("请输入正确的预付金额");
			return;
		}
		if(Validation.isEmpty(getNewCwRecPreInfo().getWldwId())){
			showToast ("客户不能为空");
			return;
		}
		// Any form of zero is rejected here. Empty or non-numeric text is refused above.
		if(Double.parseDouble(jeAccount.getText().toString()) == 0){
			Toast.makeText(getApplicationContext(), "预付金额不能为0", Toast.LENGTH_SHORT).show();
			return;
	   	}
		
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewCwRecPreInfo(), "cwRecPre");
		// The bank and customer ids are also sent under nested names, in addition to the flat
		// fields generated from the record.
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("cwRecPre.cwBaseBank.bankId", "" + cwBaseBank.getBankId()));
		paramList.add(new BasicNameValuePair("cwRecPre.kcBaseKh.wldwId", "" + getNewCwRecPreInfo().getWldwId()));
		service.edit(paramList);
	}

	public void getCwBaseBankList() {
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		service.getCwBaseBankList(paramList);
	}


	/**
	 * Applies the lock from statusCan: an editable record gets the date picker and the amount
	 * keypad, while a locked one loses the date row's click and has its amount disabled. The
	 * customer and bank rows are made tappable in both cases, but selectKh and selectBank check
	 * statusCan again, so on a locked record those taps do nothing. Called again after each
	 * successful save so that a status change takes effect.
	 */
	public void onMyViewClick() {
		if(statusCan()){
			
			setDateView(mdate);
			jeAccount.setEnabled(true);
			jeAccount.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_UP) new BottomPop.Builder(CwRecPreEditActivity.this).setAfterChangeTextable(
	                        new NumberKeyoard.OnAfterChangeTextable() {
	                            @Override
	                            public void changeText(TextView tv) {
	                            	StringUtil.txtToNum(tv.getText().toString());
	                            }
	                        }).createNumberKeyoard()
	                        .show(jeAccount);

					return true;
				}
			});
		}else{
			ViewGroup group = (ViewGroup) mdate.getParent();
			group.setOnClickListener(null);
			jeAccount.setEnabled(false);
		}

		
		ViewGroup group = (ViewGroup) findViewById(R.id.wldwName).getParent();
		group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectKh(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		ViewGroup groupbank = (ViewGroup) bankName.getParent();
		groupbank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBank(bankName);
			}
		});

		//设置敲单收款时 如果不允许 调整账户 则隐藏账户选择框，只显示为固定账户
		if ("0".equals(getUserInfo().getKcSelectBank())) {
			findViewById(R.id.bankNameView).setVisibility(View.GONE);
			findViewById(R.id.bankNameTr).setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * Opens the customer picker with request code 4, but only while the record is editable; the
	 * choice is handled in onActivityResult.
	 */
	public void selectKh(View view) throws Exception {
		//审核 并且 已审核
		if(!statusCan()){return;}
    	Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
    	startActivityForResult(intent, 4);
	}
	
    /**
     * Accepts anything Double.parseDouble accepts, including exponent forms such as "1e3" and
     * surrounding spaces; empty text, null or any other parse failure returns false.
     */
    public  boolean isNumeric(String str){
  	    try{
  	    	Double.parseDouble(str);
  	    }catch(Exception e){
  	    	return false;
  	    }
  	    return true;
  	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case 4:
				if (resultCode != 100) {
					return;
				}
				kcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
				wldwName.setText(kcBaseKh.getWldwName());
				cwRecPre.setWldwId(""+kcBaseKh.getWldwId());
				break;
			case REQUEST_CODE_SELECTBANK:
                if (resultCode == 100) {
                	cwBaseBank = (CwBaseBank) data.getSerializableExtra("cwBaseBank");
                    bankName.setText(cwBaseBank.getBankName());
                }               
				break;
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	public void selectBank(View view) {
		if (statusCan()) {
			startActivityForResult(new Intent(this, CwBaseBankSelectActivity.class), REQUEST_CODE_SELECTBANK);
		}
	}
	

	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		if (!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("cwRecPre_edit".equals(msg.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			cwRecPre = (CwRecPre) msg.getData();
			Intent intent = new Intent();
			intent.putExtra("cwRecPre", cwRecPre);
			this.setResult(100, intent);
			refreshStatus();
			onMyViewClick();
		} else if ("cwRecPre_delete".equals(msg.getRequestCode())) {
			this.setResult(100, new Intent());
			this.finish();
		}
	}

	//status unsubmit
	public void save(View view) throws Exception {
		saveMainForm("unsubmit");
	}

	//status submit
	public void submit(View view) throws Exception {
		// Status submit is sent only after the user confirms; a validation exception inside
		// saveMainForm is printed, not shown to the user.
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
	
	
	//status check
	public void check(View view) throws Exception {
		openCheckForm(view);		
	}
	
	//status undo
	//反审核
	public void unCheck(View view) throws Exception {
		// Sends status undo after confirmation; saveMainForm's checks still apply, so the reversal
		// stops if the current screen values fail validation.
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

	//弹出审核界面
	public void openCheckForm(View view) throws Exception {
		// The reason box is visible only while the reject option is selected. isCheck is 1 only
		// when the approve button is checked, so confirming with no option selected counts as a
		// rejection and requires a reason.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);		
		View mView = inflater.inflate(TABLAYOUT_WIN, null);
		final RadioGroup ifCheck = (RadioGroup) mView.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) mView.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) mView.findViewById(R.id.reasonLayoutID);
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
		dialog.setView(mView);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogx, int which) {
				int isCheck = ifCheck.getCheckedRadioButtonId() == R.id.check_Yes ? 1 : 0;
				returnreason = returnReason.getText().toString();
				Field field = null;
				try {
					// 利用反射控制对话框点击按钮后是否关闭
					if (ANDROID_VERSION < 10) {
						// On these versions the mShowing field of the dialog's superclass is
						// reached by reflection. Setting it to false before dismiss keeps the
						// dialog open so the reason can be typed, and setting it back to true lets
						// dismiss close it. On other versions the field is left alone, and dismiss
						// closes the dialog even when the reason is missing.
						field = dialogx.getClass().getSuperclass().getDeclaredField("mShowing");
						field.setAccessible(true);
					}
					{
						if (isCheck == 0 && Validation.isEmpty(returnreason)) {
							Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
							if (ANDROID_VERSION < 10)
								// 设置mShowing的值为false，目的是点击确认后无法关闭
								field.set(dialogx, false);
							dialogx.dismiss();
						} else {
							// Approving clears any reason typed earlier, so check_yes goes out
							// with an empty reason, while a rejection keeps the typed reason for
							// getNewCwRecPreInfo.
							if (isCheck != 0) {
								returnreason = "";
							}
							saveMainForm(isCheck != 0 ? "check_yes" : "check_no");
							if (ANDROID_VERSION < 10) {
								// mShowing为true正常关闭，当值为false，则dialog无法关闭
								field.set(dialogx, true);
							}
							dialogx.dismiss();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (ANDROID_VERSION < 10) { // 如果android >= 10,直接dismiss
						// Resets mShowing to true in case an earlier confirm without a reason left
						// it false; otherwise cancel could not close the dialog.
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

		AlertDialog myDialog = dialog.create();
		myDialog.show();
	}
	
	public void refreshStatus() {
		hideShowBtn(cwRecPre.getStatus());
	}
	
	/**
	 * Returns false, meaning locked, only when KcIfCheck is "1" and the status is set and is
	 * neither 0 nor -1. For example, setting "1" with status 1 or 9 gives false, while status 0,
	 * -1 or empty, or any setting other than "1", gives true.
	 */
	public boolean statusCan(){
		return ! ("1".equals(getUserInfo().getKcIfCheck()) //审核 并且 已审核
				&&(!"0".equals(""+cwRecPre.getStatus()))&&(!"-1".equals(""+cwRecPre.getStatus())) 
				&& (! Validation.isEmpty(cwRecPre.getStatus())));
	}
	
	
	/**
	 * Returns at once when KcIfCheck is "0", leaving the buttons as the layout defines them.
	 * Otherwise it hides all five, then shows only those the status allows and the user's rights
	 * grant: save for status 0 or -1, plus submit and delete once the record has a mid; check for
	 * 1; undo-check for 9. Any other status leaves all five hidden.
	 */
	public void hideShowBtn(Integer status) {
		if ("0".equals(getUserInfo().getKcIfCheck()))
			return;
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDelete.setVisibility(View.GONE);
		if ( (status == 0) || (status == -1)) {// 未审核
			// 出现删除、保存、提交按钮
			if (Rights.isGranted("/cw/cwRecPre!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}
			if (!Validation.isEmpty(cwRecPre.getMid())) {
				if (Rights.isGranted("/cw/cwRecPre!saveOrUpdateData.action?status=submit")) {
					btnSubmit.setVisibility(View.VISIBLE);
				}
				if (Rights.isGranted("/cw/cwRecPre!delete.action*")) {
					btnDelete.setVisibility(View.VISIBLE);
				}
			}
		} else if (status == 1) {// 已提交
			// 出现审核按钮
			if (Rights.isGranted("/cw/cwRecPre!saveOrUpdateData.action?status=check")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (status == 9) {// 已审核
			// 出现反审核
			if (Rights.isGranted("/cw/cwRecPre!saveOrUpdateData.action?status=undo")) {
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * When KcIfCheck is "1", deletion is refused for any status other than -1 or 0, and an empty
	 * status counts as other because it becomes the text "null". After confirmation the whole
	 * record goes to service.delete, and doRefresh closes the screen on success. A user without
	 * the right only gets a toast.
	 */
	public void deleteVo(View view) {
		try {
			if (Rights.isGranted("/cw/cwRecPre!delete.action*")) {
				if ("1".equals(getUserInfo().getKcIfCheck())//审核 并且 已审核
					&&(!"-1".equals(""+cwRecPre.getStatus()))&&(!"0".equals(""+cwRecPre.getStatus()))) {
					showToast("【已提交】、【已审核】状态不允许删除!");
					return;
				}
				showMyConfirmDialog("提示", "您确定删除吗？", (new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog("正在删除......");
						List<NameValuePair> paramList = ParamUtil.getParamList(cwRecPre, null);
						service.delete(paramList);
					}
					
				}));
				
			} else {
				showToast("您没有权限");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			log.error("deleteVo", e);
		}
	}
	


}
