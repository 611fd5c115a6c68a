/*
 * Keeps the session cookie for HTTP calls. SaveCookies takes the first name=value pair of each
 * Set-Cookie response header into an in-memory map and persists the JSESSIONID value through
 * PreferencesD. AddCookies later sends that stored value as a JSESSIONID cookie header on outgoing
 * requests. A lazily created singleton separately tracks login state and a failed-login counter
 * under one lock object.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alterel.framework.application.ClientApplication;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * HTTP通信Cookie设置和保存操作
 */
public class CookieUtil {

    protected static boolean DEBUG = true;

    protected static String TAG = "CookieUtil";

    private static CookieUtil m_instance;
    // 本地cookie容器
    private static java.util.HashMap<String, String> CookieContiner = new HashMap<String, String>();

    //登陆失败计数器
    private int LoginFailedCount = 0;
    /**
     * Guards bLogined and LoginFailedCount; getLoginFailedCount reads the counter without taking
     * it.
     */
    private  Object lock = null;

    private boolean bLogined ;

    private CookieUtil() {
        lock = new Object();
        bLogined = false;
    }



    /**
     * Synchronized on the class so concurrent first calls create only one instance.
     */
    public static synchronized CookieUtil getInstance() {
        if (m_instance == null) {
            m_instance = new CookieUtil();
        }
        return m_instance;
    }
    //获取登陆失败次数
    public int getLoginFailedCount(){
        return LoginFailedCount;
    }
    //增加登陆失败次数
    public void addLoginFailedCount(){
        synchronized (lock) {
            LoginFailedCount++;
        }
    }
    /**
     * 设置登陆状态
     */
    public  void setIsLogined(boolean logined){
        // Each false report counts as another failure and a successful login resets the counter;
        // e.g. a count of 3, then false, gives 4, and a following true gives 0.
        synchronized (lock) {
            bLogined = logined;
            if(bLogined){
                LoginFailedCount=0;
            }else{
                LoginFailedCount++;
            }
        }
    }
    /**
     * 获取登陆状态
     */
    public boolean getIsLogined(){
        synchronized (lock) {
            return bLogined;
        }
    }
    /**
     * 功能描述：取出HTTP响应的COOKIE，并保存到本地
     *
     * @param response
     */
    public static void SaveCookies(HttpResponse response) {
        LogUtil.e(TAG, "save Cookie:");
        Header[] cookies = response.getHeaders("Set-Cookie");
        if (cookies == null) return;

        for (int i = 0; i < cookies.length; i++) {
            String cookieString = cookies[i].getValue();
            // Only cookiesSplit[0] is used, so 'JSESSIONID=abc; Path=/' yields name JSESSIONID and
            // value abc, and the attributes after the first semicolon are dropped.
            String[] cookiesSplit = cookieString.split(";");
            // 只取每条COOKIE的第一段,并将它添加到容器中
            for (int j = 0; j < 1; j++) {
                String cookieSplit = cookiesSplit[j];
                String[] cookieNameAndValue = cookieSplit.split("=");
                String cookieName = cookieNameAndValue[0].trim();
                String cookieValue = "";
                // A cookie part with no '=' is stored with an empty value.
                if (cookieNameAndValue.length > 1)
                    cookieValue = cookieNameAndValue[1].trim();
                LogUtil.e(TAG, "save Cookie:" + cookieName);
                SharedPreferences mSetting = PreferenceManager
                        .getDefaultSharedPreferences(ClientApplication.mContext);
                SharedPreferences.Editor editor = mSetting.edit();
                // The single stored preference receives only the JSESSIONID value, while the
                // in-memory map is keyed by name.
                if ("JSESSIONID".equals(cookieName)) {
                    PreferencesD.storeCookie(editor, cookieValue);
                    editor.commit();
                }
                // A later header with the same name overwrites the earlier entry in the map.
                CookieContiner.put(cookieName, cookieValue);
            }
        }
    }

    /***
     * 清除保存的cookie
     */
    public static void CleanCookie() {
        // The cookie is cleared by passing null to PreferencesD.storeCookie, and commit writes
        // synchronously, so the cleared value is saved before this returns.
        PreferencesD.storeCookie(ClientApplication.editor, null);
        ClientApplication.editor.commit();
    }

    /**
     * 功能描述：向request添加Cookie
     *
     * @param httpRequest
     * @param context
     */
    public static void AddCookies(HttpRequestBase httpRequest, Context context) {
        SharedPreferences mSetting = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The j_android header is added before the early returns, so login requests and requests
        // to other servers still carry the client type.
        httpRequest.addHeader("j_android", ClientApplication.clientType);
        // Requests to the login endpoint /j_security_check get no session cookie.
        if (httpRequest.getURI().toString()
                .indexOf("/j_security_check") != -1)
            return;
        // 验证url，不是同服务器的地址不添加
        if (!ServerUrlUtil.getInstance().isAddCookie(httpRequest.getURI().toString()))
            return;
        // 登录过有cookie值时才添加
        if (PreferencesD.getCookie(mSetting) != null) {
            LogUtil.i(TAG, "请求url:" + httpRequest.getURI().toString());
            LogUtil.e(TAG, "添加jsessionid");
            // The stored value is always sent under the name JSESSIONID, the cookie name it
            // was saved from.
            httpRequest.addHeader("cookie", "JSESSIONID="
                    + PreferencesD.getCookie(mSetting));
        }
    }

    /**
     * 功能描述：向connection添加Cookie
     *
     * @param connection
     * @param context
     */
    public static void AddCookies(HttpURLConnection connection, Context context) {
        SharedPreferences mSetting = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Unlike the HttpRequestBase overload, this one does no URL or null check and sets the
        // header on any connection.
        connection.setRequestProperty("cookie", "JSESSIONID="
                + PreferencesD.getCookie(mSetting));
    }
}
