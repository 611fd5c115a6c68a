/*
 * Form screen that fills the code and name fields from a record passed in the intent, if there is
 * one. On save it sends the edited record to the server and returns the server's saved record to
 * the caller. Save checks the name, shows a progress dialog and fires an asynchronous request.
 * doRefresh later gets the reply, dismisses the dialog and, on success for the update request id,
 * finishes with result code 100.
 */
package com.alterel.bussiness.cyb.cyb3deptdeliver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptdeliver.entity.Cyb3DeptDeliver;
import com.alterel.bussiness.cyb.cyb3deptdeliver.service.Cyb3DeptDeliverServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3DeptDeliverAddActivity extends BaseActivity {
	/**
	 * Used as the intent extra key for the record, as the parameter prefix and as the start of the
	 * request id.
	 */
	protected static final String PERFIX = "cyb3DeptDeliver";

	private EditText deliverName;
	private EditText deliverCode;

	private Cyb3DeptDeliver cyb3DeptDeliver;

	private Cyb3DeptDeliverServiceImpl service = new Cyb3DeptDeliverServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3deptdeliver_cyb3deptdeliver_edit);
		deliverCode = (EditText) findViewById(R.id.deliverCode);
		deliverName = (EditText) findViewById(R.id.deliverName);
		setInitValue();
	}

	private void setInitValue() {
		cyb3DeptDeliver = (Cyb3DeptDeliver) getIntent().getSerializableExtra(
				PERFIX);
		if (cyb3DeptDeliver != null) {
			deliverCode.setText(cyb3DeptDeliver.getDeliverCode());
			deliverName.setText(cyb3DeptDeliver.getDeliverName());
		} else {
			cyb3DeptDeliver = new Cyb3DeptDeliver();
		}

	}

	/**
	 * The form's code and name and the current org id overwrite the values taken from the held
	 * record; the null check covers a call made before setInitValue has run.
	 */
	private Cyb3DeptDeliver getNewCyb3DeptDeliverInfo() throws Exception {
		if (cyb3DeptDeliver == null) {
			cyb3DeptDeliver = new Cyb3DeptDeliver();
		}
		Cyb3DeptDeliver site = (Cyb3DeptDeliver) ParamUtil
				.cloneObject(cyb3DeptDeliver);
		site.setDeliverCode(deliverCode.getText().toString());
		site.setDeliverName(deliverName.getText().toString());
		site.setOrgid(Integer.valueOf(getOrgId()));
		return site;
	}

	public void save(View v) throws Exception {
		// Only the name is required, so an empty code is accepted.
		if (deliverName.getText().length() < 1) {
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			showProgressBarDialog();
			// 保存或者更新
			List<NameValuePair> params = ParamUtil.getParamList(
					getNewCyb3DeptDeliverInfo(), PERFIX);
			// The id cyb3DeptDeliver_update is used for new and existing records alike, and
			// doRefresh matches on the same string.
			service.saveCyb(PERFIX + "_update", params);
		}

	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			if ((PERFIX + "_update").equals(message.getRequestCode())) {
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
				// The record from the server replaces the local one and goes back under the
				// cyb3DeptDeliver key, which the list screen reads on result code 100 for request
				// code 0.
				cyb3DeptDeliver = (Cyb3DeptDeliver) message.getData();
				Intent intent = new Intent();
				intent.putExtra(PERFIX, cyb3DeptDeliver);
				this.setResult(100, intent);
				finish();
			}
		} else {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
