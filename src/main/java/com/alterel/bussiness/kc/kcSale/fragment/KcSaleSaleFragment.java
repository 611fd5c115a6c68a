/*
 * Shows one sale bill read-only: its header (date, jbr user, customer name, bill amount, amount
 * paid this time, delivery and freight kinds) above a list of its detail rows. The fields stay
 * blank until a "getHp_List" broadcast arrives whose "whose" extra is "KcSaleSaleFragment". The
 * receiver then reads the bill and its rows from the host KcSaleSaleWlTabsActivity through
 * getKcSaleSale and getMxList. KcSaleWlFragment reacts to the same "whose" value, so a single
 * broadcast fills both tabs at once. The receiver is registered in onCreate and removed in
 * onDestroy.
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
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleWlTabsActivity;
import com.alterel.bussiness.kc.kcSale.adapter.KcSaleSaleWlTabAdapter;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class KcSaleSaleFragment extends Fragment {
	
    /**
     * Header views are bound in onCreateView, and only the broadcast receiver writes to them.
     */
    private TextView txt_date;
    private TextView jbrUserName;
    private TextView txt_khName;
    private TextView txt_jeBillStr;
    private TextView txt_jePay;
    private TextView deliveryKindName;
    private TextView freightKindName;
    
    private ListView listView;
	/**
	 * Bundle key that onCreate checks in order to restore mList.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * 存储列表信息的list集合
	 */
	private List mList=new ArrayList();
	private KcSaleServiceImpl service = new KcSaleServiceImpl((BaseActivity)this.getActivity()); 
	private BroadcastReceiver mMyListIsDoneReceiver;
	/**
	 * Replaced as a whole by the host's current bill on each matching broadcast; its fields are
	 * never merged with an earlier bill.
	 */
	private KcSaleSaleInfo kcSaleSale;//接收其它类的销售单主表信息
	
	public static KcSaleSaleFragment newInstance(){
		KcSaleSaleFragment fragment = new KcSaleSaleFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no saved state the list stays empty until the host sends its data.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			//恢复时获取listitem数据
			mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
		}
		
		mMyListIsDoneReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		        if (intent != null) {
		        	String flag = intent.getStringExtra("whose");
		        	// KcSaleWlFragment checks for this same value, so the one broadcast fills both
		        	// this view and the logistics form.
		        	if("KcSaleSaleFragment".equals(flag))
					{
			        	    // getActivity() is cast to KcSaleSaleWlTabsActivity, so the fragment
			        	    // only works inside that activity, and the header is read fresh from
			        	    // it each time.
			        	    kcSaleSale= ((KcSaleSaleWlTabsActivity)KcSaleSaleFragment.this.getActivity()).getKcSaleSale();
			        	    txt_date.setText(kcSaleSale.getSsdate());
			    		    jbrUserName.setText(kcSaleSale.getJbrUserName());
			    		    txt_khName.setText(kcSaleSale.getWldwName());
			    		    // Both amounts, the bill amount and the amount paid this time, are
			    		    // turned into text through NumUtil.numToStr rather than set directly.
			    		    txt_jeBillStr.setText(NumUtil.numToStr(kcSaleSale.getJeBill()));
			    		    txt_jePay.setText(NumUtil.numToStr(kcSaleSale.getJeThisPay()));
			    		    deliveryKindName.setText(kcSaleSale.getDeliveryKindName());
			    		    freightKindName.setText(kcSaleSale.getFreightKindName());
						
							// Detail rows come from the host's getMxList and get a new
							// KcSaleSaleWlTabAdapter each time, which replaces whatever list was
							// shown before.
							mList = ((KcSaleSaleWlTabsActivity)KcSaleSaleFragment.this.getActivity()).getMxList();
							KcSaleSaleWlTabAdapter listAdapter = new KcSaleSaleWlTabAdapter((BaseActivity)KcSaleSaleFragment.this.getActivity(),mList);
							listView.setAdapter(listAdapter);
					}
		        }
		    }
		};
		// This action is shared with the other fragments here; only the "whose" check above
		// decides whether this one acts.
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getHp_List"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.kc_kcsale_kcsalesalewl_detail, null);
		// Every view the receiver writes to is looked up here, so a broadcast handled before this
		// runs would hit null fields.
		listView = (ListView) root.findViewById(R.id.kcsalesale_d_lv_info);
		this.txt_date = (TextView)root.findViewById(R.id.txt_date);
		this.jbrUserName = (TextView)root.findViewById(R.id.jbrUserName);
		this.txt_khName = (TextView)root.findViewById(R.id.txt_khName);
		this.txt_jeBillStr = (TextView)root.findViewById(R.id.txt_jeBillStr);
		this.txt_jePay = (TextView)root.findViewById(R.id.txt_jePay);
		this.deliveryKindName = (TextView)root.findViewById(R.id.deliveryKindName);
		this.freightKindName = (TextView)root.findViewById(R.id.freightKindName);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver that onCreate registered on the same activity.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
}
