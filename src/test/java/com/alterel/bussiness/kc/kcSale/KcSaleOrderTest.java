/*
 * Covers 订货 bills. The first test builds an order for 东方饭店 with two lines, each added through the
 * line form and the goods picker. Each line's price is loaded either from the customer's own price
 * or from the goods' sale price. The order is then submitted and approved, and the stored bill and
 * its list row are checked. The second test opens an approved order from a line of the
 * order-details list.
 */
package com.alterel.bussiness.kc.kcSale;

import static com.alterel.bussiness.kc.kcSale.KcSaleScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderDEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderDListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderListActivity;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 订货 (sales orders): add with lines at the customer's or the goods' price, save, submit, approve, list. */
@RunWith(AppTestRunner.class)
public class KcSaleOrderTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** Adds a line in the open order: the goods picked in the goods picker, its price loaded, a quantity typed. */
	void addLine(KcSaleOrderEditActivity edit, String hpId, String price, String sl) {
		KcSaleOrderDEditActivity d = child(edit, KcSaleOrderDEditActivity.class);
		clickRow(d, R.id.ed_hpName);
		answer(d, KcBaseHpSelectActivity.class, 1, goods(server, hpId));
		waitText(d, R.id.ed_dj, price);
		set(d, R.id.ed_sl, sl);
		click(d, "保存");
		back(edit, d);
	}

	@Test
	public void orderWithTwoLinesIsSavedSubmittedApprovedAndListed() {
		login(server);
		KcSaleOrderListActivity list = open(KcSaleOrderListActivity.class);
		waitRows(list, R.id.kcsaleorder_lv_info, 0);

		click(list, "新增");
		KcSaleOrderEditActivity edit = child(list, KcSaleOrderEditActivity.class);
		waitText(edit, R.id.deliveryKindName, "送货上门");
		waitText(edit, R.id.freightKindName, "到付");
		clickRow(edit, R.id.txt_khName);
		pickCustomer(edit, 0);
		assertEquals("东方饭店", text(edit, R.id.txt_khName));

		// Asking for a new line saves the order first, which is why a customer is picked before
		// this click.
		clickRow(edit, R.id.btn_newmx); // the order is saved first, then the line form opens
		addLine(edit, "601", "45", "4"); // 东方饭店's own price of 大米
		waitRows(edit, R.id.kcsaleorder_d_lv_info, 1);
		clickRow(edit, R.id.btn_newmx);
		addLine(edit, "602", "20", "3"); // 面粉 at its sale price
		waitRows(edit, R.id.kcsaleorder_d_lv_info, 2);
		// The bill total is 4 × 45 + 3 × 20 = 180 + 60 = 240.
		assertEquals("240", text(edit, R.id.txt_jeAccountStr));

		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approve(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");

		List<Map<String, Object>> orders = server.records("kcsaleorder");
		assertEquals(1, orders.size());
		assertEquals("9", String.valueOf(orders.get(0).get("status")));
		assertEquals("501", String.valueOf(orders.get(0).get("wldwId")));
		// The stored amount is compared as a number, so 240 and 240.0 both pass.
		assertEquals(240.0, Double.parseDouble(String.valueOf(orders.get(0).get("jeAccount"))), 0.001);
		assertEquals(2, server.records("kcsaleorder-d").size());

		leave(list, edit);
		waitRows(list, R.id.kcsaleorder_lv_info, 1);
		View row = row(list, R.id.kcsaleorder_lv_info, 0);
		assertEquals("东方饭店", text(row, R.id.kcsale_name));
		// The list row shows the total with a ￥ sign and no decimals.
		assertEquals("￥240", text(row, R.id.kcsale_account));
	}

	@Test
	public void aLineOfTheOrderDetailsOpensItsOrder() {
		login(server);
		approvedOrder(server);
		KcSaleOrderDListActivity lines = open(KcSaleOrderDListActivity.class); // 订单明细
		waitRows(lines, R.id.lv_kcusehp, 2);
		// The second line, row 1, still opens the whole order with both of its lines.
		row(lines, R.id.lv_kcusehp, 1).findViewById(R.id.expandable_toggle_button).performClick();
		KcSaleOrderEditActivity edit = child(lines, KcSaleOrderEditActivity.class);
		assertEquals("东方饭店", text(edit, R.id.txt_khName));
		waitRows(edit, R.id.kcsaleorder_d_lv_info, 2);
	}
}
