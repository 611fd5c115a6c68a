/*
 * Runs the app's sign-in flow: a splash screen starts this activity, which restores saved
 * credentials and the chosen server, asks once for privacy consent, and on tapping login tries a
 * local offline account before falling back to a server login. Every server reply comes back
 * through doRefresh, keyed by request code, and each step starts the next one: route lookup,
 * login, device check, Bluetooth settings, version check, then fetching the user profile. The
 * profile step stores the user, applies menu rights and device binding, and calls toNextActivity.
 * That method opens a guide pager on the first launch of each app version, and otherwise opens one
 * of the main menus. The shared state is kept in ClientApplication statics and preferences: the
 * current URL, the device flags and the user.
 */
package com.alterel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.amap.api.navi.NaviSetting;
import com.baidu.android.pushservice.PushManager;
import com.iboxpay.cashbox.minisdk.CashboxProxy;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.bussiness_offline.update.OfflineUpdateActivity;
import com.alterel.common.util.CookieUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DeviceUtils;
import com.alterel.common.util.MainMenuUtil;
import com.alterel.common.util.ServerUrl;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.InputMethodRelativeLayout;
import com.alterel.customerview.animation.GifSurfaceView;
import com.alterel.customerview.dialog.ConfirmAppUpgradeDialog;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.ClientVersion;
import com.alterel.framework.entity.LoginConfig;
import com.alterel.framework.entity.SysDeviceInfo;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.server.AppUpdateService;
import com.alterel.framework.server.impl.AppDeviceServiceImpl;
import com.alterel.framework.server.impl.AppVersionServiceImpl;
import com.alterel.framework.server.impl.LoginServiceImpl;
import com.alterel.menu.MainMenuActivity;
import com.alterel.menu.MainMenuRestActivity;
import com.alterel.push.Utils;
import com.alterel.react.ReactNativeManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. It restores and saves the login form, sends the login requests, and walks
 * through the chain of server replies in doRefresh until the user is sent to a menu activity.
 */
public class Login extends BaseActivity implements InputMethodRelativeLayout.OnSizeChangedListenner {

    /**
     * Request code for the credential post; doRefresh answers it by starting the device check.
     */
    protected static final String LOGIN = "login";
    /**
     * Request code for fetching the logged-in user's profile, which is parsed as UserInfo.
     */
    protected static final String GETUSER = "getCurrAppUser";
    private EditText etUserName, etPassword;
    private Button loginBtn;
    private CheckBox checkbox;
    private CheckBox boxPwd;
    /**
     * Preference keys for the remembered form. LOGIN_BOX_PWD stores "1" when the remember box was
     * unchecked, which is the opposite of the box's own state.
     */
    private static final String LOGIN_USERNAME = "loginUserName";
    private static final String LOGIN_PASSWORD = "loginPassword";
    private static final String LOGIN_BOX_PWD = "loginBoxPwd";
    private static final String LOGIN_SERVER_VALUE = "loginServerValue";
    private static final String LOGIN_SERVER_LABEL = "loginServerLabel";
    /**
     * Preference key under which the raw JSON of the user profile is saved after a successful
     * profile fetch.
     */
    public static final String LOGIN_USER = "loginUser";
    /**
     * Service objects are built at field-initialisation time. They report their replies back to
     * this activity's doRefresh.
     */
    private AppVersionServiceImpl service = new AppVersionServiceImpl(Acitivity_This);
    private AppDeviceServiceImpl deviceService = new AppDeviceServiceImpl(Acitivity_This);
    private LoginServiceImpl loginServer = new LoginServiceImpl(this);
    private UserInfo userInfo;
    private ClientVersion version;
    private TextView tvServer;

    /**
     * Server chosen in the dialog or resolved from the label; getUserRouteInfo falls back to the
     * first configured server when this is still null.
     */
    private ServerUrl su = null;
    private SelectDialog serverSelectDialog;
    private ServerUrlUtil serverUrlUtil = ClientApplication.serverUrlUtil;
    protected static final String tag = "Login";
    private InputMethodRelativeLayout relativeLayout;

    /**
     * Binds the views, restores the saved form and the server label, and re-ticks the agreement
     * box if it was accepted before. It shows the privacy dialog until the user has agreed once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        etUserName = (EditText) findViewById(R.id.et_userName);
        etPassword = (EditText) findViewById(R.id.et_password);
        loginBtn = (Button) findViewById(R.id.btn_login);
        tvServer = (TextView) findViewById(R.id.tv_server);
        boxPwd = (CheckBox) findViewById(R.id.box_pwd);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        
        relativeLayout = (InputMethodRelativeLayout) findViewById(R.id.loginpage);
        // Registers this activity for keyboard size changes; onSizeChange is the callback.
        relativeLayout.setOnSizeChangedListenner(this);
        
        TextView register = (TextView) findViewById(R.id.tv_register);
        register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView experience = (TextView) findViewById(R.id.tv_experience);
        experience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The version label is wrapped in try so that a layout without mversion, or a failure
        // while building the text, does not stop the screen from opening.
        try {
            TextView mVersion = (TextView) findViewById(R.id.mversion);
            mVersion.setText("版本号:"+ClientApplication.mVersion);
        }catch (Exception e){
        }

        // Read once per screen. When true, the server that holds an account is looked up by user
        // name before the login is sent.
        isRoute = serverUrlUtil.isRoute();
        getSPLoginInfo();
        if ("1".equals(ClientApplication.mPrefs.getString("checkbox",""))){
            checkbox.setChecked(true);
        }
        if (!"1".equals(ClientApplication.mPrefs.getString("alertDiaLogYs",""))){
            alertDiaLogYs();
        }
    }

    /**
     * Runs on every resume, so device details are collected before the user can tap login and
     * uniqueId is ready for the device-binding check.
     */
    @Override
    protected void postResume() {
        getInfo();
        // Marks the navigation SDK's privacy prompt as shown and agreed.
        NaviSetting.updatePrivacyShow(this, true, true);
        NaviSetting.updatePrivacyAgree(this, true);
    }

    /**
     * Identifies the hardware by the Build.BRAND string. Two known handheld families are reported
     * to the server with their serial number and a type of "0" or "1", which the checkDevice reply
     * maps back to setSunmi or setIbox. Any other brand, or any exception (for example reading the
     * IMEI without permission), skips the server check: the device type is written as "0", the
     * login button is shown and the chain continues with the Bluetooth settings request.
     */
    private void checkDevice(){
        try {
            TelephonyManager telephonyManager = (TelephonyManager)getSystemService(this.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            String brand = android.os.Build.BRAND;
            // A case-insensitive substring test, so a brand string that merely contains the token
            // also matches.
            if (brand.toUpperCase().indexOf("SUNMI")>-1){
                ClientApplication.setSunmi(true);
                String model = "";
                String sn = null;
                try {
                    // Reads system properties through reflection on
                    // android.os.SystemProperties.get. Model and serial are assigned before the
                    // four-character substring, so a serial shorter than four characters throws
                    // only after both values are kept.
                    @SuppressLint("PrivateApi")
                    Class<?> cls = Class.forName("android.os.SystemProperties");
                    @SuppressLint("DiscouragedPrivateApi")
                    Method method = cls.getMethod("get", String.class);
                    model = (String) method.invoke(cls, "ro.product.model");
                    sn = (String) method.invoke(cls, "ro.serialno");
                    String twoNumber = ((String) method.invoke(cls, "ro.serialno")).substring(0,4);
                    Log.i("sunmi","First four characters:" + twoNumber);
                    Log.e("sunmi", "the model:" + model);
                    Log.e("sunmi", "the sn:" + (String) method.invoke(cls, "ro.serialno"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ClientApplication.setModel(model);
                ClientApplication.snNo = sn;
                deviceService.checkDevice("checkDevice",imei,sn,"0");
            }else if (brand.toUpperCase().indexOf("ALPS")>-1){
                ClientApplication.setIbox(true);
                String sn = CashboxProxy.getBoxSn(this);
                ClientApplication.snNo = sn;
                deviceService.checkDevice("checkDevice",imei,sn,"1");
            }else {
                ClientApplication.writeValuetoFile("deviceType", "0");
                loginBtn.setVisibility(View.VISIBLE);
                deviceService.getBluetoothDevices("getBluetoothDevices");
            }
        }catch (Exception e){
            ClientApplication.writeValuetoFile("deviceType", "0");
            loginBtn.setVisibility(View.VISIBLE);
            deviceService.getBluetoothDevices("getBluetoothDevices");
        }
    }

    /**
     * Device identifier from DeviceUtils, set in getInfo. During the profile step it is compared
     * with the account's bound device code, or sent to the server to bind the account.
     */
    private String uniqueId = "";

    /**
     * Fills ClientApplication.deviceInfo. The unique id is stored before the telephony calls, so
     * it is still recorded when a SecurityException stops the IMEI, IMSI, model, brand and number
     * from being added.
     */
    private void getInfo() {
        uniqueId = DeviceUtils.getUniqueId(this);
        ClientApplication.deviceInfo.put("uniqueId", uniqueId);
        Log.e("UniqueId", uniqueId);
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) this.getSystemService(
                    this.TELEPHONY_SERVICE);

            /**
             * 获取手机IMEI号
             *
             */
            final String IMEI = tm.getDeviceId();

            /**
             * 获取手机IMSI号
             *
             */
            final String IMSI = tm.getSubscriberId();

            /**
             * 获取手机型号
             *
             */
            final String MODEL = android.os.Build.MODEL;

            /**
             * 获取手机品牌
             *
             */
            final String BRAND = android.os.Build.BRAND;

            /**
             * 获取手机号码
             *
             */
            final String phonenamuber = tm.getLine1Number();

            ClientApplication.deviceInfo.put("imei", IMEI);
            ClientApplication.deviceInfo.put("imsi", IMSI);
            ClientApplication.deviceInfo.put("model", MODEL);
            ClientApplication.deviceInfo.put("brand", BRAND);
            ClientApplication.deviceInfo.put("numer", phonenamuber);

            Log.e("TelephonyManager", "手机IMEI号：" + IMEI + "手机IESI号："
                    + IMSI + "手机型号：" + MODEL + "手机品牌：" + BRAND + "手机号码"
                    + phonenamuber);
        } catch (SecurityException e) {
            Log.e("TelephonyManager", Build.MODEL);
            Log.e("TelephonyManager", e.toString());
        }
    }

    /**
     * Clears the main menu cache before the default back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        MainMenuUtil.clean();
        System.out.println("Login clean");
        super.onBackPressed();
    }

    private boolean isRoute = false;

    /**
     * Decides where the login goes. Without routing, the selected server or the first configured
     * one becomes the active URL and the credentials are posted at once. With routing, only the
     * user name is sent first; doRefresh's getUserRouteInfo branch sets the returned SERVER_URL
     * and then calls onlineLogin.
     */
    public void getUserRouteInfo(String name,String password){
        if (!isRoute){
            if (su==null){
                su = serverUrlUtil.serverURLs.get(0);
            }
            serverUrlUtil.setTrueUrl(su.getMainUrl());
            onlineLogin(name,password);
        }else {
            loginServer.getUserRouteInfo(name);
        }
    }

    /**
     * Posts the login form fields j_android, j_username and j_password. Cookies are cleared first
     * so no earlier session is sent with a new login. The progress dialog opened here stays up
     * until a failure reply or a later step of the chain dismisses it.
     */
    public void onlineLogin(String username, String password) {
        try {
            showProgressBarDialog();
                List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
                paramPairs.add(new BasicNameValuePair("j_android", ClientApplication.clientType));
                paramPairs.add(new BasicNameValuePair("j_username", username));
                paramPairs.add(new BasicNameValuePair("j_password", password));
                CookieUtil.CleanCookie();
                loginServer.login(LOGIN, paramPairs, null);

        } catch (Exception e) {
            e.printStackTrace();
            log.error("onlineLogin",e);

        }
    }

    /**
     * Opens a picker over serverURLs, showing each entry's "descript" property. Choosing an entry
     * sets su and the label, which setDefaultServer and saveSPLoginInfo read later. An empty or
     * null list only shows a toast.
     */
    public void selectServer(View v) throws Exception {
        List<ServerUrl> serverUrls = serverUrlUtil.serverURLs;
        if (serverUrls != null && serverUrls.size() > 0) {
            serverSelectDialog = new SelectDialog(this, "请选择",
                    serverUrls, "descript", new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog dialog) {
                    Login.this.su = (ServerUrl) dialog.getResult();
                    tvServer.setText(Login.this.su.getDescript());
                }
            });
            serverSelectDialog.show();
        } else {
            showToast("没有服务可选");
        }
    }

    /**
     * Makes sure a server is chosen before logging in. An empty label selects the first configured
     * server and only shows its description; the active URL for that case is set later in
     * getUserRouteInfo. A non-empty label keeps su if one was already picked, otherwise resolves
     * it by label, and sets its main URL as the active one.
     */
    private void setDefaultServer(){
        String serverText = tvServer.getText().toString();
        if (Validation.isEmpty(serverText)){
            su = serverUrlUtil.serverURLs.get(0);
            tvServer.setText(su.getDescript());
        }else {
            if (su==null)
                su = serverUrlUtil.getServerUrlByLabel(serverText);
            serverUrlUtil.setTrueUrl(su.getMainUrl());
        }
    }
    
    /**
     * Login button handler. It refuses to go on until the agreement box is ticked. The "1" put
     * here is committed by the commit in saveSPLoginInfo, which runs only when both fields are
     * filled.
     */
    public void login(View v) {
        if (checkbox.isChecked()){
            ClientApplication.editor.putString("checkbox","1");
        }else {
            showToast("请阅读用户协议");
            return;
        }
        String name = etUserName.getText().toString();
        // Both fields are checked before returning, so both error markers can show at once.
        boolean isUserName = true;
        if (Validation.isEmpty(name)) {
            etUserName.setError("用户名不能为空");
            isUserName = false;
        }
        String password = etPassword.getText().toString();
        boolean isPassword = true;
        if (Validation.isEmpty(password)) {
            etPassword.setError("密码不能为空");
            isPassword = false;
        }
        setDefaultServer();
        if (isUserName && isPassword) {
            saveSPLoginInfo();
            // Without an SD card there is no offline database, so the login always goes online.
            if (!OfflineDBUtil.isSDCardExist(Acitivity_This)) {
                getUserRouteInfo(name, password);
            } else {
                //内存卡正常读取
                userInfo = loginServer.offlineLogin(name, password);
                if (userInfo != null) {
                    if ("99".equals(userInfo.getUserState())) {
                        //系统锁定
                        getUserRouteInfo(name, password);
                    } else {
                        if ("1".equals(userInfo.getIfOffLinePs())) {
                            //离线打印注册版
                            getClientApplication();
                            ClientApplication.setCurUserRights(userInfo.getRights());
                            getClientApplication().setUserInfo(userInfo);
                            saveSPLoginInfo();
                            toNextActivity();
                        } else {
                            getUserRouteInfo(name, password);
                        }
                    }
                } else {
                    getUserRouteInfo(name, password);
                }
            }
        }
    }

    /**
     * Required before the register and find-password screens. It resolves su from the displayed
     * label, replacing any earlier pick, and makes its main URL active so those screens talk to
     * that server.
     */
    private boolean isSelectServer(){
        String serverText = tvServer.getText().toString();
        if (Validation.isEmpty(serverText)) {
            showToast("请选择所属服务区");
            return false;
        }else {
            su = serverUrlUtil.getServerUrlByLabel(serverText);
            serverUrlUtil.setTrueUrl(su.getMainUrl());
            return true;
        }
    }

    public void toRegister(View v){
        if (!isSelectServer())
            return;
        
        // Registration is allowed only on servers whose isRegister flag is set.
        if (su != null && su.isRegister()) {
            Intent regActivity = new Intent(Acitivity_This,
                    RegisterActivity.class);
            startActivity(regActivity);
        } else {
            showToast("该服务区已满员，请选择未满员服务区");
        }
    }

    public void findPsw(View v){
        if (!isSelectServer())
            return;
        Intent intent = new Intent(Acitivity_This,
                FindPswActivity.class);
        startActivity(intent);
    }

    public void toExperience(View v) {

        showMyConfirmDialog("提示", "如需要体验本软件，请拨打电话12300001111索取体验账号。",
                new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void clickOk(ConfirmDialog dialog) {
                    }
                });
    }

    /**
     * Requests the current user's profile. The random parameter makes every request's parameters
     * differ. The reply arrives in doRefresh under GETUSER.
     */
    private void getLoginUserInfo() {
        List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
        paramPairs.add(new BasicNameValuePair("random", "" + Math.random()));
        loginServer.login(GETUSER, paramPairs, UserInfo.class);
    }

    /**
     * Single callback for every service reply. A failed reply closes the progress dialog and shows
     * the server message, which ends the chain. A successful reply is handled by its request code,
     * and most branches start the next request: route, then LOGIN, then checkDevice (via the
     * checkDevice method), then checkDevice reply or getBluetoothDevices, then app_version, then
     * GETUSER. The field values are read on entry, so edits made while a request is running are
     * used by later steps.
     */
    @Override
    public void doRefresh(BaseMessage object) {
        String userName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (!object.isSuccess()) {
            dismissProgressBarDialog();
            showToastNoServerError(object.getMsg());
        } else {
            String requestCode = object.getRequestCode();
            if ("getUserRouteInfo".equals(requestCode)){
                // The route reply holds the target server under SERVER_URL. If it can't be read,
                // onlineLogin still runs against the URL already active.
                JSONObject map = (JSONObject) object.getData();
                try {
                    String url = (String) map.get("SERVER_URL");
                    log.info("用户" + userName +"使用服务："+url);
                    serverUrlUtil.setTrueUrl(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onlineLogin(userName, password);
            } else if (LOGIN.equals(requestCode)) {

                // Gives the React Native launch options the server URL and credentials, then
                // starts the hardware check, which continues the chain.
                ReactNativeManager.getInstance(getApplication()).getLaunchOptions().setLoginInfo(su.getMainUrl(),userName,password);

                checkDevice();
            }else if (GETUSER.equals(requestCode)) {
                dismissProgressBarDialog();
                userInfo = new UserInfo();
                userInfo.setOrgId("0");
                userInfo.setUserId("1");
                userInfo.setLoginName(etUserName.getText().toString());
                try {
                    // The reply data replaces the object built just above. The password is copied
                    // from the form because the profile reply does not carry it here, and the raw
                    // JSON is saved under LOGIN_USER.
                    userInfo = (UserInfo) object.getData();
                    userInfo.setPassword(etPassword.getText().toString());
                    ClientApplication.editor.putString(LOGIN_USER, object
                            .getJsonObject().toString());

                    ReactNativeManager.getInstance(getApplication()).getLaunchOptions()
                            .setUserSystemConfig(object.getJsonObject());

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(tag,"获取用户信息失败："+e.getMessage());
                }
                if (userInfo == null) {
                    showToast("获取用户信息失败");
                    return;
                }

                getClientApplication().setCurUserRights(userInfo.getRights());
                getClientApplication().setUserInfo(userInfo);
                //即时通讯登录(聊天)
                LoginConfig loginConfig = new LoginConfig();
                loginConfig.setUsername(userName);
                loginConfig.setPassword(password);
                loginConfig.setXmppServiceName(android.net.Uri.parse(su.getMainUrl()).getHost());
                loginServer.loginIM(this, loginConfig);

                // Menu rights are applied only when the profile has no ctId. hasPwdService is true
                // only on generic hardware for accounts whose getIfMobileNoPs is "1".
                if (TextUtils.isEmpty(userInfo.getCtId())){

                    boolean hasPwdService = false;
                    if (getClientApplication().isIbox()){
                        hasPwdService = false;
                    }else if (getClientApplication().isSunmi()){
                        hasPwdService = false;
                    }else if("1".equals(getUserInfo().getIfMobileNoPs())){
                        hasPwdService = true;
                    }
                    mainMenuUtil.checkRights(userInfo.getRoleMenuIds(),hasPwdService);

                }

                //设备绑定添加
                Log.e("Login:IfDeviceLimit", ""+userInfo.getIfDeviceLimit());
                // Device limit 1 ties the account to one device. A bound code that differs from
                // this uniqueId shows a dialog whose two buttons both close the screen, and the
                // chain stops there. With no bound code, this device is bound and the login
                // carries on.
                if (!Validation.isEmpty(userInfo.getIfDeviceLimit()) && userInfo.getIfDeviceLimit() == 1) {
                    Log.e("Login:IfDeviceLimit", ""+userInfo.getIfDeviceLimit());
                    if (!Validation.isEmpty(userInfo.getDeviceCode())) {

                        if (!userInfo.getDeviceCode().equals(uniqueId)){
                            showMyConfirmDialog("提示", "账号已绑定其他设备，无法登入", new ConfirmDialog.DialogClickListener() {
                                @Override
                                public void clickOk(ConfirmDialog dialog) {
                                    finish();
                                }
                            }, new ConfirmDialog.DialogClickCancelListener() {
                                @Override
                                public void clickCancel(ConfirmDialog dialog) {
                                    finish();
                                }
                            });
                            return;
                        }

                    }else {
                        //登入设备未绑定，则进行绑定
                        Log.e("Login:uniqueId", uniqueId);
                        deviceService.bindingDevice("bindingDevice", userInfo.getUserId(), uniqueId);
                    }
                }

                Log.i(tag, "【当前用户信息】>登录帐号:" + userInfo.getUserName() +
                        ", 名称:" + userInfo.getFullName() +
                        ", 餐厅名称：" + userInfo.getOrgName()
                        + "ctId = "+userInfo.getCtId());
                // Marks the session as logged in and writes the server URL to a file for later
                // use.
                getClientApplication().setLogin(true);
                getClientApplication().writeURLtoFile(su.getMainUrl());//写URL到文件

                dismissProgressBarDialog();
                //使用期限已过期时提示缴费
                if ("1".equals(userInfo.getMustPay())) {
                    new ConfirmDialog(Acitivity_This, "系统提示",
                            "尊敬的用户：\n"
                                    + "\b\b\b\b您好！\n" + "\b\b\b\b贵公司餐消系统使用期限("
                                    + userInfo.getCreateDate() + "至"
                                    + userInfo.getPayDate()
                                    + ")已过期,为了不影响贵公司业务的正常运作,请及时缴纳软件维护费。",
                            new ConfirmDialog.DialogClickListener() {

                                @Override
                                public void clickOk(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                    toNextActivity();
                                }
                            }).show();
                    return;

                } else {
                    if ("true".equalsIgnoreCase(userInfo.getPayNow())
                            && "true".equalsIgnoreCase(userInfo.getSysPayOpen())
                            && !Validation.isEmpty(userInfo.getPayDate())) {
                        DateFunc.strToDate(
                                userInfo.getPayDate(), "yyyy-MM-dd");
                    }
                }

                toNextActivity();
            } else if (requestCode.equals("app_version")) {

                dismissProgressBarDialog();
                version = (ClientVersion) object.getData();
                //保存版本描述
                setVersionCode(version.getVersionCode());
                getClientApplication().setAppBbRemark(version.getRemark());

                Log.e("AppVersion",version.getVersionCode()+"--"+ClientApplication.mVersion);
                if(!TextUtils.isEmpty(version.getVersionCode())){
                    if (Double.parseDouble(ClientApplication.mVersion) < Double
                            .parseDouble(version.getVersionCode())) {
                        String pointVersion = "1";
                        if (version.getIsMustUpdate().equals(pointVersion)) {//判断是不是强制更新
                            showProgressBarDialog("有重要版本需要更新，正在下载最新版本("+version.getVersionCode()+")。请等待安装后，再进行操作！");
                            startUpdateService();
                        } else {
                        	String hideVersion = ClientApplication.getValueFromFile("hideVersion");
                        	if(hideVersion!=null && hideVersion.equals("1")){	
                        		getLoginUserInfo();
                        	}else{
	                            ConfirmAppUpgradeDialog dialog = new ConfirmAppUpgradeDialog(
	                                    Acitivity_This, "是否更新到最新版本("+version.getVersionCode()+")？", version.getRemark(),
	                                    new ConfirmAppUpgradeDialog.DialogClickListener() {
	
	                                        @Override
	                                        public void clickOk(ConfirmAppUpgradeDialog dialog) {
	                                            startUpdateService();
	                                        }
	                                        @Override
	                                        public void clickCancel(ConfirmAppUpgradeDialog dialog) {
	                                            getLoginUserInfo();
	                                        }
	                                    });
	                            dialog.showTip(true);
	                            dialog.show();
                        	}
                        }
                    } else {
                        getLoginUserInfo();
                    }
                }else {
                    getLoginUserInfo();
                }

            } else if (requestCode.equals("checkDevice")) {
                dismissProgressBarDialog();
                SysDeviceInfo sysDeviceInfo = (SysDeviceInfo) object.getData();
                if (sysDeviceInfo != null && sysDeviceInfo.getImei() != null) {
                    if (sysDeviceInfo.getDeviceType()!=null && sysDeviceInfo.getDeviceType() == 0) {
                        ClientApplication.setSunmi(true);
                    }
                    if (sysDeviceInfo.getDeviceType()!=null && sysDeviceInfo.getDeviceType() == 1) {
                        ClientApplication.setIbox(true);
                    }
                    loginBtn.setVisibility(View.VISIBLE);
                    showProgressBarDialog("正在检查设备");
                    deviceService.getBluetoothDevices("getBluetoothDevices");
                }else {
                    showMyConfirmDialog("提示", "该手持设备未在示例公司备案，禁止使用。请联系示例公司。", new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            Login.this.finish();
                        }
                    }, new ConfirmDialog.DialogClickCancelListener() {
                        @Override
                        public void clickCancel(ConfirmDialog dialog) {
                            Login.this.finish();
                        }
                    });
                }
            }else if (requestCode.equals("getBluetoothDevices")) {
                dismissProgressBarDialog();
                String responseArray = object.getOther();
                String [] responseStr = {"1", "1"};
                if (!Validation.isEmpty(responseArray))
                	responseStr = responseArray.split(",");

                ClientApplication.writeValuetoFile("isBlueToothPrint", responseStr[0]);
                ClientApplication.writeValuetoFile("isBlueToothScan", responseStr[1]);
                List<SysDeviceInfo> sysDeviceInfoList = (List<SysDeviceInfo>) object.getData();
                if(sysDeviceInfoList!=null && sysDeviceInfoList.size()>0){
                    String bluetoothAddressStr="";
                    for(int i = 0; i < sysDeviceInfoList.size(); i++){
                        if(i==0){
                            bluetoothAddressStr = sysDeviceInfoList.get(i).getMac();
                        }else{
                            bluetoothAddressStr = bluetoothAddressStr + "," + sysDeviceInfoList.get(i).getMac();
                        }
                    }
                    ClientApplication.writeValuetoFile("bluetooth_address",bluetoothAddressStr);   // 蓝牙mac
                }

                showProgressBarDialog("正在检查更新");
                service.getAppVersionInfo();
            } else if (requestCode.equals("getCxServers")) {
            	String xml = object.getResourceStr();
            	ServerUrlUtil.getInstance().readServersXML(xml);
            }
        }
    }

    /**
     * Starts the push service with the api_key from the manifest metadata. It then compares the
     * stored version name (default "0.0") with the running version. When they match, a profile
     * with a ctId goes to the rest menu, an offline-print account to the offline update screen,
     * and any other account is marked as logged in online before the main menu opens. On the first
     * launch of a version, the version is saved and the guide pager opens instead. Login always
     * finishes afterwards, so back does not return to it.
     */
    private void toNextActivity() {
        com.baidu.android.pushservice.PushManager.startWork(
                getApplicationContext(), 0,
                Utils.getMetaValue(Login.this, "api_key"));
        SharedPreferences prefs = ClientApplication.mPrefs;
        SharedPreferences.Editor editor = prefs.edit();
        if (ClientApplication.mVersion.equals(prefs.getString(
                ClientApplication.mVersionName, "0.0"))) {/**不是首次启动*/
            Intent mainMenuActivity = null;
            if (TextUtils.isEmpty(userInfo.getCtId())) {

                if ("1".equals(userInfo.getIfOffLinePs())) {
                    //离线打印注册版
                    mainMenuActivity = new Intent(this, OfflineUpdateActivity.class);
                } else {
                    loginServer.updateIfOffLinePs(userInfo);//更新登录标志
                    log.debug(DateFunc.getNowStrDateSs() + userInfo.getFullName() + "在线登录");
                    Log.e("login", DateFunc.getNowStrDateSs() + userInfo.getFullName() + "在线登录");
                    mainMenuActivity = new Intent(this, MainMenuActivity.class);
                }

            } else {
                mainMenuActivity = new Intent(this, MainMenuRestActivity.class);
            }
            startActivity(mainMenuActivity);

        } else {/**首次启动*/
            editor.putString(ClientApplication.mVersionName,
                    ClientApplication.mVersion);
            editor.commit();
            Intent guideActivity = new Intent(this, GuideActivity.class);
            startActivity(guideActivity);
        }
        finish();
    }

    /**
     * Restores the form from preferences. The server label is rebuilt from the stored server value
     * through getServerLabel. A missing LOGIN_BOX_PWD leaves the remember box ticked, and only a
     * stored "1" unticks it.
     */
    private void getSPLoginInfo(){
        String loginUserName = ClientApplication.mPrefs.getString(LOGIN_USERNAME, null);
        String loginPassword = ClientApplication.mPrefs.getString(LOGIN_PASSWORD, null);
        String isBoxPwdPrefs = ClientApplication.mPrefs.getString(LOGIN_BOX_PWD, null);
        String loginServerLabel = ClientApplication.mPrefs.getString(LOGIN_SERVER_LABEL, null);
        String loginServerValue = ClientApplication.mPrefs.getString(LOGIN_SERVER_VALUE, null);
        String serverLabel = serverUrlUtil.getServerLabel(loginServerValue);

        etUserName.setText(loginUserName);
        etPassword.setText(loginPassword);
        tvServer.setText(serverLabel);
        if (isBoxPwdPrefs != null && "1".equals(isBoxPwdPrefs)) {
            boxPwd.setChecked(false);
        } else {
            boxPwd.setChecked(true);
        }
    }

    /**
     * Saves the form and the server choice. When the remember box is unticked, "1" is stored and
     * the name and password are written as empty strings, which clears anything remembered before.
     * The server value is derived from the shown label so that getSPLoginInfo can map it back.
     * Commits every pending edit, including the agreement flag put in login.
     */
    private void saveSPLoginInfo(){
        String name = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (!boxPwd.isChecked()) {
            ClientApplication.editor.putString(LOGIN_BOX_PWD, "1");
            password = "";
            name = "";
        } else {
            ClientApplication.editor.putString(LOGIN_BOX_PWD, "0");
        }
        String server = tvServer.getText().toString();
        ClientApplication.editor.putString(LOGIN_USERNAME, name);
        ClientApplication.editor.putString(LOGIN_PASSWORD, password);
        ClientApplication.editor.putString(LOGIN_SERVER_LABEL, server);
        ClientApplication.editor.putString(LOGIN_SERVER_VALUE,serverUrlUtil.getServerValue(server));
        ClientApplication.editor.commit();
    }

    /** 用户协议 */
    public void gotoProtocol(View v) {
        Intent intent = new Intent(Acitivity_This, ProtocolActivity.class);
        startActivityForResult(intent, 0);
    }

    /** 隐私政策 */
    public void gotoYsProtocol(View v) {
        Intent intent = new Intent(Acitivity_This, ProtocolYsZcActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Saves the app type of the new version, then starts AppUpdateService with the download URL
     * from the last version reply. It must run only after app_version has set version.
     */
    private void startUpdateService() {

        Log.e("url", version.getVersionUrl());
        ClientApplication.writeValuetoFile("currentAppType", version.getAppType());
        Intent appUpdateService = new Intent(Acitivity_This, AppUpdateService.class);
        appUpdateService.putExtra("download_url", version.getVersionUrl());

        startService(appUpdateService);
    }

    /**
     * Splash screen. A background thread sleeps 1.5 seconds and then posts to a Handler created on
     * the main thread, so Login is started from the UI thread. React Native setup and its update
     * check run while the animation plays.
     */
    public static class LoadLogin extends BaseActivity {
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                toLoginActivity();
            }
        };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Turns off the base activity's check for this screen.
            isNeedCheck = false;
            LinearLayout ll = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.setLayoutParams(params);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            ll.setVerticalGravity(Gravity.CENTER_VERTICAL);
            ll.setBackgroundResource(R.drawable.load_login_bg);

            GifSurfaceView gifView = new GifSurfaceView(Acitivity_This);
            gifView.setGifResId(R.drawable.load_login_sun);
            ll.addView(gifView);

            setContentView(ll);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                    }
                    mHandler.sendMessage(mHandler.obtainMessage());
                }
            }).start();

            ReactNativeManager.getInstance(getApplication()).setup();
            ReactNativeManager.getInstance(getApplication()).checkUpdate();


        }

        private void toLoginActivity(){
            Intent intent = new Intent(this,Login.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * First-run guide: three full-page images in a ViewPager. The user leaves it by trying to
     * swipe past the last page.
     */
    public static class GuideActivity extends BaseActivity {

        private List<ImageView> pagers = new ArrayList<ImageView>();
        private int[] icytGuides = {R.drawable.icyt_guide_1,
                R.drawable.icyt_guide_2, R.drawable.icyt_guide_3};

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (int guide : icytGuides) {
                ImageView iv = new ImageView(Acitivity_This);
                iv.setBackgroundResource(guide);
                pagers.add(iv);
            }

            ViewPager vp = new ViewPager(Acitivity_This);
            // The adapter hands out the same three prebuilt ImageViews and adds or removes them by
            // position. isViewFromObject works because instantiateItem returns the view itself.
            PagerAdapter adapter = new PagerAdapter() {

                @Override
                public int getCount() {
                    return pagers.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ViewPager pager = (ViewPager) container;
                    pager.addView(pagers.get(position), 0);
                    return pagers.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position,
                                        Object object) {
                    ViewPager pager = (ViewPager) container;
                    pager.removeView(pagers.get(position));
                }

                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;

                }

            };
            vp.setAdapter(adapter);
            vp.setCurrentItem(0);
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                // countScroll adds up pixel offsets during one drag, and currentPosition is the
                // selected page.
                private int countScroll = 0;
                private int currentPosition = 0;

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    countScroll += arg2;
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    // State 1 (a drag starts) resets the sum. State 0 (idle) on the last page with
                    // a sum of zero means the drag could not move the pager, which counts as
                    // swiping past the end.
                    switch (arg0) {
                        case 1:
                            countScroll = 0;
                            break;
                        case 2:
                            break;
                        case 0:// 空闲状态
                            // 在最后一页且未发生滑动时进入主界面
                            if (countScroll == 0
                                    && currentPosition == pagers.size() - 1) {

                                // Picks the same destination as toNextActivity: a ctId selects the
                                // rest menu, an offline-print account the offline update screen
                                // with isOffline "false", and any other account the main menu.
                                Intent mainMenuActivity = null;
                                if (getUserInfo() != null
                                        && !TextUtils.isEmpty(getUserInfo()
                                        .getCtId())) {
                                    mainMenuActivity = new Intent(
                                            GuideActivity.this,
                                            MainMenuRestActivity.class);
                                } else {
                                    if ("1".equals(getUserInfo()
                                            .getIfOffLinePs())) {
                                        mainMenuActivity = new Intent(
                                                GuideActivity.this,
                                                OfflineUpdateActivity.class);
                                        log.debug(DateFunc.getNowStrDateSs()
                                                + getUserInfo().getFullName()
                                                + "首次离线登录");
                                        mainMenuActivity.putExtra("isOffline", "false");
                                    } else {
                                        log.debug(DateFunc.getNowStrDateSs()
                                                + getUserInfo().getFullName()
                                                + "首次在线登录");
                                        mainMenuActivity = new Intent(
                                                GuideActivity.this,
                                                MainMenuActivity.class);
                                    }

                                }
                                startActivity(mainMenuActivity);
                                finish();
                            }
                            break;
                    }
                }
            });
            LinearLayout ll = new LinearLayout(Acitivity_This);
            ll.addView(vp);
            setContentView(ll);
        }

    }

    /**
     * Needed by the size-change listener interface; keyboard changes cause no layout reaction
     * here.
     */
    @Override
    public void onSizeChange(boolean keyboardShown, final int w, final int h) {
    }

    /**
     * Privacy consent dialog that can't be cancelled. Refusing closes the screen. Agreeing stores
     * "1" under alertDiaLogYs, so onCreate does not show the dialog again.
     */
    public void alertDiaLogYs(){
        AlertDialog.Builder alertDialog= new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alert_dialog_privacy_layout, null);

        String textStr = getString(R.string.title_privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(textStr);
        // Character ranges 6–12 and 13–19 of title_privacy become links to the user agreement and
        // the privacy policy. These offsets must match the resource text whenever it changes.
        builder.setSpan(new TextViewSpan1(), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextViewSpan2(), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textPrivacy =  (TextView) view.findViewById(R.id.text_privacy);
        textPrivacy.setText(builder);
        // LinkMovementMethod is required for taps on the ClickableSpans to reach onClick.
        textPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        alertDialog.setView(view);
        alertDialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Login.this.finish();
            }
        });
        alertDialog.setPositiveButton("同意并继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ClientApplication.editor.putString("alertDiaLogYs","1");
                ClientApplication.editor.commit();
            }
        });

        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Link style for the agreement span: primary-dark colour with an underline. A tap opens
     * ProtocolActivity, just as gotoProtocol does.
     */
    private class TextViewSpan1 extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Acitivity_This, ProtocolActivity.class);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Same style for the privacy span. A tap opens ProtocolYsZcActivity, just as gotoYsProtocol
     * does.
     */
    private class TextViewSpan2 extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Acitivity_This, ProtocolYsZcActivity.class);
            startActivityForResult(intent, 0);
        }

    }


}
