/*
 * Seeds role 501 in the admin's org, then drives the user screens. User li is added with that role
 * and password 111, then renamed. Its password is reset to 222 on the reset screen. The list is
 * then opened in pick mode to select li, and finally li is deleted. Each step is checked on the
 * server record looked up by user name. The test treats row 1 as li throughout, since the admin
 * was the list's only row before the add.
 */
package com.alterel.bussiness.system;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.activity.ResetPasswordActivity;
import com.alterel.bussiness.system.user.activity.TSysUserInfoEditActivity;
import com.alterel.bussiness.system.user.activity.TSysUserInfoListActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Users: add one with a role, rename it, reset its password, pick it, delete it. */
@RunWith(AppTestRunner.class)
public class UserRoleTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void userAddEditPasswordPickDelete() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// The admin's org id puts the role among that org's choices.
		server.addRecord("tsysroleinfo", map("roleId", "501", "roleName", "店员", "roleCode", "R1", "orgid", org));
		Activity a = open(TSysUserInfoListActivity.class);
		// One row: the admin alone.
		waitRows(a, R.id.tsysuserinfo_lv_info, 1);

		click(a, "新增");
		Activity e = child(a, TSysUserInfoEditActivity.class);
		waitFor(() -> count(e, R.id.choose_role_d_lv_info) == 1, "roles to choose");
		// Picking the only offered role moves it into the selected list, which is checked next.
		row(e, R.id.choose_role_d_lv_info, 0).findViewById(R.id.expandable).performClick();
		assertEquals(1, count(e, R.id.select_role_d_lv_info));
		set(e, R.id.userName, "li");
		set(e, R.id.userFullName, "李四");
		set(e, R.id.userPassword, "111");
		click(e, "保存");
		back(a, e);
		waitRows(a, R.id.tsysuserinfo_lv_info, 2);
		Map<String, Object> li = server.user("li");
		// roleIds holds just the picked role id, 501.
		assertEquals("501", li.get("roleIds"));
		assertEquals("111", li.get("userPassword"));

		row(a, R.id.tsysuserinfo_lv_info, 1).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, TSysUserInfoEditActivity.class);
		// The edit screen loads the user's held role into the selected list; the rename is typed
		// only once it is shown.
		waitFor(() -> count(e2, R.id.select_role_d_lv_info) == 1, "held role");
		set(e2, R.id.userFullName, "李小四");
		click(e2, "保存");
		back(a, e2);
		waitFor(() -> "李小四".equals(server.user("li").get("userFullName")), "rename");

		row(a, R.id.tsysuserinfo_lv_info, 1).findViewById(R.id.btn_psw).performClick();
		// Built from the intent the password button started, so the screen receives the user in
		// row 1.
		Activity p = Robolectric.buildActivity(ResetPasswordActivity.class, Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
		set(p, R.id.newPassword, "222");
		set(p, R.id.againPassword, "222");
		click(p, "保存");
		waitFor(() -> "222".equals(server.user("li").get("userPassword")), "password");

		Activity pick = Robolectric.buildActivity(TSysUserInfoListActivity.class,
				new Intent().putExtra("ISSELECT", "YES")).setup().get();
		waitRows(pick, R.id.tsysuserinfo_lv_info, 2);
		row(pick, R.id.tsysuserinfo_lv_info, 1).findViewById(R.id.expandable_toggle_button).performClick();
		Intent r = Shadows.shadowOf(pick).getResultIntent();
		assertEquals("li", ((TSysUserInfo) r.getSerializableExtra("voInfo")).getUserName());

		row(a, R.id.tsysuserinfo_lv_info, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitFor(() -> server.user("li") == null, "delete");
		// Deleting li must leave the admin in place.
		assertTrue(server.user("cybadmin") != null);
	}
}
