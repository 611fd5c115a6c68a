/*
 * Sends the single request for customer prepayment balances. It builds a RequestThread keyed
 * "cwRecPreYuE_list" from the caller's params and passes it to HttpRequestUtil.execute without
 * waiting. It pairs the request with KcBaseKh, not the CwRecPre type the service is declared with,
 * which matches the KcBaseKh items that CwRecPreYuEListAdapter displays.
 */
package com.alterel.bussiness.cw.cwRecPre.service;

import com.alterel.bussiness.cw.cwRecPre.entity.CwRecPre;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * CwRecPreYuE服务类
 */
public class CwRecPreYuEServiceImpl extends BaseService<CwRecPre> {

    public CwRecPreYuEServiceImpl(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询客户预收余额列表
     * @param params
     */
    public void getCwRecPretYuEList(List<NameValuePair> params) {
        RequestThread requestThread = new RequestThread("cwRecPreYuE_list", KcBaseKh.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("cwRecPreYuE_list"), params);
        HttpRequestUtil.execute(requestThread);
    }

}
