/*
 * Sends nutrition requests to the server on behalf of an activity, each typed to CybNutrition.
 * getList posts a single nuname parameter through the base class request. deleteCw and saveCyb
 * each build an identical RequestThread from the caller's url and parameters. The action that runs
 * therefore depends only on the url and params passed in.
 */
package com.alterel.bussiness.cyb.cybnutrition.service;

import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybNutritionServiceImpl extends BaseService<CybNutrition> {

  public CybNutritionServiceImpl(BaseActivity activity) {
    super(activity);
  }

  public void getList(String url, String nuname) {
    // 后台params参数
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("nuname", nuname));
    // 请求服务
    super.request(url, params, CybNutrition.class);
  }

  /**
   * 删除
   *
   * @param url
   * @param Params
   */
  public void deleteCw(String url, List<NameValuePair> Params) {
    // The url is passed as given and is also resolved through ServerUrlUtil into the server
    // address that is called.
    HttpRequestUtil.execute(new RequestThread(url, CybNutrition.class,
            getActivity(), ServerUrlUtil.getInstance()
            .getServerUrl(url), Params));
  }

  /**
   * 保存
   *
   * @param url
   * @param Params
   */
  public void saveCyb(String url, List<NameValuePair> Params) {
    HttpRequestUtil.execute(new RequestThread(url, CybNutrition.class,
            getActivity(), ServerUrlUtil.getInstance()
            .getServerUrl(url), Params));
  }

}
