/*
 * Drives scan-to-pay from a delivery note on two kinds of device, chosen through ClientApplication
 * flags that plainDevice clears after every test. Each test builds the same note through note(),
 * types 160 into the amount paid and presses the POS button. A first press gets no paid answer,
 * and the test checks that nothing reaches the server; the test then queues a paid answer through
 * PaymentService or CashboxProxy and presses again. paidTrade checks that the saved note and the
 * recorded trade agree. The third test checks that the button stays hidden when neither flag is
 * set.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;
import com.iboxpay.cashbox.minisdk.CashboxProxy;
import com.iboxpay.cashbox.minisdk.model.ParcelableMap;
import com.sunmi.payment.PaymentService;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Scan to pay on a delivery note through the Sunmi or iBoxPay payment stand-in: unpaid unless the test sets a paid answer. */
@RunWith(AppTestRunner.class)
public class OffPsPayTest {
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * Both device flags are set on the ClientApplication class, not on one screen, so without this
	 * reset a later test in the same run would still see a Sunmi or iBox device.
	 */
	@After
	public void plainDevice() {
		ClientApplication.setSunmi(false);
		ClientApplication.setIbox(false);
	}

	/** The trip started and the note of the second customer opened, with 5 delivered. */
	private CxPsDeliveryEditOnOfflineActivity note() {
		// The org, its admin and the ifIboxPay flag exist before login. Seeding then adds the load
		// and its customers, and openNote walks from the task list to the second customer's note.
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifIboxPay", 1);
		login(server);
		OffPsTripTest.seed(server);
		CxPsDeliveryEditOnOfflineActivity edit = OffPsPrintTest.openNote(server);
		// 5 boxes go on the note's only goods line, so the note has something to pay for.
		CxPsDeliveryTripTest.boxes(edit, "5");
		return edit;
	}

	/** The note saved with the amount paid, and its trade recorded with the note's psId. */
	private Map<String, Object> paidTrade() {
		// Index 0 of each table is read because both tests call this only after waiting for the
		// one paid save.
		Map<String, Object> n = server.records("cxpsdelivery").get(0), t = server.records("iboxpaytrade").get(0);
		// The 160 typed into jeThisPay reaches the server as the string 160.0.
		assertEquals("160.0", n.get("jeThisPay"));
		assertEquals(n.get("psId"), t.get("psId"));
		return t;
	}

	@Test
	public void scanToPayOnASunmiDevice() throws Exception {
		ClientApplication.setSunmi(true);
		CxPsDeliveryEditOnOfflineActivity edit = note();
		View pos = edit.findViewById(R.id.btn_pos);
		assertEquals(View.VISIBLE, pos.getVisibility());
		((TextView) edit.findViewById(R.id.jeThisPay)).setText("160");
		pos.performClick();
		// No answer is queued yet, so this press ends with the 交易取消 toast, no trade is recorded
		// and the note's jeThisPay stays null.
		waitFor(() -> "交易取消".equals(ShadowToast.getTextOfLatestToast()), "the payment cancelled");
		assertTrue(server.records("iboxpaytrade").isEmpty()); // nothing recorded as paid
		assertEquals(null, server.records("cxpsdelivery").get(0).get("jeThisPay"));
		// This queues one paid answer for the next press; its platform wxpay is what the trade's
		// payFromType 1 is checked against below.
		PaymentService.setNextResultForTest(new JSONObject().put("resultCode", "T00").put("platform", "wxpay")
				.put("misId", "M9").put("platformId", "P9"));
		pos.performClick();
		waitFor(() -> !server.records("iboxpaytrade").isEmpty(), "the paid note saved");
		Map<String, Object> t = paidTrade();
		assertEquals("1", t.get("tradeStatus"));
		// The 160 entered comes out as a totalFee of 16000, a factor of 100.
		assertEquals("16000", t.get("totalFee"));
		assertEquals("1", t.get("payFromType")); // wxpay
		assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void scanToPayOnAnIBox() throws Exception {
		ClientApplication.setIbox(true);
		CxPsDeliveryEditOnOfflineActivity edit = note();
		// The org's appCode and merchantNo are set after the note opens but before the POS press,
		// so they are in place when the pay screen fetches the account.
		server.records("org").get(0).put("appCode", "A1"); // the org's iBoxPay account
		server.records("org").get(0).put("merchantNo", "M1");
		((TextView) edit.findViewById(R.id.jeThisPay)).setText("160");
		edit.findViewById(R.id.btn_pos).performClick();
		IBoxPayActivity pay = CxPsDeliveryTripTest.awaitChild(edit, IBoxPayActivity.class);
		// String.valueOf turns a missing toast into "null", so startsWith cannot throw while the
		// wait polls.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("POS签到失败"), "the account fetched"); // no box attached
		assertEquals(View.GONE, pay.findViewById(R.id.btn_pay).getVisibility()); // not signed in: no pay button
		// performClick runs the click listener even though the button is hidden. With no trade
		// result queued, the trade is cancelled, the cancellation is logged under IBoxPayActivity,
		// and the screen stays open.
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(() -> ShadowLog.getLogsForTag("IBoxPayActivity").stream().anyMatch(l -> l.msg.contains("交易取消")), "the trade cancelled");
		assertTrue(!pay.isFinishing() && server.records("iboxpaytrade").isEmpty()); // nothing recorded as paid
		ParcelableMap paid = new ParcelableMap();
		paid.put("tradeNo", "T9");
		// This queues one paid trade numbered T9 for the next press.
		CashboxProxy.setNextTradeResultForTest(paid);
		pay.findViewById(R.id.btn_pay).performClick();
		waitFor(pay::isFinishing, "paid");
		// The finished pay screen's result has to be handed back to the note screen here; only
		// after that does the note save with the paid amount.
		shadowOf(edit).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		waitFor(() -> server.records("cxpsdelivery").get(0).get("jeThisPay") != null, "the paid note saved");
		Map<String, Object> t = paidTrade();
		assertEquals("T9", t.get("tradeNo"));
		assertEquals("16000", t.get("totalFee"));
		// This path records payFromType 0, where the other device's wxpay answer gave 1.
		assertEquals("0", t.get("payFromType")); // card
	}

	@Test
	public void noPayButtonOnOtherDevices() {
		// No device flag is set in this test, so the note's POS button is gone.
		assertEquals(View.GONE, note().findViewById(R.id.btn_pos).getVisibility());
	}
}
