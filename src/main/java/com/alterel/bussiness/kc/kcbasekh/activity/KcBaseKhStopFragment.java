/*
 * Shows a paged list of stopped customers inside a fragment, filtered by name, date range,
 * salesperson, category and line. Filter values live in fields; this month's first and last day
 * are the default date range. tosearch opens the search screen with the current values,
 * onActivityResult copies them all back and reloads, and getList sends them to getStopKh, whose
 * STOPKH reply doRefresh loads into the list. The progress dialog belongs to the parent activity.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhNewListFragmentAdapter;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//停用客户
public final class KcBaseKhStopFragment extends PageFragment {
    //注入服务
    private KcBaseKhServiceImpl kcBaseKhServiceImpl;
    //客户姓名查询
    private String khName;
    //开始时间
    private String startDate = DateFunc.getThisMothFirstDay();
    //结束时间
    private String endDate = DateFunc.getThisMothLastDay();
    //类别
    private String flId;
    /**
     * Display names (flName, ywyUserName, lineName) are kept only to prefill the search screen;
     * the query uses the matching ids.
     */
    private String flName;
    //司机
    private String ywyUserId;
    private String ywyUserName;
    //线路
    private String lineId;
    private String lineName;

    private ListView listView;

    /**
     * setLayout runs in onCreate, which comes before onCreateView, where super.onCreateView
     * returns the root view that holds lv_kh.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.kc_base_kcbasekh_newkh_list);
        kcBaseKhServiceImpl = new KcBaseKhServiceImpl(this);
    }

    @Override
    public void refreshListView() {
        // type 1: 显示停用日期
        KcBaseKhNewListFragmentAdapter adapter = new KcBaseKhNewListFragmentAdapter(this, getItems(), 1);
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View realView = super.onCreateView(inflater, container, savedInstanceState);
        listView = (ListView) realView.findViewById(R.id.lv_kh);
        // Divider height 0 removes the line drawn between rows.
        listView.setDividerHeight(0);
        // Registers the list so the paging code can fill it through getListView.
        setListView(listView);
        return realView;
    }

    @Override
    public Map getSearchParamMap() {
        Map map = new HashMap();
        map.put("khName", khName);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("ywyUserId", ywyUserId);
        return map;
    }

    @Override
    public void getList(Map params) {
        getParentActivity().showProgressBarDialog();
        // The argument order is name, start date, end date, salesperson id, category id, then line
        // id.
        kcBaseKhServiceImpl.getStopKh((String) params.get("khName"), (String) params.get("startDate"),
                (String) params.get("endDate"), (String) params.get("ywyUserId"), flId, lineId);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // The dialog is closed before the success check so it also closes on failure.
        getParentActivity().dismissProgressBarDialog();
        if (!message.isSuccess()) {
            showToast("加载异常！" + message.getMsg());
            return;
        }
        // Replies with other request codes are ignored.
        if (KcBaseKhServiceImpl.STOPKH.equals(message.getRequestCode())) {
            setPageList((List) message.getData());
            refreshListView();
            refreshPageInfo(message.getTotalPage(), message.getRecords());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 4 applies, whatever the request code; each field is overwritten, and
        // getStringExtra returns null for a missing extra, which clears that filter.
        if (resultCode == 4) {
            khName = data.getStringExtra("searchKhName");
            startDate = data.getStringExtra("searchStartDate");
            endDate = data.getStringExtra("searchEndDate");
            ywyUserId = data.getStringExtra("ywyUserId");
            ywyUserName = data.getStringExtra("ywyUserName");
            lineId = data.getStringExtra("lineId");
            lineName = data.getStringExtra("lineName");
            flId = data.getStringExtra("flId");
            flName = data.getStringExtra("flName");
            getPageList(true);
        }
    }

    /**
     * 打开查询页面（停用客户：司机、线路选择器）
     */
    public void tosearch(View view) {
        // Launched from the fragment, so the result comes back to this fragment's
        // onActivityResult.
        Intent intent = new Intent(getActivity(), KcBaseKhNewListSearchActivity.class);
        intent.putExtra("searchTitle", "停用客户");
        // "sign" is sent as "yes"; this fragment does not read it back.
        intent.putExtra("sign", "yes");
        intent.putExtra("searchKhName", khName);
        intent.putExtra("searchStartDate", startDate);
        intent.putExtra("searchEndDate", endDate);
        intent.putExtra("ywyUserId", ywyUserId);
        intent.putExtra("ywyUserName", ywyUserName);
        intent.putExtra("lineId", lineId);
        intent.putExtra("lineName", lineName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        // Request code 4 pairs with result code 4 checked in onActivityResult.
        startActivityForResult(intent, 4);
    }

}
