/*
 * Shows a paged list of system users, filtered by a name search box and a status spinner, and can
 * also serve as a picker when opened in select mode. The onCreate method builds the spinner and
 * hands the ListView to the paging base class. Queries and deletes go through the user service,
 * and their replies arrive in doRefresh, which branches on the request code. Add and edit open the
 * edit screen for a result, and onActivityResult merges the returned user into the current items.
 * The selectObj field carries the user being deleted from the confirm dialog to the delete reply,
 * so it must be set before the request is sent.
 */
package com.alterel.bussiness.system.user.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.adapter.TSysUserInfoListAdapter;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.RoutServiceImpl;
import com.alterel.framework.server.impl.TomCacheServiceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysUserInfoListActivity extends PageActivity {
	protected static final String PERFIX = "tsysUserInfo";
	protected static final int TABLAYOUT = R.layout.system_user_tsysuserinfo_list;
	protected static final int TABLISTVIEW = R.id.tsysuserinfo_lv_info;
	protected static final String QUERY = "tsysuserinfo_list";
	protected static final String DELETE = "tsysuserinfo_delete";
	protected static final String TAG = "TSysUserInfoListActivity";
	public static final String VOINFO = "voInfo";
	public static final String RESET = "TRUE";
	public static final String YES = "YES";

	protected static final String UPDATA_PSW = "user_updatePwd";
	/**
	 * Replies to doMyExcute are handled in doRefresh by matching the request-code string passed
	 * here: QUERY or DELETE.
	 */
	private UserServiceImpl service = new UserServiceImpl(this);
	
	private RoutServiceImpl routServiceImpl=new RoutServiceImpl(this);
	
	private TomCacheServiceImpl tomCacheServiceImpl=new TomCacheServiceImpl(this);

	private TextView searchTxt;

	private DialogInterface psw_dialog;

	/** 是否选择模式 **/
	public static final String ISSELECT = "ISSELECT";
	/**
	 * True only when the ISSELECT extra equals YES. It switches the Add button for Clear and is
	 * passed to the list adapter on every refresh.
	 */
	private boolean selected;

	private Spinner userStateSpinner;

	/** 保存选中的对象 **/
	private TSysUserInfo selectObj;

	/** 选中标记 */
	public static final int SELECT_USER_SUCCESS = 2513;

	/** 用户状态 **/
	private String userState = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch);

		// 设置选择模式
		selected = YES.equals((String) getIntent().getSerializableExtra(ISSELECT));
		if (selected) {
			findViewById(R.id.btn_Add).setVisibility(View.GONE);
			findViewById(R.id.btn_Clear).setVisibility(View.VISIBLE);
		}

		// 初始化用户状态的下拉框数据
		userStateSpinner = (Spinner) findViewById(R.id.userState);
		// A LinkedHashMap keeps insertion order, so spinner positions are fixed: 0 is ALL, 1 is
		// "1" and 2 is "99". The setSelection call below depends on this order.
		Map<String, String> statesMap = new LinkedHashMap<String, String>();
		// 第一个是个特殊值，表示查全部的记录
		statesMap.put("ALL", "全部");
		// 再添加正常和禁用状态
		statesMap.put("1", "启用");
		statesMap.put("99", "禁用");

		BaseAdapter spa = createSPAdapter(this,
				bulidSimpleSPData(statesMap));
		userStateSpinner.setAdapter(spa);
		// Maps the initial userState to a spinner position: "1" gives position 1 (enabled), and
		// any other value gives position 2 (disabled).
		userStateSpinner.setSelection("1".equals(userState) ? 1
				: 2, true);
		userStateSpinner
				.setOnItemSelectedListener(new SpOnItemSelectListener());

		ListView lv = (ListView) findViewById(TABLISTVIEW);
		setListView(lv);
	}

	/**
	 * 构建翻页查询的参数
	 */
	@Override
	public Map getSearchParamMap() {
		// Returns an empty map because getList() builds all query parameters itself from the page
		// number, the search box and userState.
		Map searchParam = new HashMap();
		return searchParam;
	}

	/**
	 * 构建下拉框的适配器，显示 text1 字段
	 */
	private static BaseAdapter createSPAdapter(Activity activity,
			List<Map<String, String>> data) {
		// Each row map shows its "text1" entry in the spinner. The "value" entry is only read back
		// by the selection listener.
		SimpleAdapter adapter = new SimpleAdapter(activity, data,
				android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * 把 值-显示文本 的映射转成下拉框数据，text1 为显示文本，value 为值
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> source) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Builds one row per key, in the source map's iteration order, so a row's list index
		// equals its spinner position.
		for (String key : source.keySet()) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("text1", source.get(key));
			item.put("value", key);
			data.add(item);
		}
		return data;
	}

	/**
	 * Only records the chosen status and does not query. The new filter takes effect on the next
	 * getList, for example when the search button is pressed.
	 */
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			Spinner spinner = (Spinner) parent;
			BaseAdapter apa = (BaseAdapter) spinner.getAdapter();
			Map<String, String> item = (Map<String, String>) apa
					.getItem(position);
			String value = item.get("value");

			// The special key "ALL" becomes an empty userState, so getList sends an empty
			// userState parameter rather than "ALL". The values "1" and "99" are sent unchanged.
			if (parent.getId() == R.id.userState) {
				// 状态下拉框处理
				userState = "ALL".equals(value) ? "" : value;

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * 处理新建、编辑等界面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only resultCode 100 counts as a saved result. Request 0 appends the returned user and
		// request 1 replaces it. Null data throws inside the try and is only printed.
		if (requestCode == 0) { // 新建
			if (resultCode == 100) {
				try {
					TSysUserInfo to = (TSysUserInfo) data
							.getSerializableExtra(VOINFO);
					addItem(to);
					refreshListView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 1) { // 编辑
			if (resultCode == 100) {
				try {
					TSysUserInfo to = (TSysUserInfo) data
							.getSerializableExtra(VOINFO);
					updateItem(to);
					refreshListView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 4) {
			// Request codes 3 and 4 just redraw the list with the current items.
			if (resultCode == 100) {
				try {
					refreshListView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == 100) {
				try {
					refreshListView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Stops with a toast unless the delete right is granted. Otherwise it asks for confirmation
	 * before sending anything.
	 */
	public void delete(final TSysUserInfo voInfo) {

		if (!Rights.isGranted("/system/user!delete.action*")) {
			this.showToast("您没有权限");
			return;
		}

		// Stored so the DELETE reply in doRefresh knows which item to remove and which user id to
		// pass to the route and cache services.
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog myDialog) {
				myDialog.dismiss();
				showProgressBarDialog();
				// The whole user object is turned into request parameters, so the server receives
				// all of its fields, not just the id.
				List<NameValuePair> list = ParamUtil.getParamList(voInfo, null);
				service.doMyExcute(DELETE, list, TSysUserInfo.class);
			}
		});
	}

	public void edit(TSysUserInfo voInfo) {

		if (!Rights.isGranted("/system/user!update.action*")) {
			this.showToast("您没有权限");
			return;
		}

		// The list row is later replaced by updateItem with the object returned from the edit
		// screen under VOINFO, not with this reference.
		selectObj = voInfo;

		Intent intent = new Intent(TSysUserInfoListActivity.this,
				TSysUserInfoEditActivity.class);
		intent.putExtra(VOINFO, voInfo);
		// Request code 1 marks an edit so that onActivityResult calls updateItem instead of
		// addItem.
		startActivityForResult(intent, 1);
	}

	/**
	 * Uses the same update right as edit. It starts the reset screen without requesting a result,
	 * so nothing here refreshes afterwards.
	 */
	public void psw(TSysUserInfo voInfo) {

		if (!Rights.isGranted("/system/user!update.action*")) {
			this.showToast("您没有权限");
			return;
		}

		Intent intent = new Intent(TSysUserInfoListActivity.this,
				ResetPasswordActivity.class);
		intent.putExtra(VOINFO, voInfo);
		// The literal "TRUE" matches the RESET constant.
		intent.putExtra("RESETPSW", "TRUE");
		startActivity(intent);

	}

	/**
	 * Request code 0 marks a new user, so a result of 100 from the edit screen appends the saved
	 * user.
	 */
	public void add(View v) {

		if (!Rights.isGranted("/system/user!input.action.add*")) {
			this.showToast("您没有权限");
			return;
		}

		Intent intent = new Intent(TSysUserInfoListActivity.this,
				TSysUserInfoEditActivity.class);
		startActivityForResult(intent, 0);
	}

	public void search(View v) {
		// 点查询按钮的时候，都从第一页开始
		getPageList(true);
	}

	/**
	 * 覆盖翻页控件的查询方法
	 * 
	 */
	@Override
	public void getList(Map searchParamMap) {
		// Ignores the map from the paging base class and builds parameters in getList().
		getList();
	}

	/**
	 * Sends page number, page size, name text and status in one request. The reply fills the page
	 * in doRefresh.
	 */
	public void getList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		// The page size is fixed at 10 per request.
		list.add(new BasicNameValuePair("items_per_page", "10"));
		list.add(new BasicNameValuePair("isAll", "true"));
		list.add(new BasicNameValuePair("userName", searchTxt.getText()
				.toString()));
		// userState is "1" at start, then whatever the spinner listener last stored: "", "1" or
		// "99".
		list.add(new BasicNameValuePair("userState", userState));
		showProgressBarDialog();
		service.doMyExcute(QUERY, list, TSysUserInfo.class);
	}

	/**
	 * Builds a new adapter over the current items on every call, passing the select flag so rows
	 * can act as pickers.
	 */
	@Override
	public void refreshListView() {
		TSysUserInfoListAdapter adapter = new TSysUserInfoListAdapter(this,
				getItems(), selected);
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// The progress dialog is closed first, so it also disappears on failure.
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			if (QUERY.equals(requestCode)) {
				// Replaces the items with the returned page, then updates the pager with the
				// server's total pages and record count.
				setPageList((List) msg.getData());
				refreshListView();
				refreshPageInfo(msg.getTotalPage(), msg.getRecords());
			} else if (DELETE.equals(requestCode)) {
				try {
					// Removes by the object stored in delete(), so this relies on selectObj still
					// being set when the reply arrives.
					removeItem(selectObj);
					refreshListView();
					showToast("删除成功!");

					// The id is read before selectObj is cleared. After that, the user is removed
					// from routing and the "user" cache is refreshed, in that order.
					String userId = selectObj.getUserId() + "";
					selectObj = null;

					// 从路由中移除该用户
					removeSyncUserToRoute(userId);
					
					// 刷新用户缓存
					refresh_User();
					

				} catch (Exception e) {

				}

			} else if (UPDATA_PSW.equals(requestCode)) {
				try {
					showToast("操作成功!");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * Catches and prints any failure so the delete reply handling continues.
	 */
	public void removeSyncUserToRoute(String userId) {
		try {
			routServiceImpl.removeSyncUserToRoute(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/*刷新User缓存数据*/
	public void refresh_User() {
		// Asks the cache service to reload its "user" entry. Failures are printed and not
		// rethrown.
		try {
			tomCacheServiceImpl.refreshHelper("user");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 选择界面的清空逻辑
	 * 
	 * @param v
	 */
	public void clearSelect(View v) {
		// Returns through selectObj with a new, empty user.
		this.selectObj(new TSysUserInfo());
	}

	/**
	 * 选中
	 * 
	 * @param selectedObj
	 */
	public void selectObj(TSysUserInfo selectedObj) {

		// 如果传来的是空对象，表示清空操作
		Intent intent = new Intent();
		intent.putExtra(VOINFO, selectedObj);
		// Uses the custom code SELECT_USER_SUCCESS (2513), not RESULT_OK, so the caller must check
		// for this code.
		setResult(SELECT_USER_SUCCESS, intent);
		finish();
	}
}
