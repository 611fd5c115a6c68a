/*
 * Shows a paged, searchable list of income items and returns the one the user picks to the screen
 * that opened it. Tapping a row calls select through the select adapter. Adding a new item through
 * CwBaseIncomeItemAddActivity also ends in select, so a newly added item becomes the selection at
 * once. getSearchParamMap and getList share the key "bankName", which carries the search box text.
 * doRefresh acts only on replies tagged "cwBaseIncomeItem_list", the request code getList passes
 * to the service.
 */
package com.alterel.bussiness.cw.cwbaseincomeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbaseincomeitem.adapter.CwBaseIncomeItemSelectAdapter;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面，看到所有的列表
 */

public class CwBaseIncomeItemSelectActivity extends PageActivity {

    /**
     * Search box; its text is the only search criterion sent to the service.
     */
    private EditText bankName;
    private TextView title;
    private CwServiceImpl kcService = new CwServiceImpl(this);
    private CwBaseIncomeItem cwBaseIncomeItem;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw_cwbasebank_selectbank_list);
        bankName = (EditText) findViewById(R.id.et_searchusecode);
        title = (TextView) findViewById(R.id.title);
        title.setText("选择其他收入项目");
        listView = (ListView) findViewById(R.id.vo_lv_info);
        setListView(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 0 is the add screen opened by add(); only result 100 counts, and the returned
        // item is handed straight to select, so this screen closes too.
        if (requestCode == 0) {
            if (resultCode == 100) {
                try {
                    CwBaseIncomeItem cwBaseIncomeItem = (CwBaseIncomeItem) data.getSerializableExtra("cwBaseIncomeItem");
                    select(cwBaseIncomeItem);
                } catch (Exception e) {
                    // If the add screen returns 100 without data, the failure is logged here and
                    // the list stays open.
                    Log.e("e", "", e);
                }
            }
        }
    }

    /**
     * 搜索按钮
     */
    public void search(View view) {
        getPageList(true);
    }


    /**
     * 添加按钮
     */

    public void add(View view) {
        Intent intent = new Intent(this, CwBaseIncomeItemAddActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Stores the chosen item and returns it under extra "cwBaseIncomeItem" with result code 100,
     * then finishes; a caller must check for code 100 and read that key.
     */
    public void select(CwBaseIncomeItem cwBaseIncomeItem) {
        this.cwBaseIncomeItem = cwBaseIncomeItem;
        Intent intent = new Intent();
        intent.putExtra("cwBaseIncomeItem", this.cwBaseIncomeItem);
        setResult(100, intent);
        finish();
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // On failure the progress dialog is closed and the server message is shown; a successful
        // reply with any other request code is ignored.
        if (!message.isSuccess()) {
            dismissProgressBarDialog();
            showToast("加载异常!" + message.getMsg());
        } else {
            if (message.getRequestCode().equals("cwBaseIncomeItem_list")) {
                dismissProgressBarDialog();
                setPageList((List) message.getData());
                refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            }
        }
    }

    @Override
    public void refreshListView() {
        // A new adapter over the current items is built on every refresh instead of updating the
        // old one.
        CwBaseIncomeItemSelectAdapter adapter = new CwBaseIncomeItemSelectAdapter(this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    @Override
    public Map getSearchParamMap() {
        Map map = new HashMap();
        // The key "bankName" must match the lookup in getList, or the search text is lost.
        map.put("bankName", bankName.getText().toString());
        return map;
    }

    @Override
    public void getList(Map map) {
        showProgressBarDialog();
        // An empty search box yields an empty string, which is passed to the service unchanged.
        String name = (String) map.get("bankName");
        kcService.getIncomeItemList("cwBaseIncomeItem_list", name);

    }
}
