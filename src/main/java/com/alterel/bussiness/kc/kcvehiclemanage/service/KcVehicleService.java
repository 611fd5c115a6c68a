/*
 * Builds form parameters for stock-vehicle requests and hands each to the inherited request method
 * under a URL name declared as a constant here. The four requests are a paged list, a delete, a
 * save or update, and a cost-count list. Only the vehicle list passes CxBaseCar.class as the
 * result type; the other three pass null. Every method is void, so any reply is handled by
 * whatever the request call delivers it to.
 */
package com.alterel.bussiness.kc.kcvehiclemanage.service;

import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 库存车辆 service
 */
public class KcVehicleService extends BaseService<CxBaseCar> {
		
	/**
	 * Each URL name below is the lookup key handed to request for one operation.
	 */
	public static final String  URL_NAME_KCVEHICLE_LIST="kcVehicle_list";
	
	public static final String  URL_NAME_KCVEHICLE_DELETE="kcVehicle_delete";
	
	public static final String  URL_NAME_KCVEHICLE_SAVEORUPDATE="kcVehicle_saveOrUpdate";
	
	public static final String  URL_NAME_COSTCOUNT="costcount_list";
	
	
	public KcVehicleService(BaseActivity activity){
		super(activity);
	}
	
	
	public void requestKcVehicleList(String carNumber,String carState,int i){		
		List<NameValuePair> paramList=new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("carnumber", carNumber));
		paramList.add(new BasicNameValuePair("carstate", carState));
		// The page number i is sent as text next to a fixed page size, e.g. i = 3 becomes
		// current_page "3" with items_per_page "20".
		paramList.add(new BasicNameValuePair("current_page", i+""));
		paramList.add(new BasicNameValuePair("items_per_page", "20"));
		request(URL_NAME_KCVEHICLE_LIST, paramList, CxBaseCar.class);
	}
	
	public void requestDeleteKcVehicle(String id){
		List<NameValuePair> paramList=new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("carId", id));
		request(URL_NAME_KCVEHICLE_DELETE,paramList, null);
	}
	
	public void requestSaveOrUpdateKcVehicle(CxBaseCar item){
		// ParamUtil builds the base list from the item under the cxBaseCar prefix. The owning
		// user's id and full name are appended separately, one with a dotted key and one with an
		// underscore key.
		List<NameValuePair> paramList = ParamUtil.getParamList(item, "cxBaseCar");
		// item.getUserId() must be non-null, because toString() is called on it directly.
		paramList.add(new BasicNameValuePair("cxBaseCar.TSysUserInfo.userId", item.getUserId().toString()));
		paramList.add(new BasicNameValuePair("cxBaseCar_TSysUserInfo_userName", item.getUserFullName()));
		request(URL_NAME_KCVEHICLE_SAVEORUPDATE, paramList, null);
	}
	
	public void getCarCostCount(String startDate,String endDate){
		List<NameValuePair> paramList=new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("isCostCount", "CarCostCount"));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));		
		// The page number comes from the owning screen, so this method requires the activity given
		// to the constructor to be a PageActivity; any other type fails the cast with
		// ClassCastException.
		paramList.add(new BasicNameValuePair("current_page", ((PageActivity)getActivity()).getCurrentPage()+""));
		paramList.add(new BasicNameValuePair("items_per_page", "20"));
		request(URL_NAME_COSTCOUNT, paramList, null);
	}

}
