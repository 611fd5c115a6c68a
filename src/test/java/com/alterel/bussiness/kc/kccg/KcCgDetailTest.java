/*
 * Seeds purchase orders, receipts and returns with their lines straight into the server store,
 * then opens the three detail lists. Each list shows one row per line across all bills of its
 * kind. The search helper filters it through a separate search screen by supplier and goods name,
 * and a row's toggle opens the bill the line belongs to. Lines link to their bill through poid,
 * piid or pbid.
 */
package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kccg.KcCgScreens.login;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgDSearchActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderDListActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPbDListActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiDListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 采购订单/入库/退货明细 from the menu: the lines of all bills, searched (KcCgDSearchActivity), a line opens its bill. */
@RunWith(AppTestRunner.class)
public class KcCgDetailTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * All three detail screens share this list view id.
	 */
	static final int LV = R.id.lv_kcusehp;

	/** Searches the detail list by supplier and goods (查询 on both screens), then waits for n rows. */
	static void search(Activity list, String wldwName, String hpName, int n) {
		click(list, "查询");
		KcCgDSearchActivity s = child(list, KcCgDSearchActivity.class);
		set(s, R.id.wldwName, wldwName);
		set(s, R.id.hpName, hpName);
		click(s, "查询");
		back(list, s);
		answered("the search"); // an earlier search's late answer would replace its rows
		waitRows(list, LV, n);
	}

	@Test
	public void orderLinesAreSearchedAndOpenTheirOrder() {
		login(server);
		// Order 1901 from 粮油公司 has lines 大米 and 面粉; 1902 from 面粉厂 has one 面粉 line, so three rows
		// show before any search.
		add(server, "kccgorder", "poid", "1901", "pocode", "CG1901", "podate", "2026-11-01", "wldwId", "501", "wldwName", "粮油公司", "status", "9");
		add(server, "kccgorder", "poid", "1902", "pocode", "CG1902", "podate", "2026-11-05", "wldwName", "面粉厂", "status", "0");
		add(server, "kccgorder-d", "podid", "1911", "poid", "1901", "hpId", "601", "hpName", "大米", "slPo", "4", "djPo", "30", "jePo", "120");
		add(server, "kccgorder-d", "podid", "1912", "poid", "1901", "hpId", "602", "hpName", "面粉", "slPo", "2", "djPo", "12", "jePo", "24");
		add(server, "kccgorder-d", "podid", "1913", "poid", "1902", "hpId", "602", "hpName", "面粉", "slPo", "5", "djPo", "11", "jePo", "55");
		KcCgOrderDListActivity list = open(KcCgOrderDListActivity.class);
		waitRows(list, LV, 3);
		search(list, "粮油", "面粉", 1);
		assertEquals("CG1901", text(row(list, LV, 0), R.id.mcode));
		assertEquals("24", text(row(list, LV, 0), R.id.jeMoney));
		// The toggle opens the order screen for that line's bill, 1901, whose supplier is 粮油公司.
		row(list, LV, 0).findViewById(R.id.expandable_toggle_button).performClick();
		KcCgOrderAddActivity order = child(list, KcCgOrderAddActivity.class);
		assertEquals("粮油公司", text(order, R.id.wldwName));
	}

	@Test
	public void receiptAndReturnLinesOpenTheirBills() {
		login(server);
		// Receipt 2901 and return 3901 each have one 大米 line from 粮油公司.
		add(server, "kccgpi", "piid", "2901", "picode", "RK2901", "pidate", "2026-11-02", "wldwName", "粮油公司", "status", "9");
		add(server, "kccgpi-d", "pidid", "2911", "piid", "2901", "hpId", "601", "hpName", "大米", "slQua", "5", "djPrice", "30", "jeMoney", "150");
		add(server, "kccgpb", "pbid", "3901", "pbcode", "TH3901", "pbdate", "2026-11-03", "wldwName", "粮油公司", "status", "0");
		add(server, "kccgpb-d", "pbdid", "3911", "pbid", "3901", "hpId", "601", "hpName", "大米", "slQua", "1", "djPrice", "30", "jeMoney", "30");
		KcCgPiDListActivity pi = open(KcCgPiDListActivity.class);
		waitRows(pi, LV, 1);
		assertEquals("RK2901", text(row(pi, LV, 0), R.id.mcode));
		row(pi, LV, 0).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals("粮油公司", text(child(pi, KcCgPiAddActivity.class), R.id.wldwName));

		KcCgPbDListActivity pb = open(KcCgPbDListActivity.class);
		waitRows(pb, LV, 1);
		// An empty supplier name leaves only the goods filter: no return line is 面粉, so 0 rows,
		// then 大米 brings the one line back.
		search(pb, "", "面粉", 0);
		search(pb, "", "大米", 1);
		assertEquals("TH3901", text(row(pb, LV, 0), R.id.mcode));
		row(pb, LV, 0).findViewById(R.id.expandable_toggle_button).performClick();
		assertEquals("粮油公司", text(child(pb, KcCgPbAddActivity.class), R.id.wldwName));
	}
}
