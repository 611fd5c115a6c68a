/*
 * Shows a paged list of loading records, with search, edit and a permission-checked delete. The
 * paging base calls getSearchParamMap and getList to query the service, and doRefresh handles both
 * list and delete replies by their request code. The search filters live in fields that start as
 * null, except moveIf, which starts as "0". tosearch sends them to the search screen under that
 * screen's own extra keys, and onActivityResult stores what comes back and reloads.
 */
package com.alterel.bussiness.cx.cxpsreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsShipListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 装车列表Fragment
 * 
 */
public final class CxPsShipListFragment extends PageFragment {

	private ListView listView;// 列表

	private String moveIf = "0";// 移动状态
	private String driverName;
	private String carNumber;
	private String status;
	/**
	 * Stored as startDateBase/endDateBase, but exposed in the search map as startDate/endDate and
	 * sent to the search screen as searchStartDataBase/searchEndDataBase.
	 */
	private String startDateBase;
	private String endDateBase;
	private CxPsShipServiceImpl cxPsShipServiceImpl;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用指定布局
		super.setLayout(R.layout.cx_ps_cxpsship_list_new);
		// 获取服务
		cxPsShipServiceImpl = new CxPsShipServiceImpl(this);
	}

	@Override
	public void refreshListView() {
		CxPsShipListFragmentAdapter adapter;
		// The adapter is told audit is on whenever the user's kcIfCheck is anything other than
		// "0".
		adapter = new CxPsShipListFragmentAdapter(this, this.getItems());
		/* 判断是否开启审核 */
		adapter.setKcIfCheck(!ClientApplication.getUserInfo().getKcIfCheck()
				.equals("0"));
		getListView().setAdapter(adapter);

		// 刷新页面信息
		this.refreshPageInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// 控件
		listView = (ListView) view.findViewById(R.id.lv_kcuse);

		// 无分割线
		listView.setDividerHeight(0);

		// 设置列表
		super.setListView(listView);

		return view;
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("moveIf", moveIf);
		map.put("driverName", driverName);
		map.put("carNumber", carNumber);
		map.put("status", status);
		map.put("startDate", startDateBase);
		map.put("endDate", endDateBase);

		return map;
	}

	@Override
	public void getList(Map map) {
		// The dialog is shown only when a parent activity is attached; the request is sent either
		// way.
		if (parentActivity != null) {
			parentActivity.showLoadingDialog();
		}

		// These locals shadow the fields of the same name: every filter except moveIf comes from
		// the map, while moveIf comes from the field.
		String driverName = (String) map.get("driverName");
		String carNumber = (String) map.get("carNumber");
		String status = (String) map.get("status");
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");
		// The argument order differs from the field order: driver, status, the two dates, moveIf,
		// then car number.
		cxPsShipServiceImpl.getCxPsShipAll(driverName, status, startDate,
				endDate, moveIf, carNumber);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		if (parentActivity != null) {
			parentActivity.hideLoadingDialog();
		}
		if (!message.isSuccess()) {
			getParentActivity().showToast("加载异常！" + message.getMsg());
		} else {

			String requestCode = message.getRequestCode();
			if (requestCode.equals("cxpsship_list")) {

				// 获取分页数据
				setPageList((List) message.getData());
				// 刷新列表
				refreshListView();
				// 刷新分页信息
				refreshPageInfo(message.getTotalPage(), message.getRecords());

			} else if (requestCode.equals("cxpsship_delete")) {
				// A successful delete is confirmed with a message, then the list is fetched again.
				showToast("删除成功！");
				
				getPageList(true);

			}
		}
	}
	
	/**
	 * 修改装车单
	 */
	public void edit(CxPsShip cxPsShip) {
		Intent intent = new Intent(getActivity(), CxPsShipActivity.class);
		intent.putExtra("cxPsShip", cxPsShip);
		startActivityForResult(intent, 1);
	}

	/**
	 * 删除装车单
	 */

	public void delete(CxPsShip cxPsShip) {
		// 检测删除的权限
		boolean delete = Rights.isGranted("/cx/cxPsShip!delete.action*");
		// The delete request is sent only if the user holds the rights entry for the delete
		// action; otherwise nothing is sent and a refusal message is shown.
		if (delete) {
			showProgressBarDialog("正在删除......");
			cxPsShipServiceImpl.deleteCxPsShip(cxPsShip.getShipId()
					.toString());
		} else {
			showToast("对不起！您没有删除的权限！");
		}

	}
	
	
	/******************* 查询 *************************************/
	/**
	 * 查询
	 * @param view
	 */
	public void tosearch(View view) {
		Intent intent = new Intent(getActivity(), CxPsShipSearchActivity.class);
		// Besides the current filters under its search-prefixed keys, the search screen also gets
		// the add-screen class and the title "装车".
		intent.putExtra("addClass", CxPsShipActivity.class);
		intent.putExtra("searchTitle", "装车");
		intent.putExtra("searchDriverName", driverName);
		intent.putExtra("carNumber", carNumber);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		startActivityForResult(intent, 4);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0 and 1 reload whatever the result code; code 4 applies the filters only when the
		// search screen answers with result code 4, not RESULT_OK.
		switch (requestCode) {
		/*返回到列表界面，并且刷新列表数据*/
		case 0:
			this.getPageList(true);
			break;
			
		/*从修改框返回到列表界面，并且刷新列表数据*/  
		case 1:
			this.getPageList(true);
			break;
		case 4:
			if (resultCode == 4) {
				moveIf = data.getStringExtra("moveIf");
				// These keys must match those sent in tosearch; for example, searchDriverName
				// comes back into driverName, which getSearchParamMap then exposes as driverName.
				driverName = data.getStringExtra("searchDriverName");
				carNumber = data.getStringExtra("carNumber");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				this.getPageList(true);
			}
			break;
		default:
			break;
		}
	}
	
}
