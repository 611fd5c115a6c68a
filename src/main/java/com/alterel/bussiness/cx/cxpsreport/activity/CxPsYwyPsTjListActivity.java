/*
 * Loads a per-person delivery statistics report for a date range and shows it as a list with
 * column totals. The range starts as the first and last day of the current month. onCreate sets
 * the header labels and, for users without the all-data right, fixes the person filter to the
 * current user. It then calls getList, which shows a progress dialog and asks
 * CxPsDeliReportService for the report. doRefresh receives the response, builds CxPsDeliReport
 * rows, sums four quantities into footer views and gives the rows to a new adapter. tosearch and
 * onActivityResult send the filters to CxPsTjSearchActivity and back, then reload.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsSjPsTjListAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员配送统计
 */
public class CxPsYwyPsTjListActivity extends BaseActivity {
    private ListView                 mylistView;
    private CxPsDeliReportService mService;
    /**
     * User id sent to YwyPsTj as the person filter; it stays null unless onCreate or a search
     * result sets it.
     */
    private String driver;
    /**
     * lineId, wldwName and lineName are only carried to the search screen and back; getList does
     * not send them to the service.
     */
    private String lineId;
    private String wldwName;
    /**
     * Default range comes from DateFunc, so a fresh screen covers the current month until the
     * search screen returns other dates.
     */
    private String startDate = DateFunc.getThisMothFirstDay(), endDate = DateFunc.getThisMothLastDay();
    private String driverName;
    private String lineName;
    private static CxPsDeliReport.ReportType mReportType;
    /**
     * Passed to both the service and the search screen; starts as "0" but a search result can
     * replace it.
     */
    private String moveIf = "0";
    /**
     * Footer views for the delivered totals, cached because each doRefresh rewrites them.
     */
    private TextView tv_ps_sum;
    private TextView tv_hs_sum;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpsdelireport_cxpssjpstj_list);

        final TextView title = (TextView)findViewById(R.id.tv_title);
        final TextView name = (TextView)findViewById(R.id.tv_name);
        final TextView ps = (TextView)findViewById(R.id.tv_ps);
        final TextView hs = (TextView)findViewById(R.id.tv_hs);
        tv_ps_sum = (TextView)findViewById(R.id.tv_ps_sum);
        tv_hs_sum= (TextView)findViewById(R.id.tv_hs_sum);
        LinearLayout ly_t = (LinearLayout)findViewById(R.id.ly_t);
        ly_t.setVisibility(View.VISIBLE);
        title.setText("业务员业绩统计");
        name.setText("业务主管");
        ps.setText("配送箱");
        hs.setText("配送数");
        mylistView = (ListView) findViewById(R.id.lv_report);
        mService = new CxPsDeliReportService(this);
        // Without the all-data right, driver is pinned to the logged-in user's id, so the first
        // query covers only their own figures; tosearch repeats the same check to lock the person
        // choice.
        if (!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")) { //司机只能看见自己的配送统计
            driver = getUserInfo().getUserId();
            driverName = getUserInfo().getFullName();
        }
        getList();
    }

    /**
     * A new adapter is built on each load, so the rows replace the previous ones instead of being
     * appended.
     */
    public void refreshListView(final List list) {
        final CxPsSjPsTjListAdapter adapter = new CxPsSjPsTjListAdapter(this, list);
        mylistView.setAdapter(adapter);
    }

    /**
     * Only driver, the two dates and moveIf reach the service; the progress dialog shown here is
     * dismissed at the top of doRefresh.
     */
    public void getList() {
        showProgressBarDialog();
        mService.YwyPsTj(driver, startDate, endDate, moveIf);
    }

    @Override
    public void doRefresh(final BaseMessage msg) {
        // Dismissed before any check so the dialog also closes on a failed request.
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("加载异常！" + msg.getMsg());
        } else {
            // Only responses tagged "ywypstj" are handled; any other request code leaves the list
            // and totals unchanged.
            if (msg.getRequestCode().equals("ywypstj")) {
                final List list = new ArrayList();
                final JSONArray data = (JSONArray) msg.getData();
                double sumSL_PACKAGE_PS = 0;
                double sumSL_QUA_PS = 0;
                double sumSL_PACKAGE_BACK_THIS = 0;
                double sumSL_BACK_THIS = 0;
                try {
                    final int totle = data.length();
                    int i = 0;
                    while (i < totle) {
                        final JSONObject jsonObj = data.getJSONObject(i);
                        final CxPsDeliReport sjPsTj = new CxPsDeliReport();
                        // Server keys map onto entity fields as written here: the full name goes
                        // into DRIVER_USER_ID and SL_QUA_PS into SL_PACKAGE_RETURN, and the
                        // adapter reads these fields.
                        sjPsTj.setDRIVER_USER_ID(jsonObj.getString("USER_FULL_NAME"));
                        sjPsTj.setSL_PACKAGE_PS(jsonObj.getDouble("SL_PACKAGE_PS"));
                        sjPsTj.setSL_PACKAGE_RETURN(jsonObj.getDouble("SL_QUA_PS"));
                        sjPsTj.setSL_PACKAGE_BACK_THIS(jsonObj.getDouble("SL_PACKAGE_BACK"));
                        sjPsTj.setSL_BACK_THIS(jsonObj.getDouble("SL_QUA_BACK"));
                        // Running totals across all rows, e.g. SL_PACKAGE_PS of 3 and 4.5 gives
                        // 7.5 before NumUtil formatting.
                        sumSL_PACKAGE_PS += sjPsTj.getSL_PACKAGE_PS();
                        sumSL_QUA_PS += sjPsTj.getSL_PACKAGE_RETURN();
                        sumSL_PACKAGE_BACK_THIS += sjPsTj.getSL_PACKAGE_BACK_THIS();
                        sumSL_BACK_THIS += sjPsTj.getSL_BACK_THIS();
                        list.add(sjPsTj);
                        ++i;
                    }

                    tv_ps_sum.setText(NumUtil.numToSimplStr(sumSL_PACKAGE_PS));
                    tv_hs_sum.setText(NumUtil.numToSimplStr(sumSL_QUA_PS));
                    // The two return-total views are looked up on each response rather than cached
                    // like tv_ps_sum.
                    TextView tv_back_pkg_sum = (TextView) findViewById(R.id.tv_back_pkg_sum);
                    TextView tv_back_sum = (TextView) findViewById(R.id.tv_back_sum);
                    tv_back_pkg_sum.setText(NumUtil.numToSimplStr(sumSL_PACKAGE_BACK_THIS));
                    tv_back_sum.setText(NumUtil.numToSimplStr(sumSL_BACK_THIS));

                } catch (JSONException e) {
                    Log.e("doRefresh", e.getMessage());
                    showToast("加载异常！" + e.getMessage());
                }
                refreshListView(list);
            }
        }
    }

    /**
     * NoSelectDriver="Y" asks the search screen to lock the person choice, and typeName "ywy"
     * names this report type; the current filters are sent so the form opens prefilled.
     */
    public void tosearch(View view) {
        final Intent intent = new Intent(this, CxPsTjSearchActivity.class);
        if (!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")) { //司机只能看见自己的配送统计
            intent.putExtra("NoSelectDriver", "Y");
        }
        intent.putExtra("typeName", "ywy");
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("moveIf", moveIf);
        intent.putExtra("lineId", lineId);
        intent.putExtra("driver", driver);
        intent.putExtra("lineName", lineName);
        intent.putExtra("driverName", driverName);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        startActivityForResult(intent, 4);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only request code 4 with RESULT_OK is handled; every filter is overwritten, and
        // getStringExtra yields null for any extra the search screen left out.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            wldwName = data.getStringExtra("wldwName");
            moveIf = data.getStringExtra("moveIf");
            lineId = data.getStringExtra("lineId");
            driver = data.getStringExtra("driver");
            lineName = data.getStringExtra("lineName");
            driverName = data.getStringExtra("driverName");
            startDate = data.getStringExtra("startDate"); //接受参数
            endDate = data.getStringExtra("endDate"); //接受参数
            getList();
        }
    }

}
