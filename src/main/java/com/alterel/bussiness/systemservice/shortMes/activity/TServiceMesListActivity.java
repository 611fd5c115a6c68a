/*
 * Shows messages from the service in a ListView and keeps that list in step with edits and
 * deletions. getList and search both issue a "tServiceMes_list" request, and its answer in
 * doRefresh replaces tserviceMesInfos and rebuilds the adapter. delete and edit remember the
 * chosen item in tserviceMes, and the "tServiceMes_delete" answer removes that remembered item.
 * Child screens that return resultCode 100 add an item (request 0) or replace one (request 1).
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.adapter.TServiceMesListAdapter;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 短信列表Activity
 */
public class TServiceMesListActivity extends BaseActivity {
	private TServiceMesServiceImpl tmService = new TServiceMesServiceImpl(this);
	private List<TServiceMes> tserviceMesInfos;
	private ListView listView;
	/**
	 * Holds the item most recently chosen by delete or edit; only the latest choice is kept.
	 */
	private TServiceMes tserviceMes;
	private EditText mesTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemes_tservicemes_list);
		listView = (ListView) findViewById(R.id.tservicemes_lv_info);
		mesTitle = (EditText) findViewById(R.id.mesTitle);
		LayoutInflater.from(this);
		getList();
	}
	

	public void search(View v){
		showProgressBarDialog();
		// Sends the same request as getList but filters by the title field; the other two
		// arguments are identical.
		tmService.getList("tServiceMes_list",mesTitle.getText().toString(),"0","000");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
		
			switch (requestCode) {
				case 0:
					if(resultCode==100){
						TServiceMes tmInfo = (TServiceMes) data.getSerializableExtra("tserviceMes");
						// The list may still be null if no load has completed yet.
						if (tserviceMesInfos == null) {
							tserviceMesInfos = new ArrayList<TServiceMes>();
						}
						tserviceMesInfos.add(tmInfo);
						refreshListView();							
					}
					break;
				case 1:
					if(resultCode==100){
						TServiceMes tmInfo = (TServiceMes) data.getSerializableExtra("tserviceMes");
						showToast("保存成功");
						ListUtil.updateItem(tserviceMesInfos, tmInfo);
						refreshListView();
					}
					break;
			}
		} catch (Exception E) {
			Log.e("e", "", E);
		}
	}

	/**
	 * Stores the item before confirming, because the asynchronous delete reply in doRefresh reads
	 * this field rather than the parameter.
	 */
	public void delete(final TServiceMes tmInfo){
		tserviceMes =tmInfo;
		
		new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
				List<NameValuePair> param = ParamUtil.getParamList(tmInfo, null);
				tmService.deleteSm("tServiceMes_delete", param);
			}
		}).show();
	}
	

	public void getList(){
		showProgressBarDialog();
		tmService.getList("tServiceMes_list","","0","000");
	}
	
	
	public void edit(TServiceMes tmInfo){
		this.tserviceMes = tmInfo;
		Intent intent = new Intent(this,TServiceMesEditActivity.class);
		intent.putExtra(TServiceMesEditActivity.PERFIX, tmInfo);
		startActivityForResult(intent, 1);
	}
	
	public void refreshListView(){
		// Creates a new adapter on each change instead of notifying the existing one.
		TServiceMesListAdapter adapter = new TServiceMesListAdapter(this,tserviceMesInfos);
		listView.setAdapter(adapter);
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
			return;
		}
		String requestCode = msg.getRequestCode();
		if(requestCode.equals("tServiceMes_list")){
			tserviceMesInfos = (List<TServiceMes>)msg.getData();
			refreshListView();
		}else if(requestCode.equals("tServiceMes_delete")){
			try { 
				// Removes the item remembered by delete, then clears the field.
				ListUtil.deleteItem(tserviceMesInfos, tserviceMes);
				refreshListView();
				showToast("删除成功");
				tserviceMes =null;
			} catch (Exception e) {
			}			
		}
	}
}
