/*
 * Shows the collection tasks of one document (its djId comes from the "cwRecRec" intent extra) in
 * three ViewPager tabs, and sends every load through CwServiceImpl.doMyExcute. Each reply comes
 * back to doRefresh, which branches on the request code, rebuilds the matching list field,
 * broadcasts an Intent whose "whose" extra names the list that changed, and updates count_size so
 * the tab titles show counts. Choosing a row fetches its detail record and opens an edit screen
 * for a result; onActivityResult then calls flushPage, which reloads every list. Paying in runs
 * checkRec, then openCheckForm, then check from the dialog buttons, and the reply either opens a
 * signing screen or moves to the third tab. When the GPS flag and the user's GPS setting are both
 * on, the unpaid list is sorted by distance from the current position.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import cn.icyt.android.R;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecCheck;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.fragment.CheckRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.YiRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.GPSUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.utils.IBoxPayGpsUtil;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwRecRecMyTaskCTListActivity extends BaseActivity implements INaviInfoCallback {

	/**
	 * The request codes passed to doMyExcute here are the same codes that doRefresh branches on,
	 * so each load pairs with one branch there.
	 */
	private CwServiceImpl service = new CwServiceImpl(this);
	/**
	 * Broadcast actions: the unpaid, category and paid loads and the cancel notice send the first
	 * one, and the paged check-list reply sends the third.
	 */
	public final static String INTENT_ACTION_MYLIST_TO_DONE = "getNoRec_List";
	public final static String INTENT_ACTION_MYLIST_TO_DONE2 = "getSubmitRec_List";
	public final static String INTENT_ACTION_MYLIST_TO_DONE3 = "getCheckRec_List";

	public double slng;
	public double sLat;
	public String saddrs;

	/**
	 * Destination of the last daohang call, copied from the chosen record.
	 */
	private double endLat;

	private double endLng;

	private String endAddrStr;

	private TabPageIndicator indicator;

	/**
	 * Tab titles, in the same index order as count_size and the cases in
	 * GoogleMusicAdapter.getItem.
	 */
	private static final String[] CONTENT = new String[]{"未收款", "已收款",	"已缴款"};

	/**
	 * Static, so the counts are shared by every instance of this activity. [0] is the unpaid list
	 * size, [1] the paid list size, and [2] the server's total record count for the check list,
	 * not the size of one page.
	 */
	private static int[] count_size = new int[] { 0, 0, 0 };
	/**
	 * Full unpaid list from the last cwRecRec_noRec reply; filterByFl always filters from this
	 * list, never from the filtered one.
	 */
	private List<CwRecRec> allCwRecRecs = new ArrayList<CwRecRec>();
	/**
	 * Category choices; the first entry is the "-1" all-restaurants marker added in doRefresh.
	 */
	protected List<CwRecRec> noRecflCwRecRecs = new ArrayList<CwRecRec>();
	protected List<CwRecRec> noRecCwRecRecs = new ArrayList<CwRecRec>();

	protected List<CwRecRec> yiRecCwRecRecs = new ArrayList<CwRecRec>();

	protected List<CwRecRec> submitRecCwRecRecs = new ArrayList<CwRecRec>();
	
	protected List<CwRecRec> checkRecCwRecRecs = new ArrayList<CwRecRec>();


	/**
	 * Tab index that the unpaid reply restores through indicator.setCurrentItem. Row selection and
	 * a view-triggered refresh set it to 0; paging, search and the pay-in reply set it to 2.
	 */
	private int position = 0;
	
	/**
	 * Record from the launching intent; every request reads its djId, so it must be set before any
	 * load runs.
	 */
	private CwRecRec selectCwRecRec;
	
	/**
	 * Kept between checkRec and check, because check runs later from a dialog button callback.
	 */
	private ArrayList<CwRecRec> selectList;
    /**
     * DateSelectUtil.selected(4) gives a pair; [0] is the start date and [1] the end date of the
     * default check-list range.
     */
    private String startDate = DateSelectUtil.selected(4)[0];

    private String endDate = DateSelectUtil.selected(4)[1];

    /**
     * Paging state for the check tab; the request asks for 20 items per page, and totalPageNum
     * comes from each reply.
     */
    protected int current_page = 1; // 当前页

    protected int recordNum = 0;

    protected int totalPageNum = 0; // 总页数

    /**
     * Set by the dialog button just before check(), then read when the cwRecRec_checkRecCT reply
     * arrives.
     */
    private boolean ifPrint=false;
    
     @Override
     protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
     	setContentView(R.layout.cw_cwrecrec_mytaskctlist_tabs);

		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		// Read before the loads below, because each of them puts selectCwRecRec.getDjId() into its
		// parameters.
		selectCwRecRec=(CwRecRec)getIntent().getSerializableExtra("cwRecRec");
		getNoRecCTList();
		// A value of "1" in the user setting also requests the category list used for filtering
		// the unpaid tab.
		String is=this.getUserInfo().getIfShowABCRec();
        if("1".equals(is)){//是否显示abc分类
        	getNoRecCTABCflList();//收款--显示扫描abc分类功能
        }
         
     	getYiRecCTList();

        getCheckRecCTList(startDate, endDate);
        
     }
     
     public void getNoRecCTABCflList()
 	{
 		showProgressBarDialog();
 		
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
 		service.doMyExcute("cwRecRec_noRecfl", params, null);
 	}
     
     public void getNoRecCTList()
 	{
 		showProgressBarDialog();
 		
 		List<NameValuePair> params = new ArrayList<NameValuePair>();
 		params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
 		service.doMyExcute("cwRecRec_noRec", params, null);
 	}
     
     public void getYiRecCTList()
  	{
  		showProgressBarDialog();
  		List<NameValuePair> params = new ArrayList<NameValuePair>();
  		params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
  		service.doMyExcute("cwRecRec_yiRec", params, null);
  	}
     
     /**
      * Clears the check list before sending the request, so until the reply arrives the getter
      * returns an empty list. The page number comes from current_page, and the date range comes
      * from the arguments.
      */
     public void getCheckRecCTList(String startDate, String endDate)
   	{
   		showProgressBarDialog();
     	checkRecCwRecRecs=new ArrayList<CwRecRec>();
   		List<NameValuePair> params = new ArrayList<NameValuePair>();
   		params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
   		params.add(new BasicNameValuePair("current_page", current_page + ""));
   		params.add(new BasicNameValuePair("items_per_page", "20"));
   		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
   		service.doMyExcute("cwRecRec_checkRec", params, null);
   	}
     
     /**********************************真正方法**********************************/
 	/**
 	 * 刷新界面
 	 * @param view
 	 */
 	public void flushPage(View view) {
 		// A non-null view resets the view to the first tab; internal callers pass null so they
 		// keep the position they set just before.
 		if(view!=null){
 			position=0;
 		}
 		//收款--显示扫描abc分类功能
		String is=this.getUserInfo().getIfShowABCRec();
        if("1".equals(is)){
        	getNoRecCTABCflList();
        }
     	getNoRecCTList();
     	
     	getYiRecCTList();
     	
     	getCheckRecCTList(startDate, endDate);
 	}

 	/**
 	 * 数据加载
 	 */
 	@Override
 	public void doRefresh(BaseMessage msg) {
 		// Both kinds of progress dialog are closed first, since each request opened one; on
 		// failure only a toast is shown and no list changes.
 		dismissProgressBarDialog();
 		hideProgressDialog();
 		if (!msg.isSuccess()) {
 			// 操作失败
 			showToast("加载异常!"+msg.getMsg());
 		} else if("cwRecRec_noRec".equals(msg.getRequestCode())) {
			// Both lists are replaced, so any category filter chosen earlier is dropped on reload.
			allCwRecRecs = new ArrayList<CwRecRec>();
 			noRecCwRecRecs = new ArrayList<CwRecRec>();
 			JSONArray noRecCwRecRecDatas = (JSONArray) msg.getData();
 			try {
				int len = noRecCwRecRecDatas.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = noRecCwRecRecDatas.getJSONObject(i);
					double lat = 0;
					// With org.json, a JSON null read through getString comes back as the text
					// "null", so missing coordinates and address fall back to 0 and "". A missing
					// key throws instead and ends the loop.
					if(item.getString("LATITUDE") != null && !"null".equals(item.getString("LATITUDE"))) {
						lat = item.getDouble("LATITUDE");
					}
					double lng = 0;
					if(item.getString("LONGITUDE") != null && !"null".equals(item.getString("LONGITUDE"))) {
						lng = item.getDouble("LONGITUDE");
					}
					String addres = "";
					if(item.getString("ADDRESS_SH") != null && !"null".equals(item.getString("ADDRESS_SH"))) {
						addres = item.getString("ADDRESS_SH");
					}
					CwRecRec cwRecRec = new CwRecRec(item.getString("WLDW_ID"),
							item.getString("WLDW_NAME"), item.getString("FL_ID"),item.getString("ABC"),
							item.getDouble("JE_ACCOUNT"),lat,lng,addres);
					noRecCwRecRecs.add(cwRecRec);
					allCwRecRecs.add(cwRecRec);
				}
				// 发送广播
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoRecFragment");
				CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
				
				// Restores the tab chosen by the caller, for example 2 after paging or after a
				// pay-in without printing.
				indicator.setCurrentItem(position);
				count_size[0] = noRecCwRecRecs.size();
				indicator.notifyDataSetChanged();
				
				// Distances are computed only when the GPS flag and the user's GPS setting are
				// both on; otherwise the list keeps server order.
				if (IBoxPayGpsUtil.isGPS) {
					if (this.getUserInfo().getIfGpsOpen() == 1) {
						this.calculateddistance();
					}
				}
			} catch (JSONException e) {
				// A parse error stops the loop, so the lists keep the items read so far, and the
				// broadcast and the count update are skipped.
				Log.e("doRefresh", e.getMessage());
			}
 			
 		}else if("cwRecRec_checkRecCT".equals(msg.getRequestCode())){
 			
 			// Pay-in reply, typed as CwRecCheck because check() passed that class.
 			CwRecCheck cwRecCheck = (CwRecCheck) msg.getData();
 			
 			// With printing, the signing screen is opened under request code 20; its RESULT_OK
 			// later moves to tab 2 and refreshes again.
 			if(ifPrint){
	 			Intent ssintent = new Intent(Acitivity_This, CwRecCheckSignForCheckWriteNameOnOfflineActivity.class);
	     		ssintent.putExtra("selectList", selectList);
	     		ssintent.putExtra("cwRecCheck", cwRecCheck);
	            this.startActivityForResult(ssintent, 20);
	            flushPage(null);
 			}else{
	 			position = 2;
	 			flushPage(null);
 			}
 			
 			// 发送广播
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "cancelChecked");
			CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
			
			Intent intent2 = new Intent(CwRecRecMyTaskCTListActivity.this,
					CwRecRecEditActivity.class);
			// Tells the launching screen that data changed.
			setResult(100);
 		}else if("cwRecRec_noRecfl".equals(msg.getRequestCode())) {
 			// The list always starts with the "-1" all-restaurants entry, which filterByFl treats
 			// as "show everything".
 			noRecflCwRecRecs = new ArrayList<CwRecRec>();
 			JSONArray noRecflCwRecRecDatas = (JSONArray) msg.getData();
 			//第一个全部餐厅
 			CwRecRec cwRecRec = new CwRecRec("-1", "全部餐厅");
 			noRecflCwRecRecs.add(cwRecRec);
 			try {
				int len = noRecflCwRecRecDatas.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = noRecflCwRecRecDatas.getJSONObject(i);
					CwRecRec cwRecRec2 = new CwRecRec(item.getString("FL_ID"),
							item.getString("FL_NAME"));
					noRecflCwRecRecs.add(cwRecRec2);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
 			// 发送广播
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "NoRecflFragment");
			CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
 		}else if("cwRecRec_yiRec".equals(msg.getRequestCode())) {
 			yiRecCwRecRecs = new ArrayList<CwRecRec>();
 			JSONArray yiRecCwRecRecDatas = (JSONArray) msg.getData();
 			try {
				int len = yiRecCwRecRecDatas.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = yiRecCwRecRecDatas.getJSONObject(i);
					CwRecRec hxCwRecRec;
					// A null JE_PRE_USE or JE_DIS_JOB becomes 0.0, so paid rows always carry
					// numeric amounts.
					if(item.isNull("JE_PRE_USE")){
						 hxCwRecRec = new CwRecRec(
									item.getInt("MID"), item.getString("MDATE"), item.getString("WLDW_ID"),
									item.getString("WLDW_NAME"), item.getDouble("JE_JOB"),0.0,item.isNull("JE_DIS_JOB")?0.0:item.getDouble("JE_DIS_JOB"));
					}else{
						 hxCwRecRec = new CwRecRec(
									item.getInt("MID"), item.getString("MDATE"), item.getString("WLDW_ID"),
									item.getString("WLDW_NAME"), item.getDouble("JE_JOB"),item.getDouble("JE_PRE_USE"),item.isNull("JE_DIS_JOB")?0.0:item.getDouble("JE_DIS_JOB"));
					}
							
					
					yiRecCwRecRecs.add(hxCwRecRec);
				}
				// 发送广播
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "YiRecFragment");
				CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
				
				count_size[1] = yiRecCwRecRecs.size();
				indicator.notifyDataSetChanged();
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
 		} else if("cwRecRec_checkRec".equals(msg.getRequestCode())) {
 			checkRecCwRecRecs = new ArrayList<CwRecRec>();
 			JSONArray checkRecCwRecRecDatas = (JSONArray) msg.getData();
 			try {
				int len = checkRecCwRecRecDatas.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = checkRecCwRecRecDatas.getJSONObject(i);
					CwRecRec hxCwRecRec = new CwRecRec(
							item.getInt("MID"), item.getString("MDATE"), item.getString("WLDW_ID"),
							item.getString("WLDW_NAME"), item.getDouble("JE_JOB"),item.isNull("JE_PRE_USE")?0.0:item.getDouble("JE_PRE_USE"),item.isNull("JE_DIS_JOB")?0.0:item.getDouble("JE_DIS_JOB"));
					
					checkRecCwRecRecs.add(hxCwRecRec);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
 			
 			// recordNum is the server's total across all pages; with 45 records and 20 per page
 			// the tab shows 45, while this list holds at most 20.
 			recordNum = msg.getRecords();

			totalPageNum = msg.getTotalPage();
 			
 			// 发送广播
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE3);
			intent.putExtra("whose", "CheckRecFragment");
			CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
			
			count_size[2] = recordNum;
			indicator.notifyDataSetChanged();
		}else if("cwRecRec_noRecCT".equals(msg.getRequestCode())) {
			CwRecRec dataCwRecRec=(CwRecRec)msg.getData();
			
			Intent intent2;
			// Picks the edit screen from the balance: must 100 and have 150 gives -50, which opens
			// the return editor; must 150 and have 100 gives 50, which opens the receipt editor.
			if(dataCwRecRec.getJeMust() - dataCwRecRec.getJeHave() < 0) {
				 intent2 = new Intent(
						CwRecRecMyTaskCTListActivity.this, CwRecRetEditActivity.class);
			}else {
				intent2 = new Intent(
						CwRecRecMyTaskCTListActivity.this, CwRecRecEditActivity.class);
			}
			intent2.putExtra("cwRecRec", dataCwRecRec);
			startActivityForResult(intent2, 0);
			setResult(100);
		}else if("cwRecRec_input".equals(msg.getRequestCode())) {
			CwRecRec dataCwRecRec=(CwRecRec)msg.getData();
			
			Intent intent2;
			// Same choice as above, except that a negative job amount alone also opens the return
			// editor; the result returns under request code 1.
			if(dataCwRecRec.getJeMust() - dataCwRecRec.getJeHave() < 0 || dataCwRecRec.getJeJob()<0) {
				 intent2 = new Intent(
						CwRecRecMyTaskCTListActivity.this, CwRecRetEditActivity.class);
			}else {
				intent2 = new Intent(
						CwRecRecMyTaskCTListActivity.this, CwRecRecEditActivity.class);
			}
			intent2.putExtra("cwRecRec", dataCwRecRec);
			startActivityForResult(intent2, 1);
		}

 	}
 	
    /**
	 * 当前选中的分类
	 * @param fl
	 */
 	@SuppressWarnings("unchecked")
	public void filterByFl(CwRecRec fl) {
 		// Matching entries go into a new list, so the full list stays intact for later filters.
 		noRecCwRecRecs = new ArrayList<CwRecRec>();
 		
 		//全部餐厅
 		if("-1".equals(fl.getFlId()) && "全部餐厅".equals(fl.getWldwName())) {
 			// Shares the same list object as allCwRecRecs, so the distance sort below reorders the
 			// full list too.
 			noRecCwRecRecs = allCwRecRecs;
 		}else {
 			//过滤符合分类的
 	 		for (CwRecRec cwRecRec : allCwRecRecs) {
 				// Keeps records whose getFlName() equals the chosen entry's flId, ignoring case.
 				if(fl.getFlId().equalsIgnoreCase(cwRecRec.getFlName())) {
 					noRecCwRecRecs.add(cwRecRec);
 				}
 			}
 		}
		
 		// Reuses the distances already stored by calculateddistance; nothing is measured again
 		// here, and count_size[0] still shows the unfiltered size.
 		if (IBoxPayGpsUtil.isGPS) {
 			if (this.getUserInfo().getIfGpsOpen() == 1) {
 				noRecCwRecRecs = sort(noRecCwRecRecs);
 			}
 		}
 		
 		Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose", "NoRecFragment");
		CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
 	}
 	
 	/**
 	 * 选中未收款
 	 * @param cwRecRec
 	 */
 	public void selectNoRecCt(CwRecRec cwRecRec) {
 		showProgressBarDialog();
		// Ensures that the unpaid reload after editing returns to the first tab.
		position = 0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
		params.add(new BasicNameValuePair("wldwId", cwRecRec.getWldwId()));
		// Passing CwRecRec.class makes the reply arrive in doRefresh as a typed record rather than
		// a JSONArray.
		service.doMyExcute("cwRecRec_noRecCT", params, CwRecRec.class);
 	}
 	
 	/**
 	 * 选中已收款
 	 * @param cwRecRec
 	 */
 	public void selectYiRecCt(CwRecRec cwRecRec) {
 		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", cwRecRec.getMid()+""));

		service.doMyExcute("cwRecRec_input", params, CwRecRec.class);
 	}

 	/**
	 * 其他餐厅业务收款
	 */
	public void otherCT(View v) {
		// Lets the user pick a customer outside this list; the result arrives under request code
		// 7.
		Intent intent = new Intent(CwRecRecMyTaskCTListActivity.this,
				OtherNoRecCTSelectActivity.class);
		intent.putExtra("cwRecRec", selectCwRecRec);
		startActivityForResult(intent, 7);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == 100) {
				position = 0;
				flushPage(null);
			}
			// Both result codes 100 and 303 from the editor reload everything on the first tab.
			if (resultCode == 303) {
				position = 0;
				flushPage(null);
			}
			break;
		case 1:
			if (resultCode == 100) {
				position = 0;
				flushPage(null);
			}
			break;
		case 20:
			if (resultCode == RESULT_OK) {
				position=2;
	     		this.flushPage(null);
			}
			break;
		case 7:
			if (resultCode == 100) {
				// Requires data with a "kcBaseKh" extra. The noRecCT request then opens the edit
				// screen exactly as a row selection would.
				KcBaseKh kcBaseKh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
				showProgressBarDialog();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
				params.add(new BasicNameValuePair("wldwId", kcBaseKh.getWldwId()+""));
				service.doMyExcute("cwRecRec_noRecCT", params, CwRecRec.class);
			}
			break;
		default:
			break;
		}
	}
	
    public void checkRec(ArrayList<CwRecRec> selectList) {
		 // Needs the checkRec right; without it only a toast is shown.
		 if(Rights.isGranted("/cw/cwRecRec!checkRec")){
			 
			try {
				if(selectList.size() == 0) {
					showToast("请选择餐厅");
					return;
				}
				// Stored for check(), which the confirm dialog calls later.
				this.selectList=selectList;
				openCheckForm(selectList);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		 }else{
			 showToast("您没有权限");
		 }
		
	}
	
	public void openCheckForm(ArrayList<CwRecRec> selectList) throws Exception {

		// Builds a preview record only to render the print text; the record sent for the pay-in is
		// the one the server returns.
		CwRecCheck cwRecCheck=new CwRecCheck();

		cwRecCheck.setCreateUserName(getUserInfo().getFullName());
		cwRecCheck.setCheckDate(DateFunc.getNowString());
		cwRecCheck.setOrgName(getUserInfo().getOrgName());

		// "@" in the print content marks a line break, and it is turned into newlines for the
		// dialog. Both buttons call check(); they differ only in ifPrint.
		showMyConfirmDialog("缴款审核", PrintDataUtil.SetCxRecJobPrintData(cwRecCheck, selectList).getContent().replace("@", "\n"), "打印", new ConfirmDialog.DialogClickListener() {
            @Override
            public void clickOk(ConfirmDialog cd) {
                ifPrint=true;
                check();
            }
        }, "不打印", new ConfirmDialog.DialogClickCancelListener() {
            @Override
            public void clickCancel(ConfirmDialog cd) {
                ifPrint=false;
                check();
            }
        });

	}
	
	
	public void perpage() {
		position=2;
		// At page 1 nothing is requested, but position is still set to 2.
		if (current_page > 1) {
    		current_page--;
    		getCheckRecCTList(startDate, endDate);
    	}
	}
	
	public void nextpage() {
		position=2;
		// Bounded by the last reply's totalPageNum: on page 3 of 3 nothing is requested.
		if(current_page < totalPageNum) {
			current_page++;
			getCheckRecCTList(startDate, endDate);
    	}
	}
	
	public void search(String startDate, String endDate) {
		position=2;
		this.startDate = startDate;
		this.endDate = endDate;
		// A new date range always starts again from page 1.
		current_page = 1;
		getCheckRecCTList(startDate, endDate);
	}
	
	public void check() {
		showProgressBarDialog();
		String midStr="";
		// Joins the selected mids with commas; mids 12, 15 and 20 give "12,15,20". An empty
		// selectList would send an empty string, which checkRec prevents.
		for (CwRecRec cwRecRec : selectList) {
			if(!Validation.isEmpty(midStr)){
				midStr=midStr+","+cwRecRec.getMid();
			}else{
				midStr=midStr+cwRecRec.getMid();
			}
		}
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("djId", selectCwRecRec.getDjId()+""));
		params.add(new BasicNameValuePair("midStr", midStr));
		service.doMyExcute("cwRecRec_checkRecCT", params, CwRecCheck.class);
		
	}
     
     
    /**
     * The getters return the live list fields, and each reply replaces a field with a new list, so
     * a caller holding an older reference keeps stale data.
     */
    public List<CwRecRec> getNoRecCwRecRecs() {
		return noRecCwRecRecs;
	}

	public void setNoRecCwRecRecs(List<CwRecRec> noRecCwRecRecs) {
		this.noRecCwRecRecs = noRecCwRecRecs;
	}

	public CwRecRec getSelectCwRecRec() {
		return selectCwRecRec;
	}

	public void setSelectCwRecRec(CwRecRec selectCwRecRec) {
		this.selectCwRecRec = selectCwRecRec;
	}
	
	
	public List<CwRecRec> getYiRecCwRecRecs() {
		return yiRecCwRecRecs;
	}

	public void setYiRecCwRecRecs(List<CwRecRec> yiRecCwRecRecs) {
		this.yiRecCwRecRecs = yiRecCwRecRecs;
	}

	public List<CwRecRec> getNoRecflCwRecRecs() {
		return noRecflCwRecRecs;
	}

	public void setNoRecflCwRecRecs(List<CwRecRec> noRecflCwRecRecs) {
		this.noRecflCwRecRecs = noRecflCwRecRecs;
	}

	public List<CwRecRec> getSubmitRecCwRecRecs() {
		return submitRecCwRecRecs;
	}

	public void setSubmitRecCwRecRecs(List<CwRecRec> submitRecCwRecRecs) {
		this.submitRecCwRecRecs = submitRecCwRecRecs;
	}

	public List<CwRecRec> getCheckRecCwRecRecs() {
		return checkRecCwRecRecs;
	}

	public void setCheckRecCwRecRecs(List<CwRecRec> checkRecCwRecRecs) {
		this.checkRecCwRecRecs = checkRecCwRecRecs;
	}


	public List<CwRecRec> getAllCwRecRecs() {
		return allCwRecRecs;
	}

	public void setAllCwRecRecs(List<CwRecRec> allCwRecRecs) {
		this.allCwRecRecs = allCwRecRecs;
	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	/**
	 * 导航
	 * 
	 * @param cwRecRec
	 */
	public void daohang(CwRecRec cwRecRec) {

		// The destination is stored even when navigation cannot start.
		endLat = cwRecRec.getLatitude();
		endLng = cwRecRec.getLongitude();
		endAddrStr = cwRecRec.getWldwName();
		// Navigation starts only when the current latitude or longitude from BaseActivity is
		// positive; otherwise a toast is shown.
		if((this.getLat()>0) || this.getLng()>0) {
			// 百度坐标转高德坐标
			double[] gaoDeLatLgn = GPSUtil.bd09_To_Gcj02(cwRecRec.getLatitude(),cwRecRec.getLongitude());
			if(gaoDeLatLgn != null && gaoDeLatLgn.length>0) {
				Poi mEndPoint = new Poi(cwRecRec.getWldwName(),
						new LatLng(gaoDeLatLgn[0], gaoDeLatLgn[1]), "");
		        // No start point is given; the end point, driving mode and the navigation page
		        // type are passed, with this activity as the callback.
		        AmapNaviParams aParams = new AmapNaviParams(null,
		                null, mEndPoint,
		                AmapNaviType.DRIVER, AmapPageType.NAVI);
		        aParams.setUseInnerVoice(true);//使用内部语音播
		        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), aParams, this);
			}
		}else {
			showToast("未定位成功！无法导航");
		}
	}


	/**
	 * The navigation callbacks are required by INaviInfoCallback and do nothing here.
	 */
	@Override
	public void onInitNaviFailure() {
		
	}


	@Override
	public void onGetNavigationText(String text) {
		
	}


	@Override
	public void onLocationChange(AMapNaviLocation location) {
		
	}


	@Override
	public void onArriveDestination(boolean isArrived) {
		
	}


	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
		
	}


	@Override
	public void onCalculateRouteFailure(int errorCode) {
		
	}


	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
		
	}


	@Override
	public void onStartNavi(int naviType) {
		
	}


	@Override
	public void onStopSpeaking() {
		
	}


	@Override
	public void onReCalculateRoute(int type) {
		
	}


	@Override
	public void onExitPage(int pageType) {
		
	}


	@Override
	public void onStrategyChanged(int strategy) {
		
	}


	/**
	 * Returning null supplies no custom view to the navigation page.
	 */
	@Override
	public View getCustomNaviView() {
		return null;
	}


	@Override
	public View getCustomMiddleView() {
		return null;
	}


	@Override
	public View getCustomNaviBottomView() {
		return null;
	}


	@Override
	public void onScaleAutoChanged(boolean isScaleAuto) {
		
	}


	@Override
	public void onNaviDirectionChanged(int direction) {
		
	}


	@Override
	public void onDayAndNightModeChanged(int mode) {
		
	}


	@Override
	public void onBroadcastModeChanged(int mode) {
		
	}


	@Override
	public void onMapTypeChanged(int mapType) {
		
	}
	/**
	 * Maps tab index to fragment; each fragment gets this activity, whose getters hold its data.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment f = null;
			switch (position) {
			case 0:
				f = NoRecCtFragment.newInstance(Acitivity_This);
				break;
			case 1:
				f = YiRecCtFragment.newInstance(Acitivity_This);
				break;
			case 2:
				// Creating the check tab's fragment also starts a check-list load for the current
				// page and range.
				getCheckRecCTList(startDate, endDate);
				f = CheckRecCtFragment.newInstance(Acitivity_This);
				break;
			default:
				break;
			}
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Title plus count, for example "已缴款(45)" when count_size[2] is 45; toUpperCase leaves
			// the Chinese titles as they are.
			return CONTENT[position % CONTENT.length].toUpperCase() +"("+ count_size[position] + ")";
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}


public void calculateddistance() {

			List<CwRecRec> pointsList = new ArrayList<CwRecRec>();
			for (int i = 0; i < noRecCwRecRecs.size(); i++) {
				CwRecRec pkh = noRecCwRecRecs.get(i);
				// Only records with positive longitude and latitude get a distance; the others
				// keep their previous value and, if that is null, sort last.
				if (pkh.getLongitude() != null && pkh.getLongitude() > 0
						&& pkh.getLatitude() != null && pkh.getLatitude() > 0) {

					// Arguments run current latitude and longitude first, then the record's
					// latitude and longitude.
					double distance = GPSUtil.getLatLngDistance(getLat(),
							getLng(), pkh.getLatitude(), pkh.getLongitude());
					pkh.setDistance(distance);

				}

				pointsList.add(pkh);
			}

			// Replaces the unpaid list with the sorted copy, then notifies the fragment and
			// updates the tab count.
			noRecCwRecRecs = sort(pointsList);
			// 发送广播
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "NoRecFragment");
			CwRecRecMyTaskCTListActivity.this.sendBroadcast(intent);
			
			indicator.setCurrentItem(position);
			count_size[0] = noRecCwRecRecs.size();
			indicator.notifyDataSetChanged();

		}


		public List sort(List tokensArrayList) {

			// Sorts in place by ascending distance and returns the same list. A null distance is
			// treated as 999999999.9, so distances 3.2, null and 1.5 sort to 1.5, 3.2, null.
			Collections.sort(tokensArrayList, new Comparator<CwRecRec>() {

				@Override
				public int compare(CwRecRec pkh1, CwRecRec pkh2) {
					Double t1 = pkh1.getDistance();
					Double t2 = pkh2.getDistance();

					// 无距离的排在最后
					if (t1 == null) {
						t1 = 999999999.9;
					}
					if (t2 == null) {
						t2 = 999999999.9;
					}

					if (t1 > t2) {

						return 1;

					} else {
						// Equal distances give 0, so Collections.sort, which is stable, keeps
						// their server order.
						if (t1.equals(t2)) {
							return 0;

						} else {
							return -1;
						}
					}

				}
			});
			return tokensArrayList;
		}
}
