/*
 * Lists the signed-in user's delivery tasks and moves each one through start, continue, return and
 * finish. Each action takes either an online path of server requests or an offline path that keeps
 * tasks, deliveries and synced base data in a local SQLite store. Replies come back to doRefresh,
 * which branches on the request code and often sends the next request. An offline start therefore
 * runs as a chain: base data sync, ship data download, local start, server state update, then the
 * detail screen. An offline finish runs its own chain: it uploads unsynced deliveries one by one,
 * then signature images one by one, then asks the server to end the delivery. Fields such as
 * selectCxPsDelivery, pkId, idMap, idIt and dialoPro carry state between these steps, so each step
 * depends on the one before it having set them.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunEditActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.update.CxSyncData;
import com.alterel.bussiness_offline.update.OfflineUpdateService;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryMyTaskListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsShipDetailAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsship.service.CxPsShipOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.server.impl.LoginServiceImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, from which it takes getUserInfo, the progress dialogs, log, the doRefresh
 * callback and Acitivity_This.
 */
public class CxPsDeliveryMyTaskListOnOfflineActivity extends BaseActivity {
	private ListView listView;
	private ListView shipListView;
	private TextView shipSum;
	private TextView jcSum;
	private TextView psSum;
	private TextView hsSum;
	private TextView sySumTv;
	private TextView backPkgSumTv;
	private TextView tv_hs_sum;
	/**
	 * Sends the online requests (task list, start, continue, end, log and SQL file uploads, sign
	 * images); doRefresh matches their replies by the request code passed in each call.
	 */
	private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
	/**
	 * Reads and writes the local offline copy of tasks, ship details and deliveries; its upload
	 * and finish calls lead to the upload_cxpsdelivery_data and finish_upload_data branches of
	 * doRefresh.
	 */
	private CXOnOfflineServer localService = new CXOnOfflineServer(this);
	private ProgressBar loadingPb;
	private TextView countTv;
	private TextView countTextTv; 
	private TextView tv_jc_sum;
	private TextView tv_zc_sum;
	private TextView tv_ps_sum;
	private TextView tv_s_sum;
	private TextView tv_th_sum;

	private LinearLayout l_hj_unit;
	private LinearLayout l_hj;
	private LinearLayout l_jc;

	// 自动提交数据的map
	private JSONObject idMap;
	/**
	 * Walks the keys of idMap; uploadOffLineSignImage takes one key per call, so it must be set
	 * from idMap before the first call.
	 */
	private Iterator idIt;
	// 当前上传的明细id
	private String currentAppPsId;
	/**
	 * Local tasks loaded by getList; shown directly when offline or when the server list fails,
	 * and merged into the server list for tasks in state 3.
	 */
	List<CxPsDelivery> offList = new ArrayList<CxPsDelivery>();
	/**
	 * Id of the delivery being uploaded right now; the success branch marks it synced before the
	 * next one is fetched.
	 */
	String pkId = "";
	/**
	 * Created by shipBuilder on the first show and only reshown after that; the ship detail paths
	 * fill shipListView and the totals before showing it.
	 */
	private Dialog shipDialog;
	private AlertDialog.Builder shipBuilder;
	/**
	 * Progress dialog for the upload chains; showUploadDataDialog replaces it on each call.
	 */
	private Dialog dialoPro; 
	/**
	 * Reflective handle to the progress dialog's mShowing flag, set in showUploadDataDialog; each
	 * later dismiss of dialoPro first sets it back to true.
	 */
	Field field = null; 
	/**
	 * When false, the next failed reply shows no toast and turns the flag back to true; getList
	 * clears it before an online refresh, so a failed refresh falls back to offList without an
	 * error.
	 */
	private boolean ifShowFailMsg = true;
	/**
	 * Page size sent with each base data request; the parameter of showUploadDataDialog has the
	 * same name and hides it inside that method.
	 */
	private int maxCount = 5000;

	private String ifOfflineIngMsg = "该配送任务正在进行离线配送，您无权进行此操作";
	
	/**
	 * The task the current action works on; reply branches in doRefresh read it, so each action
	 * sets it before sending its request.
	 */
	private CxPsDelivery selectCxPsDelivery;
	
	private CxPsShipOnOfflineServiceImpl cxPsShipServiceImpl = new CxPsShipOnOfflineServiceImpl(this);
	private ArrayList<CxSyncData> mCxSyncDatas;
	private OfflineUpdateService mUpdateService;
	LoginServiceImpl mLoginServer;

	/**
	 * Loads the task list layout and builds a reusable ship detail dialog whose view holds both
	 * summary layouts, then shows the 结存 (carry-over) row only for certain user settings and
	 * starts the first list load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUpdateService = new OfflineUpdateService(Acitivity_This);
		mLoginServer = new LoginServiceImpl(this);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list);
		listView = (ListView) findViewById(R.id.lv_kcusehp);

		shipBuilder = new AlertDialog.Builder(this);
		View view =LayoutInflater.from(this).inflate(R.layout.cx_ps_delivery_my_task_list, null);
		shipListView = (ListView) view.findViewById(R.id.cxpsshidDetail_lv_info);
		shipSum = (TextView) view.findViewById(R.id.tv_sum_ship);
		jcSum = (TextView) view.findViewById(R.id.tv_sum_jc);
		psSum = (TextView) view.findViewById(R.id.tv_sum_ps);
		hsSum = (TextView) view.findViewById(R.id.tv_sum_hs);
		backPkgSumTv = (TextView) view.findViewById(R.id.tv_back_pkg_sum);

		l_hj_unit = (LinearLayout) view.findViewById(R.id.l_hj_unit);
		l_hj = (LinearLayout) view.findViewById(R.id.l_hj);
		l_jc = (LinearLayout) view.findViewById(R.id.l_jc);
		tv_jc_sum = (TextView) view.findViewById(R.id.tv_jc_sum);
		tv_zc_sum = (TextView) view.findViewById(R.id.tv_zc_sum);
		tv_ps_sum = (TextView) view.findViewById(R.id.tv_ps_sum);
		tv_s_sum = (TextView) view.findViewById(R.id.tv_s_sum);
		tv_hs_sum = (TextView) view.findViewById(R.id.tv_hs_sum);
		tv_th_sum = (TextView) view.findViewById(R.id.tv_th_sum);

		sySumTv = (TextView) view.findViewById(R.id.tv_sy_sum);
		// 根据退货出库方式、是否离线配送及是否开启调拨决定是否显示结存
		if (getUserInfo().getIfReturnIn() == 0 && "0".equals(getUserInfo().getIfOffLinePs())) {
			jcSum.setVisibility(View.VISIBLE);
			l_jc.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(getUserInfo().getIfOpenDb() + "")) {
				jcSum.setVisibility(View.VISIBLE);
				l_jc.setVisibility(View.VISIBLE);
			} else {
				jcSum.setVisibility(View.GONE);
				l_jc.setVisibility(View.GONE);
			}
		}
		shipBuilder.setView(view);
		shipBuilder.create();
		getList();

		// A ship sum kind of 0 shows the single summed totals in l_hj; null or any other value
		// shows the per-unit totals in l_hj_unit that setSumHj fills.
		Integer shipKindused = getUserInfo().getShipSumKind();
		if(shipKindused != null && shipKindused == 0){
			l_hj_unit.setVisibility(View.GONE);
			l_hj.setVisibility(View.VISIBLE);
		}else{
			l_hj_unit.setVisibility(View.VISIBLE);
			l_hj.setVisibility(View.GONE);
		}


		/*不是ibox、商米设备且ifMobileNoPs为2时，隐藏掉新建按钮*/
		if(!ClientApplication.isIbox() && !ClientApplication.isSunmi()){

			if(getUserInfo() != null && "2".equals(getUserInfo().getIfMobileNoPs() +"")) {
				findViewById(R.id.btn_new).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 返回继续配送
	 */
	public void returnPs(CxPsDelivery cxpsdelivery) {
		// Any exception is only logged; a task not in state 4 gets no request and no message.
		try {
			//判读是否拥有配送权限
			if (Rights.isGranted("/cx/cxPsDelivery!returnPS.action*")) {
				// Stored so the continue_ps_delete_return branch of doRefresh knows which task to
				// open.
				selectCxPsDelivery = cxpsdelivery;
				// 业务逻辑判断
				if (selectCxPsDelivery.getCurstate() == 4) {
					showProgressBarDialog();
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId()
							.toString()));
					service.doMyExcute("continue_ps_delete_return", params,CxPsReturn.class);
				}
			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("returnPs", e);
		}	
	}


	/**
	 * 结束配送
	 */
	public void finishPs(final CxPsDelivery voInfo) {
		try {
			// State 2 means not started and only shows a toast; state 3 can end, and only with a
			// network connection; any other state does nothing.
			if (Rights.isGranted("/cx/cxPsDelivery!endPS")) {
				selectCxPsDelivery = voInfo;

				// 业务逻辑判断
				if (selectCxPsDelivery.getCurstate() == 2) {
					showToast("请先开始配送!");
				} else if (selectCxPsDelivery.getCurstate() == 3) {
					// 检验网络
					if (HttpUtil.checkConnection(Acitivity_This)){

						// A task flagged as in offline delivery cannot be ended here; if the
						// current user is its driver, the log and SQL files are uploaded instead,
						// and the method returns without asking.
						if (!Validation.isEmpty(voInfo.getIfOfflineIng()) && voInfo.getIfOfflineIng() == 1){
							showToast(ifOfflineIngMsg);
							log.debug(DateFunc.getNowStrDateSs()+getUserInfo().getFullName() + "无权结束配送，shipId="+ selectCxPsDelivery.getShipId());
							if(getUserInfo().getUserId().equals(voInfo.getDriverUserId()+""))
							{
								service.uploadLogFile();
								service.uploadSqlFile();
							}
							return;
						}

						showMyConfirmDialog("提示", "您确定结束配送吗？",
								new ConfirmDialog.DialogClickListener() {
									@Override
									public void clickOk(ConfirmDialog dialog) {
										dialog.dismiss();

										// The offline end applies only when the user has offline
										// delivery on and this task is not an online one;
										// otherwise the server is asked to end it directly.
										boolean IfOffLinePs = "1".equals(getUserInfo().getIfOffLinePs()) && !voInfo.isIfOnline();

										if(IfOffLinePs) {
											// 启动数据上传
											showProgressBarDialog("正在提交离线数据，请稍候！");
											// 上传单据
											int count = localService.getCxPsDeliveriesCount(selectCxPsDelivery.getShipId());
											log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "启动结束离线配送，count="+ count);
											showUploadDataDialog(count);
											// Uploads the first unsynced delivery; each success
											// reply calls this again until none remain.
											uploadOffPsDatas();
										}else{
											showProgressBarDialog();
											// 发送请求
											log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "请求结束在线配送，shipId="+ selectCxPsDelivery.getShipId());
											List<NameValuePair> params = new ArrayList<NameValuePair>();
											params.add(new BasicNameValuePair("shipId", voInfo.getShipId().toString()));
											service.doMyExcute("cxPsDelivery_endPs", params,CxPsDelivery.class);
										}
									}
								});

					} else {
						showToast("请检查您的网络连接是否正常！请在网络正常的情况下提交该数据");
					}
				}
			} else {
				showToast("您没有权限");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("finishPs", e);
		}	
	}

	/**
	 * Returns a cursor already moved to this org's SYNC_RECORD row; when no row exists yet, it
	 * inserts one with KEY_ID 0 and queries again. The caller must close the cursor.
	 */
	private Cursor queryMaxKeyId(OfflineDBHelper dbHelper,String orgId){

		Cursor cursor = dbHelper.query("SYNC_RECORD", null, "orgid = ?", new String[]{orgId});
		if(cursor.moveToFirst()){
			return cursor;
		}else{
			cursor.close();
			ContentValues values = new ContentValues();
			values.put("ORGID",orgId);
			values.put("KEY_ID",0);
			dbHelper.insert("SYNC_RECORD", values);

			return queryMaxKeyId(dbHelper,orgId);
		}
	}

	/**
	 * First step of an offline start: reads the last synced KEY_ID for the org and asks for the
	 * next page of base data from that point, up to maxCount rows; the updateOfflineData branch of
	 * doRefresh handles the reply.
	 */
	private void startTogetDataActivity() {
		try {
			showProgressBarDialog();
			log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "开始下载基础数据");
			UserInfo _userInfo = getUserInfo();
			OfflineDBHelper dbHelper = new OfflineDBHelper(Acitivity_This);
			Cursor cursor = queryMaxKeyId(dbHelper,_userInfo.getOrgId());
			// KEY_ID is read as text and sent as the starting point; a new org starts from 0.
			String curCount = cursor.getString(cursor.getColumnIndex("KEY_ID"));
			// The cursor is closed before its helper, and both are closed before the request goes
			// out.
			cursor.close();
			dbHelper.close();
			mUpdateService.requestOfflineData(_userInfo.getOrgId(),curCount,maxCount);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("startTogetDataActivity", e);
		}
	}

	/**
	 * Second step of an offline start: requests this ship's load data, which the
	 * updateOfflineShipData branch writes locally.
	 */
	private void startTogetShipDataActivity(String shipId) {
		showProgressBarDialog();
		log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "开始下载装车数据");
		mUpdateService.requestOfflineShipData(shipId);
	}

	/**
	 * 启动或继续配送
	 */
	public void startOrContinue(CxPsDelivery voInfo) {
		// State 2 starts the task, state 3 continues it, and any other state shows a toast saying
		// the load is not yet approved; each branch needs its own permission.
		try {
			selectCxPsDelivery = voInfo;
			if (selectCxPsDelivery.getCurstate() == 2) {
				// 判读是否拥有开始配送权限
				if (Rights.isGranted("/cx/cxPsDelivery!startPS")) {
					showProgressBarDialog();
					
					// An offline start needs offline delivery enabled and the current user to be
					// this task's driver, with the driver id compared as text; everyone else
					// starts online.
					boolean IfOffLinePs = "1".equals(getUserInfo().getIfOffLinePs()) && getUserInfo().getUserId().equals(selectCxPsDelivery.getDriverUserId()+"");
					if (IfOffLinePs) {
						// 开始离线配送
						startTogetDataActivity();
					} else {
						log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "开始在线配送，shipId="+ selectCxPsDelivery.getShipId());
						// 启动在线配送
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("shipId", voInfo.getShipId().toString()));
						service.doMyExcute("cxPsDelivery_startPs", params,CxPsDelivery.class);
					}
				} else {
					showToast("您没有权限");
				}
			} else if (selectCxPsDelivery.getCurstate() == 3) {
				// 判读是否继续配送权限
				if (Rights.isGranted("/cx/cxPsDelivery!continuePS")) {
					// Both branches only log; continuing always opens the detail screen with
					// request code 1, whose results onActivityResult handles.
					if (selectCxPsDelivery.isIfOnline()) {
						// 继续在线配送

						log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "继续在线配送，shipId="+ selectCxPsDelivery.getShipId()+",司机"+selectCxPsDelivery.getDriverUserName());

					} else {
						// 继续离线配送

						log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "继续离线配送，shipId="+ selectCxPsDelivery.getShipId()+",司机"+selectCxPsDelivery.getDriverUserName());

					}
					Intent it = new Intent(CxPsDeliveryMyTaskListOnOfflineActivity.this,CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
					it.putExtra("cxPsDelivery", selectCxPsDelivery);
					startActivityForResult(it, 1);
				} else {
					showToast("您没有权限");
				}
			} else {
				showToast("装车未审核，不能开始配送");
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error("startOrContinue", e);
		}
	}

	/**
	 * Button handler that reloads the task list.
	 */
	public void flushPage(View view) {
		getList();
	}


	/**
	 * Opens the customer picker with request code 7; onActivityResult then opens the add screen
	 * for the chosen customer.
	 */
	public void addNewPs(View view) {
		if (Rights.isGranted("/cx/cxPsDelivery!tempPs.action*")) {
			Intent it = new Intent(this,KcBaseKhSelectActivity.class);
			startActivityForResult(it,7);
		} else {
			showToast("您没有权限");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();

		if (message.isSuccess() == false) {
			if (ifShowFailMsg) {
				if (!"uploadLogFile".equals(message.getRequestCode()) && !"uploadSqlFile".equals(message.getRequestCode())) {
					showToast("加载异常!" + message.getMsg());
				}
			} else {
				ifShowFailMsg = true;
			}
			dismissProgressBarDialog();
			// 请求失败 离线功能
			if ("cxPsDelivery_getMyPsTask".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				refreshListView(offList);
			}
			// A failed upload stops the chain: mShowing is restored so that dismiss can close the
			// progress dialog, and the user has to start the finish again.
			if ("upload_cxpsdelivery_data".equals(message.getRequestCode())
					|| "uploadOffLineSignImage".equals(message.getRequestCode())) {

				try {
					field.set(dialoPro, true);
					dialoPro.dismiss();
					showToast("提交失败!请重试!");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					log.error("upload_cxpsdelivery_data", e);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					log.error("upload_cxpsdelivery_data", e);
				}

			}
		} else {
			// Counts only combined-package rows and divides delivered, returned and transferred
			// amounts by the package number; for example, a row with package number 12, 24
			// delivered and 10 loaded adds 2 to 配送 and 10 to 装车.
			if (message.getRequestCode().equals("cxpsshipd_list")) {
				dismissProgressBarDialog();

				List shipList = (List) message.getData();

				CxPsShipDetailAdapter adapter = new CxPsShipDetailAdapter(
						this, shipList);
				shipListView.setAdapter(adapter);

				Integer _shipKindused = getUserInfo().getShipSumKind();

				if(_shipKindused != null && _shipKindused == 0){

					double deliveryNum = 0;
					double backtoTmNum = 0;
					double backH = 0;
					double backStore = 0;
					double tuihuo = 0;
					double jcNum = 0;

					for (CxPsShipD ship: (List<CxPsShipD>)shipList) {
						if(ship.getIfComPackage() == 1){
							deliveryNum += ship.getSlDelivery() / ship.getPackageNum();
							backtoTmNum += ship.getSlReturn() / ship.getPackageNum();
							backStore += ship.getSlDb() / ship.getPackageNum();
							backH += ship.getSlPackage();
							tuihuo += ship.getSlPackageBack();
							jcNum += ship.getSlJc();
						}
					}

					// Remaining equals loaded minus transferred minus delivered plus returned
					// packages; loaded 10, transferred 1, delivered 2, returned 1 gives 8.
					double remainNum = backH - backStore - deliveryNum +tuihuo;

					// jc 显示结存或者调拨 如果退货出库是直营 则显示结存
					if("1".equals(getUserInfo().getIfReturnIn()+"") && "1".equals(getUserInfo().getIfOpenDb()+"")){
						jcSum.setText("调拨:" + NumUtil.numToStr(backStore));
					} else {
						jcSum.setText("结存:" + NumUtil.numToStr(jcNum));
					}

					shipSum.setText("装车:" + NumUtil.numToStr(backH));
					psSum.setText("配送:" + NumUtil.numToStr(deliveryNum));
					hsSum.setText("回收:" + NumUtil.numToStr(backtoTmNum));
					backPkgSumTv.setText("退货:" + NumUtil.numToStr(tuihuo));
					sySumTv.setText("剩余:" + NumUtil.numToStr(remainNum));

				} else{

					setSumHj(shipList);

				}

				if (shipDialog == null) {
					shipDialog = shipBuilder.show();
				} else {
					shipDialog.show();
				}
			} else if ("cxPsDelivery_getMyPsTask".equals(message.getRequestCode())) {
				dismissProgressBarDialog();

					try {
					JSONArray data = (JSONArray) message.getData();
					List<CxPsDelivery> configLists = new ArrayList<CxPsDelivery>();
					int leng = data.length();
					for (int i = 0; i < leng; i++) {
						JSONObject object = data.getJSONObject(i);
						CxPsDelivery order = new CxPsDelivery(
								object.getString("SHIP_ID"),
								object.getString("APP_SHIP_ID"),
								object.getInt("CURSTATE"),
								object.getString("SHIP_CODE"),
								object.getString("SHIP_DATE"),
								object.getString("CARNUMBER"),
								object.getInt("DRIVER_USER_ID"),
								object.getString("DRIVER_USER_NAME"),
								object.getString("LINENAME"),
								object.getDouble("PACKGES"),
								object.getString("CURSTATENAME_NAME"),
								object.getInt("RSTSENDCOUNT"),
								object.getInt("IF_OFFLINE"),
								object.getInt("CAR_ID"),
								object.isNull("SL_JC") ? 0 :object.getDouble("SL_JC"));

						// 离线 在得到服务器的订单列表时先判断后台 和手机列表
						boolean isContain = false;
						// A server task in state 3 whose ship id matches a local task is replaced
						// by the local copy, so the offline progress stays visible; the local copy
						// is also marked as existing on the server.
						for (int k = 0; k < offList.size(); k++) {
							CxPsDelivery off = offList.get(k);
							if (off.getShipId().equals(order.getShipId())
									&& order.getCurstate() == 3) {

								offList.get(k).setIfExist(true);

								configLists.add(off);
								isContain = true;
								break;
							}
						}
						if (!isContain) {
							configLists.add(order);
						}
					}
					// Re-enables error toasts that getList turned off for this request.
					ifShowFailMsg = true;
					refreshListView(configLists);
				} catch (JSONException e) {
						Log.e("doRefresh", e.getMessage());
						log.error("cxPsDelivery_getMyPsTask", e);
				}
			} else if ("getShipData".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				try {
					JSONArray data = (JSONArray) message.getData();
					List<CxPsShipD> configLists = new ArrayList<CxPsShipD>();
					int leng = data.length();
					for (int i = 0; i < leng; i++) {

						JSONObject object = data.getJSONObject(i);

						CxPsShipD order = new CxPsShipD();
						// Rows from this reply are marked not online.
						order.setIfOnline(false);
						order.setIfComPackage(object.getInt("IF_COM_PACKAGE"));
						order.setHpName(object.getString("HP_NAME"));
						order.setPackageUnit(object.getString("PACKAGE_UNIT"));
						order.setSlDelivery(object
								.getDouble("SL_PACKAGE_DELIVERY"));
						order.setSlReturn(object.getDouble("SL_PACKAGE_RETURN"));
						order.setSlPackage(object.getDouble("SL_PACKAGE"));
						order.setSlPackageBack(object
								.getDouble("SL_PACKAGE_BACK"));
						order.setSlSy(object.getDouble("SL_PACKAGE_REMAIN"));
						order.setSlJc(object.getDouble("SL_JC"));

						configLists.add(order);
					}
					CxPsShipDetailAdapter adapter = new CxPsShipDetailAdapter(
							this, configLists);
					shipListView.setAdapter(adapter);

					Integer _shipKindused = getUserInfo()
							.getShipSumKind();
					if (_shipKindused != null && _shipKindused == 0) {

						double zcTotal = 0;
						double psTotal = 0;
						double hsTotal = 0;
						double tuiHuoTotal = 0;
						double syTotal = 0;

						double jcTotal = 0;

						Iterator it = configLists.iterator();

						while (it.hasNext()) {
							CxPsShipD ps = (CxPsShipD) it.next();
							if (ps.getIfComPackage() == 1) {
								psTotal = psTotal + ps.getSlDelivery();
								hsTotal = hsTotal + ps.getSlReturn();
								zcTotal = zcTotal + ps.getSlPackage();
								tuiHuoTotal = tuiHuoTotal + ps.getSlPackageBack();
								syTotal = syTotal + ps.getSlSy();

								jcTotal += ps.getSlJc();
							}
						}

						shipSum.setText("装车:" + NumUtil.numToStr(zcTotal));
						jcSum.setText("结存:" + NumUtil.numToStr(jcTotal));
						psSum.setText("配送:" + NumUtil.numToStr(psTotal));
						hsSum.setText("回收:" + NumUtil.numToStr(hsTotal));
						backPkgSumTv.setText("退货:" + NumUtil.numToStr(tuiHuoTotal));
						sySumTv.setText("剩余:" + NumUtil.numToStr(syTotal));
					} else {
						setSumHj(configLists);
					}

					if (shipDialog == null) {
						shipDialog = shipBuilder.show();
					} else {
						shipDialog.show();
					}
				} catch (JSONException e) {
						Log.e("getShipData", e.getMessage());
						log.error("getShipData", e);
					}
			} else if ("cxPsDelivery_startPs".equals(message.getRequestCode())) {
				try {

					dismissProgressBarDialog();

					log.debug(DateFunc.getNowStrDateSs()+ "在线开始配送成功 ，shipId="+ selectCxPsDelivery.getShipId());

					Intent it = new Intent(
							CxPsDeliveryMyTaskListOnOfflineActivity.this,
							CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
					it.putExtra("cxPsDelivery", selectCxPsDelivery);
					startActivityForResult(it, 1);
					getList();
				} catch (Exception e) {
					e.printStackTrace();
					log.error("cxPsDelivery_startPs", e);
				}
			} else if ("continue_ps_delete_return".equals(message.getRequestCode())) {
				try {
					dismissProgressBarDialog();

					log.debug(DateFunc.getNowStrDateSs()+ "返回继续配送");


					Intent it = new Intent(CxPsDeliveryMyTaskListOnOfflineActivity.this,CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
					it.putExtra("cxPsDelivery", selectCxPsDelivery);
					startActivityForResult(it, 1);
					getList();
				} catch (Exception e) {
					e.printStackTrace();
					log.error("continue_ps_delete_return", e);
				}

			}else if ("cxPsDelivery_endPs".equals(message.getRequestCode())) {
				try {
					dismissProgressBarDialog();

					log.debug(DateFunc.getNowStrDateSs()+ "完成配送");

					if("1".equals(getUserInfo().getIfOffLinePs()) )
						localService.endPs(selectCxPsDelivery);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					log.error("cxPsDelivery_endPs", e);
				}
			} else if ("delireturn_input".equals(message.getRequestCode())) {
				try {
					dismissProgressBarDialog();
					// 获得送货单的请求成功
					CxPsReturn order = (CxPsReturn) message.getData();
					Intent it = new Intent(Acitivity_This,
							CxPsDeliRetrunEditActivity.class);
					it.putExtra("CxPsReturn", order);
					startActivityForResult(it, 1);
					// 实时刷新
					getList();
				} catch (Exception e) {
					e.printStackTrace();
					log.error("delireturn_input", e);
				}
			} else if ("finish_upload_data".equals(message.getRequestCode())) {
				// 清空离线配送单
				dismissProgressBarDialog();
				// Local deliveries are cleared first, then the progress dialog is closed through
				// the restored mShowing flag.
				try {
					if("1".equals(getUserInfo().getIfOffLinePs()) )
						localService.deletecxPsDeliveryDel();
					field.set(dialoPro, true);
					dialoPro.dismiss();
					// 调用完成离线配送请求
					idMap = (JSONObject)message.getJsonObject();
					// An operType of 0 means no signatures are waiting, so the end request goes
					// out directly; 1 means data holds one entry per app delivery id with its sign
					// JSON; any other value stops here.
					String applyid = idMap.getString("operType");
					// 如果没有离线签名的数据，则直接调用自动结束配送
					if (applyid.equals("0")) {

						log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "没有签名图片上传，开始请求结束离线配送，shipId="+ selectCxPsDelivery.getShipId());

						showProgressBarDialog();
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("shipId",selectCxPsDelivery.getShipId().toString()));
						service.doMyExcute("cxPsDelivery_endPs", params,CxPsDelivery.class);
					}
					// 如果有离线签名数据
					if (applyid.equals("1")) {
						// From here idMap is the inner data object, and the key count sets the
						// progress bar maximum.
						idMap = (JSONObject) idMap.getJSONObject("data");
						// 启动数据上传
						showUploadDataDialog(idMap.length());
						setLoadingText("提交签名数据进度");
						idIt = idMap.keys();
						uploadOffLineSignImage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					log.error("finish_upload_data", e);
				}
			} else if ("uploadOffLineSignImage".equals(message.getRequestCode())) {
				// 刷新进度条
				refreshProgress(1);
				// 删除已提交成功的签名图片
				FileUtil.deleteSignImage(currentAppPsId);
				// The signature file for currentAppPsId is deleted only after the server has
				// accepted it, and then the next key is processed.
				uploadOffLineSignImage();
			} else if ("upload_cxpsdelivery_data".equals(message.getRequestCode())) {
				// 刷新进度条
				refreshProgress(1);
				// The delivery is marked synced before the next fetch, because the fetch returns
				// only unsynced deliveries; without this the same delivery would upload again.
				localService.updateDeliveryDateSyncSuccess(pkId);
				uploadOffPsDatas();
			} else if (message.getRequestCode().equals("updateOfflineData")) {
				// 离线返回基础数据
				try {
					// Applies the base data page inside one transaction; if any statement fails,
					// syncFailed blocks the commit, so neither the data nor the saved KEY_ID
					// progress is kept.
					mCxSyncDatas = (ArrayList<CxSyncData>) message.getData();

					OfflineDBHelper dbHelper = new OfflineDBHelper(this);
					dbHelper.beginTransaction();
					boolean syncFailed = false;
					for (CxSyncData syncData : mCxSyncDatas) {
						//进行数据库操作
						String sql = "";
						try{
							if (!TextUtils.isEmpty(syncData.getDaSql())) {

								// 记录同步进度
								ContentValues keyVaules = new ContentValues();
								// The new KEY_ID is written inside the same transaction as the
								// statements, so the saved progress matches the data that was
								// applied.
								keyVaules.put("KEY_ID",syncData.getKeyId());
								dbHelper.update("SYNC_RECORD", keyVaules, "orgid = ?", new String[]{syncData.getOrgid() + ""});

								// sql holds the statement being run so the error log names it.
								sql = syncData.getSqlDel();
								//需要执行的删除语句
								if(!Validation.isEmpty(syncData.getSqlDel()))
								{
									// The delete statement, when present, runs before the insert
									// statement for the same item.
									dbHelper.execSQL(syncData.getSqlDel());
								}

								sql = syncData.getDaSql();
								//执行插入语句
								dbHelper.execSQL(syncData.getDaSql());
							}
						} catch (Exception e) {
							syncFailed = true;
							Log.e("updateOfflineData", e.getMessage());
							log.error("URL_NAME_UPDATE_OFFLINE_DATA:"+ "sql===" + sql + "=========", e);
						}
					}
					if (!syncFailed) {
						dbHelper.setTransactionSuccessful();
					}
					dbHelper.endTransaction();
					dbHelper.close();
					if (syncFailed) {
						dismissProgressBarDialog();
						showToast("基础数据同步失败，请重试!");
						return;
					}
					//重新授权
					if(mCxSyncDatas.size() >0)
					{
						UserInfo _userInfo = mLoginServer.offlineLogin(getUserInfo().getUserName(), getUserInfo().getPassword());

						if(_userInfo != null)
						{
							getClientApplication().setUserInfo(_userInfo);
							ClientApplication.setCurUserRights(_userInfo.getRights());
						}
					}
					// Repeats the offline test from startOrContinue against the refreshed user; if
					// it no longer holds, the task starts online instead.
					if ("1".equals(getUserInfo().getIfOffLinePs()) && getUserInfo().getUserId().equals(selectCxPsDelivery.getDriverUserId()+"")) {
						// 开始离线配送
						startTogetShipDataActivity(selectCxPsDelivery.getShipId());
						return;
					}else{

						log.debug(DateFunc.getNowStrDateSs()+ "更新了基础数据，已检测到没有离线权限" + getUserInfo().getFullName() + "开始在线配送，shipId="+ selectCxPsDelivery.getShipId());

					}
					// 启动在线配送
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId().toString()));
					service.doMyExcute("cxPsDelivery_startPs", params,CxPsDelivery.class);
				} catch (Exception e) {
					e.printStackTrace();
					log.error("URL_NAME_UPDATE_OFFLINE_DATA", e);

				}
			} else if (message.getRequestCode().equals("updateOfflineShipDataState")) {

					log.debug(DateFunc.getNowStrDateSs()+ "更新线上的装车状态，2改成3并且改成了离线中，shipId="+ selectCxPsDelivery.getShipId());


				Intent it = new Intent(Acitivity_This,
						CxPsDeliveryMyTaskCTListOnOfflineActivity.class);
				it.putExtra("cxPsDelivery", selectCxPsDelivery);
				startActivityForResult(it, 1);
				getList();
			} else if (message.getRequestCode().equals("updateOfflineShipData")) {
				// 离线返回基础数据

				try {
					mCxSyncDatas = (ArrayList<CxSyncData>) message.getData();
					log.debug(DateFunc.getNowStrDateSs() + "获取装车数据，size=" + mCxSyncDatas.size());

					OfflineDBHelper dbHelper = new OfflineDBHelper(this);
					dbHelper.beginTransaction();
					for (CxSyncData syncData : mCxSyncDatas) {
						//进行数据库操作
						log.debug(DateFunc.getNowStrDateSs() + "执行语句： " + syncData.getDaSql());
						try{
							if (!TextUtils.isEmpty(syncData.getDaSql())) {
								//执行插入语句
								dbHelper.execSQL(syncData.getDaSql());
								log.debug(DateFunc.getNowStrDateSs() + "执行语句成功： " + syncData.getDaSql());
							}
						}catch (Exception e) {
							e.printStackTrace();

							log.debug(DateFunc.getNowStrDateSs()+ "执行语句失败： " + syncData.getDaSql());
							Log.e("updateOfflineShipData", e.getMessage());
						}
					}
					dbHelper.setTransactionSuccessful();
					dbHelper.endTransaction();

					Cursor cursor = dbHelper.query("CX_PS_SHIP", null, "ship_id = ?", new String[]{selectCxPsDelivery.getShipId()});
					try {

					if(cursor.moveToFirst()) {
						// Marks the task started locally and keeps the returned task for the next
						// steps.
						selectCxPsDelivery = localService.startPs(selectCxPsDelivery);
						log.debug(DateFunc.getNowStrDateSs()+ "成功下载装车数据  ，shipId="+ selectCxPsDelivery.getShipId());

						mUpdateService.requestOfflineShipDataState(selectCxPsDelivery.getShipId().toString());
					}
					else{

						log.debug(DateFunc.getNowStrDateSs()+ "下载装车数据失败，开始转为在线配送，    shipId="+ selectCxPsDelivery.getShipId());

						// With no local ship row, the task falls back to an online start.
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("shipId", selectCxPsDelivery.getShipId().toString()));
						service.doMyExcute("cxPsDelivery_startPs", params,CxPsDelivery.class);
					}
					} finally {
						// The cursor and helper close in finally so that neither stays open when
						// the start request throws.
						cursor.close();
						dbHelper.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					log.error("updateOfflineShipData", e);

				}
			}
		}
	}

	/**
	 * Builds a new adapter on every refresh instead of updating the old one.
	 */
	public void refreshListView(final List<CxPsDelivery> configLists) {
		CxPsDeliveryMyTaskListOnOfflineAdapter adapter = new CxPsDeliveryMyTaskListOnOfflineAdapter(
				this, configLists);
		listView.setAdapter(adapter);
	}

	/**
	 * Request code 1 comes from the detail and return screens: result 100 reloads the list and -1
	 * closes this screen. Code 7 with 100 opens the add screen for the chosen customer, and only
	 * when a kcBaseKh extra is present; a null data intent throws and is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		try {
			if (requestCode == 1 && resultCode == 100) { 
				getList();
			} else if (requestCode == 1 && resultCode == -1) {
				finish();
			}else if (requestCode == 7 && resultCode == 100) {
				KcBaseKh kc = (KcBaseKh)data.getSerializableExtra("kcBaseKh");
				if(kc != null){

					Intent it = new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
					it.putExtra("kcBaseKh", kc);
					startActivityForResult(it, 7);
				}
			}
		}catch (Exception e) {
			Log.e("e", "", e);
		}
	}


	/**
	 * Offline users first load their local tasks; with a connection, the server list is then
	 * requested with failure toasts off, and without one, the local list is shown directly.
	 */
	public void getList() {
		showProgressBarDialog();
		if ("1".equals(getUserInfo().getIfOffLinePs())) {
			offList.clear();
			// 得到离线订单
			offList = localService.getMyTaskList();
			if (HttpUtil.checkConnection(Acitivity_This)) {
				ifShowFailMsg = false;
				service.getMyTaskList();
			} else {
				dismissProgressBarDialog();
				refreshListView(offList);
			}
		} else {
			service.getMyTaskList();
		}
	}

	/**
	 * 上传签名图片
	 */
	
	public void uploadOffLineSignImage() {
		// Handles one key per call. A key with no image file is counted and skipped right away by
		// calling this again; a key with an image waits for the server reply, which calls this
		// again. After the last key, it closes the progress dialog, asks the server to end the
		// delivery and reloads the list.
		try {
			if (idIt.hasNext()) {
				currentAppPsId = (String) idIt.next();
				String signJson = idMap.getString(currentAppPsId);
				// 判断是否有签名图片，如果没有，直接跳到下一个
				byte[] bytes = FileUtil.getSignImageBytes(currentAppPsId + ".cx");
				if (bytes == null) {
					refreshProgress(1);
					uploadOffLineSignImage();
				} else {
					service.uploadSignImage("uploadOffLineSignImage",currentAppPsId, signJson);
				}
			} else {
				field.set(dialoPro, true);
				dialoPro.dismiss();

				showProgressBarDialog();
				log.debug(DateFunc.getNowStrDateSs()+ getUserInfo().getFullName() + "成功上传所有签名图片，开始请求结束离线配送，shipId="+ selectCxPsDelivery.getShipId());

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("shipId",
						selectCxPsDelivery.getShipId().toString()));
				service.doMyExcute("cxPsDelivery_endPs", params,
						CxPsDelivery.class);

				getList();

			}
		} catch (Exception e) {
			// Any error stops the chain, closes both dialogs and asks the user to retry.
			log.error("uploadOffLineSignImage", e);
			try {
				field.set(dialoPro, true);
				dialoPro.dismiss();
			} catch (Exception ex) {
				log.error("uploadOffLineSignImage", ex);
			}
			dismissProgressBarDialog();
			showToast("提交失败!请重试!");
		}
	}

	/**
	 * Uploads only the first unsynced delivery of this ship per call; once none remain,
	 * localService finishes the task, which leads to the finish_upload_data branch.
	 */
	public void uploadOffPsDatas() {
		// 上传配送单据
		List<CxPsDelivery> deliveries = localService.fetchUnSynCxPsDeliveries(selectCxPsDelivery.getShipId());
		if (deliveries != null && deliveries.size() > 0) {
			CxPsDelivery delivery = deliveries.get(0);
			pkId = delivery.getPsId();
			List<CxPsDeliveryD> itemList = localService.getDetailList(delivery.getPsId());
			localService.uploadOfflineCxPsDeliveryData(delivery, itemList);
		} else {

			log.debug(DateFunc.getNowStrDateSs() + getUserInfo().getFullName() + "成功上传所有离线数据，shipId=" + selectCxPsDelivery.getShipId());

			localService.finishPs(selectCxPsDelivery.getShipId());
		}
	}

	/**
	 * Builds a fresh progress dialog whose bar starts at zero with the given maximum, and stores
	 * its views in fields for refreshProgress and setLoadingText.
	 */
	public void showUploadDataDialog(int maxCount) {
		AlertDialog.Builder proBuilder = new AlertDialog.Builder(Acitivity_This);
		View view = LayoutInflater.from(Acitivity_This).inflate(
				R.layout.cx_ps_delivery_show_progressbar, null);
		loadingPb = (ProgressBar) view.findViewById(R.id.pb_loading);
		countTv = (TextView) view.findViewById(R.id.tv_count);
		countTextTv = (TextView) view.findViewById(R.id.tv_count_text);
		TextView tv_totalcount = (TextView) view
				.findViewById(R.id.tv_totalcount);
		proBuilder.setView(view);
		tv_totalcount.setText(maxCount + "");
		loadingPb.setMax(maxCount);
		dialoPro = proBuilder.show();
		// 如果为0则立刻销毁创建的对话框
		if (maxCount == 0)  {
			dialoPro.dismiss();
		}
		/**
		 * 通过反射将 mShowing 置为 false，使对话框在上传结束前不会被关闭
		 */
		try {
			// mShowing is looked up one class above the runtime class of the dialog, and setting
			// it to false makes the dismiss calls in between do nothing until it is set back.
			field = dialoPro.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialoPro, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bar clamps progress at its maximum, and the count text shows the clamped value.
	 */
	private void refreshProgress(int addProgress) {
		loadingPb.setProgress(loadingPb.getProgress() + addProgress);
		countTv.setText(loadingPb.getProgress() + "");
	}

	private void setLoadingText(String text) {
		countTextTv.setText(text);
	}

	/**
	 * Click handler from the dialog layout; clearing the adapter lets the next show start with an
	 * empty list.
	 */
	public void closeDialog(View view) {
		if (shipDialog != null) {
			shipDialog.dismiss();
			shipListView.setAdapter(null);
		}
	}

	public void closeDialog() {
		if (shipDialog != null) {
			shipDialog.dismiss();
			shipListView.setAdapter(null);
		}
	}

	/**
	 * With return-in 0, local data is used only for an offline task with no connection, and the
	 * server ship data request is used otherwise. With any other return-in value, online tasks ask
	 * the server and offline tasks always read locally.
	 */
	public void qianShouOpenDialog(CxPsDelivery cxPsDelivery) {
		if (getUserInfo().getIfReturnIn() == 0) {
			if (!cxPsDelivery.isIfOnline() && !HttpUtil.checkConnection(Acitivity_This)) {
				getLocalShipData(cxPsDelivery);
			} else {
				showProgressBarDialog();
				cxPsShipServiceImpl.getShipData(cxPsDelivery.getShipId(),cxPsDelivery.getCkInId()+"");
			}
		} else {
			if (cxPsDelivery.isIfOnline()) {
				showProgressBarDialog();
				cxPsShipServiceImpl.getCxPsShipDs(cxPsDelivery.getShipId());
			} else {
				getLocalShipData(cxPsDelivery);
			}
		}
	}

	/**
	 * Always shows single summed figures, whatever the ship sum kind, without dividing by package
	 * number, and skips rows whose combined-package flag is null or not 1. Remaining is loaded
	 * minus delivered plus returned: 10, 3 and 1 give 8. Errors are only printed.
	 */
	public void getLocalShipData(CxPsDelivery cxPsDelivery) {
		try {
			List<CxPsShipD> details = localService.getCxPsShipDetail(cxPsDelivery);
			CxPsShipDetailAdapter adapter = new CxPsShipDetailAdapter(this,details);
			shipListView.setAdapter(adapter);
			Iterator tempIt = details.iterator();
			double deliveryNum = 0;
			double backtoTmNum = 0;
			double backtoMNum = 0;
			double tuihuoNum = 0;
			while (tempIt.hasNext()) {
				CxPsShipD ship = (CxPsShipD) tempIt.next();
				if (ship.getIfComPackage() != null&& ship.getIfComPackage() == 1) {
					deliveryNum += ship.getSlDelivery();
					backtoTmNum += ship.getSlReturn();
					backtoMNum += ship.getSlPackage();
					tuihuoNum += ship.getSlPackageBack();
				}
			}

			shipSum.setText("装车:" + NumUtil.numToStr(backtoMNum));
			psSum.setText("配送:" + NumUtil.numToStr(deliveryNum));
			hsSum.setText("回收:" + NumUtil.numToStr(backtoTmNum));
			backPkgSumTv.setText("退货:" + NumUtil.numToStr(tuihuoNum));
			sySumTv.setText("剩余:" + NumUtil.numToStr(backtoMNum - deliveryNum+ tuihuoNum));
			if (shipDialog == null) {
				shipDialog = shipBuilder.show();
			} else {
				shipDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Groups totals by package unit. Each stored value is cast to int, so fractions are dropped
	 * row by row: two rows of 1.5 loaded in one unit store 1, then 2, not 3.
	 */
	public void setSumHj(List<CxPsShipD> shipList) {

		Map<String, Integer> zcSumMap = new HashMap<String, Integer>();
		Map<String, Integer> syNumMap = new HashMap<String, Integer>();
		Map<String, Integer> hsNumMap = new HashMap<String, Integer>();
		Map<String, Integer> jcNumMap = new HashMap<String, Integer>();

		Map<String, Integer> psNumMap = new HashMap<String, Integer>();
		Map<String, Integer> thNumMap = new HashMap<String, Integer>();

		for (CxPsShipD ps : shipList) {
			String packgeUnit_ = ps.getPackageUnit();

			if (null == zcSumMap.get(packgeUnit_)) {

				zcSumMap.put(packgeUnit_, (int) ps.getSlPackage());
			} else {
				zcSumMap.put(packgeUnit_, (int) (ps.getSlPackage() + zcSumMap.get(packgeUnit_)));
			}
			//剩余



			if (null == syNumMap.get(packgeUnit_)) {

				// 如果退货出库是直营则计为结存
				if (getUserInfo().getIfReturnIn() == 0) {
					// With return-in 0, delivered counts as sent; otherwise it is divided by the
					// package number. Remaining is loaded minus delivered plus returned plus
					// carry-over.
					syNumMap.put(packgeUnit_, (int) (ps.getSlPackage()- ps.getSlDelivery()
							+ ps.getSlPackageBack() + ps.getSlJc()));
				} else {

					syNumMap.put(packgeUnit_, (int) (ps.getSlPackage()- ps.getSlDelivery()/ ps.getPackageNum()
							+ ps.getSlPackageBack() + ps.getSlJc()));
				}
			} else {

				// Computes the divided form first, then replaces it with the undivided form when
				// return-in is 0.
				double slSy = ps.getSlPackage() - ps.getSlDelivery()
						/ ps.getPackageNum() + ps.getSlPackageBack() + ps.getSlJc();

				if (getUserInfo().getIfReturnIn() == 0) {

					slSy = ps.getSlPackage() - ps.getSlDelivery()
							+ ps.getSlPackageBack() + ps.getSlJc();
				}
				syNumMap.put(packgeUnit_, (int) (slSy + syNumMap.get(packgeUnit_)));
			}

			// 回收



			if (null == hsNumMap.get(packgeUnit_)) {
				// Recovered amounts follow the same rule: divided by package number unless
				// return-in is 0.
				if (getUserInfo().getIfReturnIn() == 0) {
					hsNumMap.put(packgeUnit_, (int) ps.getSlReturn());
				} else {
					hsNumMap.put(packgeUnit_, (int)( ps.getSlReturn()
							/ ps.getPackageNum()));
				}
			} else {
				if (getUserInfo().getIfReturnIn() == 0) {
					hsNumMap.put(packgeUnit_, (int) (ps.getSlReturn() + hsNumMap.get(packgeUnit_)));
				} else {
					hsNumMap.put(packgeUnit_,(int)(hsNumMap.get(packgeUnit_)+ ps.getSlReturn()
							/ps.getPackageNum()));
				}
			}

			// 结存



			if (null == jcNumMap.get(packgeUnit_)) {
				// Carry-over and returned amounts are summed as sent under either setting.
				jcNumMap.put(packgeUnit_, (int) ps.getSlJc());
			} else {
				jcNumMap.put(packgeUnit_, (int) (ps.getSlJc() + jcNumMap.get(packgeUnit_)));
			}

			// 配送



			if (null == psNumMap.get(packgeUnit_)) {
				// Delivered amounts are divided by package number unless return-in is 0, as for
				// remaining.
				if (getUserInfo().getIfReturnIn() == 0) {
					psNumMap.put(packgeUnit_, (int) ps.getSlDelivery());
				} else {
					psNumMap.put(packgeUnit_, (int)(ps.getSlDelivery()
							/ ps.getPackageNum()));
				}
			} else {
				if (getUserInfo().getIfReturnIn() == 0) {
					psNumMap.put(packgeUnit_, (int) (ps.getSlDelivery() + psNumMap.get(packgeUnit_)));
				} else {
					psNumMap.put(packgeUnit_, (int)(psNumMap.get(packgeUnit_)+ ps.getSlDelivery()
							/ps.getPackageNum()));
				}
			}

			// 退货

			if (null == thNumMap.get(packgeUnit_)) {

				thNumMap.put(packgeUnit_, (int) ps.getSlPackageBack() );

			} else {

				thNumMap.put(packgeUnit_, (int) (ps.getSlPackageBack() + thNumMap.get(packgeUnit_)));
			}
		}

		// Each summary string skips units whose total is 0. A comma goes in only before a non-zero
		// entry after text already exists, and each figure is wrapped in a red font tag followed
		// by its unit, for example 5 箱, 3 件.
		String zcStr = "";
		int zizi = 0;

		for (Map.Entry<String, Integer> entry : zcSumMap.entrySet()) {
			zizi++;
			String key = entry.getKey();
			Integer zl = entry.getValue();
			if (zizi > 1 && zl != 0 && zcStr.length() > 1) {
				zcStr += ",";
			}
			if (zl != 0) {
				zcStr = zcStr+ "<font color='red' size='18sp' >" + zl + "</font> " + key;
			}
		}

		// zcStr still holds the same empty literal when nothing was appended, so an empty list, or
		// every unit totalling 0, shows 0.
		zcStr = zcStr == "" ? "0" : zcStr;

		String syStr = "";

		zizi = 0;
		for (Map.Entry<String, Integer> entry : syNumMap.entrySet()) {
			zizi++;
			String key = entry.getKey();
			Integer zl = entry.getValue();
			if (zizi > 1 && zl != 0 && syStr.length() > 1) {
				syStr += ",";
			}
			if (zl != 0) {
				syStr = syStr+ "<font color='red' size='18sp' >" + zl + "</font> " + key;
			}
		}

		syStr = syStr == "" ? "0" : syStr;

		String hsStr = "";

		zizi = 0;
		for (Map.Entry<String, Integer> entry : hsNumMap.entrySet()) {
			zizi++;
			String key = entry.getKey();
			Integer zl = entry.getValue();
			if (zizi > 1 && zl != 0 && hsStr.length() > 1) {
				hsStr += ",";
			}
			if (zl != 0) {
				hsStr = hsStr + "<font color='red' size='18sp' >" + zl + "</font> " + key;
			}
		}

		hsStr = hsStr == "" ? "0" : hsStr;

		// 配送
		String psSumStr = "";
		zizi = 0;
		for (Map.Entry<String, Integer> entry : psNumMap.entrySet()) {
			zizi++;
			String key = entry.getKey();
			Integer zl = entry.getValue();
			Log.e("test,psSumStr", zl+"");
			if (zizi > 1 && zl != 0 && psSumStr.length() > 1) {

				psSumStr += ",";

			}
			if (zl != 0) {
				psSumStr = psSumStr + "<font color='red' size='18sp' >" + zl + "</font> " + key;
			}
		}

		psSumStr = psSumStr == "" ? "0" : psSumStr;


		// 结存
		String jcStr = "";
		zizi = 0;
		for (Map.Entry<String, Integer> entry : jcNumMap.entrySet()) {
			zizi++;
			String key = entry.getKey();
			Integer zl = entry.getValue();
			if (zizi > 1 && zl != 0 && jcStr.length() > 1) {
				jcStr += ",";
			}
			if (zl != 0) {
				jcStr = jcStr + "<font color='red' size='18sp' >" + zl + "</font> " + key;
			}
		}

		jcStr = jcStr == "" ? "0" : jcStr;

		// 退货
		String thStr = "";
		zizi = 0;
		for (Map.Entry<String, Integer> entry : thNumMap.entrySet()) {
			zizi++;
			String key = entry.getKey();
			Integer zl = entry.getValue();
			if (zizi > 1 && zl != 0 && thStr.length() > 1) {
				thStr += ",";
			}
			if (zl != 0) {
				thStr = thStr + "<font color='red' size='18sp' >" + zl + "</font> " + key;
			}
		}

		thStr = thStr == "" ? "0" : thStr;

		// Html.fromHtml turns the font tags into styled text for each per-unit row.
		tv_zc_sum.setText(Html.fromHtml(zcStr));
		tv_s_sum.setText(Html.fromHtml(syStr));
		tv_hs_sum.setText(Html.fromHtml(hsStr));

		tv_ps_sum.setText(Html.fromHtml(psSumStr));
		tv_jc_sum.setText(Html.fromHtml(jcStr));
		tv_th_sum.setText(Html.fromHtml(thStr));}

	
	
   /**商品调拨
	 * 	选择调拨类型（调入或调出）
	 */
	private void showMissingPermissionDialog(final CxPsDelivery cxPsDelivery) {
		AlertDialog.Builder builder = new AlertDialog.Builder(CxPsDeliveryMyTaskListOnOfflineActivity.this);
		builder.setTitle("提示");
		builder.setMessage("\n请问您是调入还是调出，请点击下方\"选项按钮\"\n");
		
		//调入按钮,以及单击事件  
        builder.setNegativeButton("调入", new DialogInterface.OnClickListener() {  
        	  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	
            	// 调入 (transfer in) opens the move-in screen with the task attached.
            	Intent in = new Intent(Acitivity_This,CxPsKcKcMoveInActivity.class);
            	 in.putExtra("cxPsDelivery",cxPsDelivery);  
            	startActivityForResult(in, 0);  
            }  
        });  
        //调出按钮  
        builder.setPositiveButton("调出", new DialogInterface.OnClickListener() {  
              
            @Override  
            public void onClick(DialogInterface dialog, int which) {

            	// 调出 (transfer out) opens the move-out screen with the task attached.
            	Intent in = new Intent(Acitivity_This,CxPsKcKcMoveActivity.class);
            	in.putExtra("cxPsDelivery",cxPsDelivery);
            	startActivityForResult(in, 0);  
                
            }  
        });  
      //设置对话框不可取消  
        builder.setCancelable(false); 
        builder.show(); 
	}
	/*
	 * 商品调拨  
	 * */
	public void toDiaoBo(CxPsDelivery cxPsDelivery) {
		//显示选择对话框
		showMissingPermissionDialog(cxPsDelivery);
	}
}
