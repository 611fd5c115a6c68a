/*
 * Robolectric tests of the report screens built over delivery notes: the sign-for list, the daily
 * out-and-back differences, receivables with pushing a bill, and payables. Most tests call notes()
 * first, which logs in, seeds data and adds two of today's notes, so each screen's totals can be
 * checked against fixed numbers. The payables test sets up its own purchase receipts and payment
 * instead.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryCjHzActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxReceiptYingFuActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxReceiptYingShouActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxYingFuSearchActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The lists over the notes: what to sign for, the daily differences, receivables and payables with their totals. */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryReportsTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Today's date in yyyy-MM-dd form, read once when the class loads; the list test also uses it
	 * for its notes' psDateStr.
	 */
	static final String today = java.time.LocalDate.now().toString();

	/** Two notes of today: an approved one (5 out, 2 back, 150 yuan, 100 paid) and a saved one (3 out, 1 back). */
	void notes() {
		// Must run first in each test that uses it: it logs in and seeds data before adding
		// records under the seeded org.
		login(server);
		Object org = seed(server);
		server.addRecord("cxpsdelivery", map("psId", "801", "psCode", "PS801", "shipId", "901", "lineid", "11", "wldwId", "301", "wldwName", "一号店",
				"takeType", "3", "psDate", today, "affirmIf", 1, "status", "9", "jeAccount", 150, "jeThisPay", 100, "slPackageEnd", 0, "orgid", org));
		server.addRecord("cxpsdelivery", map("psId", "802", "psCode", "PS802", "shipId", "901", "lineid", "11", "wldwId", "302", "wldwName", "二号店",
				"takeType", "3", "psDate", today, "affirmIf", 0, "status", "0", "jeAccount", 96, "slPackageEnd", 0, "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "slPackagePs", "5", "slPackageReturn", "2", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "812", "psId", "802", "hpId", "501", "slPackagePs", "3", "slPackageReturn", "1", "orgid", org));
	}

	/**
	 * Reads the shown text of an activity's TextView by its id.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void signForListWithTotals() {
		notes();
		CxPsSignForDeliveryListActivity list = open(CxPsSignForDeliveryListActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 2);
		// The sign-for list counts both notes whatever their status, shown with decimals: 5 + 3 =
		// 8.0 out, 2 + 1 = 3.0 back and 150 + 96 = 246.0 billed.
		waitFor(() -> text(list, R.id.tv_sum_ps).equals("配送：8.0"), "the totals");
		assertEquals("回收：3.0", text(list, R.id.tv_sum_hs));
		assertEquals("金额：246.0", text(list, R.id.tv_sum_je));
	}

	@Test
	public void dailyDifferences() {
		notes();
		CxPsDeliveryCjHzActivity cj = open(CxPsDeliveryCjHzActivity.class);
		// Both notes are today's, so there is one day row. The difference is back minus out: 3 − 8
		// = −5.
		waitRows(cj, R.id.cxpsdelivery_cjhz_lv_info, 1);
		assertEquals("8", text(cj, R.id.tv_sum_ps));
		assertEquals("3", text(cj, R.id.tv_sum_hs));
		assertEquals("-5", text(cj, R.id.tv_sum_cj));

		// part packages back on two days of the week (2.5 and 1.5): the totals add the fractions
		server.records("cxpsdelivery-d").get(0).put("slPackageReturn", "2.5");
		server.records("cxpsdelivery-d").get(1).put("slPackageReturn", "1.5");
		String first = DateFunc.getThisWeekFirstDay();
		// Note 802 moves to another day of this week, so two day rows are listed: the week's first
		// day, or its last day if today is the first. The returns then add to 2.5 + 1.5 = 4, and
		// the difference to 4 − 8 = −4.
		server.records("cxpsdelivery").get(1).put("psDate", today.equals(first) ? DateFunc.getThisWeekLastDay() : first);
		CxPsDeliveryCjHzActivity days = open(CxPsDeliveryCjHzActivity.class);
		waitRows(days, R.id.cxpsdelivery_cjhz_lv_info, 2);
		assertEquals("4", text(days, R.id.tv_sum_hs));
		assertEquals("-4", text(days, R.id.tv_sum_cj));
	}

	@Test
	public void receivablesOfApprovedNotes() {
		notes();
		CxReceiptYingShouActivity ys = open(CxReceiptYingShouActivity.class);
		waitRows(ys, R.id.lv_kcusehp, 1);
		// Only the approved note counts as a receivable: 150 owed and 100 received, so 150 − 100 =
		// 50 is not received. Note 802 is left out.
		waitFor(() -> text(ys, R.id.tv_ws_sum).equals("未收：\n50"), "the totals");
		assertEquals("应收：\n150", text(ys, R.id.tv_yings_sum));
		assertEquals("已收：\n100", text(ys, R.id.tv_yis_sum));

		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.expandable_toggle_button).performClick();
		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.btn_push).performClick(); // pushing the bill to the customer
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's negative button is the one that sends the push; afterwards the server holds
		// a cxpush record for 801.
		d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "催账成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the bill pushed");
		assertEquals("801", server.records("cxpush").get(0).get("psId"));
		searched(ys, CxYingFuSearchActivity.class, s -> ((android.widget.Spinner) s.findViewById(R.id.statusSpinner)).setSelection(3)); // 已收款: the note is paid in part
		waitFor(() -> text(ys, R.id.tv_yings_sum).equals("应收：\n0"), "no note paid in full");
		set(ys, R.id.tv_yings_sum, ""); // 部分收款 of 昨日: the note is of today
		// The field was blanked just before, so this wait sees the total that the new search
		// writes, not the 0 left from the previous search.
		searched(ys, CxYingFuSearchActivity.class, f -> { ((android.widget.Spinner) f.findViewById(R.id.statusSpinner)).setSelection(2); ((android.widget.Spinner) f.findViewById(R.id.timeSpinner)).setSelection(2); });
		waitFor(() -> text(ys, R.id.tv_yings_sum).equals("应收：\n0"), "no note of yesterday");
	}

	/** A bill pushed once is not pushed again from the same list. */
	@Test
	public void aPushedBillIsNotPushedAgain() {
		notes();
		CxReceiptYingShouActivity ys = open(CxReceiptYingShouActivity.class);
		waitRows(ys, R.id.lv_kcusehp, 1);
		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.expandable_toggle_button).performClick();
		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.btn_push).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "催账成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), "the bill pushed");
		// The row's buttons are shown again before the second push is tried.
		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.expandable_toggle_button).performClick();
		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.btn_push).performClick();
		assertEquals("不要一直推送同个账单", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.records("cxpush").size());
	}

	/** What the org owes on its approved purchase receipts, less what its payments paid of them. */
	@Test
	public void payables() {
		login(server);
		// No seed here: the org comes from the logged-in user, and only purchase receipts and
		// payments are needed.
		Object org = server.user("cybadmin").get("orgid");
		// Receipt 71 is approved with 500 billed; receipt 72 is only saved and must not be listed,
		// so one row is awaited.
		server.addRecord("kccgpi", map("piid", "71", "picode", "RK71", "pidate", "2026-12-14", "wldwId", "51", "wldwName", "供应商甲", "jeBill", "500", "status", "9", "orgid", org));
		server.addRecord("kccgpi", map("piid", "72", "picode", "RK72", "pidate", "2026-12-14", "wldwId", "51", "wldwName", "供应商甲", "jeBill", "80", "status", "0", "orgid", org));
		// Payment 81 pays 200, and its line ties it to receipt 71 through djId.
		server.addRecord("cwpaypay", map("mid", "81", "wldwId", "51", "jeAccount", "200", "status", "9", "orgid", org));
		server.addRecord("cwpaypay-d", map("did", "82", "mid", "81", "djId", "71", "jeThis", "200", "orgid", org));
		CxReceiptYingFuActivity yf = open(CxReceiptYingFuActivity.class);
		waitRows(yf, R.id.lv_kcusehp, 1); // the approved receipt
		android.view.View r = row(yf, R.id.lv_kcusehp, 0);
		String shown = "";
		// The row's code, billed, paid, unpaid and status texts are joined with | for one check:
		// 500 − 200 = 300 unpaid, so the status is 部分付款.
		for (int id : new int[] { R.id.sjCode, R.id.jeAccount, R.id.jePay, R.id.jeNoPay, R.id.statusName }) shown += ((TextView) r.findViewById(id)).getText() + "|";
		assertEquals("RK71|500|200|300|部分付款|", shown);
	}
}
