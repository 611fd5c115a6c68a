/*
 * Edit form for one system parameter, used both to add a parameter and to change one. onCreate
 * binds the three text fields and fills them from the TSysParam in the intent. If none was passed,
 * it uses a new object that carries only the type id. save checks the form and sends the edited
 * object under UPDATA. doRefresh then returns the saved object to the list screen and closes.
 */
package com.alterel.bussiness.system.param.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.system.param.entity.TSysParam;
import com.alterel.bussiness.system.param.service.ParamServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class TSysParamEditActivity extends BaseActivity {
	public final static String TAG = "TSysParamEditActivity";
	protected final static int TABLAYOUT = R.layout.system_param_param_edit;
	protected final static String PERFIX = "tsysParam";
	protected final static String UPDATA = "param_updata";
	/**
	 * Object being edited. It is set in setInitValue and replaced by the server's reply after a
	 * successful update.
	 */
	private TSysParam voInfo;
	private ParamServiceImpl service;

	private EditText paramCode;
	private EditText paramValue;
	private EditText paramDscr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new ParamServiceImpl(this);
		paramCode = (EditText) findViewById(R.id.paramCode);
		paramValue = (EditText) findViewById(R.id.paramValue);
		paramDscr = (EditText) findViewById(R.id.paramDscr);
		setInitValue();
	}

	private void setInitValue() {
		voInfo = (TSysParam) getIntent().getSerializableExtra("voInfo");
		if (voInfo == null) {
			// With no voInfo the screen is adding a parameter, so only the type id sent by the
			// list screen is kept.
			String paramTypeId = (String) getIntent().getSerializableExtra("pkId");
			voInfo = new TSysParam();
			voInfo.setParamTypeId(paramTypeId);
		}
		paramCode.setText(voInfo.getParamCode());
		paramValue.setText(voInfo.getParamValue());
		paramDscr.setText(voInfo.getParamDscr());
	}

	private TSysParam getNewInfo() throws Exception {
		TSysParam newObj = (TSysParam) ParamUtil.cloneObject(voInfo);
		// Only these three fields come from the form; all others come from the object returned by
		// ParamUtil.cloneObject.
		newObj.setParamCode(paramCode.getText().toString());
		newObj.setParamValue(paramValue.getText().toString());
		newObj.setParamDscr(paramDscr.getText().toString());
		return newObj;
	}

	public void save(View v) throws Exception {
		// Code and value are required, but the description may be empty. A failed check shows a
		// toast and sends nothing.
		if (Validation.isEmpty(paramCode.getText().toString())) {
			showToast("参数编号不能为空!");
			return;
		}
		if (Validation.isEmpty(paramValue.getText().toString())) {
			showToast("参数值不能为空!");
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(), PERFIX);
		service.doMyExcute(UPDATA, paramList, TSysParam.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		// On failure the form stays open with its input, so the user can retry.
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode();
		if (UPDATA.equals(requestCode)) {
			voInfo = (TSysParam) msg.getData();
			Intent data = new Intent();
			data.putExtra("voInfo", voInfo);
			// Result code 100 is what TSysParamListActivity.onActivityResult checks for before it
			// adds or updates a row.
			setResult(100, data);
			finish();
		}
	}
}
