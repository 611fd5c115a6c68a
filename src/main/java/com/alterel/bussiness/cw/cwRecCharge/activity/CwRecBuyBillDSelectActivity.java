/*
 * Lets the user pick purchase bill entries from a server-loaded list and returns them to the
 * caller as an activity result. onCreate builds the views and sends the QUERY request, then reads
 * the list mode from the intent. doRefresh turns the JSON reply into CwRecBuyBillDSelect items in
 * list and rebuilds the adapter. Depending on the mode, a tap returns one item at once, toggles a
 * checkbox for later confirmation by sure, or returns a one-item list. Results under TAG come as
 * an ArrayList with result code 1, while mode 0 returns the bare item with code 100.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecBuyBillDSelectAdapter;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBillDSelect;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecBuyBIllServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CwRecBuyBillDSelectActivity extends BaseActivity {
    public static final int RESULT_CODE_SELECT = 1;
    /**
     * 每页条数固定
     */
    public static final int ITEMS_PER_PAGE = 10;

    protected static final String TAG = "buyBillSelectList";
    /**
     * 列表模式：0 单条结果直接返回，1 多选（显示确认栏和扫码按钮），2 单选并按列表返回
     */
    public static final String ADAPTER_MODEL = "adapterModel";

    /**
     * 单据列表查询请求代码
     */
    protected static final String QUERY = "cwrecbuybilld_select";

    private ListView kcBaseHpLV;//单据列表
    private CwRecBuyBillDSelectAdapter adapter;
    private LinearLayout layout;//确认隐藏布局

    private CwRecBuyBIllServiceImpl service = new CwRecBuyBIllServiceImpl(this);

    /**
     * Shared by the handler, doRefresh, sure and the click listener, and indexed directly by
     * adapter positions.
     */
    private List list = new ArrayList();
    private int adapterModel = 0;

    /**
     * Replaces list with the message's obj and rebuilds the adapter, so any sender must put a List
     * in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressBarDialog();
            list = (List) msg.obj;
            refreshListView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_rec_czsk_buybilld_select_list);
        // initView must run first, because getAdapterModel hides the confirm panel that initView
        // assigns.
        initView();
        getAdapterModel();
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        super.doRefresh(msg);
        if (!msg.isSuccess()) {
            showToast("操作失败:\n" + msg.getMsg());// 显示获取信息错误提示
        } else {
            // A scan reply carries one parsed item and returns it at once as a one-item result.
            if ("kcBasehp_scan".equals(msg.getRequestCode())) {
                CwRecBuyBillDSelect hp = (CwRecBuyBillDSelect) msg.getData();
                selectObj(hp);
            } else if (QUERY.equals(msg.getRequestCode())) {
                if (!Validation.isEmptyList(list)) {
                    // Cleared before refilling so that a repeated query does not append to the old
                    // rows.
                    list.clear();
                }
                JSONArray jsonArray = (JSONArray) msg.getData();
                try {
                    // Any missing key makes getInt/getString throw. Rows parsed so far stay in
                    // list and are shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        CwRecBuyBillDSelect buyBillADlist = new CwRecBuyBillDSelect();
                        buyBillADlist.setDjId(obj.getInt("DJ_ID"));
                        buyBillADlist.setDjKind(obj.getInt("DJ_KIND"));
                        buyBillADlist.setDjCode(obj.getString("DJ_CODE"));
                        buyBillADlist.setDjName(obj.getString("DJ_NAME"));
                        // DJ_DATE is stored through setSjDate, and JE_NOPAY is stored through
                        // setJeThis.
                        buyBillADlist.setSjDate(obj.getString("DJ_DATE"));
                        buyBillADlist.setPsDate(obj.getString("PS_DATE"));

                        buyBillADlist.setJeThis(obj.getDouble("JE_NOPAY"));
                        //参照名称
                        buyBillADlist.setWldwName(obj.getString("WLDW_NAME"));
                        list.add(buyBillADlist);
                    }
                    refreshListView();
                } catch (Exception e) {
                    refreshListView();
                    showToast("数据解析失败");
                    e.printStackTrace();
                    Log.e("doRefresh", e.getMessage());
                }
            }
        }
    }


    /**
     * 单条记录选择事件
     * @param obj 选择的结果对象
     */
    public void selectObj(CwRecBuyBillDSelect obj) {
        // Wrapped in a list so the caller reads the same ArrayList under TAG as it gets from sure.
        ArrayList<CwRecBuyBillDSelect> alist = new ArrayList<>();
        alist.add(obj);

        Intent intent = new Intent();
        intent.putExtra(TAG, alist);
        setResult(RESULT_CODE_SELECT, intent);
        onBackPressed();
    }

    /**
     * 确定按钮点击事件
     * @param selectBtn 确定按钮
     */
    public void sure(View selectBtn) {
        // There is no adapter before the first reply, so the button does nothing until then.
        if (adapter == null) {
            return;
        }
        // The adapter's flags line up with list by index; for example, flags [false, true, true]
        // return items 1 and 2. With no flags set, an empty list is still returned with code 1.
        boolean[] selections = adapter.getArrSelected();
        ArrayList<CwRecBuyBillDSelect> alist = new ArrayList<>();
        for (int i = 0; i < selections.length; ++i) {
            if (selections[i]) {
                alist.add((CwRecBuyBillDSelect) list.get(i));
            }
        }
        Intent intent = new Intent();
        intent.putExtra(TAG, alist);
        setResult(RESULT_CODE_SELECT, intent);
        onBackPressed();

    }
    /**
     * 刷新列表
     */
    public void refreshListView() {
        // Each refresh creates a new adapter, so any checkbox flags held by the old adapter are
        // dropped.
        updateListView(list);
    }


    /**
     * Builds the extras a caller adds to the starting intent; for example,
     * setAdapterModelBundle(1) gives {adapterModel: 1} for multi-select.
     */
    public static Bundle setAdapterModelBundle(int adModel) {
        Bundle b = new Bundle();
        b.putInt(ADAPTER_MODEL, adModel);
        return b;
    }

    /**
     * 初始化界面
     */
    private void initView() {
        kcBaseHpLV = (ListView) findViewById(R.id.lv_kcbasehp);
        layout = (LinearLayout) findViewById(R.id.comfir_bottom_panel);
        kcBaseHpLV.setOnItemClickListener(new KcHpLVOnItemClickListener());
        getList();
    }

    private void getAdapterModel() {
        // Stays 0 when the extra is absent, and any mode other than 1 hides both the confirm panel
        // and the scan button.
        adapterModel =getIntent().getIntExtra(ADAPTER_MODEL, adapterModel);
        if (adapterModel!=1){
            layout.setVisibility(View.GONE);
            ImageButton scanBtn= (ImageButton) findViewById(R.id.btn_barcode);
            scanBtn.setVisibility(View.GONE);
        }
    }

    private void updateListView(List<CwRecBuyBillDSelect> list) {
        adapter = new CwRecBuyBillDSelectAdapter(this, list, adapterModel);
        kcBaseHpLV.setAdapter(adapter);
    }
    public void getList() {
        // Sends the query with no parameters, and doRefresh recognises the reply by the request
        // code QUERY.
        showProgressBarDialog();
        ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
        service.doMyExcute(QUERY, nvps, null);
    }

    /**
     * 列表点击事件
     */
    class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CwRecBuyBillDSelect result = (CwRecBuyBillDSelect) list.get(position);
            // A mode other than 0, 1 or 2 ignores taps.
            if (adapterModel == 2) {
                selectObj(result);
            } else if (adapterModel == 1) {
                // Flips the flag and updates only the tapped row's checkbox, without redrawing the
                // list.
                adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
                CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                cb.setChecked(adapter.getArrSelected()[position]);
            } else if (adapterModel == 0) {
                // Unlike the other modes, this returns the bare item keyed by the class's simple
                // name with code 100 and calls finish instead of onBackPressed.
                Intent intent = new Intent();
                intent.putExtra(CwRecBuyBillDSelect.class.getSimpleName(), result);
                CwRecBuyBillDSelectActivity.this.setResult(100, intent);
                CwRecBuyBillDSelectActivity.this.finish();
            }
        }
    }
}
