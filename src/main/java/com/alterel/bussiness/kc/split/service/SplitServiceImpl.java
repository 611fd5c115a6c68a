/*
 * Builds form parameters as Apache HttpClient name/value pairs and hands each list to the
 * inherited request method, together with a request code and the class for the reply (null for
 * delete). The two list queries read the current page from the activity, cast to PageActivity, and
 * fix the page size at 10. Saving flattens one split header plus repeated per-row detail
 * parameters into a single request.
 */
package com.alterel.bussiness.kc.split.service;

import com.alterel.bussiness.kc.split.entity.KcSplit;
import com.alterel.bussiness.kc.split.entity.KcSplitD;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplitServiceImpl extends BaseService {

	/** 拆套单列表 **/
	public static String SPLIT_LIST = "kcSplit_list";

	/** 查询拆套信息 **/
	public static String SPLIT_INPUT = "kcSplit_input";

	/** 拆套单详细列表 **/
	public static String SPLIT_DETAIL_LIST = "kcSplitDetail_list";

	/** 删除单据操作 **/
	public static String SPLIT_DELETE = "kcSplit_delete";

	/** 拆套单保存 **/
	public static String SPLIT_SAVE = "kcSplit_save";
	/** 拆套详细单查询方法 **/
	public static String SPLITD_LIST="kcSplitD_list";


	/**
	 * The activity goes to BaseService; getSplits and searchSplitDetails cast getActivity() to
	 * PageActivity, so they throw ClassCastException unless it is one.
	 */
	public SplitServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 获取拆套单列表
	 */
	public void getSplits(String hpName, String startDateBase, String endDateBase) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		// The activity's current page is read at call time and sent as text.
		params.add((new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + "")));
		params.add((new BasicNameValuePair("items_per_page", "10")));
		request(SPLIT_LIST, params, KcSplit.class);
	}

	/**
	 * 获取拆套单详细
	 */
	public void getSplitDetails(String mId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MId", mId));
		request(SPLIT_DETAIL_LIST, params, KcSplitD.class);
	}

	/**
	 * 保存拆套单及明细（调用网络请求）
	 */
	public void saveOrUpdateAll(String urls,KcSplit split, List<KcSplitD> details, String deleteIds) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Header fields go in through ParamUtil under the kcKcSplit prefix; the warehouse and
		// goods ids are added as nested paths only when non-null, so a missing id sends no
		// parameter at all.
		params.addAll(ParamUtil.getParamList(split, "kcKcSplit"));
		if(split.getCkId()!=null){
			params.add(new BasicNameValuePair("kcKcSplit.ck.ckId",split.getCkId()));
		}
		if(split.getHpId()!=null){
			params.add(new BasicNameValuePair("kcKcSplit.kcBaseHp.hpId",split.getHpId()));
		}
		// 明细行参数
		for (KcSplitD d : details) {
			params.add(new BasicNameValuePair("ckId", d.getCkId()));
			// A null detail id is sent as an empty value rather than dropped, which keeps the four
			// per-row lists the same length.
			params.add(new BasicNameValuePair("did", (d.getDId() == null ? "" : d.getDId().toString())));
			params.add(new BasicNameValuePair("slFix", d.getSlFix()+""));
			params.add(new BasicNameValuePair("hpId", d.getHpId()));
		}
		params.add(new BasicNameValuePair("deleteIds", deleteIds));
		// urls is the request code chosen by the caller, and the reply is read as KcSplit.
		request(urls, params, KcSplit.class);
	}

	/**
	 * 删除单据信息
	 * 
	 * @param mId
	 */
	public void deleteSplit(String mId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MId", mId));
		request(SPLIT_DELETE, params, null);
	}

	/**
	 * 查询单据信息
	 *
	 * @param mId
	 */
	public void input(String mId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MId", mId));
		request(SPLIT_INPUT, params, KcSplit.class);
	}

	/**
	 * 查询拆套详细信息
	 * @param hpName
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void searchSplitDetails(String hpName, String startDateBase, String endDateBase) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add((new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + "")));
		params.add((new BasicNameValuePair("items_per_page", "10")));
		request(SPLITD_LIST, params, KcSplitD.class);

	}
	/**
	 * 审核单据
	 */
	public void check(String mId, String type, String reason) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("MId", mId));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("reason", reason));
		request("kcSplit_check", params, KcSplit.class);
	}
	
	public void back(String mId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Unlike the other id-based calls, the id goes under the nested name kcKcSplit.MId rather
		// than MId.
		params.add(new BasicNameValuePair("kcKcSplit.MId", mId));
		request("kcSplit_back", params, KcSplit.class);
	}
}
