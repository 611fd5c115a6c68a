/*
 * Shows a paged list of CxCtcxsPd records from CxPsPdRestBoxService and lets the user search, add,
 * edit and delete them. The four filter fields are shared state: a search result fills them,
 * getSearchParamMap exposes them, and getList copies them back from the map before each page
 * request. Service replies arrive in doRefresh and are told apart by request code. The search and
 * edit screens are started for a result, and an OK return from either reloads the list.
 */
package com.alterel.bussiness.cx.cxpspdrestbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpspdrestbox.adapter.CxPsPdRestBoxAdapter;
import com.alterel.bussiness.cx.cxpspdrestbox.entity.CxCtcxsPd;
import com.alterel.bussiness.cx.cxpspdrestbox.service.CxPsPdRestBoxService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *集包配送
 */
public class CxPsPdRestBoxListActivity extends PageActivity {
    /**
     * Sends the list and delete requests; doRefresh handles their replies by request code.
     */
    private CxPsPdRestBoxService mService;

    /**
     * These stay null until a search returns. They are kept between calls so that every page is
     * fetched with the same filters.
     */
    private String restId, jbrUserId, startDate, endDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpspdrestbox_cxpspdrestbox_list);
        mService = new CxPsPdRestBoxService(Acitivity_This);

        ListView lv_pd_rest_box = (ListView) findViewById(R.id.lv_pd_rest_box);
        // The ListView is handed to PageActivity, and refreshListView reads it back through
        // getListView.
        setListView(lv_pd_rest_box);
    }

    @Override
    public void refreshListView() {
        // Each refresh builds a new adapter over getItems() rather than updating the old one.
        CxPsPdRestBoxAdapter mAdapter = new CxPsPdRestBoxAdapter(Acitivity_This, getItems());
        getListView().setAdapter(mAdapter);
        refreshPageInfo();
    }

    @Override
    public Map getSearchParamMap() {
        Map param = new HashMap();
        param.put("restId", restId);
        param.put("jbrUserId", jbrUserId);
        param.put("startDate", startDate);
        param.put("endDate", endDate);

        return param;
    }

    @Override
    public void getList(Map param) {
        showProgressBarDialog();
        restId = (String) param.get("restId");
        jbrUserId = (String) param.get("jbrUserId");
        startDate = (String) param.get("startDate");
        endDate = (String) param.get("endDate");

        mService.requestPdRestBoxList(restId, jbrUserId, startDate, endDate, getCurrentPage());
    }

    @Override
    public void doRefresh(BaseMessage message) {
        dismissProgressBarDialog();

        // On failure only a toast is shown, and the list keeps its previous rows.
        if (!message.isSuccess()) {
            showToast("加载异常！" + message.getMsg());
        } else {
            String requestCode = message.getRequestCode();
            // A list reply replaces the page rows and updates the total page and record counts. A
            // delete reply reloads the list so the removed row disappears.
            if (requestCode.equals("pdRestBox_list")) {
                List data = (List) message.getData();
                setPageList(data);
                refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords());
            } else if (requestCode.equals("pdRestBox_delete")) {
                getPageList(false);
            }
        }
    }


    public void tosearch(View view) {
        // Request code 4 marks the search screen; onActivityResult reads the new filters from its
        // result.
        startActivityForResult(new Intent(Acitivity_This, CxPsPdRestBoxSearchActivity.class), 4);
    }

    public void add(View view) {
        Intent intent = new Intent(Acitivity_This, CxPsPdRestBoxEditActivity.class);
        // The flag is passed as the string "true", not as a boolean extra.
        intent.putExtra("hideSearchBtn","true");
        startActivityForResult(intent, 1);
    }

    public void edit(CxCtcxsPd pd) {
        Intent intent = new Intent(Acitivity_This, CxPsPdRestBoxEditActivity.class);
        // The whole record goes into the intent, so CxCtcxsPd must be Serializable or Parcelable.
        intent.putExtra("CxCtcxsPd", pd);
        intent.putExtra("hideSearchBtn","true");
        startActivityForResult(intent, 1);
    }

    public void delete(CxCtcxsPd pd) {
        showProgressBarDialog();
        // Only the pdId is sent, converted to a string. A reply coded "pdRestBox_delete" makes
        // doRefresh reload the list.
        mService.requstDeletePdRestBox(String.valueOf(pd.getPdId()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A search return replaces all four filters, including with null for any missing extra,
        // before the list is reloaded.
        if (requestCode == 4 && resultCode == RESULT_OK) { //查询返回
            //通过intent获取查询所需参数
            restId = intent.getStringExtra("restId");
            jbrUserId = intent.getStringExtra("jbrUserId");
            startDate = intent.getStringExtra("startDate");
            endDate = intent.getStringExtra("endDate");
            getPageList(true);
        } else if ((requestCode == 1 || requestCode == 0) && resultCode == RESULT_OK){ //新增修改返回刷新数据
            getPageList(false);
        }
    }
}
