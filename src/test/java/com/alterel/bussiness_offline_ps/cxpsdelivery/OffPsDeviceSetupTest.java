package com.alterel.bussiness_offline_ps.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.PrinterSetupActivity;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The delivery app's Bluetooth printer setup: a paired printer chosen and kept on the phone (table CX_PS_PRINTER). */
@RunWith(AppTestRunner.class)
public class OffPsDeviceSetupTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void choosePrinterAndKeepIt() {
		login(server);
		Set<BluetoothDevice> paired = new LinkedHashSet<>();
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("MPT-II");
		paired.add(printer);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);

		PrinterSetupActivity a = open(PrinterSetupActivity.class);
		assertEquals("58mm", text(a.getWindow().getDecorView(), R.id.statusSpinner).replace(" ", ""));
		parent(a, R.id.printer_name).performClick();
		SelectDeviceDialog d = (SelectDeviceDialog) ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.getWindow().getDecorView().findViewById(R.id.old_device);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0); // a paired printer: chosen at once
		waitFor(() -> !d.isShowing(), "the printer chosen");
		assertEquals("00:11:22:33:44:55", text(a.getWindow().getDecorView(), R.id.printer_address));
		click(a, "保存");
		assertEquals("打印机已设置！", ShadowToast.getTextOfLatestToast());

		PrinterSetupActivity again = open(PrinterSetupActivity.class); // kept on the phone
		assertEquals("MPT-II", text(again.getWindow().getDecorView(), R.id.printer_name));
		assertEquals("00:11:22:33:44:55", text(again.getWindow().getDecorView(), R.id.printer_address));
	}
}
