/*
 * Lists a customer's receivable receipts page by page and shows their summed due, paid and unpaid
 * amounts. The customer comes from the CwRecRec passed in the intent. Each load fires two service
 * requests, one for the page of rows and one for the totals, and doRefresh tells their replies
 * apart by request code. Rows can be sent to two print screens or used to start a new receipt. All
 * of these are opened with request code 1, so a return with result 100 reloads the list.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.adapter.CxRecReceiptYingShouAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryMxListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxRecReceiptYingShouActivity extends PageActivity {
	@SuppressWarnings("unused")
	private TextView yingshou,yishou,weishou;
	/**
	 * Loaded lazily from the intent extra in getSearchParamMap, the only place it is assigned, so
	 * getList relies on that method having run first.
	 */
	private CwRecRec cwRecRec;
	private CwServiceImpl service = new CwServiceImpl(this);
	@SuppressWarnings("unused")
	private String status="",startDate="",endDate="",wldwName="",driverId="",lineid="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxrecreceipt_cxreceipt_list);
		yingshou = (TextView) this.findViewById(R.id.tv_yings_sum);
		yishou = (TextView) this.findViewById(R.id.tv_yis_sum);
		weishou = (TextView) this.findViewById(R.id.tv_ws_sum);
		ListView lv=(ListView) this.findViewById(R.id.lv_kcusehp);
		setListView(lv);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		// A failed reply of either kind only shows a toast and leaves the list and totals as they
		// were.
		if(!message.isSuccess()){
			showToast("加载异常!"+message.getMsg());
			dismissProgressBarDialog();
		}else{
			// Page reply: each JSON row becomes a CxReceipt. A missing key or a wrong type throws
			// JSONException, and the rows parsed before it are still kept.
			if("cxReceiptYingShou_list".equals(message.getRequestCode())){
				dismissProgressBarDialog();
				List<CxReceipt> items = new ArrayList<CxReceipt>();
				JSONArray jsonArray=(JSONArray)message.getData();
				int cout=0;
				try {
					cout=jsonArray.length();
					for(int i=0;i<cout;i++){
						JSONObject jsoitem=jsonArray.getJSONObject(i);
						CxReceipt temp = new CxReceipt(
									jsoitem.getInt("DJ_ID"),
								    jsoitem.getString("PAY_STATUSNAME"),
									jsoitem.getInt("DJ_KIND"),
								    jsoitem.getString("DJ_NAME"),
								    jsoitem.getString("DJ_CODE"),
								    jsoitem.getString("DJ_DATE"), 
						            jsoitem.getString("WLDW_NAME"),
						            jsoitem.getString("PS_DATE"),
						            jsoitem.getDouble("JE_ACCOUNT"),
						            jsoitem.getDouble("JE_PAY"),
						            jsoitem.getDouble("JE_NOPAY"),
						            jsoitem.getDouble("JEDIS"));
						items.add(temp);
					}
				} catch (JSONException ex) {
					Log.e("doRefresh",ex.getMessage());
					showToast("加载异常!"+ex.getMessage());
				}
				// Runs after the catch as well, so a parse failure still replaces the page with
				// whatever rows were read, possibly none.
				super.setPageList(items);
				refreshListView();
				//刷新页面信息
				refreshPageInfo(message.getTotalPage(), message.getRecords());
			}else if("cxReceiptYingShouHJ_list".equals(message.getRequestCode())){
				dismissProgressBarDialog();
				List<CxReceipt> items = new ArrayList<CxReceipt>();
				JSONArray jsonArray=(JSONArray)message.getData();
				try {
					// Totals reply: only the first row is read, and a JSON null in any total is
					// shown as 0 instead of throwing.
					JSONObject jsoitem=jsonArray.getJSONObject(0);
					yingshou.setText("应："+NumUtil.numToStr(jsoitem.isNull("JE_ACCOUNT")?0:jsoitem.getDouble("JE_ACCOUNT")));
				    yishou.setText("已："+NumUtil.numToStr(jsoitem.isNull("JE_PAY")?0:jsoitem.getDouble("JE_PAY")));
				    weishou.setText("未："+	NumUtil.numToStr(jsoitem.isNull("JE_NOPAY")?0:jsoitem.getDouble("JE_NOPAY"))+"");
				} catch (JSONException ex) {
					Log.e("doRefresh",ex.getMessage());
				}
			}
		}
	}

	@Override
	public void refreshListView() {
		CxRecReceiptYingShouAdapter adapter = new CxRecReceiptYingShouAdapter(this, getItems());
	     getListView().setAdapter(adapter);
	     refreshPageInfo();
	}
	/**
	 * Hands the row to the delivery print screen. printPsMx does the same for the detail print
	 * screen.
	 */
	public void print(CxReceipt cxReceipt){
		Intent intent=new Intent(this, CxPsDeliveryListPrintActivity.class);
		intent.putExtra("cxReceipt", cxReceipt);
		startActivityForResult(intent, 1);
	}
	public void printPsMx(CxReceipt cxReceipt){
		Intent intent=new Intent(this, CxPsDeliveryMxListPrintActivity.class);
		intent.putExtra("cxReceipt", cxReceipt);
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads via getPageList(true) only when a child opened with request code 1 reports
		// result 100. Any other result leaves the list unchanged.
		if(requestCode==1 && resultCode==100){
			getPageList(true);
		}
	}
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		if(cwRecRec == null) {
			cwRecRec = (CwRecRec)getIntent().getSerializableExtra("cwRecRec");
		}
		// The customer id is the only search parameter put in the map.
		map.put("wldwId", cwRecRec.getWldwId());
		return map;
	}

	@Override
	public void getList(Map param) {
		//显示进度条
		showProgressBarDialog();
		//获取应收列表及合计数据
		service.getYingShouList(cwRecRec.getWldwId());
		// Both replies come back through doRefresh in either order, and each branch dismisses the
		// progress bar itself.
		service.getYingShouHJList(cwRecRec.getWldwId());
	}
	public void makeReceipt(View view) throws Exception{
		// Passes the current customer on so the add screen starts with it already chosen.
		Intent intent=new Intent(this, CxReceiptAddActivity.class);
		intent.putExtra("cwRecRec", cwRecRec);
		startActivityForResult(intent, 1);
	}
}
