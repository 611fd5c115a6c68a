/*
 * Drives the receipt bill screens end to end against the records held by `ServerRule`, covering
 * the list, the add form, the document picker, submit, approve and print. `data()` seeds two
 * customers and three sales for the logged-in user's org. `add()` walks the 新增 form through
 * customer pick, document ticks and 保存, and returns the form only once the saved bill has been
 * reloaded. Each test then checks the server's records after each button, and what the screens and
 * the printout show. JUnit makes a new instance, and so a new `ServerRule`, for every test method,
 * so each test seeds what it needs.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.activity.CwPayPaySearchActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecAddActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDJSelectActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRetAddActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRetDJSelectActivity;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Receipt bills: from the list the main menu opens, a bill for a customer's open sales added, saved, submitted, approved. */
@RunWith(AppTestRunner.class)
public class CwRecRecTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The org id of cwadmin, read in `data()` after login and stamped on every seeded record; it
	 * stays null in tests that never call `data()`.
	 */
	private Object org;

	/**
	 * Sales 71 (300) and 72 (200) are 甲店's with status "9". Sale 73 is 乙店's with status "0". So
	 * picking 甲店 lists exactly two documents, which is what `receiptBill` waits for.
	 */
	private void data() {
		login(server);
		org = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "62", "wldwName", "乙店", "orgid", org));
		String today = DateFunc.getNowString();
		server.addRecord("kcsalesale", map("ssid", "71", "sscode", "XS71", "ssdate", today, "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "72", "sscode", "XS72", "ssdate", today, "wldwId", "61", "jeBill", "200", "status", "9", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "73", "sscode", "XS73", "ssdate", today, "wldwId", "62", "jeBill", "90", "status", "0", "orgid", org));
	}

	/** A new bill for customer pos with the documents ticked, saved (using `use` of the advance when given). */
	private Activity add(Activity list, int pos, String use, int docs, int... ticks) {
		click(list, "新增");
		Activity e = child(list, CwRecRecAddActivity.class);
		set(e, R.id.mdate, DateFunc.getNowString());
		// Position `pos` indexes the customer picker's rows as seeded: 0 is 甲店 and 1 is 乙店.
		pick(e, parent(e, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, pos);
		assertTrue(parent(e, R.id.btn_newmx).performClick());
		Activity s = child(e, CwRecRecDJSelectActivity.class);
		// The picker fills its list asynchronously, so the row count must reach `docs` before rows
		// are ticked by index; otherwise `row(t)` could ask for a row that isn't there yet.
		waitRows(s, R.id.lv_kcbasehp, docs);
		for (int t : ticks) assertTrue(((CheckBox) row(s, R.id.lv_kcbasehp, t).findViewById(R.id.checkbox)).performClick());
		click(s, "确定");
		back(e, s);
		// One form line per ticked document, e.g. a single tick gives a one-row detail list.
		assertEquals(ticks.length, ((ListView) e.findViewById(R.id.cwPayPayd_lv_info)).getAdapter().getCount());
		if (use != null) {
			assertTrue(e.findViewById(R.id.jePreUse).performClick());
			set(e, R.id.jePreUse, use);
		}
		// `use` is skipped when null, so the bill is saved without touching the advance.
		click(e, "保存");
		// The toast alone is not enough: the wait also needs the delete button shown and the
		// loading dialog closed before it returns the form for the next step.
		waitFor(() -> "操作成功".equals(toast()) && shown(e, R.id.btn_delete) && !ShadowDialog.getLatestDialog().isShowing(),
				"saved"); // the screen holds the saved bill and its lines, reloaded (its loading dialog gone)
		return e;
	}

	@Test
	public void receiptBill() {
		data();
		// 甲店's advance of 60; after 25 is used below, 35 is left, which the second bill checks.
		server.addRecord("cwrecpre", map("wldwId", "61", "jeAccount", "60", "status", "9", "orgid", org)); // an approved advance
		Activity list = open(CwRecRecActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
		// Customer 0 is 甲店 with two open sales, and tick index 1 is the 200 sale; 25 of it comes
		// from the advance.
		Activity e = add(list, 0, "25", 2, 1); // the 200 sale, 25 of it from the advance
		// 200 − 25 = 175.
		assertEquals("175", text(e, R.id.jeAccount)); // 实收 as the form computed it (175.0) before 保存
		Map<String, Object> r = server.records("cwrecrec").get(0);
		assertEquals("0", r.get("status"));
		assertEquals("61", r.get("wldwId"));
		// One detail record for the one ticked sale.
		assertEquals(1, server.records("cwrecrec-d").size());
		click(e, "提交");
		confirm();
		// Status goes "0" after 保存, "1" after 提交 and "9" after 审核. Each wait also needs the next
		// button to appear, so the screen has caught up with the record.
		waitFor(() -> "1".equals(r.get("status")) && shown(e, R.id.btn_check), "submitted");
		assertFalse(shown(e, R.id.btn_save));
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> "9".equals(r.get("status")) && shown(e, R.id.btn_uncheck), "approved");
		// The test printer is set up before 打印 so that `printout` can collect what gets printed.
		Printer.printer();
		click(e, "打印");
		String out = Printer.printout("签收人");
		assertTrue(out, out.contains("收款人:    测试财务")); // the user who took it
		backKey(list, e);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		assertEquals("￥175", text(row(list, R.id.kcbaseorder_lv_info, 0), R.id.jeAccount));
		// The list's total is that one 175 bill.
		assertEquals("175.0", text(list, R.id.je_count));
		// the 200 sale is now received, 25 of the advance used: a second bill for 甲店 finds the 300 sale only
		click(list, "新增");
		Activity e2 = child(list, CwRecRecAddActivity.class);
		pick(e2, parent(e2, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
		// 60 − 25 = 35 left of the advance.
		assertEquals("35.0", text(e2, R.id.jePre)); // the customer's advance balance
		assertTrue(parent(e2, R.id.btn_newmx).performClick());
		Activity s = child(e2, CwRecRecDJSelectActivity.class);
		// Only sale 71 (300) is still open for 甲店.
		waitRows(s, R.id.lv_kcbasehp, 1);
	}

	@Test
	public void refundBill() {
		data();
		// An approved 80 return for 甲店, on top of its two sales.
		server.addRecord("kcsaleback", map("sbid", "81", "sbcode", "TH81", "sbdate", DateFunc.getNowString(), "wldwId", "61", "jeBill", "80", "status", "9", "orgid", org));
		Activity list = open(CwRecRecActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
		click(list, "新增");
		Activity e = child(list, CwRecRecAddActivity.class);
		pick(e, parent(e, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
		assertTrue(parent(e, R.id.btn_newmx).performClick());
		Activity s = child(e, CwRecRecDJSelectActivity.class);
		waitRows(s, R.id.lv_kcbasehp, 3); // two sales and the return
		// Row 2 is the return, the third of the three documents.
		assertTrue(((CheckBox) row(s, R.id.lv_kcbasehp, 2).findViewById(R.id.checkbox)).performClick());
		click(s, "确定");
		back(e, s);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 所选单据中含有退款单据: 去退款
		Activity r = Screens.next(e, CwRecRetAddActivity.class);
		// Going to refund finishes the add form and hands over to the refund screen, which keeps
		// the customer.
		assertTrue(e.isFinishing());
		assertEquals("甲店", text(r, R.id.wldwName));
		pick(r, parent(r, R.id.wldwName), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 1); // 乙店, then 否 to 替换客户: 甲店 stays
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick();
		assertEquals("甲店", text(r, R.id.wldwName));
		set(r, R.id.mdate, DateFunc.getNowString());
		assertTrue(parent(r, R.id.btn_newmx).performClick());
		Activity rs = child(r, CwRecRetDJSelectActivity.class);
		waitRows(rs, R.id.lv_kcbasehp, 1);
		assertTrue(((CheckBox) row(rs, R.id.lv_kcbasehp, 0).findViewById(R.id.checkbox)).performClick());
		click(rs, "确定");
		back(r, rs);
		// The 80 return, shown positive on the refund form.
		assertEquals("80.0", text(r, R.id.jeAccount));
		click(r, "保存");
		waitFor(() -> "操作成功".equals(toast()) && shown(r, R.id.btn_delete) && !ShadowDialog.getLatestDialog().isShowing(),
				"saved"); // and its lines reloaded (they carry their ids, which 提交 posts back)
		Map<String, Object> b = server.records("cwrecrec").get(0);
		// Stored with its sign flipped: a refund bill's `jeAccount` is −80.0.
		assertEquals(-80.0, b.get("jeAccount"));
		assertEquals("61", b.get("wldwId"));
		click(r, "提交");
		confirm();
		waitFor(() -> "1".equals(b.get("status")) && shown(r, R.id.btn_check), "submitted");
		click(r, "审核");
		checkDialog(true, null);
		waitFor(() -> "9".equals(b.get("status")) && shown(r, R.id.btn_uncheck), "approved");
		// the list opened again: a negative bill opens the refund screen
		Activity list2 = open(CwRecRecActivity.class);
		waitRows(list2, R.id.kcbaseorder_lv_info, 1);
		Activity again = openRow(list2, R.id.kcbaseorder_lv_info, 0, CwRecRetAddActivity.class);
		waitRows(again, R.id.cwPayPayd_lv_info, 1);
		assertEquals("80", text(again, R.id.jeAccount));
	}

	@Test
	public void searchKeepsTheListsDates() { // the list's month, passed to 查询, stays in its date fields
		login(server);
		Activity list = open(CwRecRecActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 0);
		click(list, "查询");
		Activity s = child(list, CwPayPaySearchActivity.class);
		// The search screen's date range is the list's current month, first to last day.
		assertEquals(DateFunc.getThisMothFirstDay(), text(s, R.id.startDate));
		assertEquals(DateFunc.getThisMothLastDay(), text(s, R.id.endDate));
	}

	/** An approved receipt opened from the list and printed on the Bluetooth printer (Robolectric's socket: the test reads what it gets). */
	@Test
	public void printReceipt() throws Exception {
		data();
		String today = DateFunc.getNowString();
		// Bill SK11 of 500 with two lines, 300 + 200 for sales 71 and 72.
		server.addRecord("cwrecrec", map("mid", "11", "mcode", "SK11", "mdate", today, "wldwId", "61", "wldwName", "甲店", "jeAccount", "500", "jeJob", "500",
				"bankName", "现金", "djKind", "0", "status", "9", "orgid", org));
		server.addRecord("cwrecrec-d", map("did", "21", "mid", "11", "djId", "71", "djKind", "0", "jeThis", "300", "orgid", org));
		server.addRecord("cwrecrec-d", map("did", "22", "mid", "11", "djId", "72", "djKind", "0", "jeThis", "200", "orgid", org));
		Activity list = open(CwRecRecActivity.class);
		waitRows(list, R.id.kcbaseorder_lv_info, 1);
		Activity e = openRow(list, R.id.kcbaseorder_lv_info, 0, CwRecRecAddActivity.class);
		waitRows(e, R.id.cwPayPayd_lv_info, 2);
		Printer.printer();
		click(e, "打印");
		String out = Printer.printout("签收人");
		// The printout carries the bill code, the customer, its 500 total and the 200 line's
		// amount.
		assertTrue(out, out.contains("收款单") && out.contains("餐厅名称:  甲店") && out.contains("实收金额:  200.0") && out.contains("本次实收金额:500.0")
				&& out.contains("交易单号:  SK11"));
	}
}
