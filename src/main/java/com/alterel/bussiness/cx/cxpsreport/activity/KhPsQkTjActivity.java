/*
 * Shows the summary of the customer delivery-gap report, one row per bucket with the XH and NUM
 * strings from the server. getList sends the khName, lineId and ifStop filters to
 * CxPsDeliReportService, and doRefresh turns the "khpsqktj" response into KhPsQkTj rows for a new
 * adapter. toSubDetaiActivity opens KhPsQkTjDActivity for one row with that row's NUM and the
 * current filters. tosearch opens KhPsQkTjSearchActivity with request code 4, and onActivityResult
 * takes back the filters and reloads.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.KhPsQkTjAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.KhPsQkTj;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅配送缺口统计
 */
public class KhPsQkTjActivity extends BaseActivity {
    private ListView                 mylistView;
    private CxPsDeliReportService mService;
    /**
     * khName, lineName and lineId stay null until a search result sets them, so the first load is
     * unfiltered by customer or line.
     */
    private String khName, lineName;
    private String lineId;
    /**
     * Starts as "0" and is sent with both the summary and the detail requests.
     */
    private String ifStop = "0";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_psqktj_list);
        mylistView = (ListView) findViewById(R.id.lv_order);
        mService = new CxPsDeliReportService(this);
        // The first load runs at once with the default filters.
        getList();
    }

    public void refreshListView(final List list) {
        final KhPsQkTjAdapter adapter = new KhPsQkTjAdapter(this, list);
        mylistView.setAdapter(adapter);
    }

    public void getList() {
        showProgressBarDialog();
        mService.KhPsQkTj(khName, lineId, ifStop);
    }

    @Override
    public void doRefresh(final BaseMessage msg) {
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("加载异常！" + msg.getMsg());
        } else {
            // Only "khpsqktj" responses are handled; others leave the list unchanged.
            if (msg.getRequestCode().equals("khpsqktj")) {
                final List list = new ArrayList();
                final JSONArray data = (JSONArray) msg.getData();
                try {
                    final int totle = data.length();
                    int i = 0;
                    while (i < totle) {
                        final JSONObject jsonObj = data.getJSONObject(i);
                        final KhPsQkTj psqkTj = new KhPsQkTj();
                        psqkTj.setXh(jsonObj.getString("XH"));
                        psqkTj.setNum(jsonObj.getString("NUM"));
                        list.add(psqkTj);
                        ++i;
                    }
                } catch (JSONException e) {
                    Log.e("doRefresh", e.getMessage());
                }
                refreshListView(list);
            }
        }
    }

    /**
     * The row's NUM is sent as "num", which the detail screen uses both as its title index and as
     * its dayNum filter. The detail result comes back with request code 1, which onActivityResult
     * does not handle.
     */
    public void toSubDetaiActivity(KhPsQkTj psqkTj) {
        final Intent intent = new Intent(this, KhPsQkTjDActivity.class);
        intent.putExtra("num", psqkTj.getNum());
        intent.putExtra("khName", khName);
        intent.putExtra("lineId", lineId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("ifStop", ifStop);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only the search result (code 4, RESULT_OK) updates the filters; a missing extra becomes
        // null.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            khName = data.getStringExtra("khName");
            lineId = data.getStringExtra("lineId");
            lineName = data.getStringExtra("lineName");
            ifStop = data.getStringExtra("ifStop"); //接受参数
            getList();
        }
    }

    public void tosearch(View view) {
        final Intent intent = new Intent(this, KhPsQkTjSearchActivity.class);
        intent.putExtra("khName", khName);
        intent.putExtra("lineId", lineId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("ifStop", ifStop);
        startActivityForResult(intent, 4);
    }

}
