/*
 * Shows delivery records page by page, filtered by a set of string criteria held in fields, and
 * routes the add, edit, delete, search and print actions. Each load sends two service requests,
 * the paged list and a totals summary, and both replies come back through doRefresh, which
 * branches on the request code. Edit, delete and one print path store the chosen row in
 * selectCxPsDelivery, so the later server reply or print result can act on it. The search screen
 * gets the current filters and returns new ones under request code 4; those replace the fields and
 * the list is reloaded.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.dbsqllite.PrinterSetup;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintViewActivity;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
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

/**
 * PageActivity is given CxPsDelivery rows, and getList, getSearchParamMap, refreshListView and
 * doRefresh are the overrides through which it loads and draws them.
 */
public class CxPsDeliveryListActivity extends PageActivity<CxPsDelivery> {

    /**
     * Set by delete, edit and the PrintViewActivity branch of print. It is read when the delete or
     * input reply arrives and when a code-20 print result comes back.
     */
    private CxPsDelivery selectCxPsDelivery;//编辑行
    /**
     * Sends the list, sum, delete and input requests, and their replies arrive in doRefresh.
     */
    private CGServiceImpl service = new CGServiceImpl(this);//采购顶单专用接口类
    /**
     * The filter fields default to empty strings, and the dates come from DateFunc. All of them
     * are sent to the search screen, but lineName, driverUserName and flName are never passed to
     * the service.
     */
    String status = "";
    String startDate = DateFunc.getThisMothFirstDay();
    String endDate = DateFunc.getThisMothLastDay();
    String wldwName = "";
    String lineid = "";
    String driverUserId = "";
    String lineName = "";
    String driverUserName = "";
    String flId = "";
    String flName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_list);
        //检查是否主动审核
        if ("0".equals(getUserInfo().getKcIfCheck()))
            findViewById(R.id.statusTV).setVisibility(View.GONE);

        ListView listview = (ListView) findViewById(R.id.kcbaseorder_lv_info);
        // refreshListView later gets this view back through getListView to attach a new adapter.
        setListView(listview);
    }

    /**
     * 描述：删除配送单.
     *
     * @param voInfo the vo info
     */
    public void delete(final CxPsDelivery voInfo) {
        // The permission check runs before the row is stored, so without the right nothing changes
        // and no dialog is shown.
        if (!Rights.isGranted("/cx/cxReceipt!delete.action*")) {
            showToast("您没有权限");
            return;
        }
        this.selectCxPsDelivery = voInfo;
        final String kcIfCheck = getUserInfo().getKcIfCheck();
        // When kcIfCheck is "1", only status -1 or 0 may be deleted. For example, status 1 gives
        // the toast and status 0 opens the dialog. The status is joined with "", so a null status
        // becomes "null" and is refused, and with any other kcIfCheck every status goes on.
        if ("1".equals(kcIfCheck) &&
                !"-1".equals(voInfo.getStatus() + "") &&
                !"0".equals(voInfo.getStatus() + "")) {
            showToast("【已提交】、【已审核】状态不允许删除!");
            return;
        }
        showMyConfirmDialog("提示", "您确定删除吗？",
                new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void clickOk(ConfirmDialog confirmDialog) {
                        confirmDialog.dismiss();
                        // The request carries the row's fields plus psId, and "kcIfCheck"="0" is
                        // added only in that mode. The reply arrives in doRefresh as
                        // "cxPsDelivery_delete".
                        List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);
                        params.add(new BasicNameValuePair("psId", voInfo.getPsId().toString()));
                        if ("0".equals(kcIfCheck)) {
                            params.add(new BasicNameValuePair("kcIfCheck", "0"));
                        }
                        service.doMyExcute("cxPsDelivery_delete", params, CxPsDelivery.class);
                    }
                }
        );
    }

    /**
     * 描述：编辑配送单.
     *
     * @param voInfo the vo info
     */
    public void edit(final CxPsDelivery voInfo) {
        this.selectCxPsDelivery = voInfo;
        // The full record is fetched first. doRefresh dismisses this progress dialog and opens the
        // add screen with the reply under request code 1.
        showProgressBarDialog();
        List<NameValuePair> params = ParamUtil.getParamList(voInfo, "cxPsDelivery");
        params.add(new BasicNameValuePair("psId", "" + voInfo.getPsId()));
        service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);
    }

    /**
     * 描述：新建配送单.
     *
     * @param clickView the click view
     */
    public void add(View clickView) {
        Intent intent = new Intent(this, CxPsDeliveryDListActivity.class);
        // This list is closed before the new screen starts, and the new screen is not started for
        // a result, so nothing comes back here.
        finish();
        startActivity(intent);

    }

    /**
     * 选择打印机后，打印小票
     *
     * @param object
     */
    public void print(CxPsDelivery object) {
        // The loop keeps the "stext" of the last row, so flag ends up as the final row's value, or
        // "" when there are no rows. Only "8.0mm" or "80mm" goes to PrintViewActivity; anything
        // else goes to CxPsDeliveryPrinter with signName "1", and both use request code 20.
        PrinterSetup printerSetup = new PrinterSetup(Acitivity_This);
        Cursor cursor = printerSetup.select();
        cursor.moveToFirst();
        String flag = "";
        while ((!cursor.isAfterLast())) {
            flag = cursor.getString(cursor.getColumnIndex("stext"));
            cursor.moveToNext();
        }
        cursor.close();
        if (flag == "" || !(flag.equals("8.0mm") || flag.equals("80mm"))) {
            Intent intent = new Intent(Acitivity_This, CxPsDeliveryPrinter.class);
            intent.putExtra("signName", "1");
            intent.putExtra("CxPsDelivery", object);
            startActivityForResult(intent, 20);
        } else {
            // The row is stored so that a RESULT_OK with code 20 can raise this row's print count.
            selectCxPsDelivery = object;
            Intent intent = new Intent(Acitivity_This, PrintViewActivity.class);
            intent.putExtra("CxPsDelivery", object);
            startActivityForResult(intent, 20);
        }
    }

    /**
     * 描述：数据加载完成后的回调函数．刷新 listview的布局．
     *
     * @param baseMessage the base message
     * @see com.alterel.framework.activity.PageActivity#doRefresh(com.alterel.framework.entity.BaseMessage)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        dismissProgressBarDialog();
        // Any failed request, whatever its code, only shows the toast, and the page is left as it
        // was.
        if (!baseMessage.isSuccess()) {
            showToast("加载异常!" + baseMessage.getMsg());
            dismissProgressBarDialog();
        } else {
            if ("cxPsDelivery_list".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                // The list reply replaces the page items and the paging totals.
                setPageList((List<CxPsDelivery>) baseMessage.getData());
                refreshListView();
                refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
            } else if ("cxPsDelivery_delete".equals(baseMessage.getRequestCode())) {
                try {
                    // The row is removed locally and the list redrawn, then reloaded from the
                    // server. An exception here is only logged.
                    removeItem(selectCxPsDelivery);
                    refreshListView();
                    showToast("删除成功");
                    selectCxPsDelivery = null;
                    getPageList(true);
                } catch (Exception e) {
                    Log.e("e", "", e);
                }
            } else if ("cxPsDelivery_input".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                try {
                    // If the cast fails, the row stored earlier by edit is still passed on. A
                    // later result of 100 under code 1 replaces that item in place.
                    selectCxPsDelivery = (CxPsDelivery) baseMessage.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(this, CxPsDeliveryAddActivity.class);
                intent.putExtra("cxPsDelivery", selectCxPsDelivery);
                startActivityForResult(intent, 1);
            } else if ("cxPsDelivery_sum".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                List<CxPsDelivery> pslist = new ArrayList<>();
                try {
                    // Only the first array element is read. When the array is null or empty, the
                    // labels show whatever a new CxPsDelivery holds. The int cast cuts off
                    // fractions, so 12.7 shows as "配送：12". A missing key throws JSONException
                    // before any label is set, so all four labels keep their old text.
                    JSONArray jsonArray = (JSONArray) baseMessage.getData();
                    CxPsDelivery cxPsDelivery = new CxPsDelivery();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        cxPsDelivery.setSlPackagePsThis(jsonObject.getDouble("SL_PACKAGE_PS_THIS"));
                        cxPsDelivery.setSlPackageReturnThis(jsonObject.getDouble("SL_PACKAGE_RETURN_THIS"));
                        cxPsDelivery.setSlPackageBackThis(jsonObject.getDouble("SL_PACKAGE_BACK_THIS"));
                        cxPsDelivery.setSlBackThis(jsonObject.getDouble("SL_BACK_THIS"));
                    }
                    TextView tv_sum_ps = (TextView) findViewById(R.id.tv_sum_ps);
                    TextView tv_sum_hs = (TextView) findViewById(R.id.tv_sum_hs);
                    TextView td_back_pkg_sum = (TextView) findViewById(R.id.tv_back_pkg_sum);
                    TextView td_back_sum = (TextView) findViewById(R.id.tv_back_sum);
                    tv_sum_ps.setText("配送：" + (int) cxPsDelivery.getSlPackagePsThis());
                    tv_sum_hs.setText("回收：" + (int) cxPsDelivery.getSlPackageReturnThis());
                    td_back_pkg_sum.setText("退箱：" + (int) cxPsDelivery.getSlPackageBackThis());
                    td_back_sum.setText("退数：" + (int) cxPsDelivery.getSlBackThis());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 描述：listView的设置.
     *
     * @see com.alterel.framework.activity.PageActivity#refreshListView()
     */
    @Override
    public void refreshListView() {
        // A new adapter over the current items is built on each redraw, then the page info is
        // refreshed.
        CxPsDeliveryListAdapter adapter = new CxPsDeliveryListAdapter(this, getItems());
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    /**
     * 描述：查询listview.
     *
     * @param clickView the click view
     */
    public void search(View clickView) {
        // The display names go along with the ids so the search screen can show the current
        // choices; its answer returns under request code 4.
        Intent intent = new Intent(this, CxPsDeliverySearchListActivity.class);
        intent.putExtra("wldwNameTitle", "餐厅");
        intent.putExtra("psDelivery", "psDelivery");
        intent.putExtra("status", status);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("lineid", lineid);
        intent.putExtra("driverUserId", driverUserId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("driverUserName", driverUserName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        startActivityForResult(intent, 4);
    }

    /**
     * 描述：处理新增、编辑、查询和打印页面的返回结果.
     *
     * @param requestCode the request code
     * @param resultCode  the result code
     * @param data        the data
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @SuppressWarnings({"unused"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Code 0 with result 100 appends the saved record and reloads. Code 1 updates the
            // record in place without reloading from the server.
            if (requestCode == 0) {
                switch (resultCode) {
                    case 100:
                        CxPsDelivery saveData = (CxPsDelivery) data.getSerializableExtra("cxPsDelivery");
                        addItem(saveData);
                        refreshListView();
                        getPageList(true);
                        break;
                    default:
                        break;
                }

            } else if (requestCode == 1) {
                switch (resultCode) {
                    case 100:
                        CxPsDelivery saveData1 = (CxPsDelivery) data.getSerializableExtra("cxPsDelivery");
                        updateItem(saveData1);
                        refreshListView();
                        break;
                    default:
                        break;
                }

            } else if (requestCode == 4) {
                switch (resultCode) {
                    case 100:
                        // Every filter is replaced by the returned extra, so a missing extra
                        // becomes null. The list is then reloaded with the new values.
                        status = (String) data.getSerializableExtra("status");
                        startDate = (String) data.getSerializableExtra("startDate");
                        endDate = (String) data.getSerializableExtra("endDate");
                        wldwName = (String) data.getSerializableExtra("wldwName");
                        lineid = (String) data.getSerializableExtra("lineid");
                        driverUserId = (String) data.getSerializableExtra("driverUserId");
                        lineName = (String) data.getSerializableExtra("lineName");
                        driverUserName = (String) data.getSerializableExtra("driverUserName");
                        flId = (String) data.getSerializableExtra("flId");
                        flName = (String) data.getSerializableExtra("flName");
                        getPageList(true);
                        break;
                    default:
                        break;
                }
            } else if (requestCode == 20) {
                //打印完成返回码
                if (resultCode == Activity.RESULT_OK) {
                    showProgressBarDialog();
                    CXServiceImpl csi = new CXServiceImpl(Acitivity_This);
                    csi.updatePrintNum(selectCxPsDelivery.getPsId());//修改打印次数
                    getPageList(true);
                }
            }
        } catch (Exception e) {
            Log.e("e", "", e);
        }
    }


    @Override
    public Map getSearchParamMap() {
        // The map holds seven filter keys, and the three display names are left out.
        Map map = new HashMap();
        map.put("status", status);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("wldwName", wldwName);
        map.put("lineid", lineid);
        map.put("driverUserId", driverUserId);
        map.put("flId", flId);
        return map;
    }

    @Override
    public void getList(Map params) {
        showProgressBarDialog();
        // The request is built from the fields rather than from params. The list and sum requests
        // go out back to back, and their replies are handled separately in doRefresh.
        service.getPsList(status, startDate, endDate, wldwName, lineid, driverUserId, flId);
        getSum();
    }

    public void getSum() {
        // It uses the same seven filters as the list, so the totals cover the same records.
        service.getPsSum(status, startDate, endDate, wldwName, lineid, driverUserId, flId);
    }
}
