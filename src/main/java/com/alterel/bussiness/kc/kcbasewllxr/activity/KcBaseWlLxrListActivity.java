/*
 * Paged list of the contacts of the KcBaseWl passed in the kcBaseWl extra. getSearchParamMap
 * supplies the company id, getList requests the contacts through the service, and doRefresh stores
 * the kcBaseWlLxr_list reply and redraws with refreshListView. add and edit open
 * KcBaseWlLxrEditActivity with request codes 0 and 1, and a result of 100 reloads the list. delete
 * asks for confirmation and sends the request, then doRefresh either reloads the list or removes
 * the row.
 */
package com.alterel.bussiness.kc.kcbasewllxr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewllxr.adapter.KcBaseWlLxrListAdapter;
import com.alterel.bussiness.kc.kcbasewllxr.entity.KcBaseWlLxr;
import com.alterel.bussiness.kc.kcbasewllxr.service.KcBaseWlLxrServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class KcBaseWlLxrListActivity extends PageActivity {
	private KcBaseWlLxrServiceImpl service;
	private KcBaseWlLxr selectKcBaseWlLxr;
	private TextView title;
	private KcBaseWl kcBaseWl;

	public KcBaseWlLxrListActivity() {
		service = new KcBaseWlLxrServiceImpl(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhlxr_kcbasekhlxr_list);
		kcBaseWl = (KcBaseWl) this.getIntent().getSerializableExtra("kcBaseWl");
		ListView lv = (ListView) findViewById(R.id.kcBaseLxr_lv_info);
		setListView(lv);
		title = (TextView) findViewById(R.id.title);
		// The kcBaseWl extra is required: without it this line throws a NullPointerException, and
		// getSearchParamMap, add and edit depend on it too.
		title.setText("[" + kcBaseWl.getWldwName() + "]物流公司联系人");
	}

	/**
	 * Both request codes act the same way: only result code 100, sent by the edit screen after a
	 * successful save, calls getPageList(true); backing out of the edit screen leaves the list as
	 * it is.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {
			case 0:
				switch (resultCode) {
				case 100:
					getPageList(true);
					break;
				}
				break;
			case 1:
				if (resultCode == 100) {
					getPageList(true);
				}
				break;
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * The contact is kept in selectKcBaseWlLxr so that doRefresh can check its primary flag when
	 * the delete reply arrives; nothing is sent unless the user confirms.
	 */
	public void delete(final KcBaseWlLxr kcBaseWlLxr) {
		selectKcBaseWlLxr = kcBaseWlLxr;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// The parameters get a null prefix here, while the edit screen uses kcBaseWlLxr.
				List<NameValuePair> paramList = ParamUtil.getParamList(kcBaseWlLxr,
						null);
				service.delete("kcBaseWlLxr_delete", paramList);
			}
		});
	}

	public void edit(KcBaseWlLxr kcBaseWlLxr) {
		selectKcBaseWlLxr = kcBaseWlLxr;
		Intent intent = new Intent(this, KcBaseWlLxrEditActivity.class);
		intent.putExtra("kcBaseWl", kcBaseWl);
		intent.putExtra("kcBaseWlLxr", selectKcBaseWlLxr);
		// Passing the contact puts the edit screen in edit mode and pre-fills the form.
		this.startActivityForResult(intent, 1);
	}

	public void add(View v) {
		Intent intent = new Intent(this, KcBaseWlLxrEditActivity.class);
		// Only the company is passed, so the edit screen starts in add mode with a new contact.
		intent.putExtra("kcBaseWl", kcBaseWl);
		this.startActivityForResult(intent, 0);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		if (!msg.isSuccess()) {
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!"
					+ msg.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
			return;
		}
		if ("kcBaseWlLxr_delete".equals(msg.getRequestCode())) {
			try {
				// Deleting a primary contact reloads the list with getPageList(true); any other
				// contact is removed from the local items and the list is redrawn without a
				// request.
				if (selectKcBaseWlLxr.getIfPrimary() == 1) {
					getPageList(true);
				} else {
					removeItem(selectKcBaseWlLxr);
					refreshListView();
				}
				showToast("删除成功");
				selectKcBaseWlLxr = null;
			} catch (Exception e) {
				Log.e("KcBaseWlLxrListActivity", e.toString(), e);
			}
		} else if ("kcBaseWlLxr_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			setPageList((List) msg.getData());
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}

	@Override
	public void refreshListView() {
		// Every refresh builds a new adapter over getItems and then updates the page info.
		KcBaseWlLxrListAdapter adapter = new KcBaseWlLxrListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		// The company id is stored as a string, which getList reads back with a String cast.
		map.put("wldwId", kcBaseWl.getWldwId() + "");
		return map;
	}

	@Override
	public void getList(Map paramMap) {
		showProgressBarDialog();
		String wldwId = (String) paramMap.get("wldwId");
		service.getWlLxrList(wldwId);
	}

}
