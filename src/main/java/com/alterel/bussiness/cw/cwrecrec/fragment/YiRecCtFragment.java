/*
 * Lists CwRecRec records with three amount totals over all rows and hands the ticked rows to the
 * host CwRecRecMyTaskCTListActivity through checkRec. A "getNoRec_List" broadcast whose "whose"
 * extra is "YiRecFragment" reloads both the list and selectCwRecRec from the host, and
 * "cancelChecked" unticks the select-all box. State is held per instance and no ticked totals are
 * kept, so the select-all box only changes row flags. The receiver lives from onCreate to
 * onDestroy.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecMyTaskYiRecCTListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class YiRecCtFragment extends Fragment {
	
	private static final String KEY_CONTENT = "TestFragment:Content1";
	/**
	 * 已核待审核广播
	 */
	private BroadcastReceiver mMyListIsDoneReceiver;

	private ListView listView;
	private TextView recSum;
	private TextView preSum;
	private TextView disSum;
	private Button btnSubmit;
	private CheckBox checkbox;
	private CwRecRecMyTaskYiRecCTListAdapter adapter;

	/**
	 * Replaced by the saved bundle in onCreate or by each "YiRecFragment" broadcast; adapter row i
	 * is mList.get(i).
	 */
	private List mList = new ArrayList();
	/**
	 * Set from the host's getSelectCwRecRec on each "YiRecFragment" broadcast.
	 */
	private CwRecRec selectCwRecRec;
	public static YiRecCtFragment newInstance(BaseActivity activity){
		YiRecCtFragment f = new YiRecCtFragment();

		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 从保存的状态中恢复列表
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}

		
		
		mMyListIsDoneReceiver = new BroadcastReceiver() {
			// 当接受到广播的时候发送调用此方法
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String str = intent.getStringExtra("whose");
					if ("YiRecFragment".equals(str)) {
						selectCwRecRec= ((CwRecRecMyTaskCTListActivity) getActivity()).getSelectCwRecRec();
						mList = ((CwRecRecMyTaskCTListActivity) getActivity()).getYiRecCwRecRecs();
						refreshListView(mList);
					}else if("cancelChecked".equals(str)){
						// Unticking fires the select-all listener, which clears every row flag;
						// nothing fires if the box is already unticked.
						checkbox.setChecked(false);
					}
				}
				
			}
		};

		// 注册广播
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoRec_List"));
	}

	/**
	 * Binds a new adapter to the given list and sums each amount over every row, ticked or not,
	 * into the three total views.
	 */
	private void refreshListView(List mList) {
		adapter = new CwRecRecMyTaskYiRecCTListAdapter(((BaseActivity) getActivity()), mList);
		listView.setAdapter(adapter);
		
		double recSumSelect = 0.0;
		double preSumSelect = 0.0;
		double disSumSelect = 0.0;

		for (int i = 0; i < mList.size(); i++) {
			CwRecRec change = (CwRecRec) mList.get(i);
			recSumSelect += change.getJeJob();
			preSumSelect += change.getJePreUse();
			disSumSelect += change.getJeDisJob();
		}
		recSum.setText(NumUtil.numToStr(recSumSelect));
		preSum.setText(NumUtil.numToStr(preSumSelect));
		disSum.setText(NumUtil.numToStr(disSumSelect));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cw_cwrecrec_mytaskrecctlist_list, null);
		listView = (ListView) view.findViewById(R.id.hp_lv_info);
		recSum = (TextView) view.findViewById(R.id.tv_rec_sum);
		preSum = (TextView) view.findViewById(R.id.tv_pre_sum);
		disSum = (TextView) view.findViewById(R.id.tv_dis_sum);
		btnSubmit = (Button) view.findViewById(R.id.btn_submit);
		checkbox = (CheckBox) view.findViewById(R.id.checkbox);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null adapter means no list has been shown, so an empty selection goes to
				// checkRec.
				final boolean[] arrSelected = adapter == null ? new boolean[0] : adapter.getArrSelected();
				ArrayList<CwRecRec> selectMoRec = new ArrayList<CwRecRec>();
				for (int i = 0; i < arrSelected.length; i++) {
					if (arrSelected[i]) {
						// Flag index i maps to mList.get(i) because the adapter was built from
						// this list.
						selectMoRec.add((CwRecRec) mList.get(i));
					}
				}
				((CwRecRecMyTaskCTListActivity) getActivity()).checkRec(selectMoRec);
			}
		});
		// Shows a list restored in onCreate; otherwise the view stays empty until the broadcast.
		if(!Validation.isEmptyList(mList)){
			refreshListView(mList);
		}
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Every row gets the same flag, e.g. ticking with 3 records gives [true, true,
				// true].
				int count = mList.size();
				boolean[] arrSelected = new boolean[count];;
				for (int i = 0; i < count; i++) {
					arrSelected[i] = isChecked;
				}
				// Pushes the flags into the old adapter, then replaces it with one built from the
				// same array so the rows redraw.
				if (adapter != null) {
					adapter.setArrSelected(arrSelected);
				}

				adapter = new CwRecRecMyTaskYiRecCTListAdapter(((BaseActivity) getActivity()), mList, arrSelected);
				listView.setAdapter(adapter);

			}
		});
		
		return view;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver does not outlive the fragment.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);

	}

}
