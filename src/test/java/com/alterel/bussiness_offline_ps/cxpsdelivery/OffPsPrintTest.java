package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest;
import com.alterel.bussiness.cx.cxpsship.CxPsShipTest;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameOnOfflineActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** A note printed from the note screen: the customer takes the goods with a signed, printed note (take type 4). */
@RunWith(AppTestRunner.class)
public class OffPsPrintTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Opens the load's second customer's note (二号店) from the driver's task list. */
	static CxPsDeliveryEditOnOfflineActivity openNote(ServerRule server) {
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.wldwName).performClick();
		CxPsDeliveryEditOnOfflineActivity edit = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		return edit;
	}

	/** Reads what the connected printer receives until it holds the text. */
	static String printout(String want) {
		java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
		waitFor(() -> ClientApplication.getBluetoothService() != null && ClientApplication.getBluetoothService().getState() == BluetoothService.STATE_CONNECTED, "the printer");
		Object conn = ReflectionHelpers.getField(ClientApplication.getBluetoothService(), "mConnectedThread");
		java.io.InputStream printer = Shadows.shadowOf((android.bluetooth.BluetoothSocket) ReflectionHelpers.getField(conn, "mSocket")).getOutputStreamSink();
		Thread reader = new Thread(() -> {
			try {
				for (int b; (b = printer.read()) >= 0;) synchronized (got) { got.write(b); }
			} catch (java.io.IOException end) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		waitFor(() -> { synchronized (got) { return new String(got.toByteArray(), java.nio.charset.Charset.forName("GBK")).contains(want); } }, "the printout");
		synchronized (got) {
			return new String(got.toByteArray(), java.nio.charset.Charset.forName("GBK"));
		}
	}

	@Test
	public void signAndPrintANote() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifMobileNoPs", "0");
		login(server);
		OffPsTripTest.seed(server);
		for (Map<String, Object> k : server.records("kcbasekh")) {
			k.put("takeType", "4");
			k.put("payType", "1");
		}
		CxPsDeliveryEditOnOfflineActivity edit = openNote(server);
		TextView ps = (TextView) row(edit, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ClientApplication.setConnectedPrinterAddress("00:11:22:33:44:55");
		click(edit, "签收"); // saved, then signed and printed
		CxPsSignForDeliveryWriteNameOnOfflineActivity sign = CxPsDeliveryTripTest.awaitChild(edit, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
		assertEquals(5.0, server.records("cxpsdelivery").get(0).get("slPackagePsThis"));
		CxPsShipTest.stroke(sign.findViewById(R.id.signature_pad));
		click(sign, "签收");
		String out = printout("可乐");
		assertTrue(out.contains("二号店"));
		waitFor(() -> sign.isFinishing(), "the note printed");
		assertEquals(1, server.records("cxpsdelivery").get(0).get("affirmIf"));
	}

	/** With feedback on (ifOpendFeedBack), a saved note asks the customer's feedback before the sign-for. */
	@Test
	public void feedbackOnASavedNote() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifMobileNoPs", "0");
		server.user("cybadmin").put("ifOpendFeedBack", 1);
		login(server);
		OffPsTripTest.seed(server);
		CxPsDeliveryEditOnOfflineActivity edit = openNote(server);
		TextView ps = (TextView) row(edit, R.id.cxPsDeliveryd_lv_info, 0).findViewById(R.id.slPackagePs);
		ps.performClick();
		ps.setText("5");
		click(edit, "保存");
		waitFor(() -> feedback() != null, "the feedback");
		android.app.AlertDialog fb = feedback();
		((android.widget.RadioButton) fb.findViewById(R.id.ifAccuracy1)).setChecked(true);
		((android.widget.RadioButton) fb.findViewById(R.id.ifWaste0)).setChecked(true);
		((android.widget.RadioButton) fb.findViewById(R.id.ifOccupy1)).setChecked(true);
		fb.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.records("cxpsfeedback").isEmpty(), "the feedback saved");
		Map<String, Object> f = server.records("cxpsfeedback").get(0);
		assertEquals(server.records("cxpsdelivery").get(0).get("psId"), String.valueOf(f.get("psId")));
		assertEquals(302, f.get("wldwId"));
		assertEquals(1, f.get("ifAccuracy"));
		assertEquals(0, f.get("ifWaste"));
		assertEquals(1, f.get("ifOccupy"));
		CxPsDeliveryTripTest.awaitChild(edit, com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameNoPrintActivity.class); // then the sign-for
	}

	/** The feedback dialog shown (its view holds the answers). */
	static android.app.AlertDialog feedback() {
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.ifAccuracy) != null) return (android.app.AlertDialog) d;
		return null;
	}
}
