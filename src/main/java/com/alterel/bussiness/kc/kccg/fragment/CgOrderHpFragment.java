/*
 * Shows a list in a ListView and refills it whenever a broadcast with action "getHp_List" carries
 * a "whose" extra of "CgHpFragment". The receiver is created and registered in onCreate and
 * unregistered in onDestroy. On a match it takes the list and kcBaseGys from the host
 * KcCgOrderTabsActivity and installs a fresh KcCgHpZlListAdapter. mList keeps the latest list so
 * onCreateView can rebuild the adapter when the view is recreated.
 */
package com.alterel.bussiness.kc.kccg.fragment;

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

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kccg.activity.KcCgOrderTabsActivity;
import com.alterel.bussiness.kc.kccg.adapter.KcCgHpZlListAdapter;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class CgOrderHpFragment extends Fragment {

	private List mList = new ArrayList();
	KCServiceImpl service = new KCServiceImpl((BaseActivity) this.getActivity());
	private KcBaseGys kcBaseGys;
	private ListView listView;

	private static final String KEY_CONTENT = "TestFragment:Content";
	private BroadcastReceiver mMyListIsDoneReceiver;
	public static CgOrderHpFragment newInstance() {
		CgOrderHpFragment fragment = new CgOrderHpFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores a list saved under KEY_CONTENT when present; otherwise the empty default stays.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String result = intent.getStringExtra("whose");
					// Other fragments share this action, so the "whose" extra picks which one
					// reacts; a missing extra is null and matches nothing.
					if ("CgHpFragment".equals(result)) {
						// Casts the host, so this fragment only works inside a
						// KcCgOrderTabsActivity.
						kcBaseGys = ((KcCgOrderTabsActivity) getActivity()).getKcBaseGys();
						mList = ((KcCgOrderTabsActivity) getActivity()).getKcBaseHps();
						KcCgHpZlListAdapter mAdapter = new KcCgHpZlListAdapter((BaseActivity) CgOrderHpFragment.this.getActivity(), mList);
						listView.setAdapter(mAdapter);
					}

				}
			}
		};
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getHp_List"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kc_kccg_kccghp_list, null);
		listView = (ListView) view.findViewById(R.id.hp_lv_info);
		// Reuses the last stored list so a recreated view shows its rows without waiting for
		// another broadcast.
		if (mList != null) {
			listView.setAdapter(new KcCgHpZlListAdapter((BaseActivity) getActivity(), mList));
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);

	}

}
