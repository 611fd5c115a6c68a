/*
 * Lets the user tick receipt detail lines and returns the ticked ones to the caller. Whenever the
 * paging base asks for a list, the filter passed in as extra "fileter" is sent with request code
 * cyCwRec_getCgdjs. The reply arrives in doRefresh, which stores the page, rebuilds the adapter
 * and updates the page counts. The sure action reads the adapter's selection flags and sends the
 * matching items back as a result.
 */
package com.alterel.bussiness.reception.cycwrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cycwrec.adapter.CyDJSelectAdapter;
import com.alterel.bussiness.reception.cycwrec.entity.CyCwRecMX;
import com.alterel.bussiness.reception.cycwrec.service.CyCwRecServiceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类说明 收款单主选择
 * 
 */
public class CyCwRecDJSelectActivity extends BasePageActivity {

	// ~ Instance fields
	// --------------------------------------------------------
	/**
	 * 标题栏
	 */
	private TextView title;
	/**
	 * 主列表
	 */
	private ListView listView;
	/**
	 * adapter
	 */
	private CyDJSelectAdapter adapter;
	/**
	 * service
	 */
	private CyCwRecServiceImpl service;
	private String fileter = "";
	/**
	 * The caller receives this as the resultCode in its onActivityResult.
	 */
	public final static int RESULT_CODE_SELECT = 1;

	// ~ Methods
	// ------------------------------------------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		service = new CyCwRecServiceImpl(this);
		// Null when the starting intent has no such extra; getList reads it again before each
		// request.
		fileter = (String) getIntent().getSerializableExtra("fileter");
		setContentView(R.layout.cw_cwpaypay_paydjselect_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择收款明细");
		// 初始化控件
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		listView = (ListView) findViewById(R.id.lv_kcbasehp);
		setListView(listView);
	}

	/**
	 * 更新列表
	 */
	private void updateListView(List<CyCwRecMX> list) {
		// A new adapter is built on every refresh, so sure reads flags only from the latest page's
		// adapter.
		adapter = new CyDJSelectAdapter(this, list,1);
		listView.setAdapter(adapter);
	}

	/**
	 * 确定
	 */
	public void sure(View view) {
		// Before a page has loaded there is no adapter and nothing is picked. Flag i matches item i
		// of getItems(), the list the adapter was built from.
		boolean[] arr = adapter == null ? new boolean[0] : adapter.getArrSelected();
		List<CyCwRecMX> list = new ArrayList<CyCwRecMX>();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i]) {
				list.add((CyCwRecMX) getItems().get(i));
			}
		}
		Intent intent = new Intent();
		intent.putExtra("CyCwRecMX", (Serializable) list);
		// The result is set before leaving, because onBackPressed finishes the screen and the
		// caller needs the list.
		setResult(RESULT_CODE_SELECT, intent);
		this.onBackPressed();
	}

	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		fileter = (String) getIntent().getSerializableExtra("fileter");

		params.add(new BasicNameValuePair("fileter",fileter));
		service.doMyExcute("cyCwRec_getCgdjs",params, CyCwRecMX.class);

	}

	@Override
	public void refreshListView() {
		updateListView(getItems());
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// The progress dialog is dismissed first so it also closes on failure; only a successful
		// reply replaces the shown page.
		super.doRefresh(msg);
		if (msg.isSuccess()) {
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}
}
