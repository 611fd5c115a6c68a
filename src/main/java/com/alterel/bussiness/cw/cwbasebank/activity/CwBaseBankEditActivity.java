/*
 * Provides an edit screen for an existing bank account, using the same layout as the add screen.
 * setInitValue fills code, name, amount and date from the CwBaseBank extra, or hides the delete
 * button when there is none. save validates and sends "cwbasebank_edit". deleteVo checks the
 * delete right, asks for confirmation and sends "cwbasebank_delete". doRefresh closes whichever
 * progress dialog is open. After a successful delete it finishes with code 100 and an empty
 * intent. After any other successful request it shows the returned record, passes it back with
 * code 100 and finishes.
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
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * CwBaseBank界面
 */
public class CwBaseBankEditActivity extends BaseActivity {
	protected static final String PERFIX = "cwBaseBank";
	private CwBaseBankServiceImpl cwService = new CwBaseBankServiceImpl(this);
	private EditText bankCode;
	private EditText bankName;
	private EditText jeBegin;
	private TextView dateBegin;
	private Button btnDelete;
	private CwBaseBank cwBaseBank;

	@Override
	protected void onCreate(Bundle savedInstanceStatus) {
		super.onCreate(savedInstanceStatus);
		setContentView(R.layout.cw_cwbasebank_cwbasebank_edit);
		bankCode = (EditText) findViewById(R.id.cbk_code);
		bankName = (EditText) findViewById(R.id.cbk_name);
		dateBegin = (TextView) findViewById(R.id.cbk_dateBegin);
		jeBegin = (EditText) findViewById(R.id.cbk_jeBegin);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		setInitValue();
		// As on the add screen, every event but finger-up is consumed, so the system keyboard
		// stays closed and the number keyboard opens on release.
		jeBegin.setOnTouchListener(new View.OnTouchListener() {

	            @Override
	            public boolean onTouch(View view, MotionEvent motionEvent) {
	                if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
	                    return true;
	                }
	                new  BottomPop.Builder(CwBaseBankEditActivity.this).setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {

	                    @Override
	                    public void changeText(TextView textView) {
	                        StringUtil.txtToNum(textView.getText().toString());
	                    }
	                }).createNumberKeyoard().show(jeBegin);

	                return true;
	            }
	        });
	}

	/**
     * 初始化
     */
    private void setInitValue() {
		cwBaseBank = (CwBaseBank)getIntent().getSerializableExtra(PERFIX);
		// setDateView runs before the record's date is written, so the stored date is what the
		// field shows whenever an extra is present.
		setDateView(dateBegin);
		if (cwBaseBank != null) {
			bankCode.setText(cwBaseBank.getBankCode());
			bankName.setText(cwBaseBank.getBankName());
			jeBegin.setText(NumUtil.numToStr(cwBaseBank.getJeBegin()));
			dateBegin.setText(cwBaseBank.getDateBegin());
		} else {
			cwBaseBank = new CwBaseBank();
			btnDelete.setVisibility(View.GONE);
		}
	}

	private CwBaseBank getNewCwBaseBankInfo() throws Exception {
		// Starts again from the intent extra rather than the cwBaseBank field, so the request is
		// built from the record the screen was opened with.
		cwBaseBank = (CwBaseBank) getIntent().getSerializableExtra(PERFIX);
		CwBaseBank dest = (CwBaseBank) ParamUtil.cloneObject(cwBaseBank);

		dest.setBankCode(bankCode.getText().toString());
		dest.setBankName(bankName.getText().toString());
		dest.setDateBegin(dateBegin.getText().toString());
		// Unlike the add screen, orgid is not set here, so it keeps whatever value the passed-in
		// record carried.
		dest.setJeBegin(Double.parseDouble(jeBegin.getText().toString()));
		return dest;
	}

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
		// A blank amount becomes "0.00" before the numeric check and the parse in
		// getNewCwBaseBankInfo.
		if (jeBegin.getText().length() < 1) {
			jeBegin.setText("0.00");
		}
		if (!isNumeric(jeBegin.getText().toString())) {
			Toast.makeText(getApplicationContext(), "初始金额必须为数字", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");

		List<NameValuePair> params = ParamUtil.getParamList(getNewCwBaseBankInfo(), PERFIX);
		cwService.doMyExcute("cwbasebank_edit", params, CwBaseBank.class);

	}

	/**
	 * 删除item信息
	 * 
	 * @param view
	 */
	public void deleteVo(View view) {
		// Without this right only a toast is shown and no request is sent.
		if (Rights.isGranted("/cw/cwBaseBank!delete.action*")) {
			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog confirmDialog) {
					confirmDialog.dismiss();

					showProgressBarDialog("正在删除......");

					// Sends the record loaded in setInitValue, and passes null as the prefix where
					// save passes PERFIX.
					List<NameValuePair> params = ParamUtil.getParamList(cwBaseBank, null);
					cwService.deleteCw("cwbasebank_delete", params);
				}
			});
		} else {
			showToast("您没有权限");
		}
	}

	public boolean isNumeric(String str) {
		return true;
	}

	/**
	 * 接口数据返回后会调用刷新UI方法
	 * 
	 * @param message
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// Both dialogs are closed because the response may follow either save, which opened the
		// progress dialog, or delete, which opened the progress bar dialog.
		dismissProgressBarDialog();
		Acitivity_This.hideProgressDialog();

		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Delete and edit both finish with code 100. The caller tells them apart only by whether
		// the intent carries a "cwBaseBank" extra.
		if ("cwbasebank_delete".equals(message.getRequestCode())) {
			Intent intent = new Intent();
			setResult(100, intent);
			finish();
		} else {
			// Any successful request other than delete takes this branch. The amount is written by
			// plain string concatenation, so 1500.0 shows as "1500.0" rather than in NumUtil's
			// format.
			cwBaseBank = (CwBaseBank) message.getData();
			bankCode.setText(cwBaseBank.getBankCode());
			bankName.setText(cwBaseBank.getBankName());
			jeBegin.setText(cwBaseBank.getJeBegin()+"");
			dateBegin.setText(cwBaseBank.getDateBegin());
			
			Intent intent = new Intent();
			intent.putExtra("cwBaseBank", cwBaseBank);
			setResult(100, intent);
			finish();
		}
	}
}
