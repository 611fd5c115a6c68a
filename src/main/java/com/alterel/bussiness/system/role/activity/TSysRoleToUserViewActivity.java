/*
 * Lets the user edit which users belong to one role by moving them between an assigned list and an
 * unassigned list, then saving the assigned user IDs. onCreate binds the two ListViews and the
 * title, and setInitValue reads the Role from the "voInfo" intent extra and asks RoleServiceImpl
 * for both lists. Results arrive later in doRefresh, keyed by request code, which replaces the
 * matching list and rebuilds its adapter. selectUser and deleteUser move one user between the
 * in-memory lists and rebuild both adapters. save is blocked until the assigned list has loaded.
 */
package com.alterel.bussiness.system.role.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.entity.Role;
import com.alterel.bussiness.system.role.service.RoleServiceImpl;
import com.alterel.bussiness.system.user.adapter.ChooseUserListAdapter;
import com.alterel.bussiness.system.user.adapter.SelectUserListAdapter;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysRoleToUserViewActivity extends BaseActivity {
	
	/** 数据变量名 **/
	public static final String TAG = "TSysRoleToUserViewActivity";
	
	/** 布局ID **/
	protected static final int TABLAYOUT = R.layout.system_role_role2user_view;//角色授权用户管理
	protected static final int SELECT_TABLISTVIEW = R.id.select_user_d_lv_info;//用户已选择列表
	protected static final int CHOOSE_TABLISTVIEW = R.id.choose_user_d_lv_info;//用户未选择列表
	
	/** 查询key **/
	protected static final String UPDATA = "tsysroleinfo_roleToUser";//角色授权用户保存
	protected static final String SELECTROLE_QUERY = "tsysroleinfo_selectUsers";//已选择用户列表查询
	protected static final String CHOOSEROLE_QUERY = "tsysroleinfo_chooseUsers";//未选择用户列表查询

	/** 服务 **/
	private RoleServiceImpl service;

	/** id **/
	private String pkId;//角色ID
	/**
	 * Compared with "0" in save: such a role cannot be saved with an empty assigned list.
	 */
	private String roleFlg;//角色标识（为"0"时至少须对应一位用户）
	
	/** VO对象 **/
	private Role voInfo;
	
	/** 用户已选择列表 **/
	private List<TSysUserInfo> selectList;
	/**
	 * Guards save so that a save sent before the assigned-list reply cannot post an empty list and
	 * wipe the role's existing users.
	 */
	private boolean selectLoaded;//已选择用户列表是否已加载
	
	/** 用户未选择列表 **/
	private List<TSysUserInfo> chooseList;

	/** 已选择用户与未选择用户的控件 **/
	private ListView listSelectView;
	private ListView listChooseView;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		this.service = new RoleServiceImpl(this);
		selectList = new ArrayList<TSysUserInfo>();
		chooseList = new ArrayList<TSysUserInfo>();
		pkId = "";
		roleFlg = "";
		listSelectView = (ListView) findViewById(SELECT_TABLISTVIEW);
		listChooseView = (ListView) findViewById(CHOOSE_TABLISTVIEW);
		listSelectView.setCacheColorHint(0);
		listChooseView.setCacheColorHint(0);
		titleName = (TextView) findViewById(R.id.titleName);
		setInitValue();
	}
	
	/**
	 * 初始化数据
	 */
	private void setInitValue() {
		voInfo = (Role) getIntent().getSerializableExtra("voInfo");//获取要操作的VO对象
		// Without a Role there is nothing to load, so the assigned list counts as loaded and
		// starts empty, and pkId stays "". The unassigned query below still runs with that empty
		// roleId.
		if (voInfo == null) {
			voInfo = new Role();
			selectLoaded = true;
		} else {
			// The + "" turns the role ID into the string sent as the roleId parameter.
			pkId = voInfo.getRoleId() + "";
			roleFlg = voInfo.getRoleFlg();
			getSelectUserList();
		}
		titleName.setText(voInfo.getRoleName() + "\n角色用户");
		getChooseUserList();
	}
	
	/**
	 * 保存对应用户选择
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		// Both checks return before any request or progress dialog, so a rejected save leaves the
		// screen unchanged.
		if (!selectLoaded) {
			showToast("已选择用户列表未加载!");
			return;
		}
		if ("0".equals(roleFlg) && selectList.size() <= 0) {
			showToast("该角色必须至少对应一位用户!");
			return;
		}
		// Builds a comma-joined ID string with a trailing comma. For example, users 3 and 7 give
		// "3,7,", and an empty list sends "" (allowed unless roleFlg is "0").
		String roleGrantUserViewItem = "";
		if (!Validation.isEmptyList(selectList)) {
			for (TSysUserInfo voList : selectList) {
				roleGrantUserViewItem += voList.getUserId()+",";
			}
		}
		showProgressBarDialog();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("RoleGrantUserViewItem",
				roleGrantUserViewItem));
		nameValuePairs.add(new BasicNameValuePair("roleId", pkId));
		service.doMyExcute(UPDATA, nameValuePairs, null);
	}

	/**
	 * 业务处理回调函数
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		// A failure for any request code closes the dialog and only shows the server message. A
		// failed assigned-list load leaves selectLoaded false, so save stays blocked.
		if (!msg.isSuccess()) {
			dismissProgressBarDialog();
			showToast("操作失败:\n" + msg.getMsg());
			return;
		} else {
			if (UPDATA.equals(msg.getRequestCode())) {//更新
				dismissProgressBarDialog();
				showToast("保存成功！");
				// Closing the screen on success means the edited lists are not kept here after
				// saving.
				finish();
			} else if (CHOOSEROLE_QUERY.equals(msg.getRequestCode())) {//未选择用户列表
				dismissProgressBarDialog();
				// The unchecked cast relies on the query having been sent with TSysUserInfo.class
				// as the element type.
				chooseList = (List<TSysUserInfo>) msg.getData();
				refreshChooseListView();
			} else if (SELECTROLE_QUERY.equals(msg.getRequestCode())) {//已选择用户列表
				// The dialog for this reply is closed inside refreshMXListView, because
				// getSelectUserList opens none of its own.
				selectList = (List<TSysUserInfo>) msg.getData();
				selectLoaded = true;
				refreshMXListView();
			}
		}

	}

	/**
	 * 刷新已选择用户列表对应的ListView
	 */
	protected void refreshMXListView() {
		dismissProgressBarDialog();
		// A new adapter is built on each refresh rather than notifying the old one, so it always
		// wraps the current selectList reference even after doRefresh replaces it.
		SelectUserListAdapter listAdapter = new SelectUserListAdapter(this,
				selectList, TAG);
		listSelectView.setAdapter(listAdapter);
	}

	/**
	 * 刷新未选择用户列表对应的ListView
	 */
	protected void refreshChooseListView() {
		dismissProgressBarDialog();
		ChooseUserListAdapter listAdapter = new ChooseUserListAdapter(this,
				chooseList, TAG);
		listChooseView.setAdapter(listAdapter);
	}

	/**
	 * 获取未选择用户列表
	 */
	public void getChooseUserList() {
		showProgressBarDialog();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("roleId", pkId));
		service.doMyExcute(CHOOSEROLE_QUERY, nameValuePairs, TSysUserInfo.class);
	}
	
	/**
	 * 获取已选择用户列表
	 */
	public void getSelectUserList() {
		// Sends no progress dialog. It runs just before getChooseUserList, which shows the single
		// dialog covering both requests.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("roleId", pkId));
		service.doMyExcute(SELECTROLE_QUERY, nameValuePairs,
				TSysUserInfo.class);
	}
	
	/**
	 * 删除选中用户
	 * @param vo
	 */
	public void deleteUser(TSysUserInfo vo) {
		// Moves the same object from assigned to unassigned and redraws both lists. Nothing is
		// sent to the server until save.
		selectList.remove(vo);
		chooseList.add(vo);
		refreshMXListView();
		refreshChooseListView();
	}
	
	/**
	 * 选择用户
	 * @param vo
	 */
	public void selectUser(TSysUserInfo vo) {
		chooseList.remove(vo);
		selectList.add(vo);
		refreshMXListView();
		refreshChooseListView();
	}
}
