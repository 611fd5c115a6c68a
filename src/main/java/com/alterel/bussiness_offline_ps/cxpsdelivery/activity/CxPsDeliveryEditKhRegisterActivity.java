/*
 * Collects a company name, phone number, SMS code and a twice-typed password to create an account.
 * getVCode asks the login service to text a code to the phone, and the user types that code before
 * pressing register. register checks the fields and sends them through a new LoginServiceImpl.
 * Both calls open a progress dialog that doRefresh closes when a reply arrives; doRefresh also
 * shows any failure message and hides the send button once a code has been sent.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.impl.LoginServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 注册页面
 */
public class CxPsDeliveryEditKhRegisterActivity extends BaseActivity {
    /**
     * resultEt holds the password confirmation, which register compares against userPwdEt.
     */
    private EditText companyEt, mobileEt, regCodeEt, userPwdEt, resultEt;
    private TextView ll_tab_1;

    private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
    protected static final String GET_VC_CODE = "getVCode";
    protected static final String VAL_REG_CODE = "valRegCode";
    private CxPsDelivery cxPsDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_ps_delivery_edit_kh_register);
        companyEt = (EditText) findViewById(R.id.et_company);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        regCodeEt = (EditText) findViewById(R.id.et_regCode);
        userPwdEt = (EditText) findViewById(R.id.et_userPwd);
        resultEt = (EditText) findViewById(R.id.et_result);
        ll_tab_1 = (TextView) findViewById(R.id.ll_tab_1);
        cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("cxPsDelivery");
    }

    /**
     * @Description 获取短信验证码
     */
    public void getVCode(View v) {
        String userMobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(userMobile)) {
            showToast("请填写手机号码！");
            return;
        }
        // The dialog stays up until doRefresh handles the reply to this request.
        showProgressBarDialog("处理中，请稍后...");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // getRegCode names the server operation, while "getVCode" is the request code that
        // doRefresh matches.
        params.add(new BasicNameValuePair("type", "getRegCode"));
        params.add(new BasicNameValuePair("userMobile", userMobile));
        LoginServiceImpl loginServiceImpl = new LoginServiceImpl(Acitivity_This);
        loginServiceImpl.request("getVCode", params, null);
    }

    /**
     * @Description 注册
     */
    public void register(View v) {
        String company = companyEt.getText().toString();
        String userMobile = mobileEt.getText().toString();
        String userPwd = userPwdEt.getText().toString();
        String pwdResult = resultEt.getText().toString();
        // 提示信息
        TextView company_ = (TextView) findViewById(R.id.tv_company);
        TextView linkman = (TextView) findViewById(R.id.tv_linkman);
        TextView userName = (TextView) findViewById(R.id.tv_username);
        // The summary labels are filled before validation, so they show the typed values even when
        // registration is rejected.
        company_.setText("公司名称:" + company);
        userName.setText("手机号:" + userMobile);
        // 非空校验
        String regCode = regCodeEt.getText().toString();
        // Checks stop at the first failure, so an empty code or phone always gets this message,
        // and by the next branch the phone is already known to be non-empty.
        if (TextUtils.isEmpty(regCode) || TextUtils.isEmpty(userMobile)) {
            showToast("手机号码与验证码不能为空！");
            return;
        } else if (TextUtils.isEmpty(company) || TextUtils.isEmpty(userMobile) || TextUtils.isEmpty(userPwd)
                || TextUtils.isEmpty(pwdResult)) {
            showToast("请填写完整注册信息后再注册！");
            return;
        } else if (!userPwd.equals(pwdResult)) {
            showToast("确认密码不一致，请重新输入！");
            return;
        }
        showProgressBarDialog("正在注册，请稍后...");
        LoginServiceImpl loginServiceImpl = new LoginServiceImpl(Acitivity_This);
        // The phone number fills two argument positions, followed by the password and the SMS
        // code.
        loginServiceImpl.register(company, userMobile, userMobile, userPwd, regCode);
    }


    @Override
    public void doRefresh(BaseMessage message) {
        // Runs for every reply, including the one to register, so the dialog closes whatever the
        // outcome.
        hideProgressDialog();
        if (!message.isSuccess()) {
            showToast(message.getMsg());
        } else if ("getVCode".equals(message.getRequestCode())) {
            // Hiding the send button after a successful send stops further code requests from this
            // screen.
            findViewById(R.id.btn_send).setVisibility(View.GONE);
            showToast("验证码短信已经发送!");
        }
    }

}
