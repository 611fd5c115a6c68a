package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static com.alterel.bussiness_offline.OfflineScreens.loginAndDownload;
import static com.alterel.bussiness_offline.OfflineScreens.rows;
import static com.alterel.bussiness_offline.OfflineScreens.seed;
import static org.junit.Assert.assertEquals;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** A delivery note of a trip started offline: written to the phone's database (and sent up while there is network), and reopened from there. */
@RunWith(AppTestRunner.class)
public class OffPsOfflineNoteTest {
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void plainDevice() {
		ClientApplication.setIbox(false);
	}

	@Test
	public void addANoteOfflineAndReopenIt() {
		ClientApplication.setIbox(true); // offline, notes are written on the iBox terminal (the phone's setting is not in the download)
		Object orgid = seed(server).get("orgid");
		server.records("org").stream().filter(o -> orgid.equals(o.get("orgid"))).forEach(o -> o.put("bankId", "71")); // the org's default account: 现金
		loginAndDownload(server, "driver", "pw123");
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		server.records("cxpsdelivery").clear();

		CxPsDeliveryEditOnOfflineActivity edit = note(cts, "7");
		click(edit, "保存");
		waitFor(() -> rows("SELECT SL_PACKAGE_PS FROM CX_PS_DELIVERY_D").equals(Arrays.asList("7")), "the note kept on the phone");
		String psId = rows("SELECT PS_ID FROM CX_PS_DELIVERY WHERE LWDW_CK_ID = '302' AND IF_SAVE = 1").get(0);
		waitFor(() -> !server.records("cxpsdelivery").isEmpty(), "the saved note sent up while the network is there");
		assertEquals(psId, server.records("cxpsdelivery").get(0).get("psId"));

		// reopened from the delivered customers (as their row does): read back from the phone
		CxPsDelivery saved = new CxPsDelivery();
		saved.setPsId(psId);
		saved.setIfOnline(false); // read from the phone
		cts.selectYiPsCt(saved);
		CxPsDeliveryEditOnOfflineActivity again = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		waitRows(again, R.id.cxPsDeliveryd_lv_info, 1);
		TextView ps = (TextView) row(again, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		assertEquals("7", ps.getText().toString());
	}

	static CxPsDeliveryEditOnOfflineActivity note(CxPsDeliveryMyTaskCTListOnOfflineActivity cts, String sl) {
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.wldwName).performClick();
		CxPsDeliveryEditOnOfflineActivity edit = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		TextView ps = (TextView) row(edit, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText(sl);
		return edit;
	}
}
