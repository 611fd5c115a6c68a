/*
 * Lists delivery header records from the offline server, filtered by status, date range and unit
 * name, and lets a record be deleted, edited, printed or swapped for the detail list.
 * FetchDataRunnable runs on a worker thread and, by funcType, reloads the list, deletes a record
 * or fetches one for editing, then posts its result with funcType as the message code. mHandler,
 * on the main thread, closes the progress dialog and refreshes the list, removes the deleted
 * record, or opens the edit screen. selectCxPsDelivery is shared state: delete and print set it,
 * the edit result replaces it, and a finished delete clears it.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kccg.activity.KcCgSearchActivity;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryListOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.bussiness_offline.cxps.print.OfflinePrintViewActivity;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类名说明：出库主单列表Activity
 * </p>
 */
public class CxPsDeliveryListOfflineActivity extends BaseActivity {
    ListView listView;

    private CXOfflineServer server = new CXOfflineServer(this);
    /**
     * Replaced wholesale on each GET_LIST load; a delete removes one entry locally instead of
     * reloading.
     */
    private List<CxPsDelivery> list=new ArrayList<CxPsDelivery>();
    /**
     * The DELETE branch of mHandler removes this object, so delete must set it before its thread
     * starts.
     */
    private CxPsDelivery selectCxPsDelivery;
    String status = "";
    String startDate = "";
    String endDate = "";
    String wldwName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_list_offline);
        listView = (ListView) findViewById(R.id.kcbaseorder_lv_info);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgressBarDialog();
            if (msg.what == FetchDataRunnable.GET_LIST) {
                refreshListView();
            } else if (FetchDataRunnable.DELETE == msg.what){
                // Removal matches by CxPsDelivery equality against the elements in the list.
                list.remove(selectCxPsDelivery);
                refreshListView();
                selectCxPsDelivery=null;

            }else if (2 == msg.what) {
                // The fetched record replaces the selection and goes to the edit screen under key
                // "cxPsDelivery"; request code 1 makes a result of 100 reload the list.
                selectCxPsDelivery = (CxPsDelivery) msg.obj;
                Intent intent = new Intent(Acitivity_This,
                        CxPsDeliveryAddOfflineActivity.class);
                intent.putExtra("cxPsDelivery",selectCxPsDelivery);
                startActivityForResult(intent, 1);
            }
        }
    };

    public void delete(final CxPsDelivery voInfo) {
        selectCxPsDelivery = voInfo;
        //判断状态
        if (!"-1".equals(""+voInfo.getStatus()) && !"0".equals(""+voInfo.getStatus())) {
            showToast("【已提交】、【已审核】状态不允许删除!");
            return ;
        }
        // Deletion starts only after OK; leaving the dialog any other way keeps the selection set
        // but starts no thread.
        this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

            @Override
            public void clickOk(ConfirmDialog view) {
                view.dismiss();

                showProgressBarDialog();  //显示进度框
                new Thread(new FetchDataRunnable(FetchDataRunnable.DELETE,voInfo)).start(); //开启线程执行删除
            }

        });

    }

    public void edit(CxPsDelivery voInfo) {
        showProgressBarDialog();
        new Thread(new FetchDataRunnable(2, voInfo)).start();
    }

    public void add(View v) {
        // Closes this list and opens the detail list; that screen's searchPs makes the reverse
        // switch.
        Intent in = new Intent(Acitivity_This, CxPsDeliveryDListOfflineActivity.class);
        finish();
        startActivity(in);
    }

    public void print(CxPsDelivery voInfo) {
        selectCxPsDelivery = voInfo;
        Intent intent = new Intent(Acitivity_This, OfflinePrintViewActivity.class);
        // The key here is "CxPsDelivery" with a capital C, unlike the edit screen's
        // "cxPsDelivery"; onActivityResult has no case for request code 20, so only onResume
        // reloads afterwards.
        intent.putExtra("CxPsDelivery", selectCxPsDelivery);
        startActivityForResult(intent, 20);
    }

    /**
     * リフレッシュリストビュー
     */
    public void refreshListView() {
        CxPsDeliveryListOfflineAdapter adapter = new CxPsDeliveryListOfflineAdapter(
                Acitivity_This, list);
        listView.setAdapter(adapter);
    }

    /**
     * 搜索
     *
     */
    public void search(View v) {
        // Request code 4 brings back four filters, with no goods name, unlike the detail list's
        // search.
        Intent in = new Intent(this, KcCgSearchActivity.class);
        in.putExtra("wldwNameTitle","餐厅");
        startActivityForResult(in, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 100) { // 增加返回刷新
            // If data is null, the call below throws and the catch logs it, so no reload starts
            // here; onResume still reloads.
            try {
                CxPsDelivery cxPsDelivery = (CxPsDelivery) data.getSerializableExtra("cxPsDelivery");
                showProgressBarDialog();
                new Thread(new FetchDataRunnable()).start(); // 开启线程加载数据
            } catch (Exception e) {
                Log.e("e","",e);
            }
        } else if (requestCode == 4 && resultCode == 100) {
            try {
                // A missing extra comes back as null, and that null is stored as the filter.
                Serializable status1 = data.getSerializableExtra("status");
                Serializable startDate1 = data.getSerializableExtra("startDate");
                Serializable endDate1 = data.getSerializableExtra("endDate");
                Serializable wldwName1 = data.getSerializableExtra("wldwName");
                this.status = (String) status1;
                this.startDate = (String) startDate1;
                this.endDate = (String) endDate1;
                this.wldwName = (String) wldwName1;
                // 更新下列表
                showProgressBarDialog();
                new Thread(new FetchDataRunnable()).start();
            } catch (Exception e) {
                Log.e("e","",e);
            }
        }
    }


    /**
     * This reload also follows every return from a child screen, since onResume runs after
     * onActivityResult.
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

    /**
     *
     * <p>
     * 类名说明：自定义的数据加载线程类
     * </p>
     */
    class FetchDataRunnable implements Runnable {
        static final int GET_LIST = 0;   //获取初始化数据列表
        static final int DELETE = 1;    //删除

        static final int INPUT = 2;

        /**
         * Defaults to GET_LIST; the value is also used as the message's what code.
         */
        private int funcType = GET_LIST;  //记录要调用的功能的类型
        CxPsDelivery voInfo;

        FetchDataRunnable(){

        }

        FetchDataRunnable(int funcType, CxPsDelivery voInfo){
            this.funcType = funcType;
            this.voInfo = voInfo;
        }

        public void run() {
            if (DELETE == funcType){
                // The message is posted once delete returns, and its handler then removes
                // selectCxPsDelivery from the list.
                server.delete(voInfo);
                Message msg = mHandler.obtainMessage(this.funcType, voInfo);
                mHandler.sendMessage(msg);
            }else if(funcType==INPUT){
                // Replaces the passed record with the full one fetched from the server by psId.
                voInfo = server.input(voInfo.getPsId());
                Message msg = mHandler.obtainMessage(this.funcType, voInfo);
                mHandler.sendMessage(msg);
            }else{
                // Filters and the user's org id are read when the thread runs.
                list=server.getList(status,startDate,endDate,wldwName,getUserInfo().getOrgId());
                Message msg = mHandler.obtainMessage(this.funcType, list);
                mHandler.sendMessage(msg);
            }
        }

    }

}
