/*
 * Shows two delivery lists held by the host CxPsDeliveryMyTaskCTListOnOfflineActivity: a main list
 * and a second list, which a system setting can hide. onCreateView draws both from the activity's
 * current data. The lists are pulled again whenever the activity broadcasts the action
 * getNoPs_List, with the extra "whose" naming which list to refresh. The receiver is registered on
 * the activity in onCreate and unregistered in onDestroy, so broadcasts are handled while the
 * fragment is alive. Button visibility depends on a Rights permission and on user settings. Every
 * callback casts getActivity() to the host type, so the fragment works only inside that activity.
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
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryMyTaskCTListOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryMyTaskNopsCTListOnOfflineAdapter;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public final class NoPsCtOnOfflineFragment extends BaseFragment {    
        /**
         * Both list views are assigned in onCreateView; the receiver refreshes them, so they must
         * be set before it handles a broadcast.
         */
        private ListView listView;
        private ListView fllistView;
    	/**
    	 * These raw lists are replaced by the activity's lists on each refresh rather than being
    	 * copied into.
    	 */
    	private List mList=new ArrayList();
    	private List flList=new ArrayList();
        /**
         * The Bundle key checked in onCreateView when state is restored.
         */
        private static final String KEY_CONTENT = "TestFragment:Content";
    	private CxPsDelivery selectCxPsDelivery;
    	private BroadcastReceiver mMyListIsDoneReceiver;
    	
        /**
         * Returns a new fragment; the host it is attached to must be
         * CxPsDeliveryMyTaskCTListOnOfflineActivity because every callback casts to it.
         */
        public static NoPsCtOnOfflineFragment newInstance(BaseActivity activity) {
        	NoPsCtOnOfflineFragment f = new NoPsCtOnOfflineFragment();  
            return f;
        }         
        

        @Override
        public void onCreate(Bundle savedInstanceState) {         
                super.onCreate(savedInstanceState);
                mMyListIsDoneReceiver=new BroadcastReceiver() {
                	@Override
                	public void onReceive(Context context, Intent intent) {
                	// whose "NoPsFragment" refreshes the main list with flag false,
                	// "NoPsflFragment" refreshes the second list with flag true, and any other
                	// value is ignored.
                	if (intent != null) {
	                	String whose=intent.getStringExtra("whose");
	                	if("NoPsFragment".equals(whose)){
	                		selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery();
	                		mList=((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getNoPsCxPsDeliverys();
	                		refreshListView(listView, mList, false);
	                	}else if("NoPsflFragment".equals(whose)){
	                		selectCxPsDelivery = ((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery();
	                		flList=((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getNoPsflCxPsDeliverys();
	                		refreshListView(fllistView, flList, true);
	                	}
                	}
                	}
                };
              //注册接收广播的事件名称
                getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoPs_List"));
                
        }
        
        //开始刷新listview
        private void refreshListView(ListView listView, List contentList, boolean flag) {
        		// A new adapter is built on each call, and the flag tells it which list it shows;
        		// resetListViewHeight is called after setAdapter, so it works from the new
        		// contents.
        		listView.setAdapter(new CxPsDeliveryMyTaskNopsCTListOnOfflineAdapter((BaseActivity) getActivity(), contentList, flag));
                ViewUtil.resetListViewHeight(listView);
        }  
        
         @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                        Bundle savedInstanceState) { 
        	// The layout is inflated without a parent; both list views and the section views below
        	// are looked up from it.
        	View view = inflater.inflate(R.layout.cx_cxpsdelivery_mytasknopsctlist_list, null);
            listView = (ListView) view.findViewById(R.id.lv_ct); 
            TextView button = (TextView) view.findViewById(R.id.btn_addkh_ps);
			// The add button appears only when the user holds this permission string, and a click
			// is forwarded to the activity's addKhPs.
			if (Rights.isGranted("cx/cxPsDelivery!addKhPs.aciton")) {
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).addKhPs(view);
					}
				});
			} else {
				button.setVisibility(View.GONE);
			}

			TextView button1 = (TextView) view.findViewById(R.id.btn_same_ps);
			// Only the value 1 shows this button; no click listener is attached here.
			if (ClientApplication.getUserInfo().getIfSamePs() == 1) {
				button1.setVisibility(View.VISIBLE);
			} else {
				button1.setVisibility(View.GONE);
			}

            	listView.setDividerHeight(0);
                
                fllistView=(ListView) view.findViewById(R.id.lv_ctfl);
                fllistView.setDividerHeight(0);
                //系统配置中不显示分拣部分，因此在此处需要隐藏
                if ("0".equals(((BaseActivity)getActivity()).getUserInfo().getIfShowCtfl())) {
                	view.findViewById(R.id.tt_ctfl).setVisibility(View.GONE);
                	view.findViewById(R.id.tv_ctfl).setVisibility(View.GONE);
                	view.findViewById(R.id.lv_ctfl).setVisibility(View.GONE);
                	view.findViewById(R.id.lv_ctfl_line).setVisibility(View.GONE);
                }else{
                	view.findViewById(R.id.tt_ctfl).setVisibility(View.VISIBLE);
                	view.findViewById(R.id.tv_ctfl).setVisibility(View.VISIBLE);
                	view.findViewById(R.id.lv_ctfl).setVisibility(View.VISIBLE);
                	view.findViewById(R.id.lv_ctfl_line).setVisibility(View.VISIBLE);
                }

                // The main list is drawn from the activity's data before the saved state is
                // checked.
                selectCxPsDelivery=((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery();
                mList=((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getNoPsCxPsDeliverys();
                refreshListView(listView,mList, false);
                // Because this runs after the adapter is set, a restored value changes only the
                // mList field, not the rows on screen.
                if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
                	mList = savedInstanceState.getStringArrayList(KEY_CONTENT);
                }     
                
                selectCxPsDelivery=((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getSelectCxPsDelivery();
                // The second list is taken from the activity and drawn with flag true.
                flList=((CxPsDeliveryMyTaskCTListOnOfflineActivity)getActivity()).getNoPsflCxPsDeliverys();
                //刷新分拣listview
                refreshListView(fllistView,flList, true);

                return view;
        }
        
        @Override
        public void onDestroy() {
        	super.onDestroy();
        	// Unregistering here matches the registration in onCreate, so the activity stops
        	// delivering broadcasts to this fragment.
        	getActivity().unregisterReceiver(mMyListIsDoneReceiver);
        }
        
}
