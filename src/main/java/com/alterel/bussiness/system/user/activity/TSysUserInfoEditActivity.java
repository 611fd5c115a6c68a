/*
 * Edits or creates a user account and the roles assigned to it. An incoming "voInfo" record means
 * edit mode: the password row is hidden and the assigned roles are requested. Without one, a new
 * record is prefilled with the current organization, department and state "1". Two role lists are
 * kept: selectList holds the assigned roles and chooseList the available ones. Server replies in
 * doRefresh fill them, and selectRole, deleteRole and the add dialog move roles between them. save
 * validates the form, waits until the assigned list has loaded, and sends the form fields plus
 * comma-joined role ids. On success it returns the saved record and refreshes the user cache.
 */
package com.alterel.bussiness.system.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TableRow;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.adapter.ChooseRoleListAdapter;
import com.alterel.bussiness.system.role.adapter.SelectRoleListAdapter;
import com.alterel.bussiness.system.role.entity.Role;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.RoutServiceImpl;
import com.alterel.framework.server.impl.TomCacheServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysUserInfoEditActivity extends BaseActivity {
	/**
	 * Prefix passed to ParamUtil.getParamList for the form fields. The organization parameter in
	 * save spells out the same tsysUserInfo prefix by hand.
	 */
	protected static final String PERFIX = "tsysUserInfo";
	protected static final String UPDATA = "tsysuserinfo_updata";
	protected static final String SELECTROLE_QUERY = "tsysuserinfo_selectRoles";
	protected static final String CHOOSEROLE_QUERY = "tsysuserinfo_chooseRoles";
	protected static final int SELECT_TABLISTVIEW = R.id.select_role_d_lv_info;
	protected static final int CHOOSE_TABLISTVIEW = R.id.choose_role_d_lv_info;
	public static final String TAG = "TSysUserInfoEditActivity";
	protected static final int TABLAYOUT = R.layout.system_user_tsysuserinfo_edit;
	private UserServiceImpl service;
	/**
	 * Created with this activity at field initialization. It is used only for the user cache
	 * refresh after a successful save.
	 */
	private TomCacheServiceImpl tomCacheServiceImpl = new TomCacheServiceImpl(this);
	private RoutServiceImpl routServiceImpl = new RoutServiceImpl(this);
	private TSysUserInfo voInfo;
	private EditText userName;
	private EditText userFullName;
	private EditText userPassWord;
	private RadioGroup userState;
	private String userId;
	private TableRow layoutPSW;
	private ListView listSelectView;
	private ListView listChooseView;
	private List<Role> selectList;
	/**
	 * True at once for a new user. In edit mode it becomes true only when the SELECTROLE_QUERY
	 * reply arrives, and save refuses to run before that, so roles are not sent before the
	 * existing ones are known.
	 */
	private boolean selectLoaded;//已选择角色列表是否已加载
	/**
	 * Stays null until the CHOOSEROLE_QUERY reply arrives. deleteRole and addItemObj check for
	 * null.
	 */
	private List<Role> chooseList;
	/**
	 * Username as loaded. After a save it is compared with the reply to decide whether the route
	 * sync runs.
	 */
	private String oldUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new UserServiceImpl(this);
		userId = "";
		selectList = new ArrayList<Role>();
		userState = (RadioGroup) findViewById(R.id.userState);
		userName = (EditText) findViewById(R.id.userName);
		userFullName = (EditText) findViewById(R.id.userFullName);
		userPassWord = (EditText) findViewById(R.id.userPassword);
		layoutPSW = (TableRow) findViewById(R.id.Layout_pswID);
		listSelectView = (ListView) findViewById(SELECT_TABLISTVIEW);
		listChooseView = (ListView) findViewById(CHOOSE_TABLISTVIEW);
		// A cache color hint of 0 is transparent, so the list background stays visible while
		// scrolling.
		listSelectView.setCacheColorHint(0);
		listChooseView.setCacheColorHint(0);
		setInitValue();
	}

	private void setInitValue() {
		voInfo = (TSysUserInfo) this.getIntent().getSerializableExtra("voInfo");
		if (null == voInfo) {
			voInfo = new TSysUserInfo();
			voInfo.setOrgId(this.getOrgId());
			voInfo.setDeptId(this.getUserInfo().getDepId());
			voInfo.setUserState("1");
			voInfo.setUserFlg("1");
			selectLoaded = true;
		} else {
			layoutPSW.setVisibility(View.GONE);
			// The id is turned into a string because the role queries send userId as a text
			// parameter.
			userId = voInfo.getUserId() + "";
			getSelectRoleList();
		}
		oldUserName = voInfo.getUserName();
		userName.setText(voInfo.getUserName());
		userFullName.setText(voInfo.getUserFullName());
		userPassWord.setText(voInfo.getUserPassword());
		// Any state other than "1" checks userState99. getNewInfo maps back: userState1 gives "1",
		// anything else gives "99".
		userState.check("1".equals(voInfo.getUserState()) ? R.id.userState1 : R.id.userState99);
		// Available roles are requested in both modes. For a new user, userId is still the empty
		// string set in onCreate.
		getChooseRoleList();
	}

	/**
	 * 新建临时变量并返回,包含界面中新增的内容
	 * 
	 * @return
	 * @throws Exception
	 */
	private TSysUserInfo getNewInfo() throws Exception {
		// Form values are written onto the object returned by ParamUtil.cloneObject(voInfo), not
		// onto voInfo itself. voInfo is replaced only by a successful reply.
		TSysUserInfo resultVo = (TSysUserInfo) ParamUtil.cloneObject(voInfo);
		resultVo.setUserName(userName.getText().toString());
		resultVo.setUserFullName(userFullName.getText().toString());
		resultVo.setUserPassword(userPassWord.getText().toString());
		resultVo.setUserState(userState.getCheckedRadioButtonId() == R.id.userState1 ? "1" : "99");
		return resultVo;
	}

	/**
	 * 保存修改的数据
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		// The first empty field stops the save with its own prompt. The password is checked even
		// in edit mode, where its hidden row holds the loaded password.
		if (Validation.isEmpty(userName.getText().toString())) {
			this.showToast("帐号不能为空!");
			return;
		}
		if (Validation.isEmpty(userFullName.getText().toString())) {
			this.showToast("名称不能为空!");
			return;
		}
		if (Validation.isEmpty(userPassWord.getText().toString())) {
			this.showToast("密码不能为空!");
			return;
		}
		if (!selectLoaded) {
			this.showToast("已选择角色列表未加载!");
			return;
		}
		// Example: roles with ids 3 and 7 build "3,7,", and cutting at the last comma leaves
		// "3,7". When Validation.isEmptyList reports the list empty, an empty string is sent.
		String roleIds = "";
		if (!Validation.isEmptyList(selectList)) {
			for (Role role : selectList) {
				roleIds += role.getRoleId() + ",";
			}
			try {
				roleIds = roleIds.substring(0, roleIds.lastIndexOf(","));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(), PERFIX);
		params.add(new BasicNameValuePair("AppUserRoles", roleIds));
		params.add(new BasicNameValuePair("tsysUserInfo.sysOrg.orgId", this.getOrgId()));
		// TSysUserInfo.class tells the request what type the reply data has; doRefresh casts it
		// back.
		service.doMyExcute(UPDATA, params, TSysUserInfo.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage baseMsg) {
		Acitivity_This.hideProgressDialog();
		if (!baseMsg.isSuccess()) {
			showToast("操作失败:\n" + baseMsg.getMsg());
			return;
		}
		final String requestCode = baseMsg.getRequestCode();
		if (UPDATA.equals(requestCode)) {
			// The reply record replaces voInfo and goes back to the caller with result code 100
			// before the screen closes.
			voInfo = (TSysUserInfo) baseMsg.getData();
			Intent intent = new Intent();
			intent.putExtra("voInfo", voInfo);
			setResult(100, intent);
			// The route sync runs only when the saved username differs from oldUserName. For
			// example, "li" saved as "li2" triggers it.
			if (!voInfo.getUserName().equals(oldUserName)) {
				this.syncUserToRoute(voInfo.getUserId() + "");
			}
			this.refresh_User();
			finish();
		} else if (CHOOSEROLE_QUERY.equals(requestCode)) {
			chooseList = (List<Role>) baseMsg.getData();
			this.refreshChooseListView();
		} else if (SELECTROLE_QUERY.equals(requestCode)) {
			selectList = (List<Role>) baseMsg.getData();
			// Setting the flag here is what allows save in edit mode.
			selectLoaded = true;
			this.refreshMXListView();
		}
	}

	/**
	 * 刷新已选择的角色列表
	 */
	@SuppressWarnings("unchecked")
	protected void refreshMXListView() {
		// A new adapter is built on each call instead of notifying the old one, so the view always
		// shows the current selectList reference.
		Acitivity_This.hideProgressDialog();
		SelectRoleListAdapter adapter = new SelectRoleListAdapter(this, selectList, "TSysUserInfoEditActivity");
		listSelectView.setAdapter(adapter);
	}

	/**
	 * 刷新可选择的角色列表
	 */
	@SuppressWarnings("unchecked")
	protected void refreshChooseListView() {
		Acitivity_This.hideProgressDialog();
		ChooseRoleListAdapter adapter = new ChooseRoleListAdapter(this, chooseList, "TSysUserInfoEditActivity");
		listChooseView.setAdapter(adapter);
	}

	/**
	 * 获取可选择的角色列表
	 */
	public void getChooseRoleList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("orgid", getUserInfo().getOrgId()));
		service.doMyExcute(CHOOSEROLE_QUERY, params, Role.class);
	}

	/**
	 * 获取已选择的角色列表
	 */
	public void getSelectRoleList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("orgid", getUserInfo().getOrgId()));
		service.doMyExcute(SELECTROLE_QUERY, params, Role.class);
	}

	/**
	 * 弹出对话框选择要添加的角色
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void addItemObj(View view) throws Exception {
		// If the available roles have not arrived, a new request is sent, and the dialog is not
		// shown while chooseList is still null.
		if (null == chooseList) {
			showToast("获取信息中，请稍候....");
			this.getChooseRoleList();
			if (null == this.chooseList) {
				showToast("获取列表数据失败,请重试!");
				return;
			}
		}
		ChooseRoleListAdapter adapter = new ChooseRoleListAdapter(this, chooseList, "TSysUserInfoEditActivity");
		// The dialog's adapter wraps the same chooseList, so the clicked index maps directly to
		// chooseList.get(which).
		new AlertDialog.Builder(this).setTitle("选择角色").setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The picked role moves from the available list to the selected one. Both views
				// are redrawn here.
				Role role = chooseList.get(which);
				chooseList.remove(role);// 从可选列表中移除
				selectList.add(role);
				refreshMXListView();
				refreshChooseListView();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 删除已选择的角色
	 * 
	 * @param role
	 */
	public void deleteRole(Role role) {
		// deleteRole and selectRole mirror each other: each moves one role between the two lists
		// and redraws both.
		selectList.remove(role);// 移除已选择列表
		// If the available list has not loaded, the removed role is only dropped from the
		// selection.
		if (null != chooseList)
			chooseList.add(role);// 增加到可选择列表
		refreshMXListView();
		refreshChooseListView();
	}

	/**
	 * 选择角色
	 * 
	 * @param role
	 */
	public void selectRole(Role role) {
		chooseList.remove(role);// 从可选列表中移除
		selectList.add(role);
		refreshMXListView();
		refreshChooseListView();
	}

	/**
	 * 刷新用户缓存
	 * */
	public void refresh_User() {
		// Exceptions are only printed, so a failed cache refresh or route sync never stops the
		// screen from closing after a save.
		try {
			tomCacheServiceImpl.refreshHelper("user");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 同步用户到路由
	 * */
	public void syncUserToRoute(String userId) {
		try {
			routServiceImpl.syncUserToRoute(userId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
