/*
 * Shows a delivery-tracking map with two tabs: customer locations split into delivered and
 * undelivered groups, and the route of one selected delivery ship with its delivered and
 * undelivered stops. onCreate sends the customer-list and ship-list requests. Each reply comes
 * back through doRefresh, matched by its request code. Loading the ship list picks its first ship,
 * which in turn requests that ship's trail and undelivered stops. Map points are converted with
 * GPSUtil.bd09_To_Gcj02 and drawn on background threads. The tab, filter and arrow handlers then
 * only toggle overlay visibility or switch the selected ship, reusing the shared overlay fields.
 */
package com.alterel.bussiness.cx.trail.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.trail.adapter.CxPsTrailAdapter;
import com.alterel.bussiness.cx.trail.entity.CxTrailData;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.GPSUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsTrailActivity extends BaseActivity {
	MapView mMapView = null;
	private TextView allView,noPsView,yiPsView,titleCt,titlePs,userName,carNumber,lineName,shipDate,psStatus;
	private ImageView ctMenu1,ctMenu2,psMenu1,psMenu2,imgTop,imgBottom;
	private UiSettings mUiSettings;
	private LinearLayout ps_menu1,ps_menu2,psd_menu,ct_menu1,ct_menu2;
	/**
	 * The one marker reused for every point tap; the tap handler re-adds it if it has been
	 * removed.
	 */
	private Marker marker = null;
	/**
	 * Position of the first customer in the last customer list; the customer tab moves the camera
	 * here.
	 */
	private LatLng ctLatlng;
	/**
	 * Start of the current trail, or the first undelivered stop when no trail has moved the
	 * camera; the delivery tab moves the camera here.
	 */
	private LatLng psLatlng;
	private AMap aMap;
	private CxPsShip shipVo;
	private MarkerOptions markerOption;
	private Marker beginMarker,endMarker;
	/**
	 * The current ship's route line, removed and replaced on every trail load.
	 */
	private Polyline lineOptions;
	/**
	 * Reused across initOptions calls; each call adds a new overlay built from the same options
	 * object.
	 */
	private MultiPointOverlayOptions overlayOptions1 = new MultiPointOverlayOptions();
	private MultiPointOverlayOptions overlayOptions2 = new MultiPointOverlayOptions();
	/**
	 * 1 holds undelivered customers, 2 delivered customers, yiPs the current trail's delivered
	 * stops, and noPs the current ship's undelivered stops.
	 */
	private MultiPointOverlay multiPointOverlay1,multiPointOverlay2,yiPsmultiPointOverlay,noPsmultiPointOverlay;
	private BaseService baseService;
	/**
	 * Stays 1 in this class, so only the first page of customers is requested.
	 */
	private int current_page = 1;
	/**
	 * Set in onDestroy and polled by the customer-building thread so that it stops early.
	 */
	boolean isDestroy = false;
	private boolean isShowCtmenu = true;
	//点选中选择的 index
	private int ctSelectIndex = 0;
	/**
	 * Delivered stops (TRAIL_KINE 1) of the current trail, newest PS_DATE first; shown in the
	 * stop-list dialog.
	 */
	private List pslist  = new ArrayList();
	private List noPsCxPsDeliverys;
	private List shiplist;
	/**
	 * Position in shiplist used by the previous/next arrows, wrapping at both ends.
	 */
	private int shipListIndex = 0;
	/**
	 * Set once a trail has centred the camera and never cleared here, so later undelivered-stop
	 * loads leave the camera alone.
	 */
	private boolean ismoveCamera = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_trail);
		mMapView = (MapView)this.findViewById(R.id.map);
		// The MapView must get onCreate before getMap is used; the other lifecycle overrides
		// forward the matching calls.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		baseService = new BaseService(this);

		// Must run before the next line, which needs aMap.
		init();
		marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(0)));
		//显示定位按钮
		mUiSettings.setMyLocationButtonEnabled(true);
		//显示地图放大缩小控件
		mUiSettings.setZoomControlsEnabled(true);
		mUiSettings.setZoomPosition(1);

		initView();
		onMyViewClick();


		// Two requests are now in flight; their replies are handled in doRefresh by request code,
		// and the ship-list reply starts two more.
		getKhList(current_page);

		getMyPsTask();

	}

	/**
	 * Looks up the views used by the handlers; setShipVal(null) leaves the ship header showing a
	 * "tap to choose" prompt.
	 */
	private void initView(){
		ctMenu1 = (ImageView) findViewById(R.id.ctTab1);
		ctMenu2 = (ImageView) findViewById(R.id.ctTab2);
		psMenu1 = (ImageView) findViewById(R.id.psTab1);
		psMenu2 = (ImageView) findViewById(R.id.psTab2);
		imgTop  = (ImageView) findViewById(R.id.imgTop);
		imgBottom  = (ImageView) findViewById(R.id.imgBottom);

		allView = (TextView) findViewById(R.id.allPs);
		noPsView = (TextView) findViewById(R.id.noPs);
		yiPsView = (TextView) findViewById(R.id.yiPs);

		ct_menu1 = (LinearLayout)findViewById(R.id.ct_menu1);
		ct_menu2 = (LinearLayout)findViewById(R.id.ct_menu2);

		titleCt = (TextView) findViewById(R.id.title_ct);
		titlePs = (TextView) findViewById(R.id.title_ps);

		ps_menu1 = (LinearLayout) findViewById(R.id.ps_menu1);
		ps_menu2 = (LinearLayout) findViewById(R.id.ps_menu2);

		userName = (TextView) findViewById(R.id.userName);
		carNumber = (TextView) findViewById(R.id.carNumber);
		lineName = (TextView) findViewById(R.id.lineName);
		shipDate = (TextView) findViewById(R.id.shipDate);
		psStatus = (TextView) findViewById(R.id.psStatus);
		psd_menu = (LinearLayout) findViewById(R.id.psd_menu);
		setShipVal(null);

	}

	/**
	 * A null ship clears the header fields; otherwise they show the driver, car, line, date and
	 * state name.
	 */
	private void setShipVal(CxPsShip shipVal){
		if(shipVal == null){
			userName.setText("点击选择");
			carNumber.setText("");
			lineName.setText("");
			shipDate.setText("");
			psStatus.setText("");
		}else {
			userName.setText(shipVal.getDriverName());
			carNumber.setText(shipVal.getCarNumber());
			lineName.setText(shipVal.getLineName());
			shipDate.setText(shipVal.getShipDate());
			psStatus.setText(shipVal.getCurStateName());
		}
	}

	/**
	 * The initial highlight on "all" matches ctSelectIndex 0. Each handler registered here only
	 * changes visibility or selection and does not rebuild overlays.
	 */
	private void onMyViewClick(){
		allView.setBackgroundResource(R.drawable.menu_radius_shape1);
		noPsView.setBackgroundResource(R.drawable.menu_shape);
		yiPsView.setBackgroundResource(R.drawable.menu_shape);
		allView.setTextColor(Color.parseColor("#ffffff"));
		noPsView.setTextColor(Color.parseColor("#495060"));
		yiPsView.setTextColor(Color.parseColor("#495060"));

		// The two icons in each menu pair swap which of the two panels is visible.
		ctMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ct_menu1.setVisibility(View.GONE);
				ct_menu2.setVisibility(View.VISIBLE);

			}
		});

		ctMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ct_menu1.setVisibility(View.VISIBLE);
				ct_menu2.setVisibility(View.GONE);

			}
		});

		psMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ps_menu1.setVisibility(View.GONE);
				ps_menu2.setVisibility(View.VISIBLE);
			}
		});

		psMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ps_menu1.setVisibility(View.VISIBLE);
				ps_menu2.setVisibility(View.GONE);
			}
		});

		// Each filter button highlights itself, shows or hides the two customer overlays, and
		// records the choice in ctSelectIndex.
		allView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allView.setBackgroundResource(R.drawable.menu_radius_shape1);
				noPsView.setBackgroundResource(R.drawable.menu_shape);
				yiPsView.setBackgroundResource(R.drawable.menu_shape);
				allView.setTextColor(Color.parseColor("#ffffff"));
				noPsView.setTextColor(Color.parseColor("#495060"));
				yiPsView.setTextColor(Color.parseColor("#495060"));
				if(multiPointOverlay1 != null){
					multiPointOverlay1.setEnable(true);
				}
				if(multiPointOverlay2 != null){
					multiPointOverlay2.setEnable(true);
				}
				ctSelectIndex = 0;
			}
		});

		noPsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allView.setBackgroundResource(R.drawable.menu_radius_shape);
				noPsView.setBackgroundResource(R.drawable.menu_shape1);
				yiPsView.setBackgroundResource(R.drawable.menu_shape);
				allView.setTextColor(Color.parseColor("#495060"));
				noPsView.setTextColor(Color.parseColor("#ffffff"));
				yiPsView.setTextColor(Color.parseColor("#495060"));
				if(multiPointOverlay1 != null){
					multiPointOverlay1.setEnable(true);
				}
				if(multiPointOverlay2 != null){
					multiPointOverlay2.setEnable(false);
				}
				ctSelectIndex = 1;

			}
		});

		yiPsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allView.setBackgroundResource(R.drawable.menu_radius_shape);
				noPsView.setBackgroundResource(R.drawable.menu_shape);
				yiPsView.setBackgroundResource(R.drawable.menu_shape1);
				allView.setTextColor(Color.parseColor("#495060"));
				noPsView.setTextColor(Color.parseColor("#495060"));
				yiPsView.setTextColor(Color.parseColor("#ffffff"));
				if(multiPointOverlay1 != null){
					multiPointOverlay1.setEnable(false);
				}
				if(multiPointOverlay2 != null){
					multiPointOverlay2.setEnable(true);
				}
				ctSelectIndex = 2;
			}
		});

		// Switches to the customer tab. It hides the route, its markers and both stop overlays,
		// restores the customer overlays from ctSelectIndex, and centres on ctLatlng at zoom 14.
		titleCt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titleCt.setBackgroundResource(R.drawable.menu_title_select);
				titleCt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				titlePs.setBackgroundResource(R.drawable.menu_title);
				titlePs.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

				ps_menu1.setVisibility(View.GONE);
				ps_menu2.setVisibility(View.GONE);
				ct_menu1.setVisibility(View.VISIBLE);
				ct_menu2.setVisibility(View.GONE);
				if(lineOptions != null){
					lineOptions.setVisible(false);
				}
				if(beginMarker != null){
					beginMarker.setVisible(false);
				}
				if(beginMarker != null){
					endMarker.setVisible(false);
				}

				if(yiPsmultiPointOverlay != null){
					yiPsmultiPointOverlay.setEnable(false);
				}
				if(noPsmultiPointOverlay != null){
					noPsmultiPointOverlay.setEnable(false);
				}
				if(ctSelectIndex == 0){
					if(multiPointOverlay1 != null){
						multiPointOverlay1.setEnable(true);
					}
					if(multiPointOverlay2 != null){
						multiPointOverlay2.setEnable(true);
					}
				}else if(ctSelectIndex == 1){
					if(multiPointOverlay1 != null){
						multiPointOverlay1.setEnable(true);
					}
					if(multiPointOverlay2 != null){
						multiPointOverlay2.setEnable(false);
					}
				}else{
					if(multiPointOverlay1 != null){
						multiPointOverlay1.setEnable(false);
					}
					if(multiPointOverlay2 != null){
						multiPointOverlay2.setEnable(true);
					}
				}
				psd_menu.setVisibility(View.GONE);
				if(ctLatlng != null){
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ctLatlng,14));
				}
				// Makes a running trail-animation loop return at its next step, so the camera is
				// not panned away from the customers.
				animationFlag = false;

			}
		});

		// Switches to the delivery tab. It hides both customer overlays and shows the route, its
		// start and end markers, both stop overlays and the stop-list bar.
		titlePs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				titlePs.setBackgroundResource(R.drawable.menu_title_select);
				titlePs.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				titleCt.setBackgroundResource(R.drawable.menu_title);
				titleCt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				if(multiPointOverlay1 != null){
					multiPointOverlay1.setEnable(false);
				}
				if(multiPointOverlay2 != null){
					multiPointOverlay2.setEnable(false);
				}
				ps_menu1.setVisibility(View.VISIBLE);
				ps_menu2.setVisibility(View.GONE);
				ct_menu1.setVisibility(View.GONE);
				ct_menu2.setVisibility(View.GONE);
				if(lineOptions != null){
					lineOptions.setVisible(true);
				}
				if(beginMarker != null){
					beginMarker.setVisible(true);
				}
				if(endMarker != null){
					endMarker.setVisible(true);
				}

				if(yiPsmultiPointOverlay != null){
					yiPsmultiPointOverlay.setEnable(true);
				}
				if(noPsmultiPointOverlay != null){
					noPsmultiPointOverlay.setEnable(true);
				}
				psd_menu.setVisibility(View.VISIBLE);
				if(psLatlng != null){
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(psLatlng,14));
				}

			}
		});

		//上一个
		imgTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no ships loaded the arrow does nothing.
				if(shiplist == null || shiplist.isEmpty()){
					return;
				}
				// Wraps backwards: with 3 ships, index 0 goes to 2. The new ship then requests its
				// trail and undelivered stops, and updates the header.
				if(shipListIndex == 0 ){
					shipListIndex = shiplist.size() - 1;
				}else{
					shipListIndex--;
				}
				shipVo = (CxPsShip)shiplist.get(shipListIndex);
				getCarTrailList(shipVo);
				getNoPsCTList(shipVo);
				setShipVal(shipVo);

			}
		});
		//下一个
		imgBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(shiplist == null || shiplist.isEmpty()){
					return;
				}
				// Wraps forwards: with 3 ships, index 2 goes to 0.
				if(shipListIndex == shiplist.size() - 1){
					shipListIndex = 0;
				}else {
					shipListIndex ++;
				}
				shipVo = (CxPsShip)shiplist.get(shipListIndex);
				getCarTrailList(shipVo);
				getNoPsCTList(shipVo);
				setShipVal(shipVo);
			}
		});

		psd_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createCtPopupWindow();
			}
		});
	}

	/**
	 * Opens a dialog that lists pslist, the delivered stops of the last trail, with their count
	 * ("0" when the list is null or empty).
	 */
	private void createCtPopupWindow(){
		Dialog dialog = new Dialog(this,R.style.DialogTheme);
		View diaview = LayoutInflater.from(this).inflate(R.layout.ct_popupwindow,null,false);
		dialog.setContentView(diaview);
		ListView lvInfo  = (ListView) diaview.findViewById(R.id.psd_lv_info);
		TextView psNum = (TextView) diaview.findViewById(R.id.ps_num);
		if(pslist != null && pslist.size() > 0){
			psNum.setText(""+pslist.size());
		}else{
			psNum.setText("0");
		}


		refreshListView(lvInfo,pslist);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
		dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		dialogWindow.setLayout(-1, -2);
		dialog.show();
		dialogWindow.setGravity(Gravity.BOTTOM);
	}

	/**
	 * Fetches the map and its UI settings only once; later calls keep the existing aMap.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		isDestroy = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	/**
	 * Asks for one page of 20 customers; the reply arrives in doRefresh as "locationKhList".
	 */
	private void getKhList(int current_page) {
		this.showProgressBarDialog();
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("current_page", current_page + ""));
		nvps.add(new BasicNameValuePair("items_per_page", "20"));
		baseService.request("locationKhList", nvps, null);
	}

	/**
	 * Sends the ship id, car id and ship date; the reply arrives as "carTrailList".
	 */
	private void getCarTrailList(CxPsShip shipVo) {
		this.showProgressBarDialog();
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("shipId", shipVo.getShipId()));
		nvps.add(new BasicNameValuePair("carId", shipVo.getCarId()+""));
		nvps.add(new BasicNameValuePair("shipDate", shipVo.getShipDate()));

		baseService.request("carTrailList", nvps, null);
	}

	//当前登录司机可以查看的配送单列表
	private void getMyPsTask() {
		// Sends no parameters; the reply arrives as "carTrailPsTask".
		this.showProgressBarDialog();
		baseService.request("carTrailPsTask", null, null);
	}


	/**
	 * Unlike the other requests, this one opens no progress dialog; the reply arrives as
	 * "cxPsDelivery_noPs".
	 */
	public void getNoPsCTList(CxPsShip cxPsShip) {
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("type", "nops"));
		nvps.add(new BasicNameValuePair("pageType", "noPage"));
		nvps.add(new BasicNameValuePair("shipId", cxPsShip.getShipId() + ""));
		baseService.request("cxPsDelivery_noPs", nvps, null);
	}

	/**
	 * A new adapter is built on every call, so the list shows exactly the given list.
	 */
	public void refreshListView(ListView lv,List list){
		CxPsTrailAdapter adapter = new CxPsTrailAdapter(this,list);
		lv.setAdapter(adapter);
	}

	/**
	 * Receives every reply from baseService and branches on the request code used when it was
	 * sent.
	 */
	@SuppressWarnings({ "rawtypes", "unused" })
	@Override
	public void doRefresh(BaseMessage msg) {

		this.dismissProgressBarDialog();
		if (msg.isSuccess()) {
			String mark = msg.getRequestCode();
			if (mark.equals("locationKhList")) {

				JSONArray ja = (JSONArray) msg.getData();
				List khList = new ArrayList();
				try {
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						KcBaseKh kh = new KcBaseKh();
						// org.json returns the text "null" for a JSON null. Such numbers fall back
						// to 0, ids and flags to null, and text to "". A missing key makes
						// getString throw.
						Double latitude = jo.getString("LATITUDE") != null && !"null".equals(jo.getString("LATITUDE"))? jo.getDouble("LATITUDE"):0;
						Double longitude = jo.getString("LONGITUDE") != null && !"null".equals(jo.getString("LONGITUDE")) ? jo.getDouble("LONGITUDE"):0;
						String addressSh = jo.getString("ADDRESS_SH") != null && !"null".equals(jo.getString("ADDRESS_SH")) ? jo.getString("ADDRESS_SH"):"";
						Integer wldwId = jo.getString("WLDW_ID") != null && !"null".equals(jo.getString("WLDW_ID")) ? jo.getInt("WLDW_ID"):null;
						Integer ifPs = jo.getString("IF_PS") != null && !"null".equals(jo.getString("IF_PS")) ? jo.getInt("IF_PS"):null;
						String wldwName = jo.getString("WLDW_NAME") != null && !"null".equals(jo.getString("WLDW_NAME")) ? jo.getString("WLDW_NAME"):"";

						kh.setWldwId(wldwId);
						kh.setWldwName(wldwName);
						kh.setLatitude(latitude);
						kh.setLongitude(longitude);
						kh.setAddressSh(addressSh);
						kh.setIfPs(ifPs);
						khList.add(kh);
					}
					initOptions(khList);

				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
				initOptions(khList);
			}else if(mark.equals("carTrailList")){
				JSONArray ja = (JSONArray) msg.getData();
				List trailList = new ArrayList();
				try {
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						CxTrailData trailData = new CxTrailData();
						Double latitude = jo.getString("LATITUDE") != null && !"null".equals(jo.getString("LATITUDE")) ? jo.getDouble("LATITUDE"):0;
						Double longitude = jo.getString("LONGITUDE") != null && !"null".equals(jo.getString("LONGITUDE")) ? jo.getDouble("LONGITUDE"):0;
						String address = jo.getString("ADDRESS") != null && !"null".equals(jo.getString("ADDRESS")) ? jo.getString("ADDRESS"):"";
						Integer trailKine = jo.getString("TRAIL_KINE") != null && !"null".equals(jo.getString("TRAIL_KINE")) ? jo.getInt("TRAIL_KINE"):null;
						String khName = jo.getString("KH_NAME") != null && !"null".equals(jo.getString("KH_NAME")) ? jo.getString("KH_NAME"):"";
						//每个客户的配送 回收 店存数量
						String psNum = jo.getString("SL_PACKAGE_PS_THIS") != null && !"null".equals(jo.getString("SL_PACKAGE_PS_THIS")) ? jo.getString("SL_PACKAGE_PS_THIS"):"";
						String hsNum = jo.getString("SL_PACKAGE_RETURN_THIS") != null && !"null".equals(jo.getString("SL_PACKAGE_RETURN_THIS")) ? jo.getString("SL_PACKAGE_RETURN_THIS"):"";
						String dcNum = jo.getString("SL_PACKAGE_REAL") != null && !"null".equals(jo.getString("SL_PACKAGE_REAL")) ? jo.getString("SL_PACKAGE_REAL"):"";
						String psDate = jo.getString("PS_DATE") != null && !"null".equals(jo.getString("PS_DATE")) ? jo.getString("PS_DATE"):"";

						trailData.setKhName(khName);
						trailData.setLatitude(latitude);
						trailData.setLongitude(longitude);
						trailData.setAddress(address);
						trailData.setTrailKine(trailKine);
						trailData.setPsNum(psNum);
						trailData.setHsNum(hsNum);
						trailData.setDcNum(dcNum);
						trailData.setPsDate(psDate);
						trailList.add(trailData);
					}
					// Signals any earlier trail animation to stop; the new drawing thread sets the
					// flag back to true when it starts.
					animationFlag = false;
					initCarPolylinesWithTexture(trailList);
				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			} else if(mark.equals("carTrailPsTask")){
				this.dismissProgressBarDialog();
				JSONArray ja = (JSONArray) msg.getData();
				// The list is replaced, so the arrows cycle through the new ships. A bad entry
				// keeps the ships before it but selects none.
				shiplist = new ArrayList();
				try {
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						CxPsShip itemDic = new CxPsShip(jo.getString("SHIP_ID"),
								jo.getString("APP_SHIP_ID"), jo.getInt("CURSTATE"),
								jo.getString("SHIP_CODE"), jo.getString("SHIP_DATE"),
								jo.getString("CARNUMBER"), jo.getInt("DRIVER_USER_ID"),
								jo.getString("DRIVER_USER_NAME"), jo.getString("LINENAME"),
								jo.getDouble("PACKGES"), jo.getString("CURSTATENAME_NAME"),
								jo.getInt("RSTSENDCOUNT"), jo.getInt("CAR_ID"),
								jo.getString("USER_MOBILE"));
						shiplist.add(itemDic);
					}
					// Selects the first ship automatically; shipListIndex stays at its current
					// value.
					if(shiplist.size() > 0){
						shipVo = (CxPsShip) shiplist.get(0);
						setShipVal(shipVo);
						getCarTrailList(shipVo);
						getNoPsCTList(shipVo);
					}
				}catch(JSONException e){
					Log.e("doRefresh", e.getMessage());
				}
			}else if(mark.equals("cxPsDelivery_noPs")){
				this.dismissProgressBarDialog();
				// Rebuilt on every reply, so stops of an earlier ship are dropped.
				noPsCxPsDeliverys = new ArrayList();
				try {
					JSONArray ja = (JSONArray) msg.getData();
					int l = ja.length();
					for(int i=0;i<l;i++){
						JSONObject jo = ja.getJSONObject(i);
						// A stop whose LATITUDE or LONGITUDE is null becomes 0 here and so fails
						// the positive-coordinate check below.
						Double latitude = jo.getString("LATITUDE") != null && !"null".equals(jo.getString("LATITUDE")) ? jo.getDouble("LATITUDE"):0;
						Double longitude = jo.getString("LONGITUDE") != null && !"null".equals(jo.getString("LONGITUDE")) ? jo.getDouble("LONGITUDE"):0;
						String addressSh = jo.getString("ADDRESS_SH") != null && !"null".equals(jo.getString("ADDRESS_SH")) ? jo.getString("ADDRESS_SH"):"";
						String shopScale = "";
						// SHOP_SCALE is optional; the other keys must be present or the loop
						// aborts.
						if(jo.has("SHOP_SCALE") ){
							shopScale = jo.getString("SHOP_SCALE") != null && !"null".equals(jo.getString("SHOP_SCALE")) ? jo.getString("SHOP_SCALE"):"";
						}
						CxPsDelivery cxPs = new CxPsDelivery(jo.getString("WLDW_ID"),
								jo.getString("WLDW_NAME"), jo.getString("FL_ID"),
								jo.getString("ABC"),latitude,longitude,addressSh,shopScale);
						//去除经纬度为空的 条件
						if(latitude > 0 && longitude > 0){
							noPsCxPsDeliverys.add(cxPs);
						}

					}
					// With no stops that have coordinates, the previous ship's undelivered overlay
					// is removed.
					if(noPsCxPsDeliverys.size() > 0){
						initNopsPolylinesWithTexture(noPsCxPsDeliverys);
					} else if(noPsmultiPointOverlay != null){
						noPsmultiPointOverlay.remove();
					}

				} catch (JSONException e) {
					Log.e("doRefresh", e.getMessage());
				}
			}
		} else {
			// Any failed request shows a toast with the server message, and no overlay is changed.
			showToast("加载异常！" + msg.getMsg());

		}
	}


	/**
	 * 初始化客户点（未配送和已配送）
	 */

	private void initOptions(List khList) {
		// Adds two new customer overlays, black for undelivered and red for delivered. It then
		// fills them off the UI thread and posts the group counts to the filter buttons.
		BitmapDescriptor style1 = BitmapDescriptorFactory.fromResource(R.drawable.black_ct_icon);
		overlayOptions1.icon(style1);
		overlayOptions1.anchor(0.5f,0.5f);
		multiPointOverlay1 = aMap.addMultiPointOverlay(overlayOptions1);

		BitmapDescriptor style2 = BitmapDescriptorFactory.fromResource(R.drawable.red_ct_icon);
		overlayOptions2.icon(style2);
		overlayOptions2.anchor(0.5f,0.5f);
		multiPointOverlay2 = aMap.addMultiPointOverlay(overlayOptions2);
		// One listener serves every multi-point overlay on the map, so it tells point types apart
		// by the class of the attached object.
		aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
			@Override
			public boolean onPointClick(MultiPointItem pointItem) {
				if(marker.isRemoved()){
					marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(0)));
				}
				marker.setPosition(pointItem.getLatLng());
				marker.setToTop();
				// The exact class is compared, so only objects of exactly KcBaseKh or CxPsDelivery
				// take these branches.
				if(pointItem.getObject().getClass().equals(KcBaseKh.class)){
					KcBaseKh kh = (KcBaseKh)pointItem.getObject();
					marker.setTitle(kh.getWldwName());
					// The snippet shows the converted coordinates, not the values from the server.
					double[] gg = GPSUtil.bd09_To_Gcj02(kh.getLatitude(),kh.getLongitude());
					marker.setSnippet("坐标："+gg[0]+","+gg[1]+"\n地址："+kh.getAddressSh());
					marker.showInfoWindow();
					// Customer info windows close after 3 seconds; the other two kinds stay for 8.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							marker.hideInfoWindow();
						}
					},3000);
				}else if(pointItem.getObject().getClass().equals(CxPsDelivery.class)){
					CxPsDelivery cxPs = (CxPsDelivery)pointItem.getObject();
					marker.setTitle(cxPs.getWldwName());
					marker.setSnippet("地址:"+cxPs.getAddrStr());
					marker.showInfoWindow();
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							marker.hideInfoWindow();
						}
					},8000);
				}else{
					// Any other attached object is treated as a trail stop from
					// initCarPolylinesWithTexture.
					CxTrailData cxTrailData = (CxTrailData)pointItem.getObject();
					marker.setTitle(cxTrailData.getKhName());
					marker.setSnippet("地址:"+cxTrailData.getAddress()+"\n配送:"+ cxTrailData.getPsNum()+",回收:"+cxTrailData.getHsNum()+",店存:"+cxTrailData.getDcNum()
							+"\n日期："+cxTrailData.getPsDate());
					marker.showInfoWindow();
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							marker.hideInfoWindow();
						}
					},8000);
				}

				// 返回 true 则表示接口已响应事件，默认返回false
				return false;

			}
		});
		// Converts and sorts the points on a worker thread; the button labels are updated via
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<MultiPointItem> items1 = new ArrayList<>();
				List<MultiPointItem> items2 = new ArrayList<>();
				try {
					for (int i = 0; i < khList.size(); i++) {
						KcBaseKh kh = (KcBaseKh) khList.get(i);
						// Stops as soon as the activity is destroyed, leaving the overlays
						// unfilled.
						if (isDestroy) {
							return;
						}
						double[] gg = GPSUtil.bd09_To_Gcj02(kh.getLatitude(),kh.getLongitude());
						LatLng latLng = new LatLng(gg[0], gg[1], false);
						MultiPointItem item = new MultiPointItem(latLng);
						item.setObject(kh);
						// The first customer in the list sets the customer tab's camera target,
						// whichever group it falls into.
						if(i == 0){
							ctLatlng = latLng;
						}
						// IF_PS above 0 means delivered (red overlay); null or 0 means
						// undelivered. With 5 customers of which 2 have IF_PS 1, the labels read
						// all(5), delivered(2), undelivered(3).
						if(kh.getIfPs() != null && kh.getIfPs() > 0){
							items2.add(item);
						}else{
							items1.add(item);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}

				if(multiPointOverlay1 != null){
					multiPointOverlay1.setItems(items1);
					// Both overlays are left disabled, so customers stay hidden until the customer
					// tab or a filter button enables them.
					multiPointOverlay1.setEnable(false);
				}
				if(multiPointOverlay2 != null){
					multiPointOverlay2.setItems(items2);
					multiPointOverlay2.setEnable(false);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						allView.setText("全部("+(items1.size()+items2.size())+")");
						yiPsView.setText("已配送("+(items2.size())+")");
						noPsView.setText("未配送("+(items1.size())+")");
					}
				});

			}
		}).start();
	}

	/**
	 * 初始化车的移动轨迹
	 */

	private void initCarPolylinesWithTexture(final List sties) {
		// Draws the trail on a worker thread. It adds a 20-pixel textured line through every
		// point, start and end markers, and a red overlay of the delivered stops. It then pans the
		// camera stop by stop.
		PolylineOptions reOptions = new PolylineOptions();
		reOptions.width(20);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<LatLng> latLngList = new ArrayList<>();
				List<MultiPointItem> items1 = new ArrayList<>();
				// Replaced rather than cleared, so the dialog never mixes stops from two trails.
				pslist = new ArrayList<>();
				animationFlag = true;
				for (int i = 0; i < sties.size(); i++) {
					CxTrailData cxTrailData = (CxTrailData) sties.get(i);

					double[] gg = GPSUtil.bd09_To_Gcj02(cxTrailData.getLatitude(),cxTrailData.getLongitude());
					LatLng latLng = new LatLng(gg[0], gg[1]);
					latLngList.add(latLng);
					// Only points with TRAIL_KINE 1 become tappable delivered stops; all points
					// feed the line.
					if(cxTrailData.getTrailKine() != null && cxTrailData.getTrailKine() == 1) {
						MultiPointItem item = new MultiPointItem(latLng);
						item.setObject(cxTrailData);
						items1.add(item);
						pslist.add(cxTrailData);
					}
					// The first point replaces the start marker and centres the camera at zoom 14.
					// It also records psLatlng and blocks the undelivered loader from moving the
					// camera.
					if(i == 0){
						if(beginMarker != null){
							beginMarker.remove();
							if(beginMarker.isRemoved()){

							}
						}
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
						psLatlng = latLng;
						ismoveCamera = true;
						beginMarker = aMap.addMarker(new MarkerOptions()
								.position(latLng)
								.title(cxTrailData.getAddress())
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)));

					}
					// The last point replaces the end marker; in a one-point trail both markers
					// sit on the same spot.
					if(i == sties.size() - 1){
						if(endMarker != null){
							endMarker.remove();
							if(endMarker.isRemoved()){

							}
						}
						endMarker = aMap.addMarker(new MarkerOptions()
								.position(latLng)
								.title(cxTrailData.getAddress())
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)));

					}
				}
				// An empty trail still adds an empty line, and no markers are replaced.
				reOptions.addAll(latLngList);
				BitmapDescriptor ts1 = BitmapDescriptorFactory
						.fromResource(R.drawable.map_alr);
				reOptions.setCustomTexture(ts1);
				if(lineOptions != null){
					lineOptions.remove();
				}
				lineOptions = aMap.addPolyline(reOptions);

				BitmapDescriptor style1 = BitmapDescriptorFactory.fromResource(R.drawable.red_ct_icon);
				MultiPointOverlayOptions yiPsOptions = new MultiPointOverlayOptions();
				yiPsOptions.icon(style1);
				yiPsOptions.anchor(0.5f,0.5f);
				if(yiPsmultiPointOverlay != null){
					yiPsmultiPointOverlay.remove();
				}
				yiPsmultiPointOverlay = aMap.addMultiPointOverlay(yiPsOptions);
				if(yiPsmultiPointOverlay != null){
					yiPsmultiPointOverlay.setItems(items1);
					yiPsmultiPointOverlay.setEnable(true);
				}

				// Newest first: PS_DATE strings are compared in reverse, so the larger string
				// comes first.
				Collections.sort(pslist, new Comparator<CxTrailData>() {
					@Override
					public int compare(CxTrailData cxTrailData, CxTrailData t1) {
						return t1.getPsDate().compareTo(cxTrailData.getPsDate());
					}
				});
				// Looks up ps_num in the activity's own layout, not in the dialog's copy of it.
				TextView psNum = (TextView) findViewById(R.id.ps_num);
				int psCount = pslist.size();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						psNum.setText("配送单 "+psCount);
					}
				});

				// Pans to each delivered stop in trail order, one every 600 ms, until
				// animationFlag is cleared by the customer tab or a new trail load.
				try {
					for(int i=0;i<sties.size();i++){
						if(!animationFlag){
							return;
						}
						CxTrailData cxTrailData = (CxTrailData) sties.get(i);
						if(cxTrailData.getTrailKine() != null && cxTrailData.getTrailKine() == 1) {
							double[] gg = GPSUtil.bd09_To_Gcj02(cxTrailData.getLatitude(),cxTrailData.getLongitude());
							LatLng latLng = new LatLng(gg[0], gg[1]);
							changeCamera(CameraUpdateFactory.changeLatLng(latLng), null);
							// The sleep matches the 600 ms animation in changeCamera, so each pan
							// finishes before the next begins.
							Thread.sleep(600L);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Cleared to stop the pan loop in initCarPolylinesWithTexture; that thread sets it true when
	 * it starts.
	 */
	private boolean animationFlag = true;
	/**
	 * Animates the camera over 600 ms; callback may be null.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update,600,callback);
	}

	/**
	 * Replaces the black overlay of undelivered stops for the current ship and enables it at once.
	 * It only receives stops with positive coordinates.
	 */
	private void initNopsPolylinesWithTexture(final List Psites) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<LatLng> latLngList = new ArrayList<>();
				List<MultiPointItem> items1 = new ArrayList<>();
				for (int i = 0; i < Psites.size(); i++) {
					CxPsDelivery cxPsDelivery = (CxPsDelivery) Psites.get(i);
					double[] gg = GPSUtil.bd09_To_Gcj02(cxPsDelivery.getLatitude(),cxPsDelivery.getLongitude());
					LatLng latLng = new LatLng(gg[0], gg[1]);
					latLngList.add(latLng);
					MultiPointItem item = new MultiPointItem(latLng);
					item.setObject(cxPsDelivery);
					items1.add(item);
					// The first stop positions the camera only if no trail has done so since the
					// activity started.
					if(i == 0 && !ismoveCamera){
						aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
						psLatlng = latLng;
					}
				}
				BitmapDescriptor style2 = BitmapDescriptorFactory.fromResource(R.drawable.black_ct_icon);
				MultiPointOverlayOptions noPsOptions = new MultiPointOverlayOptions();
				noPsOptions.icon(style2);
				noPsOptions.anchor(0.5f,0.5f);
				if(noPsmultiPointOverlay != null){
					noPsmultiPointOverlay.remove();
				}
				noPsmultiPointOverlay = aMap.addMultiPointOverlay(noPsOptions);
				if(noPsmultiPointOverlay != null){
					noPsmultiPointOverlay.setItems(items1);
					noPsmultiPointOverlay.setEnable(true);
				}

			}
		}).start();


	}

	/**
	 * Opens the ship picker with request code 7; onActivityResult handles the choice.
	 */
	public void selectShipVo(View view) {
		Intent intent = new  Intent(this,CxPsShipSelectActivity.class);
		startActivityForResult(intent, 7);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 4 from request 7 carries a ship, under the "cxPsShip" extra; any
		// failure is logged and ignored.
		if(requestCode == 7){
			if(resultCode == 4){
				try{
					// shipListIndex is not changed, so the arrows still step from the last list
					// position.
					shipVo = (CxPsShip)data.getSerializableExtra("cxPsShip");
					setShipVal(shipVo);
					getCarTrailList(shipVo);
					getNoPsCTList(shipVo);
				}catch (Exception e){
					Log.e("e","",e);
				}
			}
		}
	}

	/**
	 * Shows the permission dialog when CALL_PHONE is not granted, or when Android advises showing
	 * a rationale. Otherwise it dials the current ship's driver.
	 */
	public void callMobile(View view) {
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CALL_PHONE)) {
			showMissingPermissionDialog();
		}else{
			// Stops with a toast when no ship is selected or the number is empty or fails
			// Validation.isMobileNO; the toast includes the number if there is one.
			if(shipVo == null || Validation.isEmpty(shipVo.getUserMobile())
					|| !Validation.isMobileNO(shipVo.getUserMobile())){
				showToast("司机手机号不正确"+(shipVo != null ? shipVo.getUserMobile() : ""));
				return;
			}

			// ACTION_CALL dials straight away and needs the CALL_PHONE permission checked above.
			Intent intent = new Intent();
			//设置拨打电话的动作
			intent.setAction(Intent.ACTION_CALL);
			//设置拨打电话的号码
			intent.setData(Uri.parse("tel:"+shipVo.getUserMobile()));
			startActivity(intent);
		}

	}

	//显示提示对话框
	private void showMissingPermissionDialog() {
		// Explains why the phone permission is needed; "not now" only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("使用拨打电话功能，需要获取电话权限\n\n请点击\"去授权\"");
		builder.setNegativeButton("暂不",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Request code 0; this class does not override the permission-result callback.
				ActivityCompat.requestPermissions(CxPsTrailActivity.this,
						new String[]{Manifest.permission.CALL_PHONE}
						,0);
			}
		});
		// Not cancelable, so the user must pick one of the two buttons.
		builder.setCancelable(false);
		builder.show();
	}


}
