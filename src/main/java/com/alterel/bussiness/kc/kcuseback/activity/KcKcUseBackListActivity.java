/*
 * Shows a paged list of return headers with search, add, edit and delete. Search criteria are held
 * in four fields and round-tripped through KcCommonSearchActivity with request code 4.
 * getSearchParamMap packs them, and getList unpacks them for KcKcUseBackService. Add and edit open
 * KcKcUseBackUpdateActivity with request codes 0 and 1, and onActivityResult reloads the list when
 * either returns. doRefresh refills the list on a kckcuseback_list reply and reloads it after
 * kckcuseback_delete.
 */
package com.alterel.bussiness.kc.kcuseback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcuse.activity.KcCommonSearchActivity;
import com.alterel.bussiness.kc.kcuseback.adapter.KcKcUseBackListAdapter;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUseback;
import com.alterel.bussiness.kc.kcuseback.service.KcKcUseBackService;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 耗材退货单列表
 * 
 *
 */
public class KcKcUseBackListActivity extends PageActivity implements View.OnClickListener{
	/**
	 * Intent extra key under which edit passes the selected header.
	 */
	public static final String KCKCUSEBACK = "kckcuseback";
	
	//结果列表ListView
	private ListView kcUseBackLV;
	
	//每页显示几条数据
	public static final int ITEM_PER_PAGE = 10;
	
	//查询列表
	private String useBackCode;
	private String status;
	private String startDateBase;
	private String endDateBase;
	
	private KcKcUseBackService kcKcUseBackService = new KcKcUseBackService(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置Layout
		setContentView(R.layout.kc_kcuseback_kckcuseback_list);
		initWidgets();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0 and 1 reload the list whatever the result code, so even a cancelled add or edit
		// refreshes it. Code 4 acts only on result code 4, which carries the new criteria.
		switch (requestCode) {
		case 0:
			getPageList(true);
			break;
		case 1:
			getPageList(true);
			break;
		case 4:
			
			if(resultCode==4){
				useBackCode = data.getStringExtra("searchCode");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				getPageList(true);
			}
			break;
		}//switch
	}
	@Override
	public void refreshListView() {
		
		KcKcUseBackListAdapter adapter = new KcKcUseBackListAdapter(this.Acitivity_This, getItems());
		// The adapter flag is true for any user kcIfCheck other than "0"; for example, "1" gives
		// true and "0" gives false.
		adapter.setKcIfCheck(((!getUserInfo().getKcIfCheck().equals("0"))?true:false));
		//绑定适配器
		getListView().setAdapter(adapter);
		
		//调用父类方法，刷新页码信息
		refreshPageInfo();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		this.dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else{
			String requestCode = msg.getRequestCode();
			if(requestCode.equals("kckcuseback_list")){
				setPageList((List)msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}else if(requestCode.equals("kckcuseback_delete")){
				getPageList(true);
			}
		}
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		// These keys must match the ones read in getList; the code filter is stored as code, not
		// searchCode.
		map.put("code", useBackCode);
		map.put("status", status);
		map.put("startDate", startDateBase);
		map.put("endDate", endDateBase);
		return map;
	}
	
	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String useBackCode = (String)paramMap.get("code");
		String status = (String)paramMap.get("status");
		String startDate = (String)paramMap.get("startDate");
		String endDate = (String)paramMap.get("endDate");
		
		kcKcUseBackService.requestSearchKcKcUseBackList(useBackCode, status, startDate, endDate, this.getCurrentPage(), ITEM_PER_PAGE);
	}
	
	@Override
	public void onClick(View v) {
	}
	/**
	 * 新增
	 */
	public void add(View view) {
		// Adding is gated on Rights.isGranted for this path; without that right, only a toast is
		// shown and no screen opens.
		if(Rights.isGranted("/kc/kcKcUseback!input.action.add*")){
			Intent toAdd = new Intent(this, KcKcUseBackUpdateActivity.class);
			startActivityForResult(toAdd, 0);
		}else{
			this.showToast("您没有权限");
		}
	}
	/**
	 * 编辑
	 */
	public void edit(KcKcUseback kckcyuseback) {
		Intent toUpdateInfo = new Intent(this,
				KcKcUseBackUpdateActivity.class);
		// 准备传递的对象
		toUpdateInfo.putExtra(KCKCUSEBACK, kckcyuseback);
		startActivityForResult(toUpdateInfo, 1);
	}
	/**
	 * 删除
	 */
	public void delete(KcKcUseback kckcyuseback) {
		showProgressBarDialog("正在删除......");
		// The id is converted with toString, so the header must carry an id before it can be
		// deleted. The reply is handled in doRefresh.
		kcKcUseBackService.requestDeleteKcKcUseBack(kckcyuseback.getUsebackId().toString());
	}
	/**
	 * 查询
	 * @param view
	 */
	public void tosearch(View view) {
		Intent searchIntent = new Intent(this, KcCommonSearchActivity.class);
		searchIntent.putExtra("addClass",	KcKcUseBackUpdateActivity.class);
		searchIntent.putExtra("searchTitle", "退回单");
		// The current criteria go out under the same keys that onActivityResult reads back for
		// request code 4.
		searchIntent.putExtra("searchCode", useBackCode);
		searchIntent.putExtra("searchStatus", status);
		searchIntent.putExtra("searchStartDataBase", startDateBase);
		searchIntent.putExtra("searchEndDataBase", endDateBase);
		startActivityForResult(searchIntent, 4);
	}
	
	private void initWidgets() {
		kcUseBackLV =(ListView)findViewById(R.id.lv_kcuseback);
		setListView(kcUseBackLV);
	}
}
