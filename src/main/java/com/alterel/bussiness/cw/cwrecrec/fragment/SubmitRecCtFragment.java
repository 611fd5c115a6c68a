/*
 * Shows the records that CwRecRecMyTaskCTListActivity hands over, with a total of their
 * getJeAccount amounts. In onCreate it registers a receiver for the "getSubmitRec_List" action.
 * When the "whose" extra is "SubmitRecFragment", the receiver reads the selected record and the
 * record list from the activity and rebuilds the list. mList is kept so that onCreateView can
 * redraw it when the view is recreated. The receiver is unregistered in onDestroy.
 */
package com.alterel.bussiness.cw.cwrecrec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecMyTaskSubmitRecCTListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class SubmitRecCtFragment extends Fragment {
    /**
     * Bundle key checked in onCreate when restoring mList.
     */
    private static final String KEY_CONTENT = "TestFragment:Content2";

    public static SubmitRecCtFragment newInstance(BaseActivity activity) {
        SubmitRecCtFragment fragment = new SubmitRecCtFragment();
        return fragment;
    }

    private ListView listView;
    private List mList = new ArrayList();
    private BroadcastReceiver mMyListIsDoneReceiver;
    private TextView recSum;

    /**
     * Refreshed from the activity on every matching broadcast, together with mList.
     */
    private CwRecRec selectCwRecRec;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 恢复前一状态 
         */
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mList = (List) savedInstanceState
                    .getStringArrayList(KEY_CONTENT);
        }

        mMyListIsDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String whose = intent.getStringExtra("whose");

                    // Only this "whose" value triggers a refresh; other values on the same action
                    // are ignored.
                    if ("SubmitRecFragment".equals(whose)) {
                        selectCwRecRec = ((CwRecRecMyTaskCTListActivity) getActivity()).getSelectCwRecRec();
                        mList = ((CwRecRecMyTaskCTListActivity) getActivity()).getSubmitRecCwRecRecs();
                        refreshListView(mList);
                    }
                }
            }
        };
        getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getSubmitRec_List"));
    }

    /**
     * Replaces the adapter on each call and sums getJeAccount over every row, for example 30 and
     * 45.5 give 75.5. An empty list shows 0. listView and recSum must already be set by
     * onCreateView.
     */
    private void refreshListView(List list) {
        CwRecRecMyTaskSubmitRecCTListAdapter adapter = new CwRecRecMyTaskSubmitRecCTListAdapter((BaseActivity) getActivity(), list);
        listView.setAdapter(adapter);
        double je = 0;
        for (int i = 0; i < list.size(); i++) {
            je += ((CwRecRec) list.get(i)).getJeAccount();
        }
        recSum.setText(NumUtil.numToStr(je));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cw_cwrecrec_mytasksubmitrecctlist_list, null);

        listView = (ListView) v.findViewById(R.id.hp_lv_info);
        recSum = (TextView) v.findViewById(R.id.tv_ys_sum);

        // Before the first broadcast mList is empty, so nothing is drawn and the total keeps the
        // layout's initial text.
        if (!Validation.isEmptyList(mList)) {
            refreshListView(mList);
        }

        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same activity that registered the receiver in onCreate.
        getActivity().unregisterReceiver(mMyListIsDoneReceiver);
    }
}
