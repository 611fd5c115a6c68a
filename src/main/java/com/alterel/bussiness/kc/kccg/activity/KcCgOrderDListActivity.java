/*
 * Lists purchase-order detail lines page by page, filtered by values from a search screen. getList
 * sends the current filter fields to the service, and doRefresh fills the list and page info from
 * the "kcCgOrderDetail_list" reply. search opens the filter screen; a result code of 100 stores
 * the filters and reloads from the first page. input requests a detail's order header, and the
 * "kcCgOrder_input" reply opens the order edit screen. A return from that screen with code 100
 * reloads the list.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.adapter.KcCgOrderDListAdapter;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgOrderDListActivity extends PageActivity {
	private KcCgOrderD selectKcCgOrderD;
	/**
	 * The service is built at field initialisation with this activity, so replies reach doRefresh.
	 */
	private CGServiceImpl service = new CGServiceImpl(this);
	/**
	 * Holds the last loaded order header; input also sends its fields as request parameters.
	 */
	private KcCgOrder kcCgOrder = new KcCgOrder();

	//查询
	String status ="";
	String startDate = "";
	String endDate = "";
	String wldwName="";
	String hpName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorderd_list);
		setListView((ListView)findViewById(R.id.lv_kcusehp));
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if(!message.isSuccess()){
			showToast("加载异常!"+message.getMsg() );
			dismissProgressBarDialog();
		} else {
			if("kcCgOrderDetail_list".equals(message.getRequestCode())){
				dismissProgressBarDialog();
				// The reply's data is taken as the current page's items before the adapter is
				// rebuilt.
				setPageList((List) message.getData());
				refreshListView();
				//设置页数
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
			if("kcCgOrder_input".equals(message.getRequestCode())){
				dismissProgressBarDialog();
				kcCgOrder = (KcCgOrder)message.getData();

				Intent intent = new Intent(KcCgOrderDListActivity.this, KcCgOrderAddActivity.class);
				intent.putExtra("kcCgOrder", kcCgOrder);
				// Request code 1 lets onActivityResult reload the list after the order screen
				// returns with code 100.
				startActivityForResult(intent, 1);


			}

		}

	}

	@Override
	public void refreshListView(){
		KcCgOrderDListAdapter adapter = new KcCgOrderDListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
		
		
	}

	public void search(View v){
		Intent intent = new Intent(this, KcCgDSearchActivity.class);
		startActivityForResult(intent, 4);
	}


	public void input(KcCgOrderD selectKcCgOrderD){
		//联查单据表头
		showProgressBarDialog();

		// The parameters come from the kcCgOrder field, so after a first lookup they carry the
		// previously loaded header along with the new poid.
		List<NameValuePair> paramList =  ParamUtil.getParamList(kcCgOrder, "kcCgOrder");
		paramList.add(new BasicNameValuePair("poid", selectKcCgOrderD.getPoid()));
		service.doMyExcute("kcCgOrder_input", paramList, KcCgOrder.class);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1&&resultCode==100) {
			//重新加载数据列表
			getPageList(true);
		}
		
		// Code 100 from the search screen replaces all five filters, even with null values, and
		// reloads.
		if(requestCode == 4 && resultCode == 100){
			status = (String) data.getSerializableExtra("status");
			startDate = (String) data.getSerializableExtra("startDate");
			endDate = (String) data.getSerializableExtra("endDate");
			hpName = (String) data.getSerializableExtra("hpName");
			wldwName = (String) data.getSerializableExtra("wldwName");

			getPageList(true);
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map paramMap = new HashMap();
		paramMap.put("status", status);
		paramMap.put("startDate", startDate);
		paramMap.put("endDate", endDate);
		paramMap.put("wldwName", wldwName);
		paramMap.put("hpName",hpName);
		return paramMap;
	}


	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		// The filters are read from this activity's fields, not from paramMap.
		service.getDList("kcCgOrderDetail_list",status,startDate,endDate,wldwName,hpName, KcCgOrderD.class);
	}


}
