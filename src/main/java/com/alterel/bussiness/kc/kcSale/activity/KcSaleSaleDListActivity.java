/*
 * Shows sale-out detail lines page by page, filtered by values from a search screen. getList sends
 * the stored filter fields to the service, and doRefresh fills the list from the response.
 * Choosing a line through input loads its parent sale and opens the sale editor. A result code of
 * 100 from either the search screen or the editor calls getPageList(true) to reload.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleInfoDListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleSaleDListActivity extends PageActivity {
	private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
	private TextView title;
	private KcSaleSaleDInfo selectKcSaleSaleDInfo;
	/**
	 * Holds the last sale header loaded by input; its fields are sent again as parameters on the
	 * next input call.
	 */
	private KcSaleSaleInfo kcSaleSale = new KcSaleSaleInfo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsale_kcsaleorderd_list);
		title = (TextView) findViewById(R.id.title);
		title.setText("销售出库明细");
		ListView listView = (ListView) findViewById(R.id.lv_kcusehp);
		setListView(listView);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("kcsalesaleDetail_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
			if ("kcsalesale_input".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				kcSaleSale = (KcSaleSaleInfo) message.getData();
				// The loaded header opens the sale editor with request code 1, and its result is
				// handled in onActivityResult.
				Intent detailForm = new Intent(this, KcSaleSaleEditActivity.class);
				detailForm.putExtra("voInfo", kcSaleSale);
				startActivityForResult(detailForm, 1);
			}
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on each refresh.
		KcSaleSaleInfoDListAdapter adapter = new KcSaleSaleInfoDListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void input(KcSaleSaleDInfo selectKcSaleSaleInfo) {
		showProgressBarDialog();
		// Sends the current kcSaleSale fields plus the chosen line's ssid; the response comes back
		// to doRefresh under kcsalesale_input.
		List<NameValuePair> list = ParamUtil.getParamList(this.kcSaleSale, "kcSaleSale");
		list.add(new BasicNameValuePair("ssid", selectKcSaleSaleInfo.getSsid()));
		service.doMyExcute("kcsalesale_input", list, KcSaleSaleInfo.class);
	}

	public void search(View v) {
		Intent searchform = new Intent(this, KcSaleDSearchActivity.class);
		startActivityForResult(searchform, 4);
	}

	/**
	 * The current filters, empty until the search screen returns; getSearchParamMap and getList
	 * both read them.
	 */
	String status = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";
	String hpName = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:

				if (resultCode == 100) {
					getPageList(true);
				}
				break;
			case 4:

				if (resultCode == 100) {
					// Each filter is replaced with what the search screen returned, and then the
					// list is reloaded.
					status = (String) data.getSerializableExtra("status");
					startDate = (String) data.getSerializableExtra("startDate");
					endDate = (String) data.getSerializableExtra("endDate");
					hpName = (String) data.getSerializableExtra("hpName");
					wldwName = (String) data.getSerializableExtra("wldwName");
					getPageList(true);
				}
				break;
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("hpName", hpName);
		return map;
	}

	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		// The map argument is not read; the filter fields are passed directly, and the reply
		// arrives as kcsalesaleDetail_list.
		service.getDList("kcsalesaleDetail_list", status,startDate,endDate,wldwName,hpName, KcSaleSaleDInfo.class);
	}

}
