/*
 * Runs one scenario over two twin modules, supplier prepayments and customer advance receipts. A
 * Twin holds each module's activity classes, list ids, balance-screen button label and server
 * store names. twin seeds two partners, reaches the bill list through the balance screen, saves
 * and approves one bill, and submits and returns another. It then filters the list and deletes the
 * returned bill. It checks that the balance list counts the approved amount, and that it stops
 * counting it once the approval is undone. The statuses asserted on the server are 0 after save, 1
 * after submit, 9 after approval and -1 after return.
 */
package com.alterel.bussiness.cw.cwpaypre;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecPre.activity.*;
import com.alterel.bussiness.cw.cwpaypre.activity.*;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Supplier prepayments and customer advance receipts (twin modules): from the balance list the main menu opens, the
 * bill list; bills added, saved, submitted, approved or returned, undone, filtered and deleted; the balances follow.
 */
@RunWith(AppTestRunner.class)
public class CwPrepaymentTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Set by twin from the logged-in user's record and stamped on each seeded partner.
	 */
	private Object org;

	/** The twin's screens, lists and stores. */
	private static class Twin {
		/**
		 * yue is the balance screen opened first, and list is the bill list reached through its
		 * yueButton. picker is the partner picker read through pickerLv. store and partners name
		 * the server stores for bills and partners.
		 */
		Class<? extends Activity> yue, list, edit, filter, picker;
		int yueLv, lv, pickerLv;
		String yueButton, store, partners;
	}

	/**
	 * Supplier side: partners live in the supplier store and are chosen through the supplier
	 * picker.
	 */
	private Twin payTwin() {
		Twin t = new Twin();
		t.yue = CwPayPreYuEListActivity.class; t.list = CwPayPreListActivity.class; t.edit = CwPayPreEditActivity.class;
		t.filter = CwPayPreFilterActivity.class; t.picker = KcBaseGysSelectActivity.class;
		t.yueLv = R.id.cwPayPreYuE_lv_info; t.lv = R.id.cwPayPre_lv_info; t.pickerLv = R.id.kcBaseGys_lv_info;
		t.yueButton = "预付款单"; t.store = "cwpaypre"; t.partners = "kcbasegys";
		return t;
	}

	/**
	 * Customer side, with the same shape over the customer store and picker.
	 */
	private Twin recTwin() {
		Twin t = new Twin();
		t.yue = CwRecPreYuEListActivity.class; t.list = CwRecPreListActivity.class; t.edit = CwRecPreEditActivity.class;
		t.filter = CwRecPreFilterActivity.class; t.picker = KcBaseKhSelectActivity.class;
		t.yueLv = R.id.cwRecPreYuE_lv_info; t.lv = R.id.cwRecPre_lv_info; t.pickerLv = R.id.kcBaseKh_lv_info;
		t.yueButton = "预收款单"; t.store = "cwrecpre"; t.partners = "kcbasekh";
		return t;
	}

	/** A new bill of partner pos for the amount, saved (status 0). */
	private Activity add(Activity list, Twin t, int pos, String je, String date) {
		// Save is tried twice before it succeeds. First the amount is empty, which gives the
		// amount toast. Then the amount and date are set but no partner is picked, which gives a
		// toast ending in the not-empty message.
		click(list, "新增");
		Activity e = child(list, t.edit);
		set(e, R.id.jeAccount, "");
		click(e, "保存"); // no amount
		assertEquals("请输入正确的预付金额", toast());
		set(e, R.id.jeAccount, je);
		set(e, R.id.mdate, date);
		click(e, "保存"); // no partner yet
		assertTrue(toast(), toast().endsWith("不能为空"));
		// Neither refused save may store a bill. For pos 0 the store is empty; for pos 1 it
		// already holds the first bill, so its size minus 1 must be 0.
		assertEquals(0, server.records(t.store).size() - (pos == 0 ? 0 : 1));
		pick(e, parent(e, R.id.wldwName), t.picker, t.pickerLv, pos);
		click(e, "保存");
		// The submit button appears once the form holds a saved bill, so it marks that the save is
		// done.
		waitFor(() -> shown(e, R.id.btn_submit), "saved");
		return e;
	}

	private void twin(Twin t) {
		login(server);
		org = server.user("cwadmin").get("orgid");
		server.addRecord(t.partners, map("wldwId", "51", "wldwName", "甲公司", "orgid", org));
		server.addRecord(t.partners, map("wldwId", "52", "wldwName", "乙公司", "orgid", org));
		Activity yue = open(t.yue);
		waitRows(yue, t.yueLv, 0);
		click(yue, t.yueButton);
		Activity list = child(yue, t.list);
		waitRows(list, t.lv, 0);

		// bill 1: saved, submitted, approved
		Activity e = add(list, t, 0, "500", "2026-03-01");
		Map<String, Object> r = server.records(t.store).get(0);
		assertEquals("0", r.get("status"));
		assertEquals("51", r.get("wldwId"));
		// No bank was picked, yet the saved bill names the cash account.
		assertEquals("现金", r.get("bankName"));
		assertFalse(shown(e, R.id.btn_check));
		click(e, "提交");
		confirm();
		waitFor(() -> shown(e, R.id.btn_check), "submitted");
		assertEquals("1", r.get("status"));
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> shown(e, R.id.btn_uncheck), "approved");
		assertEquals("9", r.get("status"));
		// An approved bill no longer shows its delete button.
		assertFalse(shown(e, R.id.btn_delete));
		backKey(list, e);
		waitRows(list, t.lv, 1);

		// bill 2: submitted, then refused with a reason: it can be edited and deleted again
		Activity e2 = add(list, t, 1, "80", "2026-04-02");
		click(e2, "提交");
		confirm();
		waitFor(() -> shown(e2, R.id.btn_check), "submitted");
		click(e2, "审核");
		// checkDialog with false and a reason returns the bill, and the form becomes editable
		// again, shown by its save button.
		checkDialog(false, "金额不对");
		waitFor(() -> shown(e2, R.id.btn_save), "returned");
		Map<String, Object> r2 = server.records(t.store).get(1);
		assertEquals("-1", r2.get("status"));
		assertEquals("金额不对", r2.get("returnReason"));
		backKey(list, e2);
		waitRows(list, t.lv, 2);

		// the filter: partner and dates
		click(list, "筛选");
		// The partner text matches only the second partner, and the date range covers only the
		// second bill's date, so one row remains.
		Activity f = child(list, t.filter);
		set(f, R.id.wldwName, "乙");
		set(f, R.id.startDate, "2026-04-01");
		set(f, R.id.endDate, "2026-04-30");
		click(f, "筛选");
		back(list, f);
		waitRows(list, t.lv, 1);
		assertEquals("乙公司", text(row(list, t.lv, 0), R.id.wldwName));

		// the returned bill is deleted from its row
		row(list, t.lv, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(list, t.lv, 0);
		assertEquals(1, server.records(t.store).size());
		assertNull(rec(server, t.store, "wldwId", "52"));

		// the balance list: only the approved bill counts
		click(yue, "查询");
		waitRows(yue, t.yueLv, 1);
		assertEquals("甲公司", text(row(yue, t.yueLv, 0), R.id.wldwName).trim());
		assertTrue(text(row(yue, t.yueLv, 0), R.id.jePre).contains("500"));

		// the approval undone: the bill is open again and no longer counts
		Activity l2 = open(t.list);
		waitRows(l2, t.lv, 1);
		tapRow(l2, t.lv, 0);
		Activity e3 = child(l2, t.edit);
		click(e3, "反审核");
		confirm();
		waitFor(() -> shown(e3, R.id.btn_save), "undone");
		assertEquals("0", server.records(t.store).get(0).get("status"));
		click(yue, "查询");
		// This polls until the partner's row stays but no longer shows 500, since an undone bill
		// is back at status 0 and is not counted.
		waitFor(() -> count(yue, t.yueLv) == 1 && !text(row(yue, t.yueLv, 0), R.id.jePre).contains("500"), "balance 0");
	}

	@Test
	public void supplierPrepayments() {
		twin(payTwin());
	}

	@Test
	public void customerAdvanceReceipts() {
		twin(recTwin());
	}
}
