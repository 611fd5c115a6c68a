/*
 * Turns each assembly-order operation into a list of name/value parameters and hands it to the
 * inherited request method. Each call passes an action name and the entity class KcAssem or
 * KcAssemD, or null for delete. The two list queries take the page number from the owning activity
 * and use a fixed page size of 10. Saving flattens the header through ParamUtil and appends one
 * group of four parameters per detail row. Delete adds a no-approval flag taken from the logged-in
 * user's info.
 */
package com.alterel.bussiness.kc.assemble.service;

import com.alterel.bussiness.kc.assemble.entity.KcAssem;
import com.alterel.bussiness.kc.assemble.entity.KcAssemD;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 组装单业务逻辑类
 * 
 */
public class AssembleServiceImpl extends BaseService {

	/**
	 * Action names passed as the first argument of request. The check and back calls use literal
	 * action strings instead of constants.
	 */
	public static String ASSEMBLE_LIST = "kcAssemble_list"; // 主单列表显示action
	public static String ASSEMBLE_DETAIL_LIST = "kcAssembleDetail_list"; // 组装单明细列表action
	public static String ASSEMBLED_LIST = "kcAssembleD_list"; // 组装单拆分列表显示action
	public static String ASSEMBLE_INPUT = "kcAssemble_input"; // 组装单input action
	public static String ASSEMBLE_SAVE = "kcAssemble_save"; // 组装单保存action
	public static String ASSEMBLE_DELETE = "kcAssemble_delete"; // 组装单删除action

	/**
	 * The activity is kept by BaseService. getAssembles and searchAssembleDetails cast it to
	 * PageActivity, so those two calls throw ClassCastException if it is any other kind of
	 * activity.
	 */
	public AssembleServiceImpl(BaseActivity baseActivity) {
		super(baseActivity);
	}

	/**
	 * 查询所有当前用户可以查看到的组装单
	 * 
	 * @param hpName 货品名称模糊
	 * @param startDate 开始日期
	 * @param endDate 结束日期
	 */
	public void getAssembles(String hpName, String startDate, String endDate) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		// The page number is turned into text by string concatenation. For example, page 3 sends
		// current_page=3 with items_per_page=10.
		params.add(new BasicNameValuePair("current_page",
				((PageActivity) getActivity()).getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(ASSEMBLE_LIST, params, KcAssem.class);
	}

	/**
	 * 获得组装单明细信息
	 * 
	 * @param mId 组装单主表id
	 */
	public void getAssembleDetails(String mId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MId", mId));
		super.request(ASSEMBLE_DETAIL_LIST, params, KcAssemD.class);
	}

	/**
	 * 保存或修改组装单
	 * 
	 * @param url
	 * @param kcAssem
	 * @param dList
	 * @param deleteIds
	 */
	public void saveOrUpdateAll(String url, KcAssem kcAssem, List<KcAssemD> dList,
			String deleteIds) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The header fields come from ParamUtil under the "kcKcAssem" prefix. The warehouse and
		// goods ids are then added separately as nested names.
		params.addAll(ParamUtil.getParamList(kcAssem, "kcKcAssem"));
		if (kcAssem.getCkId() != null) {
			params.add(new BasicNameValuePair("kcKcAssem.ck.ckId", kcAssem.getCkId()));
		}
		if (kcAssem.getHpId() != null) {
			params.add(new BasicNameValuePair("kcKcAssem.kcBaseHp.hpId", kcAssem.getHpId()));
		}
		// Each row adds ckId, did, slFix and hpId in that order, with the names repeated. Two rows
		// therefore send each name twice, and the values can only be paired by position. An empty
		// list sends no row parameters, while a null list throws NullPointerException here.
		for (KcAssemD d : dList) {
			params.add(new BasicNameValuePair("ckId", d.getCkId()));
			// A null detail id is sent as an empty string, so every row still contributes a did
			// value and the positions stay aligned with the other three names.
			params.add(new BasicNameValuePair("did", d.getDId() == null ? "" : d.getDId().toString()));
			params.add(new BasicNameValuePair("slFix", d.getSlFix() + ""));
			params.add(new BasicNameValuePair("hpId", d.getHpId()));
		}
		params.add(new BasicNameValuePair("deleteIds", deleteIds));
		super.request(url, params, KcAssem.class);
	}

	/**
	 * 删除组装单
	 * 
	 * @param mId
	 */
	public void deleteAssemble(String mId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The flag is sent only when the user's kcIfCheck equals "0"; otherwise it is left out.
		// Calling equals on the literal means a null setting is simply treated as "not 0". Delete
		// passes null as the entity class.
		if ("0".equals(ClientApplication.getUserInfo().getKcIfCheck())) {
			params.add(new BasicNameValuePair("kcIfCheck", "0"));// 不需要审批
		}
		params.add(new BasicNameValuePair("MId", mId));
		super.request(ASSEMBLE_DELETE, params, null);
	}

	/**
	 * 点击录入或编辑组装单时后台查询
	 */
	public void input(String mId) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("MId", mId));
		super.request(ASSEMBLE_INPUT, paramsList, KcAssem.class);
	}

	/**
	 * 查询组装单拆分列表
	 * 
	 * @param hpName
	 * @param startDate
	 * @param endDate
	 */
	public void searchAssembleDetails(String hpName, String startDate, String endDate) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("startDateBase", startDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("current_page",
				((PageActivity) getActivity()).getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		// Same parameters and paging as getAssembles, but it uses the split-list action and
		// KcAssemD rows.
		super.request(ASSEMBLED_LIST, params, KcAssemD.class);
	}

	/**
	 * 审批完成
	 * @param mId 主表Id
	 * @param type 审批类型
	 * @param reason 不通过的原因
	 */
	public void check(String mId, String type, String reason) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("MId", mId));
		// type and reason go to the server unchanged; reason is the rejection text.
		paramsList.add(new BasicNameValuePair("type", type));
		paramsList.add(new BasicNameValuePair("reason", reason));
		super.request("kcAssemble_check", paramsList, KcAssem.class);
	}
	
	/**
     * 退回
     * 
     * @param mId 主表Id
     */
    public void back(String mId) {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        // Unlike the other calls, the id is sent under the prefixed name "kcKcAssem.MId" rather
        // than plain "MId".
        paramsList.add(new BasicNameValuePair("kcKcAssem.MId", mId));
        super.request("kcAssemble_back", paramsList, KcAssem.class);
    }
	

}
