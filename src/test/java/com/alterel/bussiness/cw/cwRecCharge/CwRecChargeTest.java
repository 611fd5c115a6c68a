/*
 * Tops up the charge account from the charge screen. A top-up of 100 is saved, submitted and
 * approved with the code texted to the approval mobile, after one attempt with a wrong code is
 * refused. A second top-up of 50 is refused with a reason. Only the approved one raises the
 * balance, to 100, while the history lists both with a total of 150. A second test recreates the
 * screen and checks that the account still loads.
 */
package com.alterel.bussiness.cw.cwRecCharge;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecChargeDEditActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecChargeDListActivity;
import com.alterel.bussiness.cw.cwRecCharge.activity.CwRecCzskMainActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Top-ups: from the charge tab the main menu opens, top-ups added, submitted and approved with the texted code. */
@RunWith(AppTestRunner.class)
public class CwRecChargeTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * The mobile the approval code goes to, set on the administrator before login; server.vcode
	 * reads the code sent to it.
	 */
	private static final String MOBILE = "13800000001";

	/** A top-up of je, saved and submitted, its check dialog open. */
	private CwRecChargeDEditActivity topUp(Activity main, String je) {
		// The form first refuses an empty amount, then is saved, submitted and opened for
		// approval; the caller takes the check dialog from ShadowAlertDialog.
		assertTrue(main.findViewById(R.id.btn_CZ).performClick());
		CwRecChargeDEditActivity e = child(main, CwRecChargeDEditActivity.class);
		waitFor(() -> text(e, R.id.tv_chaCode).equals("系统自动生成"), "form");
		click(e, "保存"); // no amount
		assertEquals("金额必须大于零", toast());
		set(e, R.id.tv_jeCha, je);
		click(e, "保存");
		// The submit button shows once the save has been answered.
		waitFor(() -> shown(e, R.id.btn_submit), "saved");
		click(e, "提交");
		confirm();
		waitFor(() -> shown(e, R.id.btn_check), "submitted");
		click(e, "审核");
		return e;
	}

	/**
	 * Ticks approve, types the code and presses OK on the given check dialog.
	 */
	private void approve(AlertDialog d, String code) {
		((RadioButton) d.findViewById(R.id.check_Yes)).setChecked(true);
		((TextView) d.findViewById(R.id.tv_checkVcode)).setText(code);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void topUps() {
		// The org is made before login so that the mobile can be put on the user.
		server.addOrg("测试财务", "cwadmin", "123456");
		server.user("cwadmin").put("czVcMobile", MOBILE);
		login(server);
		Activity main = open(CwRecCzskMainActivity.class);
		waitFor(() -> text(main, R.id.txt_jeCha).equals("￥0.0"), "account");

		CwRecChargeDEditActivity e = topUp(main, "100");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		tap(d.getWindow().getDecorView(), "发送验证码");
		waitFor(() -> server.vcode(MOBILE) != null, "code sent");
		// Picks whichever of 000000 and 111111 differs from the sent code, so the code given is
		// always wrong.
		approve(d, "000000".equals(server.vcode(MOBILE)) ? "111111" : "000000"); // a wrong code
		waitFor(() -> "验证码错误".equals(toast()), "refused");
		Map<String, Object> r = server.records("cwreccharge-d").get(0);
		// The wrong code leaves the top-up submitted, with status "1".
		assertEquals("1", r.get("status"));
		// Approving again opens a new check dialog, which is fetched on the next line.
		click(e, "审核");
		approve(ShadowAlertDialog.getLatestAlertDialog(), server.vcode(MOBILE));
		waitFor(() -> shown(e, R.id.btn_uncheck), "approved");
		assertEquals("9", r.get("status"));
		backKey(main, e);
		// The balance rises only once the top-up is approved.
		waitFor(() -> text(main, R.id.txt_jeCha).equals("￥100.0"), "account topped up");

		// a second top-up, refused with a reason: it does not count
		CwRecChargeDEditActivity e2 = topUp(main, "50");
		checkDialog(false, "金额不对");
		// Once refused, the top-up can be edited and saved again.
		waitFor(() -> shown(e2, R.id.btn_save), "returned");
		assertEquals("-1", server.records("cwreccharge-d").get(1).get("status"));
		backKey(main, e2);

		assertTrue(main.findViewById(R.id.btn_czHistory).performClick());
		Activity list = child(main, CwRecChargeDListActivity.class);
		waitRows(list, R.id.cw_rec_charged_lv_info, 2);
		// The history's total counts both top-ups, 100 and 50, including the refused one.
		waitFor(() -> text(list, R.id.tv_sum_hj).equals("累积充值：￥150.0"), "sum");
	}

	@Test
	public void chargeTabRecreated() { // a rotation: the tab the system makes again loads the account
		login(server);
		ActivityController<CwRecCzskMainActivity> c = Robolectric.buildActivity(CwRecCzskMainActivity.class).setup();
		// recreate destroys and rebuilds the activity, as a rotation does.
		c.recreate();
		waitFor(() -> text(c.get(), R.id.txt_jeCha).equals("￥0.0"), "account");
	}

	/**
	 * Works like click but over any root view, since the check dialog's views are not under the
	 * activity's window.
	 */
	private static void tap(android.view.View root, String label) {
		android.view.View v = find(root, label);
		assertTrue(v != null && v.performClick());
	}
}
