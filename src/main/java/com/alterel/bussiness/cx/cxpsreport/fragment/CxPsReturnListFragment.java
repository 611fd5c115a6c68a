/*
 * Shows a paged list of return records for a date range and search filters, and lets the user
 * search, edit or delete them. onCreateView binds the list view to the paging base, getList sends
 * the query through the service, and doRefresh receives the reply and tells a list load from a
 * delete by its request code. The filter fields are shared state: they start as this month's range
 * with moveIf "0", tosearch hands them to the search screen, and onActivityResult writes the
 * returned values back before reloading.
 */
package com.alterel.bussiness.cx.cxpsreport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunSearchActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsReturnListFragmentAdapter;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 退货列表Fragment
 *
 */
public final class CxPsReturnListFragment extends PageFragment {
	
	private ListView returnLv;//列表
	
	private String status = "";// 状态
	private String moveIf = "0";//移动状态
	private String lineId;
	private String carId;
	private String driver;
	/**
	 * The default range is the current month, from its first to its last day, until a search
	 * result replaces it.
	 */
	private String startDate = DateFunc.getThisMothFirstDay();
	private String endDate = DateFunc.getThisMothLastDay();
	private CXServiceImpl mService;//service
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用指定布局
		super.setLayout(R.layout.cx_cxpsdelivery_cxpsdelireturn_list_new);
		mService = new CXServiceImpl(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		
			// 判断是否开启审核，0不开启
			if ("0".equals(getUserInfo().getKcIfCheck())) {
				// With audit off (kcIfCheck is "0"), the status label is set to GONE, so it is
				// removed from the layout rather than left as a blank gap.
				view.findViewById(R.id.statusTV).setVisibility(View.GONE);
			}
		
		// 控件
		returnLv = (ListView) view.findViewById(R.id.lv_return);
		
		// 无分割线
		returnLv.setDividerHeight(0);

		// Registers the list with the paging base; refreshListView later reaches this same view
		// through getListView(), so this must run before any refresh.
		super.setListView(returnLv);
		
		return view;
	}
	
	@Override
	public void refreshListView() {
		// Builds a new adapter over the current page items on every refresh instead of updating
		// the old one.
		CxPsReturnListFragmentAdapter adapter = new CxPsReturnListFragmentAdapter(
				this, getItems());

		getListView().setAdapter(adapter);

		// 刷新页面信息
		refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("status", status);
		map.put("lineId", lineId);
		map.put("moveIf", moveIf);
		map.put("carId", carId);
		map.put("driver", driver);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		return map;
	}
	
	@Override
	public void getList(Map map) {
		parentActivity.showLoadingDialog();
		
		// Only lineId, carId and driver are read from the map; status, both dates and moveIf are
		// sent straight from the fields, so their map entries are not used here.
		lineId = (String) map.get("lineId");
		carId = (String) map.get("carId");
		driver = (String) map.get("driver");

		// getCurrentPage() selects which page the service asks for; the reply is handled in
		// doRefresh.
		mService.requestDeliReturnList(status, lineId, carId, driver, startDate, endDate, moveIf, getCurrentPage());
		
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		parentActivity.hideLoadingDialog();

		if (!message.isSuccess()) {
			showToast("加载异常！" + message.getMsg());
		} else {

			String requestCode = message.getRequestCode();
			// A list reply replaces the page items, redraws the list and then sets the total pages
			// and record count; a delete reply only triggers a reload, with no message.
			if (requestCode.equals("delireturn_list")) {

				// 获取分页数据
				setPageList((List) message.getData());
				// 刷新列表
				this.refreshListView();
				// 刷新分页信息
				refreshPageInfo(message.getTotalPage(), message.getRecords());

			} else if (requestCode.equals("delireturn_delete")) {

				// 成功后刷新
				getPageList(false);

			}
		}
	}
	
	/**
	 * 查询
	 * 
	 * @param view
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(getActivity(),
				CxPsDeliRetrunSearchActivity.class);
		// Only moveIf, the dates and status are passed in, so lineId, carId and driver are not
		// prefilled on the search screen.
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("endDate", endDate);
		intent.putExtra("startDate", startDate);
		intent.putExtra("status", status);
		// Request code 4 marks the search screen; onActivityResult reads the filters back only
		// when it returns RESULT_OK.
		startActivityForResult(intent, 4);
	}
	
	/**
	 * 修改退货单
	 */
	public void edit(CxPsReturn cpr) { 
		
		Intent intent = new Intent(getActivity(),CxPsDeliRetrunEditActivity.class);
		intent.putExtra("CxPsReturn", cpr);
		// Request code 1 marks the edit screen; a RESULT_OK return reloads the list.
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 删除退货单
	 */
	public void delete(CxPsReturn cpr) {
		// 删除请求
		parentActivity.showLoadingDialog();
		// The audit flag is sent along with the id; the loading dialog shown above is hidden in
		// doRefresh when the reply arrives.
		mService
		.requestDeleteDeliReturn(cpr.getReturnId().toString(),getUserInfo().getKcIfCheck());
		}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*设置查询条件*/
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {
				// All seven filters are overwritten from the result, so any extra the search
				// screen did not set becomes null here.
				status = data.getStringExtra("status");
				moveIf = data.getStringExtra("moveIf");
				lineId = data.getStringExtra("lineId");
				carId = data.getStringExtra("carId");
				driver = data.getStringExtra("driver");
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");
				
				this.getPageList(true);
			}
		}
		/*修改成功后刷新*/
		else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			getPageList(false);
		}
	}

}
