/*
 * Top-level screen listing parameter types. onCreate and search both call getList, which queries
 * with the search text as paramTypeType. doRefresh stores the returned list and rebuilds the
 * adapter, or shows a toast on failure. Tapping a row calls paramForm, which opens
 * TSysParamListActivity with that type under voInfo.
 */
package com.alterel.bussiness.system.param.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.param.adapter.ParamTypeListAdapter;
import com.alterel.bussiness.system.param.entity.TSysParamType;
import com.alterel.bussiness.system.param.service.ParamServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TSysParamTypeListActivity extends BaseActivity {
	protected static final String TAG = "TSysParamTypeListActivity";
	protected static final int TABLAYOUT = R.layout.system_param_paramtype_list;
	protected static final int TABLISTVIEW = R.id.paramtype_lv_info;
	protected static final String QUERY = "paramtype_list";
	/**
	 * Intent key shared with TSysParamListActivity, which reads the type back under the same name
	 * in getList.
	 */
	protected static final String VOINFO = "voInfo";

	private ParamServiceImpl service = new ParamServiceImpl(this);

	private ListView listView;
	private TextView searchTxt;
	/**
	 * Rows from the last successful query; null until one arrives.
	 */
	private List<TSysParamType> objList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch);
		listView = (ListView) findViewById(TABLISTVIEW);
		getList();
	}

	public void add(View v) {

	}

	public void paramForm(TSysParamType voInfo) {
		Intent intent = new Intent(this, TSysParamListActivity.class);
		intent.putExtra(VOINFO, voInfo);
		startActivity(intent);
	}

	public void search(View v) {
		getList();
	}

	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("paramTypeType", searchTxt
				.getText().toString()));
		showProgressBarDialog();
		service.doMyExcute(QUERY, paramList, TSysParamType.class);
	}

	public void refreshListView() {
		// A fresh adapter is bound on each refresh, so a newly returned list object is always the
		// one shown.
		ParamTypeListAdapter adapter = new ParamTypeListAdapter(this, objList);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			showToast("加载异常!\n" + msg.getMsg());
		} else {
			String requestCode = msg.getRequestCode();
			// Only replies carrying QUERY are handled; any other request code is ignored.
			if (QUERY.equals(requestCode)) {
				objList = (List<TSysParamType>) msg.getData();
				refreshListView();
			}
		}
	}
}
