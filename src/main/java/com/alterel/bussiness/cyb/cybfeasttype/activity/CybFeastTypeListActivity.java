/*
 * Feast type list screen that loads all feast types through CybServiceImpl, shows them with
 * CybFeastTypeListAdapter and keeps the shown list, objList, in step with adds, edits and deletes.
 * Server calls are asynchronous: getList and delete send a request code, and doRefresh later
 * applies the reply by matching that code. Adds and edits open CybFeastTypeEditActivity with
 * request codes 0 and 1, and onActivityResult merges the returned object. When launched with
 * ISSELECT set to YES, the screen acts as a picker: the add button is hidden, a clear button
 * appears, and selectObj returns the chosen type.
 */
package com.alterel.bussiness.cyb.cybfeasttype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybfeasttype.adapter.CybFeastTypeListAdapter;
import com.alterel.bussiness.cyb.cybfeasttype.entity.CybFeastType;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CybFeastTypeListActivity extends BaseActivity {

	protected static final String TAG = "CybFeastTypeListActivity";
	
	// 布局
	protected static final int TABLAYOUT = R.layout.cyb_cybfeasttype_cyfeasttype_list;

	protected static final int TABLISTVIEW = R.id.CybFeastType_lv_info;
	
	// 查询
	protected static final String QUERY = "cybfeasttype_list";

	// 删除
	protected static final String DELETE = "cybfeasttype_delete";
	
	public static final String VOINFO = "voInfo";// 传递对象用
	
	public static final String YES = "YES";// 选择标识
	
	public static final String ISSELECT = "ISSELECT";// 标识是否可以选择
	
	/**
	 * selectObj always finishes with this code, so the result carries it only when a choice or a
	 * clear was made here.
	 */
	public static final int SELECT_FEAST_SUCCESS = 1243;// 选择成功，返回

	/**
	 * Set by delete and edit. doRefresh uses it to know which item to remove when the delete reply
	 * arrives.
	 */
	private CybFeastType selectObj; // 当前修改或删除的对象

	private CybServiceImpl service;

	private List<CybFeastType> objList;

	private ListView listView;

	private boolean selected;// 选择

	public CybFeastTypeListActivity() {
		service = new CybServiceImpl(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		listView = (ListView) findViewById(TABLISTVIEW);
		
		// The assignment inside the condition both stores the picker flag for the adapter and
		// switches the buttons. Any extra other than the string YES, including no extra at all,
		// leaves selected false.
		if (selected = YES.equals((String) getIntent().getSerializableExtra(ISSELECT))) {
			findViewById(R.id.btn_Add).setVisibility(View.GONE);
			findViewById(R.id.btn_Clear).setVisibility(View.VISIBLE);
		}
		
		getList();
	}

	/** 新增或修改后的回调 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CybFeastType info;
		try {
			// Request code 0 is an add and 1 is an edit, matching add and edit below. Only result
			// 100 carries a saved object; any other result changes nothing.
			if (requestCode == 0) {
				if (resultCode == 100) {
					info = (CybFeastType) data.getSerializableExtra(VOINFO);// 取出设置的Extra
					// objList stays null until the first query succeeds. An add before then
					// starts a new list.
					if (objList == null) {
						objList = new ArrayList<CybFeastType>();
					}
					objList.add(info);
					refreshListView();
				}
			} else if (requestCode == 1) {
				if (resultCode == 100) {
					info = (CybFeastType) data.getSerializableExtra(VOINFO);// 取出设置的Extra
					ListUtil.updateItem(objList, info);
					refreshListView();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}


	/**
	 * Nothing is sent until the user confirms. The request goes out under DELETE, and the row is
	 * removed only when doRefresh sees a successful reply; obj is kept in selectObj for that step.
	 */
	public void delete(final CybFeastType obj) {
		this.selectObj = obj;
		this.showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						showProgressBarDialog();
						List<NameValuePair> param = ParamUtil.getParamList(obj,
								null);
						service.doMyExcute(DELETE, param, CybFeastType.class);
					}
				});
	}

	public void edit(CybFeastType obj) {
		this.selectObj = obj;
		Intent intent = new Intent(this, CybFeastTypeEditActivity.class);
		intent.putExtra(VOINFO, obj);
		this.startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = new Intent(this, CybFeastTypeEditActivity.class);
		this.startActivityForResult(intent, 0);
	}

	public void getList() {
		this.showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// The query sends an empty parameter list, so every feast type the service returns is
		// listed.
		service.doMyExcute(QUERY, param, CybFeastType.class);
	}

	public void refreshListView() {
		// A new adapter is built on each change instead of notifying the old one, so the current
		// objList and the selected flag are applied each time.
		CybFeastTypeListAdapter adapter = new CybFeastTypeListAdapter(this, objList,selected);
		listView.setAdapter(adapter);
	}

	public void doRefresh(BaseMessage obj) {
		this.hideProgressDialog();
		this.dismissProgressBarDialog();
		if (!obj.isSuccess()) {
			showToast("加载异常!\n" + obj.getMsg());
			return;
		}
		String requestCode = obj.getRequestCode();
		if (QUERY.equals(requestCode)) {
			// The query reply replaces objList entirely, so any item added locally before this
			// reply is dropped from the list.
			objList = (List<CybFeastType>) obj.getData();
			refreshListView();
		} else if (DELETE.equals(requestCode)) {
			try {
				// If this step throws, the catch below ends it silently, before the toast is shown
				// and before selectObj is cleared.
				objList.remove(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj = null;
			} catch (Exception e) {
			}

		}
	}
	
	/**
	 * Clearing returns a blank CybFeastType with the same success code, so the caller receives an
	 * empty object rather than no result.
	 */
	public void clearSelect(View view) {
		selectObj(new CybFeastType());
	}

	public void selectObj(CybFeastType obj) {
		Intent data = new Intent();
		data.putExtra(VOINFO, obj);
		// The chosen object goes back in the voInfo extra under SELECT_FEAST_SUCCESS, and the
		// screen then closes.
		this.setResult(SELECT_FEAST_SUCCESS, data);
		this.finish();
	}

}
