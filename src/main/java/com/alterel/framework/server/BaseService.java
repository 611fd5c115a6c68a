/*
 * Gives service classes a shared way to send HTTP requests whose replies go back to a UI callback.
 * The constructor keeps the RefreshUI and, when it is also a BaseActivity or BaseFragment, a typed
 * reference to it. getContext and getCurrentPage read those typed references to reach the hosting
 * screen. Each request method builds a RequestThread from a request name, a result class, the
 * callback and a URL resolved through ServerUrlUtil, then hands it to HttpRequestUtil.execute.
 * Subclasses build their own parameter lists and either call these helpers or create a
 * RequestThread themselves.
 */
package com.alterel.framework.server;

import android.content.Context;

import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.fragment.PageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Service业务层基类
 *
 */
public class BaseService<T> implements Service {

    /**
     * Callback passed to every RequestThread built by the request and applet-code methods,
     * together with the request name.
     */
    private RefreshUI ref;
    private BaseActivity ac;
    private BaseFragment fragment;

    /**
     * Both type checks run on their own, so a field stays null whenever ref is not of that type,
     * and the getters below can then return null.
     */
    public BaseService(RefreshUI ref) {
        this.ref = ref;
        if (ref instanceof BaseActivity) {
            ac = (BaseActivity) ref;
        }
        if (ref instanceof BaseFragment) {
            fragment = (BaseFragment) ref;
        }
    }

    public RefreshUI getRefreshUI() {
        return this.ref;
    }

    public BaseActivity getActivity() {
        if (ac != null) {
            return ac;
        }
        return null;
    }

    public BaseFragment getFragment() {
        if (fragment != null) {
            return fragment;
        }
        return null;
    }

    /**
     * The activity wins over the fragment; null comes back when ref is neither, for example a
     * plain RefreshUI implementation.
     */
    public Context getContext() {
        if (ac != null) {
            return ac;
        }
        if (fragment != null) {
            return fragment.getContext();
        }
        return null;
    }

    /**
     * isAssignableFrom on the runtime class matches subclasses too, so any PageActivity or
     * PageFragment subtype reports its page; every other host gives 0.
     */
    public int getCurrentPage() {
        if (ac != null && PageActivity.class.isAssignableFrom(ac.getClass())) {
            return ((PageActivity) ac).getCurrentPage();
        } else if (fragment != null && PageFragment.class.isAssignableFrom(fragment.getClass())) {
            return ((PageFragment) fragment).getCurrentPage();
        } else {
            return 0;
        }
    }

    /**
     * 以POST提交方式向网络服务器发送请求
     *
     * @param requestName 发送请求的名称
     * @param nvps        发送至服务器的请求参数
     * @param Object      服务器返回数据完成对象化后的对象
     */
    public void request(String requestName, List<NameValuePair> nvps, Class Object) {
        // The request name doubles as the URL key, so request("login", nvps, X.class) posts to
        // getServerUrl("login").
        HttpRequestUtil.execute(new RequestThread(requestName, Object, getRefreshUI(), ServerUrlUtil.getInstance().getServerUrl(requestName), nvps));
    }

    /**
     * 以POST提交方式向网络服务器发送请求
     *
     * @param requestName 发送请求的名称
     * @param urlName     请求地址的名称
     * @param nvps        发送至服务器的请求参数
     * @param Object      服务器返回数据完成对象化后的对象
     */
    public void request(String requestName, String urlName, List<NameValuePair> nvps, Class Object) {
        // This overload separates the name sent with the request from the URL key, so two callers
        // can use one URL yet be told apart by name.
        HttpRequestUtil.execute(new RequestThread(requestName, Object, getRefreshUI(), ServerUrlUtil.getInstance().getServerUrl(urlName), nvps));
    }

    /**
     * 获取微信小程序二维码
     *
     * @param requestName
     * @param fileName
     */
    public void getWxAppletCode(String requestName, String fileName) {
        List<NameValuePair> nvps = new ArrayList<>();
        String orgId = ClientApplication.getUserInfo().getOrgId();
        String downloadUrl = ClientApplication.getUserInfo().getDownloadUrl();
        ClientApplication.getUserInfo().getServerNo();
        // With orgId "12" and fileName "a" this gives "upload/wxAppletCode/12/a.png" on Android,
        // where File.separator is "/"; the prefix below is joined with no separator added.
        String urlPath = "upload" + File.separator + "wxAppletCode" + File.separator + orgId + File.separator + fileName + ".png";
        if (!Validation.isEmpty(downloadUrl)) {
            urlPath = downloadUrl + urlPath;
        } else {
            urlPath = ServerUrlUtil.getInstance().getMainUrl() + urlPath;
        }
        // Sends null as the result class and an empty parameter list; only the URL carries the
        // request.
        HttpRequestUtil.execute(new RequestThread(requestName, null, getRefreshUI(), urlPath, nvps));
    }


    /**
     * 获取支付宝小程序二维码
     *
     * @param requestName
     * @param fileName
     */
    public void getZfbAppletCode(String requestName, String fileName) {
        List<NameValuePair> nvps = new ArrayList<>();
        String orgId = ClientApplication.getUserInfo().getOrgId();
        String downloadUrl = ClientApplication.getUserInfo().getDownloadUrl();
        ClientApplication.getUserInfo().getServerNo();
        // Same path building as the WeChat method, but under the zfbAppletCode folder, with the
        // same prefix choice and the same request shape.
        String urlPath = "upload" + File.separator + "zfbAppletCode" + File.separator + orgId + File.separator + fileName + ".png";
        if (!Validation.isEmpty(downloadUrl)) {
            urlPath = downloadUrl + urlPath;
        } else {
            urlPath = ServerUrlUtil.getInstance().getMainUrl() + urlPath;
        }
        HttpRequestUtil.execute(new RequestThread(requestName, null, getRefreshUI(), urlPath, nvps));
    }


    /**
     * 重新更新数据
     */
    public void respost() {

    }


}
