/*
 * Drives the role screens as the logged-in admin. The test adds role R1 and grants it one menu in
 * the tree dialog. It checks that grant in the role's stored rights and in the role's change log.
 * It then gives the role to the admin from the role's user screen and deletes the role. Two
 * helpers read the tree dialog: find locates its list, and label reads a row's text.
 */
package com.alterel.bussiness.system;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.log.activity.UpLogListActivity;
import com.alterel.bussiness.system.role.activity.TSysRoleInfoEditActivity;
import com.alterel.bussiness.system.role.activity.TSysRoleInfoListActivity;
import com.alterel.bussiness.system.role.activity.TSysRoleToUserViewActivity;
import com.alterel.customerview.dialog.TreeSelectDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Roles: add one, grant it a menu on the menu tree (logged as the role's change), give it a user, delete it. */
@RunWith(AppTestRunner.class)
public class RoleTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void roleAddGrantUsersDelete() {
		login(server);
		Activity a = open(TSysRoleInfoListActivity.class);
		waitRows(a, R.id.tsysroleinfo_lv_info, 0);
		click(a, "新增");
		Activity e = child(a, TSysRoleInfoEditActivity.class);
		set(e, R.id.roleCode, "R1");
		set(e, R.id.roleName, "店员");
		click(e, "保存");
		back(a, e);
		waitRows(a, R.id.tsysroleinfo_lv_info, 1);
		Map<String, Object> role = server.records("tsysroleinfo").get(0);
		assertEquals("店员", role.get("roleName"));

		// rights: the menu tree, a group opened, its first menu checked
		row(a, R.id.tsysroleinfo_lv_info, 0).findViewById(R.id.btn_purview).performClick();
		// The purview button opens the dialog asynchronously, so the test waits until the latest
		// dialog is the tree picker.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TreeSelectDialog, "menu tree");
		Dialog d = ShadowDialog.getLatestDialog();
		ListView tree = find(d.getWindow().getDecorView());
		// Position 0 is the root node.
		assertEquals("全部菜单", label(tree, 0));
		// Clicking position 1 opens the first group, so its first menu appears at position 2.
		tree.performItemClick(null, 1, 1);
		// A fresh row view for position 2 is built from the adapter, and its second child is taken
		// as the check box, so this depends on the tree row's layout.
		CheckBox box = (CheckBox) ((ViewGroup) tree.getAdapter().getView(2, null, tree)).getChildAt(1);
		box.performClick();
		confirm();
		// The checked node's id is what the stored rights string must contain.
		String code = ((com.alterel.customerview.tree.NodeProxy) tree.getAdapter().getItem(2)).getValue().getId();
		waitFor(() -> server.records("tsysroleinfo").get(0).get("rights") != null, "rights saved");
		assertTrue(String.valueOf(server.records("tsysroleinfo").get(0).get("rights")).contains(code));
		// the grant's change log, listed as the role's
		waitFor(() -> server.records("updatelog").size() == 1, "change log");
		// Opened with the role's id and its model class name, so the log lists the changes
		// recorded for this role.
		Activity log = Robolectric.buildActivity(UpLogListActivity.class, new Intent().putExtra("modelId", role.get("roleId").toString())
				.putExtra("className", "com.alterel.model.system.TSysRoleInfo")).setup().get();
		waitRows(log, R.id.sys_update_log_lv_info, 1);
		// The one log entry's remark names the role, 店员.
		assertTrue(text(row(log, R.id.sys_update_log_lv_info, 0), R.id.txt_remark).contains("店员"));

		// users of the role
		row(a, R.id.tsysroleinfo_lv_info, 0).findViewById(R.id.btn_user).performClick();
		// Built from the intent the user button started, so the screen receives the role.
		Activity u = Robolectric.buildActivity(TSysRoleToUserViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// One user is offered: the admin.
		waitFor(() -> count(u, R.id.choose_user_d_lv_info) == 1, "users to choose");
		row(u, R.id.choose_user_d_lv_info, 0).findViewById(R.id.expandable).performClick();
		click(u, "保存");
		// roleIds equal to the bare role id means the admin now holds this one role.
		waitFor(() -> role.get("roleId").toString().equals(server.user("cybadmin").get("roleIds")), "user given the role");

		row(a, R.id.tsysroleinfo_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> server.records("tsysroleinfo").isEmpty(), "delete");
	}

	/**
	 * Depth-first search: it returns the view itself when it is a ListView, otherwise the first
	 * ListView found among its descendants in child order, or null.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView f = find(((ViewGroup) v).getChildAt(i));
				if (f != null) return f;
			}
		return null;
	}

	private static String label(ListView tree, int pos) {
		// Builds a fresh row view and takes its last child as the label; this assumes the row's
		// text is its last child.
		ViewGroup row = (ViewGroup) tree.getAdapter().getView(pos, null, tree);
		return ((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString();
	}
}
