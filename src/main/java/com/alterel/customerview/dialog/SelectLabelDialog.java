/*
 * Shows a confirm dialog that drives an RFID reader through EventBus to find EPC tags, then lists
 * them in one of three modes: tag codes, a count of distinct tags, or KcBaseHp rows. Showing the
 * dialog calls startScan, which posts an InventoryEvent. This object, registered in init, handles
 * that event on a background thread: it switches the reader into reader mode, calls doInventory
 * about every 500 ms while inventoring is true, and switches the reader back afterwards. Each
 * decoded EPC goes through addEpc into epc2num, and the first sighting of a tag calls
 * afterFindEpc, which changes items on the main thread and posts RefreshListEvent so that
 * refreshList rebuilds the adapter. The inventoring flag is shared between the threads, and OK,
 * cancel, dismiss, a timeout or a failed mode switch clear it, which ends the loop.
 */
package com.alterel.customerview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.RFID.Utility;
import com.alterel.RFID.VH73Device;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.LogUtil;
import com.alterel.framework.application.ClientApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 选择标签
 */
public class SelectLabelDialog extends ConfirmDialog {

    /**
     * Show-type keys passed to the constructor and on to SelectLabelListAdapter; they pick the
     * header texts in init, the callback in setFindHander and which row columns the adapter shows.
     */
    public static String SHOW_LABEL_CODE = "showLabelCode";
    public static String SHOW_LABEL_CUSTOMER = "showHP";
    public static String SHOW_LABEL_NUM = "showLabelNum";

    private View view;

    private TextView msg;
    private TextView title;
    /**
     * Names added through addNameFilter, matched ignoring case by isValidFilter.
     */
    private List<String> filters = new ArrayList<>();
    private SelectLabelListAdapter simpleAdapter;
    private ListView listView1;

    private String showType;
    private List<KcBaseHp> hps = new ArrayList<>();
    private Object selectedObj;//选中的对象;
    /**
     * It is written on the background scan thread and read on the main thread by the count row,
     * getEpcNum and getLabelCodes.
     */
    private Map<String, Integer> epc2num = new ConcurrentHashMap<>();//存放发现的EPC标签号，及该号在清单返回中的总次数
    /**
     * Maps a KcBaseHp id, written as a decimal string, to the distinct remark values of the
     * KcBaseHp objects merged into that id's row by setHpNum.
     */
    private Map<String, List<String>> hpLabelMap = new ConcurrentHashMap<>();
    /**
     * Loop flag for onEventBackgroundThread; it is set on the main thread and read on the
     * background thread, so clearing it stops the scan only after the current round and its wait.
     */
    private boolean inventoring = false;//默认不执行标签清点
    /**
     * Called by addEpc once for each newly seen EPC, on the background thread; setFindHander sets
     * it in code and count modes, otherwise it stays null unless setAfterFindEpc is called.
     */
    private AfterFindEPC afterFindEpc = null;

    /**
     * Rows for the adapter, each a map with key1 to key4 and, for KcBaseHp rows, an hp entry;
     * every new adapter gets this same list.
     */
    private List<Map<String, Object>> items = new ArrayList<>();

    /**
     * Only the count mode gets NONE; code and KcBaseHp modes get CHECKBOX, which makes the adapter
     * show each row's check box.
     */
    private SelectLabelListAdapter createAdapter(List<Map<String, Object>> list) {
        simpleAdapter =
                new SelectLabelListAdapter(getContext(), showType, list, showType
                        .equals(SHOW_LABEL_NUM) ? SelectLabelListAdapter.NONE : SelectLabelListAdapter.CHECKBOX);
        return simpleAdapter;
    }

    public SelectLabelDialog(Context context, String title, String showType, DialogClickListener listener) {
        this(context, title, showType, listener, null);
    }

    /**
     * A null showType falls back to SHOW_LABEL_CODE. init must run before putContentView so that
     * view exists, and the dismiss listener routes every dismissal through onStop, which
     * unregisters from EventBus and stops the loop.
     */
    public SelectLabelDialog(Context context, String title, final String showType, DialogClickListener listener, DialogClickCancelListener cancelListener) {
        super(context, title, null, listener, cancelListener);
        this.showType = showType == null ? SHOW_LABEL_CODE : showType;
        init();
        putContentView(view);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onStop();
            }
        });

    }

    /**
     * Inflates the layout and sets header texts for the mode (an unknown mode keeps the layout's
     * texts). It hides the inherited tv_show_title, installs the find callback and an empty
     * adapter, then registers with EventBus so that the onEvent methods below start receiving.
     */
    public void init() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.select_label, null);
        msg = (TextView) view.findViewById(R.id.select_label_msg);
        title = (TextView) view.findViewById(R.id.title_find_labels);
        if (showType.equals(SHOW_LABEL_CODE)) {
            msg.setText("发现的标签");
            title.setText("选择标签");

        }
        if (showType.equals(SHOW_LABEL_NUM)) {
            msg.setText("发现的标签个数");
            title.setText("标签");
        }
        if (showType.equals(SHOW_LABEL_CUSTOMER)) {
            msg.setText("发现的物品");
            title.setText("选择物品");
        }


        listView1 = (ListView) view.findViewById(R.id.find_label);
        tv_show_title.setVisibility(View.GONE);
        setFindHander();
        refreshList();
        listView1.setOnItemClickListener(new SelectionOnItemClickListener());
        // Registration here pairs with the unregister in onStop; each instance registers once,
        // from its constructor.
        EventBus.getDefault().register(this);
    }

    /**
     * Picks the callback for each found tag by mode; SHOW_LABEL_CUSTOMER gets none, so in that
     * mode found tags only go into epc2num.
     */
    private void setFindHander() {
        if (showType.equals(SHOW_LABEL_CODE)) {
            // This runs on the EventBus background thread from addEpc, so the rows, which the
            // adapter reads, are changed on the main thread. Rows are kept sorted by tag number, for
            // example "0A" before "1F".
            this.afterFindEpc = new AfterFindEPC() {
                @Override
                public void doExecute(final String epc) {
                    listView1.post(new Runnable() {
                        public void run() {
                            Map<String, Object> map = new HashMap<>();
                            map.put("key1", epc);
                            SelectLabelDialog.this.items.add(map);
                            Collections.sort(SelectLabelDialog.this.items, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                    Map map1 = (Map) o1;
                                    Map map2 = (Map) o2;
                                    String name1 = (String) map1.get("key1");
                                    String name2 = (String) map2.get("key1");
                                    return name1.compareTo(name2);
                                }
                            });
                            // The message text and the adapter rebuild are applied by this
                            // object's onEventMainThread handlers.
                            EventBus.getDefault().post(new SetMessageEvent("发现的标签个数为：" + SelectLabelDialog.this.items.size()));
                            EventBus.getDefault().post(new RefreshListEvent());
                        }
                    });
                }
            };
        } else if (showType.equals(SHOW_LABEL_NUM)) {
            // This mode keeps a single row holding the distinct tag count, changed on the main
            // thread as above. After tags X, Y, X, the row reads "2".
            this.afterFindEpc = new AfterFindEPC() {
                @Override
                public void doExecute(String epc) {
                    listView1.post(new Runnable() {
                        public void run() {
                            SelectLabelDialog.this.items.clear();
                            //显示标签个数
                            Map<String, Object> map = new HashMap<>();
                            // The count comes from epc2num, not from items, so it counts distinct
                            // EPCs across every round.
                            map.put("key1", SelectLabelDialog.this.epc2num.size() + "");
                            SelectLabelDialog.this.items.add(map);
                            EventBus.getDefault().post(new RefreshListEvent());
                        }
                    });
                }
            };
        }

    }

    /**
     * Toggles inventoring. With a reader present, a false flag becomes true and an InventoryEvent
     * starts the background loop, while a true flag becomes false and ends that loop. Without a
     * reader, only the message text changes.
     */
    private void startScan() {
        if (ClientApplication.currentScaner != null) {
            if (!inventoring) {
                inventoring = !inventoring;
                LogUtil.e("============", "开始扫描");
                EventBus.getDefault().post(new InventoryEvent());

            } else {
                inventoring = !inventoring;
            }
        } else { //不存在扫描仪
            msg.setText("扫描仪未连接");
            LogUtil.e("============", "扫描仪未连接");

        }
    }

    /**
     * Builds a new adapter over items on every call; the adapter starts with all of its rows
     * selected, so each refresh resets every row to checked.
     */
    public void refreshList() {
        simpleAdapter = createAdapter(items);
        listView1.setAdapter(simpleAdapter);
    }

    public Object getResult() {
        return selectedObj;
    }

    /**
     * Clears the loop flag first so the background scan stops, then dismisses (which runs onStop)
     * before notifying the listener. items is cleared only after the listener returns, so the
     * listener can still read getItems and getSelectedItems.
     */
    @Override
    public void fireClickOk() {
        inventoring = false;
        dialog_this.dismiss();
        if (listener != null) listener.clickOk(dialog_this);
        items.clear();
        dialog_this = null;
    }

    /**
     * Same order as fireClickOk, but it notifies the cancel listener instead.
     */
    @Override
    public void fireClickCancel() {
        inventoring = false;
        dialog_this.dismiss();
        if (cancelListener != null) {
            cancelListener.clickCancel(dialog_this);
        }
        items.clear();
        dialog_this = null;
    }

    public void addNameFilter(String name) {
        filters.add(name);
    }

    public void clearFilters() {
        filters.clear();
    }

    /**
     * Returns true when name equals any added filter, ignoring case; with no filters it returns
     * false.
     */
    public boolean isValidFilter(String name) {
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    //==========================================
    class SelectionOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Carries the text for the msg view; it can be posted from any thread and is applied on the
     * main thread.
     */
    public static class SetMessageEvent {
        String message;

        public SetMessageEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Posted after items changes; its main-thread handler rebuilds the adapter.
     */
    public static class RefreshListEvent {

    }

    /**
     * Starts the scan loop; it is handled on a background thread by onEventBackgroundThread.
     */
    public static class InventoryEvent {

    }

    /**
     * Posted after each batch of EPCs is added; its handler only logs.
     */
    public static class EpcInventoryEvent {
    }

    /**
     * Its handler clears inventoring and then posts InventoryTerminal.
     */
    public static class TimeoutEvent {
    }

    /**
     * Signals that scanning has ended; its handler clears inventoring.
     */
    public static class InventoryTerminal {
    }

    public void onEventMainThread(InventoryTerminal event) {
        this.inventoring = false;
        LogUtil.e("============", "InventoryTerminal");
    }

    public void onEventMainThread(SetMessageEvent event) {
        msg.setText(event.getMessage());
    }

    public void onEventMainThread(EpcInventoryEvent event) {
        LogUtil.e("============", "发现EPC");
    }


    public void onEventMainThread(RefreshListEvent event) {
        refreshList();
    }

    public void onEventMainThread(TimeoutEvent event) {
        this.inventoring = false;
        LogUtil.e("============", "TimeoutEvent");
        EventBus.getDefault().post(new InventoryTerminal());
    }

    /**
     * Sends reader mode 1 and waits up to 3000 ms for the reply. A failed reply clears the flag,
     * posts InventoryTerminal and returns without scanning, but an exception here is only logged
     * and the loop still runs. Each round calls doInventory and then spins until 500 ms have
     * passed since the round began, so a 200 ms round is followed by 300 ms of waiting. When the
     * flag clears, it posts InventoryTerminal and sends mode 0.
     */
    public void onEventBackgroundThread(InventoryEvent event) {
        LogUtil.e("============", "设置手机进入读写器模式");
        try {
            ClientApplication.currentScaner.SetReaderMode((byte) 1);
            byte[] res =
                    ClientApplication.currentScaner.getCmdResultWithTimeout(3000);
            LogUtil.e("============", "设置手机进入读写器模式:" + VH73Device.checkSucc(res));
            if (!VH73Device.checkSucc(res)) {
                this.inventoring = false;
                EventBus.getDefault().post(new InventoryTerminal());
                return;
            }
            LogUtil.e("============", "res:" + res);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(SelectLabelDialog.class, e);
        }
        // The flag is read once per round, so OK, cancel, dismiss, a second startScan or a
        // terminal event ends the loop only after the current round and its wait.
        while (inventoring) {
            long start = SystemClock.uptimeMillis();
            doInventory();
            while (SystemClock.uptimeMillis() - start <= 500) ;
        }
        //设置为主模式
        EventBus.getDefault().post(new InventoryTerminal());

        try {
            ClientApplication.currentScaner.SetReaderMode((byte) 0);
            VH73Device.checkSucc(ClientApplication.currentScaner.getCmdResultWithTimeout(3000));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(SelectLabelDialog.class, e);
        }
    }

    /**
     * 使用listTagID清点EPCList并自动循环更新界面，必须确保当前的scaner对象不为null，并且已经成为读写器模型
     */
    private void doInventory() {
        // Must run with the reader already in the mode set by onEventBackgroundThread. Exceptions
        // end this round quietly and the loop calls again later.
        try {
            LogUtil.e("============", "doInventory");
            ClientApplication.currentScaner.listTagID(1, 0, 0);
            byte[] res = ClientApplication.currentScaner.getCmdResultWithTimeout(3000);
            // A failed first reply ends this round; the next round asks again.
            if (!VH73Device.checkSucc(res))
                return;
            VH73Device.ListTagIDResult rst = VH73Device.parseListTagIDResult
                    (res);
            LogUtil.e("============", "doInventory:" + rst.toString());
            addEpc(rst);
            EventBus.getDefault().post(new EpcInventoryEvent());
            // The code takes the first reply to hold 8 of the totalSize entries and fetches the
            // rest in batches of up to 8. For example, totalSize 20 gives ready 12, fetched as one
            // batch of 8 and then one of 4; totalSize 8 or less fetches nothing more.
            int ready = rst.totalSize - 8;
            while (ready > 0) {
                if (ready >= 8) {
                    ClientApplication.currentScaner.getListTagID(8, 8);
                    ready = ready - 8;
                } else {
                    ClientApplication.currentScaner.getListTagID(8, ready);
                    ready = 0;
                }
                res = ClientApplication.currentScaner.getCmdResultWithTimeout(3000);
                // A failed batch reply is skipped; ready has already been lowered, so that batch
                // is not asked for again this round.
                if (!VH73Device.checkSucc(res))
                    continue;
                addEpc(VH73Device.parseGetListTagIDResult(res));
                EventBus.getDefault().post(new EpcInventoryEvent());
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(SelectLabelDialog.class, e);
        }
    }

    /**
     * Hex-encodes each EPC with Utility.bytes2HexString to use as the key. A first sighting stores
     * 1 and calls afterFindEpc, and a repeat adds one, so tags A, A, B leave A=2 and B=1 with the
     * callback run twice.
     */
    private void addEpc(VH73Device.ListTagIDResult rst) {
        for (byte[] epc1 : rst.epcs) {
            String epc = Utility.bytes2HexString(epc1);
            LogUtil.e("============", "EPC编号：" + epc);
            if (!epc2num.containsKey(epc)) {//如果当前EPC编号原来没有，则这是一个新发现的EPC标签，否则，重复发现
                epc2num.put(epc, 1);
                if (afterFindEpc != null) afterFindEpc.doExecute(epc);
                LogUtil.e("============", "添加EPC编号：" + epc);
            } else {
                Integer num = epc2num.get(epc);
                epc2num.put(epc, num + 1);
                LogUtil.e("============", "重复EPC编号：" + epc);
            }
        }
    }

    public static interface AfterFindEPC {//发现EPC标签后将执行的方法
        /**
         * @param epc 找到的标签号
         */
        public void doExecute(String epc);
    }

    public AfterFindEPC getAfterFindEpc() {
        return afterFindEpc;
    }

    public void setAfterFindEpc(AfterFindEPC afterFindEpc) {
        this.afterFindEpc = afterFindEpc;
    }

    /**
     * Builds a KcBaseHp row: key1 is the name, key2 the ggType, key3 a count starting at "1", key4
     * the package unit, and the object itself under hp. A null hp gives an empty map.
     */
    private Map<String, Object> getHpMap(KcBaseHp hp) {
        Map<String, Object> item = new HashMap<>();
        if (hp != null) {
            item.put("key1", hp.getHpName());
            item.put("key2", hp.getGgType());
            item.put("key3", "1");
            item.put("key4", hp.getPackageUnit());
            item.put("hp", hp);
        }
        return item;
    }

    /**
     * Either raises the count of an existing row with the same hp id or appends the new row, then
     * rebuilds the adapter, which selects every row again.
     */
    public void addShowHps(KcBaseHp hp) {
        Map<String, Object> item = getHpMap(hp);
        if (!setHpNum(item))
            getItems().add(item);
        refreshList();
    }

    /**
     * Finds rows whose KcBaseHp has the same id, compared as int values. Each match gets key3
     * raised by one, for example "2" to "3", and hp's remark joins that id's label list unless it
     * is already there. With no match, the new row starts at "1" and a new list holding the remark
     * is stored under the id. Returns whether any row matched; every row in items must carry an hp
     * entry.
     */
    private boolean setHpNum(Map<String, Object> item) {
        boolean b = false;
        KcBaseHp hp = (KcBaseHp) item.get("hp");
        String label = hp.getRemark();
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> map = items.get(i);
            KcBaseHp mhp = (KcBaseHp) map.get("hp");
            if (mhp.getHpId().intValue() == hp.getHpId().intValue()) {
                int iK3 = Integer.valueOf((String) map.get("key3")).intValue();
                iK3++;
                map.put("key3", iK3 + "");
                List<String> list = hpLabelMap.get(hp.getHpId() + "");
                if (!list.contains(label)) list.add(label);
                b = true;
            }
        }

        if (!b) {
            item.put("key3", "1");
            List<String> list = new ArrayList<>();
            list.add(label);
            hpLabelMap.put(hp.getHpId() + "", list);
        }
        return b;
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }

    /**
     * Replaces the list that the next refreshList hands to the adapter.
     */
    public void setItems(List<Map<String, Object>> items) {
        this.items = items;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanning starts once shown, so the afterFindEpc a caller sets after constructing is in
        // place for the first tags found. The InventoryEvent posted here is handled by this same
        // object (registered by init) on a background thread.
        startScan();
    }

    @Override
    public void onStop() {
        LogUtil.e("SelectLabelDialog", "stop");
        EventBus.getDefault().unregister(this);
        this.inventoring = false;
        super.onStop();
    }

    /**
     * Returns the rows whose flag is set in the current adapter, which refreshList replaces on
     * every rebuild.
     */
    public List<Map<String, Object>> getSelectedItems() {
        return simpleAdapter.getSelectedItems();
    }

    /**
     * Takes the hp entry of each selected row; code and count rows have none, so they add null.
     */
    public List<KcBaseHp> getSelectedHPs() {
        List<KcBaseHp> list = new ArrayList<>();
        List<Map<String, Object>> selectedItems = simpleAdapter.getSelectedItems();
        for (int i = 0; i < selectedItems.size(); i++) {
            list.add((KcBaseHp) selectedItems.get(i).get("hp"));
        }
        return list;
    }

    /**
     * Number of distinct EPCs seen by this dialog instance, since epc2num is not cleared anywhere
     * in this class.
     */
    public int getEpcNum() {
        return epc2num.size();
    }

    public Map<String, List<String>> getHpLabelMap() {
        return hpLabelMap;
    }

    /**
     * Copies the distinct EPC hex strings and sorts them with String.compareTo, so "0A1" comes
     * before "1B".
     */
    public List<String> getLabelCodes() {
        List<String> list = new ArrayList<>();
        list.addAll(epc2num.keySet());
        Collections.sort(list, new Comparator() {
            public int compare(Object of1, Object of2) {
                String sf1 = (String) of1;
                String sf2 = (String) of2;
                return sf1.compareTo(sf2);
            }
        });

        return list;
    }

}
