/*
 * Paged list of loading records built on PageActivity. getSearchParamMap packs the current filters
 * into a map, and getList reads them back to call CxPsShipServiceImpl.getCxPsShipAll; the reply
 * arrives in doRefresh as a page of CxPsShip rows. doRefresh also handles the delete reply by
 * calling getPageList(true). The filter fields are the shared state: tosearch sends them to
 * CxPsShipSearchActivity, and onActivityResult copies them back. Adding, editing and searching
 * each end in getPageList(true).
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsShipListNewAdapter;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsShipListActivityNew extends PageActivity<CxPsShip> implements View.OnClickListener{
	private ListView kcuseLV;
	private CxPsShipServiceImpl cxPsShipServiceImpl;
	private String driverName;
	private String carNumber;
	private String status;
	private String moveIf="0";
	private String startDateBase;
	private String endDateBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list_new);

		kcuseLV = (ListView) findViewById(R.id.lv_kcuse);
		cxPsShipServiceImpl = new CxPsShipServiceImpl(this);
		// refreshListView later reads this list back through getListView.
		setListView(kcuseLV);
	}

	@Override
	public void refreshListView() {
		CxPsShipListNewAdapter kuCunAdapt = new CxPsShipListNewAdapter(
				CxPsShipListActivityNew.this, getItems());
		// The adapter's check flag is on for any KcIfCheck value other than "0".
		kuCunAdapt.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
		getListView().setAdapter(kuCunAdapt);
        refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("driverName", driverName);
		map.put("carNumber", carNumber);
		map.put("status", status);
		map.put("moveIf", moveIf);
		map.put("startDate", startDateBase);
		map.put("endDate", endDateBase);
		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		String driverName = (String) map.get("driverName");
		String carNumber = (String) map.get("carNumber");
		String status = (String) map.get("status");
		String startDateBase = (String) map.get("startDate");
		String endDateBase = (String) map.get("endDate");
		// The argument order differs from the map: status comes before the dates, and carNumber
		// comes last, after moveIf.
		cxPsShipServiceImpl.getCxPsShipAll(driverName, status, startDateBase,
				endDateBase, moveIf,carNumber);
	}

	public void edit(CxPsShip obj) {
		Intent mintent = new Intent(this, CxPsShipActivity.class);
		mintent.putExtra("cxPsShip", obj);
		startActivityForResult(mintent, 1);
	}

	public void delete(CxPsShip obj) {
		// Without the delete right no request is sent, so doRefresh never gets a delete reply.
		if(Rights.isGranted("/cx/cxPsShip!delete.action*")){
			showProgressBarDialog("正在删除......");
			cxPsShipServiceImpl.deleteCxPsShip(obj.getShipId().toString());
		}else{
			showToast("对不起！您没有删除的权限！");
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常！" + msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode();
		// A list reply replaces the page items, rebuilds the adapter and updates the page count
		// and record total from the message.
		if (requestCode.equals("cxpsship_list")) {
			setPageList((List<CxPsShip>) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		} else if (requestCode.equals("cxpsship_delete")) {
			showToast("删除成功！");
			// After a delete the list is fetched again, so the removed record no longer shows.
			getPageList(true);
		}
	}

	public void tosearch(View v) {
		Intent mintent = new Intent(this, CxPsShipSearchActivity.class);
		// The search screen receives the add screen's class and every current filter, under the
		// extra names that onActivityResult reads back.
		mintent.putExtra("addClass", CxPsShipActivity.class);
		mintent.putExtra("searchTitle", "装车");
		mintent.putExtra("moveIf", moveIf);
		mintent.putExtra("searchDriverName", driverName);
		mintent.putExtra("carNumber", carNumber);
		mintent.putExtra("searchStatus", status);
		mintent.putExtra("searchStartDataBase", startDateBase);
		mintent.putExtra("searchEndDataBase", endDateBase);
		startActivityForResult(mintent, 4);
	}

	public void add(View v) {
		Intent mintent = new Intent(this, CxPsShipActivity.class);
		startActivityForResult(mintent, 0);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Add (0) and edit (1) reload the list whatever the result code, so a cancelled edit still
		// refreshes it.
		case 0:// 增加
			getPageList(true);
			break;
		case 1:// 修改
			getPageList(true);
			break;
		case 4:// 查询返回
			// The search screen signals a new search with result code 4, not RESULT_OK; any other
			// result leaves the filters unchanged.
			if (resultCode == 4) {
				driverName = data.getStringExtra("searchDriverName");
				carNumber = data.getStringExtra("carNumber");
				moveIf = data.getStringExtra("moveIf");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				getPageList(true);

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
	}
}
