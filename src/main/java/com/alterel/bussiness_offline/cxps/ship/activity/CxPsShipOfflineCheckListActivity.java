/*
 * Lists the loading records stored on the phone for review, titled "装车审核", with the search and add
 * buttons hidden. fetchShips turns an optional driver name into a user id through the local user
 * table, then queries on a worker thread. That thread builds CxPsShip objects from the cursor and
 * posts them to a Handler, which completes them and sets the adapter on the UI thread. Tapping a
 * row opens the editor with request code 1, and returning from it reloads the list.
 */
package com.alterel.bussiness_offline.cxps.ship.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsship.activity.CxPsShipOnOfflineActivity;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness_offline.cxps.ship.adapter.CxPsShipOfflineCheckListAdapter;
import com.alterel.bussiness_offline.cxps.ship.server.CxPsShipServer;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CxPsShipOfflineCheckListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleTv;
	private Button searchBtn, addBtn;
	private ListView shipLV;
	/**
	 * Opened in onCreate, shared with mServer, and closed in onDestroy.
	 */
	OfflineDBHelper dbHelper;

	CxPsShipServer mServer;
	/**
	 * Filters stay null until a result for request code 4 arrives; they are passed to the query as
	 * they are.
	 */
	private String status, driverName, startDateBase, endDateBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_list);
		dbHelper = new OfflineDBHelper(Acitivity_This);
		mServer = new CxPsShipServer(dbHelper);

		titleTv = (TextView) findViewById(R.id.tv_title);
		// 初始化搜索、增加按钮
		searchBtn = (Button) findViewById(R.id.btn_search);
		addBtn = (Button) findViewById(R.id.btn_add);

		searchBtn.setVisibility(View.INVISIBLE); // 搜索按钮
		addBtn.setVisibility(View.GONE); // 新增按钮
		titleTv.setText("装车审核");

		shipLV = (ListView) this.findViewById(R.id.lv_kcuse);
		shipLV.setOnItemClickListener(this);

		fetchShips();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter built in the handler, so it is the CxPsShip shown in
		// that row.
		CxPsShip cxPsShip = (CxPsShip) parent.getItemAtPosition(position);
		Intent intent = new Intent(Acitivity_This,
				CxPsShipOnOfflineActivity.class);
		intent.putExtra("cxPsShip", cxPsShip);
		// Any result for request code 1 reloads, whatever the result code, so a cancelled edit
		// also refreshes.
		this.startActivityForResult(intent, 1);
	}

	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			this.fetchShips();
			break;
		case 4:
			// Only result code 4 carries the search extras; any other result leaves the filters
			// unchanged.
			if (resultCode == 4) {
				driverName = data.getStringExtra("searchDriverName");
				status = data.getStringExtra("searchStatus");
				startDateBase = data.getStringExtra("searchStartDataBase");
				endDateBase = data.getStringExtra("searchEndDataBase");
				fetchShips();
			}
			break;
		default:
			break;
		}
	}

	private void fetchShips() {
		String orgId = getUserInfo().getOrgId();
		String driverUserId = null;
		// The name is matched against user_full_name and the first row is taken. If there is no
		// match, driverUserId stays null. An int id such as 17 becomes "17".
		if (!TextUtils.isEmpty(driverName)) {
			Cursor cursor = dbHelper.query("T_SYS_USER_INFO",
					null, "user_full_name = ?", new String[] { driverName });
			if (cursor.moveToFirst()) {
				driverUserId = ""
						+ cursor.getInt(cursor
								.getColumnIndex("user_id"));
			}
			cursor.close();
		}

		// The dialog shown here is closed in the handler once the list is set.
		showProgressBarDialog();
		new Thread(new FetchCxPsShipRunnable(orgId, driverUserId, status,
				startDateBase, endDateBase)).start();
	}

	/**
	 * Copies the filter values when it is built, so later changes to the activity fields don't
	 * affect a query that is already running.
	 */
	class FetchCxPsShipRunnable implements Runnable {
		String orgId, driverUserId, status, startDateBase, endDateBase;

		public FetchCxPsShipRunnable(String orgId, String driverUserId,
				String status, String startDateBase, String endDateBase) {
			this.orgId = orgId;
			this.driverUserId = driverUserId;
			this.status = status;
			this.startDateBase = startDateBase;
			this.endDateBase = endDateBase;
		}

		@Override
		public void run() {
			// Passes "0" as the second argument, where the plain list screen passes null.
			Cursor cursor = mServer.fetchShips(orgId, "0", driverUserId, status,
					startDateBase, endDateBase);
			List<CxPsShip> cxPsShipList = new ArrayList<CxPsShip>();
			if (cursor.moveToFirst()) {
				CxPsShip cxPsShip;
				do {
					cxPsShip = new CxPsShip();
					OfflineDBUtil.setCursorToObject(cxPsShip, cursor);
					cxPsShip.setIfOnline(false); // 手机上的装车单
					cxPsShipList.add(cxPsShip);
					System.out.println("add one");
				} while (cursor.moveToNext());
			}
			cursor.close();
			// The Handler was created with the activity, so handleMessage runs on that thread
			// rather than this worker thread.
			Message msg = fetchCxPsShipHandler.obtainMessage();
			msg.obj = cxPsShipList;
			fetchCxPsShipHandler.sendMessage(msg);
		}
	}

	Handler fetchCxPsShipHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<CxPsShip> cxPsShipList = (List<CxPsShip>) msg.obj;
			// Runs on the UI thread before the adapter is built, so the rows are completed before
			// they are shown.
			mServer.completeShipInfo(cxPsShipList, getUserInfo().getOrgId());
			System.out.println(cxPsShipList.size());
			CxPsShipOfflineCheckListAdapter adapter = new CxPsShipOfflineCheckListAdapter(
					Acitivity_This, cxPsShipList);
			shipLV.setAdapter(adapter);
			dismissProgressBarDialog();
		}

	};

}
