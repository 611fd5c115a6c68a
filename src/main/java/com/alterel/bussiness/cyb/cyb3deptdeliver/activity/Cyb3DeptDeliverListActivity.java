/*
 * Lists department deliverers fetched from the server and lets the user search by code, add, edit,
 * delete or, when opened for selection, pick one. Each request shows a progress dialog and sends
 * an id, cyb3DeptDeliver_list or cyb3DeptDeliver_delete, which doRefresh matches when the reply
 * arrives. The list lives in one field. Added and edited records come back through
 * onActivityResult with result code 100 and are merged into it, and each change rebuilds the
 * adapter. The record being edited or deleted is held in a field so the delete reply knows what to
 * remove.
 */
package com.alterel.bussiness.cyb.cyb3deptdeliver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptdeliver.adapter.Cyb3DeptDeliverListAdapter;
import com.alterel.bussiness.cyb.cyb3deptdeliver.entity.Cyb3DeptDeliver;
import com.alterel.bussiness.cyb.cyb3deptdeliver.service.Cyb3DeptDeliverServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3DeptDeliverListActivity extends BaseActivity { 
	/**
	 * A caller passes ISSELECT set to YES to open in selection mode and gets the picked record
	 * back under VOINFO with result code 57.
	 */
	public static final String ISSELECT = "ISSELECT";
	public static final String YES = "YES";
	public static final int RESULT_CODE_SUCCESS2 = 57;
	public static final String VOINFO = "voInfo";
	public static final String TAGFLG = "TAG";
	private List<Cyb3DeptDeliver> Cyb3DeptDeliverInfos;
	private EditText deliverCode;
	private ListView listView;
	private Cyb3DeptDeliver Cyb3DeptDeliver;
	private boolean selected;

	private Cyb3DeptDeliverServiceImpl service = new Cyb3DeptDeliverServiceImpl(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3deptdeliver_cyb3deptdeliver_list);

		listView = (ListView) findViewById(R.id.cyb3deptdeliver_lv_info);
		deliverCode = (EditText) findViewById(R.id.deliverCode);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Any other value, or no extra, leaves selection mode off; the flag is handed to every
		// adapter built.
		selected = YES.equals((String) getIntent().getSerializableExtra(ISSELECT)) ? true : false;
		getList();
	}

	public void search(View view) {
		showProgressBarDialog();
		service.getList("cyb3DeptDeliver_list", deliverCode.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 comes from add and 1 from edit; any result code other than 100, such
			// as a cancelled screen, leaves the list unchanged.
			if (requestCode == 0) {
				switch (resultCode) {
				case 100:
					Cyb3DeptDeliver cwInfo = (Cyb3DeptDeliver) data
							.getSerializableExtra("cyb3DeptDeliver");
					// Before the first list reply a new list is started.
					if (this.Cyb3DeptDeliverInfos == null) {
						this.Cyb3DeptDeliverInfos = new ArrayList<Cyb3DeptDeliver>();
					}
					this.Cyb3DeptDeliverInfos.add(cwInfo);
					refreshListView();
				}
			} else if (requestCode == 1) {
				switch (resultCode) {
				case 100:
					Cyb3DeptDeliver cwInfo = (Cyb3DeptDeliver) data
							.getSerializableExtra("cyb3DeptDeliver");
					// The record returned from the edit screen is merged into the current list
					// through ListUtil before the list is redrawn.
					ListUtil.updateItem(this.Cyb3DeptDeliverInfos, cwInfo);
					refreshListView();
				}
			}
		} catch (Exception e) {
			// Any exception here is only logged and the screen stays open.
			Log.e("e", "", e);
		}
	}

	public void delete(final Cyb3DeptDeliver cwInfo) {
		// Set before the dialog opens, so it stays set even if the user cancels, until the next
		// delete or edit overwrites it.
		Cyb3DeptDeliver = cwInfo;
		new ConfirmDialog(this, "是否删除该项", null,
				new ConfirmDialog.DialogClickListener() {
					public void clickOk(ConfirmDialog dialog) {
						showProgressBarDialog("正在删除......");
						// A null prefix is passed here, while the save screens prefix their
						// parameters with cyb3DeptDeliver.
						List<NameValuePair> params = ParamUtil.getParamList(
								cwInfo, null);
						service.deleteCw("cyb3DeptDeliver_delete", params);
					}
				}).show();
	}

	public void edit(Cyb3DeptDeliver cwInfo) {
		Cyb3DeptDeliver = cwInfo;
		Intent intent = new Intent(this, Cyb3DeptDeliverEditActivity.class);
		intent.putExtra("cyb3DeptDeliver", cwInfo);
		startActivityForResult(intent, 1);
	}

	public void add(View view) {
		Intent intent = new Intent(this, Cyb3DeptDeliverAddActivity.class);
		startActivityForResult(intent, 0);
	}

	public void getList() {
		showProgressBarDialog();
		// Start-up sends an empty code. Search sends the typed code under the same request id, so
		// either reply replaces the list.
		service.getList("cyb3DeptDeliver_list", "");
	}

	public void selectObj(Cyb3DeptDeliver obj) {
		Intent intent = new Intent();
		intent.putExtra(VOINFO, obj);
		setResult(RESULT_CODE_SUCCESS2, intent);
		finish();
	}

	/**
	 * A fresh adapter is built around the current list field and selection flag each time.
	 */
	public void refreshListView() {
		Cyb3DeptDeliverListAdapter adapter = new Cyb3DeptDeliverListAdapter(this,
				Cyb3DeptDeliverInfos, selected);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			String requstCode = message.getRequestCode();
			if (requstCode.equals("cyb3DeptDeliver_list")) {
				// The reply replaces the whole local list, including entries added locally since
				// the last fetch.
				Cyb3DeptDeliverInfos = (List<Cyb3DeptDeliver>) message.getData();
				refreshListView();
			} else if (requstCode.equals("cyb3DeptDeliver_delete")) {
				try {
					// Removes the entry remembered by delete, then clears it; an exception skips
					// the toast and the clear.
					ListUtil.deleteItem(Cyb3DeptDeliverInfos, Cyb3DeptDeliver);
					refreshListView();
					showToast("删除成功");
					Cyb3DeptDeliver = null;
				} catch (Exception e) {

				}
			}
		} else {
			// A failed reply of either kind shows the server's message.
			showToast("加载异常!" + message.getMsg());
		}
	}
	

	
}
