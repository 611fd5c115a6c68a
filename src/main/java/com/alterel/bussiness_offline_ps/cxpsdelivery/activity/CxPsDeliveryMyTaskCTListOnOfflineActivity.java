/*
 * Shows one delivery trip's stops as tabs for undelivered and delivered customers, plus an order
 * tab when order delivery is enabled, and starts the creation or editing of individual deliveries.
 * Each list is loaded one of two ways: through service requests whose replies come back to
 * doRefresh keyed by request code, or, when offline delivery is on and the trip is not online,
 * from the local store on a worker thread that posts to mHandler. Both paths fill the shared list
 * fields, send an INTENT_ACTION_MYLIST_TO_DONE broadcast whose "whose" extra names the list that
 * changed, and update the tab counts. Category, ABC and shop-scale filters all rebuild the
 * undelivered list from allCxPsDeliverys. When GPS rules allow it, that list is sorted by
 * distance.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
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
import com.google.zxing.client.android.CaptureActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.NoPsCtOnOfflineFragment;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.OrderPsCtOnOfflineFragment;
import com.alterel.bussiness_offline_ps.cxpsdelivery.fragment.YiPsCtOnOfflineFragment;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.GPSUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.FragmentFactory;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的配送CT列表
 * 
 */
@SuppressWarnings("rawtypes")
public class CxPsDeliveryMyTaskCTListOnOfflineActivity extends BaseActivity implements INaviInfoCallback {

	/**
	 * Request code for the barcode scanner. Results come back to onActivityResult next to request
	 * codes 0 (new delivery or add screens), 1 (edit an existing delivery) and 7 (other customer
	 * selection).
	 */
	public static final int REQUEST_SCAN_BAR_CODE = 41;
	/**
	 * Action of every list-change broadcast sent here. The "whose" extra tells receivers which
	 * list changed: NoPsFragment, YiPsFragment, NoPsflFragment, OrderList or filterYiPsFragment.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getNoPs_List";
	/**
	 * service sends network requests, and their replies arrive in doRefresh. server reads and
	 * writes the local offline store synchronously, so it is called from the worker thread or
	 * directly.
	 */
	private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
	private CXOnOfflineServer server = new CXOnOfflineServer(this);
	/**
	 * Unfiltered undelivered list. Every filter copies from it into noPsCxPsDeliverys, so it must
	 * hold the full set before any filter runs.
	 */
	private List<CxPsDelivery> allCxPsDeliverys = new ArrayList<CxPsDelivery>();
	/**
	 * Category entries for the filter bar. When filled from the network, index 0 is a synthetic
	 * "-1" entry that filterByFl treats as "show all".
	 */
	protected List<CxPsDelivery> noPsflCxPsDeliverys = new ArrayList<CxPsDelivery>();
	protected List<CxPsDelivery> noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
	protected List<CxPsDelivery> yiPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
	protected List<CxKhOrder> orderPsCxPsDeliverys = new ArrayList<CxKhOrder>();
	/**
	 * The trip passed in through the "cxPsDelivery" intent extra. Its ship id goes into every
	 * request, and its online flag picks the offline or network path, so it must be set before any
	 * load starts.
	 */
	private CxPsDelivery selectCxPsDelivery;
	/**
	 * Toast shown when the trip is flagged as being delivered offline and a network delivery is
	 * refused.
	 */
	private String ifOfflineIngMsg = "该配送任务正在进行离线配送，您无权进行此操作";

	public String saddrs;

	/**
	 * These are static, so all instances of this activity share them. onCreate replaces both so
	 * they have two or three slots to match order mode. count_size[i] is the number shown in tab
	 * i's title.
	 */
	private static String[] CONTENT = new String[] { "未配送", "已配送" };
	private static int[] count_size = new int[] { 0, 0 };

	/**
	 * Index of the undelivered tab: 1 when the order tab comes first, otherwise 0.
	 */
	public int defaultPageIndex = 0;

	/**
	 * The Handler is created during construction on the UI thread, so handleMessage runs there
	 * even though FetchDataRunnable posts from a worker thread. msg.what is the runnable's
	 * funcType.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each offline load ends here, so the progress dialog opened by the loader is always
			// closed, even for category results.
			dismissProgressBarDialog();
			// Offline undelivered load. It jumps to the undelivered tab and stores its size in
			// slot 1 in order mode or slot 0 otherwise. Unlike the network path, it does no
			// distance sorting.
			if (msg.what == 0) {
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsFragment");
				sendBroadcast(intent);
				indicator.setCurrentItem(defaultPageIndex);
				if (getUserInfo().getIfOrderPs() == 1) {
					count_size[1] = noPsCxPsDeliverys.size();
				} else {
					count_size[0] = noPsCxPsDeliverys.size();
				}
				indicator.notifyDataSetChanged();
			}  else if (msg.what == 1) {
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "YiPsFragment");
				sendBroadcast(intent);
				if (getUserInfo().getIfOrderPs() == 1) {
					count_size[2] = yiPsCxPsDeliverys.size();
				} else {
					count_size[1] = yiPsCxPsDeliverys.size();
				}
				indicator.notifyDataSetChanged();
			} else if (msg.what == 4) {
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsflFragment");
				sendBroadcast(intent);
			} else if (msg.what == 5) {
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsflFragment");
				sendBroadcast(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_mytaskctlist_tabs);
		findViewById(R.id.btn_scan).setVisibility(View.VISIBLE);

		// Tab layout depends on order mode: order mode shows orders, undelivered and delivered (3
		// tabs), otherwise undelivered and delivered (2 tabs). CONTENT and count_size must be
		// replaced before the adapter is attached, because getCount and getPageTitle read them.
		if (getUserInfo().getIfOrderPs() == 1) {
			defaultPageIndex = 1;
			CONTENT = new String[] { "订单", "未配送", "已配送" };
			count_size = new int[] { 0, 0, 0 };
		} else {
			defaultPageIndex = 0;
			CONTENT = new String[] { "未配送", "已配送" };
			count_size = new int[] { 0, 0 };
		}

		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		// The trip must be read from the intent before the loaders below run, since each one
		// dereferences it. The indicator is assigned above for the same reason: results touch it.
		this.selectCxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");

		// Loads are started in sequence. On the network path their replies can arrive in any
		// order, and each doRefresh branch handles only its own list. The category list is
		// requested only when getIfShowCtfl is "1" (by category) or "2" (by ABC).
		this.getNoPsCTList();

		//分类配置
		if ("1".equals(getUserInfo().getIfShowCtfl())) {
			this.getNoPsCTflList();
		} else if ("2".equals(getUserInfo().getIfShowCtfl())) {
			this.getNoPsCTABCflList();
		}

		this.getYiPsCTList();

		if (getUserInfo().getIfOrderPs() == 1) {
			this.getOrderPsCTList();
		}
	}

	/**
	 * Loads the category filter entries. Offline, funcType 4 reads them from the local store.
	 * Online, the "getfl" request returns FL_ID/FL_NAME rows that doRefresh appends after the "-1"
	 * entry.
	 */
	public void getNoPsCTflList() {
		try {
			showProgressBarDialog();
			// Offline applies only when offline delivery is enabled for the user and the trip
			// itself is not online. Every loader repeats this test.
			if ("1".equals(getUserInfo().getIfOffLinePs()) && !selectCxPsDelivery.isIfOnline()) {
				new Thread(new FetchDataRunnable(4)).start();
			} else {
				List postValuePairs = new ArrayList();
				postValuePairs.add(new BasicNameValuePair("type", "getfl"));
				postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
				service.doMyExcute("cxPsDelivery_noPsfl", postValuePairs, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("getNoPsCTflList", e);
		}
	}

	/**
	 * Same as getNoPsCTflList, but groups by ABC class: funcType 5 offline, type "getAbcfl"
	 * online. Both paths share the "cxPsDelivery_noPsfl" reply branch.
	 */
	public void getNoPsCTABCflList() {
		try {
			showProgressBarDialog();
			if ("1".equals(getUserInfo().getIfOffLinePs()) && !selectCxPsDelivery.isIfOnline()) {
				new Thread(new FetchDataRunnable(5)).start();
			} else {
				List postValuePairs = new ArrayList();
				postValuePairs.add(new BasicNameValuePair("type", "getAbcfl"));
				postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
				service.doMyExcute("cxPsDelivery_noPsfl", postValuePairs, null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("getNoPsCTABCflList", e);
		}
	}

	/**
	 * Loads undelivered customers for the trip. Offline, funcType 0 fills both the working list
	 * and allCxPsDeliverys. Online, the unpaged "nops" request is parsed in doRefresh.
	 */
	public void getNoPsCTList() {
		try {
			showProgressBarDialog();
			if ("1".equals(getUserInfo().getIfOffLinePs()) && !selectCxPsDelivery.isIfOnline()) {
				new Thread(new FetchDataRunnable(0)).start();
			} else {
				List postValuePairs = new ArrayList();
				postValuePairs.add(new BasicNameValuePair("type", "nops"));
				postValuePairs.add(new BasicNameValuePair("pageType", "noPage"));
				postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
				service.doMyExcute("cxPsDelivery_noPs", postValuePairs, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("getNoPsCTList", e);
		}
	}

	/**
	 * Sent when a new delivery screen is cancelled in order mode. doRefresh shows no error toast
	 * if this request fails, and no progress dialog is opened for it.
	 */
	public void deleteByShipIdOrderPs() {
		try {
			List postValuePairs = new ArrayList();
			postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
			service.doMyExcute("deleteByShipIdOrderPs", postValuePairs, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The order tab has no offline branch: it always goes over the network. The reply is typed as
	 * CxKhOrder and replaces the order list instead of appending to it.
	 */
	public void getOrderPsCTList() {
		try {
			showProgressBarDialog();
			List postValuePairs = new ArrayList();
			postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
			service.doMyExcute("getOrderList", postValuePairs, CxKhOrder.class);
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("getNoPsCTList", e);
		}
	}

	/**
	 * Loads delivered customers: funcType 1 offline, or the unpaged "yips" request online.
	 */
	public void getYiPsCTList() {
		try {
			showProgressBarDialog();
			if ("1".equals(getUserInfo().getIfOffLinePs()) && !selectCxPsDelivery.isIfOnline()) {
				new Thread(new FetchDataRunnable(1)).start();
			} else {
				List postValuePairs = new ArrayList();
				postValuePairs.add(new BasicNameValuePair("type", "yips"));
				postValuePairs.add(new BasicNameValuePair("pageType", "noPage"));
				postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
				service.doMyExcute("cxPsDelivery_yiPs", postValuePairs, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("getYiPsCTList", e);
		}
	}

	/**
	 * Runs one local-store query off the UI thread and hands the result to mHandler, using
	 * funcType as msg.what. The list fields are assigned on the worker thread and read on the UI
	 * thread after the message arrives.
	 */
	class FetchDataRunnable implements Runnable {
		int funcType;
		CxPsDelivery cxPsDelivery;

		public FetchDataRunnable(int funcType) {
			this.funcType = funcType;
		}

		public FetchDataRunnable(int funcType, CxPsDelivery cxPsDelivery) {
			this.funcType = funcType;
			this.cxPsDelivery = cxPsDelivery;
		}

		@Override
		public void run() {
			if (this.funcType == 0) {
				// allCxPsDeliverys points to the same list as the working list, so later filters
				// start from the full offline result.
				noPsCxPsDeliverys = server.getNoPsCxPsDeliverys("" + selectCxPsDelivery.getShipId());
				allCxPsDeliverys = noPsCxPsDeliverys;
				Message msg = mHandler.obtainMessage(funcType, noPsCxPsDeliverys);
				mHandler.sendMessage(msg);
			} else if (this.funcType == 1) {
				yiPsCxPsDeliverys = server.getYiPsCxPsDeliverys("" + selectCxPsDelivery.getShipId());
				Message msg = mHandler.obtainMessage(funcType, selectCxPsDelivery);
				mHandler.sendMessage(msg);
			} else if (this.funcType == 4) {
				noPsflCxPsDeliverys = server.getNoPsFlCxPsDeliverys("" + selectCxPsDelivery.getShipId());
				Message msg = mHandler.obtainMessage(funcType, noPsflCxPsDeliverys);
				mHandler.sendMessage(msg);
			} else if (this.funcType == 5) {
				noPsflCxPsDeliverys = server.getNoPsABCFlCxPsDeliverys("" + selectCxPsDelivery.getShipId());
				Message msg = mHandler.obtainMessage(funcType, noPsflCxPsDeliverys);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 
	 * @category 真正刷新页面
	 * @param v
	 */
	@SuppressWarnings("unchecked")
	public void flushPage(View v) {
		try {
			// Fresh lists are needed because the network reply branches append rather than
			// replace. Without this, each reload would duplicate every entry.
			allCxPsDeliverys = new ArrayList<CxPsDelivery>();
			noPsflCxPsDeliverys = new ArrayList<CxPsDelivery>();
			noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
			yiPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
			orderPsCxPsDeliverys = new ArrayList<CxKhOrder>();
			//分类配置
			if ("1".equals(getUserInfo().getIfShowCtfl())) {
				this.getNoPsCTflList();
			} else if ("2".equals(getUserInfo().getIfShowCtfl())) {
				this.getNoPsCTABCflList();
			}
			this.getNoPsCTList();
			this.getYiPsCTList();
			if (getUserInfo().getIfOrderPs() == 1) {
				this.getOrderPsCTList();
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("flushPage", e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage result) {
		this.dismissProgressBarDialog();
		this.hideProgressDialog();
		// Failures of the background log/SQL uploads and the order-delete request stay silent. Any
		// other failed request shows its message.
		if (!result.isSuccess()) {
			if (!"uploadLogFile".equals(result.getRequestCode()) && !"uploadSqlFile".equals(result.getRequestCode()) && !"deleteByShipIdOrderPs".equals(result.getRequestCode())) {
				showToast("加载异常!" + result.getMsg());
			}
		} else if ("cxPsDelivery_noPs".equals(result.getRequestCode())) {
			try {
				// Parses undelivered rows. getString throws on a missing key, so WLDW_ID,
				// WLDW_NAME, FL_ID, ABC, LATITUDE, LONGITUDE and ADDRESS_SH must be present. A
				// failure stops the loop, and rows added before it remain.
				JSONArray datas = (JSONArray) result.getData();
				int dataCount = datas.length();
				JSONObject jObj = null;
				double lat = 0;
				double lng = 0;
				String addr = "";
				String shopScale = "";
				for (int i = 0; i < dataCount; i++) {
					jObj = datas.getJSONObject(i);
					lat = 0;
					lng = 0;
					addr = "";
					shopScale = "";
					// A JSON null reads back as the string "null". In that case the default is
					// kept: for example, LATITUDE null leaves lat at 0, and calculateddistance
					// then gives that stop no distance.
					if (jObj.getString("LATITUDE") != null && !"null".equals(jObj.getString("LATITUDE"))) {
						lat = jObj.getDouble("LATITUDE");
					}
					if (jObj.getString("LONGITUDE") != null && !"null".equals(jObj.getString("LONGITUDE"))) {
						lng = jObj.getDouble("LONGITUDE");
					}
					if (jObj.getString("ADDRESS_SH") != null && !"null".equals(jObj.getString("ADDRESS_SH"))) {
						addr = jObj.getString("ADDRESS_SH");
					}
					// SHOP_SCALE is optional. It is read only when present, so older replies
					// without it still parse.
					if (jObj.has("SHOP_SCALE")) {
						if (jObj.getString("SHOP_SCALE") != null && !"null".equals(jObj.getString("SHOP_SCALE"))) {
							shopScale = jObj.getString("SHOP_SCALE");
						}
					}
					// Each entry goes into both lists: noPsCxPsDeliverys is what the tab shows,
					// and allCxPsDeliverys is the unfiltered source for filters and the shop-scale
					// counts.
					CxPsDelivery cxPsDelivery = new CxPsDelivery(jObj.getString("WLDW_ID"), jObj.getString("WLDW_NAME"), jObj.getString("FL_ID"), jObj.getString("ABC"), lat, lng, addr, shopScale);
					noPsCxPsDeliverys.add(cxPsDelivery);
					allCxPsDeliverys.add(cxPsDelivery);
				}
				try {
					// Distance sorting runs when getIfGpsOpen is 2, or when it is 1 on a device
					// that ClientApplication.isIbox or isSunmi accepts and a current fix exists
					// (both coordinates above 0). Errors here are swallowed so the list still
					// shows, unsorted.
					if (getUserInfo().getIfGpsOpen() == 2 || (getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()) && getLat() > 0 && getLng() > 0)) {
						// 计算距离后按距离排序
						List<CxPsDelivery> noPsCxPsDeliveryTmp = new ArrayList<CxPsDelivery>();
						for (int i = 0; i < noPsCxPsDeliverys.size(); ++i) {
							CxPsDelivery cxPsDeliveryTmp = noPsCxPsDeliverys.get(i);
							if (cxPsDeliveryTmp.getLongitude() != null && cxPsDeliveryTmp.getLongitude() > 0 && cxPsDeliveryTmp.getLatitude() != null && (cxPsDeliveryTmp.getLatitude() > 0)) {
								cxPsDeliveryTmp.setDistance(GPSUtil.getLatLngDistance(getLat(), getLng(), cxPsDeliveryTmp.getLatitude(), cxPsDeliveryTmp.getLongitude()));
							}
							noPsCxPsDeliveryTmp.add(cxPsDeliveryTmp);
						}
						// sort reorders the entries of the new temporary list, so allCxPsDeliverys
						// keeps its reply order.
						noPsCxPsDeliverys = sort(noPsCxPsDeliveryTmp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The shop-scale bar is shown and counted only for these server numbers and, for
				// 45, only this org id.
				if (getUserInfo().getServerNo() == 38 || (getUserInfo().getServerNo() == 45 && "8341".equals(getUserInfo().getOrgId()))) {
					setShopScaleNum();
				}

				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsFragment");
				sendBroadcast(intent);
				indicator.setCurrentItem(defaultPageIndex);
				if (getUserInfo().getIfOrderPs() == 1) {
					count_size[1] = noPsCxPsDeliverys.size();
				} else {
					count_size[0] = noPsCxPsDeliverys.size();
				}
				indicator.notifyDataSetChanged();

				// calculateddistance recomputes the same distances, sorts, and broadcasts and
				// updates the count again under the same GPS rules.
				if (getUserInfo().getIfGpsOpen() == 2) {
					calculateddistance();
				} else if (getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()) && getLat() > 0 && getLng() > 0) {
					calculateddistance();
				}
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
				this.log.error("cxPsDelivery_noPs", e);
			}
		} else if ("cxPsDelivery_noPsfl".equals(result.getRequestCode())) {
			try {
				JSONArray datas = (JSONArray) result.getData();
				// The first entry is the "-1" sentinel that filterByFl recognises as "show all".
				// It is added once per load, so the list must be reset before each reload.
				CxPsDelivery me = new CxPsDelivery("-1", "所有");
				noPsflCxPsDeliverys.add(me);
				int dataCount = datas.length();
				JSONObject jObj = null;
				for (int i = 0; i < dataCount; i++) {
					jObj = datas.getJSONObject(i);
					CxPsDelivery cxPsDelivery = new CxPsDelivery(jObj.getString("FL_ID"), jObj.getString("FL_NAME"));
					noPsflCxPsDeliverys.add(cxPsDelivery);
				}

				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "NoPsflFragment");
				sendBroadcast(intent);
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
				this.log.error("cxPsDelivery_noPsfl", e);
			}
		} else if ("cxPsDelivery_yiPs".equals(result.getRequestCode())) {
			try {
				JSONArray datas = (JSONArray) result.getData();
				JSONObject jObj = null;
				int dataCount = datas.length();
				for (int i = 0; i < dataCount; i++) {
					jObj = datas.getJSONObject(i);
					// Every delivered row must carry PS_ID, the four quantity fields and the
					// customer fields, or getJSONObject/getDouble throws and parsing stops.
					CxPsDelivery cxPsDelivery = new CxPsDelivery(jObj.getString("PS_ID"), jObj.getString("WLDW_ID"), jObj.getString("WLDW_NAME"), jObj.getDouble("SL_PACKAGE_PS_THIS"), jObj.getDouble("SL_PACKAGE_RETURN_THIS"), jObj.getDouble("SL_PACKAGE_REAL"), jObj.getDouble("SL_SUM"));
					// optString returns "" for a missing key, so the category id and name are set
					// only when the reply has them. filterYiPsFragment receivers can filter on
					// them.
					if (!jObj.optString("FL_ID").equals("")) {
						cxPsDelivery.setFlId(jObj.getString("FL_ID"));
					}
					if (!jObj.optString("FL_NAME").equals("")) {
						cxPsDelivery.setFlName(jObj.getString("FL_NAME"));
					}
					yiPsCxPsDeliverys.add(cxPsDelivery);
				}

				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "YiPsFragment");
				sendBroadcast(intent);

				if (getUserInfo().getIfOrderPs() == 1) {
					count_size[2] = yiPsCxPsDeliverys.size();
				} else {
					count_size[1] = yiPsCxPsDeliverys.size();
				}

				indicator.notifyDataSetChanged();
			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
				this.log.error("cxPsDelivery_yiPs", e);
			}

		} else if ("getOrderList".equals(result.getRequestCode())) {
			try {
				// Distances and sorting are applied after the broadcast, so receivers that read
				// the list immediately may still see reply order.
				orderPsCxPsDeliverys = (List<CxKhOrder>) result.getData();

				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "OrderList");
				sendBroadcast(intent);

				if (getUserInfo().getIfGpsOpen() == 2) {
					orderCalculateddistance();
				} else if (getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()) && getLat() > 0 && getLng() > 0) {
					orderCalculateddistance();
				}

				count_size[0] = orderPsCxPsDeliverys.size();

				indicator.notifyDataSetChanged();
			} catch (Exception e) {
				Log.e("doRefresh", e.getMessage());
				this.log.error("cxPsDelivery_orderPs", e);
			}
		} else if ("cxPsDelivery_noPsCT".equals(result.getRequestCode())) {
			// A new delivery was created on the server. The edit screen opens as request 0.
			// setResult(0x64) lets this activity's own caller know something changed, and the
			// lists reload at once.
			CxPsDelivery cxPsDelivery = (CxPsDelivery) result.getData();
			Intent it = new Intent(this, CxPsDeliveryEditOnOfflineActivity.class);
			it.putExtra("cxPsDelivery", cxPsDelivery);
			startActivityForResult(it, 0);
			setResult(0x64);
			this.flushPage(null);
		} else if ("cxPsDelivery_input".equals(result.getRequestCode())) {
			// Existing delivery data for editing opens as request 1. A return of 0x64 reloads the
			// lists.
			CxPsDelivery cxPsDelivery = (CxPsDelivery) result.getData();
			Intent it = new Intent(this, CxPsDeliveryEditOnOfflineActivity.class);
			it.putExtra("cxPsDelivery", cxPsDelivery);
			startActivityForResult(it, 1);
		}
	}

	@SuppressWarnings("unchecked")
	public void filterByFl(CxPsDelivery cxPsDeliveryTmp) {
		try {
			// Rebuilds the undelivered list from allCxPsDeliverys for the chosen category. The
			// match field depends on the mode: FL_ID for mode "1", ABC (case-insensitive) for mode
			// "2".
			noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
			// The sentinel must match on both id and name. A real category with id "-1" would
			// still be filtered normally.
			if ("-1".equals(cxPsDeliveryTmp.getFlId()) && "所有".equals(cxPsDeliveryTmp.getWldwName())) {
				noPsCxPsDeliverys = allCxPsDeliverys;
			} else {
				if ("1".equals(getUserInfo().getIfShowCtfl())) {
					for (CxPsDelivery cxPsDelivery : allCxPsDeliverys) {
						if (cxPsDeliveryTmp.getFlId().equals(cxPsDelivery.getFlId())) {
							noPsCxPsDeliverys.add(cxPsDelivery);
						}
					}
				} else if ("2".equals(getUserInfo().getIfShowCtfl())) {
					// In ABC mode the category entry's id holds the class letter. For example, id
					// "a" matches customers whose ABC is "A".
					for (CxPsDelivery cxPsDelivery : allCxPsDeliverys) {
						if (cxPsDeliveryTmp.getFlId().equalsIgnoreCase(cxPsDelivery.getAbc())) {
							noPsCxPsDeliverys.add(cxPsDelivery);
						}
					}
				}
			}

			// Uses the distances already stored on the entries, with the same GPS rules as the
			// load.
			if (getUserInfo().getIfGpsOpen() == 2) {
				noPsCxPsDeliverys = sort(noPsCxPsDeliverys);
			} else if (getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()) && getLat() > 0 && getLng() > 0) {
				noPsCxPsDeliverys = sort(noPsCxPsDeliverys);
			}

			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", "NoPsFragment");
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("filterByFl", e);
		}
	}

	public void filterByYiPsFl(CxPsDelivery cxPsDeliveryTmp) {
		try {
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			// No filtering happens here. The broadcast carries the category id, with flId left out
			// for the "-1" all-categories entry or a null id, and receivers are expected to filter
			// their own list.
			if (cxPsDeliveryTmp.getFlId() != null && !cxPsDeliveryTmp.getFlId().equals("-1")) {
				intent.putExtra("flId", cxPsDeliveryTmp.getFlId());
			}
			intent.putExtra("whose", "filterYiPsFragment");
			sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("filterByFl", e);
		}
	}

	/**
	 * 新增配送
	 * 
	 * @param cxPsDeliveryTmp
	 */
	public void selectNoPsCt(CxPsDelivery cxPsDeliveryTmp) {
		try {
			showProgressBarDialog();
			// Offline, the new delivery is created locally with a generated primary key and the
			// current user and org ids. Those ids must parse as integers; a NumberFormatException
			// or a store error is logged and reported to the user.
			if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDeliveryTmp.isIfOnline()) {
				try {
					cxPsDeliveryTmp.setPsId(OfflineDBUtil.createPrimaryKey());
					cxPsDeliveryTmp.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
					cxPsDeliveryTmp.setCreateDate(DateFunc.getNowString());
					cxPsDeliveryTmp.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));

					cxPsDeliveryTmp = server.getNewPs(cxPsDeliveryTmp, getUserInfo().getIfDeliShipHp(), getUserInfo().getKhKcLevel());
					cxPsDeliveryTmp.setPsDateStr(cxPsDeliveryTmp.getPsDate());

					Intent it = new Intent(CxPsDeliveryMyTaskCTListOnOfflineActivity.this.Acitivity_This, CxPsDeliveryEditOnOfflineActivity.class);
					it.putExtra("cxPsDelivery", cxPsDeliveryTmp);
					startActivityForResult(it, 0);

					setResult(0x64);

					dismissProgressBarDialog();
				} catch (Exception e) {
					Log.e("NewPs", "" + e.getMessage());
					e.printStackTrace();
					dismissProgressBarDialog();
					showToast("加载异常!" + e.getMessage());
				}
			} else {

				// Online, a trip flagged as being delivered offline (getIfOfflineIng() == 1) is
				// refused. The driver of that trip also uploads the log and SQL files. Failures of
				// those uploads are kept silent in doRefresh.
				if (!Validation.isEmpty(selectCxPsDelivery.getIfOfflineIng()) && selectCxPsDelivery.getIfOfflineIng() == 1) {
					showToast(this.ifOfflineIngMsg);
					if (getUserInfo().getUserId().equals(selectCxPsDelivery.getDriverUserId() + "")) {
						service.uploadLogFile();
						service.uploadSqlFile();
					}
					dismissProgressBarDialog();
				} else {
					// The "newPs" request creates the delivery on the server. Its reply is handled
					// in the "cxPsDelivery_noPsCT" branch of doRefresh.
					List postValuePairs = new ArrayList();
					postValuePairs.add(new BasicNameValuePair("type", "newPs"));
					postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
					postValuePairs.add(new BasicNameValuePair("wldwId", cxPsDeliveryTmp.getWldwId()));
					service.doMyExcute("cxPsDelivery_noPsCT", postValuePairs, CxPsDelivery.class);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("selectNoPsCt", e);
		}
	}

	/**
	 * Starts a delivery from an order. The order's customer id is sent as wldwId together with the
	 * order id. This reuses the "cxPsDelivery_noPsCT" reply, so the edit screen opens as request
	 * 0, and cancelling it in order mode sends deleteByShipIdOrderPs.
	 */
	public void selectOrderPsCt(final CxKhOrder cxKhOrder) {
		showProgressBarDialog();
		List postValuePairs = new ArrayList();
		postValuePairs.add(new BasicNameValuePair("type", "orderNewPs"));
		postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
		postValuePairs.add(new BasicNameValuePair("wldwId", "" + cxKhOrder.getKhId()));
		postValuePairs.add(new BasicNameValuePair("orderId", "" + cxKhOrder.getOrderId()));
		service.doMyExcute("cxPsDelivery_noPsCT", postValuePairs, CxPsDelivery.class);

	}

	/**
	 * 编辑配送
	 * 
	 * @param cxPsDeliveryTmp
	 */
	public void selectYiPsCt(final CxPsDelivery cxPsDeliveryTmp) {
		try {
			// Offline, the saved delivery is read synchronously from the local store by its ps id.
			// Its date is copied into the string field the edit screen uses before the screen
			// opens as request 1.
			if ("1".equals(getUserInfo().getIfOffLinePs()) && !cxPsDeliveryTmp.isIfOnline()) {
				CxPsDelivery mCxPsDelivery = server.input(cxPsDeliveryTmp.getPsId());
				mCxPsDelivery.setPsDateStr(mCxPsDelivery.getPsDate());
				Intent it = new Intent(CxPsDeliveryMyTaskCTListOnOfflineActivity.this.Acitivity_This, CxPsDeliveryEditOnOfflineActivity.class);
				it.putExtra("cxPsDelivery", mCxPsDelivery);
				startActivityForResult(it, 1);
			} else {
				showProgressBarDialog();
				List postValuePairs = new ArrayList();
				postValuePairs.add(new BasicNameValuePair("psId", "" + cxPsDeliveryTmp.getPsId()));
				service.doMyExcute("cxPsDelivery_input", postValuePairs, CxPsDelivery.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.log.error("selectYiPsCt", e);
		}
	}

	/**
	 * 
	 * @category 其他CT
	 * @param view
	 */
	public void otherCT(View view) {
		// Needs the right for this action path. On success the chosen customer returns to
		// onActivityResult as request 7, with result 0x64 and a "kcBaseKh" extra.
		if (Rights.isGranted("/cx/cxPsDelivery!qtherPs.action*")) {
			Intent it = new Intent(this, OtherCTSelectOnOfflineActivity.class);
			it.putExtra("cxPsDelivery", selectCxPsDelivery);
			startActivityForResult(it, 7);
		} else {
			showToast("您没有权限");
		}
	}

	/**
	 * The scanner result returns to onActivityResult under REQUEST_SCAN_BAR_CODE.
	 */
	public void scanBarCode(View v) {
		Intent it = new Intent(this, CaptureActivity.class);
		startActivityForResult(it, REQUEST_SCAN_BAR_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent i) {
		// Request 0 is the edit screen for a new delivery or one of the add screens. In order
		// delivery mode a cancelled return sends deleteByShipIdOrderPs for the current ship. This
		// runs before the switch, so case 0 below still sees the same result.
		if (requestCode == 0 && resultCode == RESULT_CANCELED) {
			if (getUserInfo().getIfOrderPs() == 1) {
				deleteByShipIdOrderPs();
			}
		}
		switch (requestCode) {
		case REQUEST_SCAN_BAR_CODE:
			if (resultCode == RESULT_OK) {
				try {
					// The scan must read "orgId,customerId" with both parts numeric. For example,
					// "12,3456" gives org 12 and customer 3456. "12,3456,7" or "12,abc" shows a
					// mismatch toast.
					String QR_CODE = i.getStringExtra("scan_result");
					String[] code = QR_CODE.split(",");
					if (code.length != 2) {
						showToast("结果不匹配");
						return;
					}
					if (!StringUtil.isNumber(code[0]) || !StringUtil.isNumber(code[1])) {
						showToast("结果不匹配");
						return;
					}
					String orgId = code[0];
					String wldwId = code[1];
					CxPsDelivery cxPsDelivery = new CxPsDelivery();
					// The scanned code is accepted only for the user's own org. The trip's ship id
					// and online flag are copied over so selectNoPsCt takes the same offline or
					// online path as the trip.
					cxPsDelivery.setOrgid(new Integer(orgId));
					cxPsDelivery.setWldwId(wldwId);
					cxPsDelivery.setShipId(selectCxPsDelivery.getShipId());
					cxPsDelivery.setIfOnline(selectCxPsDelivery.isIfOnline());
					if (getUserInfo().getOrgId().equals("" + cxPsDelivery.getOrgid()) && !Validation.isEmpty(cxPsDelivery.getWldwId())) {
						selectNoPsCt(cxPsDelivery);
					} else {
						showToast("结果不匹配");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 7:
			if (resultCode == 0x64) {

				try {
					// The other-customer branch repeats selectNoPsCt's creation steps for the
					// chosen customer. Offline, it builds the delivery locally with the customer's
					// amounts. Online, it sends the same "newPs" request.
					KcBaseKh kcBaseKh = (KcBaseKh) i.getSerializableExtra("kcBaseKh");

					showProgressBarDialog();
					// In the offline path the new delivery is marked not online, so the edit
					// screen treats it as a local record.
					if ("1".equals(getUserInfo().getIfOffLinePs()) && !selectCxPsDelivery.isIfOnline()) {
						CxPsDelivery cxPsDeliveryTmp = new CxPsDelivery();
						cxPsDeliveryTmp.setShipId(selectCxPsDelivery.getShipId());
						cxPsDeliveryTmp.setWldwId(kcBaseKh.getWldwId() + "");
						cxPsDeliveryTmp.setJeMust(kcBaseKh.getJeMust());
						cxPsDeliveryTmp.setJeHave(kcBaseKh.getJeHave());
						cxPsDeliveryTmp.setIfOnline(false);
						try {
							cxPsDeliveryTmp.setPsId(OfflineDBUtil.createPrimaryKey());
							cxPsDeliveryTmp.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
							cxPsDeliveryTmp.setCreateDate(DateFunc.getNowString());
							cxPsDeliveryTmp.setOrgid(Integer.parseInt(getUserInfo().getOrgId()));

							cxPsDeliveryTmp = server.getNewPs(cxPsDeliveryTmp, getUserInfo().getIfDeliShipHp(), getUserInfo().getKhKcLevel());
							cxPsDeliveryTmp.setPsDateStr(cxPsDeliveryTmp.getPsDate());

							Intent it = new Intent(CxPsDeliveryMyTaskCTListOnOfflineActivity.this.Acitivity_This, CxPsDeliveryEditOnOfflineActivity.class);
							it.putExtra("cxPsDelivery", cxPsDeliveryTmp);
							startActivityForResult(it, 0);

							setResult(0x64);

							dismissProgressBarDialog();
						} catch (Exception e) {
							Log.e("NewPs", "" + e.getMessage());
							e.printStackTrace();
							dismissProgressBarDialog();
							showToast("加载异常!" + e.getMessage());
						}
					} else {
						List postValuePairs = new ArrayList();
						postValuePairs.add(new BasicNameValuePair("type", "newPs"));
						postValuePairs.add(new BasicNameValuePair("shipId", "" + selectCxPsDelivery.getShipId()));
						postValuePairs.add(new BasicNameValuePair("wldwId", kcBaseKh.getWldwId() + ""));
						service.doMyExcute("cxPsDelivery_noPsCT", postValuePairs, CxPsDelivery.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
					this.log.error("REQUEST_CODE_SELECT&&RESULT_CODE_SUCCESS", e);
				}
			}
			break;
		// Requests 0 and 1 reload every list when the child returns 0x64. Other results, such as a
		// cancelled screen, leave the lists as they are.
		case 0:
			if (resultCode == 0x64) {
				this.flushPage(null);
			}
			break;
		case 1:
			if (resultCode == 0x64) {
				this.flushPage(null);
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

	public List<CxPsDelivery> getNoPsflCxPsDeliverys() {
		return noPsflCxPsDeliverys;
	}

	public void setNoPsflCxPsDeliverys(List<CxPsDelivery> noPsflCxPsDeliverys) {
		this.noPsflCxPsDeliverys = noPsflCxPsDeliverys;
	}

	public List<CxKhOrder> getOrderPsCxPsDeliverys() {
		return orderPsCxPsDeliverys;
	}

	public void setOrderPsCxPsDeliverys(List<CxKhOrder> orderPsCxPsDeliverys) {
		this.orderPsCxPsDeliverys = orderPsCxPsDeliverys;
	}

	@Override
	protected void onDestroy() {
		dismissMyConfirmDialog();
		super.onDestroy();
		// Drops messages that are already queued, so offline results that arrive after destruction
		// do not touch the destroyed views.
		mHandler.removeCallbacksAndMessages(null);
	}

	// ############ 开始导航

	public boolean isNavigation = false; // 是否开始导航

	// 目的地经纬度
	private double endLat;
	private double endLng;

	// 文本显示目的名称
	private String endAddrStr;

	/**
	 * 选择目的地导航
	 * 
	 */
	public void daohang(CxPsDelivery cxPsDeliveryTmp) {
		// The destination is stored in fields here. Navigation itself only uses the converted
		// coordinates below.
		endLat = cxPsDeliveryTmp.getLatitude();
		endLng = cxPsDeliveryTmp.getLongitude();
		endAddrStr = cxPsDeliveryTmp.getWldwName();

		// A current fix is required: either coordinate above 0 is enough. Otherwise the user is
		// told navigation cannot start.
		if (getLat() > 0 || getLng() > 0) {
			// The stored coordinates go through GPSUtil.bd09_To_Gcj02 before they reach the map
			// navigation page. dd[0] is used as latitude and dd[1] as longitude.
			double[] dd = GPSUtil.bd09_To_Gcj02(cxPsDeliveryTmp.getLatitude(), cxPsDeliveryTmp.getLongitude());
			if (dd != null && dd.length > 0) {
				Poi end = new Poi(cxPsDeliveryTmp.getWldwName(), new LatLng(dd[0], dd[1]), "");

				// Only the destination is given, with driving mode and the navigation page type.
				// This activity is registered as the callback.
				AmapNaviParams params = new AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
				params.setUseInnerVoice(true);
				AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, this);
			}
		} else {
			// 未定位成功，无法导航
			showToast("未定位成功！无法导航");
		}
	}

	/**
	 * None of the navigation callbacks below change this screen's state.
	 */
	@Override
	public void onArriveDestination(boolean arg0) {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onBroadcastModeChanged(int arg0) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {

	}

	@Override
	public void onCalculateRouteSuccess(int[] arg0) {

	}

	@Override
	public void onDayAndNightModeChanged(int arg0) {

	}

	@Override
	public void onExitPage(int arg0) {

	}

	@Override
	public void onGetNavigationText(String arg0) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {

	}

	@Override
	public void onMapTypeChanged(int arg0) {

	}

	@Override
	public void onNaviDirectionChanged(int arg0) {

	}

	@Override
	public void onReCalculateRoute(int arg0) {

	}

	@Override
	public void onScaleAutoChanged(boolean arg0) {

	}

	@Override
	public void onStartNavi(int arg0) {

	}

	@Override
	public void onStopSpeaking() {

	}

	@Override
	public void onStrategyChanged(int arg0) {

	}

	// ############ 结束导航

	@Override
	public View getCustomMiddleView() {
		// No custom views are supplied to the navigation page.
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
	 * Sorts in place by ascending distance and returns the same list. A null distance counts as
	 * 999999999.9, so stops without coordinates go last. For example, distances 120.0, null and
	 * 45.5 sort to 45.5, 120.0, null. Collections.sort is stable, so ties keep their previous
	 * order.
	 */
	public List sort(List participants) {
		Collections.sort(participants, new Comparator<CxPsDelivery>() {
			@Override
			public int compare(CxPsDelivery lhs, CxPsDelivery rhs) {
				Double b1 = null;
				Double b2 = null;

				b1 = lhs.getDistance();
				b2 = rhs.getDistance();
				if (b1 == null) {
					b1 = 999999999.9d;
				}
				if (b2 == null) {
					b2 = 999999999.9d;
				}

				return b1.compareTo(b2);
			}
		});

		return participants;
	}

	/**
	 * The same ordering as sort, applied to orders.
	 */
	public List sortOrder(List participants) {
		Collections.sort(participants, new Comparator<CxKhOrder>() {
			@Override
			public int compare(CxKhOrder lhs, CxKhOrder rhs) {
				Double b1 = null;
				Double b2 = null;

				b1 = lhs.getDistance();
				b2 = rhs.getDistance();
				if (b1 == null) {
					b1 = 999999999.9d;
				}
				if (b2 == null) {
					b2 = 999999999.9d;
				}

				return b1.compareTo(b2);
			}
		});

		return participants;
	}

	/**
	 * Sets the distance from the current fix for every undelivered entry that has both coordinates
	 * above 0. It then sorts, broadcasts, shows the undelivered tab and updates its count. Entries
	 * without coordinates keep their previous distance, which may be null.
	 */
	public void calculateddistance() {
		List<CxPsDelivery> noPsCxPsDeliveryTmp = new ArrayList<CxPsDelivery>();
		CxPsDelivery cxPsDeliveryTmp = null;
		for (int i = 0; i < noPsCxPsDeliverys.size(); ++i) {
			cxPsDeliveryTmp = noPsCxPsDeliverys.get(i);
			if (cxPsDeliveryTmp.getLongitude() != null && cxPsDeliveryTmp.getLongitude() > 0 && cxPsDeliveryTmp.getLatitude() != null && (cxPsDeliveryTmp.getLatitude() > 0)) {
				cxPsDeliveryTmp.setDistance(GPSUtil.getLatLngDistance(getLat(), getLng(), cxPsDeliveryTmp.getLatitude(), cxPsDeliveryTmp.getLongitude()));
			}
			noPsCxPsDeliveryTmp.add(cxPsDeliveryTmp);
		}
		noPsCxPsDeliverys = sort(noPsCxPsDeliveryTmp);

		Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose", "NoPsFragment");
		sendBroadcast(intent);
		// This reselects the undelivered tab, so a load finishing later can pull the user back to
		// it.
		indicator.setCurrentItem(defaultPageIndex);
		if (getUserInfo().getIfOrderPs() == 1) {
			count_size[1] = noPsCxPsDeliverys.size();
		} else {
			count_size[0] = noPsCxPsDeliverys.size();
		}
		indicator.notifyDataSetChanged();
	}

	/**
	 * The same distance step for orders, with no broadcast or count update. Callers broadcast
	 * before calling this.
	 */
	public void orderCalculateddistance() {
		List<CxKhOrder> noPsCxPsDeliveryTmp = new ArrayList<CxKhOrder>();
		CxKhOrder cxKhCxPsDeliveryTmp = null;
		for (int i = 0; i < orderPsCxPsDeliverys.size(); ++i) {
			cxKhCxPsDeliveryTmp = orderPsCxPsDeliverys.get(i);
			if (cxKhCxPsDeliveryTmp.getLongitude() != null && cxKhCxPsDeliveryTmp.getLongitude() > 0 && cxKhCxPsDeliveryTmp.getLatitude() != null && (cxKhCxPsDeliveryTmp.getLatitude() > 0)) {
				cxKhCxPsDeliveryTmp.setDistance(GPSUtil.getLatLngDistance(getLat(), getLng(), cxKhCxPsDeliveryTmp.getLatitude(), cxKhCxPsDeliveryTmp.getLongitude()));
			}
			noPsCxPsDeliveryTmp.add(cxKhCxPsDeliveryTmp);
		}
		orderPsCxPsDeliverys = sortOrder(noPsCxPsDeliveryTmp);
	}

	/**
	 * Uses request 0, so a 0x64 return reloads the lists, and a cancel in order mode sends the
	 * order delete.
	 */
	public void addKhPs(View v) {
		Intent it = new Intent(this, CxPsAddKhPsActivity.class);
		it.putExtra("cxPsDelivery", selectCxPsDelivery);
		startActivityForResult(it, 0);
	}

	/**
	 * 复制相同配送
	 * 
	 * @param v
	 */
	public void addSamePs(View v) {
		// Opens the add screen in "same delivery" mode with the trip's ship id, the value from
		// getCkInId as itemCarId, and the car number. The return is handled as request 0.
		Intent it = new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
		it.putExtra("ifSamePs", "1");
		it.putExtra("shipId", "" + selectCxPsDelivery.getShipId());
		it.putExtra("itemCarId", "" + selectCxPsDelivery.getCkInId());
		it.putExtra("itemCarName", selectCxPsDelivery.getCarNumber());
		startActivityForResult(it, 0);
	}

	View shopScalesView;

	/**
	 * Each of the eight shop-scale buttons works the same way: select_aa through select_d map to
	 * scales "1" through "8". The first tap highlights the button and filters on its scale, and a
	 * second tap clears the filter.
	 */
	public void select_aa(View v) {
		setBgColors();
		String shopScale = "";
		// flags holds which button is selected. For example, tapping the second button sets
		// flags[1] and filters "2". Tapping it again clears flags[1] and passes "", which shows
		// everything.
		if (!flags[0]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			// A new array clears any other selected button, so only one scale filter is active at
			// a time.
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[0] = true;
			shopScale = "1";
		} else {
			flags[0] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);
	}

	public void select_a(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[1]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[1] = true;
			shopScale = "2";
		} else {
			flags[1] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	public void select_bb(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[2]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[2] = true;
			shopScale = "3";
		} else {
			flags[2] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	public void select_b(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[3]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[3] = true;
			shopScale = "4";
		} else {
			flags[3] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	public void select_cc(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[4]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[4] = true;
			shopScale = "5";
		} else {
			flags[4] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	public void select_c(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[5]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[5] = true;
			shopScale = "6";
		} else {
			flags[5] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	public void select_dd(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[6]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[6] = true;
			shopScale = "7";
		} else {
			flags[6] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	public void select_d(View v) {
		setBgColors();
		String shopScale = "";
		if (!flags[7]) {
			v.setBackgroundColor(Color.GRAY);
			this.shopScalesView = v;
			flags = new boolean[] { false, false, false, false, false, false, false, false };
			flags[7] = true;
			shopScale = "8";
		} else {
			flags[7] = false;
			shopScale = "";
		}
		filterByshopScale(shopScale);

	}

	/**
	 * Selection state of the eight shop-scale buttons, in the order of the select_* methods.
	 */
	boolean[] flags = new boolean[] { false, false, false, false, false, false, false, false };

	/**
	 * Resets all eight buttons to white. The select_* methods then grey only the newly chosen one,
	 * or none when a selection is cleared.
	 */
	public void setBgColors() {
		findViewById(R.id.l_aa).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_a).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_bb).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_b).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_cc).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_c).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_dd).setBackgroundColor(Color.WHITE);
		findViewById(R.id.l_d).setBackgroundColor(Color.WHITE);
	}

	/**
	 * Rebuilds the undelivered list from allCxPsDeliverys by shop scale, re-sorts it under the GPS
	 * rules, and broadcasts. The broadcast is sent even if filtering throws.
	 */
	public void filterByshopScale(String shopScale) {
		Log.e("shopScale", shopScale);
		try {
			noPsCxPsDeliverys = new ArrayList<CxPsDelivery>();
			// An empty scale makes the working list the same object as allCxPsDeliverys, so a
			// following distance sort reorders that list too.
			if (shopScale == null || "".equals(shopScale)) {
				noPsCxPsDeliverys = allCxPsDeliverys;
			} else {
				for (CxPsDelivery cxPsDelivery : allCxPsDeliverys) {
					// Values are compared as strings. A null scale becomes "null", so it never
					// matches "1" to "8" and appears only when no filter is set.
					if (("" + shopScale).equals(("" + cxPsDelivery.getShopScale()))) {
						noPsCxPsDeliverys.add(cxPsDelivery);
					}
				}
			}
			if (getUserInfo().getIfGpsOpen() == 2 || (getUserInfo().getIfGpsOpen() == 1 && (ClientApplication.isIbox() || ClientApplication.isSunmi()) && getLat() > 0 && getLng() > 0)) {
				noPsCxPsDeliverys = sort(noPsCxPsDeliverys);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
		intent.putExtra("whose", "NoPsFragment");
		sendBroadcast(intent);
	}

	/**
	 * Shows the shop-scale bar and writes how many undelivered customers have each scale "1" to
	 * "8", counted over the unfiltered list. Entries with any other scale are not counted.
	 */
	public void setShopScaleNum() {
		findViewById(R.id.ll_shopScale).setVisibility(View.VISIBLE);
		int qt1 = 0, qt2 = 0, qt3 = 0, qt4 = 0, qt5 = 0, qt6 = 0, qt7 = 0, qt8 = 0;
		for (CxPsDelivery cxPsDelivery : allCxPsDeliverys) {
			if ("1".equals("" + cxPsDelivery.getShopScale())) {
				qt1++;
			}
			if ("2".equals("" + cxPsDelivery.getShopScale())) {
				qt2++;
			}
			if ("3".equals("" + cxPsDelivery.getShopScale())) {
				qt3++;
			}
			if ("4".equals("" + cxPsDelivery.getShopScale())) {
				qt4++;
			}
			if ("5".equals("" + cxPsDelivery.getShopScale())) {
				qt5++;
			}
			if ("6".equals("" + cxPsDelivery.getShopScale())) {
				qt6++;
			}
			if ("7".equals("" + cxPsDelivery.getShopScale())) {
				qt7++;
			}
			if ("8".equals("" + cxPsDelivery.getShopScale())) {
				qt8++;
			}
		}
		((TextView) findViewById(R.id.t_aa)).setText("" + qt1);
		((TextView) findViewById(R.id.t_a)).setText("" + qt2);
		((TextView) findViewById(R.id.t_bb)).setText("" + qt3);
		((TextView) findViewById(R.id.t_b)).setText("" + qt4);
		((TextView) findViewById(R.id.t_cc)).setText("" + qt5);
		((TextView) findViewById(R.id.t_c)).setText("" + qt6);
		((TextView) findViewById(R.id.t_dd)).setText("" + qt7);
		((TextView) findViewById(R.id.t_d)).setText("" + qt8);
	}

	/**
	 * Tab strip bound to the pager. Loaders update its current tab and titles.
	 */
	TabPageIndicator indicator;

	boolean isFlag;

	/**
	 * Builds the tab fragments. Positions depend on order mode: orders, undelivered, delivered in
	 * order mode, or undelivered, delivered otherwise.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {

		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (getUserInfo().getIfOrderPs() == 1) {
				if (position == 0) {
					return FragmentFactory.getBaseFragment(OrderPsCtOnOfflineFragment.class, Acitivity_This, "OrderPs");
				} else if (position == 1) {
					return FragmentFactory.getBaseFragment(NoPsCtOnOfflineFragment.class, Acitivity_This, "NoPs");
				} else if (position == 2) {
					return FragmentFactory.getBaseFragment(YiPsCtOnOfflineFragment.class, Acitivity_This, "YiPs");
				}
			} else {
				if (position == 0) {
					return FragmentFactory.getBaseFragment(NoPsCtOnOfflineFragment.class, Acitivity_This, "NoPs");
				} else if (position == 1) {
					return FragmentFactory.getBaseFragment(YiPsCtOnOfflineFragment.class, Acitivity_This, "YiPs");
				}
			}

			// Reached only for a position outside the tab layout.
			return null;
		}

		@Override
		public int getCount() {
			// Follows CONTENT, so the number of tabs is set when onCreate replaces CONTENT.
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title shows the tab label and its current count. For example, count_size {3, 12}
			// gives "未配送(3)" and "已配送(12)". notifyDataSetChanged on the indicator makes new counts
			// appear.
			return CONTENT[position % CONTENT.length].toUpperCase() + "(" + count_size[position] + ")";
		}
	}

}
