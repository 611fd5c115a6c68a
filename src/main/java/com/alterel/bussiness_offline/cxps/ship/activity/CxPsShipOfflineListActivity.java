/*
 * Lists the loading records stored on the phone, with add, edit, delete and search. Search opens
 * CxPsShipSearchActivity with the current filters under request code 4; a result with code 4
 * replaces the filters and reloads. Add (code 0) and edit (code 1) open the editor, and any return
 * from it reloads. Loading works like the review list: an optional driver name is turned into a
 * user id, then rows are read on a worker thread and handed to a Handler that fills the ListView.
 */
package com.alterel.bussiness_offline.cxps.ship.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.bussiness.cx.cxpsship.activity.CxPsShipSearchActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness_offline.cxps.ship.adapter.CxPsShipOfflineListAdapter;
import com.alterel.bussiness_offline.cxps.ship.server.CxPsShipServer;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CxPsShipOfflineListActivity extends BaseActivity {

	private ListView shipLV;
	/**
	 * Opened in onCreate, shared with mServer, and closed in onDestroy.
	 */
	OfflineDBHelper dbHelper;
	
	CxPsShipServer mServer;
	/**
	 * These filters are sent to the search screen and replaced by its result; null values are
	 * passed to the query as they are.
	 */
	private String status, driverName, startDateBase, endDateBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list);
		dbHelper = new OfflineDBHelper(Acitivity_This);
		mServer = new CxPsShipServer(dbHelper);
		
		shipLV = (ListView) this.findViewById(R.id.lv_kcuse);
		
		fetchShips();
	}
	
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}
	
	public void tosearch(View v) {
		Intent intent = new Intent(this, CxPsShipSearchActivity.class);
		// Passes the editor class and the current filters so the search screen can show them; the
		// title "装车" labels the search.
		intent.putExtra("addClass", CxPsShipOnOfflineActivity.class);
		intent.putExtra("searchTitle", "装车");
		intent.putExtra("searchDriverName", driverName);
		intent.putExtra("searchStatus", status);
		intent.putExtra("searchStartDataBase", startDateBase);
		intent.putExtra("searchEndDataBase", endDateBase);
		this.startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
		case 1:
			// Both add (0) and edit (1) reload on any result, including a cancel.
			this.fetchShips();
			break;
		case 4:
			// Only result code 4 carries new filters; any other result leaves them unchanged.
			if (resultCode == 4) {
				driverName = data.getStringExtra("searchDriverName");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				this.fetchShips();
			}
			break;
		default:
			break;
		}
	}

	public void add(View v) {
		Intent intent = new Intent(Acitivity_This, CxPsShipOnOfflineActivity.class);
		this.startActivityForResult(intent, 0);
	}
	
	// edit
	public void edit(CxPsShip cxPsShip) {
			Intent intent = new Intent(Acitivity_This,
					CxPsShipOnOfflineActivity.class);
			intent.putExtra("cxPsShip", cxPsShip);
			this.startActivityForResult(intent, 1);
	}

	//delete
	public void delete(CxPsShip cxPsShip) {
		showProgressBarDialog();
		// Deletes by ship id on the calling thread. fetchShips then starts a reload in the
		// background and returns at once.
		mServer.deleteShip(cxPsShip.getShipId());
		fetchShips();
		dismissProgressBarDialog();
	}	
	
	private void fetchShips(){
		String orgId = getUserInfo().getOrgId();
		String driverUserId = null;
		// The first user_full_name match supplies the id. If there is no match, the id stays null.
		if(!TextUtils.isEmpty(driverName)){
			Cursor cursor = dbHelper.query("T_SYS_USER_INFO", null, "user_full_name = ?", new String[]{driverName});
			if(cursor.moveToFirst()){
				driverUserId = "" + cursor.getInt(cursor.getColumnIndex("user_id"));
			}			
			cursor.close();				
		}
		
		showProgressBarDialog();
		new Thread(new FetchCxPsShipRunnable(orgId, driverUserId, status, startDateBase, endDateBase)).start();
	}
	
	/**
	 * Copies the filters when it is built, so changes made while the query runs don't affect it.
	 */
	class FetchCxPsShipRunnable implements Runnable {
		String orgId, driverUserId, status, startDateBase, endDateBase;
		
		public FetchCxPsShipRunnable(String orgId, String driverUserId, String status, String startDateBase, String endDateBase){
			this.orgId = orgId;
			this.driverUserId = driverUserId;
			this.status = status;
			this.startDateBase = startDateBase;
			this.endDateBase = endDateBase;
		}
		
		@Override
		public void run() {
			// Passes null as the second argument, where the review list passes "0".
			Cursor cursor = mServer.fetchShips(orgId, null, driverUserId, status, startDateBase, endDateBase);	
			List<CxPsShip> cxPsShipList = new ArrayList<CxPsShip>();
			if(cursor.moveToFirst()){
				CxPsShip cxPsShip;
				do{
					cxPsShip = new CxPsShip();
					OfflineDBUtil.setCursorToObject(cxPsShip, cursor);
					cxPsShip.setIfOnline(false); // 手机上的装车单
					cxPsShipList.add(cxPsShip);
				}while(cursor.moveToNext());
			}
			cursor.close();							
			Message msg = fetchCxPsShipHandler.obtainMessage();
			msg.obj = cxPsShipList;
			fetchCxPsShipHandler.sendMessage(msg);					
		}			
	}
	
	Handler fetchCxPsShipHandler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<CxPsShip> cxPsShipList = (List<CxPsShip>)msg.obj;
			// Runs on the UI thread; the rows are completed before the adapter is built and the
			// dialog is closed.
			mServer.completeShipInfo(cxPsShipList, getUserInfo().getOrgId());
			CxPsShipOfflineListAdapter adapter = new CxPsShipOfflineListAdapter(Acitivity_This, cxPsShipList);
			shipLV.setAdapter(adapter);
			dismissProgressBarDialog();							
		}
		
	};
	
}
