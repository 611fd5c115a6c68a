/*
 * Shows a paged list of return detail rows, filtered by a name text and a date range chosen on the
 * shared KcCommonSearchActivity screen. A search stores the returned criteria in fields;
 * getSearchParamMap exposes them, and getList sends them to KcKcUseBackService. doRefresh fills
 * the list when the reply is kckcusebackd_list. Tapping a row sends a second request for the
 * return header by that row's code, and a kckcuseback_list reply opens the header in
 * KcKcUseBackUpdateActivity.
 */
package com.alterel.bussiness.kc.kcuseback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.bussiness.kc.kcuseback.adapter.KcKcUseBackDListAdapter;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUseback;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.bussiness.kc.kcuseback.service.KcKcUseBackService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 耗材退回单明细列表
 * 
 *
 */
public class KcKcUseBackDListActivity extends PageActivity{
	
	//结果列表ListView
	private ListView kcUseBackDLV;
	
	//每页显示几条数据
	public static final int ITEMS_PER_PAGE = 10;
	
	//查询列表
	private String hpName;
	private String startDateBase;
	private String endDateBase;
	
	private KcKcUseBackService kcKcUseBackService = new KcKcUseBackService(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置Layout
		setContentView(R.layout.kc_kcuseback_kckcusebackd_list);
		initWidgets();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//查询
		if(requestCode==4 && resultCode==4){
			
			// The search screen returns its code text under searchCode, and this list uses it as
			// the name filter.
			hpName = data.getStringExtra("searchCode");
			
			startDateBase = data.getStringExtra("searchStartDataBase");
			
			endDateBase = data.getStringExtra("searchEndDataBase");
			
			// Any other request or result code is ignored here, including the return from the edit
			// screen opened with code 1.
			getPageList(true);
			
		}
}
	@Override
	public void refreshListView() {
		
		// A new adapter and a new click listener are set on each refresh, rather than updating the
		// previous adapter.
		KcKcUseBackDListAdapter adapter = new KcKcUseBackDListAdapter(this.Acitivity_This, getItems());
		//绑定适配器
		getListView().setAdapter(adapter);
		//条目点击事件监听 
		getListView().setOnItemClickListener(new LVOnItemClickListener());
		
		//调用父类方法，刷新页码信息
		refreshPageInfo();
		 
	}
	
	class LVOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			KcKcUsebackD detail = (KcKcUsebackD)parent.getItemAtPosition(position);
    		
			KcKcUseBackDListActivity.this.showProgressBarDialog("正在查询该单信息！请稍候···");
			
			// Looks up the header by the row's code with no status or date filter and page 0. The
			// reply is handled in doRefresh under kckcuseback_list.
			kcKcUseBackService.requestSearchKcKcUseBackList(detail.getUsebackCode(), null, null, null, 0, ITEMS_PER_PAGE);

		}
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		Object data;
		// The progress dialog is closed before either branch, so it goes away on both success and
		// failure.
		this.dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			String requestCode = msg.getRequestCode();
			if(requestCode.equals("kckcusebackd_list")){
				setPageList((List)msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(requestCode.equals("kckcuseback_list")){
				data = msg.getData();
				List list = (List)data;
				// A null or empty result shows a toast and stops. Otherwise only the first match
				// is opened, even if several headers share the code.
				if(list == null || list.size()==0){
					showToast("很抱歉，查询失败！");
					return;
				}
				KcKcUseback kcKcUseback =(KcKcUseback)list.get(0);
				edit(kcKcUseback);		
				}
		}
	}
	
	@Override
	public Map getSearchParamMap() {
		// getList reads back exactly these three keys, so a key renamed here must be renamed there
		// too.
		Map map = new HashMap();
		map.put("hpName", hpName);
		map.put("startDate", startDateBase);
		map.put("endDate", endDateBase);
		return map;
	}
	
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String hpName = (String)paramMap.get("hpName");
		String startDate = (String)paramMap.get("startDate");
		String endDate = (String)paramMap.get("endDate");
		
		kcKcUseBackService.requestSearchKcKcUseBackDList(hpName, startDate, endDate, this.getCurrentPage(), ITEMS_PER_PAGE);
	}
	
	// 查询
	public void tosearch(View view) {
		Intent searchIntent = new Intent(this,
				KcCommonSearchActivity.class);
		searchIntent.putExtra("addClass",	KcKcUseBackUpdateActivity.class);
		searchIntent.putExtra("searchTitle", "退回单明细");
		// Request code 4 is the one onActivityResult checks. Unlike the header list, no current
		// criteria are passed to the search screen.
		startActivityForResult(searchIntent, 4);
	}
	
	/**
	 * 编辑
	 */
	public void edit(KcKcUseback kckcyuseback) {
		// The extra key used below is the same text as KcKcUseBackListActivity.KCKCUSEBACK.
		Intent toUpdateInfo = new Intent(Acitivity_This,
				KcKcUseBackUpdateActivity.class);
		// 准备传递的对象
		toUpdateInfo.putExtra("kckcuseback", kckcyuseback);
		startActivityForResult(toUpdateInfo, 1);
	}
	
	private void initWidgets() {
		kcUseBackDLV =(ListView)findViewById(R.id.lv_kcusebackd);
		// Registers the ListView with PageActivity; refreshListView then works on it through
		// getListView.
		setListView(kcUseBackDLV);
	}
	
}
