/*
 * List of orders for disposing, built on the order list screen with the add button hidden. A
 * separate search screen returns filters that fill the shared search map, and a tap on a row opens
 * the dispose screen for that order.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;

import java.util.Map;

public class CxPsKhOrderDillListActivity extends CxPsKhOrderListActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("餐厅订单");
		hideAddBtn();
	}

	@Override
	public void getList(Map searchParamMap) {
		String disposeStatus = (String) searchParamMap.get("disposeStatus");
		String khName = (String) searchParamMap.get("khName");
		String orderCode = (String) searchParamMap.get("orderCode");
		String startDate = (String) searchParamMap.get("startDate");
		String endDate = (String) searchParamMap.get("endDate");

		// The second argument is fixed at "9", while the other filters come from the search map.
		getCXServiceImpl().fetchKhOrderList(disposeStatus, "9", khName, orderCode,startDate, endDate, getCurrentPage());
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(Acitivity_This, CxPsKhOrderDillActivity.class);

		CxKhOrder cxKhOrder = (CxKhOrder) parent.getItemAtPosition(position);
		// Passed under the key the dispose screen reads when it starts.
		intent.putExtra("CxKhOrder", cxKhOrder);

		// 转至处理页面，等待结果
		startActivityForResult(intent, 1);
	}

	@Override
	public void tosearch(View view) {
		Intent intent = new Intent(Acitivity_This, CxPsKhOrderDillSearchActivity.class);
		intent.putExtra("searchTitle", "餐厅订单");
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 from request 4 updates the filters. The extra "orderCoder" is
		// stored under "orderCode", the key getList reads.
		if(requestCode == 4 && resultCode == 100 && data != null){
			Map searchParamMap = getSearchParamMap();
			searchParamMap.put("disposeStatus", data.getStringExtra("status"));
			searchParamMap.put("khName", data.getStringExtra("wldwName"));
			searchParamMap.put("orderCode", data.getStringExtra("orderCoder"));
			searchParamMap.put("startDate", data.getStringExtra("startDate"));
			searchParamMap.put("endDate", data.getStringExtra("endDate"));

			getPageList(true);
		}

		// Every result, whether handled here or not, is also passed on to the parent.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
