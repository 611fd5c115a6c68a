/*
 * Lists the package components of one parent item, passed as VOINFO, filtered by a search text.
 * getList sends the text and the parent id, and doRefresh replaces the list with the reply. add
 * and edit open the edit screen with request codes 0 and 1. A returned record with result 100 is
 * appended or swapped in locally without a reload. delete asks for confirmation and sends the
 * record to the server at once, and the row is removed only after the server reports success.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.adapter.CybItemPackagesListAdapter;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemPackages;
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
import org.apache.http.message.BasicNameValuePair;

public class CybItemPackagesListActivity extends BaseActivity {
	public static final String PKID = "pkId";
	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitempackages_list;
	protected static final String QUERY = "cybitempackages_list";
	protected static final String DELETE = "cybitempackages_delete";
	public static final String VOINFO = "voInfo";
	protected static final int TABLISTVIEW = R.id.item_lv_info;

	protected static final String TAG = "CybItemPackagesListActivity";

	private CybServiceImpl service = new CybServiceImpl(this);

	private List<CybItemPackages> objList;
	private ListView listView;
	private TextView searchTxt;
	private String pkId;
	private CybItemPackages selectObj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(TABLAYOUT);

		// 条件
		searchTxt = (TextView) findViewById(R.id.txt_earch);

		// 列表
		listView = (ListView) findViewById(TABLISTVIEW);

		setInitValue();// 设置标题

		// 获取列表
		getList();
		setGrandtedRight();
	}

	/**
	 * Hides the add button when the user lacks the add right; the other actions are left as they
	 * are.
	 */
	protected void setGrandtedRight() {
		if (!Rights.isGranted("/cyb/cybItemPackages!input.action.add*")) {
			findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
		}
	}

	private void setInitValue() {
		// 从上级页面获取信息
		CybItem fatherObj = (CybItem) getIntent().getSerializableExtra(VOINFO);
		// The parent id as text, used in every query and passed to the edit screen for new
		// records.
		pkId = fatherObj.getItemid() + "";
		TextView pName = ((TextView) findViewById(R.id.titleId));
		pName.setText(fatherObj.getItemname() + "\n" + "套餐");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CybItemPackages cip=null;
		try {
			if (requestCode == 0) {
				if (resultCode == 100) {
					cip = (CybItemPackages) data.getSerializableExtra(VOINFO);
					// The list is still null if no query reply has succeeded yet, so it is created
					// before the new record is appended.
					if (objList == null) {
						objList = new ArrayList<CybItemPackages>();
					}
					objList.add(cip);
					refreshListView();
				}
			} else if (requestCode == 1) {
				if (resultCode == 100) {
					cip = (CybItemPackages) data.getSerializableExtra(VOINFO);
					// Replaces the entry that matches the edited record, then redraws.
					ListUtil.updateItem(objList, cip);
					refreshListView();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	public void delete(final CybItemPackages voInfo) {
		// Remembered so that doRefresh can remove this row once the server confirms the deletion.
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(final ConfirmDialog cdialog) {
				cdialog.dismiss();
				showProgressBarDialog();
				// The record's own fields are sent without a prefix to identify what to delete.
				List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);
				service.doMyExcute(DELETE, params, CybItem.class);
			}
		});
	}

	public void edit(CybItemPackages voInfo) {
		selectObj = voInfo;
		Intent newIntent = new Intent(this, CybItemPackagesEditActivity.class);
		newIntent.putExtra(VOINFO, voInfo);
		startActivityForResult(newIntent, 1);
	}

	public void add(View view) {
		Intent newIntent = new Intent(this, CybItemPackagesEditActivity.class);
		newIntent.putExtra(PKID, pkId);
		startActivityForResult(newIntent, 0);
	}

	public void search(View view) {
		getList();
	}

	public void getList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("searchTxt", searchTxt.getText().toString()));
		params.add(new BasicNameValuePair("itemid", pkId));
		showProgressBarDialog();
		service.doMyExcute(QUERY, params, CybItemPackages.class);
	}

	/**
	 * Unlike the nutrient screen, the list height is not reset after setting the adapter.
	 */
	public void refreshListView() {
		CybItemPackagesListAdapter adapter = new CybItemPackagesListAdapter(this, objList);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage baseMsg) {
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!baseMsg.isSuccess()) {
			showToast("加载异常!\n" + baseMsg.getMsg());
			return;
		}
		String code = baseMsg.getRequestCode();
		if (QUERY.equals(code)) {
			// The reply replaces the list, dropping rows added locally since the last load.
			objList = (List<CybItemPackages>) baseMsg.getData();
			refreshListView();// "刷新列表"
		} else if (DELETE.equals(code)) {
			try {
				// The row leaves the list only on a successful reply; any exception during removal
				// is ignored.
				objList.remove(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj = null;
			} catch (Exception e) {
			}
		}
	}

}
