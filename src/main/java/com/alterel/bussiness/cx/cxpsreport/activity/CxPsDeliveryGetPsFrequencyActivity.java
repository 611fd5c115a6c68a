/*
 * Shows a list of customer delivery frequencies, filtered by route line and salesperson. onCreate
 * builds the views, wires the salesperson picker and asks the service for the line list once.
 * doRefresh sorts replies by request code. A line-list reply fills the spinner, whose selection
 * sets lineid; a frequency reply is parsed from JSON into CxPsDelivery rows for the paged list.
 * lineid and ywyId are the shared filter state that getList sends with each request, so both must
 * be set before search is pressed.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsDeliveryGetPsFrequencyAdapter;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * (CxPsDelivery)送货单界面
 * </pre>
 */
public class CxPsDeliveryGetPsFrequencyActivity extends PageActivity {

	/**
	 * 业务逻辑类
	 */
	private CxPsDeliReportService service;
	private ListView mylistView;

	private TextView tv_ywy;//业务员

	/**
	 * 线路名称列表
	 */
	private Spinner lineNameSpinner;//线路名称
	/**
	 * Stays null until the kcLine_list reply arrives; spinner position i maps to lineInfos index
	 * i-1 because position 0 is the "全部" entry.
	 */
	private List<CxBaseLine> lineInfos;

	//线路下拉适配器
	private ArrayAdapter<String> adapter1;

	/**
	 * 业务员名称(查询时使用)
	 */
	String ywyName;
	/**
	 * 选中的送货单
	 */
	private CxPsDelivery selectCxPsDelivery;

	/**
	 * 线路id
	 */
	String lineid="";
	/**
	 * 业务员id
	 */
	String ywyId="";

	/**
	 * 初始化service
	 */
	public CxPsDeliveryGetPsFrequencyActivity() {
		service = new CxPsDeliReportService(this);
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsgetpsfrequency_list);
		mylistView = (ListView) this.findViewById(R.id.kcbaseorder_lv_info);
		lineNameSpinner = (Spinner) findViewById(R.id.lineName);
		tv_ywy = (TextView)findViewById(R.id.tv_ywy);

		// Registers the list with the paging base class, so getListView and refreshListView below
		// work on this view.
		setListView(mylistView);
		((View)tv_ywy.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click listener sits on the parent of tv_ywy, so tapping anywhere on the
				// salesperson row opens the picker.
				selectDriverName(tv_ywy);
			}
		});

		getLineList();
	}
	//获取线路信息
	private void getLineList() {
		// Lines are requested only while lineInfos is null, so the request is not repeated once
		// the list has loaded.
		if (lineInfos == null) {
			service.requestKcLineList();
		}
	}
	/**
	 * 数据刷新
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		// On failure the server message is shown and the current list is left unchanged.
		if (!message.isSuccess()) {
			showToast("加载异常!" + message.getMsg());
			this.dismissProgressBarDialog();
		} else if ("cxPsDelivery_getPsFrequency".equals(message.getRequestCode())) {
			//获取送货频率
			this.dismissProgressBarDialog();
			List<CxPsDelivery> list1 = new ArrayList<CxPsDelivery>();

			JSONArray jsonArray1 = (JSONArray) message.getData();

			try {
				// Each array element becomes one row. DAYS is stored in packges and PS_FREQUENCY
				// in slBackThis, so the adapter reads those fields for these values.
				for (int i = 0, n = jsonArray1.length(); i < n; i++) {
					JSONObject obj1 = jsonArray1.getJSONObject(i);
					CxPsDelivery cxPsDelivery = new CxPsDelivery();

					cxPsDelivery.setWldwName(obj1.getString("WLDW_NAME"));
					cxPsDelivery.setPsDate(obj1.getString("PS_DATE"));
					cxPsDelivery.setPackges(obj1.getDouble("DAYS"));
					cxPsDelivery.setSlBackThis(obj1.getDouble("PS_FREQUENCY"));
					// REMARK has its own try, so a missing remark only leaves the remark unset and
					// the row is still kept; the literal string "null" becomes an empty remark.
					try {
						cxPsDelivery.setRemark("null".equals(obj1.getString("REMARK"))?"":obj1.getString("REMARK"));
					}catch (JSONException e){
						Log.e("doRefresh",e.getMessage());
					}

					list1.add(cxPsDelivery);

				}
			} catch (JSONException e) {
				// An error in a required field ends the loop early, but rows parsed before it are
				// still shown.
				Log.e("doRefresh",e.getMessage());
			}


			this.setPageList(list1);
			this.refreshListView();
			this.refreshPageInfo(message.getTotalPage(), message.getRecords());
		} else if ("kcLine_list".equals(message.getRequestCode())) {
			// 线路列表
			try {
				// Any exception in this block is swallowed, which leaves the spinner without an
				// adapter.
				lineInfos = (List<CxBaseLine>) message.getData();
				List<String> listLine = new ArrayList<String>();
				listLine.add("全部");
				for (int i = 0; i < lineInfos.size(); i++) {
					listLine.add(lineInfos.get(i).getLinename());
				}
				this.adapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listLine);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				this.lineNameSpinner.setAdapter(adapter1);
				this.lineNameSpinner.setTag(listLine);
				lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
											   long id) {
						// Position 0 clears the line filter; for example, position 2 sets lineid
						// to the id of lineInfos[1].
						if (position == 0) {
							lineid = "";
						} else {
							lineid = "" + lineInfos.get(position - 1).getLineid();

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
			} catch (Exception ex) {
			}
		}

	}


	/**
	 * 刷新list
	 */
	@Override
	public void refreshListView() {
		// A new adapter is built on each refresh over the current page items.
		CxPsDeliveryGetPsFrequencyAdapter adapter = new CxPsDeliveryGetPsFrequencyAdapter(this,
				this.getItems());
		this.getListView().setAdapter(adapter);
		this.refreshPageInfo();
	}

	/**
	 * 查询条件map
	 */
	@Override
	public Map getSearchParamMap() {
		// Keys are lineid and ywyUserId, taken from the current filter fields.
		Map params = new HashMap<String, String>();
		params.put("lineid", lineid);
		params.put("ywyUserId", ywyId);
		return params;
	}

	/**
	 * 刷新调用
	 */
	@Override
	public void getList(Map params) {
		showProgressBarDialog();
		// The params argument is not read; the request uses the lineid and ywyId fields directly.
		service.getPsFrequency(lineid,ywyId);
	}
	/**
	 * 搜索(btnSearch按钮触发)
	 * @param v
	 */
	public void search(View v){
		showProgressBarDialog();
		// Starts again from the first page with the current filters.
		getPageList(true);
	}

	//业务员选择
	public void selectDriverName(View view) {
		Intent intent = new Intent(this, TSysUserInfoSelectActivity.class);
		intent.putExtra("position", "8");
		intent.putExtra("allDriver","y");
		// Request code 11 must match the check in onActivityResult.
		startActivityForResult(intent, 11);
	}

	/**
	 * 选择业务员onActivity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked; if no user comes back, the old ywyId is kept, and a null data
		// intent only logs the exception.
		if(requestCode == 11){
			try {
				TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
				if (tSysUserInfo != null) {
					// The user id is stored as a string because it is sent as a string filter
					// value.
					ywyId = tSysUserInfo.getUserId()+"";
					ywyName = tSysUserInfo.getUserFullName();
					tv_ywy.setText(ywyName);
				}
			}catch (Exception e){
				Log.e("e","",e);
			}
		}
	}

}
