/*
 * Lists records from CwRecFastCTListActivity with three totals: jeJob, jePreUse and jeDisJob. It
 * listens on the same "getNoRec_List" action as NoRecFastCtFragment, and the "whose" extra
 * "YiRecFragment" marks a broadcast as meant for this fragment. One broadcast action can therefore
 * drive several fragments. mList is cached so that onCreateView can redraw it after the view is
 * recreated. The receiver lives from onCreate to onDestroy.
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

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecFastCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecTodayRecCTListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class TodayRecCtFragment extends Fragment {
    /**
     * Bundle key checked in onCreate when restoring mList.
     */
    private static final String KEY_CONTENT = "TestFragment:Content1";

    public static TodayRecCtFragment newInstance(BaseActivity activity) {
        TodayRecCtFragment fragment = new TodayRecCtFragment();
        return fragment;
    }

    private ListView listView;
    private List mList = new ArrayList();
    private BroadcastReceiver mMyListIsDoneReceiver;
    private TextView recSum;
    private TextView preSum;
    private TextView disSum;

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

                    // Broadcasts addressed to other fragments on the same action are ignored.
                    if ("YiRecFragment".equals(whose)) {
                        mList = ((CwRecFastCTListActivity) getActivity()).getYiRecCwRecRecs();
                        refreshListView(mList);
                    }
                }
            }
        };
        getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoRec_List"));
    }

    /**
     * Each total is summed on its own over all rows. For example, rows (100, 20, 5) and (50, 0,
     * 10) for (jeJob, jePreUse, jeDisJob) give 150, 20 and 15. The three TextViews must already be
     * set by onCreateView.
     */
    private void refreshListView(List list) {
        CwRecRecTodayRecCTListAdapter adapter = new CwRecRecTodayRecCTListAdapter((BaseActivity) getActivity(), list);
        listView.setAdapter(adapter);
        double rec = 0;
        double pre = 0;
        double dis = 0;
        for (int i = 0; i < list.size(); i++) {
            CwRecRec cwRecRec = (CwRecRec) list.get(i);
            rec += cwRecRec.getJeJob();
            pre += cwRecRec.getJePreUse();
            dis += cwRecRec.getJeDisJob();
        }
        recSum.setText(NumUtil.numToStr(rec));
        preSum.setText(NumUtil.numToStr(pre));
        disSum.setText(NumUtil.numToStr(dis));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cw_cwrecrec_todayrecctlist_list, null);

        listView = (ListView) v.findViewById(R.id.hp_lv_info);
        recSum = (TextView) v.findViewById(R.id.tv_rec_sum);
        preSum = (TextView) v.findViewById(R.id.tv_pre_sum);
        disSum = (TextView) v.findViewById(R.id.tv_dis_sum);

        // Only redraws when data is already cached; otherwise the totals keep the layout's initial
        // text until a broadcast arrives.
        if (!Validation.isEmptyList(mList)) {
            refreshListView(mList);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate on the same activity.
        getActivity().unregisterReceiver(mMyListIsDoneReceiver);
    }
}
