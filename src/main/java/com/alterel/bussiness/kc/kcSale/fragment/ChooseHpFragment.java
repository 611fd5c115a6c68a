/*
 * Shows the items that can still be chosen for a bill and refills that list each time the host
 * activity sends a "getHp_List" broadcast. onCreate registers a receiver on the host activity,
 * onCreateView finds the ListView, and onDestroy unregisters the receiver. The receiver reads the
 * "whose" extra, casts getActivity() to the tab activity that value names, takes its
 * getChooseList() and sets a new HpChooseListAdapter built with the same flag. A broadcast handled
 * before onCreateView has run would find listView still null.
 */
package com.alterel.bussiness.kc.kcSale.fragment;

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

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleTabActivity;
import com.alterel.bussiness.kc.kcSale.adapter.HpChooseListAdapter;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//[可选货品]
public final class ChooseHpFragment extends Fragment {
    private ListView listView;
	/**
	 * Bundle key that onCreate checks in order to restore mList as a string list.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * 存储列表信息的list集合
	 */
	private List mList=new ArrayList();
	KCServiceImpl service = new KCServiceImpl((BaseActivity)this.getActivity()); 
	/**
	 * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private BroadcastReceiver mMyListIsDoneReceiver;
	
	public static ChooseHpFragment newInstance(){
		ChooseHpFragment fragment = new ChooseHpFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no saved state, or with no such key in it, mList keeps its empty ArrayList until
		// the first matching broadcast arrives.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			//恢复时获取listitem数据
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}
		
		mMyListIsDoneReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        if (intent != null) {
		        	// A missing extra gives null, which matches no branch because equals is called
		        	// on the literal, so the list is left as it was.
		        	String flag = intent.getStringExtra("whose");
		        	if("KcSaleSaleTabsActivity".equals(flag))
					{
		        		mList = ((KcSaleSaleTabActivity)ChooseHpFragment.this.getActivity()).getChooseList();
					// Every matching broadcast sets a new adapter, which replaces the old one
					// rather than updating it.
					HpChooseListAdapter listAdapter = new HpChooseListAdapter((BaseActivity)ChooseHpFragment.this.getActivity(),mList,flag);
					listView.setAdapter(listAdapter);
					}else if("KcSaleOrderTabActivity".equals(flag))
					{
						mList = ((KcSaleOrderTabActivity)ChooseHpFragment.this.getActivity()).getChooseList();
						HpChooseListAdapter listAdapter = new HpChooseListAdapter((BaseActivity)ChooseHpFragment.this.getActivity(),mList,flag);
						listView.setAdapter(listAdapter);
					}else if("KcSaleBackTabsActivity".equals(flag))
					{
						mList = ((KcSaleBackTabActivity)ChooseHpFragment.this.getActivity()).getChooseList();
						HpChooseListAdapter listAdapter = new HpChooseListAdapter((BaseActivity)ChooseHpFragment.this.getActivity(),mList,flag);
						listView.setAdapter(listAdapter);
					}
		        }
		    }
		};
		// The other fragments in this package listen for the same "getHp_List" action, so one
		// broadcast reaches all of them and only the "whose" value decides which of them react.
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getHp_List"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hp_choose_list, null);
		listView = (ListView) root.findViewById(R.id.hp_list_lv_info);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the activity would keep the
		// receiver, and through it this fragment, after the fragment is destroyed.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}

}
