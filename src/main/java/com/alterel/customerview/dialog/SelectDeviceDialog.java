/*
 * Shows a Bluetooth device picker dialog. It lists already bonded devices, and when the OK button
 * (relabelled to start a search) is pressed it unbonds bonded devices whose names pass the name
 * filters and runs a discovery scan. Each named, filter-matching, not-yet-seen device is added as
 * a row. Rows are maps with keys name, address, isPaired and device, held in deviceMaps and shown
 * through an adapter that is rebuilt whenever an EventBus event arrives on the main thread. A
 * broadcast receiver drives scan and bond state: tapping an unbonded row starts pairing, and once
 * that device reports bonded, or a bonded row is tapped, the OK listener fires with the tapped row
 * as result.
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

/**
 * The broadcast receiver is registered by init from the constructor and removed on cancel or after
 * a successful pairing; the EventBus registration is dropped in onStop.
 */
public class SelectDeviceDialog extends ConfirmDialog {

    private TextView msg;
    private ListView listView;
    private View view;
    /**
     * Device names accepted by isValidFilter; an empty list lets every name pass.
     */
    private List<String> filters;
    private BluetoothAdapter mBluetoothAdapter;
    private static String TAG = "SelectDevicelDialog";
    private static String MPT_II = "MPT-II";
    private static String HS_T58BI = "HS-T58BI";
    private static String Dual_SPP = "Dual-SPP";

    /**
     * One map per row with keys name, address, isPaired ("1" for bonded, "0" for found by scan)
     * and device; cleared at each scan start.
     */
    private List<Map<String, Object>> deviceMaps;
    /**
     * Address to name of bonded devices already turned into rows, so queryPairedDevices adds each
     * bonded device once.
     */
    private Map<String, String> pairedMap;
    /**
     * Devices seen so far, used by hasFoundDevice to drop repeat ACTION_FOUND broadcasts by
     * address; replaced with a new list when discovery starts.
     */
    private List<BluetoothDevice> foundDevices;
    private BluetoothDevice currentDevice;
    /**
     * The row map the user tapped, returned by getResult; reset to null on a new scan or when a
     * bond is removed.
     */
    private Object selectedObj;
    private MySimpleAdapter simpleAdapter;
    private boolean isSelectDevices;
    /**
     * Checkbox state per row, parallel to deviceMaps as it stood at the last adapter rebuild.
     */
    private boolean[] checked;

    /**
     * Posted for each bonded or newly discovered device; this dialog also receives it and rebuilds
     * its list.
     */
    public static class BTDeviceFoundEvent {
        BluetoothDevice device;

        public BTDeviceFoundEvent(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        public void setDevice(BluetoothDevice device) {
            this.device = device;
        }
    }

    /**
     * Receiving this makes the dialog rebuild its list.
     */
    public static class FreshList {
    }

    /**
     * Posted when a device's bond becomes none; clears the current selection.
     */
    public static class CancelPairEvent {
    }

    /**
     * Posted when the selected device becomes bonded or a bonded row is tapped; ends the dialog
     * through the OK listener.
     */
    public static class PairedEvent {
    }

    public SelectDeviceDialog(Context context, String title,
                              DialogClickListener listener) {
        this(context, title, listener, null);
    }

    public SelectDeviceDialog(Context context, String title,
                              DialogClickListener listener,
                              DialogClickCancelListener cancelListener) {
        // No message text goes to the parent; init must run before putContentView because it
        // inflates the view that becomes the content.
        super(context, title, null, listener, cancelListener);
        filters = new ArrayList<>();
        deviceMaps = new ArrayList<>();
        pairedMap = new HashMap<>();
        foundDevices = new ArrayList<>();
        init();
        putContentView(view);
    }

    private MySimpleAdapter createAdapter(List<Map<String, Object>> list) {
        MySimpleAdapter adapter = new MySimpleAdapter(
                getContext(),
                list,
                R.layout.select_device_list_item,
                new String[]{"name", "address"},
                new int[]{R.id.device_text_name, R.id.device_text_address});

        // The tick array is reallocated with every adapter, so each rebuild (a found device,
        // FreshList or end of scan) clears all ticks: with 3 rows, ticking row 1 and then
        // receiving another device event leaves a new all-false array of 4.
        checked = new boolean[list.size()];
        adapter.setUpdateConvertViewable(new UpdateConvertViewable() {

            @Override
            public void updateConvertView(final int position, View convertView) {
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                // Checkboxes become visible only in multi-select mode; the click listener captures
                // position, so a recycled view gets a fresh listener on each bind.
                if (isSelectDevices) {
                    checkBox.setVisibility(View.VISIBLE);
                    // Positions outside the array show as unticked.
                    checkBox.setChecked(position < checked.length && checked[position]);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores clicks for positions no longer in deviceMaps, such as after
                            // a scan cleared it.
                            if (position < deviceMaps.size()) {
                                checked[position] = !checked[position];
                            }
                        }
                    });
                }
            }
        });

        return adapter;
    }

    // 重绘list
    private void refreshList() {
        if (deviceMaps == null)
            return;

        // A new adapter is built over the same deviceMaps list instead of notifying the old one,
        // which also resets the checked array.
        simpleAdapter = createAdapter(deviceMaps);
        listView.setAdapter(simpleAdapter);
    }

    private void queryPairedDevices() {

        // Bonded devices are taken without name filtering; at construction the filter list is
        // still empty anyway.
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        if (devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                LogUtil.e(TAG, "已配对的设备： " + device.getName() + " " + device.toString());
                // Each bonded device is recorded and announced before the duplicate check, so the
                // event is posted even when its row already exists.
                foundDevices.add(device);
                // 发送给主题显示打印机
                EventBus.getDefault().post(new BTDeviceFoundEvent(device));

                if (pairedMap.containsKey(device.getAddress()))
                    continue;
                Map<String, Object> map = new HashMap<>();
                map.put("address", device.getAddress());
                map.put("name", device.getName());
                // isPaired "1" makes a tap on this row finish at once instead of pairing.
                map.put("isPaired", "1");
                map.put("device", device);
                deviceMaps.add(map);
                pairedMap.put(device.getAddress(), device.getName());
            }

        } else {
            // Only the message changes; the list stays empty.
            String msgText = getContext().getResources().getText(R.string.none_paired).toString();
            msg.setText(msgText);
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                discoveryStarted();
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                deviceFound(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                discoveryEnded();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond changes arrive for any device, not only listed ones; only the BONDED branch
                // checks whether it is the selected one.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        LogUtil.e(TAG, "取消配对");
                        EventBus.getDefault().post(new CancelPairEvent());
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        LogUtil.e(TAG, "正在配对");
                        String msgText = "正在配对" + device.getName();

                        msg.setText(msgText);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        LogUtil.e(TAG, "完成配对");
                        msgText = "配对" + device.getName() + "成功";
                        msg.setText(msgText);
                        // Compares addresses with the tapped row, so bonding some other device
                        // does not close the dialog.
                        if (isSelectedDevice(device))
                            EventBus.getDefault().post(new PairedEvent());
                        break;
                }
            }
        }

        private void discoveryStarted() {
            LogUtil.e(TAG, "start discovery");
            // A fresh list forgets devices seen in earlier scans so they can be reported again;
            // rows in deviceMaps are not touched here.
            foundDevices = new ArrayList<>();
            String msgText = SelectDeviceDialog.this.getContext().getResources().getText(R.string.scanning).toString();
            msg.setText(msgText);
        }

        private void deviceFound(BluetoothDevice device) {

            // Unnamed devices are dropped before filtering, since rows and filters both go by
            // name.
            if (Validation.isEmpty(device.getName()))
                return;

            LogUtil.e(TAG, "find device " + device.getName());

            // 按名称过滤，只保留名称在过滤列表中的设备
            if (!isValidFilter(device.getName()))
                return;

            // 过滤重复的设备
            if (hasFoundDevice(device))
                return;

            LogUtil.e(TAG, "Device " + device.getName() + " found " + device.toString());
            foundDevices.add(device);
            Map<String, Object> map = new HashMap<>();
            map.put("address",device.getAddress());
            map.put("name", device.getName());
            map.put("isPaired", "0");
            map.put("device", device);
            // The row appears once the posted event triggers refreshList on the main thread.
            deviceMaps.add(map);
            // 发事件给主题打印机列表。
            EventBus.getDefault().post(new BTDeviceFoundEvent(device));
        }

        private void discoveryEnded() {
            LogUtil.e(TAG, "finish discovery");
            SelectDeviceDialog.this.setTitle(R.string.select_device);
            // The count comes from the adapter built at the last refresh, and the list is rebuilt
            // again just after.
            if (simpleAdapter.getCount() == 0) {
                String noDevice = SelectDeviceDialog.this.getContext().getResources().getText(
                        R.string.none_found).toString();
                msg.setText(noDevice);
            } else {
                String noDevice = "已搜索到的设备";
                msg.setText(noDevice);
            }

            refreshList();
        }
    };

    /**
     * EventBus delivers these handlers on the main thread, so they can touch the list view.
     */
    public void onEventMainThread(FreshList event) {
        refreshList();
    }

    public void onEventMainThread(BTDeviceFoundEvent event) {
        refreshList();
    }

    public void onEventMainThread(CancelPairEvent event) {
        selectedObj = null;
    }

    /**
     * Unhooks the broadcast receiver before reporting OK, so later bond changes are ignored;
     * onStop then drops the EventBus registration.
     */
    public void onEventMainThread(PairedEvent event) {
        deactivateBtMonitor();
        listener.clickOk(dialog_this);
        onStop();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void activateBtMonitor() {
        // Register for discovery and bonding broadcasts
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered on the dialog's context and balanced by deactivateBtMonitor.
        this.getContext().registerReceiver(mReceiver, filter);
    }

    private void deactivateBtMonitor() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException;
        // swallowing it lets both the cancel and pairing paths call this.
        try {
            this.getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }

    private void initBluetooth() {
        // Null on a device without Bluetooth.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public void init() {
        // Registers the onEventMainThread handlers before the paired query posts its events.
        EventBus.getDefault().register(this);
        LayoutInflater factory = LayoutInflater.from(this.getContext());
        view = factory.inflate(R.layout.select_device, null);
        msg = (TextView) view.findViewById(R.id.select_device_msg);
        listView = (ListView) view.findViewById(R.id.old_device);
        tv_show_title.setVisibility(View.GONE);
        // The OK button is repurposed to start a scan; see fireClickOk.
        btn_ok.setText("搜索设备");
        // The receiver goes in before the adapter lookup, so discovery and bond broadcasts are
        // caught from the start.
        activateBtMonitor();
        initBluetooth();
        queryPairedDevices();
        refreshList();

        // At construction isSelectDevices is still false, so single-tap selection is always
        // installed here; setSelectDevices removes it later.
        if (!isSelectDevices) {
            listView.setOnItemClickListener(new SelectionOnItemClickListener());
        }
    }

    @Override
    public Object getResult() {
        // The tapped row map, or null if none.
        return selectedObj;
    }

    @Override
    public List getResults() {
        List list = new ArrayList();
        for (int i = 0; i < deviceMaps.size(); i++) {
            Map<String, Object> map = deviceMaps.get(i);
            // Only multi-select mode returns rows; otherwise the list is empty. Indices assume
            // checked is at least as long as deviceMaps, which holds right after a refresh.
            if(isSelectDevices && checked[i]) {
                list.add(map);
            }
        }

        return list;
    }

    public void doDiscovery() {
        setTitle(R.string.scanning);
        // Starting a scan wipes every list and the selection, then removes the bond of every
        // paired device matching the name filters, so after a scan such rows carry isPaired "0"
        // and choosing any of them starts pairing again.
        pairedMap.clear();
        deviceMaps.clear();
        foundDevices.clear();
        selectedObj = null;
        msg.setText(R.string.scanning);

        // fireClickCancel drops the adapter, so a scan after that looks it up again.
        if (mBluetoothAdapter == null) {
            initBluetooth();
        }

        // 解除符合名称过滤的已配对设备的配对
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                LogUtil.e(TAG, "已连接过的蓝牙设备:" + device.getAddress());
                if (isValidFilter(device.getName())) {
                    unpairDevice(device);
                }
            }
        } else {
            LogUtil.e(TAG, "还没有已配对的远程蓝牙设备！");
        }
        // Shows the now empty list before discovery results arrive.
        refreshList();

        // startDiscovery is asynchronous; rows arrive through the receiver's ACTION_FOUND branch.
        if (mBluetoothAdapter != null) {
            // Request discover from BluetoothAdapter
            mBluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void fireClickOk() {
        // OK starts a scan rather than confirming; confirmation happens through PairedEvent.
        doDiscovery();
    }

    @Override
    public void fireClickCancel() {
        // Stops any scan and drops the adapter reference, which doDiscovery restores.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter = null;
        }

        this.dialog_this.dismiss();
        if (this.cancelListener != null) {
            cancelListener.clickCancel(this.dialog_this);
        }

        // The receiver is removed after the cancel listener runs; dialog_this is cleared last.
        deactivateBtMonitor();
        dialog_this = null;
    }

    public void addNameFilter(String name) {
        filters.add(name);

    }

    public void clearFilters() {
        filters.clear();
    }

    /**
     * Name filters apply to discovery results and to the unbonding done at scan start.
     */
    public void addPrinterFilter() {
        addNameFilter(MPT_II);
        addNameFilter(HS_T58BI);
    }

    public void addScanerFilter() {
        addNameFilter(Dual_SPP);
    }

    public boolean isValidFilter(String deviceName) {
        // No filters means accept all. Otherwise the whole name must match, ignoring case: with
        // filters MPT-II and HS-T58BI, mpt-ii passes but MPT-II-2 and a null name do not.
        if (filters == null || filters.size() == 0)
            return true;
        else {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).equalsIgnoreCase(deviceName))
                    return true;
            }
            return false;
        }

    }

    private void unpairDevice(BluetoothDevice device) {
        try {
            // removeBond is called by reflection; any failure is only logged and the scan carries
            // on.
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e);
        }
    }

    private void startPairDevice(BluetoothDevice device) {
        try {
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            // createBond only starts pairing; the outcome arrives later as
            // ACTION_BOND_STATE_CHANGED. Failures are logged and leave the selection set.
            Boolean returnValue = (Boolean) createBondMethod.invoke(device);
            LogUtil.e(TAG, "配对returnValue:" + returnValue);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e);
        }
    }

    private boolean hasFoundDevice(BluetoothDevice device) {

        for (BluetoothDevice item : foundDevices) {
            // Duplicates are decided by address alone.
            if (device.getAddress().equals(item.getAddress()))
                return true;
        }

        return false;
    }

    private boolean isSelectedDevice(BluetoothDevice device) {
        // A null device, or a selection that is not a row map, counts as not selected.
        if (device == null || !(selectedObj instanceof Map))
            return false;
        Object selected = ((Map<?, ?>) selectedObj).get("device");
        return selected instanceof BluetoothDevice
                && ((BluetoothDevice) selected).getAddress().equals(device.getAddress());
    }

    /**
     * Compares by address with currentDevice; false while it is null.
     */
    private boolean hasDeviceConnected(BluetoothDevice device) {
        if (currentDevice == null)
            return false;

        if (currentDevice.getAddress().equals(device.getAddress()))
            return true;

        return false;
    }

    public boolean isSelectDevices() {
        return isSelectDevices;
    }

    /**
     * Switches to multi-select: tapping a row no longer selects, and the other button gets the
     * given listener; checkboxes show as rows are next bound.
     */
    public void setSelectDevices(boolean isSelectDevices, DialogClickListener listener) {
        this.isSelectDevices = isSelectDevices;
        listView.setOnItemClickListener(null);
        setOtherBtnListener(listener);
    }

    /**
     * Single-select handler installed by init.
     */
    class SelectionOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Cancel discovery before pairing
            if (mBluetoothAdapter != null)
                mBluetoothAdapter.cancelDiscovery();
            // The row is read from the current adapter, which wraps deviceMaps.
            Map<String, Object> selectedMap = (Map<String, Object>) simpleAdapter.getItem(position);
            BluetoothDevice device = (BluetoothDevice) selectedMap.get("device");
            // The selection is stored before pairing so the BONDED broadcast can match it in
            // isSelectedDevice.
            selectedObj = selectedMap;
            // 已配对设备退出当前配置对话框。
            if (selectedMap.get("isPaired").equals("0"))
                startPairDevice(device);
            else {
                // A bonded row finishes straight away through the same PairedEvent path as a
                // completed pairing.
                EventBus.getDefault().post(new PairedEvent());
            }
        }
    }
}
