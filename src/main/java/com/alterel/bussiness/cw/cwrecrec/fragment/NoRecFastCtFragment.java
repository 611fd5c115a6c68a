/*
 * Shows two lists of records that the hosting CwRecFastCTListActivity supplies: a main list with
 * an amount total, and a second "fl" list. The fragment loads no data itself. In onCreate it
 * registers a receiver for the "getNoRec_List" action. When the activity broadcasts with a "whose"
 * extra of "NoRecFragment" or "NoRecflFragment", it pulls the matching lists from the activity and
 * rebuilds that ListView. The lists are kept in fields so that onCreateView can redraw them if the
 * view is recreated after data arrived. The receiver stays registered from onCreate until
 * onDestroy.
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
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecNoRecFastCTFlListAdapter;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecNoRecFastCTListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class NoRecFastCtFragment extends Fragment {
    /**
     * Bundle key checked in onCreate when restoring mList.
     */
    private static final String KEY_CONTENT = "TestFragment:Content";

    public static NoRecFastCtFragment newInstance(BaseActivity activity) {
        NoRecFastCtFragment fragment = new NoRecFastCtFragment();
        return fragment;
    }

    private ListView listView;
    private ListView fllistView;
    /**
     * Rows shown in the main list and summed into jeSum.
     */
    private List mList = new ArrayList();
    /**
     * Full record set from the activity; here it only serves as the "data has arrived" test in
     * onCreateView.
     */
    private List allList = new ArrayList();
    /**
     * Rows for the second (fl) list, which has no total.
     */
    private List flList = new ArrayList();
    private BroadcastReceiver mMyListIsDoneReceiver;
    private TextView jeSum;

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

        // Any other "whose" value is ignored, so broadcasts on the same action aimed at other
        // fragments do not refresh this one.
        mMyListIsDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String whose = intent.getStringExtra("whose");

                    if ("NoRecFragment".equals(whose)) {
                        // allList is refreshed together with mList so that onCreateView can later
                        // tell whether the activity has delivered data.
                        allList = ((CwRecFastCTListActivity) getActivity()).getAllCwRecRecs();
                        mList = ((CwRecFastCTListActivity) getActivity()).getNoRecCwRecRecs();
                        refreshListView(listView, mList);
                    } else if ("NoRecflFragment".equals(whose)) {
                        flList = ((CwRecFastCTListActivity) getActivity()).getNoRecflCwRecRecs();
                        refreshListFlView(fllistView, flList);
                    }
                }
            }
        };
        getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoRec_List"));
    }

    /**
     * Builds a new adapter on every call and sums getJeAccount over all rows, for example 12.5 and
     * 7.5 give 20 before formatting by NumUtil.numToStr. An empty list gives a total of 0. lv and
     * jeSum must already be set by onCreateView.
     */
    private void refreshListView(ListView lv, List list) {
        CwRecRecNoRecFastCTListAdapter adapter = new CwRecRecNoRecFastCTListAdapter((BaseActivity) getActivity(), list);
        lv.setAdapter(adapter);
        // Called after setAdapter so the height is reset against the new rows.
        ViewUtil.resetListViewHeight(lv);
        double je = 0;
        for (int i = 0; i < list.size(); i++) {
            je += ((CwRecRec) list.get(i)).getJeAccount();
        }
        jeSum.setText(NumUtil.numToStr(je));
    }

    private void refreshListFlView(ListView lv, List list) {
        CwRecRecNoRecFastCTFlListAdapter adapter = new CwRecRecNoRecFastCTFlListAdapter((BaseActivity) getActivity(), list);
        lv.setAdapter(adapter);
        ViewUtil.resetListViewHeight(lv);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cw_cwrecrec_mytasknorecctlist_list, null);

        listView = (ListView) v.findViewById(R.id.lv_ct);
        jeSum = (TextView) v.findViewById(R.id.je_sum);

        listView.setDividerHeight(0);
        // Redraws cached data when the view is recreated. The gate is allList, not mList, so an
        // empty main list is still drawn with a 0 total once the activity has delivered data.
        if (!Validation.isEmptyList(allList)) {
            refreshListView(listView, mList);
        }

        fllistView = (ListView) v.findViewById(R.id.lv_ctfl);
        fllistView.setDividerHeight(0);
        if (!Validation.isEmptyList(flList)) {
            refreshListFlView(fllistView, flList);
        }

        // The fl header, divider and title are only made visible when the user info flag is "1";
        // otherwise they keep the layout's own visibility.
        if ("1".equals(((BaseActivity) getActivity()).getUserInfo().getIfShowABCRec())) {
            v.findViewById(R.id.tv_ctfl).setVisibility(View.VISIBLE);
            v.findViewById(R.id.lv_ctfl_line).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tt_ctfl).setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registered the receiver in onCreate.
        getActivity().unregisterReceiver(mMyListIsDoneReceiver);
    }
}
