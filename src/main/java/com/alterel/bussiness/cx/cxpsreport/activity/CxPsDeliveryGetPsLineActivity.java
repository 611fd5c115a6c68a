/*
 * Shows delivery totals per route line for a date range, a line and a move flag. onCreate sends a
 * first request with the default filters: today for both dates, no line and moveIf "0". search
 * opens CxPsTjSearchActivity prefilled with the current filters. An OK result from it replaces all
 * of them and reloads through getList. doRefresh passes the cxPsDelivery_getPsLine list straight
 * to a new adapter.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsDeliveryGetPsLineAdapter;
import com.alterel.bussiness.cx.cxpsreport.service.CxPsDeliReportService;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

/**
 * <pre>
 * (CxPsDelivery)送货单界面
 * </pre>
 */
public class CxPsDeliveryGetPsLineActivity extends BaseActivity {

	/**
	 * 业务逻辑类
	 */
	private CxPsDeliReportService service;
	private ListView mylistView;

	/**
	 * 选中的送货单
	 */
	private CxPsDelivery selectCxPsDelivery;

	/**
	 * Both dates start as DateFunc.getNowString(), so the first load covers a single day.
	 */
	String startDate = DateFunc.getNowString();//开始
	String endDate = DateFunc.getNowString();//结束
	String lineid = ""; //线路
	String lineName = ""; //线路名称
	String moveIf = "0"; //调动

	/**
	 * 初始化service
	 */
	public CxPsDeliveryGetPsLineActivity() {
		service = new CxPsDeliReportService(this);
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsgetpsline_list);
		mylistView = (ListView) this.findViewById(R.id.kcbaseorder_lv_info);

		getList();
	}

	/**
	 * 处理请求后返回结果
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			CxPsDeliveryGetPsLineActivity.this.showToast("加载异常!" + message.getMsg());
			this.dismissProgressBarDialog();
		} else if ("cxPsDelivery_getPsLine".equals(message.getRequestCode())) {
			//线路送货数据
			this.dismissProgressBarDialog();
			// The service already delivers a typed list, so no JSON parsing happens here.
			List<CxPsDelivery> list1 = (List<CxPsDelivery>) message.getData();
			refreshListView(list1);
		}
	}

	/**
	 * 刷新list列表
	 */
	public void refreshListView(List<CxPsDelivery> list) {
		// The adapter also receives this activity as a separate argument besides the context.
		CxPsDeliveryGetPsLineAdapter adapter = new CxPsDeliveryGetPsLineAdapter(this, list,CxPsDeliveryGetPsLineActivity.this);
		mylistView.setAdapter(adapter);
	}

	/**
	 * 搜索
	 * @param view
	 */
	public void search(View view) {
		Intent intent = new Intent(this, CxPsTjSearchActivity.class);
		// "xl" tells the search screen which filter type to show; the current values are passed so
		// its fields start filled.
		intent.putExtra("typeName","xl");
		intent.putExtra("lineId",lineid);
		intent.putExtra("moveIf",moveIf);
		intent.putExtra("lineName",lineName);
		intent.putExtra("startDate",startDate);
		intent.putExtra("endDate",endDate);
		startActivityForResult(intent,4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 4 changes the filters; a cancelled search keeps the
		// previous ones and does not reload.
		if(requestCode == 4 && resultCode == RESULT_OK){
			try{
				//获取线路id
				lineid = data.getStringExtra("lineId");
				moveIf = data.getStringExtra("moveIf");
				lineName = data.getStringExtra("lineName");
				startDate = data.getStringExtra("startDate");
				endDate = data.getStringExtra("endDate");

				// Reloads right after every filter field has been replaced.
				getList();
			}catch (Exception e){
				Log.e("e","",e);
			}
		}
	}

	public void getList(){
		// The dialog is dismissed in doRefresh, on both success and failure.
		showProgressBarDialog();
		service.getPsLine(lineid,startDate,endDate,moveIf);
	}

}
