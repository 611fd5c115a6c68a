/*
 * Lists bill memos and coordinates searching, adding, editing and deleting them. getList and
 * search send a cyb3BillMemo_list request. add and edit start the add and edit screens with
 * request codes 0 and 1. delete asks for confirmation before sending cyb3BillMemo_delete. Service
 * replies arrive in doRefresh, keyed by request code, and returned memos arrive in
 * onActivityResult; both paths update the held list and rebuild the adapter through
 * refreshListView.
 */
package com.alterel.bussiness.cyb.cyb3billmemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3billmemo.adapter.Cyb3BillMemoListAdapter;
import com.alterel.bussiness.cyb.cyb3billmemo.entity.Cyb3BillMemo;
import com.alterel.bussiness.cyb.cyb3billmemo.service.Cyb3BillMemoServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3BillMemoListActivity extends BaseActivity {
	private ListView listView;
	
	private EditText bmCode;
	
	private Cyb3BillMemoServiceImpl cwService = new Cyb3BillMemoServiceImpl(this);;
	
	private List<Cyb3BillMemo> Cyb3BillMemoInfos;
	
	
	/**
	 * Remembers the memo picked for deletion, so that the delete reply in doRefresh knows which
	 * entry to remove.
	 */
	private Cyb3BillMemo Cyb3BillMemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3billmemo_cyb3billmemo_list);
		listView = (ListView)findViewById(R.id.cyb3billmemo_lv_info);
		bmCode = (EditText)findViewById(R.id.bmCode);
		LayoutInflater inflater = LayoutInflater.from(this);
		getList();
	}
	
	public void search(View v) {
		showProgressBarDialog();
		// The typed code is sent as the filter, whereas getList sends an empty string.
		cwService.getList("cyb3BillMemo_list", bmCode.getText().toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 comes from add: the new memo is appended, and the list is created
			// first if no load has filled it yet. Request code 1 comes from edit:
			// ListUtil.updateItem puts the returned memo into the held list.
			if(requestCode == 0) {
				// Only a successful save sets result code 100; any other result leaves the list
				// untouched.
				if(resultCode == 100) {
					Cyb3BillMemo cwInfo =  (Cyb3BillMemo) data.getSerializableExtra("cyb3BillMemo");
					if (Cyb3BillMemoInfos == null) {
						Cyb3BillMemoInfos = new ArrayList<Cyb3BillMemo>();
					}
					Cyb3BillMemoInfos.add(cwInfo);
					refreshListView();
				}
			}else if(requestCode == 1) {
				if(resultCode == 100) {
					Cyb3BillMemo cwInfo =  (Cyb3BillMemo) data.getSerializableExtra("cyb3BillMemo");
					showToast("保存成功");
					ListUtil.updateItem(Cyb3BillMemoInfos, cwInfo);
					refreshListView();
				}
			}
		}catch (Exception e) {
		    // Any failure, such as a missing data intent, is only logged, and the list stays as it
		    // was.
		    Log.e("e", "", e);
		}
	}
	
	public void delete(final Cyb3BillMemo cwInfo) {
		this.Cyb3BillMemo = cwInfo;
		ConfirmDialog dialog = new ConfirmDialog(this, "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				showProgressBarDialog("正在删除......");
				// A null prefix is passed here, unlike the prefixed parameters that the add and
				// edit screens send.
				List<NameValuePair> params = ParamUtil.getParamList(cwInfo, null);
				cwService.deleteCw("cyb3BillMemo_delete", params);
			}
		});
		dialog.show();
	}
	
	public void edit(Cyb3BillMemo cwInfo) {
		this.Cyb3BillMemo = cwInfo;
		Intent intent = new Intent(this, Cyb3BillMemoEditActivity.class);
		intent.putExtra("cyb3BillMemo", cwInfo);
		startActivityForResult(intent, 1);
	}
	
	public void add(View v) {
		Intent intent = new Intent(this, Cyb3BillMemoAddActivity.class);
		startActivityForResult(intent, 0);
	}

	public void getList() {
		showProgressBarDialog();
		cwService.getList("cyb3BillMemo_list", "");
	}
	
	public void refreshListView() {
		// A new adapter is set on every change, so the list view redraws from the current contents
		// of Cyb3BillMemoInfos.
		Cyb3BillMemoListAdapter adapter = new Cyb3BillMemoListAdapter(this, Cyb3BillMemoInfos);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
		}else {
			String requestCode = msg.getRequestCode();
			if(requestCode.equals("cyb3BillMemo_list")) {
				// A successful load or search replaces the whole held list with the reply data.
				Cyb3BillMemoInfos = (List<Cyb3BillMemo>)msg.getData();
				refreshListView();
			}else if(requestCode.equals("cyb3BillMemo_delete")){
				try {
					// If removing the item throws, the exception is swallowed, and the refresh,
					// the toast and the reset of the held item are skipped.
					ListUtil.deleteItem(Cyb3BillMemoInfos, Cyb3BillMemo);
					refreshListView();
					showToast("删除成功");
					// Clearing the held memo ends the pending delete.
					Cyb3BillMemo = null;
				}catch (Exception e) {}
			}
		}
	}
}
