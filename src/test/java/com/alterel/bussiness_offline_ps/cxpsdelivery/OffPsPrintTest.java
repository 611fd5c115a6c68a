/*
 * Exercises three features of the note screen, each on a fresh org with a login and the shared
 * seed: signing and printing a note, the customer feedback dialog that comes before the sign-for,
 * and the customer's mall QR code. Each test turns its feature on before any screen opens, either
 * with a flag on the admin user record or with the take and pay types on every customer. customers
 * and openNote are also used by the pay and trip tests. They walk from the driver's task list to
 * the load's two customers and then to the second customer's note, waiting for each screen's rows
 * before going on. feedback finds the shown feedback dialog by one of its views.
 */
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
import static com.alterel.testutil.Printer.*;
import com.alterel.testutil.ServerRule;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** From the note screen: a signed note printed (take type 4), the customer's feedback, the customer's mall QR code printed. */
@RunWith(AppTestRunner.class)
public class OffPsPrintTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** The load's customers to deliver (two), from the driver's task list. */
	static CxPsDeliveryMyTaskCTListOnOfflineActivity customers() {
		// The first row of the task list is the seeded load, and its edit button opens the
		// customers screen for that load.
		CxPsDeliveryMyTaskListOnOfflineActivity tasks = open(CxPsDeliveryMyTaskListOnOfflineActivity.class);
		waitRows(tasks, R.id.lv_kcusehp, 1);
		row(tasks, R.id.lv_kcusehp, 0).findViewById(R.id.btn_edit).performClick();
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = CxPsDeliveryTripTest.awaitChild(tasks, CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		// The count is polled because the customers arrive asynchronously; returning earlier would
		// let callers index into an empty list.
		waitFor(() -> CxPsDeliveryTripTest.count(cts, noPs) == 2, "2 customers to deliver");
		return cts;
	}

	/** Opens the load's second customer's note (二号店) from the driver's task list. */
	static CxPsDeliveryEditOnOfflineActivity openNote(ServerRule server) {
		CxPsDeliveryMyTaskCTListOnOfflineActivity cts = customers();
		ListView noPs = (ListView) cts.findViewById(R.id.lv_ct);
		// The adapter builds the second row's view directly, without layout. A click on its name
		// opens that customer's note; this is 二号店, whose wldwId 302 the feedback test checks.
		noPs.getAdapter().getView(1, null, noPs).findViewById(R.id.wldwName).performClick();
		CxPsDeliveryEditOnOfflineActivity edit = CxPsDeliveryTripTest.awaitChild(cts, CxPsDeliveryEditOnOfflineActivity.class);
		// Waiting for the one goods line means boxes() can then find the line's slPackagePs field.
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		return edit;
	}

	@Test
	public void signAndPrintANote() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		login(server);
		OffPsTripTest.seed(server);
		// Take type 4 and pay type 1 on every customer send 签收 through
		// CxPsSignForDeliveryWriteNameOnOfflineActivity, where the other flows here reach the
		// no-print sign-for screen.
		for (Map<String, Object> k : server.records("kcbasekh")) {
			k.put("takeType", "4");
			k.put("payType", "1");
		}
		CxPsDeliveryEditOnOfflineActivity edit = openNote(server);
		CxPsDeliveryTripTest.boxes(edit, "5");
		// The printer is set up before 签收 because the sign-for this click starts ends in a print.
		printer();
		click(edit, "签收"); // saved, then signed and printed
		CxPsSignForDeliveryWriteNameOnOfflineActivity sign = CxPsDeliveryTripTest.awaitChild(edit, CxPsSignForDeliveryWriteNameOnOfflineActivity.class);
		// 签收 saves the note before the sign-for screen opens, so the server already has the 5
		// boxes here, as the double 5.0.
		assertEquals(5.0, server.records("cxpsdelivery").get(0).get("slPackagePsThis"));
		CxPsShipTest.stroke(sign.findViewById(R.id.signature_pad));
		click(sign, "签收");
		// The printed text, fetched by the goods name 可乐, has to name the customer as well.
		String out = printout("可乐");
		assertTrue(out.contains("二号店"));
		waitFor(() -> sign.isFinishing(), "the note printed");
		// The status is compared as a string so that 9 matches whichever type the server record
		// keeps.
		waitFor(() -> "9".equals(String.valueOf(server.records("cxpsdelivery").get(0).get("status"))), "the printed note approved"); // check_yes after the print
	}

	/** With feedback on (ifOpendFeedBack), a saved note asks the customer's feedback before the sign-for. */
	@Test
	public void feedbackOnASavedNote() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		// The feedback flag goes on the admin record before login, like the other feature flags in
		// this file.
		server.user("cybadmin").put("ifOpendFeedBack", 1);
		login(server);
		OffPsTripTest.seed(server);
		CxPsDeliveryEditOnOfflineActivity edit = openNote(server);
		CxPsDeliveryTripTest.boxes(edit, "5");
		click(edit, "保存");
		// The dialog appears some time after the save, and feedback() returns null until it does,
		// so the test polls.
		waitFor(() -> feedback() != null, "the feedback");
		android.app.AlertDialog fb = feedback();
		((android.widget.RadioButton) fb.findViewById(R.id.ifAccuracy1)).setChecked(true);
		((android.widget.RadioButton) fb.findViewById(R.id.ifWaste0)).setChecked(true);
		((android.widget.RadioButton) fb.findViewById(R.id.ifOccupy1)).setChecked(true);
		// The answers 1, 0 and 1 differ, so each saved field below can be told apart from the
		// others.
		fb.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.records("cxpsfeedback").isEmpty(), "the feedback saved");
		Map<String, Object> f = server.records("cxpsfeedback").get(0);
		// String.valueOf lets the feedback's psId match the note's, whatever type each record
		// holds.
		assertEquals(server.records("cxpsdelivery").get(0).get("psId"), String.valueOf(f.get("psId")));
		assertEquals(302, f.get("wldwId"));
		assertEquals(1, f.get("ifAccuracy"));
		assertEquals(0, f.get("ifWaste"));
		assertEquals(1, f.get("ifOccupy"));
		CxPsDeliveryTripTest.awaitChild(edit, com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameNoPrintActivity.class); // then the sign-for
	}

	/** The customer's mall QR code (mall open: the app's code, made from the note), shown and printed. */
	@Test
	public void printTheCustomersMallCode() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifMallOpen", 1);
		login(server);
		OffPsTripTest.seed(server);
		CxPsDeliveryEditOnOfflineActivity edit = openNote(server);
		// With &&, the click runs only when the icon is shown; performClick returns true only when
		// a click listener handled it, so the assert needs the icon visible and the click
		// answered.
		assertTrue(edit.findViewById(R.id.iv_qrcode).isShown() && edit.findViewById(R.id.iv_qrcode).performClick()); // the QR icon, shown with the mall open
		com.alterel.bussiness_offline_ps.cxpsdelivery.activity.UserQRMallActivity qr = CxPsDeliveryTripTest.awaitChild(edit,
				com.alterel.bussiness_offline_ps.cxpsdelivery.activity.UserQRMallActivity.class);
		assertEquals("二号店", text(qr.getWindow().getDecorView(), R.id.tv_title));
		android.widget.ImageView code = (android.widget.ImageView) qr.findViewById(R.id.iv_two_code);
		// The code must be visible and already drawn, that is, holding a drawable.
		assertTrue(code.getVisibility() == View.VISIBLE && code.getDrawable() != null);
		printer();
		click(qr, "打印");
		assertTrue(printout("APP二维码").contains("APP二维码"));
	}

	/** The feedback dialog shown (its view holds the answers). */
	static android.app.AlertDialog feedback() {
		// Scans every dialog shown so far, skips the ones no longer showing, and returns the first
		// that holds the ifAccuracy view. It returns null when there is none, which is the case
		// feedbackOnASavedNote polls on.
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(R.id.ifAccuracy) != null) return (android.app.AlertDialog) d;
		return null;
	}
}
