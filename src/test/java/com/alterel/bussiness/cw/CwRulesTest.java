/*
 * Checks the finance screens' refusals: deleting a submitted bill, acting without rights, saving
 * incomplete forms, and deleting a record that another screen has already deleted. It also checks
 * that a transfer counts at once when the org skips approval. Tests that change the
 * administrator's settings call user() before login, because CwScreens.login makes the org only
 * when the user does not exist yet. Each refusal is checked by its toast or field error and by the
 * server's store staying as it was.
 */
package com.alterel.bussiness.cw;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.*;
import com.alterel.bussiness.cw.cwpaypre.activity.*;
import com.alterel.bussiness.cw.cwrcszfee.activity.*;
import com.alterel.bussiness.cw.cwrcsztran.activity.*;
import com.alterel.bussiness.cw.cwreport.activity.CwCashPoolActivity;
import com.alterel.bussiness.kc.kcbasegys.activity.KcBaseGysSelectActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules the finance jobs rest on: approval, rights, the forms' checks and the server's refusals. */
@RunWith(AppTestRunner.class)
public class CwRulesTest {

	@Rule
	public ServerRule server = new ServerRule();

	/** The administrator, made before the login so that a test can set the org's settings. */
	private Map<String, Object> user() {
		// Must run before login: login then finds this user and keeps whatever settings the test
		// puts on the returned map.
		server.addOrg("测试财务", "cwadmin", "123456");
		return server.user("cwadmin");
	}

	@Test
	public void withApprovalSubmittedBillsCannotBeDeleted() {
		login(server); // a registered org approves its bills
		Object org = server.user("cwadmin").get("orgid");
		// A bill already on the server with status "1", which the list should treat as submitted
		// and so refuse to delete.
		server.addRecord("cwpaypre", map("mid", "9", "wldwId", "51", "wldwName", "甲", "jeAccount", "10", "status", "1", "orgid", org));
		Activity l = open(CwPayPreListActivity.class);
		waitRows(l, R.id.cwPayPre_lv_info, 1);
		row(l, R.id.cwPayPre_lv_info, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		assertEquals("【已提交】、【已审核】状态不允许删除！", toast());
		// The refusal happens before any delete: the record is still there.
		assertEquals(1, server.records("cwpaypre").size());
	}

	@Test
	public void withoutRightsNothingIsAddedOrDeleted() {
		// The rights put on the user here are what the login picks up, which works only because
		// user() made the account first.
		Map<String, Object> u = user();
		u.put("rights", "");
		login(server);
		Activity fees = open(CwRcszFeeActivity.class);
		click(fees, "新增");
		assertEquals("您没有权限", toast());
		Activity banks = open(CwBaseBankListActivity.class);
		// One bank row exists with none added, the org's own, and the final assertion checks that
		// it survives.
		waitRows(banks, R.id.cwBaseBank_lv_info, 1);
		// tapRow clicks the row's toggle button, which here opens the bank's edit screen.
		tapRow(banks, R.id.cwBaseBank_lv_info, 0);
		Activity e = child(banks, CwBaseBankEditActivity.class);
		click(e, "删除");
		assertEquals("您没有权限", toast());
		assertEquals(1, server.records("cwbasebank").size());
	}

	@Test
	public void formsRefuseIncompleteBills() {
		login(server);
		server.addRecord("kcbasegys", map("wldwId", "51", "wldwName", "甲", "orgid", server.user("cwadmin").get("orgid")));
		Activity pre = open(CwPayPreEditActivity.class);
		set(pre, R.id.mdate, "2026-01-01");
		// The supplier added above is row 0 of the picker, and its choice is handed back to the
		// form before saving.
		pick(pre, parent(pre, R.id.wldwName), KcBaseGysSelectActivity.class, R.id.kcBaseGys_lv_info, 0);
		click(pre, "保存");
		assertEquals("预付金额不能为0", toast());
		Activity fee = open(CwRcszFeeAddActivity.class);
		click(fee, "提交");
		assertEquals("请录入明细数据", toast());
		Activity tran = open(CwRcszTranAddActivity.class);
		click(tran, "保存"); // no accounts, no amount
		// This form marks the amount field with an error rather than showing a toast.
		assertEquals("金额不能为空", ((android.widget.EditText) tran.findViewById(R.id.jeAccount)).getError().toString());
		// None of the three forms reached the server.
		assertEquals(0, server.records("cwpaypre").size() + server.records("cwrcszfee").size() + server.records("cwrcsztran").size());
	}

	@Test
	public void aRecordGoneOnTheServerIsReported() {
		login(server);
		server.addRecord("cwbasebank", map("bankId", "61", "bankName", "工商银行", "orgid", server.user("cwadmin").get("orgid")));
		// Two copies of the same list, both loaded while the added bank still exists.
		Activity a = open(CwBaseBankListActivity.class), b = open(CwBaseBankListActivity.class);
		waitRows(a, R.id.cwBaseBank_lv_info, 2);
		waitRows(b, R.id.cwBaseBank_lv_info, 2);
		row(a, R.id.cwBaseBank_lv_info, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, R.id.cwBaseBank_lv_info, 1);
		// b still shows the bank that a deleted, so this delete reaches the server for a record
		// that is gone.
		row(b, R.id.cwBaseBank_lv_info, 1).findViewById(R.id.btn_delete).performClick();
		confirm();
		// Waits on the prefix first, since the latest toast may still be an earlier one; the full
		// text is checked after.
		waitFor(() -> toast() != null && toast().startsWith("加载异常!"), "refusal");
		assertEquals("加载异常!记录不存在或已删除", toast());
		// After the refusal, b keeps its stale two rows.
		assertEquals(2, count(b, R.id.cwBaseBank_lv_info));
	}

	@Test
	public void withoutApprovalASavedTransferCountsAtOnce() {
		// With kcIfCheck set to "0" before login, saved bills need no approval.
		user().put("kcIfCheck", "0");
		login(server);
		server.addRecord("cwbasebank", map("bankId", "61", "bankName", "工商银行", "orgid", server.user("cwadmin").get("orgid")));
		Activity t = open(CwRcszTranAddActivity.class);
		// Pays from picker row 0 and receives into row 1, the two banks the org now has.
		pick(t, parent(t, R.id.payBankName), CwBaseBankSelectActivity.class, R.id.vo_lv_info, 0);
		pick(t, parent(t, R.id.recBankName), CwBaseBankSelectActivity.class, R.id.vo_lv_info, 1);
		set(t, R.id.jeAccount, "100");
		click(t, "保存");
		waitFor(() -> server.records("cwrcsztran").size() == 1, "saved");
		// Saved straight as "9", the approved status, with no submit step.
		assertEquals("9", server.records("cwrcsztran").get(0).get("status"));
		Activity pool = open(CwCashPoolActivity.class);
		waitRows(pool, R.id.cashpool_lv_info, 2);
		// Strips a trailing .0 or .00, so a shown 100.0 compares as 100.
		waitFor(() -> "100".equals(text(pool, R.id.je_in_count).replaceAll("\\.0+$", "")), "the transfer counted");
		// The paying account's row ends at -100, the money having left it.
		assertEquals("-100", text(row(pool, R.id.cashpool_lv_info, 0), R.id.je_end).replaceAll("\\.0+$", ""));
	}
}
