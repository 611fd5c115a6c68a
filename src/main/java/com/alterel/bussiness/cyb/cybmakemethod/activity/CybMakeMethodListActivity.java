/*
 * Lists CybMakeMethod records and handles adding, editing, deleting and selecting them. onCreate
 * reads the ISSELECT extra, then starts the query. doRefresh receives each server reply, either
 * storing the returned list or removing the deleted record, and rebuilds the adapter. Add and edit
 * open CybMakeMethodEditActivity with request codes 0 and 1, and onActivityResult merges the
 * returned object into objList when the result code is 100. In selection mode, selectObj returns
 * the chosen record to the caller with the same code and key.
 */
package com.alterel.bussiness.cyb.cybmakemethod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmakemethod.adapter.CybMakeMethodListAdapter;
import com.alterel.bussiness.cyb.cybmakemethod.entity.CybMakeMethod;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybMakeMethodListActivity extends BaseActivity {

	/**
	 * The screen is in selection mode only when the ISSELECT extra equals YES; a missing or
	 * different value leaves it off.
	 */
	public static final String ISSELECT = "ISSELECT";
	public static final String YES = "YES";

	protected static final String TAG = "CybMakeMethodListActivity";
	protected static final String QUERY = "cybMakeMethod_list";
	protected static final String DELETE = "cybMakeMethod_delete";

	
	private ListView listView;
	/**
	 * The service is created during field initialisation, with this activity passed before
	 * onCreate runs.
	 */
	private CybServiceImpl service = new CybServiceImpl(this);
	private List<CybMakeMethod> objList;
	/**
	 * Holds the record chosen for deletion, so doRefresh knows which entry to remove when the
	 * DELETE reply succeeds.
	 */
	private CybMakeMethod selectObj;// 当前选择的对象  
	private boolean selected = false;// 是否选择
	//参数：VoInfo
	public static final String VOINFO = "voInfo";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cybmakemethod_cybmakemethod_list);
		this.listView = (ListView) this
				.findViewById(R.id.CybMakeMethod_lv_info);
		// 得到是否选择状态的标志
		String isselect = (String) this.getIntent().getSerializableExtra(
				ISSELECT);
		selected = YES.equals(isselect);
		// 执行查询
		this.getList();
	}
	
	
	/**
	 * 处理页面返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from add and 1 from edit. Any result code other than 100, such as
		// leaving the edit screen with back, is ignored.
		if (requestCode == 0) {
			// 响应新增操作
			switch (resultCode) {
			case 100:
			    try{
			    	CybMakeMethod voInfo = (CybMakeMethod) data.getSerializableExtra(VOINFO);
			    	// Appends the new item, to a new list if the query result has not arrived.
			    	if (this.objList == null) {
			    		this.objList = new ArrayList<CybMakeMethod>();
			    	}
			    	this.objList.add(voInfo);
					this.refreshListView();
			    }catch(Exception e){
			    	Log.e(TAG, "", e);
			    }
				break;
			}
			
		} else if (requestCode == 1) {
			// 响应修改操作
			try{
				 if(resultCode == 100){
					    CybMakeMethod voInfo = (CybMakeMethod) data.getSerializableExtra(VOINFO);
					    // The returned object is passed with objList to ListUtil.updateItem, and
					    // the list is then rebuilt.
					    ListUtil.updateItem(this.objList, voInfo);
						this.refreshListView();
				  }
			}catch(Exception e){
		    	Log.e(TAG, "", e);
		    }
		}
	}
	
	/**
	 * 删除对象
	 * @param voInfo
	 */
	public void delete(final CybMakeMethod voInfo) {
		this.selectObj = voInfo;
		// The delete request is sent only when OK is pressed; cancelling sends nothing.
		this.showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						confirmDialog.dismiss();
						// Two progress indicators are shown here, and doRefresh hides both.
						CybMakeMethodListActivity.this.
						Acitivity_This.showProgressDialog(null, "数据处理中，请稍候...");
						CybMakeMethodListActivity.this.showProgressBarDialog();
						// A null prefix is passed here, whereas the edit screen passes
						// "cybMakeMethod".
						List<NameValuePair> nvps = ParamUtil.getParamList(
						voInfo, null);
						service.doMyExcute(DELETE, nvps, CybMakeMethod.class);

					}
				});
	}
	/**
	 * 修改对象
	 * @param voInfo
	 */
	public void edit(CybMakeMethod voInfo) {
		this.selectObj = voInfo;
		Intent intent = new Intent(CybMakeMethodListActivity.this,CybMakeMethodEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		// Request code 1 sends the result to the edit branch of onActivityResult.
		this.startActivityForResult(intent, 1);
	}
	/**
	 * 添加对象
	 * @param v
	 */
	public void add(View v) {
		Intent intent = new Intent(CybMakeMethodListActivity.this,
				CybMakeMethodEditActivity.class);
		// No voInfo extra is added, so the edit screen starts from a new object.
		this.startActivityForResult(intent, 0);
	}
	
	/***********************提交动作处理***************************/
	/**
	 * 数据加载
	 */
	public void getList() {
		this.showProgressBarDialog();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// An empty parameter list sends the query without any filter.
		this.service.doMyExcute(QUERY, nvps, CybMakeMethod.class);
	}
	/*******************handler*****************************/
	/**
	 * 列表显示
	 */
	public void refreshListView() {
		// A new adapter is built on every refresh instead of notifying the existing one.
		CybMakeMethodListAdapter adapter = new CybMakeMethodListAdapter(this,
				objList, this.selected);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 判断是否服务响应成功
	 */
	public void doRefresh(BaseMessage message) {
		// Both indicators are hidden before the success check, so a failed request also clears
		// them.
		this.hideProgressDialog();
		this.dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
			return;
		}
		String actiion = message.getRequestCode();
	    //列表加载响应处理
		if (QUERY.equals(actiion)) {
			// The returned list replaces objList as a whole, including any records added before
			// the reply arrived.
			this.objList = (List<CybMakeMethod>) message.getData();
			refreshListView();
		}  //删除成功
		else if ((DELETE).equals(actiion)) {
			try {
				// The record passed to delete is removed from the local list only after the server
				// confirms, and selectObj is then cleared.
				this.objList.remove(this.selectObj);
				refreshListView();
			    showToast("删除成功!");
			    selectObj = null;
			} catch (Exception e) {
			}
		}		
	}
	/**
	 * 从列表中选择对象
	 * @param voInfo
	 */
	public void selectObj(CybMakeMethod voInfo) {
		// 返回选择结果
		Intent intent = new Intent();
		// Result code 100 and the VOINFO key are the same as the edit screen uses, so the caller
		// can read the result in the same way.
		intent.putExtra(VOINFO, voInfo);
		this.setResult(100, intent);
		this.finish();
	}

}
