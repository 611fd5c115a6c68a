/*
 * Shows a paged list of sales-return lines that can be filtered by status, date range, customer
 * and goods name. Filters come back from KcSaleDSearchActivity and are kept in fields, and getList
 * passes those fields to the service. Opening a line first loads its return header by sbid and
 * then shows it in KcSaleBackEditActivity. A result of 100 from either screen reloads the list
 * from the first page.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleBackInfoDListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBack;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBackD;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/*销售退货单明细列表*/
public class KcSaleBackDListActivity extends PageActivity{
	
	private TextView title;//title

	private KcSaleBackD selectKcSaleBackD;
	private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
	/**
	 * Sent as parameters in input, then replaced by the header the server returns.
	 */
	private KcSaleBack kcSaleBack = new KcSaleBack();
	
	/*搜索框查询字段*/
	String status="";//订单状态
	String startDate="";//订单时间
	String endDate="";//订单时间
	String wldwName="";//客户名称
	String hpName="";//商品名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsale_kcsaleorderd_list);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("销售退货明细");
		
		setListView((ListView) findViewById(R.id.lv_kcusehp));
	}

	/**
	 * 服务器访问回来刷新列表信息
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
		} else {
			// List reply: stores the page, rebuilds the adapter and updates the page counters.
			if ("kcsalebackDetail_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				setPageList((List) message.getData());
				refreshListView();
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}
			// Header reply for input: opens the header editor with request code 1 so its result
			// reloads the list.
			if ("kcsaleback_input".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				kcSaleBack = (KcSaleBack) message.getData();
				Intent intent = new Intent(this,
						KcSaleBackEditActivity.class);
				intent.putExtra("voInfo", kcSaleBack);
				startActivityForResult(intent, 1);
			}
		}
	}
	@Override
	public void refreshListView(){
		KcSaleBackInfoDListAdapter adapter=new KcSaleBackInfoDListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	/**
	 * 跳到录入界面（完善信息）
	 */
	public void input(KcSaleBackD selectKcSaleBackD){
		showProgressBarDialog();
		// The current kcSaleBack fields plus the line's sbid make up the header request.
		List<NameValuePair> params = ParamUtil.getParamList(kcSaleBack,"kcSaleBack");
		params.add(new BasicNameValuePair("sbid", selectKcSaleBackD.getSbid()));
		service.doMyExcute("kcsaleback_input", params, KcSaleBack.class);
	}

	/**
	 * 跳到搜索页面
	 */
	public void search (View v){
		startActivityForResult(new Intent(this,KcSaleDSearchActivity.class),4);
	}
	
	/**
	 * 搜索框传来参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 返回效果展示
		if (requestCode == 1 ) {
			// 100 means the header was saved, so the list is reloaded.
			if (resultCode == 100) {
				getPageList(true);// 刷新
			}
		}
		else  if(requestCode == 4){
			if(resultCode ==100){
				 // The search screen's values replace all five filters, including those left empty
				 // there.
				 status =(String)data.getSerializableExtra("status");
				 startDate =(String)data.getSerializableExtra("startDate");
				 endDate =(String)data.getSerializableExtra("endDate");
				 hpName =(String)data.getSerializableExtra("hpName");
				 wldwName =(String)data.getSerializableExtra("wldwName");
				 getPageList(true);// 刷新
			}
		}
		
		
	}
	
/*分页搜索*/
	@Override
	public Map getSearchParamMap() {
		Map map =new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("hpName", hpName);
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// The filters are read from the fields, which hold the same values getSearchParamMap puts
		// in the map.
		service.getDList("kcsalebackDetail_list", status, startDate,endDate,wldwName,hpName,KcSaleBackD.class);
		
	}

	

}
