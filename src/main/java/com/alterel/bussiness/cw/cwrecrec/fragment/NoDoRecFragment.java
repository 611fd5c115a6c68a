/*
 * Lists pending records for the host CwRecRecDoRecListActivity and shows the sum of their must-pay
 * amounts. newInstance stores whether amounts may be changed in the arguments, and onCreate reads
 * it back into flag and registers a receiver for "getNoRec_List". A "whose" of "NoRecFragment"
 * reloads rows from the activity and refreshes the list, and "clearWldwName" empties the search
 * box. The search button sends the box text to the activity, and onDestroy unregisters the
 * receiver.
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

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecNoDoRecListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 待处理
 */
public final class NoDoRecFragment extends Fragment {

	private BroadcastReceiver mMyListIsDoneReceiver;
	private ListView listView;
	private TextView jeSum;// 欠款合计
	private EditText wldwName;
	private Button btnSearch;
	/**
	 * Set per instance from the arguments bundle written by newInstance.
	 */
	private boolean flag;//是否允许修改款项
	private static final String KEY_FLAG = "NoDoRecFragment:flag";

	private List mList = new ArrayList();
	private static final String KEY_CONTENT = "TestFragment:Content";

	/**
	 * Only updatemaber is kept. It goes into the arguments bundle, which the framework keeps when
	 * it recreates the fragment.
	 */
	public static NoDoRecFragment newInstance(BaseActivity activity,
			boolean updatemaber) {
		NoDoRecFragment fragment = new NoDoRecFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_FLAG, updatemaber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments leave flag false, so the adapter then receives false.
		flag = getArguments() != null && getArguments().getBoolean(KEY_FLAG);

		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		// Other "whose" values on this action are ignored.
		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String whose = intent.getStringExtra("whose");

					if ("NoRecFragment".equals(whose)) {
						mList = ((CwRecRecDoRecListActivity) getActivity())
								.getNoRecCwRecRecs();
						refreshListView(mList);
					} else if ("clearWldwName".equals(whose)) {
						// Clears only the text and does not reload the list.
						wldwName.setText("");
					}
				}
			}
		};
		// Paired with unregisterReceiver in onDestroy, and both use the activity as the context.
		getActivity().registerReceiver(mMyListIsDoneReceiver,
				new IntentFilter("getNoRec_List"));
	}

	/**
	 * Requires onCreateView to have bound listView and jeSum. Sums getJeMust over all rows
	 * starting at 0.00, so an empty list shows the formatted zero. flag is passed to the adapter
	 * on every rebuild.
	 */
	private void refreshListView(List list) {
		CwRecRecNoDoRecListAdapter adapter = new CwRecRecNoDoRecListAdapter(
				(BaseActivity) getActivity(), list, flag);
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

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecDoRecListActivity) getActivity()).search(wldwName
						.getText().toString());
			}
		});

		// Rebuilds from the last received rows when the view is recreated.
		if (!Validation.isEmptyList(mList)) {
			refreshListView(mList);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
}
