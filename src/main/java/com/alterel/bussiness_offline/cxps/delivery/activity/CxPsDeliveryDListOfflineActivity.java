/*
 * Shows delivery detail rows loaded from the offline server, filtered by status, date range, unit
 * name and goods name, and opens a row's delivery for editing. Work runs on a background thread
 * through FetchDataRunnable, which either reloads the shared cxPsDeliveryDs list or looks up one
 * delivery, then posts its result. mHandler, on the main thread, closes the progress dialog and
 * then rebuilds the adapter or starts the edit screen. A reload starts on every onResume, and also
 * when the edit or search screen returns result 100.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.kc.kccg.activity.KcCgDSearchActivity;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryDListOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.framework.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CxPsDeliveryDListOfflineActivity extends BaseActivity {
    ListView listView;
    /**
     * Built with this activity as its context when the activity object is created.
     */
    private CXOfflineServer server = new CXOfflineServer(this);

    private CxPsDeliveryD selectCxPsDeliveryD;
    private CxPsDelivery cxPsDelivery = new CxPsDelivery();
    /**
     * Filter values start empty; a search result replaces them, and each list load reads their
     * current values.
     */
    String status = "";
    String startDate = "";
    String endDate = "";
    String wldwName="";

    /*
         hpName 货品名称条码
     */
    String hpName = "";
    private TextView title;
    /**
     * The worker thread replaces this reference; refreshListView reads it on the main thread after
     * the load message arrives.
     */
    private List<CxPsDeliveryD> cxPsDeliveryDs=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryd_list);

        title=(TextView) findViewById(R.id.title);
        title.setText("配送明细");
        listView = (ListView) findViewById(R.id.lv_kcusehp);
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there; the progress
     * dialog is closed for every message type.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressBarDialog();
            if (msg.what == FetchDataRunnable.GET_LIST) {
                refreshListView();
            }else if (2 == msg.what) {
                CxPsDelivery delivery = (CxPsDelivery) msg.obj;
                Intent intent = new Intent(Acitivity_This,
                        CxPsDeliveryAddOfflineActivity.class);
                intent.putExtra("cxPsDelivery",delivery);
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * リフレッシュリストビュー
     */
    public void refreshListView() {
        // A new adapter is built on each refresh over whatever list the last load stored.
        CxPsDeliveryDListOfflineAdapter adapter = new CxPsDeliveryDListOfflineAdapter(
                Acitivity_This, cxPsDeliveryDs);
        listView.setAdapter(adapter);
    }

    /**
     *
     * <br>自定义的数据加载线程类
     */
    class FetchDataRunnable implements Runnable {
        static final int GET_LIST = 0;   //获取初始化数据列表

        static final int INPUT = 2;

        /**
         * Defaults to GET_LIST, so the no-argument constructor loads the list; the value is also
         * sent as the message's what code.
         */
        private int funcType = GET_LIST;  //记录要调用的功能的类型
        CxPsDeliveryD voInfo;

        FetchDataRunnable(){

        }

        FetchDataRunnable(int funcType, CxPsDeliveryD voInfo){
            this.funcType = funcType;
            this.voInfo = voInfo;
        }

        public void run() {

            if(funcType==INPUT){
                // Only this branch uses voInfo, fetching its delivery by psId.
                CxPsDelivery backS = server.input(voInfo.getPsId());
                Message msg = mHandler.obtainMessage(this.funcType, backS);
                mHandler.sendMessage(msg);
            }else{
                // Filters and the user's org id are read when the thread runs, and the field is
                // replaced before the message is posted.
                cxPsDeliveryDs=server.getDList(status,startDate,endDate,wldwName,hpName,getUserInfo().getOrgId());
                Message msg = mHandler.obtainMessage(this.funcType, cxPsDeliveryDs);
                mHandler.sendMessage(msg);
            }
        }

    }


    /**
     * 搜索
     *
     */
    public void search(View v) {
        // Request code 4 makes onActivityResult copy the returned filters and reload.
        Intent in = new Intent(Acitivity_This, KcCgDSearchActivity.class);
        in.putExtra("wldwNameTitle","餐厅");
        startActivityForResult(in, 4);
    }

    public void searchPs(View v) {
        // This screen is finished and the delivery header list opened in its place.
        Intent in = new Intent(Acitivity_This, CxPsDeliveryListOfflineActivity.class);
        finish();
        startActivity(in);
    }

    public void input(CxPsDeliveryD voInfo) {
        showProgressBarDialog();
        // The progress dialog shown above stays until mHandler receives the INPUT result.
        new Thread(new FetchDataRunnable(2, voInfo)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 100) { // 返回刷新
            showProgressBarDialog();
            new Thread(new FetchDataRunnable()).start(); // 开启线程加载数据
        } else if (requestCode == 4 && resultCode == 100) {
            // A missing extra comes back as null, and that null is stored as the filter.
            Serializable status1 = data.getSerializableExtra("status");
            Serializable startDate1 = data.getSerializableExtra("startDate");
            Serializable endDate1 = data.getSerializableExtra("endDate");
            Serializable hpName1 = data.getSerializableExtra("hpName");
            Serializable wldwName1 = data.getSerializableExtra("wldwName");
            this.status = (String) status1;
            this.startDate = (String) startDate1;
            this.endDate = (String) endDate1;
            this.hpName = (String) hpName1;
            this.wldwName = (String) wldwName1;
            // 更新下列表
            showProgressBarDialog();
            new Thread(new FetchDataRunnable()).start();
        }
    }


    /**
     * onActivityResult runs before onResume, so a return with result 100 starts one load there and
     * another here.
     */
    protected void onResume() {
        super.onResume();
        showProgressBarDialog();  //显示进度框
        new Thread(new FetchDataRunnable()).start();  //开启线程加载数据
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
