/*
 * Wraps each prepayment-related server call in a RequestThread and passes it to
 * HttpRequestUtil.execute. Each method returns as soon as the request is handed off, and no result
 * is returned to the caller directly. Every request pairs one string key with an entity class:
 * CwRecPre for list, add, edit and delete, KcBaseKh for the customer list and CwBaseBank for the
 * account list. The same key is also used to look up the URL from ServerUrlUtil. Callers build the
 * NameValuePair list.
 */
package com.alterel.bussiness.cw.cwRecPre.service;

import com.alterel.bussiness.cw.cwRecPre.entity.CwRecPre;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * CwRecPre服务类
 */
public class CwRecPreServiceImpl extends BaseService<CwRecPre> {

    public CwRecPreServiceImpl(BaseActivity activity) {
        super(activity);
    }

    /**
     * 查询预收款列表
     * @param params
     */
    public void getCwRecPretList(List<NameValuePair> params) {
        // The first argument and the URL lookup key are the same string. Renaming an endpoint
        // means changing both, and the code that matches the request code in the activity.
        RequestThread requestThread = new RequestThread("cwRecPre_list", CwRecPre.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("cwRecPre_list"), params);
        HttpRequestUtil.execute(requestThread);
    }

    /**
     * 删除一条预收款信息
     * @param params
     */
    public void delete(List<NameValuePair> params) {
        RequestThread requestThread = new RequestThread("cwRecPre_delete", CwRecPre.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("cwRecPre_delete"), params);
        HttpRequestUtil.execute(requestThread);
    }

    /**
     * 新增一条预收款信息
     * @param params
     */
    public void add(List<NameValuePair> params) {
        RequestThread requestThread = new RequestThread("cwRecPre_add", CwRecPre.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("cwRecPre_add"), params);
        HttpRequestUtil.execute(requestThread);
    }
    
    /**
     * 查询客户列表
     * @param params
     */
    public void getKHList(List<NameValuePair> params) {
        // This request uses the KcBaseKh class rather than the CwRecPre type the service is
        // declared with, because it loads customers to pick from.
        RequestThread requestThread = new RequestThread("kcbasekh_list", KcBaseKh.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("kcbasekh_list"), params);
        HttpRequestUtil.execute(requestThread);
    }
    
    /**
     * 查询账户列表
     * @param params
     */
    public void getCwBaseBankList(List<NameValuePair> params) {
        // This request uses the CwBaseBank class because it loads the accounts a prepayment can be
        // booked against.
        RequestThread requestThread = new RequestThread("cwbasebank_list", CwBaseBank.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("cwbasebank_list"), params);
        HttpRequestUtil.execute(requestThread);
    }

    /**
     * 修改一条预收款信息
     * @param params
     */
    public void edit(List<NameValuePair> params) {
        RequestThread requestThread = new RequestThread("cwRecPre_edit", CwRecPre.class, getActivity(), ServerUrlUtil.getInstance().getServerUrl("cwRecPre_edit"), params);
        HttpRequestUtil.execute(requestThread);
    }
}
