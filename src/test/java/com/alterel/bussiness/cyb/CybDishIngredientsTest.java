/*
 * Adds, edits and deletes a dish's ingredient rows through the ingredient list opened from the
 * dish list. The helper add fills in one ingredient: it picks goods from the goods picker by row
 * index, types the amount, takes the first ingredient kind, checks a radio choice, picks the first
 * warehouse and saves. The test seeds one dish and two goods and adds both. It then checks the
 * stored goods, warehouse and dish ids, edits the pork amount and deletes the pepper row.
 */
package com.alterel.bussiness.cyb;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.cyb.cybitem.activity.*;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** A dish's ingredients: goods picked from the goods list, stock deducted from a picked warehouse. */
@RunWith(AppTestRunner.class)
public class CybDishIngredientsTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static final int LV = R.id.CybItem_lv_info, SUB = R.id.item_lv_info;

	/**
	 * goods is a row index into the goods picker, passed as both the clicked position and id; the
	 * picker has to show both seeded goods before the click.
	 */
	private void add(Activity list, int goods, String amount) {
		click(list, "新增");
		Activity e = child(list, CybItemHpEditActivity.class);
		parent(e, R.id.hpName).performClick();
		Activity g = child(e, KcBaseHpSelectActivity.class);
		ListView glv = (ListView) g.findViewById(R.id.lv_kcbasehp);
		waitFor(() -> count(g, R.id.lv_kcbasehp) == 2, "goods");
		glv.performItemClick(row(g, R.id.lv_kcbasehp, goods), goods, goods);
		back(e, g);
		set(e, R.id.slUse, amount);
		((SpinnerTextView) e.findViewById(R.id.itemHpkind)).showPanel();
		// Item 0 of the kind panel is the kind the list later shows as 主料.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((RadioGroup) e.findViewById(R.id.atuodelkc)).check(R.id.atuodelkc1);
		pick(e, parent(e, R.id.ckName), CkListActivity.class, R.id.ck_lv_info, 0); // the org's own 总仓
		click(e, "保存");
		back(list, e);
	}

	@Test
	public void ingredients() {
		server.addRecord("cybitem", dishRecord("61", "itemname", "回锅肉"));
		server.addRecord("kcbasehp", map("hpId", "91", "hpCode", "H1", "hpName", "猪肉", "unit", "斤", "ggType", "-"));
		server.addRecord("kcbasehp", map("hpId", "92", "hpCode", "H2", "hpName", "青椒", "unit", "斤", "ggType", "-"));
		login(server);
		// the goods picker opens the offline database as it is built: the file a login with storage copies
		new OfflineDBHelper(RuntimeEnvironment.getApplication());
		Activity a = open(CybItemListActivity.class);
		// The one seeded dish, 回锅肉, is the row whose ingredient button is used.
		waitRows(a, LV, 1);
		row(a, LV, 0).findViewById(R.id.btn_ItemHp).performClick();
		Activity h = child(a, CybItemHpListActivity.class);
		waitRows(h, SUB, 0);
		add(h, 0, "0.5");
		waitRows(h, SUB, 1);
		add(h, 1, "0.2");
		waitRows(h, SUB, 2);
		assertEquals("主料", text(row(h, SUB, 0), R.id.itemHpkindName)); // the kind as picked
		Map<String, Object> pork = null;
		// The last stored record named 猪肉 wins; if there is none, pork stays null and the next
		// line throws.
		for (Map<String, Object> r : server.records("cybitemhp")) if ("猪肉".equals(r.get("hpName"))) pork = r;
		assertEquals("91", String.valueOf(pork.get("hpId")));
		// The warehouse picked at row 0 must be the one whose id the logged-in user record holds.
		assertEquals(server.user("cybadmin").get("ckId"), String.valueOf(pork.get("ckId")));
		assertEquals("61", String.valueOf(pork.get("itemid")));

		row(h, SUB, rowOf(h, SUB, R.id.hpName, "猪肉")).findViewById(R.id.btn_edit).performClick();
		Activity e = child(h, CybItemHpEditActivity.class);
		set(e, R.id.slUse, "0.8");
		click(e, "保存");
		back(h, e);
		// The amount is compared as text, so the store must hold the edited value in a form that
		// prints as 0.8.
		waitFor(() -> server.records("cybitemhp").stream().anyMatch(r -> "0.8".equals(String.valueOf(r.get("slUse")))), "amount saved");

		row(h, SUB, rowOf(h, SUB, R.id.hpName, "青椒")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(h, SUB, 1);
		assertEquals(1, server.records("cybitemhp").size());
	}
}
