/*
 * Keeps a ListView in step with the host's getKcCgOrderDs() list. A receiver registered in
 * onCreate for action "getHp_List" reacts only when the "whose" extra equals "CgSelectHpFragment".
 * It then reads the list and kcBaseGys from the KcCgOrderTabsActivity host and sets a new
 * KcCgOrderDTabAdapter. The latest list stays in mList so onCreateView can show it again, and
 * onDestroy removes the receiver.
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
import com.alterel.bussiness.kc.kccg.adapter.KcCgOrderDTabAdapter;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class CgOrderSelectHpFragment extends Fragment {

	private List mList = new ArrayList();
	KCServiceImpl service = new KCServiceImpl((BaseActivity) this.getActivity());
	private KcBaseGys kcBaseGys;
	private ListView listView;

	private static final String KEY_CONTENT = "TestFragment:Content";
	private BroadcastReceiver mMyListIsDoneReceiver;
	public static CgOrderSelectHpFragment newInstance() {
		CgOrderSelectHpFragment fragment = new CgOrderSelectHpFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved KEY_CONTENT entry replaces the empty starting list; if there is none, nothing is
		// restored.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String result = intent.getStringExtra("whose");
					// The same action also reaches CgOrderHpFragment, which answers to
					// "CgHpFragment"; this one ignores that value and a null extra.
					if ("CgSelectHpFragment".equals(result)) {
						kcBaseGys = ((KcCgOrderTabsActivity) getActivity()).getKcBaseGys();
						mList = ((KcCgOrderTabsActivity) getActivity()).getKcCgOrderDs();
						KcCgOrderDTabAdapter mAdapter = new KcCgOrderDTabAdapter((BaseActivity) CgOrderSelectHpFragment.this.getActivity(), mList);
						// listView is assigned in onCreateView, so a matching broadcast must come
						// after the view exists.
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
		if (mList != null) {
			listView.setAdapter(new KcCgOrderDTabAdapter((BaseActivity) getActivity(), mList));
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must run while still attached, since getActivity() supplies the context used to register
		// in onCreate.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);

	}

}
