/*
 * Runs a staged phone registration screen: request an SMS code, optionally check it, then submit
 * account details. Each button handler validates its inputs, shows a progress dialog and sends a
 * request through LoginServiceImpl tagged with a request code. doRefresh dismisses the dialog and
 * branches on that code to swap visible panels (ll_home_1, then ll_home_2, then ll_home, then
 * ll_right_home) and recolour the step tabs. The ISYM_3 flag picks between flows: when true the
 * code is entered on the same form and checked in register; when false, a successful code request
 * moves to the verification panel.
 */
package com.alterel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.Register;
import com.alterel.framework.server.impl.LoginServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    /**
     * Input fields read by the handlers; resultEt holds the password confirmation compared against
     * userPwdEt.
     */
    private EditText companyEt, linkManEt, mobileEt, regCodeEt, userPwdEt, resultEt;
    /**
     * ll_tab_1 supplies the highlight text colour copied onto later tabs; et_carNum holds the
     * vehicle count typed through the pop-up number keyboard.
     */
    private TextView ll_tab_1,et_carNum;
    private int LOYOUT_ID = R.layout.register2;
    /**
     * Selects the single-form flow in register and doRefresh; it starts false and nothing in this
     * class sets it.
     */
    private boolean ISYM_3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LOYOUT_ID);
        // 初始化
        initViews();
    }

    private void initViews() {
        companyEt = (EditText) findViewById(R.id.et_company);
        linkManEt = (EditText) findViewById(R.id.et_linkman);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        regCodeEt = (EditText) findViewById(R.id.et_regCode);
        userPwdEt = (EditText) findViewById(R.id.et_userPwd);
        resultEt = (EditText) findViewById(R.id.et_result);
        et_carNum = (TextView)findViewById(R.id.et_carNum);
        ll_tab_1 = (TextView) findViewById(R.id.ll_tab_1);
        checkbox= (CheckBox) findViewById(R.id.checkbox);
        // Opens the custom number keyboard on finger lift instead of the system keyboard.
        et_carNum.setOnTouchListener(new View.OnTouchListener() {
                                                            @Override
                                                            public boolean onTouch(View v, MotionEvent event) {
                                                                TextView lab = (TextView) v;
                                                                if (event.getAction() == MotionEvent.ACTION_UP)
                                                                    new BottomPop.Builder(RegisterActivity.this).createNumberKeyoard().show(lab);
                                                                // Returning false leaves the event unconsumed so the
                                                                // view's default touch handling still runs.
                                                                return false;
                                                            }
                                                        });
    }

    /**
     * User-agreement box; getVCode refuses to send a code until it is ticked.
     */
    private CheckBox checkbox;

    /**
     * Request codes passed to request() and matched in doRefresh to tell the replies apart; any
     * other reply is treated as the register result.
     */
    protected static final String GET_VC_CODE = "getVCode",
            VAL_REG_CODE = "valRegCode";

    // 获得验证码
    public void getVCode(View v) {

        // Only emptiness is checked; the number's format is left to the server.
        String mobile = mobileEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请填写手机号码！");
            return;
        }
        // The agreement must be accepted before any code is sent.
        if (!checkbox.isChecked()){
            showToast("请阅读用户协议！");
            return;
        }

        showProgressBarDialog("处理中，请稍后...");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", "getRegCode"));
        params.add(new BasicNameValuePair("userMobile", mobile));
        params.add(new BasicNameValuePair("myNameIsAnadroid", "886688"));

        // The reply arrives asynchronously in doRefresh under GET_VC_CODE.
        new LoginServiceImpl(Acitivity_This).request(GET_VC_CODE, params, null);
    }

    public void valRegCode(View v) {
        String regCode = regCodeEt.getText().toString();

        if (TextUtils.isEmpty(regCode)) {
            showToast("请输入验证码");
            return;
        }

        // The mobile number is not re-checked here; it was required before a code could be sent.
        String mobile = mobileEt.getText().toString();

        showProgressBarDialog("处理中，请稍后...");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("funcType", "valRegCode"));
        params.add(new BasicNameValuePair("mobile", mobile));
        params.add(new BasicNameValuePair("regCode", regCode));
        params.add(new BasicNameValuePair("isAndroid", "1"));

        // On success doRefresh moves from the verification panel to the details panel.
        new LoginServiceImpl(Acitivity_This).request(VAL_REG_CODE, params, null);
    }

    /**
     * Opens the user agreement screen with request code 0.
     */
    public void gotoProtocol(View v) {
        Intent intent = new Intent(Acitivity_This, ProtocolActivity.class);
        startActivityForResult(intent, 0);

    }

    // 注册
    public void register(View v) {
        String company = companyEt.getText().toString();
        String linkMan = linkManEt.getText().toString();
        String mobile = mobileEt.getText().toString();
        String userPwd = userPwdEt.getText().toString();
        String result = resultEt.getText().toString();

        // The summary labels on the success panel are filled before validation, so they show even
        // if registration is later refused.
        TextView tv_company = (TextView) findViewById(R.id.tv_company);
        TextView tv_linkman = (TextView) findViewById(R.id.tv_linkman);
        TextView tv_username = (TextView) findViewById(R.id.tv_username);

        tv_company.setText("公司名称:" + company);
        tv_linkman.setText("联系人:" + linkMan);
        tv_username.setText("手机号:" + mobile);

        // Stays empty unless ISYM_3 is set, in which case the typed code is sent and must be
        // present.
        String regCode = "";
        if (ISYM_3) {
            regCode = regCodeEt.getText().toString();
            if (TextUtils.isEmpty(regCode) || TextUtils.isEmpty(mobile)) {
                showToast("手机号码与验证码不能为空！");
                return;
            }
        }

        if (TextUtils.isEmpty(company) || TextUtils.isEmpty(linkMan)
                || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(userPwd)
                || TextUtils.isEmpty(result)) {
            showToast("请填写完整注册信息后再注册！");
            return;
        }

        // Both fields are already known non-empty here, so this only catches a mismatch.
        if (!userPwd.equals(result)) {
            showToast("确认密码不一致，请重新输入！");
            return;
        }

        // 注册中
        showProgressBarDialog("正在注册，请稍后...");

        LoginServiceImpl loginService = new LoginServiceImpl(Acitivity_This);
        // Any text that Validation rejects as an integer sends 0, e.g. an empty field gives a
        // maximum car count of 0.
        int num = Validation.isInteger(et_carNum.getText().toString()) ? Integer.valueOf(et_carNum.getText().toString()) : 0;
        Register register = new Register();
        register.setCompany(company);
        register.setLinkman(linkMan);
        // The mobile number doubles as the login user name.
        register.setUserName(mobile);
        register.setUserMobile(mobile);
        register.setPassword(userPwd);
        // The confirmation is set from userPwd because the two were just checked equal.
        register.setPasswordConfirm(userPwd);
        register.setVcCode(regCode);
        register.setMaxCarNum(num);
        loginService.register(register);
    }

    /**
     * Called with the reply to every request made on this screen; the progress dialog is closed
     * first so it never stays up after a failure.
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        // 隐藏进度条
        dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            showToast("操作失败:\n" + msg.getMsg());
            return;
        } else if (GET_VC_CODE.equals(msg.getRequestCode())) {
            if (ISYM_3) {
                findViewById(R.id.btn_send).setVisibility(View.GONE);
                showToast("验证码短信已经发送!");
            } else {
                showSuccess_1();
            }
            return;
        } else if (VAL_REG_CODE.equals(msg.getRequestCode())) {
            showSuccess_2();
            return;
        }

        // Reached only by the register reply, as the two code requests return above.
        JSONObject jsonObject = msg.getJsonObject();
        try {
            // Boolean.valueOf is true only for the text "true" in any case; any other value counts
            // as failure and shows the server's msg, while a missing key falls to the catch.
            boolean success = Boolean.valueOf(jsonObject.getString("success"));
            if (success) {
                showSuccess();
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            showToast("注册失败！");
        }
    }

    /**
     * Final step: hides the form and its title and shows the success panel.
     */
    private void showSuccess() {
        findViewById(R.id.ll_home_title).setVisibility(View.GONE);
        findViewById(R.id.ll_home).setVisibility(View.GONE);
        findViewById(R.id.ll_right_home).setVisibility(View.VISIBLE);
    }

    /**
     * Step 1 to step 2: swaps the phone panel for the verification panel and marks tab 2 active by
     * copying tab 1's colours.
     */
    private void showSuccess_1() {
        findViewById(R.id.ll_home_1).setVisibility(View.GONE);
        findViewById(R.id.ll_home_2).setVisibility(View.VISIBLE);

        TextView ll_tab_2 = (TextView) findViewById(R.id.ll_tab_2);
        ll_tab_2.setTextColor(ll_tab_1.getTextColors());

        String mobile = mobileEt.getText().toString();
        TextView tx_mobile = (TextView) findViewById(R.id.tx_mobile);
        tx_mobile.setText(mobile);

        TextView showSendMsg = (TextView) findViewById(R.id.showSendMsg);
        // The number is masked before display, e.g. 13812345678 becomes 138****5678.
        showSendMsg.setText("验证码短信已经发送到" + chuli(mobile));
    }

    /**
     * Step 2 to step 3: shows the details form and marks tab 3 active.
     */
    private void showSuccess_2() {
        findViewById(R.id.ll_home_2).setVisibility(View.GONE);
        findViewById(R.id.ll_home).setVisibility(View.VISIBLE);

        TextView ll_tab_3 = (TextView) findViewById(R.id.ll_tab_3);
        ll_tab_3.setTextColor(ll_tab_1.getTextColors());
    }

    /**
     * Masks a phone number. The first three digits are kept only when length exceeds 3 and the
     * last four only when length exceeds 7, e.g. "12345" gives "123****" and "123" gives "****".
     */
    private String chuli(String mobile) {
        String ret = "";
        if (mobile.length() > 3) {
            ret = ret + mobile.substring(0, 3);
        }
        ret = ret + "****";
        if (mobile.length() > 7) {
            ret = ret
                    + mobile.substring(mobile.length() - 4, mobile.length());
        }
        return ret;
    }

    /**
     * Opens the privacy agreement screen with request code 0.
     */
    public void gotoYsProtocol(View v) {
        Intent intent = new Intent(Acitivity_This, ProtocolYsZcActivity.class);
        startActivityForResult(intent, 0);

    }
}
