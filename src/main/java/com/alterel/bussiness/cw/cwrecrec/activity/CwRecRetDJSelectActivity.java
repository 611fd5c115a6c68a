/*
 * Shows the documents to be refunded for the id passed in as "wldwId" and returns the ones the
 * user ticks. getList asks the service for "cwRecRec_getRetdjs" and doRefresh stores the page,
 * rebuilds the adapter through refreshListView and updates page info. sure then collects the
 * ticked rows and hands them back to the caller.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwDJSelectAdapter;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择应退单据
 */
public class CwRecRetDJSelectActivity extends BasePageActivity {
	/**
	 * Result code set in sure, so the calling screen can tell a selection came back.
	 */
	public static final int RESULT_CODE_SELECT = 1; // 执行选取操作
	private ListView listView;
	private CwDJSelectAdapter adapter;
	private CwServiceImpl service;
	private String wldwId = "";
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		service = new CwServiceImpl(this);
		wldwId = (String) getIntent().getSerializableExtra("wldwId");
		setContentView(R.layout.cw_cwpaypay_paydjselect_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择应退单据");

		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_kcbasehp);
		setListView(listView);
	}

	/**
	 * 更新ListView事件
	 * 
	 * @param list
	 */
	private void updateListView(List<CwDj> list) {
		adapter = new CwDJSelectAdapter(this, list, 1);
		listView.setAdapter(adapter);
	}

	/**
	 * 返回选中的单据
	 */
	public void sure(View v) {
		// The adapter is created only after a successful load, so tapping before data arrives does
		// nothing and the screen stays open.
		if (adapter == null) {
			return;
		}
		// The flags line up with getItems() by index, because refreshListView builds the adapter
		// from that same list.
		boolean[] arrSelected = adapter.getArrSelected();
		ArrayList<CwDj> list = new ArrayList<CwDj>();

		for (int i = 0; i < arrSelected.length; i++) {
			if (arrSelected[i]) {
				list.add((CwDj) getItems().get(i));
			}
		}
		Intent intent = new Intent();
		intent.putExtra("CwRecDjList", list);
		setResult(RESULT_CODE_SELECT, intent);
		// Going back closes the screen after setResult, so the caller receives the list.
		onBackPressed();
	}

	//刷新数据
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		wldwId = (String) getIntent().getSerializableExtra("wldwId");
		// The id is sent under the parameter name "fileter" exactly as written.
		params.add(new BasicNameValuePair("fileter", wldwId));

		service.getDJList("cwRecRec_getRetdjs", params);
	}

	/**
	 * 刷新ListView
	 */
	@Override
	public void refreshListView() {
		updateListView(getItems());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage result) {
		dismissProgressBarDialog();
		super.doRefresh(result);
		if (result.isSuccess()) {
			// The page data is cast without a check; sure later reads each item as CwDj.
			setPageList((List) result.getData());
			refreshListView();
			refreshPageInfo(result.getTotalPage(), result.getRecords());
		}
	}
}
