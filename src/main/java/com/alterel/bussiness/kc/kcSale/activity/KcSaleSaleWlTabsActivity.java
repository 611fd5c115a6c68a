/*
 * Hosts a two-tab pager for the logistics receipt of one sale document and that document's detail
 * lines, with the document passed in through the intent. onCreate builds the pager and then, if a
 * document arrived, requests its detail lines. Server replies come back through doRefresh, matched
 * by the request code passed to the service. Every change that concerns the tabs is announced by
 * broadcasting the getHp_List action with a "whose" extra saying why. The pages read the shared
 * state through the getters: mxList, kcSaleSale and selectKcBaseWl. A successful save reply closes
 * the activity.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcSale.fragment.KcSaleSaleFragment;
import com.alterel.bussiness.kc.kcSale.fragment.KcSaleWlFragment;
import com.alterel.bussiness.kc.kcSale.service.KcSaleServiceImpl;
import com.alterel.bussiness.kc.kcbasewl.activity.KcBaseWlSelectActivity;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleSaleWlTabsActivity extends BaseActivity {
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List";
	/**
	 * Starts as an empty list so getMxList never returns null before the details load; doRefresh
	 * replaces the whole list rather than appending to it.
	 */
	private List<KcSaleSaleDInfo> mxList=new ArrayList<KcSaleSaleDInfo>();
	private EditText wlNextComDays;//下次联系天数
	private TextView wlDeliveryDate;//提货日期
	private EditText wlTelPickup;//提货经手人电话
	private EditText wlJeFreight;//运费
	private EditText wlBillNo;//物流单号
	private EditText wlTelQuery;//查询电话
	private EditText wlWldwLxr;//物流单位联系人
	private EditText wlWldwTelMobile;//联系电话 
	private TextView wlName;//物流单位 
   
	private FragmentPagerAdapter adapter;
	private ViewPager pager;
	TabPageIndicator indicator;
	/**
	 * Tab titles, by index: the logistics receipt page at 0 and the document info page at 1,
	 * matching the positions in getItem.
	 */
	private static final String[] CONTENT = new String[] {"物流回单","单据信息" };
	
	/**
	 * Receives this activity; replies to its requests are handled in doRefresh.
	 */
	KcSaleServiceImpl service = new KcSaleServiceImpl(this);
   
	private KcSaleSaleInfo kcSaleSale;//从上一页里面传递过来的值
  
	
	public KcSaleSaleInfo getKcSaleSale() {
		return kcSaleSale;
	}
	public void setKcSaleSale(KcSaleSaleInfo kcSaleSale) {
		this.kcSaleSale = kcSaleSale;
	}
	public List<KcSaleSaleDInfo> getMxList() {
		return mxList;
	}
	public void setMxList(List<KcSaleSaleDInfo> mxList) {
		this.mxList = mxList;
	}
	private KcBaseWl selectKcBaseWl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcsale_kcsalesalewl_tabs);
		adapter = new GoogleMusicAdapter(getSupportFragmentManager());

		pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		setInitValue();
	}
	private void setInitValue() {
		// Without a "kcSaleSale" extra no detail request is made, so mxList stays empty.
		kcSaleSale=(KcSaleSaleInfo)getIntent().getSerializableExtra("kcSaleSale");
		if(kcSaleSale!=null){
			getMXList();
		}
	}
	@Override
	public void doRefresh(BaseMessage message) {
		// Errors and unknown request codes fall through with only the dialog dismissed.
		dismissProgressBarDialog();
		if(!message.isSuccess()){
			Toast toast= Toast.makeText(getApplicationContext(), "加载异常!"+message.getMsg(), Toast.LENGTH_LONG); 
			toast.setGravity(Gravity.CENTER, 0,0);
			toast.show();
			dismissProgressBarDialog();
			return;
		}else if("kcsalesale_d_list".equals(message.getRequestCode())){//加载明细
			dismissProgressBarDialog();
			// The list is assigned before the broadcast so a receiver tagged KcSaleSaleFragment
			// reads the new rows.
			mxList=(List<KcSaleSaleDInfo>)message.getData();
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "KcSaleSaleFragment");
			sendBroadcast(intent);
		}else if("kcsalesaleNoWl_list".equals(message.getRequestCode())){//保存物流
			dismissProgressBarDialog();
			Log.i("KcSaleSaleWlTabsActivity","KcSaleSaleWlTabsActivity");
			// Reply to saveWL; closing the activity is the only effect of a successful save.
			this.finish();
		}
		
	}
	 @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // 7 matches the request code used in selectWL and 100 is the picker's success result; a
		 // null data intent throws inside the try and is only logged.
		 if(requestCode==7&&resultCode==100){
			 try {
				 selectKcBaseWl=(KcBaseWl)data.getSerializableExtra("kcBaseWl");
				// The chosen unit is stored before broadcasting, so getSelectKcBaseWl already
				// returns it when receivers react.
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "selectKcBaseWl");
				sendBroadcast(intent);
			 } catch (Exception e) {
				 Log.e("e", "", e);
			 }
		 }
	 };
	
	/**
	 * 物流信息保存
	 */
	public void save(View view) throws Exception{
		
			// Sends nothing to the server itself; it only broadcasts whose=save, and submission
			// goes through saveWL.
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "save");
			sendBroadcast(intent);
		
	}

	
	
	
	/*---------------------------与fragment通信-------------------------------*/
	/**
	 * 获取明细列表
	 */
	public void getMXList(){
		try {
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Page 1 with 9999 items per page fetches up to 9999 detail rows in a single request.
			params.add(new BasicNameValuePair("current_page","1"));
			params.add(new BasicNameValuePair("items_per_page","9999"));
			// The document id is sent under two parameter names.
			params.add(new BasicNameValuePair("kcSaleSaleD.ssid",""+kcSaleSale.getSsid()));
			params.add(new BasicNameValuePair("ssid",""+kcSaleSale.getSsid()));			
			service.doMyExcute("kcsalesale_d_list",params,KcSaleSaleDInfo.class);
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}
	
	public void selectWL(View view) {
		Intent intent = new Intent(this,KcBaseWlSelectActivity.class);
		startActivityForResult(intent, 7);
	}
	/**
	 * Sends the given params unchanged; its reply is handled by the kcsalesaleNoWl_list branch of
	 * doRefresh.
	 */
	public void saveWL( List<NameValuePair> params){   
		service.doMyExcute("kcsalesaleNoWl_list", params,KcSaleSaleInfo.class);
	}
	
	

	  /**
	   * Two fixed pages whose count comes from CONTENT; getItem builds a new fragment for each
	   * position, and null is unreachable while getCount returns 2.
	   */
	  class GoogleMusicAdapter extends FragmentPagerAdapter {
	        public GoogleMusicAdapter(FragmentManager fm) {
	            super(fm);
	        }
	        
	        @Override
	        public Fragment getItem(int position) {
	            switch (position) {
	                case 0:return KcSaleWlFragment.newInstance();// 物流信息
	                case 1:return KcSaleSaleFragment.newInstance();// 物流清单
	                default:
	                    break;
	            }
	            return null;
	        }
	        
	        @Override
	        public CharSequence getPageTitle(int position) {
	            // The modulo keeps any position within the two titles.
	            return CONTENT[position % CONTENT.length].toUpperCase();
	        }
	        
	        @Override
	        public int getCount() {
	            return CONTENT.length;
	        }        
	        
	    }
	public KcBaseWl getSelectKcBaseWl() {
		return selectKcBaseWl;
	}
	public void setSelectKcBaseWl(KcBaseWl selectKcBaseWl) {
		this.selectKcBaseWl = selectKcBaseWl;
	}


	}
