/*
 * Shows a paged list of hand-bookkeeping totals per user, filtered by a user chosen from a
 * spinner. onCreate binds the list and requests the full user list once. doRefresh then routes
 * each service reply by its request code, either filling the user spinner or turning a JSON array
 * into CwRecRec rows for the page. The spinner selection sets userId, which getList passes to the
 * service whenever search or a returning child screen calls getPageList(true). input opens a
 * detail list for one record, and a result code of 100 from it triggers a reload.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecHandAccountListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title 手工记账列表
 * @package com.alterel.bussiness.cw.cwrecrec.activity
 */
public class CwRecRecHandAccountListActivity extends PageActivity {

	/**
	 * Replies from this service arrive in doRefresh, tagged with the request code used to send
	 * them.
	 */
	private CwServiceImpl service = new CwServiceImpl(this);

	private Spinner userNameSpinner;
	/**
	 * Null until the user-list reply arrives; getUserList sends its request only while it is null,
	 * and the spinner listener reads it with an offset of one.
	 */
	private java.util.List<TSysUserInfo> userInfos;
	private ArrayAdapter<String> adapter1;
	/**
	 * An empty string means no user filter; the field is null until the spinner listener first
	 * runs.
	 */
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_cwrecrec_handaccount_list);
		setListView((ListView) findViewById(R.id.lv_kcusehp));
		userNameSpinner = (Spinner) findViewById(R.id.jbrUserId);
		getUserList();
	}

	public void input(CwRecRec vo) {
		Intent intent = new Intent(CwRecRecHandAccountListActivity.this,
				CwRecRecDoRecListActivity.class);
		intent.putExtra("cwRecRec", vo);
		startActivityForResult(intent, 1);
	}

	private void getUserList() {
		if (userInfos == null) {
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("current_page", getCurrentPage()
					+ ""));
			// A page size of 9999 is meant to bring back all users in a single page, so every name
			// can appear in the spinner.
			params.add(new BasicNameValuePair("items_per_page", "9999"));
			params.add(new BasicNameValuePair("stopIf", "0"));
			service.doMyExcute("tsysuserinfo_list", params, TSysUserInfo.class);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		// A failed reply for any request code ends here with a toast, before any data is read.
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
			return;
		}
		if ("cwRecRec_handAccount".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			List<CwRecRec> entities = new ArrayList<CwRecRec>();
			JSONArray list = (JSONArray) msg.getData();
			// A JSONException stops the loop, but rows already added are still shown as the page.
			try {
				int len = list.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = list.getJSONObject(i);

					// Arguments are positional and must match the CwRecRec constructor:
					// JBR_USER_ID, USER_FULL_NAME, NUM, TASKNUM, then JE_ACCOUNT as a double.
					CwRecRec entity = new CwRecRec(json
							.getInt("JBR_USER_ID"), json
							.getString("USER_FULL_NAME"), json
							.getInt("NUM"), json
							.getInt("TASKNUM"), json
							.getDouble("JE_ACCOUNT"));
					entities.add(entity);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			setPageList(entities);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}else if("tsysuserinfo_list".equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			try {
				userInfos = (List<TSysUserInfo>) msg.getData();
				List<String> userList = new ArrayList<String>();
				// 全部 is inserted first, so each spinner position is one ahead of its index in
				// userInfos.
				userList.add("全部");
				for (int i = 0; i < userInfos.size(); i++) {
					userList.add(userInfos.get(i).getUserFullName());
				}
				adapter1 = new ArrayAdapter<String>(
						CwRecRecHandAccountListActivity.this,
						android.R.layout.simple_spinner_item, userList);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				userNameSpinner.setAdapter(adapter1);
				userNameSpinner.setTag(userList);
				userNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// 第一项为“全部”
						if(position==0){
							userId = "";
						}else{
							// Example: position 3 selects userInfos.get(2), and that user's id is
							// turned into a string for the request.
							userId = userInfos.get(position-1).getUserId()+"";
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void refreshListView() {
		CwRecRecHandAccountListAdapter adapter = new CwRecRecHandAccountListAdapter(
				CwRecRecHandAccountListActivity.this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 子页面返回后刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request code 1 is the one input uses; any other request or result code is ignored.
		if (requestCode == 1 && resultCode == 100) {
			try {
				getPageList(true);
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		return map;
	}

	public void search(View view) {
		getPageList(true);
	}

	/**
	 * searchParamMap is not used and only userId is sent, so the empty map from getSearchParamMap
	 * has no effect on the query.
	 */
	@Override
	public void getList(Map searchParamMap) {
		showProgressBarDialog();
		service.handAccountList(userId);
	}
}
