/*
 * Provides a form for creating a bank account record with a code, a name, an opening amount and an
 * opening date. A CwBaseBank passed in the intent under "cwBaseBank" prefills code, name and
 * amount. With no such extra, a blank record is used and the delete button is hidden. save
 * validates the fields, shows a progress dialog and sends the filled record as "cwbasebank_add".
 * doRefresh then hides the dialog and, on success, returns the saved record with result code 100
 * and closes the screen. The amount field opens a pop-up number keyboard instead of the system
 * one.
 */
package com.alterel.bussiness.cw.cwbasebank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwbasebank.service.CwBaseBankServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * CwBaseBank界面
 */
public class CwBaseBankAddActivity extends BaseActivity {
	/**
	 * Used both as the intent extra key and as the prefix passed to ParamUtil.getParamList when
	 * building request parameters.
	 */
	protected static final String PERFIX = "cwBaseBank";
	private CwBaseBankServiceImpl cwService = new CwBaseBankServiceImpl(this);
	private EditText bankCode;
	private EditText bankName;
	private EditText jeBegin;
	private TextView dateBegin;
	private CwBaseBank cwBaseBank;
	private Button btnDelete;

	@Override
	protected void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);
		setContentView(R.layout.cw_cwbasebank_cwbasebank_edit);
		bankCode = (EditText) findViewById(R.id.cbk_code);
		bankName = (EditText) findViewById(R.id.cbk_name);
		jeBegin = (EditText) findViewById(R.id.cbk_jeBegin);
		dateBegin = (TextView) findViewById(R.id.cbk_dateBegin);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		setInitValue();
	}

	/**
	 * 初始化
	 */
	private void setInitValue() {
		// A missing extra yields null, which sends the flow to the blank-record branch. The
		// opening date is never copied from the record here, and dateBegin is only handed to
		// setDateView.
		cwBaseBank = (CwBaseBank)getIntent().getSerializableExtra(PERFIX);
		if (cwBaseBank != null) {
			bankCode.setText(cwBaseBank.getBankCode());
			bankName.setText(cwBaseBank.getBankName());
			jeBegin.setText(NumUtil.numToStr(cwBaseBank.getJeBegin()));
		} else {
			cwBaseBank = new CwBaseBank();
			btnDelete.setVisibility(View.GONE);
		}
		setDateView(dateBegin);
		jeBegin.setOnTouchListener(new View.OnTouchListener() {

	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                // Every event other than finger-up is consumed by returning true, so the
	                // EditText never gets the press and the system keyboard does not open. The
	                // number keyboard pops up once per tap, on release.
	                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
	                    return true;
	                }
	                new  BottomPop.Builder(CwBaseBankAddActivity.this).setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {

	                    @Override
	                    public void changeText(TextView textView) {
	                        StringUtil.txtToNum(textView.getText().toString());
	                    }
	                }).createNumberKeyoard().show(jeBegin);

	                return true;
	            }
	        });
	}

	private CwBaseBank getNewCwBaseBankInfo() throws Exception {
		if (cwBaseBank == null) {
			cwBaseBank = new CwBaseBank();
		}
		 
		CwBaseBank dest = (CwBaseBank) ParamUtil.cloneObject(cwBaseBank);

		dest.setBankCode(bankCode.getText().toString());
		dest.setBankName(bankName.getText().toString());
		// save checks the amount with isNumeric before calling this method, so parseDouble only
		// sees parseable text here; for example "12.5" becomes 12.5.
		dest.setJeBegin(Double.parseDouble(jeBegin.getText().toString()));
		dest.setDateBegin(dateBegin.getText().toString());
		// getOrgId's value goes through Integer.valueOf. A non-numeric id would throw
		// NumberFormatException out of save, which declares throws Exception.
		dest.setOrgid(Integer.valueOf(getOrgId()));

		return dest;
	}

	/**
	 * The checks stop at the first failure, in this order: empty code, then empty name, then a
	 * non-numeric amount. A blank amount is first replaced with "0.00", so it saves as zero
	 * instead of failing.
	 */
	public void save(View view) throws Exception {
		if (bankCode.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "编号不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (bankName.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (jeBegin.getText().length() < 1) {
			jeBegin.setText("0.00");
		}
		if (!isNumeric(jeBegin.getText().toString())) {
			Toast.makeText(getApplicationContext(), "初始金额必须为数字", Toast.LENGTH_SHORT).show();
			return;
		}

		// The dialog is opened before the request is sent. doRefresh hides it on every response,
		// whether it succeeded or failed.
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");

		List<NameValuePair> params = ParamUtil.getParamList(getNewCwBaseBankInfo(), PERFIX);
		cwService.doMyExcute("cwbasebank_add", params, CwBaseBank.class);

	}

	/**
	 * Returns true exactly when Double.parseDouble accepts the string. " 3.5 " and "1e3" pass
	 * because parseDouble trims whitespace and accepts exponents, and "abc" fails. A null argument
	 * throws NullPointerException inside the try, so it also returns false.
	 */
	public boolean isNumeric(String str) {
		try {
			Double.parseDouble(str);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 接口数据返回后会调用刷新UI方法
	 * 
	 * @param message
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		Acitivity_This.hideProgressDialog();

		// On failure the server message is shown and the screen stays open, with the form intact,
		// so the user can retry.
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the add request code is handled. Any other successful response just hides the
		// dialog.
		if ("cwbasebank_add".equals(message.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			// The caller receives the server's returned record under the same "cwBaseBank" key,
			// with result code 100.
			cwBaseBank = (CwBaseBank) message.getData();
			
			Intent intent = new Intent();
			intent.putExtra("cwBaseBank", cwBaseBank);
			setResult(100, intent);
			finish();
		}

	}
}
