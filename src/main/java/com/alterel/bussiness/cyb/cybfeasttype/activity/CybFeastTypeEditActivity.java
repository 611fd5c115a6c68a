/*
 * Edit screen for a feast type, used both to add a new one and to change one passed in through the
 * voInfo extra. onCreate binds the three input fields and fills them through setInitValue. save
 * checks the fields, builds the record to send from voInfo and the inputs, and posts it through
 * CybServiceImpl under the UPDATA request code. The reply arrives later in doRefresh, which
 * returns the saved object as the result with code 100 and closes the screen.
 */
package com.alterel.bussiness.cyb.cybfeasttype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybfeasttype.entity.CybFeastType;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybFeastTypeEditActivity extends BaseActivity {

	protected static final String tag = "CybFeastTypeEditActivity";

	protected static final int TABLAYOUT = R.layout.cyb_cybfeasttype_cyfeasttype_edit; // 布局

	protected static final String UPDATA = "cybfeasttype_updata";// 新增或修改

	protected static final String PERFIX = "cybFeastType";// 参数传递用

	private CybServiceImpl service;

	private CybFeastType voInfo;

	private EditText feastTypeName;// 宴会类型
	
	private EditText consumeAccount;// 消费标准
	
	private EditText remark;// 备注

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new CybServiceImpl(this);

		feastTypeName = (EditText) findViewById(R.id.feastTypeName);
		consumeAccount = (EditText) findViewById(R.id.consumeAccount);
		remark = (EditText) findViewById(R.id.remark);
		setInitValue();
		
		// The number keyboard is wired to the amount field after setInitValue has already filled
		// that field.
		OnMyFocusChangeListener(consumeAccount);
	}
	
	/**
	 * 点击输入框时弹出数字键盘
	 * 
	 * @param text 输入框
	 */
	public void OnMyFocusChangeListener(EditText text) {
		// The popup is opened from a click listener, so it appears each time the field is tapped,
		// not only when the field first gains focus.
		text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) v;
				new BottomPop.Builder(CybFeastTypeEditActivity.this)
						.createNumberKeyoard().show(tv);
			}
		});
		
	}

	private void setInitValue() {
		voInfo = (CybFeastType) getIntent().getSerializableExtra("voInfo");
		// With no voInfo extra the screen is in add mode. A blank record takes the current org id,
		// which getOrgId returns as a string; if that string is not an integer, Integer.parseInt
		// throws and onCreate fails.
		if (voInfo == null) {
			voInfo = new CybFeastType();
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
		}

		feastTypeName.setText(voInfo.getFeastTypeName());
		consumeAccount.setText(voInfo.getConsumeAccount()+"");
		remark.setText(voInfo.getRemark());
	}

	private CybFeastType getNewInfo() throws Exception {
		// The record to send starts from ParamUtil.cloneObject of voInfo and then takes its three
		// values from the inputs, so fields that have no input here, such as the org id, come from
		// voInfo.
		CybFeastType newInfo = (CybFeastType) ParamUtil
				.cloneObject(voInfo);
		newInfo.setFeastTypeName(feastTypeName.getText().toString());
		// parseDouble throws on text such as "." or "1,5". The empty check in save does not catch
		// that, so save catches the NumberFormatException itself.
		newInfo.setConsumeAccount(Double.parseDouble(consumeAccount.getText().toString()));
		newInfo.setRemark(remark.getText().toString());

		return newInfo;
	}

	/**
	 * Both fields must be non-empty, and the amount must also parse as a double, before the
	 * progress dialog shows and the request is sent. A bad input returns with only a toast. The
	 * server's answer comes back later in doRefresh, not here.
	 */
	public void save(View v) throws Exception {
		if (Validation.isEmpty(feastTypeName.getText().toString())) {
			showToast("消费标准不能为空");
			return;
		}
		if (Validation.isEmpty(consumeAccount.getText().toString())) {
			showToast("宴会类型不能为空");
			return;
		}
		CybFeastType newInfo;
		try {
			newInfo = getNewInfo();
		} catch (NumberFormatException e) {
			showToast("消费标准格式不正确");
			return;
		}
		this.showProgressBarDialog();
		// The parameters are built from newInfo's fields using PERFIX. CybFeastType.class tells
		// the service which type to read the reply data as.
		List<NameValuePair> param = ParamUtil.getParamList(newInfo, PERFIX);
		service.doMyExcute(UPDATA, param, CybFeastType.class);
	}

	@Override
	public void doRefresh(BaseMessage obj) {
		this.dismissProgressBarDialog();
		// A failed reply leaves the screen open with the inputs as typed, so the user can correct
		// them and save again.
		if (!obj.isSuccess()) {
			showToast("操作失败:\n" + obj.getMsg());
			return;
		}
		if (UPDATA.equals(obj.getRequestCode())) {
			voInfo = (CybFeastType) obj.getData();
			Intent data = new Intent();
			data.putExtra("voInfo", voInfo);
			// Result code 100 is what the list screen's onActivityResult checks, for both add
			// (request 0) and edit (request 1), before it reads the voInfo extra.
			this.setResult(100, data);
			this.finish();
		}
	}

}
