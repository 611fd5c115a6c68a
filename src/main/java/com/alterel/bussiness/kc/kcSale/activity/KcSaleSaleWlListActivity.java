/*
 * Shows a paged list of sales records on the logistics side, filtered by waybill number, date
 * range, customer name and carrier name. The filters start empty and are replaced only by a
 * confirmed search result (request 4), which triggers a reload from the first page. Editing a
 * record needs a permission and opens KcSaleSaleWlTabsActivity; whatever that screen returns, the
 * list reloads. Replies arrive in doRefresh, which fills the page list and redraws the adapter and
 * page info.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleWlListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcSaleSaleWlListActivity extends PageActivity {

	protected static final int TABLISTVIEW = R.id.kcsalesale_lv_info;
	protected static final int TABLAYOUT = R.layout.kc_kcsale_kcsalesalewl_list;
	public static final String TAG = "KcSaleSaleListActivity";
	/**
	 * Set by edit to the record being opened; the shown code does not read it back.
	 */
	private KcSaleSaleInfo selectObj;
	private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
	public static final String VOINFO = "voInfo";
	String wlBillNo = "";
	String startDate = "";
	String endDate = "";
	String wldwName = "";
	String wlName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);// 布局
		ListView lv = (ListView) findViewById(TABLISTVIEW);// 列表
		setListView(lv);
		getPageList(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any return from the edit screen reloads from the first page, whatever the result
			// code.
			if (requestCode == 1) {
				getPageList(true);
			} else if (requestCode == 4) {
				// 搜索信息返回
				if (resultCode != 100) {
					return;
				}
				wlBillNo = (String) data.getSerializableExtra("wlBillNo");
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				wldwName = (String) data.getSerializableExtra("wldwName");
				wlName = (String) data.getSerializableExtra("wlName");

				getPageList(true);
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

	}

	/**
	 * 编辑
	 */
	public void edit(KcSaleSaleInfo kcSaleSale) {
		// Without this permission the edit screen is not opened and a toast is shown instead.
		if (!Rights.isGranted("/kc/kcSaleSale!getWlNoInput.input.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}

		this.selectObj = kcSaleSale;
		Intent intent = new Intent(this, KcSaleSaleWlTabsActivity.class);
		intent.putExtra("kcSaleSale", kcSaleSale);
		this.startActivityForResult(intent, 1);
	}

	/** 搜索 */
	public void search(View source) {
		Intent intent = new Intent(this, KcSaleWlSearchActivity.class);
		this.startActivityForResult(intent, 4);
	}

	/**
	 * 列表查询Adapter
	 */
	@Override
	public void refreshListView() {
		@SuppressWarnings("rawtypes")
		KcSaleSaleWlListAdapter adapter = new KcSaleSaleWlListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 处理UI线程
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		dismissProgressBarDialog();

		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
			return;
		}

		// 物流单列表返回
		if ("kcsalesaleWl_list".equals(msg.getRequestCode())) {
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	/**
	 * 查询条件
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map getSearchParamMap() {
		// Filters that were never searched stay as empty strings rather than null.
		Map params = new HashMap();
		params.put("wlBillNo", wlBillNo);
		params.put("startDate", startDate);
		params.put("endDate", endDate);
		params.put("wldwName", wldwName);
		params.put("wlName", wlName);

		return params;
	}

	/**
	 * 查询列表
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public void getList(Map params) {
		this.showProgressBarDialog();
		// Passes the filter fields directly and ignores the params map, so the list always
		// reflects the latest stored search.
		service.getWlList(wlBillNo, wlName, startDate, endDate, wldwName,
				KcSaleSaleInfo.class);
	}
}
