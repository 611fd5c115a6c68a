/*
 * Shows assembly-order detail rows page by page in a list view, with paging supplied by
 * PageActivity. getSearchParamMap exposes the current filters, and getList turns such a map into a
 * service request. Replies come back through doRefresh, which either fills the list or, for an
 * input reply, opens the update screen with the loaded order. Filters change only when the search
 * screen returns, and a change triggers a reload.
 */
package com.alterel.bussiness.kc.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.adapter.AssembleDListAdapter;
import com.alterel.bussiness.kc.assemble.entity.KcAssem;
import com.alterel.bussiness.kc.assemble.entity.KcAssemD;
import com.alterel.bussiness.kc.assemble.service.AssembleServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组装单明细
 * 
 */
public class AssembleDListActivity extends PageActivity {
	
	private ListView kcUseHpLV;//组装单表
	
	/**
	 * The filters start empty and are replaced only when the search screen returns result code
	 * 100.
	 */
	String startDate = "";
	String endDate = "";
	String hpName = "";
	
	/**
	 * Created during field initialization with Acitivity_This, before onCreate runs.
	 */
	private AssembleServiceImpl assembleService=new AssembleServiceImpl(Acitivity_This);	
	private KcAssem kcKcAssem=new KcAssem();
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_assemble_detail_list);
		kcUseHpLV = (ListView)findViewById(R.id.lv_kcusehp);
		setListView(kcUseHpLV);
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		// These locals shadow the fields, so the values come from the map argument rather than
		// straight from the fields.
		String hpName = (String) map.get("hpName");
		String startDate = (String) map.get("startDate");
		String endDate = (String) map.get("endDate");
		
		assembleService.searchAssembleDetails(hpName, startDate, endDate);
		
	}

	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// On failure, the toast appends the server message to the fixed text.
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
		}else {
			String requestCode=msg.getRequestCode();
			if(requestCode.equals(AssembleServiceImpl.ASSEMBLED_LIST)){
				setPageList((List)msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
			// This is not an else-if: both request codes are tested independently on the same
			// reply.
			if (requestCode.equals(AssembleServiceImpl.ASSEMBLE_INPUT)) {
				dismissProgressBarDialog();
				kcKcAssem = (KcAssem) msg.getData();
				Intent intent = new Intent(this, AssembleUpdateActivity.class);
				intent.putExtra("kcAssem", kcKcAssem);
				// Request code 1 matches the onActivityResult case that reloads the list when the
				// update screen returns 100.
				startActivityForResult(intent, 1);
			}
		}
	}
	
	public void input(KcAssemD items) {
		showProgressBarDialog();
		// Only the detail row's mid is sent, and the loaded order arrives in doRefresh as an
		// ASSEMBLE_INPUT reply.
		assembleService.input(items.getMid());
		
	}

	public void refreshListView(){
		AssembleDListAdapter kcUseHpAdapter=new AssembleDListAdapter(Acitivity_This, getItems());
		getListView().setAdapter(kcUseHpAdapter);
		refreshPageInfo();
	}
	
	
	public void search(View v){
		// Request code 4 marks this screen's result in onActivityResult.
		startActivityForResult(new Intent(this,AssembleSearchActivity.class), 4);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1://从详细界面返回 
			if (resultCode == 100) {
				getPageList(true);
			}
			break;
		case 4://搜索
			if (resultCode == 100) {
				// The search screen puts plain strings, so reading them as serializable extras and
				// casting them gives back the same text.
				startDate = (String) data.getSerializableExtra("startDate");
				endDate = (String) data.getSerializableExtra("endDate");
				hpName = (String) data.getSerializableExtra("hpName");
				this.getPageList(true);
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("hpName", hpName);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		
		return map;
	}
}
