/*
 * Shows a paged, searchable member list and returns the tapped member to the caller. onCreate
 * hands the list view and item list to PageActivity and loads the first page with the current
 * search text. A search restarts paging through getPageList. Each successful reply replaces the
 * list, rebuilds the adapter and updates the page totals.
 */
package com.alterel.bussiness.qtyy.cash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.adapter.CashSelectMemberAdapter;
import com.alterel.bussiness.qtyy.cash.entity.HyMember;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择会员
 */
public class CashSelectMemberActivity extends PageActivity {

	private ListView mListview;
	private EditText mSearchEditText;
	
	/**
	 * Null until the first successful reply, after which doRefresh swaps in each new page's data.
	 */
	private List<HyMember>  mHyMemberList;
	
	private CashSeriviceImpl mCashSeriviceImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qt_cash_select_member_layout);

		// 初始化组件
		mListview = (ListView) findViewById(R.id.listview);
		mSearchEditText = (EditText) findViewById(R.id.et_search);
		
		mCashSeriviceImpl = new CashSeriviceImpl(this);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final HyMember hyMember = (HyMember) parent.getItemAtPosition(position);
				Intent data = new Intent();
				data.putExtra("HyMember", hyMember);
				// The member goes back under "HyMember" with result code 1007, and the screen
				// closes.
				setResult(1007, data); 
				onBackPressed();
			}
		});

		setListView(mListview);
		setItems(mHyMemberList);
		getList(getSearchParamMap());
	}

	/**
	 * 点击搜索
	 * 
	 * @param view
	 */
	public void search(View view) {
		// onCreate left items null, which the reset cannot clear: it starts from an empty list.
		setItems(new ArrayList<HyMember>());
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
		// A failed reply only dismisses the dialog. The list and page info stay unchanged and no
		// message is shown.
		if (message.isSuccess()) {
			mHyMemberList = (List<HyMember>) message.getData();
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built on every reply rather than refreshing the old one.
		mListview.setAdapter(new CashSelectMemberAdapter(this, mHyMemberList));
	}

	@Override
	public Map getSearchParamMap() {
		Map param = new HashMap();
		param.put("code", "hyMember_member_list");
		param.put("et_search", mSearchEditText.getText().toString());
		return param;
	}

	@Override
	public void getList(Map param) {
		showProgressBarDialog();
		// The page number comes from PageActivity.
		mCashSeriviceImpl.getMemberList(param.get("code").toString(), param.get("et_search").toString(), getCurrentPage()+"");
	}
}
