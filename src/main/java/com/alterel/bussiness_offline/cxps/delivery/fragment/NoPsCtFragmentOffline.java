/*
 * Shows two lists of the host activity's CxPsDelivery records: the plain list lv_ct and the fl
 * list lv_ctfl. The fl section is hidden when the user info's getIfShowCtfl is "0". The fragment
 * loads nothing itself. onCreate registers a receiver for the "getNoPs_List" action, and each
 * broadcast's "whose" extra chooses which activity list to pull and which ListView to refresh.
 * Each refresh sets a new adapter and resizes the ListView. The receiver is registered on the
 * activity in onCreate and removed in onDestroy.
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

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliveryMyTaskCTListOfflineActivity;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryMyTaskNopsCTListOfflineAdapter;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class NoPsCtFragmentOffline extends Fragment {

	/**
	 * onCreate looks for a saved string list under this key and restores it into mList.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";

	private CxPsDelivery selectCxPsDelivery;
	private ListView listView;
	private ListView fllistView;
	/**
	 * Each broadcast replaces these two lists outright with the activity's current lists.
	 */
	private List mList = new ArrayList();
	private List flList = new ArrayList();
	private BroadcastReceiver mMyListIsDoneReceiver;

	public static NoPsCtFragmentOffline newInstance(BaseActivity activity) {
		return new NoPsCtFragmentOffline();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}
		
		mMyListIsDoneReceiver = new BroadcastReceiver() {
  			@Override
  			public void onReceive(Context context, Intent intent) {
  				// Both fragments listen for the same action, so "whose" routes each broadcast:
  				// "NoPsFragment" refreshes lv_ct, "NoPsflFragment" refreshes lv_ctfl, and any
  				// other value is ignored.
  				if(intent != null){
  					String whose = intent.getStringExtra("whose");
  					if("NoPsFragment".equals(whose)) {
  						selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).getSelectCxPsDelivery();
  						mList = ((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).getNoPsCxPsDeliverys();
  						refreshListView(listView,mList,false);
  					}else if("NoPsflFragment".equals(whose)){
  						selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).getSelectCxPsDelivery();
  						flList = ((CxPsDeliveryMyTaskCTListOfflineActivity)getActivity()).getNoPsflCxPsDeliverys();
  						refreshListView(fllistView,flList,true);
  					}
  		        }
  			}
  		};
  		// Registering on the activity keeps the receiver alive from onCreate until the matching
  		// unregister in onDestroy.
  		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter(	"getNoPs_List"));
		
	}

	/**
	 * A new adapter is built on every refresh instead of updating the old one, and ifFl picks its
	 * mode: false for lv_ct, true for lv_ctfl.
	 */
	private void refreshListView(ListView listView,List list,boolean ifFl) {
		CxPsDeliveryMyTaskNopsCTListOfflineAdapter adapter = new CxPsDeliveryMyTaskNopsCTListOfflineAdapter(((BaseActivity)getActivity()),list,ifFl);
		listView.setAdapter(adapter);
		// The resize runs after setAdapter so that it measures the new adapter's rows.
		ViewUtil.resetListViewHeight(listView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list, null);
		listView = (ListView) root.findViewById(R.id.lv_ct);
		listView.setDividerHeight(0);
		fllistView = (ListView) root.findViewById(R.id.lv_ctfl);
		fllistView.setDividerHeight(0);
		// Only the exact string "0" hides the fl title, text and list; any other value, including
		// null, leaves them shown.
		if("0".equals(((BaseActivity)getActivity()).getUserInfo().getIfShowCtfl())) {
			root.findViewById(R.id.tt_ctfl).setVisibility(View.GONE);
			root.findViewById(R.id.tv_ctfl).setVisibility(View.GONE);
			root.findViewById(R.id.lv_ctfl).setVisibility(View.GONE);
		}
		return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, since both use the activity.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}

}
