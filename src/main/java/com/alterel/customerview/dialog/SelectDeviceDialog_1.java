/*
 * Lets the user pick a Bluetooth device in a ConfirmDialog: construction lists the already-bonded
 * devices, and the OK button, relabelled as a search button, clears the list, removes bonds from
 * bonded devices whose names pass the filters, and starts discovery. mReceiver, registered in
 * init, turns discovery and bond-state broadcasts into rows in deviceMaps and into EventBus
 * events, whose onEventMainThread handlers rebuild the adapter. Clicking a row either starts
 * bonding or posts PairedEvent at once; PairedEvent unregisters the receiver, calls the OK
 * listener and unregisters from EventBus. After setSelectDevices(true, …) row clicks are removed
 * and per-row checkboxes feed getResults instead.
 */
package com.alterel.customerview.dialog;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.LogUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.adapter.MySimpleAdapter;
import com.alterel.customerview.adapter.UpdateConvertViewable;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import site.haoyin.lib.bluetooth.CXBlueTooth;

public class SelectDeviceDialog_1 extends ConfirmDialog {

    private static String TAG = "SelectDevicelDialog_1";

    private static String MPT_II = "MPT-II";

    private static String HS_T58BI = "HS-T58BI";

    private static String Dual_SPP = "Dual-SPP";

    /**
     * Row map of the last clicked device, returned by getResult; cleared by doDiscovery and by
     * CancelPairEvent.
     */
    private Object selectedObj;

    private View view;

    private TextView msg;

    private ListView listView;

    private BluetoothDevice currentDevice;

    private BluetoothAdapter mBluetoothAdapter;

    private MySimpleAdapter simpleAdapter;

    /**
     * Names accepted by isValidFilter; while empty every name is accepted.
     */
    private List<String> filters = new ArrayList<String>();

    /**
     * Rows backing the list: name1 and address1 are shown, isPaired is "1" for bonded and "0" for
     * discovered devices, and device holds the BluetoothDevice; indexes line up with checked.
     */
    private List<Map<String, Object>> deviceMaps = new ArrayList<Map<String, Object>>();

    /**
     * Address-to-name map of bonded devices already turned into rows, so queryPairedDevices adds
     * no duplicate rows.
     */
    private Map<String, String> pairedMap = new HashMap<String, String>();

    /**
     * Devices seen so far, scanned by hasFoundDevice to skip repeat ACTION_FOUND broadcasts.
     */
    private List<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();

    private boolean isSelectDevices;

    /**
     * One flag per row, reallocated by every createAdapter call, so each list rebuild starts with
     * all checkboxes cleared.
     */
    private boolean[] checked;

    /**
     * Empty marker event; posting it makes the dialog rebuild its list on the main thread.
     */
    static public class FreshList {
    }

    public SelectDeviceDialog_1(Context context, String title,
                              ConfirmDialog.DialogClickListener listener) {
        this(context, title, listener, null);
    }

    public SelectDeviceDialog_1(Context context, String title,
                              ConfirmDialog.DialogClickListener listener,
                              ConfirmDialog.DialogClickCancelListener cancelListener) {
        super(context, title, null, listener, cancelListener);
        init();
        putContentView(view);
    }

    /**
     * Maps name1 and address1 of each row map onto the item's two text views; the convert-view
     * hook shows and wires the checkbox only in multi-select mode, toggling checked[position] on
     * each click.
     */
    private MySimpleAdapter createAdapter(
            final List<Map<String, Object>> newDeviceList) {
        MySimpleAdapter createAdapter = new MySimpleAdapter(getContext(),
                newDeviceList, R.layout.select_device_list_item, new String[] {
                "name1", "address1"}, new int[] {
                R.id.device_text_name, R.id.device_text_address});
        checked = new boolean[newDeviceList.size()];
        createAdapter.setUpdateConvertViewable(new UpdateConvertViewable() {
            @Override
            public void updateConvertView(final int position, View convertView) {
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                if (isSelectDevices) {
                    checkBox.setVisibility(View.VISIBLE);
                    // The adapter wraps the live deviceMaps list, which can grow after checked was
                    // sized, so a row beyond checked shows unchecked rather than indexing out of
                    // range.
                    checkBox.setChecked(position < checked.length && checked[position]);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (position < deviceMaps.size())
                                checked[position] = !checked[position];
                        }
                    });
                }
            }
        });
        return createAdapter;
    }

    /**
     * Builds a fresh adapter over deviceMaps rather than notifying the old one, which also resets
     * checked.
     */
    private void refreshList() {
        List<Map<String, Object>> shortList = deviceMaps;
        if (shortList == null) {
            return;
        }
        simpleAdapter = createAdapter(shortList);
        listView.setAdapter(simpleAdapter);
    }

    public void onEventMainThread(FreshList event) {
        refreshList();
    }

    /**
     * Carries the found device, though the handler below only rebuilds the list.
     */
    static public class BTDeviceFoundEvent {
        public BTDeviceFoundEvent(BluetoothDevice device2) {
            this.device = device2;
        }

        BluetoothDevice device;

        public BluetoothDevice getDevice() {
            return device;
        }

        public void setDevice(BluetoothDevice device) {
            this.device = device;
        }
    }

    static public class CancelPairEvent {
    }

    /**
     * Posted by queryPairedDevices and deviceFound, so new rows appear only after this rebuild.
     */
    public void onEventMainThread(BTDeviceFoundEvent event) {
        refreshList();
    }

    /**
     * A BOND_NONE broadcast (bond removed or bonding failed) forgets the selection, so getResult
     * returns null.
     */
    public void onEventMainThread(CancelPairEvent event) {
        this.selectedObj = null;
    }

    static public class PairedEvent {
    }

    /**
     * Reached after BOND_BONDED or a click on an already-bonded row; the receiver is unregistered
     * before the OK listener runs, and onStop then unregisters this dialog from EventBus.
     */
    public void onEventMainThread(PairedEvent event) {
        deactivateBtMonitor();
        listener.clickOk(this.dialog_this);
        onStop();
    }

    /**
     * Reads bonded devices from CXBlueTooth without applying the name filters; every one goes into
     * foundDevices and triggers a list rebuild, but only addresses not yet in pairedMap become
     * rows. An empty set shows the none-paired message instead.
     */
    private void queryPairedDevices() {
        Set<BluetoothDevice> pairedDevices = CXBlueTooth.getInstance().getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                LogUtil.e(TAG, "已配对的设备： " + bluetoothDevice.getName() + " " + bluetoothDevice.toString());
                foundDevices.add(bluetoothDevice);
                EventBus.getDefault().post(new BTDeviceFoundEvent(bluetoothDevice));
                if (pairedMap.containsKey(bluetoothDevice.getAddress())) {
                    continue;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("address", "");
                map.put("name", "");
                map.put("address1", bluetoothDevice.getAddress());
                map.put("name1", bluetoothDevice.getName());
                map.put("isPaired", "1");
                map.put("device", bluetoothDevice);
                deviceMaps.add(map);
                pairedMap.put(bluetoothDevice.getAddress(),
                        bluetoothDevice.getName());
            }
        } else {
            String noDevices = getContext().getResources().getText(
                    R.string.none_paired).toString();
            msg.setText(noDevices);
        }
    }

    /**
     * Registers mReceiver for discovery start and finish, found devices and bond-state changes;
     * deactivateBtMonitor is its counterpart.
     */
    private void activateBtMonitor() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        getContext().registerReceiver(mReceiver, filter);
    }

    /**
     * Called from both PairedEvent and cancel; unregistering a receiver that is not registered
     * throws IllegalArgumentException, which is swallowed so a second call does nothing.
     */
    private void deactivateBtMonitor() {
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * getDefaultAdapter returns null without Bluetooth hardware, which is why callers null-check
     * mBluetoothAdapter.
     */
    private void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Runs on the main thread for each registered broadcast and dispatches on its action.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                discoveryStarted();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                deviceFound((BluetoothDevice) intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                discoveryEnded();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                    .equals(action)) {
                BluetoothDevice device1 = (BluetoothDevice) intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Takes the state from the device object rather than from the intent's bond-state
                // extra.
                int bondState = device1.getBondState();
                switch (bondState) {
                    case BluetoothDevice.BOND_BONDED:
                        LogUtil.e(TAG, "完成配对");
                        msg.setText("配对" + device1.getName() + "成功");
                        EventBus.getDefault().post(new PairedEvent());
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        LogUtil.e(TAG, "正在配对");
                        msg.setText("正在配对" + device1.getName());
                        break;

                    // doDiscovery's unpairDevice calls also end here, posting CancelPairEvent for
                    // each removed bond.
                    case BluetoothDevice.BOND_NONE:
                        LogUtil.e(TAG, "取消配对");
                        EventBus.getDefault().post(new CancelPairEvent());
                        break;
                    default:
                        break;
                }
            }
        }

        private void discoveryStarted() {
            LogUtil.e(TAG, "start discovery");
            // Replaces the list, so devices added by queryPairedDevices no longer count as found
            // during this discovery.
            foundDevices = new ArrayList<BluetoothDevice>();
            msg.setText("正在搜索热敏打印机设备...");
        }

        // Shows the no-devices text when the adapter has zero rows, otherwise a found-devices
        // label, then rebuilds the list.
        private void discoveryEnded() {
            LogUtil.e(TAG, "finish discovery");
            setTitle(R.string.select_device);
            if (simpleAdapter.getCount() == 0) {
                String noDevices = getContext().getResources().getText(
                        R.string.none_found).toString();
                msg.setText(noDevices);
            } else {
                msg.setText("已搜索到的设备");
            }
            refreshList();
        }

        // Ignores nameless devices, names rejected by isValidFilter and addresses already in
        // foundDevices; any other device becomes an unpaired row with isPaired "0".
        private void deviceFound(BluetoothDevice device) {
            if (Validation.isEmpty(device.getName())) {
                return;
            }
            LogUtil.e(TAG, "find device " + device.getName());
            if (!isValidFilter(device.getName())) {
                return;
            }
            if (!hasFoundDevice(device)) {
                LogUtil.e(TAG, "Device " + device.getName() + ",address:"
                        + device.getAddress() + " found " + device.toString());
                foundDevices.add(device);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("address", "");
                map.put("name", "");
                map.put("address1", device.getAddress());
                map.put("name1", device.getName());
                map.put("isPaired", "0");
                map.put("device", device);
                deviceMaps.add(map);
                EventBus.getDefault().post(new BTDeviceFoundEvent(device));
            }
        }
    };

    /**
     * Single-select row click: stops any running discovery, records the row as the selection, then
     * branches on its isPaired flag.
     */
    class SelectionOnItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.cancelDiscovery();
            }
            Map<String, Object> map = (Map<String, Object>) simpleAdapter
                    .getItem(position);
            BluetoothDevice selectdDevice = (BluetoothDevice) map.get("device");
            selectedObj = map;
            // For example, a row with isPaired "0" starts createBond and waits for BOND_BONDED to
            // post PairedEvent, while "1" posts PairedEvent immediately.
            if (((String) map.get("isPaired")).equals("0")) {
                startPairDevice(selectdDevice);
            } else {
                EventBus.getDefault().post(new PairedEvent());
            }
        }
    }

    /**
     * EventBus registration and the view lookups come before queryPairedDevices, because its
     * posted BTDeviceFoundEvent reaches refreshList, which needs listView. isSelectDevices is
     * still false here, so the row click listener is always set.
     */
    public void init() {
        EventBus.getDefault().register(this);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        view = inflater.inflate(R.layout.select_device, null);
        msg = (TextView) view.findViewById(R.id.select_device_msg);
        listView = (ListView) view.findViewById(R.id.old_device);
        tv_show_title.setVisibility(View.GONE);
        btn_ok.setText("搜索设备");
        activateBtMonitor();
        initBluetooth();
        queryPairedDevices();
        refreshList();
        if (!isSelectDevices)
            listView.setOnItemClickListener(new SelectionOnItemClickListener());
    }

    @Override
    public Object getResult() {
        return selectedObj;
    }

    /**
     * Returns the checked rows in multi-select mode and an empty list otherwise; e.g. three rows
     * with checked {false, true, false} yield only the second row map.
     */
    @Override
    public List getResults() {
        List results = new ArrayList();
        for (int i = 0; i < deviceMaps.size(); i++) {
            Map<String, Object> map = deviceMaps.get(i);
            if (isSelectDevices && checked[i]) {
                results.add(map);
            }
        }
        return results;
    }

    /**
     * Resets selection and all row state, asks CXBlueTooth to scan, removes bonds from filtered
     * bonded devices, shows the now empty list, then starts adapter discovery whose broadcasts
     * refill it.
     */
    public void doDiscovery() {
        setTitle(R.string.scanning);
        pairedMap.clear();
        deviceMaps.clear();
        foundDevices.clear();
        selectedObj = null;
        msg.setText(R.string.scanning);
        if (mBluetoothAdapter == null) {
            initBluetooth();
        }
        CXBlueTooth.getInstance().scanDevices();
        Set<BluetoothDevice> bluetoothDeviceSet = CXBlueTooth.getInstance().getBondedDevices();
        if (bluetoothDeviceSet.size() > 0) {
            for (BluetoothDevice bondDevice : bluetoothDeviceSet) {
                LogUtil.e(TAG, "已连接过的蓝牙设备:" + bondDevice.getAddress());
                // Each bonded device matching the name filters has its bond removed, so after a
                // rescan it comes in as unpaired and a click bonds it again.
                if (isValidFilter(bondDevice.getName())) {
                    unpairDevice(bondDevice);
                }
            }
        } else {
            LogUtil.e(TAG, "还没有已配对的远程蓝牙设备！");
        }
        refreshList();
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startDiscovery();
        }
    }

    /**
     * The OK button reads as a search button, so it starts a new discovery instead of confirming.
     */
    @Override
    public void fireClickOk() {
        doDiscovery();
    }

    /**
     * Stops discovery, dismisses, notifies the cancel listener, then unregisters the receiver and
     * clears dialog_this.
     */
    @Override
    public void fireClickCancel() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter = null;
        }
        dialog_this.dismiss();
        if (cancelListener != null) {
            cancelListener.clickCancel(dialog_this);
        }
        deactivateBtMonitor();
        dialog_this = null;
    }

    public void addNameFilter(String filter) {
        filters.add(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public void addPrinterFilter() {
        addNameFilter(SelectDeviceDialog_1.MPT_II);
        addNameFilter(SelectDeviceDialog_1.HS_T58BI);
    }

    public void addScanerFilter() {
        addNameFilter(SelectDeviceDialog_1.Dual_SPP);
    }

    /**
     * An exact case-insensitive match: with filters {"MPT-II"}, "mpt-ii" passes but "MPT-II 2"
     * does not; a null name passes only when no filters are set.
     */
    public boolean isValidFilter(String name) {
        if (filters == null || filters.size() == 0) {
            return true;
        }
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;

    }

    /**
     * Calls BluetoothDevice's removeBond through reflection; any failure is logged, not thrown.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond",
                    (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Starts bonding through reflection; the outcome arrives later as ACTION_BOND_STATE_CHANGED
     * broadcasts.
     */
    private void startPairDevice(BluetoothDevice device) {
        try {
            Boolean returnValue = (Boolean) BluetoothDevice.class.getMethod(
                    "createBond").invoke(device);
            LogUtil.e(TAG, "配对returnValue:" + returnValue);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e);
        }
    }

    /**
     * Linear scan comparing addresses.
     */
    private boolean hasFoundDevice(BluetoothDevice device) {
        for (BluetoothDevice d : foundDevices) {
            if (device.getAddress().equals(d.getAddress())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasDeviceConnected(BluetoothDevice device) {
        if (currentDevice != null
                && currentDevice.getAddress().equals(device.getAddress())) {
            return true;
        }
        return false;
    }

    /**
     * Unregisters from EventBus before the base class stops the dialog.
     */
    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public boolean isSelectDevices() {
        return isSelectDevices;
    }

    /**
     * Must run after construction, since it clears the click listener init set on listView;
     * checkboxes appear at the next list rebuild.
     */
    public void setSelectDevices(boolean isSelectDevices, DialogClickListener listener) {
        this.isSelectDevices = isSelectDevices;
        listView.setOnItemClickListener(null);
        setOtherBtnListener(listener);
    }
}
