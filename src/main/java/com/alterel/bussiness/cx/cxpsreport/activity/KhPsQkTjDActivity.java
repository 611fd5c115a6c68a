/*
 * Shows one bucket of the delivery-gap report as a paged list of customers, each with the time
 * since its last delivery. onCreate reads num, khName, lineId and ifStop from the launching
 * intent. It picks the title from the title array using num as the index, hides the search button
 * and registers the ListView with PageActivity. getList(Map) reads the same keys that
 * getSearchParamMap writes and requests the current page. doRefresh converts each DAYS timestamp
 * into elapsed-time text, stores the page with setPageList, rebuilds the adapter from getItems and
 * updates the page counts.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.KhPsQkTjDAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.KhPsQkTj;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐厅配送缺口统计
 */
public class KhPsQkTjDActivity extends PageActivity {
    private ListView                 mylistView;
    private CxPsDeliReportService mService;
    /**
     * ifStop comes only from the launching intent; getList ignores the map's ifStop value and
     * sends this field.
     */
    private String khName,ifStop;
    private String dayNum;
    private String lineId;
    /**
     * Indexed by the "num" extra, so num must parse as an integer from 0 to 4; any other value
     * throws in onCreate.
     */
    private String[]  title = {"当天已送餐厅详情","1天未配送餐厅详情","2天未配送餐厅详情","3-7天未配送餐厅详情","超过7天未送餐厅详情"};

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kh_psqktj_list);
        mylistView = (ListView) findViewById(R.id.lv_order);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        Button btn_search = (Button) findViewById(R.id.btn_search);
        // Search is hidden because the filters are fixed by the summary screen that launched this
        // one.
        btn_search.setVisibility(View.GONE);
        mService = new CxPsDeliReportService(this);
        Intent intent = getIntent();
        dayNum=intent.getStringExtra("num");
        khName=intent.getStringExtra("khName");
        lineId=intent.getStringExtra("lineId");
        ifStop=intent.getStringExtra("ifStop");
        tv_title.setText(title[Integer.parseInt(dayNum)]);
        // Registers the list with PageActivity so paging can drive getList and refreshListView.
        setListView(mylistView);
    }

    @Override
    public void doRefresh(final BaseMessage msg) {
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("加载异常！" + msg.getMsg());
        } else {
            if (msg.getRequestCode().equals("khpsqktjd")) {
                final List list = new ArrayList();
                final JSONArray data = (JSONArray) msg.getData();
                try {
                    final int totle = data.length();
                    int i = 0;
                    while (i < totle) {
                        final JSONObject jsonObj = data.getJSONObject(i);
                        final KhPsQkTj psqkTj = new KhPsQkTj();
                        psqkTj.setKhName(jsonObj.getString("WLDW_NAME"));
                        // org.json returns the text "null" for a JSON null, so that string is
                        // treated as missing along with an empty value.
                        String days =jsonObj.getString("DAYS");
                        if(days != null && !"null".equals(days) && !"".equals(days)){
                            // Now is formatted and parsed again, which drops milliseconds, so the
                            // difference is in whole seconds. Integer division truncates: 51 hours
                            // gives "2天前", and 5 hours gives "5小时前".
                            SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date endTime = ft.parse(ft.format(new Date()));
                            Date startTime = ft.parse(days);
                            long diff_hour = (endTime.getTime() - startTime.getTime())/1000/60/60;//小时差
                            if (diff_hour >= 24) {
                                psqkTj.setXh(diff_hour/24+"天前");
                            }else{
                                psqkTj.setXh(diff_hour+"小时前");
                            }
                            // The raw timestamp is kept in num for the adapter, while xh holds the
                            // elapsed text.
                            psqkTj.setNum(days);
                        }
                        else{
                            // Without a timestamp the row shows "无法计算" and an empty num.
                            psqkTj.setXh("无法计算");
                            psqkTj.setNum("");
                        }
                        list.add(psqkTj);
                        ++i;
                    }
                } catch (JSONException e) {
                    Log.e("doRefresh", e.getMessage());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The page must be stored first, because refreshListView builds the adapter from
                // getItems.
                setPageList(list);
                refreshListView();
                // The page count and record total come from the response message, not from the
                // size of the list.
                refreshPageInfo(msg.getTotalPage(), msg.getRecords());
            }
        }
    }


    @Override
    public void refreshListView() {
        final KhPsQkTjDAdapter adapter = new KhPsQkTjDAdapter(this, getItems());
        mylistView.setAdapter(adapter);
    }

    @Override
    public void getList(Map param) {
        showProgressBarDialog();
        khName = (String) param.get("khName");
        lineId = (String) param.get("lineId");
        dayNum = (String) param.get("dayNum");
        mService.KhPsQkTjD(khName, lineId, dayNum,getCurrentPage(),ifStop);
    }

    @Override
    public Map getSearchParamMap() {
        Map structMap = new HashMap();
        structMap.put("khName", khName);
        structMap.put("lineId", lineId);
        structMap.put("dayNum", dayNum);
        structMap.put("ifStop", ifStop);
        return structMap;
    }

}
