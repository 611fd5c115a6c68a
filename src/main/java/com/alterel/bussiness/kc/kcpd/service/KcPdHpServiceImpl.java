/*
 * Builds form parameter lists for item lookups during a stock count and hands them to the
 * framework's request machinery, naming KcBaseHp rather than KcPdHp as the result class. Requests
 * go either through BaseService.request or straight to HttpRequestUtil with a RequestThread whose
 * URL ServerUrlUtil looks up by name. The paged search and the barcode search share the
 * kcPdHp_list name and differ only in the parameters they send.
 */
package com.alterel.bussiness.kc.kcpd.service;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcPdHpServiceImpl extends BaseService {

	public static final String URL_NAME_KCBASEHP_LIST = "kcPdHp_list";

	public KcPdHpServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Uses type both as the tag given to RequestThread and as the key for the server URL lookup,
	 * so one string has to serve both roles.
	 */
	public void doMyExcute(String type, List<NameValuePair> params,
			Class clss) {
		HttpRequestUtil.execute(new RequestThread(type, clss, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(type), params));
	}

	/**
	 * Passes null as the result class, so no response type is named; url is a URL name resolved
	 * through ServerUrlUtil, not a full address.
	 */
	public void delete(String url, List<NameValuePair> pairs) {
		HttpRequestUtil.execute(new RequestThread(url, null, getActivity(),
				ServerUrlUtil.getInstance().getServerUrl(url), pairs));
	}

	public void requestSearchKcBaseHpSelectList(String ckId, String flName,
			String hpCode, int currentPage, int itemsPerPage) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("ckId", ckId));
		pairs.add(new BasicNameValuePair("flName", flName));
		pairs.add(new BasicNameValuePair("hpCode", hpCode));
		// Page values become text by concatenation; page 3 with 20 per page sends current_page=3
		// and items_per_page=20.
		pairs.add(new BasicNameValuePair("current_page", "" + currentPage));
		pairs.add(new BasicNameValuePair("items_per_page", "" + itemsPerPage));
		super.request(URL_NAME_KCBASEHP_LIST, pairs, KcBaseHp.class);
	}

	/**
	 * 获取品种物流码列表
	 * */
	public void getList(String type, String hpid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The hpid argument is sent under the hpCode parameter name.
		params.add(new BasicNameValuePair("hpCode", hpid));
		// getActivity() must be a PageActivity here, or the cast throws ClassCastException; the
		// page size is fixed at 10.
		params.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage()+""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(type, params, KcBaseHp.class);
	}
	/**
	 * 条码查询品种
	 * 
	 * @param barcode
	 */
	public void requstSearchByBarCode(String barcode) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The type=searchBarcode pair is what distinguishes this lookup from the paged search that
		// uses the same URL name.
		pairs.add(new BasicNameValuePair("type", "searchBarcode"));
		pairs.add(new BasicNameValuePair("barcode", barcode));
		super.request(URL_NAME_KCBASEHP_LIST, pairs, KcBaseHp.class);
	}
}
