/*
 * Two-tab screen listing the restaurants not yet delivered to and those already delivered, for the
 * shipment in the "cxPsDelivery" extra. onCreate and flushPage fire the list requests, plus a
 * category request when the user's IfShowCtfl setting is "1" or "2". doRefresh parses each
 * response into the activity's lists and broadcasts INTENT_ACTION_MYLIST_TO_DONE, with a "whose"
 * extra naming the list that changed. It also updates the tab counts. Selecting a restaurant
 * requests a delivery record and opens CxPsDeliveryEditActivity; a result code of 100 from it
 * triggers a full reload.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.fragment.NoPsCtFragment;
import com.alterel.bussiness.cx.cxpsdelivery.fragment.YiPsCtFragment;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsDeliveryMyTaskCTListActivity extends BaseActivity {
	
	/**
	 * Receivers tell the updates apart by the "whose" extra: "NoPsFragment", "NoPsflFragment" or
	 * "YiPsFragment".
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getNoPs_List";

	private CXServiceImpl service = new CXServiceImpl(this);
	private CxPsDelivery selectCxPsDelivery;  //已选的配送运输
	/**
	 * Holds the unfiltered undelivered list, so filterByFl can rebuild noPsCxPsDeliverys from it.
	 */
	private List<CxPsDelivery> allCxPsDeliverys=new ArrayList<CxPsDelivery>(); //全部的配送列表
	
	protected List<CxPsDelivery> noPsCxPsDeliverys=new ArrayList<CxPsDelivery>(); //可配送餐厅列表
	
	protected List<CxPsDelivery> noPsflCxPsDeliverys=new ArrayList<CxPsDelivery>(); //可配送餐厅列表*分类
	
	protected List<CxPsDelivery> yiPsCxPsDeliverys=new ArrayList<CxPsDelivery>(); //已配送配送列表
	
	TabPageIndicator indicator;
    private static final String[] CONTENT = new String[] { "未配送", "已配送"};
    /**
     * Static, so the counts are shared by every instance of this activity. Index 0 is the
     * undelivered count and index 1 the delivered count; both appear in the tab titles.
     */
    private static int [] count_size={0,0};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_mytaskctlist_tabs);
		
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator=(TabPageIndicator)findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Every request reads getShipId from this extra, so it must be set.
        selectCxPsDelivery = (CxPsDelivery)getIntent().getSerializableExtra("cxPsDelivery");
		getNoPsCTList();
        if("1".equals(getUserInfo().getIfShowCtfl())){
        	getNoPsCTflList();
        }
        else if("2".equals(getUserInfo().getIfShowCtfl())){
            	getNoPsCTABCflList();
            }
		
        getYiPsCTList();
	}
	
	/** 可配送餐厅分类列表 **/
	public void getNoPsCTflList(){
		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "getfl"));
		params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()+""));
		// Both category kinds use the request code "cxPsDelivery_noPsfl"; only the "type" value
		// differs ("getfl" or "getAbcfl").
		service.doMyExcute("cxPsDelivery_noPsfl",params,null);
		
	}

	/** 可配送餐厅ABC分类列表 **/
	public void getNoPsCTABCflList(){
		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "getAbcfl"));
		params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()+""));
		service.doMyExcute("cxPsDelivery_noPsfl",params,null);
		
	}
	
	/** 可配送餐厅列表 **/
	public void getNoPsCTList(){
		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "nops"));
		params.add(new BasicNameValuePair("pageType", "noPage"));
		params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()+""));
		service.doMyExcute("cxPsDelivery_noPs",params,null);
		
	}
	
	/** 已配送餐厅列表 **/
	public void getYiPsCTList(){
		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "yips"));
		params.add(new BasicNameValuePair("pageType", "noPage"));
		params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()+""));
		service.doMyExcute("cxPsDelivery_yiPs",params,null);
		
	}
	
	/**
	 * 刷新页面
	 * @param view
	 */
	public void flushPage(View view){
		// The lists are replaced before the requests go out, because doRefresh appends to them and
		// would otherwise duplicate rows.
		allCxPsDeliverys=new ArrayList<CxPsDelivery>();
        noPsflCxPsDeliverys=new ArrayList<CxPsDelivery>(); //全部可配送餐厅*分类列表
		noPsCxPsDeliverys=new ArrayList<CxPsDelivery>(); //可配送餐厅列表
		yiPsCxPsDeliverys=new ArrayList<CxPsDelivery>(); //已配送配送列表
		 
		if("1".equals(getUserInfo().getIfShowCtfl())){
			getNoPsCTflList();
	    }
	    else if("2".equals(getUserInfo().getIfShowCtfl())){
	    	getNoPsCTABCflList();
	    }
		getNoPsCTList();
		getYiPsCTList();
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		// The first response of any kind dismisses the dialog, even while other requests are still
		// pending.
		dismissProgressBarDialog();
		hideProgressDialog();
		if(!msg.isSuccess()){
		    showToast("加载异常!"+msg.getMsg());
		}else{
			if("cxPsDelivery_noPs".equals(msg.getRequestCode())){
				
				JSONArray JA=(JSONArray)msg.getData();
				try {
					for (int i = 0,j = JA.length(); i < j; i++) {
						JSONObject obj=JA.getJSONObject(i);
						// Each row goes into both lists. FL_ID and ABC are kept so filterByFl can
						// match on them later.
						CxPsDelivery cpd=new CxPsDelivery(obj.getString("WLDW_ID"), obj.getString("WLDW_NAME"),obj.getString("FL_ID"),obj.getString("ABC"));
						noPsCxPsDeliverys.add(cpd);
						allCxPsDeliverys.add(cpd);
					}
				} catch (JSONException e) {
					Log.e("doRefresh",e.getMessage());
				}
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose","NoPsFragment");
				sendBroadcast(intent);
				indicator.setCurrentItem(0);
				// Only this branch and the "yiPs" branch update count_size, so filtering does not
				// change the tab count.
				count_size[0]=noPsCxPsDeliverys.size();
				indicator.notifyDataSetChanged();
			}else if("cxPsDelivery_noPsfl".equals(msg.getRequestCode())){
				
				JSONArray JA=(JSONArray)msg.getData();
				// The synthetic "-1"/"全部餐厅" entry always comes first. filterByFl recognises it and
				// restores the full list.
				CxPsDelivery cpd=new CxPsDelivery("-1","全部餐厅");
				noPsflCxPsDeliverys.add(cpd);
				try {
					for (int i = 0,j = JA.length(); i < j; i++) {
						JSONObject obj=JA.getJSONObject(i);
						
						cpd=new CxPsDelivery(obj.getString("FL_ID"), obj.getString("FL_NAME"));
						noPsflCxPsDeliverys.add(cpd);
					}
				} catch (JSONException e) {
					Log.e("doRefresh",e.getMessage());
				}
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose","NoPsflFragment");
				sendBroadcast(intent);
			}
			else if("cxPsDelivery_yiPs".equals(msg.getRequestCode())){
				
				JSONArray JA=(JSONArray)msg.getData();
				try {
					for (int i = 0,j = JA.length(); i < j; i++) {
						JSONObject obj=JA.getJSONObject(i);
						yiPsCxPsDeliverys.add(new CxPsDelivery(obj.getString("PS_ID"), obj.getString("WLDW_ID"), obj.getString("WLDW_NAME"), obj.getDouble("SL_PACKAGE_PS_THIS"), obj.getDouble("SL_PACKAGE_RETURN_THIS"), obj.getDouble("SL_PACKAGE_REAL"), obj.getDouble("SL_SUM")));
					}
				} catch (JSONException e) {
					Log.e("doRefresh",e.getMessage());
				}
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose","YiPsFragment");
				sendBroadcast(intent);
				count_size[1]=yiPsCxPsDeliverys.size();
				indicator.notifyDataSetChanged();
			}
			else if("cxPsDelivery_noPsCT".equals(msg.getRequestCode())){
				// The new record opens the edit screen with request code 0. Result 100 tells this
				// activity's own caller that data changed, and the lists reload at once.
				CxPsDelivery cpd=(CxPsDelivery)msg.getData();
				Intent intent=new Intent(this,CxPsDeliveryEditActivity.class);
				intent.putExtra("cxPsDelivery", cpd);
				startActivityForResult(intent,0);
				setResult(100);
				flushPage(null);
			}
			else if("cxPsDelivery_input".equals(msg.getRequestCode())){
				CxPsDelivery cpd=(CxPsDelivery)msg.getData();
				Intent intent=new Intent(this, CxPsDeliveryEditActivity.class);
				intent.putExtra("cxPsDelivery", cpd);
				// Request code 1 lets onActivityResult tell an edit of a delivered record from a
				// new one.
				startActivityForResult(intent,1);
			}
		}
	}
	
	/**
	 * In mode "1" the entry's FlId is matched against each restaurant's FlId. In mode "2" it is
	 * compared case-insensitively with the ABC letter, so "b" keeps restaurants whose ABC is "B".
	 * Any other setting leaves the list empty.
	 */
	public void filterByFl(CxPsDelivery cPd){
        //按分类筛选
        noPsCxPsDeliverys=new ArrayList<CxPsDelivery>();  
        // Both the id and the name must match. After this, noPsCxPsDeliverys and allCxPsDeliverys
        // are the same list object.
        if("-1".equals(cPd.getFlId()) && "全部餐厅".equals(cPd.getWldwName())){
        	noPsCxPsDeliverys=allCxPsDeliverys;
        }
        else if("1".equals(getUserInfo().getIfShowCtfl())){
        for(CxPsDelivery cPd1:allCxPsDeliverys){
            	if(cPd.getFlId().equals(cPd1.getFlId())){
            		noPsCxPsDeliverys.add(cPd1);
            	}
            }
        }
        else if("2".equals(getUserInfo().getIfShowCtfl())){
        	for(CxPsDelivery cPd1:allCxPsDeliverys){
            	if(cPd.getFlId().equalsIgnoreCase(cPd1.getAbc())){
            		noPsCxPsDeliverys.add(cPd1);
            	}
        	}
        }
        
        
        Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose","NoPsFragment");
		sendBroadcast(intent);
    }
	
	/**
	 * 选中未配送餐厅
	 * @param cpd
	 */
	public void selectNoPsCt(CxPsDelivery cpd){
		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", "newPs"));
		params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()+""));
		params.add(new BasicNameValuePair("wldwId", cpd.getWldwId()));
		// Passing CxPsDelivery.class is what lets doRefresh cast getData to a CxPsDelivery.
		service.doMyExcute("cxPsDelivery_noPsCT",params,CxPsDelivery.class);
		
	}
	
	/**
	 * 选中已配送餐厅
	 * @param cpd
	 */
	public void selectYiPsCt(CxPsDelivery cpd){

		showProgressBarDialog();
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// Only the existing delivery id is sent; the shipment id is not needed here.
		params.add(new BasicNameValuePair("psId", cpd.getPsId()+""));
		service.doMyExcute("cxPsDelivery_input",params,CxPsDelivery.class);
	}
	
	public void otherCT(View view){
		Intent intent=new Intent(this,OtherCTSelectActivity.class);
		intent.putExtra("cxPsDelivery", selectCxPsDelivery);
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 0 and 1 reload on result 100. Code 7 with result 100 reuses the
		// "cxPsDelivery_noPsCT" request, so the chosen customer also ends in the edit screen.
		switch(requestCode){
		case 0:
			if(resultCode==100){
				//针对未配送页面
				
				flushPage(null);
			}
			break;
		case 1:
			//针对已配送页面
			if(resultCode==100){
				flushPage(null);
			}
			break;
		case 7:
			//只考虑针对，未配送页面(其他餐厅配送CT)
			if(resultCode==100){
				// A result of 100 must carry a "kcBaseKh" extra; otherwise data or kcBaseKh is
				// null and getWldwId fails.
				KcBaseKh kcBaseKh=(KcBaseKh)data.getSerializableExtra("kcBaseKh");
				 //执行另外配送,创建新的CxPsDelivery
				showProgressBarDialog();
				List<NameValuePair> params=new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("type", "newPs"));
				params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()+""));
				params.add(new BasicNameValuePair("wldwId", kcBaseKh.getWldwId()+""));
				service.doMyExcute("cxPsDelivery_noPsCT",params,CxPsDelivery.class);
			}
			break;
		}
	}
	
	public List<CxPsDelivery> getNoPsCxPsDeliverys() {
		return noPsCxPsDeliverys;
	}

	public void setNoPsCxPsDeliverys(List<CxPsDelivery> noPsCxPsDeliverys) {
		this.noPsCxPsDeliverys = noPsCxPsDeliverys;
	}

	public CxPsDelivery getSelectCxPsDelivery() {
		return selectCxPsDelivery;
	}

	public void setSelectCxPsDelivery(CxPsDelivery selectCxPsDelivery) {
		this.selectCxPsDelivery = selectCxPsDelivery;
	}

	public List<CxPsDelivery> getYiPsCxPsDeliverys() {
		return yiPsCxPsDeliverys;
	}

	public void setYiPsCxPsDeliverys(List<CxPsDelivery> yiPsCxPsDeliverys) {
		this.yiPsCxPsDeliverys = yiPsCxPsDeliverys;
	}

	/**
	 * Position 0 is the undelivered tab and position 1 the delivered tab. Titles read like
	 * "未配送(5)" from count_size.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch(position){
            case 0:
            	return NoPsCtFragment.newInstance(Acitivity_This);
            case 1:
            	return YiPsCtFragment.newInstance(Acitivity_This);
            }
            // getCount returns 2, so only positions 0 and 1 are requested.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // count_size is indexed by the raw position; this matches CONTENT only while both
            // arrays have two entries.
            return CONTENT[position % CONTENT.length].toUpperCase()+"("+count_size[position]+")";
        
        }
        

        @Override
        public int getCount() {
            return CONTENT.length;
        }
    }

	public List<CxPsDelivery> getNoPsflCxPsDeliverys() {
		return noPsflCxPsDeliverys;
	}

	public void setNoPsflCxPsDeliverys(List<CxPsDelivery> noPsflCxPsDeliverys) {
		this.noPsflCxPsDeliverys = noPsflCxPsDeliverys;
	}
	
	
}
