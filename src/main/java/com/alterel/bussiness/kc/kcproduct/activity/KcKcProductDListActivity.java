/*
 * This screen shows a paged list of detail lines filtered by search values, and opens a line's
 * header document for editing. getSearchParamMap packs the four filter fields under the keys that
 * getList reads back and passes to the service. doRefresh puts a list reply into the page list and
 * rebuilds the adapter. input loads the header of a tapped line, and doRefresh then opens
 * KcKcProductAddActivity with it. The filters change only when the search screen returns result
 * code 4. A result code 100 from the header screen reloads the list.
 */
package com.alterel.bussiness.kc.kcproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcproduct.adapter.KcKcProductDListAdapter;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProduct;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.bussiness.kc.kcproduct.service.KcKcProductServiceImpl;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生产入库明细
 *
 */
public class KcKcProductDListActivity extends PageActivity {
	private TextView title;
	private KcKcProductServiceImpl service;
	private KcKcProductD selectKcKcProductD;
	private KcKcProduct kcKcProduct;
	
	//搜索用的字段
	private String mCode;
	private String status;
	private String startDateBase;
	private String endDateBase;

	
	/**
	 * The service and the filters are set in the constructor, before onCreate. The first request
	 * therefore sends all four filters as empty strings.
	 */
	public KcKcProductDListActivity() {
		super();
		this.service = new KcKcProductServiceImpl(this);
		// This empty header serves as the parameter template in input until a header reply
		// replaces it.
		this.kcKcProduct=new KcKcProduct();
		this.mCode="";
		this.status="";
		this.startDateBase="";
		this.endDateBase="";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kckcproduct_kckcproductd_list);
		this.setListView((ListView) findViewById(R.id.lv_kcpdd));
	}

	@Override
	public void doRefresh(BaseMessage obj) {
		hideProgressDialog();
		if (!obj.isSuccess()) {
			showToast("\u52a0\u8f7d\u5f02\u5e38!" + obj.getMsg());
			dismissProgressBarDialog();
		} else {
			if ("kcKcProductDetail_list".equals(obj.getRequestCode())){
				dismissProgressBarDialog();
				// The reply's items replace the current page. The view is then redrawn and the
				// page counts updated.
				this.setPageList((List) obj.getData());
				refreshListView();
				refreshPageInfo(obj.getTotalPage(), obj.getRecords());
			}
			if ("kcKcProduct_input".equals(obj.getRequestCode())){
				dismissProgressBarDialog();
				// The loaded header is kept and passed on. Its screen reports back under request
				// code 1, which onActivityResult handles.
				this.kcKcProduct = (KcKcProduct) obj.getData();
				Intent intent =new Intent(this, KcKcProductAddActivity.class);
				intent.putExtra("kcKcProduct", kcKcProduct);
				this.startActivityForResult(intent, 1);
			}
		}
		
		
	}

	@Override
	public Map getSearchParamMap() {
		Map params = new HashMap();
		params.put("status", this.status);
		params.put("code", this.mCode);
		params.put("startDate", this.startDateBase);
		params.put("endDate", this.endDateBase);
		return params;
	}

	@Override
	public void getList(Map params) {
		this.showProgressBarDialog();
		String code = (String) params.get("code");
		String status = (String) params.get("status");
		String startDate = (String) params.get("startDate");
		String endDate = (String) params.get("endDate");
		service.getDList("kcKcProductDetail_list",status, code, startDate,endDate, KcKcProductD.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refreshListView() {
		KcKcProductDListAdapter adapter;
		// A new adapter over the current items is set on each refresh.
		adapter=new KcKcProductDListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}
	/**
	 * 列表详细点击跳转
	 */
	public void input(KcKcProductD kcpd) {
		showProgressBarDialog();
		// The parameters come from the held kcKcProduct, which is the last loaded header once any
		// header has been loaded, plus the tapped line's MId.
		List<NameValuePair> params = ParamUtil.getParamList(kcKcProduct,"kcKcProduct");
		params.add(new BasicNameValuePair("MId", kcpd.getMId()));
		service.doMyExcute("kcKcProduct_input", params, KcKcProduct.class);
	}
	/**
	 * 搜索
	 */
	public void search(View v){
		Intent i = new Intent(this,KcCommonSearchActivity.class);
		i.putExtra("addClass", KcKcProductAddActivity.class);
		i.putExtra("searchTitle", "\u751f\u4ea7\u5165\u5e93\u5355\u660e\u7ec6");
		// The search screen reports back with result code 4 under request code 4.
		startActivityForResult(i, 4);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if(resultCode == 100){
				getPageList(true);
			}
		}else if(requestCode == 4&&resultCode == 4){
			//搜索时候传回来的标志代码
			this.mCode = data.getStringExtra("searchCode");
			// The four returned values replace the filters, and the list reloads with them.
			this.status = data.getStringExtra("searchStatus");
			this.startDateBase = data.getStringExtra("searchStartDataBase");
			this.endDateBase = data.getStringExtra("searchEndDataBase");
			getPageList(true);
		
		}
		
	}
}
