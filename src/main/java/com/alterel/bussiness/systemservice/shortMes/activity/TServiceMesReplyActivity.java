/*
 * Builds a reply to a received message and submits it through TServiceMesServiceImpl.save.
 * setInitValue prefixes the original title with "回复:" and carries over its creator ID as the
 * recipient ID, along with its recipient text and content. The recipient row opens
 * TSysUserInfoSelectActivity in adapter model 1 so recipients can be changed. save and send check
 * the title and recipient, build parameters from a clone of the held message with the on-screen
 * values laid over it, and pass "1" or "0" respectively. doRefresh closes the progress dialog and
 * shows success or failure.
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
 * 回复短信
 */
public class TServiceMesReplyActivity extends BaseActivity {
	private TServiceMes tserviceMes;
	private	EditText mesTitle;
	public static final int REQUEST_CODE_SELECTUSER = 99;
	private TSysUserInfo selectUser;
	private TextView receiveUser;
	private EditText receiveUserId;
	/**
	 * Starts as the original message's creator ID; whatever it holds is written to createUserId of
	 * the outgoing message and is also passed to the service.
	 */
	private EditText mesContent;

	private TServiceMesServiceImpl tmService = new TServiceMesServiceImpl(this);
	protected static final String PERFIX = "tserviceMes";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemesuser_tservicemesuser_reply);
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
		tserviceMes = (TServiceMes) getIntent().getSerializableExtra(PERFIX);
		if(tserviceMes!=null){
			mesTitle.setText(Html.fromHtml("回复:"+tserviceMes.getMesTitle()));
			// The original creator's ID becomes the reply's recipient ID, while the visible
			// recipient field shows the original's receiveUser text.
			receiveUserId.setText(tserviceMes.getCreateUserId());
			receiveUser.setText(Html.fromHtml(tserviceMes.getReceiveUser()));
			mesContent.setText(Html.fromHtml(tserviceMes.getMesContent()));
		}else{
			tserviceMes = new TServiceMes();
		}
	}
	public void selectreceiveUser(View v){
		Intent intent  =  new Intent(this, TSysUserInfoSelectActivity.class);
		// Sets the "adapterModel" extra to 1, unlike the forward screen, which starts the picker
		// without it.
		intent.putExtra("adapterModel", 1);
		startActivityForResult(intent, REQUEST_CODE_SELECTUSER);
	}
	private TServiceMes getNewTServiceMesInfo()throws Exception{
		if(tserviceMes == null){
			tserviceMes = new TServiceMes();
		}
		// Operates on a copy, so tserviceMes keeps its incoming values; fields without a view on
		// this screen are taken from the original.
		TServiceMes tmInfo = (TServiceMes)ParamUtil.cloneObject(tserviceMes);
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
		// Identical to save except for the "0" flag.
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
		// Only the save request code gets a success toast; other request codes succeed without a
		// message.
		if("tServiceMes_save".equals(requestCode)){
			Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();	
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SELECTUSER&&requestCode == REQUEST_CODE_SELECTUSER) {
			// Recipients are replaced only when the picker returns resultCode 1.
			if(resultCode==1){
				ArrayList<TSysUserInfo> tSysUserList	= (ArrayList<TSysUserInfo>) data.getSerializableExtra("TSysUserInfoList");
				String u = "";
				String uId= "";
				// Appends "id," and "name," for each user, so two users with IDs 3 and 5 leave
				// receiveUserId as "3,5,". Both views are reset on each pass and hold the full
				// lists at the end, while an empty list keeps the prefilled values.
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
