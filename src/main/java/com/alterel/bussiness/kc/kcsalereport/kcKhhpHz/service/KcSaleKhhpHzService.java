/*
 * Starts the two server requests behind the summary screen. One fetches the row list under request
 * code "khHpHz_list", parsed into KcSaleKhhpHz items. The other fetches the totals under "khHpHz"
 * through BaseService.request.
 */
package com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.service;

import com.alterel.bussiness.kc.kcsalereport.kcKhhpHz.entity.KcSaleKhhpHz;
import com.alterel.bussiness.kc.kcsalereport.kchphz.entity.KcSaleHpHz;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleKhhpHzService extends BaseService<KcSaleHpHz> {
    public KcSaleKhhpHzService(BaseActivity activity) {
        super(activity);
    }

    /**
     * 获取商品列表
     */
    public void getKcSaleKhhpHzList(List<NameValuePair> nameValuePairs) {
        HttpRequestUtil.execute(new RequestThread("khHpHz_list",
                KcSaleKhhpHz.class,
                this.getActivity(),
                ServerUrlUtil.getInstance().getServerUrl("khHpHz_list"),
                nameValuePairs));
    }

    /**
     * 获取合计
     */
    public void getKcSaleKhhpHz(List<NameValuePair> nameValuePairs) {
        // This adds to the caller's own list, so calling the method twice with the same list
        // appends "sumType" twice.
        nameValuePairs.add(new BasicNameValuePair("sumType", "yes"));
        super.request("khHpHz", nameValuePairs, null);
    }

}
