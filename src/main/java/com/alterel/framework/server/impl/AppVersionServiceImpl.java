/*
 * Asks the server for version information about this install. getAppVersionInfo gathers device
 * details from ClientApplication.deviceInfo, the installed version code and name, an app type, and
 * an optional stored currentAppType. It posts them under the app_version URL key with
 * ClientVersion as the result class and the activity as the callback. The same constant serves as
 * both the request name and the URL key.
 */
package com.alterel.framework.server.impl;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.ClientVersion;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 版本post
 *
 */
public class AppVersionServiceImpl extends BaseService {

    /**
     * Used both as the request name and as the URL key in getAppVersionInfo.
     */
    public static final String URL_NAME_APP_VERSION = "app_version";//版本更新地址参数名

    public static final String URL_NAME_DOWNLOAD_APP_URL = "download_url";//下载APP地址参数名


    public AppVersionServiceImpl(BaseActivity activity) {
        super(activity);

    }

    /**
     * 获取版本信息
     */
    public void getAppVersionInfo() {
        List<NameValuePair> nvps = new ArrayList<>();
        ClientApplication.getLog(getClass());
        // "1" unless the app runs on an Ibox device, which sends "3".
        String appType = "1";
        if (ClientApplication.isIbox()) {
            appType = "3";
        }
        // Each device field is optional: a pair is added only when Validation.isEmpty is false, so
        // a missing imsi means no imsi key at all rather than an empty value.
        String imei = ClientApplication.deviceInfo.get("imei");
        if (!Validation.isEmpty(imei)) {
            nvps.add(new BasicNameValuePair("imei", imei));
        }
        String imsi = ClientApplication.deviceInfo.get("imsi");
        if (!Validation.isEmpty(imsi)) {
            nvps.add(new BasicNameValuePair("imsi", imsi));
        }
        String model = ClientApplication.deviceInfo.get("model");
        if (!Validation.isEmpty(model)) {
            nvps.add(new BasicNameValuePair("model", model));
        }
        String brand = ClientApplication.deviceInfo.get("brand");
        if (!Validation.isEmpty(brand)) {
            nvps.add(new BasicNameValuePair("brand", brand));
        }
        String numer = ClientApplication.deviceInfo.get("numer");
        if (!Validation.isEmpty(numer)) {
            nvps.add(new BasicNameValuePair("numer", numer));
        }
        // The version code and name come from ClientApplication static fields and follow the same
        // skip-if-empty rule.
        String versionCode = ClientApplication.mVersion;
        if (!Validation.isEmpty(versionCode)) {
            nvps.add(new BasicNameValuePair("versionCode", versionCode));
        }
        String versionName = ClientApplication.mVersionName;
        if (!Validation.isEmpty(versionName)) {
            nvps.add(new BasicNameValuePair("versionName", versionName));
        }
        // appType is the only parameter that is always sent.
        nvps.add(new BasicNameValuePair("appType", appType));
        // The null check runs before trim() to avoid a NullPointerException, and the trim check
        // skips values that are only whitespace.
        String currentAppType = ClientApplication.getValueFromFile("currentAppType");
        if (currentAppType != null && !currentAppType.trim().equals("")) {
            nvps.add(new BasicNameValuePair("currentAppType", currentAppType));
        }
        HttpRequestUtil.execute(new RequestThread(URL_NAME_APP_VERSION, ClientVersion.class, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(URL_NAME_APP_VERSION), nvps));
    }
}
