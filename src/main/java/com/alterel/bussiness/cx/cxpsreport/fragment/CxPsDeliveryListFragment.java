/*
 * Shows a paged list of delivery records that merges records read through server (the list shown
 * alone when there is no connection) with a page fetched through service, and handles delete,
 * edit, print and filter actions on it. getList loads the local records at once and may request
 * the remote page. Each service reply arrives later in doRefresh, keyed by a request code.
 * doRefresh merges the lists, updates the totals and moves the print chains forward: record, then
 * detail rows, then a monthly sum, and only the last reply prints. The filter fields are shared
 * state that is read by getSearchParamMap, search and the list requests, and replaced when the
 * search screen returns.
 */
package com.alterel.bussiness.cx.cxpsreport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsDeliveryListFragmentAdapter;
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
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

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

/**
 * Paging comes from PageFragment: getCurrentPage, setPageList, refreshPageInfo and getPageList are
 * used here but not defined here.
 */
public final class CxPsDeliveryListFragment extends PageFragment {
    private TextView ps;//配赠换
    private TextView hs;//回收
    private TextView backPkgSumTv;//退箱
    private TextView backSumTv;//退数
    private TextView tvDateTitle;
    private ListView listView;
    private Button btnPrintSum;//打印统计

    private LinearLayout lldate;
    /**
     * The record an edit or delete acts on, kept so the asynchronous delete reply in doRefresh
     * knows which item to remove and which local copy to drop.
     */
    private CxPsDelivery selectCxPsDelivery;
    /**
     * The record being printed, set by print on the offline path or by the cxPsDelivery_input
     * reply, and read by the later replies in the print chain.
     */
    private CxPsDelivery cxPsDelivery;
    /**
     * service requests are answered through doRefresh; server calls such as getList, input and
     * getDetailList return their data directly.
     */
    private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
    private CXOnOfflineServer server = new CXOnOfflineServer(this);
    /**
     * The merged list for the current page; on page 1 it becomes the same object as offList, so
     * remote rows are appended into offList.
     */
    List<CxPsDelivery> list = new ArrayList<>(); //总list
    List<CxPsDelivery> offList = new ArrayList<>();//本地list
    /**
     * Number of local records at the last load, added to the server's record count for the page
     * total.
     */
    private int localDataSize = 0;
    /**
     * Number of local records dropped as duplicates of remote ones; doRefresh only ever increments
     * it, so every full reload resets it to 0 first.
     */
    private int removeNum = 0;

    String status = "";
    /**
     * The date range defaults come from DateFunc; both are needed for initDateTitle to show the
     * range header.
     */
    String startDate = DateFunc.getThisMothFirstDay();
    String endDate = DateFunc.getThisMothLastDay();
    String wldwName = "";
    String lineid = "";
    String lineid2 = "";//途径线路
    String driverUserId = "";
    String lineName = "";
    String lineName2 = "";//途径线路
    String driverUserName = "";
    String flId = "";
    String flName = "";
    String psType = "";
    String payType = "";
    /**
     * moveIf starts as "0" and is replaced by whatever the search screen returns.
     */
    String moveIf = "0";

    /**
     * Tells the shared cxPsDelivery_input reply whether it should start the print chain (true) or
     * open the edit screen (false).
     */
    private boolean print = false;
    /**
     * Detail rows of the record being printed; the list reply refills this same object instead of
     * replacing it.
     */
    private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<>();

    /**
     * psSum and hsSum are the displayed totals truncated to int, and printSum prints them.
     */
    private int psSum = 0;
    private int hsSum = 0;
    /**
     * Totals of the local records, built in getList on the offline-enabled path and added to the
     * server totals in the cxPsDelivery_sum reply.
     */
    private CxPsDelivery sumCxPsDelivery;
    /**
     * Signature printed after the text; print resets it to null so an earlier record's signature
     * is not reused.
     */
    private Bitmap signBitmap;

    /**
     * Set to false before the remote list request so that one failed reply shows no toast; the
     * failure branch then sets it back to true.
     */
    private boolean ifShowFailMsg = true;

    /**
     * Shown when a record has ifOfflineIng equal to 1; delete, edit and print all check this
     * first.
     */
    private String ifOfflineIngMsg = "该配送任务正在进行离线配送，您无权进行此操作";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is set here, before onCreateView asks PageFragment for the view that the
        // findViewById calls below search.
        setLayout(R.layout.cx_cxpsdelivery_cxpsdelivery_list_new);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        //判断是否需要显示状态
        if ("0".equals(getUserInfo().getKcIfCheck())) {
            view.findViewById(R.id.statusTV).setVisibility(View.GONE);
        }

        ps = (TextView) view.findViewById(R.id.tv_sum_ps);// 配赠换
        hs = (TextView) view.findViewById(R.id.tv_sum_hs);// 回收
        backPkgSumTv = (TextView) view.findViewById(R.id.tv_back_pkg_sum);// 退箱
        backSumTv = (TextView) view.findViewById(R.id.tv_back_sum);// 退数
        listView = (ListView) view.findViewById(R.id.kcbaseorder_lv_info);
        btnPrintSum = (Button) view.findViewById(R.id.btn_print_sum);
        lldate = (LinearLayout)view.findViewById(R.id.ll_date);
        tvDateTitle = (TextView) view.findViewById(R.id.tv_dateTitle);

        // Registers the list with PageFragment; refreshListView reads it back through getListView.
        setListView(listView);

        // The button prints the psSum and hsSum from the latest totals, whether they came from
        // local data or from the sum reply.
        btnPrintSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printSum();
            }
        });

        return view;
    }

    /**
     * 删除单据
     *
     * @param obj
     */
    public void delete(final CxPsDelivery obj) {
        // Deletion needs the right for this action path; without it only a toast appears.
        if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {

            //正在离线配送
            if(obj.getIfOfflineIng()==1){
                showToast(ifOfflineIngMsg);
                return;
            }

            selectCxPsDelivery = obj;
            String kcIfCheck = getUserInfo().getKcIfCheck();
            // When review is on ("1"), only status -1 or 0 may be deleted. The status is compared
            // as text, so status 1 gives "1" and is blocked, and a null status gives "null" and is
            // blocked too.
            if ("1".equals(kcIfCheck) && !"-1".equals(obj.getStatus() + "") && !"0".equals(obj.getStatus() + "")) {
                showToast("【已提交】、【已审核】状态不允许删除!");
                return;
            }

            showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    dialog.dismiss();
                    List<NameValuePair> params = ParamUtil.getParamList(obj, null);

                    // Online records are deleted on the server, and the cxPsDelivery_delete reply
                    // finishes the job. Local records are deleted at once, with no reply.
                    if (obj.isIfOnline()) {
                        params.add(new BasicNameValuePair("psId", obj.getPsId().toString()));

                        if ("0".equals(kcIfCheck)) {
                            //不使用审核功能时传此参数
                            params.add(new BasicNameValuePair("kcIfCheck", "0"));
                        }

                        service.doMyExcute("cxPsDelivery_delete", params, CxPsDelivery.class);
                    } else {
                        // No reply will come for a local delete, so the selection is cleared and
                        // the list reloaded from scratch right here.
                        server.delete(obj);

                        selectCxPsDelivery = null;
                        removeNum = 0;
                        getPageList(true);
                    }
                }
            });
        } else {
            showToast("您没有权限");
        }
    }

    /**
     * 编辑单据
     *
     * @param obj
     */
    public void edit(CxPsDelivery obj) {

        //正在离线配送
        if(obj.getIfOfflineIng()==1){
            showToast(ifOfflineIngMsg);
            return;
        }

        selectCxPsDelivery = obj;
        print = false;
        // Local records are read in full from server.input and opened directly. Online ones are
        // fetched with cxPsDelivery_input, and because print is false that reply opens the same
        // screen. Request code 1 returns to onActivityResult.
        if (!obj.isIfOnline()) {
            selectCxPsDelivery = server.input(obj.getPsId());

            Intent intent = new Intent(getActivity(),
                    CxPsDeliveryAddOnOfflineActivity.class);
            intent.putExtra("cxPsDelivery", selectCxPsDelivery);
            startActivityForResult(intent, 1);
        } else {
            parentActivity.showLoadingDialog();
            List<NameValuePair> params = ParamUtil.getParamList(obj, "cxPsDelivery");
            params.add(new BasicNameValuePair("psId", obj.getPsId() + ""));
            service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);
        }

    }

    /**
     * 打印列表
     *
     * @param view
     */
    public void add(View view) {

        //打印条目过多时提示
        if(getRecordNum()>40){
            // Lists of more than 40 records are refused, and the user must narrow the filters
            // first.
            showToast("打印数据过多,最多一次打印50条，请设置过滤条件");
            return;
        }


        // The print screen receives the current filters. It shares request code 4 with search, so
        // a result of 100 replaces the filters from its extras and reloads the list.
        Intent intent = new Intent(getActivity(), CxPsListPrintActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("psType", psType);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("lineid", lineid);
        intent.putExtra("driverUserId", driverUserId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("driverUserName", driverUserName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        intent.putExtra("payType", payType);
        startActivityForResult(intent, 4);
    }

    /**
     * 打印单据
     *
     * @param obj
     */
    public void print(CxPsDelivery obj) {

        //正在离线配送
        if(obj.getIfOfflineIng()==1){
            showToast(ifOfflineIngMsg);
            return;
        }

        // print is set so that the cxPsDelivery_input reply continues into the print chain and
        // does not open the editor.
        parentActivity.showLoadingDialog();
        print = true;
        signBitmap = null;

        // A local record of a user with offline delivery enabled is printed from local data. Every
        // other case goes through the server chain below.
        if ("1".equals(getUserInfo().getIfOffLinePs()) && !obj.isIfOnline()) {
            cxPsDelivery = server.input(obj.getPsId());
            // The print text uses psDateStr, so it is filled from psDate, and the organisation
            // name and phone come from the user info.
            cxPsDelivery.setPsDateStr(cxPsDelivery.getPsDate());
            cxPsDelivery.setOrgName(getUserInfo().getOrgName());
            cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());

            //获取本地签名图片
            File file = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
            if (file != null) {
                signBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }

            cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());

            // With a connection, the monthly sum is requested first and no printing happens here.
            // Without one, the record prints at once, with no monthly sum set.
            if(HttpUtil.checkConnection(getActivity())){
                server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
            }else {
                parentActivity.hideLoadingDialog();

                // The print builder marks line breaks with "@", which become newlines. The output
                // order is text, signature, three feed lines, then print.
                String data = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs).getContent().replace("@", "\n");

                getParentActivity().addPrintContent(data);
                getParentActivity().addPrintContent(signBitmap);
                getParentActivity().addPrintLine(3);
                getParentActivity().print();

                // The print count is updated through server after the job is sent.
                server.updatePrintNum(cxPsDelivery);
            }
        } else {
            // Two independent requests are sent. The signature reply sets signBitmap whenever it
            // arrives, but the text prints only after cxPsDelivery_input, cxPsDeliveryD_list and
            // delivery_month_sum have come back in turn. The signature therefore appears only if
            // its reply lands before the last one.
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("psId", obj.getPsId() + ""));

            service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);

            service.getSignNameImg("getSignNameImg", obj.getPsId());
        }
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        // The loading dialog is hidden for every reply. Branches that continue a chain show it
        // again before their next request.
        parentActivity.hideLoadingDialog();
        // A failed reply shows a toast unless the status code is "404" or ifShowFailMsg suppressed
        // it; the suppression lasts for one failure only.
        if (!msg.isSuccess()) {
            if(ifShowFailMsg){
                if (!"404".equals(msg.getStatusCode())){
                    showToast("加载异常！" + msg.getMsg());
                }
            }else {
                ifShowFailMsg=true;
            }

            parentActivity.hideLoadingDialog();
        } else {
            if ("cxPsDelivery_list".equals(msg.getRequestCode())) {
                parentActivity.hideLoadingDialog();

                List<CxPsDelivery> newList = (List<CxPsDelivery>) msg.getData();

                //第一页时将本地数据放在列表首位
                if (getCurrentPage() == 1) {
                    list.clear();

                    //删除本地离线与远程重复的数据
                    for (CxPsDelivery remote : newList) {
                        for (int i = 0; i < offList.size(); i++) {
                            if (offList.get(i).getPsId().equals(remote.getAppPsId())) {
                                offList.remove(i);
                                removeNum ++;
                            }
                        }
                    }

                    list = offList;
                    for (CxPsDelivery remote : newList) {
                        list.add(remote);
                    }

                } else {
                    // Later pages show only the remote rows.
                    list = (List<CxPsDelivery>) msg.getData();
                }

                setPageList(list);
                refreshListView();

                // The total adds the local records and subtracts the duplicates. Example: 25
                // server records, localDataSize 3, removeNum 1 gives 27.
                refreshPageInfo(msg.getTotalPage(), msg.getRecords() + localDataSize-removeNum);


                //当客户端开启了离线功能时，列表加载完成时开启离线删除
                if ("1".equals(getUserInfo().getIfOffLinePs())){
                    // When offline delivery is on, this server cleanup call runs after each list
                    // load.
                    server.deletecxPsDeliveryDel();
                }

                ifShowFailMsg=true;

                // Each list load also requests the totals (the cxPsDelivery_sum reply) and
                // refreshes the date header.
                getSum();
                initDateTitle();

            } else if ("cxPsDelivery_delete".equals(msg.getRequestCode())) {
                try {
                    // The item is removed from the shown list first. Then, if the record has an
                    // appPsId, its local copy is deleted by putting that id into psId before
                    // calling server.delete.
                    removeItem(selectCxPsDelivery);
                    refreshListView();
                    showToast("删除成功");

                    //存在本地对应记录时一并删除
                    if (!Validation.isEmpty(selectCxPsDelivery.getAppPsId())) {
                        selectCxPsDelivery.setPsId(selectCxPsDelivery.getAppPsId());
                        server.delete(selectCxPsDelivery);
                    }

                    selectCxPsDelivery = null;

                    removeNum = 0;
                    // The list reloads from scratch with removeNum reset, so totals and paging
                    // match the server again.
                    getPageList(true);

                } catch (Exception e) {

                }

            } else if ("slpackage_ps_offline".equals(msg.getRequestCode())) {
                // Empty data counts as "0.0", and each detail's slPackagePs is added to it.
                // Example: "12.0" with details 3 and 5 sets slPs to "20.0".
                String sumReportTotal = TextUtils.isEmpty((String) msg.getData()) ? "0.0" : (String) msg.getData();
                double d = Double.parseDouble(sumReportTotal);
                for(CxPsDeliveryD d1 : cxPsDeliveryDs){
                    d+=d1.getSlPackagePs();
                }
                cxPsDelivery.setSlPs(d+"");

                String data = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery,cxPsDeliveryDs).getContent().replace("@","\n");

                getParentActivity().addPrintContent(data);
                getParentActivity().addPrintContent(signBitmap);
                getParentActivity().addPrintLine(3);
                getParentActivity().print();

                server.updatePrintNum(cxPsDelivery);

            } else if ("delivery_month_sum".equals(msg.getRequestCode())) {
                parentActivity.hideLoadingDialog();

                // An empty monthly sum prints as "--". The print count of this online record is
                // then updated through service, not server.
                String sumReportTotal = TextUtils.isEmpty((String) msg.getData()) ? "--" : (String) msg.getData();
                cxPsDelivery.setSlPs(sumReportTotal);
                cxPsDelivery.setOrgName(getUserInfo().getOrgName());
                cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
                String data = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs).getContent().replace("@","\n");

                getParentActivity().addPrintContent(data);
                getParentActivity().addPrintContent(signBitmap);
                getParentActivity().addPrintLine(3);
                getParentActivity().print();

                service.updatePrintNum(cxPsDelivery);

            } else if ("cxPsDeliveryD_list".equals(msg.getRequestCode())) {
                parentActivity.hideLoadingDialog();

                // The detail rows replace the contents of cxPsDeliveryDs, and the monthly sum
                // request that follows is the step whose reply prints.
                cxPsDeliveryDs.clear();
                cxPsDeliveryDs.addAll((List<CxPsDeliveryD>) msg.getData());

                //查询月度汇总
                parentActivity.showLoadingDialog();
                service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());

            } else if ("getSignNameImg".equals(msg.getRequestCode())) {
                signBitmap = (Bitmap) msg.getData();

            } else if ("cxPsDelivery_input".equals(msg.getRequestCode())) {
                parentActivity.hideLoadingDialog();
                // The same reply serves printing (fetch the detail rows next) and editing (open
                // the editor with request code 1), depending on print.
                if (print) {
                    cxPsDelivery = (CxPsDelivery) msg.getData();

                    parentActivity.showLoadingDialog();

                    List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId() + ""));

                    service.doMyExcute("cxPsDeliveryD_list", params, CxPsDeliveryD.class);
                } else {
                    selectCxPsDelivery = (CxPsDelivery) msg.getData();

                    Intent intent = new Intent(getActivity(),
                            CxPsDeliveryAddOnOfflineActivity.class);
                    intent.putExtra("cxPsDelivery", selectCxPsDelivery);
                    startActivityForResult(intent, 1);
                }

            } else if ("cxPsDelivery_sum".equals(msg.getRequestCode())) {
                parentActivity.hideLoadingDialog();

                List<CxPsDelivery> cxPsDeliveryRows = new ArrayList<>();
                try {
                    // Only the first JSON row is read; a missing row or a null field counts as 0.
                    JSONArray totalArr = (JSONArray) msg.getData();
                    CxPsDelivery d = new CxPsDelivery();
                    if (totalArr != null && totalArr.length() > 0) {
                        JSONObject json = totalArr.getJSONObject(0);
                        d.setSlSum(json.isNull("SL_SUM") ? 0 : json.getDouble("SL_SUM"));
                        d.setSlPackagePsThis(json.isNull("SL_PACKAGE_PS_THIS") ? 0 : json.getDouble("SL_PACKAGE_PS_THIS"));
                        d.setSlPackageReturnThis(json.isNull("SL_PACKAGE_RETURN_THIS") ? 0 : json.getDouble("SL_PACKAGE_RETURN_THIS"));
                        d.setSlPackageBackThis(json.isNull("SL_PACKAGE_BACK_THIS") ? 0 : json.getDouble("SL_PACKAGE_BACK_THIS"));
                        d.setSlBackThis(json.isNull("SL_BACK_THIS") ? 0 : json.getDouble("SL_BACK_THIS"));
                    }

                    //添加上本地离线数据

                    double sumSLPSPackage = d.getSlSum();
                    double sumSLPackageReturn = d.getSlPackageReturnThis();
                    double sumSLPackageBack = d.getSlPackageBackThis();
                    double sumSLBack = d.getSlBackThis();

                    // Local totals from getList are added when sumCxPsDelivery has been built.
                    if (sumCxPsDelivery != null) {
                        sumSLPSPackage += sumCxPsDelivery.getSlSum();
                        sumSLPackageReturn += sumCxPsDelivery.getSlPackageReturnThis();
                        sumSLPackageBack += sumCxPsDelivery.getSlPackageBackThis();
                        sumSLBack += sumCxPsDelivery.getSlBackThis();
                    }

                    // The int cast truncates, so 12.7 shows as 12, and psSum and hsSum keep the
                    // same truncated values for printSum.
                    ps.setText("配赠换："+(int) sumSLPSPackage);
                    hs.setText("回收："+ (int) sumSLPackageReturn);
                    backPkgSumTv.setText("退箱："+ (int) sumSLPackageBack);
                    backSumTv.setText("退数："+ (int) sumSLBack);

                    psSum = (int) sumSLPSPackage;
                    hsSum = (int) sumSLPackageReturn;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    @Override
    public void refreshListView() {
        // Each refresh builds a new adapter over PageFragment's current items and then updates the
        // page info.
        CxPsDeliveryListFragmentAdapter adapter = new CxPsDeliveryListFragmentAdapter(
                this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    /**
     * 查找
     *
     * @param v
     */
    public void search(View v) {
        // The search screen receives every current filter, including the route fields; request
        // code 4 brings the chosen filters back.
        Intent intent = new Intent(getActivity(), CxPsDeliverySearchListOnOfflineActivity.class);
        intent.putExtra("wldwNameTitle", "餐厅");
        intent.putExtra("psDelivery", "psDelivery");

        intent.putExtra("status", status);
        intent.putExtra("psType", psType);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("lineid", lineid);//配送路线
        intent.putExtra("lineid2", lineid2);//途径路线
        intent.putExtra("driverUserId", driverUserId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("lineName2", lineName2);//途径路线
        intent.putExtra("driverUserName", driverUserName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        intent.putExtra("payType", payType);
        intent.putExtra("moveIf", moveIf);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from the edit screen. With result 100 and a record, that item is updated in
        // place; with result 100 and no record, the list reloads. Any other result is ignored.
        if (1 == requestCode) {
            try {
                if (resultCode != 100) return;
                CxPsDelivery cxPsDelivery = (CxPsDelivery) data.getSerializableExtra("cxPsDelivery");
                if (cxPsDelivery != null) {
                    updateItem(cxPsDelivery);
                    refreshListView();
                } else {
                    getPageList(true);
                }
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        } else if (4 == requestCode) {
            try {
                if (resultCode != 100) return;
                // Every filter is overwritten, so any extra the screen did not return becomes
                // null.
                psType = (String) data.getSerializableExtra("psType");
                status = (String) data.getSerializableExtra("status");
                startDate = (String) data.getSerializableExtra("startDate");
                endDate = (String) data.getSerializableExtra("endDate");
                wldwName = (String) data.getSerializableExtra("wldwName");
                lineid = (String) data.getSerializableExtra("lineid");
                lineid2 = (String) data.getSerializableExtra("lineid2");//途径线路
                driverUserId = (String) data.getSerializableExtra("driverUserId");
                lineName = (String) data.getSerializableExtra("lineName");
                lineName2 = (String) data.getSerializableExtra("lineName2");//途径线路
                driverUserName = (String) data.getSerializableExtra("driverUserName");
                flId = (String) data.getSerializableExtra("flId");
                flName = (String) data.getSerializableExtra("flName");
                payType = (String) data.getSerializableExtra("payType");
                moveIf = (String) data.getSerializableExtra("moveIf");

                // The filters changed, so removeNum is reset and the list reloads from the first
                // page.
                removeNum =0;
                getPageList(true);
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        } else if (requestCode == 20) {
            try {
                // Code 20 with RESULT_OK reloads the current page without going back to page 1.
                if (resultCode == Activity.RESULT_OK) {
                    parentActivity.showLoadingDialog();
                    removeNum = 0;
                    getCurrentPageList();
                }
            } catch (Exception e) {
                Log.e("e", "", e);
            }
        }
    }

    @Override
    public Map getSearchParamMap() {
        // These are the filter values handed to PageFragment as search parameters.
        Map map = new HashMap();
        map.put("status", status);
        map.put("psType", psType);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("wldwName", wldwName);
        map.put("lineid", lineid);
        map.put("driverUserId", driverUserId);
        map.put("flId", flId);
        map.put("payType", payType);
        map.put("moveIf", moveIf);
        return map;
    }

    @Override
    public void getList(Map m) {
        parentActivity.showLoadingDialog();
        if ("1".equals(getUserInfo().getIfOffLinePs())) {

            offList.clear();
            offList = server.getList(
                    status, startDate, endDate, wldwName, getUserInfo().getOrgId(), psType);

            parentActivity.hideLoadingDialog();

            // Counted before doRefresh removes duplicates, which is why removeNum is subtracted
            // later.
            localDataSize = offList.size();
            if(HttpUtil.checkConnection(getActivity())){
                parentActivity.showLoadingDialog();

                // A failed remote request shows no toast, because the local records are already
                // loaded.
                ifShowFailMsg=false;

                service.getPsList(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId,
                        flId, psType, payType, moveIf);
            }else {
                setPageList(offList);
                refreshPageInfo(1, localDataSize);
                refreshListView();
            }

            // Local totals are shown at once. When a connection exists, the later cxPsDelivery_sum
            // reply overwrites them with server plus local totals.
            sumCxPsDelivery = new CxPsDelivery();

            double slSum = 0;
            double slPackagePsThis = 0;
            double slPackageReturnThis = 0;
            double slPackageBackThis = 0;
            double slBackThis = 0;

            for (CxPsDelivery obj : offList) {
                slSum +=obj.getSlPackagePsThis();
                slPackagePsThis +=obj.getSlPackagePsThis();
                slPackageReturnThis +=obj.getSlPackageReturnThis();
                slPackageBackThis +=obj.getSlPackageBackThis();
                slBackThis +=obj.getSlBackThis();
            }

            sumCxPsDelivery.setSlSum(slSum);
            sumCxPsDelivery.setSlPackagePsThis(slPackagePsThis);
            sumCxPsDelivery.setSlPackageReturnThis(slPackageReturnThis);
            sumCxPsDelivery.setSlPackageBackThis(slPackageBackThis);
            sumCxPsDelivery.setSlBackThis(slBackThis);

            ps.setText("配赠换："+(int) sumCxPsDelivery.getSlPackagePsThis());
            hs.setText("回收："+ (int) sumCxPsDelivery.getSlPackageReturnThis());
            backPkgSumTv.setText("退箱："+ (int) sumCxPsDelivery.getSlPackageBackThis());
            backSumTv.setText("退数：" + (int) sumCxPsDelivery.getSlBackThis());

            // These are kept for printSum in case no sum reply arrives, such as when offline.
            psSum = (int) sumCxPsDelivery.getSlPackagePsThis();
            hsSum = (int) sumCxPsDelivery.getSlPackageReturnThis();

        } else {
            //在线正常逻辑
            service.getPsList(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId,
                    flId, psType, payType, moveIf);
        }
    }

    /**
     * Uses the same filters as the list; the reply is handled in doRefresh as cxPsDelivery_sum.
     */
    public void getSum() {
        service.getPsSum(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId,
                flId, psType, payType, moveIf);
    }

    public void printSum(){
        // Prints the date range with the current psSum and hsSum, turning "@" markers into
        // newlines, and prints only when the text is non-empty.
        String str = PrintDataUtil.SetPsSumPrintData(startDate, endDate, psSum, hsSum).getContent().replace("@", "\n");

        if(str.length()>0) {
            getParentActivity().addPrintContent(str);
            // A null image is passed where the signature goes in record prints.
            getParentActivity().addPrintContent((Bitmap) null);
            getParentActivity().addPrintLine(3);
            getParentActivity().print();
        }
    }

    public void initDateTitle(){
        // The range header shows "start~end" only when both dates are non-empty; otherwise the
        // whole row is hidden.
        if(!Validation.isEmpty(startDate) && !Validation.isEmpty(endDate)){
            lldate.setVisibility(View.VISIBLE);

            String showDate = startDate + "~" + endDate;
            tvDateTitle.setText(showDate);
        }else {
            lldate.setVisibility(View.GONE);
        }
    }
}
