/*
 * Shows one charge detail record and lets the user edit its amount and remark, save or submit it,
 * approve or reject it with an SMS code, reverse an approval, or delete it. The record comes from
 * the intent, or when it is absent it is fetched using the parent chaId. inputLabel then fills the
 * views, and refreshStatus sets the buttons and whether the amount can be edited, based on the
 * record's status. Save, submit, review and reversal all go through saveMainForm with a type
 * string under one request code, and doRefresh stores the returned record, redraws it and reports
 * result 100 to the caller. The reject reason and verification code typed in the review dialog
 * stay in fields and are sent with every later saveMainForm call.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecChargeD;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecChargeServiceImpl;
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

public class CwRecChargeDEditActivity extends BaseActivity {

	/**
	 * Prefix passed to ParamUtil.getParamList for the record's parameter names; saveMainForm adds
	 * the parent id under the same dotted form.
	 */
	protected static final String PERFIX = "cwRecChargeD";
	protected static final int TABLAYOUT = R.layout.cw_rec_czsk_charged_edit;
	protected static final String UPDATA = "cwreccharged_updata";// 修改
	protected static final String GET_VC_CODE = "cwreccharge_getvccode";// 短信获取验证码
	protected static final int TABLAYOUT_WIN = R.layout.cw_rec_czsk_charged_check_win;// 审核短信模版
	private CwRecChargeServiceImpl service;
	private TextView tv_chaCode;
	private TextView tv_jeCha;
	private TextView tv_chaDate;
	private TextView tv_userName;
	private TextView tv_userJe;
	private EditText tv_remark;
	/**
	 * The record on screen; replaced by the server's copy after a load or an update.
	 */
	private CwRecChargeD voInfo;
	private Button btnSave;
	private Button btnSubmit;
	private Button btnCheck;
	private Button btnUncheck;
	private Button btnDel;
	/**
	 * Set by the review dialog's OK button and cleared on approval; getNewInfo sends its current
	 * value on every save, including saves not started from the dialog.
	 */
	private String returnreason;
	private String checkVcode;
	private String checkMobile;//验证手机号码
	/**
	 * Parent id from the intent; used to fetch the record when none was passed, and sent with
	 * every update.
	 */
	private String chaId;
	/**
	 * Set only after openCheckForm inflates the review dialog, so every use checks for null.
	 */
	private Button btnSend;
	private TextView labelSend;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new CwRecChargeServiceImpl(this);
		tv_chaCode = (TextView) findViewById(R.id.tv_chaCode);
		tv_jeCha = (TextView) findViewById(R.id.tv_jeCha);
		tv_chaDate = (TextView) findViewById(R.id.tv_chaDate);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_userJe = (TextView) findViewById(R.id.tv_userJe);
		tv_remark = (EditText) findViewById(R.id.tv_remark);

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnDel = (Button) findViewById(R.id.btn_delete);
		
		//获取手机号
		checkMobile = getUserInfo().getCzVcMobile();

		loadVoInfo();

	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		// Every request this screen sends first shows a progress bar, so it is dismissed for every
		// answer.
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("" + message.getMsg());
			// A failed SMS request brings the send button back so the user can try again.
			if (GET_VC_CODE.equals(message.getRequestCode())) {
				if (btnSend != null) {
					btnSend.setVisibility(View.VISIBLE);
				}
				if (labelSend != null) {
					labelSend.setVisibility(View.GONE);
				}
			}
		} else {
			// Answer to the fallback load in loadVoInfo.
			if (message.getRequestCode().equals("cwreccharged_edit")) {
				voInfo = (CwRecChargeD) message.getData();
				inputLabel(voInfo);
			} else if (UPDATA.equals(message.getRequestCode())) {
				showToast("操作成功！");
				voInfo = (CwRecChargeD) message.getData();
				inputLabel(voInfo);
				// Result 100 tells the opening screen that something changed, even though this
				// screen stays open.
				setResult(100, new Intent());
			} else if (GET_VC_CODE.equals(message.getRequestCode())) {
				showToast("操作成功！");
				if (btnSend != null) {
					btnSend.setVisibility(View.GONE);
				}
				if (labelSend != null) {
					labelSend.setVisibility(View.VISIBLE);
					labelSend.setText("短信已发送");
					labelSend.setTextColor(Color.GREEN);
				}
			} else if ("cwreccharged_del".equals(message.getRequestCode())) {
				setResult(100, new Intent());
				finish();
			}

		}
	}

	private void inputLabel(CwRecChargeD voInfo) {
		try {
			// An empty code shows placeholder text instead of a blank field.
			if (Validation.isEmpty(voInfo.getChaCode())) {
				tv_chaCode.setText("系统自动生成");
			} else {
				tv_chaCode.setText(voInfo.getChaCode());
			}
			tv_jeCha.setText("" + voInfo.getJeCha());
			tv_chaDate.setText(voInfo.getChaDate());
			tv_userName.setText(voInfo.getUserName());
			tv_userJe.setText("" + voInfo.getUserJe());
			tv_remark.setText(voInfo.getRemark());

			if (!Validation.isEmpty(voInfo.getCreateUserName())) {
				((TextView) findViewById(R.id.tv_createUserName))
						.setText(voInfo.getCreateUserName());
				((TextView) findViewById(R.id.tv_createDate)).setText(voInfo
						.getCreateDate());
			} else {
				((TextView) findViewById(R.id.tv_createUserName)).setText("");
				((TextView) findViewById(R.id.tv_createDate)).setText("");
			}
			if (!Validation.isEmpty(voInfo.getSubmitUserName())) {
				((TextView) findViewById(R.id.tv_submitUserName))
						.setText(voInfo.getSubmitUserName());
				((TextView) findViewById(R.id.tv_submitDate)).setText(voInfo
						.getSubmitDate());
			} else {
				((TextView) findViewById(R.id.tv_submitUserName)).setText("");
				((TextView) findViewById(R.id.tv_submitDate)).setText("");
			}
			if (!Validation.isEmpty(voInfo.getCheckUserName())) {
				((TextView) findViewById(R.id.tv_checkUserName))
						.setText(voInfo.getCheckUserName());
				((TextView) findViewById(R.id.tv_checkDate)).setText(voInfo
						.getCheckDate());
			} else {
				((TextView) findViewById(R.id.tv_checkUserName)).setText("");
				((TextView) findViewById(R.id.tv_checkDate)).setText("");
			}
			// Runs last so the buttons and the amount's click listener match the record just
			// shown; any exception above or in here is only logged.
			refreshStatus();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 载入页面信息
	 */
	public void loadVoInfo() {
		this.voInfo = (CwRecChargeD) getIntent().getSerializableExtra("cwRecChargeD");
		chaId = (String)getIntent().getSerializableExtra("chaId");
		
		// With no record in the intent, the fields stay empty until doRefresh receives
		// cwreccharged_edit.
		if (voInfo == null) {
			showProgressBarDialog("载入信息......");
			service.getChargeDForm(chaId, "");
		} else {
			inputLabel(voInfo);
		}
	}

	public void sendCode(View view) {
		if(Validation.isEmpty(checkMobile)){
			showToast("手机号码不能为空!");
			return;
		}
		if (btnSend != null) {
			btnSend.setVisibility(View.GONE);
		}
		if (labelSend != null) {
			labelSend.setVisibility(View.VISIBLE);
			labelSend.setText("正发送短信...");
			labelSend.setTextColor(Color.BLACK);
		}
		showProgressBarDialog();
		List<NameValuePair> paraList = new ArrayList<NameValuePair>();
		paraList.add(new BasicNameValuePair("checkMobile", checkMobile));
		// Sent under the key chadId with the detail record's id.
		paraList.add(new BasicNameValuePair("chadId", "" + voInfo.getChadId()));
		service.doMyExcute(GET_VC_CODE, paraList, null);
	}

	public boolean statusCan(String status) {
		// The argument is not read; the answer comes from voInfo's status. With review on ("1"),
		// only status 0 or -1 may be edited, so status 1 gives false, and so does a null status,
		// which becomes "null". With any other setting every status passes.
		if ("1".equals(getUserInfo().getKcIfCheck())) {
			// 需要审核
			if ("0".equals(voInfo.getStatus() + "")
					|| "-1".equals(voInfo.getStatus() + "")) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * 刷新状态
	 */
	public void refreshStatus() {
		// 显示或者隐藏按钮
		hideShowBtn(voInfo.getStatus());
		onMyViewClick();
	}

	/**
	 * 点击事件
	 */
	public void onMyViewClick() {
		if (statusCan(voInfo.getStatus() + "")) {
			tv_jeCha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 显示数字键盘
					showNumericalKeyboard(tv_jeCha);
				}
			});
		} else {
			tv_jeCha.setOnClickListener(null);
		}
	}

	public void hideShowBtn(Integer status) {
		// Without the update right, Save is made invisible first; in review mode the status rules
		// below then set it again.
		if (!Rights.isGranted("/cw/cwRecCharge!update.action*")) {
			btnSave.setVisibility(View.INVISIBLE);
		}
		// With review off ("0"), the other buttons keep the visibility they have in the layout.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			return;
		}
		// 都隐藏
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		btnDel.setVisibility(View.GONE);
		// Status 0 or -1 shows Save, and also Submit and Delete once the record has a chadId and
		// the matching right. Status 1 offers Check and status 9 offers Uncheck; any other status
		// leaves all five hidden.
		if (status == 0 || status == -1) {
			btnSave.setVisibility(View.VISIBLE);
			if (!Validation.isEmpty(voInfo.getChadId())) {
				if (Rights.isGranted("/cw/cwRecCharge!submit.action*")) {
					btnSubmit.setVisibility(View.VISIBLE);
				}
				if (Rights.isGranted("/cw/cwRecCharge!delete.action*")) {
					btnDel.setVisibility(View.VISIBLE);
				}
			}
		} else if (status == 1) {
			if (Rights.isGranted("/cw/cwRecCharge!check.action*")) {
				btnCheck.setVisibility(View.VISIBLE);
			} else {
				btnCheck.setVisibility(View.INVISIBLE);
			}

		} else if (status == 9) {
			if (Rights.isGranted("/cw/cwRecCharge!unCheck.action*")) {
				btnUncheck.setVisibility(View.VISIBLE);
			} else {
				btnUncheck.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void save(View v) throws Exception {
		// A status that cannot be edited makes Save do nothing, and no message is shown.
		if (!statusCan(voInfo.getStatus() + "")) {
			return;
		}
		if (Validation.isEmpty(tv_jeCha.getText().toString())) {
			showToast("金额不能为空");
			return;
		}
		// Example: an amount that parses to 0.0 is refused with a message.
		if (StringUtil.txtToNum(tv_jeCha.getText().toString()) <= 0.0) {
			showToast("金额必须大于零");
			return;
		}
		saveMainForm("save");
	}

	public void submit(View v) throws Exception {
		if (Validation.isEmpty(tv_jeCha.getText().toString())) {
			showToast("金额不能为空");
			return;
		}
		if (StringUtil.txtToNum(tv_jeCha.getText().toString()) <= 0.0) {
			showToast("金额必须大于零");
			return;
		}
		// The submit request is sent only after the user confirms.
		showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
				new ConfirmDialog.DialogClickListener() {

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

	public void check(View v) throws Exception {
		openCheckForm(v);
	}

	public void unCheck(View v) throws Exception {
		showMyConfirmDialog("提示", "您确定要反审核?", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					// A reversal is sent with the type return.
					saveMainForm("return");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void deleteVo(View v) {
		// Without the delete right only a message is shown. With it, deletion waits for
		// confirmation, and doRefresh closes the screen on success.
		if(Rights.isGranted("/cw/cwRecCharge!delete.action*")){
		    showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			
			    @Override
			    public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog("正在删除......");
				service.deleteCwRecChargeD("" + voInfo.getChadId());
			    }
			});
		}else{
			showToast("您没有权限");
		}
	}

	public void openCheckForm(View v) throws Exception {
		// Review needs a verification phone number from the user profile; without one the dialog
		// does not open.
		if(Validation.isEmpty(checkMobile)){
			Toast.makeText(getApplicationContext(), "未设置验证手机号码!请联系管理员设置手机号码。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		AlertDialog.Builder customBuilder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View checkView = layoutInflater.inflate(TABLAYOUT_WIN, null);
		final RadioGroup ifCheck = (RadioGroup) checkView
				.findViewById(R.id.ifCheck);
		final TextView returnReason = (TextView) checkView
				.findViewById(R.id.returnReason);
		final LinearLayout reasonLayout = (LinearLayout) checkView.findViewById(R.id.reasonLayoutID);
		final LinearLayout checkLayout = (LinearLayout) checkView.findViewById(R.id.checkLayoutID);
		final EditText tv_checkVcode = (EditText)checkView.findViewById(R.id.tv_checkVcode);
		TextView tvCheckMobile = (TextView)checkView.findViewById(R.id.tv_checkMobile);
		// Kept in fields so that sendCode and doRefresh can switch between the send button and its
		// status label.
		btnSend = (Button)checkView.findViewById(R.id.btn_Send);
		labelSend = (TextView)checkView.findViewById(R.id.label_Send);
		tvCheckMobile.setText(checkMobile);
		// The reason row starts hidden. Choosing No swaps it in for the code row, and choosing Yes
		// swaps them back.
		reasonLayout.setVisibility(View.GONE);
		ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {  		
	         public void onCheckedChanged(RadioGroup group, int checkedId) {
	            if( checkedId == R.id.check_No ) {
	        	checkLayout.setVisibility(View.GONE);
			reasonLayout.setVisibility(View.VISIBLE);
	            } else if( checkedId == R.id.check_Yes ) {
	        	reasonLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.VISIBLE);
		    }
		  }
		}); 
		customBuilder
				.setView(checkView);
		customBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						int ifCheckSelectedId =  ifCheck.getCheckedRadioButtonId();
						// No selection counts as a rejection (0), so a reason is then required.
						int status = ifCheckSelectedId == R.id.check_Yes ? 1 : 0;
						returnreason = returnReason.getText().toString();
						checkVcode = tv_checkVcode.getText().toString();
						Field field = null;
						try {
							// 旧版本通过反射 mShowing 控制对话框是否关闭
							if(ANDROID_VERSION < 10){
								field =	dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								field.setAccessible(true);
							}
							if (status == 0 && Validation.isEmpty(returnreason)) {
								Toast.makeText(getApplicationContext(),
										"请输入不通过原因", Toast.LENGTH_SHORT).show();
								if(ANDROID_VERSION < 10){
									field.set(dialog, false);
								}
								dialog.dismiss();
							}else if(status != 0 && Validation.isEmpty(checkVcode)){
								Toast.makeText(getApplicationContext(),
										"验证码不能为空", Toast.LENGTH_SHORT).show();
								if(ANDROID_VERSION < 10){
									field.set(dialog, false);
								}
								dialog.dismiss();
							} else {
								// An approval clears any reason typed before switching to Yes, so
								// a reason is sent only with a rejection.
								if(status != 0){
									returnreason = "";
								}
								// 保存审核
								saveMainForm((status != 0?"check_yes":"check_no"));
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
		customBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						try {
							if(ANDROID_VERSION < 10){
								// Sets mShowing back to true so that a dialog kept open by a
								// failed OK can still be closed.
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
		customBuilder.create().show();
	}

	private CwRecChargeD getNewInfo() throws Exception {
		// Starts from ParamUtil.cloneObject of voInfo, then overlays the screen's amount and
		// remark and the dialog and phone fields.
		CwRecChargeD newInfo = (CwRecChargeD) ParamUtil.cloneObject(voInfo);
		// 赋值实体
		newInfo.setJeCha(StringUtil.txtToNum(tv_jeCha.getText().toString()));
		newInfo.setReturnReason(returnreason);
		newInfo.setCheckVcode(checkVcode);
		newInfo.setCheckMobile(checkMobile);
		newInfo.setRemark(tv_remark.getText().toString());
		return newInfo;
	}


	public void saveMainForm(String type) throws Exception {
		showProgressBarDialog();
		CwRecChargeD cwRecCharge = getNewInfo();
		List<NameValuePair> paraList = ParamUtil.getParamList(cwRecCharge,
				PERFIX);
		// The type selects the action: save, submit, return, check_yes or check_no.
		paraList.add(new BasicNameValuePair("type", type));
		// The parent chaId is sent apart from the record's own fields.
		paraList.add(new BasicNameValuePair("cwRecChargeD.cwRecCharge.chaId", chaId));
		// Every action is answered under UPDATA, so doRefresh handles them all the same way.
		service.doMyExcute(UPDATA, paraList, CwRecChargeD.class);
	}
}
