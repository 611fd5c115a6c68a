/*
 * Checks the screen of boxes left at customers against records seeded on the test server. The list
 * shows only customers that are not stopped, with the sum of their boxes. A search by name narrows
 * both the list and the sum.
 */
package com.alterel.bussiness.cx.cxpsreststock;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreststock.activity.CxPsRestBoxListActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhBoxAlarmSearchActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The boxes left at the customers: the active customers with their total, then a search by name. */
@RunWith(AppTestRunner.class)
public class CxPsRestBoxListTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void listWithTotalsAndSearch() {
		login(server);
		Object org = server.user("cybadmin").get("orgid");
		// Customers 301 and 302 have stopIf 0, and 303 has stopIf 1, so 303 is the one the list
		// must leave out.
		server.addRecord("kcbasekh", map("wldwId", 301, "wldwName", "一号店", "lineId", "11", "slPackage", 12, "stopIf", 0, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 302, "wldwName", "二号店", "lineId", "12", "slPackage", 4, "stopIf", 0, "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", 303, "wldwName", "三号店", "lineId", "11", "slPackage", 5, "stopIf", 1, "orgid", org));
		CxPsRestBoxListActivity list = open(CxPsRestBoxListActivity.class);
		TextView total = (TextView) list.findViewById(R.id.tv_totalcount);
		waitRows(list, R.id.lv_stockbox, 2); // the stopped customer left out
		// The total is 12 + 4 = 16 boxes from the two active customers; the stopped customer's 5
		// boxes are not added. The screen shows the total as a decimal, so the text is "16.0".
		waitFor(() -> "16.0".equals(total.getText().toString()), "the total");
		assertEquals("一号店", text(row(list, R.id.lv_stockbox, 0), R.id.tv_rst_name));
		assertEquals("12", text(row(list, R.id.lv_stockbox, 0), R.id.tv_sl_kc));

		click(list, "查询");
		KcBaseKhBoxAlarmSearchActivity search = child(list, KcBaseKhBoxAlarmSearchActivity.class);
		set(search, R.id.et_search_khName, "二");
		click(search, "查询");
		// Returning from the search screen is what makes the list reload with the name typed
		// there.
		back(list, search);
		waitRows(list, R.id.lv_stockbox, 1);
		// Only 二号店 contains the searched character, so the total falls to its 4 boxes, shown as
		// "4.0".
		waitFor(() -> "4.0".equals(total.getText().toString()), "the total of the search");
		assertEquals("二号店", text(row(list, R.id.lv_stockbox, 0), R.id.tv_rst_name));
	}
}
