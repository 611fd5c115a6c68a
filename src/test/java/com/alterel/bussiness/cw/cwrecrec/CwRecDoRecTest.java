/*
 * Tests the cashier's receiving screen, opened from a collector's handover. doRec() creates the
 * user only when it is absent, turns off approval, seeds 甲店 with a 300 sale and a 100 collected
 * receipt, and taps the collector on the handover list; tests that seed their own customers create
 * the org first so those records share its orgid. tapCustomer finds a customer on the to-collect
 * tab by name and opens the screen that row leads to: collect, refund or daily settlement,
 * depending on the customer. Assertions read the receipts written to cwrecrec and cwrecrec-d.
 * cardPayment switches a static application flag and restores it in finally so later tests do not
 * inherit it.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static com.alterel.bussiness.cw.cwrecrec.CwRecMainRecTest.lvRows;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.fragmentView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRetEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecHandAccountListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecSignForRecWriteNameOnOfflineActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CxRecDailyEditActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoDoRecFragment;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.application.ClientApplication;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The cashier's receiving (from a collector's handover): customers that owe collected, a refund paid out, a daily-settled customer. */
@RunWith(AppTestRunner.class)
public class CwRecDoRecTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by doRec to the user's orgid.
	 */
	private Object org;
	/**
	 * Read once per test instance; it dates the seeded sales and receipts and is compared with
	 * dates the app writes.
	 */
	private final String today = DateFunc.getNowString();

	/** The handover's collector (one collected receipt of 甲店), and the cashier's receiving screen opened from it. */
	private Activity doRec() {
		// The guard lets a test call addOrg itself, seed its customers under that org, and still
		// use doRec.
		if (server.user("cwadmin") == null) server.addOrg("测试财务", "cwadmin", "123456");
		server.user("cwadmin").put("kcIfCheck", "0"); // an org without approval: the collector's submitted receipt counts
		login(server);
		Map<String, Object> u = server.user("cwadmin");
		org = u.get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		// With the 100 receipt below, 甲店 owes 300 - 100 = 200.
		server.addRecord("kcsalesale", map("ssid", "71", "sscode", "XS71", "ssdate", today, "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("cwrecrec", map("mid", "11", "mdate", today, "wldwId", "61", "wldwName", "甲店", "jeAccount", "100", "jeJob", "100", "jbrUserId",
				u.get("userId"), "status", "1", "orgid", org));
		Activity hand = open(CwRecRecHandAccountListActivity.class);
		// One collector row, because the seeded receipt's jbrUserId is this user.
		waitRows(hand, R.id.lv_kcusehp, 1);
		tapRow(hand, R.id.lv_kcusehp, 0);
		return child(hand, CwRecRecDoRecListActivity.class);
	}

	/** Taps the customer's row of the to-collect tab; the screen it opens. */
	private static <T extends Activity> T tapCustomer(Activity doRec, View no, String name, Class<T> cls) {
		ListView lv = (ListView) no.findViewById(R.id.lv_ct);
		int pos = 0;
		while (!name.equals(((CwRecRec) lv.getAdapter().getItem(pos)).getWldwName())) pos++;
		// The row view is built straight from the adapter, and its toggle button opens the screen.
		assertTrue(lv.getAdapter().getView(pos, null, lv).findViewById(R.id.expandable_toggle_button).performClick());
		return child(doRec, cls);
	}

	@Test
	public void receivingAndRefund() {
		server.addOrg("测试财务", "cwadmin", "123456");
		Object o = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "63", "wldwName", "丙店", "orgid", o));
		// A return of 80 means 丙店 is owed money, so its row leads to the refund screen.
		server.addRecord("kcsaleback", map("sbid", "81", "sbcode", "TH81", "sbdate", today, "wldwId", "63", "jeBill", "80", "status", "9", "orgid", o));
		Activity doRec = doRec();
		View no = fragmentView(doRec, NoDoRecFragment.class);
		waitFor(() -> lvRows(no, R.id.lv_ct) == 2, "甲店 owes, 丙店 is owed");

		Activity e = tapCustomer(doRec, no, "甲店", CwRecRecDoRecEditActivity.class);
		// 300 sale less 100 already collected.
		assertEquals("200", text(e, R.id.jeMust));
		set(e, R.id.jeAccount, "150");
		click(e, "保存");
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 剩余未收金额: 否, left owing
		back(doRec, e);
		// Index 1, because index 0 is the receipt doRec seeded.
		Map<String, Object> r = server.records("cwrecrec").get(1);
		assertEquals("1", r.get("status"));
		assertEquals(150.0, r.get("jeAccount"));
		assertEquals("61", r.get("wldwId"));

		Activity ret = tapCustomer(doRec, no, "丙店", CwRecRecDoRetEditActivity.class);
		assertEquals("80", text(ret, R.id.jeMust));
		set(ret, R.id.jeAccount, "100");
		click(ret, "保存");
		// 100 is more than the 80 owed back, so the save is refused.
		assertEquals("本次退款不能大于未退金额", toast());
		click(ret, "设置"); // the whole refund
		click(ret, "保存");
		back(doRec, ret);
		List<Map<String, Object>> rs = server.records("cwrecrec");
		// The refund is stored as a negative receipt of the full 80.
		assertEquals(-80.0, rs.get(2).get("jeAccount"));
		assertEquals("63", rs.get(2).get("wldwId"));
		// 丙店 drops off, and 甲店 still owes 200 - 150 = 50.
		waitFor(() -> lvRows(no, R.id.lv_ct) == 1 && "50".equals(text(no, R.id.je_sum)), "甲店 owes the rest");
	}

	@Test
	public void dailyCollection() {
		server.addOrg("测试财务", "cwadmin", "123456");
		Object o = server.user("cwadmin").get("orgid");
		// The 日结 pay type name is what sends tapCustomer to the daily-settlement screen.
		server.addRecord("kcbasekh", map("wldwId", "62", "wldwName", "乙店", "payTypeName", "日结", "orgid", o));
		server.addRecord("kcsalesale", map("ssid", "72", "sscode", "XS72", "ssdate", today, "wldwId", "62", "jeBill", "100", "status", "9", "orgid", o));
		server.addRecord("kcsalesale", map("ssid", "73", "sscode", "XS73", "ssdate", today, "wldwId", "62", "jeBill", "50", "status", "9", "orgid", o));
		Activity doRec = doRec();
		View no = fragmentView(doRec, NoDoRecFragment.class);
		waitFor(() -> lvRows(no, R.id.lv_ct) == 2, "customers");
		Activity d = tapCustomer(doRec, no, "乙店", CxRecDailyEditActivity.class); // settled daily
		waitRows(d, R.id.list_view, 2);
		for (int i = 0; i < 2; i++) assertTrue(row(d, R.id.list_view, i).findViewById(R.id.checkbox).performClick());
		// Both sales ticked: 100 + 50.
		assertEquals("150.0", text(d, R.id.jeMust));
		set(d, R.id.jeJob, "140");
		click(d, "保存");
		// 150 - 140 leaves 10, and confirming turns it into a discount.
		confirm(); // 剩余未收金额￥10.0,是否归为优惠金额？
		Screens.started(d, CwRecSignForRecWriteNameOnOfflineActivity.class); // the customer signs next
		Map<String, Object> r = server.records("cwrecrec").get(1);
		assertEquals(140.0, r.get("jeAccount"));
		assertEquals("62", r.get("wldwId"));
		List<Map<String, Object>> ls = server.records("cwrecrec-d");
		// 100 - 10 = 90 on the first sale plus 50 on the second gives the 140 taken.
		assertEquals("10.0", ls.get(0).get("jeDis")); // the discount on the first sale, the money over both
		assertEquals("90.0", ls.get(0).get("jeThis"));
		assertEquals("50.0", ls.get(1).get("jeThis"));
		// Once saved, the form offers printing instead of saving.
		assertTrue(shown(d, R.id.btn_print) && !shown(d, R.id.btn_save));
	}

	/** Card payment on the POS terminal: the stand-in answers unpaid and nothing is kept; paid (set here), the receipt is kept and signed. */
	@Test
	public void cardPayment() {
		server.addOrg("测试财务", "cwadmin", "123456");
		// The user flag and the static application flag together put the 刷卡收款 button on the form.
		server.user("cwadmin").put("ifIboxPay", 1);
		ClientApplication.setIbox(true);
		try {
			Activity doRec = doRec();
			View no = fragmentView(doRec, NoDoRecFragment.class);
			waitFor(() -> lvRows(no, R.id.lv_ct) == 1, "甲店 owes");
			Activity e = tapCustomer(doRec, no, "甲店", CwRecRecDoRecEditActivity.class);
			click(e, "设置"); // the whole debt
			click(e, "刷卡收款");
			// A one-element array, because the lambda cannot assign a local.
			Intent[] found = new Intent[1]; // skip what else the screen asked for (e.g. the location settings)
			waitFor(() -> {
				// Drains the for-result launches one by one until the IBoxPayActivity intent turns
				// up.
				for (Intent i; found[0] == null && shadowOf(e).peekNextStartedActivityForResult() != null;)
					if ((i = shadowOf(e).getNextStartedActivityForResult().intent).getComponent() != null
							&& i.getComponent().getClassName().equals(IBoxPayActivity.class.getName())) found[0] = i;
				return found[0] != null;
			}, "the card terminal");
			Intent pos = found[0];
			IBoxPayOrder order = (IBoxPayOrder) pos.getSerializableExtra("IBoxPayOrder");
			// The whole 200 debt, as set by 设置.
			assertEquals("200", order.getAmount());
			assertTrue(order.getOrderNo().startsWith("SK") && order.getCallbackUrl().contains("pos_callBack?type=4"));
			// Result code 200 keeps nothing: only the seeded receipt remains.
			shadowOf(e).receiveResult(pos, 200, null); // the terminal's stand-in: unpaid
			assertEquals(1, server.records("cwrecrec").size());
			// Result code 100 makes the app save a second receipt for the full 200.
			shadowOf(e).receiveResult(pos, 100, null); // paid: set by this test alone
			waitFor(() -> server.records("cwrecrec").size() == 2, "kept");
			assertEquals(200.0, server.records("cwrecrec").get(1).get("jeAccount"));
			Screens.started(e, CwRecSignForRecWriteNameOnOfflineActivity.class); // then the customer signs
		} finally {
			ClientApplication.setIbox(false);
		}
	}
}
