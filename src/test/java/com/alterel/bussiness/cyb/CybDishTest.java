/*
 * Covers the dish list and the screens reached from it: dishes with their change log, cooking
 * methods, nutrition, set-meal contents, sold-out marking, items added automatically and current
 * prices. Each test seeds server records, logs in and opens a list screen. It then adds, edits and
 * deletes on child screens, checking the visible rows and the server's stores after each step. The
 * helper dish seeds a dish record. The helper record returns the first stored record whose field
 * matches a value once both are turned to strings, or null when none does.
 */
package com.alterel.bussiness.cyb;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptdeliver.activity.Cyb3DeptDeliverListActivity;
import com.alterel.bussiness.cyb.cyb3deptpro.activity.Cyb3DeptProListActivity;
import com.alterel.bussiness.cyb.cybitem.activity.*;
import com.alterel.bussiness.cyb.cybitemgq.activity.CybItemGQListActivity;
import com.alterel.bussiness.cyb.cybitemkind.activity.CybItemKindListActivity;
import com.alterel.bussiness.cyb.cybitemopenauto.activity.CybItemOpenAutoEditActivity;
import com.alterel.bussiness.cyb.cybitemopenauto.activity.CybItemOpenAutoListActivity;
import com.alterel.bussiness.cyb.cybmakemethod.activity.CybMakeMethodListActivity;
import com.alterel.bussiness.cyb.cybnutrition.activity.CybNutritionSelectActivity;
import com.alterel.bussiness.cyb.cybpnowflag.activity.CybPnowflagEditActivity;
import com.alterel.bussiness.cyb.cybpnowflag.activity.CybPnowflagListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Dishes and what hangs on them, through the screens the main menu's dish list opens. */
@RunWith(AppTestRunner.class)
public class CybDishTest {

	@Rule
	public ServerRule server = new ServerRule();

	private static final int LV = R.id.CybItem_lv_info, SUB = R.id.item_lv_info;

	/**
	 * kv holds extra field and value pairs, handed to dishRecord together with the id.
	 */
	private void dish(String id, Object... kv) {
		server.addRecord("cybitem", dishRecord(id, kv));
	}

	private Map<String, Object> record(String store, String field, Object value) {
		// Both sides go through String.valueOf, so a numeric field matches a string id, 61 against
		// "61", and a missing field only matches the value "null"; store order decides which match
		// is returned first.
		for (Map<String, Object> r : server.records(store)) if (String.valueOf(value).equals(String.valueOf(r.get(field)))) return r;
		return null;
	}

	@Test
	public void dishes() {
		// One kind, one production department and one delivery group are seeded, so row 0 of each
		// picker is what every new dish takes.
		server.addRecord("cybitemkind", map("itemKindId", "31", "ikCode", "K1", "ikName", "热菜"));
		server.addRecord("cyb3deptpro", map("proId", "41", "proCode", "P1", "proName", "厨房"));
		server.addRecord("cyb3deptdeliver", map("deliverId", "51", "deliverCode", "D1", "deliverName", "传菜一组"));
		login(server);
		Activity a = open(CybItemListActivity.class);
		waitRows(a, LV, 0);
		for (int i = 1; i <= 2; i++) {
			click(a, "新增");
			Activity e = child(a, CybItemEditActivity.class);
			set(e, R.id.itemcode, "C" + i);
			set(e, R.id.itemname, "菜" + i);
			pick(e, parent(e, R.id.itemKindName), CybItemKindListActivity.class, R.id.cybItemKind_lv_info, 0);
			pick(e, parent(e, R.id.proName), Cyb3DeptProListActivity.class, R.id.cyb3deptpro_lv_info, 0);
			pick(e, parent(e, R.id.deliverName), Cyb3DeptDeliverListActivity.class, R.id.cyb3deptdeliver_lv_info, 0);
			assertEquals("热菜", text(e.getWindow().getDecorView(), R.id.itemKindName));
			click(e, "保存");
			back(a, e);
			waitRows(a, LV, i);
		}
		// The saved dish carries the three picked ids plus the kind's name copied onto it.
		Map<String, Object> d = record("cybitem", "itemname", "菜1");
		assertEquals("31", d.get("itemKindId"));
		assertEquals("41", d.get("proId"));
		assertEquals("51", d.get("deliverId"));
		assertEquals("热菜", d.get("cybItemKindName"));
		// Each of the two adds leaves one change log record.
		waitFor(() -> server.records("updatelog").size() == 2, "change logs");

		int r = rowOf(a, LV, R.id.itemname, "菜1");
		row(a, LV, r).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, CybItemEditActivity.class);
		set(e, R.id.itemname, "红烧肉");
		click(e, "保存");
		back(a, e);
		waitFor(() -> rowOf(a, LV, R.id.itemname, "红烧肉") >= 0, "renamed dish");
		assertEquals("红烧肉", record("cybitem", "itemid", d.get("itemid")).get("itemname"));
		// The rename leaves a third log record, read back at index 2.
		waitFor(() -> server.records("updatelog").size() == 3, "change log of the edit");
		Map<String, Object> log = server.records("updatelog").get(2);
		assertEquals(String.valueOf(d.get("itemid")), log.get("id")); // the log's request names the dish "id", the change "val"
		assertTrue(String.valueOf(log.get("val")).contains("红烧肉"));

		row(a, LV, rowOf(a, LV, R.id.itemname, "菜2")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, LV, 1);
		assertEquals(1, server.records("cybitem").size());

		// A third dish is added so the search has more than one dish to filter.
		click(a, "新增");
		Activity n = child(a, CybItemEditActivity.class);
		set(n, R.id.itemcode, "C9");
		set(n, R.id.itemname, "清蒸鱼");
		pick(n, parent(n, R.id.itemKindName), CybItemKindListActivity.class, R.id.cybItemKind_lv_info, 0);
		pick(n, parent(n, R.id.proName), Cyb3DeptProListActivity.class, R.id.cyb3deptpro_lv_info, 0);
		pick(n, parent(n, R.id.deliverName), Cyb3DeptDeliverListActivity.class, R.id.cyb3deptdeliver_lv_info, 0);
		click(n, "保存");
		back(a, n);
		waitRows(a, LV, 2);
		set(a, R.id.txt_earch, "红烧");
		click(a, "查询");
		// Searching 红烧 must leave only the renamed dish, at row 0.
		waitFor(() -> count(a, LV) == 1 && rowOf(a, LV, R.id.itemname, "红烧肉") == 0, "search");
	}

	@Test
	public void dishKindChangeIsLogged() {
		server.addRecord("cybitemkind", map("itemKindId", "31", "ikCode", "K1", "ikName", "热菜"));
		server.addRecord("cybitemkind", map("itemKindId", "32", "ikCode", "K2", "ikName", "凉菜"));
		// The dish starts with kind 31, 热菜; picking row 1 of the kind list, 凉菜, changes it.
		dish("61", "itemKindId", "31", "cybItemKindName", "热菜", "proId", "41", "proName", "厨房", "deliverId", "51", "deliverName", "传菜一组");
		login(server);
		Activity a = open(CybItemListActivity.class);
		waitRows(a, LV, 1);
		row(a, LV, 0).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, CybItemEditActivity.class);
		pick(e, parent(e, R.id.itemKindName), CybItemKindListActivity.class, R.id.cybItemKind_lv_info, 1);
		click(e, "保存");
		back(a, e);
		// No dish is added in this test, so the kind change is the only log record.
		waitFor(() -> server.records("updatelog").size() == 1, "change log");
		assertTrue(String.valueOf(server.records("updatelog").get(0).get("val")).contains("凉菜"));
	}

	@Test
	public void dishMakeMethods() {
		dish("61");
		server.addRecord("cybmakemethod", map("mmId", "71", "mmCode", "M1", "mmName", "少辣"));
		server.addRecord("cybmakemethod", map("mmId", "72", "mmCode", "M2", "mmName", "多葱"));
		login(server);
		Activity a = open(CybItemListActivity.class);
		waitRows(a, LV, 1);
		row(a, LV, 0).findViewById(R.id.btn_Method).performClick();
		Activity m = child(a, CybItemMakeMethodListActivity.class);
		waitRows(m, SUB, 0);
		for (int i = 0; i < 2; i++) {
			click(m, "新增");
			Activity e = child(m, CybItemMakeMethodEditActivity.class);
			// Row i of the cooking method picker gives 少辣 first and 多葱 second, with codes M1 and
			// M2.
			pick(e, parent(e, R.id.mmName), CybMakeMethodListActivity.class, R.id.CybMakeMethod_lv_info, i);
			set(e, R.id.mmCode, "M" + (i + 1));
			click(e, "保存");
			back(m, e);
			waitRows(m, SUB, i + 1);
		}
		// The method saved from the dish's own screen carries the dish's id, 61.
		assertEquals("61", String.valueOf(record("cybitemmakemethod", "mmName", "少辣").get("itemid")));
		assertTrue(record("cybitemmakemethod", "mmName", "多葱") != null);

		row(m, SUB, rowOf(m, SUB, R.id.mmName, "少辣")).findViewById(R.id.btn_edit).performClick();
		Activity e = child(m, CybItemMakeMethodEditActivity.class);
		set(e, R.id.mmFee, "2");
		click(e, "保存");
		back(m, e);
		// The fee typed as "2" is stored as a number, whose string is "2.0".
		waitFor(() -> "2.0".equals(String.valueOf(record("cybitemmakemethod", "mmName", "少辣").get("mmFee"))), "fee saved");

		row(m, SUB, rowOf(m, SUB, R.id.mmName, "多葱")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(m, SUB, 1);
		assertEquals(1, server.records("cybitemmakemethod").size());
	}

	@Test
	public void dishNutrition() {
		dish("61");
		server.addRecord("cybnutrition", map("nuid", "81", "nucode", "N1", "nuname", "蛋白质", "nuEatNum", "10", "unitName", "g"));
		server.addRecord("cybnutrition", map("nuid", "82", "nucode", "N2", "nuname", "脂肪", "nuEatNum", "5", "unitName", "g"));
		login(server);
		Activity a = open(CybItemListActivity.class);
		waitRows(a, LV, 1);
		row(a, LV, 0).findViewById(R.id.btn_Nutrition).performClick();
		Activity n = child(a, CybItemNutritionListActivity.class);
		waitRows(n, SUB, 0);
		parent(n, R.id.btn_newmx).performClick();
		Activity s = child(n, CybNutritionSelectActivity.class);
		waitRows(s, R.id.lv_kcbasehp, 2);
		// Both nutrition rows are ticked and confirmed, which adds them to the dish's list; they
		// reach the server only when the list is saved.
		row(s, R.id.lv_kcbasehp, 0).findViewById(R.id.checkbox).performClick();
		row(s, R.id.lv_kcbasehp, 1).findViewById(R.id.checkbox).performClick();
		click(s, "确定");
		back(n, s);
		waitRows(n, SUB, 2);
		set(n, R.id.effect, "补充蛋白");
		click(n, "保存");
		waitFor(() -> server.records("cybitemnutrition").size() == 2, "nutrition saved");
		// The effect text is saved onto the dish record itself, while each nutrition row takes its
		// item's eat amount as its content: 10 for 蛋白质, read back as 10.0.
		assertEquals("补充蛋白", record("cybitem", "itemid", "61").get("effect"));
		assertEquals("10.0", String.valueOf(record("cybitemnutrition", "nuid", "81").get("nuContent")));

		// Deleting a row changes only the screen, so the list is saved again before the store
		// drops to one record.
		row(n, SUB, rowOf(n, SUB, R.id.nuname, "脂肪")).findViewById(R.id.iv_delete).performClick();
		confirm();
		waitRows(n, SUB, 1);
		click(n, "保存");
		waitFor(() -> server.records("cybitemnutrition").size() == 1, "row deletion saved");
		assertEquals("蛋白质", server.records("cybitemnutrition").get(0).get("nuname"));
	}

	@Test
	public void setMealPackages() {
		// Only 套餐A is flagged as a package, but all three dishes are listed.
		dish("61", "itemname", "套餐A", "packagesFlg", "1");
		dish("62", "itemname", "可乐", "unitAdd", "瓶");
		dish("63", "itemname", "雪碧");
		login(server);
		Activity a = open(CybItemListActivity.class);
		waitRows(a, LV, 3);
		row(a, LV, rowOf(a, LV, R.id.itemname, "套餐A")).findViewById(R.id.btn_Packages).performClick();
		Activity p = child(a, CybItemPackagesListActivity.class);
		waitRows(p, SUB, 0);
		for (String name : new String[] { "可乐", "雪碧" }) {
			click(p, "新增");
			Activity e = child(p, CybItemPackagesEditActivity.class);
			// The picker opened here is the dish list itself, and the toggle on a dish's row picks
			// that dish.
			assertTrue(parent(e, R.id.itemIpName).performClick());
			Activity pick = child(e, CybItemListActivity.class);
			waitRows(pick, LV, 3);
			row(pick, LV, rowOf(pick, LV, R.id.itemname, name)).findViewById(R.id.expandable_toggle_button).performClick();
			back(e, pick);
			set(e, R.id.quantity, "2");
			set(e, R.id.price, "3");
			click(e, "保存");
			back(p, e);
		}
		waitRows(p, SUB, 2);
		// The package row stores the picked dish's id, 62, and the package dish's id, 61.
		Map<String, Object> cola = record("cybitempackages", "itemIpName", "可乐");
		assertEquals("62", String.valueOf(cola.get("itemIpid")));
		assertEquals("61", String.valueOf(cola.get("itemid")));

		row(p, SUB, rowOf(p, SUB, R.id.itemIpName, "可乐")).findViewById(R.id.btn_edit).performClick();
		Activity e = child(p, CybItemPackagesEditActivity.class);
		set(e, R.id.quantity, "4");
		click(e, "保存");
		back(p, e);
		waitFor(() -> "4.0".equals(String.valueOf(record("cybitempackages", "itemIpName", "可乐").get("quantity"))), "quantity saved");

		row(p, SUB, rowOf(p, SUB, R.id.itemIpName, "雪碧")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(p, SUB, 1);
		assertEquals(1, server.records("cybitempackages").size());
	}

	@Test
	public void soldOutMarking() {
		// Only dishes flagged soldOutFlg appear on the sold-out list, so 米饭 is left out and two
		// rows show; 大虾 starts already sold out.
		dish("61", "itemname", "鲈鱼", "soldOutFlg", "1");
		dish("62", "itemname", "大虾", "soldOutFlg", "1", "soldOut", "1");
		dish("63", "itemname", "米饭");
		login(server);
		Activity a = open(CybItemGQListActivity.class);
		int lv = R.id.cybItemGQ_lv_info;
		waitRows(a, lv, 2);
		int fish = rowOf(a, lv, R.id.itemname, "鲈鱼");
		assertEquals("否", text(row(a, lv, fish), R.id.soldOut));
		// After confirmation the button flips the mark: 鲈鱼 goes from 否 to 是 with soldOut 1, and 大虾
		// goes back to 否 with 0.
		row(a, lv, fish).findViewById(R.id.caozuo).performClick();
		confirm();
		waitFor(() -> "是".equals(text(row(a, lv, rowOf(a, lv, R.id.itemname, "鲈鱼")), R.id.soldOut)), "fish sold out");
		assertEquals("1", record("cybitem", "itemid", "61").get("soldOut"));
		row(a, lv, rowOf(a, lv, R.id.itemname, "大虾")).findViewById(R.id.caozuo).performClick();
		confirm();
		waitFor(() -> "否".equals(text(row(a, lv, rowOf(a, lv, R.id.itemname, "大虾")), R.id.soldOut)), "shrimp back");
		assertEquals("0", record("cybitem", "itemid", "62").get("soldOut"));

		set(a, R.id.itemname, "虾");
		// The name search 虾 leaves only 大虾.
		click(a, "查询");
		waitRows(a, lv, 1);
	}

	@Test
	public void autoOpenItems() {
		dish("61", "itemname", "茶位");
		dish("62", "itemname", "纸巾");
		login(server);
		Activity a = open(CybItemOpenAutoListActivity.class);
		int lv = R.id.CybItemOpenAuto_lv_info;
		waitRows(a, lv, 0);
		for (int i = 0; i < 2; i++) {
			click(a, "新增");
			Activity e = child(a, CybItemOpenAutoEditActivity.class);
			// Row i of the dish picker gives 茶位 then 纸巾, with quantities 1 and 2.
			pick(e, parent(e, R.id.itemcode), CybItemListActivity.class, LV, i);
			set(e, R.id.quantity, "" + (i + 1));
			click(e, "保存");
			back(a, e);
			waitRows(a, lv, i + 1);
		}
		List<Map<String, Object>> recs = server.records("cybitemopenauto");
		assertEquals(2, recs.size());
		int tea = rowOf(a, lv, R.id.tv_itemname, "茶位");
		row(a, lv, tea).findViewById(R.id.btn_edit).performClick();
		Activity e = child(a, CybItemOpenAutoEditActivity.class);
		set(e, R.id.quantity, "6");
		click(e, "保存");
		back(a, e);
		// The quantity 6 is stored as a number, so it reads back as 6.0.
		waitFor(() -> "6.0".equals(String.valueOf(record("cybitemopenauto", "itemname", "茶位").get("quantity"))), "quantity saved");
		row(a, lv, rowOf(a, lv, R.id.tv_itemname, "纸巾")).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, lv, 1);
		assertEquals(1, server.records("cybitemopenauto").size());
	}

	@Test
	public void currentPrices() {
		// Only the two dishes flagged priceNowFlg are listed; 龙虾 carries a standard and a cost
		// price for the edit screen to show.
		dish("61", "itemname", "龙虾", "priceNowFlg", "1", "stdPrice", "88", "costPrice", "40");
		dish("62", "itemname", "时蔬", "priceNowFlg", "1");
		dish("63", "itemname", "米饭");
		login(server);
		Activity a = open(CybPnowflagListActivity.class);
		int lv = R.id.cybPnowflag_lv_info;
		waitRows(a, lv, 2);
		row(a, lv, rowOf(a, lv, R.id.itemname, "龙虾")).findViewById(R.id.expandable_toggle_button).performClick();
		Activity e = child(a, CybPnowflagEditActivity.class);
		// The cost price seeded as "40" shows on the edit screen as 40.0.
		assertEquals("40.0", text(e.getWindow().getDecorView(), R.id.costPrice));
		set(e, R.id.stdPrice, "98");
		click(e, "保存");
		back(a, e);
		waitFor(() -> text(row(a, lv, rowOf(a, lv, R.id.itemname, "龙虾")), R.id.stdPrice).contains("98"), "new price");
		// The new price reaches the dish record as a number, read back as 98.0.
		assertEquals("98.0", String.valueOf(record("cybitem", "itemid", "61").get("stdPrice")));
	}
}
