/*
 * Covers the logistics firm list from the menu. Each add types a name, picks area and salesman
 * from list dialogs, is refused until a category comes back from the category select screen, then
 * saves. Search, an edit with a new category and a delete follow, each checked against the
 * kcbasewl store. A second test seeds twelve firms to check that a search started on page two
 * shows results from page one.
 */
package com.alterel.bussiness.kc.kcbasewl;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlActivity;
import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlAddActivity;
import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlEditActivity;
import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflSelectActivity;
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

/** Logistics firms from the menu: add (area and salesman dialogs, category picker), list, search, edit, delete. */
@RunWith(AppTestRunner.class)
public class KcBaseWlTest {
	@Rule
	public ServerRule server = new ServerRule();

	static final int LV = R.id.kcBaseWl_lv_info;

	/** Picks the first entry of the list dialog that tapping the row opens. */
	static void dialogPick(Activity a, int id) {
		// The click is repeated inside waitFor until a dialog is showing, so a tap that opens
		// nothing does not fail the pick.
		waitFor(() -> {
			parent(a, id).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing();
		}, "list dialog");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void addSearchEditDeleteLogisticsFirms() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("area", map("areaId", 31, "areaName", "城东", "orgid", org));
		server.addRecord("kcbasewlfl", map("flId", 41, "flName", "干线", "flParentId", 0, "levelid", 1, "orgid", org));
		KcBaseWlActivity list = open(KcBaseWlActivity.class);
		waitRows(list, LV, 0);
		for (String name : new String[] { "顺达物流", "远通快运" }) {
			click(list, "新增");
			KcBaseWlAddActivity add = child(list, KcBaseWlAddActivity.class);
			set(add, R.id.kcBaseWl_name, name);
			dialogPick(add, R.id.kcBaseWl_areaName);
			dialogPick(add, R.id.kcBaseWl_ywyUserName);
			click(add, "保存");
			// No category has been chosen yet, so the save stops at a toast and the add screen
			// stays open.
			assertEquals("请选择供应商分类", ShadowToast.getTextOfLatestToast());
			add.findViewById(R.id.ed_flName).performClick();
			KcBaseWlflSelectActivity fl = child(add, KcBaseWlflSelectActivity.class);
			waitRows(fl, R.id.kcBasewlfl_lv_info, 1);
			// 干线 has no children, so its toggle chooses it, as the flId 41 check below confirms.
			row(fl, R.id.kcBasewlfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
			back(add, fl);
			click(add, "保存");
			back(list, add);
		}
		waitRows(list, LV, 2);
		List<Map<String, Object>> wl = server.records("kcbasewl");
		assertEquals("城东", wl.get(0).get("areaName"));
		assertEquals("41", String.valueOf(wl.get(0).get("flId")));
		// Only checked to be set, since no salesman record is seeded in this test.
		assertNotNull(wl.get(0).get("ywyUserId"));

		set(list, R.id.wldwName, "远通");
		click(list, "查询");
		waitRows(list, LV, 1);
		row(list, LV, 0).findViewById(R.id.edit).performClick();
		KcBaseWlEditActivity edit = child(list, KcBaseWlEditActivity.class);
		set(edit, R.id.kcBaseWl_name, "远通快运公司");
		edit.findViewById(R.id.ed_flName).performClick();
		KcBaseWlflSelectActivity fl = child(edit, KcBaseWlflSelectActivity.class);
		waitRows(fl, R.id.kcBasewlfl_lv_info, 1);
		row(fl, R.id.kcBasewlfl_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(edit, fl);
		click(edit, "保存");
		back(list, edit);
		assertEquals("远通快运公司", text(row(list, LV, 0), R.id.kcBaseWl_name));
		// wl is read again without fetching; index 1 is 远通快运, the second added.
		assertEquals("远通快运公司", wl.get(1).get("wldwName"));

		row(list, LV, 0).findViewById(R.id.delete).performClick();
		confirm();
		// The 远通 filter still holds, so deleting its only row empties the list while the store
		// keeps 顺达物流.
		waitRows(list, LV, 0);
		assertEquals("顺达物流", server.records("kcbasewl").get(0).get("wldwName"));
		assertEquals(1, server.records("kcbasewl").size());
	}

	@Test
	public void searchOnPageTwoShowsTheFirstPageOfTheResults() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		for (int i = 0; i < 12; i++)
			server.addRecord("kcbasewl", map("wldwId", 50 + i, "wldwName", (i < 3 ? "远通快运" : "顺达物流") + i, "orgid", org));
		KcBaseWlActivity list = open(KcBaseWlActivity.class);
		// Ten rows show on page one and the other two on page two.
		waitRows(list, LV, 10);
		nextPage(list, LV);
		waitRows(list, LV, 2);
		set(list, R.id.wldwName, "远通");
		click(list, "查询");
		// The three 远通 matches fit on one page, so seeing all three shows the search began again
		// from page one.
		waitRows(list, LV, 3);
	}
}
