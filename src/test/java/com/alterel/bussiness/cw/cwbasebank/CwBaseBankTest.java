/*
 * Drives the bank account screens against the fake server that the ServerRule holds, with each
 * test logging in first. The main test adds two accounts through the add form and renames one
 * through the edit form. It then deletes one account from its list row and another from the edit
 * form, and after each step it checks both the visible rows and the server's stored records. The
 * other two tests seed records straight into the server. They check that a tap in the bank picker,
 * or in the list opened with the select extra, finishes the screen with a result code and the
 * chosen bank in the result intent.
 */
package com.alterel.bussiness.cw.cwbasebank;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.*;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Bank accounts: list, add, edit, delete from the list the main menu opens, and the bank picker. */
@RunWith(AppTestRunner.class)
public class CwBaseBankTest {

	/**
	 * A new rule is made for each test, so every test starts from the same server records, and the
	 * login then gives one pre-existing account.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The list view that every row lookup and row count on the list screen reads.
	 */
	private static final int LV = R.id.cwBaseBank_lv_info;

	@Test
	public void addEditDeleteBanks() {
		login(server);
		CwBaseBankListActivity a = open(CwBaseBankListActivity.class);
		waitRows(a, LV, 1); // the org's cash account, the user's own
		assertEquals("现金", text(row(a, LV, 0), R.id.cbk_name));
		// Each pass adds one account after the cash row. For i=1 the code is B1 and the opening
		// amount 1001; for i=2 they are B2 and 1002. The list must then hold i+1 rows.
		for (int i = 1; i <= 2; i++) {
			click(a, "新增");
			CwBaseBankAddActivity c = child(a, CwBaseBankAddActivity.class);
			set(c, R.id.cbk_code, "B" + i);
			set(c, R.id.cbk_name, "银行" + i);
			set(c, R.id.cbk_jeBegin, "100" + i);
			set(c, R.id.cbk_dateBegin, "2026-01-0" + i);
			click(c, "保存");
			// Waiting for i+1 rows before the next pass makes sure the list has reloaded with the
			// new account before the add button is pressed again.
			back(a, c);
			waitRows(a, LV, i + 1);
		}
		assertEquals("银行2", text(row(a, LV, 2), R.id.cbk_name));
		// The stored amount is read through its string form and parsed, so the check holds whether
		// the server keeps it as text or as a number: "100" + 2 gives 1002.
		assertEquals(1002.0, Double.parseDouble("" + rec(server, "cwbasebank", "bankName", "银行2").get("jeBegin")), 0.001);

		// Row 0 stays the cash account, so row 1 is the first added account, B1.
		tapRow(a, LV, 1);
		CwBaseBankEditActivity e = child(a, CwBaseBankEditActivity.class);
		assertEquals("B1", text(e, R.id.cbk_code));
		set(e, R.id.cbk_name, "工商银行");
		click(e, "保存");
		back(a, e);
		// This polls until row 1 shows the new name, because the row changes only after the list
		// reloads following the edit.
		waitFor(() -> "工商银行".equals(text(row(a, LV, 1), R.id.cbk_name)), "renamed row");
		// Only the name changed, so the renamed record must still carry code B1.
		assertEquals("B1", rec(server, "cwbasebank", "bankName", "工商银行").get("bankCode"));

		// Row 2 is the second added account. After confirming the delete, the cash account and the
		// renamed account remain, which is the two records checked below.
		row(a, LV, 2).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, LV, 2);
		assertEquals(2, server.records("cwbasebank").size());
		assertNull(rec(server, "cwbasebank", "bankName", "银行2"));

		// the edit screen's own delete
		tapRow(a, LV, 1);
		// Row 1 is now the renamed account. Deleting it from the edit form leaves only the cash
		// account, on screen and in the store.
		CwBaseBankEditActivity e2 = child(a, CwBaseBankEditActivity.class);
		click(e2, "删除");
		confirm();
		back(a, e2);
		waitRows(a, LV, 1);
		assertEquals("现金", server.records("cwbasebank").get(0).get("bankName"));
	}

	@Test
	public void pickBankBySearch() {
		login(server);
		// The ids come from each name's hashCode so they differ. The shared orgid makes the picker
		// list all three beside the cash account, giving the four rows waited for below.
		for (String n : new String[] { "农业银行", "建设银行", "现金" })
			server.addRecord("cwbasebank", map("bankId", "" + n.hashCode(), "bankName", n, "orgid", server.user("cwadmin").get("orgid")));
		CwBaseBankSelectActivity p = open(CwBaseBankSelectActivity.class);
		waitRows(p, R.id.vo_lv_info, 4);
		set(p, R.id.et_searchusecode, "银行");
		click(p, "查询");
		waitRows(p, R.id.vo_lv_info, 2);
		tapRow(p, R.id.vo_lv_info, 1);
		// The picker finishes with code 100 and puts the bank under the cwBaseBank extra.
		assertEquals(100, org.robolectric.Shadows.shadowOf(p).getResultCode());
		CwBaseBank b = (CwBaseBank) org.robolectric.Shadows.shadowOf(p).getResultIntent().getSerializableExtra("cwBaseBank");
		assertEquals("建设银行", b.getBankName());
	}

	@Test
	public void listInSelectModeReturnsTheBank() {
		login(server);
		server.addRecord("cwbasebank", map("bankId", "7", "bankName", "邮政银行", "orgid", server.user("cwadmin").get("orgid")));
		// With ISSELECT set to YES the list acts as a picker. Its result uses
		// REQUEST_CODE_SELECTCK and the voInfo extra rather than the picker screen's code and key.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CwBaseBankListActivity.class).putExtra("ISSELECT", "YES");
		CwBaseBankListActivity a = Robolectric.buildActivity(CwBaseBankListActivity.class, i).setup().get();
		waitRows(a, LV, 2);
		tapRow(a, LV, 1);
		assertEquals(CwBaseBankListActivity.REQUEST_CODE_SELECTCK, org.robolectric.Shadows.shadowOf(a).getResultCode());
		assertEquals("邮政银行", ((CwBaseBank) org.robolectric.Shadows.shadowOf(a).getResultIntent().getSerializableExtra("voInfo")).getBankName());
	}
}
