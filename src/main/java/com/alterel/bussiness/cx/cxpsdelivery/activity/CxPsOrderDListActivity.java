/*
 * Shows ordered goods with name, amount and package unit, plus the sum of the amounts, for the
 * filters held in its fields. getList sends those fields as the "cxPsOrderDList" request, and
 * doRefresh parses the JSON reply into CxKhOrderD rows and the total. tosearch hands the current
 * filters to the search screen; onActivityResult takes back its choices and queries again.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsOrderDAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单明细页面
 */
public class CxPsOrderDListActivity extends BaseActivity{

	private CXServiceImpl cxServiceImpl;
	/** 开始日期 */
	private String startDateBase = DateFunc.getThisMothFirstDay();
	/** 结束日期 */
	private String endDateBase = DateFunc.getThisMothLastDay();
	/**
	 * Filters other than the dates start as null. lineName and userName are never sent in the
	 * request and only travel to and from the search screen.
	 */
	private String disposeStatus,khName,lineId,lineName,userId,userName;
	private TextView tv_num_sum;
	private ListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_orderd_list);
		cxServiceImpl = new CXServiceImpl(Acitivity_This);
		this.listView = (ListView) super.findViewById(R.id.lv_order);
		tv_num_sum = (TextView)super.findViewById(R.id.tv_num_sum);
		// The first query runs with the initial filters only after tv_num_sum and listView are
		// found, because doRefresh writes to both.
		this.getList();
	}
	public void refreshListView(List list) {
	    	CxPsOrderDAdapter adapter = new CxPsOrderDAdapter(this,list);
	    	listView.setAdapter(adapter);
	}
	@SuppressWarnings("unchecked")
	public void getList() {
		// Filters that are still null are added as pairs with null values rather than left out.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startDateBase",startDateBase));
		params.add(new BasicNameValuePair("endDateBase",endDateBase));
		params.add(new BasicNameValuePair("disposeStatus",disposeStatus));
		params.add(new BasicNameValuePair("khName",khName));
		params.add(new BasicNameValuePair("lineId",lineId));
		params.add(new BasicNameValuePair("userId",userId));
		cxServiceImpl.request("cxPsOrderDList", params, null);
	}
	@Override
	@SuppressWarnings("unchecked")
	public void doRefresh(BaseMessage message){
		dismissProgressBarDialog();
		if(!message.isSuccess()) {
			showToast("加载异常!"+message.getMsg());
			dismissProgressBarDialog();
		}else{
			if("cxPsOrderDList".equals(message.getRequestCode())) {
				List<CxKhOrderD> list = new ArrayList<CxKhOrderD>();
		    	// Each element must hold HP_NAME, AMOUNT and PACKAGE_UNIT. Amounts are summed as
		    	// they are read; for example, AMOUNT 2.5 and 3 give a total of 5.5, formatted by
		    	// NumUtil.numToStr.
		    	JSONArray json =  (JSONArray) message.getData();
		    	double numSum = 0;
		    	try {
		    		CxKhOrderD dt;
			    	int len = json.length();
			    	JSONObject dtJson;
					for(int i = 0;i<len;i++){
						dt = new CxKhOrderD();
						dtJson = json.getJSONObject(i);
						dt.setHpName(dtJson.getString("HP_NAME"));
						dt.setAmount(dtJson.getDouble("AMOUNT"));
						dt.setPackageUnit(dtJson.getString("PACKAGE_UNIT"));
						numSum += dt.getAmount();
						list.add(dt);
					}
					tv_num_sum.setText(NumUtil.numToStr(numSum));
				} catch (JSONException e) {
					// A malformed element discards every row read so far and resets the total to
					// 0, so an empty list is shown instead of a partial one.
					Log.e("doRefresh", e.getMessage());
					showToast("加载异常!"+e.getMessage());
					list.clear();
					numSum = 0;
					tv_num_sum.setText(NumUtil.numToStr(numSum));
				}
		    	refreshListView(list);
			}
		}
	}
	public void tosearch(View view){
		Intent i = new Intent(Acitivity_This, CxPsOrderDSearchActivity.class);
		i.putExtra("startDate", startDateBase);
		i.putExtra("endDate", endDateBase);
		i.putExtra("status", disposeStatus);
		i.putExtra("wldwName", khName);
		i.putExtra("lineId", lineId);
		i.putExtra("lineName", lineName);
		i.putExtra("userId", userId);
		i.putExtra("userName", userName);
		startActivityForResult(i,4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 100 with data counts. All eight filters are then overwritten, so any
		// extra the search screen leaves out becomes null, and the list is queried again.
		if(requestCode == 4 && resultCode == 100 && intent != null) {
			khName = intent.getStringExtra("wldwName");
			disposeStatus = intent.getStringExtra("status");
			startDateBase = intent.getStringExtra("startDate");
			endDateBase = intent.getStringExtra("endDate");
			lineId = intent.getStringExtra("lineId");
			lineName = intent.getStringExtra("lineName");
			userId = intent.getStringExtra("userId");
			userName = intent.getStringExtra("userName");
			this.getList();
		}
	}
}
