/*
 * Shows the paged list of loading records with search, edit, add and delete. getSearchParamMap
 * packs the criteria fields into a map, and getList unpacks that map into the service query.
 * doRefresh loads the returned page and its totals. CxPsShipSearchActivity edits the criteria
 * fields and returns them, and coming back from the search, edit or add screens reloads the list
 * through getPageList(true).
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.CxPsShipListAdapter;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsShipListActivity extends PageActivity<CxPsShip> implements View.OnClickListener{

	private ListView kcuseLV;
	private CxPsShipServiceImpl cxPsShipServiceImpl;
	private String driverName;
	private String carNumber;
	private String status;
	private String startDateBase;
	private String endDateBase;
	/**
	 * moveIf starts at "0", the value the search screen labels 当前数据.
	 */
	private String moveIf = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list);

		kcuseLV = (ListView)findViewById(R.id.lv_kcuse);

		cxPsShipServiceImpl = new CxPsShipServiceImpl(this);

		setListView(kcuseLV);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void refreshListView(){
		CxPsShipListAdapter adapter = new CxPsShipListAdapter(this,getItems());
		adapter.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map paraMap = new HashMap();
		paraMap.put("driverName", driverName);
		paraMap.put("carNumber", carNumber);
		paraMap.put("moveIf", moveIf);
		paraMap.put("status", status);
		paraMap.put("startDate", startDateBase);
		paraMap.put("endDate", endDateBase);
		return paraMap;
	}

	@Override
	public void getList(Map paraMap){
		showProgressBarDialog();
		String drivername = (String) paraMap.get("driverName");
		String carnumber = (String) paraMap.get("carNumber");
		String status = (String) paraMap.get("status");
		String startdate = (String) paraMap.get("startDate");
		String enddate = (String) paraMap.get("endDate");
		// moveIf is taken from the field, not from paraMap. The arguments follow the service's
		// order, with carNumber last.
		cxPsShipServiceImpl.getCxPsShipAll(drivername, status, startdate, enddate, moveIf, carnumber);
	}

	public void edit(CxPsShip obj){
		Intent intent = new Intent(this,CxPsShipActivity.class);
		intent.putExtra("cxPsShip", obj);
		startActivityForResult(intent, 1);
	}

	public void delete(CxPsShip obj){
		// Deleting needs the right on the cxPsShip delete action; without it only a toast is shown
		// and no request is sent.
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
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			String requestCode = msg.getRequestCode();
			if(requestCode.equals("cxpsship_list")){
				// The page items are set before refreshListView so the new adapter sees them; the
				// reply's page count and record total then update the page display.
				setPageList((List)msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(requestCode.equals("cxpsship_delete")){
				showToast("删除成功！");
				// After a delete, the list is fetched again from the service rather than changed
				// on the device.
				getPageList(true);
			}
		}
	}

	public void tosearch(View view){
		Intent intent = new Intent(this, CxPsShipSearchActivity.class);
		// The search screen's add button opens the class passed here, so adding from there starts
		// CxPsShipActivity.
		intent.putExtra(CxPsShipSearchActivity.ADD_CLASS, CxPsShipActivity.class);
		intent.putExtra(CxPsShipSearchActivity.SEARCH_TITLE, "装车");
		intent.putExtra(CxPsShipSearchActivity.SEARCH_MOVEIF, moveIf);
		intent.putExtra(CxPsShipSearchActivity.SEARCH_DRIVERNAME, driverName);
		intent.putExtra(CxPsShipSearchActivity.SEARCH_CARNUMBER, carNumber);
		intent.putExtra(CxPsShipSearchActivity.SEARCH_STATUS, status);
		intent.putExtra(CxPsShipSearchActivity.SEARCH_STARTDATEBASE, startDateBase);
		intent.putExtra(CxPsShipSearchActivity.SEARCH_EDNDATEBASE, endDateBase);
		startActivityForResult(intent, 4);
	}

	public void add(View view){
		startActivityForResult(new Intent(this,CxPsShipActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Add (0) and edit (1) reload whatever the result. Search (4) applies only when the search
		// screen returns result 4, so pressing back there leaves the criteria unchanged.
		switch (requestCode) {
			case 0:
				getPageList(true);
				break;
			case 1:
				getPageList(true);
				break;
			case 4:
				if(resultCode == 4){
					this.driverName = data.getStringExtra(CxPsShipSearchActivity.SEARCH_DRIVERNAME);
					this.carNumber = data.getStringExtra(CxPsShipSearchActivity.SEARCH_CARNUMBER);
					this.moveIf = data.getStringExtra(CxPsShipSearchActivity.SEARCH_MOVEIF);
					this.status = data.getStringExtra(CxPsShipSearchActivity.SEARCH_STATUS);
					this.startDateBase = data.getStringExtra(CxPsShipSearchActivity.SEARCH_STARTDATEBASE);
					this.endDateBase = data.getStringExtra(CxPsShipSearchActivity.SEARCH_EDNDATEBASE);
					getPageList(true);
				}
				break;
		}
	}

}
