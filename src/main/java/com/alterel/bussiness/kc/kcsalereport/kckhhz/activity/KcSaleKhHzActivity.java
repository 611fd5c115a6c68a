/*
 * Shows the per-customer sales summary as a paged list, with two totals at the bottom. getList
 * sends a page request and a totals request built from the same parameters, and doRefresh receives
 * both replies and tells them apart by request code, filling either the list or the totals. Filter
 * criteria come back from KcSaleKhHzFilterActivity through onActivityResult and trigger a reload,
 * and tapping a row opens that customer's detail screen.
 */
package com.alterel.bussiness.kc.kcsalereport.kckhhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.activity.KcSaleKhhpHzActivity;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.adapter.KcSaleKhHzListAdapter;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.entity.KcSaleKhHz;
import com.alterel.bussiness.kc.kcsalereport.kckhhz.service.KcSaleKhHzService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//客户汇总主界面Activity
public class KcSaleKhHzActivity extends PageActivity implements AdapterView.OnItemClickListener {

    //listView
    private ListView listView;
    //查询日期
    private String startDate;
    /**
     * Together with startDate and wldwName, this is null until a filter result arrives, and
     * getSearchParamMap passes all three along as they are.
     */
    private String endDate;
    //往来单位名称
    private String wldwName;
    private TextView sumJeSo;
    private TextView sumJeSs;
    //客户汇总service
    private KcSaleKhHzService service = new KcSaleKhHzService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsalereport_kckhhz_list);
        listView = (ListView) findViewById(R.id.khHz_lv_info);
        sumJeSo = (TextView)findViewById(R.id.sumJeSo);
        sumJeSs = (TextView)findViewById(R.id.sumJeSs);
        setListView(listView);
        this.getListView().setOnItemClickListener(this);
    }

    @Override
    public Map getSearchParamMap() {
        Map map = new HashMap();
        map.put("startDate",startDate);
        map.put("endDate",endDate);
        map.put("wldwName",wldwName);
        return map;
    }

    /**
     * The keys come from getSearchParamMap, and the two dates are renamed to the server's
     * startDateBase and endDateBase; the page size is fixed at ten.
     */
    @Override
    public void getList(Map map) {
        this.showProgressBarDialog();
        List params = new ArrayList();
        params.add(new BasicNameValuePair("startDateBase", (String) map.get("startDate")));
        params.add(new BasicNameValuePair("endDateBase", (String) map.get("endDate")));
        params.add(new BasicNameValuePair("wldwName", (String) map.get("wldwName")));
        params.add(new BasicNameValuePair("current_page", this.getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        // Both requests are built from the same list object, and the progress dialog shown above
        // is dismissed by whichever doRefresh call comes first.
        service.getKcSaleKhHzList(params);
        service.getKcSaleKhHz(params);
    }

    @Override
    public void refreshListView() {
        //绑定数据!
        KcSaleKhHzListAdapter adapter = new KcSaleKhHzListAdapter(this,this.getItems());
        this.getListView().setAdapter(adapter);

        this.refreshPageInfo();
    }

    public void deatilSel(KcSaleKhHz khHz) {
        Intent intent = new Intent(this,KcSaleKhhpHzActivity.class);
        intent.putExtra("KcSaleKhHz", khHz);
        // The customer ID is sent as a string extra in addition to the whole entity.
        intent.putExtra("wldwId", khHz.getWLDW_ID() + "");
        startActivity(intent);
    }

    public void filter(View v) {
        // Request code 4 is the code onActivityResult checks for.
        startActivityForResult(new Intent(this,KcSaleKhHzFilterActivity.class), 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 100 is what KcSaleKhHzFilterActivity sets when the user applies the filter;
        // a back press returns a different code and leaves the current criteria and list
        // unchanged.
        if (requestCode == 4 && resultCode == 100) {
            try {
                startDate = (String) data.getSerializableExtra("startDate");
                endDate = (String) data.getSerializableExtra("endDate");
                wldwName = (String) data.getSerializableExtra("wldwName");
                this.getPageList(true);
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        this.dismissProgressBarDialog();

        if(!message.isSuccess()){
            this.showToast("加载异常!" + message.getMsg());
        }else{
            // A khHz_list reply carries a page of entities plus paging totals, while a khHz reply
            // carries a JSON array whose first object holds the JESO and JESS sums.
            if(message.getRequestCode().equals("khHz_list")){
                this.setPageList((List)message.getData());
                this.refreshListView();
                this.refreshPageInfo(message.getTotalPage(),message.getRecords());
            }
            else if(message.getRequestCode().equals("khHz"))
            {
                try {
                    JSONObject jsonObject = ((JSONArray)message.getData()).getJSONObject(0);
                    sumJeSo.setText("￥" +NumUtil.numToStr(jsonObject.getDouble("JESO")));
                    sumJeSs.setText("￥" +NumUtil.numToStr(jsonObject.getDouble("JESS")));
                } catch (JSONException e) {
                    Log.e("doRefresh",e.getMessage());
                    sumJeSo.setText("￥ 0.00");
                    sumJeSs.setText("￥ 0.00");
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KcSaleKhHz khHz = (KcSaleKhHz) parent.getItemAtPosition(position);
        deatilSel(khHz);
    }
}
