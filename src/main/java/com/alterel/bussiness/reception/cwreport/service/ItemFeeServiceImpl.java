/*
 * Issues the cash-report data requests. Each method puts its query fields into a name/value list
 * and passes it to BaseService.request with a method key and a result class, which is null for the
 * range lists. Daily lists send one dateBase, range lists send startDateBase and endDateBase, and
 * the shift list sends no fields. doMyExcute takes a different path: it builds a RequestThread
 * itself, with the URL that ServerUrlUtil maps the key to, and hands it to
 * HttpRequestUtil.execute.
 */
package com.alterel.bussiness.reception.cwreport.service;

import com.alterel.bussiness.reception.cwreport.entity.BusinessFee;
import com.alterel.bussiness.reception.cwreport.entity.ItemFee;
import com.alterel.bussiness.reception.cwreport.entity.MealShift;
import com.alterel.bussiness.reception.cwreport.entity.OtherFee;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ItemFeeServiceImpl extends BaseService {

    public ItemFeeServiceImpl(BaseActivity activity) {
        super(activity) ;
    }

    /**
     * The method key does double duty here: it names the request inside RequestThread and selects
     * its URL from ServerUrlUtil.
     */
    public void doMyExcute(String method , List<NameValuePair> param ,Class clazz) {
        RequestThread thread = new RequestThread(method, clazz,
                getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(method), param);
        HttpRequestUtil.execute(thread);
    }

    public void getItemFeeList(String dateBase){
        // A fresh list per call, so parameters never carry over between requests.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("dateBase" , dateBase));
        // Only this daily list and the item-fee range list add a type field, yyrfx here.
        param.add(new BasicNameValuePair("type" , "yyrfx"));
        super.request("ItemFee_list", param, ItemFee.class);
    }


    public void getOtherFeeList(String dateBase){
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("dateBase" , dateBase));
        // OtherFee_list, DisGift_list, other_list and account_list all name OtherFee as their
        // result class.
        super.request("OtherFee_list",param , OtherFee.class);
    }

    /**
     * 折让赠送返回信息
     */
    public void getDisGiftList(String dateBase) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("dateBase" , dateBase));
        super.request("DisGift_list",param , OtherFee.class);
    }

    /**
     * 营业其它项返回信息
     */
    public void getOtherList(String dateBase) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("dateBase" , dateBase));
        super.request("other_list",param , OtherFee.class);
    }

    /**
     * 入账项返回信息
     */
    public void getAccountList(String dateBase) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("dateBase" , dateBase));
        super.request("account_list",param , OtherFee.class);
    }

    /**
     * 营业费用项返回信息
     */
    public void getBusinessList(String dateBase) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("dateBase" , dateBase));
        // The only request naming BusinessFee, whose month share is text rather than a number.
        super.request("business_list",param , BusinessFee.class);
    }

    /**
     * 获取交班单列表
     */
    public void getMealShiftListList() {
        // Sent with an empty list, so this request carries no date or other field.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        super.request("mealShiftList",param , MealShift.class);
    }

    /**
     * 营业员收入分析表
     */
    public void getYyefxItemFeeList(String startDate, String endDate) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("startDateBase" , startDate));
        param.add(new BasicNameValuePair("endDateBase" , endDate));
        param.add(new BasicNameValuePair("type" , "yyefxb"));
        // Passes null in place of a result class, as every range request below does; type yyefxb
        // is sent only here.
        super.request("ItemFeeYyefx_list", param, null);
    }
    public void getYyefxOtherFeeList(String startDate, String endDate){
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("startDateBase" , startDate));
        param.add(new BasicNameValuePair("endDateBase" , endDate));
        // Same range fields as the item-fee request but without a type field.
        super.request("OtherFeeYyefx_list",param , null);
    }
    /**
     * 折让赠送信息
     */
    public void getYyefxDisGiftList(String startDate, String endDate) {
        // Range counterpart of DisGift_list, with the two dates forwarded unchanged.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("startDateBase" , startDate));
        param.add(new BasicNameValuePair("endDateBase" , endDate));
        super.request("DisGiftYyefx_list",param , null);
    }

    /**
     * 营业其它项信息
     */
    public void getYyefxOtherList(String startDate, String endDate) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("startDateBase" , startDate));
        param.add(new BasicNameValuePair("endDateBase" , endDate));
        super.request("otherYyefx_list",param , null);
    }

    /**
     * 入账项信息
     */
    public void getYyefxAccountList(String startDate, String endDate) {
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("startDateBase" , startDate));
        param.add(new BasicNameValuePair("endDateBase" , endDate));
        super.request("accountYyefx_list",param , null);
    }

    /**
     * 营业费用项信息
     */
    public void getYyefxBusinessList(String startDate, String endDate) {
        // Range counterpart of business_list, sending the same two bounds as every other range
        // method.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        param.add(new BasicNameValuePair("startDateBase" , startDate));
        param.add(new BasicNameValuePair("endDateBase" , endDate));
        super.request("businessYyefx_list",param , null);
    }
}
