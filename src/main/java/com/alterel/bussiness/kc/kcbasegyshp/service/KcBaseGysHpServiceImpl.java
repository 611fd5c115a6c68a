/*
 * Sends supplier-product requests to the server: the request code chooses the URL from
 * ServerUrlUtil, and HttpRequestUtil runs the call on a RequestThread that is given the expected
 * result class and the activity.
 */
package com.alterel.bussiness.kc.kcbasegyshp.service;

import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 供应商货品Service
 */
public class KcBaseGysHpServiceImpl extends BaseService<KcBaseGysHp>{

    public KcBaseGysHpServiceImpl(BaseActivity activity) {
        super(activity);
    }

    public void doMyExcute(String requestCode, List<NameValuePair> nameValuePairs, Class clazz) {
        // A null parameter list is replaced by an empty one, so RequestThread always receives a
        // list.
        if(nameValuePairs == null) {
            nameValuePairs = new ArrayList<NameValuePair>();
        }
        HttpRequestUtil.execute(new RequestThread(requestCode, clazz, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(requestCode), nameValuePairs));

    }

}
