/*
 * Shows a paged, searchable list of users and hands the chosen ones back to the caller as an
 * ArrayList under "TSysUserInfoList" with RESULT_CODE_SELECT. The "adapterModel" extra decides the
 * mode: 1, the default, keeps the confirm panel for picking several users, and any other value
 * hides it. A search calls getPageList, which asks the user service for a page of results.
 * doRefresh stores the returned page and rebuilds the adapters. Users created through the edit
 * screen either come back at once as the selection or are added to the list, depending on the
 * mode.
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.activity.TSysUserInfoEditActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.bussiness.systemservice.shortMes.adapter.TSysUserInfoSelectAdapter;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysUserInfoSelectActivity extends PageActivity {

	// 每页条数
	public static final int ITEMS_PER_PAGE = 10;

	/**
	 * Parameter prefix for user fields, matching the "tsysUserInfo." key built in getList.
	 */
	protected static final String PERFIX = "tsysUserInfo";

	public static final String ADAPTER_MODEL = "adapterModel";

	/**
	 * Result code the caller checks; TServiceMesUserSendActivity matches it in its
	 * onActivityResult.
	 */
	public static final int RESULT_CODE_SELECT = 1;
	public static final String VOINFO = "voInfo";
	private UserServiceImpl service = new UserServiceImpl(this);

	private LinearLayout layout;

	private ListView tsysuserinfo_lv_info;

	private EditText keywordET;

	private TSysUserInfoSelectAdapter adapter;

	/**
	 * Mode flag handed to the selection adapter; it stays 1 when the launching intent has no
	 * "adapterModel" extra.
	 */
	private int adapterModel = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_user_tsysuserinfo_select_list);
		initView();
		// This must run after initView, because it hides the layout that initView looks up.
		getAdapterModel();
	}

	/**
	 * 初始化View对象
	 * 
	 */
	private void initView() {
		keywordET = (EditText) findViewById(R.id.et_keyword);
		tsysuserinfo_lv_info = (ListView) findViewById(R.id.tsysuserinfo_lv_info);
		layout = (LinearLayout) findViewById(R.id.comfir_bottom_panel);

		// The list view is registered with PageActivity so the paging base class can reach it
		// through getListView.
		setListView(tsysuserinfo_lv_info);
	}

	/**
	 * 判断是用来编辑，还是用来选择
	 * 
	 */
	private void getAdapterModel() {
		adapterModel = getIntent().getIntExtra(ADAPTER_MODEL, adapterModel);
		if (adapterModel != 1) {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新tsysUserInfo视图
	 * 
	 */
	private void updateListView(List<TSysUserInfo> tsysUserInfoList) {
		adapter = new TSysUserInfoSelectAdapter(this, tsysUserInfoList, adapterModel);
		tsysuserinfo_lv_info.setAdapter(adapter);
	}

	/**
	 * 点击确定按钮触发事件
	 * 
	 * @param v
	 */
	public void sure(View v) {
		// With no adapter yet, for example before the first page loads, an empty array makes
		// confirm return an empty list.
		boolean arrSelected[] = adapter == null ? new boolean[0] : adapter.getArrSelected();

		ArrayList<TSysUserInfo> al = new ArrayList<TSysUserInfo>();
		for (int i = 0; i < arrSelected.length; i++) {
			if (arrSelected[i]) {
				// Selection flags line up with item positions: flags [false, true, true] return
				// items 1 and 2.
				al.add((TSysUserInfo) getItems().get(i));
			}
		}

		Intent intent = new Intent();
		intent.putExtra("TSysUserInfoList", al);
		this.setResult(RESULT_CODE_SELECT, intent);
		onBackPressed();

	}

	// 点击查询按钮触发事件
	public void search(View v) {
		getPageList(true);
	}

	// 点击增加用户按钮
	public void add(View v) {
		Intent intent = new Intent(this, TSysUserInfoEditActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 获取查询的条件
	 */
	@Override
	public Map getSearchParamMap() {
		String keyword = keywordET.getText().toString();
		// Puts the keyword under "code"; getList below reads the keyword field directly rather
		// than from this map.
		Map paramlist = new HashMap();
		paramlist.put("code", keyword);
		return paramlist;
	}

	/**
	 * 分页查询的list列表展示
	 */
	@Override
	public void getList(Map paramlist) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Paging parameters: the base class supplies the current page, and the page size is fixed
		// at ITEMS_PER_PAGE, 10.
		paramList.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", ITEMS_PER_PAGE + ""));
		paramList.add(new BasicNameValuePair("isAll", "true"));
		paramList.add(new BasicNameValuePair("tsysUserInfo.userName", keywordET.getText().toString())); // 用户名称
		showProgressBarDialog();
		// The reply comes back through doRefresh with TSysUserInfo as the element type.
		service.doMyExcute("tsysuserinfo_list", paramList, TSysUserInfo.class);
	}

	@Override
	public void refreshListView() {
		// A plain adapter is set first; updateListView then replaces it with the mode-aware
		// adapter stored in the field, which sure reads the selection flags from.
		TSysUserInfoSelectAdapter adapter = new TSysUserInfoSelectAdapter(this, getItems());
		getListView().setAdapter(adapter);

		refreshPageInfo();
		updateListView(getItems());
	}

	/**
	 * 刷新页面的方法
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		super.doRefresh(msg);
		if (msg.isSuccess()) {
			// The page must be stored before refreshListView, because the rebuilt adapters take
			// their rows from getItems.
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	/**
	 * Builds the extras that choose the mode, under the same key getAdapterModel reads.
	 */
	public static Bundle setAdapterModelBundle(int adapterModel) {
		Bundle bundle = new Bundle();
		bundle.putInt(ADAPTER_MODEL, adapterModel);
		return bundle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 is the one add uses to open the user edit screen.
		if (0 == requestCode) {
			try {
				switch (resultCode) {
				case 100:
					TSysUserInfo voInfo = (TSysUserInfo) data.getSerializableExtra(VOINFO);
					// In selection mode a newly created user is returned straight away as a
					// one-element selection, skipping the list.
					if (adapterModel == 1) {

						showToast("fdgdfg");
						ArrayList<TSysUserInfo> al = new ArrayList<TSysUserInfo>();
						al.add(voInfo);
						Intent intent = new Intent();
						intent.putExtra("TSysUserInfoList", al);
						this.setResult(RESULT_CODE_SELECT, intent);
						finish();
					} else {
						// In other modes the new user is appended locally and the list redrawn,
						// without asking the server again.
						addItem(voInfo);// 执行内部刷新动作

						refreshListView();
					}
					break;
				case 302:
					// Result 302 from the edit screen is passed up as 303, and this screen closes
					// too.
					setResult(303);
					finish();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	/**
	 * Returns a single user in the same list format that sure uses, so callers handle both paths
	 * alike.
	 */
	public void selectObj(TSysUserInfo tb) {
		ArrayList<TSysUserInfo> al = new ArrayList<TSysUserInfo>();
		al.add(tb);
		Intent intent = new Intent();
		intent.putExtra("TSysUserInfoList", al);
		this.setResult(RESULT_CODE_SELECT, intent);
		onBackPressed();
	}

}
