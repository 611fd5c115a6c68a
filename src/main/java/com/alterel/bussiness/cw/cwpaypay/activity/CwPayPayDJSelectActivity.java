/*
 * Lets the user tick several documents that belong to the counterparty id given in the "wldwId"
 * extra and returns the ticked ones. getList asks the service for them under "cwPayPay_getCgdjs",
 * and doRefresh stores a successful reply as the page list and rebuilds the adapter. sure pairs
 * the adapter's boolean array with the item list by index, packs the ticked entries into the
 * "CwPayDjList" extra and returns result RESULT_CODE_SELECT.
 */
package com.alterel.bussiness.cw.cwpaypay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.adapter.CwDJSelectAdapter;
import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwpaypay.service.CwServiceImpl;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 界面，看到所有的列表
 */

public class CwPayPayDJSelectActivity extends BasePageActivity {

    private CwDJSelectAdapter adapter;
    /**
     * Read in onCreate and again in getList, each time from the launching intent.
     */
    private String wldwId = "";
    private ListView listView;
    private CwServiceImpl service;
    /**
     * The result code returned with the selection; it is also given to the adapter.
     */
    public static final int RESULT_CODE_SELECT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = new CwServiceImpl(this);
        wldwId = (String) getIntent().getSerializableExtra("wldwId");
        setContentView(R.layout.cw_cwpaypay_paydjselect_list);
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.lv_kcbasehp);
        setListView(listView);
    }

    private void updateListView(List list) {
        // Each refresh replaces the adapter, and sure reads the ticks from the newest one.
        adapter = new CwDJSelectAdapter(this, list, RESULT_CODE_SELECT);
        listView.setAdapter(adapter);
    }

    public void sure(View view) {
        // Before the first list has loaded there is no adapter, so pressing sure does nothing and
        // the screen stays open.
        if (adapter == null) {
            return;
        }
        boolean[] arrSelected = adapter.getArrSelected();
        List<CwDj> selectListDJ = new ArrayList<CwDj>();
        // Index i in the tick array must match index i in getItems; the two must have the same
        // order and length.
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                selectListDJ.add((CwDj) getItems().get(i));
            }
        }
        Intent intent = new Intent();
        // The ArrayList is cast to Serializable so it can travel in the intent extra.
        intent.putExtra("CwPayDjList", (Serializable) selectListDJ);
        setResult(RESULT_CODE_SELECT, intent);
        // The result is set before onBackPressed closes the screen, so the caller gets the list.
        onBackPressed();
    }

    /*
     * 请求
     * @see com.alterel.framework.activity.BasePageActivity#getList()
     */
    @Override
    public void getList() {
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        wldwId = (String) getIntent().getSerializableExtra("wldwId");
        // The counterparty id is sent under the parameter name "fileter".
        params.add(new BasicNameValuePair("fileter", wldwId));
        service.getDJList("cwPayPay_getCgdjs", params);
    }

    /*
     * 显示
     * @see com.alterel.framework.activity.BasePageActivity#refreshListView()
     */
    @Override
    public void refreshListView() {
        updateListView(getItems());
    }

    /*
     * 刷新
     * @see com.alterel.framework.activity.BasePageActivity#doRefresh(com.alterel.framework.entity.BaseMessage)
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        // The progress dialog is closed and the base class handles the reply first; the list is
        // replaced only on success.
        dismissProgressBarDialog();
        super.doRefresh(msg);
        if (msg.isSuccess()) {
            setPageList((List) msg.getData());
            refreshListView();
            refreshPageInfo(msg.getTotalPage(), msg.getRecords());
        }
    }
}
