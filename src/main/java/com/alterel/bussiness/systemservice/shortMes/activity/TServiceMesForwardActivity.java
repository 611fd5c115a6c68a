/*
 * Lets the user compose a message from an existing one, pick recipients, and submit it through
 * TServiceMesServiceImpl.save. setInitValue copies the incoming title and content into editable
 * fields but leaves the recipient empty. Tapping the recipient row opens
 * TSysUserInfoSelectActivity, and its result fills both recipient fields. save and send check the
 * same two fields and build parameters from a clone of the held message with the view values laid
 * over it. They differ only in the flag passed to the service, and doRefresh closes the progress
 * dialog and reports the outcome.
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 转发短信
 */
public class TServiceMesForwardActivity extends BaseActivity {
	private TServiceMes tServiceMes;
	private	EditText mesTitle;
	public static final int REQUEST_CODE_SELECTUSER = 99;
	private TSysUserInfo selectUser;
	private TextView receiveUser;
	/**
	 * Holds the comma-joined user IDs from the picker; its text is stored as createUserId and is
	 * also passed separately to the service.
	 */
	private EditText receiveUserId;
	private EditText mesContent;

	private TServiceMesServiceImpl tmService = new TServiceMesServiceImpl(this);
	/**
	 * Serves as the intent extra key and is also handed to ParamUtil.getParamList together with
	 * the message.
	 */
	protected static final String PERFIX = "tserviceMes";
		
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemesuser_tservicemesuser_forward);
		mesTitle = (EditText) findViewById(R.id.mesTitle);
		receiveUser = (TextView) findViewById(R.id.receiveUser);
		mesContent = (EditText) findViewById(R.id.mesContent);
		receiveUserId = (EditText) findViewById(R.id.receiveUserId);
		setInitValue();
		onMyViewClick();
	}
	
	public void onMyViewClick() {
		((View)receiveUser.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectreceiveUser(receiveUser);
			}
		});
	}

		
	private void setInitValue(){
		tServiceMes = (TServiceMes) getIntent().getSerializableExtra(PERFIX);
		if(tServiceMes!=null){
			mesTitle.setText(Html.fromHtml(tServiceMes.getMesTitle()));
			mesContent.setText(Html.fromHtml(tServiceMes.getMesContent()));
		}else{
			tServiceMes = new TServiceMes();
		}
	}
	
	
	public void selectreceiveUser(View v){
		Intent intent  =  new Intent(this, TSysUserInfoSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECTUSER);

	}
	
	/**
	 * Works on a copy from ParamUtil.cloneObject rather than on tServiceMes itself, so the
	 * incoming message keeps its values; fields with no view on this screen come from the held
	 * message.
	 */
	private TServiceMes getNewTServiceMesInfo()throws Exception{
		if(tServiceMes == null){
			tServiceMes = new TServiceMes();
		}
		TServiceMes tmInfo = (TServiceMes)ParamUtil.cloneObject(tServiceMes);
		tmInfo.setMesTitle(mesTitle.getText().toString());
		tmInfo.setMesContent(mesContent.getText().toString());
		tmInfo.setReceiveUser(receiveUser.getText().toString());
		tmInfo.setCreateUserId(receiveUserId.getText().toString());
		return tmInfo;
	}
	
	
	/**
	 * 保存短信
	 * @param v
	 * @throws Exception 
	 */
	public void save(View v) throws Exception{
		if(mesTitle.getText().length()<1){
			Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(receiveUser.getText().length()<1){
			Toast.makeText(getApplicationContext(), "收件人不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}
		showProgressBarDialog();
		List<NameValuePair> param = ParamUtil.getParamList(getNewTServiceMesInfo(), PERFIX);
		// The "1" flag is the only difference from send, which passes "0"; doRefresh matches the
		// "tServiceMes_save" request code to show success.
		tmService.save("tServiceMes_save",param,"1",receiveUserId.getText().toString());
	}
	/**
	 * 发送短信
	 * @param v
	 * @throws Exception 
	 */

	public void send(View v) throws Exception{
		if(mesTitle.getText().length()<1){
			Toast.makeText(getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(receiveUser.getText().length()<1){
			Toast.makeText(getApplicationContext(), "收件人不能为空", Toast.LENGTH_SHORT).show();
			return ;
		}
		showProgressBarDialog();
		List<NameValuePair> param = ParamUtil.getParamList(getNewTServiceMesInfo(), PERFIX);
		tmService.save("tServiceMes_save",param,"0",receiveUserId.getText().toString());
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			Toast.makeText(this, "操作失败:\n"+msg.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		String requestCode = msg.getRequestCode();
		if("tServiceMes_save".equals(requestCode)){
			Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();	
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the user picker's result with resultCode 1 is handled; any other result leaves the
		// recipient fields unchanged.
		if (requestCode == REQUEST_CODE_SELECTUSER&&requestCode == REQUEST_CODE_SELECTUSER) {
			if(resultCode==1){
				ArrayList<TSysUserInfo> tSysUserList	= (ArrayList<TSysUserInfo>) data.getSerializableExtra("TSysUserInfoList");
				String u = "";
				String uId= "";
				// Each pass appends a trailing comma, so users with IDs 7 and 9 give receiveUserId
				// "7,9," while receiveUser gets their full names. Both views are rewritten on
				// every pass and hold the full lists after the loop, and an empty list leaves them
				// unchanged.
				for (int i = 0; i < tSysUserList.size(); i++) {
					 TSysUserInfo info = tSysUserList.get(i);
					 u = u+info.getUserId()+",";
					 uId= uId+info.getUserFullName()+",";
					 receiveUserId.setText(u);
					 receiveUser.setText(uId);
				}
			}
		}
	}
	
	
}
