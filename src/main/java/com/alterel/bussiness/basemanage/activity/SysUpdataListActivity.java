/*
 * Shows a paged history of system version upgrades fetched from a server. onCreate binds the list
 * view. getList sends a "sys_updata" request through the user service. The reply comes back
 * through doRefresh, which checks the request code, stores the page and rebuilds the adapter.
 * search reloads the list.
 */
package com.alterel.bussiness.basemanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.adapter.SysUpdataListAdapter;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.SysUpdata;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 系统版本升级
 */
public class SysUpdataListActivity extends BasePageActivity<SysUpdata> {

	/**
	 * Request code sent with the query and compared in doRefresh, so only replies to this request
	 * fill the list.
	 */
	protected static final String QUERY = "sys_updata";
	private UserServiceImpl service = new UserServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_updata_list);
		setListView((ListView) this.findViewById(R.id.sys_updata_lv_info));
	}

	/**
	 * 加载版本升级历史
	 */
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// These three parameters are constant, so every call asks for the same history.
		params.add(new BasicNameValuePair("type", "getHistory"));
		params.add(new BasicNameValuePair("sysKind", "2"));
		params.add(new BasicNameValuePair("ifOpen", "1"));
		service.doMyExcute(QUERY, params, SysUpdata.class);
	}

	@Override
	public void doRefresh(BaseMessage result) {
		hideProgressDialog();
		// A failed reply only shows its message and closes the dialog. A successful reply with
		// another request code is ignored.
		if (!result.isSuccess()) {
			showToast(result.getMsg());
			dismissProgressBarDialog();
		} else if (QUERY.equals(result.getRequestCode())) {
			dismissProgressBarDialog();
			setPageList((List<SysUpdata>) (result.getData()));
			refreshListView();
			refreshPageInfo(result.getTotalPage(), result.getRecords());
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter over getItems() is built on each refresh instead of notifying the old one.
		SysUpdataListAdapter adapter = new SysUpdataListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * The View argument is unused, and the method simply reloads the list.
	 */
	public void search(View v) {
		getList();
	}
}
