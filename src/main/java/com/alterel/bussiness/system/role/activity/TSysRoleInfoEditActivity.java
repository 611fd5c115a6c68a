/*
 * Adds or edits one role. onCreate binds three text fields, and setInitValue fills them either
 * from a Role passed in the intent or from a fresh Role. save checks the fields and sends the form
 * as prefixed parameters under the UPDATA action. doRefresh receives the reply: on success it
 * returns the saved Role to the caller with result code 100, refreshes the "role" cache and closes
 * the screen.
 */
package com.alterel.bussiness.system.role.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.system.role.entity.Role;
import com.alterel.bussiness.system.role.service.RoleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.TomCacheServiceImpl;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能: 角色新增/修改
 * 
 */
public class TSysRoleInfoEditActivity extends BaseActivity {

	/**
	 * This string is the action sent by save, and doRefresh matches it again as the reply's
	 * request code.
	 */
	protected static final String UPDATA = "tsysroleinfo_updata";
	public static final String TAG = "TSysRoleInfoEditActivity";
	protected static final String PERFIX = "tsysRoleInfo";
	protected static final int TABLAYOUT = R.layout.system_role_tsysroleinfo_edit;

	private Role voInfo;
	private RoleServiceImpl service;
	private EditText roleCode;
	private EditText roleName;
	private EditText roleDesc;

	private TomCacheServiceImpl tomCacheServiceImpl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new RoleServiceImpl(this);
		tomCacheServiceImpl=new TomCacheServiceImpl(this);
		roleCode = (EditText) findViewById(R.id.roleCode);
		roleName = (EditText) findViewById(R.id.roleName);
		roleDesc = (EditText) findViewById(R.id.roleDesc);
		setInitValue();
	}

	private void setInitValue() {
		voInfo = (Role) getIntent().getSerializableExtra(
				TSysRoleInfoListActivity.VOINFO);
		// No Role in the intent means add mode: the list screen's add starts this activity without
		// a VOINFO extra. The new role gets the current org id as betoId and roleFlg "1".
		if (voInfo == null) {
			voInfo = new Role();
			voInfo.setBetoId(this.getOrgId());
			voInfo.setRoleFlg("1");
		} 
		roleCode.setText(voInfo.getRoleCode());
		roleName.setText(voInfo.getRoleName());
		roleDesc.setText(voInfo.getRoleDesc());
	}

	/**
	 * 功能: 取新的数据信息
	 * 
	 * @throws Exception
	 */
	private Role getNewInfo() throws Exception {
		// The three edited texts are laid over the result of ParamUtil.cloneObject(voInfo), so
		// fields that are not on screen, such as betoId and roleFlg, are sent along as they were.
		Role vo = (Role) ParamUtil
				.cloneObject(voInfo);

		vo.setRoleCode(roleCode.getText().toString());
		vo.setRoleName(roleName.getText().toString());
		vo.setRoleDesc(roleDesc.getText().toString());
		
		return vo;
	}

	public void save(View v) throws Exception {
		if (Validation.isEmpty(roleCode.getText().toString())) {
			showToast("编号不能为空!");
			return;
		}
		if (Validation.isEmpty(roleName.getText().toString())) {
			showToast("名称不能为空!");
			return;
		}
		// The progress dialog is shown only once both checks have passed; doRefresh hides it
		// whatever the outcome.
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		List<NameValuePair> list = ParamUtil.getParamList(getNewInfo(),
				PERFIX);
		// The org id is added as tsysRoleInfo.sysOrg.orgId, next to the fields that getParamList
		// has prefixed with PERFIX.
		list.add(new BasicNameValuePair(PERFIX + ".sysOrg.orgId",
				this.getOrgId()));
		service.doMyExcute(UPDATA, list, Role.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		// On failure the screen stays open with its input, so the user can retry.
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
			return;
		}
		String reqCode = msg.getRequestCode();
		if (UPDATA.equals(reqCode)) {
			showToast("保存成功！");
			voInfo = (Role) msg.getData();
			Intent intent = new Intent();
			intent.putExtra(TSysRoleInfoListActivity.VOINFO, voInfo);
			// Result code 100 is the value the list activity checks for request codes 0 and 1
			// before it reads the VOINFO extra.
			this.setResult(100, intent);
			refresh_Role();
			this.finish();
		}
	}
	
	public void refresh_Role() {
		try {
			// An error from the cache refresh is printed and swallowed, so doRefresh still goes on
			// to finish the activity.
			tomCacheServiceImpl.refreshHelper("role");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
