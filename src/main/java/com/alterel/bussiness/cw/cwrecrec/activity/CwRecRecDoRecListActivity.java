/*
 * Shows a collector's receivables in three tabs: unpaid, received, and handed in. Each list is
 * fetched by its own service request, and every answer arrives in doRefresh under its request
 * code. doRefresh parses the JSON rows into CwRecRec lists held on the activity, updates the tab
 * counts, and sends a broadcast so the fragments reload through the getters. Child screens return
 * result code 100, which triggers flushPage to reload everything. Handing in selected records goes
 * checkRec, then an optional credential dialog, then openCheckForm, whose buttons call check with
 * the print choice.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecCheck;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.fragment.FinishDoRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoDoRecFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.YiDoRecFragment;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasekh.activity.YjInEditActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjIn;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.GPSUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the navigation callback only so the activity can be handed to showRouteActivity in
 * daohang; every callback method here is empty or returns null.
 */
public class CwRecRecDoRecListActivity extends BaseActivity implements INaviInfoCallback{
	// --------------------- 上下文对象 -----------------------
	private CwServiceImpl service = new CwServiceImpl(this);
	//-------------------------------------------------------
	protected List<CwRecRec> noRecCwRecRecs = new ArrayList<CwRecRec>();
	protected List<CwRecRec> yiRecCwRecRecs = new ArrayList<CwRecRec>();
	protected List<CwRecRec> checkRecCwRecRecs = new ArrayList<CwRecRec>();
	protected List<CwBaseBank> bankList = new ArrayList<CwBaseBank>();
	/**
	 * An empty string stands for the default account; the bank spinner listener sets it, and check
	 * sends it as bankId.
	 */
	private String bankId = "";
	private ArrayAdapter<String> adapter1;
	private Spinner bankSpinner;
	
	/**
	 * Totals for the handed-in tab; each sum answer first resets it to zeros, so an empty result
	 * shows zero amounts.
	 */
	protected CwRecRec cwRecRecSum = new CwRecRec();
	
	/**
	 * Salesperson record passed in through the intent; when present, every list request is
	 * filtered by its jbrUserId and the screen opens on the received tab.
	 */
	private CwRecRec cwRecRec;
	/**
	 * Tab titles; their count also sets the number of pages in the pager.
	 */
	private static final String[] CONTENT = new String[] { "未收款",  "已收款",  "已缴款"  };
	
	/**
	 * Row counts shown in the tab titles, by tab index; static, so every instance of this activity
	 * shares it. Index 2 holds the server's total record count, not the rows on the current page.
	 */
	private static int[] count_size=new int[]{0,0,0};
	private TextView title;
	
	private Dialog dialog;
	private Dialog passwordDialog;
	private AlertDialog.Builder builder;
	/**
	 * Records picked for hand-in; checkRec stores them here, check reads them, and they go on to
	 * the signing page.
	 */
	private ArrayList<CwRecRec> selectList;
	private TextView printMsg;
	private AlertDialog.Builder psswBuilder;
	private EditText userName;
	private EditText password;
	/**
	 * Tab index applied by indicator.setCurrentItem, which runs only when the unpaid list is
	 * rebuilt, so a value set elsewhere takes effect on the next unpaid refresh.
	 */
	private int position = 0;//切换fragment时第几项显示
	
	/**
	 * Index 0 of DateSelectUtil.selected(4) is the start date and index 1 is the end date;
	 * search(start, end) replaces both, and paging and flushPage reuse them.
	 */
	private String startDate = DateSelectUtil.selected(4)[0];
	private String endDate = DateSelectUtil.selected(4)[1];
	/**
	 * One-based page of the handed-in list; recordNum and totalPageNum come from the last list
	 * answer and bound nextpage.
	 */
	protected int current_page = 1;
	protected int recordNum = 0;
	protected int totalPageNum = 0;
	
	/**
	 * Destination values stored by daohang.
	 */
	private String endAddrStr ;
	private double endLat;
	private double endLng;
	
	boolean isFlag;
	
	
	/**
	 * Three fixed pages. getItem is called when the pager first needs a page's fragment, and each
	 * fragment gets the activity through Acitivity_This.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			switch (index) {
			case 0:
				
				// The flag tells the unpaid fragment whether a salesperson record was passed in.
				return NoDoRecFragment.newInstance(Acitivity_This,cwRecRec==null?false:true);
			case 1:
				return YiDoRecFragment.newInstance(Acitivity_This);
			case 2:
				// Building the handed-in page also fires the list and sum requests again with the
				// stored dates.
				getCheckRecCTList(startDate,endDate);
				getCheckRecCTListSum(startDate, endDate);
				return FinishDoRecCtFragment.newInstance(Acitivity_This);
			default:
				return null;
			}
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// With count_size {3, 5, 12}, page 1 gets the title 已收款(5).
			return CONTENT[position % CONTENT.length].toUpperCase()+"("+count_size[position]+")";
		}
	}

	private TabPageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The pager gets its adapter before the indicator is bound to it, since the indicator
		// builds its tabs from that adapter.
		setContentView(R.layout.cw_cwrecrec_doreclist_tabs);
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(
				getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		title = (TextView) findViewById(R.id.title);
		
		builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		// This one view holds the hand-in preview text and the bank spinner; it is reused each
		// time the check form opens.
		View printView = inflater.inflate(R.layout.cw_cwrecjob_check_win, null);
		printMsg = (TextView) printView.findViewById(R.id.tv_in);
		bankSpinner = (Spinner) printView.findViewById(R.id.bank_Id);
		
		builder.setView(printView);
		builder.create();
		
		psswBuilder = new AlertDialog.Builder(this);
        // Credential view for users who lack the hand-in right; its two fields are cleared after
        // every success or cancel.
        LayoutInflater psswInflater = LayoutInflater.from(this);  		
		View psswView = psswInflater.inflate(R.layout.yidorec_psw_check_win, null);
        userName = (EditText) psswView.findViewById(R.id.userName);
        password = (EditText) psswView.findViewById(R.id.password);
        psswBuilder.setView(psswView);
        psswBuilder.create();
		
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("cwRecRec");
		if (cwRecRec != null) {
			title.setText("收款详情(" + cwRecRec.getJbrUserName() + ")");
			// A passed-in salesperson record makes the received tab the one selected on the first
			// unpaid refresh.
			position = 1;
		} 
		//未收款ct单列表
		getNoRecCTList();
		getYiRecCTList();
		getCheckRecCTList(startDate,endDate);
		getCheckRecCTListSum(startDate, endDate);
		// With the bank setting "1", the spinner's parent row is shown and the bank list is
		// loaded; otherwise the row is hidden and bankId stays empty.
		if("1".equals(""+(ClientApplication.getUserInfo().getIfJkBank()))) {
			((View) bankSpinner.getParent()).setVisibility(View.VISIBLE);
			bankId = "";
			getBankData();
		} else {
			((View) bankSpinner.getParent()).setVisibility(View.GONE);
		}
	}

	//搜索未收款列表
	public void search(String wldwName) {

		showProgressBarDialog();
		position = 0;
		noRecCwRecRecs = new ArrayList<CwRecRec>();
		
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (this.cwRecRec != null) {
			//业务员
			param.add(new BasicNameValuePair("jbrUserId",
					""+this.cwRecRec.getJbrUserId()));
			param.add(new BasicNameValuePair("searchType",
					"isJK"));
		}
		param.add(new BasicNameValuePair("wldwName",
				wldwName));
		service.doMyExcute("cwRecRec_noDoRec",
				param, null);
		
	}
	
	//未收款列表
	public void getNoRecCTList() {
		showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (this.cwRecRec != null) {
			param.add(new BasicNameValuePair("jbrUserId",
					""+this.cwRecRec.getJbrUserId()));
			param.add(new BasicNameValuePair("searchType",
					"isJK"));
		}
		
		
		service.doMyExcute("cwRecRec_noDoRec",
				param, null);
	}
	/*获取已收款列表*/
	public void getYiRecCTList() {
		showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (this.cwRecRec != null) {
			//业务员
			param.add(new BasicNameValuePair("jbrUserId",
					""+this.cwRecRec.getJbrUserId()));
		}
		service.doMyExcute("cwRecRec_yiDoRec",
				param, null);
	}
	
	//已缴款
	public void getCheckRecCTList(String startDate,String endDate) {
		showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (this.cwRecRec != null) {
			param.add(new BasicNameValuePair("jbrUserId",
					""+this.cwRecRec.getJbrUserId()));
		}
		param.add(new BasicNameValuePair("current_page", ""+this.current_page));
		param.add(new BasicNameValuePair("items_per_page", "20"));
		param.add(new BasicNameValuePair("startDateBase", startDate));
		param.add(new BasicNameValuePair("endDateBase", endDate));
		service.doMyExcute("cwRecRec_finishRec",
				param, null);
	}

	/**
	 * Same parameters as the page request plus searchType sum; the answer's first row holds the
	 * totals.
	 */
	public void getCheckRecCTListSum(String startDate,String endDate) {
		showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (this.cwRecRec != null) {
			param.add(new BasicNameValuePair("jbrUserId",
					""+this.cwRecRec.getJbrUserId()));
		}
		param.add(new BasicNameValuePair("current_page", ""+this.current_page));
		param.add(new BasicNameValuePair("items_per_page", "20"));
		param.add(new BasicNameValuePair("startDateBase", startDate));
		param.add(new BasicNameValuePair("endDateBase", endDate));
		param.add(new BasicNameValuePair("searchType", "sum"));
		service.doMyExcute("cwRecRec_finishRecSum",
				param, null);
	}

	/**
	 * Reloads all four lists, then tells the fragments to clear the name filter and the
	 * checkboxes. A clicked view resets to the first tab; callers pass null to keep a position set
	 * beforehand, such as 2 after a hand-in.
	 */
	public void flushPage(View view) {
		if (view != null) {
			position = 0;
			
		}
		getNoRecCTList();
		getYiRecCTList();
		getCheckRecCTList(startDate,endDate);
		getCheckRecCTListSum(startDate,endDate);
		
		Intent intent = new Intent(CwRecRecDoRecListActivity.INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose", "clearWldwName");
		CwRecRecDoRecListActivity.this.sendBroadcast(intent);
		Intent intent2 = new Intent(CwRecRecDoRecListActivity.INTENT_ACTION_MYLIST_TO_DONE);
		intent2.putExtra("whose", "cancelChecked");
		CwRecRecDoRecListActivity.this.sendBroadcast(intent2);
		
	}

	/**
	 * The first action carries whose values for the unpaid and received fragments; the third is
	 * used for the handed-in fragment.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getNoRec_List";
	public static final String INTENT_ACTION_MYLIST_TO_DONE2 = "getSubmitRec_List";
	public static final String INTENT_ACTION_MYLIST_TO_DONE3 = "getCheckRec_List";
	
	/**
	 * Set for each received row and left at the value of the last row: true when that row has
	 * JE_PRE_USE. An empty list leaves the previous value.
	 */
	public boolean isThisPreOrUsePre = true;
	
	@Override
	public void doRefresh(BaseMessage message) {
		
		
		dismissProgressBarDialog();
		this.hideProgressDialog();

		if (!message.isSuccess())
			showToast(message.getMsg());
		
		//成功
		else if ("cwRecRec_noDoRec".equals(message.getRequestCode())) {
			noRecCwRecRecs = new ArrayList<CwRecRec>();
			JSONArray jsonArray = (JSONArray) message.getData();

			try {
				// Coordinates and address come back as the text "null" when JSON null, so such
				// fields fall back to 0 and an empty address.
				for (int i = 0, count = jsonArray.length(); i < count; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					double lat = 0;
					double lng = 0;
					if(json.getString("LATITUDE") != null && !"null".equals(json.getString("LATITUDE"))) {
						lat = json.getDouble("LATITUDE");
					}
					if(json.getString("LONGITUDE") != null && !"null".equals(json.getString("LONGITUDE"))) {
						lng =  json.getDouble("LONGITUDE");
					}
					String address = "";
					if(json.getString("ADDRESS_SH") != null && !"null".equals(json.getString("ADDRESS_SH"))) {
						address =  json.getString("ADDRESS_SH");
					}
					
					CwRecRec cwrr = new CwRecRec(json.getInt("SJM_ID"),json.getString("WLDW_ID"),json.getString("WLDW_NAME"),json.getString("PD_PERIOD"),json.getDouble("JE_NOPAY"),	lat ,lng,address);
					cwrr.setPayType(json.getString("PAY_TYPE_NAME"));
					if (json.has("JE_PRE_KH")) {
						// JE_PRE_KH is optional; a "null" value is stored as 0.
						cwrr.setJePreKh(json.getString("JE_PRE_KH") !=null && !"null".equals(json.getString("JE_PRE_KH"))?json.getDouble("JE_PRE_KH"):0);
					}
					noRecCwRecRecs.add(cwrr);
				}
				//定位开启状态为2，或为1且是iBox/商米终端并已取得位置时，计算当前位置到所有客户的距离
				if(getUserInfo().getIfGpsOpen() == 2 ||(getUserInfo().getIfGpsOpen() == 1 && (this.icyt.isIbox() || this.icyt.isSunmi()) && getLat()>0 && getLng()>0)) {
					List<CwRecRec> cwrrList = new ArrayList<CwRecRec>();
					for(int index=0;index<noRecCwRecRecs.size();index++) {
						CwRecRec cwRecRec11 = noRecCwRecRecs.get(index);
						if(cwRecRec11.getLongitude() != null && cwRecRec11.getLongitude()>0 && cwRecRec11.getLatitude() != null&&cwRecRec11.getLatitude()>0) {
							double distance = GPSUtil.getLatLngDistance(getLat(), getLng(), cwRecRec11.getLatitude(), cwRecRec11.getLongitude());
							cwRecRec11.setDistance(distance);
						}
						cwrrList.add(cwRecRec11);
					}
					noRecCwRecRecs = sort(cwrrList);//升序
				}
				
				
				// The broadcast goes out only after the whole array has parsed; a JSONException
				// skips it, the tab switch and the count update.
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoRecFragment");
				CwRecRecDoRecListActivity.this.sendBroadcast(intent);
				
				indicator.setCurrentItem(position);
				count_size[0] = noRecCwRecRecs.size();
				indicator.notifyDataSetChanged();
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			//同样条件下重新计算距离并刷新列表
			if(getUserInfo().getIfGpsOpen() == 2 ||(getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()) && getLat()>0 && getLng()>0)) {
				calculateddistance();
			}
		}
		//成功
		else if ("cwRecRec_doRecCheck".equals(message.getRequestCode())) {
			CwRecCheck cwRecCheck = (CwRecCheck) message.getData();
			//需要打印
			if(ifPrint) {
			Intent intent = new Intent(Acitivity_This, CwRecCheckSignForCheckWriteNameOnOfflineActivity.class);
				
				cwRecCheck.setDjKind(0);
				intent.putExtra("selectList", selectList);
				intent.putExtra("cwRecCheck", cwRecCheck);
				intent.putExtra("urlName", "signNameDoRecCheck");
				startActivityForResult(intent, 20);
				flushPage(null);
			}
			//不需要打印
			else {
				dialog.dismiss();
				position = 2;//第三个页面，已缴款
				CwRecRecDoRecListActivity.this.setResult(100,
						new Intent());
				flushPage(null);
			}
		}
		// 已收款列表成功
		else if ("cwRecRec_yiDoRec".equals(message.getRequestCode())) {
			yiRecCwRecRecs = new ArrayList<CwRecRec>();
			JSONArray jsonArray = (JSONArray) message.getData();
			try {
				for (int i = 0, count = jsonArray.length(); i < count; i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					
					if (!json.has("JE_PRE_USE")) {	//不使用预收
						setThisPreOrUsePre (false);
						CwRecRec cwrr = new CwRecRec(json.getInt("MID"),json.getString("MDATE"),json.getString("WLDW_ID"),json.getString("WLDW_NAME"),
								json.getDouble("JE_ACCOUNT"),json.isNull("JE_PRE_THIS")?0.00:json.getDouble("JE_PRE_THIS"),json.isNull("JE_DIS_JOB")?0.00:json.getDouble("JE_DIS_JOB"));
						
					    // M_KIND is read only when the ifJkYj setting is "1"; selectYiRecCt and
					    // check treat kind "2" differently.
					    if ("1".equals(""+ClientApplication.getUserInfo().getIfJkYj())) {
					    	//新增类型
					    	if (json.has("M_KIND")) {
					    		cwrr.setmKind(json.getString("M_KIND"));
					    	}
					    }
						yiRecCwRecRecs.add(cwrr);
					} else {//使用预收
						setThisPreOrUsePre (true);
						CwRecRec cwrr = new CwRecRec(json.getInt("MID"),json.getString("MDATE"),json.getString("WLDW_ID"),json.getString("WLDW_NAME"),
								json.getDouble("JE_ACCOUNT"),json.isNull("JE_PRE_USE")?0.00:json.getDouble("JE_PRE_USE"),json.isNull("JE_DIS_JOB")?0.00:json.getDouble("JE_DIS_JOB"));
						if("1".equals(""+ClientApplication.getUserInfo().getIfJkYj())) {
							cwrr.setmKind(json.getString("M_KIND"));
						}
						yiRecCwRecRecs.add(cwrr);
					}
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "YiRecFragment");
			CwRecRecDoRecListActivity.this.sendBroadcast(intent);

			count_size[1] = yiRecCwRecRecs.size();
			indicator.notifyDataSetChanged();
		}
		
		//已缴款列表
		else if ("cwRecRec_finishRec".equals(message.getRequestCode())) {

			checkRecCwRecRecs = new ArrayList<CwRecRec>();
			JSONArray jsonArray = (JSONArray) message.getData();

			try {
				for (int i = 0, count = jsonArray.length(); i < count; i++) {
					JSONObject json = jsonArray.getJSONObject(i);

					CwRecRec cwrr = new CwRecRec(json.getInt("MID"),json.getString("MDATE"),json.getString("WLDW_ID"),json.getString("WLDW_NAME"),
							json.getDouble("JE_ACCOUNT"),json.isNull("JE_PRE_THIS")?0.00:json.getDouble("JE_PRE_THIS"),json.isNull("JE_DIS_JOB")?0.00:json.getDouble("JE_DIS_JOB"));

					if("1".equals(""+ClientApplication.getUserInfo().getIfJkYj())) {
						if(json.has("M_KIND")) {
							cwrr.setmKind(json.getString("M_KIND"));
						}
					}
					if(json.has("JK_DATE")){
						cwrr.setJkDate(json.getString("JK_DATE"));
					}
					
					checkRecCwRecRecs.add(cwrr);
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			// The tab count shows recordNum, the total across all pages, so 45 records give a
			// title count of 45 while the page holds at most 20 rows.
			recordNum = message.getRecords();
			totalPageNum = message.getTotalPage();
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE3);
			intent.putExtra("whose", "CheckRecFragment");
			CwRecRecDoRecListActivity.this.sendBroadcast(intent);

			count_size[2] = recordNum;
			indicator.notifyDataSetChanged();
		}
		//已缴款合计
		else if ("cwRecRec_finishRecSum".equals(message.getRequestCode())) {

			cwRecRecSum = new CwRecRec(0,"","","",0.0,0.0,0.0);
			JSONArray jsonArray = (JSONArray) message.getData();

			try {
				if(jsonArray.length()>0){
					JSONObject json = jsonArray.getJSONObject(0);				
					// Only the first row is read; a missing JE_ACCOUNT throws, and the zeroed sum
					// is kept.
					cwRecRecSum = new CwRecRec(0,"","","",json.getDouble("JE_ACCOUNT"),json.isNull("JE_PRE_THIS")?0.00:json.getDouble("JE_PRE_THIS"),json.isNull("JE_DIS_JOB")?0.00:json.getDouble("JE_DIS_JOB"));
				}	
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
			
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE3);
			intent.putExtra("whose", "CheckRecFragment");
			CwRecRecDoRecListActivity.this.sendBroadcast(intent);

			indicator.notifyDataSetChanged();
		}
		// 收款查询成功
		else if ("yjin_input".equals(message.getRequestCode())) {
			CwYjIn cwYjIn = (CwYjIn) message.getData();
			Intent intent = new Intent(this,
					YjInEditActivity.class);
			intent.putExtra("cwYjIn", cwYjIn);
			startActivityForResult(intent, 1);
		}
		// 收款查询成功
		else if ("cwRecRec_input".equals(message.getRequestCode())) {
			CwRecRec cwRecRec = (CwRecRec) message.getData();
			
			Intent intent = new Intent(this,
					CwRecRecAddActivity.class);
			
			// A negative amount, such as -50.0, opens the return screen instead of the collection
			// screen; both use request 1.
			if (cwRecRec != null && cwRecRec.getJeAccount() < 0) {
				intent = new Intent(this,
						CwRecRetAddActivity.class);
			}
			intent.putExtra("cwRecRec", cwRecRec);
			
			startActivityForResult(intent, 1);
		} 
		else if ("doRec_checkUser".equals(message.getRequestCode())) {
			try {
				userName.setText("");
				password.setText("");
		        passwordField.set(passwordDialog, true); //true，可以关闭，false，不能关闭  
		        passwordDialog.dismiss();
				openCheckForm(selectList,message.getMsg());
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
		}
		/*收款银行列表*/
		else if ("cwbasebank_list".equals(message.getRequestCode())) { 
			// Entry 0 is the default account and the bank names follow in list order, so spinner
			// position pos maps to bankList.get(pos - 1); for example, pos 2 maps to the second
			// bank.
			bankList = (List<CwBaseBank>)message.getData();
			List<String> list = new ArrayList<String>();
			list.add("默认(原账户)");
			for(int ii=0;ii<bankList.size();ii++) {	
				list.add(bankList.get(ii).getBankName());
			}
			adapter1 = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, list);
			adapter1.setDropDownViewResource(android.R.layout
					.simple_spinner_dropdown_item);
			bankSpinner.setAdapter(adapter1);
			bankSpinner.setTag(list);

			bankSpinner
					.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
							if(pos == 0) {
								bankId = "";
							} else {
								bankId = bankList.get(pos-1).getBankId() + "";
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});
		}
	}

	/**
	 * Opens the unpaid entry with status 0 as request 0; a result of 100 reloads the lists on the
	 * first tab.
	 */
	public void selectNoRecCt(CwRecRec cwRecRec) {
		position = 0;
		cwRecRec.setStatus(0);
		Intent intent = new Intent(CwRecRecDoRecListActivity.this,
				CwRecRecDoRecEditActivity.class);
		intent.putExtra("cwRecRec", cwRecRec);
		startActivityForResult(intent, 0);
	}
	
	/*零售日结*/
	public void selectNoRecDailyCt(CwRecRec cwRecRec) {
		position = 0;
		cwRecRec.setStatus(0);
		Intent intent = new Intent(CwRecRecDoRecListActivity.this,
				CxRecDailyEditActivity.class);
		intent.putExtra("cwRecRec", cwRecRec);
		startActivityForResult(intent, 0);
	}
	
	
	/*一键收现金*/
	public void setXj(View view){
		YiDoRecFragment.setXj();
	}

	/**
	 * Return entry; request 222 gets the same reload handling as request 0.
	 */
	public void selectNoRetCt(CwRecRec cwRecRec) {
		position = 0;
		cwRecRec.setStatus(0);
		Intent intent = new Intent(CwRecRecDoRecListActivity.this,
				CwRecRecDoRetEditActivity.class);
		intent.putExtra("cwRecRec", cwRecRec);
		startActivityForResult(intent, 222);

	}

	/*已收款的查看*/
	public void selectYiRecCt(CwRecRec cwRecRec) {
		showProgressBarDialog();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		
		if(("2").equals(""+cwRecRec.getmKind())) {
			param.add(new BasicNameValuePair("mid", ""
					+ cwRecRec.getMid()));
			service.doMyExcute("yjin_input", param,
					CwYjIn.class);
		} else {
			param.add(new BasicNameValuePair("mid", ""
					+ cwRecRec.getMid()));
			service.doMyExcute("cwRecRec_input", param,
					CwRecRec.class);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 100 (or RESULT_OK for request 20) causes a reload; any other result, such as
		// a back press, leaves the lists and the dialog as they are.
		switch (requestCode) {
		case 0:
			if (resultCode == 100) {// 新建selectNoRecCt确定返回100
				position = 0;
				CwRecRecDoRecListActivity.this.setResult(100, new Intent());
				flushPage(null);
			}
			break;
		case 1:
			if (resultCode == 100) {// 已收款修改selectYiRecCt确定返回100
				position = 0;
				CwRecRecDoRecListActivity.this.setResult(100, new Intent());
				flushPage(null);
			}
			break;
		case 222:
			if (resultCode == 100) {// 收款退货selectNoRetCt确定返回100
				position = 0;
				CwRecRecDoRecListActivity.this.setResult(100, new Intent());
				flushPage(null);
			}
			break;
		case 20:
			// Only then is the check dialog closed and the paid tab shown.
			if (resultCode == RESULT_OK) {// 签名页确定返回
				dialog.dismiss();
				position = 2;//第三个页面，已缴款
				CwRecRecDoRecListActivity.this.setResult(100, new Intent());
				flushPage(null);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Steps back only while above page 1; only the page list is requested again, not the sum.
	 */
	public void perpage() {
		position = 2;
		if (this.current_page > 1) {
			this.current_page--;
			getCheckRecCTList(startDate,endDate);
		}
	}

	/**
	 * Before the first list answer, totalPageNum is 0, so this does nothing.
	 */
	public void nextpage() {
		position = 2;
		if (this.current_page < this.totalPageNum) {
			this.current_page++;
			getCheckRecCTList(startDate,endDate);
		}
	}

	/**
	 * Starts a new date range at page 1 and stores the dates, so later paging and flushPage use
	 * them.
	 */
	public void search(String startDate, String endDate) {
		position = 2;
		this.current_page = 1;
		this.startDate = startDate;
		this.endDate = endDate;
		getCheckRecCTList(startDate,endDate);
		getCheckRecCTListSum(startDate, endDate);
	}
	
	private void getBankData () {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		service.doMyExcute("cwbasebank_list", params, CwBaseBank.class);
	}
	
	/**
	 * An empty selection stops with a toast. A user holding the checkRec right approves with their
	 * own id; anyone else must enter credentials, and doRefresh opens the form after they are
	 * accepted.
	 */
	public void checkRec(ArrayList<CwRecRec> selectList) {
	
		try {
			if (selectList.size() == 0) {
				showToast("请选择餐厅");
				return;
			}
			this.selectList = selectList;
			
			Log.e("ttttttttttttttttt", Rights.isGranted("/cw/cwRecRec!checkRec")+"");
			if (Rights.isGranted("/cw/cwRecRec!checkRec")) {
				openCheckForm(selectList,getUserInfo().getUserId());
			} else {
				openPasswordForm(selectList);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void close(View view) {
		dialog.dismiss();
	}

	private boolean ifPrint = false;//是否需要打印，true=要，false=不要
	private String checkUserId;
	/**
	 * Builds a header CwRecCheck only for the preview, whose text uses "@" as a line break. The
	 * dialog is created by the first show and then reused, so later builder button changes do not
	 * reach it; the buttons therefore read checkUserId and selectList from fields, which each call
	 * refreshes.
	 */
	public void openCheckForm(final ArrayList<CwRecRec> selectList, final String userId) throws Exception {
		checkUserId = userId;
		CwRecCheck cwRecCheck = new CwRecCheck();
		cwRecCheck.setDjKind(0);
		cwRecCheck.setCreateUserName(this.getUserInfo().getFullName());
		cwRecCheck.setCheckDate(DateFunc.getNowString());
		cwRecCheck.setOrgName(this.getUserInfo().getOrgName());
		
		printMsg.setText(PrintDataUtil.SetCxRecJobPrintData(cwRecCheck, selectList).getContent().replace("@", "\n"));
		// The bank choice resets to the default entry each time the form opens.
		if("1".equals(""+(ClientApplication.getUserInfo().getIfJkBank()))) {
			bankId = "";
			bankSpinner.setSelection(0,true);
		}
		builder.setPositiveButton("打印", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface,
					int which) {
				try {
					//要打印
					ifPrint = true;
					check(checkUserId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		builder.setNegativeButton("不打印", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface,
					int which) {
				try {
					//不打印
					ifPrint = false;
					check(checkUserId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		if (dialog == null) {
			dialog = builder.show();
		} else {
			dialog.show();
		}

	}

	/**
	 * Same reuse pattern as openCheckForm. The dialog's mShowing field is toggled by reflection so
	 * that a button click can keep the dialog open.
	 */
	public void openPasswordForm(final ArrayList<CwRecRec> selectList) throws Exception {
		psswBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			
					try {
						// setAccessible is needed because mShowing is private in Dialog; the flag
						// stays set on this Field for later use in doRefresh.
						passwordField.setAccessible(true); //修改的属性
						
						String userNameStr = userName.getText().toString();
						String passwordStr = password.getText().toString();
				        
						// With an empty field, mShowing is set to false, so the automatic dismiss
						// after the click does nothing and the error stays visible.
						if (Validation.isEmpty(userNameStr)) {
							userName.setError("请输入账号");
							passwordField.set(passwordDialog, false); //false，不能关闭
					        return;
						}
						
						if (Validation.isEmpty(passwordStr)) {
							password.setError("请输入密码");
							passwordField.set(passwordDialog, false); //false，不能关闭
					        return;
						}
						
						showProgressBarDialog();
				        
				        //true，可以关闭，false，不能关闭  
				        passwordField.set(passwordDialog, false);
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("userName", userNameStr));
						param.add(new BasicNameValuePair("password", passwordStr));
						service.doMyExcute("doRec_checkUser",
								param, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		});

		psswBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				userName.setText("");
				password.setText("");
				try {
					passwordField.setAccessible(true); //修改的属性
					passwordField.set(passwordDialog, true); //true，可以关闭，false，不能关闭
					passwordDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		// The dialog is shown before the field lookup because the lookup needs a dialog instance;
		// the instance's superclass, Dialog, declares mShowing.
		if (passwordDialog == null) {
			passwordDialog = psswBuilder.show();
		} else {
			passwordDialog.show();
		}
		if (passwordField == null) {
			passwordField = passwordDialog.getClass().getSuperclass().getDeclaredField("mShowing");
		}

	}

	private Field passwordField;
	
	/**
	 * Splits the selected mids by kind: kind "2" goes to yjIdStr and all others to midStr,
	 * comma-joined. For example, mid 7 of kind 1, mid 9 of kind 2 and mid 11 of kind 1 give midStr
	 * "7,11" and yjIdStr "9"; either list may be empty.
	 */
	public void check(String userId) {
		showProgressBarDialog();
		String midStr = "";
		String yjIdStr = "";
		for (CwRecRec item : selectList) {
			if(("2").equals("" + item.getmKind())) {
				if (!Validation.isEmpty(yjIdStr)) {
					yjIdStr += "," + item.getMid();
				} else {
					yjIdStr += item.getMid();
				}
			} else {
				if (!Validation.isEmpty(midStr)) {
					midStr += "," + item.getMid();
				} else {
					midStr += item.getMid();
				}
			}
		}
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("userId", userId));
		param.add(new BasicNameValuePair("midStr", midStr));
		param.add(new BasicNameValuePair("yjIdStr", yjIdStr));
		param.add(new BasicNameValuePair("bankId",bankId));
		service.doMyExcute("cwRecRec_doRecCheck",
				param, CwRecCheck.class);
	}
	
	public List<CwRecRec> getNoRecCwRecRecs() {
		return noRecCwRecRecs;
	}

	public CwRecRec getCwRecRecSum() {
		return cwRecRecSum;
	}

	public void setCwRecRecSum(CwRecRec cwRecRecSum) {
		this.cwRecRecSum = cwRecRecSum;
	}

	public void setNoRecCwRecRecs(List<CwRecRec> cwRecRecs) {
		this.noRecCwRecRecs = cwRecRecs;
	}
	
	/**
	 * Reports whether the last parsed received row used JE_PRE_USE.
	 */
	public boolean isThisPreOrUsePre () {
		return isThisPreOrUsePre;
	}

	public void setThisPreOrUsePre (boolean isThisPreOrUsePre) {
		this.isThisPreOrUsePre = isThisPreOrUsePre;
	}
	
	public List<CwRecRec> getYiRecCwRecRecs() {
		return yiRecCwRecRecs;
	}

	public void setYiRecCwRecRecs(List<CwRecRec> cwRecRecs) {
		this.yiRecCwRecRecs = cwRecRecs;
	}
	
	public List getBankList() {
		return bankList;
	}
	

	public List<CwRecRec> getCheckRecCwRecRecs() {
		return checkRecCwRecRecs;
	}

	public void setCheckRecCwRecRecs(List<CwRecRec> checkRecCwRecRecs) {
		this.checkRecCwRecRecs = checkRecCwRecRecs;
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

	//导航
	public void daohang(CwRecRec cwRecRe){
		
		this.endLat = cwRecRe.getLatitude();
		this.endLng = cwRecRe.getLongitude();
		this.endAddrStr = cwRecRe.getWldwName();		
		
		if(getLat()>0 || getLng() > 0) {
			
			// 终点坐标
			double[] cc = GPSUtil.bd09_To_Gcj02(cwRecRe.getLatitude(), cwRecRe.getLongitude());
			if(cc != null && cc.length>0) {
				Poi end = new Poi(cwRecRe.getWldwName(),new LatLng(cc[0], cc[1]), "");
				// 显示界面参数
				AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER,AmapPageType.NAVI);
				// true使用 false不使用
				params.setUseInnerVoice(true);
				// 启动高德导航
				AmapNaviPage.getInstance().showRouteActivity(
						getApplicationContext(), params, this);
			}
		} else {
			showToast("未定位成功！无法导航");
		}
	}
	
	/**
	 * Sorts in place by distance and returns the same list. A null distance counts as 999999999.9,
	 * so customers without coordinates go last; Collections.sort is stable, so equal distances
	 * keep the server's order. For example, 1.2, null and 0.4 sort to 0.4, 1.2, then the null row.
	 */
	public List sort(List list){
		Collections.sort(list, new Comparator<CwRecRec>(){
			public int compare(CwRecRec lhs, CwRecRec rhs) {
				Double lastW = lhs.getDistance();
				Double nextW = rhs.getDistance();
				
				return Double.valueOf(lastW == null?999999999.9:lastW).compareTo(nextW==null?999999999.9:nextW);
				 
			}
		});
		return list;
	}
	/**
	 * Computes distances from the current location for rows with positive coordinates, re-sorts
	 * the list, notifies the unpaid fragment, and reapplies the tab position and count.
	 */
	public void calculateddistance() {
		List<CwRecRec> cwrrList = new ArrayList<CwRecRec>();
		for(int index=0;index<noRecCwRecRecs.size();index++) {
			CwRecRec cwRecRec11 = noRecCwRecRecs.get(index);
			if(cwRecRec11.getLongitude() != null && cwRecRec11.getLongitude()>0 && cwRecRec11.getLatitude() != null&&cwRecRec11.getLatitude()>0) {
				double distance = GPSUtil.getLatLngDistance(getLat(), getLng(), cwRecRec11.getLatitude(), cwRecRec11.getLongitude());
				cwRecRec11.setDistance(distance);
			}
			cwrrList.add(cwRecRec11);
		}
		noRecCwRecRecs = sort(cwrrList);
		Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose", "NoRecFragment");
		CwRecRecDoRecListActivity.this.sendBroadcast(intent);
		
		indicator.setCurrentItem(position);
		count_size[0] = noRecCwRecRecs.size();
		indicator.notifyDataSetChanged();
	}
	
	public String saddrs;
	public double sLat;
	public double slng;
	

	/**
	 * Returning null for the custom views leaves the navigation page with its own default layout.
	 */
	@Override
	public View getCustomMiddleView() {
		return null;
	}

	@Override
	public View getCustomNaviBottomView() {
		return null;
	}

	@Override
	public View getCustomNaviView() {
		return null;
	}

	/**
	 * The navigation events that follow are received but not acted on.
	 */
	@Override
	public void onArriveDestination(boolean arrived) {
		
	}

	@Override
	public void onArrivedWayPoint(int wayPoint) {
		
	}

	@Override
	public void onBroadcastModeChanged(int mode) {
		
	}

	@Override
	public void onCalculateRouteFailure(int errorCode) {
		
	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
		
	}

	@Override
	public void onDayAndNightModeChanged(int mode) {
		
	}

	@Override
	public void onExitPage(int pageType) {
		
	}

	@Override
	public void onGetNavigationText(String text) {
		
	}

	@Override
	public void onInitNaviFailure() {
		
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
		
	}

	@Override
	public void onMapTypeChanged(int mapType) {
		
	}

	@Override
	public void onNaviDirectionChanged(int direction) {
		
	}

	@Override
	public void onReCalculateRoute(int type) {
		
	}

	@Override
	public void onScaleAutoChanged(boolean auto) {
		
	}

	@Override
	public void onStartNavi(int type) {
		
	}

	@Override
	public void onStopSpeaking() {
		
	}

	@Override
	public void onStrategyChanged(int strategy) {
		
	}

}
