/*
 * Issues the two server requests for this report: a paged list request tagged hpHz_list, sent with
 * KcSaleHpHz.class as the row type, and a totals request tagged hpHz that goes through
 * BaseService.request.
 */
package com.alterel.bussiness.kc.kcsalereport.kchphz.service;

import com.alterel.bussiness.kc.kcsalereport.kchphz.entity.KcSaleHpHz;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcSaleHpHzService extends BaseService<KcSaleHpHz> {

    public KcSaleHpHzService(BaseActivity activity){
        super(activity);
    }

    public void getKcSaleHpHzList(List<NameValuePair> params) {
        HttpRequestUtil.execute(new RequestThread("hpHz_list",KcSaleHpHz.class,
                this.getActivity(), ServerUrlUtil.getInstance().getServerUrl("hpHz_list"),params));
    }

    /**
     * 获取列表统计信息
     * 添加参数 sumType = yes
     */
    public void getKcSaleHpHz(List<NameValuePair> params) {
        // Adds to the caller's list in place, so any later request that reuses the same list also
        // carries sumType.
        params.add(new BasicNameValuePair("sumType", "yes"));
        super.request("hpHz", params, null);
    }
}
