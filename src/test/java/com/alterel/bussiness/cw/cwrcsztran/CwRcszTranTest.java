/*
 * Drives one bank transfer through its add form, after seeding a second account beside the cash
 * account. It first picks the same account on both sides and expects the refusal toast, then picks
 * the seeded account for the receiving side and saves. It follows the stored record's status
 * through submit (1), approve (9) and undo (0), and ends with the transfer listed.
 */
package com.alterel.bussiness.cw.cwrcsztran;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwrcsztran.activity.*;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Bank transfers: two accounts picked (not the same one), saved, submitted, approved, undone; the list shows them. */
@RunWith(AppTestRunner.class)
public class CwRcszTranTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * In the bank picker, row 0 is the cash account and row 1 the seeded account.
	 */
	private static final int LV = R.id.kcbaseorder_lv_info, BANKS = R.id.vo_lv_info;

	@Test
	public void transferBetweenAccounts() {
		login(server);
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("cwbasebank", map("bankId", "61", "bankName", "工商银行", "orgid", org));
		CwRcszTranActivity l = open(CwRcszTranActivity.class);
		waitRows(l, LV, 0);
		click(l, "新增");
		Activity e = child(l, CwRcszTranAddActivity.class);
		pick(e, parent(e, R.id.payBankName), CwBaseBankSelectActivity.class, BANKS, 0);
		// Both sides get row 0, so the save is refused with the toast and nothing is stored.
		pick(e, parent(e, R.id.recBankName), CwBaseBankSelectActivity.class, BANKS, 0);
		set(e, R.id.jeAccount, "1000");
		click(e, "保存");
		assertEquals("付款账户和收款账户不能相同!", toast());
		pick(e, parent(e, R.id.recBankName), CwBaseBankSelectActivity.class, BANKS, 1);
		assertEquals("工商银行", text(e, R.id.recBankName));
		click(e, "保存");
		waitFor(() -> server.records("cwrcsztran").size() == 1, "saved");
		Map<String, Object> t = server.records("cwrcsztran").get(0);
		assertEquals("0", t.get("status"));
		// receiveId holds the seeded account's id and payName the cash account's name.
		assertEquals("61", t.get("receiveId"));
		assertEquals("现金", t.get("payName"));
		// The submit waits until the form shows its delete button, the sign that it holds the
		// saved transfer.
		waitFor(() -> shown(e, R.id.btn_delete), "the form holds the saved transfer");
		click(e, "提交");
		confirm();
		waitFor(() -> "1".equals(t.get("status")), "submitted");
		waitFor(() -> shown(e, R.id.btn_check), "check button");
		click(e, "审核");
		checkDialog(true, null);
		waitFor(() -> "9".equals(t.get("status")), "approved");
		waitFor(() -> shown(e, R.id.btn_uncheck), "undo button");
		click(e, "反审核");
		confirm();
		// Undoing the approval puts the transfer back at status 0, and the list then shows it as
		// its one row.
		waitFor(() -> "0".equals(t.get("status")), "undone");
		backKey(l, e);
		waitRows(l, LV, 1);
	}
}
