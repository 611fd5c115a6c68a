/*
 * Shows a paged list of customer stock rows filtered by customer name, goods name and line id,
 * plus two totals for the same filters. getList stores the filters and asks CxPsDeliReportService
 * for a page. doRefresh receives the "khkcmx" reply, fills the list, and then requests
 * "khkcmxsum", whose first row fills the totals. The filters are edited in
 * KcCkKcfbListSearchActivity under request code 4, and its result stores them and reloads with
 * getPageList(true).
 */
package com.alterel.bussiness.cx.khkcmx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.bussiness.cx.khkcmx.adapter.KcCkKcfbListAdapter;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户库存明细
 */
public class KcCkKcfbListActivity extends PageActivity {

    private ListView listView;

    private TextView tv_sl_sum ,tv_sl_bz_sum;

    /**
     * Filters are kept between calls so the totals request and the search screen use the same
     * values; lineName is only passed to the search screen for display.
     */
    private String khName,hpName,lineId,lineName;

    //数据传送的service
    private CxPsDeliReportService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_kh_kcmx_list);
        listView = (ListView) findViewById(R.id.khkc_listView);
        tv_sl_sum = (TextView) findViewById(R.id.tv_sl_sum);
        tv_sl_bz_sum = (TextView) findViewById(R.id.tv_sl_bz_sum);
        mService=new CxPsDeliReportService(this);
        // Registers the view with PageActivity so getListView in refreshListView returns it.
        setListView(listView);
    }

    @Override
    public void refreshListView() {
        // A new adapter is built on each refresh because KcCkKcfbListAdapter computes its grouping
        // arrays once, in its constructor, from the items it is given.
        KcCkKcfbListAdapter adapter = new KcCkKcfbListAdapter(Acitivity_This, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    @Override
    public Map getSearchParamMap() {
        Map paramMap = new HashMap();
        paramMap.put("khName", khName);
        paramMap.put("hpName", hpName);
        paramMap.put("lineId", lineId);
        return paramMap;
    }

    @Override
    public void getList(Map searchMap) {
        showProgressBarDialog();
        // Stored so the totals request in doRefresh and tosearch reuse the filters of the current
        // page.
        khName = (String) searchMap.get("khName");
        hpName = (String) searchMap.get("hpName");
        lineId = (String) searchMap.get("lineId");
        // The reply comes back through doRefresh with request code "khkcmx".
        mService.Khkcmx(khName,hpName,lineId);
    }

    public void tosearch(View view) {
        Intent intent = new Intent(this, KcCkKcfbListSearchActivity.class);
        intent.putExtra("khName",khName);
        intent.putExtra("hpName",hpName);
        intent.putExtra("lineId",lineId);
        intent.putExtra("lineName",lineName);
        // Request code 4 is the one onActivityResult treats as a new search.
        startActivityForResult(intent, 4);
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        dismissProgressBarDialog();
        if (msg.isSuccess()) {
            // The request code tells the page reply apart from the totals reply; both arrive here.
            String requestCode =  msg.getRequestCode();
            if(requestCode.equals("khkcmx")){
                setPageList(((List)msg.getData()));
                refreshListView();
                refreshPageInfo(msg.getTotalPage(), msg.getRecords());
                // Totals are chained after each page load, so every reload also refreshes them
                // with the same filters.
                mService.KhkcmxSum(khName,hpName,lineId);
            }else if(requestCode.equals("khkcmxsum")){
                JSONArray array = (JSONArray) msg.getData();
                // An empty totals array leaves the previous totals on screen.
                if(array.length() > 0){
                    JSONObject obj = null;
                    try {
                        obj = array.getJSONObject(0);
                        // getDouble plus string concatenation shows whole numbers with a decimal,
                        // for example 12 becomes "12.0".
                        tv_sl_sum.setText(obj.getDouble("SLZM")+"");
                        tv_sl_bz_sum.setText(obj.getDouble("PACKAGESL")+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The progress dialog was dismissed above, so a failed reply only shows a toast.
            showToast("加载异常！"+msg.getMsg());
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 4 && resultCode == RESULT_OK){
            khName = data.getStringExtra("khName");
            lineId = data.getStringExtra("lineId");
            lineName = data.getStringExtra("lineName");
            hpName = data.getStringExtra("hpName");
            getPageList(true);
        }  else if ((requestCode == 1) && resultCode == RESULT_OK) {
            getPageList(false);
        }
    }
}
