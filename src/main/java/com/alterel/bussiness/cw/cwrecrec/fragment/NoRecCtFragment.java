/*
 * Shows unpaid records in two lists for the host CwRecRecMyTaskCTListActivity: a main list with an
 * account total and a categorized list. onCreate registers a receiver for "getNoRec_List". A
 * "whose" of "NoRecFragment" reloads the main rows and "NoRecflFragment" reloads the categorized
 * rows, each read from the activity when the broadcast arrives. onCreateView rebuilds both lists
 * from the last received data and shows the categorized section only when the user's
 * getIfShowABCRec value is "1". onDestroy unregisters the receiver.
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
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecMyTaskNoRecCTFlListAdapter;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecMyTaskNoRecCTListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未收款成员
 */
public final class NoRecCtFragment extends Fragment {

	/**
	 * Rows of the main list, which are shown and totalled. The list is replaced whole on each
	 * "NoRecFragment" broadcast.
	 */
	private List mList = new ArrayList();
	private List allList = new ArrayList();// 全部类型
	private List flList = new ArrayList();// 分类
	private static final String KEY_CONTENT = "TestFragment:Content";
	private ListView listView;
	private ListView fllistView;
	private BroadcastReceiver mMyListIsDoneReceiver;
	private CwRecRec selectCwRecRec;
	private TextView jeSum;// 欠款合计

	public static NoRecCtFragment newInstance(BaseActivity activity) {
		NoRecCtFragment fragment = new NoRecCtFragment();
		return fragment;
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
				if (intent != null) {
					String whose = intent.getStringExtra("whose");

					// The main list shows mList here, and onCreateView rebuilds it from mList.
					if ("NoRecFragment".equals(whose)) {
						// Before refreshing the main list, the handler also stores the selected
						// record and the full list from the activity.
						selectCwRecRec = ((CwRecRecMyTaskCTListActivity) getActivity())
								.getSelectCwRecRec();
						allList = ((CwRecRecMyTaskCTListActivity) getActivity())
								.getAllCwRecRecs();
						mList = ((CwRecRecMyTaskCTListActivity) getActivity())
								.getNoRecCwRecRecs();
						refreshListView(listView, mList);
					} else if ("NoRecflFragment".equals(whose)) {
						// Updates only the categorized list, leaving the main list and its total
						// untouched.
						selectCwRecRec = ((CwRecRecMyTaskCTListActivity) getActivity())
								.getSelectCwRecRec();
						flList = ((CwRecRecMyTaskCTListActivity) getActivity())
								.getNoRecflCwRecRecs();
						refreshFlListView(fllistView, flList);
					}
				}
			}
		};
		getActivity().registerReceiver(mMyListIsDoneReceiver,
				new IntentFilter("getNoRec_List"));
	}

	/**
	 * The allList parameter hides the field of the same name, so the total covers the rows passed
	 * in, which are mList at both call sites. It sums getJeAccount rather than getJeMust, e.g. 30
	 * and 12.5 give NumUtil.numToStr(42.5). Needs jeSum bound by onCreateView.
	 */
	private void refreshListView(ListView listView, List allList) {
		CwRecRecMyTaskNoRecCTListAdapter adapter2 = new CwRecRecMyTaskNoRecCTListAdapter(
				(BaseActivity) getActivity(), allList);
		listView.setAdapter(adapter2);
		ViewUtil.resetListViewHeight(listView);
		double jeSum2 = 0.00;
		for (int i = 0; i < allList.size(); i++) {
			CwRecRec usr = (CwRecRec) allList.get(i);
			jeSum2 += usr.getJeAccount();
		}
		jeSum.setText(NumUtil.numToStr(jeSum2));
	}

	/**
	 * Sets no total for this list and changes only the adapter and the list height.
	 */
	private void refreshFlListView(ListView fllistView, List flList) {
		CwRecRecMyTaskNoRecCTFlListAdapter adapter3 = new CwRecRecMyTaskNoRecCTFlListAdapter(
				(BaseActivity) getActivity(), flList);
		fllistView.setAdapter(adapter3);
		ViewUtil.resetListViewHeight(fllistView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cw_cwrecrec_mytasknorecctlist_list,
				null);
		listView = (ListView) view.findViewById(R.id.lv_ct);
		jeSum = (TextView) view.findViewById(R.id.je_sum);
		// Dividers are hidden on both lists.
		listView.setDividerHeight(0);

		// Uses mList, so a recreated view starts from the unpaid rows.
		if (!Validation.isEmptyList(mList)) {
			refreshListView(listView, mList);
		}

		fllistView = (ListView) view.findViewById(R.id.lv_ctfl);
		fllistView.setDividerHeight(0);

		// flList stays empty until the first "NoRecflFragment" broadcast, so a first view shows no
		// categorized rows.
		if (!Validation.isEmptyList(flList)) {
			refreshFlListView(fllistView, flList);
		}

		// Any other value, including null, leaves the three views at their layout visibility.
		if ("1".equals(((BaseActivity) getActivity()).getUserInfo().getIfShowABCRec())) {// 1可看ABC欠款
			view.findViewById(R.id.tv_ctfl).setVisibility(View.VISIBLE);
			view.findViewById(R.id.lv_ctfl_line).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tt_ctfl).setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Unregisters against the same activity used for registration.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}

}
