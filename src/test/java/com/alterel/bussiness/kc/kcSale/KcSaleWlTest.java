/*
 * Gives a sale without logistics its carrier and waybill, then checks that it moves to the
 * logistics list. KcSaleScreens.login creates the org and its base data, and approvedSales adds
 * two approved sales whose wlIfInput is 0. The test then edits the first of those sales through
 * the tabs form, picks the carrier in the logistics picker, and saves. It checks the server's sale
 * record and the row the logistics list draws.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleNoWlListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleWlListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleWlTabsActivity;
import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlSelectActivity;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 物流 (logistics of sales): a sale without logistics gets its carrier and waybill, then lists among the sales with logistics. */
@RunWith(AppTestRunner.class)
public class KcSaleWlTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void saleGetsItsLogisticsAndMovesToTheLogisticsList() {
		login(server);
		// Sale 2501 has two lines and sale 2502 has one, so the no-logistics list should start
		// with 2 rows.
		approvedSales(server);
		// The test later expects the saved sale to carry this company's contact 张三 as wlWldwLxr.
		add(server, "kcbasewl", "wldwId", "551", "wldwName", "顺丰物流", "wldwLxr", "张三", "wldwTel", "13800000000");
		KcSaleSaleNoWlListActivity list = open(KcSaleSaleNoWlListActivity.class);
		waitRows(list, R.id.kcsalesale_lv_info, 2);

		row(list, R.id.kcsalesale_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		KcSaleSaleWlTabsActivity tabs = child(list, KcSaleSaleWlTabsActivity.class);
		// Only sale 2501 has two lines, so this wait also proves that row 0 is 2501, the first
		// kcsalesale record added.
		waitFor(() -> tabs.getMxList().size() == 2, "the sale's lines");
		// Waiting for a filled delivery date means the form has finished loading before the
		// carrier field is tapped.
		waitFor(() -> text(tabs, R.id.wlDeliveryDate).length() > 0, "the delivery date");
		assertTrue(tabs.findViewById(R.id.wlName).performClick());
		KcBaseWlSelectActivity wl = child(tabs, KcBaseWlSelectActivity.class);
		// Company 551 is the only logistics company added in the org, so the picker should list
		// exactly one.
		waitFor(() -> wl.getItems() != null && wl.getItems().size() == 1, "the logistics companies");
		wl.select((KcBaseWl) wl.getItems().get(0));
		// back hands the picker's result to the tabs form, and that is how 顺丰物流 reaches the wlName
		// field.
		back(tabs, wl);
		waitText(tabs, R.id.wlName, "顺丰物流");
		set(tabs, R.id.wlBillNo, "SF1001");
		set(tabs, R.id.wlJeFreight, "15");
		set(tabs, R.id.wlNextComDays, "3");
		click(tabs, "保存");
		// After the save, only sale 2502 still lacks logistics, so the list goes from 2 rows to 1.
		back(list, tabs);
		waitRows(list, R.id.kcsalesale_lv_info, 1);

		Map<String, Object> sale = server.records("kcsalesale").get(0);
		assertEquals("SF1001", sale.get("wlBillNo"));
		assertEquals("551", String.valueOf(sale.get("wlId")));
		assertEquals("张三", sale.get("wlWldwLxr"));

		// Sale 2501 should now appear on the list of sales with logistics, showing its waybill and
		// carrier.
		KcSaleSaleWlListActivity done = open(KcSaleSaleWlListActivity.class);
		waitRows(done, R.id.kcsalesale_lv_info, 1);
		assertEquals("SF1001", text(row(done, R.id.kcsalesale_lv_info, 0), R.id.wlBillNo));
		assertEquals("顺丰物流", text(row(done, R.id.kcsalesale_lv_info, 0), R.id.wlName));
	}
}
