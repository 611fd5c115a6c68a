package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;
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
import org.robolectric.shadows.ShadowToast;

/** Scan to pay on a delivery note through the Sunmi payment stand-in: unpaid unless the test sets a paid answer. */
@RunWith(AppTestRunner.class)
public class OffPsPayTest {
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void plainDevice() {
		ClientApplication.setSunmi(false);
	}

	/** The trip started and the note of the second customer opened, with 5 delivered. */
	private CxPsDeliveryEditOnOfflineActivity note() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifMobileNoPs", "0");
		server.user("cybadmin").put("ifIboxPay", 1);
		login(server);
		OffPsTripTest.seed(server);
		CxPsDeliveryEditOnOfflineActivity edit = OffPsPrintTest.openNote(server);
		TextView ps = (TextView) row(edit, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		return edit;
	}

	@Test
	public void scanToPayOnASunmiDevice() throws Exception {
		ClientApplication.setSunmi(true);
		CxPsDeliveryEditOnOfflineActivity edit = note();
		View pos = edit.findViewById(R.id.btn_pos);
		assertEquals(View.VISIBLE, pos.getVisibility());
		((TextView) edit.findViewById(R.id.jeThisPay)).setText("160");
		pos.performClick();
		waitFor(() -> "交易取消".equals(ShadowToast.getTextOfLatestToast()), "the payment cancelled");
		assertTrue(server.records("iboxpaytrade").isEmpty()); // nothing recorded as paid
		assertEquals(null, server.records("cxpsdelivery").get(0).get("jeThisPay"));
		PaymentService.setNextResultForTest(new JSONObject().put("resultCode", "T00").put("platform", "wxpay")
				.put("misId", "M9").put("platformId", "P9"));
		pos.performClick();
		waitFor(() -> !server.records("iboxpaytrade").isEmpty(), "the paid note saved");
		Map<String, Object> n = server.records("cxpsdelivery").get(0), t = server.records("iboxpaytrade").get(0);
		assertEquals("160.0", n.get("jeThisPay"));
		assertEquals(n.get("psId"), t.get("psId"));
		assertEquals("1", t.get("tradeStatus"));
		assertEquals("16000", t.get("totalFee"));
		assertEquals("1", t.get("payFromType")); // wxpay
		assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noPayButtonOnOtherDevices() {
		assertEquals(View.GONE, note().findViewById(R.id.btn_pos).getVisibility());
	}
}
