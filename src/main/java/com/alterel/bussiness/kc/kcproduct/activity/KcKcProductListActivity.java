/*
 * Shows a paged list of production stock-in receipts and routes add, edit, delete and search.
 * getSearchParamMap stores the current filters under the keys that getList reads back, and getList
 * asks the service for the "kcKcProduct_list" request. Service replies arrive in doRefresh, which
 * dispatches on the request code either to fill the page or to drop a deleted row. Add and edit
 * open KcKcProductAddActivity and search opens KcCommonSearchActivity; onActivityResult reloads
 * the list with getPageList(true) when those screens return.
 */
package com.alterel.bussiness.kc.kcproduct.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcproduct.adapter.KcKcProductListAdapter;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProduct;
import com.alterel.bussiness.kc.kcproduct.service.KcKcProductServiceImpl;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcKcProductListActivity extends PageActivity {
	
	private KcKcProductServiceImpl service = new KcKcProductServiceImpl(this);
	
	/**
	 * Row awaiting a delete reply; doRefresh removes this item once the server confirms, so it has
	 * to be set before the request is sent.
	 */
	private KcKcProduct selectKcKcProduct;
	
	/**
	 * Current search filters, empty until the search screen returns values; getSearchParamMap
	 * sends them, and search() passes them back to the search screen as its starting values.
	 */
	private String mCode = "";
	
	private String status = "";
	
	private String startDateBase = "";
	
	private String endDateBase = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kckcproduct_kckcproductlist_layout);
		
		setListView((ListView)findViewById(R.id.pd_lv_info));
	}
	
	/**
	 * 删除生产入库单
	 * @param voInfo
	 */
	public void delete(final KcKcProduct voInfo) {
		final String kcIfCheck = this.getUserInfo().getKcIfCheck();
		// When kcIfCheck is "1", only receipts with status -1 (returned) or 0 (not submitted) may
		// be deleted. The status is turned into a string first, so a null status becomes "null",
		// matches neither value and is refused.
		if ("1".equals(kcIfCheck)) {
			if (!("-1".equals(""+voInfo.getStatus()) || "0".equals(""+voInfo.getStatus()))) {
				showToast("【已提交】、【已审核】状态不允许删除!");
				return;
			}
		}
		this.selectKcKcProduct = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				confirmDialog.dismiss();
				// Parameters are built from the receipt's fields, and then mId is added
				// explicitly; kcIfCheck=0 is sent only when the user's setting is "0".
				List<NameValuePair> params = ParamUtil.getParamList(voInfo, null); 
				params.add(new BasicNameValuePair("mId", voInfo.getMId().toString()));
				if ("0".equals(kcIfCheck)) {
					params.add(new BasicNameValuePair("kcIfCheck", "0"));
				}
				// The reply comes back through doRefresh under the request code
				// "kcKcProduct_delete".
				service.doMyExcute("kcKcProduct_delete", params, KcKcProduct.class);
			}
		});
	}

	/**
	 * 编辑生产入库单
	 * @param kcKcProduct
	 */
	public void edit(KcKcProduct kcKcProduct) {
		this.selectKcKcProduct = kcKcProduct;
		Intent intent = new Intent(this,KcKcProductAddActivity.class); 

		intent.putExtra("kcKcProduct", kcKcProduct);
		// Request code 1 marks an edit, so onActivityResult reloads the list when the editor ends
		// with result 100.
		startActivityForResult(intent, 1);
	}
	
	/***
	 * 添加按钮点击事件
	 * @param v
	 */
	public void add(View v){
		// Only users granted this rights path may open the add screen; request code 0 marks an
		// add.
		if (Rights.isGranted("/kc/kcKcProduct!input.action.add*")) {
			Intent intent = new Intent(this,KcKcProductAddActivity.class);
			startActivityForResult(intent, 0);
		} else {
			showToast("您没有权限");
		}
	}


	/** 回调
     *  重载函数
     *  该处理函数会被程序自动调用
     */
	@Override
    public void doRefresh(BaseMessage baseMessage) {
    	this.hideProgressDialog();
		// On failure both progress indicators are closed and neither branch below runs.
		if(!baseMessage.isSuccess()){  
			showToast("加载异常!"+baseMessage.getMsg());
			this.dismissProgressBarDialog();
			return ;
		}
		
		if("kcKcProduct_list".equals(baseMessage.getRequestCode())){
			this.dismissProgressBarDialog();
			List<KcKcProduct> list = (List<KcKcProduct>) baseMessage.getData();
			setPageList(list);
			refreshListView();
			refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
		}else if("kcKcProduct_delete".equals(baseMessage.getRequestCode())){
        	try {
        		// Removes the stored row from the shown items, clears the reference, and then
        		// reloads the page from the server.
        		removeItem(selectKcKcProduct);
            	showToast("删除成功");
            	selectKcKcProduct = null;
        		getPageList(true);
        	} catch (Exception e) {
			}
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("code", mCode);  
		map.put("startDate", startDateBase);  
		map.put("endDate", endDateBase);  
		return map;
	}

	@Override
	public void getList(Map searchMap) {
		this.showProgressBarDialog();
		String code = (String) searchMap.get("code");
		String status = (String) searchMap.get("status");
		String startDate = (String) searchMap.get("startDate");
		String endDate = (String) searchMap.get("endDate");
		service.getList("kcKcProduct_list", status, code, startDate, endDate, KcKcProduct.class);
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on every refresh.
		KcKcProductListAdapter kcKcProductListAdapter = new KcKcProductListAdapter(this,getItems());
		getListView().setAdapter(kcKcProductListAdapter);
		refreshPageInfo();
	}
	
	/**
	 * 查询生产入库单
	 * 
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent(this, KcCommonSearchActivity.class);
		intent.putExtra("addClass", KcKcProductAddActivity.class);
		intent.putExtra("searchTitle", "生产入库单");
		intent.putExtra("searchCode", mCode);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		// Request code 4 is handled in onActivityResult, which copies the returned filters into
		// the fields.
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Adds (0) and edits (1) reload only when the child screen returned 100. A search
			// result (4) reloads whenever data is present. If the search screen comes back without
			// an Intent, reading from the null data throws; the exception is caught and logged,
			// and the list is not reloaded.
			if (requestCode == 0) {//新增
				if (resultCode != 100) {
					return;
				}
				getPageList(true);
			} else if (requestCode == 1) {//修改
				if (resultCode != 100) {
					return;
				}
				getPageList(true);
			} else if (requestCode == 4) {
				mCode  = data.getStringExtra("searchCode");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				getPageList(true);
			}
		} catch (Exception e){
			Log.e("e", "", e);
		}
	}
	
}
