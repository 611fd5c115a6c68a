/*
 * Shows the items with current prices in a list and opens the edit screen for one of them.
 * onCreate asks the service for the list with an empty name, and search asks with the name text as
 * a filter. doRefresh stores the "cybPnowflag_list" reply and rebuilds the adapter. A row tap
 * calls edit, which starts CybPnowflagEditActivity with request code 1; onActivityResult then
 * merges the returned item into the stored list through ListUtil.updateItem and redraws it.
 */
package com.alterel.bussiness.cyb.cybpnowflag.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybpnowflag.adapter.CybPnowflagListAdapter;
import com.alterel.bussiness.cyb.cybpnowflag.service.CybPnowflagServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

public class CybPnowflagListActivity extends BaseActivity{

	private CybPnowflagServiceImpl cwService=new CybPnowflagServiceImpl(this);
	private EditText itemname;
	private ListView listView;
	/**
	 * Null until the first successful list reply arrives in doRefresh.
	 */
	private List<CybItem> CybItemInfos;
	private CybItem cybItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybpnowflag_cybpnowflag_list);


		listView=(ListView)findViewById(R.id.cybPnowflag_lv_info);
		itemname=(EditText)findViewById(R.id.itemname);
		LayoutInflater.from(this);
		
		
		getList();
	}

	public void search(View view){
		showProgressBarDialog();
		cwService.getList(itemname.getText().toString());
	}
	//修改时需要使用的方法（主要）
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from edit, and result code 100 is set only by a successful save in
		// the edit screen, so a cancelled edit leaves the list unchanged.
		if (requestCode == 1) {
			if (resultCode == 100) {
				try{
	
						CybItem clc = (CybItem)data.getSerializableExtra("cybPnowflag");
						//更新修改完成的项
						ListUtil.updateItem(CybItemInfos, clc);
					
		
					refreshListView();
				}catch(Exception e){
					// Any exception from reading the result or updating the list is only logged,
					// and the list stays as it was.
					Log.e("e","",e);
				}
	
			}
		}
	}

	public void edit(CybItem clinfo) {
			this.cybItem = clinfo;
			Intent intent = new Intent(this, CybPnowflagEditActivity.class);
			//将cybPnowflagInfo传到CybPnowflagEditActivity中
			intent.putExtra("cybPnowflag", clinfo);
			// The request code 1 here must match the check in onActivityResult.
			startActivityForResult(intent, 1);
	}
	
	public void getList() {
		showProgressBarDialog();
		cwService.getList("");

	}

	public void refreshListView(){
		// A new adapter is set on each refresh instead of notifying the old one.
		CybPnowflagListAdapter adapter=new CybPnowflagListAdapter(this,CybItemInfos);
		listView.setAdapter(adapter);
	}


	//加载集合使用
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
		}else if(msg.getRequestCode().equals("cybPnowflag_list")){
			CybItemInfos=(List<CybItem>)msg.getData();
			refreshListView();
		}
	}
	
}
