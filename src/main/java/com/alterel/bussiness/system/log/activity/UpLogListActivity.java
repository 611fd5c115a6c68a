/*
 * Shows a paged list of update-log entries for one module, identified by the modelId and className
 * extras. getList sends the module and the current filter values as form pairs, under the
 * sys_uplog request code, to UserServiceImpl. The reply arrives in doRefresh, which fills the page
 * list and rebuilds the adapter. The filters start as empty strings and are replaced by whatever
 * UpLogSearchActivity returns, which then triggers a new query.
 */
package com.alterel.bussiness.system.log.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.log.adapter.UpLogListAdapter;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 升级日志列表
 */
public class UpLogListActivity extends BasePageActivity {
	/** 日志列表查询 */
	protected static final String QUERY = "sys_uplog";

	private UserServiceImpl service = new UserServiceImpl(this);

	private String modelId = "";
	private String className = "";

	/**
	 * This filter state is kept between searches and sent back to the search screen, so that
	 * screen reopens with the last values.
	 */
	String dateSelect = "";
	String startDate = "";
	String endDate = "";
	String userName = "";

	protected void onCreate(Bundle savedInstanceState) {

		// The extras are read before super.onCreate, so modelId and className are already set when
		// the base class setup runs.
		this.modelId = (String) getIntent().getSerializableExtra("modelId");
		this.className = (String) getIntent().getSerializableExtra("className");

		super.onCreate(savedInstanceState);
		// 页面设置
		setContentView(R.layout.sys_update_log_list);
		// 列表
		this.setListView((ListView) findViewById(R.id.sys_update_log_lv_info));
	}

	/**
	 * 获取日志列表信息
	 */
	public void getList() {
		// Without modelId, no request is sent and no progress dialog is shown.
		if (Validation.isEmpty(modelId)) {
			this.showToast("参数[modelId]缺失!");
			return;
		}
		// 显示进度条
		this.showProgressBarDialog();
		// 发送请求
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("modelId", modelId));
		params.add(new BasicNameValuePair("className", className));
		// Filters the user never set are sent as empty strings.
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("userName", userName));
		service.doMyExcute(QUERY, params, UpdateLog.class);
	}

	/**
	 * 异步回调方法
	 */
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		// On failure, the server message is shown as a toast and the list is left unchanged.
		if (!message.isSuccess()) {
			this.showToast(message.getMsg());
			dismissProgressBarDialog();
		}
		// 日志列表
		else if (QUERY.equals(message.getRequestCode())) {
			// Replies with any other request code are ignored. For sys_uplog, the data becomes the
			// page list, and the total page and record counts update the pager.
			dismissProgressBarDialog();
			setPageList((List) message.getData());
			this.refreshListView();
			this.refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
	}

	/**
	 * 重新加载列表
	 */
	public void refreshListView() {
		// A fresh adapter is built over the current items on each refresh, instead of notifying an
		// existing one.
		UpLogListAdapter adapter = new UpLogListAdapter(this, this.getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}

	/**
	 * 搜索
	 * 
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent(UpLogListActivity.this,
				UpLogSearchActivity.class);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("userName", userName);
		intent.putExtra("dateSelect", dateSelect);
		// Request code 4 is the one checked in onActivityResult.
		startActivityForResult(intent, 4);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100, which UpLogSearchActivity sets when searching, applies the new
		// filters. Backing out returns a different code and leaves the filters unchanged.
		if (requestCode == 4 && resultCode == 100) {
			startDate = (String) data.getSerializableExtra("startDate");
			endDate = (String) data.getSerializableExtra("endDate");
			userName = (String) data.getSerializableExtra("userName");
			dateSelect = (String) data.getSerializableExtra("dateSelect");
			getList();
		}

	}

}
