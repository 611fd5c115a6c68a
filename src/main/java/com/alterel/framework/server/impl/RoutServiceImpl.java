/*
 * Sends sync requests for a user to the syncRoutUser action through the inherited request method.
 * Adding and removing a user use the same action and differ only by an extra type=remove pair.
 */
package com.alterel.framework.server.impl;

import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 路由工程调用的service类
 */
public class RoutServiceImpl extends BaseService {
    /*同步用户到路由工程*/
    public static final String URL_SYNC_ROUT_USER = "syncRoutUser";

    public RoutServiceImpl(BaseActivity activity) {
        super(activity);
    }

    /**
     * 同步用户到路由工程
     */
    public void syncUserToRoute(String userName) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The user name is sent under the key userId.
        list.add(new BasicNameValuePair("userId", userName));
        super.request(URL_SYNC_ROUT_USER, list, null);
    }

    /**
     * 从路由工程中移除此用户
     */
    public void removeSyncUserToRoute(String userName) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("userId", userName));
        // The type=remove pair is the only thing that turns this call into a removal.
        list.add(new BasicNameValuePair("type", "remove"));
        super.request(URL_SYNC_ROUT_USER, list, null);
    }

}
