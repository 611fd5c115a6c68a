/*
 * Shows the paged rows behind one customer picked on the ranking list, and opens a sale order when
 * a row is tapped. The header and the request both come from the launch intent: setInitValue fills
 * the type, name and date labels, and getList reads wldwId, djType and the dates directly from the
 * intent, ignoring the map from getSearchParamMap. doRefresh tells the two kinds of reply apart by
 * request code: "khSortD_list" fills the list through refreshListView, and "khSale_list" carries a
 * KcSaleOrderInfo that is passed to KcSaleOrderEditActivity as "voInfo".
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderEditActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.adapter.KhSortListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.entity.KhSort;
import com.alterel.bussiness.kc.kcsalereport.kcsalekhsort.service.KhSortServiceImpl;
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
 * 客户排序明细页面
 */
public class KhSortOnClikAdapterActivity extends PageActivity {

    // To do 界面控件
    private ListView listView;
    private TextView date;
    private TextView wldwName;
    private TextView djType;

    // To do 成员变量
    private KhSortServiceImpl service = new KhSortServiceImpl(this);
    /**
     * kcsale holds the order loaded by the last row tap, and soid holds the SOID of the last
     * tapped row.
     */
    private KcSaleOrderInfo kcsale;
    private Integer soid;
    private String wldwNameStr;
    private String djTypeStr;
    private String endDate;
    private String startDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_khsortonclik_list);

        // To do 获取界面控件
        date = (TextView) findViewById(R.id.date);
        wldwName = (TextView) findViewById(R.id.wldwName);
        djType = (TextView) findViewById(R.id.djType);
        listView = (ListView) findViewById(R.id.kcSaleD_lv_info);

        // To do 加载列数据
        this.setListView(listView);
        // Reads the intent extras and fills the header. getList reads wldwId, the dates and djType
        // from the intent on its own.
        this.setInitValue();
        // 条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取当前选中的对象
                KhSort selectedObject = (KhSort) listView.getItemAtPosition(position);
                // The tap does not open a page itself. It asks the service for the order, and the
                // page opens in doRefresh once the "khSale_list" reply arrives.
                soid = selectedObject.getSOID();
                List<NameValuePair> parms = new ArrayList<NameValuePair>();
                // String.valueOf on a null SOID returns "null", and that text is sent as the
                // value.
                parms.add(new BasicNameValuePair("soid", "" + String.valueOf(soid)));
                service.getSaleList(parms);
            }
        });

    }

    private void setInitValue() {
        wldwNameStr = (String) getIntent().getSerializableExtra("wldwName");
        endDate = (String) getIntent().getSerializableExtra("endDate");
        startDate = (String) getIntent().getSerializableExtra("startDate");
        djTypeStr = (String) getIntent().getSerializableExtra("djType");

        // Any djType other than "sale", including null, is labelled as sales-order statistics.
        if (!Validation.isEmpty(djTypeStr) && djTypeStr.equals("sale")) {
            djType.setText("按销售出库统计");
        } else {
            djType.setText("按销售订单统计");
        }
        if (!Validation.isEmpty(wldwNameStr)) {
            wldwName.setText(wldwNameStr);
        }
        // The three checks below overwrite one another in order. Only an end date gives "--end",
        // only a start date gives "start--", and both give "start--end". With neither, the
        // layout's own text stays.
        if (!Validation.isEmpty(endDate)) {
            date.setText("--" + endDate);
        }
        if (!Validation.isEmpty(startDate)) {
            date.setText(startDate + "--");
        }
        if (!Validation.isEmpty(startDate) && !Validation.isEmpty(endDate)) {
            date.setText(startDate + "--" + endDate);
        }
    }

    @Override
    public Map getSearchParamMap() {
        // Returns an empty map because getList takes its values from the intent rather than from
        // this map.
        return new HashMap();
    }

    @Override
    public void getList(Map parmsMap) {
        this.showProgressDialog("正在加载中", "请稍候...");

        List<NameValuePair> parms = new ArrayList<NameValuePair>();

        // wldwId is cast from getSerializableExtra, so an extra that is not a String throws
        // ClassCastException here; the other values are read with getStringExtra.
        String wldwId = (String) getIntent().getSerializableExtra("wldwId");
        parms.add(new BasicNameValuePair("wldwId", wldwId));
        parms.add(new BasicNameValuePair("djType", getIntent().getStringExtra("djType")));
        parms.add(new BasicNameValuePair("startDateBase", getIntent().getStringExtra("startDate")));
        parms.add(new BasicNameValuePair("endDateBase", getIntent().getStringExtra("endDate")));
        parms.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        parms.add(new BasicNameValuePair("items_per_page", "10"));

        service.getSaleDList(parms);
    }

    @Override
    public void refreshListView() {

        // Reuses the ranking list's adapter for the detail rows.
        KhSortListAdapter adapter = new KhSortListAdapter(this, (List<KhSort>) getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
        // The toast appears only after the adapter and paging have been refreshed for a reply with
        // no rows.
        if (getItems().size() == 0) {
            showToast("没有查询到符合条件的记录列表");
        }
    }

    /**
     * Hides the progress dialog first; a reply with any other request code is ignored.
     */
    public void doRefresh(BaseMessage msg) {
        // To do 隐藏进度条组件
        this.hideProgressDialog();
        // To do 网络通讯异常
        if (!msg.isSuccess()) {
            this.showToast("加载异常!" + msg.getMsg());
        } else {// 网络通讯成功
            // To do 客户排序列表
            if (msg.getRequestCode().equals("khSortD_list")) {
                // 设置列表数据
                this.setPageList((List) msg.getData());
                // 刷新操作
                this.refreshListView();
                // 刷新分页数据
                this.refreshPageInfo(msg.getTotalPage(), msg.getRecords());
            } else if (msg.getRequestCode().equals("khSale_list")) {
                // 跳转到明细信息
                kcsale = (KcSaleOrderInfo) msg.getData();
                // The loaded order goes to the edit page under "voInfo", and this page stays
                // beneath it in the back stack.
                Intent intent = new Intent(this, KcSaleOrderEditActivity.class);
                intent.putExtra("voInfo", kcsale);
                startActivity(intent);
            }
        }
    }
}
