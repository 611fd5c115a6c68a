/*
 * Robolectric tests of the delivery app's Bluetooth device screens. choose fakes one bonded device
 * and picks it in the dialog that a row opens. The printer test saves, then reopens the screen to
 * see the name and address read back. The scanner test does the same on an iBox; it then plays tag
 * reads through the connected scanner's socket and checks that a delivery note's line is counted
 * from the tags. The @After hook resets the static iBox flag and scanner that the scanner test
 * sets.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness_offline.OfflineScreens;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.BlueToothDeviceSetupActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryEditOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.PrinterSetupActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.menu.MainMenuActivity;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Reader;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.widget.ListView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The delivery app's Bluetooth setup: a paired printer or scanner chosen and kept on the phone (tables CX_PS_PRINTER, CX_PS_SCANER). */
@RunWith(AppTestRunner.class)
public class OffPsDeviceSetupTest {
	@Rule
	public ServerRule server = new ServerRule();

	@After
	public void notIbox() {
		ClientApplication.setIbox(false);
		// currentScaner is static, so clearing it keeps a later test from finding the scanner this
		// test connected.
		ClientApplication.currentScaner = null;
	}

	/** A paired device of this name, chosen at once in the device dialog the row opens. */
	static void choose(android.view.View row, String name) {
		// Every chosen device gets this same address, which the tests expect in the address fields
		// and as the connected scanner's address.
		BluetoothDevice dev = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(dev).setName(name);
		Set<BluetoothDevice> paired = new LinkedHashSet<>();
		paired.add(dev);
		// The device is made the only bonded device before the click, so the dialog that the click
		// opens lists it as entry 0.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
		row.performClick();
		SelectDeviceDialog d = (SelectDeviceDialog) ShadowDialog.getLatestDialog();
		// The dialog's list is reached through its window's decor view by the old_device id.
		ListView lv = (ListView) d.getWindow().getDecorView().findViewById(R.id.old_device);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// Choosing closes the dialog, so the test waits until it is no longer showing to know the
		// choice went through.
		waitFor(() -> !d.isShowing(), name + " chosen");
	}

	@Test
	public void choosePrinterAndKeepIt() {
		login(server);
		PrinterSetupActivity a = open(PrinterSetupActivity.class);
		// The paper width spinner starts at 58mm. Spaces are stripped before comparing the shown
		// text.
		assertEquals("58mm", text(a.getWindow().getDecorView(), R.id.statusSpinner).replace(" ", ""));
		// parent gives the row that holds printer_name; that row opens the device dialog.
		choose(parent(a, R.id.printer_name), "MPT-II");
		assertEquals("00:11:22:33:44:55", text(a.getWindow().getDecorView(), R.id.printer_address));
		click(a, "保存");
		assertEquals("打印机已设置！", ShadowToast.getTextOfLatestToast());

		PrinterSetupActivity again = open(PrinterSetupActivity.class); // kept on the phone
		assertEquals("MPT-II", text(again.getWindow().getDecorView(), R.id.printer_name));
		assertEquals("00:11:22:33:44:55", text(again.getWindow().getDecorView(), R.id.printer_address));
	}

	/** On an iBox with labels on, 蓝牙设备设置 (main menu) shows the scanner row; the scanner chosen is connected and kept, and the tags it reads count a note's line. */
	@Test
	public void chooseScannerAndKeepIt() {
		server.addOrg("测试餐厅", "cybadmin", "123456");
		server.user("cybadmin").put("ifLabelRFID", 1);
		// With labels on for the user and the iBox flag set, the scanner row shows, as the
		// assertion below checks. The @After hook resets the flag.
		ClientApplication.setIbox(true);
		Screens.guideSeen();
		MainMenuActivity menu = Screens.next(Screens.login(server, "cybadmin", "123456"), MainMenuActivity.class);
		BlueToothDeviceSetupActivity a = OfflineScreens.menu(menu, "配送", "蓝牙设备设置", BlueToothDeviceSetupActivity.class);
		assertTrue(a.findViewById(R.id.tl_scaner).isShown());
		choose(parent(a, R.id.scaner_name), "Dual-SPP");
		// The connection finishes later, so the toast is polled rather than read at once.
		waitFor(() -> "扫描仪已连接".equals(ShadowToast.getTextOfLatestToast()), "the scanner connected");
		assertEquals("00:11:22:33:44:55", ClientApplication.getConnectedScanerAddress());
		click(a, "保存");
		assertEquals("蓝牙设备已设置！", ShadowToast.getTextOfLatestToast());

		BlueToothDeviceSetupActivity again = open(BlueToothDeviceSetupActivity.class); // kept on the phone
		assertEquals("Dual-SPP", text(again.getWindow().getDecorView(), R.id.scaner_name));
		assertEquals("00:11:22:33:44:55", text(again.getWindow().getDecorView(), R.id.scaner_address));

		// seed returns the org id that the goods and labels below are filed under.
		Object org = OffPsTripTest.seed(server);
		server.addRecord("kcbasehp", map("hpId", "501", "hpName", "可乐", "orgid", org));
		// Two tags, both bound to goods 501, so a full read gives 501 two labels and the line a
		// count of 2.
		for (String code : new String[] { "E20001", "E20002" })
			server.addRecord("label", map("labelId", code, "labelCode", code, "bindId", "501", "isBind", 1, "orgid", org));
		// The scanner's socket sits in a private field, reached here by reflection. Reader plays
		// the tag reads into that socket's shadow.
		Reader.play(shadowOf((BluetoothSocket) ReflectionHelpers.getField(ClientApplication.currentScaner, "socket")));
		CxPsDeliveryEditOnOfflineActivity edit = OffPsPrintTest.openNote(server);
		click(edit, "配送扫描");
		// Waits until both tags are mapped to goods 501 in the scan dialog.
		Reader.waitFor(() -> edit.getSelectLabelDialog().getHpLabelMap().containsKey("501") && edit.getSelectLabelDialog().getHpLabelMap().get("501").size() == 2, "the goods of the tags");
		edit.getSelectLabelDialog().btn_ok.performClick();
		waitFor(() -> "2".equals(text(row(edit, R.id.cxPsDeliveryd_lv_info, 0), R.id.slPackagePs)), "counted by label");
	}
}
