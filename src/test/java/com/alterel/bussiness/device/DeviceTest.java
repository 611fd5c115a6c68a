/*
 * Checks binding a printer as a device and deleting it. One paired Bluetooth device is set on
 * Robolectric's default adapter, so the device dialog lists only that one. The edit form refuses a
 * save until a device is chosen. Checking the row and tapping btn_other writes the device's
 * address into the form. The test then saves, checks the list row and the server record, reopens
 * the device, searches by code and deletes it.
 */
package com.alterel.bussiness.device;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.device.activity.SysDeviceInfoEditActivity;
import com.alterel.bussiness.device.activity.SysDeviceInfoListAcitvity;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/** Devices: a paired Bluetooth printer chosen in the device dialog and bound to the org, then deleted. */
@RunWith(AppTestRunner.class)
public class DeviceTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void bindPrinterThenDelete() {
		login(server);
		Set<BluetoothDevice> paired = new LinkedHashSet<>();
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("MPT-II");
		paired.add(printer);
		// The device dialog's list of paired devices reads this set.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);

		Activity a = open(SysDeviceInfoListAcitvity.class);
		waitRows(a, R.id.lv_device, 0);
		click(a, "新增");
		Activity e = child(a, SysDeviceInfoEditActivity.class);
		click(e, "保存");
		// With no device chosen the save reaches nothing.
		assertEquals(0, server.records("device").size()); // a device must be chosen
		parent(e, R.id.et_codes).performClick();
		SelectDeviceDialog d = (SelectDeviceDialog) ShadowDialog.getLatestDialog();
		ListView lv = (ListView) d.getWindow().getDecorView().findViewById(R.id.old_device);
		// The one paired device is the only row.
		assertEquals(1, lv.getAdapter().getCount());
		// Checking the row selects the printer; btn_other then hands its address to the form.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.checkbox).performClick();
		d.btn_other.performClick();
		assertEquals("00:11:22:33:44:55", text(e.getWindow().getDecorView(), R.id.et_codes));
		click(e, "保存");
		back(a, e);
		waitRows(a, R.id.lv_device, 1);
		// A new device is saved as valid.
		assertEquals("是否有效：是", text(row(a, R.id.lv_device, 0), R.id.tv_statusName));
		Map<String, Object> dev = server.records("device").get(0);
		// The address is stored as the record's mac.
		assertEquals("00:11:22:33:44:55", dev.get("mac"));
		assertEquals("2", dev.get("deviceType"));
		row(a, R.id.lv_device, 0).findViewById(R.id.btn_edit).performClick();
		Activity e2 = child(a, SysDeviceInfoEditActivity.class); // the saved device reopens with its address
		assertEquals("00:11:22:33:44:55", text(e2.getWindow().getDecorView(), R.id.et_codes));
		set(a, R.id.et_code, "66:77"); // the search code: another device's
		click(a, "查询");
		// No saved device matches 66:77, so the list empties.
		waitRows(a, R.id.lv_device, 0);
		set(a, R.id.et_code, "44:55");
		click(a, "查询");
		// 44:55, the end of the saved address, finds it again.
		waitRows(a, R.id.lv_device, 1);

		row(a, R.id.lv_device, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		waitRows(a, R.id.lv_device, 0);
		// The delete also removes the record on the server.
		assertEquals(0, server.records("device").size());
	}
}
