/*
 * Screen for entering a gift reason name and saving it. save validates the name, builds request
 * parameters from a copy of the held object and posts them under cyb3GiftReason_add. doRefresh, on
 * success, returns the saved object with result code 100, which the list screen checks before
 * appending it.
 */
package com.alterel.bussiness.cyb.cyb3giftreason.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3giftreason.entity.Cyb3GiftReason;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3GiftReasonAddActivity extends BaseActivity {

	CybServiceImpl cybServiceImpl = new CybServiceImpl(this);
	//已保存的对象
	private Cyb3GiftReason cyb3GiftReason;
	
	private EditText giftName;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3giftreason_cyb3giftreason_edit);
		giftName = (EditText) findViewById(R.id.giftName);
		//设置初始化
		this.setInitValue();
	}
	
	/**
	 * 设置当前的初始化
	 */
	private void setInitValue() {
		// A passed object fills the name field; without one a blank object is made, so
		// getNewCyb3GiftReason always has something to copy.
		cyb3GiftReason = (Cyb3GiftReason) getIntent().getSerializableExtra("cyb3GiftReason");
		if (cyb3GiftReason != null){
			giftName.setText(cyb3GiftReason.getGiftName());
		} else {
			cyb3GiftReason = new Cyb3GiftReason();
		}
	}
	
	/**
	 * 获取新的Cyb3GiftReason
	 * @return
	 * @throws Exception 
	 */
	private Cyb3GiftReason getNewCyb3GiftReason() throws Exception{
		Cyb3GiftReason newObj = null;
		if (cyb3GiftReason == null) {
			cyb3GiftReason = new Cyb3GiftReason();
		}
		//深拷贝
		newObj = (Cyb3GiftReason) ParamUtil.cloneObject(cyb3GiftReason);
		
		// The typed name and the organisation id go onto the copy, leaving the held object
		// unchanged until doRefresh replaces it with the server's reply.
		newObj.setGiftName(giftName.getText().toString());
		newObj.setOrgid(Integer.valueOf(getOrgId()));
		return newObj;
	}
	

	/**
	 * 保存数据
	 * @param v
	 * @throws Exception 
	 */
	public void save(View v) throws Exception {
		boolean valid = true;
		// An empty name marks the field with an error and nothing is sent.
		if (Validation.isEmpty(giftName.getText().toString())){
			giftName.setError("名称不能为空");
			valid = false;
		}
		
		if (valid){
			this.showProgressBarDialog();
			List<NameValuePair> params = ParamUtil.getParamList(this.getNewCyb3GiftReason(), "cyb3GiftReason");
			//保存
			cybServiceImpl.doMyExcute("cyb3GiftReason_add", params, Cyb3GiftReason.class);
		}
		
		
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// A failed reply shows the server message and clears the progress dialog, leaving the
		// screen open for another try; a success under another request code is ignored.
		if (!msg.isSuccess()){
			Toast.makeText(this, "操作失败:" + "\n" + msg.getMsg(), Toast.LENGTH_SHORT).show();
			this.dismissProgressBarDialog();
		} else if ("cyb3GiftReason_add".equals(msg.getRequestCode())) {
			//信息保存成功
			this.dismissProgressBarDialog();
			cyb3GiftReason = (Cyb3GiftReason) msg.getData();
			Intent intent = new Intent();
			intent.putExtra("cyb3GiftReason", cyb3GiftReason);
			setResult(100, intent);
			this.finish();
		}
	}
	

	
	
}
