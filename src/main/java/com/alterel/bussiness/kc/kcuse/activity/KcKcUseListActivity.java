/*
 * Paged list of use documents. Filters (code, status, start and end dates) are kept in fields,
 * sent to KcCommonSearchActivity, and read back when it returns result 4, which triggers a reload.
 * Adding, after a rights check, opens the editor with request code 0; editing passes the document
 * with request code 1; returning from either reloads the list. delete sends a request whose
 * confirmation arrives in doRefresh next to the page results and also triggers a reload.
 */
package com.alterel.bussiness.kc.kcuse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.adapter.KcKcUseListAdapter;
import com.alterel.bussiness.kc.kcuse.entity.KcKcUse;
import com.alterel.bussiness.kc.kcuse.service.KcUseServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其它出库列表界面
 */
public class KcKcUseListActivity extends PageActivity<KcKcUse> implements View.OnClickListener {
	public static final String KCKCUSE = "KcKcUse";
	/**
	 * Rows requested per page from the service.
	 */
	public static final int ITEMS_PER_PAGE = 10;

	private ListView kcuseLV;// 领用单列表
	private KcUseServiceImpl kcUserService;// 领用服务
	private String useCode;
	private String status;
	private String startDateBase;
	private String endDateBase;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcuse_kckcuse_list);
		// Created in onCreate, so the field is null until then and getList must not run earlier.
		this.kcUserService = new KcUseServiceImpl(this);
		kcuseLV = (ListView) this.findViewById(R.id.lv_kcuse);
		super.setListView(kcuseLV);
	}

	@Override
	public Map<String, String> getSearchParamMap() {
		Map<String, String> condMap = new HashMap<String, String>();
		// These keys must match the ones getList reads back from the map.
		condMap.put("code", useCode);
		condMap.put("status", status);
		condMap.put("startDate", startDateBase);
		condMap.put("endDate", endDateBase);
		return condMap;
	}

	@Override
	public void getList(@SuppressWarnings("rawtypes") Map pCondMap) {
		// 弹出进度条
		this.showProgressBarDialog();
		String code = (String) pCondMap.get("code");
		String status = (String) pCondMap.get("status");
		String startDate = (String) pCondMap.get("startDate");
		String endDate = (String) pCondMap.get("endDate");
		// getCurrentPage comes from PageActivity, which decides which page is fetched.
		kcUserService.requestSearchKcKcUseList(code, status, startDate, endDate, getCurrentPage(), ITEMS_PER_PAGE);
	}

	@Override
	public void refreshListView() {
		KcKcUseListAdapter mya = new KcKcUseListAdapter(this,
				this.getItems());
		// The adapter is told whether checking is enabled: any kcIfCheck other than "0" gives
		// true. For example, "1" gives true and "0" gives false.
		mya.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
		ListView listView = this.getListView();
		listView.setAdapter(mya);
		this.refreshPageInfo();
	}
	
	/**
	 * 跳转到查询界面
	 * 
	 * @param view
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(KcKcUseListActivity.this,
				KcCommonSearchActivity.class);
		intent.putExtra(KcCommonSearchActivity.ADD_CLASS,
				KcKcUseUpdateActivity.class);
		intent.putExtra(KcCommonSearchActivity.SEARCH_TITLE, "领用单");
		// The current filters are sent so the form opens pre-filled and a repeated search refines
		// the last one. A null status shows as blank text with a "" tag.
		intent.putExtra(KcCommonSearchActivity.SEARCH_CODE, useCode);
		intent.putExtra(KcCommonSearchActivity.SEARCH_STATUS, status);// -1退回，0 未提交，1已提交，9已审核
		intent.putExtra(KcCommonSearchActivity.SEARCH_STARTDATEBASE, startDateBase);
		intent.putExtra(KcCommonSearchActivity.SEARCH_EDNDATEBASE, endDateBase);
		this.startActivityForResult(intent, 4);
	}

	/**
	 * 添加领用单
	 * 
	 * @param view
	 */
	public void add(View view) {
		// The add screen opens only when this right is granted; otherwise the user just sees a
		// toast.
		if (Rights.isGranted("/kc/kcKcUse!input.action.add*")) {
			Intent intent = new Intent(this, KcKcUseUpdateActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限");
		}
	}

	public void edit(KcKcUse kcUse) {
		Intent intent = new Intent(this, KcKcUseUpdateActivity.class);
		intent.putExtra(KCKCUSE, kcUse);
		this.startActivityForResult(intent, 1);
	}

	public void delete(KcKcUse kcUse) {
		// 弹出进度条
		this.showProgressBarDialog("正在删除......");
		// getUseId() must be non-null for toString(). The reply comes back to doRefresh as
		// "kcuse_delete".
		kcUserService.requestDeleteKcKcUse(kcUse.getUseId()
				.toString());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Requests 0 and 1 reload regardless of result code, so even cancelling the editor
		// refreshes the list.
		switch(requestCode)
        {
	        case 0:
	        	this.getPageList(true);
	            break;
	        case 1:
	        	this.getPageList(true);
	            break;
	        case 4://查询页面点击按钮返回
	        	// New filters are taken only on result code 4, which KcCommonSearchActivity.search
	        	// sets. Any other result keeps the old filters.
	        	if(resultCode==4){
	        		useCode = intent.getStringExtra(KcCommonSearchActivity.SEARCH_CODE);
	        		status = intent.getStringExtra(KcCommonSearchActivity.SEARCH_STATUS);
					startDateBase = intent
							.getStringExtra(KcCommonSearchActivity.SEARCH_STARTDATEBASE);
					endDateBase = intent
							.getStringExtra(KcCommonSearchActivity.SEARCH_EDNDATEBASE);
					this.getPageList(true);
	        	}
		        break;
        }
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage pMessage) {
		// 取消进度条
		this.dismissProgressBarDialog();
		if (!pMessage.isSuccess()) {
			this.showToast("加载异常！" + pMessage.getMsg());
		} else {
			String requestCode = pMessage.getRequestCode();
			if (requestCode.equals("kcuse_list")) {
				setPageList((List<KcKcUse>) pMessage.getData());
				this.refreshListView();
				this.refreshPageInfo(pMessage.getTotalPage(),
						pMessage.getRecords());
			} else if (requestCode.equals("kcuse_delete")) {
				this.showToast("删除成功！");
				// Reloads after a delete so the removed row disappears and the page info is
				// recounted.
				this.getPageList(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
	}
}
