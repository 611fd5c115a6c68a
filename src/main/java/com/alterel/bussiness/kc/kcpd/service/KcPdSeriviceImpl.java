/*
 * Sends stock count requests that list, delete, save, submit, approve and revert count sheets, and
 * that list their detail rows. Most methods take an action string that is handed to RequestThread
 * only as its tag, while the endpoint comes from a fixed URL name resolved by ServerUrlUtil, so
 * one endpoint can be reached under different tags. check and back go through BaseService.request
 * instead, with a constant as the name. Each call builds a fresh parameter list; header fields
 * carry a kcPd. prefix, while detail rows use bare names.
 */
package com.alterel.bussiness.kc.kcpd.service;

import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcpd.entity.KcPdD;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcPdSeriviceImpl extends BaseService<KcPd> {

	public static final String KCPD_GET_LIST_ACTION = "kcpd_list";//取库存盘点列表
	public static final String KCPD_DELETE_ACTION = "kcpd_delete";//删除盘点
	public static final String KCPD_DETAIL_LIST_ACTION = "kcpd_detail_list";//取库存盘点明细列表
	public static final String KCPD_CONTENT_LIST_ACTION = "kcpd_content_list";//取库存盘点明细列表
	public static final String KCPD_SAVE_ACTION = "kcpd_save";//保存盘点单
	public static final String KCPD_SUBMIT_ACTION = "kcpd_submit";//提交审批盘点单
	public static final String KCPD_BACK_ACTION = "kcpd_back";//反提交单据
	public static final String KCPD_D_SAVE_ACTION = "kcpd_d_save";//保存盘点明细
	public static final String KCPD_D_DELETE_ACTION = "kcpd_d_delete";//删除盘点明细
	public static final String KCPD_CHECK_ACTION = "kcpd_check";//审批盘点单
	public KcPdSeriviceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Unlike the methods below, type here selects both the tag and the URL name.
	 */
	public void doMyExcute(String type, List<NameValuePair> params, Class clss) {
		HttpRequestUtil.execute(new RequestThread(type, clss, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(type),
				params));
	}

	public void getKcPdList(String action, String mcode, String status,
			String beginDate, String endDate,String currentPage) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The page size is fixed at 15, dates go out as startDateBase and endDateBase, and
		// currentPage is passed on as text without checks.
		params.add(new BasicNameValuePair("current_page", currentPage));
		params.add(new BasicNameValuePair("items_per_page", "15"));
		params.add(new BasicNameValuePair("startDateBase", beginDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("mcode", mcode));
		params.add(new BasicNameValuePair("status", status));
		HttpRequestUtil.execute(new RequestThread(action, KcPd.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						KCPD_GET_LIST_ACTION), params));
	}
	
	/**
	 * 删除
	 * */
	public void deleteKcPd(String action, String mid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", mid));
		// The result class given for this delete is KcPdD, and the sheet is identified only by
		// mid.
		HttpRequestUtil.execute(new RequestThread(action, KcPdD.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						KCPD_DELETE_ACTION), params));

	}
	
	public void getKcPdDeatilList(String action, String keyword, String ckId,
			String ykId, String beginDate, String endDate,String currentPage) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("current_page", currentPage));
		params.add(new BasicNameValuePair("items_per_page", "15"));
		params.add(new BasicNameValuePair("startDateBase", beginDate));
		params.add(new BasicNameValuePair("endDateBase", endDate));
		params.add(new BasicNameValuePair("keyWord", keyword));
		params.add(new BasicNameValuePair("ckId", ckId));
		// ykId is sent under the status parameter name.
		params.add(new BasicNameValuePair("status", ykId));
		// No result class is given, and the URL name is a literal string rather than one of the
		// constants.
		HttpRequestUtil.execute(new RequestThread(action, null,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						"kcpdDetail_list"), params));
	}
	
	
	public void getKcPDetailList(String action, String mid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Always asks for the first page of 15 rows for the sheet mid, so rows past the fifteenth
		// are not returned by this call.
		params.add(new BasicNameValuePair("current_page", "1"));
		params.add(new BasicNameValuePair("items_per_page", "15"));
		params.add(new BasicNameValuePair("mid", mid));
		HttpRequestUtil.execute(new RequestThread(action, KcPdD.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						"kcpdcontent_list"), params));
	}
	
	/**
	 * 创建编辑保存盘点单
	 * */
	@SuppressWarnings("unchecked")
	public void saveAddKcPd(String action, KcPd kcPd, List<KcPdD> list,
			String deleteIds) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcPd.jbrUserId", kcPd.getJbrUserId()+""));
		params.add(new BasicNameValuePair("kcPd.jbrUserName", kcPd.getJbrUserName()));
		params.add(new BasicNameValuePair("kcPd.orgid", kcPd.getOrgid()+""));
		params.add(new BasicNameValuePair("kcPd.mdate", kcPd.getMdate()));
		params.add(new BasicNameValuePair("kcPd.status", kcPd.getStatus()+""));
		// Only header fields are sent; a null mid becomes a pair with a null value, whereas
		// submitAddKcPd turns null row ids into empty strings.
		params.add(new BasicNameValuePair("kcPd.mid",kcPd.getMid() == null? null :kcPd.getMid()+""));
		
		HttpRequestUtil.execute(new RequestThread(action, KcPd.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						KCPD_SAVE_ACTION), params));	
	}
	
	/**
	 * 创建编辑提交盘点单
	 * */
	@SuppressWarnings({ "unchecked" })
	public void submitAddKcPd(String action, KcPd kcPd, List<KcPdD> list,
			String deleteIds) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("kcPd.jbrUserId", kcPd.getJbrUserId()+""));
		params.add(new BasicNameValuePair("kcPd.jbrUserName", kcPd.getJbrUserName()));
		params.add(new BasicNameValuePair("kcPd.orgid", kcPd.getOrgid()+""));
		params.add(new BasicNameValuePair("kcPd.mdate", kcPd.getMdate()));
		params.add(new BasicNameValuePair("kcPd.status", kcPd.getStatus()+""));
		params.add(new BasicNameValuePair("kcPd.mid", kcPd.getMid() == null? null :kcPd.getMid()+""));
		// Each row appends the same six names in the same order, so the server receives repeated
		// parameters that stay aligned by position. For two rows that is 12 row pairs after the 6
		// header pairs and before deleteIds, 19 in all. list must not be null, because it is
		// iterated.
		for (KcPdD kcPdD : list) {
			params.add(new BasicNameValuePair("ckId", kcPdD.getCkId()));
			// Null mid and did become empty strings rather than being skipped, which keeps each
			// row's six values in step with the other rows.
			params.add(new BasicNameValuePair("mid", kcPdD.getMid()==null?"":kcPdD.getMid()+""));
			params.add(new BasicNameValuePair("hpId", kcPdD.getHpId()));
			params.add(new BasicNameValuePair("did", kcPdD.getDid()==null?"":kcPdD.getDid()+""));
			params.add(new BasicNameValuePair("slPd", kcPdD.getSlPd()+""));
			params.add(new BasicNameValuePair("slZm", kcPdD.getSlZm()+""));
 
		}
		
		// deleteIds is added once, after all rows, as a single string.
		params.add(new BasicNameValuePair("deleteIds", deleteIds));

		HttpRequestUtil.execute(new RequestThread(action, KcPd.class,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						KCPD_SUBMIT_ACTION), params));
	}
	
	
	
	public void check(String mid, String billDZStatus, String advice) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// billDZStatus goes out as type and advice as reason; the KCPD_CHECK_ACTION name and KcPd
		// as result class are passed to the base request.
		pairs.add(new BasicNameValuePair("mid", mid));
		pairs.add(new BasicNameValuePair("type", billDZStatus));
		pairs.add(new BasicNameValuePair("reason", advice));
		super.request(KCPD_CHECK_ACTION, pairs, KcPd.class);
	}

	//反提交单据
	public void back(String mid) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Unlike deleteKcPd, this sends the id under kcPd.mid.
		pairs.add(new BasicNameValuePair("kcPd.mid", mid));
		super.request(KCPD_BACK_ACTION, pairs, KcPd.class);
	}
	
}
