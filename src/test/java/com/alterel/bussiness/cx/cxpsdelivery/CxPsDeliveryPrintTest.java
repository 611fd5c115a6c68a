/*
 * Robolectric tests of the delivery printouts: a note's preview from its edit screen, the
 * receivables screen's two printouts, and the trip, filtered-list and customer printouts. Notes
 * and lines are put on the server first. Each screen is then opened and its rows awaited before 打印
 * is pressed, since the printed text is built from the loaded rows. Where the printed text is
 * checked, Printer.printer() is called before the click, and the output is then read with
 * Printer.printout, given a text from the slip.
 */
package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.awaitChild;
import static com.alterel.bussiness.cx.cxpsdelivery.CxPsDeliveryTripTest.seed;
import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxReceiptYingShouActivity;
import com.alterel.bussiness.cx.cxpsdelivery.dbsqllite.PrinterSetupActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.print.BluetoothDeviceListActivity;
import com.alterel.bussiness.cx.print.PrintViewActivity;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.ServerRule;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * Printer setup (80 mm paper), then a note's print preview with the month's deliveries, and choosing the printer.
 * A receivable's notes printed on the Bluetooth printer (Robolectric's socket; the test reads what the printer gets), its lines previewed.
 */
@RunWith(AppTestRunner.class)
public class CxPsDeliveryPrintTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void previewAndPrintANote() {
		login(server);
		Object org = seed(server);
		PrinterSetupActivity setup = open(PrinterSetupActivity.class);
		((TextView) setup.findViewById(R.id.statusSpinner)).setText("80mm");
		click(setup, "保存");
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());

		String today = java.time.LocalDate.now().toString();
		// The note is dated today so it falls among the month's deliveries that the preview shows.
		server.addRecord("cxpsdelivery", map("psId", "801", "psCode", "PS801", "wldwId", "301", "wldwName", "一号店", "psDate", today, "status", "9", "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "hpName", "可乐", "packageUnit", "箱", "unit", "瓶",
				"djPrice", 30, "slPackagePs", "5", "orgid", org));
		// The edit screen is opened from a CxPsDelivery passed in the intent under cxPsDelivery.
		// Its psId 801 matches the server record, so its lines are fetched from there. Status 9
		// with affirmIf 1 makes it an approved, signed note.
		CxPsDelivery n = new CxPsDelivery();
		n.setPsId("801");
		n.setPsCode("PS801");
		n.setWldwId("301");
		n.setWldwName("一号店");
		n.setPsDate(today);
		n.setPsDateStr(today);
		n.setTakeType("4");
		n.setPayType("1");
		n.setStatus(9);
		n.setAffirmIf(1);
		CxPsDeliveryEditActivity edit = open(CxPsDeliveryEditActivity.class, new Intent().putExtra("cxPsDelivery", n));
		waitRows(edit, R.id.cxPsDeliveryd_lv_info, 1);
		click(edit, "打印");
		PrintViewActivity view = awaitChild(edit, PrintViewActivity.class);
		TextView info = (TextView) view.findViewById(R.id.tv_info);
		// The preview is filled only after the lines load, so the test waits for the goods name
		// and the 5 packages before checking the customer.
		waitFor(() -> info.getText().toString().contains("可乐") && info.getText().toString().contains("5"), "the preview");
		assertTrue(info.getText().toString().contains("一号店"));

		// Robolectric's Bluetooth adapter is turned on so that 打印 takes the Bluetooth path.
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		click(view, "打印"); // no printer chosen yet: the printer list opens
		awaitChild(view, BluetoothDeviceListActivity.class);
	}

	@Test
	public void printTheNotesOfAReceivable() throws Exception {
		login(server);
		Object org = seed(server);
		// An approved, signed note of 5 boxes at 30 each, so its receivable jeAccount is 5 × 30 =
		// 150.
		server.addRecord("cxpsdelivery", map("psId", "801", "psCode", "PS801", "wldwId", "301", "wldwName", "一号店", "psDate", "2026-12-14",
				"status", "9", "affirmIf", 1, "jeAccount", 150, "orgid", org));
		server.addRecord("cxpsdelivery-d", map("psdId", "811", "psId", "801", "hpId", "501", "hpName", "可乐", "packageUnit", "箱", "unit", "瓶",
				"packageNum", 24, "djPrice", 30, "slPackagePs", "5", "slPackageReturn", "2", "orgid", org));
		CxReceiptYingShouActivity ys = open(CxReceiptYingShouActivity.class);
		waitRows(ys, R.id.lv_kcusehp, 1);
		row(ys, R.id.lv_kcusehp, 0).findViewById(R.id.expandable_toggle_button).performClick(); // the receipt's buttons
		android.view.View r = row(ys, R.id.lv_kcusehp, 0);
		// The toggle must show the row's expandable part before its print buttons can be clicked.
		assertTrue(r.findViewById(R.id.expandable).getVisibility() == android.view.View.VISIBLE);
		// btn_print_ps_mx opens the lines' preview, whose text holds the goods name.
		r.findViewById(R.id.btn_print_ps_mx).performClick();
		CxPsDeliveryMxListPrintActivity mx = awaitChild(ys, CxPsDeliveryMxListPrintActivity.class);
		waitRows(mx, R.id.list_info, 1);
		assertTrue(text(mx.getWindow().getDecorView(), R.id.tv_in).contains("可乐"));

		// The same row's btn_print opens the notes' print list; r still points at that row.
		r.findViewById(R.id.btn_print).performClick();
		CxPsDeliveryListPrintActivity p = awaitChild(ys, CxPsDeliveryListPrintActivity.class);
		waitRows(p, R.id.list_info, 1);
		// The printer is set up before 打印 so that what the slip sends can be read back with
		// Printer.printout.
		Printer.printer();
		click(p, "打印");
		String out = Printer.printout("可乐");
		assertTrue(out.contains("一号店"));
	}

	/** The other printouts: a trip's notes, the notes of a list's filters, a customer's unpaid lines with its goods' totals. */
	@Test
	public void tripListAndCustomerPrintouts() {
		login(server);
		Object org = seed(server);
		// Three notes of one line each, 5 boxes at 30: 801 and 802 are approved on trip 901, and
		// 803 (一号店) is only saved and on no trip.
		for (String[] n : new String[][] { { "801", "301", "一号店", "9" }, { "802", "302", "二号店", "9" }, { "803", "301", "一号店", "0" } }) {
			server.addRecord("cxpsdelivery", map("psId", n[0], "psCode", "PS" + n[0], "shipId", n[0].equals("803") ? "" : "901", "wldwId", n[1], "wldwName", n[2],
					"psDate", "2026-12-14", "status", n[3], "orgid", org));
			server.addRecord("cxpsdelivery-d", map("psdId", "1" + n[0], "psId", n[0], "hpId", "501", "hpName", "可乐", "packageUnit", "箱", "unit", "瓶",
					"packageNum", 24, "djPrice", 30, "slPackagePs", "5", "orgid", org));
		}
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunListPrintActivity trip = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunListPrintActivity.class,
				new Intent().putExtra("shipId", "901"));
		// Only the trip's two notes are listed, because 803 has an empty shipId.
		waitRows(trip, R.id.list_info, 2);
		Printer.printer();
		// The press is timed: coming back within 2000 ms shows that 打印 does not hold the screen
		// while the slips print.
		long pressed = System.currentTimeMillis();
		click(trip, "打印");
		assertTrue("the screen kept waiting", System.currentTimeMillis() - pressed < 2000); // both slips go to the printer in the background
		// One printout carries both customers' slips.
		assertTrue(Printer.printout("二号店").contains("一号店"));
		// With an empty status and 一号店 as the name, both of 一号店's notes are listed, the approved
		// one and the saved one.
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsListPrintActivity list = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsListPrintActivity.class,
				new Intent().putExtra("status", "").putExtra("wldwName", "一号店"));
		waitRows(list, R.id.list_info, 2);
		// The customer printout for 301 lists 801 only, because 803 is not approved. Its text
		// opens with the customer's name and holds the goods name.
		com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsRjListPrintActivity kh = open(com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsRjListPrintActivity.class,
				new Intent().putExtra("wldwId", "301").putExtra("wldwName", "一号店"));
		waitRows(kh, R.id.list_info, 1); // the approved note only
		assertTrue(text(kh.getWindow().getDecorView(), R.id.tv_in).startsWith("一号店"));
		assertTrue(text(kh.getWindow().getDecorView(), R.id.tv_in).contains("可乐"));
	}
}
