/*
 * Lets the user pick a Bluetooth device and returns its address to the caller. One list shows
 * paired devices, loaded from BluetoothPrint.ListBluetoothDevice at start or from getBondedDevices
 * when the search icon is tapped. The other list is filled from discovery broadcasts, which a
 * receiver handles after it is registered in onCreate and until it is unregistered in onDestroy.
 * search_falg tracks a running scan: the button toggles it, and the discovery-finished broadcast
 * clears it. Tapping an entry in either list returns its address under BDAddressString with
 * RESULT_OK and finishes.
 */
package com.alterel.bussiness.cx.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 连接打印机搜索设备
 */
public class BluetoothDeviceListActivity extends BaseActivity{

	public static final String TAG = "BluetoothDeviceListActivity";

	/**
	 * These keys serve both as the SimpleAdapter "from" columns and, for BDAddressString, as the
	 * result extra the caller reads.
	 */
	public static final String DeviceNameString = "DeviceName";

	public static final String BDAddressString = "BDAddress";

	private ListView listview_bluetooth;
	private ListView listview_bluetooth_no_pair;
    private ProgressBar progressBar;

	// 没配过对的蓝牙设备
	private List<Map<String, String>> NoPairDevicelist = new ArrayList<Map<String, String>>();

	/**
	 * One receiver handles both found-device and discovery-finished broadcasts, registered with
	 * two filters in findNoPairDevice.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// 找到设备
			if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				// 没配对
				if (device.getBondState() != BluetoothDevice.BOND_BONDED)
				{
					AppLog.v(TAG,"find device:" + device.getName() + device.getAddress());

					// Only unbonded devices are added, since bonded ones appear in the paired
					// list; there is no duplicate check, so each ACTION_FOUND adds a row.
					Map<String, String> map = new HashMap<String, String>();

					map.put(DeviceNameString, device.getName());
					map.put(BDAddressString, device.getAddress());
					//加入没配对列表
					NoPairDevicelist.add(map);

					// The adapter wraps this same NoPairDevicelist object, so adding to the list
					// and notifying shows the new row.
					SimpleAdapter ad = (SimpleAdapter) listview_bluetooth_no_pair.getAdapter();
					ad.notifyDataSetChanged();
				}
			}
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{
                // This also arrives after cancelDiscovery, so the UI reset here matches the cancel
                // branch of the button.
                showToast("搜索完成");
			    SimpleAdapter ad = (SimpleAdapter) listview_bluetooth_no_pair.getAdapter();
                ad.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                search_falg = false;
                search_device.setText("开始搜索");
			}
		}
	};

    private Button search_device;
    /**
     * True between a button-started scan and its end, and it decides whether the button starts or
     * cancels.
     */
    private boolean search_falg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.bluetooth_device_list_activity);

		findView();

        // findView must run first, because findNoPairDevice sets the adapter on
        // listview_bluetooth_no_pair.
        findNoPairDevice();
	}


    private void findView() {
        ImageButton search_button = (ImageButton) findViewById(R.id.iv_search);
        search_device = (Button) findViewById(R.id.search_device);
		listview_bluetooth_no_pair = (ListView) this
				.findViewById(R.id.listview_bluetooth_no_pair);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        search_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
                // Without a Bluetooth adapter the button does nothing.
                if (btAdapt == null) {
                    return;
                }
                    if(search_falg){
                        //取消搜索
                        progressBar.setVisibility(View.GONE);
                        search_falg = false;
                        btAdapt.cancelDiscovery();
                        search_device.setText("开始搜索");
                    }else{
                        if(NoPairDevicelist != null){
                            // Clearing in place keeps the list object the adapter holds, so old
                            // results vanish before the new scan.
                            NoPairDevicelist.clear();
                            ((SimpleAdapter) listview_bluetooth_no_pair.getAdapter()).notifyDataSetChanged();
                        }

                        progressBar.setVisibility(View.VISIBLE);
                        search_falg = true;
                        // Found devices arrive asynchronously through mReceiver.
                        btAdapt.startDiscovery();
                        search_device.setText("取消搜索");
                    }
            }
        });

        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBluetooth();
            }
        });

		listview_bluetooth = (ListView) this
				.findViewById(R.id.listview_bluetooth);

		// 列出本机已配对的设备列表
		List<Map<String, String>> data = BluetoothPrint.ListBluetoothDevice();

		// A null result shows a toast and leaves the paired list without an adapter.
		if (data != null)
		{
			showDeviceList(data);
		}
		else
		{
			showToast("没找到相关蓝牙设备.");
		}
    }


	/**
	 * 注册蓝牙搜索广播，并显示未配对设备列表
	 */
	private void findNoPairDevice()
	{
        // Starts the unpaired list empty before the adapter is attached to it.
        NoPairDevicelist.clear();

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		// 注册广播，监听找到设备
		registerReceiver(mReceiver, filter);

		// A second filter on the same receiver; the single unregisterReceiver in onDestroy removes
		// both registrations.
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// 注册广播
		registerReceiver(mReceiver, filter);

		showNoPairDeviceList(NoPairDevicelist);
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before super.onDestroy, matching the registration made in onCreate.
		this.unregisterReceiver(mReceiver);

		super.onDestroy();
	}

	/**
	 * 列出本机已配对的蓝牙设备，蓝牙未开启时请求开启
	 */
	private void searchBluetooth()
	{
		BluetoothAdapter btAdapt = BluetoothAdapter.getDefaultAdapter();
		if (btAdapt != null)
		{
			AppLog.d(TAG, "本机有蓝牙设备！");

			// 开启蓝牙
			if (!btAdapt.isEnabled())
			{
				AppLog.d(TAG, "蓝牙设备未开启！");

				Intent btIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);

				AppLog.d(TAG, "请求开启蓝牙设备！");
				// The enable request uses startActivity without waiting, so the isEnabled check
				// below can still see Bluetooth off.
				this.startActivity(btIntent);
				AppLog.d(TAG, "请求开启蓝牙设备end");
			}
			BluetoothAdapter mAdapt = BluetoothAdapter.getDefaultAdapter();
			if (mAdapt.isEnabled())
			{
				AppLog.d(TAG, "蓝牙开启成功！");
			}
			else
			{
				AppLog.d(TAG, "蓝牙开启失败！");
			}

			// Rebuilds the paired list from the adapter's bonded set instead of BluetoothPrint,
			// each device becoming a name/address map.
			Set<BluetoothDevice> pairedDevices = mAdapt.getBondedDevices();
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			// 如果有已配过对的设备，遍历并显示
			if (pairedDevices.size() > 0)
			{
				for (BluetoothDevice device : pairedDevices)
				{
					Map<String, String> map = new HashMap<String, String>();

					map.put(DeviceNameString, device.getName());
					map.put(BDAddressString, device.getAddress());
					data.add(map);
				}

				showDeviceList(data);
			}
			// 否则显示空列表
			else
			{
				AppLog.d(TAG, "还没有已配对的远程蓝牙设备！");
				// Even an empty list replaces the adapter, clearing entries shown at startup.
				showDeviceList(data);
			}

		}
		else
		{
			AppLog.d(TAG, "本机没有蓝牙设备！");
			showToast("本机没有蓝牙设备！");
		}

	}

	/**
	 * 显示没配对过的设备
	 * @param data
	 */
	private void showNoPairDeviceList(final List<Map<String, String>> data)
	{
		// The adapter shows the passed list, which the receiver and the search button mutate in
		// place before calling notifyDataSetChanged.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] {
						DeviceNameString, BDAddressString }, new int[] {
						android.R.id.text1, android.R.id.text2 });

		listview_bluetooth_no_pair.setAdapter(adapter);

		listview_bluetooth_no_pair
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						// The position indexes the same list the adapter displays, so the address
						// matches the tapped row.
						String macaddr = data.get(position).get(BDAddressString);

						Intent intent = new Intent();
						intent.putExtra(BDAddressString, macaddr);
						// Only the address is returned, and the device name is not.
						BluetoothDeviceListActivity.this.setResult(RESULT_OK, intent);
						BluetoothDeviceListActivity.this.finish();
					}
				});
	}

	/**
	 * 显示配对过的设备
	 * @param data
	 */
	private void showDeviceList(final List<Map<String, String>> data)
	{
		// Each call builds a fresh adapter for the paired list; it is called from findView and
		// searchBluetooth.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				android.R.layout.simple_list_item_2, new String[] {
						DeviceNameString, BDAddressString }, new int[] {
						android.R.id.text1, android.R.id.text2 });

		listview_bluetooth.setAdapter(adapter);
		listview_bluetooth
				.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id)
					{
						String macaddr = data.get(position).get(BDAddressString);

						Intent intent = new Intent();
						intent.putExtra(BDAddressString, macaddr);
						BluetoothDeviceListActivity.this.setResult(RESULT_OK, intent);
						BluetoothDeviceListActivity.this.finish();
					}
				});
	}
}
