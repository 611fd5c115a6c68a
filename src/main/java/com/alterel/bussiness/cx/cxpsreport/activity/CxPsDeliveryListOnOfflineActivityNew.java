/*
 * Lists delivery registrations, merging records kept on the device with pages fetched over the
 * network, and runs the delete, edit, print and filter flows from that list. When the user's
 * offline flag is "1", getList loads local records into offList, then either shows them alone or
 * starts a network fetch. Its reply arrives in doRefresh, where page one is merged with the local
 * records and followed by a totals request. Every network reply comes back through doRefresh keyed
 * by request code, so edit and print share the "cxPsDelivery_input" reply and tell it apart by the
 * print field. The filter fields are shared by search, the print list, getSearchParamMap and
 * getList, and are replaced from results under request code 4.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsDeliveryListOnOfflineNewAdapter;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliverySearchListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 配送登记列表 */
public class CxPsDeliveryListOnOfflineActivityNew extends PageActivity {
    /**
     * Network requests; each reply arrives later in doRefresh under the request code passed in.
     */
    private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
    /**
     * Calls on locally kept delivery records: loading the list, reading one record and its
     * details, deleting, print counts and the month-sum fetch used when printing a local record.
     */
    private CXOnOfflineServer server = new CXOnOfflineServer(this);
    /**
     * Rows shown; after a page-one merge in doRefresh this is the same list object as offList, so
     * changing one changes the other.
     */
    List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
    /**
     * Local records loaded by getList; replaced on each load, and entries the server reports as
     * already uploaded are removed from it during the page-one merge.
     */
    List<CxPsDelivery> offList = new ArrayList<CxPsDelivery>();
    private int localDataSize = 0;//本地没上报数据条数
    /**
     * Grows by one for each local record dropped in the merge and is never lowered there, so every
     * path that reloads the list sets it to zero first; the count shown is server records +
     * localDataSize - removeNum, e.g. 30 + 3 - 1 = 32.
     */
    private int removeNum = 0;//上报删除本地数据条数
    /**
     * Record targeted by the last delete or edit; the delete reply removes it from the list, reads
     * its appPsId and then clears it.
     */
    private CxPsDelivery selectCxPsDelivery;
    // 搜索条件
    String status = "";
    /**
     * The default filter range is the current month.
     */
    String startDate = DateFunc.getThisMothFirstDay();
    String endDate = DateFunc.getThisMothLastDay();;
    String wldwName = "";
    String lineid = "";
    String lineid2 = "";
    String driverUserId = "";
    String lineName = "";
    String lineName2 = "";
    String moveIf = "";
    String driverUserName = "";
    String flId = "";
    String flName = "";
    String psType = "";
    private TextView ps,//配送换
            hs,//回收换
            backPkgSumTv,//退箱换
            backSumTv;//退数量

    /**
     * Signature image printed under the receipt; stays null when no local file exists and no image
     * reply arrives.
     */
    private Bitmap signBitmap;
    /**
     * Decides what the "cxPsDelivery_input" reply does: true prints the record, false opens the
     * editor; print() sets it true and edit() sets it false.
     */
    private boolean print = false;
    /**
     * Record and detail lines of the print in progress, filled from the local store or by
     * successive network replies and read by later doRefresh branches.
     */
    private CxPsDelivery cxPsDelivery;
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
    /**
     * Set to false just before an online fetch that follows a local load; a failed reply then
     * shows the local records without a toast and sets the flag back to true.
     */
    private boolean ifShowFailMsg = true;
    /**
     * Totals of local records, computed in getList and added to the server totals in the
     * "cxPsDelivery_sum" reply; null until the first load with offline use enabled.
     */
    private CxPsDelivery sumCxPsDelivery;
    private String ifOfflineIngMsg = "该配送任务正在进行离线配送，您无权进行此操作";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_list_new);
        // The same kcIfCheck flag decides in delete whether status limits deletion; with "0" the
        // status column is hidden.
        if("0".equals(getUserInfo().getKcIfCheck())){
            findViewById(R.id.statusTV).setVisibility(View.GONE);
        }

        ps = (TextView) findViewById(R.id.tv_sum_ps);
        hs = (TextView) findViewById(R.id.tv_sum_hs);
        backPkgSumTv = (TextView) findViewById(R.id.tv_back_pkg_sum);
        backSumTv = (TextView) findViewById(R.id.tv_back_sum);

        setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
    }

    /**
     * Checks the right, the offline-in-progress flag and, when kcIfCheck is "1", that status is -1
     * or 0; after confirmation an online record is deleted over the network and finished in
     * doRefresh, while a local one is deleted at once and page one is reloaded.
     */
    public void delete(final CxPsDelivery voInfo) {
        if(!Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {
            showToast("您没有权限");
            return;
        }
        if (voInfo.getIfOfflineIng()==1){//正在离线配送的，禁止操作
            showToast(ifOfflineIngMsg);
            return;
        }
        selectCxPsDelivery = voInfo;
        final String kcIfCheck = getUserInfo().getKcIfCheck();
        if ("1".equals(kcIfCheck)){
            // The status is joined with "" before comparing, so a null status becomes "null" and
            // is refused like any status other than -1 or 0.
            if(!("-1".equals(""+voInfo.getStatus())||"0".equals(""+voInfo.getStatus()))){
                showToast("【已提交】、【已审核】状态不允许删除!");
                return;
            }
        }
        showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog dialog) {
                dialog.dismiss();
                List<NameValuePair> list = ParamUtil.getParamList(voInfo, null);
                if(voInfo.isIfOnline()){
                    list.add(new BasicNameValuePair("psId", voInfo.getPsId().toString()));
                    if ("0".equals(kcIfCheck))
                        list.add(new BasicNameValuePair("kcIfCheck","0"));
                    service.doMyExcute("cxPsDelivery_delete", list,
                            CxPsDelivery.class);
                }else { //离线删除
                    server.delete(voInfo);
                    CxPsDeliveryListOnOfflineActivityNew.this.selectCxPsDelivery = null;
                    // Reset before the reload because doRefresh adds to removeNum on each merge.
                    removeNum = 0;
                    getPageList(true);
                }
            }
        });
    }

    /**
     * 编辑
     *
     * @param voInfo
     */
    public void edit(CxPsDelivery voInfo) {
        // A local record is read from the store and opened in the editor right away; an online one
        // is fetched first and opened by the "cxPsDelivery_input" branch of doRefresh with print
        // false. Both open the editor under request code 1.
        if (voInfo.getIfOfflineIng()==1){//正在离线配送的，禁止操作
            showToast(ifOfflineIngMsg);
            return;
        }
        selectCxPsDelivery = voInfo;
        this.print = false;
        if (!voInfo.isIfOnline()) {
            // Replaces the list row with the full stored record, so the editor receives every
            // stored field.
            selectCxPsDelivery = server.input(voInfo.getPsId());
            Intent intent = new Intent(Acitivity_This, CxPsDeliveryAddOnOfflineActivity.class);
            intent.putExtra("cxPsDelivery", selectCxPsDelivery);
            startActivityForResult(intent, 1);
        }else {
            showProgressBarDialog();
            List<NameValuePair> params = ParamUtil.getParamList(voInfo, "cxPsDelivery");
            params.add(new BasicNameValuePair("psId", "" + voInfo.getPsId()));
            service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);
        }
    }

    public void add(View view){
        // Refused when getRecordNum() is above 32. This shares request code 4 with search, so a
        // result of 100 from either screen replaces the filters and reloads.
        if (getRecordNum()>32){
            showToast("打印数据过多，请设置过滤条件");
            return;
        }
        Intent intent = new Intent(this, CxPsListPrintActivity.class);

        intent.putExtra("status", status);
        intent.putExtra("psType", psType);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("lineid", lineid);
        intent.putExtra("lineid2", lineid2);
        intent.putExtra("driverUserId", driverUserId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("lineName2", lineName2);
        intent.putExtra("driverUserName", driverUserName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        startActivityForResult(intent, 4);
    }

    /**
     * 打印
     */
    public void print(CxPsDelivery voInfo) {
        // A local record, when offline printing is enabled, is read from the store with its
        // details and a signature file; without a connection it prints at once, otherwise the
        // month total is requested first. Any other record is fetched over the network and
        // continues through "cxPsDelivery_input", "cxPsDeliveryD_list" and "delivery_month_sum" in
        // doRefresh, while the signature image is requested alongside.
        if (voInfo.getIfOfflineIng()==1){//正在离线配送的，禁止操作
            showToast(ifOfflineIngMsg);
            return;
        }
        showProgressBarDialog();
        print = true;
        // Cleared so that an image from an earlier print is not sent with this one.
        signBitmap = null;
        if ("1".equals(getUserInfo().getIfOffLinePs()) && !voInfo.isIfOnline()){ //是否支持离线打印
            cxPsDelivery = server.input(voInfo.getPsId());
            cxPsDelivery.setPsDateStr(cxPsDelivery.getPsDate());
            cxPsDelivery.setOrgName(getUserInfo().getOrgName());
            cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());

            File file = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
            if (file!=null){
                signBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }

            cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());
            if (!HttpUtil.checkConnection(Acitivity_This)){
                dismissProgressBarDialog();
                PrintData print = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs);//离线
                // The print text uses "@" as its line separator, which is turned into newlines;
                // three blank lines follow the signature.
                addPrintContent(print.getContent().replace("@", "\n"));
                addPrintContent(signBitmap);
                addPrintLine(3);
                print();
                // The print count is updated in the local store, not over the network.
                server.updatePrintNum(cxPsDelivery);
            }else {
                server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(),cxPsDelivery.getPsId().toString());
            }
        }else{
            // Only psId is sent here, while edit also sends the record's fields.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("psId", "" + voInfo.getPsId()));
            service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);

            service.getSignNameImg("getSignNameImg",voInfo.getPsId());

        }
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // Dismissed first for every reply; branches that chain another request show it again.
        dismissProgressBarDialog();
        if (message.isSuccess()) {
            if ("cxPsDelivery_list".equals(message.getRequestCode())) {//配送列表
                dismissProgressBarDialog();
                List<CxPsDelivery> voList = (List<CxPsDelivery>) message.getData();
                // On page one local records come first. A local record whose psId equals a server
                // row's appPsId is already uploaded, so it is dropped and counted in removeNum.
                // The remaining local rows are followed by the server page; e.g. local A and B
                // with a server row whose appPsId is B gives A, then the server rows.
                if (getCurrentPage() == 1) {
                    list.clear();

                    for(CxPsDelivery info:voList){
                        for (int i=0; i<offList.size(); i++){
                            if (offList.get(i).getPsId().equals(info.getAppPsId())){//删除已提交数据
                                offList.remove(i);
                                removeNum += 1;
                            }
                        }
                    }
                    // This takes offList itself rather than a copy, so the server rows appended
                    // next are also added to offList.
                    list = offList;
                    for(CxPsDelivery info:voList){
                        list.add(info);
                    }

                } else {
                    // Later pages show server rows only; local rows appear only on page one.
                    list = (List<CxPsDelivery>) message.getData();
                }

                setPageList(list);
                refreshListView();
                refreshPageInfo(message.getTotalPage(), message.getRecords()+localDataSize-removeNum);

                if ("1".equals(getUserInfo().getIfOffLinePs())){//判断是否 移除 已删除的数据
                    server.deletecxPsDeliveryDel();
                }
                ifShowFailMsg = true;
                // Totals are requested after each list reply, and their reply adds the local
                // totals.
                getSum();
            } else if ("cxPsDelivery_delete".equals(message.getRequestCode())) {//删除
                try {
                    // 删除当前项
                    removeItem(selectCxPsDelivery);
                    refreshListView();
                    showToast("删除成功");
                    //删除离线数据
                    if (!Validation.isEmpty(selectCxPsDelivery.getAppPsId())){
                        selectCxPsDelivery.setPsId(selectCxPsDelivery.getAppPsId());
                        server.delete(selectCxPsDelivery);
                    }

                    selectCxPsDelivery = null;
                    removeNum = 0;
                    // Reloads page one, so the merge and counts are worked out again.
                    getPageList(true);
                } catch (Exception e) {
                }
            } else if ("slpackage_ps_offline".equals(message.getRequestCode())) {//配送箱的总和
                String temp = (String) message.getData();
                // An empty reply counts as zero, and the detail boxes of this record are added
                // before printing; e.g. "40.0" with details of 3 and 2 boxes prints 45.0.
                if (TextUtils.isEmpty(temp)){
                    temp="0.0";
                }
                double sl_package_ps_month = Double.parseDouble(temp);//本月实际上配送的当前
                for(CxPsDeliveryD info:cxPsDeliveryDs){
                    sl_package_ps_month += info.getSlPackagePs();
                }
                //打印的月累积配送的箱数
                cxPsDelivery.setSlPs(""+sl_package_ps_month);
                PrintData print = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs);
                addPrintContent(print.getContent().replace("@","\n"));
                addPrintContent(signBitmap);
                addPrintLine(3);
                print();
                // Prints from local data record the count in the local store.
                server.updatePrintNum(cxPsDelivery);
            } else if ("delivery_month_sum".equals(message.getRequestCode())) {//配送箱的总和
                dismissProgressBarDialog();
                String sl_ps_month = (String) message.getData();
                // With no month total from the server, "--" is printed rather than zero.
                if (TextUtils.isEmpty(sl_ps_month)){
                    sl_ps_month="--";
                }
                //打印的月累积配送的箱数
                cxPsDelivery.setSlPs(""+sl_ps_month);
                cxPsDelivery.setOrgName(getUserInfo().getOrgName());
                cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
                PrintData print = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs);
                addPrintContent(print.getContent().replace("@","\n"));
                addPrintContent(signBitmap);
                addPrintLine(3);
                print();
                // On the network path the print count is updated through service.
                service.updatePrintNum(cxPsDelivery);
            } else if("cxPsDeliveryD_list".equals(message.getRequestCode())){//配送明细（打印时调用）
                dismissProgressBarDialog();
                cxPsDeliveryDs.clear();
                cxPsDeliveryDs.addAll((List<CxPsDeliveryD>) message.getData());
                showProgressBarDialog();
                // With the details held, the month total is requested next; its reply arrives as
                // "delivery_month_sum".
                service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
            }else if("getSignNameImg".equals(message.getRequestCode())){
               // signBitmap is cleared when print starts and replaced here or in its local-file branch; every
               // print path sends its current value.
               signBitmap = (Bitmap) message.getData();
            } else if("cxPsDelivery_input".equals(message.getRequestCode())){ //编辑明细
                dismissProgressBarDialog();
                // True: keep the record and fetch its detail lines for printing; false: open the
                // editor under request code 1.
                if (print){
                    cxPsDelivery = (CxPsDelivery) message.getData();
                    showProgressBarDialog();
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
                    service.doMyExcute("cxPsDeliveryD_list", list, CxPsDeliveryD.class);
                }else {
                    selectCxPsDelivery = (CxPsDelivery) message.getData();
                    Intent intent = new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
                    intent.putExtra("cxPsDelivery", selectCxPsDelivery);
                    startActivityForResult(intent, 1);
                }
            }else if ("cxPsDelivery_sum".equals(message.getRequestCode())) {
                dismissProgressBarDialog();
                List<CxPsDelivery> report=new ArrayList<CxPsDelivery>();
                try {
                    JSONArray data=(JSONArray) message.getData();
                    CxPsDelivery obj=new CxPsDelivery();
                    // Missing or empty data leaves all four totals at zero, and a JSON null in any
                    // field counts as zero for that field.
                    if(data!=null&&data.length()>0){
                        JSONObject obj4=data.getJSONObject(0);
                        obj.setSlSum(obj4.isNull("SL_SUM") ? 0 : obj4.getDouble("SL_SUM"));//配送换
                        obj.setSlPackagePsThis(obj4.isNull("SL_PACKAGE_PS_THIS") ? 0 : obj4.getDouble("SL_PACKAGE_PS_THIS"));
                        obj.setSlPackageReturnThis(obj4.isNull("SL_PACKAGE_RETURN_THIS") ? 0 : obj4.getDouble("SL_PACKAGE_RETURN_THIS"));//回收
                        obj.setSlPackageBackThis(obj4.isNull("SL_PACKAGE_BACK_THIS") ? 0 : obj4.getDouble("SL_PACKAGE_BACK_THIS"));//退箱
                        obj.setSlBackThis(obj4.isNull("SL_BACK_THIS") ? 0 : obj4.getDouble("SL_BACK_THIS"));//退数量
                    }
                    //配送
                    double ps=obj.getSlSum();
                    //回收
                    double slPackageReturnThis=obj.getSlPackageReturnThis();
                    //退箱
                    double slPackageBackThis=obj.getSlPackageBackThis();
                    //退数量
                    double slBackThis=obj.getSlBackThis();
                    // Local totals are added to the server's; e.g. SL_SUM 20 plus a local 5 shows
                    // "配赠换：25". The (int) casts drop fractions, so 12.7 shows as 12.
                    if (sumCxPsDelivery!=null){
                        ps += sumCxPsDelivery.getSlSum();  //本地总数量+服务器总数量
                        slPackageReturnThis += sumCxPsDelivery.getSlPackageReturnThis();
                        slPackageBackThis += sumCxPsDelivery.getSlPackageBackThis();
                        slBackThis += sumCxPsDelivery.getSlBackThis();
                    }
                    this.ps.setText("配赠换："+(int)ps);
                    this.hs.setText("回收："+(int)slPackageReturnThis);
                    backPkgSumTv.setText("退箱："+(int)slPackageBackThis);
                    backSumTv.setText("退数："+(int)slBackThis);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
        } else {
            // With the flag true a toast is shown unless the status code is "404"; with it false
            // (an online fetch after a local load) the local records are shown as one page
            // instead.
            if (ifShowFailMsg) {
                if (!"404".equals(message.getStatusCode()))
                    showToast("加载异常！" + message.getMsg());
            }else{
                ifShowFailMsg = true;
                setPageList(offList);
                refreshPageInfo(1, localDataSize);
                refreshListView();
            }
            dismissProgressBarDialog();
        }
    }

    @Override
    public void refreshListView() {
        // A new adapter is built over getItems() on every refresh.
        CxPsDeliveryListOnOfflineNewAdapter adapter = new CxPsDeliveryListOnOfflineNewAdapter(
                this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    /**
     * 搜索
     *
     * @param view
     */
    public void search(View view) {
        // Sends every filter field, display names included, to the search screen; its result under
        // request code 4 replaces them.
        Intent intent = new Intent(this, CxPsDeliverySearchListOnOfflineActivity.class);
        intent.putExtra("wldwNameTitle", "餐厅");
        intent.putExtra("psDelivery", "psDelivery");
        intent.putExtra("status", status);
        intent.putExtra("psType", psType);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("wldwName", wldwName);

        intent.putExtra("lineid", lineid);
        intent.putExtra("lineid2", lineid2);
        intent.putExtra("driverUserId", driverUserId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("lineName2", lineName2);
        intent.putExtra("driverUserName", driverUserName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        intent.putExtra("moveIf", moveIf);
        startActivityForResult(intent, 4);
    }

    // 页面返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 1) {// 新增或编辑
                // Only result 100 counts as saved. A returned record replaces its row; no record
                // means page one is reloaded.
                if (resultCode != 100) {
                    return;
                }
                CxPsDelivery voInfo = (CxPsDelivery) data
                        .getSerializableExtra("cxPsDelivery");
                if (voInfo != null) {
                    // 更新当前项
                    updateItem(voInfo);
                    refreshListView();
                } else {
                    removeNum = 0;
                    getPageList(true);//查询删除本地数据
                }
            }
            else if (requestCode == 4) { // 查询数据
                if (resultCode != 100) {
                    return;
                }
                // Every filter field is overwritten from the result; a key missing from the result
                // makes that field null.
                psType = (String) data.getSerializableExtra("psType");
                status = (String) data.getSerializableExtra("status");
                startDate = (String) data.getSerializableExtra("startDate");
                endDate = (String) data.getSerializableExtra("endDate");
                wldwName = (String) data.getSerializableExtra("wldwName");
                lineid = (String) data.getSerializableExtra("lineid");
                lineid2 = (String) data.getSerializableExtra("lineid2");
                driverUserId = (String) data.getSerializableExtra("driverUserId");
                lineName = (String) data.getSerializableExtra("lineName");
                lineName2 = (String) data.getSerializableExtra("lineName2");
                driverUserName = (String) data.getSerializableExtra("driverUserName");
                flId = (String) data.getSerializableExtra("flId");
                flName = (String) data.getSerializableExtra("flName");
                moveIf = (String) data.getSerializableExtra("moveIf");
                removeNum = 0;

                getPageList(true);
            }else if (requestCode == 20 && resultCode==RESULT_OK){
                showProgressBarDialog();
                removeNum = 0;
                getCurrentPageList();
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }

    @Override
    public Map getSearchParamMap() {
        // Only ids and filter values go in the map; display names such as lineName and
        // driverUserName are left out.
        Map dataMap =  new HashMap();
        dataMap.put("status", status);
        dataMap.put("psType", psType);
        dataMap.put("startDate", startDate);
        dataMap.put("endDate", endDate);
        dataMap.put("wldwName", wldwName);
        dataMap.put("lineid", lineid);
        dataMap.put("lineid2", lineid2);
        dataMap.put("driverUserId", driverUserId);
        dataMap.put("flId", flId);
        dataMap.put("moveIf", moveIf);

        return dataMap;
    }

    @Override
    public void getList(Map dataMap) {
        showProgressBarDialog();
        // The fields are used directly, not dataMap. With offline use enabled, local records are
        // loaded first and their totals are shown at once.
        if ("1".equals(getUserInfo().getIfOffLinePs())){     //1 支持离线操作
            offList.clear();
            offList = server.getList(status,startDate,endDate,wldwName
                    ,getUserInfo().getOrgId(),psType);
            dismissProgressBarDialog();
            localDataSize = offList.size();//本地未上传数据
            // When connected, the merged rows and the count come later from doRefresh; otherwise
            // the local rows are shown as a single page.
            if (HttpUtil.checkConnection(Acitivity_This)) {
                showProgressBarDialog();
                ifShowFailMsg = false;
                service.getPsList(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId, flId, psType, null, moveIf);
            } else{
                setPageList(offList);
                refreshPageInfo(1, localDataSize);
                refreshListView();
            }

            //统计离线数据总和
            sumCxPsDelivery = new CxPsDelivery();
            // Both slSum and slPackagePsThis get the local box count below, because the totals
            // reply adds slSum to the server's SL_SUM.
            double ps=0.00, slPackageReturnThis=0.00, slPackageBackThis=0.00, slBackThis=0.00;
            for(CxPsDelivery e:offList){
                // Online, a record already sent up (IF_SYNC 1) is in the server's totals, to which these are added.
                if (Integer.valueOf(1).equals(e.getIfSync()) && HttpUtil.checkConnection(Acitivity_This)) continue;
                ps += e.getSlPackagePsThis();
                slPackageReturnThis += e.getSlPackageReturnThis();
                slPackageBackThis += e.getSlPackageBackThis();
                slBackThis += e.getSlBackThis();
            }
            sumCxPsDelivery.setSlSum(ps);
            sumCxPsDelivery.setSlPackagePsThis(ps);
            sumCxPsDelivery.setSlPackageReturnThis(slPackageReturnThis);
            sumCxPsDelivery.setSlPackageBackThis(slPackageBackThis);
            sumCxPsDelivery.setSlBackThis(slBackThis);

            this.ps.setText("配赠换："+(int)sumCxPsDelivery.getSlPackagePsThis());
            hs.setText("回收："+(int)sumCxPsDelivery.getSlPackageReturnThis());
            backPkgSumTv.setText("退箱："+(int)sumCxPsDelivery.getSlPackageBackThis());
            backSumTv.setText("退数："+(int)sumCxPsDelivery.getSlBackThis());
        }else{
            // Without offline support only the network list is fetched, and sumCxPsDelivery keeps
            // its earlier value.
            service.getPsList(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId, flId, psType, null, moveIf);
        }
    }

    /*获取总计*/
    public void getSum(){
        // The reply arrives as "cxPsDelivery_sum", a JSON array whose first row holds the totals.
        service.getPsSum(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId, flId, psType, null, moveIf);
    }

}
