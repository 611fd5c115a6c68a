/*
 * Drives the supplier screens from the menu against the test server. The test seeds one area and
 * one supplier category in the admin's org. It adds two suppliers, only the first with an area and
 * a salesman, and checks that each save is refused until a category is picked. It then filters the
 * list by name, edits the match, deletes it, and checks the server's kcbasegys records after each
 * step.
 */
package com.alterel.bussiness.kc.kcbasegys;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysActivity;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysAddActivity;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysEditActivity;
import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Suppliers from the menu: add (area and salesman dialogs, category picker), list, search, edit, delete. */
@RunWith(AppTestRunner.class)
public class KcBaseGysTest {
	@Rule
	public ServerRule server = new ServerRule();

	static final int LV = R.id.kcBaseGys_lv_info;

	/** Picks the first entry of the list dialog that tapping the row opens. */
	static void dialogPick(Activity a, int id) {
		// The row is tapped again on each poll, so the tap is retried until an alert dialog is
		// showing.
		waitFor(() -> {
			parent(a, id).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing();
		}, "list dialog");
		// Picks entry 0: for the area dialog that is 城东, the only area seeded in the org.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void addSearchEditDeleteSuppliers() {
		login(server);
		// The seeded area and category carry the admin's orgid so that this org's screens can see
		// them.
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("area", map("areaId", 31, "areaName", "城东", "orgid", org));
		server.addRecord("kcbasegysfl", map("flId", 41, "flName", "蔬菜", "flParentId", 0, "levelid", 1, "orgid", org));
		KcBaseGysActivity list = open(KcBaseGysActivity.class);
		waitRows(list, LV, 0);
		for (String name : new String[] { "绿源蔬菜", "海鲜批发" }) {
			click(list, "新增");
			KcBaseGysAddActivity add = child(list, KcBaseGysAddActivity.class);
			set(add, R.id.kcBaseGys_name, name);
			if ("绿源蔬菜".equals(name)) { // the second one has no area and no salesman
				dialogPick(add, R.id.kcBaseGys_areaName);
				dialogPick(add, R.id.kcBaseGys_ywyUserName);
			}
			click(add, "保存");
			// With no category, 保存 only shows this toast; the add form stays open for the picker
			// below.
			assertEquals("请选择供应商分类", ShadowToast.getTextOfLatestToast());
			add.findViewById(R.id.ed_flName).performClick();
			KcBaseGysflSelectActivity fl = child(add, KcBaseGysflSelectActivity.class);
			waitRows(fl, R.id.kcBasegysfl_lv_info, 1);
			// Tapping the row's toggle button is how the test chooses 蔬菜 (flId 41), the picker's
			// only category.
			row(fl, R.id.kcBasegysfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
			back(add, fl);
			click(add, "保存");
			back(list, add);
		}
		waitRows(list, LV, 2);
		List<Map<String, Object>> gys = server.records("kcbasegys");
		// Record 0 is 绿源蔬菜, the only supplier given an area and a salesman, so only it is checked
		// for them.
		assertEquals("城东", gys.get(0).get("areaName"));
		assertEquals("41", String.valueOf(gys.get(0).get("flId")));
		assertNotNull(gys.get(0).get("ywyUserId"));

		set(list, R.id.wldwName, "海鲜");
		// Filtering by 海鲜 leaves only 海鲜批发 on the list.
		click(list, "查询");
		waitRows(list, LV, 1);
		row(list, LV, 0).findViewById(R.id.edit).performClick();
		KcBaseGysEditActivity edit = child(list, KcBaseGysEditActivity.class);
		set(edit, R.id.kcBaseGys_name, "海鲜批发部");
		edit.findViewById(R.id.ed_flName).performClick();
		KcBaseGysflSelectActivity fl = child(edit, KcBaseGysflSelectActivity.class);
		waitRows(fl, R.id.kcBasegysfl_lv_info, 1);
		row(fl, R.id.kcBasegysfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(edit, fl);
		click(edit, "保存");
		back(list, edit);
		assertEquals("海鲜批发部", text(row(list, LV, 0), R.id.kcBaseGys_name));
		assertEquals("海鲜批发部", gys.get(1).get("wldwName"));

		// The filter is still 海鲜, so deleting row 0 leaves the list empty while 绿源蔬菜 stays on the
		// server.
		row(list, LV, 0).findViewById(R.id.delete).performClick();
		confirm();
		waitRows(list, LV, 0);
		assertEquals("绿源蔬菜", server.records("kcbasegys").get(0).get("wldwName"));
		assertEquals(1, server.records("kcbasegys").size());
	}
}
