/*
 * Screen for changing or deleting a record passed in the "ckInfo" extra. save sends the edited
 * copy under request code "ck_edit". delete asks for confirmation and then sends the stored record
 * under "ck_delete". doRefresh tells the two replies apart by request code: an edit returns the
 * server's object with result 100, a delete returns result -1 with an empty intent, and either one
 * closes the screen.
 */
package com.alterel.bussiness.ckmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.ckmanage.service.CkServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CkEditActivity extends BaseActivity {
	private CkServiceImpl ckService = new CkServiceImpl(this);
	private EditText ckCode;
	private EditText ckName;
	private CkInfo ckInfo;
	private Button delete;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ck_edit);
		ckCode = (EditText)findViewById(R.id.ck_code);
		ckName = (EditText)findViewById(R.id.ck_name);
		delete = (Button)findViewById(R.id.btn_delete);
		setInitValue();
	}
	
	/**
	 * 初始化值
	 */
	private void setInitValue(){
		ckInfo = (CkInfo) getIntent().getSerializableExtra("ckInfo");
		ckCode.setText(ckInfo.getCkCode());
		ckName.setText(ckInfo.getCkName());
		
		// The delete button is made visible only when the user holds this right and the record has
		// an id above zero; otherwise its visibility stays as the layout sets it.
		if(Rights.isGranted("/kc/ck!delete.action*")){
			if(ckInfo != null&& ckInfo.getCkId()>0){
				delete.setVisibility(View.VISIBLE);
			}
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
		return bvo;
	}
	
	/**
	 * 删除
	 * @param view
	 */
	public void delete(View view){
		this.showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog confirmDialog) {
				// Sends ckInfo without the field edits and with a null prefix, unlike save, which
				// uses the "ck" prefix.
				List<NameValuePair> pairs = ParamUtil.getParamList(ckInfo, null);
		         ckService.deleteCk("ck_delete", pairs);
			}
		});
	}
	
	
	/**
	 * 保存
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception{
		CkInfo bvo = getNewCkInfo();
		List<NameValuePair> pairs = ParamUtil.getParamList(bvo, "ck");
         ckService.saveCk("ck_edit", pairs, CkInfo.class);
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		this.hideProgressDialog();
		if(!message.isSuccess()){
			showToast("加载异常!"+message.getMsg());
		}else{
			if("ck_edit".equals(message.getRequestCode())){
				ckInfo = (CkInfo) message.getData();
				// The fields show the server's copy before the screen closes.
				ckCode.setText(ckInfo.getCkCode());
				ckName.setText(ckInfo.getCkName());
				//逻辑处理完成后返回
				Intent intent = new Intent();
				intent.putExtra("ckInfo", ckInfo);
				setResult(100, intent);
				finish();
			}else if("ck_delete".equals(message.getRequestCode())){
				Intent intent = new Intent();
				// CkListActivity treats -1 as a deletion and reloads the whole page rather than
				// patching one row.
				setResult(-1, intent);
				finish();
			}
		}
	}

}
