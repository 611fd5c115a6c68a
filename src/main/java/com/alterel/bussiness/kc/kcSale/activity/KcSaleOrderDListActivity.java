/*
 * Shows a paged list of sales order detail rows, lets the user filter them, and opens the parent
 * order for editing. Filter values come back from KcSaleDSearchActivity and are kept in five
 * string fields, which getList passes to the service. Replies arrive asynchronously in doRefresh,
 * which routes them by request code. Opening an order takes two steps: input asks the service for
 * the full order by soid, and the edit screen starts with request code 1 only when the
 * "kcsaleorder_input" reply arrives.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.adapter.KcSaleOrderInfoDListAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 库存销售订单明细Activity
 */
public class KcSaleOrderDListActivity extends PageActivity {
    private KcSaleServiceImpl service = new KcSaleServiceImpl(this);
    /**
     * Holds the order loaded by the last input reply. It is also turned into parameters under the
     * "kcSaleOrder" prefix on every input call, so the first call carries an empty order.
     */
    private KcSaleOrderInfo kcSaleOrder = new KcSaleOrderInfo();
    /**
     * The filters start empty, so the first load is unfiltered. They change only when the search
     * screen returns result code 100.
     */
    String status = "";
    String startDate = "";
    String endDate = "";
    String wldwName = "";
    String hpName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcsale_kcsaleorderd_list);
        setListView((ListView) this.findViewById(R.id.lv_kcusehp));
    }

    @Override
    public void doRefresh(BaseMessage baseMessage) {
        hideProgressDialog();
        // The progress bar is dismissed on failure as well, so a failed request does not leave it
        // showing.
        if (!baseMessage.isSuccess()) {
            String msg = baseMessage.getMsg();
            showToast("加载异常!" + msg);
            dismissProgressBarDialog();
        } else {
            // 更新列表
            if ("kcsaleorderDetail_list".equals(baseMessage.getRequestCode())) {
                this.dismissProgressBarDialog();
                List<KcSaleOrderDInfo> lists =
                        (List<KcSaleOrderDInfo>) baseMessage.getData();
                // Replaces the page contents with this reply's rows, rebuilds the adapter, and
                // then updates the page counters from the reply's totals.
                setPageList(lists);
                this.refreshListView();
                this.refreshPageInfo(baseMessage.getTotalPage(),
                        baseMessage.getRecords());
            }
            if ("kcsaleorder_input".equals(baseMessage.getRequestCode())) {
                this.dismissProgressBarDialog();
                KcSaleOrderInfo kcSaleOrderInfo = (KcSaleOrderInfo) baseMessage
                    .getData();
                kcSaleOrder = kcSaleOrderInfo;
                Intent intent = new Intent(this, KcSaleOrderEditActivity.class);
                intent.putExtra("voInfo", kcSaleOrder);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void refreshListView() {
        // A new adapter is built on each refresh, so the list shows whatever getItems holds at
        // that moment.
        KcSaleOrderInfoDListAdapter adt = new KcSaleOrderInfoDListAdapter(
            KcSaleOrderDListActivity.this, this.getItems());
        this.getListView().setAdapter(adt);
        this.refreshPageInfo();
    }

    public void search(View v) {
        Intent intent = new Intent(this, KcSaleDSearchActivity.class);
        startActivityForResult(intent, 4);
    }

    /**
     * Called with a detail row, whose soid picks the order the server loads. The edit screen is
     * opened later, in doRefresh, not here.
     */
    public void input(KcSaleOrderDInfo voInfo) {
        showProgressBarDialog();
        List<NameValuePair> params = ParamUtil.getParamList(kcSaleOrder, "kcSaleOrder");
        params.add(new BasicNameValuePair("soid", voInfo.getSoid()+""));
        service.doMyExcute("kcsaleorder_input", params, KcSaleOrderInfo.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // 修改完后返回
                if (resultCode == 100) {
                    // The list is reloaded only when the edit screen reports result code 100.
                    this.getPageList(true);
                }
                break;

            case 4:
                // 编辑查询条件完后返回
                if (resultCode == 100) {
                    // Each extra is cast to String, so the search screen has to return strings
                    // under these keys.
                    status = (String) data.getSerializableExtra("status");
                    startDate = (String) data.getSerializableExtra("startDate");
                    endDate = (String) data.getSerializableExtra("endDate");
                    hpName = (String) data.getSerializableExtra("hpName");
                    wldwName = (String) data.getSerializableExtra("wldwName");

                    // 当前页刷新
                    this.getPageList(true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public Map getSearchParamMap() {
        Map searchParamMap = new HashMap<String, Object>();
        searchParamMap.put("status", status);
        searchParamMap.put("startDate", startDate);
        searchParamMap.put("endDate", endDate);
        searchParamMap.put("wldwName", wldwName);
        searchParamMap.put("hpName", hpName);
        return searchParamMap;
    }

    @Override
    public void getList(Map searchParamMap) {
        showProgressBarDialog();
        // Sends the stored filter fields directly, tagged "kcsaleorderDetail_list", which is the
        // code doRefresh matches to update the list.
        service.getDList("kcsaleorderDetail_list", status, startDate, endDate, wldwName, hpName, KcSaleOrderDInfo.class);
    }
}
