/*
 * Links the delivery record passed in the launching Intent to an account identified by phone
 * number and password. save checks both fields and posts the link request under the request code
 * "connect_user". doRefresh receives the reply, records the record's wldwId on the cached user and
 * returns result 100 to the caller.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CxPsDeliveryEditCtRegisterActivity extends BaseActivity {
    private EditText userName;
    private EditText password;

    /**
     * Read from the "cxPsDelivery" Intent extra in onCreate; save and doRefresh both dereference
     * it, so the Activity must be started with that extra.
     */
    private CxPsDelivery cxPsDelivery;
    private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_delivery_edit_ct_register);
        userName = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.password);
        cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
    }


    /**
     * @Description 关联
     */
    public void save(View v) throws Exception {
        // 进行校验
        if (Validation.isEmpty(userName.getText().toString())) {
            // An empty field stops the method before any request is built, and the phone number is
            // checked first, so only one error is shown at a time.
            userName.setError("手机号不能为空");
            return;
        }
        if (Validation.isEmpty(password.getText().toString())) {
            password.setError("密码不能为空");
            return;
        }
        // The type entry selects the relationsIn operation, and the remaining keys are nested
        // under tsysOrgRelations.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type","relationsIn"));
        params.add(new BasicNameValuePair("tsysOrgRelations.wldwId",cxPsDelivery.getWldwId()));
        params.add(new BasicNameValuePair("tsysOrgRelations.userName",userName.getText().toString()));
        params.add(new BasicNameValuePair("tsysOrgRelations.password",password.getText().toString()));
        service.doMyExcute("connect_user", params, null);
    }


    @Override
    public void doRefresh(BaseMessage message) {
        hideProgressDialog();
        // A failure shows the server message and leaves the screen open for another try.
        if (!message.isSuccess()) {
            showToast(message.getMsg());
        } else if ("connect_user".equals(message.getRequestCode())) {
            UserInfo userInfo = getUserInfo();
            // Appends rather than replaces, so existing ids "a" plus wldwId "b" become "a,b".
            userInfo.setCtRelIds(userInfo.getCtRelIds() + "," + cxPsDelivery.getWldwId());
            // Stores the changed user back on the application so later screens see the new link.
            getClientApplication().setUserInfo(userInfo);
            // Result code 100 tells the caller the link succeeded; the failure branch sets no
            // result.
            setResult(100, new Intent());
            this.finish();
        }
    }

}
