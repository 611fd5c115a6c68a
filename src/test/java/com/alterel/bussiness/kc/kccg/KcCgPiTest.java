/*
 * Tests the purchase receipt screens against the rule's test server. The first test receives 5 of
 * 大米 into 总仓 and approves the receipt, raising stock from 100 to 105. It then unapproves the
 * receipt, bringing stock back to 100, and deletes it with its lines. The second test preloads an
 * approved and a submitted order of the same supplier, and shows that the order picker offers only
 * the approved one and copies its lines into the receipt. The third test checks the picker's 上月
 * date range against the current month.
 */
package com.alterel.bussiness.kc.kccg;

import static com.alterel.bussiness.kc.kccg.KcCgScreens.*;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.approveWin;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.zc;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.child;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.click;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.confirm;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.count;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.add;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.open;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.row;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.back;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.text;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitFor;
import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.waitRows;
import static org.junit.Assert.assertEquals;

import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderSelectActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiAddActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiDEditActivity;
import com.alterel.bussiness.kc.kccg.activity.KcCgPiListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** 采购入库: a receipt into 总仓 is made with a line, approved (the stock goes up), unapproved (back down) and deleted. */
@RunWith(AppTestRunner.class)
public class KcCgPiTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void receiptIsApprovedIntoStockThenUnapprovedAndDeleted() {
		login(server);
		KcCgPiListActivity list = open(KcCgPiListActivity.class);
		// Nothing is preloaded, so the list starts empty.
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
		click(list, "新增");
		KcCgPiAddActivity edit = child(list, KcCgPiAddActivity.class);
		supplier(edit, R.id.wldwName);
		pickWarehouse(edit);
		((View) edit.findViewById(R.id.selectHPTV).getParent()).performClick(); // 添加货品: saves the new receipt first
		KcCgPiDEditActivity line = child(edit, KcCgPiDEditActivity.class);
		rice(line, R.id.hpName);
		// The price of 30 comes from the supplier's default price for 大米, set up by login.
		waitFor(() -> text(line, R.id.djPo).startsWith("30"), "the supplier's price");
		type(line, R.id.slPo, "5");
		click(line, "保存");
		back(edit, line);
		waitFor(() -> count(edit, R.id.kcCgPid_lv_info) == 1, "the line");
		// Adding the line saved the receipt first, so its header record already exists on the
		// server.
		Map<String, Object> pi = server.records("kccgpi").get(0);
		// ckId is read as a string so it compares with zc whatever type the record holds.
		assertEquals(zc, String.valueOf(pi.get("ckId")));
		assertEquals(server.records("cwbasebank").get(0).get("bankId"), pi.get("bankId")); // the user's account: the org's first

		click(edit, "提交");
		confirm();
		waitFor(() -> edit.findViewById(R.id.btn_check).getVisibility() == View.VISIBLE, "submitted");
		click(edit, "审核");
		approveWin(true, null);
		waitFor(() -> edit.findViewById(R.id.btn_uncheck).getVisibility() == View.VISIBLE, "approved");
		// Approval adds the line to stock: 100 + 5 = 105.
		assertEquals(105.0, stock(server, zc, "601"), 0);
		click(edit, "反审核");
		confirm();
		// After unapproval the receipt can be deleted, which shows as 删除 being visible.
		waitFor(() -> edit.findViewById(R.id.btn_del).getVisibility() == View.VISIBLE, "unapproved");
		// Unapproval takes the 5 back out of stock.
		assertEquals(100.0, stock(server, zc, "601"), 0);

		click(edit, "删除");
		confirm();
		back(list, edit);
		// Both the header and its detail records must be gone from the server.
		waitFor(() -> server.records("kccgpi").isEmpty() && server.records("kccgpi-d").isEmpty(), "deleted");
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
	}

	@Test
	public void receiptTakesTheLinesOfAnApprovedOrder() {
		login(server);
		add(server, "kccgorder", "poid", "1901", "pocode", "CG1901", "podate", "2026-11-01", "wldwId", "501", "wldwName", "粮油公司", "status", "9");
		// Only 1901 has the approved status 9; this one, at status 1, should not be offered.
		add(server, "kccgorder", "poid", "1902", "pocode", "CG1902", "podate", "2026-11-02", "wldwId", "501", "wldwName", "粮油公司", "status", "1");
		// The line amount is 4 × 30 = 120.
		add(server, "kccgorder-d", "podid", "1911", "poid", "1901", "hpId", "601", "hpName", "大米", "slPo", "4", "djPo", "30", "jePo", "120");
		// The line amount is 2 × 12 = 24.
		add(server, "kccgorder-d", "podid", "1912", "poid", "1901", "hpId", "602", "hpName", "面粉", "slPo", "2", "djPo", "12", "jePo", "24");
		// The add screen is opened directly, without going through the list.
		KcCgPiAddActivity edit = open(KcCgPiAddActivity.class);
		supplier(edit, R.id.wldwName);
		pickWarehouse(edit);
		((View) edit.findViewById(R.id.selectOrderTV).getParent()).performClick(); // 选择订单
		KcCgOrderSelectActivity orders = child(edit, KcCgOrderSelectActivity.class);
		waitRows(orders, R.id.kcbaseorder_lv_info, 1); // the approved one
		assertEquals("CG1901", text(row(orders, R.id.kcbaseorder_lv_info, 0), R.id.mcode));
		// The row's toggle button picks the order whose lines are copied.
		row(orders, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		back(edit, orders);
		waitFor(() -> count(edit, R.id.kcCgPid_lv_info) == 2, "the order's lines");
		// The receipt's total is the sum of the copied lines: 120 + 24 = 144.
		assertEquals(144.0, Double.parseDouble(text(edit, R.id.jeAccount)), 0);
		// Copying the order's lines creates a single receipt header.
		assertEquals(1, server.records("kccgpi").size());
		assertEquals("CG1901", server.records("kccgpi").get(0).get("pocode"));
		// Index 1 is the second copied line, which also carries the receipt's warehouse.
		assertEquals(zc, String.valueOf(server.records("kccgpi-d").get(1).get("ckId")));
	}

	/** In the order picker, 上月 fills the dates with last month's first and last day. */
	@Test
	public void theOrderPickersLastMonth() {
		login(server);
		KcCgOrderSelectActivity orders = open(KcCgOrderSelectActivity.class);
		((android.widget.Spinner) orders.findViewById(R.id.sp_spinner)).setSelection(5); // 上月
		java.time.YearMonth last = java.time.YearMonth.now().minusMonths(1);
		// The test waits for the end date, which the selection fills in, before reading both
		// fields.
		waitFor(() -> !text(orders, R.id.et_searchenddatebase).isEmpty(), "the dates of 上月");
		assertEquals(last.atDay(1).toString(), text(orders, R.id.et_searchstartdatebase));
		// atEndOfMonth gives the month's real last day (28 to 31), and LocalDate.toString writes
		// year-month-day with two-digit month and day, the form the fields are compared in.
		assertEquals(last.atEndOfMonth().toString(), text(orders, R.id.et_searchenddatebase));
	}
}
