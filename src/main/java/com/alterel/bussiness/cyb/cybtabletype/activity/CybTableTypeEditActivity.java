/*
 * Edits or creates one table type name and saves it to the server. The screen starts from the type
 * passed in the "voInfo" extra, or from a fresh one with sale flag 0 and the org id. Save rejects
 * an empty name, then sends a clone holding the new name. On a successful response, the returned
 * type goes back to the caller with result code 100.
 */
package com.alterel.bussiness.cyb.cybtabletype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybtabletype.entity.CybTableType;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybTableTypeEditActivity extends BaseActivity  {


	protected static final int TABLAYOUT = R.layout.cyb_cybtabletype_cybtabletype_edit;
	/**
	 * This string is both the request key sent to the service and the code matched in doRefresh.
	 */
	protected static final String UPDATA =  "cybtabletype_updata";
	protected static final String tag ="CybTableTypeEditActivity";
	/**
	 * This prefix is passed to ParamUtil.getParamList with the record when the save request
	 * parameters are built.
	 */
	protected static final String PERFIX = "cybTableType";
	private CybTableType voInfo;
	
	private EditText cybTableTypeName;
	private CybServiceImpl service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new CybServiceImpl(this);
		cybTableTypeName = (EditText)findViewById(R.id.ed_name);
		setInitValue();
	}
	
	//设置初始化值
	private void setInitValue(){
		voInfo = (CybTableType)this.getIntent().getSerializableExtra("voInfo");
		if(voInfo==null){
			voInfo = new CybTableType();
			voInfo.setSaleTypeFlg(0L);
			voInfo.setOrgid(new Integer(getOrgId()));
		}
		cybTableTypeName.setText(voInfo.getTabletypeName());
	}
	
	/**
	 * Only the clone gets the typed name, so voInfo is unchanged if the request fails, and a retry
	 * starts from the original.
	 */
	private CybTableType getNewInfo()throws Exception{
		CybTableType newVoInfo = (CybTableType)ParamUtil.cloneObject(voInfo);
		newVoInfo.setTabletypeName(cybTableTypeName.getText().toString());
		return newVoInfo;
	}
	
	//保存按钮调用
	public void save(View view)throws Exception{
		if(Validation.isEmpty(cybTableTypeName.getText().toString())){
			showToast("名称不能为空");
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> nameValuePair = ParamUtil.getParamList(getNewInfo(),PERFIX);
		service.doMyExcute(UPDATA, nameValuePair, CybTableType.class);
	}

	/**
	 * The type returned by the server replaces voInfo, so the caller gets any fields the server
	 * filled in. Both calling screens look for result code 100.
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if(!message.isSuccess()){
			showToast("操作失败:\n" + message.getMsg());
		}else{
			String requestCode = message.getRequestCode();
			if(UPDATA.equals(requestCode)){
				voInfo = (CybTableType)message.getData();
				Intent intent = new Intent();
				intent.putExtra("voInfo", voInfo);
				setResult(100, intent);
				finish();
			}
		}
	}

	

}
