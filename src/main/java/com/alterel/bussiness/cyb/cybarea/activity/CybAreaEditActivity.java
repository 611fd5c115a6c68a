/*
 * An edit screen that creates or updates a consumption area. It fills four inputs from an area
 * passed in the intent, or from a new area tied to the current organisation. It validates them and
 * sends the edited copy as prefixed parameters, then returns the saved area to the caller with
 * result code 100. isUpdate compares the original against the current inputs to report unsaved
 * changes.
 */
package com.alterel.bussiness.cyb.cybarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybAreaEditActivity extends BaseActivity {
	protected static final String tag = "CybAreaEditActivity";
	/**
	 * Request code for the save; doRefresh matches replies against it.
	 */
	protected static final String UPDATA = "cybarea_updata";
	protected static final int TABLAYOUT = R.layout.cyb_cybarea_cybarea_edit;
	private CybServiceImpl service;
	/**
	 * Prefix handed to ParamUtil.getParamList for naming the sent parameters.
	 */
	protected static final String PERFIX = "cybArea";
	/**
	 * The same four fields getNewInfo copies from the inputs, so isUpdate compares exactly what
	 * the form can change.
	 */
	protected static final String[] PROPERTY = { "areacode", "areaname",
			"tablecount", "remark"

	};
	private CybArea voInfo;

	private EditText cybAreaCode;
	private EditText cybAreaName;
	private EditText cybTablecount;
	private EditText cybRemark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(TABLAYOUT);
		service = new CybServiceImpl(this);
		cybAreaCode = (EditText) this.findViewById(R.id.ed_code);
		cybAreaName = (EditText) this.findViewById(R.id.ed_name);
		cybTablecount = (EditText) this.findViewById(R.id.ed_count);
		cybRemark = (EditText) this.findViewById(R.id.ed_remark);

		setInitValue();
	}

	private void setInitValue() {
		// A missing "voInfo" extra means the screen is adding a new area.
		voInfo = (CybArea) getIntent().getSerializableExtra("voInfo");
		if (voInfo == null) {
			voInfo = new CybArea();
			voInfo.setOrgid(Integer.valueOf(getOrgId()));
			// Starts the count at zero so the count input shows "0", not "null", for a new area.
			voInfo.setTablecount(Long.valueOf(0l));
		}

		cybAreaCode.setText(voInfo.getAreacode());
		cybAreaName.setText(voInfo.getAreaname());
		cybTablecount.setText("" + voInfo.getTablecount());
		cybRemark.setText(voInfo.getRemark());
	}

	private CybArea getNewInfo() throws Exception {
		// Works on a clone so the original voInfo stays intact for isUpdate's comparison.
		CybArea newObj = (CybArea) ParamUtil.cloneObject(voInfo);
		newObj.setAreacode(cybAreaCode.getText().toString());
		newObj.setAreaname(cybAreaName.getText().toString());
		// The table count must parse as a whole number. An empty or non-numeric entry throws
		// NumberFormatException, which isUpdate catches; save checks the count first.
		newObj.setTablecount(new Long(cybTablecount.getText().toString()));
		newObj.setRemark(cybRemark.getText().toString());
		return newObj;
	}

	public void save(View view) throws Exception {
		// Each check shows a toast and returns before any request is sent: empty code, empty name,
		// or a count that is not an integer.
		if (Validation.isEmpty(cybAreaCode.getText().toString())) {
			showToast("编号不能为空");
			return;
		}
		if (Validation.isEmpty(cybAreaName.getText().toString())) {
			showToast("名称不能为空");
			return;
		}
		if (!Validation.isInteger(cybTablecount.getText().toString())) {
			showToast("桌台数必须为整数");
			return;
		}

		// The progress dialog stays up until doRefresh dismisses it on the reply.
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(),
				PERFIX);
		service.doMyExcute(UPDATA, paramList, CybArea.class);
	}

	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("操作失败:\n" + message.getMsg());
			return;
		}
		// On success the server's copy replaces voInfo and goes back under "voInfo" with result
		// code 100, which CybAreaListActivity and CybAreaSelectActivity check before reading it.
		if (UPDATA.equals(message.getRequestCode())) {
			showToast("保存成功！");
			voInfo = (CybArea) message.getData();
			Intent intent = new Intent();
			intent.putExtra("voInfo", voInfo);
			setResult(100, intent);
			finish();
		}
	}

	/**
	 * Returns true only when one of the PROPERTY fields differs. If building the new copy throws,
	 * for example when the count input holds "abc", it reports no change.
	 */
	public boolean isUpdate() {
		boolean flag = false;
		try {
			flag = !ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
		return flag;
	}

}
