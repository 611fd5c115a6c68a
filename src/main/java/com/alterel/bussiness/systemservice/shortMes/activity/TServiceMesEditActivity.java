/*
 * Displays a message passed in the launching intent under the "tserviceMes" extra, rendering its
 * title, recipient and content as HTML in text views. onCreate binds the three views before
 * calling setInitValue, which writes into them. doRefresh only dismisses the progress dialog and
 * reports failures; a successful result changes nothing on screen.
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

/**
 * 编辑短信
 */
public class TServiceMesEditActivity extends BaseActivity {
	private TextView mesTitle;
	private TextView receiveUser ;
	private TextView mesContent;
	private TServiceMesServiceImpl cwService = new TServiceMesServiceImpl(this);
	private TServiceMes tserviceMes;
	/**
	 * Intent extra key; TServiceMesListActivity.edit uses it to pass the selected message to this
	 * screen.
	 */
	protected static final String PERFIX = "tserviceMes";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemes_tservicemes_edit);
		mesTitle = (TextView) findViewById(R.id.mesTitle);
		receiveUser = (TextView) findViewById(R.id.receiveUser);
		mesContent = (TextView) findViewById(R.id.mesContent);
		setInitValue();
	}
	


	private void setInitValue(){
		tserviceMes = (TServiceMes) getIntent().getSerializableExtra(PERFIX);
		if(tserviceMes!=null){
			
			mesTitle.setText(Html.fromHtml(tserviceMes.getMesTitle()));
			receiveUser.setText(Html.fromHtml(tserviceMes.getReceiveUser()));
			mesContent.setText(Html.fromHtml(tserviceMes.getMesContent()));
		}else{
			// Without the extra, an empty message is kept, so tserviceMes is never null after
			// setInitValue.
			tserviceMes = new TServiceMes();
		}
	}
	

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			Toast.makeText(this, "操作失败:\n"+msg.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		
	}
}
