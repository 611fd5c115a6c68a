/*
 * Screen for creating a record. onCreate binds the code and name fields and pre-fills them from an
 * optional "ckInfo" intent extra. save builds a CkInfo from that object and the field text, with
 * the organisation id and kind 1 added, and posts it through the service under request code
 * "ck_add". The reply arrives in doRefresh, which on success hands the saved object back to the
 * caller and closes the screen.
 */
package com.alterel.bussiness.ckmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.ckmanage.service.CkServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CkAddActivity extends BaseActivity {
	private CkServiceImpl ckService = new CkServiceImpl(this);
	private EditText ckCode;
	private EditText ckName;
	private CkInfo ckInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck_edit);
		ckCode = (EditText)findViewById(R.id.ck_code);
		ckName = (EditText)findViewById(R.id.ck_name);
		
		
		setInitValue();
	}
	
	/**
	 * 初始化值
	 */
	private void setInitValue(){
		CkInfo cvo = (CkInfo) getIntent().getSerializableExtra("ckInfo");
		ckInfo = cvo;
		if(ckInfo != null){
			ckCode.setText(ckInfo.getCkCode());
			ckName.setText(ckInfo.getCkName());
		}else{
			// Without an extra, an empty object still gives getNewCkInfo something to clone.
			ckInfo = new CkInfo();
		}
	}
	
	/**
	 * 获取当前信息
	 * @return CkInfo
	 * @throws Exception
	 */
	private CkInfo getNewCkInfo() throws Exception{
		CkInfo bvo =  (CkInfo) ParamUtil.cloneObject(ckInfo);
		bvo.setCkCode(ckCode.getText().toString());
		bvo.setCkName(ckName.getText().toString());
		bvo.setOrgid(Integer.valueOf(getOrgId()));
		bvo.setCkKind(1);
		return bvo;
	}
	
	/**
	 * 保存
	 * @param view
	 * @throws NumberFormatException 
	 */
	public void save(View view) throws Exception{
		CkInfo bvo = getNewCkInfo();
		List<NameValuePair> pairs = ParamUtil.getParamList(bvo, "ck");
         ckService.saveCk("ck_add", pairs, CkInfo.class);
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		// On failure the screen stays open with the server message shown, so the user can retry.
		if(!message.isSuccess()){
			showToast("加载异常!"+message.getMsg());
		}else{
			ckInfo = (CkInfo) message.getData();
			//逻辑处理完成后返回
			Intent intent = new Intent();
			intent.putExtra("ckInfo", ckInfo);
			// Result code 100 is what CkListActivity checks for request 0 before adding the
			// returned item to its list.
			setResult(100, intent);
			finish();
		}
	}

}
