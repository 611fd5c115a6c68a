/*
 * Drives the deposit screens opened from the finance menu against the ServerRule's store. The
 * first test runs a full receive, print, unapprove and refund pass with all rights; the second
 * makes a card payment with the check right removed; the third rejects a submitted deposit. The
 * static data helper adds two accounts, one of them 押金账户, which each form shows as its chosen
 * account, and two customers. It reads the org of user cwadmin, so every test calls it after
 * login. Server records are read back as maps to check the status and fields after each step.
 */
package com.alterel.bussiness.cw.cwyj;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwyj.activity.CwYjMainActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.YjInEditActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.YjOutEditActivity;
import com.alterel.common.util.DateFunc;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.framework.application.ClientApplication;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Deposits from the finance menu through kc's deposit forms: received, approved, printed, unapproved; returned. */
@RunWith(AppTestRunner.class)
public class CwYjFormsTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Returns the org so a test can tag further records with it.
	 */
	static Object data(ServerRule server) {
		Object org = server.user("cwadmin").get("orgid");
		server.addRecord("cwbasebank", map("bankId", "31", "bankName", "现金", "orgid", org));
		server.addRecord("cwbasebank", map("bankId", "32", "bankName", "押金账户", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "81", "wldwName", "东店", "stopIf", "0", "orgid", org));
		server.addRecord("kcbasekh", map("wldwId", "82", "wldwName", "西店", "stopIf", "0", "orgid", org));
		return org;
	}

	@Test
	public void depositReceivedThenReturnedThroughTheForms() {
		login(server);
		data(server);
		CwYjMainActivity m = open(CwYjMainActivity.class);
		waitRows(m, R.id.yj_lv_info, 0);
		click(m, "新增");
		YjInEditActivity in = child(m, YjInEditActivity.class);
		waitFor(() -> "押金账户".equals(text(in, R.id.tv_zf)), "the deposit account chosen");
		// Row 1 of the customer list, which the assertions below show is 西店.
		pick(in, parent(in, R.id.tv_kh), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 1);
		set(in, R.id.tv_je, "200");
		click(in, "保存"); // saved, then approved at once: the administrator holds the check right
		waitFor(() -> shown(in, R.id.btn_uncheck), "approved");
		// This map is read again after unapproval without a new lookup, so it is the store's own
		// record, updated in place.
		Map<String, Object> r = server.records("yjin").get(0);
		assertEquals("9", r.get("status"));
		assertEquals("西店", r.get("wldwName"));
		assertEquals("32", String.valueOf(r.get("bankId")));
		assertFalse(shown(in, R.id.btn_save));

		click(in, "打印"); // no printer chosen yet: the printer choice opens
		assertTrue(ShadowDialog.getLatestDialog() instanceof SelectDeviceDialog);
		ShadowDialog.getLatestDialog().dismiss();

		click(in, "反审核");
		waitFor(() -> shown(in, R.id.btn_save), "unapproved");
		assertEquals("0", r.get("status"));
		backKey(m, in);
		waitRows(m, R.id.yj_lv_info, 1);
		// Totals show as doubles, hence 200.0 for 200.
		waitFor(() -> "200.0".equals(text(m, R.id.sumJe)), "received total");

		((ViewPager) m.findViewById(R.id.pager)).setCurrentItem(1);
		// The 新增 click goes to the current tab, so the test waits until the returned tab's
		// fragment has a view.
		waitFor(() -> m.getCurrentFragment() != null && m.getCurrentFragment().getView() != null, "returned tab");
		click(m, "新增");
		YjOutEditActivity out = child(m, YjOutEditActivity.class);
		waitFor(() -> "押金账户".equals(text(out, R.id.tv_zf)), "the deposit account chosen");
		pick(out, parent(out, R.id.tv_kh), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 1);
		set(out, R.id.tv_je, "50");
		click(out, "保存");
		waitFor(() -> shown(out, R.id.btn_uncheck), "refund approved");
		Map<String, Object> o = server.records("yjout").get(0);
		assertEquals("9", o.get("status"));
		assertEquals("西店", o.get("wldwName"));

		// with the add right alone, 保存 saves once and stops there
		ClientApplication.setCurUserRights(ClientApplication.getCurUserRights().replace("/cw/yjOut!check.action", "").replace("/cw/yjOut!submit.action", ""));
		click(m, "新增");
		YjOutEditActivity added = child(m, YjOutEditActivity.class);
		waitFor(() -> "押金账户".equals(text(added, R.id.tv_zf)), "the deposit account chosen");
		pick(added, parent(added, R.id.tv_kh), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
		set(added, R.id.tv_je, "30");
		// Cleared so that the wait below sees the toast of this save, not an earlier one.
		ShadowToast.reset();
		click(added, "保存");
		waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), "saved");
		// The second yjout record, left at status 0.
		assertEquals("0", String.valueOf(server.records("yjout").get(1).get("status")));
	}

	/** Without the check right: an empty form is refused; the card payment submits only when paid. */
	@Test
	public void cardPaymentSubmitsTheDepositOnlyWhenPaid() {
		server.addOrg("测试财务", "cwadmin", "123456");
		Map<String, Object> u = server.user("cwadmin");
		u.put("rights", String.valueOf(u.get("rights")).replace("/cw/yjIn!check.action", ""));
		// Both settings are put on the user record before login, so the session starts without the
		// yjIn check right and with card payment on.
		u.put("ifIboxPay", 1);
		login(server);
		data(server);
		// A static flag of ClientApplication; the finally block turns it off again so it does not
		// carry into other tests.
		ClientApplication.setIbox(true);
		try {
			CwYjMainActivity m = open(CwYjMainActivity.class);
			click(m, "新增");
			YjInEditActivity in = child(m, YjInEditActivity.class);
			waitFor(() -> "押金账户".equals(text(in, R.id.tv_zf)), "the deposit account chosen");
			click(in, "保存");
			// Saving an empty form sets field errors on the customer and amount views.
			assertEquals("餐厅不能为空", String.valueOf(((TextView) in.findViewById(R.id.tv_kh)).getError()));
			assertEquals("金额不能为空", String.valueOf(((TextView) in.findViewById(R.id.tv_je)).getError()));
			pick(in, parent(in, R.id.tv_kh), KcBaseKhSelectActivity.class, R.id.kcBaseKh_lv_info, 0);
			set(in, R.id.tv_je, "80");
			click(in, "刷卡");
			Intent[] started = {null}; // the started list is the app's: skip what else was started without a screen
			// The lambda cannot assign a local, so the one-element array carries the intent out of
			// the wait.
			waitFor(() -> {
				ShadowActivity.IntentForResult n = shadowOf(in).getNextStartedActivityForResult();
				if (n != null && n.intent.getComponent() != null) started[0] = n.intent;
				return started[0] != null;
			}, "the card terminal");
			Intent pos = started[0];
			assertEquals(IBoxPayActivity.class.getName(), pos.getComponent().getClassName());
			// Customer row 0 is 东店, and the order's goods name is that name followed by 押金.
			assertEquals("东店押金", ((IBoxPayOrder) pos.getSerializableExtra("IBoxPayOrder")).getGoodsName());
			shadowOf(in).receiveResult(pos, 200, null); // the terminal's stand-in answers unpaid
			// Result code 200 is not the paid code 100, so nothing is submitted.
			assertEquals(0, server.records("yjin").size());
			shadowOf(in).receiveResult(pos, 100, null); // paid: set by this test alone
			waitFor(() -> server.records("yjin").size() == 1 && !shown(in, R.id.btn_pos), "submitted");
			Map<String, Object> r = server.records("yjin").get(0);
			// Status 1, submitted but not approved, since the check right was removed; the approve
			// button stays hidden.
			assertEquals("1", r.get("status"));
			assertEquals("80.0", String.valueOf(r.get("jeAccount")));
			assertFalse(shown(in, R.id.btn_check));
		} finally {
			ClientApplication.setIbox(false);
		}
	}

	/** A submitted deposit opened from the list: rejected with a reason it goes back to its maker, who deletes it. */
	@Test
	public void rejectedDepositReturnsAndIsDeleted() {
		login(server);
		Object org = data(server);
		// A submitted deposit, status 1, is already in the store when the list opens.
		server.addRecord("yjin", map("mid", "5", "wldwId", "81", "wldwName", "东店", "jeAccount", "60", "mdate", DateFunc.getNowString(),
				"bankId", "32", "bankName", "押金账户", "status", "1", "orgid", org));
		CwYjMainActivity m = open(CwYjMainActivity.class);
		waitRows(m, R.id.yj_lv_info, 1);
		tapRow(m, R.id.yj_lv_info, 0);
		YjInEditActivity in = child(m, YjInEditActivity.class);
		assertTrue(shown(in, R.id.btn_check));
		assertFalse(shown(in, R.id.btn_save));
		click(in, "审核");
		// Rejects with the reason 金额不对; the store then holds status -1 and that reason.
		checkDialog(false, "金额不对");
		waitFor(() -> shown(in, R.id.btn_del), "returned");
		Map<String, Object> r = server.records("yjin").get(0);
		assertEquals("-1", r.get("status"));
		assertEquals("金额不对", r.get("returnReason"));
		click(in, "删除");
		confirm();
		back(m, in);
		// Deleting after the confirmation removed the record from the store.
		assertEquals(0, server.records("yjin").size());
	}
}
