/*
 * Shows a paged list of per-goods sales with amount totals. getSearchParamMap packs the three
 * filter fields under the keys that getList reads. getList sends the list request and the totals
 * request with the same parameters. doRefresh routes each reply by its request code, either into
 * the adapter and page info or into the two total views. New filter values come back from
 * KcSaleHpHzFilterActivity through onActivityResult and trigger a reload.
 */
package com.alterel.bussiness.kc.kcsalereport.kchphz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kchphz.adapter.KcSaleHpHzListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kchphz.service.KcSaleHpHzService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KcSaleHpHzActivity extends PageActivity {
    private ListView listView;
    private String startDate;
    private String endDate;
    private String hpName;
    /**
     * Created along with the activity and bound to it, so server replies reach doRefresh on this
     * instance.
     */
    private KcSaleHpHzService service = new KcSaleHpHzService(this);


    private TextView sumJeSo;
    private TextView sumJeSs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_kchphz_list);
        listView = (ListView) findViewById(R.id.hpHz_lv_info);
        sumJeSo = (TextView) findViewById(R.id.sumJeSo);
        sumJeSs = (TextView) findViewById(R.id.sumJeSs);
        setListView(listView);
    }

    @Override
    public Map getSearchParamMap() {
        // Null entries stand for filters that have not been set yet, such as before the first
        // filter result arrives.
        Map searchMap = new HashMap();
        searchMap.put("startDate", startDate);
        searchMap.put("endDate", endDate);
        searchMap.put("hpName", hpName);
        return searchMap;
    }

    @Override
    public void getList(Map map) {
        super.showProgressBarDialog();
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        // The map keys are renamed for the server, so "startDate" is sent as "startDateBase" and
        // "endDate" as "endDateBase".
        nameValuePair.add(new BasicNameValuePair("startDateBase",(String)map.get("startDate")));
        nameValuePair.add(new BasicNameValuePair("endDateBase",(String)map.get("endDate")));
        nameValuePair.add(new BasicNameValuePair("hpName",(String)map.get("hpName")));

        // The page size is fixed at 10. current_page comes from the PageActivity paging state.
        nameValuePair.add(new BasicNameValuePair("current_page", "" + getCurrentPage()));
        nameValuePair.add(new BasicNameValuePair("items_per_page", "10"));
        service.getKcSaleHpHzList(nameValuePair);
        service.getKcSaleHpHz(nameValuePair);

    }

    @Override
    public void refreshListView() {
        KcSaleHpHzListAdapter adapter = new KcSaleHpHzListAdapter(this,getItems());
        getListView().setAdapter(adapter);
        this.refreshPageInfo();
    }

    public void filter(View view){
        Intent intent=new Intent(this,KcSaleHpHzFilterActivity.class);
        // Request code 4 pairs with the check in onActivityResult, and the filter screen answers
        // with result code 100.
        startActivityForResult(intent,4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code, such as backing out of the filter screen, leaves the
        // filters and the list unchanged.
        if((requestCode==4)&&(resultCode==100)){
            try {
                startDate = (String)data.getSerializableExtra("startDate");
                endDate = (String)data.getSerializableExtra("endDate");
                hpName = (String)data.getSerializableExtra("hpName");
                // Passes true to getPageList once the fields are updated, so the next getList call
                // reads the new values.
                getPageList(true);
            }catch (Exception e){
                Log.e("e","",e);
            }
        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        super.dismissProgressBarDialog();
        // A failed reply dismisses the progress dialog and only shows a toast. Neither the list
        // nor the totals change.
        if (!message.isSuccess()) {
            super.showToast("加载异常!" + message.getMsg());
        } else {
            if (message.getRequestCode().equals("hpHz_list")) {
                this.setPageList((List) message.getData());
                this.refreshListView();
                this.refreshPageInfo(message.getTotalPage(), message.getRecords());
            } else if (message.getRequestCode().equals("hpHz")) {
                try {
                    // Expects the totals as the first object of a JSON array, holding JESO and
                    // JESS as numbers.
                    JSONObject jsonObject = ((JSONArray) message.getData()).getJSONObject(0);
                    sumJeSo.setText("￥" + NumUtil.numToStr(jsonObject.getDouble("JESO")));
                    sumJeSs.setText("￥" + NumUtil.numToStr(jsonObject.getDouble("JESS")));
                }catch (JSONException e){
                    Log.e("doRefresh", e.getMessage());
                    // If either key is missing or unreadable, both totals are reset to zero.
                    sumJeSo.setText("￥ 0.00");
                    sumJeSs.setText("￥ 0.00");
                }
            }
        }
    }
}
