/*
 * Builds the request parameters for the vehicle stock list and for its totals, and sends both
 * through BaseService.request. The list request asks for KcCkKcfb objects; the totals request
 * passes no class. Replies reach the activity's doRefresh under the request-code constants.
 */
package com.alterel.bussiness.cx.carkc.service;

import com.alterel.bussiness.cx.khkcmx.entity.KcCkKcfb;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * CarKc的服务类
 * 
 * @ClassName: CarKcService
 */
public class CarKcService extends BaseService {
    /**
     * These names are also the request codes that CarKcListActivity.doRefresh compares against.
     */
    public static final String URL_NAME_CARKC_LIST = "carkclist";
    public static final String URL_NAME_CARKC_LIST_SUM = "carkclistsum";

    public CarKcService(BaseActivity act) {
        super(act);
    }

    /** 获取指定条件列表 */
    public void getDataList(String hpName, String flId, String carId) {
        List parameters = new ArrayList();
        parameters.add(new BasicNameValuePair("ckKind", "2"));
        parameters.add(new BasicNameValuePair("ckId", carId));
        parameters.add(new BasicNameValuePair("flId", flId));
        parameters.add(new BasicNameValuePair("hpName", hpName));
        // The page number is read from the owning activity, so that activity must be a
        // PageActivity or this cast throws ClassCastException.
        parameters.add(new BasicNameValuePair("current_page", "" + ((PageActivity) (this.getActivity())).getCurrentPage()));
        // The page size is fixed at 20 rows.
        parameters.add(new BasicNameValuePair("items_per_page", "20"));
        super.request(URL_NAME_CARKC_LIST, parameters, KcCkKcfb.class);
    }

    /** 获取指定条件合计 */
    public void getDataSum(String hpName, String flId, String carId) {
        List parameters = new ArrayList();
        // sumType "yes" is what sets this request apart from the list request; the other filters
        // and paging values are the same.
        parameters.add(new BasicNameValuePair("sumType", "yes"));
        parameters.add(new BasicNameValuePair("ckKind", "2"));
        parameters.add(new BasicNameValuePair("ckId", carId));
        parameters.add(new BasicNameValuePair("flId", flId));
        parameters.add(new BasicNameValuePair("hpName", hpName));
        parameters.add(new BasicNameValuePair("current_page", "" + ((PageActivity) (this.getActivity())).getCurrentPage()));
        parameters.add(new BasicNameValuePair("items_per_page", "20"));
        // With no entity class, the raw reply is passed on, and the activity casts it to a
        // JSONArray.
        super.request(URL_NAME_CARKC_LIST_SUM, parameters, null);
    }
}
