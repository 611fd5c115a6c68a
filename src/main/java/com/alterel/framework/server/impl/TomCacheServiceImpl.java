/*
 * Sends cache maintenance requests to the single tomCache action and picks the operation with the
 * funcType parameter. refreshHelper passes a caller-given type, and reloadRoleMappings passes a
 * role id and an org id.
 */
package com.alterel.framework.server.impl;

import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * tomCache工程调用的service类
 */
public class TomCacheServiceImpl extends BaseService {
    /*tomCache请求地址*/
    public static final String URL_TOMCACHE = "tomCache";

    public TomCacheServiceImpl(BaseActivity activity) {
        super(activity);
    }

    /**
     * 刷新tomCache中指定type的缓存
     */
    public void refreshHelper(String type) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("funcType", "refreshHelper"));
        list.add(new BasicNameValuePair("type", type));
        super.request(URL_TOMCACHE, list, null);
    }

    /**
     * 重新加载角色映射关系，非整数的id按空值传递
     */
    public void reloadRoleMappings(String roleId, String orgId) {
        // Ids that fail Validation.isInteger are replaced by an empty string rather than dropped,
        // so both keys are always sent; for example, roleId "12a" becomes "" while orgId "5" stays
        // "5".
        roleId = Validation.isInteger(roleId) ? roleId : "";
        orgId = Validation.isInteger(orgId) ? orgId : "";

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("funcType", "reloadRoleMappings"));
        list.add(new BasicNameValuePair("roleId", roleId));
        // The org id goes out under the lowercase key orgid.
        list.add(new BasicNameValuePair("orgid", orgId));

        super.request(URL_TOMCACHE, list, null);
    }
}
