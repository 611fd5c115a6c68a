/*
 * Places a buy-bill from the charge screen. The charge account holds one approved top-up of 500 at
 * 10% off, and two owing sales of 300 and 400 are picked as lines. With both lines the bill's 630
 * exceeds the balance and is refused. With one line left it comes to 270, is placed, and the
 * account falls to 230. The test then reopens the placed bill from the list and checks that it
 * shows its own code.
 */
package com.alterel.bussiness.cw.cwRecCharge;

import static com.alterel.bussiness.cw.CwScreens.*;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecBuyBillDSelectActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecBuyBillEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCzskMainActivity;
import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecBuyBillListFragment;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Buy-bills: the charge account (500, 10% off) pays for owing sales picked on a bill; too much is refused; placed, it is spent. */
@RunWith(AppTestRunner.class)
public class CwRecBuyBillTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Counts a list's data rows under any root view, such as a fragment's. It returns -1 while no
	 * adapter is set, so a wait for 0 rows cannot pass before the list has loaded.
	 */
	public static int lvCount(View root, int id) {
		ListView lv = (ListView) root.findViewById(id);
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getFooterViewsCount() - lv.getHeaderViewsCount();
	}

	@Test
	public void buyBill() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString();
		// tcCha 10 is the 10% taken off each picked sale.
		server.addRecord("cwreccharge", map("chaId", "501", "orgid", org, "jeAllow", 0, "tcCha", 10));
		// The balance comes from this approved top-up of 500, status "9".
		server.addRecord("cwreccharge-d", map("chadId", "601", "chaId", "501", "jeCha", "500", "status", "9", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		// Two sales from today for the customer, 300 and 400, both approved, which the select
		// screen is expected to list.
		server.addRecord("kcsalesale", map("ssid", "71", "sscode", "XS71", "ssdate", today, "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "72", "sscode", "XS72", "ssdate", today, "wldwId", "61", "jeBill", "400", "status", "9", "orgid", org));

		Activity main = open(CwRecCzskMainActivity.class);
		View buy = fragmentView(main, CwRecBuyBillListFragment.class);
		waitFor(() -> lvCount(buy, R.id.cw_rec_buybill_lv_info) == 0, "no bills yet");
		assertTrue(buy.findViewById(R.id.btn_buy).performClick());
		Activity e = child(main, CwRecBuyBillEditActivity.class);
		waitFor(() -> text(e, R.id.tv_buyCode).equals("系统自动生成"), "a new bill");
		assertTrue(e.findViewById(R.id.ll_add).performClick()); // saved first, then the documents to pick
		Activity s = Screens.next(e, CwRecBuyBillDSelectActivity.class);
		waitRows(s, R.id.lv_kcbasehp, 2);
		// Ticks both sales' checkboxes.
		for (int i = 0; i < 2; i++) assertTrue(row(s, R.id.lv_kcbasehp, i).findViewById(R.id.checkbox).performClick());
		click(s, "确定");
		back(e, s);
		waitFor(() -> count(e, R.id.lv_return) == 2, "lines");
		assertEquals("630", text(e, R.id.tv_je)); // 700 less 10%
		click(e, "确定");
		// 630 is more than the 500 balance.
		assertEquals("余额不足!", toast());

		// Removes the 400 sale's line; the 300 one left gives 300 less 10%, which is 270.
		assertTrue(row(e, R.id.lv_return, 1).findViewById(R.id.iv_delete).performClick());
		confirm();
		waitFor(() -> count(e, R.id.lv_return) == 1 && text(e, R.id.tv_je).equals("270"), "one line left");
		click(e, "确定");
		confirm();
		// The test polls this same map below, so it relies on the server updating its record in
		// place.
		Map<String, Object> b = server.records("cwrecbuybill").get(0);
		// ifStart "1" marks the bill as placed, and the screen then shows its return button.
		waitFor(() -> "1".equals(String.valueOf(b.get("ifStart"))) && shown(e, R.id.btn_return), "placed");
		assertEquals(1, server.records("cwrecbuybill-d").size());
		backKey(main, e);
		// The list's total shows the sale's 300.0, not the 270 charged.
		waitFor(() -> lvCount(buy, R.id.cw_rec_buybill_lv_info) == 1 && text(buy, R.id.tv_sum_hj).equals("累计下单：￥300.0"), "listed");
		assertEquals(230.0, server.records("cwreccharge").get(0).get("jeCha")); // 500 less 270

		ListView lv = (ListView) buy.findViewById(R.id.cw_rec_buybill_lv_info); // tapped, the bill opens with its own data
		assertTrue(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.expandable_toggle_button).performClick());
		Activity again = child(main, CwRecBuyBillEditActivity.class);
		// The reopened form shows the placed bill's code rather than the new-bill text.
		assertEquals(b.get("buyCode"), text(again, R.id.tv_buyCode));
	}
}
