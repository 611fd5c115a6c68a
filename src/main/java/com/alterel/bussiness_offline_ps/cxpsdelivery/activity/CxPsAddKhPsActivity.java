/*
 * Adds a new customer for a delivery and then opens that customer's delivery for editing. save
 * checks the name, turns the two radio groups into codes and sends a "cxPsDelivery_AddKhPs"
 * request with the shipId of the delivery passed in the intent. doRefresh takes the created
 * KcBaseKh and sends "cxPsDelivery_noPsCT" with type "newPs" for its wldwId. When that reply
 * arrives, it opens CxPsDeliveryEditOnOfflineActivity, sets result 100 and finishes.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CxPsAddKhPsActivity extends BaseActivity {

	private CxPsDelivery cxPsDelivery;
	private RadioGroup payType;
	private RadioGroup eaType;
	private EditText khName;
	private CXOnOfflineServer server = new CXOnOfflineServer(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_addkhps_edit);
		// The "cxPsDelivery" extra must be present, because both requests read its shipId.
		cxPsDelivery=(CxPsDelivery) this.getIntent().getSerializableExtra("cxPsDelivery");
		payType=(RadioGroup)findViewById(R.id.payType);
		eaType=(RadioGroup)findViewById(R.id.eaType);
		khName = (EditText)findViewById(R.id.ed_name);
	}
	
	
	public void save(View v) throws Exception{
		
		if(Validation.isEmpty(khName.getText().toString())){
			showToast("名称不能为空");
			return;
		}
		
		String payTypeStatus = "";
		String eaTypeStatus = "";
		
		// Sends "1" when the first pay button is checked and "0" in every other case, including
		// none checked.
		if(payType.getCheckedRadioButtonId()==R.id.payType1)
			payTypeStatus="1";
		else
			payTypeStatus="0";
		
		// Sends "2" when eaType1 is checked and "1" otherwise.
		if(eaType.getCheckedRadioButtonId()==R.id.eaType1)
			eaTypeStatus="2";
		else
			eaTypeStatus="1";
		
		
		List params=new ArrayList();
		params.add(new BasicNameValuePair("funcType","newKhPs"));
		params.add(new BasicNameValuePair("shipId",""+cxPsDelivery.getShipId()));
		params.add(new BasicNameValuePair("payType",""+payTypeStatus));
		params.add(new BasicNameValuePair("eaType",""+eaTypeStatus));
		
		params.add(new BasicNameValuePair("khName",""+khName.getText()));

		// Location is added only when both coordinates are above zero. With lat 0, or with any
		// negative value, lat, lng and addrs are all left out.
		if(getLat()>0 && getLng()>0){
			params.add(new BasicNameValuePair("lat",""+getLat()));
			params.add(new BasicNameValuePair("lng",""+getLng()));
			params.add(new BasicNameValuePair("addrs",""+getAddrs()));
		}
		
		server.doMyExcute("cxPsDelivery_AddKhPs", params, KcBaseKh.class);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		hideProgressDialog();
		if(!msg.isSuccess()) {
			showToast("加载异常!"+msg.getMsg());
		}else if("cxPsDelivery_AddKhPs".equals(msg.getRequestCode())){
			KcBaseKh kcBaseKh=(KcBaseKh) msg.getData();
			List params=new ArrayList();
			params.add(new BasicNameValuePair("type","newPs"));
			params.add(new BasicNameValuePair("shipId",""+cxPsDelivery.getShipId()));
			params.add(new BasicNameValuePair("wldwId",""+kcBaseKh.getWldwId()));
			server.doMyExcute("cxPsDelivery_noPsCT", params, CxPsDelivery.class);
		}else if("cxPsDelivery_noPsCT".equals(msg.getRequestCode())){
			CxPsDelivery cxPsDelivery=(CxPsDelivery) msg.getData();
			Intent edit = new Intent(this,CxPsDeliveryEditOnOfflineActivity.class);
			edit.putExtra("cxPsDelivery", cxPsDelivery);
			this.startActivityForResult(edit, 0);
			// Result 100 is set before finish so the launching activity receives it after this
			// screen closes.
			this.setResult(100);
			finish();
		}
	}
	
}
