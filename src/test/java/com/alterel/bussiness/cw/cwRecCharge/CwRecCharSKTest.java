/*
 * Collects a confirmed statement from the third tab of the charge screen, then follows the
 * collection through its history screen. Statement 901 (200, confirmed) is the only one listed:
 * 902 is not yet confirmed, and delivery 82 belongs to no statement. Collecting 150, with the
 * remaining 50 taken as a discount, clears the statement from the tab and locks it against
 * reopening. In the history the collection is edited to 140, submitted, printed, approved, sent
 * back and deleted. After that the statement is owing again, and 延期收款 finally hands it back with
 * status "-1".
 */
package com.alterel.bussiness.cw.cwRecCharge;

import static com.alterel.bussiness.cw.CwScreens.*;
import static com.alterel.bussiness.cw.cwRecCharge.CwRecBuyBillTest.lvCount;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.fragmentView;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKFinishEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCharSKFinishListActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCzskMainActivity;
import com.alterel.bussiness.cw.cwRecCharge.fragment.CwRecCharSKListFragment;
import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CxReceiptListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Collections: a confirmed statement collected from the 收款 tab, the rest as a discount; paid, it leaves the list for 收款历史. */
@RunWith(AppTestRunner.class)
public class CwRecCharSKTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void collectStatement() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString();
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		// Statement 901: 200 owing, status "9", with a delivery period of today.
		server.addRecord("cxreceipt", map("sjmId", "901", "sjCode", "SJ901", "sjDate", today, "wldwId", "61", "wldwName", "甲店", "psDateBegin", today,
				"psDateEnd", today, "jeAccount", 200, "status", "9", "orgid", org));
		server.addRecord("cxreceipt", map("sjmId", "902", "sjCode", "SJ902", "sjDate", today, "wldwId", "61", "wldwName", "甲店", "jeAccount", 80,
				"status", "0", "orgid", org)); // not confirmed yet
		server.addRecord("cxpsdelivery", map("psId", "81", "wldwId", "61", "psDate", today, "status", "9", "sjmId", "901", "orgid", org)); // 901's note
		server.addRecord("cxpsdelivery", map("psId", "82", "wldwId", "61", "psDate", today, "status", "9", "orgid", org)); // on no statement

		Activity main = open(CwRecCzskMainActivity.class);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(1); // swiped tab by tab: the third page is made while the second shows
		pager.setCurrentItem(2);
		View sk = fragmentView(main, CwRecCharSKListFragment.class);
		// Only 901 qualifies, since 902 is unconfirmed.
		waitFor(() -> lvCount(sk, R.id.cw_rec_char_sk_lv_info) == 1, "the confirmed statement");
		ListView lv = (ListView) sk.findViewById(R.id.cw_rec_char_sk_lv_info);
		assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.expandable_toggle_button).performClick());
		Activity e = child(main, CwRecCharSKEditActivity.class);
		// jeMust shows the statement's 200.
		assertEquals("200", text(e, R.id.jeMust));
		click(e, "查询"); // 查询应收: the statement's receivables, its one note
		awaitChild(e, CxPsDeliveryMxListPrintActivity.class);
		set(e, R.id.jeDisJob, "300");
		click(e, "保存");
		assertEquals("优惠金额不能大于未收金额!", toast());
		set(e, R.id.jeDisJob, "0");
		set(e, R.id.jeAccount, "150");
		click(e, "保存");
		confirm(); // 剩余未收金额￥50.0,是否归为优惠金额？
		back(main, e);
		// The test polls this same map later, so it relies on the server updating the record in
		// place.
		Map<String, Object> r = server.records("cwrecrec").get(0);
		// djId links the collection to statement 901.
		assertEquals("901", r.get("djId"));
		// jeAccount comes back as a number and jeDisJob as text, as the server stores them.
		assertEquals(150.0, r.get("jeAccount"));
		assertEquals("50.0", r.get("jeDisJob"));
		// Saved only: status "0", not yet submitted.
		assertEquals("0", r.get("status"));
		// 150 plus 50 covers the 200, so the statement leaves the tab.
		waitFor(() -> lvCount(sk, R.id.cw_rec_char_sk_lv_info) == 0, "paid off");
		Activity sj = open(CxReceiptListActivity.class); // 对账单: 901's 已收 its collection (150 and 50 off); collected, not to reopen
		waitRows(sj, R.id.lv_receipt, 2);
		tapRow(sj, R.id.lv_receipt, 0);
		Activity sje = child(sj, CxReceiptEditActivity.class);
		// Paid shows 200.0: the 150 collected plus the 50 discount.
		assertEquals("200.0", text(sje, R.id.tv_jePay));
		click(sje, "更新");
		// Uses contains because the refusal toast carries more text than this part.
		waitFor(() -> toast().contains("已被收款单引用"), "not reopened");

		// 收款历史: the collection kept there, with its total; submitted and approved
		assertTrue(sk.findViewById(R.id.btn_toSKLS).performClick());
		Activity h = child(main, CwRecCharSKFinishListActivity.class);
		waitRows(h, R.id.cw_rec_char_sk_finish_lv_info, 1);
		// The history totals show the 150 and the 50 without decimals.
		waitFor(() -> "￥150".equals(text(h, R.id.tv_sum_jeAccount)) && "￥50".equals(text(h, R.id.tv_sum_jeDis)), "the totals");
		tapRow(h, R.id.cw_rec_char_sk_finish_lv_info, 0);
		Activity f = child(h, CwRecCharSKFinishEditActivity.class);
		waitRows(f, R.id.cwPayPayd_lv_info, 1); // the statement
		TextView jeThis = (TextView) row(f, R.id.cwPayPayd_lv_info, 0).findViewById(R.id.jeThis);
		assertTrue(jeThis.performClick()); // the line's 收款 typed: the total follows
		jeThis.setText("140");
		// The form's total follows the one line's new 140.
		assertEquals("140.0", text(f, R.id.jeAccount));
		click(f, "提交");
		confirm();
		// After submitting, the status is "1" and the approve button shows.
		waitFor(() -> "1".equals(r.get("status")) && shown(f, R.id.btn_check), "submitted");
		assertEquals(140.0, r.get("jeAccount"));
		// A printer is set up before printing, and the printout is then expected to hold the
		// collector line with the user's full name.
		Printer.printer();
		click(f, "打印");
		Printer.printout("收款人:    " + server.user("cwadmin").get("userFullName"));
		click(f, "审核");
		// Approves with no reason given.
		checkDialog(true, null);
		// "9" is the approved status.
		waitFor(() -> "9".equals(r.get("status")) && shown(f, R.id.btn_uncheck), "approved");
		click(f, "反审核");
		confirm();
		// Sent back, the collection has status "-1" and offers submit again.
		waitFor(() -> "-1".equals(r.get("status")) && shown(f, R.id.btn_submit), "sent back");
		assertTrue(shown(f, R.id.btn_delete)); // sent back, it can go
		click(f, "删除");
		confirm();
		// Deleting removes the record and closes the form.
		waitFor(() -> server.records("cwrecrec").isEmpty() && f.isFinishing(), "deleted");

		// unpaid again on the 收款 tab; 延期收款 (退回收据) hands the statement back (退回), off the list
		back(h, f);
		// Leaves the history with the back key, so the charge screen receives its result.
		backKey(main, h);
		// With the collection gone, the statement is owing again.
		waitFor(() -> lvCount(sk, R.id.cw_rec_char_sk_lv_info) == 1, "unpaid again");
		// lv is the same list view as before, now showing 901 again.
		assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.expandable_toggle_button).performClick());
		Activity d = child(main, CwRecCharSKEditActivity.class);
		click(d, "延期收款");
		confirm();
		back(main, d);
		// The statement itself is set to "-1" on the server and leaves the tab.
		waitFor(() -> lvCount(sk, R.id.cw_rec_char_sk_lv_info) == 0 && "-1".equals(rec(server, "cxreceipt", "sjmId", "901").get("status")), "returned");
	}
}
