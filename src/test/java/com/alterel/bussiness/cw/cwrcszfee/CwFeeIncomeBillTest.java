/*
 * Runs one scenario over the expense bill and income bill modules. It takes their list, add form,
 * item picker, line editor and detail report classes plus the bill and item store names; line
 * records live in the bill store name with "-d" appended. twin seeds two items, builds a bill from
 * two lines and checks the total on the form, the server and the list. It then walks the bill
 * through submit, approve and undo, searches the report and list with a range outside the current
 * month, and deletes the bill. rejected seeds a submitted bill and checks that returning it stores
 * the reason.
 */
package com.alterel.bussiness.cw.cwrcszfee;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.activity.CwBaseFeeItemSelectActivity;
import com.alterel.bussiness.cw.cwbaseincomeitem.activity.CwBaseIncomeItemSelectActivity;
import com.alterel.bussiness.cw.cwrcszfee.activity.*;
import com.alterel.bussiness.cw.cwrcszincome.activity.*;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Expense bills and income bills (twin modules): a bill with lines of picked items, its total, submit, approve,
 * undo; the list with its total and a date search; the detail report; a bill deleted with its lines.
 */
@RunWith(AppTestRunner.class)
public class CwFeeIncomeBillTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Both modules use these ids: LV for the bill list and LINES for the form's line list.
	 */
	private static final int LV = R.id.kcbaseorder_lv_info, LINES = R.id.cwRcszFeed_lv_info;

	private void twin(Class<? extends Activity> list, Class<? extends Activity> add, Class<? extends Activity> picker,
			Class<? extends Activity> line, Class<? extends Activity> report, String store, String items) {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord(items, map("fitemId", "31", "fitemName", "项目甲", "orgid", org));
		server.addRecord(items, map("fitemId", "32", "fitemName", "项目乙", "orgid", org));
		Activity l = open(list);
		waitRows(l, LV, 0);
		click(l, "新增");
		Activity e = child(l, add);
		// dated today: the list shows this month
		for (int i = 0; i < 2; i++) {
			// The first line added saves the bill, so the wait checks for one record and the
			// success toast before looking up the picker. The second pass reuses that bill, so the
			// count stays 1.
			assertTrue(parent(e, R.id.btn_newmx).performClick()); // the bill is saved first, then an item is picked
			waitFor(() -> server.records(store).size() == 1 && "操作成功".equals(toast()), "bill saved, the form told");
			Activity p = child(e, picker);
			waitRows(p, R.id.vo_lv_info, 2);
			// Row i of the picker is item i, the first item and then the second. Picking one opens
			// the line editor as a child of the form.
			tapRow(p, R.id.vo_lv_info, i);
			back(e, p);
			Activity d = child(e, line);
			assertEquals(i == 0 ? "项目甲" : "项目乙", text(d, R.id.fitemName));
			set(d, R.id.jeDetail, i == 0 ? "120" : "30.5");
			set(d, R.id.remark, "行" + i);
			click(d, "保存");
			back(e, d);
			int n = i + 1;
			// After the two lines of 120 and 30.5, the form total reads 150.5.
			waitRows(e, LINES, n);
		}
		assertTrue(text(e, R.id.jeAccount).startsWith("150.5"));
		row(e, LINES, 0).findViewById(R.id.btn_edit).performClick(); // a line reopened shows its remark
		// A line opened again shows the remark it was saved with.
		assertEquals("行0", text(child(e, line), R.id.remark));
		assertEquals(2, server.records(store + "-d").size());
		Map<String, Object> bill = server.records(store).get(0);
		assertEquals("0", bill.get("status"));
		assertEquals("现金", bill.get("bankName"));
		// Compared as a string, the stored amount is exactly "150.5", the sum built as the lines
		// were added.
		assertEquals("150.5", "" + bill.get("jeAccount")); // the lines' total as they were added

		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(bill.get("status")), "submitted");
		// After submit the amount is compared as a number, so a change in how the server formats
		// it does not break the check.
		assertEquals(150.5, Double.parseDouble("" + bill.get("jeAccount")), 0.001);
		waitFor(() -> shown(e, R.id.btn_check), "check button");
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> "9".equals(bill.get("status")), "approved");
		waitFor(() -> shown(e, R.id.btn_uncheck), "undo button");
		backKey(l, e);
		waitRows(l, LV, 1);
		// The list footer tv_je_sum sums the listed bills, here the single bill's 150.5.
		waitFor(() -> text(l, R.id.tv_je_sum).startsWith("150.5"), "list total");

		// the detail report lists both lines with their bill's date; none for another month
		Activity r = open(report);
		waitRows(r, R.id.lv_kcusehp, 2);
		// A report row carries its bill's date, so it equals the form's date field.
		assertEquals(text(e, R.id.mdate), text(row(r, R.id.lv_kcusehp, 0), R.id.mdate));
		// CybScreens.searched runs the report's search screen with these field values. The range
		// lies in a long-past month, so no line matches.
		com.alterel.bussiness.cyb.CybScreens.searched(r, CwRcszFeeDSearchActivity.class, rs -> {
			set(rs, R.id.startDate, "2020-07-01");
			set(rs, R.id.endDate, "2020-07-31");
		});
		waitRows(r, R.id.lv_kcusehp, 0);

		// a search of another month finds nothing
		click(l, "查询");
		Activity s = child(l, CwRcszFeeSearchActivity.class); // both lists use it
		set(s, R.id.startDate, "2020-07-01");
		set(s, R.id.endDate, "2020-07-31");
		click(s, "查询");
		back(l, s);
		// No bill falls in the searched range, so the rows go to none and the footer total to 0.
		waitRows(l, LV, 0);
		waitFor(() -> text(l, R.id.tv_je_sum).startsWith("0"), "list total 0");

		// undone, then deleted with its lines
		Activity l2 = open(list);
		// A fresh list is opened to reach the approved bill again and undo it.
		waitRows(l2, LV, 1);
		tapRow(l2, LV, 0);
		Activity e2 = child(l2, add);
		waitRows(e2, LINES, 2);
		click(e2, "反审核");
		confirm();
		// Either -1 or 0 is accepted as the undone status. The delete button is then found by its
		// label before it is clicked.
		waitFor(() -> "-1".equals(bill.get("status")) || "0".equals(bill.get("status")), "undone");
		waitFor(() -> find(e2.getWindow().getDecorView(), "删除") != null, "delete button");
		click(e2, "删除");
		confirm();
		waitFor(() -> server.records(store).isEmpty(), "deleted");
		// Deleting the bill also empties its "-d" line store.
		assertEquals(0, server.records(store + "-d").size());
	}

	/** A submitted bill rejected with a reason: the server keeps the reason. */
	private void rejected(Class<? extends Activity> list, Class<? extends Activity> add, String store) {
		login(server);
		// The first bank record after login is the cash account, so the seeded bill names an
		// existing account.
		Object bank = server.records("cwbasebank").get(0).get("bankId");
		// Dating the bill today puts it in the list's default month. Status 1 makes it ready for
		// approval, so the check button shows.
		server.addRecord(store, map("mid", "71", "mdate", java.time.LocalDate.now().toString(), "status", "1", "bankId", bank, "jeAccount", "20",
				"orgid", server.user("cwadmin").get("orgid")));
		Activity l = open(list);
		waitRows(l, LV, 1);
		tapRow(l, LV, 0);
		Activity e = child(l, add);
		waitFor(() -> shown(e, R.id.btn_check), "check button");
		click(e, "审核");
		checkDialog(false, "金额不对");
		waitFor(() -> "-1".equals(server.records(store).get(0).get("status")), "rejected");
		assertEquals("金额不对", server.records(store).get(0).get("returnReason"));
	}

	@Test
	public void expenseBills() {
		twin(CwRcszFeeActivity.class, CwRcszFeeAddActivity.class, CwBaseFeeItemSelectActivity.class, CwRcszFeeDEditActivity.class,
				CwRcszFeeDListActivity.class, "cwrcszfee", "cwbasefeeitem");
	}

	@Test
	public void incomeBills() {
		twin(CwRcszIncomeActivity.class, CwRcszIncomeAddActivity.class, CwBaseIncomeItemSelectActivity.class,
				CwRcszIncomeDEditActivity.class, CwRcszIncomeDListActivity.class, "cwrcszincome", "cwbaseincomeitem");
	}

	@Test
	public void rejectedIncomeBillKeepsItsReason() {
		rejected(CwRcszIncomeActivity.class, CwRcszIncomeAddActivity.class, "cwrcszincome");
	}

	@Test
	public void rejectedExpenseBillKeepsItsReason() {
		rejected(CwRcszFeeActivity.class, CwRcszFeeAddActivity.class, "cwrcszfee");
	}
}
