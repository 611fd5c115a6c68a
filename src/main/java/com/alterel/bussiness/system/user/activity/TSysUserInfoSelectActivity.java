/*
 * Lets the caller pick one user from a single unpaged list of up to 9999 entries, optionally
 * filtered by a position extra and, when allDriver is "y", reduced to the logged-in user. The
 * onCreate method reads the title, position, allDriver and allowClear extras, hides Add and the
 * search area, and queries at once. The reply arrives in doRefresh, which filters the rows and
 * rebuilds the adapter. Any choice, including a newly created user or an empty one from Clear, is
 * returned with result code 100 under the key "tSysUserInfo".
 */
package com.alterel.bussiness.system.user.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.adapter.TSysUserInfoSelectAdapter;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysUserInfoSelectActivity extends BaseActivity {
	protected static final String PERFIX = "tsysUserInfo";
	protected static final int TABLAYOUT = R.layout.system_user_tsysuserinfo_list;
	protected static final int TABLISTVIEW = R.id.tsysuserinfo_lv_info;
	protected static final String QUERY = "tsysuserinfo_list";
	protected static final String TAG = "TSysUserInfoListActivity";
	public static final String VOINFO = "voInfo";
	public static final String RESET = "TRUE";

	protected static final String UPDATA_PSW = "user_updatePwd";
	private UserServiceImpl service = new UserServiceImpl(this);

	private TextView searchTxt;
	private TextView title;

	private DialogInterface psw_dialog;

	/** 保存选中的对象 **/
	private TSysUserInfo selectObj;

	/**
	 * Holds the rows received from the last query, after the allDriver filter. A local variable in
	 * getList has the same name.
	 */
	private List list;

	private ListView listView;

	private String position;
	private String allDriver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch);
		title = (TextView) findViewById(R.id.title);
		this.title.setText("选择用户");
		// Appending "" turns a missing extra into the text "null", which is why the title is only
		// replaced when it differs from "null".
		String titleStr = getIntent().getSerializableExtra("title") + "";
		if (!"null".equals(titleStr))
			this.title.setText(titleStr);
		listView = (ListView) findViewById(TABLISTVIEW);
		// Like the title, an absent position or allDriver extra becomes the string "null".
		position = getIntent().getSerializableExtra("position") + "";
		allDriver = getIntent().getSerializableExtra("allDriver") + "";

		// Add and the search area are hidden. getList still reads the hidden search box text.
		findViewById(R.id.btn_Add).setVisibility(View.GONE);
		findViewById(R.id.layout_search).setVisibility(View.GONE);

		// The Clear button appears only when the allowClear extra is exactly "true".
		String allowClear = getIntent().getSerializableExtra("allowClear") + "";
		if ("true".equals(allowClear)) {
			findViewById(R.id.btn_Clear).setVisibility(View.VISIBLE);
		}
		// Loads the list immediately, since there is no pager to trigger the first query.
		getList();
	}

	/**
	 * 新建用户返回后，直接把新用户作为选中结果返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A user saved on the edit screen with result 100 is returned straight to the caller as
		// the selection.
		if (requestCode == 0) { // 新建
			if (resultCode == 100) {
				try {
					TSysUserInfo to = (TSysUserInfo) data
							.getSerializableExtra(VOINFO);
					select(to);
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}

	/**
	 * Result code 100 and the key "tSysUserInfo" are what the caller reads, unlike the VOINFO key
	 * used by the edit screen.
	 */
	public void select(TSysUserInfo tSysUserInfo) {
		Intent i = new Intent();
		i.putExtra("tSysUserInfo", tSysUserInfo);
		setResult(100, i);
		finish();
	}

	/**
	 * Sends a new, empty user with the same code and key.
	 */
	public void clearSelect(View v) {
		TSysUserInfo tSysUserInfo = new TSysUserInfo();
		Intent i = new Intent();
		i.putExtra("tSysUserInfo", tSysUserInfo);
		setResult(100, i);
		finish();
	}

	public void add(View v) {
		Intent intent = new Intent(TSysUserInfoSelectActivity.this,
				TSysUserInfoEditActivity.class);
		startActivityForResult(intent, 0);
	}

	public void search(View v) {
		getList();
	}

	/**
	 * Builds one request for everything: stopIf 0, a page size of 9999 and the name text, plus
	 * position when it is not empty.
	 */
	public void getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Position is sent only when Validation.isEmpty rejects it.
		if (!Validation.isEmpty(position)) {
			list.add(new BasicNameValuePair("position", position));
		}
		list.add(new BasicNameValuePair("stopIf", "0"));
		// 9999 per page effectively disables paging for this screen.
		list.add(new BasicNameValuePair("items_per_page", "9999"));
		list.add(new BasicNameValuePair("tsysUserInfo.userName", searchTxt
				.getText().toString()));

		showProgressBarDialog();
		service.doMyExcute(QUERY, list, TSysUserInfo.class);
	}

	public void refreshListView() {
		// Rebuilds the adapter over the list field each time, so the latest query and filter are
		// shown.
		TSysUserInfoSelectAdapter adapter = new TSysUserInfoSelectAdapter(this,
				list);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			if (QUERY.equals(requestCode)) {
				// The received list is stored first, then may be replaced by a filtered copy.
				list = (List) msg.getData();
				List _list = new ArrayList();
				// allDriver 为 y 时只保留当前登录用户
				if (allDriver != null && "y".equals(allDriver)) {
					for (int i = 0; i < list.size(); i++) {
						TSysUserInfo tSysUserInfo = (TSysUserInfo) list.get(i);
						// The logged-in user's id is a string, so each row's id is turned into
						// text before comparing. For example, id 42 matches only when getUserId()
						// returns "42".
						if (getUserInfo().getUserId().equals(tSysUserInfo.getUserId() + "")) {
							_list.add(tSysUserInfo);
						}
					}
					list = _list;
				}
				// The list is redrawn only for a successful QUERY reply.
				refreshListView();
			}
		}

	}

}
