/*
 * Form for adding or editing one KcBaseWlLxr contact under a KcBaseWl. onCreate binds the inputs,
 * then setInitValue reads the KcBaseWl and the optional contact from the launching Intent and
 * fills the form. Radio changes write sex and primary flags straight into the held contact, while
 * the text fields are read only when save runs. save checks the name, builds a copy with the
 * entered text, org id and company id, and sends it as kcBaseWlLxr_edit. doRefresh then returns
 * the saved contact with result code 100 and closes.
 */
package com.alterel.bussiness.kc.kcbasewllxr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewllxr.entity.KcBaseWlLxr;
import com.alterel.bussiness.kc.kcbasewllxr.service.KcBaseWlLxrServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseWlLxrEditActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private KcBaseWlLxrServiceImpl kcBaseWlLxrService = new KcBaseWlLxrServiceImpl(
			this);
	private EditText wldwLxr;
	private EditText position;
	private EditText wldwTel;
	private EditText wldwMobile;
	private EditText wldwFax;
	private EditText qq;
	private EditText EMail;
	private RadioButton sex0;
	private RadioButton sex1;
	private RadioButton ifPrimary0;
	private RadioButton ifPrimary1;
	private TextView title;
	private KcBaseWl kcBaseWl;
	private KcBaseWlLxr kcBaseWlLxr;
	private KcBaseWl selectKcBaseWl;
	String[] hpArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhlxr_kcbasekhlxr_edit);

		wldwLxr = (EditText) findViewById(R.id.wldwLxr);
		position = (EditText) findViewById(R.id.position);
		wldwTel = (EditText) findViewById(R.id.wldwTel);
		wldwMobile = (EditText) findViewById(R.id.wldwMobile);
		wldwFax = (EditText) findViewById(R.id.wldwFax);
		qq = (EditText) findViewById(R.id.qq);
		EMail = (EditText) findViewById(R.id.EMail);
		title = (TextView) findViewById(R.id.title);
		title.setText("物流公司联系人");
		sex0 = (RadioButton) findViewById(R.id.sex0);
		sex1 = (RadioButton) findViewById(R.id.sex1);
		ifPrimary1 = (RadioButton) findViewById(R.id.ifPrimary1);
		ifPrimary0 = (RadioButton) findViewById(R.id.ifPrimary0);
		sex0.setOnCheckedChangeListener(this);
		sex1.setOnCheckedChangeListener(this);
		ifPrimary1.setOnCheckedChangeListener(this);
		ifPrimary0.setOnCheckedChangeListener(this);
		// Listeners are attached before setInitValue, so the setChecked calls there also pass
		// through onCheckedChanged; this needs kcBaseWlLxr to be assigned before any of those
		// calls, or onCheckedChanged would act on a null contact.
		setInitValue();
	}

	private void setInitValue() {
		kcBaseWl = (KcBaseWl) this.getIntent().getSerializableExtra("kcBaseWl");
		kcBaseWlLxr = (KcBaseWlLxr) this.getIntent().getSerializableExtra(
				"kcBaseWlLxr");
		// With no contact extra the screen is in add mode: a new contact starts with sex 0 and
		// primary 0, and the fields stay as the layout defines them.
		if (kcBaseWlLxr == null) {
			kcBaseWlLxr = new KcBaseWlLxr();
			kcBaseWlLxr.setSex(0);
			kcBaseWlLxr.setIfPrimary(0);
		} else {
			wldwLxr.setText(kcBaseWlLxr.getWldwLxr());
			position.setText(kcBaseWlLxr.getPosition());
			wldwTel.setText(kcBaseWlLxr.getWldwTel());
			wldwMobile.setText(kcBaseWlLxr.getWldwMobile());
			wldwFax.setText(kcBaseWlLxr.getWldwFax());
			qq.setText(kcBaseWlLxr.getQq());
			EMail.setText(kcBaseWlLxr.getEMail());
			// A value other than 0 or 1 checks neither button, so the radio group keeps its layout
			// state while the model keeps the stored value.
			if (kcBaseWlLxr.getSex() == 1) {
				sex1.setChecked(true);
			} else if (kcBaseWlLxr.getSex() == 0) {
				sex0.setChecked(true);
			}

			if (kcBaseWlLxr.getIfPrimary() == 1) {
				ifPrimary1.setChecked(true);
			} else if (kcBaseWlLxr.getIfPrimary() == 0) {
				ifPrimary0.setChecked(true);
			}
		}
	}

	/**
	 * A radio button fires this both when it becomes checked and when it becomes unchecked; the
	 * isChecked test drops the unchecked event, so switching from sex0 to sex1 writes only 1.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.ifPrimary0:
			if (ifPrimary0.isChecked())
				kcBaseWlLxr.setIfPrimary(0);
			break;
		case R.id.ifPrimary1:
			if (ifPrimary1.isChecked())
				kcBaseWlLxr.setIfPrimary(1);
			break;
		case R.id.sex0:
			if (sex0.isChecked())
				kcBaseWlLxr.setSex(0);
			break;
		case R.id.sex1:
			if (sex1.isChecked())
				kcBaseWlLxr.setSex(1);
			break;
		}
	}

	/**
	 * Works on a copy made by ParamUtil.cloneObject, so the held contact keeps its values if this
	 * save fails. The copy keeps the sex and primary flags set by onCheckedChanged and takes the
	 * current text, the org id and the KcBaseWl's id and name.
	 */
	private KcBaseWlLxr getNewKcBaseWlLxr() throws Exception {
		KcBaseWlLxr mKcBaseWlLxr = (KcBaseWlLxr) ParamUtil
				.cloneObject(kcBaseWlLxr);
		mKcBaseWlLxr.setWldwLxr(wldwLxr.getText().toString());
		mKcBaseWlLxr.setPosition(position.getText().toString());
		mKcBaseWlLxr.setWldwTel(wldwTel.getText().toString());
		mKcBaseWlLxr.setWldwMobile(wldwMobile.getText().toString());
		mKcBaseWlLxr.setWldwFax(wldwFax.getText().toString());
		mKcBaseWlLxr.setQq(qq.getText().toString());
		mKcBaseWlLxr.setEMail(EMail.getText().toString());
		mKcBaseWlLxr.setOrgid(Integer.valueOf(getOrgId()));
		// wldwId is stored as text, so the id is turned into a string by concatenation.
		mKcBaseWlLxr.setWldwId("" + kcBaseWl.getWldwId());
		mKcBaseWlLxr.setWldwName(kcBaseWl.getWldwName());
		return mKcBaseWlLxr;
	}

	/**
	 * The View argument is not used. The contact name is the only required field; if it is empty
	 * the field shows an error and no request is sent.
	 */
	public void save(View v) throws Exception {
		boolean result = true;
		if (Validation.isEmpty(wldwLxr.getText().toString())) {
			result = false;
			wldwLxr.setError("联系人不能为空");
		}
		if (result) {
			showProgressBarDialog();
			KcBaseWlLxr mKcBaseWlLxr = getNewKcBaseWlLxr();
			// Each parameter name gets the kcBaseWlLxr prefix; the company id is then also added
			// under the nested name kcBaseWlLxr.kcBaseWl.wldwId, next to the plain wldwId field.
			List<NameValuePair> paramList = ParamUtil.getParamList(
					mKcBaseWlLxr, "kcBaseWlLxr");
			paramList.add(new BasicNameValuePair("kcBaseWlLxr.kcBaseWl.wldwId",
					kcBaseWl.getWldwId() + ""));
			// The reply comes back later through doRefresh, and the progress dialog shown above
			// stays up until then.
			kcBaseWlLxrService.doMyExcute("kcBaseWlLxr_edit", paramList,
					KcBaseWlLxr.class);
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		// On failure the form stays open with the entered text, and the message from the reply is
		// shown so the user can try again.
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if ("kcBaseWlLxr_edit".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			// The reply's data replaces the held contact and goes back to the caller under the
			// kcBaseWlLxr extra with result code 100; the list screen reloads on that code.
			kcBaseWlLxr = (KcBaseWlLxr) msg.getData();
			Intent intent = new Intent();
			intent.putExtra("kcBaseWlLxr", kcBaseWlLxr);
			this.setResult(100, intent);
			this.finish();
		}
	}
}
