/*
 * Lists table types from the server and lets the user add, edit and delete them, with each action
 * checked against Rights. Add and edit open CybTableTypeEditActivity with request codes 0 and 1,
 * and patch the local list from the result. Delete asks for confirmation, then sends a request.
 * Query and delete responses come back through doRefresh by request key, and each change rebuilds
 * the adapter from objList.
 */
package com.alterel.bussiness.cyb.cybtabletype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybtabletype.adapter.CybTableTypeListAdapter;
import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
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

public class CybTableTypeListActivity extends BaseActivity {

	/**
	 * The key matches the "voInfo" extra the edit activity reads and returns.
	 */
	public static final String VOINFO = "voInfo";

	protected static final String QUERY = "cybtabletype_list";
	protected static final String DELETE = "cybtabletype_delete";
	protected static final int TABLAYOUT = R.layout.cyb_cybtabletype_cybtabletype_list;
	protected static final int TABLISTVIEW = R.id.cybtabletype_lv_info;
	protected static final String TAG = "CybTableTypeListActivity";

	private ListView listView; // 对象List视图

	/**
	 * The service is built when the field is initialised, with this activity as its host.
	 */
	private CybServiceImpl service = new CybServiceImpl(this); // 服务器请求类

	private List<CybTableType> objList;
	/**
	 * Delete stores the target here, and the later delete response removes it from objList.
	 */
	private CybTableType selectObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		listView = (ListView) findViewById(TABLISTVIEW);
		getList();
		setGrandtedRight();
	}

	/**
	 * Without the add right the button is only made invisible, so it still takes up its space in
	 * the layout.
	 */
	protected void setGrandtedRight() {
		boolean isGranted = Rights.isGranted("/cyb/cybTableType!input.action.add*");
		if (!isGranted) {
			findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes match those passed to startActivityForResult: 0 for add and 1 for
		// edit. Result code 100 comes only from a successful save.
		switch (requestCode) {
		/** 新增的保存按钮返回结果 **/
		case 0:
			if (resultCode == 100) {
				try {
					CybTableType voInfo = (CybTableType) data
							.getSerializableExtra(VOINFO);
					// objList stays null until the query response arrives. An add made before that
					// starts a new list.
					if (objList == null) {
						objList = new ArrayList<CybTableType>();
					}
					objList.add(voInfo);
					refreshListView();
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
			break;
		case 1:
			/** 修改的保存按钮返回结果 **/
			if (resultCode == 100) {
				try {
					CybTableType voInfo = (CybTableType) data
							.getSerializableExtra(VOINFO);
					ListUtil.updateItem(objList, voInfo);
					refreshListView();
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
			break;
		default:
			break;
		}
	}

	// 删除请求
	public void delete(final CybTableType voInfo) {
		boolean isGranted = Rights
				.isGranted("/cyb/cybTableType!delete.action*");
		if (!isGranted) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		this.selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog();
						List<NameValuePair> nameValuePair = ParamUtil
								.getParamList(voInfo, null);
						service.doMyExcute(DELETE, nameValuePair,
								CybTableType.class);
					}
				});
	}

	/** 弹出层编辑请求:调用编辑界面 **/
	public void edit(CybTableType voInfo) {
		boolean isGranted = Rights
				.isGranted("/cyb/cybTableType!update.action*");
		if (!isGranted) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		Intent intent = new Intent(this, CybTableTypeEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 1);
	}

	// 点击添加按钮时调用此方法
	public void add(View view) {
		Intent intent = new Intent(this, CybTableTypeEditActivity.class);
		startActivityForResult(intent, 0);
	}

	// 获取对象列表
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		service.doMyExcute(QUERY, nameValuePair, CybTableType.class);
	}

	// 刷新listView视图
	public void refreshListView() {
		CybTableTypeListAdapter listAdapter = new CybTableTypeListAdapter(this,
				objList);
		listView.setAdapter(listAdapter);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Both progress dialog helpers are called so that either kind of dialog is closed.
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
		} else {
			String requestCode = message.getRequestCode();
			if (QUERY.equals(requestCode)) {
				objList = (List<CybTableType>) message.getData();
				refreshListView();
			} else if (DELETE.equals(requestCode)) {
				try {
					// remove matches selectObj with equals, so the entry is removed only if it is
					// the same object or equal to it.
					objList.remove(selectObj);
					refreshListView();
					showToast("删除成功!");
					selectObj = null;
				} catch (Exception e) {
				}
			}
		}
	}
	
}
