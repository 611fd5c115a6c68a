/*
 * Shows the Bluetooth printer picker of BluetoothDeviceListActivity and returns the chosen address
 * under EXTRA_DEVICE_ADDRESS. Before the parent screen builds its list, it asks BluetoothPrint to
 * check the adapter.
 */
package com.alterel.bussiness.cx.print;

import android.os.Bundle;

/**
 * 选择蓝牙打印机：与BluetoothDeviceListActivity相同，选中设备的地址以EXTRA_DEVICE_ADDRESS返回
 */
public class DeviceListActivity extends BluetoothDeviceListActivity {
	/**
	 * The same key as the parent's BDAddressString, so callers can read the result under either
	 * name.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = BDAddressString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 已配对设备列表要用到BluetoothPrint中的蓝牙适配器
		try {
			// Runs before super.onCreate so the adapter check happens before the parent lists
			// paired devices. A failure is only logged, and the screen still opens.
			BluetoothPrint.BluetoothOk(this);
		} catch (icytException e) {
			AppLog.e(TAG, e.getMessage());
		}
		super.onCreate(savedInstanceState);
	}
}
