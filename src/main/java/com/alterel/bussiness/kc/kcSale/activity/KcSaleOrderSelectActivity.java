/*
 * Lets the user pick a sales order for one trading partner within a date range and returns the
 * choice to the calling screen. The partner id comes from the starting intent's "wldwId" extra.
 * The dates are the texts of DateSpinnerLayout's two fields, which getSearchParamMap reads and
 * getList passes to the service. Choosing a date preset or pressing search reloads the list, and
 * the reply is handled in doRefresh under "kcsaleorder_list". select returns the chosen order with
 * result code 100 and closes the screen.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleOrderSelectAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.customerview.spinnertext.DateSpinnerLayout;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库存销售选择销售订单Activity
 */
public class KcSaleOrderSelectActivity extends PageActivity {

    private DateSpinnerLayout dateSpinnerLayout;

    private TextView       searchStartDateBaseTV;
    private TextView       searchEndDateBaseTV;
    private String wldwId = "";
    private KcSaleOrderInfo selectKcSaleOrder;
    private KcSaleServiceImpl  service   = new KcSaleServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kccg_kccgorderselect_list);
        dateSpinnerLayout = (DateSpinnerLayout) this.findViewById(R.id.date_spinner_layout);
        searchStartDateBaseTV = dateSpinnerLayout.getSearchStartDateBaseTV();
        searchEndDateBaseTV = dateSpinnerLayout.getSearchEndDateBaseTV();
        // wldwId is null when the intent carries no such extra.
        wldwId = (String) getIntent().getSerializableExtra("wldwId");
        // Both date fields start empty, so the first load is not restricted by date.
        searchEndDateBaseTV.setText("");
        searchStartDateBaseTV.setText("");
        dateSpinnerLayout.setDateSpinnerLayoutInterface(new DateSpinnerLayout.DateSpinnerLayoutInterface() {
            @Override
            public void doMoreOnItemSelect(int index) {
                // The default preset handling fills the date fields first, so the reload that
                // follows uses the new range.
                dateSpinnerLayout.defaultOnItemSelect(index);
                showProgressBarDialog();
                getPageList(true);
            }
        });
        setListView((ListView) this.findViewById(R.id.kcbaseorder_lv_info));
    }

    @Override
    public void doRefresh(BaseMessage baseMessage) {
        hideProgressDialog();
        if (!baseMessage.isSuccess()) {
            String msg = baseMessage.getMsg();
            showToast("加载异常!" + msg);
            // The progress bar is dismissed here on failure; on success it is dismissed only for
            // the list reply.
            dismissProgressBarDialog();
        } else {
            // 更新列表
            if ("kcsaleorder_list".equals(baseMessage.getRequestCode())) {
                this.dismissProgressBarDialog();
                List<KcSaleOrderInfo> lists = (List<KcSaleOrderInfo>) baseMessage.getData();
                setPageList(lists);
                this.refreshListView();
                this.refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
            }
        }
    }

    @Override
    public void refreshListView() {
        KcSaleOrderSelectAdapter adt = new KcSaleOrderSelectAdapter(KcSaleOrderSelectActivity.this, this.getItems());
        this.getListView().setAdapter(adt);
        this.refreshPageInfo();
    }

    // 选择
    public void select(KcSaleOrderInfo kcSaleOrder) {
        this.selectKcSaleOrder = kcSaleOrder;
        Intent intent = new Intent();
        // The caller gets the order from the "selectKcSaleOrder" extra together with result code
        // 100, the code the screens in this package check for a completed action.
        intent.putExtra("selectKcSaleOrder", selectKcSaleOrder);
        this.setResult(100, intent);
        this.finish();
    }

    @Override
    public Map getSearchParamMap() {
        Map searchParamMap = new HashMap<String, Object>();
        // The dates are sent exactly as displayed, so an empty field sends an empty string.
        String startDate = searchStartDateBaseTV.getText().toString();
        String endDate = searchEndDateBaseTV.getText().toString();
        searchParamMap.put("startDate", startDate);
        searchParamMap.put("endDate", endDate);
        return searchParamMap;
    }
    
    public void search(View view) {
        this.getPageList(true);
    }

    @Override
    public void getList(Map searchParamMap) {
        showProgressBarDialog();
        // The id is read from the intent again on each load rather than taken from the field set
        // in onCreate.
        wldwId = (String)getIntent().getSerializableExtra("wldwId");
        String startDate = (String)searchParamMap.get("startDate");
        String endDate = (String)searchParamMap.get("endDate");
        service.getOrderList(wldwId, startDate, endDate);
    }


}
