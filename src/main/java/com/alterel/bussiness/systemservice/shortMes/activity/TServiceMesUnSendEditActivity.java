/*
 * Edits one short message and submits it through TServiceMesServiceImpl, by either save or send.
 * onCreate binds the four input views, setInitValue fills them from a TServiceMes passed under the
 * PERFIX extra, and onMyViewClick lets the recipient row open a user picker whose result fills the
 * id and name fields in onActivityResult. Both submit handlers validate the form, build request
 * parameters from a copy of the entity carrying the form values, and call tmService.save.
 * doRefresh handles the reply and, on success, sets result code 100 with the returned entity.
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

public class TServiceMesUnSendEditActivity extends BaseActivity {
    private TServiceMesServiceImpl tmService = new TServiceMesServiceImpl(this);

    private EditText   mesTitle;
    private TextView mesUserIdName;
    private EditText mesUserIds;
    private EditText mesContent;
    /**
     * Never null after setInitValue, because an empty instance is created when no extra is passed,
     * so getNewTServiceMesInfo always has an object to clone.
     */
    private TServiceMes tserviceMes;

    /**
     * Key of the intent extra that carries the entity; the same string is passed to
     * ParamUtil.getParamList when request parameters are built.
     */
    protected static final String PERFIX = "tserviceMes";
    /**
     * Request code for the user picker; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_SELECTUSER = 99;
    private TSysUserInfo selectUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.systemservice_tservicemesunsend_tservicemesunsend_edit);
        mesTitle = (EditText) findViewById(R.id.mesTitle);
        mesUserIdName = (TextView) findViewById(R.id.mesUserIdName);
        mesUserIds = (EditText) findViewById(R.id.mesUserIds);
        mesContent = (EditText) findViewById(R.id.mesContent);

        setInitValue();
        onMyViewClick();
    }

    public void onMyViewClick() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectmesUserIdName(mesUserIdName);
            }
        };
        // The listener goes on the parent of the name label, so a tap anywhere in that containing
        // view opens the picker, not only a tap on the label text.
        for (View id : new View[]{(View) mesUserIdName.getParent()}) {
            id.setOnClickListener(listener);
        }
    }

    private void setInitValue() {
        Intent it = getIntent();
        tserviceMes = (TServiceMes) it.getSerializableExtra(PERFIX);
        if (tserviceMes != null) {
            // Stored values pass through Html.fromHtml, so any markup in them is rendered rather
            // than shown as literal tags.
            mesTitle.setText(Html.fromHtml(tserviceMes.getMesTitle()));
 			mesUserIdName.setText(Html.fromHtml(tserviceMes.getMesUserIdName()));
 			mesUserIds.setText(Html.fromHtml(tserviceMes.getMesUserIds()));
 			mesContent.setText(Html.fromHtml(tserviceMes.getMesContent()));
        } else {
			tserviceMes  = new TServiceMes();
        }
    }

    public void selectmesUserIdName(View view) {
        Intent intent = new Intent(TServiceMesUnSendEditActivity.this, TSysUserInfoSelectActivity.class);
        // The picker is opened with adapterModel 1, and its answer comes back to onActivityResult
        // under REQUEST_CODE_SELECTUSER.
        intent.putExtra("adapterModel", 1);
        startActivityForResult(intent, REQUEST_CODE_SELECTUSER);
    }

    private TServiceMes getNewTServiceMesInfo() throws Exception {
        // Form values are written onto the object returned by ParamUtil.cloneObject, not onto
        // tserviceMes directly.
        TServiceMes tm = (TServiceMes) ParamUtil.cloneObject(tserviceMes);
    		tm.setMesTitle(mesTitle.getText().toString());	
 			tm.setMesContent(mesContent.getText().toString());	
 			tm.setMesUserIdName(mesUserIdName.getText().toString());	
 			tm.setMesUserIds(mesUserIds.getText().toString());	
 		 
        return tm;
    }

    public void save(View v) throws Exception {
    	
    	// The title and the recipient name must both be non-empty; a failure shows a short toast
    	// and returns before any progress dialog or request.
    	if(mesTitle.getText().length() < 1) {
    		Toast.makeText(getApplicationContext(),"标题不能为空",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	if(mesUserIdName.getText().length() < 1) {
    		Toast.makeText(getApplicationContext(),"收件人不能为空",Toast.LENGTH_SHORT).show();
    		return;
    	}
        showProgressBarDialog();
        List<NameValuePair> paramList = ParamUtil.getParamList(getNewTServiceMesInfo(), PERFIX);
        
        // Recipient ids go to the service separately from paramList, with every semicolon turned
        // into a comma, so "3;7" becomes "3,7"; ids filled in by the picker already use commas and
        // pass through unchanged.
        String ids = mesUserIds.getText().toString();
        if(ids.indexOf(";") != -1) {
        	ids = ids.replaceAll(";", ",");
        }
        // The third argument "1" is the only thing that sets save apart from send, which passes
        // "0".
        tmService.save("tServiceMes_save", paramList,"1",ids);
    }
    
    /**
     * Repeats the validation and parameter building of save; only the flag passed to
     * tmService.save differs.
     */
    public void send(View v) throws Exception {
    	
    	if(mesTitle.getText().length() < 1) {
    		Toast.makeText(getApplicationContext(),"标题不能为空",Toast.LENGTH_SHORT).show();
    		return;
    	}
    	if(mesUserIdName.getText().length() < 1) {
    		Toast.makeText(getApplicationContext(),"收件人不能为空",Toast.LENGTH_SHORT).show();
    		return;
    	}
        showProgressBarDialog();
        List<NameValuePair> paramList = ParamUtil.getParamList(getNewTServiceMesInfo(), PERFIX);
        
        String ids = mesUserIds.getText().toString();
        if(ids.indexOf(";") != -1) {
        	ids = ids.replaceAll(";", ",");
        }
        tmService.save("tServiceMes_save", paramList,"0",ids);
    }
    
    

   


    @Override
    public void doRefresh(BaseMessage data) {
        // Closes the dialog opened by save or send before success or failure is handled.
        dismissProgressBarDialog();
        if (!data.isSuccess()) {
            Toast.makeText(this, "操作失败:\n" + data.getMsg(), Toast.LENGTH_SHORT).show();
        } else {
            String requestCode = data.getRequestCode();
            if ("tServiceMes_save".equals(requestCode)) {
                Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();
                // Result code 100 and the PERFIX extra are what the list screen checks before it
                // replaces its copy of the edited entry.
                setResult(100, new Intent().putExtra(PERFIX, (TServiceMes) data.getData()));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==REQUEST_CODE_SELECTUSER){
            if (requestCode == REQUEST_CODE_SELECTUSER && resultCode == 1) {
                String ids = "";
                String names = "";
                ArrayList<TSysUserInfo> users = (ArrayList<TSysUserInfo>) data.getSerializableExtra("TSysUserInfoList");
                // Ids and names build up with a trailing comma and are written to both fields on
                // every pass, so after the loop the fields hold the full lists; users 3 and 7 give
                // "3,7,". An empty list leaves both fields unchanged.
                for (int i = 0; i < users.size(); i++) {
                    TSysUserInfo s = users.get(i);
                    ids += s.getUserId() + ",";
                    names += s.getUserFullName() + ",";
                    mesUserIds.setText(ids);
                    mesUserIdName.setText(names);
                }
            }
        }
    }

}
