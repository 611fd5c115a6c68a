/*
 * Builds parameter lists for KcBaseHp queries and submits them. The three
 * requestSearchKcBaseHpSelectList overloads and requstSearchByBarCode all go through
 * BaseService.request under the kcBaseHp_list code, with KcBaseHp as the result class. getList
 * lets the caller choose the code and reads the page number from the owning activity. doMyExcute
 * and delete skip request and build a RequestThread themselves.
 */
package com.alterel.bussiness.kc.kcbasehp.service;

import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseHpServiceImpl extends BaseService {

	public KcBaseHpServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * Request code passed to super.request by all three list searches and by the barcode lookup.
	 */
	public final static String URL_NAME_KCBASEHP_LIST = "kcBaseHp_list";

	// 模糊查询
	public void requestSearchKcBaseHpSelectList(String ckId, String flName, String hpCode, int currentPage,
			int itemsPerPage, String ifSale, String stopIf, String shipId, String ifPsDelivery) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("ckId", ckId));
		paramList.add(new BasicNameValuePair("flName", flName));
		paramList.add(new BasicNameValuePair("hpCode", hpCode));
		paramList.add(new BasicNameValuePair("ifSale", ifSale));
		paramList.add(new BasicNameValuePair("stopIf", stopIf));
		paramList.add(new BasicNameValuePair("shipId", shipId));
		// ifPsDelivery is sent only when Validation.isEmpty says it is not empty. The other
		// filters are always added, even when their value is null.
		if (!Validation.isEmpty(ifPsDelivery)) {
			paramList.add(new BasicNameValuePair("ifPsDelivery", ifPsDelivery));
		}

		// Paging values are sent as strings; for example currentPage 3 and itemsPerPage 20 become
		// current_page=3 and items_per_page=20.
		paramList.add(new BasicNameValuePair("current_page", currentPage + ""));
		paramList.add(new BasicNameValuePair("items_per_page", itemsPerPage + ""));

		super.request(URL_NAME_KCBASEHP_LIST, paramList, KcBaseHp.class);
	}

	// 模糊查询
	public void requestSearchKcBaseHpSelectList(String ckId, String flName, String ifSale, String stopIf,
			String shipId, String wldwId) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("ckId", ckId));
		paramList.add(new BasicNameValuePair("flName", flName));
		paramList.add(new BasicNameValuePair("ifSale", ifSale));
		paramList.add(new BasicNameValuePair("stopIf", stopIf));
		paramList.add(new BasicNameValuePair("shipId", shipId));
		paramList.add(new BasicNameValuePair("wldwId", wldwId));

		// No current_page is sent and items_per_page is fixed at 9999, so one request asks for up
		// to 9999 rows at once.
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));

		super.request(URL_NAME_KCBASEHP_LIST, paramList, KcBaseHp.class);
	}

	// 模糊查询
	public void requestSearchKcBaseHpSelectList(String ckId, String flName, String ifSale, String stopIf,
			String shipId, String wldwId, String hpName) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("ckId", ckId));
		paramList.add(new BasicNameValuePair("flName", flName));
		paramList.add(new BasicNameValuePair("ifSale", ifSale));
		paramList.add(new BasicNameValuePair("stopIf", stopIf));
		paramList.add(new BasicNameValuePair("shipId", shipId));
		paramList.add(new BasicNameValuePair("wldwId", wldwId));
		// Same request as the six-argument overload, with hpName added as a filter.
		paramList.add(new BasicNameValuePair("hpName", hpName));

		paramList.add(new BasicNameValuePair("items_per_page", "9999"));

		super.request(URL_NAME_KCBASEHP_LIST, paramList, KcBaseHp.class);
	}

	public void orderHpSumList(String lineid) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		paramList.add(new BasicNameValuePair("lineid", lineid));

		// Passes null instead of an entity class, unlike the list searches.
		super.request("orderHpSumList", paramList, null);
	}
	
	public void doMyExcute(String requestCode, List<NameValuePair> paramList, @SuppressWarnings("rawtypes") Class cls) {
		// Resolves the URL itself through ServerUrlUtil for any request code and runs the thread
		// directly, without BaseService.request.
		RequestThread erpHttpThread = new RequestThread(requestCode, cls, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), paramList);
		HttpRequestUtil.execute(erpHttpThread);
	}
	
	public void delete(String requestCode,List<NameValuePair> paramList){
		RequestThread erpHttpThread = new RequestThread(requestCode, null, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(requestCode), paramList);
		HttpRequestUtil.execute(erpHttpThread);
	}

	// 请求提供查询及分页两项功能
	public void getList(String requestCode, String hpName, String fl) {
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();

		// The hpName argument is sent under the key hpCode, and fl is sent under stopIf.
		requestParams.add(new BasicNameValuePair("hpCode", hpName));
		requestParams.add(new BasicNameValuePair("stopIf", fl));

		// Casts the owning activity to PageActivity, so calling getList from any other activity
		// throws ClassCastException.
		int currentPage = ((PageActivity) this.getActivity()).getCurrentPage();
		requestParams.add(new BasicNameValuePair("current_page", "" + currentPage));

		// The page size is fixed at 10, whatever the caller wants.
		requestParams.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(requestCode, requestParams, KcBaseHp.class);
	}

	// 根据条码查询物料信息
	public void requstSearchByBarCode(String barCode) {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		// type=searchBarcode goes out together with the barcode, on the same kcBaseHp_list code
		// that the list searches use.
		paramList.add(new BasicNameValuePair("type", "searchBarcode"));
		paramList.add(new BasicNameValuePair("barcode", barCode));
		
		super.request(URL_NAME_KCBASEHP_LIST, paramList, KcBaseHp.class);
	}

}
