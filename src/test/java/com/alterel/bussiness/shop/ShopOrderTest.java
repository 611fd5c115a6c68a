/*
 * Seeds two mini-shop orders and three goods lines, opens the order list, opens the first order's
 * detail and accepts it. Order 81 is pending (status 1) and owns two lines. Order 82 is completed
 * (status 2) and owns one line. The detail screen must therefore show only the lines that carry
 * orderId 81. Acceptance is checked on screen, where the save button goes away, and on the server,
 * where the stored status becomes 2.
 */
package com.alterel.bussiness.shop;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.shop.action.MiniShopOrderAction;
import com.alterel.bussiness.shop.action.MiniShopOrderEditAction;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A pending mini-shop order opened from the list with its goods lines, then accepted. */
@RunWith(AppTestRunner.class)
public class ShopOrderTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void orderDetailAccepted() {
		login(server);
		server.addRecord("minishoporder", map("orderId", 81, "orderCode", "XD081", "orderDate", "2026-12-14", "money", 30,
				"wldwName", "张三", "status", 1, "statusName", "待处理"));
		server.addRecord("minishoporder", map("orderId", 82, "orderCode", "XD082", "status", 2, "statusName", "已完成"));
		server.addRecord("minishoporder-d", map("orderdId", 1, "orderId", 81, "hpName", "矿泉水", "num", 10, "price", 2, "amount", 20));
		server.addRecord("minishoporder-d", map("orderdId", 2, "orderId", 81, "hpName", "面包", "num", 2, "price", 5, "amount", 10));
		server.addRecord("minishoporder-d", map("orderdId", 3, "orderId", 82, "hpName", "牛奶", "num", 1, "price", 6, "amount", 6));
		Activity a = open(MiniShopOrderAction.class);
		// Two rows are expected, one per seeded order, whatever its status.
		waitRows(a, R.id.lv_order, 2);
		row(a, R.id.lv_order, 0).findViewById(R.id.expandable_toggle_button).performClick();
		Activity e = child(a, MiniShopOrderEditAction.class);
		// Two lines, not three: the milk line carries orderId 82, so it must not appear under
		// order 81.
		waitRows(e, R.id.lv_info, 2);
		assertEquals("XD081", text(e.getWindow().getDecorView(), R.id.orderCode));
		assertEquals(View.VISIBLE, e.findViewById(R.id.btn_save).getVisibility());
		e.findViewById(R.id.btn_save).performClick();
		confirm();
		waitFor(() -> e.findViewById(R.id.btn_save).getVisibility() == View.GONE, "accepted");
		// The status is compared as text so the check holds whether the server keeps it as a
		// number or a string; index 0 is order 81, the first added.
		assertEquals("2", String.valueOf(server.records("minishoporder").get(0).get("status")));
	}
}
