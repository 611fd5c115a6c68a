/*
 * Paged list screen for KcBaseWl records. getList and search send "kcBaseWl_list" through
 * KCServiceImpl at 10 items per page, and search also adds the wldwName filter. doRefresh sorts
 * the responses by request code. Add and edit open other activities for a result, and
 * onActivityResult merges the record returned with result code 100 into the page list. Delete
 * first asks for confirmation, keeps the item in kcBaseWl, and removes it when the
 * "kcBaseWl_delete" response succeeds.
 */
package com.alterel.bussiness.kc.kcbasewl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewl.adapter.KcBaseWlListAdapter;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewllxr.activity.KcBaseWlLxrListActivity;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseWlActivity extends BasePageActivity<KcBaseWl> {
				
	private EditText wldwName;
	/**
	 * The record waiting for a delete response; edit also stores the record it opens here.
	 */
	private KcBaseWl kcBaseWl;
	
	/**
	 * A single service tied to this activity, so every response comes back through doRefresh.
	 */
	private KCServiceImpl kcService = new KCServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置页面
		setContentView(R.layout.kc_kcbasewl_kcbasewl_list);
		//初始化控件
		wldwName = (EditText) findViewById(R.id.wldwName);
		// Registers the list view with BasePageActivity; refreshListView later reads it back
		// through getListView.
		setListView((ListView) findViewById(R.id.kcBaseWl_lv_info));
	}
	
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page number is sent as text, for example page 2 becomes "2".
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));

		kcService.doMyExcute("kcBaseWl_list", params,KcBaseWl.class);
	}
	
	@Override
	public void refreshListView() {
		// A new adapter is built on each refresh from the current page items.
		KcBaseWlListAdapter adapter = new KcBaseWlListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}
	
	public void add(View view){
		//展示新增页面
		Intent addKcBaseWlIntent = new Intent(this,KcBaseWlAddActivity.class);
		// Request code 0 sends the result to the add branch of onActivityResult.
		startActivityForResult(addKcBaseWlIntent, 0);
	}
	
	public void edit(KcBaseWl kcBaseWl){
		this.kcBaseWl = kcBaseWl;
		
		//展示编辑页面
		Intent editKcBaseWlIntent = new Intent(this,KcBaseWlEditActivity.class);
		editKcBaseWlIntent.putExtra("kcBaseWl", kcBaseWl);
		// Request code 1 sends the result to the edit branch, which updates the record instead of
		// adding it.
		startActivityForResult(editKcBaseWlIntent, 1);
	}
	
	/**
	 * 获取联系人列表
	 * @param gys
	 */
	public void getLxr(KcBaseWl gys) {
		Intent lxrListIntet = new  Intent(this,KcBaseWlLxrListActivity.class);
		lxrListIntet.putExtra("kcBaseWl", gys);
		startActivity(lxrListIntet);
	}
	
	/**
	 * 删除供应商页面
	 * @param gys
	 */
	public void delete(final KcBaseWl gys) {
		kcBaseWl = gys;
		new ConfirmDialog(
				this, "是否删除该项", null,
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						showProgressBarDialog("正在删除......");
						// The record is turned into name/value pairs by ParamUtil. The null result
						// type passed below means no data type is given for this response.
						List<NameValuePair> nvs = ParamUtil.getParamList(gys,
								null);
						kcService.doMyExcute("kcBaseWl_delete", nvs,null);
						
					}
				}).show();
	}
	
	/**
	 * 查询供应商
	 * @param view
	 */
	public void search(View view){
		// Paging state is cleared only when items are already loaded, and only then is the current
		// page read for the new query.
		if (getItems() != null) clearPageInfo();
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwName", wldwName.getText().toString()));
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		kcService.doMyExcute("kcBaseWl_list", params,KcBaseWl.class);
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();			
		// Any failed request, list or delete, ends in this toast.
		if(!message.isSuccess()){
			showToast("加载异常!"+message.getMsg());
		}else{
			String code = message.getRequestCode();
			if(code.equals("kcBaseWl_list")){
				List<KcBaseWl> gysList = (List<KcBaseWl>) message.getData();
				setPageList(gysList);
				refreshListView();
				// Server totals overwrite the page info that refreshListView just set with the
				// no-argument call.
				refreshPageInfo(message.getTotalPage(),message.getRecords());
			}
			//删除供应商
			else if(code.equals("kcBaseWl_delete")){
				try {
					// Removes the record saved by delete. An exception here skips the toast and
					// the clearing of kcBaseWl, and nothing is reported.
					removeItem(kcBaseWl);
					refreshListView();
					showToast("删除成功");
					kcBaseWl = null;
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data can be null when the child returns without a result. Such exceptions are only
		// logged.
		try {
			if(requestCode == 0){
				if(resultCode == 100){
					KcBaseWl gys = (KcBaseWl) data.getSerializableExtra("kcBaseWl");
					showToast("保存成功");
					addItem(gys);
					refreshListView();
				}
			}else if(requestCode == 1){
				if(resultCode == 100){
					KcBaseWl gys = (KcBaseWl) data.getSerializableExtra("kcBaseWl");
					showToast("保存成功");
					updateItem(gys);
					refreshListView();
				}
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}

	}

}
