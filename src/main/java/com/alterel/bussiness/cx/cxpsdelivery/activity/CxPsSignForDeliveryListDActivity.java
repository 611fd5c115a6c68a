/*
 * Shows one delivery record's header fields, its detail rows and a signature image, and lets the
 * user confirm receipt. onCreate binds the views and setInitValue reads the "cxPsDelivery" extra:
 * if present, it asks CXServiceImpl for the detail rows and possibly the signature image;
 * otherwise it builds a fresh record with defaults. Replies come back to doRefresh, which branches
 * on the request code "cxPsDeliveryD_list", "qianshou" or "signName". Confirming either posts
 * directly or, when take type is "5", opens the write-name screen, whose result returns to
 * onActivityResult under request code 1; back hands the record to the caller with result code 100.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsSignForDeliveryDListAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsSignForDeliveryListDActivity extends BaseActivity{
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	private CxPsSignForDeliveryDListAdapter adapter;
	private ListView listView;
	private CXServiceImpl service;
	private TextView spCode;
	private TextView slPackageEnd;
	private TextView wldwName;
	private TextView spDate;
	private TextView jeAccount;
	private ImageView iv;
	/**
	 * Record shared by every method here; its affirmIf becomes 1 after a successful sign-off, and
	 * back passes it to the caller.
	 */
	private CxPsDelivery cxPsDelivery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_signfor_cxpsdeliveryps_edit);
		service = new CXServiceImpl(this);
		spCode = (TextView) findViewById(R.id.psCode);
		spDate = (TextView) findViewById(R.id.psDate);
		wldwName = (TextView)findViewById(R.id.wldwName);
		jeAccount = (TextView)findViewById(R.id.jeAccount);
		listView = (ListView)findViewById(R.id.cxPsDeliveryd_lv_info);
		slPackageEnd = (TextView)findViewById(R.id.slPackageEnd);
		iv = (ImageView)findViewById(R.id.iv_signName);
		// Must run after the views above are bound, because it writes into them.
		setInitValue();
	}

	private void setInitValue() {
		cxPsDelivery = (CxPsDelivery)getIntent().getSerializableExtra("cxPsDelivery");
		if(cxPsDelivery != null){
			getList();
			spCode.setText(cxPsDelivery.getPsCode());
			wldwName.setText(cxPsDelivery.getWldwName());
			spDate.setText(cxPsDelivery.getPsDate());
			slPackageEnd.setText(NumUtil.numToStr(cxPsDelivery.getSlPackageEnd()));
			// An affirmIf of 1 is the same flag this class sets after signing, so the sign button
			// is hidden for a record that is already signed.
			if(cxPsDelivery.getAffirmIf()==1){
				findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
			}
			//如果数据库中标识signName = 1 
			if(cxPsDelivery.getSignNameIf() !=null && cxPsDelivery.getSignNameIf() == 1){
				//获取现在的签名信息
				service.getSignNameImg("signName", cxPsDelivery.getPsId());
			}
		}else{
			// Without an incoming record, a new one gets defaults; Integer.parseInt throws
			// NumberFormatException if the org id or user id is not numeric.
			cxPsDelivery = new CxPsDelivery();
			cxPsDelivery.setStatus(9);
			cxPsDelivery.setStationindex(0);
			cxPsDelivery.setAffirmIf(0);
			cxPsDelivery.setPayType("1");
			cxPsDelivery.setOrgid(Integer.parseInt(getOrgId()));
			cxPsDelivery.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			cxPsDelivery.setCreateDate(DateFunc.getNowString());
			cxPsDelivery.setPsDate(DateFunc.getNowString());
			spDate.setText(cxPsDelivery.getPsDate());
		}
		jeAccount.setText(NumUtil.numToStr(cxPsDelivery.getJeAccount()));
		
		// Take type "5" records carry a signature, so its image is requested; the bitmap arrives
		// in doRefresh under "signName".
		if(cxPsDelivery.getTakeType()!=null && cxPsDelivery.getTakeType().equals("5") ){
			getSignName();
		}
	}


	/**
	 * 获取签名信息
	 */
	private void getSignName() {
		service.getSignNameImg("signName", cxPsDelivery.getPsId());
	}


	/**
	 * 获取列表数据
	 */
	public void getList(){
		// Returning before showProgressBarDialog means no dialog is left open when no request is
		// sent.
		if(Validation.isEmpty(cxPsDelivery.getPsId())){
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("psId",cxPsDelivery.getPsId().toString()));
		// Rows are parsed as CxPsDeliveryD and delivered to doRefresh under "cxPsDeliveryD_list".
		service.doMyExcute("cxPsDeliveryD_list",params,CxPsDeliveryD.class);
	}
	
	/**
	 * 跳转到写姓名的页面
	 */
	public void toWriteName(View v){
		// Uses request code 999, which onActivityResult ignores, so returning from here changes
		// nothing on this screen.
		Intent intent = new Intent(this,CxPsSignForDeliveryWriteNameActivity.class);
		intent.putExtra("cxPsDelivery",cxPsDelivery);
			startActivityForResult(intent, 999);
	}
	
	/**
	 * 写完姓名进行签收
	 */
	public void qianShou(View v){
		if(Validation.isEmpty(cxPsDelivery.getPsId())){
			return;
		}
		//先判断是否有签名
		if(cxPsDelivery.getTakeType()!=null && cxPsDelivery.getTakeType().equals("5") ){
			// Take type "5" needs a written name first, so the write-name screen handles the
			// sign-off and reports back under request code 1.
			Intent intent = new Intent(this,CxPsSignForDeliveryWriteNameActivity.class);
			intent.putExtra("cxPsDelivery",cxPsDelivery);
			startActivityForResult(intent, 1);
		}else{
			showProgressBarDialog();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("psId",cxPsDelivery.getPsId().toString()));
			// The reply is handled in doRefresh under "qianshou".
			service.request("qianshou","signName",params,CxPsDeliveryD.class);
		}
		
	}

	@Override
	public void back(View v) {
		Intent data = new Intent();
		data.putExtra("cxPsDelivery",	cxPsDelivery );
		// Result code 100 carries the record, including any affirmIf change, back to the caller.
		setResult(100, data);
		finish();
	}
	
	@Override
	public void doRefresh(final BaseMessage message) {
		Acitivity_This.hideProgressDialog();
		if(!message.isSuccess()){
			dismissProgressBarDialog();
			
			if(message.getStatusCode() != null ){
				// A 404 on the signature fetch produces no toast, so a record without a stored
				// signature fails quietly; every other failure is shown.
				if(!(message.getStatusCode().equals("404") && "signName".equals(message.getRequestCode()))){
					showToast("操作失败:\n" + message.getMsg());
				}
			}else{
				showToast("操作失败:\n" + message.getMsg());
			}
			return;
		}
		if("cxPsDeliveryD_list".equals(message.getRequestCode())){
			dismissProgressBarDialog();
			// Clearing before addAll makes a reload replace the rows instead of appending to them.
			cxPsDeliveryDs.clear();
			cxPsDeliveryDs.addAll((List<CxPsDeliveryD>)message.getData());
			refreshMXListView();
		}else if("qianshou".equals(message.getRequestCode())){
			dismissProgressBarDialog();
			showToast("签收成功");
			cxPsDelivery.setAffirmIf(1);
			findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
			//就修改订单标识
			Intent data = new Intent();
			data.putExtra("cxPsDelivery",	cxPsDelivery );
			// Sets the result without finishing, so the screen stays open and back later sends the
			// same record again.
			setResult(100, data);
		}else if("signName".equals(message.getRequestCode())){
			Bitmap bitmap = (Bitmap)message.getData();
			iv.setImageBitmap(bitmap);
		}
	}
	
	protected void refreshMXListView() {
		adapter = new CxPsSignForDeliveryDListAdapter(this,cxPsDeliveryDs);
		listView.setAdapter(adapter);
		// The base class recomputes the list height from the new adapter, so it must follow
		// setAdapter.
		resetListViewHeight();
	}

	public void resetListViewHeight() {
		super.resetListViewHeight(listView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result of 100 from the request-code-1 launch counts as signed; other results
		// leave the record and button untouched.
		if(requestCode == 1 && resultCode == 100){//成功切签收了
			try{
				//隐藏签收按钮
				findViewById(R.id.btn_qianShou).setVisibility(View.GONE);
				// If data is null, this throws, the catch logs it, and affirmIf is not set,
				// although the button is already hidden.
				Bitmap bmpDef = (Bitmap) data .getParcelableExtra("bitmap");
				if(bmpDef != null){
					iv.setImageBitmap(bmpDef);
				}
				cxPsDelivery.setAffirmIf(1);
			}catch (Exception e) {
				Log.e("e","",e);
			}
			
		}
	}
	
}
