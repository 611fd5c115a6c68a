/*
 * Displays one page of CwRecRec records held by CwRecRecMyTaskCTListActivity, with three summed
 * amounts, paging labels and a date-range filter. A getCheckRec_List broadcast whose 'whose' extra
 * is CheckRecFragment makes the fragment pull the activity's list, rebuild the adapter, recompute
 * totals and redraw the page labels. Search and paging buttons only call back into the activity,
 * which must be the host because every callback casts getActivity() to it.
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

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecMyTaskCTListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecMyTaskRecCTListAdapter;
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

public final class CheckRecCtFragment extends Fragment {

	/**
	 * Bundle key that onCreate checks to restore a saved list into mList.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content3";
	/**
	 * 存放listview
	 */
	private ListView listView;
	/**
	 * 存放List
	 */
	private List mList = new ArrayList();
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; keep the two calls paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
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
	
	public static CheckRecCtFragment newInstance(BaseActivity activity) {
		CheckRecCtFragment f = new CheckRecCtFragment();
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only when a saved state exists and holds the key; otherwise mList keeps its
		// empty initial list.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}
		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// Intents with the same action but another 'whose' value, or none, are
					// ignored.
					if ("CheckRecFragment".equals(intent.getStringExtra("whose"))) {
						// The field is replaced, not merged, so the adapter and totals show
						// exactly the list the activity last loaded.
						mList = ((CwRecRecMyTaskCTListActivity)getActivity()).getCheckRecCwRecRecs();
						refreshListView(mList);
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
	private void refreshListView(List mList){
		// A new adapter is built around the given list on each refresh and replaces the previous
		// one.
		CwRecRecMyTaskRecCTListAdapter adapter = new CwRecRecMyTaskRecCTListAdapter(
				(BaseActivity)getActivity(), mList);
		listView.setAdapter(adapter);
		// Totals cover only the records in the list passed in; e.g. two records with jeJob 100.5
		// and 200 put numToStr(300.5) in recSum, and an empty list passes 0 for all three.
		double recSumNum = 0;
		double preSumNum = 0;
		double disSumNum = 0;
		for(int i=0;i<mList.size();i++){
			// Every element must be a CwRecRec or this cast throws ClassCastException.
			CwRecRec cwRecRec = (CwRecRec) mList.get(i);
			recSumNum += cwRecRec.getJeJob();
			preSumNum += cwRecRec.getJePreUse();
			disSumNum += cwRecRec.getJeDisJob();
		}
		recSum.setText(NumUtil.numToStr(recSumNum));
		preSum.setText(NumUtil.numToStr(preSumNum));
		disSum.setText(NumUtil.numToStr(disSumNum));
		
		// Page labels are re-read after each data change so they match the rows just shown.
		refreshPageInfo();
	}
	
	/**
	 * @功能说明：当前页面显示的页号
	 */
	public void refreshPageInfo(){
		setCurrentPage(((CwRecRecMyTaskCTListActivity)getActivity()).getCurrent_page());
		setTotalPage(((CwRecRecMyTaskCTListActivity)getActivity()).getTotalPageNum());
		setRecords(((CwRecRecMyTaskCTListActivity)getActivity()).getRecordNum());
	}
	public void setCurrentPage(int currentPageStr){
        // E.g. page 3 gives 第3页; setTotalPage and setRecords format the same way as 共N页 and 共N条记录.
        this.currentPage.setText("第"+currentPageStr+"页");
	}
	public void setTotalPage(int totalPageStr){
        this.totalPage.setText("共"+totalPageStr+"页");
	}
	public void setRecords(int recordsStr){
        this.records.setText("共"+recordsStr+"条记录");
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cw_cwrecrec_mytaskyirecctlist_list, null);
		TextView tv_ysk = (TextView)view.findViewById(R.id.title_label_ysk);
		tv_ysk.setText("使用预收款");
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
		// Redraws data already held, e.g. a restored list, only after every view above is bound,
		// because refreshListView writes to listView and the total and page labels.
		if(!Validation.isEmptyList(mList)){
			refreshListView(mList);
		}
		timeSpinner = (Spinner) view.findViewById(R.id.timeSpinner);
		/******************初始化spinner选择框*************************************/
		List<String> list = new ArrayList<String>();
		// List order fixes the position passed to DateSelectUtil.selected: 1 is 今日 through 7 本年,
		// and 0 means no preset range.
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
	    timeSpinner.setSelection(4);
	    timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	    	@Override
	    	public void onItemSelected(AdapterView<?> parent, View itemView, 
	    			int position, long id) {
	    		// Position 0 clears both dates, so a search then sends two empty strings.
	    		if(position == 0){
	    			startDate.setText("");
	    			endDate.setText("");
	    		}else{
	    			// selected(position) yields a pair whose index 0 is the start date and index 1
	    			// the end date.
	    			startDate.setText(DateSelectUtil.selected(position)[0]);
	    			endDate.setText(DateSelectUtil.selected(position)[1]);
	    		}
	    	}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

	    });
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMyTaskCTListActivity)getActivity()).search(startDate.getText().toString(),endDate.getText().toString());
			}
		});
		// Paging is left to the activity; this fragment redraws only when its receiver gets the
		// getCheckRec_List broadcast.
		perpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMyTaskCTListActivity)getActivity()).perpage();
			}
		});
		nextpage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CwRecRecMyTaskCTListActivity)getActivity()).nextpage();
			}
		});
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Needs the fragment still attached, since getActivity() supplies the context that
		// registered the receiver.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}

	
}
