/*
 * Works on the return bills of a delivery trip held in the ServerRule's store, seeded by bills()
 * on top of the trip data from seed. One test lists, searches, opens, prints from and deletes
 * bills. Two tests change a login setting (approval control, hand signing) and log in again before
 * opening the list. The last test checks the differences report, with its car totals and goods
 * detail, against the two detail lines of TH602.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.activity.CxPsByShiIdDeliveryListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunSearchActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryCjFhHzDetailListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForReturnWriteNameActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryCjFhHzListActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The return (count) bills of the trips: the list, its search, deleting; the differences between the books and the count. */
@RunWith(AppTestRunner.class)
public class CxPsDeliReturnListTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Today's date in yyyy-MM-dd form, the return date of TH601 and TH602, so both fall inside the
	 * 本月 filter and TH603 of 2020 does not.
	 */
	static final String today = java.time.LocalDate.now().toString();

	/** Two return bills of today: TH601 saved, TH602 approved (可乐 counted one short of the books, 雪碧 as booked); TH603 of 2020. */
	void bills() {
		login(server);
		Object org = seed(server);
		// In each entry, index 0 is the id, 1 the status code and 2 its shown name.
		for (String[] b : new String[][] { { "601", "0", "保存" }, { "602", "9", "审核通过" } })
			server.addRecord("delireturn", map("returnId", b[0], "returnCode", "TH" + b[0], "shipId", "901", "lineid", "11", "linename", "一号线",
					"carId", "31", "carnumber", "京A12345", "driverUserName", "司机甲", "returnDate", today, "status", b[1], "statusName", b[2], "orgid", org));
		server.addRecord("delireturn", map("returnId", "603", "returnCode", "TH603", "returnDate", "2020-01-14", "status", "9", "orgid", org)); // not of this month
		// In the differences report below, slInPackage1 is compared with slRemain and slInPackage2
		// with slReturn.
		server.addRecord("delireturn-d", map("returndId", "611", "returnId", "602", "hpId", "501", "hpName", "可乐", "slQua", 20, "slRemain", 5,
				"slReturn", 3, "slInPackage1", 4, "slInPackage2", 3, "orgid", org));
		server.addRecord("delireturn-d", map("returndId", "612", "returnId", "602", "hpId", "502", "hpName", "雪碧", "slQua", 10, "slRemain", 2,
				"slReturn", 1, "slInPackage1", 2, "slInPackage2", 1, "orgid", org));
	}

	/**
	 * Text of a TextView in the activity; it throws ClassCastException if the id holds another
	 * view type.
	 */
	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listSearchEditAndDelete() {
		bills();
		CxPsDeliRetrunListActivity list = open(CxPsDeliRetrunListActivity.class);
		waitRows(list, R.id.lv_return, 1); // at first the bills not yet approved
		assertEquals("TH601", text(row(list, R.id.lv_return, 0), R.id.tv_returncode));
		click(list, "查询");
		CxPsDeliRetrunSearchActivity s = child(list, CxPsDeliRetrunSearchActivity.class);
		choose(s, R.id.sptv_search_status, 0); // 全部
		choose(s, R.id.sptv_search_date, 4); // 本月
		click(s, "查询");
		back(list, s);
		waitRows(list, R.id.lv_return, 2);
		// TH603 falls outside this month, leaving TH601 and TH602; the approved one is second.
		assertEquals("审核通过", text(row(list, R.id.lv_return, 1), R.id.tv_statusname));

		row(list, R.id.lv_return, 1).findViewById(R.id.btn_delete).performClick();
		// An approved bill cannot be deleted; the refusal is a toast, and the bill stays.
		assertEquals("【已提交】、【已审核】状态不允许删除!", ShadowToast.getTextOfLatestToast());
		row(list, R.id.lv_return, 1).findViewById(R.id.btn_edit).performClick();
		CxPsDeliRetrunEditActivity e = awaitChild(list, CxPsDeliRetrunEditActivity.class);
		// The two detail lines of TH602.
		waitRows(e, R.id.lv_return, 2);
		// A note on load 901 is added before 打印, so the notes list of the return's load has one
		// row.
		server.addRecord("cxpsdelivery", map("psId", "801", "shipId", "901", "wldwId", "301", "status", "9", "affirmIf", 0, "orgid", server.user("cybadmin").get("orgid")));
		click(e, "打印"); // the notes of the return's load
		CxPsByShiIdDeliveryListActivity notes = child(e, CxPsByShiIdDeliveryListActivity.class);
		waitRows(notes, R.id.kcbaseorder_lv_info, 1);
		row(notes, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_print).performClick(); // a note's 打印 and 编辑 here: the screen's own
		// The note's 打印 starts a screen for result that carries the load id.
		assertEquals("901", shadowOf(notes).getNextStartedActivityForResult().intent.getStringExtra("shipId"));
		row(notes, R.id.kcbaseorder_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		awaitChild(notes, com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity.class);
		// Back on the list, deleting the saved TH601 is allowed once confirmed.
		row(list, R.id.lv_return, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.lv_return, 1);
		assertEquals(2, server.records("delireturn").size());
		// TH601 is gone from the store; TH602 and TH603 remain, in that order.
		assertEquals("602", server.records("delireturn").get(0).get("returnId"));
	}

	@Test
	public void approvalNotControlledLetsASubmittedBillBeDeleted() {
		bills();
		server.user("cybadmin").put("kcIfCheck", ""); // the approval setting left empty: approval not controlled
		login(server); // again: the setting is read at login
		server.records("delireturn").get(0).put("status", "1"); // TH601 submitted
		CxPsDeliRetrunListActivity list = open(CxPsDeliRetrunListActivity.class);
		// A submitted bill still shows in the default list of bills not yet approved.
		waitRows(list, R.id.lv_return, 1);
		row(list, R.id.lv_return, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, R.id.lv_return, 0);
		// With approval not controlled, the submitted bill is deleted like a saved one, leaving
		// TH602 and TH603.
		assertEquals(2, server.records("delireturn").size());
	}

	@Test
	public void signTheCountByHand() {
		bills();
		server.user("cybadmin").put("ifSignReturn", 1);
		login(server); // again: the signing setting is read at login
		// Record 0 is TH601, the first bill added.
		server.records("delireturn").get(0).putAll(map("ckInSYName", "总仓", "ckInHSName", "总仓"));
		// TH601's only line: 可乐 counted at 5 before the edit below.
		server.addRecord("delireturn-d", map("returndId", "613", "returnId", "601", "hpId", "501", "hpName", "可乐", "slQua", 20, "slRemain", 5,
				"slReturn", 3, "slInPackage1", 5, "slInPackage2", 3, "orgid", server.user("cybadmin").get("orgid")));
		CxPsDeliRetrunListActivity list = open(CxPsDeliRetrunListActivity.class);
		waitRows(list, R.id.lv_return, 1);
		row(list, R.id.lv_return, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliRetrunEditActivity e = awaitChild(list, CxPsDeliRetrunEditActivity.class);
		waitRows(e, R.id.lv_return, 1);
		((TextView) row(e, R.id.lv_return, 0).findViewById(R.id.tv_slInPackage1)).setText("4"); // one short of the books
		click(e, "确定");
		// With signing on, 确定 opens the signature screen, and the bill reaches approval only after
		// 签收.
		CxPsSignForReturnWriteNameActivity w = awaitChild(e, CxPsSignForReturnWriteNameActivity.class);
		com.alterel.bussiness.cx.cxpsship.CxPsShipTest.stroke(w.findViewById(R.id.signature_pad));
		click(w, "签收");
		java.util.Map<String, Object> r = server.records("delireturn").get(0);
		// r is fetched once and read on each poll, since the store updates this map in place.
		waitFor(() -> "9".equals(String.valueOf(r.get("status"))), "the count signed and approved");
		assertEquals(1, r.get("signNameIf"));
		assertEquals(4.0, Double.parseDouble(String.valueOf(server.records("delireturn-d").get(2).get("slInPackage1"))), 0);
	}

	@Test
	public void differencesOfTheCount() {
		bills();
		CxPsDeliveryCjFhHzListActivity cj = open(CxPsDeliveryCjFhHzListActivity.class);
		waitRows(cj, R.id.cxpsdelivery_cjfhhz_lv_info, 1); // one car, with the goods that differ
		// The remaining difference is the counted minus the booked remaining: 可乐 4 − 5 = −1, 雪碧 2
		// − 2 = 0.
		assertEquals("剩差-1", shown(cj, R.id.tv_sum_ce_remain));
		// Only 可乐 differs, so the load and delivered sums are its own: 20 loaded and 20 − 5 = 15
		// delivered.
		assertEquals("装车 20", shown(cj, R.id.tv_sum_zc));
		assertEquals("配送 15", shown(cj, R.id.tv_sum_ps));
		// The returned difference is counted 3 − booked returned 3 = 0.
		assertEquals("收差 0", shown(cj, R.id.tv_sum_ce_return));
		click(cj, "明细");
		CxPsDeliveryCjFhHzDetailListActivity d = awaitChild(cj, CxPsDeliveryCjFhHzDetailListActivity.class);
		waitRows(d, R.id.cxpsdelivery_cjfhhzd_lv_info, 1);
		waitFor(() -> shown(d, R.id.tv_sum_ce_remain).equals("剩差-1"), "the totals");
		// 可乐's counted remaining, slInPackage1, is 4.
		assertEquals("实剩 4", shown(d, R.id.tv_sum_sl_in_package1));
		server.addRecord("kcbasehpfl", map("flId", "51", "flName", "果汁", "flParentId", 0, "levelid", 1, "orgid", server.user("cybadmin").get("orgid")));
		// 可乐 is put in category 52, not in 果汁 (51).
		server.addRecord("kcbasehp", map("hpId", "501", "hpName", "可乐", "flId", "52", "orgid", server.user("cybadmin").get("orgid")));
		searched(d, com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunCyDSearchActivity.class,
				s -> pick(s, s.findViewById(R.id.tv_hpfl), com.alterel.bussiness.kc.kcbasehpfl.activity.KcBaseHpflSelectActivity.class, R.id.kcBasehpfl_lv_info, 0));
		waitRows(d, R.id.cxpsdelivery_cjfhhzd_lv_info, 0); // 果汁: no 可乐
	}
}
