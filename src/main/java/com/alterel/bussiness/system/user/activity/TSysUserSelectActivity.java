/*
 * Paged user picker that queries 10 users per page, with stopIf 0, an optional position filter and
 * the name typed in the search box. The paging base class calls getList, and the reply is handled
 * in doRefresh, which fills the page and pager. A user created through Add and returned with
 * result 100 is appended to the current page. Clear returns an empty user with result code 7 under
 * the key "TSysUserInfo".
 */
package com.alterel.bussiness.system.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.adapter.TSysUserSelectListAdapter;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 选择用户
 * 
 */
public class TSysUserSelectActivity extends PageActivity {

	private UserServiceImpl service = new UserServiceImpl(this);

	private EditText searchET;

	/**
	 * Holds the text "null" when the extra is absent, because the value is turned into a string by
	 * appending "".
	 */
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_user_tsysuserselect_list);
		position = getIntent().getSerializableExtra("position") + "";
		searchET = (EditText) findViewById(R.id.et_search);
		ListView lv = (ListView) findViewById(R.id.lv_tsysuser);
		setListView(lv);

	}

	/**
	 * 构建翻页查询的参数
	 */
	@Override
	public Map getSearchParamMap() {
		// getList ignores this value and builds its own parameters.
		return null;
	}

	@Override
	public void refreshListView() {
		TSysUserSelectListAdapter adapter = new TSysUserSelectListAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void getList(Map searchParamMap) {
		// Position is sent only when it is not empty. Page number, a size of 10, stopIf 0 and the
		// typed name are always sent.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		if (!Validation.isEmpty(position)) {
			list.add(new BasicNameValuePair("position", position));
		}
		list.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		list.add(new BasicNameValuePair("stopIf", "0"));
		list.add(new BasicNameValuePair("tsysUserInfo.userName", searchET
				.getText().toString()));
		showProgressBarDialog();
		service.doMyExcute("tsysuserinfo_list", list,
				TSysUserInfo.class);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A new user from the edit screen comes back under "voInfo" with result 100 and is
		// appended to the shown items.
		if (requestCode == 0) { // 新建
			if (resultCode == 100) {
				addItem((TSysUserInfo) data
						.getSerializableExtra("voInfo"));
				refreshListView();
			}
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			if ("tsysuserinfo_list".equals(requestCode)) {
				// The reply replaces the page items, then the pager takes total pages and records
				// from the message.
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			}
		}

	}

	public void add(View v) {
		Intent intent = new Intent(TSysUserSelectActivity.this,
				TSysUserInfoEditActivity.class);
		startActivityForResult(intent, 0);
	}

	public void clear(View v) {
		TSysUserInfo to = new TSysUserInfo();
		Intent intent = new Intent();
		intent.putExtra("TSysUserInfo", to);
		// The caller must look for result code 7 and the capitalised "TSysUserInfo" key to detect
		// a cleared choice.
		setResult(7, intent);
		finish();
	}

	public void search(View v) {
		// A new name filter starts again from the first page.
		getPageList(true);
	}
}
