/*
 * Lets the user search for and pick a KcBaseKh record for the delivery passed in the Intent, then
 * returns the choice to the caller. Each resume or search shows a spinner and runs
 * FetchDataRunnable. It queries by the name field, the delivery's ship id and the user's org id,
 * then posts message 0 so mHandler rebuilds the list. Picking an entry ends the screen with result
 * code 100 carrying the record.
 */
package com.alterel.bussiness_offline.cxps.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness_offline.cxps.delivery.adapter.OtherCTSelectOfflineAdapter;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OtherCTSelectOfflineActivity extends BaseActivity {
	private CXOfflineServer server = new CXOfflineServer(this);
	private EditText wldwName;
	private ListView listView;
	private KcBaseKh kcBaseKh;
	private CxPsDelivery selectCxPsDelivery;
	List<KcBaseKh> list = new ArrayList<KcBaseKh>();

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				dismissProgressBarDialog();
				refreshListView();
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekh_selectkh_list);
		wldwName = (EditText) findViewById(R.id.et_searchusecode);
		wldwName.setHint("名称");
		listView = (ListView) findViewById(R.id.kcBaseKh_lv_info);
		// The Intent must carry the delivery under cxPsDelivery, since every query reads its ship
		// id.
		selectCxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra(
				"cxPsDelivery");
	}

	public void search(View view) {
		showProgressBarDialog();
		new Thread(new FetchDataRunnable()).start();
	}

	public void add(View view) {

	}

	/**
	 * Result code 100, not RESULT_OK, carries the chosen record back under kcBaseKh.
	 */
	public void select(KcBaseKh kcBaseKh) {
		this.kcBaseKh = kcBaseKh;
		Intent intent = new Intent();
		intent.putExtra("kcBaseKh", this.kcBaseKh);
		setResult(100, intent);
		finish();
	}

	public void refreshListView() {
		OtherCTSelectOfflineAdapter adapter = new OtherCTSelectOfflineAdapter(Acitivity_This, this.list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showProgressBarDialog();
		// Loads on every resume, using whatever text is in the search field, so an empty field
		// still runs a query.
		new Thread(new FetchDataRunnable()).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class FetchDataRunnable implements Runnable {
		@Override
		public void run() {
			// Concatenating the ship id with an empty string passes it as text. A null ship id
			// would become the text "null". The search text goes through as typed.
			list = server.getOtherCTList(wldwName.getText().toString(),selectCxPsDelivery.getShipId()+"",getUserInfo().getOrgId());
			Message message = mHandler.obtainMessage(0, list);
			mHandler.sendMessage(message);
		}

	}
}
