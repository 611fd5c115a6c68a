/*
 * Lists unpaid records for the host CwRecRecMainRecListActivity with the sum of their must-pay
 * amounts, using the same layout as the pending list. onCreate registers a receiver for
 * "getNoRec_List". A "whose" of "NoRecFragment" reloads rows from the activity's getNoRecCwRecRecs
 * and refreshes the list, while "clearWldwName" empties the search box. The search button passes
 * the box text to the activity's search, and onDestroy unregisters the receiver.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecNoMainRecListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未收款（业务员或收款员）
 * 
 */
public final class NoMainRecFragment extends Fragment {

	private BroadcastReceiver mMyListIsDoneReceiver;
	private ListView listView;
	private TextView jeSum;// 欠款合计
	private EditText wldwName;
	private Button btnSearch;

	/**
	 * Replaced whole on each "NoRecFragment" broadcast, and its elements are cast to CwRecRec when
	 * summed.
	 */
	private List mList = new ArrayList();
	private static final String KEY_CONTENT = "TestFragment:Content";

	public static NoMainRecFragment newInstance(BaseActivity activity) {
		NoMainRecFragment fragment = new NoMainRecFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		// Reads rows from the activity rather than from the intent, so it shows whatever the
		// activity holds when the broadcast arrives.
		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String whose = intent.getStringExtra("whose");

					if ("NoRecFragment".equals(whose)) {
						mList = ((CwRecRecMainRecListActivity) getActivity())
								.getNoRecCwRecRecs();
						refreshListView(mList);
					} else if ("clearWldwName".equals(whose)) {
						wldwName.setText("");
					}
				}
			}
		};
		getActivity().registerReceiver(mMyListIsDoneReceiver,
				new IntentFilter("getNoRec_List"));
	}

	/**
	 * Needs the views bound in onCreateView and builds a new adapter each time. The total adds
	 * getJeMust per row, e.g. 50 and 25.5 give NumUtil.numToStr(75.5).
	 */
	private void refreshListView(List list) {
		CwRecRecNoMainRecListAdapter adapter = new CwRecRecNoMainRecListAdapter(
				(BaseActivity) getActivity(), list);
		listView.setAdapter(adapter);
		double jeSum2 = 0.00;
		for (int i = 0; i < list.size(); i++) {
			CwRecRec usr = (CwRecRec) list.get(i);
			jeSum2 += usr.getJeMust();
		}
		jeSum.setText(NumUtil.numToStr(jeSum2));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cw_cwrecrec_nodoreclist_list,
				null);
		listView = (ListView) view.findViewById(R.id.lv_ct);
		jeSum = (TextView) view.findViewById(R.id.je_sum);
		wldwName = (EditText) view.findViewById(R.id.txt_earch);
		btnSearch = (Button) view.findViewById(R.id.btn_search);

		// The query text is passed as typed, including an empty string.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMainRecListActivity) getActivity()).search(wldwName
						.getText().toString());
			}
		});

		// Restores the list when the view is rebuilt after rows were already received.
		if (!Validation.isEmptyList(mList)) {
			refreshListView(mList);
		}

		return view;
	}

	/**
	 * Unregisters against the same activity used in onCreate.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
}
