/*
 * Sends the contact-related HTTP requests, each tagged with a request code that also selects the
 * server URL through ServerUrlUtil. doMyExcute and delete build a RequestThread directly and hand
 * it to HttpRequestUtil. getKhLxrList instead goes through the base class's request, adding paging
 * parameters.
 */
package com.alterel.bussiness.kc.kcbasekhlxr.service;

import com.alterel.bussiness.kc.kcbasekhlxr.entity.KcBaseKhLxr;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhLxrServiceImpl extends BaseService {

    public KcBaseKhLxrServiceImpl(BaseActivity activity) {
        super(activity);
    }

    public void doMyExcute(String requestCode, List<NameValuePair> paramList,
                           Class voClass) {
        HttpRequestUtil.execute(new RequestThread(requestCode, voClass,
                this.getActivity(), ServerUrlUtil.getInstance().getServerUrl(
                requestCode), paramList));

    }

    public void delete(String requestCode, List<NameValuePair> paramList) {
        // Unlike doMyExcute, passes null where the result class goes.
        HttpRequestUtil.execute(new RequestThread(requestCode, null, this
                .getActivity(), ServerUrlUtil.getInstance().getServerUrl(
                requestCode), paramList));
    }

    public void getKhLxrList(String wldwId) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("wldwId", wldwId));
        // The cast requires the owning activity to be a PageActivity; the page number is read from
        // it, and the page size is fixed at 10, so each call fetches one page.
        paramList.add(new BasicNameValuePair("current_page", "" + ((PageActivity) this.getActivity()).getCurrentPage()));
        paramList.add(new BasicNameValuePair("items_per_page","10"));
        super.request("kcBaseKhLxr_list", paramList, KcBaseKhLxr.class);
    }
}
