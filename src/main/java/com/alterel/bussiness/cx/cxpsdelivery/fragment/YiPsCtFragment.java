/*
 * Shows the delivered list from the host activity together with totals of three quantities. A
 * receiver is registered in onCreate and unregistered in onDestroy. On a "getNoPs_List" broadcast
 * whose "whose" extra is "YiPsFragment", it reads the list from the
 * CxPsDeliveryMyTaskCTListActivity host, sums three fields over every row, writes the totals to
 * three TextViews and sets a new adapter. Those views come from onCreateView, so that method must
 * have run before such a broadcast arrives.
 */
package com.alterel.bussiness.cx.cxpsdelivery.fragment;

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

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryMyTaskYipsCTListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class YiPsCtFragment extends Fragment{
	/**
	 * Declared with the same value as in NoPsCtFragment; this class never reads it.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	private List<CxPsDelivery> mList = new ArrayList<CxPsDelivery>();
	private BroadcastReceiver mMyListIsDoneReceiver;
	private CxPsDelivery selectCxPsDelivery;
	private ListView listView;
	private TextView psSum;
	private TextView hsSum;
	private TextView cxsSum;

    public static YiPsCtFragment newInstance(BaseActivity activity) {
    	YiPsCtFragment fragment = new YiPsCtFragment();
        return fragment;
    }

    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any other "whose" value, and a null intent, leave the list and the totals unchanged.
        mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String whose = intent.getStringExtra("whose");
					if("YiPsFragment".equals(whose)){
						selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListActivity)getActivity()).getSelectCxPsDelivery();
						mList = ((CxPsDeliveryMyTaskCTListActivity)getActivity()).getYiPsCxPsDeliverys();
						// Totals start at zero on every broadcast, so an empty list shows three
						// zero sums. For example, two rows with slPackagePsThis of 3 and 5 give
						// sumps 8.0, which NumUtil.numToStr formats for psSum.
						double sumps = 0;
						double sumhs = 0;
						double sumcxs = 0;
						for(CxPsDelivery delivery : mList){
							sumps += delivery.getSlPackagePsThis();
							sumhs += delivery.getSlPackageReturnThis();
							sumcxs += delivery.getSlPackageReal();
						}
						psSum.setText(NumUtil.numToStr(sumps));
						hsSum.setText(NumUtil.numToStr(sumhs));
						cxsSum.setText(NumUtil.numToStr(sumcxs));
						// A new adapter is built for each broadcast, so the list always shows
						// exactly the rows that were summed.
						CxPsDeliveryMyTaskYipsCTListAdapter adapter = new CxPsDeliveryMyTaskYipsCTListAdapter((BaseActivity) getActivity(),mList);
						listView.setAdapter(adapter);
					}
				}
			}
		};
		// This is the same action NoPsCtFragment registers for, so both fragments receive every
		// such broadcast and each one filters on "whose".
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoPs_List"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cx_cxpsdelivery_mytaskyipsctlist_list, null);
        // The list and the three total views are kept in fields because the receiver fills them
        // later.
        listView = (ListView) rootView.findViewById(R.id.hp_lv_info);
        psSum=(TextView) rootView.findViewById(R.id.tv_ps_sum);
        hsSum=(TextView) rootView.findViewById(R.id.tv_hs_sum);
        cxsSum=(TextView) rootView.findViewById(R.id.tv_cxs_sum);
        return rootView;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate on the same activity.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
	
}
