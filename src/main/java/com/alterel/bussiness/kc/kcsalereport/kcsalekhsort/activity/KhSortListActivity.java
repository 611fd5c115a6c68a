/*
 * Shows a paged customer ranking list with totals, and links to the filter page and to a detail
 * page for each customer. PageActivity drives the loading: getSearchParamMap gathers the current
 * filter fields, and getList turns them into request pairs, adds the page number and page size,
 * and calls the service. The reply arrives in doRefresh, which stores the rows, calls
 * refreshListView to rebuild the adapter and totals, and then applies the server's paging counts.
 * djType is set by the two buttons, while the dates, wldwName and arbType come back from
 * KhSortFilterActivity through onActivityResult. Each of these changes starts a reload with
 * getPageList(true).
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.adapter.KhSortListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.entity.KhSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.service.KhSortServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户排序的主页面
 */
public class KhSortListActivity extends PageActivity {

    // To do View对象
    /** 列表列表控件 */
    private ListView listView;

    // To do 成员变量
    private KhSortServiceImpl service = new KhSortServiceImpl(this);

    /**
     * Holds "sale" or "so" and is set only by the two buttons. Before either button is pressed it
     * is null, and it goes out as null in requests and in the detail intent.
     */
    private String djType;
    private TextView sumSL;
    private TextView sumJE;
    private TextView sumLR;
    private RelativeLayout lrLL;
    private TextView textLr;
    private Button saleBtn;
    private Button soBtn;

    // 过滤参数
    private String arbType;
    /**
     * Filter values stay null until the first result comes back from the filter page. They are
     * sent to the server and also passed on to the detail page.
     */
    private String startDate;
    private String endDate;
    private String wldwName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_khsort_list);

        // To do 获取界面控件
        listView = (ListView) findViewById(R.id.khsort_lv_info);
        sumJE = (TextView) findViewById(R.id.sumJE);
        sumSL = (TextView) findViewById(R.id.sumSL);
        lrLL = (RelativeLayout) findViewById(R.id.rl_lr);
        sumLR = (TextView) findViewById(R.id.sumLR);
        textLr = (TextView) findViewById(R.id.textLr);
        saleBtn = (Button) findViewById(R.id.saleBtn);
        soBtn = (Button) findViewById(R.id.soBtn);

        // To do 加载列数据
        setListView(listView);

        // 条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取当前选中的对象
                KhSort selectedObject = (KhSort) listView.getItemAtPosition(position);
                // 进入明细页面
                Intent intent = new Intent(KhSortListActivity.this, KhSortOnClikAdapterActivity.class);
                // The detail page casts wldwId from getSerializableExtra to String. It uses the
                // dates and djType both for its header labels and for its own request.
                intent.putExtra("wldwId", selectedObject.getWLDW_ID());
                intent.putExtra("wldwName", wldwName);
                intent.putExtra("djType", djType);
                intent.putExtra("endDate", endDate);
                intent.putExtra("startDate", startDate);
                startActivity(intent);
            }
        });

        saleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the sale button shows the profit row; both reload the list for their own type.
                lrLL.setVisibility(View.VISIBLE);
                djType = "sale";
                getPageList(true);
            }
        });
        soBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lrLL.setVisibility(View.GONE);
                djType = "so";
                getPageList(true);
            }
        });
    }

    @Override
    public Map getSearchParamMap() {
        // These keys match the ones getList reads; a field that is still null reaches the request
        // as a null value.
        Map parms = new HashMap();
        parms.put("startDateBase", startDate);
        parms.put("endDateBase", endDate);
        parms.put("djType", djType);
        parms.put("wldwName", wldwName);
        parms.put("arbType", arbType);
        return parms;
    }

    @Override
    public void getList(Map parmsMap) {
        this.showProgressDialog("正在加载中", "请稍候...");

        List<NameValuePair> parms = new ArrayList<NameValuePair>();

        parms.add(new BasicNameValuePair("startDateBase", (String) parmsMap.get("startDateBase")));
        parms.add(new BasicNameValuePair("endDateBase", (String) parmsMap.get("endDateBase")));
        parms.add(new BasicNameValuePair("djType", (String) parmsMap.get("djType")));
        parms.add(new BasicNameValuePair("wldwName", (String) parmsMap.get("wldwName")));
        parms.add(new BasicNameValuePair("arbType", (String) parmsMap.get("arbType")));
        // The page number comes from PageActivity and the page size is fixed at 10. The totals in
        // refreshListView are sums over getItems, not totals supplied by the server.
        parms.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        parms.add(new BasicNameValuePair("items_per_page", "10"));

        // doRefresh handles the reply tagged "khSort_list".
        service.getKhSortList(parms);
    }

    @Override
    public void refreshListView() {
        double sl_SO = 0.0d;
        double je_SO = 0.0d;
        double lr_SO = 0.0d;
        // Quantity and amount are summed over every row held. Profit is added only when djType is
        // "sale", so for "so" it stays 0. For example, rows with JE_SO 10.5 and 4.5 give sumJE "￥"
        // followed by NumUtil.numToStr(15.0).
        if (getItems() != null && getItems().size() > 0) {
            for (int i = 0; i < getItems().size(); i++) {
                KhSort temp = (KhSort) getItems().get(i);
                je_SO += temp.getJE_SO();
                sl_SO += temp.getSL_SO();
                if (!Validation.isEmpty(djType) && djType.equals("sale")) {
                    lr_SO += temp.getJE_LR();
                }
            }
            // 总数量
            sumSL.setText("" + NumUtil.numToStr(sl_SO));
            // 总金额
            sumJE.setText("￥" + NumUtil.numToStr(je_SO));
            // 总成本利润
            sumLR.setText("￥" + NumUtil.numToStr(lr_SO));
        }
        // A new adapter is built on every refresh instead of updating the existing one.
        KhSortListAdapter adapter = new KhSortListAdapter(this, (List<KhSort>) getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
        // With no rows, the totals are written as raw doubles rather than through NumUtil, so they
        // show "0.0" and "￥0.0".
        if (getItems() == null || getItems().size() == 0) {
            // 数量
            sumSL.setText("" + sl_SO);
            // 金额
            sumJE.setText("￥" + je_SO);
            // 利润
            sumLR.setText("￥" + lr_SO);
            showToast("没有查询到符合条件的记录列表");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // 4 is the request code that filter below uses, and 100 is the result code
        // KhSortFilterActivity sets; any other result is ignored. An exception while reading the
        // extras or reloading is only logged, and by then some filter fields may already have been
        // overwritten.
        if (requestCode == 4 && resultCode == 100) {
            try {
                startDate = (String) intent.getSerializableExtra("startDate");
                endDate = (String) intent.getSerializableExtra("endDate");
                wldwName = (String) intent.getSerializableExtra("wldwName");
                arbType = (String) intent.getSerializableExtra("arbType");
                // 按新的过滤条件重新加载列表
                getPageList(true);
            } catch (Exception e) {
                Log.e("e", "", e);
            }

        }
    }

    /**
     * 数据过滤
     * 
     * @param view
     */
    public void filter(View view) {
        // The current filter values go along as extras, and the answer is handled in
        // onActivityResult under request code 4.
        Intent intent = new Intent(this, KhSortFilterActivity.class);
        intent.putExtra("arbType", arbType);
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        startActivityForResult(intent, 4);
    }

    /**
     * Hides the progress dialog shown by getList first, whether the call failed or succeeded. Only
     * a "khSort_list" reply changes the list, and the paging info is set after refreshListView so
     * the server's total page and record counts are applied last.
     */
    public void doRefresh(BaseMessage msg) {
        // To do 隐藏进度条组件
        this.hideProgressDialog();
        // To do 网络通讯异常
        if (!msg.isSuccess()) {
            this.showToast("加载异常!" + msg.getMsg());
        } else {// 网络通讯成功
            // To do 客户排序列表
            if (msg.getRequestCode().equals("khSort_list")) {
                // 设置列表数据
                this.setPageList((List) msg.getData());
                // 刷新操作
                this.refreshListView();
                // 刷新分页数据
                this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());
            }
        }
    }

}
