/*
 * Shows the same per-person delivery statistics as a fragment. It also reads three bulk quantities
 * and supports a second footer format. setLayout in onCreate names the layout, and onCreateView
 * finds the views, applies the same rights restriction and calls getList. Because of this, every
 * time the view is created the report is requested again. doRefresh builds the rows and seven
 * running totals. getKcCkSumShowType then decides the footer format: split package and bulk
 * integer counts, or simplified single numbers. The search round trip uses request code 4 through
 * the fragment's own startActivityForResult and onActivityResult.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsYwyPsTjListFragmentAdapter;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员配送统计
 */
public class CxPsYwyPsTjListFragment extends BaseFragment {
    private ListView                 mylistView;
    private CxPsDeliReportService mService;
    /**
     * Person filter sent to the service; null unless onCreateView or a search result sets it.
     */
    private String driver;
    /**
     * lineId, wldwName and lineName are only passed to the search screen and back, never to
     * YwyPsTj.
     */
    private String lineId;
    private String wldwName;
    /**
     * Defaults to the current month's first and last day until a search result replaces them.
     */
    private String startDate = DateFunc.getThisMothFirstDay(), endDate = DateFunc.getThisMothLastDay();
    private String driverName;
    private String lineName;
    /**
     * Sent to both the service and the search screen, starting at "0".
     */
    private String moveIf = "0";
    private TextView tv_ps_sum;
    private TextView tv_hs_sum;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cx_cxpsdelireport_cxpssjpstj_list);
        // The service is created in onCreate, so it exists before onCreateView calls getList.
        mService = new CxPsDeliReportService(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
                             final Bundle savedInstanceState) {
        // The superclass inflates the layout named in setLayout, and all lookups below are made on
        // that view.
        final View view = super.onCreateView(inflater, parent, savedInstanceState);
        final TextView title = (TextView)view.findViewById(R.id.tv_title);
        final TextView name = (TextView)view.findViewById(R.id.tv_name);
        final TextView ps = (TextView)view.findViewById(R.id.tv_ps);
        final TextView hs = (TextView)view.findViewById(R.id.tv_hs);
        tv_ps_sum = (TextView) view.findViewById(R.id.tv_ps_sum);
        tv_hs_sum = (TextView) view.findViewById(R.id.tv_hs_sum);
        LinearLayout ly_t = (LinearLayout)view.findViewById(R.id.ly_t);
        ly_t.setVisibility(View.VISIBLE);
        title.setText("业务员业绩统计");
        name.setText("业务主管");
        ps.setText("配送箱");
        hs.setText("配送数");
        mylistView = (ListView) view.findViewById(R.id.lv_report);
        // Users without the all-data right are limited to their own id before the first load.
        if (!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")) { //司机只能看见自己的配送统计
            driver = getUserInfo().getUserId();
            driverName = getUserInfo().getFullName();
        }
        // Loading here rather than in onCreate means a recreated view triggers a fresh request.
        getList();
        return view;
    }

    /**
     * A new adapter replaces the old one on each load instead of appending rows.
     */
    public void refreshListView(final List list) {
        final CxPsYwyPsTjListFragmentAdapter adapter = new CxPsYwyPsTjListFragmentAdapter(this,
                list);
        mylistView.setAdapter(adapter);
    }

    public void getList() {
        showProgressBarDialog();
        mService.YwyPsTj(driver, startDate, endDate, moveIf);
    }

    @Override
    public void doRefresh(final BaseMessage msg) {
        // Dismissed first so a failed response still closes the dialog.
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("加载异常！" + msg.getMsg());
        } else {
            // Responses with any other request code are ignored.
            if (msg.getRequestCode().equals("ywypstj")) {
                final List list = new ArrayList();
                final JSONArray data = (JSONArray) msg.getData();
                // Seven totals: package and bulk figures for delivered, the SL_QUA_PS/SL_BULK_PS
                // pair and returned. Which ones are shown depends on the footer format below.
                double sumSL_PACKAGE_PS = 0;
                double sumSL_QUA_PS = 0;
                double sumSL_PACKAGE_BACK_THIS = 0;
                double sumSL_BACK_THIS = 0;
                double sumSL_BULK_PS_THIS = 0;
                double sumSL_BULK_RETURN_THIS = 0;
                double sumSL_BULK_BACK_THIS = 0;
                try {
                    final int totle = data.length();
                    int i = 0;
                    while (i < totle) {
                        final JSONObject jsonObj = data.getJSONObject(i);
                        final CxPsDeliReport sjPsTj = new CxPsDeliReport();
                        // Server keys map onto entity fields as written: SL_QUA_PS goes into
                        // SL_PACKAGE_RETURN and SL_BULK_PS into SL_BULK_RETURN_THIS, and the
                        // adapter reads those fields.
                        sjPsTj.setDRIVER_USER_ID(jsonObj.getString("USER_FULL_NAME"));
                        sjPsTj.setSL_PACKAGE_PS(jsonObj.getDouble("SL_PACKAGE_PS"));
                        sjPsTj.setSL_PACKAGE_RETURN(jsonObj.getDouble("SL_QUA_PS"));
                        sjPsTj.setSL_PACKAGE_BACK_THIS(jsonObj.getDouble("SL_PACKAGE_BACK"));
                        sjPsTj.setSL_BACK_THIS(jsonObj.getDouble("SL_QUA_BACK"));
                        sjPsTj.setSL_BULK_PS_THIS(jsonObj.getDouble("SL_BULK_PS_THIS"));
                        sjPsTj.setSL_BULK_RETURN_THIS(jsonObj.getDouble("SL_BULK_PS"));
                        sjPsTj.setSL_BULK_BACK_THIS(jsonObj.getDouble("SL_BULK_BACK_THIS"));

                        sumSL_PACKAGE_PS += sjPsTj.getSL_PACKAGE_PS();
                        sumSL_BULK_PS_THIS += sjPsTj.getSL_BULK_PS_THIS();
                        sumSL_QUA_PS += sjPsTj.getSL_PACKAGE_RETURN();
                        sumSL_BULK_RETURN_THIS += sjPsTj.getSL_BULK_RETURN_THIS();
                        sumSL_PACKAGE_BACK_THIS += sjPsTj.getSL_PACKAGE_BACK_THIS();
                        sumSL_BULK_BACK_THIS += sjPsTj.getSL_BULK_BACK_THIS();
                        sumSL_BACK_THIS += sjPsTj.getSL_BACK_THIS();
                        list.add(sjPsTj);
                        ++i;
                    }


                    // Format 1 shows package ("套") and bulk ("散") totals side by side as integers,
                    // and the return row shows package and bulk return counts. The int cast
                    // truncates, e.g. 12.9 packages and 3.0 bulk show as "套12" and "散3".
                    if(getUserInfo().getKcCkSumShowType() == 1) {
                        // getView() is the root returned by onCreateView; the second-column views
                        // are looked up and made visible only in this format.
                        TextView tv_hs_sum_2 = (TextView)getView().findViewById(R.id.tv_hs_sum_2);
                        TextView tv_ps_sum_2 = (TextView)getView().findViewById(R.id.tv_ps_sum_2);
                        TextView tv_back_pkg_sum = (TextView) getView().findViewById(R.id.tv_back_pkg_sum);
                        TextView tv_back_sum = (TextView) getView().findViewById(R.id.tv_back_sum);
                        tv_ps_sum_2.setVisibility(View.VISIBLE);
                        tv_hs_sum_2.setVisibility(View.VISIBLE);

                        tv_ps_sum.setText("套"+(int)sumSL_PACKAGE_PS);
                        tv_ps_sum_2.setText("散"+(int)sumSL_BULK_PS_THIS);
                        tv_hs_sum.setText("套"+(int)sumSL_QUA_PS);
                        tv_hs_sum_2.setText("散"+(int)sumSL_BULK_RETURN_THIS);
                        tv_back_pkg_sum.setText("套"+(int)sumSL_PACKAGE_BACK_THIS);
                        tv_back_sum.setText("散"+(int)sumSL_BULK_BACK_THIS);
                    }else {
                        // Any other format shows simplified single numbers and leaves the "_2"
                        // views at their layout visibility. Here tv_back_sum shows SL_QUA_BACK
                        // rather than the bulk return total.
                        tv_ps_sum.setText(NumUtil.numToSimplStr(sumSL_PACKAGE_PS));
                        tv_hs_sum.setText(NumUtil.numToSimplStr(sumSL_QUA_PS));
                        TextView tv_back_pkg_sum = (TextView) getView().findViewById(R.id.tv_back_pkg_sum);
                        TextView tv_back_sum = (TextView) getView().findViewById(R.id.tv_back_sum);
                        tv_back_pkg_sum.setText(NumUtil.numToSimplStr(sumSL_PACKAGE_BACK_THIS));
                        tv_back_sum.setText(NumUtil.numToSimplStr(sumSL_BACK_THIS));
                    }

                } catch (JSONException e) {
                    Log.e("doRefresh", e.getMessage());
                    showToast("加载异常！" + e.getMessage());
                }
                refreshListView(list);
            }
        }
    }

    public void tosearch(final View view) {
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with request code 4.
        final Intent intent = new Intent(getActivity(), CxPsTjSearchActivity.class);
        if (!Rights.isGranted("/cx/cxPsDelivery!SjPsTj.allData.action*")) { //司机只能看见自己的配送统计
            intent.putExtra("NoSelectDriver", "Y");
        }
        intent.putExtra("typeName", "ywy");
        intent.putExtra("moveIf", moveIf);
        intent.putExtra("wldwName", wldwName);
        intent.putExtra("lineId", lineId);
        intent.putExtra("driver", driver);
        intent.putExtra("lineName", lineName);
        intent.putExtra("driverName", driverName);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // RESULT_OK is the static Activity constant, reached here through the activity instance.
        // All filters are overwritten from the result, possibly with null, and the list is
        // reloaded.
        if (requestCode == 4 && resultCode == getActivity().RESULT_OK){
            wldwName = data.getStringExtra("wldwName");
            moveIf = data.getStringExtra("moveIf");
            lineId = data.getStringExtra("lineId");
            driver = data.getStringExtra("driver");
            lineName = data.getStringExtra("lineName");
            driverName = data.getStringExtra("driverName");
            startDate = data.getStringExtra("startDate"); //接受参数
            endDate = data.getStringExtra("endDate"); //接受参数
            getList();
            return;
        }
    }
}
