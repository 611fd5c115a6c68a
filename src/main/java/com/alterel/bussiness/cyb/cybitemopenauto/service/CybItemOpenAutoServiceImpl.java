/*
 * Sends this module's weighing item requests to the server through the BaseService framework.
 * getList puts the search key in an "itemname" parameter and passes it to the inherited request
 * method, with CybItemOpenAuto as the result type. deleteCw and saveCyb instead build a
 * RequestThread themselves, using ServerUrlUtil to look up the server URL for the request code,
 * and hand it to HttpRequestUtil.execute. In each case the same requestCode picks the URL and
 * travels with the request.
 */
package com.alterel.bussiness.cyb.cybitemopenauto.service;

import com.alterel.bussiness.cyb.cybitemopenauto.entity.CybItemOpenAuto;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Title: CybItemOpenAutoServiceImpl
 * @Description: 此类为项目自开单事务操作, 进行后台通信
 */
public class CybItemOpenAutoServiceImpl extends BaseService<CybItemOpenAuto> {
	
	public CybItemOpenAutoServiceImpl(BaseActivity context) {
		super(context);
	}
    /**
     * @Description: 此方法是从项目自选称重列表中查询出的所有项目自选的请求事务
     */
    public void getList(String requestCode, String key) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The key is sent as it is under the name "itemname".
        nvps.add(new BasicNameValuePair("itemname", key));
        this.request(requestCode, nvps, CybItemOpenAuto.class);
    }

    /**
     * @Description: 此方法是从项目自选称重列表中删除项目自选的请求事务
     */
    public void deleteCw(String requestCode, List<NameValuePair> nvps) {
        // The caller must build the parameter list; this method only resolves the URL from
        // requestCode and starts the request thread.
        RequestThread requestThread = new RequestThread(requestCode, CybItemOpenAuto.class, this.getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(requestCode), nvps);
        HttpRequestUtil.execute(requestThread);
    }

    /**
     * @Description: 此方法是新增项目自选称重或者修改项目自选称重的请求事务
     */
    public void saveCyb(String requestCode, List<NameValuePair> nvps) {
        // The body is the same as deleteCw, so save and delete differ only in the requestCode and
        // parameters the caller passes.
        RequestThread requestThread = new RequestThread(requestCode, CybItemOpenAuto.class, this.getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(requestCode), nvps);
        HttpRequestUtil.execute(requestThread);
    }
}
