/*
 * Shows the rows from the host activity's getYiPsCxPsDeliverys, with three totals taken from
 * getSlSum, getSlPackageReturnThis and getSlPackageReal. When the user's getIfShowCtfl is anything
 * but "0", a second list of fl entries filters the first. onCreateView loads everything once, and
 * later updates come from "getNoPs_List" broadcasts. With whose set to "YiPsFragment" the data,
 * totals and fl list are reloaded; with "filterYiPsFragment" only the main list is filtered again
 * by the flId extra. selectedFl is shared state: each broadcast sets it, and each new adapter
 * receives it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryMyTaskYipsCTListOnOfflineAdapter;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 已配客户列表信息
 *
 */
public final class YiPsCtOnOfflineFragment extends BaseFragment {

	/** 控件  listView*/
	private ListView listView;
	private ListView flListView;

	private BroadcastReceiver mMyListIsDoneReceiver;

	private List<CxPsDelivery> mList = new ArrayList<CxPsDelivery>();
	private List<CxPsDelivery> flList = new ArrayList<CxPsDelivery>();

	/*
	 * 选中的配送车辆装车单据对象
	 */
	private CxPsDelivery selectCxPsDelivery;
	private TextView ttCtfl,psSum,hsSum,cxsSum;

	private static final String KEY_CONTENT = "TestFragment:Content";
	private String selectedFl = null; //已经选中的

	public static YiPsCtOnOfflineFragment newInstance(BaseActivity activity) {
		
		YiPsCtOnOfflineFragment fragment = new YiPsCtOnOfflineFragment();
		return fragment;
	}
	
	/**
	 * 获取分类
	 */
	private void getFlList() {
		flList.clear();
		// This fixed entry always heads the list, but getListByFlId treats only null as "no
		// filter", so the id "-1" would match only rows whose flId is "-1".
		CxPsDelivery cx = new CxPsDelivery("-1", "所有");
		flList.add(cx);
		// Keyed by flId, duplicates collapse and the last row's name wins, with ids in string
		// order: ids "10", "2", "2" yield entries "10" and "2", named from the second "2" row.
		Map<String , CxPsDelivery> flById = new TreeMap<String, CxPsDelivery>();
		if(mList.size() > 0){
			for(int i=0;i<mList.size();i++) {
				CxPsDelivery f = mList.get(i) ;
				// Read once per row; when the setting is "0" nothing is added, so only the leading
				// "-1" entry remains.
				boolean ifShowCtfl = !"0".equals(ClientApplication.getUserInfo().getIfShowCtfl());
				if(ifShowCtfl && f.getFlId() != null) {
					flById.put(f.getFlId(), new CxPsDelivery(f.getFlId(), f.getFlName()));
				}
			}
		}
		flList.addAll(flById.values());
	}
	
	/**
	 * null returns mList itself rather than a copy; any other id returns a new list of matching
	 * rows, so rows with a null flId are shown only when unfiltered.
	 */
	private List getListByFlId(String flid){
		if(flid==null){
			return mList;
		}else{
			List list = new ArrayList();
			for(int i=0;i<mList.size();i++){
				CxPsDelivery f = mList.get(i) ;
				if(f.getFlId()!=null&&f.getFlId().equals(flid)){
					list.add(f);
				}
			}
			return list;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent==null){
					return;
				}
				String whose = intent.getStringExtra("whose");
				// Read before whose is checked, so any broadcast on this action overwrites
				// selectedFl, and a missing extra resets it to null, meaning unfiltered.
				selectedFl = intent.getStringExtra("flId"); //选中的分类
				//如果刷新已配客户数据
				if("YiPsFragment".equals(whose)) {
					selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery() ;
					mList = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getYiPsCxPsDeliverys();
					// The totals cover the whole mList, not the filtered rows shown below them.
					double sumPs = 0,sumHs = 0,sumCxs = 0;
					for(CxPsDelivery cps:mList){
						sumPs += cps.getSlSum();
						sumHs += cps.getSlPackageReturnThis();
						sumCxs += cps.getSlPackageReal();
					}
					psSum.setText(NumUtil.numToStr(sumPs));
					hsSum.setText(NumUtil.numToStr(sumHs));
					cxsSum.setText(NumUtil.numToStr(sumCxs));
					
					//刷新listView
					refreshListView(listView, getListByFlId(selectedFl), false);
					//刷新分类
					if(!"0".equals(ClientApplication.getUserInfo().getIfShowCtfl())){
						// Must follow the mList reload above, because getFlList builds its entries
						// from the current mList.
						getFlList();
						refreshListView(flListView, flList, true);
						((LinearLayout)flListView.getParent()).setVisibility(View.VISIBLE);
						((LinearLayout)ttCtfl.getParent()).setVisibility(View.VISIBLE);
					}else{
						((LinearLayout)flListView.getParent()).setVisibility(View.GONE);
						((LinearLayout)ttCtfl.getParent()).setVisibility(View.GONE);
					}
				}
				//进行过滤
				if("filterYiPsFragment".equals(whose)){
					// Filters the mList already held, without reading the activity again; the fl
					// list keeps its current adapter.
					refreshListView(listView, getListByFlId(selectedFl), false);
					//刷新分类
					if(!"0".equals(ClientApplication.getUserInfo().getIfShowCtfl())){
						((LinearLayout)flListView.getParent()).setVisibility(View.VISIBLE);
						((LinearLayout)ttCtfl.getParent()).setVisibility(View.VISIBLE);
					}
				}
			}
		};
		// Same action as OrderPsCtOnOfflineFragment uses; only the whose values above lead to work
		// here.
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoPs_List"));
	}
	
	
	
	/**
	 *  
	 * @param list 信息列
	 * @param isFl 是否是分类相关的东西...
	 */
	private void refreshListView(ListView listView, List list,boolean isFl) {
		if(isFl){
			listView.setAdapter(new CxPsDeliveryMyTaskYipsCTListOnOfflineAdapter((BaseActivity) getActivity(), list,isFl,selectedFl));
		}else{
			listView.setAdapter(new CxPsDeliveryMyTaskYipsCTListOnOfflineAdapter((BaseActivity) getActivity(), list,isFl,selectedFl));
		}
		// Both branches hand isFl and the current selectedFl to the adapter, so the adapter must
		// be rebuilt whenever selectedFl changes.
		ViewUtil.resetListViewHeight(listView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cx_cxpsdelivery_mytaskyipsctlist_list,null);
		listView = (ListView)view.findViewById(R.id.hp_lv_info);
		flListView = (ListView)view.findViewById(R.id.lv_ctfl);
		psSum  = (TextView)view.findViewById(R.id.tv_ps_sum);
		hsSum  = (TextView)view.findViewById(R.id.tv_hs_sum);
		cxsSum  = (TextView)view.findViewById(R.id.tv_cxs_sum);
		ttCtfl = (TextView)view.findViewById(R.id.tt_ctfl);
		this.selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery();
		// On first creation selectedFl is still null, so the main list starts unfiltered with
		// every row.
		mList = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getYiPsCxPsDeliverys();
		double sumPs = 0,sumHs = 0,sumCxs = 0;
		for(CxPsDelivery cps:mList){
			sumPs += cps.getSlSum();
			sumHs += cps.getSlPackageReturnThis();
			sumCxs += cps.getSlPackageReal();
		}
		psSum.setText(NumUtil.numToStr(sumPs));
		hsSum.setText(NumUtil.numToStr(sumHs));
		cxsSum.setText(NumUtil.numToStr(sumCxs));
		refreshListView(listView, getListByFlId(selectedFl), false);
		if(!"0".equals(ClientApplication.getUserInfo().getIfShowCtfl()))
		{
			getFlList();
			refreshListView(flListView, flList, true);
			((LinearLayout)flListView.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)ttCtfl.getParent()).setVisibility(View.VISIBLE);
		}
		else
		{
			((LinearLayout)flListView.getParent()).setVisibility(View.GONE);
			((LinearLayout)ttCtfl.getParent()).setVisibility(View.GONE);
		}
		refreshListView(listView, getListByFlId(selectedFl), false);
		if(!"0".equals(ClientApplication.getUserInfo().getIfShowCtfl())){
			((LinearLayout)flListView.getParent()).setVisibility(View.VISIBLE);
			((LinearLayout)ttCtfl.getParent()).setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Pairs with the registration in onCreate, which assigns the receiver before registering
		// it.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}

	
}
