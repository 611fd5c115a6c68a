/*
 * Lists records from the offline database and returns the tapped one to the caller as a
 * Serializable extra under RESULT. The selection parameters are read in onCreate under
 * CommonSelectionParams.TAG, together with the saved state, and are written back under that key in
 * onSaveInstanceState. Each onResume and each search call shows a progress dialog and runs
 * getListData. That method picks a query, copies every cursor row into a fresh object, sets a new
 * adapter and dismisses the dialog. The database helper is opened in onCreate and closed in
 * onDestroy.
 */
package com.alterel.bussiness_offline.cxps.basedata.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness_offline.cxps.basedata.adapter.CommonSelectionAdapter;
import com.alterel.bussiness_offline.cxps.basedata.entity.CommonSelectionParams;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonSelectionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	TextView et_searchusecode;
	
	CommonSelectionParams params;
	
	TextView titleTv;
	
	public static final String RESULT = "result";
	
	OfflineDBHelper dbHelper;
	/**
	 * Stays empty unless the user's IfDeliShipHp flag is "1". getListData uses the ship filter
	 * only when this value is non-empty.
	 */
	String shipId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_offline_common_selection_activity);
		
		dbHelper = new OfflineDBHelper(Acitivity_This);
		
		titleTv = (TextView)findViewById(R.id.tv_title);
		
		et_searchusecode = (TextView)findViewById(R.id.et_searchusecode);
		
		listView = (ListView)findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		
		if ("1".equals(this.getUserInfo().getIfDeliShipHp())) {
			shipId = this.getIntent().getStringExtra("shipId");
		}
		
		params = initSeriExtraInBundle(CommonSelectionParams.TAG, savedInstanceState, CommonSelectionParams.class);
		titleTv.setText(params.getType().toString());
		// Only the 餐厅 type shows the layout holding the search field, whose text getListData
		// checks before anything else.
		if ("餐厅".equals(params.getType().toString())) {
			findViewById(R.id.searchusecode_layout).setVisibility(View.VISIBLE); 
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items come from the list built by getListData, and they must be Serializable to travel
		// in the result intent.
		Serializable selectedItem = (Serializable) parent.getItemAtPosition(position);
		
		Intent intent = new Intent();
		intent.putExtra(RESULT, selectedItem);
		// RESULT_OK with the item under RESULT lets the caller read the chosen record in its
		// result callback.
		this.setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(CommonSelectionParams.TAG, params);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list is reloaded each time the activity returns to the foreground, so data edited
		// elsewhere shows up. The dialog shown here is dismissed at the end of getListData.
		if (params != null) {
			showProgressBarDialog();
			getListData();
		}
	}

	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * Takes a View argument so it can serve as a layout onClick handler. It reloads using the
	 * current search text.
	 */
	public void search(View view) {
		if (params != null) {
			showProgressBarDialog();
			getListData();
		}
	}

	public void getListData() {

		// Branches are tried in order: search text, then the 餐厅 type, then the ship filter, then
		// the plain parameter query. The ship branch appends a subquery that keeps only HP_IDs
		// listed on that shipment.
		Cursor cursor = null;
		// Search text overrides every other filter. Single quotes are doubled, so a name like
		// O'Brien stays one SQL literal.
		if (!Validation.isEmpty(et_searchusecode.getText().toString())) {
			String sql = "select * from KC_BASE_KH WHERE STOP_IF=0 AND orgid='"
					+ this.getUserInfo().getOrgId() + "' and wldw_name like '%"
					+ et_searchusecode.getText().toString().replace("'", "''")
					+ "%' order by wldw_code";

			cursor = dbHelper.query(sql, null);
		} else if ("餐厅".equals(params.getType().toString())) {
			// Same table and filter as the default query, but ordered by WLDW_CODE.
			cursor = dbHelper.query(params.getTableName(), null,
					params.getWhereStr(), params.getWhereArgs(),
					"WLDW_CODE");
			
		} else if ("1".equals(this.getUserInfo().getIfDeliShipHp()) && !Validation.isEmpty(shipId)) {
			// 只能选择该配送单中的货品
			cursor = dbHelper.query(params.getTableName(), null, params.getWhereStr() + "  AND HP_ID IN (select HP_ID from CX_PS_SHIP_D where SHIP_ID ='" + shipId + "')", params.getWhereArgs());
		} else {
			cursor = dbHelper.query(params.getTableName(), null,
					params.getWhereStr(), params.getWhereArgs());
		}
		
		List<Object> resultList = new ArrayList<Object>();
		
		// An empty cursor makes moveToFirst false, so no objects are built and the adapter is
		// cleared below.
		if (cursor.moveToFirst()) {
			do {
				// Each row is copied into the object getObject returns. A null result ends the
				// loop early, keeping the rows read so far.
				Object obj = params.getObject();
				if (obj == null) {
					break;
				}

				OfflineDBUtil.setCursorToObject(obj, cursor);
				// Line and car rows get one more helper call after the column copy; other types
				// keep only the copied columns.
				if(obj instanceof CxBaseLine) {
					dbHelper.completeLineInfo(obj);
				} else if (obj instanceof CxBaseCar) {
					dbHelper.completeCarInfo(obj);
				}
				resultList.add(obj);
			} while (cursor.moveToNext());
		}
		// The cursor is closed once every row has been copied out, before the list is shown.
		cursor.close();
		
		// When no rows are found the adapter is removed, so no earlier list stays on screen.
		if (resultList.size() != 0) {
			CommonSelectionAdapter adapter = new CommonSelectionAdapter(Acitivity_This, resultList);
			
			listView.setAdapter(adapter);
		} else {
			listView.setAdapter(null);
		}
		
		// Closes the dialog opened by onResume or search, whichever branch ran.
		dismissProgressBarDialog();
	}

}
