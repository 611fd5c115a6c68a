/*
 * Sends device requests to the server: checking whether this device is registered, listing
 * Bluetooth printing devices, and binding a device code to a user. Each method fills a parameter
 * list and starts a RequestThread through HttpRequestUtil. The first two use fixed URL keys and
 * pass SysDeviceInfo as the result class with getActivity() as the callback. Binding instead uses
 * requestName as the URL key and sends no result class.
 */
package com.alterel.framework.server.impl;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.SysDeviceInfo;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设备post
 */
public class AppDeviceServiceImpl extends BaseService {

    /**
     * Since only a BaseActivity is accepted, getActivity() and getRefreshUI() refer to the same
     * object.
     */
    public AppDeviceServiceImpl(BaseActivity activity) {
        super(activity);

    }

    /**
     * 根据APP信息查看是否存在此设备
     *
     * @param requestName
     */
    public void checkDevice(String requestName, String imei, String sn, String deviceType) {
        List<NameValuePair> nvps = new ArrayList<>();
        // The URL is fixed at "getDeviceInfo"; requestName only labels the request.
        nvps.add(new BasicNameValuePair("isAndroid", "1"));
        nvps.add(new BasicNameValuePair("imei", imei));
        nvps.add(new BasicNameValuePair("sn", sn));
        nvps.add(new BasicNameValuePair("deviceType", deviceType));

        HttpRequestUtil.execute(new RequestThread(requestName, SysDeviceInfo.class, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl("getDeviceInfo"),
                nvps));
    }

    /**
     * 获取蓝牙设备
     *
     * @param requestName
     */
    public void getBluetoothDevices(String requestName) {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("isAndroid", "1"));
        // Defaults to 3, meaning remote Bluetooth printing. The Sunmi check runs after the Ibox
        // check, so if both were true the value sent would be "2".
        String clientType = "3";
        //是否为双屏pos机 1.双屏蓝牙本地打印
        //2.SunmiV1蓝牙本地打印
        //3.蓝牙远程打印
        if (ClientApplication.isIbox()) {
            clientType = "1";
        }
        if (ClientApplication.isSunmi()) {
            clientType = "2";
        }

        nvps.add(new BasicNameValuePair("clientType", clientType));

        HttpRequestUtil.execute(new RequestThread(requestName, SysDeviceInfo.class, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl("getBluetoothDevices"),
                nvps));
    }

    /**
     * 绑定设备
     *
     * @param requestName
     * @param value
     */
    public void bindingDevice(String requestName, String userId, String value) {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("userId", userId));
        nvps.add(new BasicNameValuePair("deviceCode", value));
        // Unlike the two methods above, requestName is also the URL key here.
        HttpRequestUtil.execute(new RequestThread(requestName, null, getRefreshUI(), ServerUrlUtil.getInstance().getServerUrl(requestName), nvps));
    }
}
