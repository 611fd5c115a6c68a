/*
 * Lets the user pick one sale record for the wldwId passed in the starting intent, filtered by the
 * date range in a DateSpinnerLayout. Choosing a row returns it with result code 100 under
 * "selecKcSaleSale" and closes the screen. A list can be requested in two ways. A spinner
 * selection calls getOrderList directly. The search button calls getPageList(true), and getList
 * then sends wldwId and the dates from its map to getSaleList. Replies with the request code
 * "kcsalesale_list" fill the list.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleSelectAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.customerview.spinnertext.DateSpinnerLayout;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcSaleSaleSelectActivity  extends PageActivity {
	private TextView searchStartDateBaseTV;
	private TextView searchEndDateBaseTV;
	private DateSpinnerLayout dateSpinnerLayout;
	private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
	private KcSaleSaleInfo selecKcSaleSale;
	/**
	 * Filled from the starting intent's "wldwId" extra and read again in getList before each paged
	 * query.
	 */
	private String wldwId="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgsaleselect_list);
		
		dateSpinnerLayout = (DateSpinnerLayout) findViewById(R.id.date_spinner_layout);
		searchStartDateBaseTV = dateSpinnerLayout.getSearchStartDateBaseTV();
		searchEndDateBaseTV = dateSpinnerLayout.getSearchEndDateBaseTV();
		this.wldwId = (String) this.getIntent().getSerializableExtra("wldwId");
		// Both dates start empty, so the date filters are blank until the spinner or user sets
		// them.
		searchEndDateBaseTV.setText("");
		searchStartDateBaseTV.setText("");
		
		dateSpinnerLayout.setDateSpinnerLayoutInterface(new DateSpinnerLayout.DateSpinnerLayoutInterface(){
			@Override
			public void doMoreOnItemSelect(int index) {
				// The spinner's default handling runs before the date texts are read for the
				// query.
				dateSpinnerLayout.defaultOnItemSelect(index);
				showProgressBarDialog();
				// This query bypasses getPageList and its map, using the texts as they are right
				// now.
				service.getOrderList(wldwId,searchStartDateBaseTV.getText().toString(), searchEndDateBaseTV
						.getText().toString());
			}
		});
		
		ListView listView = (ListView) findViewById(R.id.kcbasessale_lv_info);
		setListView(listView);
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		// The progress bar is closed here on failure and, on success, only in the
		// "kcsalesale_list" branch.
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			String requestCode = msg.getRequestCode();
			if ("kcsalesale_list".equals(requestCode)) {
				dismissProgressBarDialog();
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	@Override
	public void refreshListView() {
		KcSaleSaleSelectAdapter adapter = new KcSaleSaleSelectAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	public void select(KcSaleSaleInfo vo)
	{
		this.selecKcSaleSale=vo;
		Intent intent=new Intent();
		intent.putExtra("selecKcSaleSale", selecKcSaleSale);
		// Result code 100 is the value the list screens in this package treat as data returned.
		this.setResult(100,intent);
		finish();
	}

	@Override
	public Map getSearchParamMap() {
		Map params = new HashMap();
		// Dates are read from the spinner texts when the map is built, so later edits apply to the
		// next query.
		String startDate = this.searchStartDateBaseTV.getText().toString();
		String endDate = this.searchEndDateBaseTV.getText().toString();
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		return params;
	}

	public void search(View view) {
		getPageList(true);
	}

	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		// wldwId is reread from the intent each time, so a null extra gives a null wldwId.
		this.wldwId = (String) this.getIntent().getSerializableExtra("wldwId");
		String startDate = (String)searchParamMap.get("startDate");
		String endDate = (String)searchParamMap.get("endDate");
        service.getSaleList(this.wldwId,startDate,endDate);
	}
}
