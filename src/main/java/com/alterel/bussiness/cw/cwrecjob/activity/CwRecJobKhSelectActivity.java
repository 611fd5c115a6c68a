/*
 * Shows a paged, multi-select list of customer receivable rows and returns the chosen ones to the
 * caller. Filter values from a separate search screen are kept in fields, turned into a parameter
 * map by getSearchParamMap, and sent through the service in getList. The reply arrives in
 * doRefresh, is parsed into CwRecJobD entries and handed to the paging base class, and
 * refreshListView renders them through a new adapter. Selection lives in the adapter's boolean
 * array: item clicks toggle one row, the header checkbox sets all rows, and sure returns the
 * flagged entries with result code 100.
 */
package com.alterel.bussiness.cw.cwrecjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecjob.adapter.CwRecJobKhSelectAdapter;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJob;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJobD;
import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecFastListSearchActivity;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwRecJobKhSelectActivity extends PageActivity {
	private CwServiceImpl service = new CwServiceImpl(this);
	private CheckBox checkbox;
	private CwRecJobKhSelectAdapter adapter;
	/**
	 * Full parsed result of the last successful list request; it is null until the first reply
	 * arrives, which the select-all listener checks for.
	 */
	List<CwRecJobD> list;

	private EditText wldwName;
	/**
	 * Search filters start empty. search sends them out and onActivityResult writes them back, so
	 * they carry over from one search to the next.
	 */
	String wldwCode = "";
	String lineId = "";
	String lineName = "";
	String payType = "";
	String ywyUserId3Name = "";
	String ywyUserId3Id = "";

	private CwRecJob selectCwRecJob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwrecjob_cwrecjob_kh_select_list);
		wldwName = (EditText) findViewById(R.id.et_searchusecode);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
		getListView().setOnItemClickListener(new KcKhLVOnItemClickListener());

		// Select-all builds a flag array sized to list with every entry set to the new state, then
		// installs a new adapter over list with those flags, so toggling this box overwrites any
		// per-row choices.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean buttonState) {
				// Before any data has arrived there is nothing to select.
				if (list == null)
					return;
				int length = list.size();
				boolean[] arrSelected = new boolean[length];
				for (int i = 0; i < length; i++) {
					arrSelected[i] = buttonState;
				}
				adapter.setArrSelected(arrSelected);
				adapter = new CwRecJobKhSelectAdapter(CwRecJobKhSelectActivity.this,list, arrSelected);
				getListView().setAdapter(adapter);
			}
		});
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// On failure the server message is shown and both dialogs are closed; list keeps its
		// previous contents.
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			this.dismissProgressBarDialog();
			return;
		}

		// Only replies tagged with this request code are parsed; other successful replies just
		// hide the progress dialog.
		if ("cwRecJobKh_select_list".equals(msg.getRequestCode())) {
			this.dismissProgressBarDialog();
			list = new ArrayList<CwRecJobD>();
			JSONArray arr = (JSONArray) msg.getData();
			try {
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = arr.getJSONObject(i);
					// WLDW_NAME, WLDW_ID, PAY_TYPE_, TAKE_PERIOD_NAME, JE_YS and JE_PRE are
					// required, and a missing key throws JSONException. USER_FULL_NAME may be JSON
					// null and then becomes an empty string.
					CwRecJobD entity = new CwRecJobD(obj.getString("WLDW_NAME"),
							obj.getInt("WLDW_ID"),
							obj.isNull("USER_FULL_NAME") ? "": obj.getString("USER_FULL_NAME"),
							obj.getString("PAY_TYPE_"),
							obj.getString("TAKE_PERIOD_NAME"), obj.getDouble("JE_YS"),
							obj.getDouble("JE_PRE"));
					list.add(entity);
				}
			} catch (JSONException e) {
				// A parse error stops the loop, but the rows parsed before it stay in list and are
				// still shown.
				Log.e("doRefresh", e.getMessage());
			}
			// 初始化分页组件
			setPageList(list);
			// Rendering must follow setPageList so the adapter is built from the new page items;
			// refreshPageInfo then updates the totals from the reply.
			this.refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());
		}
	}
	
	@Override
	public void refreshListView() {
		// The adapter is rebuilt on every refresh, so selection flags from the previous page or
		// search are discarded.
		adapter = new CwRecJobKhSelectAdapter(this, this.getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();// 刷新分页按钮控制状态
	}

	// 单位选择事件
	class KcKhLVOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			CwRecJobD entity = list.get(position);
			// Flips the row's flag in the adapter array and mirrors it onto that row's checkbox
			// view, so the row updates without rebuilding the adapter.
			adapter.getArrSelected()[position] = !adapter.getArrSelected()[position];
			CheckBox workcheckbox = (CheckBox) view.findViewById(R.id.checkbox);
			workcheckbox.setChecked(adapter.getArrSelected()[position]);
		}
	}

	/**
	 * 确定添加
	 * 
	 * @param view
	 */
	public void sure(View view) {
		// Nothing has been loaded yet, so there is nothing to return and the screen stays open.
		if (adapter == null)
			return;
		boolean[] ss = adapter.getArrSelected();
		List<CwRecJobD> list1 = new ArrayList<CwRecJobD>();
		// Walks the adapter's flag array; for example, flags {false, true, true} add the entries
		// at indexes 1 and 2 of list.
		for(int i = 0;i < ss.length;i++){
			if(ss[i])
				list1.add(list.get(i));//选中响应的单据
		}
		Intent intent = new Intent();
		// The cast relies on ArrayList being Serializable; the caller reads the list under
		// CwRecJobDList.
		intent.putExtra("CwRecJobDList", (Serializable)list1);
		setResult(100, intent);
		// onBackPressed finishes the activity and delivers the result set just above.
		this.onBackPressed();
	}
	
	public void search(View view) {
		// Sends the current filters so the search screen can prefill them. wldwCode goes under key
		// wldwName and lineName under takePeriod, the same keys onActivityResult reads back.
		Intent intent =  new Intent(CwRecJobKhSelectActivity.this,CwRecRecFastListSearchActivity.class);
		intent.putExtra("ifShowSky", "yes");
		intent.putExtra("lineId", lineId);
		intent.putExtra("wldwName", wldwCode);
		intent.putExtra("payType", payType);
		intent.putExtra("takePeriod", lineName);
		intent.putExtra("ywyUserId3Id", ywyUserId3Id);
		intent.putExtra("ywyUserId3Name", ywyUserId3Name);
		this.startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 4:
			// Only result code 4 applies the returned filters; any other code keeps the old ones.
			if (resultCode == 4) {
				try {
					wldwCode = (String) data.getSerializableExtra("wldwName");
					lineId = (String) data.getSerializableExtra("lineId");
					payType = (String) data.getSerializableExtra("payType");
					lineName = (String) data.getSerializableExtra("takePeriod");
					ywyUserId3Id = (String) data.getSerializableExtra("ywyUserId3Id");
					ywyUserId3Name = (String) data.getSerializableExtra("ywyUserId3Name");
					// Reloads the list using the updated fields.
					getPageList(true);
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public Map getSearchParamMap() {
		// ywyUserId3Name is kept only for prefilling the search screen and is not sent.
		Map map = new HashMap();
		map.put("wldwCode", wldwCode);
		map.put("lineId", lineId);
		map.put("lineName", lineName);
		map.put("payType", payType);
		map.put("ywyUserId3Id", ywyUserId3Id);
		return map;
	}

	@Override
	public void getList(Map params) {
		// The dialog is dismissed in doRefresh, on failure or on the matching reply.
		showProgressBarDialog();
		String wldwCode = (String) params.get("wldwCode");
		String payType = (String) params.get("payType");
		String lineId = (String) params.get("lineId");
		String lineName = (String) params.get("lineName");
		String ywyUserId3Id = (String) params.get("ywyUserId3Id");
		// A payType of "2" and a lineName of "0" are sent as empty strings; other values pass
		// through unchanged.
		if("2".equals(payType))
			payType = "";
		if("0".equals(lineName))
			lineName = "";
		service.getRecJobKhSelectList(wldwCode, payType, lineId, lineName,ywyUserId3Id);
	}
	@Override
	public void nextPage(View v) {
		super.nextPage(v);
		// Clearing the header box on a page change fires its listener when the box was checked,
		// which resets every flag to false.
		checkbox.setChecked(false);
	}
	@Override
	public void perPage(View v) {
		super.perPage(v);
		checkbox.setChecked(false);
	}
}
