/*
 * Edits a pledge record and saves it to the server. onCreate binds the form, sets up the bank
 * choice, fills the fields from a CyCwPledge passed in the intent, and attaches a number keypad to
 * the amount field. saveMainForm checks the required fields, copies the form onto a clone of the
 * record, and sends a cyCwPledge_update request. doRefresh takes the replies by request code: the
 * bank list fills cwBankList for the picker, and a saved record is stored and either returned to
 * the caller or confirmed with a toast.
 */
package com.alterel.bussiness.reception.cycwpledge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.reception.cycwpledge.entity.CyCwPledge;
import com.alterel.bussiness.reception.cycwpledge.service.CyCwPledgeService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwCyPledgeUpdateActivity extends BaseActivity {
	/**
	 * This service sends the bank list and update requests, and the replies are handled in
	 * doRefresh.
	 */
	private CyCwPledgeService service = new CyCwPledgeService(this);
	
	private EditText pledgeCode;
	private EditText tablecode;
	private EditText jePledge;
	private EditText customerName;
	private EditText customerTel;
	private TextView bankName;
	private TextView pledgeDate;
	
	private List<CwBaseBank> cwBankList;
	
	private CyCwPledge cyCwPledge;
	/**
	 * The bank id comes from the user's default bank, the passed record, or the picker; it stays
	 * null only when none of these set it.
	 */
	private Integer bankId;
	
	private TableRow tr_cw;
	private View view_id;
	
	private TextView updJl;
	
	/**
	 * The value "add" makes a successful save return the record to the calling screen with result
	 * code 100 and close this screen.
	 */
	private String param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.reception_cycwpledge_edit);
		
		tr_cw = (TableRow) this.findViewById(R.id.tr_cw);
		view_id = this.findViewById(R.id.view_id);
		
		updJl = (TextView) this.findViewById(R.id.updJl);
		pledgeCode = (EditText) this.findViewById(R.id.pledgeCode);
		tablecode = (EditText) this.findViewById(R.id.tablecode);
		jePledge = (EditText) this.findViewById(R.id.jePledge);
		customerName = (EditText) this.findViewById(R.id.customerName);
		customerTel = (EditText) this.findViewById(R.id.customerTel);
		bankName = (TextView) this.findViewById(R.id.bankName);
		pledgeDate = (TextView) this.findViewById(R.id.pledgeDate);
		
		// setCwBank runs before setInitValue, so a valid bank id in the passed record replaces the
		// user's default bank.
		setCwBank();
		setInitValue();
		
		jePledge.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch is consumed, and the keypad opens only on ACTION_UP, once per tap.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				new BottomPop.Builder(CwCyPledgeUpdateActivity.this).setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {
			        public void changeText(TextView txt) {
			        	StringUtil.txtToNum(txt.getText().toString());
			        }
			      }).createNumberKeyoard().show(jePledge);
				
				return true;
			}
			
		});
	}

	private void setCwBank() {
		// A KcSelectBank value of 1 shows the bank row and loads the bank list for the picker. Any
		// other number uses the user's bank id, and text that is not a number throws here.
		if (Integer.valueOf(this.getUserInfo().getKcSelectBank()).intValue() == 1) {
			tr_cw.setVisibility(View.VISIBLE);
			view_id.setVisibility(View.VISIBLE);
			this.getCwBankInfo();

			this.findViewById(R.id.bankName).setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							try {
								showCKDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			bankId = Integer.valueOf(this.getUserInfo().getBankId());
		}
	}

	private void setInitValue() {
		this.setDateView(pledgeDate);
		updJl.setText(this.getUserInfo().getUserName() + "  " + DateFunc.getNowString());
		// The "param" and "cyCwPledge" extras are both optional; without a record, a new empty
		// CyCwPledge is edited.
		param = (String)this.getIntent().getSerializableExtra("param");
		CyCwPledge vo = (CyCwPledge) this.getIntent().getSerializableExtra("cyCwPledge");
		cyCwPledge = vo;
		if (vo != null) {
			pledgeCode.setText(vo.getPledgeCode());
			tablecode.setText(vo.getTablecode());
			jePledge.setText(NumUtil.numToForMatStr(vo.getJePledge(), "#,###.##"));
			customerName.setText(vo.getCustomerName());
			customerTel.setText(vo.getCustomerTel());
			pledgeDate.setText(vo.getPledgeDate());
			bankName.setText(vo.getBankName());
			// The record's bank id is used only if it parses as an integer; otherwise the id set
			// by setCwBank stays.
			if (Validation.isInteger(vo.getBankId())) bankId = Integer.valueOf(vo.getBankId());
		} else {
			cyCwPledge = new CyCwPledge();
		}
	}

	public void showCKDialog() {
		new SelectDialog(CwCyPledgeUpdateActivity.this,
				"收款人列表", cwBankList, "bankName",
				 new ConfirmDialog.DialogClickListener(){

					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						// Choosing a bank changes both the label shown and the id that is sent on
						// save.
						CwBaseBank vo = (CwBaseBank) confirmDialog.getResult();
						bankName.setText(vo.getBankName());
						bankId = vo.getBankId();
					}
					 
				 }).show();
	}

	/**
	 * 获取收款账号信息
	 */
	public void getCwBankInfo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.getList("cwbasebank_list", params, CwBaseBank.class);
	}

	/**
	 * 组织要更新的押金信息
	 */
	private CyCwPledge getNewCyCwPledgeInfo() throws Exception {
		if (cyCwPledge == null) {
			cyCwPledge = new CyCwPledge();
		}
		// The form is copied onto a clone, so cyCwPledge changes only when the server's reply
		// arrives in doRefresh.
		CyCwPledge vo = (CyCwPledge) ParamUtil.cloneObject(cyCwPledge);

		vo.setPledgeCode(pledgeCode.getText().toString());
		vo.setTablecode(tablecode.getText().toString());
		// 金额显示时带有千位分隔符
		vo.setJePledge(Double.valueOf(jePledge.getText().toString().replace(",", "")));
		vo.setCustomerName(customerName.getText().toString());
		vo.setCustomerTel(customerTel.getText().toString());
		vo.setPledgeDate(pledgeDate.getText().toString());

		vo.setOrgid(Integer.valueOf(this.getOrgId()));
		vo.setOperUserId(Integer.valueOf(this.getUserInfo().getUserId()));
		vo.setOperUserName(this.getUserInfo().getUserName());
		vo.setOperDate(DateFunc.getNowString());

		// If no bank was chosen, the record keeps the bank it had.
		if (bankId != null) vo.setBankId(bankId + "");
		return vo;
	}

	/**
	 * All three checks run, so every empty field shows its error at once. The amount check
	 * compares raw text, so only "0" and "0.0" count as zero.
	 */
	public boolean ifEmpty() {
		boolean flag = true;
		if (Validation.isEmpty(pledgeCode.getText().toString())) {
			pledgeCode.setError("编号不能为空");
			flag = false;
		}
		if (Validation.isEmpty(tablecode.getText().toString())) {
			tablecode.setError("房台号不能为空");
			flag = false;
		}
		if (Validation.isEmpty(jePledge.getText().toString()) || jePledge.getText().toString().equals("0") || jePledge.getText().toString().equals("0.0")) {
			jePledge.setError("金额不能为空");
			flag = false;
		}
		return flag;
	}

	public void save(View v) throws Exception {
		this.saveMainForm();
	}

	public void saveMainForm() throws Exception {
		if (ifEmpty()) {
			try {
				this.showProgressBarDialog();
				// The record's fields are sent with the "cyCwPledge" prefix.
				List<NameValuePair> params = ParamUtil.getParamList(
						getNewCyCwPledgeInfo(),
						"cyCwPledge");
				// This sends the chosen bank id, or the user's default bank id if none was chosen.
				params.add(new BasicNameValuePair("cyCwPledge.cwBaseBank.bankId", bankId != null ? bankId + "" : this
						.getUserInfo().getBankId()));
				service.edit("cyCwPledge_update", params, CyCwPledge.class);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while building or sending closes the progress dialog; otherwise
				// doRefresh closes it.
				this.dismissProgressBarDialog();
				this.showToast("操作失败");
			}
		}
	}
	
	public void doRefresh(BaseMessage msg) {
		this.dismissProgressBarDialog();
		// A failed reply shows the server's message and changes no state.
		if (!msg.isSuccess()) {
			this.showToast("操作失败:\n" + msg.getMsg());
			this.dismissProgressBarDialog();
			return;
		}
		if ("cyCwPledge_update".equals(msg.getRequestCode())) {
			cyCwPledge = (CyCwPledge) msg.getData();
			// Only the "add" mode closes the screen; an edit stays open with the saved record as
			// its new starting point.
			if (param != null && param.equals("add")) {
				Intent intent = new Intent();
				intent.putExtra("cyCwPledge", cyCwPledge);
				setResult(100, intent);
				finish();
			} else {
				this.showToast("保存成功");
			}
		} else if ("cwbasebank_list".equals(msg.getRequestCode())) {
			cwBankList = (List<CwBaseBank>) msg.getData();
		}
	}
}
