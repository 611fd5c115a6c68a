/*
 * Shows one ship's delivery tasks in two tabs, pending and delivered, with the data loaded from
 * offline storage on background threads. Each loader starts a FetchDataRunnable with a numeric
 * function type. Its run() fills one of the activity's list fields, then posts a message whose
 * what is that same number to mHandler. On the main thread, mHandler closes the progress dialog,
 * updates the tab counts and broadcasts INTENT_ACTION_MYLIST_TO_DONE with a "whose" extra naming
 * the list that changed. Types 2 and 3 instead open the edit screen for a new or an existing
 * delivery. A result code of 100 from that screen reloads every list.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness_offline.cxps.delivery.fragment.NoPsCtFragmentOffline;
import com.alterel.bussiness_offline.cxps.delivery.fragment.YiPsCtFragmentOffline;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CxPsDeliveryMyTaskCTListOfflineActivity extends BaseActivity {
    
    /**
     * Tab titles in page order: position 0 is the pending list and position 1 is the delivered
     * list.
     */
    private static final String[] CONTENT = new String[] { "未配送", "已配送"};
	
	/**
	 * Action of every broadcast this activity sends; the "whose" extra says which list changed.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getNoPs_List";
	
	private CxPsDelivery selectCxPsDelivery;
	
	private CXOfflineServer server = new CXOfflineServer(this);
	/**
	 * Unfiltered pending list; filterByFl rebuilds noPsCxPsDeliverys from it.
	 */
	private List<CxPsDelivery> allCxPsDeliverys = new ArrayList<CxPsDelivery>();
	protected List<CxPsDelivery> noPsflCxPsDeliverys = new ArrayList<CxPsDelivery>();
	protected List<CxPsDelivery> noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();	
	protected List<CxPsDelivery> yiPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
	
	
	/**
	 * Static, so the counts are shared by every instance and outlive it; index 0 holds the pending
	 * count and index 1 the delivered count, both shown in the tab titles.
	 */
	static private int[] count_size = new int[]{0,0};
 
	TabPageIndicator indicator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.cx_cxpsdelivery_mytaskctlist_tabs);

	    FragmentPagerAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());

	    ViewPager pager = (ViewPager)findViewById(R.id.pager);
	    pager.setAdapter(adapter);
	 
	    indicator = (TabPageIndicator)findViewById(R.id.indicator);
	    indicator.setViewPager(pager);
	    
	    // Must be read before the loaders below start, because load types 0, 1, 4 and 5 build
	    // their query from this object's shipId.
	    selectCxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
	    
	    getNoPsCTList();
	    // The user setting picks the grouping list: "1" groups by flId, "2" groups by ABC letter,
	    // and any other value loads no grouping list.
	    if("1".equals(getUserInfo().getIfShowCtfl())){
	    	getNoPsCTflList();
	    }else if("2".equals(getUserInfo().getIfShowCtfl())){
	    	getNoPsCTABCflList();
	    }
	    getYiPsCTList();
	    
	}

    public void getNoPsCTflList(){
    	showProgressBarDialog();
    	
    	new Thread(new FetchDataRunnable(4)).start();
    }
    
    public void getNoPsCTABCflList(){
    	showProgressBarDialog();
    	
    	new Thread(new FetchDataRunnable(5)).start();
    }
    public void getNoPsCTList(){
    	showProgressBarDialog();
    	
    	new Thread(new FetchDataRunnable(0)).start();
    }
    
    public void getYiPsCTList(){
    	showProgressBarDialog();
    	
    	new Thread(new FetchDataRunnable(1)).start();
    }
    
    /**
     * The view argument is never read, so onActivityResult can call this with null; the lists are
     * emptied before the reload so stale rows are not shown meanwhile.
     */
    public void flushPage(View view) {
    	allCxPsDeliverys = new ArrayList<CxPsDelivery>();
		noPsflCxPsDeliverys = new ArrayList<CxPsDelivery>();	
    	noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();	
    	yiPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
 	    getNoPsCTList();
 	   if("1".equals(getUserInfo().getIfShowCtfl())){
 		   getNoPsCTflList();
 	   }else if("2".equals(getUserInfo().getIfShowCtfl())){
 		  getNoPsCTABCflList();
 	   }
	    getYiPsCTList();
    }
    
    /**
     * Rebuilds only the pending list from allCxPsDeliverys and broadcasts for the pending
     * fragment; the tab count is left unchanged.
     */
    public void filterByFl(CxPsDelivery cxPsDelivery) {
    	noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
    	// The entry with flId "-1" named "全部餐厅" stands for no filter and restores the full list.
    	if("-1".equals(cxPsDelivery.getFlId())&&("全部餐厅").equals(cxPsDelivery.getWldwName())){
    		// Assigns the same list object, not a copy.
    		noPsCxPsDeliverys = allCxPsDeliverys;
    	}else if("1".equals(getUserInfo().getIfShowCtfl())){
    		for( CxPsDelivery ps: allCxPsDeliverys){
        		if(cxPsDelivery.getFlId().equals(ps.getFlId())){
        			noPsCxPsDeliverys.add(ps); 
        		}
        	}
    	}else if("2".equals(getUserInfo().getIfShowCtfl())){
    		for( CxPsDelivery ps: allCxPsDeliverys){
        		// In ABC mode the grouping entry's flId holds a letter, compared to each
        		// delivery's abc without regard to case, so flId "a" matches abc "A".
        		if(cxPsDelivery.getFlId().equalsIgnoreCase(ps.getAbc())){
        			noPsCxPsDeliverys.add(ps);
        		}
        	}
    	}
    	
    	Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose", "NoPsFragment");
		sendBroadcast(intent);
    }
    
    public void selectNoPsCt(CxPsDelivery cxPsDelivery) {
    	showProgressBarDialog();
    	// Type 2 stores a new delivery and then opens the editor with request code 0.
    	new Thread(new FetchDataRunnable(2,cxPsDelivery)).start();
    }
    
    public void selectYiPsCt(CxPsDelivery cxPsDelivery) {
    	showProgressBarDialog();
    	new Thread(new FetchDataRunnable(3,cxPsDelivery)).start();
    }
	 
    /**
     * funcType chooses the work in run() and is reused as the message's what, so mHandler can tell
     * which load finished.
     */
    class FetchDataRunnable implements Runnable{
    	
    	int funcType;
    	CxPsDelivery cxPsDelivery;
    	
    	FetchDataRunnable(int funcType) { 
    		this.funcType = funcType;
    	} 
    	
    	FetchDataRunnable(int funcType, CxPsDelivery cxPsDelivery) { 
    		this.funcType = funcType;
    		this.cxPsDelivery = cxPsDelivery;
    	} 
    	    	
		@Override
		public void run() {
			if(funcType == 0){
				// Concatenating with "" turns the ship id into the String the server method takes.
				noPsCxPsDeliverys = server.getNoPsCxPsDeliverys("" + selectCxPsDelivery.getShipId());
				
				// Both fields now hold the same list, and filterByFl later replaces
				// noPsCxPsDeliverys.
				allCxPsDeliverys = noPsCxPsDeliverys;
				
				Message message = mHandler.obtainMessage(funcType, noPsCxPsDeliverys);
				mHandler.sendMessage(message);
			}else if(funcType == 1){
				yiPsCxPsDeliverys = server.getYiPsCxPsDeliverys("" + selectCxPsDelivery.getShipId());
				// The handler ignores obj for type 1 and reads yiPsCxPsDeliverys directly.
				Message message = mHandler.obtainMessage(funcType, selectCxPsDelivery);
				mHandler.sendMessage(message);
			}else if(funcType == 2){
				try {
					// Key, creator, date and organisation are filled in before the server call;
					// Integer.parseInt throws NumberFormatException on a non-numeric user or org
					// id, which the catch below handles.
					cxPsDelivery.setPsId(OfflineDBUtil.createPrimaryKey());
					cxPsDelivery.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
					cxPsDelivery.setCreateDate(DateFunc.getNowString());
					cxPsDelivery.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));
					  
					CxPsDelivery newPs = server.getNewPs( cxPsDelivery ,getUserInfo().getIfDeliShipHp());
					Message message = mHandler.obtainMessage(funcType, newPs);
					mHandler.sendMessage(message);
				}catch (Exception e) {
					Log.e( "NewPs" ,""+ e.getMessage() );
					e.printStackTrace();
					// what -1 matches no branch in mHandler, so the only effect is closing the
					// progress dialog.
					mHandler.sendEmptyMessage(-1);
				}
			}else if(funcType == 3){
				// Type 3 reloads the delivery by its psId so the editor gets the stored record.
				CxPsDelivery  ps  = server.input(cxPsDelivery.getPsId());
				Message message = mHandler.obtainMessage(funcType, ps);
				mHandler.sendMessage(message);
			}else if(funcType == 4){
				
				noPsflCxPsDeliverys = server.getNoPsFlCxPsDeliverys("" + selectCxPsDelivery.getShipId());
 
				Message message = mHandler.obtainMessage(funcType, noPsflCxPsDeliverys);
				mHandler.sendMessage(message);
			}else if(funcType == 5){
				noPsflCxPsDeliverys = server.getNoPsABCFlCxPsDeliverys("" + selectCxPsDelivery.getShipId());
 
				Message message = mHandler.obtainMessage(funcType, noPsflCxPsDeliverys);
				mHandler.sendMessage(message);
			}
		} 
    	
    }
    
	
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on that thread and may touch views.
	 */
	Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) {
			// Every message closes the dialog, even though several loaders can be running at once.
			dismissProgressBarDialog();
			if (msg.what == 0) {
				
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsFragment");
				sendBroadcast(intent);

				indicator.setCurrentItem( 0 );
	 			
				// Updates the count before notifyDataSetChanged, which redraws the titles through
				// getPageTitle.
				count_size[0] = noPsCxPsDeliverys.size();
				indicator.notifyDataSetChanged();
				
			} else if (msg.what == 1) {
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "YiPsFragment");
				sendBroadcast(intent);
				
				count_size[1] = yiPsCxPsDeliverys.size();
				indicator.notifyDataSetChanged();
			}else if (msg.what == 2) {
				
				CxPsDelivery newPs =  (CxPsDelivery)msg.obj;
				
				Intent intent = new Intent(Acitivity_This, CxPsDeliveryEditOfflineActivity.class);
				intent.putExtra("cxPsDelivery", newPs);
				
				// Request code 0 makes onActivityResult reload the lists when the editor returns
				// 100.
				startActivityForResult(intent, 0);
                // Also marks this activity's own result as 100 for the screen that started it.
                setResult(100);
			}else if (msg.what == 3) {
				
				CxPsDelivery ps =  (CxPsDelivery)msg.obj;
				
				Intent intent = new Intent(Acitivity_This, CxPsDeliveryEditOfflineActivity.class);
				intent.putExtra("cxPsDelivery", ps);
				
				startActivityForResult(intent, 1);
			}else if (msg.what == 4) {
				// Types 4 and 5 fill the same grouping list, so both notify the same fragment.
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsflFragment");
				sendBroadcast(intent);
			}else if (msg.what == 5) {
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsflFragment");
				sendBroadcast(intent);
			}
		}

	};
	

    
	/**
	 * Two-page adapter; its titles read count_size, so they change only after
	 * indicator.notifyDataSetChanged.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
        
    	public GoogleMusicAdapter(FragmentManager fm) {
            super(fm);
        }
    	
    	@Override
        public CharSequence getPageTitle(int position) {
            // For example, with three pending deliveries page 0 is titled "未配送(3)".
            return CONTENT[position % CONTENT.length].toUpperCase() + "(" + count_size[position] + ")"; 
        }
     
        @Override
        public int getCount() {
        	return CONTENT.length;
        }
     
        @Override
        public Fragment getItem(int position) {
        	switch (position) {
            case 0:
            	return NoPsCtFragmentOffline.newInstance(Acitivity_This);
            case 1:
            	return YiPsCtFragmentOffline.newInstance(Acitivity_This);
            }
			// Reached only for positions past 1, which getCount never produces.
			return null;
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

    /**
     * Opens the restaurant picker with request code 7; its result is handled in onActivityResult.
     */
    public void otherCT(View view) {
		Intent intent = new Intent(this, OtherCTSelectOfflineActivity.class);
		intent.putExtra("cxPsDelivery", selectCxPsDelivery);
		startActivityForResult(intent, 7);	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes 0 (new delivery) and 1 (existing delivery) both come from the editor; any
		// result other than 100 leaves the lists as they are.
		if (requestCode == 0) {
			
			if(resultCode == 100) {
				flushPage(null);
			}
			return;
		} else if (requestCode == 1) {
			if(resultCode == 100) {
				flushPage(null);
			}
			return;
		//其他餐厅
		} else if (requestCode == 7) {
			if(resultCode == 100) {
				// Builds a delivery for the chosen customer on the current ship, then creates it
				// through type 2, as selectNoPsCt does.
				KcBaseKh kcBaseKh = (KcBaseKh) intent.getSerializableExtra("kcBaseKh");
				
				showProgressBarDialog();
				
				CxPsDelivery newCxPsDelivery = new CxPsDelivery();
				newCxPsDelivery.setShipId(selectCxPsDelivery.getShipId());
				newCxPsDelivery.setWldwId(kcBaseKh.getWldwId() + "");
				newCxPsDelivery.setJeMust(kcBaseKh.getJeMust());
				newCxPsDelivery.setJeHave(kcBaseKh.getJeHave());
				
				new Thread(new FetchDataRunnable(2,newCxPsDelivery)).start();
			}
			return;
		}
		
	}

	public List<CxPsDelivery> getYiPsCxPsDeliverys() {
		return yiPsCxPsDeliverys;
	}

	public void setYiPsCxPsDeliverys(List<CxPsDelivery> yiPsCxPsDeliverys) {
		this.yiPsCxPsDeliverys = yiPsCxPsDeliverys;
	}

	public List<CxPsDelivery> getNoPsflCxPsDeliverys() {
		return noPsflCxPsDeliverys;
	}

	public void setNoPsflCxPsDeliverys(List<CxPsDelivery> noPsflCxPsDeliverys) {
		this.noPsflCxPsDeliverys = noPsflCxPsDeliverys;
	}

	
}
