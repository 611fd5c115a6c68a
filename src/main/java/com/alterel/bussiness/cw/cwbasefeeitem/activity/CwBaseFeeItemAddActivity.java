/*
 * Collects a name for a new fee item, sends it under cwBaseFeeItem_add, and returns the server's
 * item to the caller with result 100. setInitValue prepares the working item. save checks the name
 * and builds the request from a copy of that item. doRefresh puts the reply into the result intent
 * and closes the screen.
 */
package com.alterel.bussiness.cw.cwbasefeeitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.service.CwServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 新增费用项目
 */
public class CwBaseFeeItemAddActivity extends BaseActivity {

	private Button btnDelete;
	private EditText itemName;
	private CwBaseFeeItem cwBaseFeeItem;
	private CwServiceImpl cwServiceImpl = new CwServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwbasefeeitem_cwbasefeeitem_edit);
		itemName = (EditText) findViewById(R.id.item_name);
		btnDelete = (Button) findViewById(R.id.btn_delete);
		setInitValue();
	}

	/**
	 * 初始化数据
	 */
	private void setInitValue() {
		// If the caller passed an item, its name fills the field. Otherwise a blank item is made
		// and the delete button is hidden.
		cwBaseFeeItem = (CwBaseFeeItem) getIntent().getSerializableExtra("cwBaseFeeItem");
		
		if(cwBaseFeeItem!=null){
			itemName.setText(cwBaseFeeItem.getFitemName());
		}else{
			cwBaseFeeItem = new CwBaseFeeItem();
			btnDelete.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充新增费用项目的属性
	 * @return
	 */
	private CwBaseFeeItem getNewCwBaseFeeItem() throws Exception{
		// Guards against save being reached before setInitValue has run.
		if(cwBaseFeeItem==null){
			cwBaseFeeItem = new CwBaseFeeItem();
		}
		// The typed name and the org id are set on the copy, not on the held item.
		CwBaseFeeItem cwBaseFeeItem1 = (CwBaseFeeItem)ParamUtil.cloneObject(cwBaseFeeItem);
		cwBaseFeeItem1.setFitemName(itemName.getText().toString());
		cwBaseFeeItem1.setOrgid(Integer.valueOf(getOrgId())); 
		return cwBaseFeeItem1;
	}

	/**
	 * 保存
	 * @param view
	 */
	public void save(View view) throws Exception {
		
		// An empty name only shows an error on the field, and no request is sent.
		if(Validation.isEmpty(itemName.getText().toString())){
			itemName.setError("名称不能为空");
		}else{
			showProgressBarDialog();
			
			// The parameters are built from the filled copy, named with feeItem.
			List<NameValuePair> params = ParamUtil.getParamList(getNewCwBaseFeeItem(), "feeItem");
	
			cwServiceImpl.doMyExcute("cwBaseFeeItem_add", params, CwBaseFeeItem.class);
		}
	}

	

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		if (message.isSuccess() == false) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(),
					Toast.LENGTH_SHORT).show();
			dismissProgressBarDialog();
		} else if ("cwBaseFeeItem_add".equals(message.getRequestCode())) {
			this.dismissProgressBarDialog();
			// The item in the reply, not the local copy, is what goes back to the caller.
			cwBaseFeeItem = (CwBaseFeeItem) message.getData();

			Intent intent = new Intent();
			intent.putExtra("cwBaseFeeItem", cwBaseFeeItem);
			// Result 100 with the cwBaseFeeItem extra is what CwBaseFeeItemActivity and
			// CwBaseFeeItemSelectActivity check for on request code 0.
			setResult(100, intent);

			finish();
		}
	}

}
