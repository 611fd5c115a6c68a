/*
 * Shows a paged, searchable list of staff users and returns the tapped one to the caller. The
 * search text feeds a parameter map, which getList turns into a service call for the current page.
 * A search resets the items and pages again through getPageList. Each successful reply replaces
 * the user list, rebuilds the adapter and records the total pages and records.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashSelectServicerAdapter;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CashSelectServicerActivity extends PageActivity {

	private ListView mListview;
	private EditText mSearchEditText;
	
	/**
	 * Stays null until a reply succeeds, and each reply replaces it as a whole.
	 */
	private List<TSysUserInfo>  mTSysUserInfoList;
	
	private CashSeriviceImpl mCashSeriviceImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_select_servicer_layout);

		// 初始化组件
		mListview = (ListView) findViewById(R.id.listview);
		mSearchEditText = (EditText) findViewById(R.id.et_search);
		
		mCashSeriviceImpl = new CashSeriviceImpl(this);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final TSysUserInfo tSysUserInfo = (TSysUserInfo) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("TSysUserInfo", tSysUserInfo);
				// The user is returned under "TSysUserInfo" with result code 1008 before the
				// screen closes.
				setResult(1008, data); 
				onBackPressed();
			}
		});

		setListView(mListview);
		setItems(mTSysUserInfoList);
		getList(getSearchParamMap());
	}

	/**
	 * 点击搜索
	 * 
	 * @param view
	 */
	public void search(View view) {
		// onCreate left items null, which the reset cannot clear: it starts from an empty list.
		setItems(new ArrayList<TSysUserInfo>());
		getPageList(true);
	}

	/**
	 * 点击新增
	 * 
	 * @param view
	 */
	public void newItem(View view) {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		super.doRefresh(message);
		dismissProgressBarDialog();
		// On failure only the dialog changes, and no message is shown.
		if (message.isSuccess()) {
			mTSysUserInfoList = (List<TSysUserInfo>) message.getData();
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
	}

	@Override
	public void refreshListView() {
		// Each reply gets a fresh adapter over the latest list.
		mListview.setAdapter(new CashSelectServicerAdapter(this, mTSysUserInfoList));
	}

	@Override
	public Map getSearchParamMap() {
		Map param = new HashMap();
		param.put("code", "tsysUserInfo_list");
		param.put("et_search", mSearchEditText.getText().toString());
		return param;
	}

	@Override
	public void getList(Map param) {
		showProgressBarDialog();
		// The page number comes from PageActivity.
		mCashSeriviceImpl.getServicerList(param.get("code").toString(), param.get("et_search").toString(), getCurrentPage()+"");
	}

}
