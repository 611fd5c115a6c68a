/*
 * Shows delivery slips awaiting sign-off, page by page, along with their totals. Each getList call
 * sends two requests, one for the page rows and one for the sums, and doRefresh tells the replies
 * apart by request code. The search screen (request 4) returns criteria that are stored in fields,
 * and both getList and getSearchParamMap read those fields. The detail screen (request 1) returns
 * an edited slip that is passed to updateItem, after which the list is redrawn.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsSignForDeliveryListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CxPsSignForDeliveryService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsSignForDeliveryListActivity  extends  PageActivity<CxPsDelivery> {
	/**
	 * Created as a field with this activity, so requests can be made as soon as the activity
	 * exists.
	 */
	private CxPsSignForDeliveryService service=new CxPsSignForDeliveryService(this);// 数据请求接口
	//参数
	String status="";
	String startDate="";
    String endDate="";
    String psCode="";
	private CxPsDelivery selectCxPsDelivery;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdelivery_list);
		// When the user's KcIfCheck is "0", the status column header is hidden.
		if("0".equals(getUserInfo().getKcIfCheck())){
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		setListView((ListView)findViewById(R.id.kcbaseorder_lv_info));
	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Both progress dialogs are closed before the reply is checked, so a failure also leaves
		// no dialog open.
		hideProgressDialog();
		if(!message.isSuccess()){
			showToast("加载异常!" + message.getMsg());
			dismissProgressBarDialog();
			return;
		}
		// Every column is read strictly; a missing one throws, which ends the loop and keeps only
		// the rows read before it. TAKE_TYPE is read as an int and stored as text.
		if("cxPsSignForDelivery_list".equals(message.getRequestCode())){
            dismissProgressBarDialog();
			List dataList=new ArrayList<CxPsDelivery>();
			try {
				JSONArray dataObject = (JSONArray)message.getData();
				CxPsDelivery cxPsDelivery;
				for(int i=0,j=dataObject.length();i<j;i++){
					JSONObject dataJson = dataObject.getJSONObject(i);
					cxPsDelivery=new CxPsDelivery();
					cxPsDelivery.setWldwName(dataJson.getString("WLDW_NAME"));
					cxPsDelivery.setPsDate(dataJson.getString("PS_DATE"));
					cxPsDelivery.setAffirmIf(dataJson.getInt("AFFIRM_IF"));
					cxPsDelivery.setSlPackagePsThis(dataJson.getDouble("SL_PACKAGE_PS_THIS"));
					cxPsDelivery.setSlPackageReturnThis(dataJson.getDouble("SL_PACKAGE_RETURN_THIS"));
					cxPsDelivery.setSlPackageEnd(dataJson.getDouble("SL_PACKAGE_END"));
					cxPsDelivery.setPsCode(dataJson.getString("PS_CODE"));
					cxPsDelivery.setJeAccount(dataJson.getDouble("JE_ACCOUNT"));
					cxPsDelivery.setTakeType(dataJson.getInt("TAKE_TYPE")+"");
					cxPsDelivery.setPsId(dataJson.getString("PS_ID"));
					dataList.add(cxPsDelivery);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The page rows replace the current page, and the paging info comes from the reply's
			// totals.
			setPageList(dataList);
			refreshListView();
			refreshPageInfo(message.getTotalPage(),message.getRecords());
		}else if("cxPsSignForDelivery_sum".equals(message.getRequestCode())){
			try {
				JSONArray dataObject = (JSONArray)message.getData();
				// Totals default to "0" when the reply has no rows. When a column is JSON null,
				// getString returns the text "null", which the lines below show as "0".
				String sumSlPackagePsThis="0";
				String sumSlPackageReturnThis=0+"";
				String sumJeAccount=0+"";
				if(dataObject.length()>0){
					JSONObject dataJson=dataObject.getJSONObject(0);
					 sumSlPackagePsThis=dataJson.getString("SL_PACKAGE_PS_THIS");
					 sumSlPackageReturnThis=dataJson.getString("SL_PACKAGE_RETURN_THIS");
					 sumJeAccount=dataJson.getString("JE_ACCOUNT");
				}
				((TextView)findViewById(R.id.tv_sum_ps)).setText("配送："+("null".equals(sumSlPackagePsThis)?"0":sumSlPackagePsThis));
				((TextView)findViewById(R.id.tv_sum_hs)).setText("回收："+("null".equals(sumSlPackageReturnThis)?"0":sumSlPackageReturnThis));
				((TextView)findViewById(R.id.tv_sum_je)).setText("金额："+("null".equals(sumJeAccount)?"0":sumJeAccount));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
     public void refreshListView() {
		    CxPsSignForDeliveryListAdapter adapter=new CxPsSignForDeliveryListAdapter(this,getItems());
		    getListView().setAdapter(adapter);
		    refreshPageInfo();
	}

	//搜索
	public void search(View v){
		// The search screen is opened without the current criteria; its result comes back under
		// request code 4.
		startActivityForResult(new Intent(this,CxPsSignForDeliveryListSearchActivity.class),4);
	}

	//签收详情
	public void qianshouxq(CxPsDelivery cxPsDelivery){
		Intent intent = new Intent(this,CxPsSignForDeliveryListDActivity.class);
		intent.putExtra("cxPsDelivery",cxPsDelivery);
		// Opens the detail screen with the chosen slip; an edited slip comes back under request
		// code 1 with result 100.
		startActivityForResult(intent,1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
		  if(requestCode==4 && resultCode==100){
			   // The returned criteria replace all four filters, and getPageList(true) then
			   // reloads the list.
			   this.status=(String)data.getSerializableExtra("status");
               this.startDate=(String)data.getSerializableExtra("startDate");//开始日期
               this.endDate=(String)data.getSerializableExtra("endDate");// 结束日期
			   this.psCode=(String) data.getSerializableExtra("psCode");//配送单号
			   getPageList(true);
		  }else if(requestCode==1 && resultCode==100){
			  CxPsDelivery cxPsDelivery = (CxPsDelivery)data.getSerializableExtra("cxPsDelivery");
			  this.updateItem(cxPsDelivery);
			  refreshListView();
		  }
		}catch(Exception err){
			Log.e("e","",err);
		}
	}

	@Override
	public Map getSearchParamMap() {
		Map searchActivity = new HashMap();
		searchActivity.put("status",this.status);//状态
	    searchActivity.put("startDate",this.startDate);
		searchActivity.put("endDate",this.endDate);
		searchActivity.put("psCode",this.psCode);
		return searchActivity;
	}

	@Override
	public void getList(Map searchParams) {
		// The searchParams map is not read here; both requests take their filters straight from
		// the fields, and the last argument is null for both.
		showProgressBarDialog();
		service.getList("cxPsSignForDelivery_list", this.status,startDate,endDate,psCode,null);// 获取配送单
		service.getList("cxPsSignForDelivery_sum", this.status,startDate,endDate,psCode,null);// 获取配送单合计
	}
}
