/*
 * Lets the user pick one or more goods (KcBaseHp) and returns them to the calling activity as a
 * result. onCreate reads the intent extras and the adapterModel. Each search then goes through
 * getList, which takes one of two paths. In offline mode it runs FetchDataRunnable on a background
 * thread against the local database and hands the rows back through mHandler. Otherwise it asks
 * KcBaseHpServiceImpl for one server page, and the answer arrives in doRefresh. Both paths store
 * rows with setPageList and rebuild the KcBaseHpSelectAdapter, whose selection array sure() reads,
 * and item taps, barcode scans and the add screen all finish by setting a result and closing.
 */
package com.alterel.bussiness.kc.kcbasehp.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.adapter.KcBaseHpSelectAdapter;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.service.KcBaseHpServiceImpl;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商品选择
 * 
 * <pre>
 * 选择模式由adapterModel决定(默认0):
 * adapterModel=0,点击单个商品,以KcBaseHp返回;
 * adapterModel=1,多选,以KcBaseHpList返回;
 * adapterModel=2,点击单个商品,以KcBaseHpList返回
 * </pre>
 * 
 * Activity间传递值
 * <ul>
 * <li>请求Activity-> KcBaseHpSelectActivity : adapterModel , Int
 * <li>KcBaseHpSelectActivity-> Activity : KcBaseHpList ,
 * List&lt;KcBaseHp&gt; 或 KcBaseHp
 * </ul>
 */
public class KcBaseHpSelectActivity extends PageActivity {
    /** 适配器显示模式 */
    public static final String ADAPTER_MODEL = "adapterModel";
    /**
     * Extra key for the single item returned with result code 100 when adapterModel is NONE.
     */
    public static final String KCBASEHP = "KcBaseHp";
    /** 当前页面显示项数 */
    public static final int ITEMS_PER_PAGE = 10;
    /** 结果码 */
    public static final int RESULT_CODE_SELECT = 1;
    /**
     * Recreated on every refreshListView, so its selection flags only match the list currently
     * shown.
     */
    private KcBaseHpSelectAdapter adapter;

    /** 编辑框 */
    private EditText keywordET;
    /** 商品列表 */
    private ListView kcBaseHpLV;
    /** 商品服务类 */
    private KcBaseHpServiceImpl kcBaseHpServiceImpl = new KcBaseHpServiceImpl(
            this);
    /** 离线页面转发传参：是否离线 0或1 默认0 */
    private String ifOffline = "0";
    /** 页面转发传参：是否配送出库 */
    public String ifPsDelivery;
    /**
     * Local database that FetchDataRunnable queries when ifOffline is "1".
     */
    private OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);

    /**
     * Chosen mode, read from the ADAPTER_MODEL extra in getAdapterModel; stays NONE when the extra
     * is absent.
     */
    private int adapterModel = KcBaseHpSelectAdapter.NONE;
    /**
     * Bottom confirm panel, hidden unless adapterModel is CHECKBOX.
     */
    private LinearLayout layout;
    /** Intent传值KEY,用于查询条件: 是否销售 0否，1是，2可销售也可不销售。 */
    public static final String SEARCH_IFSALE = "ifSale";
    /**
     * Intent key for a ship id; getList only reads it when the user's IfDeliShipHp flag is "1".
     */
    public static final String SEARCH_SHIPID = "shipId";
    /** Intent传值KEY,用于查询条件:是否停用 */
    public static final String SEARCH_STOPIF = "stopIf";

    /**
     * Receives the offline query result from FetchDataRunnable on the thread that created the
     * activity. The progress dialog is always dismissed. An empty result clears the previously
     * shown list.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            dismissProgressBarDialog();
            List<KcBaseHp> listHps = (List<KcBaseHp>) msg.obj;
            if (listHps != null) {
                setPageList(listHps);
                refreshListView();
                // Offline results are not paged, so they are reported as one page holding every
                // matching row.
                refreshPageInfo(1, listHps.size());
            }
        }

    };

    /**
     * Builds an SQL filter for the offline KC_BASE_HP table from the values given at construction
     * and posts the matching rows to mHandler; it queries the database directly, so it is started
     * on its own thread.
     */
    class FetchDataRunnable implements Runnable {
        String ifSale;
        String stopIf;
        String keyword;
        String shipId;

        FetchDataRunnable(String shipId, String keyword, String ifSale,
                String stopIf) {
            super();
            this.shipId = shipId;
            this.keyword = keyword;
            this.ifSale = ifSale;
            this.stopIf = stopIf;
        }

        @Override
        public void run() {
            List<String> args = new ArrayList<String>();
            args.add(getUserInfo().getOrgId());
            // Placeholders in selection and entries in args are appended in the same order, and
            // every branch below must keep them in step. For example, keyword "ab", ifSale "1",
            // stopIf "0" and an empty shipId give ORGID=?, three LIKE ?, IF_SALE =? and STOP_IF
            // =?, with args [orgId, "%ab%", "%ab%", "%ab%", "1", "0"].
            String selection = " ORGID=? ";
            // The ship filter applies only when the user's IfDeliShipHp is "1" and a ship id was
            // passed; it replaces the base selection but keeps ORGID=? first, matching args[0].
            if ("1".equals(getUserInfo().getIfDeliShipHp())
                    && !Validation.isEmpty(shipId)) {
                selection = " ORGID=?   "
                        + "AND HP_ID IN (select HP_ID from CX_PS_SHIP_D where SHIP_ID =?) ";
                args.add(shipId);
            }
            if (!Validation.isEmpty(keyword)) {
                selection += " AND (HP_CODE LIKE ? "
                        + "OR HP_NAME LIKE ? "
                        + " OR GG_TYPE LIKE ? ) ";
                // One pattern matches the keyword anywhere in code, name or spec, so the same
                // value is bound three times.
                String pattern = "%" + keyword + "%";
                args.add(pattern);
                args.add(pattern);
                args.add(pattern);
            }
            if (!Validation.isEmpty(ifSale)) {
                // "12" stands for IF_SALE 1 or 2 and is written literally, so no argument is
                // bound; any other non-empty value is matched exactly.
                if ("12".equals(ifSale)) {
                    selection += "  AND (IF_SALE =1 or IF_SALE=2) ";
                } else {
                    selection += "  AND IF_SALE =? ";
                    args.add(ifSale);
                }

            }
            if (!Validation.isEmpty(stopIf)) {
                selection += "  AND STOP_IF =? ";
                args.add(stopIf);
            }

            // Null columns selects every column for setCursorToObject; rows come back ordered by
            // HP_CODE.
            Cursor cursor = dbHelper.query("KC_BASE_HP", null, selection,
                    args.toArray(new String[args.size()]), "HP_CODE");

            List<KcBaseHp> kcBaseHpList = new ArrayList<KcBaseHp>();
            KcBaseHp kcBaseHp;
            if (cursor.moveToFirst()) {
                do {
                    kcBaseHp = new KcBaseHp();
                    OfflineDBUtil.setCursorToObject(kcBaseHp, cursor);
                    kcBaseHpList.add(kcBaseHp);
                } while (cursor.moveToNext());
            }

            // The list is posted before the cursor is closed; it holds its own objects, so closing
            // afterwards does not touch it.
            Message m = mHandler.obtainMessage();
            m.obj = kcBaseHpList;
            mHandler.sendMessage(m);
            cursor.close();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcbasehp_kcbasehpselect_list);
        // When the extra is absent this is null, and getList's "1".equals check then treats the
        // screen as online.
        this.ifOffline = getIntent().getStringExtra("ifOffline");
        this.ifPsDelivery = getIntent().getStringExtra("ifPsDelivery");
        // 初始化视图组建/视图组建的绑定
        initView();
        getAdapterModel();
    }

    /**
     * Request code 0 is shared by addHP and scanBarCode, so the result code tells them apart. 100
     * brings a new item from the edit screen, 302 is passed on as 303, and RESULT_OK carries the
     * scanned text under "result".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 0) {
                if (resultCode == 100) {
                    KcBaseHp kcbasehp = (KcBaseHp) data
                            .getSerializableExtra("kcBaseHp");
                    // In RADIOBUTTON mode a newly added item is returned at once as a one-item
                    // list. Otherwise it joins the list, and rebuilding the adapter resets every
                    // checkbox selection.
                    if (adapterModel == KcBaseHpSelectAdapter.RADIOBUTTON) {
                        List<KcBaseHp> lhp = new ArrayList<KcBaseHp>();
                        lhp.add(kcbasehp);
                        Intent intent = new Intent();
                        intent.putExtra("KcBaseHpList", (Serializable) lhp);
                        this.setResult(RESULT_CODE_SELECT, intent);
                        finish();
                    } else {
                        this.addItem(kcbasehp);
                        this.refreshListView();
                    }
                } else if (resultCode == 302) {
                    setResult(303);
                    finish();
                }else if (resultCode == RESULT_OK) {
                    // The barcode is looked up on the server; the answer comes back to doRefresh
                    // under the "kcBasehp_scan" request code, which then selects that item.
                    String result = data.getStringExtra("result");
                    List<NameValuePair> paramList = new ArrayList<NameValuePair>();
                    paramList.add(new BasicNameValuePair("type", "searchBarcode"));
                    paramList.add(new BasicNameValuePair("barcode", result));
                    // 商品查询方法
                    kcBaseHpServiceImpl.doMyExcute(
                            "kcBasehp_scan", paramList,
                            KcBaseHp.class);

                }
            }
        } catch (Exception e) {
            // Any exception while handling the result is only logged, and the activity stays open.
            Log.e("e", "", e);
        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // Handles every server reply. The progress dialog is dismissed first, so it also closes on
        // failure; a failure only shows a toast and leaves the current list as it was.
        dismissProgressBarDialog();

        super.doRefresh(message);
        // 如果失败
        if (!message.isSuccess()) {
            showToast("操作失败:\n" + message.getMsg());

        } else {
            // 刷新页面
            // 如果是按barcode二维码查询，则直接返回查出的商品
            if ("kcBasehp_scan".equals(message
                    .getRequestCode())) {
                // Scan replies carry a single KcBaseHp rather than a list.
                KcBaseHp kcbasehp = (KcBaseHp) message.getData();
                selectObj(kcbasehp);
            } else {
                setPageList((List<KcBaseHp>) message.getData());
                refreshListView();
                // Server replies supply the page count and record total for the paging footer.
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            }
        }
    }

    /**
     * 增加按钮
     * 
     * @param view
     */
    public void addHP(View view) {
        Intent intent = new Intent(KcBaseHpSelectActivity.this,
                KcBaseHpEditActivity.class);
        startActivityForResult(intent, 0);

    }

    /**
     * Returns the item as a one-item list under "KcBaseHpList" with RESULT_CODE_SELECT, the same
     * shape sure() returns, then closes through onBackPressed.
     */
    public void selectObj(KcBaseHp kcBaseHp) {
        List<KcBaseHp> lhp = new ArrayList<KcBaseHp>();
        lhp.add(kcBaseHp);

        Intent intent = new Intent();
        intent.putExtra("KcBaseHpList", (Serializable) lhp);
        this.setResult(RESULT_CODE_SELECT, intent);
        onBackPressed();
    }

    /**
     * 确定按钮
     * 
     * @param view
     */
    public void sure(View view) {
        // 返回所有选中的商品
        boolean[] arrSelected = adapter != null ? adapter.getArrSelected() : new boolean[0];
        // Flags are indexed like getItems(), because the adapter was built from that same list;
        // with no adapter yet, an empty list is returned.
        List<KcBaseHp> lhp = new ArrayList<KcBaseHp>();
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                lhp.add((KcBaseHp) (getItems().get(i)));
            }
        }

        Intent intent = new Intent();
        intent.putExtra("KcBaseHpList", (Serializable) lhp);
        this.setResult(RESULT_CODE_SELECT, intent);
        onBackPressed();
    }

    /*
     * 查询按钮
     * 
     * @param view
     */
    public void search(View view) {
        // 模糊查询，根据每页显示10条记录
        getPageList(true);
    }

    @Override
    public Map getSearchParamMap() {
        // 模糊查询条件
        String keyword = keywordET.getText().toString();
        // The keyword goes under "code", the key getList reads it back from.
        Map params = new HashMap();
        params.put("code", keyword);
        return params;
    }

    @Override
    public void getList(Map params) {
        // The progress dialog shown here is dismissed by mHandler or doRefresh. ifSale and stopIf
        // are read from the intent on every call.
        showProgressBarDialog();
        // 获取模糊查询条件
        String keyword = (String) params.get("code");
        String ifSale = getIntent().getStringExtra(SEARCH_IFSALE);
        String stopIf = getIntent().getStringExtra(SEARCH_STOPIF);
        String shipId = "";
        if ("1".equals(getUserInfo().getIfDeliShipHp())) {
            shipId = getIntent().getStringExtra(SEARCH_SHIPID);
        }
        // Offline mode fetches all matches at once; online mode requests only the current page of
        // ITEMS_PER_PAGE rows.
        if ("1".equals(this.ifOffline)) {
            new Thread(new FetchDataRunnable(shipId, keyword, ifSale, stopIf))
                    .start();
        } else {
            // 商品查询方法
            kcBaseHpServiceImpl.requestSearchKcBaseHpSelectList(getUserInfo()
                    .getCkId(), "", keyword, getCurrentPage(), ITEMS_PER_PAGE,
                    ifSale != null ? ifSale : null,
                    stopIf != null ? stopIf : null, shipId, ifPsDelivery);
        }
    }

    @Override
    public void refreshListView() {
        this.updateListView(getItems());
    }

    /**
     * 设置适配器模式
     * 
     * @return
     */
    public static Bundle setAdapterModelBundle(int adapterModel) {
        // Callers put this bundle into the intent extras; getAdapterModel reads the same
        // ADAPTER_MODEL key.
        Bundle bundle = new Bundle();
        bundle.putInt(ADAPTER_MODEL, adapterModel);
        return bundle;
    }

    /**
     * 二维码查询
     * 
     * @param view
     */
    public void scanBarCode(View view) {
        // 打开扫描界面扫描条形码或二维码
        Intent openCameraIntent = new Intent(KcBaseHpSelectActivity.this,
                CaptureActivity.class);
        // The scanner's text returns to onActivityResult with RESULT_OK.
        startActivityForResult(openCameraIntent, 0);
    }

    private void initView() {
        this.keywordET = (EditText) this.findViewById(R.id.et_keyword);
        this.kcBaseHpLV = (ListView) this.findViewById(R.id.lv_kcbasehp);
        this.layout = (LinearLayout) this
                .findViewById(R.id.comfir_bottom_panel);
        // 将分页列表中的ListView换成该页面中的ListView
        this.setListView(kcBaseHpLV);
        // Row taps are handled per mode by KcHpLVOnItemClickListener.
        this.getListView().setOnItemClickListener(new KcHpLVOnItemClickListener());
        // 无新增权限时隐藏添加按钮
        if (!Rights.isGranted("/kc/kcBaseHp!input.action.add*")) {
            findViewById(R.id.btn_Add).setVisibility(View.GONE);
        }

    }

    private void getAdapterModel() {
        adapterModel = getIntent().getIntExtra(ADAPTER_MODEL,
                adapterModel);
        // The confirm panel and scan button are kept only for CHECKBOX mode; the other modes
        // finish on a single tap.
        if (adapterModel != KcBaseHpSelectAdapter.CHECKBOX) {
            layout.setVisibility(View.GONE);
            ImageButton ibBarCode = (ImageButton) this
                    .findViewById(R.id.btn_barcode);
            ibBarCode.setVisibility(View.GONE);
        }
    }

    private void updateListView(List<KcBaseHp> list) {
        // A fresh adapter starts with a new all-false selection array sized to the list.
        adapter = new KcBaseHpSelectAdapter(this, list, adapterModel);
        kcBaseHpLV.setAdapter(adapter);
    }

    /**
     * ListView的监听事件
     */
    class KcHpLVOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // NONE returns the item as a single extra with code 100, RADIOBUTTON returns a
            // one-item list through selectObj, and CHECKBOX only toggles the row's flag.
            KcBaseHp kcBaseHp = (KcBaseHp) getItems().get(position);
            if (adapterModel == KcBaseHpSelectAdapter.RADIOBUTTON) {
                selectObj(kcBaseHp);
            } else if (adapterModel == KcBaseHpSelectAdapter.CHECKBOX) {
                // The flag and the row's checkbox are updated directly instead of notifying the
                // adapter, so only the tapped row changes.
                adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
                CheckBox checkbox = (CheckBox) view
                        .findViewById(R.id.checkbox);
                checkbox.setChecked(adapter.getArrSelected()[position]);
            } else if (adapterModel == KcBaseHpSelectAdapter.NONE) {
                Intent intent = new Intent();
                intent.putExtra(KCBASEHP, kcBaseHp);
                setResult(100, intent);
                finish();
            }
        }
    }
}
