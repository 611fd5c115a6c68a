/*
 * Shows the items of one booking bill passed in through VOINFO and keeps the list in step with
 * add, edit and delete. Server calls go through service.doMyExcute, tagged with QUERY or DELETE,
 * and each reply comes back to doRefresh, which tells them apart by that request code. Add and
 * edit open CybookBillItemEditActivity for a result and merge the returned item into objList
 * locally rather than reloading it. Delete keeps its target in selectObj until the reply arrives,
 * and each add or delete reports the new item count to the caller through returnItemNum.
 */
package com.alterel.bussiness.cybook.cybookbill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.cybook.cybookbill.adapter.CybookBillItemListAdapter;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBill;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBillItem;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 品项管理
 * 
 */
public class CybookBillItemListActivity extends BaseActivity {

	protected static final String TAG = "CybookBillItemListActivity";// 本类名
	// =================================================================================
	private TextView searchTxt;
	private ListView listView;
	/**
	 * Item waiting on a delete reply; doRefresh removes it from objList and then clears it.
	 */
	private CybookBillItem selectObj;
	protected static final int TABLAYOUT = R.layout.cybook_cybookbill_cybookbillitem_list;
	protected static final int TABLISTVIEW = R.id.item_lv_info;
	/**
	 * Current rows, replaced whole by each QUERY reply and changed in place by add, edit and
	 * delete results.
	 */
	private List<CybookBillItem> objList;
	// ============================delete===================================================
	/**
	 * 根据id删除对象
	 */
	protected static final String DELETE = "cybookbillitem_delete";
	// ============================query===================================================
	/**
	 * 请求list参数
	 */
	protected static final String QUERY = "cybookbillitem_list";
	// ============================VOINFO===================================================
	/**
	 * intent传值参数
	 */
	public static final String VOINFO = "voInfo";// intent传值参数
	public static final String PKID = "pkId";// intent传值参数
	// =================================================================================
	private CybServiceImpl service = new CybServiceImpl(this);
	/**
	 * Book id of the bill as text, sent as bookid with each query and given to the edit screen for
	 * new items.
	 */
	private String pkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化数据
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch);
		listView = (ListView) findViewById(TABLISTVIEW);
		// setInitValue must run before getList, because the query reads pkId.
		setInitValue();
		getList();
	}

	private void setInitValue() {
		CybookBill bill = (CybookBill) getIntent().getSerializableExtra(VOINFO);
		// Appending an empty string turns the id into text for the request parameters.
		pkId = bill.getBookid() + "";
		((TextView) findViewById(R.id.titleId)).setText(bill.getBookcode()
				+ "\n预订品项");
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		try {
			if (requestCode == 0) {// 返回新增结果
				// Only result code 100 counts as success; any other code leaves the list
				// unchanged.
				if (resultCode != 100) {
					return;// 失败
				}
				CybookBillItem obj = (CybookBillItem) data
						.getSerializableExtra(VOINFO);
				// objList is only set by the first QUERY reply. A result arriving before that
				// starts a new list.
				if (objList == null) {
					objList = new ArrayList<CybookBillItem>();
				}
				objList.add(obj);
				refreshListView();
				// An add changes the count, so the caller is told; the edit branch below does not
				// report it.
				returnItemNum(objList.size());
			} else if (requestCode == 1) {// 返回编辑结果
				if (resultCode != 100) {
					return;// 失败
				}
				CybookBillItem obj = (CybookBillItem) data
						.getSerializableExtra(VOINFO);
				ListUtil.updateItem(objList, obj);
				refreshListView();
			}

		} catch (Exception e) {
			// Any failure while merging a result is only logged.
			Log.e(TAG, "", e);
		}
	}

	/**
	 * Stores the count as a result with code 100 for whoever started this screen; for example,
	 * size 3 puts itemNum "3". Each call replaces the previous result, so the caller sees the last
	 * count set before this activity finishes.
	 */
	public void returnItemNum(int size) {
		Intent intent = new Intent();
		intent.putExtra("itemNum", size + "");
		setResult(100, intent);// 成功传回
	}

	/**
	 * 删除
	 * 
	 * @param voInfo
	 */
	public void delete(final CybookBillItem voInfo) {
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// ----------
				showProgressBarDialog();
				// The whole item is turned into request parameters, so the server finds it from
				// the item's own fields.
				List<NameValuePair> list = ParamUtil.getParamList(voInfo, null);
				service.doMyExcute(DELETE, list, CybookBillItem.class);
				// ----------
			}
		});
	}

	/**
	 * 编辑
	 * 
	 * @param selectObj
	 */
	public void edit(final CybookBillItem selectObj) {
		this.selectObj = selectObj;
		Intent intent = new Intent(this, CybookBillItemEditActivity.class);
		intent.putExtra(VOINFO, selectObj);
		startActivityForResult(intent, 1);// 返回编辑
	}

	/**
	 * 新增
	 * 
	 * @param v
	 */
	public void add(View v) {
		Intent intent = new Intent(this, CybookBillItemEditActivity.class);
		intent.putExtra(PKID, pkId);
		startActivityForResult(intent, 0);// 返回新增
	}

	/**
	 * 查询
	 * 
	 * @param v
	 */
	public void search(View v) {
		getList();
	}

	/**
	 * 请求查询所有对象
	 */
	public void getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("searchTxt", searchTxt.getText()
				.toString()));
		list.add(new BasicNameValuePair("bookid", pkId));
		// 显示进度
		showProgressBarDialog();
		// The reply is handled in doRefresh under the QUERY request code.
		service.doMyExcute(QUERY, list, CybookBillItem.class);
	}

	/**
	 * 更新显示list
	 */
	public void refreshListView() {
		// A new adapter is built on each call, so every change to objList must pass through here
		// to be shown.
		CybookBillItemListAdapter adapter = new CybookBillItemListAdapter(this,
				objList);
		listView.setAdapter(adapter);
	}

	/**
	 * 重载刷新
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// 隐藏进度
		hideProgressDialog();
		dismissProgressBarDialog();
		// A failed reply, query or delete, only shows the server message; objList and selectObj
		// stay as they were.
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
		} else {
			// 成功
			String requestCode = message.getRequestCode();
			if (QUERY.equals(requestCode)) {// 请求list
				@SuppressWarnings({ "unchecked" })
				List<CybookBillItem> list = (List<CybookBillItem>) message
						.getData();
				// The reply replaces the list outright, and the item count is not sent back to the
				// caller here.
				objList = list;
				refreshListView();
			} else if (DELETE.equals(requestCode)) {// 删除
				// Errors in this step are ignored without any message.
				try {
					// List.remove matches by equals against the item stored by delete.
					objList.remove(selectObj);
					refreshListView();
					showToast("删除成功!");
					selectObj = null;
					returnItemNum(objList.size());
				} catch (Exception e) {
				}
			}
		}
	}
}
