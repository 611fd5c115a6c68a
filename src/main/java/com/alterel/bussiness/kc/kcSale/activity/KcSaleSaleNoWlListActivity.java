/*
 * Shows a paged list of sale records fetched with getNoWlList under the request code
 * "kcsalesaleNoWl_list". Four filter strings live in fields: they start empty, the search screen's
 * result replaces them, and getList reads them directly. Editing opens KcSaleSaleWlTabsActivity
 * with the chosen record. Any return from that screen reloads the list through getPageList(true).
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleNoWlListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcSaleSaleNoWlListActivity extends PageActivity {
	public static final String TAG = "KcSaleSaleListActivity";
	protected static final int TABLAYOUT = R.layout.kc_kcsale_kcsalesalenowl_list;
	protected static final int TABLISTVIEW = R.id.kcsalesale_lv_info;
    public static final String VOINFO = "voInfo";
    private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
	private KcSaleSaleInfo selectObj;
	
	/**
	 * Filter values, sent as empty strings until the search screen returns.
	 */
	String wlBillNo = "";
	String startDate = "";
	String endDate   = "";
	String wldwName = "";
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		ListView listView=(ListView)findViewById(TABLISTVIEW);
		setListView(listView);
		// Loads the first list as soon as the screen is created.
		getPageList(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if(requestCode==1){
				// Reloads whatever the result code, including when the user backs out of the tabs
				// screen.
				getPageList(true);
			}else if(requestCode==4){//检索返回
				if(resultCode==100){
					// A missing extra yields null. A non-String extra throws a ClassCastException,
					// which is logged below, and any fields assigned before it keep their new
					// values.
					wlBillNo = (String)data.getSerializableExtra("wlBillNo");
					startDate = (String)data.getSerializableExtra("startDate");
					endDate   = (String)data.getSerializableExtra("endDate");
					wldwName  = (String)data.getSerializableExtra("wldwName");
					getPageList(true);
				}
			}
		}catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

    public void edit(KcSaleSaleInfo vo) {
		// Uses a different right from the edit in KcSaleSaleListActivity.
		if (!Rights.isGranted("/kc/kcSaleSale!getWlNoInput.input.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		this.selectObj = vo;
        Intent intent = new Intent(this, KcSaleSaleWlTabsActivity.class);
        // Passes the record under "kcSaleSale", not under VOINFO.
        intent.putExtra("kcSaleSale", vo);
        startActivityForResult(intent,1);
    }

    public void search(View v) {
        // No current filters are passed, so the search screen starts without them.
        Intent intent=new Intent(this, KcSaleNoWlSearchActivity.class);
	    startActivityForResult(intent, 4);
    }

	@Override
	public void refreshListView() {
		KcSaleSaleNoWlListAdapter adapter = new KcSaleSaleNoWlListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			// Only replies with this request code change the list; other successful replies only
			// close the dialogs.
			if ("kcsalesaleNoWl_list".equals(requestCode)) {
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	@Override
	public Map getSearchParamMap() {
		// Keys match the field names, the same values getList sends.
		Map params = new HashMap();
		params.put("wlBillNo", wlBillNo);
	    params.put("startDate", startDate);
	    params.put("endDate", endDate);
	    params.put("wldwName", wldwName);
		return params;
	}
	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
        // Takes the filters from the fields rather than from the map argument; both hold the same
        // values.
        service.getNoWlList("kcsalesaleNoWl_list",wlBillNo,startDate, endDate,wldwName, KcSaleSaleInfo.class);
	}
}
