/*
 * Keeps a ListView filled from the host's getKcCgPiDs() list inside a KcCgPiTabsActivity. The
 * receiver registered in onCreate for "getHp_List" acts only when "whose" is "CgSelectHpFragment".
 * It then reads the list and kcBaseGys and sets a new KcCgPiDTabAdapter, and onDestroy unregisters
 * it. mList carries the latest list to onCreateView.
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
import com.alterel.bussiness.kc.kccg.activity.KcCgPiTabsActivity;
import com.alterel.bussiness.kc.kccg.adapter.KcCgPiDTabAdapter;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class CgPiSelectHpFragment extends Fragment {

	private List mList = new ArrayList();
	KCServiceImpl service = new KCServiceImpl((BaseActivity) this.getActivity());
	private KcBaseGys kcBaseGys;
	private ListView listView;

	private static final String KEY_CONTENT = "TestFragment:Content";
	private BroadcastReceiver mMyListIsDoneReceiver;
	public static CgPiSelectHpFragment newInstance() {
		CgPiSelectHpFragment fragment = new CgPiSelectHpFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A list saved under KEY_CONTENT replaces the empty default when present.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String result = intent.getStringExtra("whose");
					// CgOrderSelectHpFragment and CgPbSelectHpFragment test the same value, so
					// each one that is registered responds to the same broadcast.
					if ("CgSelectHpFragment".equals(result)) {
						kcBaseGys = ((KcCgPiTabsActivity) getActivity()).getKcBaseGys();
						mList = ((KcCgPiTabsActivity) getActivity()).getKcCgPiDs();
						KcCgPiDTabAdapter mAdapter = new KcCgPiDTabAdapter((BaseActivity) CgPiSelectHpFragment.this.getActivity(), mList);
						// listView must already exist from onCreateView when a matching broadcast
						// arrives.
						listView.setAdapter(mAdapter);
					}

				}
			}
		};
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getHp_List"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kc_kccg_kccggys_selecthp_list, null);
		listView = (ListView) view.findViewById(R.id.hp_lv_info);
		// Skips the adapter for an empty list, so the view stays blank until a broadcast provides
		// entries.
		if (mList != null && !mList.isEmpty()) {
			listView.setAdapter(new KcCgPiDTabAdapter((BaseActivity) getActivity(), mList));
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with registerReceiver in onCreate through the same getActivity() host.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);

	}

}
