/*
 * Fragment for the line tab of the delivery statistics pager. Each time its view is created it
 * calls getList, which asks CxPsDeliReportService for getPsLine data with the current filters, and
 * doRefresh shows the returned list. search opens CxPsTjSearchActivity with those filters under
 * request code 4, and onActivityResult stores the chosen values and reloads.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsXlPsTjListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

public class CxPsXlPsTjListFragment extends BaseFragment {
	

	// 声明一个配送类的对象
	private CxPsDelivery selectCxPsDelivery;
	private CxPsDeliReportService service = new CxPsDeliReportService(this);
	// 列表视图控件
	private ListView mylistView;
	
	/**
	 * Both dates start as DateFunc.getNowString, the line filter as empty and moveIf as the string
	 * 0. These are sent unchanged on the first load.
	 */
	String startDate=DateFunc.getNowString();
	String endDate=DateFunc.getNowString();
	String lineid="";
	String lineName = "";
	String moveIf = "0";

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.cx_cxpsdelivery_cxpsgetpsline_list);
	};
	
	/**
	 * 完成一些视图控件的初始化动作
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=super.onCreateView(inflater, container, savedInstanceState);
		mylistView = (ListView) view.findViewById(R.id.kcbaseorder_lv_info);
		// 设置分割线高度为0，目的是让分割线不显示出来
		mylistView.setDividerHeight(0);
		// 查询线路的配送信息列表
		getList();
		return view;
	}
	
	@SuppressWarnings("unchecked")
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else {
			// The service result is cast unchecked to a list of CxPsDelivery. Answers with any
			// other request code are ignored.
			if ("cxPsDelivery_getPsLine".equals(msg.getRequestCode())) {
				dismissProgressBarDialog();
				refreshListView((List<CxPsDelivery>) msg.getData());
			}
			
		}

	}
	
	/**
	 * 刷新列表
	 */
	public void refreshListView(List<CxPsDelivery> lst) {
		CxPsXlPsTjListFragmentAdapter mAdapter = new CxPsXlPsTjListFragmentAdapter(this,lst);
		mylistView.setAdapter(mAdapter);
	}
	
	/**
	 * The host tab activity's search button calls this while the line tab is visible.
	 */
	public void search(View view){
		Intent intent = new Intent(getActivity(),
				CxPsTjSearchActivity.class);
		intent.putExtra("typeName", "xl");
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("lineId", lineid);
		intent.putExtra("lineName", lineName);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		startActivityForResult(intent, 4);
	}
	
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any exception while reading the reply, such as a null data intent, is only logged and
		// skips the reload. Filters assigned before the exception keep their new values.
		if(requestCode==4&&resultCode==getActivity().RESULT_OK){
			try{
			lineid = data.getStringExtra("lineId");			
			lineName = data.getStringExtra("lineName");
			startDate = data.getStringExtra("startDate");
			endDate = data.getStringExtra("endDate");
			moveIf = data.getStringExtra("moveIf");
			getList();
			}catch(Exception e){
				Log.e("e", "", e);
			}
		}
		
	}
	
	/**
	 * 获取数据
	 */
	public void getList() {
		// The dialog opened here is closed by doRefresh on both success and failure.
		showProgressBarDialog();		
		service.getPsLine(lineid, startDate, endDate, moveIf);
	}
}
