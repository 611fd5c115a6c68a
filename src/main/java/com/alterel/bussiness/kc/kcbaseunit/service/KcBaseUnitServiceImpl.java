/*
 * Sends KcBaseUnit requests for a BaseActivity. getList wraps the name filter as a single unitName
 * pair and goes through the inherited request. deleteCw and saveCyb take pairs built by the caller
 * and run a RequestThread through HttpRequestUtil. That thread gets the same url key twice: as its
 * first argument, and through ServerUrlUtil.getServerUrl.
 */
package com.alterel.bussiness.kc.kcbaseunit.service;

import com.alterel.bussiness.kc.kcbaseunit.entity.KcBaseUnit;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseUnitServiceImpl extends BaseService<KcBaseUnit> {
    public KcBaseUnitServiceImpl(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void getList(String url, String unitName) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The filter is sent as given, even when it is empty.
        pairs.add(new BasicNameValuePair("unitName", unitName));
        super.request(url, pairs, KcBaseUnit.class);
    }

    public void deleteCw(String url, List<NameValuePair> pairs) {
        // deleteCw and saveCyb have identical bodies, so the url key and the pairs alone decide
        // what the server does.
        RequestThread thread = new RequestThread(url, KcBaseUnit.class,
                getActivity(), ServerUrlUtil.getInstance().getServerUrl(url), pairs);
        HttpRequestUtil.execute(thread);
    }

    public void saveCyb(String url, List<NameValuePair> pairs) {
        RequestThread thread = new RequestThread(url, KcBaseUnit.class,
                getActivity(), ServerUrlUtil.getInstance().getServerUrl(url), pairs);
        HttpRequestUtil.execute(thread);
    }

}
