/*
 * Shows one page of CwRecRec records held by CwRecRecDoRecListActivity, with three totals, paging
 * labels and a date-range filter. The totals arrive ready-made from the activity as a CwRecRec
 * rather than being summed here. A getCheckRec_List broadcast whose 'whose' extra is
 * CheckRecFragment makes the fragment fetch both the list and that sum record, then redraw rows,
 * totals and page labels. Search and paging buttons only call back into the activity, which must
 * be the host because every callback casts to it.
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

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecFinishRecListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *
 * @description ：获取责任部门已审核的记录
 * </pre>
 */

public final class FinishDoRecCtFragment extends Fragment {

	
	/**
	 * Key onCreate looks for to restore mList from a saved state.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content3";

	private ListView listView;
	private List mList = new ArrayList();
	/**
	 * 合计信息
	 */
	private CwRecRec cwRecRecSum = new CwRecRec();
	
	/**
	 * Lives from registration in onCreate to unregistration in onDestroy.
	 */
	private BroadcastReceiver mMyListIsDoneReceiver;
	
	/**
	 * <pre>
	 * @description ：应收单总额
	 * </pre>
	 */
	private TextView recSum;
	/**
	 * <pre>
	 * @description ：预收总额
	 * </pre>
	 */
	private TextView preSum;
	/**
	 * <pre>
	 * @description ：冲单总额
	 * </pre>
	 */
	private TextView disSum;
	
	/**
	 * @功能说明：分页的textview控件和button控制
	 */
	private TextView currentPage;
	private TextView totalPage;
	private TextView records;
	private Button nextpage;
	private Button perpage;
	private TextView startDate;
	private TextView endDate;
	private Button btnSearch;
	private Spinner timeSpinner;
	private ArrayAdapter<String> adapter1;
	
	public static FinishDoRecCtFragment newInstance(BaseActivity activity) {
		FinishDoRecCtFragment f = new FinishDoRecCtFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}
		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// Only intents tagged whose=CheckRecFragment reload; others sharing the action
					// are ignored.
					if ("CheckRecFragment".equals(intent.getStringExtra("whose"))) {
						// List and totals are fetched together so the labels describe the same
						// load as the rows.
						mList = ((CwRecRecDoRecListActivity)getActivity()).getCheckRecCwRecRecs();
						cwRecRecSum = ((CwRecRecDoRecListActivity)getActivity()).getCwRecRecSum();
						refreshListView(mList,cwRecRecSum);
					}
				}
			}
			
		} ;
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getCheckRec_List"));
	}

	
	/**
	 * <pre>
	 * @description ：刷新listview的数据
	 * @param mList
	 * </pre>
	 */
	private void refreshListView(List mList,CwRecRec sum){
		CwRecRecFinishRecListAdapter adapter = new CwRecRecFinishRecListAdapter(
				(BaseActivity)getActivity(), mList);
		listView.setAdapter(adapter);
		// Totals are shown as the activity supplied them, not summed from mList, so they stay as
		// given even if they differ from the listed rows.
		recSum.setText(NumUtil.numToStr(sum.getJeJob()));
		preSum.setText(NumUtil.numToStr(sum.getJePreUse()));
		disSum.setText(NumUtil.numToStr(sum.getJeDisJob()));
		
		// Page labels follow every data change.
		refreshPageInfo();
	}
	
	/**
	 * @功能说明：当前页面显示的页号
	 */
	public void refreshPageInfo(){
		// Paging counters belong to the activity; these three calls only format them.
		setCurrentPage(((CwRecRecDoRecListActivity)getActivity()).getCurrent_page());
		setTotalPage(((CwRecRecDoRecListActivity)getActivity()).getTotalPageNum());
		setRecords(((CwRecRecDoRecListActivity)getActivity()).getRecordNum());
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same layout resource as CheckRecCtFragment; the header label is left as the layout
		// defines it.
		View view = inflater.inflate(R.layout.cw_cwrecrec_mytaskyirecctlist_list, null);
		listView = (ListView)view.findViewById(R.id.hp_lv_info);
		recSum = (TextView)view.findViewById(R.id.tv_rec_sum);
		preSum = (TextView)view.findViewById(R.id.tv_pre_sum);
		disSum = (TextView)view.findViewById(R.id.tv_dis_sum);
		currentPage = (TextView)view.findViewById(R.id.current_page);
		totalPage = (TextView)view.findViewById(R.id.total_page);
		records = (TextView)view.findViewById(R.id.records);
		startDate = (TextView)view.findViewById(R.id.startDate);
		endDate = (TextView)view.findViewById(R.id.endDate);
		((BaseActivity)getActivity()).setDateView(startDate);
		((BaseActivity)getActivity()).setDateView(endDate);
		btnSearch = (Button)view.findViewById(R.id.btn_search);
		perpage = (Button)view.findViewById(R.id.perpage);
		nextpage = (Button)view.findViewById(R.id.nextpage);
		// Only redraws when data is already held, and only after all views are bound, since
		// refreshListView writes to the list and label views.
		if(!Validation.isEmptyList(mList)){
			refreshListView(mList,cwRecRecSum);
		}
		timeSpinner = (Spinner) view.findViewById(R.id.timeSpinner);
		/******************初始化spinner选择框*************************************/
		List<String> list = new ArrayList<String>();
		// Positions map to DateSelectUtil.selected: 0 is no range, 1 to 7 run from 今日 to 本年.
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
	           //设置下拉列表的风格
	    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	           //将adapter 添加到spinner中
	    timeSpinner.setAdapter(adapter1);
	    timeSpinner.setTag(list);
	    // Default is index 4, 本月.
	    timeSpinner.setSelection(4);
	    timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	    	@Override
	    	public void onItemSelected(AdapterView<?> parent, View itemView, 
	    			int position, long id) {
	    		// Empty dates here mean search receives two empty strings.
	    		if(position == 0){
	    			startDate.setText("");
	    			endDate.setText("");
	    		}else{
	    			// Element 0 of the returned pair fills the start date, element 1 the end date.
	    			startDate.setText(DateSelectUtil.selected(position)[0]);
	    			endDate.setText(DateSelectUtil.selected(position)[1]);
	    		}
	    	}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

	    });
		// Search forwards the date texts as currently shown.
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CwRecRecDoRecListActivity)getActivity()).search(startDate.getText().toString(),endDate.getText().toString());
			}
		});
		
		// Previous and next only ask the activity to change page; the view itself refreshes only
		// through the receiver.
		perpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecDoRecListActivity)getActivity()).perpage();
			}
		});
		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecDoRecListActivity)getActivity()).nextpage();
			}
		});
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must run on the same activity that registered the receiver in onCreate; unregistering an
		// unregistered receiver throws IllegalArgumentException.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}


	public void setCurrentPage(int i){
		// E.g. 2 becomes 第2页; the other two setters use 共N页 and 共N条记录.
		this.currentPage.setText("第"+i+"页");
	}
	public void setTotalPage(int i){
		this.totalPage.setText("共"+i+"页");
	}
	public void setRecords(int i){
		this.records.setText("共"+i+"条记录");
	}

	
}
