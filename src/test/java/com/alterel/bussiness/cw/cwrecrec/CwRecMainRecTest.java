/*
 * Drives 收款缴款, the supervisor's receiving screen. supervisorReceiving picks a customer's two open
 * sales, checks how the edit form spreads the payment and discount over the sale lines, saves, and
 * pays in. salesOfferedLessWhatWasCollected checks that a fast collection lowers the amount owed
 * the same way on three screens. payInNeedsAnApprover strips the pay-in right so a name and
 * password must approve. The static helpers lvRows, salesOwed and payIn are shared, and other test
 * classes call lvRows and payIn.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.fragmentView;
import static com.alterel.bussiness.cw.cwrecrec.CwRecPayInTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecAddActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecMainEditActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecHandAccountListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.activity.SelectYsActivity;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoDoRecFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.FinishMainRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoMainRecFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoRecFastCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.YiMainRecFragment;
import com.alterel.bussiness.kc.kccg.KcCgScreens;
import com.alterel.common.util.DateFunc;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Supervisor receiving: a customer that owes, its open sales picked, collected (the rest a discount), then paid in. */
@RunWith(AppTestRunner.class)
public class CwRecMainRecTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns -1 until an adapter is set, so a waitFor comparing against a count keeps waiting
	 * instead of failing on null.
	 */
	static int lvRows(View v, int id) {
		ListView lv = (ListView) v.findViewById(id);
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	@Test
	public void supervisorReceiving() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		String today = DateFunc.getNowString();
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "71", "sscode", "XS71", "ssdate", today, "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		// Two sales for 甲店: 300 + 200 = the 500 shown as jeMust.
		server.addRecord("kcsalesale", map("ssid", "72", "sscode", "XS72", "ssdate", today, "wldwId", "61", "jeBill", "200", "status", "9", "orgid", org));

		Activity main = open(CwRecRecMainRecListActivity.class);
		// Expects the one owing customer and its two open sales.
		Activity ys = salesOwed(main, 2);
		for (int i = 0; i < 2; i++) assertTrue(row(ys, R.id.ys_list, i).findViewById(R.id.checkbox).performClick());
		click(ys, "确定");
		Activity e = child(ys, CwRecMainEditActivity.class);
		assertEquals("500", text(e, R.id.jeMust));
		KcCgScreens.type(e, R.id.jeJob, "500"); // the payment shared over the sales as it is typed
		set(e, R.id.jeJob, "250"); // lowered: all of it on the first sale, none left for the second
		assertEquals("250", text(row(e, R.id.cw_lv_info, 0), R.id.jeThis));
		assertEquals("0", text(row(e, R.id.cw_lv_info, 1), R.id.jeThis));
		set(e, R.id.jeDisJob, "600");
		click(e, "保存");
		// A 600 discount exceeds the 500 owed and is refused.
		assertEquals("优惠金额不能大于应收金额!", toast());
		set(e, R.id.jeDisJob, "0");
		set(e, R.id.jeJob, "450");
		click(e, "保存");
		// 500 - 450 = 50 left, which confirming makes a discount.
		confirm(); // 剩余未收金额￥50.0,是否归为优惠金额？
		back(main, e);
		Map<String, Object> r = server.records("cwrecrec").get(0);
		assertEquals("1", r.get("status"));
		assertEquals(450.0, r.get("jeAccount"));
		assertEquals("甲店", r.get("wldwName"));
		assertEquals("现金", r.get("bankName")); // named from the posted cwBaseBank.bankId
		List<Map<String, Object>> ls = server.records("cwrecrec-d");
		// First sale: 50 discount + 250 money = 300; second: 200 money; 250 + 200 = the 450 taken.
		assertEquals(2, ls.size()); // the discount first on the first sale, the money over both
		assertEquals("250.0", ls.get(0).get("jeThis"));
		assertEquals("50.0", ls.get(0).get("jeDis"));
		assertEquals("200.0", ls.get(1).get("jeThis"));
		View yi = fragmentView(main, YiMainRecFragment.class); // the kept receipt opens from 已收
		waitFor(() -> rows(yi) == 1, "collected");
		ListView y = (ListView) yi.findViewById(R.id.hp_lv_info);
		assertTrue(y.getAdapter().getView(0, null, y).findViewById(R.id.expandable_toggle_button).performClick());
		// The collected row opens the receipt form showing its customer.
		assertEquals("甲店", text(Screens.next(main, CwRecRecAddActivity.class), R.id.wldwName));

		// r is the server's live map, so payIn can wait on its status.
		payIn(main, r);
		waitFor(() -> rows(fragmentView(main, YiMainRecFragment.class)) == 0, "none left to pay in");
		waitFor(() -> rows(fragmentView(main, FinishMainRecCtFragment.class)) == 1, "paid in listed"); // the pager turns to 已缴款 on the unpaid list's answer
		View fin = fragmentView(main, FinishMainRecCtFragment.class);
		ListView f = (ListView) fin.findViewById(R.id.hp_lv_info);
		assertTrue(f.getAdapter().getView(0, null, f).findViewById(R.id.expandable_toggle_button).performClick());
		Screens.started(main, CwRecRecAddActivity.class); // 已缴款's row opens on 收款缴款 itself
	}

	/** On 收款缴款's collected tab, the one receipt r ticked and paid in (not printed). */
	/** 收款缴款's one customer that owes, tapped: the picker of its sales owed, showing n. */
	static Activity salesOwed(Activity main, int n) {
		// Requires exactly one owing customer; n is the number of open sales expected in the
		// picker.
		View no = fragmentView(main, NoMainRecFragment.class);
		waitFor(() -> lvRows(no, R.id.lv_ct) == 1, "the customer that owes");
		ListView lv = (ListView) no.findViewById(R.id.lv_ct);
		assertTrue(lv.getAdapter().getView(0, null, lv).findViewById(R.id.expandable_toggle_button).performClick());
		Activity ys = child(main, SelectYsActivity.class);
		waitRows(ys, R.id.ys_list, n);
		return ys;
	}

	static void payIn(Activity main, Map<String, Object> r) {
		View yi = fragmentView(main, YiMainRecFragment.class);
		// Assumes exactly one collected receipt and ticks row 0.
		waitFor(() -> rows(yi) == 1, "collected");
		ListView y = (ListView) yi.findViewById(R.id.hp_lv_info);
		assertTrue(y.getAdapter().getView(0, null, y).findViewById(R.id.checkbox).performClick());
		assertTrue(yi.findViewById(R.id.btn_submit).performClick());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		Screens.click(d.getWindow().getDecorView(), "关闭"); // the form's own 关闭, then the same form again
		// The dialog object is reused: it is hidden after 关闭 and showing again after a second
		// submit.
		assertTrue(!d.isShowing() && yi.findViewById(R.id.btn_submit).performClick() && d.isShowing());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不打印
		// Status 9 marks the receipt paid in.
		waitFor(() -> "9".equals(r.get("status")), "paid in");
	}

	/** Money taken without picking sales (快速收款: 350 of 500, no discount) comes off the sales offered, in their order, and off the customer's rows of 快速收款, 交账 and 收款缴款. */
	@Test
	public void salesOfferedLessWhatWasCollected() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", "61", "wldwName", "甲店", "orgid", org));
		server.addRecord("kcsalesale", map("ssid", "71", "sscode", "XS71", "wldwId", "61", "jeBill", "300", "status", "9", "orgid", org));
		// Undated sales, 300 then 200.
		server.addRecord("kcsalesale", map("ssid", "72", "sscode", "XS72", "wldwId", "61", "jeBill", "200", "status", "9", "orgid", org));
		Activity fast = open(CwRecFastCTListActivity.class);
		waitRows(fast, R.id.lv_ct, 1);
		tapRow(fast, R.id.lv_ct, 0);
		Activity f = Screens.next(fast, CwRecFastEditActivity.class);
		set(f, R.id.jeJob, "350");
		click(f, "保存");
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 否: the rest stays owed
		back(fast, f);
		View owes = fragmentView(open(CwRecFastCTListActivity.class), NoRecFastCtFragment.class); // the customer rows count it as the picker does
		// The fast-collection customer rows total 150.
		waitFor(() -> "150".equals(text(owes, R.id.je_sum)), "快速收款: 150 owed");
		Activity hand = open(CwRecRecHandAccountListActivity.class);
		waitRows(hand, R.id.lv_kcusehp, 1);
		tapRow(hand, R.id.lv_kcusehp, 0);
		View noDo = fragmentView(child(hand, CwRecRecDoRecListActivity.class), NoDoRecFragment.class);
		// The handover's to-collect tab shows the same 150.
		waitFor(() -> "150".equals(text(noDo, R.id.je_sum)), "交账: 150 owed");

		Activity main = open(CwRecRecMainRecListActivity.class);
		waitFor(() -> "150".equals(text(fragmentView(main, NoMainRecFragment.class), R.id.je_sum)), "收款缴款: 150 owed");
		// The 350 clears XS71's 300 first and 50 of XS72, leaving one sale with 150 open.
		Activity ys = salesOwed(main, 1); // XS71 paid, 150 of XS72 open
		assertTrue(row(ys, R.id.ys_list, 0).findViewById(R.id.checkbox).performClick());
		click(ys, "确定");
		assertEquals("150", text(child(ys, CwRecMainEditActivity.class), R.id.jeMust));
	}

	/** Without the pay-in right, another user's name and password approve it: a wrong password is refused, nothing paid in. */
	@Test
	public void payInNeedsAnApprover() {
		server.addOrg("测试财务", "cwadmin", "123456");
		Map<String, Object> u = server.user("cwadmin");
		// Removing this right from the rights string is what makes the pay-in ask for an approver.
		u.put("rights", String.valueOf(u.get("rights")).replace("/cw/cwRecRec!checkRec", ""));
		login(server);
		// One submitted receipt of 280 waiting to be paid in.
		server.addRecord("cwrecrec", map("mid", "11", "mdate", DateFunc.getNowString(), "wldwId", "61", "wldwName", "甲店", "jeAccount", "280", "jeJob", "280",
				"jbrUserId", u.get("userId"), "status", "1", "orgid", u.get("orgid")));
		Map<String, Object> r = server.records("cwrecrec").get(0);
		Activity main = open(CwRecRecMainRecListActivity.class);
		View yi = fragmentView(main, YiMainRecFragment.class);
		waitFor(() -> rows(yi) == 1, "collected");
		ListView y = (ListView) yi.findViewById(R.id.hp_lv_info);
		assertTrue(yi.findViewById(R.id.btn_submit).performClick());
		// Submitting with nothing ticked only raises this toast.
		assertEquals("请选择餐厅", toast()); // nothing ticked
		assertTrue(y.getAdapter().getView(0, null, y).findViewById(R.id.checkbox).performClick());
		assertTrue(yi.findViewById(R.id.btn_submit).performClick());
		AlertDialog pw = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) pw.findViewById(R.id.userName)).setText("cwadmin");
		((TextView) pw.findViewById(R.id.password)).setText("654321");
		// 654321 does not match the 123456 the org was created with.
		pw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "用户名或密码错误".equals(toast()), "refused");
		// The refusal leaves the receipt unpaid.
		assertEquals("1", r.get("status"));
		((TextView) pw.findViewById(R.id.password)).setText("123456");
		pw.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for a new dialog that is showing and has a visible negative button.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != pw && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE, "the pay-in form"); // not a progress dialog
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 不打印
		waitFor(() -> "9".equals(r.get("status")), "paid in");
		// cwadmin approved its own receipt, so checkUserId is its id.
		assertEquals(String.valueOf(u.get("userId")), String.valueOf(r.get("checkUserId"))); // the approver
	}
}
