/*
 * Lists request kinds and routes their add, edit, delete and search actions. Every server call
 * shows a progress dialog, and its reply comes back through doRefresh, which closes the dialog and
 * acts by request code. A list reply replaces the data, and a delete reply removes the kind
 * remembered by delete. Add and edit open their screens with request codes 0 and 1, and
 * onActivityResult appends or updates the returned kind in the local list without reloading.
 * refreshListView rebuilds the adapter after each change.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3requestkind.adapter.Cyb3RequestKindListAdapter;
import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;
import com.alterel.bussiness.cyb.cyb3requestkind.service.Cyb3RequestKindServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3RequestKindListActivity extends BaseActivity {

	private EditText rkCode;

	private ListView listView;

	private Cyb3RequestKind cyb3RequestKind;

	private List<Cyb3RequestKind> cyb3RequestKindInfos;

	private Cyb3RequestKindServiceImpl cwService = new Cyb3RequestKindServiceImpl(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3requestkind_cyb3requestkind_list);
		listView = (ListView) findViewById(R.id.cyb3requestKind_lv_info);
		rkCode = (EditText) findViewById(R.id.rkCode);
		LayoutInflater.from(this);
		// The first load sends an empty filter, so the screen starts by asking for the unfiltered
		// list.
		getList();
	}

	public void search(View view) {
		this.showProgressBarDialog();
		cwService.getList("cyb3RequestKind_list", rkCode.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 0) {
				// A cancelled add (any result but 100) leaves the list unchanged; the list is
				// created here when a kind is added before the first load has filled it.
				if (resultCode != 100)
					return;
				Cyb3RequestKind info = (Cyb3RequestKind) data
						.getSerializableExtra("cyb3RequestKind");
				if (cyb3RequestKindInfos == null) {
					cyb3RequestKindInfos = new ArrayList<Cyb3RequestKind>();
				}
				cyb3RequestKindInfos.add(info);
				refreshListView();
			} else if (requestCode == 1 && resultCode == 100) {
				Cyb3RequestKind info = (Cyb3RequestKind) data
						.getSerializableExtra("cyb3RequestKind");
				showToast("保存成功");
				ListUtil.updateItem(cyb3RequestKindInfos, info);
				refreshListView();
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * 删除该需求种类
	 * 
	 * @param cwInfo
	 */
	public void delete(final Cyb3RequestKind cwInfo) {
		// The kind is remembered so that doRefresh can remove it once the server confirms the
		// delete; nothing leaves the list before that.
		this.cyb3RequestKind = cwInfo;
		new ConfirmDialog(this, "是否删除该项", null,
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						showProgressBarDialog("正在删除......");
						List<NameValuePair> paramList = ParamUtil.getParamList(
								cwInfo, null);
						cwService.deleteCw("cyb3RequestKind_delete", paramList);
					}

				}).show();
	}

	/**
	 * 修改该需求种类
	 * 
	 * @param cwInfo
	 */
	public void edit(Cyb3RequestKind cwInfo) {
		this.cyb3RequestKind = cwInfo;
		Intent intent = new Intent(Cyb3RequestKindListActivity.this, Cyb3RequestKindEditActivity.class);
		intent.putExtra("cyb3RequestKind", cwInfo);
		startActivityForResult(intent, 1);
	}

	/**
	 * 新增需求种类
	 * 
	 * @param view
	 */
	public void add(View view) {

		// No extra is attached, so the add screen starts from an empty kind.
		Intent intent = new Intent(Cyb3RequestKindListActivity.this, Cyb3RequestKindAddActivity.class);
		startActivityForResult(intent, 0);
	}

	public void getList() {
		showProgressBarDialog();
		cwService.getList("cyb3RequestKind_list", "");
	}

	public void refreshListView() {
		// A new adapter is set on every refresh, so the view always reads the current list
		// reference, which a list reply in doRefresh may have replaced.
		Cyb3RequestKindListAdapter adapter = new Cyb3RequestKindListAdapter(this,
				cyb3RequestKindInfos);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// 关闭提示框
		this.dismissProgressBarDialog();
		// 显示Toast提示
		if (!msg.isSuccess()) {
			this.showToast("加载异常!" + msg.getMsg());
			return;
		}
		// 刷新相应的请求
		String requestCode = msg.getRequestCode();
		if (requestCode.equals("cyb3RequestKind_list")) {
			cyb3RequestKindInfos = (List<Cyb3RequestKind>) msg
					.getData();
			refreshListView();
		} else if (requestCode.equals("cyb3RequestKind_delete")) {
			try {
				ListUtil.deleteItem(cyb3RequestKindInfos, cyb3RequestKind);
				refreshListView();
				showToast("删除成功");
				cyb3RequestKind = null;
			} catch (Exception e) {
			}
		}
	}
}
