/*
 * Walks the customer statement screens. A statement is made over a customer's delivery notes in a
 * date range, then priced, discounted, confirmed and printed, reopened and deleted. Confirming
 * marks its notes as taken so no second statement can cover them, and deleting frees them again.
 * `receivables()` opens a customer's unpaid approved notes and makes a statement from there.
 * Amounts are checked on the `cxreceipt` record after each step.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptAddActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptListSearchActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CxRecReceiptYingShouActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Statements: made for a customer over its delivery notes, priced, discounted, confirmed and printed, reopened, deleted. */
@RunWith(AppTestRunner.class)
public class CxReceiptTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void statement() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString();
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("cxpsdelivery", map("psId", "81", "wldwId", "61", "psDate", today, "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "91", "psId", "81", "hpId", "1", "hpName", "可乐", "slPackagePs", "10", "djPrice", "3", "jeMoney", "30", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "92", "psId", "81", "hpId", "2", "hpName", "雪碧", "slPackagePs", "5", "djPrice", "4", "jeMoney", "20", "orgid", org));
		Activity list = open(CxReceiptListActivity.class);
		waitRows(list, R.id.lv_receipt, 0);

		Activity add = add(list);
		// The customer is the first field checked when nothing is filled.
		click(add, "新增"); // nothing filled
		assertEquals("餐厅不能为空", toast());
		set(add, R.id.tv_startdatebase, today);
		set(add, R.id.tv_enddatebase, today);
		pick(add, parent(add, R.id.tv_wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
		click(add, "新增");
		// The edit screen is built from the intent the add screen started, not reached by
		// navigation.
		CxReceiptEditActivity e = Robolectric.buildActivity(CxReceiptEditActivity.class, Screens.started(add, CxReceiptEditActivity.class)).setup().get();
		Map<String, Object> r = server.records("cxreceipt").get(0);
		// 30 + 20 = 50, computed when the statement is made.
		assertEquals(50.0, r.get("jeBill"));
		waitFor(() -> count(e, R.id.lv_receiptd) == 2, "lines");
		View line = row(e, R.id.lv_receiptd, 0);
		assertTrue(line.findViewById(R.id.tv_djPrice).performClick());
		((TextView) line.findViewById(R.id.tv_djPrice)).setText("4");
		set(e, R.id.et_jeDis, "5");
		click(e, "确定");
		waitFor(() -> shown(e, R.id.btn_print), "confirmed");
		assertEquals("9", r.get("status"));
		// 60 billed, less the 5 discount, gives 55.
		assertEquals(60.0, r.get("jeBill"));
		assertEquals(55.0, r.get("jeAccount"));
		// The search filters by delivery date: today finds the statement and 2020-07-01 finds
		// none.
		for (String d : new String[] { today, "2020-07-01" }) { // the list by delivery dates: today's statement, none of another month
			com.alterel.bussiness.cyb.CybScreens.searched(list, CxReceiptListSearchActivity.class, s -> {
				set(s, R.id.tv_startdatebase, d);
				set(s, R.id.tv_enddatebase, d);
			});
			waitRows(list, R.id.lv_receipt, d.equals(today) ? 1 : 0);
		}
		Printer.printer();
		click(e, "打印");
		String out = Printer.printout("公司电话");
		assertTrue(out, out.contains("【配送】可乐") && out.contains("应收金额:55.0"));
		// Each item must start a new line of the printout.
		assertTrue(out, out.contains("\n【配送】可乐") && out.contains("\n【配送】雪碧")); // each line of goods on a printed line of its own
		// The phone is the user's `userMobile`.
		assertTrue(out, out.contains("公司电话:" + server.user("cwadmin").get("userMobile"))); // the phone given at registration

		// the notes are on a statement now: none to make again
		click(add, "新增");
		// Today's note is already on the confirmed statement, so nothing is left to make one from.
		waitFor(() -> toast().startsWith("选择的餐厅该段时间没有配送"), "refused");

		// reopened, then deleted: the notes are free again
		click(e, "更新");
		waitFor(() -> shown(e, R.id.btn_delete), "reopened");
		// Reopening puts the status back to "0" and shows 删除.
		assertEquals("0", r.get("status"));
		click(e, "删除");
		waitFor(e::isFinishing, "deleted");
		assertEquals(0, server.records("cxreceipt").size());
		// The note's `sjmId` is cleared when its statement is deleted.
		assertNull(server.records("cxpsdelivery").get(0).get("sjmId"));
	}

	/**
	 * Opens the add screen from the list's 新增.
	 */
	private Activity add(Activity list) {
		click(list, "新增");
		return child(list, CxReceiptAddActivity.class);
	}

	/** A customer's receivables (its approved delivery notes still unpaid), and a statement made from there for it. */
	@Test
	public void receivables() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString();
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		int id = 81;
		// Each row is customer id, name, status and amount. 甲店 has approved notes of 30 and 20 and
		// an unapproved one of 10; 乙店 has 40. Ids run 81 to 84.
		for (Object[] n : new Object[][] { { "61", "甲店", "9", 30 }, { "61", "甲店", "9", 20 }, { "62", "乙店", "9", 40 }, { "61", "甲店", "0", 10 } }) {
			server.addRecord("cxpsdelivery", map("psId", "" + id, "psCode", "PS" + id, "wldwId", n[0], "wldwName", n[1], "psDate", today, "status", n[2], "orgid", org));
			server.addRecord("cxpsdelivery-d", map("psdId", "9" + id, "psId", "" + id, "hpId", "1", "hpName", "可乐", "slPackagePs", "1", "djPrice", "" + n[3], "jeMoney", "" + n[3], "orgid", org));
			id++;
		}
		CwRecRec kh = new CwRecRec();
		kh.setWldwId("61");
		kh.setWldwName("甲店");
		Activity ys = Robolectric.buildActivity(CxRecReceiptYingShouActivity.class, new android.content.Intent(RuntimeEnvironment.getApplication(),
				CxRecReceiptYingShouActivity.class).putExtra("cwRecRec", kh)).setup().get();
		waitRows(ys, R.id.lv_kcusehp, 2); // 甲店's approved notes only
		// Only 甲店's approved notes count: 30 + 20 = 50 owed, all of it still unpaid.
		waitFor(() -> text(ys, R.id.tv_yings_sum).equals("应：50") && text(ys, R.id.tv_ws_sum).equals("未：50"), "totals");
		click(ys, "制作收据");
		Activity add = child(ys, CxReceiptAddActivity.class);
		// The customer is carried over from the receivables screen.
		assertEquals("甲店", text(add, R.id.tv_wldwName));
		set(add, R.id.tv_startdatebase, today);
		set(add, R.id.tv_enddatebase, today);
		click(add, "新增");
		waitFor(() -> server.records("cxreceipt").size() == 1, "statement made");
		// The statement is made for 甲店, the customer passed in.
		assertEquals("61", server.records("cxreceipt").get(0).get("wldwId"));
	}
}
