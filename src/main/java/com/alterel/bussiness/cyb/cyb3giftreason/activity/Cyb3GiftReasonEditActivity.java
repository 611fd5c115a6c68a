/*
 * Screen for renaming an existing gift reason. It must be started with the object under the intent
 * extra cyb3GiftReason, which fills the name field. save posts a copy carrying the new name under
 * cyb3GiftReason_edit. A successful reply is returned with result code 100 so the list screen can
 * replace the matching item.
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

public class Cyb3GiftReasonEditActivity extends BaseActivity {

	CybServiceImpl cybServiceImpl = new CybServiceImpl(this);
	//已保存的对象
	private Cyb3GiftReason cyb3GiftReason;
	
	private EditText giftName;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3giftreason_cyb3giftreason_edit);
		giftName = (EditText) findViewById(R.id.giftName);
		this.setInitValue();
	}
	
	private void setInitValue() {
		cyb3GiftReason = (Cyb3GiftReason) getIntent().getSerializableExtra("cyb3GiftReason");
		giftName.setText(cyb3GiftReason.getGiftName());
		
	}
	
	/**
	 * 获取新的Cyb3GiftReason
	 * @return
	 * @throws Exception 
	 */
	private Cyb3GiftReason getNewCyb3GiftReason() throws Exception{
		Cyb3GiftReason newObj = null;
		// The object is read again from the intent, so each save starts from the values the list
		// passed in.
		cyb3GiftReason =  (Cyb3GiftReason) getIntent().getSerializableExtra("cyb3GiftReason");
		//深拷贝
		newObj = (Cyb3GiftReason) ParamUtil.cloneObject(cyb3GiftReason);
		// Only the name changes on the copy; unlike the add screen no organisation id is set, so
		// the other fields keep the passed object's values.
		newObj.setGiftName(giftName.getText().toString());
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
			cybServiceImpl.doMyExcute("cyb3GiftReason_edit", params, Cyb3GiftReason.class);
		}
		
		
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.hideProgressDialog();
		// On failure the server message is shown and the screen stays open; a success under
		// another request code is ignored.
		if (!msg.isSuccess()){
			Toast.makeText(this, "操作失败:" + "\n" + msg.getMsg(), Toast.LENGTH_SHORT).show();
			this.dismissProgressBarDialog();
		} else if ("cyb3GiftReason_edit".equals(msg.getRequestCode())) {
			this.dismissProgressBarDialog();
			cyb3GiftReason = (Cyb3GiftReason) msg.getData();
			Intent intent = new Intent();
			intent.putExtra("cyb3GiftReason", cyb3GiftReason);
			setResult(100, intent);
			this.finish();
		}
	}
	

	
	
}
