/*
 * Shows a two-tab pager: customers awaiting quick collection, and today's collections. Three
 * service requests fill it, and every reply comes back through doRefresh, which branches on the
 * request code. Each branch appends to one of the shared lists, broadcasts
 * INTENT_ACTION_MYLIST_TO_DONE with a "whose" extra naming the changed list, and updates the tab
 * counts. Search filters return through onActivityResult; flushPage then replaces the lists and
 * re-sends the requests. Depending on the GPS setting, customers are sorted by distance. Selecting
 * a customer fetches its record and opens CwRecFastEditActivity, and daohang starts AMap driving
 * navigation.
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
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.fragment.NoRecFastCtFragment;
import com.alterel.bussiness.cw.cwrecrec.fragment.TodayRecCtFragment;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.common.util.GPSUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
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

/**
 * 快速收款-客户列表
 */
public class CwRecFastCTListActivity extends BaseActivity implements INaviInfoCallback {
	/**
	 * Broadcast action sent after every list change in this class; the "whose" extra is
	 * "NoRecFragment", "NoRecflFragment" or "YiRecFragment" depending on which list changed.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getNoRec_List";
    public static final String INTENT_ACTION_MYLIST_TO_DONE2 = "getSubmitRec_List";
    public static final String INTENT_ACTION_MYLIST_TO_DONE3 = "getCheckRec_List";
	private CwServiceImpl service = new CwServiceImpl(this);
	/**
	 * Unfiltered rows of the last cwRecFast_list reply; filterByFl always rebuilds the shown list
	 * from this one, so it has to keep every row.
	 */
	private List<CwRecRec> allCwRecRecs = new ArrayList<CwRecRec>();
	/**
	 * Category entries; the first is always the synthetic "-1"/"全部餐厅" entry added in doRefresh
	 * before the server rows.
	 */
	protected List<CwRecRec> noRecflCwRecRecs = new ArrayList<CwRecRec>();
	/**
	 * List behind the first tab, possibly filtered by category and sorted by distance.
	 */
	protected List<CwRecRec> noRecCwRecRecs = new ArrayList<CwRecRec>();
    protected List<CwRecRec> yiRecCwRecRecs = new ArrayList<CwRecRec>();
	private TabPageIndicator indicator;
	private static final String[] CONTENT = new String[] { "餐厅","今日收款" };

	/**
	 * Tab title counts, index 0 for the customer tab and 1 for today's tab; static, so the values
	 * are shared by every instance of this activity.
	 */
	private static int[] count_size = new int[] { 0, 0};
	/**
	 * Tab reselected after the customer list reloads.
	 */
	private int position = 0;

	boolean isFlag;
	public double sLat;
	public String saddrs;
	public double slng;

	private String wldwName;
	private String lineId;
	private String payType;
	/**
	 * Sent as jbrUserId, with "0" mapped to an empty value.
	 */
	private String takePeriod = "";
	private String flId;
	private String flName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecrec_cwrecfastlist_tabs);

		// The pager gets its adapter before the indicator is bound to it, because the indicator
		// builds its tabs from the adapter's titles and count.
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);


		// The requests run independently and each shows the progress dialog; doRefresh closes it
		// on every reply, so the first reply to arrive hides it.
		getNoRecCTList();
		//判断是否需要显示快速收款分类列表
		if("1".equals(getUserInfo().getIfShowABCRec())) {
			getNoRecCTABCflList();
		}
		getYiRecCTList();
	}

	/**
	 * 快速收款分类列表
	 */
	public void getNoRecCTABCflList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("djId",lineId));
		params.add(new BasicNameValuePair("wldwName",wldwName));
		// A payType of "2" is sent as an empty djKind, and a takePeriod of "0" as an empty
		// jbrUserId; the same mapping is used in getNoRecCTList.
		params.add(new BasicNameValuePair("djKind","2".equals(payType)?"":payType));
		params.add(new BasicNameValuePair("jbrUserId","0".equals(takePeriod)?"":takePeriod));
		service.doMyExcute("cwRecFastFl_list", params, null);
	}

	/**
	 * 获得快速收款客户列表
	 */
	public void getNoRecCTList() {
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("djId",lineId));
	 	params.add(new BasicNameValuePair("wldwName",wldwName));
		params.add(new BasicNameValuePair("djKind","2".equals(payType)?"":payType));
		params.add(new BasicNameValuePair("jbrUserId","0".equals(takePeriod)?"":takePeriod));
		// Only the customer request carries the category id; the category request does not.
		params.add(new BasicNameValuePair("flId",flId));
		service.doMyExcute("cwRecFast_list", params, null);
	}

    public void getYiRecCTList() {
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // No parameters, so the search filters never affect today's list.
        service.doMyExcute("cwRecFastToday_list", params, null);
    }

	public void search(View v) {
		Intent intent = new Intent(this,CwRecRecFastListSearchActivity.class);
		//查询框中带入默认值
		intent.putExtra("lineId", lineId);
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("payType", payType);
		intent.putExtra("takePeriod", takePeriod);
		intent.putExtra("flId",flId);
		intent.putExtra("flName",flName);
		// Request code 4; onActivityResult copies the filters back only when the result code is
		// also 4.
		startActivityForResult(intent, 4);
	}

	/**
	 * 页面刷新
	 * @param v
	 */
	public void flushPage(View v){
		// Only a tap (non-null view) resets the tab; the null calls from onActivityResult set
		// position themselves beforehand.
		if (v != null){
			position = 0;
		}
		// Fresh lists are needed because the reply handlers only append; without this, every
		// refresh would duplicate the rows.
		allCwRecRecs = new ArrayList<CwRecRec>();
		noRecflCwRecRecs = new ArrayList<CwRecRec>();
		noRecCwRecRecs = new ArrayList<CwRecRec>();
        yiRecCwRecRecs = new ArrayList<CwRecRec>();
		if("1".equals(getUserInfo().getIfShowABCRec())) {
			getNoRecCTABCflList();
		}
		getNoRecCTList();
        getYiRecCTList();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Runs for every reply, failed or not, so a failed request never leaves the dialog
		// showing.
		dismissProgressBarDialog();
		hideProgressDialog();
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
		} else {
			if ("cwRecFast_list".equals(message.getRequestCode())) {
				JSONArray jsonArray = (JSONArray) message.getData();
				try {
					int noRecsNum = jsonArray.length();
					for (int i = 0; i < noRecsNum; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						double mlatitude = 0;
						double mlongitude = 0;
						String maddress = "";
						// A JSON null reads back as the text "null", so null coordinates stay 0
						// and a null address stays "". A missing key throws; the catch sits
						// outside the loop, so rows added before the bad one remain.
						if (jsonObject.getString("LATITUDE") != null
								&& !"null".equals(jsonObject.getString("LATITUDE"))) {
							mlatitude = jsonObject.getDouble("LATITUDE");
						}
						if (jsonObject.getString("LONGITUDE") != null
								&& !"null".equals(jsonObject.getString("LONGITUDE"))) {
							mlongitude = jsonObject.getDouble("LONGITUDE");
						}
						if (jsonObject.getString("ADDRESS_SH") != null
								&& !"null".equals(jsonObject.getString("ADDRESS_SH"))) {
							maddress = jsonObject.getString("ADDRESS_SH");
						}
						CwRecRec cwRecRec = new CwRecRec(jsonObject.getString("WLDWID"), jsonObject.getString("WLDWNAME"),
								jsonObject.getString("FL_ID"), jsonObject.getString("ABC"),
								jsonObject.getDouble("JEMUST"), mlatitude, mlongitude,maddress);
						noRecCwRecRecs.add(cwRecRec);
						allCwRecRecs.add(cwRecRec);
					}
					Intent intent1 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
					intent1.putExtra("whose", "NoRecFragment");
					sendBroadcast(intent1);
					// Restores the tab that was showing before the reload.
					indicator.setCurrentItem(position);
					count_size[0] = noRecCwRecRecs.size();

					indicator.notifyDataSetChanged();
					// With setting 2, distances are always computed. With 1, they are computed
					// only on a built-in device with a positive fix. Otherwise the rows keep the
					// server's order.
					if (getUserInfo().getIfGpsOpen()==2){
						calculateddistance();
					}else if (getUserInfo().getIfGpsOpen()==1){
						//是否是内置设备
						if (ClientApplication.isIbox() || ClientApplication.isSunmi()){
							if (getLat()>0 && getLng()>0){
								calculateddistance();
							}
						}
					}

				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			} else if ("cwRecFastFl_list".equals(message.getRequestCode())) {
				JSONArray jsonArray = (JSONArray) message.getData();
				// Synthetic first entry; filterByFl treats id "-1" together with this exact name
				// as "show everything".
				CwRecRec cwRecRec = new CwRecRec("-1","全部餐厅");
				noRecflCwRecRecs.add(cwRecRec);
				try {
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						CwRecRec cwRecRec1 = new CwRecRec(jsonObject.getString("FL_ID"), jsonObject.getString("FL_NAME"));
						noRecflCwRecRecs.add(cwRecRec1);
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				// The broadcast is sent even if parsing stopped partway, so receivers see whatever
				// rows were added.
				Intent intent1 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent1.putExtra("whose", "NoRecflFragment");
				sendBroadcast(intent1);
			}else if ("cwRecFastToday_list".equals(message.getRequestCode())) {
				JSONArray jsonArray = (JSONArray) message.getData();
				try {
					int RecsNum = jsonArray.length();
					for (int i = 0; i < RecsNum; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						CwRecRec cwRecRec = new CwRecRec(jsonObject.getInt("MID"),jsonObject.getString("MDATE"),
								jsonObject.getString("WLDW_ID"), jsonObject.getString("WLDW_NAME"),
								jsonObject.getDouble("JE_JOB"),
								jsonObject.isNull("JE_PRE_USE")?0.0 :jsonObject.getDouble("JE_PRE_USE"),
								jsonObject.isNull("JE_DIS_JOB")?0.0 :jsonObject.getDouble("JE_DIS_JOB"));
						yiRecCwRecRecs.add(cwRecRec);
					}
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				Intent intent2 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent2.putExtra("whose", "YiRecFragment");
				sendBroadcast(intent2);
				// The count is taken after the broadcast, but before the indicator redraws its
				// titles.
				count_size[1] = yiRecCwRecRecs.size();
				indicator.notifyDataSetChanged();
			}else if ("cwRecFast_noRecCT".equals(message.getRequestCode())) {
				CwRecRec cwRecRec = (CwRecRec) message.getData();
				// Request code 0: onActivityResult reloads everything when the edit screen returns
				// 100 or 303.
				Intent intent = new Intent(this, CwRecFastEditActivity.class);
				intent.putExtra("cwRecRec", cwRecRec);
				startActivityForResult(intent, 0);
				// Gives this activity's own caller result 100 once it finishes.
				this.setResult(100);
			} else if ("cwRecRec_input".equals(message.getRequestCode())){
                CwRecRec cwRecRec = (CwRecRec) message.getData();
                Intent intent = new Intent(this, CwRecFastEditActivity.class);
                intent.putExtra("cwRecRec", cwRecRec);
                startActivityForResult(intent,1);
            }

		}
	}

	/**
	 * 根据分类过滤
	 * @param cwRecRec
	 */
	public void filterByFl(CwRecRec cwRecRec){
		noRecCwRecRecs = new ArrayList<CwRecRec>();
		// Both the id and the name have to match; a real category whose id is "-1" but with
		// another name goes through the loop instead.
		if ("-1".equals(cwRecRec.getFlId()) && "全部餐厅".equals(cwRecRec.getWldwName())){
			// Shares the list object rather than copying it, so the later sort also reorders
			// allCwRecRecs.
			noRecCwRecRecs = allCwRecRecs;
		}else {
			for (CwRecRec rec : allCwRecRecs) {
				// Compares the selected category's id with each customer's getFlName() value,
				// ignoring case; if nothing matches, the tab shows an empty list.
				if (cwRecRec.getFlId().equalsIgnoreCase(rec.getFlName())) {
					noRecCwRecRecs.add(rec);
				}
			}
		}
		// Distances set earlier by calculateddistance are reused; this only reorders and never
		// recomputes.
		if (getUserInfo().getIfGpsOpen()==2){
			noRecCwRecRecs = sort(noRecCwRecRecs);
		}else if (getUserInfo().getIfGpsOpen()==1){
			//是否是内置设备
			if (ClientApplication.isIbox() || ClientApplication.isSunmi()) {
				if (getLat()>0 && getLng()>0) {
					noRecCwRecRecs = sort(noRecCwRecRecs);
				}
			}
		}
		Intent intent1 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent1.putExtra("whose", "NoRecFragment");
		sendBroadcast(intent1);
	}

	/**
	 * 快速收款
	 * @param cwRecRec
	 */
	public void selectNoRecCt(CwRecRec cwRecRec){
		showProgressBarDialog();
		// A new collection always returns to the first tab on the next reload.
		position = 0;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwId",cwRecRec.getWldwId()));
		service.doMyExcute("cwRecFast_noRecCT", params, CwRecRec.class);
	}

    /**
     * 快速收款
     * @param cwRecRec
     */
    public void selectYiRecCt(CwRecRec cwRecRec){
        showProgressBarDialog();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The numeric mid is sent as text by string concatenation.
        params.add(new BasicNameValuePair("mid",cwRecRec.getMid()+""));
        service.doMyExcute("cwRecRec_input", params, CwRecRec.class);
    }

	/**
	 * Request 0 reloads on 100 or 303, request 1 only on 100, and request 4 only on 4 (after
	 * copying the filters). Any other result changes nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 0:
				if (resultCode == 100) {
					position = 0;
					flushPage(null);
				}
				if (resultCode == 303) {
					position = 0;
					flushPage(null);
				}
				break;
			case 4:
				if (resultCode == 4) {
					position = 0;
					// When the result code is 4, data is expected to be non-null and to carry all
					// six filter extras as strings.
					wldwName = (String) data.getSerializableExtra("wldwName");
					lineId = (String) data.getSerializableExtra("lineId");
					payType = (String) data.getSerializableExtra("payType");
					takePeriod = (String) data.getSerializableExtra("takePeriod");
					flId = (String) data.getSerializableExtra("flId");
					flName = (String) data.getSerializableExtra("flName");
					flushPage(null);
				}
				break;
            case 1:
                if (resultCode == 100) {
					position = 0;
                    flushPage(null);
                }
                break;

		}
	}
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position){
				case 0:
					// FragmentPagerAdapter keeps created fragments by position, so each tab's
					// fragment is created once per fragment manager.
					return NoRecFastCtFragment.newInstance(Acitivity_This);
				case 1:
					return TodayRecCtFragment.newInstance(Acitivity_This);
				default:
					return null;
			}

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Builds titles such as "餐厅(12)"; count_size has to stay as long as CONTENT, since it
			// is indexed by the same position.
			return CONTENT[position % CONTENT.length].toUpperCase() + "("+count_size[position]+")";
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	public List<CwRecRec> getNoRecCwRecRecs() {
		return noRecCwRecRecs;
	}
	public void setNoRecCwRecRecs(List<CwRecRec> noRecCwRecRecs) {
		this.noRecCwRecRecs = noRecCwRecRecs;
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

	public List<CwRecRec> getAllCwRecRecs() {
		return allCwRecRecs;
	}

	public void setAllCwRecRecs(List<CwRecRec> allCwRecRecs) {
		this.allCwRecRecs = allCwRecRecs;
	}

    private double endLat;
    private double endLng;
    private String endAddrStr;
	/**
	 * Stores the destination, then navigates only if the current fix has at least one positive
	 * coordinate; the check in calculateddistance needs both.
	 */
	public void daohang(CwRecRec cwRecRec){
        endLat = cwRecRec.getLatitude().doubleValue();
        endLng = cwRecRec.getLongitude().doubleValue();
        endAddrStr = cwRecRec.getWldwName();
        if (getLat()>0 || getLng()>0){
        	// The stored coordinates go through GPSUtil.bd09_To_Gcj02, and its result is used as
        	// latitude then longitude for the AMap end point.
        	double[] gg = GPSUtil.bd09_To_Gcj02(cwRecRec.getLatitude(), cwRecRec.getLongitude());
        	if (gg != null && gg.length >0) {
				Poi end = new Poi(cwRecRec.getWldwName(), new LatLng(gg[0], gg[1]), "");
				AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
				params.setUseInnerVoice(true);
				AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, this);
			}
        }else {
            showToast("未定位成功！无法导航");
        }
	}

	/**
	 * Navigation callbacks do nothing; the AMap route page runs on its own once started.
	 */
	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onGetNavigationText(String s) {
	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
	}

	@Override
	public void onArriveDestination(boolean b) {
	}

	@Override
	public void onStartNavi(int i) {
	}

	@Override
	public void onCalculateRouteSuccess(int[] ints) {
	}

	@Override
	public void onCalculateRouteFailure(int i) {
	}

	@Override
	public void onStopSpeaking() {
	}

	@Override
	public void onReCalculateRoute(int i) {
	}

	@Override
	public void onExitPage(int i) {
	}

	@Override
	public void onStrategyChanged(int i) {
	}

	/**
	 * Returning null adds no custom views to the navigation page.
	 */
	@Override
	public View getCustomNaviBottomView() {
		return null;
	}

	@Override
	public View getCustomNaviView() {
		return null;
	}

	@Override
	public View getCustomMiddleView() {
		return null;
	}

	@Override
	public void onArrivedWayPoint(int i) {
	}

	@Override
	public void onMapTypeChanged(int i) {
	}

	@Override
	public void onNaviDirectionChanged(int i) {
	}

	@Override
	public void onDayAndNightModeChanged(int i) {
	}

	@Override
	public void onBroadcastModeChanged(int i) {
	}

	@Override
	public void onScaleAutoChanged(boolean b) {
	}

	/**
	 * 从小到大
	 * @param coors
	 * @return
	 */
	public List sort(List coors){
		// Sorts in place and returns the same list. A null distance counts as 999999999.9, so
		// customers without coordinates go last: distances 350.0, null, 120.0 become 120.0, 350.0,
		// null.
		Collections.sort(coors, new Comparator<CwRecRec>() {
			@Override
			public int compare(CwRecRec arg0, CwRecRec arg1) {
				Double distance0 = arg0.getDistance();//distance
				Double distance1 = arg1.getDistance();

				if(distance0 == null){distance0 = 999999999.9;}
				if(distance1 == null){distance1 = 999999999.9;}
				return distance0.compareTo(distance1);
			}
		});
		return coors;
	}

	/**
	 * 计算距离
	 */
	public void calculateddistance(){
		List<CwRecRec> newCwRecRecs = new ArrayList<CwRecRec>();
		for (int i=0; i<noRecCwRecRecs.size(); i++) {
			CwRecRec cwRecRec = noRecCwRecRecs.get(i);
			// Only customers with both coordinates positive get a distance; the others keep
			// whatever distance they had, often null, and so sort last.
			if (cwRecRec.getLongitude()!=null && cwRecRec.getLongitude()>0 && cwRecRec.getLatitude()!=null && cwRecRec.getLatitude()>0){
				double diss = GPSUtil.getLatLngDistance(getLat(), getLng(), cwRecRec.getLatitude(), cwRecRec.getLongitude());
				cwRecRec.setDistance(diss);
			}
			newCwRecRecs.add(cwRecRec);
		}

		// The records are the same objects as in allCwRecRecs, so the distances set here are also
		// visible through it; the later filterByFl relies on this when it sorts.
		noRecCwRecRecs = sort(newCwRecRecs);
		Intent intent1 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent1.putExtra("whose", "NoRecFragment");
		sendBroadcast(intent1);
		indicator.setCurrentItem(position);
		count_size[0] = noRecCwRecRecs.size();
		indicator.notifyDataSetChanged();
	}
}
