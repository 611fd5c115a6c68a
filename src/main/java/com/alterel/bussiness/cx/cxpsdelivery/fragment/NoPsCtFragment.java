/*
 * Shows two lists of deliveries that the host activity has loaded, and redraws one of them each
 * time a "getNoPs_List" broadcast arrives. onCreate registers the receiver with the activity and
 * onDestroy unregisters it. The broadcast's "whose" extra decides whether the upper list (mList,
 * listView) or the lower list (flList, fllistView) is reloaded. The new list is read from the
 * host, so the host must be a CxPsDeliveryMyTaskCTListActivity, or the cast throws
 * ClassCastException. The receiver writes into views created by onCreateView, so a matching
 * broadcast has to arrive after that method has run.
 */
package com.alterel.bussiness.cx.cxpsdelivery.fragment;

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

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryMyTaskNopsCTListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class NoPsCtFragment extends Fragment{
	/**
	 * Bundle key that onCreate checks for a saved string list to put back into mList.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Rows of the upper list, replaced whole each time a broadcast with "whose" equal to
	 * "NoPsFragment" arrives.
	 */
	private List mList=new ArrayList();
	/**
	 * Rows of the lower list, replaced whole each time a broadcast with "whose" equal to
	 * "NoPsflFragment" arrives.
	 */
	private List flList=new ArrayList();
	private BroadcastReceiver mMyListIsDoneReceiver;
	private CxPsDelivery selectCxPsDelivery;
	private ListView listView;
	private ListView fllistView;

    /**
     * The activity argument is not stored; the fragment reaches its host later through
     * getActivity().
     */
    public static NoPsCtFragment newInstance(BaseActivity activity) {
    	NoPsCtFragment fragment = new NoPsCtFragment();
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is restored only when the key exists, so a first start keeps the empty
        // ArrayList.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
        	mList=savedInstanceState.getStringArrayList(KEY_CONTENT);
        }
        // Each matching broadcast copies the selected delivery and a fresh list from the host and
        // rebuilds the adapter for the list it names.
        mMyListIsDoneReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String whose = intent.getStringExtra("whose");
					// The constant is on the left of equals, so an intent with no "whose" extra
					// matches neither branch and is ignored.
					if("NoPsFragment".equals(whose)){
						selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListActivity)getActivity()).getSelectCxPsDelivery();
						mList = ((CxPsDeliveryMyTaskCTListActivity)getActivity()).getNoPsCxPsDeliverys();
						refreshListView(listView,mList,false);
					}else if("NoPsflFragment".equals(whose)){
						selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListActivity)getActivity()).getSelectCxPsDelivery();
						flList = ((CxPsDeliveryMyTaskCTListActivity)getActivity()).getNoPsflCxPsDeliverys();
						refreshListView(fllistView,flList,true);
					}
				}
			}
		};
		// Registered on the activity rather than the fragment, so it must be unregistered on the
		// same activity in onDestroy. YiPsCtFragment listens for the same action, which is why
		// each receiver filters on "whose".
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoPs_List"));
    }


	/**
	 * Each call builds a new adapter instead of updating the old one. flag is false for the upper
	 * list and true for the lower list, and it is passed to the adapter unchanged. After the
	 * adapter is set, ViewUtil.resetListViewHeight is called on the list.
	 */
	private void refreshListView(ListView listView,List list,boolean flag) {
		CxPsDeliveryMyTaskNopsCTListAdapter adapter = new CxPsDeliveryMyTaskNopsCTListAdapter((BaseActivity) getActivity(),list,flag);
		listView.setAdapter(adapter);
		ViewUtil.resetListViewHeight(listView);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list, null);
        listView = (ListView) rootView.findViewById(R.id.lv_ct);
        listView.setDividerHeight(0);
        fllistView = (ListView) rootView.findViewById(R.id.lv_ctfl);
        fllistView.setDividerHeight(0);
        
        // The lower section is hidden only when ifShowCtfl is exactly "0"; any other value,
        // including null, leaves it visible. The title, text, list and divider line are all hidden
        // together.
        String ifShowCtfl = ((BaseActivity)getActivity()).getUserInfo().getIfShowCtfl();
        if("0".equals(ifShowCtfl)){
			rootView.findViewById(R.id.tt_ctfl).setVisibility(View.GONE);
			rootView.findViewById(R.id.tv_ctfl).setVisibility(View.GONE);
			rootView.findViewById(R.id.lv_ctfl).setVisibility(View.GONE);
			rootView.findViewById(R.id.lv_ctfl_line).setVisibility(View.GONE);
		}
        return rootView;
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so each fragment instance leaves no
		// receiver behind on the activity.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
	
}
