package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameNoPrintActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The driver's trip in the delivery app, online (the user's IfOffLinePs is 0): tasks, start, customers, a note. */
@RunWith(AppTestRunner.class)
public class OffPsTripTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The delivery test's load and customers, the customers in a category (the app groups by it). */
	static Object seed(ServerRule server) {
		Object org = CxPsDeliveryTripTest.seed(server);
		server.addRecord("kcbasekhfl", map("flId", "61", "flName", "超市", "orgid", org));
		for (Map<String, Object> k : server.records("kcbasekh")) k.put("flId", "61");
		return org;
	}

	@Test
	public void startTripAndSaveANote() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifMobileNoPs", "0");
		login(server);
		seed(server);
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		View task = row(tasks, R.id.lv_kcusehp, 0);
		assertEquals("待配送", text(task, R.id.curStateName));
		task.findViewById(R.id.btn_edit).performClick();

		waitFor(() -> server.records("cxpsship").get(0).get("curstate").equals(3), "the trip to start");
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.wldwName).performClick();

		CxPsDeliveryEditOnOfflineActivity edit = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		assertEquals("二号店", ((TextView) edit.findViewById(R.id.wldwName)).getText().toString());
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		View line = row(edit, R.id.cxPsDeliveryd_lv_info, 0);
		assertEquals("32", text(line, R.id.djPrice));
		TextView ps = (TextView) line.findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		click(edit, "保存");
		// a saved note goes on to the customer's sign-for; without a signature after a confirmation
		CxPsSignForDeliveryWriteNameNoPrintActivity sign = CxPsDeliveryTripTest.awaitChild(edit, CxPsSignForDeliveryWriteNameNoPrintActivity.class);
		Map<String, Object> note = server.records("cxpsdelivery").get(0);
		assertEquals("302", note.get("wldwId"));
		assertEquals(5.0, note.get("slPackagePsThis"));
		assertEquals(1, server.records("cxpsdelivery").size());
		click(sign, "签收");
		confirm();
		waitFor(() -> sign.isFinishing(), "the sign-for to close");
		assertEquals(-1, shadowOf(sign).getResultCode());
	}
}
