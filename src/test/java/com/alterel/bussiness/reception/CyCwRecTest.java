/*
 * Drives one member receipt through the app's screens against a fake server. A member is picked,
 * the member's unpaid credit bills load as lines, and the receipt is then saved, submitted,
 * checked, unchecked and deleted. After each step the test reads the store records back to see the
 * receipt's status code (-1 editable, 1 submitted, 9 checked) and how much each bill has paid. Two
 * more tests cover a rejected receipt keeping its reason and a submit with no lines being refused.
 */
package com.alterel.bussiness.reception;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.bussiness.reception.cycwrec.activity.*;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Member receipts against the members' credit bills, with approval (the org checks bills: kcIfCheck 1). */
@RunWith(AppTestRunner.class)
public class CyCwRecTest {

	/**
	 * A new fake server per test, so the seeded records and the org exist only for that test.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * List view id of the receipt list screen, used again after the search and the delete.
	 */
	private static final int LV = R.id.kcbaseorder_lv_info;

	@Before
	public void data() {
		// 赵六 has two credit bills, 801 owing 100 of 120 and 802 owing 80, and his balance of 50
		// shows as prepaid.
		server.addRecord("hymember", map("mid", "701", "mcode", "M001", "mname", "赵六", "balance", 50));
		// 孙七 has one credit bill, 804 owing 40, and no balance; the rejection test uses him.
		server.addRecord("hymember", map("mid", "702", "mcode", "M002", "mname", "孙七", "balance", 0));
		server.addRecord("cyfoodbillpay", map("billPayId", "801", "mid", "701", "payKindName", "挂账", "payKindType", 3, "jePay", 120, "jeGzHavePay", 20, "remark", "午市"));
		server.addRecord("cyfoodbillpay", map("billPayId", "802", "mid", "701", "payKindName", "挂账", "payKindType", 3, "jePay", 80, "jeGzHavePay", 0, "remark", "晚市"));
		// Pay kind type 2 rather than 3, so this payment never comes in as a receipt line.
		server.addRecord("cyfoodbillpay", map("billPayId", "803", "mid", "701", "payKindName", "现金", "payKindType", 2, "jePay", 60, "jeGzHavePay", 0, "remark", ""));
		server.addRecord("cyfoodbillpay", map("billPayId", "804", "mid", "702", "payKindName", "挂账", "payKindType", 3, "jePay", 40, "jeGzHavePay", 0, "remark", ""));
		server.addOrg("测试餐厅", "cybadmin", "123456");
		Login l = Screens.login(server, "cybadmin", "123456");
		// Each test reaches the screens only after the login screen has closed.
		waitFor(() -> l.isFinishing(), "login");
	}

	private static String t(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Reads jeGzHavePay of one bill from the server; -1 means no such bill, so a wrong id cannot
	 * pass as a zero.
	 */
	private double paid(String billPayId) {
		for (Map<String, Object> b : server.records("cyfoodbillpay")) if (billPayId.equals(b.get("billPayId"))) return Double.parseDouble(String.valueOf(b.get("jeGzHavePay")));
		return -1;
	}

	/**
	 * The first saved receipt; the tests save at most one, so this is only meaningful after a save
	 * or submit.
	 */
	private Map<String, Object> receipt() {
		return server.records("cycwrec").get(0);
	}

	/** The check dialog: approve, or reject with a reason. */
	private static void check(Activity e, boolean yes, String reason) {
		// The dialog is taken as the newest one, so no other dialog may open between the click and
		// this line; the reason is typed even when approving.
		click(e, "审核");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((RadioButton) d.findViewById(yes ? R.id.check_Yes : R.id.check_No)).setChecked(true);
		((TextView) d.findViewById(R.id.returnReason)).setText(reason);
		// The positive button carries the choice, and the screen may still refuse it, as it does
		// for a reject with an empty reason.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void receiptWithBillsSavedSubmittedCheckedAndBack() {
		Activity a = open(CyCwRecListActivity.class);
		// The list starts empty because the seed data has no receipts.
		waitRows(a, LV, 0);
		click(a, "新增");
		Activity e = child(a, CyCwRecEditActivity.class);
		// Row 0 of the member picker is 赵六, the first seeded member.
		pick(e, parent(e, R.id.hyName), HyMemberSelectActivity.class, R.id.hyMember_lv_info, 0);
		assertEquals("赵六", t(e, R.id.hyName));
		// the member's credit bills still owed come in as lines
		waitRows(e, R.id.cyCwRecd_lv_info, 2);
		// 50 is 赵六's balance, 180 is the 100 still owed on 801 plus the 80 on 802, and 130 is 180
		// less the 50.
		assertEquals("50.0", t(e, R.id.jePre));
		assertEquals("180.0", t(e, R.id.jeNorec));
		assertEquals("130.0", t(e, R.id.jeMustrec));
		set(e, R.id.jeAccount, "130");
		// Receiving exactly what is due lets approval clear both bills.
		click(e, "保存");
		waitFor(() -> server.records("cycwrec").size() == 1 && "操作成功".equals(ShadowToast.getTextOfLatestToast())
				&& !ShadowDialog.getLatestDialog().isShowing(), "saved"); // and its lines reloaded (they carry their DIDs, which 提交 posts back)
		// Values come back as strings, the amount as 130.0.
		assertEquals("701", receipt().get("mid"));
		assertEquals("130.0", receipt().get("jeAccount"));
		// One detail record per bill line.
		assertEquals(2, server.records("cycwrec-d").size());

		click(e, "提交");
		confirm();
		// Status 1 is submitted; the check button appearing shows that the screen has reloaded.
		waitFor(() -> "1".equals(receipt().get("status")) && shown(e, R.id.btn_check), "submitted");
		// A submitted receipt can no longer be saved.
		assertEquals(View.GONE, e.findViewById(R.id.btn_save).getVisibility());

		// A reject needs a reason: with an empty one the screen only shows a toast and the status
		// stays at 1.
		check(e, false, "");
		waitFor(() -> "请输入不通过原因".equals(ShadowToast.getTextOfLatestToast()), "a reason asked for");
		assertEquals("1", receipt().get("status"));
		check(e, true, "");
		// Status 9 is checked. The 130 received plus the 50 balance covers the 180 owed, so 801
		// reaches its full 120 and 802 its 80, while 孙七's bill 804 is untouched.
		waitFor(() -> "9".equals(String.valueOf(receipt().get("status"))) && shown(e, R.id.btn_uncheck), "checked");
		assertEquals(120.0, paid("801"), 0);
		assertEquals(80.0, paid("802"), 0);
		assertEquals(0.0, paid("804"), 0);

		// Unchecking undoes the payments exactly, 801 going back to its earlier 20 and 802 to 0,
		// and the receipt returns to -1 with its save button again.
		click(e, "反审核");
		confirm();
		waitFor(() -> "-1".equals(String.valueOf(receipt().get("status"))) && shown(e, R.id.btn_save), "back");
		assertEquals(20.0, paid("801"), 0);
		assertEquals(0.0, paid("802"), 0);
		e.onBackPressed(); // the back key
		back(a, e);
		waitRows(a, LV, 1); // the new receipt listed

		// search by member, then delete the returned receipt
		click(a, "查询");
		// The search screen filters the list by member name, which leaves the same single receipt
		// with 赵六 in its row.
		Activity s = child(a, CyCwRecSearchActivity.class);
		set(s, R.id.wldwName, "赵六");
		click(s, "查询");
		back(a, s);
		waitRows(a, LV, 1);
		assertEquals("赵六", text(row(a, LV, 0), R.id.hyname));
		row(a, LV, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		// A returned receipt can be deleted, and its detail lines go with it.
		waitFor(() -> server.records("cycwrec").isEmpty(), "deleted");
		assertEquals(0, server.records("cycwrec-d").size());
	}

	@Test
	public void rejectedReceiptKeepsItsReason() {
		// Opened directly, without the list, so the edit screen starts on a new receipt.
		Activity e = open(CyCwRecEditActivity.class);
		click(e, "提交");
		// Submitting with no member stops at a field error before anything is sent.
		assertEquals("会员不能为空", ((TextView) e.findViewById(R.id.hyName)).getError().toString());
		// Row 1 is 孙七, whose only credit bill 804 loads as one line.
		pick(e, parent(e, R.id.hyName), HyMemberSelectActivity.class, R.id.hyMember_lv_info, 1);
		waitRows(e, R.id.cyCwRecd_lv_info, 1);
		// Picking a member while one is already set raises a ConfirmDialog, which the next line
		// cancels.
		pick(e, parent(e, R.id.hyName), HyMemberSelectActivity.class, R.id.hyMember_lv_info, 0);
		((ConfirmDialog) ShadowDialog.getLatestDialog()).btn_cancel.performClick(); // 替换会员…？ no: 孙七 stays
		set(e, R.id.jeAccount, "40");
		// No save comes first: the submit itself creates the record, as the wait below counts one
		// receipt.
		click(e, "提交");
		confirm();
		waitFor(() -> server.records("cycwrec").size() == 1 && "1".equals(receipt().get("status")) && shown(e, R.id.btn_check), "submitted");
		check(e, false, "金额不对");
		// A rejected receipt goes back to -1 with its submit button shown and the reason stored;
		// the member stays 702 and bill 804 is not paid.
		waitFor(() -> "-1".equals(String.valueOf(receipt().get("status"))) && shown(e, R.id.btn_submit), "rejected, to be submitted again");
		assertEquals("金额不对", receipt().get("returnReason"));
		assertEquals("702", receipt().get("mid"));
		assertEquals(0.0, paid("804"), 0);
	}

	@Test
	public void submitNeedsLines() {
		// A third member with no bills at all, picked below as row 2.
		server.addRecord("hymember", map("mid", "703", "mcode", "M003", "mname", "周八", "balance", 0));
		Activity e = open(CyCwRecEditActivity.class);
		pick(e, parent(e, R.id.hyName), HyMemberSelectActivity.class, R.id.hyMember_lv_info, 2);
		waitFor(() -> count(e, R.id.cyCwRecd_lv_info) == 0, "no bills owed");
		// With no lines the submit is refused by a toast and nothing reaches the server.
		click(e, "提交");
		assertEquals("请录入明细数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.records("cycwrec").size());
	}
}
