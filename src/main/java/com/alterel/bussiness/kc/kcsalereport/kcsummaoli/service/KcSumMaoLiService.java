/*
 * Sends the two gross-profit requests. getSumMaoLiList starts a RequestThread under request code
 * "sumMaoLi_list", with the URL looked up by that same key and the result typed as KcSumMaoLi.
 * getSumMaoLi goes through BaseService.request under "sumMaoLi" after tagging the parameters as a
 * summary query.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsummaoli.service;

import com.alterel.bussiness.kc.kcsalereport.kcsummaoli.entity.KcSumMaoLi;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 统计毛利查询服务
 */
public class KcSumMaoLiService extends BaseService<KcSumMaoLi> {

    public KcSumMaoLiService(BaseActivity activity) {
        super(activity);
    }

    public void getSumMaoLiList(List<NameValuePair> params) {
        HttpRequestUtil.execute(new RequestThread("sumMaoLi_list", KcSumMaoLi.class, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl("sumMaoLi_list"), params));
    }

    public void getSumMaoLi(List<NameValuePair> params) {
        // This adds to the caller's list in place. The list must be mutable, and reusing it for a
        // second call sends "sumType" twice.
        params.add(new BasicNameValuePair("sumType", "yes"));//统计毛利的时候带去这个标识
        super.request("sumMaoLi", params, null);
    }

}
