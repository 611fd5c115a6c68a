/*
 * Shows a paged list of collected records with three amount totals, driven by broadcasts from the
 * host CwRecRecMainRecListActivity. onCreate registers a receiver for the "getCheckRec_List"
 * action. When the intent's "whose" extra is "CheckRecFragment", the receiver pulls the current
 * rows from the activity and calls refreshListView, which rebuilds the adapter, sums the amounts
 * and copies paging state back from the activity. onCreateView binds the views that
 * refreshListView writes to, and wires the date spinner, search and paging buttons to the
 * activity. onDestroy unregisters the receiver registered in onCreate.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMainRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecFinishRecListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已收款成员
 * 
 */
public final class FinishMainRecCtFragment extends Fragment {

	/**
	 * Rows for the list. It is replaced whole on every matching broadcast, and each element is
	 * cast to CwRecRec when totals are computed.
	 */
	private List mList = new ArrayList();
	private static final String KEY_CONTENT = "TestFragment:Content3";
	private ListView listView;
	private BroadcastReceiver mMyListIsDoneReceiver;
	private TextView startDate;
	private TextView endDate;
	private Button btnSearch;
	private Spinner timeSpinner;// 时间
	private ArrayAdapter<String> adapter1;

	
	private TextView recSum;// 收款金额合计
	private TextView preSum;// 预算使用
	private TextView disSum;//优惠金额合计
	
	private TextView currentPage;
	private TextView totalPage;
	private TextView records;
	private Button perpage;//上一页
	private Button nextpage;//下一页

	public static FinishMainRecCtFragment newInstance(BaseActivity activity) {
		FinishMainRecCtFragment fragment = new FinishMainRecCtFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the list only when the saved state carries KEY_CONTENT; otherwise the empty
		// list from the field initializer stays.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		// Matches on the "whose" extra so that other senders of the same action are ignored. The
		// rows themselves are read from the activity, not from the intent.
		mMyListIsDoneReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String whose = intent.getStringExtra("whose");
					if ("CheckRecFragment".equals(whose)) {

						mList = ((CwRecRecMainRecListActivity) getActivity())
								.getCheckRecCwRecRecs();
						refreshListView(mList);
					}
				}
			}
		};
		// Registered against the activity, so it must be unregistered in onDestroy or the activity
		// keeps delivering broadcasts to this fragment after it is gone.
		getActivity().registerReceiver(mMyListIsDoneReceiver,
				new IntentFilter("getCheckRec_List"));
	}

	/**
	 * Requires onCreateView to have bound listView and the three total views. Builds a fresh
	 * adapter on each call. Totals start at 0.00 and add each row's three amounts: rows with
	 * getJeJob 100.5 and 20 make recSum show NumUtil.numToStr(120.5), and an empty list shows the
	 * formatted zero for all three.
	 */
	private void refreshListView(List allList) {
		CwRecRecFinishRecListAdapter adapter2 = new CwRecRecFinishRecListAdapter(
				(BaseActivity) getActivity(), allList);
		listView.setAdapter(adapter2);

		double recSum2 = 0.00;
		double preSum2 = 0.00;
		double disSum2 = 0.00;

		for (int i = 0; i < allList.size(); i++) {
			CwRecRec usr = (CwRecRec) allList.get(i);
			recSum2 += usr.getJeJob();
			preSum2 += usr.getJePreUse();
			disSum2 += usr.getJeDisJob();
		}

		recSum.setText(NumUtil.numToStr(recSum2));
		preSum.setText(NumUtil.numToStr(preSum2));
		disSum.setText(NumUtil.numToStr(disSum2));
		
		// Paging labels are refreshed on every list change so they match the page the activity
		// holds.
		refreshPageInfo();
	}
	
	/**
	 * Reads the page number, page count and record count from the host activity, which keeps the
	 * paging state. The cast fails if the host is any other activity type.
	 */
	public void refreshPageInfo(){
		setCurrentPage(((CwRecRecMainRecListActivity) getActivity()).getCurrent_page());
		setTotalPage(((CwRecRecMainRecListActivity) getActivity()).getTotalPageNum());
		setRecords(((CwRecRecMainRecListActivity) getActivity()).getRecordNum());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cw_cwrecrec_mytaskyirecctlist_list,
				null);
		listView = (ListView) view.findViewById(R.id.hp_lv_info);
		recSum = (TextView) view.findViewById(R.id.tv_rec_sum);
		preSum = (TextView) view.findViewById(R.id.tv_pre_sum);
		disSum = (TextView) view.findViewById(R.id.tv_dis_sum);
		
		currentPage=(TextView) view.findViewById(R.id.current_page);
		totalPage=(TextView) view.findViewById(R.id.total_page);
		records=(TextView) view.findViewById(R.id.records);

		startDate = (TextView) view.findViewById(R.id.startDate);
		endDate = (TextView) view.findViewById(R.id.endDate);
		((BaseActivity) getActivity()).setDateView(startDate);
		((BaseActivity) getActivity()).setDateView(endDate);
		btnSearch = (Button) view.findViewById(R.id.btn_search);
		perpage = (Button) view.findViewById(R.id.perpage);
		nextpage = (Button) view.findViewById(R.id.nextpage);

		// Fills the view at once when rows were already received, for example when the view is
		// recreated.
		if (!Validation.isEmptyList(mList)) {
			refreshListView(mList);
		}

		timeSpinner = (Spinner) view.findViewById(R.id.timeSpinner);
		// Each entry's index is the position passed to DateSelectUtil.selected, and index 0 means
		// no preset range.
		List list = new ArrayList();
		list.add("日期");
		list.add("今日");
		list.add("昨日");
		list.add("本周");
		list.add("本月");
		list.add("上月");
		list.add("本季");
		list.add("本年");

		adapter1 = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, list);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter1);
		timeSpinner.setTag(list);
		// Starts on the entry at index 4, the fifth of the eight entries.
		timeSpinner.setSelection(4);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 clears both dates, so search runs with empty bounds. Any other
				// position writes element 0 of selected(position) as the start and element 1 as
				// the end.
				if (position == 0) {
					startDate.setText("");
					endDate.setText("");
				} else {
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Passes the date texts as shown, possibly empty, to the activity's search.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMainRecListActivity) getActivity()).search(
						startDate.getText().toString(), endDate.getText()
								.toString());
			}
		});
		
		// Paging is done by the activity, and the labels here change only when refreshListView
		// runs again.
		perpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMainRecListActivity) getActivity()).perpage();
			}
		});

		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMainRecListActivity) getActivity()).nextpage();
			}
		});

		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
	
	/**
	 * Wraps the number in the label text, e.g. 3 becomes "第3页". setTotalPage and setRecords follow
	 * the same pattern.
	 */
	public void setCurrentPage(int current_page) {
		this.currentPage.setText("第"+current_page+"页");
	}

	public void setTotalPage(int totalPageNum) {
		this.totalPage.setText("共"+totalPageNum+"页");
	}

	public void setRecords(int recordNum) {
		this.records.setText("共"+recordNum+"条记录");
	}
}
