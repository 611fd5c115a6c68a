/*
 * Lists the user's offline delivery tasks and drives starting, continuing and uploading them.
 * Database and network work runs on FetchDataRunnable worker threads chosen by a funcType code.
 * Results come back either as mHandler messages with the same code or as server replies that
 * doRefresh handles by request code. Upload is a chain: the ship record first, then each unsynced
 * delivery one at a time, then ending the task and opening the return form. selectCxPsDelivery,
 * pkId, list and the upload dialog fields are shared across these steps and threads.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness_offline.cxps.delivery.adapter.CxPsDeliveryMyTaskListOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.bussiness_offline.cxps.ship.server.CxPsShipServer;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryMyTaskListOfflineActivity extends BaseActivity {
	private CXOfflineServer server = new CXOfflineServer(this);
	/**
	 * The task the current start, upload or return step works on. finishPs and startOrContinue set
	 * it, startPs's result replaces it, and it is cleared once the return request is sent.
	 */
	private CxPsDelivery selectCxPsDelivery;
	ListView listView;
	List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
	/**
	 * psId of the delivery being uploaded. The worker in funcType 4 writes it and doRefresh reads
	 * it to mark that delivery synced. The two match because the next upload starts only after the
	 * previous reply.
	 */
	String pkId = "";

	/**
	 * Message codes match the funcType that posted them: 0 means the list loaded, 1 the task
	 * started, 2 the task ended, and 3 means there was no ship row to upload.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				dismissProgressBarDialog();
				refreshListView();
			} else if (msg.what == 1) {
				Intent intent = new Intent(Acitivity_This,
						CxPsDeliveryMyTaskCTListOfflineActivity.class);
				intent.putExtra("cxPsDelivery", selectCxPsDelivery);
				// Request code 1 lets onActivityResult reload the list when the detail screen
				// returns, and the reload below shows the state that startPs changed.
				startActivityForResult(intent, 1);
				showProgressBarDialog();
				new Thread(new FetchDataRunnable(0)).start();
			} else if (msg.what == 2) {
				showProgressBarDialog();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The ship id is read here before selectCxPsDelivery is cleared two lines down.
				// doRefresh handles the reply under delireturn_offline_input.
				params.add(new BasicNameValuePair("appShipId", selectCxPsDelivery.getShipId().toString()));
				server.doMyExcute("delireturn_offline_input", params,CxPsReturn.class);
				selectCxPsDelivery = null;
			} else if(msg.what == 3){
				dismissProgressBarDialog();
				// Reached when funcType 3 found no matching ship row. The ship upload is skipped
				// and delivery uploads start at once, with a dialog sized to the delivery count.
				int count = server.getCxPsDeliveriesCount(selectCxPsDelivery.getShipId());
				showUploadDataDialog(count);
				// The only shown sender, funcType 3, attaches no object, so this starts the
				// delivery upload loop.
				if(msg.obj == null){
					new Thread(new FetchDataRunnable(4)).start();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdeliverymytask_list);
		listView = (ListView) findViewById(R.id.lv_kcusehp);
		findViewById(R.id.btn_new).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressBarDialog();
		// Reloads on every resume, including on return from the detail and return screens.
		new Thread(new FetchDataRunnable(0)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Dialog dialoPro;
	private ProgressBar loadingPb;
	private TextView countTv;
	/**
	 * Reflective handle on the dialog's mShowing flag. showUploadDataDialog sets it, and doRefresh
	 * uses it to restore the flag before the real dismiss.
	 */
	Field field = null; 
	/**
	 * Builds the upload dialog whose bar runs from 0 to totalCount, advancing one step per
	 * delivery accepted.
	 */
	public void showUploadDataDialog(int totalCount) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Acitivity_This);
		LayoutInflater inflater = LayoutInflater.from(Acitivity_This);
		View alterDialogLayout = inflater.inflate(R.layout.cx_ps_delivery_show_progressbar, null);
		loadingPb = (ProgressBar)alterDialogLayout.findViewById(R.id.pb_loading);
		countTv = (TextView)alterDialogLayout.findViewById(R.id.tv_count);
		TextView totalCountTv = (TextView)alterDialogLayout.findViewById(R.id.tv_totalcount);
		builder.setView(alterDialogLayout);
		totalCountTv.setText(""+totalCount);
		loadingPb.setMax(totalCount);
		dialoPro = builder.show();
		// With nothing to upload, the dialog closes at once, before its flag is cleared.
		if(totalCount == 0){
			dialoPro.dismiss();
		}
		// Mark the dialog as not showing so dismiss() keeps it open until the flag is restored
		try {
			// mShowing is declared on Dialog, the AlertDialog's superclass, hence getSuperclass.
			field = dialoPro.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialoPro, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 增加进度
	 */
	private void refreshProgress(int incraseValue){
		// Adds incraseValue to the current progress and shows the result. For example, at 2 of 5 a
		// call with 1 sets 3 and the counter reads 3.
		int oldProgress = loadingPb.getProgress();
		loadingPb.setProgress(oldProgress+incraseValue);
		countTv.setText(""+loadingPb.getProgress());
	}

	public void flushPage(View view) {
		showProgressBarDialog();
		new Thread(new FetchDataRunnable(0)).start();
	}

	public void refreshListView() {
		CxPsDeliveryMyTaskListOfflineAdapter adapter = new CxPsDeliveryMyTaskListOfflineAdapter(Acitivity_This, this.list);
		listView.setAdapter(adapter);
	}

	/**
	 * A task in state 2 only gets a message that delivery must be started first. State 3 needs a
	 * network connection and a confirmation, then runs funcType 3. Any other state does nothing.
	 */
	public void finishPs(CxPsDelivery cxPsDelivery) {
		selectCxPsDelivery = cxPsDelivery;
		if (selectCxPsDelivery.getCurstate() == 2) {
			showToast("请先开始配送!");
		} else if (selectCxPsDelivery.getCurstate() == 3) {
			if(!HttpUtil.checkConnection(Acitivity_This)){
				showToast("请检查您的网络连接是否正常！请在网络正常的情况下再提交该离线数据");
				return;
			}
			showMyConfirmDialog("提示", "您确定提交该离线配送数据吗？", new ConfirmDialog.DialogClickListener() {
				@Override
				public void clickOk(ConfirmDialog confirmDialog) {
					confirmDialog.dismiss();
					showProgressBarDialog("正在提交装车离线数据，请稍候！");
					new Thread(new FetchDataRunnable(3)).start();
				}
			});
		}
	}

	/**
	 * State 2 starts the task on a worker, and handler code 1 then opens the detail screen. State
	 * 3 opens the detail screen directly. Both use request code 1, so the list reloads afterwards.
	 */
	public void startOrContinue(CxPsDelivery cxPsDelivery) {
		selectCxPsDelivery = cxPsDelivery;
		if (selectCxPsDelivery.getCurstate() == 2) {
			showProgressBarDialog();
			new Thread(new FetchDataRunnable(1)).start();
		} else if (selectCxPsDelivery.getCurstate() == 3) {
			Intent intent = new Intent(this,
					CxPsDeliveryMyTaskCTListOfflineActivity.class);
			intent.putExtra("cxPsDelivery", selectCxPsDelivery);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// On any failed reply, the spinner and the upload dialog are both closed. mShowing is
		// restored first, or dismiss would leave the dialog open.
		if (!msg.isSuccess()) {
			Log.e("doRefresh", msg.getMsg());
			showToast(msg.getMsg());
			dismissProgressBarDialog();
			if(dialoPro != null){
				try {
					field.set(dialoPro, true);
					dialoPro.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			String requestCode = msg.getRequestCode();
			// Ship data accepted: mark the local ship synced, then size the dialog to the ship's
			// delivery count and start uploading the deliveries.
			if(requestCode.equals("upload_cxpsship_data")){//装车离线数据提交成功，开始提交出库离线数据
				OfflineDBHelper offlineDBHelper  = new OfflineDBHelper(Acitivity_This);
				CxPsShipServer cxPsShipServer = new CxPsShipServer(offlineDBHelper );
				cxPsShipServer.updateShipDateSyncSuccess(selectCxPsDelivery.getShipId());
				offlineDBHelper.close();
				dismissProgressBarDialog();
				int count = server.getCxPsDeliveriesCount(selectCxPsDelivery.getShipId());
				showUploadDataDialog(count);
				//开始提交出库离线数据
				new Thread(new FetchDataRunnable(4)).start();
			} else if(requestCode.equals("upload_cxpsdelivery_data")){//出库离线数据提交成功，开始提交下一笔
				// One delivery accepted: advance the bar by one, mark pkId synced, and let
				// funcType 4 fetch the next unsynced delivery.
				refreshProgress(1);
				server.updateDeliveryDateSyncSuccess(pkId);
				new Thread(new FetchDataRunnable(4)).start();
			} else if(requestCode.equals("finish_upload_data")){//完成提交
				try {
					// All deliveries sent: close the dialog, then end the task in funcType 2. Its
					// handler message, code 2, requests the return form.
					field.set(dialoPro, true);
					dialoPro.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				new Thread(new FetchDataRunnable(2)).start();
			} else if("delireturn_offline_input".equals(msg.getRequestCode())){
				dismissProgressBarDialog();
				CxPsReturn cxPsReturn = (CxPsReturn)msg.getData();
				// Opens the return edit screen with the reply data. Request code 1 makes its
				// result reload the list.
				Intent intent = new Intent(Acitivity_This, CxPsDeliRetrunEditOfflineActivity.class);
				intent.putExtra("CxPsReturn", cxPsReturn);
				startActivityForResult(intent, 1);
			} 
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only request code 1 with result 100 or RESULT_OK reloads. Any other result leaves
			// the list as it is.
			if (requestCode == 1 && resultCode == 100) {
				showProgressBarDialog();
				new Thread(new FetchDataRunnable(0)).start();
			} else if (requestCode == 1 && resultCode == RESULT_OK) {
				showProgressBarDialog();
				new Thread(new FetchDataRunnable(0)).start();
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * Runs one database or network step off the main thread, chosen by funcType. Steps 0 to 2
	 * always post to mHandler with their own code. Step 3 posts only when no ship row exists.
	 * Otherwise steps 3 and 4 continue through server replies in doRefresh.
	 */
	class FetchDataRunnable implements Runnable {
		int funcType;

		FetchDataRunnable(int funcType) {
			this.funcType = funcType;
		}

		@Override
		public void run() {
			if (funcType == 0) {
				// Replaces the shared list from the worker thread. The adapter is rebuilt from it
				// when message 0 arrives.
				list = server.getMyTaskList();
				Message message = mHandler.obtainMessage(funcType, list);
				mHandler.sendMessage(message);
			} else if (funcType == 1) {
				selectCxPsDelivery = server
						.startPs(selectCxPsDelivery);
				Message message = mHandler.obtainMessage(funcType,
						selectCxPsDelivery);
				mHandler.sendMessage(message);
			} else if (funcType == 2) {
				server.endPs(selectCxPsDelivery);
				Message message = mHandler.obtainMessage(funcType);
				mHandler.sendMessage(message);
			} else if(funcType == 3){
				OfflineDBHelper offlineDBHelper  = new OfflineDBHelper(Acitivity_This);
				CxPsShipServer cxPsShipServer = new CxPsShipServer(offlineDBHelper );
				CxPsShip cxPsShip = new CxPsShip();
				// Looks up the task's ship row with the "0" argument. When found, the ship and its
				// detail rows are uploaded together. Otherwise message 3 skips straight to the
				// deliveries.
				Cursor cursor = cxPsShipServer.fetchShip(selectCxPsDelivery.getShipId(),"0");
				if(cursor.moveToFirst()){
					OfflineDBUtil.setCursorToObject(cxPsShip, cursor);
					// This cursor is closed before the variable is reused for the detail rows. The
					// detail cursor, or in the else case the original one, is closed below.
					cursor.close();
					List<CxPsShipD> detailList = new ArrayList<CxPsShipD>();
					cursor = cxPsShipServer.fetchShipDs(getOrgId(), cxPsShip.getShipId());
					if(cursor.moveToFirst()){
						do{
							CxPsShipD cxPsShipD = new CxPsShipD();
							OfflineDBUtil.setCursorToObject(cxPsShipD, cursor);
							detailList.add(cxPsShipD);
						}while(cursor.moveToNext());
					}
					server.uploadOfflineCxPsShipData(cxPsShip, detailList);
				} else {
					Message message = mHandler.obtainMessage(3);
					mHandler.sendMessage(message);
				}
				cursor.close();
				offlineDBHelper.close();
			} else if(funcType == 4){
				// Uploads only the first unsynced delivery per run, so deliveries go up one at a
				// time, each after the previous reply. A null or empty result ends the ship
				// through finishPs instead.
				List<CxPsDelivery> list = server.fetchUnSynCxPsDeliveries(selectCxPsDelivery.getShipId());
				if(list != null && list.size() > 0){
					CxPsDelivery cxPsDelivery = list.get(0);
					pkId = cxPsDelivery.getPsId();
					List<CxPsDeliveryD> detailList = server.getDetailList(cxPsDelivery.getPsId());
					server.uploadOfflineCxPsDeliveryData(cxPsDelivery, detailList);
				} else {
					//所有出库离线数据提交成功
					server.finishPs(selectCxPsDelivery.getShipId());
				}
			} 
		}
	}
}
