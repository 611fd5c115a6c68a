/*
 * Shows the organisation's requests in a list, loading them from the service on create and on
 * search, and opens the add and edit screens for results. Add uses request code 0 and edit uses 1;
 * a result code of 100 carrying the saved record appends it or updates the list. Deletes go
 * through a confirm dialog. The chosen item is kept in a field until the service reply arrives, so
 * doRefresh can remove it from the local list.
 */
package com.alterel.bussiness.cyb.cyb3request.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3request.adapter.Cyb3RequestListAdapter;
import com.alterel.bussiness.cyb.cyb3request.entity.Cyb3Request;
import com.alterel.bussiness.cyb.cyb3request.service.Cyb3RequestServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3RequestListActivity extends BaseActivity{
	private List<Cyb3Request> Cyb3RequestInfos;
	private Cyb3RequestServiceImpl cwService = new Cyb3RequestServiceImpl(this);
	private ListView listView;
	/**
	 * Item last chosen by delete or edit; after a successful delete reply doRefresh removes it
	 * from the list and then clears it.
	 */
	private Cyb3Request Cyb3Request;
	private EditText rqName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3request_cyb3request_list);
		listView = (ListView) findViewById(R.id.cyb3request_lv_info);
		rqName = (EditText) findViewById(R.id.rqName);
		LayoutInflater.from(this);
		this.getList();
		
	}

	public void search(View view) {
		this.showProgressBarDialog();
		// Filters by the typed name; an empty field sends the same empty filter as the initial
		// getList.
		cwService.getList("cyb3Request_list",rqName.getText().toString());
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 is an add: the record is appended, and the list is created first if
			// no load has filled it yet.
			if (requestCode == 0) {
				switch (resultCode) {
				case 100:
					Cyb3Request aCw = (Cyb3Request) data.getSerializableExtra("cyb3Request");
					if (Cyb3RequestInfos == null) {
						Cyb3RequestInfos = new ArrayList<Cyb3Request>();
					}
					Cyb3RequestInfos.add(aCw);
					refreshListView();
					break;
				}
			} else if (requestCode == 1 && resultCode == 100) {
				Cyb3Request aCw = (Cyb3Request) data.getSerializableExtra("cyb3Request");
				this.showToast("保存成功");
				// Request code 1 is an edit: the returned record is passed to ListUtil.updateItem
				// with the current list, and the view is then redrawn.
				ListUtil.updateItem(Cyb3RequestInfos, aCw);
				refreshListView();
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	
	public void delete(Cyb3Request Cw){
		 this.Cyb3Request = Cw;
		 final Cyb3Request cwInfo = Cw;
		 ConfirmDialog dialog = new ConfirmDialog(
		   this, "是否删除该项", null, 
		   new ConfirmDialog.DialogClickListener(){
		    @Override
		    public void clickOk(ConfirmDialog dialog) {
		     showProgressBarDialog("正在删除......");
		     List<NameValuePair> nameValuePairs = 
		       ParamUtil.getParamList(
		        cwInfo, null);
		     cwService.deleteCw("cyb3Request_delete",nameValuePairs);
		    }
		   });
		 dialog.show();
	}
	
	public void edit(Cyb3Request Cyb3Request){
		 this.Cyb3Request = Cyb3Request;
		 Intent mIntent = new Intent(this, Cyb3RequestEditActivity.class);
		 mIntent.putExtra("cyb3Request", Cyb3Request);
		 this.startActivityForResult(mIntent, 1);
	}
	
	public void add(View view){
		 Intent mIntent = new Intent(this, Cyb3RequestAddActivity.class);
		 this.startActivityForResult(mIntent, 0);
	}
	
	/**
	 * 加载列表
	 */
	public void getList() {
			this.showProgressBarDialog();
			cwService.getList("cyb3Request_list", "");
	}
	
	public void refreshListView() {
		// A new adapter is built on each call, so the list view shows the current contents of
		// Cyb3RequestInfos.
		Cyb3RequestListAdapter Cyb3RequestAdapter = new Cyb3RequestListAdapter(this, Cyb3RequestInfos);
		listView.setAdapter(Cyb3RequestAdapter);
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// The progress dialog is dismissed first for every reply, whether it failed or not.
		this.dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!" + baseMessage.getMsg());
		} else {
			String requestCode = baseMessage.getRequestCode();
			if (requestCode.equals("cyb3Request_list")) {
				this.Cyb3RequestInfos = (List<Cyb3Request>) baseMessage.getData();
				this.refreshListView();
			} else if (requestCode.equals("cyb3Request_delete")) {
				try{
					ListUtil.deleteItem(Cyb3RequestInfos, this.Cyb3Request);
					this.refreshListView();
					this.showToast("删除成功");
					this.Cyb3Request = null;
				} catch (Exception e) {

				}
			}
		}
	}

}
