/*
 * A screen that lists consumption areas and manages them. It loads the list on creation and opens
 * the edit screen for adds (request 0) and edits (request 1). It merges the returned area into the
 * list, and deletes after a confirm dialog. Server replies arrive in doRefresh, which tells
 * queries from deletes by request code. Add, edit and delete are each gated by a rights check.
 */
package com.alterel.bussiness.cyb.cybarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybarea.adapter.CybAreaListAdapter;
import com.alterel.bussiness.cyb.cybarea.entity.CybArea;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybAreaListActivity extends BaseActivity {
	protected static final String QUERY = "cybarea_list";
	protected static final String DELETE = "cybarea_delete";
	protected static final int TABLAYOUT = R.layout.cyb_cybarea_cybarea_list;
	protected static final int TABLISTVIEW = R.id.cybarea_lv_info;

	public static final String VOINFO = "voInfo";

	protected static final String TAG = "CybAreaListActivity";

	/**
	 * Created with the activity itself, so server replies come back to this activity's doRefresh.
	 */
	private CybServiceImpl service = new CybServiceImpl(this);
	/**
	 * Remembers the area being deleted so doRefresh can remove it from objList once the server
	 * confirms.
	 */
	private CybArea selectObj;
	private List<CybArea> objList;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(TABLAYOUT);
		listView = (ListView) this.findViewById(TABLISTVIEW);
		getList();
		setGrandtedRight();
	}

	protected void setGrandtedRight() {
		// INVISIBLE hides the add button but keeps its space in the layout.
		if (!Rights.isGranted("/cyb/cybArea!input.action.add*")) {
			findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 appends the new area, and request 1 replaces the edited one through
			// ListUtil.updateItem. Both ignore any result code other than 100, so backing out of
			// the edit screen changes nothing.
			if (requestCode == 0) {
				if (resultCode != 100) {
					return;
				}
				CybArea newObj = (CybArea) data.getSerializableExtra(VOINFO);
				// The list may still be null if the initial query has not returned yet.
				if (objList == null) {
					objList = new ArrayList<CybArea>();
				}
				objList.add(newObj);
				refreshListView();
			} else if (requestCode == 1) {
				if (resultCode != 100) {
					return;
				}
				CybArea newObj = (CybArea) data.getSerializableExtra(VOINFO);
				ListUtil.updateItem(objList, newObj);
				refreshListView();
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}

	}

	public void delete(final CybArea voInfo) {
		if (!Rights.isGranted("/cyb/cybArea!delete.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		// Nothing is sent until the user confirms in the dialog.
		this.showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog();
						// A null prefix makes the area's fields the parameters of the delete
						// request.
						List<NameValuePair> paramList = ParamUtil.getParamList(
								voInfo, null);
						service.doMyExcute(DELETE, paramList, CybArea.class);
					}
				});
	}

	public void edit(CybArea voInfo) {
		if (!Rights.isGranted("/cyb/cybArea!update.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		Intent intent = new Intent(this, CybAreaEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		this.startActivityForResult(intent, 1);
	}

	public void add(View view) {
		Intent intent = new Intent(this, CybAreaEditActivity.class);
		this.startActivityForResult(intent, 0);
	}

	/**
	 * Sends the query with no parameters; the reply replaces objList in doRefresh.
	 */
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		service.doMyExcute(QUERY, paramList, CybArea.class);
	}

	/**
	 * Builds a new adapter over objList on every refresh, rather than notifying an existing one.
	 */
	public void refreshListView() {
		CybAreaListAdapter adapter = new CybAreaListAdapter(this, objList);
		listView.setAdapter(adapter);
	}

	public void doRefresh(BaseMessage message) {
		// Both dialog types are closed first so neither stays up on a failed reply.
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
			return;
		}

		String requestFlag = message.getRequestCode();
		if (QUERY.equals(requestFlag)) {
			// The query result replaces the whole list, dropping any local additions.
			objList = (List<CybArea>) message.getData();
			refreshListView();
		} else if (DELETE.equals(requestFlag)) {
			try {
				objList.remove(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj = null;
			} catch (Exception e) {
			}
		}
	}

}
