/*
 * Shows a paged list of loss-detail rows filtered by goods name and a date range. The filters
 * arrive from KcCommonSearchActivity under request code 4, are stored in fields, and are put into
 * the map by getSearchParamMap under the same keys getList reads back. Tapping a row requests that
 * row's parent loss record by its loss code. doRefresh tells the replies apart by request code:
 * "kclossd_list" fills the page, and "kcloss_list" opens the first matching record in
 * KcKcLossUpdateActivity.
 */
package com.alterel.bussiness.kc.kcloss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcloss.adapter.KcKcLossDListAdapter;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLoss;
import com.alterel.bussiness.kc.kcloss.entity.KcKcLossD;
import com.alterel.bussiness.kc.kcloss.service.KcLossService;
import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcKcLossDListActivity extends PageActivity implements View.OnClickListener{
	private ListView kcLossDLV;
	/**
	 * This single service instance sends both the detail-list request and the row-click lookup,
	 * and both replies arrive in doRefresh.
	 */
	private KcLossService kcLossService = new KcLossService(Acitivity_This);	
	public static final int ITEMS_PER_PAGE = 10;	//每页数据条数
	private String hpName;
	private String startDateBase;//查询条件
	private String endDateBase;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcloss_kckclossd_list);
		kcLossDLV = (ListView) findViewById(R.id.lv_kclossd);
		setListView(kcLossDLV); 
	}
	
	/*
	 * 重写onActivityResult方法,当从其他activity返回到本activity时调用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must be 4, so any other result, including a return from the editor under code
		// 1, is ignored and does not reload the list.
		if(requestCode==4&&resultCode==4){
			hpName = data.getStringExtra("searchCode");
			startDateBase=data.getStringExtra("searchStartDataBase");
			endDateBase = data.getStringExtra("searchEndDataBase");
			getPageList(true);
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map maps = new HashMap();
		maps.put("hpName", hpName);
		maps.put("startDate", startDateBase);
		maps.put("endDate", endDateBase);
		return maps;
	}

	@Override
	public void getList(Map mapParam) {
		showProgressBarDialog();
		// The local hpName shadows the field. It is read from the map passed in, not from the
		// field.
		String hpName = (String)mapParam.get("hpName");
		String startDate = (String)mapParam.get("startDate");
		String endDate = (String)mapParam.get("endDate");
		kcLossService.requestSearchKcKcLossDList(hpName, startDate, endDate,getCurrentPage(), ITEMS_PER_PAGE);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();		
		if(!msg.isSuccess()){
			showToast("加载异常！" + msg.getMsg());
		}else{
			String requestCode = msg.getRequestCode();
			// The request code tells apart the list reply and the single-record lookup started by
			// a row click.
			if(requestCode.equals("kclossd_list")){
				List<KcKcLossD> list = (List<KcKcLossD>)msg.getData();
				setPageList(list);
				refreshListView(); 
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(requestCode.equals("kcloss_list")){
				List<KcKcLoss> list = (List<KcKcLoss>)msg.getData();
				// An empty lookup shows a toast and stays on this screen.
				if(list == null || list.size() == 0){
					showToast("很抱歉，查询失败！");
				}else{
					// Only the first match is used, even if the code lookup returns several
					// records.
					edit(list.get(0));
				}
			}
		}
	} 
	
	@Override
	public void refreshListView() {
		// A new adapter is built on every refresh, and the item-click listener is attached again
		// each time.
		KcKcLossDListAdapter adapter = new KcKcLossDListAdapter( Acitivity_This,getItems());
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new LVOnItemClickListener());
		refreshPageInfo();
	}
	
	public void tosearch(View v) {
		Intent intent=new Intent(this,KcCommonSearchActivity.class);
		// The editor class is passed as "addClass" for the search screen to use.
		intent.putExtra("addClass", KcKcLossUpdateActivity.class);
		intent.putExtra("searchTitle", "报损单明细");
		this.startActivityForResult(intent, 4);
	}	
	
	public void edit(KcKcLoss item) {
		Intent intent = new Intent(Acitivity_This, KcKcLossUpdateActivity.class);
		intent.putExtra("KcKcLoss", item);
		// onActivityResult acts only on request code 4, so returning from this editor does not
		// reload the list.
		startActivityForResult(intent, 1);
	}
	
	class LVOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			KcKcLossD item = (KcKcLossD)parent.getItemAtPosition(position);
			showProgressBarDialog("正在查询该单信息！请稍候···");
			// The lookup filters only by loss code. Status and dates are null, and the page is 0.
			kcLossService.requestSearchKcKcLoss(item.getLossCode(), null, null, null, 0, ITEMS_PER_PAGE);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
