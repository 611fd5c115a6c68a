/*
 * Sends label requests through the inherited BaseService.request: each method builds a list of
 * name/value pairs and passes it with one of the action-key constants and the class the reply
 * should be read into. Lookups by label code name KcBaseHp, list queries name LabelInfo or
 * LabelBussinessInfo, and delete and save pass null as the result class.
 */
package com.alterel.bussiness.basemanage.label.service;

import com.alterel.bussiness.basemanage.label.entity.LabelBussinessInfo;
import com.alterel.bussiness.basemanage.label.entity.LabelInfo;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LabelService extends BaseService<LabelInfo>{

	public static String LABEL_LIST="label_list";
	public static String LABEL_DELETE="label_delete";
	public static String LABEL_GET_HP="label_getHp";
	public static String LABEL_GET_HP_CHECH="label_getHp_check";
	public static String LABEL_SAVE="label_save";
	
	public static String GET_IN_CAR_LABEL="getInCarLabel";
	public static String GET_SHIP_LABEL="getShipLabel";
	
	public LabelService(BaseActivity activity)	{
		
		super(activity);
	}

	//根据标签编号查询出商品所有信息
	public void getLabelHpInfo(String labelCode){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("labelCode", labelCode));
		super.request(LABEL_GET_HP, params, KcBaseHp.class);
	}
	
	//根据标签编号查询出商品所有信息并校验
	public void getLabelHpInfoAndCheck(String labelCode){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("labelCode", labelCode));
		super.request(LABEL_GET_HP_CHECH, params, KcBaseHp.class);
	}
	
	//根据标签编号分页查询出标签信息列表
	public void requestLabelList(String labelCode){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("labelCode", labelCode));
		// The page number comes from the inherited getCurrentPage, while the page size is fixed at
		// 20.
		params.add(new BasicNameValuePair("current_page", getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(LABEL_LIST, params, LabelInfo.class);
	}

	//根据标签ID删除标签
	public void requestDeleteLabel(String labelId){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("labelId", labelId));
		super.request(LABEL_DELETE, params, null);
	}
	
	//根据出库单ID获取出库单绑定的标签信息
	public void requestShipLabels(String shipId){
		List params = new ArrayList();
		// The key scanBussinessType is added three times, with "1", "2" and "3", so one request
		// asks for loaded, delivered and signed scans of the ship document together.
		params.add(new BasicNameValuePair("shipId", shipId));
		//装车标签
		params.add(new BasicNameValuePair("scanBussinessType", LabelBussinessInfo.SCAN_TYPE_SHIP));
		//派送标签
		params.add(new BasicNameValuePair("scanBussinessType", LabelBussinessInfo.SCAN_TYPE_PS));
		//已签收标签
		params.add(new BasicNameValuePair("scanBussinessType", LabelBussinessInfo.SCAN_TYPE_HS));
		super.request(GET_SHIP_LABEL, params, LabelBussinessInfo.class);
	}
	
	//保存或更新标签信息
	public void requestSaveOrUpdateLabel(LabelInfo labelInfo){
		// ParamUtil turns labelInfo into pairs under the name "labelInfo"; the returned list is
		// then extended with the type pair, which every save sends.
		List params = ParamUtil.getParamList(labelInfo, "labelInfo");
		params.add(new BasicNameValuePair("type", "saveFromApp"));
		super.request(LABEL_SAVE, params, null);
	}
	
	//根据车ID获取车上的标签列表
	public void requestReturnInCarLabelsByCarId(String carId){
		List params = new ArrayList();
		params.add(new BasicNameValuePair("carId", carId));
		super.request(GET_IN_CAR_LABEL, params, LabelBussinessInfo.class);
	}
}
