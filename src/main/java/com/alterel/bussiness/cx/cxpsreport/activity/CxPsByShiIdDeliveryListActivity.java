/*
 * Lists the deliveries for one shipId taken from the intent, loading the rows and then their
 * totals through CXOnOfflineServiceImpl. Each response comes back to doRefresh and is handled by
 * its request code. A successful list response fills the ListView and then asks for the totals, so
 * the totals are requested only after the rows load. The totals response fills four summary
 * labels, and the input response opens the offline edit screen. edit starts the input request, and
 * print opens the return-list print screen for the same shipId.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliRetrunListPrintActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsreport.adapter.CxPsByShiIdDeliveryListAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsDeliveryAddOnOfflineActivity;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送按shipId分组
 */
public class CxPsByShiIdDeliveryListActivity extends BaseActivity {

	private TextView ps;
	private TextView hs;
	private TextView backPkgSumTv;
	private TextView backSumTv;
	private ListView listView;
    /**
     * Created when the activity object is built; every request made through it reports back in
     * doRefresh.
     */
    private CXOnOfflineServiceImpl service=new CXOnOfflineServiceImpl(this);
    private String shipId;
	List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
	private CxPsDelivery cxPsDelivery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_byshiid_delivery_list);
		ps = (TextView)findViewById(R.id.tv_sum_ps);
		hs = (TextView)findViewById(R.id.tv_sum_hs);
		backPkgSumTv=(TextView)findViewById(R.id.tv_back_pkg_sum);
		backSumTv=(TextView)findViewById(R.id.tv_back_sum);
		listView = (ListView)findViewById(R.id.kcbaseorder_lv_info);
		// Read as a Serializable extra and cast to String; it is passed as-is to both the list and
		// the totals requests.
		shipId = (String)this.getIntent().getSerializableExtra("shipId");
		getList();		
	}	
	
	/**
	 * 实现界面刷新
	 * @param msg
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();//关闭进度条
		if(!msg.isSuccess()){//请求失败时
			// A 404 status fails silently, and any other failure shows the server message in a
			// toast.
			if(!"404".equals(msg.getStatusCode())){
				this.showToast("加载异常！" + msg.getMsg());
			}
			dismissProgressBarDialog();
		}else if("cxPsDelivery_list".equals(msg.getRequestCode())){
			dismissProgressBarDialog();
			// Replaces the previous rows; refreshListView binds them, and getSum then asks for the
			// totals of the same shipId.
			list = (List)msg.getData();
			refreshListView();    
			getSum();
		 }else if ("cxPsDelivery_sum".equals(msg.getRequestCode())) {
			// 合计
				try {
					dismissProgressBarDialog();
					JSONArray jsonArr = (JSONArray) msg.getData();
					CxPsDelivery sumDelivery = new CxPsDelivery();
					// A null or empty result leaves sumDelivery as newly constructed, and the
					// labels show whatever its getters return for that state.
					if (jsonArr != null && jsonArr.length() > 0) {
						JSONObject map = jsonArr.getJSONObject(0);
						// The delivered total is read from SL_SUM, while the other three totals
						// use their *_THIS keys.
						sumDelivery.setSlPackagePsThis(map.getDouble("SL_SUM"));
						sumDelivery.setSlPackageReturnThis(map.getDouble("SL_PACKAGE_RETURN_THIS"));
						sumDelivery.setSlPackageBackThis(map.getDouble("SL_PACKAGE_BACK_THIS"));
						sumDelivery.setSlBackThis(map.getDouble("SL_BACK_THIS"));
					}
				double sumPs=sumDelivery.getSlPackagePsThis();
				double sumHs=sumDelivery.getSlPackageReturnThis();
				double backPkgSum=sumDelivery.getSlPackageBackThis();
				double backSum=sumDelivery.getSlBackThis();
				// The int cast drops the fraction, so a total of 12.9 is shown as 12.
				ps.setText("配赠送：" + (int) sumPs);
				hs.setText("回收：" + (int) sumHs);
				backPkgSumTv.setText("退箱：" + (int) backPkgSum);
				backSumTv.setText("退数：" + (int) backSum);

				} catch (JSONException e) {
					e.printStackTrace();
				}	
		 }else if ("cxPsDelivery_input".equals(msg.getRequestCode())) {
			 dismissProgressBarDialog();
			 CxPsDelivery cxps = (CxPsDelivery)msg.getData();
			 Intent intent = new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
			 intent.putExtra("cxPsDelivery", cxps);
			 // The fetched record is passed whole to the edit screen, which is opened for a result
			 // with request code 1.
			 startActivityForResult(intent, 1); 
		 	}		
		
	}
	
	//查看/修改
	public void edit(CxPsDelivery cxPsDelivery){
		this.showProgressBarDialog();
		// This local list holds request parameters and hides the list field of rows. psId is added
		// to the parameters built from the entity, and the reply arrives as "cxPsDelivery_input".
		List list = ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery");
		list.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()+""));				
		service.doMyExcute("cxPsDelivery_input", list, CxPsDelivery.class);
	}
	
	/**
	 * 打印
	 * @param view
	 */
	public void print(View view) {
		Intent intent = new Intent(Acitivity_This, CxPsDeliRetrunListPrintActivity.class);
		intent.putExtra("shipId", shipId);
		// Request code 15 opens the print screen for the shipId this list was loaded with.
		this.startActivityForResult(intent, 15);
	}	

	/** 刷新页面 */
	public void refreshListView(){
		// A new adapter is made over the current list each time, so the view always shows the
		// latest rows.
		CxPsByShiIdDeliveryListAdapter adapter = new CxPsByShiIdDeliveryListAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	/** 调用查询列表条目方法 */
	public void getList(){
		// The dialog shown here is closed by the list response in doRefresh.
		this.showProgressBarDialog();
		service.getPsByshipIdList(shipId);
	}
	
	/** 调用查询列表合计数方法 */
	public void getSum(){
		service.getSumPsByshipIdList(shipId);
	}

}
