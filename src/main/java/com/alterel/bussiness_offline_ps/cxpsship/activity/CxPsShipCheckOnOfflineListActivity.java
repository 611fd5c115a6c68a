/*
 * Lists CxPsShip records under the title "装车审核", paged through PageActivity, by joining rows from
 * a local offline database with rows fetched from the server. When the user's offline flag is "1"
 * and page one is requested, getList turns the driver-name filter into local user ids.
 * FetchCxPsShipRunnable then reads the matching local ships on a worker thread and passes them to
 * fetchCxPsShipHandler on the main thread. The handler either shows the local rows alone, when
 * there is no connection, or asks the service for server rows. That reply arrives in doRefresh,
 * which drops local rows the server already returned and lists the rest ahead of the server rows.
 * Search criteria return from the search screen in onActivityResult, and getSearchParamMap hands
 * them to the paging base class.
 */
package com.alterel.bussiness_offline_ps.cxpsship.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsship.adapter.CxPsShipCheckOnOfflineListAdapter;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServiceImpl;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsShipCheckOnOfflineListActivity extends PageActivity<CxPsShip> implements
        View.OnClickListener {
    /**
     * Criteria fields from driverName to endDateBase stay null until the search screen returns
     * with result code 4.
     */
    private ListView kcuseLV;
    private Button addBtn;
    private Button searchBtn;
    private String driverName;
    private String status;
    private String startDateBase;
    private String endDateBase;
    private CxPsShipOnOfflineServiceImpl cxPsShipServiceImpl;
    private TextView titleTv;
    //-----------------------离线数据库---------------------
    OfflineDBHelper dbHelper;
    //----------------------装车单业务功能对象----------------
    CxPsShipOnOfflineServer mServer;
    /**
     * The list given to setPageList; on page one it becomes the same object as cxPsShipsOff, with
     * the server rows appended.
     */
    List<CxPsShip> cxPsShips = null;
    //----------------------离线数据列表[规则和cxPsShips同]
    List<CxPsShip> cxPsShipsOff = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 绑定布局
        setContentView(R.layout.cx_ps_cxpsship_list);
        // The layout's search and add buttons are hidden here, and the title is set in code.
        titleTv = (TextView) findViewById(R.id.tv_title);
        searchBtn = (Button) findViewById(R.id.btn_search);
        addBtn = (Button) findViewById(R.id.btn_add);
        searchBtn.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
        titleTv.setText("装车审核");

        // 获取布局控件
        kcuseLV = (ListView) findViewById(R.id.lv_kcuse);
        // 创建列表实体类集合
        cxPsShips = new ArrayList<CxPsShip>();

        //---------------离线新增
        cxPsShipsOff = new ArrayList<CxPsShip>();
        // 实例化装车单业务功能实现类
        cxPsShipServiceImpl = new CxPsShipOnOfflineServiceImpl(this);

        // dbHelper is queried on the main thread in getList and, through mServer, on the worker
        // thread in FetchCxPsShipRunnable.
        dbHelper=new OfflineDBHelper(Acitivity_This);
        mServer=new CxPsShipOnOfflineServer(dbHelper);
        // 设置列表视图
        setListView(kcuseLV);

    }

    @Override
    public void refreshListView() {
        CxPsShipCheckOnOfflineListAdapter adapter = new CxPsShipCheckOnOfflineListAdapter(this,getItems());
        // The adapter's check mode is on for every KcIfCheck value except "0".
        adapter.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    @Override
    public Map getSearchParamMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("driverName", driverName);
        map.put("status", status);
        map.put("startDate", startDateBase);
        map.put("endDate", endDateBase);
        return map;

    }

    @Override
    public void getList(Map searchParamMap) {
        showProgressBarDialog();
        String driverName = (String) searchParamMap.get("driverName");
        String status = (String) searchParamMap.get("status");
        String startDate = (String) searchParamMap.get("startDate");
        String endDate = (String) searchParamMap.get("endDate");
        //显示本地数据
        if(getUserInfo().getIfOffLinePs().equals("1") && getCurrentPage()==1){
            String orgId = getUserInfo().getOrgId();
            String userIdList = "";
            if (!TextUtils.isEmpty(driverName)) {
                // The name is matched on both sides, so "Li" becomes "%Li%", and matching user_id
                // values are joined with commas for the local ship query; with no name filter the
                // id string stays empty.
                Cursor userCursor = dbHelper.query("T_SYS_USER_INFO", null,
                        "user_full_name like ?", new String[]{"%"+driverName+"%"});
                if (userCursor.moveToFirst()) {
                    userIdList = "" + userCursor.getInt(userCursor
                            .getColumnIndex("user_id"));
                    do {
                        if (Validation.isEmpty(userIdList)) {
                            userIdList = ""
                                    + userCursor.getInt(userCursor
                                    .getColumnIndex("user_id"));
                        } else {
                            userIdList += ","
                                    + userCursor.getInt(userCursor.getColumnIndex("user_id"));
                        }
                    } while (userCursor.moveToNext());
                }
                userCursor.close();

            }
            showProgressBarDialog();
            // Both branches pass the literal "-9" as the status, so the status field set by the
            // search screen does not reach the query.
            new Thread(new FetchCxPsShipRunnable(orgId,userIdList,"-9",startDate,endDate)).start();
        }
        else {
            cxPsShipServiceImpl.getCxPsShipAll(driverName,"-9",startDate,endDate);
        }
    }

    /**
     * Request code 1 makes onActivityResult reload from page one after the edit screen closes.
     */
    public void edit(CxPsShip cxPsShip) {
        Intent intent = new Intent(this,
                CxPsShipOnOfflineActivity.class);
        intent.putExtra("cxPsShip", cxPsShip);
        // 启动委托装车信息编辑界面，等待返回结果
        startActivityForResult(intent, 1);
    }

    /**
     * delete:(删除装车单). <br/>
     *
     * @param cxPsShip 装车单实体类
     */
    public void delete(CxPsShip cxPsShip) {
        // Deleting needs this permission string; the service reply is handled by the
        // "cxpsship_delete" branch of doRefresh.
        if (Rights.isGranted("/cx/cxPsShip!return.action*")) {
            showProgressBarDialog("正在删除......");
            cxPsShipServiceImpl.deleteCxPsShip(cxPsShip);
        } else {
            showToast("对不起！您没有删除的权限！");
        }
    }

    /**
     * Counts local rows dropped because the server also returned them, and is subtracted from the
     * record total shown.
     */
    private int removeNum=0;
    private boolean ifShowFailMsg=true;
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        dismissProgressBarDialog();
        if (!baseMessage.isSuccess()) {
            // ifShowFailMsg is cleared just before the server call that follows a local load, so
            // that call's failure shows no toast and only the local rows are listed. The flag is
            // set back to true once that call replies.
            if(ifShowFailMsg){
                showToast("加载异常！" + baseMessage.getMsg());
            }
            else{
                ifShowFailMsg=true;
                setPageList(cxPsShipsOff);
                refreshPageInfo(1,localDataSize);
                refreshListView();
            }
        } else {
            ifShowFailMsg=true;
            String requestCode = baseMessage.getRequestCode();
            // 判断对应处理
            if (requestCode.equals("cxpsship_list")) {
                // 返回获取装车单集合列表消息
                List<CxPsShip> cxPsShips2 = (List<CxPsShip>) baseMessage
                        .getData();
                if (getCurrentPage() == 1) {
                    cxPsShips.clear();
                    for(CxPsShip cxPsShip:cxPsShips2){
                        // A local row counts as a duplicate when its shipId equals the server
                        // row's appShipId or its shipId.
                        for(int i=0;i<cxPsShipsOff.size();i++){
                            if(cxPsShipsOff.get(i).getShipId().equals(cxPsShip.getAppShipId())||
                               cxPsShipsOff.get(i).getShipId().equals(cxPsShip.getShipId())){
                                cxPsShipsOff.remove(i);
                                removeNum++;
                            }

                        }
                    }
                    // Local rows come first; the server rows are then added after them in the same
                    // list.
                    cxPsShips=cxPsShipsOff;
                    for(CxPsShip cxPsShip:cxPsShips2) {
                        cxPsShips.add(cxPsShip);
                    }
                }
                else{
                    // Pages after the first show only the server rows of that page, since local
                    // rows were already shown on page one.
                    cxPsShips=cxPsShips2;
                }
                setPageList(cxPsShips);
                refreshListView();
                // The total adds the local rows and subtracts the matched ones: 20 server records,
                // 3 local rows and 1 match give 22.
                refreshPageInfo(baseMessage.getTotalPage(),baseMessage.getRecords()+localDataSize-removeNum);

            } else if (requestCode
                    .equals("cxpsship_delete")) {
                // 返回删除委托装车信息的消息，刷新列表
                showToast("删除成功！");
                // removeNum is zeroed before every full reload here so earlier matches are not
                // subtracted twice.
                removeNum=0;
                getPageList(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * tosearch:(跳转高级查询界面). <br/>
     *
     * @param view 触发本方法的View组件
     */
    public void tosearch(View view) {
        // The current criteria travel to the search screen and come back in the request-code-4
        // branch of onActivityResult.
        Intent intent = new Intent(this, CxPsShipSearchActivity.class);
        intent.putExtra("addClass", CxPsShipOnOfflineActivity.class);
        intent.putExtra("searchTitle", "装车");
        intent.putExtra("searchDriverName", driverName);
        intent.putExtra("searchStatus", status);
        intent.putExtra("searchStartDataBase", startDateBase);
        intent.putExtra("searchEndDataBase", endDateBase);
        startActivityForResult(intent, 4);
    }

    /**
     * add:(新增按钮验证). <br/>
     *
     * @param view 触发本方法的View组件
     */
    public void add(View view) {
        Intent intent = new Intent(this, CxPsShipOnOfflineActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 0 (add) and 1 (edit) reload from page one whatever the result code is.
        if (requestCode == 0) {// 作为结果返回的是添加界面
            removeNum=0;
            getPageList(true);
        } else if (requestCode == 1) {
            removeNum=0;
            getPageList(true);

        } else if (requestCode == 4) {// 作为结果返回的是高级查询界面
            // Criteria are replaced only when the search screen answers with result code 4; any
            // other result keeps the current list.
            if (resultCode == 4) {
                this.driverName = data.getStringExtra("searchDriverName");
                this.status = data.getStringExtra("searchStatus");
                this.startDateBase = data.getStringExtra("searchStartDataBase");
                this.endDateBase = data.getStringExtra("searchEndDataBase");
                removeNum=0;
                getPageList(true);
            }
        }
    }

    //<-----------------------------------------离线业务-------------------------------------------->

    private int localDataSize=0;

    /**
     * 本地装车单查询，结果交给 fetchCxPsShipHandler
     */
    class FetchCxPsShipRunnable implements Runnable {
        String orgId;
        String driverUserId;
        String status;
        String startDateBase;
        String endDateBase;
        public FetchCxPsShipRunnable(String orgId,String driverUserId,String status,String startDateBase,String endDateBase){
            this.orgId = orgId;
            this.driverUserId = driverUserId;
            this.status = status;
            this.startDateBase = startDateBase;
            this.endDateBase = endDateBase;
        }

        @Override
        public void run() {
            // Runs off the main thread, so the cursor is read and closed here and only the
            // finished list crosses to the handler through Message.obj.
            Cursor cursor = mServer.fetchShips(orgId,"0",driverUserId,status,startDateBase,
                    endDateBase);
            List<CxPsShip> cxPsShips = new ArrayList<>();
            if (cursor.moveToFirst()) {
                CxPsShip orderCapBean;
                do {
                    orderCapBean = new CxPsShip();
                    OfflineDBUtil.setCursorToObject(orderCapBean, cursor);
                    // Each row read here is flagged as not online, which tells local rows apart
                    // from server rows in the joined list.
                    orderCapBean.setIfOnline(false);
                    cxPsShips.add(orderCapBean);
                    System.out.println("add one");
                } while (cursor.moveToNext());
            }
            cursor.close();
            Message msg = fetchCxPsShipHandler.obtainMessage();
            msg.obj = cxPsShips;
            fetchCxPsShipHandler.sendMessage(msg);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, the main
     * thread, so handleMessage may update views and the lists.
     */
    Handler fetchCxPsShipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            List<CxPsShip> cxPsShips = (List<CxPsShip>) msg.obj;
            //补全装车单信息
            mServer.completeShipInfo(cxPsShips,getUserInfo().getOrgId());
            // The old list is cleared before being replaced; if doRefresh had made cxPsShips the
            // same object, that list is emptied too.
            cxPsShipsOff.clear();
            cxPsShipsOff = cxPsShips;
            localDataSize=cxPsShipsOff.size();
            dismissProgressBarDialog();
            // With a connection, the local rows wait for the server reply; clearing ifShowFailMsg
            // makes a failed reply fall back to showing them.
            if(HttpUtil.checkConnection(Acitivity_This)){
                showProgressBarDialog();
                ifShowFailMsg=false;
                cxPsShipServiceImpl.getCxPsShipAll(driverName,"-9",startDateBase,endDateBase);
            }
            else {
                // Without a connection, the local rows are shown as a single page whose record
                // count is their number.
                setPageList(cxPsShipsOff);
                refreshPageInfo(1,localDataSize);
                refreshListView();
            }
        }
    };

}
