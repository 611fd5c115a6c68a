/*
 * Lets the user returned by getUserInfo() change their password, or sets a new password for
 * another user passed in the intent. save checks that the fields are filled and that both new
 * entries match, then builds name-value parameters and sends them through UserServiceImpl under
 * user_updatePwd. doRefresh closes the progress dialogs and reports the server's answer. isReSet,
 * set in setInitValue from the RESETPSW extra, decides which of the two paths save takes.
 */
package com.alterel.bussiness.system.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.system.user.service.UserServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ResetPasswordActivity extends BaseActivity {

	protected static final String TAG = "ResetPasswordActivity";
	protected static final int TABLAYOUT = R.layout.system_user_resetpassword;
	protected static final String UPDATA = "user_updatePwd";
	private UserServiceImpl service;
	public static final String RESETPSW = "RESETPSW";
	private EditText newPassword;
	private EditText oldPassword;
	private EditText againPassword;
	private String userId;
	private TSysUserInfo user;
	private String isReSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new UserServiceImpl(this);
		userId = this.getUserInfo().getUserId();
		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		againPassword = (EditText) findViewById(R.id.againPassword);
		isReSet = "";
		user = null;
		setInitValue();
	}

	/**
	 * 设置初始值
	 */
	public void setInitValue() {
		// The title change and the hidden old-password row need both a "voInfo" user and RESETPSW
		// equal to "TRUE". isReSet alone later decides the save path.
		user = (TSysUserInfo) this.getIntent().getSerializableExtra("voInfo");
		String reSet = (String) this.getIntent().getSerializableExtra(RESETPSW);
		isReSet = reSet;
		if (null != user && "TRUE".equals(reSet)) {
			TextView txt_title = (TextView) findViewById(R.id.title);
			txt_title.setText("重置【" + user.getUserFullName() + "】密码");
			LinearLayout layout_oldPSW = (LinearLayout) findViewById(R.id.layout_oldPSW);
			layout_oldPSW.setVisibility(View.GONE);
		}
	}

	/**
	 * 保存修改的数据
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		// Reset mode ignores the old-password field and sends its request from resetPSW.
		if ("TRUE".equals(isReSet)) {
			resetPSW();
			return;
		}
		String oldPwd = oldPassword.getText().toString();
		String newPwd = newPassword.getText().toString();
		String againPwd = againPassword.getText().toString();
		// All three fields must be non-empty according to Validation.isEmpty. Otherwise only a
		// prompt is shown and nothing is sent.
		if (!Validation.isEmpty(oldPwd) && !Validation.isEmpty(newPwd) && !Validation.isEmpty(againPwd)) {
			// The comparison is exact, so "abc" and "abc " count as a mismatch and stop the save.
			if (!againPwd.equals(newPwd)) {
				Toast.makeText(ResetPasswordActivity.this, "确认密码不一致!", Toast.LENGTH_LONG).show();
				return;
			}
			// This dialog is closed in doRefresh by hideProgressDialog.
			this.Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("updatePwd", "true"));
			params.add(new BasicNameValuePair("oldPassword", oldPwd));
			params.add(new BasicNameValuePair("newPassword", newPwd));
			params.add(new BasicNameValuePair("againPassword", againPwd));

			service.doMyExcute(UPDATA, params, null);
		} else {
			this.showToast("请输入密码！");
		}
	}

	/**
	 * 重置密码
	 * 
	 * @throws Exception
	 */
	public void resetPSW() throws Exception {
		String newPwd = newPassword.getText().toString();
		String againPwd = againPassword.getText().toString();
		if (!Validation.isEmpty(newPwd) && !Validation.isEmpty(againPwd)) {
			if (!againPwd.equals(newPwd)) {
				Toast.makeText(ResetPasswordActivity.this, "确认密码不一致!", Toast.LENGTH_LONG).show();
				return;
			}
			// Reset mode uses the progress-bar dialog instead. doRefresh closes both kinds, so
			// either path is cleaned up.
			this.showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The target is the user from the intent, not userId from getUserInfo().
			// userPassType=true is sent where the change path sends oldPassword.
			params.add(new BasicNameValuePair("userId", "" + user.getUserId()));
			params.add(new BasicNameValuePair("updatePwd", "true"));
			params.add(new BasicNameValuePair("userPassType", "true"));
			params.add(new BasicNameValuePair("newPassword", newPwd));
			params.add(new BasicNameValuePair("againPassword", againPwd));

			service.doMyExcute(UPDATA, params, null);
		} else {
			this.showToast("请输入密码！");
		}
	}

	@Override
	public void doRefresh(BaseMessage baseMsg) {
		Acitivity_This.hideProgressDialog();
		this.dismissProgressBarDialog();
		// A failure whose message is exactly "NO" is shown as a wrong old password. Any other
		// failure shows the server's message. The screen stays open so the user can retry.
		if (!baseMsg.isSuccess()) {
			if ("NO".equals(baseMsg.getMsg())) {
				this.showToast("旧密码不正确！");
			} else {
				this.showToast("操作失败:\n" + baseMsg.getMsg());
			}
			return;
		}
		String requestCode = baseMsg.getRequestCode();
		// Only a successful password update closes the screen. Successes for other request codes
		// are ignored.
		if (UPDATA.equals(requestCode)) {
			this.showToast("操作成功！");
			this.finish();
		}
	}
}
