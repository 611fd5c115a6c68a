/*
 * Sends CybItem requests for the sold-out list, passing the activity to BaseService and to each
 * RequestThread. getList goes through BaseService.request, while saveCyb builds and runs its own
 * RequestThread.
 */
package com.alterel.bussiness.cyb.cybitemgq.service;

import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemGQServiceImpl extends BaseService<CybItem> {

    public CybItemGQServiceImpl(BaseActivity activity) {
        super(activity);
    }
    public void getList(String itemname) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("itemname", itemname));
        // Every list request sends isSoldOut=true along with the name filter.
        params.add(new BasicNameValuePair("isSoldOut", "true"));
        super.request("cybItemGQ_list", params,CybItem.class);
    }

    public  void  saveCyb(String url, List<NameValuePair> params){
        // url is both the request code reported back to the activity and the key ServerUrlUtil
        // uses to find the endpoint.
        RequestThread rt = new RequestThread(url,
                CybItem.class, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(url), params);
        HttpRequestUtil.execute(rt);
    }

}
