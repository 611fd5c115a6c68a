/*
 * Shows a list of CxPsDelivery rows taken from the host CxPsDeliveryMyTaskCTListOnOfflineActivity.
 * Every data read casts getActivity() to that class, so the fragment must be attached to it. The
 * list loads when the view is created. It reloads whenever a "getNoPs_List" broadcast arrives with
 * whose set to "OrderList". Each reload builds a new OrderPsCTListOnOfflineAdapter and resizes the
 * ListView, and the receiver stays registered on the activity from onCreate until onDestroy.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.OrderPsCTListOnOfflineAdapter;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 订货客户列表信息,这是另外一中情况！
 *
 */
public final class OrderPsCtOnOfflineFragment extends BaseFragment {

	/** 控件  listView*/
	private ListView listView;
	private ListView fllistView;
	
	private BroadcastReceiver orderListIsDoneReceiver;

	private List mList = new ArrayList();
	private List flList = new ArrayList();

	/*
	 * 选中的配送客户单据对象
	 */
	private CxPsDelivery selectCxPsDelivery;

	private static final String KEY_CONTENT = "TestFragment:Content";

	public static OrderPsCtOnOfflineFragment newInstance(BaseActivity activity) {
		
		OrderPsCtOnOfflineFragment fragment = new OrderPsCtOnOfflineFragment();
		return fragment;
	}
	
	/**
	 * Repeats the load steps of the receiver and onCreateView: read the selected delivery and the
	 * list from the activity, then rebuild the adapter.
	 */
	private void getList() {
		
		selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery() ;
		mList = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getOrderPsCxPsDeliverys();
		this.refreshListView(listView, mList, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The receiver writes to listView, so a matching broadcast can only be handled once
		// onCreateView has assigned it.
		orderListIsDoneReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent!=null){
					String whose = intent.getStringExtra("whose");
					// YiPsCtOnOfflineFragment listens on the same action, so the whose extra
					// decides which listener reloads.
					if("OrderList".equals(whose)){
						
						selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery() ;
						mList = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getOrderPsCxPsDeliverys();
						refreshListView(listView, mList, false);
					}
				}
			}
		};
		// Registered on the activity rather than the fragment, so onDestroy must unregister it
		// through the activity.
		getActivity().registerReceiver(orderListIsDoneReceiver, new IntentFilter("getNoPs_List"));
	}
	
	
	
	/**
	 *  
	 * @param list 信息列
	 * @param isFl 是否是分类相关的东西...
	 */
	private void refreshListView(ListView listView, List list,boolean isFl) {
		
		// isFl is ignored here; each call swaps in a fresh adapter over the given list, so later
		// changes to the list show only after another refresh.
		listView.setAdapter(new OrderPsCTListOnOfflineAdapter((BaseActivity) getActivity(), list));
		// Recomputes the height from the new rows, so it has to run after setAdapter.
		ViewUtil.resetListViewHeight(listView);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent; the view is attached by the fragment machinery when it is
		// returned.
		View view = inflater.inflate(R.layout.cx_cxpsdelivery_order_list,null);
	
		listView = (ListView)view.findViewById(R.id.lv_list);
		this.selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery() ;
		this.mList = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getOrderPsCxPsDeliverys();
		this.refreshListView(listView, mList, false);
		
		return view;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// The receiver is null only if onCreate never reached its assignment.
		if (orderListIsDoneReceiver != null) {
			getActivity().unregisterReceiver(orderListIsDoneReceiver);
		}
	}

	
	
}
