/*
 * Checks two stock report screens against warehouse and stock records seeded on the test server.
 * The customer report keeps only warehouses of kind 3, lists each customer's goods (the name only
 * on its first row), and totals units and boxes. The car report keeps only kind 2. Boxes are units
 * divided by the goods' packageNum. A search on each screen narrows both its rows and its totals.
 */
package com.alterel.bussiness.cx.khkcmx;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.carkc.activity.CarKcListActivity;
import com.alterel.bussiness.cx.carkc.activity.CarkcListSearchActivity;
import com.alterel.bussiness.cx.khkcmx.activity.KcCkKcfbListActivity;
import com.alterel.bussiness.cx.khkcmx.activity.KcCkKcfbListSearchActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The stock kept at the customers' (warehouses of kind 3) and on the cars (kind 2), with their totals. */
@RunWith(AppTestRunner.class)
public class KcCkKcfbListTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Two customers' warehouses and a car's, with cola (24 a case) and sprite (12 a case). */
	void stock() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("ck", map("ckId", "31", "ckName", "一号店", "ckKind", 3, "lineId", "11", "orgid", org));
		server.addRecord("ck", map("ckId", "32", "ckName", "二号店", "ckKind", 3, "lineId", "12", "orgid", org));
		server.addRecord("ck", map("ckId", "41", "ckName", "京A12345", "ckKind", 2, "orgid", org));
		// These rows hold units (slZm) per warehouse and goods, together with the units per box
		// used for the box figures.
		server.addRecord("kcckkcfb", map("ckId", "31", "ckName", "一号店", "hpId", "501", "hpName", "可乐", "slZm", 48, "packageNum", 24, "orgid", org));
		server.addRecord("kcckkcfb", map("ckId", "31", "ckName", "一号店", "hpId", "502", "hpName", "雪碧", "slZm", 12, "packageNum", 12, "orgid", org));
		server.addRecord("kcckkcfb", map("ckId", "32", "ckName", "二号店", "hpId", "501", "hpName", "可乐", "slZm", 24, "packageNum", 24, "orgid", org));
		server.addRecord("kcckkcfb", map("ckId", "41", "ckName", "京A12345", "hpId", "501", "hpName", "可乐", "slZm", 96, "packageNum", 24, "orgid", org));
	}

	static String tv(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void customerStockWithTotalsAndSearch() {
		stock();
		KcCkKcfbListActivity list = open(KcCkKcfbListActivity.class);
		// Only the three rows of kind-3 warehouses 31 and 32 are listed; the car's row is left
		// out.
		waitRows(list, R.id.khkc_listView, 3);
		// Units total 48 + 12 + 24 = 84, without the car's 96.
		waitFor(() -> tv(list, R.id.tv_sl_sum).equals("84.0"), "the totals");
		// Boxes total 48/24 + 12/12 + 24/24 = 2 + 1 + 1 = 4.
		assertEquals("4.0", tv(list, R.id.tv_sl_bz_sum));
		assertEquals("一号店", text(row(list, R.id.khkc_listView, 0), R.id.tv_khName));
		assertEquals("", text(row(list, R.id.khkc_listView, 1), R.id.tv_khName)); // the same customer's next goods
		assertEquals("二号店", text(row(list, R.id.khkc_listView, 2), R.id.tv_khName));
		// 二号店 holds 24 units of 可乐, 24/24 = 1 box.
		assertEquals("1", text(row(list, R.id.khkc_listView, 2), R.id.tv_sl_package));

		click(list, "查询");
		KcCkKcfbListSearchActivity search = child(list, KcCkKcfbListSearchActivity.class);
		set(search, R.id.et_hpname, "可乐");
		click(search, "查询");
		back(list, search);
		waitRows(list, R.id.khkc_listView, 2);
		// Only the 可乐 rows remain: 48 + 24 = 72 units and 2 + 1 = 3 boxes.
		waitFor(() -> tv(list, R.id.tv_sl_sum).equals("72.0"), "the totals of cola");
		assertEquals("3.0", tv(list, R.id.tv_sl_bz_sum));
	}

	@Test
	public void carStockWithTotalsAndSearch() {
		stock();
		CarKcListActivity list = open(CarKcListActivity.class);
		waitRows(list, R.id.lv_report, 1);
		// The car report shows its totals without a decimal, unlike the customer report: 96 units
		// of 可乐, 96/24 = 4 boxes.
		waitFor(() -> tv(list, R.id.tv_sl_).equals("96"), "the totals");
		assertEquals("4", tv(list, R.id.tv_bz_sl));
		assertEquals("京A12345", text(row(list, R.id.lv_report, 0), R.id.tv_car));

		click(list, "查询");
		CarkcListSearchActivity search = child(list, CarkcListSearchActivity.class);
		set(search, R.id.et_search_hpName, "雪碧");
		click(search, "查询");
		back(list, search);
		// The car holds no 雪碧, so the search leaves no rows and a total of "0".
		waitRows(list, R.id.lv_report, 0);
		waitFor(() -> tv(list, R.id.tv_sl_).equals("0"), "no stock of sprite on the car");
	}
}
