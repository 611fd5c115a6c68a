/*
 * Lists the organisation's payment orders one page at a time, filtered by criteria edited in
 * TSysOrgPaySearchActivity. getSearchParamMap, getList, refreshListView and the two refresh
 * callbacks override PageActivity hooks. getList turns the filter map into FINDLIST request
 * parameters, and doSuccessRefresh stores the returned page, rebuilds the adapter and updates
 * paging totals. The paramMap field is shared state: it is created lazily with status "4", then
 * overwritten by onActivityResult with the search screen's values before the list is requested
 * again.
 */
package com.alterel.bussiness.system.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.org.adapter.TSysOrgPayListAdapter;
import com.alterel.bussiness.system.org.entity.SaleOrder;
import com.alterel.bussiness.system.org.service.OrgServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 微信收费记录
 * */
public class TSysOrgPayListActivity extends PageActivity {

	/**
	 * Request code matched in doSuccessRefresh to accept the reply.
	 */
	protected static final String FINDLIST = "shop_saleOrder_list";

	private OrgServiceImpl orgServiceImpl;// 订单servcer

	private Map<String, String> paramMap;
	/**
	 * "4" is the value the search screen lists as completed orders. This field also remembers the
	 * last status sent, so the search screen can open with it.
	 */
	private String searchStatus = "4";// 默认为已完成的订单

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_org_pay_list);
		// The activity itself is passed as the RefreshUI that receives the replies.
		orgServiceImpl = new OrgServiceImpl(Acitivity_This);
		setListView((ListView) findViewById(R.id.lv_order));
	}

	@Override
	public void refreshListView() {

		// A new adapter is built over getItems each time, so setPageList must run before this.
		TSysOrgPayListAdapter adapter = new TSysOrgPayListAdapter(
				Acitivity_This, getItems());
		getListView().setAdapter(adapter);

		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		// The map is created only here. onActivityResult writes into paramMap without creating it,
		// so this must have run before a search result comes back.
		if (paramMap == null) {// 默认查找为已完成
			paramMap = new HashMap<String, String>();
			paramMap.put("status", searchStatus);
		}
		return paramMap;
	}

	@Override
	public void getList(Map paramMap) {
		// Keys never set, such as orderCode before any search, read as null and are sent as
		// null-valued pairs.
		searchStatus = (String) paramMap.get("status");
		String orderCode = (String) paramMap.get("orderCode");

		String startDateBase = (String) paramMap.get("startDate");
		String endDateBase = (String) paramMap.get("endDate");
		String orgName = (String) paramMap.get("orgName");
		String cxKindId = (String) paramMap.get("cxKindId");

		List params = new ArrayList();

		params.add(new BasicNameValuePair("status", searchStatus));// 查询
		params.add(new BasicNameValuePair("orderCode", orderCode));// 查询
		params.add(new BasicNameValuePair("cxKindId", cxKindId));// 查询
		params.add(new BasicNameValuePair("orgName", orgName));// 查询

		params.add(new BasicNameValuePair("startDateBase", startDateBase));// 查询起始日
		params.add(new BasicNameValuePair("endDateBase", endDateBase));// 查询结束日

		// The page size is fixed at 10, and the page number comes from PageActivity.
		params.add(new BasicNameValuePair("current_page", ""
				+ getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));

		orgServiceImpl.doMyExcute(FINDLIST, params, SaleOrder.class);

		// The dialog is shown after the request is dispatched and is dismissed by either
		// doFailRefresh or doSuccessRefresh.
		showProgressBarDialog("正在查询，请稍后···");
	}

	@Override
	public void doFailRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		showToast("查询失败，请稍候重试！");
	}

	@Override
	public void doSuccessRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (FINDLIST.equals(msg.getRequestCode())) {
			// Replies with other request codes only dismiss the dialog. The page data is stored
			// first because refreshListView reads it through getItems.
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	/**
	 * 单据查询
	 * 
	 * @param v
	 */
	public void tosearch(View v) {
		Intent intent = new Intent(Acitivity_This,
				TSysOrgPaySearchActivity.class);
		// Only the title and the current status are passed, so the other search fields open with
		// whatever the search screen's defaults are.
		intent.putExtra(TSysOrgPaySearchActivity.SEARCH_TITLE, "订单");
		intent.putExtra(TSysOrgPaySearchActivity.SEARCH_STATUS, searchStatus);
		// Request code 4 is checked in onActivityResult together with result code 4.
		startActivityForResult(intent, 4);
	}

	protected OrgServiceImpl getOrgServiceImpl() {
		return orgServiceImpl;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 is what the search screen sets in search, so leaving it any other way
		// skips the update.
		if (requestCode == 4 && resultCode == 4 && data != null) {
			paramMap.put("status", data
					.getStringExtra(TSysOrgPaySearchActivity.SEARCH_STATUS));
			paramMap.put("orderCode", data
					.getStringExtra(TSysOrgPaySearchActivity.SEARCH_CODE));
			paramMap.put("orgName", data
					.getStringExtra(TSysOrgPaySearchActivity.SEARCH_NAME));
			paramMap.put("startDate", data
					.getStringExtra(TSysOrgPaySearchActivity.SEARCH_STARTDATEBASE));
			paramMap.put("endDate", data
					.getStringExtra(TSysOrgPaySearchActivity.SEARCH_EDNDATEBASE));
			paramMap.put("cxKindId", data
					.getStringExtra(TSysOrgPaySearchActivity.SEARCH_PAY));
			// The list is requested again with the updated map.
			getPageList(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
