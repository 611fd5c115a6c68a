/*
 * Shows the activity's getYiPsCxPsDeliverys list along with column totals. onCreate registers a
 * receiver for the "getNoPs_List" action and acts only when "whose" is "YiPsFragment". On each
 * such broadcast it sums slPackagePsThis, slPackageReturnThis and slPackageReal across all rows
 * into the three total views, then sets a new adapter on the list. onCreateView binds those views,
 * and onDestroy unregisters the receiver.
 */
package com.alterel.bussiness_offline.cxps.delivery.fragment;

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

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryMyTaskYipsCTListOfflineAdapter;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class YiPsCtFragmentOffline extends Fragment {

	private static final String KEY_CONTENT = "TestFragment:Content";
	
	/**
	 * The receiver fills these with the per-column totals, formatted by NumUtil.numToStr.
	 */
	private TextView psSum;
	private TextView hsSum;
	private TextView cxsSum;
	
	private CxPsDelivery selectCxPsDelivery;
	private ListView listView;
	private List<CxPsDelivery> mList = new ArrayList<CxPsDelivery>();
	private BroadcastReceiver mMyListIsDoneReceiver;

	public static YiPsCtFragmentOffline newInstance(BaseActivity activity) {
		return new YiPsCtFragmentOffline();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyListIsDoneReceiver = new BroadcastReceiver() {
  			@Override
  			public void onReceive(Context context, Intent intent) {
  				// NoPsCtFragmentOffline receives the same action, so this check on "whose" keeps
  				// the other fragment's broadcasts from refreshing this list.
  				if(intent != null && "YiPsFragment".equals(intent.getStringExtra("whose"))){
					selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).getSelectCxPsDelivery();
					mList = ((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).getYiPsCxPsDeliverys();
					// The totals restart at zero on each broadcast, so an empty list shows zeros;
					// e.g. two rows with ps 3 and 5 give psTotal 8.
					double psTotal = 0;
					double hsTotal = 0;
					double cxsTotal = 0;
					for(CxPsDelivery v : mList) {
						psTotal += v.getSlPackagePsThis();
						hsTotal += v.getSlPackageReturnThis();
						cxsTotal += v.getSlPackageReal();
					}
					psSum.setText(NumUtil.numToStr(psTotal));
					hsSum.setText(NumUtil.numToStr(hsTotal));
					cxsSum.setText(NumUtil.numToStr(cxsTotal));
					// Each broadcast gets a new adapter built from the freshly pulled list.
					CxPsDeliveryMyTaskYipsCTListOfflineAdapter adapter = new CxPsDeliveryMyTaskYipsCTListOfflineAdapter(((BaseActivity)getActivity()), mList);
					listView.setAdapter(adapter);
		        }
  			}
  		};
  		// The action string is the same one the other fragment uses; the "whose" check above keeps
  		// the two apart.
  		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoPs_List"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cx_cxpsdelivery_mytaskyipsctlist_list, null);
		listView = (ListView) root.findViewById(R.id.hp_lv_info);
		psSum = (TextView) root.findViewById(R.id.tv_ps_sum);
		hsSum = (TextView) root.findViewById(R.id.tv_hs_sum);
		cxsSum = (TextView) root.findViewById(R.id.tv_cxs_sum);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration on the activity in onCreate.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}

}
