/*
 * Shows a paged list of mini shop orders filtered by conditions kept in fields. The search screen
 * returns new conditions with result code 4; they are stored and the list reloads from the first
 * page through getPageList(true). getList sends the filters and current page as
 * "miniShopOrderList", and doRefresh stores the returned page, rebuilds the adapter and updates
 * the page info. Edit opens the order screen, and its result 100 also reloads the list.
 */
package com.alterel.bussiness.shop.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreststock.service.CxPsRestBoxService;
import com.alterel.bussiness.shop.adapter.MiniShopOrderAdapter;
import com.alterel.bussiness.shop.entity.MiniShopOrder;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 小店订单
 */

@SuppressWarnings({ "rawtypes", "unchecked" })
public class MiniShopOrderAction extends PageActivity {

	// All are null until a search returns. lineName is not sent to the server; it is only kept to
	// refill the search screen.
	private String wldwName, status, startDateBase, endDateBase, lineName, lineId;// 查询条件
	private CxPsRestBoxService mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mini_shop_order_list);
		mService = new CxPsRestBoxService(Acitivity_This);
		setListView((ListView) findViewById(R.id.lv_order));
	}

	@Override
	public void refreshListView() {
		MiniShopOrderAdapter adapter = new MiniShopOrderAdapter(Acitivity_This,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void getList(Map paramMap) {
		List list = new ArrayList();
		// Null conditions are still added as pairs with null values. The page size is fixed at 10.
		list.add(new BasicNameValuePair("wldwName", wldwName));
		list.add(new BasicNameValuePair("status", status));
		list.add(new BasicNameValuePair("startDateBase", startDateBase));
		list.add(new BasicNameValuePair("endDateBase", endDateBase));
        list.add(new BasicNameValuePair("lineId", lineId));
		list.add(new BasicNameValuePair("current_page", "" + getCurrentPage()));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		mService.request("miniShopOrderList", list, MiniShopOrder.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// Any failed reply shows a toast whatever its request code; a successful reply with
		// another code is ignored.
		if (!msg.isSuccess()) 
			showToast("加载异常！" + msg.getMsg());
		else if (msg.getRequestCode().equals("miniShopOrderList")) {
			// The page list must be set before refreshListView, because the new adapter is built
			// from getItems().
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 4 is what the search screen sets on search; code 100 comes from the edit screen
		// after a confirmed completion. The request code is not checked.
		if (data != null && resultCode == 4) {//查询
			wldwName = data.getStringExtra("searchName");
			lineId = data.getStringExtra("searchlineid");
			lineName = data.getStringExtra("searchlinename");
			status = data.getStringExtra("searchStatus");
			startDateBase = data.getStringExtra("searchStartDataBase");
			endDateBase = data.getStringExtra("searchEndDataBase");
			getPageList(true);
		}else if (resultCode == 100) {//确认完成
			getPageList(true);
		}
	}

	public void tosearch(View view) {
		// The current conditions go out under the same keys onActivityResult reads back, so the
		// search screen opens prefilled.
		Intent intent = new Intent(MiniShopOrderAction.this, MiniShopOrderSearchActivity.class);
		intent.putExtra("searchName", wldwName);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchlineid", lineId);
		intent.putExtra("searchlinename", lineName);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		startActivityForResult(intent, 4);
	}

	public void edit(MiniShopOrder order) {
		Intent intent = new Intent(MiniShopOrderAction.this, MiniShopOrderEditAction.class);
		// The edit screen reads this back with getSerializableExtra under the same key.
		intent.putExtra("order", order);
		startActivityForResult(intent, 1);
	}

	@Override
	public Map getSearchParamMap() {
		// getList builds its own parameters and does not read the map.
		return null;
	}
		
	
}
