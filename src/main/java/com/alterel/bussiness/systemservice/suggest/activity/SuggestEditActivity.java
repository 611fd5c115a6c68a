/*
 * Collects a feedback entry's module name and content, submits them, and returns the saved entry
 * to the caller. An entry in the suggest extra prefills the form. On save, getNewSuggest puts the
 * form values on the object ParamUtil.cloneObject returns, and the parameters are sent under
 * request code suggest_submit. doRefresh then either reports the failure and keeps the form or
 * finishes with result 100.
 */
package com.alterel.bussiness.systemservice.suggest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.suggest.entity.Suggest;
import com.alterel.bussiness.systemservice.suggest.service.SuggestServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 问题反馈新增
 * 
 */
public class SuggestEditActivity extends BaseActivity {

	private EditText moduleName;
	private EditText suggestContent;
	private Suggest suggest;

	private SuggestServiceImpl suggestService = new SuggestServiceImpl(this);

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_suggest_edit);
		this.moduleName = (EditText) this.findViewById(R.id.module_name);
		this.suggestContent = (EditText) this
				.findViewById(R.id.suggest_content);

		// 初始化值
		setInitValue();
	}

	/**
	 * 初始化值
	 */
	private void setInitValue() {
		suggest = (Suggest) this.getIntent().getSerializableExtra("suggest");
		if (suggest != null) {
			moduleName.setText(suggest.getModuleName());
			suggestContent.setText(suggest.getSuggestContent());
		}
	}

	/**
	 * 由传入对象和表单对象重新生成 一个新的对象
	 * 
	 * @return
	 * @throws Exception
	 */
	private Suggest getNewSuggest() throws Exception {
		// Without an incoming entry, a blank Suggest is stored in the field, so any later save
		// starts from it.
		if (suggest == null) {
			suggest = new Suggest();
		}
		Suggest result = (Suggest) ParamUtil.cloneObject(suggest);
		result.setModuleName(moduleName.getText().toString());
		result.setSuggestContent(suggestContent.getText().toString());
		return result;

	}

	/**
	 * 保存按钮
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		// 所属功能
		if (moduleName.getText().toString().equals("")) {
			// Only an empty string is refused; text of spaces alone passes both checks.
			this.showToast("请输入建议所属功能名称");
			return;
		}
		// 功能详细
		if (suggestContent.getText().toString().equals("")) {
			this.showToast("请输入建议内容");
			return;
		}

		List<NameValuePair> nvps = ParamUtil.getParamList(getNewSuggest(),
				"tsysSuggest");
		// The progress bar is shown only after the parameters are built. An exception from
		// getNewSuggest or getParamList then propagates without leaving the bar open.
		showProgressBarDialog();
		suggestService.request("suggest_submit", nvps, Suggest.class);
	}

	/**
	 * 提交结果回调，成功后返回问题反馈的页面
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		// The request code is not checked, so any successful reply is treated as the saved entry
		// and its data is cast to Suggest.
		if (!message.isSuccess()) {
			this.showToast("操作失败:\n" + message.getMsg());
			return;
		}

		this.showToast("我们已经收到您的建议，我们会加急处理，感谢您的支持！");
		suggest = (Suggest) message.getData();
		moduleName.setText(suggest.getModuleName());
		suggestContent.setText(suggest.getSuggestContent());

		Intent i = new Intent();
		i.putExtra("suggest", suggest);
		// SuggestActivity reloads its list when request 0 returns this code 100.
		setResult(100, i);
		finish();
	}
}
