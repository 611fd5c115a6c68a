/*
 * Shows one received message read-only and lets the user reply to it or forward it. setInitValue
 * fills title, sender and content from the TServiceMesUser passed under the PERFIX extra. reply
 * and forward each build a new TServiceMes from that entry and start the matching activity with
 * request code 1, passing the new object under the "tserviceMes" extra.
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMesUser;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesUserServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

public class TServiceMesUserEditActivity extends BaseActivity {
    private TServiceMesUserServiceImpl cwService = new TServiceMesUserServiceImpl(this);

    private TextView   mesTitle;
    private TextView sendUser;
    private TextView  mesContent;
    /**
     * Never null after setInitValue, because an empty instance replaces a missing extra, so reply
     * and forward can always read from it.
     */
    private TServiceMesUser tServiceMesUser;

    protected static final String PERFIX = "tServiceMesUser";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemservice_tservicemesuser_tservicemesuser_edit);
        mesTitle = (TextView) findViewById(R.id.mesTitle);
        sendUser = (TextView) findViewById(R.id.sendUser);
        mesContent = (TextView) findViewById(R.id.mesContent);
 

        setInitValue();

    }

  

    private void setInitValue() {
        Intent it = getIntent();
        tServiceMesUser = (TServiceMesUser) it.getSerializableExtra(PERFIX);
        if (tServiceMesUser != null) {
            // Html.fromHtml renders any markup in the stored title, sender and content.
            mesTitle.setText(Html.fromHtml(tServiceMesUser.getMesTitle()));
 			sendUser.setText(Html.fromHtml(tServiceMesUser.getSendUser()));
 			mesContent.setText(Html.fromHtml(tServiceMesUser.getMesContent()));
 		     
        } else {
				tServiceMesUser  = new TServiceMesUser();
        }
    }
    
    public void  reply(View v) {
    	// For a reply the original sender becomes the receiver: the sender's name goes into
    	// receiveUser and the sender's id into createUserId, next to the message id, title and
    	// content.
    	TServiceMes ts = new TServiceMes();
    	ts.setMesId(tServiceMesUser.getMesId());
    	ts.setMesTitle(tServiceMesUser.getMesTitle());
    	ts.setMesContent(tServiceMesUser.getMesContent());
    	ts.setReceiveUser(tServiceMesUser.getSendUser());
    	ts.setCreateUserId(tServiceMesUser.getSendUserId());
    	Intent intent=new Intent(TServiceMesUserEditActivity.this,TServiceMesReplyActivity.class);
        intent.putExtra("tserviceMes", ts);
        startActivityForResult(intent,1);
    }
    
    public void  forward(View v) {
    	// Forwarding copies only the message id, title and content; no recipient is set here.
    	TServiceMes ts = new TServiceMes();
    	ts.setMesId(tServiceMesUser.getMesId());
    	ts.setMesTitle(tServiceMesUser.getMesTitle());
    	ts.setMesContent(tServiceMesUser.getMesContent());
        Intent intent=new Intent(TServiceMesUserEditActivity.this,TServiceMesForwardActivity.class);
        intent.putExtra("tserviceMes", ts);
        startActivityForResult(intent,1);
    }


    /**
     * Only failures produce a toast; a successful reply changes nothing on this screen.
     */
    @Override
    public void doRefresh(BaseMessage data) {
        dismissProgressBarDialog();
        if (!data.isSuccess()) {
            Toast.makeText(this, "操作失败:\n" + data.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

}
