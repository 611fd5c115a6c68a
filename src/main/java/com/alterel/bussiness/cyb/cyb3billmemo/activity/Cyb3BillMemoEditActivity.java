/*
 * Edit screen for a bill memo, opened by the list screen with the memo to change. It shows that
 * memo's code and remark and, on save, requires a non-empty code. It then copies the memo with the
 * edited values and the organisation id and sends it as an update request. When a successful reply
 * reaches doRefresh, the saved memo is handed back with result code 100 and the screen finishes.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3billmemo.entity.Cyb3BillMemo;
import com.alterel.bussiness.cyb.cyb3billmemo.service.Cyb3BillMemoServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3BillMemoEditActivity extends BaseActivity {

	private EditText bmCode;

	private EditText remark;

	private Cyb3BillMemoServiceImpl cwService = new Cyb3BillMemoServiceImpl(this);;

	protected static final String PERFIX = "cyb3BillMemo";

	private Cyb3BillMemo cyb3BillMemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3billmemo_cyb3billmemo_edit);
		bmCode = (EditText) findViewById(R.id.bmCode);
		remark = (EditText) findViewById(R.id.remark);
		setInitValue();
	}

	private void setInitValue() {
		// If no memo arrives in the intent, a fresh one is used, so a save then behaves like an
		// add.
		cyb3BillMemo = (Cyb3BillMemo) getIntent().getSerializableExtra(
				"cyb3BillMemo");
		if (cyb3BillMemo != null) {
			bmCode.setText(cyb3BillMemo.getBmCode());
			remark.setText(cyb3BillMemo.getRemark());
		} else {
			cyb3BillMemo = new Cyb3BillMemo();
		}
	}

	private Cyb3BillMemo getNewCyb3BillMemoInfo() throws Exception {
		if (cyb3BillMemo == null) {
			cyb3BillMemo = new Cyb3BillMemo();
		}
		// The memo's other fields, such as its id, come from the held memo through cloneObject.
		// Only code, remark and orgid are overwritten from the form.
		Cyb3BillMemo cyb3BillMemoInfo = (Cyb3BillMemo) ParamUtil
				.cloneObject(cyb3BillMemo);
		cyb3BillMemoInfo.setBmCode(bmCode.getText().toString());
		cyb3BillMemoInfo.setRemark(remark.getText().toString());
		cyb3BillMemoInfo.setOrgid(Integer.valueOf(getOrgId()));
		return cyb3BillMemoInfo;
	}

	public void save(View v) throws Exception {
		// The empty-code check runs before showProgressBarDialog, so a rejected save leaves no
		// dialog open.
		if (bmCode.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "编号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(
				getNewCyb3BillMemoInfo(), PERFIX);
		// The prefix is used both for the parameter names and for the request code
		// cyb3BillMemo_update that doRefresh later matches.
		cwService.saveCyb(PERFIX + "_" + "update", paramList);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// The dialog is dismissed first, so both the failure branch and the success branch leave
		// it closed.
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if ((PERFIX + "_" + "update").equals(msg.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			cyb3BillMemo = (Cyb3BillMemo) msg.getData();
			Intent data = new Intent();
			data.putExtra("cyb3BillMemo", cyb3BillMemo);
			// The list screen updates its entry only when it sees result code 100 together with
			// the cyb3BillMemo extra.
			setResult(100, data);
			finish();
		}
	}
}
