/*
 * Builds HTTP parameter lists for delivery, return-difference, customer-order, receivable, print
 * and push requests, and hands each to the inherited request method with a service key and the
 * entity class to parse the reply into (null where no class is given). Signature download and
 * upload skip that path: they build a RequestThread themselves and run it through HttpRequestUtil.
 * Delivery orders can also be cached in a local database through NetworkFailDBHelper, keyed by the
 * WLDW_ID and LINEID pair; they can be read back, sent with uploadNetworkFailDate and then
 * removed. Many list methods read the page number from the hosting activity, so those calls need
 * getActivity() to be a PageActivity, while others take the page as an argument. Every public
 * request method returns void and starts its request without waiting for a reply.
 */
package com.alterel.bussiness.cx.cxpsdelivery.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.alterel.bussiness.basemanage.label.util.LabelUtil;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCy;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCyD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.db.networkfail.NetworkFailDBHelper;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.server.BaseService;
import com.alterel.iBoxPay.utils.IBoxPayGpsUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * 促销 相关数据请求
 * 
 */
public class CXServiceImpl extends BaseService {

	/**
	 * Service key for the return-difference summary; fetchDifferenceOfDeliveryReturn sends it with
	 * CxPsDeliveryReturnCy as the result class.
	 */
	public static final String URL_NAME_DELIVERY_CJFHHZ = "delivery_cjfhhz";

	/**
	 * Service key for the paged return-difference detail rows, used by
	 * fetchDifferenceOfDeliveryReturnDetail with CxPsDeliveryReturnCyD as the result class.
	 */
	public static final String URL_NAME_DELIVERY_CJFHHZD = "delivery_cjfhhzd";

	/**
	 * Service key used by PsSjData, which sends a single sjmId and expects CxPsDelivery results.
	 */
	public static final String URL_NAME_DELIVERY_PRINT_LIST = "PsSjData";

	/**
	 * Service key used by PsListData, which sends its filters without any paging parameters.
	 */
	public static final String URL_NAME_RERUN_DELIVERY_PS_LIST = "psListPrint";

	/**
	 * Service key used by PsData, which sends only a shipId.
	 */
	public static final String URL_NAME_RERUN_DELIVERY_PRINT_LIST = "PsRetrunData";

	/**
	 * Service key used by getCxPsDCjHz together with the isAjax marker value pscj.
	 */
	public static final String URL_NAME_DELIVERY_CJHZ = "delivery_cjhz";

	/**
	 * Service key used by updatePrintNum; only the delivery order id is sent.
	 */
	public static final String URL_NAME_UPDATE_PRINT_NUM = "cxPsDelivery_print_num";

	/**
	 * Service key used by fetchDeliveryMonthSum with a month and a line id.
	 */
	public static final String URL_NAME_DELIVERY_MONTH_SUM = "delivery_month_sum";


	/**
	 * Shared by requestDeliReturnList and requestDeliReturnDList; the detail request differs only
	 * by sending funcType getDetail and asking for CxPsReturnD instead of CxPsReturn.
	 */
	public static final String URL_NAME_DELIRETURN_LIST = "delireturn_list";

	/**
	 * Service key used by requestDeleteDeliReturn, which asks for no result class.
	 */
	public static final String URL_NAME_DELIRETURN_DELETE = "delireturn_delete";

	/**
	 * Shared by requestSaveOrUpdateDeliReturn and requestSubmitDeliReturn; the type parameter each
	 * one sends tells the operations apart.
	 */
	public static final String URL_NAME_DELIRETURN_SAVEORUPDATE = "delireturn_saveOrUpdate";

	/**
	 * Service key for sending a cached delivery order; uploadNetworkFailDate uses it in place of
	 * the cxPsDelivery_add key that saveOrUpdateAll uses.
	 */
	public static final String URL_NAME_DELIVERY_NETWORKFAIL_UPLOAD = "delivery_networkFail_upload";
	/**
	 * 查询返货差异明细总计
	 */
	public static final String URL_NAME_DELIVERY_CJFHHZD_SUM = "delivery_cjfhhzd_sum";
	/**
	 * 客户订单出库查询
	 */
	public static final String URL_NAME_KH_ORDER_LIST = "cxKhOrder_list";

	/**
	 * Service key used by saveOrUpdateKhOrder, expecting a CxKhOrder reply.
	 */
	public static final String URL_NAME_KH_ORDER_SAVEORUPDATE = "cxKhOrder_saveOrUpdate";

	/**
	 * Service key used by fetchKhOrderDList to load the detail rows of one order.
	 */
	public static final String URL_NAME_KH_ORDERD_LIST = "cxKhOrderd_list";

	/**
	 * 返货单撤回权限
	 */
	public static final String RIGHT_DELETE = "/cx/cxPsReturn!delete.action*";
	/**
	 * 返货单提交权限
	 */
	public static final String RIGHT_SUBMIT = "/cx/cxPsReturn!submit.action*";

	/**
	 * 返货单确认权限
	 */
	public static final String RIGHT_RETURN = "/cx/cxPsReturn!return.action*";

	/**
	 * 返货单审核权限
	 */
	public static final String RIGHT_CHECK = "/cx/cxPsReturn!check.action*";

	/**
	 * 返货单审核更新权限
	 */
	public static final String RIGHT_CHECKUPDATE = "/cx/cxPsReturn!checkUpdate.action*";

	/**
	 * 返货单保存权限
	 */
	public static final String RIGHT_SAVE = "/cx/cxPsReturn!update.action*";
	
	/**
	 * Passes the RefreshUI straight to BaseService; this class keeps no fields of its own, so each
	 * method builds its parameters from its arguments alone.
	 */
	public CXServiceImpl(RefreshUI refreshUI) {
		super(refreshUI);
	}
	
	/**
	 * 获得电子签名图片
	 * @param psId 送货单id
	 */
	public void getSignNameImg(String serviceKey,String psId){
		// Empty list because the download needs no parameters; psId is only used to build the
		// local file path.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		//保存图片路径
		String savePic = FileUtil.getSignImagePath("signNameImg", psId);
		// The fourth argument here is the local save path from FileUtil, where doMyExcute passes a
		// server URL, and the result class is null, so the reply is written to a file and not
		// parsed into an entity.
		HttpRequestUtil.execute(new RequestThread(serviceKey, null, getActivity(), 
				savePic, params));
	}
	
	/**
	 * 执行网络请求
	 * @param serviceKey 
	 * @param paramList 参数列表
	 * @param objClz 返回对象
	 */
	public void doMyExcute(String serviceKey,List<NameValuePair> paramList,Class objClz){
		// Callers may pass null; an empty list is put in its place so RequestThread never receives
		// a null parameter list.
		if(paramList==null){
			paramList = new ArrayList<NameValuePair>();
		}
		// Resolves the URL itself through ServerUrlUtil with the same key, instead of going
		// through the inherited request method.
		HttpRequestUtil.execute(new RequestThread(serviceKey, objClz, getActivity(), 
				ServerUrlUtil.getInstance().getServerUrl(serviceKey),
				paramList));
	}
	
	/**
	 * 签名提交
	 */
	public void signName(String serviceKey,Bitmap bitmap,String psId ){
		try {
			// Multipart body in browser-compatible mode with three parts: the image bytes, the
			// order id and the funcType marker.
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// PNG is lossless, so Android ignores the quality value of 100 here; the whole bitmap
			// is encoded into memory before sending.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] data = baos.toByteArray();
			// The uploaded file is named after the order id, e.g. psId 123 gives 123.png.
			String fileName = psId+".png";
		    entity.addPart("upload", new ByteArrayBody(data, fileName));
		    // The StringBody constructor is what can throw UnsupportedEncodingException; if it
		    // does, the catch below runs and no request is started.
		    entity.addPart("psId", new StringBody(psId));
			entity.addPart("funcType", new StringBody("signName"));
			// Uses the RequestThread constructor that takes the multipart entity in place of a
			// parameter list, with no result class.
			HttpRequestUtil.execute(new RequestThread(serviceKey, null, getActivity(),
					ServerUrlUtil.getInstance().getServerUrl(serviceKey),
					entity));
		} catch (UnsupportedEncodingException e) {
			// The exception is only printed; the method still returns normally and the caller gets
			// no sign that nothing was sent.
			e.printStackTrace();
		}
	}
	

	/**
	 * 获得配送收货信息
	 * 
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getList(String serviceKey, String status, String startDateBase,
			String endDateBase, String wldwName, Class objClz) {
		// All four filters are sent as given, including null values; status follows the codes in
		// the comment below.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));//1已配送 2待配送 3待遗失 5 遗失
		paramList.add(new BasicNameValuePair("startDate", startDateBase));
		paramList.add(new BasicNameValuePair("endDate", endDateBase));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		// Page number comes from the hosting activity, so getActivity() must be a PageActivity or
		// the cast throws ClassCastException; page size is fixed at 10.
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(serviceKey, paramList, objClz);
	}

	/**
	 * 获得配送收货信息
	 * 
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void getDList(String serviceKey, String status,
			String startDateBase, String endDateBase, String wldwName,
			String hpName, Class objClz) {
		// Same shape as getList plus hpName, but the dates go under startDateBase and endDateBase,
		// not the startDate and endDate keys that getList uses.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("hpName", hpName));
		// Paging again comes from the PageActivity cast, with 10 rows per page.
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(serviceKey, paramList, objClz);
	}

	/**
	 * 获得采购订单汇总
	 * 
	 * @param wldwId
	 * @param startDate
	 * @param endDate
	 */
	public void getOrderList(String wldwId, String startDate, String endDate) {
		// Sends fixed values status 9 and type yes with the supplier id and date range; these
		// fixed values are not taken from arguments.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", "9"));
		paramList.add(new BasicNameValuePair("wldwId", wldwId));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		paramList.add(new BasicNameValuePair("type", "yes"));
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page","10"));

		// Unlike most methods here, the service key is a literal and the result class is always
		// KcCgOrder.
		super.request("kcCgOrder_list", paramList, KcCgOrder.class);
	}

	/**
	 * 根据条件从服务端获取差异数据
	 * @param status
	 * @param lineid
	 * @param carId
	 * @param driverUserId
	 * @param startDate
	 * @param endDate
	 * @param moveIf
	 * @param page
	 */
	public void requestDeliReturnList(String status, String lineid,
			String carId, String driverUserId, String startDate, String endDate,
			String moveIf, int page) {
		// Page number comes from the argument, not from the activity, and the page size is 20
		// rather than the 10 used by most list methods here.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("moveIf", moveIf));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("carId", carId));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		paramList.add(new BasicNameValuePair("current_page", String.valueOf(page)));
		paramList.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_DELIRETURN_LIST, paramList, CxPsReturn.class);
	}

	/**
	 * 从服务端获取多个商品明细
	 * @param returnId 主单ID
	 */
	public void requestDeliReturnDList(String returnId) {
		// Only returnId and the funcType marker are sent; no paging, so the reply holds all detail
		// rows of that return order.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("funcType", "getDetail")); //funcType复用
		paramList.add(new BasicNameValuePair("returnId", returnId));
		super.request(URL_NAME_DELIRETURN_LIST, paramList, CxPsReturnD.class);
	}

	/**
	 * 根据主单ID删除
	 * @param returnId 主单id集合
	 * @param kcIfCheck 是否已审核
	 */
	public void requestDeleteDeliReturn(String returnId, String kcIfCheck) {
		// returnId is sent as one string exactly as the caller built it, so several ids must
		// already be joined by the caller.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("returnId", returnId));
		paramList.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
		// Null result class, so the reply is not parsed into an entity type.
		super.request(URL_NAME_DELIRETURN_DELETE, paramList, null);
	}

	/**
	 * 获取数据进行保存
	 * @param type 判断 删除，修改还是保存
	 * @param master 主单对象
	 * @param details 明细List
	 * @param deleteIds 删除明细的ID
	 */
	private List<NameValuePair> getParams(String type, CxPsReturn master,
								 List<CxPsReturnD> details, String deleteIds) {
		// ParamUtil flattens the master object under the cxPsReturn prefix; the remaining steps
		// append to that same list.
		List<NameValuePair> paramList = ParamUtil.getParamList(master, "cxPsReturn");
		// Location fields are added only when the global GPS flag is on and the user's ifGpsOpen
		// equals 1; the coordinates are read from static BaseActivity values and turned into text
		// by concatenation.
		if (IBoxPayGpsUtil.isGPS && ClientApplication.getUserInfo().getIfGpsOpen() == 1) {
			paramList.add(new BasicNameValuePair(LabelUtil.LATITUDE, BaseActivity.getLat() + ""));
			paramList.add(new BasicNameValuePair(LabelUtil.LONGITUDE, BaseActivity.getLng() + ""));
			paramList.add(new BasicNameValuePair(LabelUtil.ADDRESS, BaseActivity.getAddrs()));
		}
		// The type value selects the operation (save, update or delete) on the same service key.
		paramList.add(new BasicNameValuePair("type", type));    //请求调用的方法名
		// These four ids are converted with toString and no null check, so a master without
		// warehouse, car or line ids throws NullPointerException before anything is sent; only the
		// ship id falls back to an empty string.
		paramList.add(new BasicNameValuePair("cxPsReturn.ckInHS.ckId", master.getCkInHSId().toString()));
		paramList.add(new BasicNameValuePair("cxPsReturn.ckInSY.ckId", master.getCkInSYId().toString()));
		paramList.add(new BasicNameValuePair("cxPsReturn.cxBaseCar.carId", master.getCarId().toString()));
		paramList.add(new BasicNameValuePair("cxPsReturn.cxBaseLine.lineid", master.getLineid().toString()));
		paramList.add(new BasicNameValuePair("cxPsReturn.cxPsShip.shipId", (master.getShipId() == null ? "" : master.getShipId().toString())) );
		// Each detail appends the same set of keys, so the server receives repeated keys in
		// parallel, e.g. two details send hpId twice and slIn1 twice, and rows are matched by
		// position; details must not be null.
		for (CxPsReturnD detail : details) {
			paramList.add(new BasicNameValuePair("hpId", detail.getHpId().toString()));
			paramList.add(new BasicNameValuePair("hpName", detail.getHpName().toString()));
			// Each detail row sends ifEditFlg 1; saveOrUpdateAll and saveOrUpdateKhOrder do the
			// same for their rows.
			paramList.add(new BasicNameValuePair("ifEditFlg", "1"));
			// longTitle carries the same hpName value that was sent just above.
			paramList.add(new BasicNameValuePair("longTitle", detail.getHpName()));
			// A detail without a returndId is sent with an empty id; only an existing row carries
			// its id here.
			paramList.add(new BasicNameValuePair("returndId", ((detail.getReturndId() == null ? "" : detail.getReturndId().toString()))));
			// Numeric quantities go through String.valueOf, so a null object value would be sent
			// as the text null.
			paramList.add(new BasicNameValuePair("slIn1", String.valueOf(detail.getSlIn1())));
			paramList.add(new BasicNameValuePair("slInPackage1", String.valueOf(detail.getSlInPackage1())));
			paramList.add(new BasicNameValuePair("slIn2", String.valueOf(detail.getSlIn2())));
			paramList.add(new BasicNameValuePair("slInPackage2", String.valueOf(detail.getSlInPackage2())));
			paramList.add(new BasicNameValuePair("slQua", String.valueOf(detail.getSlQua())));
			paramList.add(new BasicNameValuePair("slRemain", String.valueOf(detail.getSlRemain())));
			paramList.add(new BasicNameValuePair("slReturn", String.valueOf(detail.getSlReturn())));
			paramList.add(new BasicNameValuePair("slYk", String.valueOf(detail.getSlYk())));
			paramList.add(new BasicNameValuePair("labels1", String.valueOf(detail.getLabels1())));
			paramList.add(new BasicNameValuePair("labels2", String.valueOf(detail.getLabels2())));
		}
		// deleteIds is appended once after all rows and may be null.
		paramList.add(new BasicNameValuePair("deleteIds", deleteIds));   
		return paramList;
	}

	/**
	 * 增加或修改退货单
	 * @param type 判断 删除，修改还是保存
	 * @param master 主单对象
	 * @param details 明细List
	 * @param deleteIds 删除明细的ID
	 */
	public void requestSaveOrUpdateDeliReturn(String type, CxPsReturn master,
								 List<CxPsReturnD> details, String deleteIds) {
		// Parameter building lives in getParams, so this method only chooses the service key and
		// the CxPsReturn result class.
		List<NameValuePair> paramList = getParams(type, master, details, deleteIds);
		super.request(URL_NAME_DELIRETURN_SAVEORUPDATE, paramList, CxPsReturn.class);
	}

	/**
	 * 提交返货差异
	 * @param type 执行操作类型（提交“submit”，撤回“delete”）
	 * @param returnId 配送主表ID
	 * @param returnReason 提交原因（撤回时必填的删除原因）
	 */
	public void requestSubmitDeliReturn (String type, String returnId, String returnReason){
		// Sends only the type, id and reason, with no details or location; per the javadoc, submit
		// and delete are the two type values.
		List<NameValuePair> paramList = new ArrayList<>();
		paramList.add(new BasicNameValuePair("type", type));
		paramList.add(new BasicNameValuePair("cxPsReturn.returnId", returnId));
		paramList.add(new BasicNameValuePair("cxPsReturn.returnReason", returnReason));
		super.request(URL_NAME_DELIRETURN_SAVEORUPDATE,paramList, CxPsReturn.class);
	}

	/**
	 * 获得是否有 审核 在更新 权利
	 */
	public void requestIfGetCheckRights() {
		// No parameters and no result class; the reply carries the rights answer for the caller to
		// read.
		super.request("ifGetCheckRights", new ArrayList<NameValuePair>() , null);
	}
	

	/**
	 * 保存修改数据 (修改  与新增)
	 * @param type  操作类别
	 * @param cxPsDelivery 配送单
	 * @param cxPsDeliveryDs  配送单明细
	 * @param deleteIds 删除的ids
	 */
	public void saveOrUpdateAll(String type,
			CxPsDelivery cxPsDelivery, List<CxPsDeliveryD> cxPsDeliveryDs,
			String deleteIds) {
		// The header is flattened by ParamUtil under the cxPsDelivery prefix and added first; the
		// detail rows and extra header ids follow.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.addAll(ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery"));
		for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
			// New detail rows send an empty psdId; existing ones send their id.
			paramList.add(new BasicNameValuePair("psdId", cxPsDeliveryD.getPsdId()==null?"":cxPsDeliveryD.getPsdId().toString()));
			// Values are joined with an empty string, so if a getter returns null the text null is
			// sent.
			paramList.add(new BasicNameValuePair("slPackagePs", cxPsDeliveryD.getSlPackagePs() + ""));
			paramList.add(new BasicNameValuePair("slPackageReturn", cxPsDeliveryD.getSlPackageReturn() + ""));
			paramList.add(new BasicNameValuePair("slPackageGift", cxPsDeliveryD.getSlPackageGift() + ""));
			paramList.add(new BasicNameValuePair("slPackageLoss", cxPsDeliveryD.getSlPackageLoss() + ""));
			paramList.add(new BasicNameValuePair("slPackageBack", cxPsDeliveryD.getSlPackageBack() + ""));
			// Rows here also carry the back, real and real-package quantities that
			// uploadNetworkFailDate does not send.
			paramList.add(new BasicNameValuePair("slQuaBack", cxPsDeliveryD.getSlQuaBack() + ""));
			//实配量件数
			paramList.add(new BasicNameValuePair("slHpPackageReal", cxPsDeliveryD.getSlHpPackageReal()+""));
			//实配量
			paramList.add(new BasicNameValuePair("slHpReal", cxPsDeliveryD.getSlHpReal()  + ""));
			//hpId
			paramList.add(new BasicNameValuePair("hpId", cxPsDeliveryD.getHpId()  + ""));
			//单价
			paramList.add(new BasicNameValuePair("djPrice", cxPsDeliveryD.getDjPrice()  + ""));
			//是否编辑
			paramList.add(new BasicNameValuePair("ifEditFlg","1"));
		}
		//单位编码
		paramList.add(new BasicNameValuePair("cxPsDelivery.kcBaseKh.wldwId", cxPsDelivery.getWldwId() + ""));
		//入库分仓
		paramList.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdIn.ckId", cxPsDelivery.getCkInId() + ""));
		//出库分仓
		paramList.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdOut.ckId", cxPsDelivery.getCkOutId() + ""));
		
		// Ship, line and bank ids are added only when Validation.isEmpty says they are set, so
		// empty values leave the key out entirely instead of sending it blank.
		if(!Validation.isEmpty(cxPsDelivery.getShipId())){
			paramList.add(new BasicNameValuePair("cxPsDelivery.cxPsShip.shipId", cxPsDelivery.getShipId() + ""));
		}
		if(!Validation.isEmpty(cxPsDelivery.getLineid())){
			paramList.add(new BasicNameValuePair("cxPsDelivery.cxBaseLine.lineid", cxPsDelivery.getLineid() + ""));
		}
		if(!Validation.isEmpty(cxPsDelivery.getBankId())){
			paramList.add(new BasicNameValuePair("cxPsDelivery.cwBaseBank.bankId", cxPsDelivery.getBankId() + ""));
		}
		// type and deleteIds go last, after all header and detail values.
		paramList.add(new BasicNameValuePair("type", type));//操作类别
		paramList.add(new BasicNameValuePair("deleteIds", deleteIds));//删除的ID
		// Literal service key; the reply is parsed as CxPsDelivery.
		super.request("cxPsDelivery_add", paramList, CxPsDelivery.class);
	}
	
	/**
	 * 上传离线数据到服务器
	 * @param type 操作类别
	 * @param cxPsDelivery 配送单
	 * @param cxPsDeliveryDs  配送单明细
	 * @param deleteIds 删除的ids
	 */
	public void uploadNetworkFailDate(String type,
			CxPsDelivery cxPsDelivery, List<CxPsDeliveryD> cxPsDeliveryDs,
			String deleteIds) {
		// Builds the same header parameters as saveOrUpdateAll, but each detail row carries fewer
		// quantity fields.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.addAll(ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery"));
		// Rows send only psdId, the four package quantities, hpId, djPrice and the edit flag; a
		// change to the row format in saveOrUpdateAll does not carry over here.
		for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
			paramList.add(new BasicNameValuePair("psdId", cxPsDeliveryD.getPsdId()==null?"":cxPsDeliveryD.getPsdId().toString()));
			paramList.add(new BasicNameValuePair("slPackagePs", cxPsDeliveryD.getSlPackagePs() + ""));
			paramList.add(new BasicNameValuePair("slPackageReturn", cxPsDeliveryD.getSlPackageReturn() + ""));
			paramList.add(new BasicNameValuePair("slPackageGift", cxPsDeliveryD.getSlPackageGift() + ""));
			paramList.add(new BasicNameValuePair("slPackageLoss", cxPsDeliveryD.getSlPackageLoss() + ""));
			//hpId
			paramList.add(new BasicNameValuePair("hpId", cxPsDeliveryD.getHpId()  + ""));
			//单价
			paramList.add(new BasicNameValuePair("djPrice", cxPsDeliveryD.getDjPrice()  + ""));
			//是否编辑
			paramList.add(new BasicNameValuePair("ifEditFlg","1"));
		}
		//单位编码
		paramList.add(new BasicNameValuePair("cxPsDelivery.kcBaseKh.wldwId", cxPsDelivery.getWldwId() + ""));
		//入库分仓
		paramList.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdIn.ckId", cxPsDelivery.getCkInId() + ""));
		//出库分仓
		paramList.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdOut.ckId", cxPsDelivery.getCkOutId() + ""));
		// Same rule as in saveOrUpdateAll: optional ids are added only when not empty.
		if(!Validation.isEmpty(cxPsDelivery.getShipId())){
			paramList.add(new BasicNameValuePair("cxPsDelivery.cxPsShip.shipId", cxPsDelivery.getShipId() + ""));
		}
		if(!Validation.isEmpty(cxPsDelivery.getLineid())){
			paramList.add(new BasicNameValuePair("cxPsDelivery.cxBaseLine.lineid", cxPsDelivery.getLineid() + ""));
		}
		if(!Validation.isEmpty(cxPsDelivery.getBankId())){
			paramList.add(new BasicNameValuePair("cxPsDelivery.cwBaseBank.bankId", cxPsDelivery.getBankId() + ""));
		}
		paramList.add(new BasicNameValuePair("type", type));//操作类别
		paramList.add(new BasicNameValuePair("deleteIds", deleteIds));//删除的ID
		// The only difference in sending is the service key for cached orders.
		super.request(URL_NAME_DELIVERY_NETWORKFAIL_UPLOAD, paramList, CxPsDelivery.class);
	}
	
	
	/**
	 * 新增离线数据保存
	 * @param cxPsDelivery
	 * @param cxPsDeliveryDs
	 */
	public void saveOrUpdateAllIntoDB(CxPsDelivery cxPsDelivery,
			List<CxPsDeliveryD> cxPsDeliveryDs) {
		// Caches one delivery order locally, replacing any earlier copy with the same WLDW_ID and
		// LINEID.
		NetworkFailDBHelper networkFailDBHelper = new NetworkFailDBHelper(getActivity());
		// The lookup runs before the try block, so a null line id throws here and leaves no cursor
		// or transaction open.
		Cursor cursor = networkFailDBHelper.query("CX_PS_DELIVERY", null, "WLDW_ID = ? AND LINEID = ?" , 
				new String[]{cxPsDelivery.getWldwId(),cxPsDelivery.getLineid().toString() });
		try {
			// Header and detail writes share one transaction so the cached order is never left
			// half written.
			networkFailDBHelper.beginTransaction();
			// 保存数据
			ContentValues values = networkFailDBHelper.objectToContentValue(cxPsDelivery, "CX_PS_DELIVERY");
			// When a header already exists, it is updated and all of its cached details are
			// deleted, so the new list replaces them, e.g. 3 cached rows and a new list of 2 leave
			// 2 rows.
			if (cursor.moveToFirst()) {
				networkFailDBHelper.update("CX_PS_DELIVERY", values, "WLDW_ID = ? AND LINEID = ?" ,
						new String[]{cxPsDelivery.getWldwId(),cxPsDelivery.getLineid().toString() });
				networkFailDBHelper.delete("CX_PS_DELIVERY_D", "WLDW_ID = ? AND LINEID = ?" ,
						new String[]{cxPsDelivery.getWldwId(),cxPsDelivery.getLineid().toString() }) ;
			} else {
				// A new header is inserted; no detail rows are deleted in this branch.
				networkFailDBHelper.insert("CX_PS_DELIVERY", values);
			}
			
			// A null or empty list leaves the header with no details, since the update branch
			// already removed the old ones.
			if(cxPsDeliveryDs!=null && !cxPsDeliveryDs.isEmpty()){
				for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs) {
					ContentValues ds = networkFailDBHelper.objectToContentValue(cxPsDeliveryD, "CX_PS_DELIVERY_D");
					networkFailDBHelper.insert("CX_PS_DELIVERY_D", ds);
				}
			}
			
			// Reached only when every write above succeeded; on an exception this mark is skipped
			// and endTransaction runs without it.
			networkFailDBHelper.setTransactionSuccessful();
		} catch (Exception e) {
			// The message is concatenated with an empty string so a null message still logs as
			// text.
			Log.e("saveOrUpdateAllInDB", e.getMessage() + "");
		} finally {
			// The cursor is closed and the transaction ended before the database is closed, in
			// that order, whether or not an exception occurred.
			cursor.close();
			networkFailDBHelper.endTransaction();
			networkFailDBHelper.closeDatabase();
		}
	}
	
	/**
	 * 从数据中获取配送单数据
	 * @return 配送单列表
	 */
	public List<CxPsDelivery> fatchCxPsDeliveryFromDB(){
		// Reads every cached header with no filter; an empty table gives an empty list, never
		// null.
		List<CxPsDelivery> cxPsDeliverys = new ArrayList<CxPsDelivery>();
		NetworkFailDBHelper networkFailDBHelper = new NetworkFailDBHelper(getActivity());
		Cursor cursor = networkFailDBHelper.query("CX_PS_DELIVERY", null,null,
				null);
		if(cursor.moveToFirst()){
			do{
				CxPsDelivery cxPsDelivery = new CxPsDelivery();
				// cursorToObject fills a new object from the current row, so each row becomes its
				// own CxPsDelivery.
				networkFailDBHelper.cursorToObject(cursor, cxPsDelivery);
				cxPsDeliverys.add(cxPsDelivery);
			}while(cursor.moveToNext());
		}
		// Closed only on the normal path, since there is no finally block here.
		cursor.close();
		networkFailDBHelper.closeDatabase();
		return cxPsDeliverys;
	}
	
	/**
	 * 删除缓存的配送单数据 包括关联明细表
	 */
	public void deleteCxPsDeliveryFromDB(CxPsDelivery cxPsDelivery){
		// Removes one cached order by the WLDW_ID and LINEID pair, header and details together.
		NetworkFailDBHelper networkFailDBHelper = new NetworkFailDBHelper(getActivity());
		try {
			networkFailDBHelper.beginTransaction();
			// Both deletes use the same key pair and share one transaction, so headers and details
			// are removed together or the success mark is skipped.
			networkFailDBHelper.delete("CX_PS_DELIVERY", "WLDW_ID = ? AND LINEID = ?",
					new String[]{cxPsDelivery.getWldwId(),cxPsDelivery.getLineid().toString()});
			networkFailDBHelper.delete("CX_PS_DELIVERY_D", "WLDW_ID = ? AND LINEID = ?" ,
					new String[]{cxPsDelivery.getWldwId(),cxPsDelivery.getLineid().toString()});
			networkFailDBHelper.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("saveOrUpdateAllInDB", e.getMessage() + "");
		} finally {
			networkFailDBHelper.endTransaction();
			networkFailDBHelper.closeDatabase();
		}
		
	}
	
	/**
	 * 从数据库中获得配送单明细数据
	 * @return 配送单明细列表
	 */
	public List<CxPsDeliveryD> fatchCxPsDeliveryDFromDB(CxPsDelivery cxPsDelivery){
		// Returns the detail rows of one cached header, matched by its WLDW_ID and LINEID; none
		// found gives an empty list.
		List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
		NetworkFailDBHelper networkFailDBHelper = new NetworkFailDBHelper(getActivity());
		// The header's line id must not be null, since toString is called on it.
		Cursor cursor = networkFailDBHelper.query("CX_PS_DELIVERY_D", null, "WLDW_ID = ? AND LINEID = ?"  , new String[]{cxPsDelivery.getWldwId(),cxPsDelivery.getLineid().toString()});
		if(cursor.moveToFirst()){
			do{
				CxPsDeliveryD cxPsDeliveryD = new CxPsDeliveryD();
				networkFailDBHelper.cursorToObject(cursor, cxPsDeliveryD);
				cxPsDeliveryDs.add(cxPsDeliveryD);
			}while(cursor.moveToNext());
		}
		cursor.close();
		networkFailDBHelper.closeDatabase();
		return cxPsDeliveryDs;
	}
	

	/**
	 * 获得 门店(电话退货)
	 * 
	 * @param wldwName
	 *            门店名称
	 * @param lineid
	 *            门店路线
	 * @param shipId
	 *            门店路线船次
	 * @param abc
	 *            门店ABC分类
	 */
	public void getOtherCTList(String wldwName, String lineid, String shipId, String abc) {
		// Sends the fixed type otherps with the store filters; paging comes from the PageActivity
		// cast.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("type", "otherps"));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("shipId", shipId));
		// The ABC filter is left out when it equals 所有 (all); any other value, including null, is
		// sent as given.
		if (!"所有".equals(abc)) {//不等于所有时
			paramList.add(new BasicNameValuePair("abc", abc));
		}
		// 分页所必须的
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page","10"));

		// Literal service key and null result class.
		super.request("cxPsDelivery_otherPs", paramList, null);

	}
	
	/**
	 * 获得配送差异汇总
	 * @param lineId
	 * @param driverId
	 * @param startDate
	 * @param endDate
	 */
	public void getCxPsDCjHz(String lineId, String driverId,
			String startDate, String endDate ){
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// The fixed isAjax value pscj is sent along with the line, driver and date filters.
		paramList.add(new BasicNameValuePair("isAjax", "pscj"));
		paramList.add(new BasicNameValuePair("lineId", lineId));
		paramList.add(new BasicNameValuePair("driverId", driverId));
		paramList.add(new BasicNameValuePair("startDate", startDate));
		paramList.add(new BasicNameValuePair("endDate", endDate));
		// 分页所必须的
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page","10"));

		super.request(URL_NAME_DELIVERY_CJHZ, paramList,null);

	}

	/**
	 * 获得应付列表
	 */
	public void getYingFuList(String status, String startDateBase,
			String endDateBase) {

		// Sends the fixed type data, the status and the date range, with paging from the hosting
		// PageActivity.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("type", "data"));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));

		// 分页所必须的
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page","10"));

		super.request("cxReceiptYingFu_list", paramList, null);

	}

	/**
	 * 获得应收账款
	 * 
	 * @param status
	 * @param lineid
	 *            线路
	 * @param wldwName
	 *            单位名称
	 * @param carUserId
	 *            送货人
	 * @param startDateBase
	 * @param endDateBase
	 * @param djName
	 *            单据分类
	 * @param psDateBeginStr
	 *            业务时间 从
	 * @param psDateEndStr
	 *            业务时间 到
	 * @param takePeriod
	 *            提货时段
	 * @param ywyUserId
	 *            业务员
	 * @param moveIf
	 *            单据移动状态
	 * @param baddebt
	 *            坏账
	 */
	public void getYingShouList(String status, String lineid, String wldwName,
			String carUserId, String startDateBase, String endDateBase,
			String djName, String psDateBeginStr, String psDateEndStr,
			String takePeriod, String ywyUserId,String moveIf,String baddebt) {

		// Every filter is sent as given, null values included, next to the fixed type data and the
		// PageActivity paging values.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("type", "data"));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("moveIf", moveIf));
		paramList.add(new BasicNameValuePair("baddebt", baddebt));
		paramList.add(new BasicNameValuePair("djName", djName));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		// 分页所必须的
		paramList.add(new BasicNameValuePair("current_page",
				((PageActivity) getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page","10"));

		paramList.add(new BasicNameValuePair("carUserId", carUserId));
		// 业务开始日期
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		// 业务结束日期
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));

		// 业务时间 从
		paramList.add(new BasicNameValuePair("psDateBeginStr", psDateBeginStr));
		// 业务时间 到
		paramList.add(new BasicNameValuePair("psDateEndStr", psDateEndStr));

		paramList.add(new BasicNameValuePair("takePeriod", takePeriod));

		paramList.add(new BasicNameValuePair("ywyUserId", ywyUserId));

		super.request("cxReceiptYingShou_list", paramList, null);
	}
	
	/**
	 * 应收货款汇总
	 * @param status
	 * @param lineid
	 * @param wldwName
	 * @param carUserId
	 * @param startDateBase
	 * @param endDateBase
	 * @param djName
	 * @param psDateBeginStr
	 * @param psDateEndStr
	 * @param takePeriod
	 * @param ywyUserId
	 * @param moveIf
	 * @param baddebt
	 */
	public void getYingShouHJList(String status, String lineid, String wldwName,
			String carUserId, String startDateBase, String endDateBase,
			String djName, String psDateBeginStr, String psDateEndStr,
			String takePeriod, String ywyUserId,String moveIf,String baddebt) {

		// Sends the same filters as getYingShouList but without type and paging parameters, to a
		// separate summary key.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("moveIf", moveIf));

		paramList.add(new BasicNameValuePair("baddebt", baddebt));
		paramList.add(new BasicNameValuePair("djName", djName));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));

		paramList.add(new BasicNameValuePair("carUserId", carUserId));
		// 业务开始日期
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		// 业务结束日期
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));

		// 业务时间 从
		paramList.add(new BasicNameValuePair("psDateBeginStr", psDateBeginStr));
		// 业务时间 到
		paramList.add(new BasicNameValuePair("psDateEndStr", psDateEndStr));

		paramList.add(new BasicNameValuePair("takePeriod", takePeriod));

		paramList.add(new BasicNameValuePair("ywyUserId", ywyUserId));

		super.request("cxReceiptYingShouHJ_list", paramList, null);
	}

	/**
	 * Sends only paging values and the fixed type data; paging comes from the PageActivity cast.
	 */
	public void getMyTaskList() {

		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// 分页所必须的
		paramList.add(new BasicNameValuePair("current_page",((PageActivity)getActivity()).getCurrentPage() + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));

		paramList.add(new BasicNameValuePair("type", "data"));

		super.request("cxPsDelivery_getMyPsTask", paramList, null);

	}
	
	/**
	 * 配送汇总 配送 打印的  打印 次数增加
	 * @param psId 配送单的ID
	 */
	public void updatePrintNum(String psId){
		// Sends just the order id; with no result class, the reply is not parsed into an entity.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("psId", psId));
		super.request(URL_NAME_UPDATE_PRINT_NUM, paramList, null);
	}
	
	/**
	 * 配送月统计
	 * @param psDate 月份
	 * @param ctId 路线id
	 */
	public void fetchDeliveryMonthSum(String psDate,String ctId){
		// Month and line id are sent unchanged; with no result class, the reply is not parsed into
		// an entity.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("psDate", psDate));
		paramList.add(new BasicNameValuePair("ctId", ctId));
		super.request(URL_NAME_DELIVERY_MONTH_SUM, paramList, null);
	}

	/**
	 * 从服务器获取返货差异汇总数据
	 */
	public void fetchDifferenceOfDeliveryReturn(String carId,
								  String lineid, String driverUserId, String startDateBase, String endDateBase,
								  String searchType, int page, String moveIf) {
		// The page comes from the argument, but the page size is 9999, so one page holds up to
		// 9999 summary rows, e.g. page 1 returns all 250 rows at once.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("carId", carId));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("current_page", page + ""));
		paramList.add(new BasicNameValuePair("searchType", searchType));
		paramList.add(new BasicNameValuePair("moveIf", moveIf));
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));

		super.request(URL_NAME_DELIVERY_CJFHHZ, paramList, CxPsDeliveryReturnCy.class);
	}


	/**
	 * 从服务器获取返货差异明细数据
	 */
	public void fetchDifferenceOfDeliveryReturnDetail(String carId,
											String lineid, String driverUserId, String startDateBase, String endDateBase,
											String searchType, String moveIf, String hpfl,int page ) {
		// Adds the hpfl filter to the summary filters, with 10 rows per page and the page taken
		// from the argument.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("carId", carId));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("searchType", searchType));
		paramList.add(new BasicNameValuePair("searchType", searchType));
		paramList.add(new BasicNameValuePair("moveIf", moveIf));
		paramList.add(new BasicNameValuePair("hpfl", hpfl));
		paramList.add(new BasicNameValuePair("current_page", page + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(URL_NAME_DELIVERY_CJFHHZD, paramList, CxPsDeliveryReturnCyD.class);
	}

	/**
	 * 查询返货差异明细总计
	 */
	public void fetchDifferenceOfDeliveryReturnDetailSum(String carId,
													  String lineid, String driverUserId, String startDateBase, String endDateBase,
													  String searchType,String moveIf,String hpfl) {
		// Same filters as the detail query but no paging; the fixed funcType total asks for
		// totals, with a null result class.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("carId", carId));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("searchType", searchType));
		
		paramList.add(new BasicNameValuePair("moveIf", moveIf));
		paramList.add(new BasicNameValuePair("hpfl", hpfl));
		paramList.add(new BasicNameValuePair("funcType", "total"));
		super.request(URL_NAME_DELIVERY_CJFHHZD_SUM, paramList, null);
		
	}
	
	
	/**
	 * 客户订单
	 * @param cxKhOrder 主订单
	 * @param cxKhOrderDs 明细订单
	 * @param deleteIds 删除ID串
	 * @param type 操作动作
	 */
	public void saveOrUpdateKhOrder(CxKhOrder cxKhOrder,List<CxKhOrderD> cxKhOrderDs,String deleteIds,String type){
		// The header is flattened under the cxKhOrder prefix, then one group of keys is added per
		// detail row.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		//主单参数
		paramList.addAll(ParamUtil.getParamList(cxKhOrder, "cxKhOrder"));
		for (CxKhOrderD cxKhOrderD : cxKhOrderDs) {
			// New rows send an empty orderdId, but hpId and amount use toString with no null
			// check, so a row missing either throws NullPointerException.
			paramList.add(new BasicNameValuePair("orderdId", cxKhOrderD.getOrderdId() == null ? "" : cxKhOrderD.getOrderdId().toString()));
			//商品ID
			paramList.add(new BasicNameValuePair("hpId", cxKhOrderD.getHpId().toString()));
			//数量
			paramList.add(new BasicNameValuePair("amount", cxKhOrderD.getAmount().toString()));
			
			paramList.add(new BasicNameValuePair("ifEditFlg","1"));
		}
		//客户ID
		paramList.add(new BasicNameValuePair("cxKhOrder.kcBaseKh.wldwId", cxKhOrder.getKhId().toString()));
		paramList.add(new BasicNameValuePair("deleteIds", deleteIds));   
		paramList.add(new BasicNameValuePair("type", type));
		super.request(URL_NAME_KH_ORDER_SAVEORUPDATE, paramList, CxKhOrder.class);
		
	}
	/**
	 * 根据条件查询客户订单主表数据
	 * @param status  订单状态
	 * @param orderCode 订单编号
	 * @param startDateBase 订单时间始
	 * @param endDateBase 订单时间末
	 */
	public void fetchKhOrderList(String status,String orderCode,String startDateBase,String endDateBase,int page ){
		// Order list query with the page from the argument and 10 rows per page; the overload
		// below adds disposeStatus and khName on the same key.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("orderCode", orderCode));//订单编号
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("current_page", page + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(URL_NAME_KH_ORDER_LIST, paramList, CxKhOrder.class);
	}
	
	/**
	 * 从服务端获取多个商品明细
	 * @param orderId 主单ID
	 */
	public void fetchKhOrderDList(String orderId){
		// Only the order id is sent; no paging.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("orderId", orderId));
		super.request(URL_NAME_KH_ORDERD_LIST, paramList, CxKhOrderD.class);
	}
	
	
	/**
	 *  根据条件查询客户订单主表数据(出库查询)
	 * @param disposeStatus 出库状态
	 * @param status  订单状态
	 * @param khName 客户名称
	 * @param orderCode 订单编号
	 * @param startDateBase 订单时间始
	 * @param endDateBase 订单时间末
	 */
	public void fetchKhOrderList(String disposeStatus,String status,String khName,String orderCode,String startDateBase,String endDateBase,int page ){
		// Outbound-query form of fetchKhOrderList; it sends the same keys plus disposeStatus and
		// khName, to the same service key and result class.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("disposeStatus", disposeStatus));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("khName", khName));
		paramList.add(new BasicNameValuePair("orderCode", orderCode));//订单编号
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("current_page", page + ""));
		paramList.add(new BasicNameValuePair("items_per_page", "10"));
		super.request(URL_NAME_KH_ORDER_LIST, paramList, CxKhOrder.class);
	}
	


	/**
	 * 根据派出单主id查找和配送送货单明细
	 * @param sjmId 送货单主的id
	 */
	public void PsSjData(String sjmId) {
		// Sends only sjmId and expects CxPsDelivery results.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("sjmId", sjmId));
		super.request(URL_NAME_DELIVERY_PRINT_LIST, paramList,
				CxPsDelivery.class);
	}

	/**
	 * 根据派出单主id查找配送明细
	 * @param sjmId 送货单主的id
	 */
	public void getPsMxData(String sjmId) {
		// Same sjmId parameter as PsSjData, but on a literal key with no result class.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("sjmId", sjmId));
		super.request("PsMxData", paramList, null);
	}
	
	/**
	 * 根据派出单主id查找付款明细
	 * @param sjmId 送货单主的id
	 */
	public void getCxReceiptData(String sjmId){
		// Same sjmId parameter, again with a literal key and no result class.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("sjmId", sjmId));
		super.request("cxReceiptData", paramList, null);
	}
	
	/**
	 * 退货打印
	 * @param shipId 配送单的ID
	 */
	public void PsData(String shipId) {
		// Keyed by shipId rather than sjmId, with CxPsDelivery results.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("shipId", shipId));
		super.request(URL_NAME_RERUN_DELIVERY_PRINT_LIST, paramList,
				CxPsDelivery.class);
	}
	
	/**
	 * 获取配送路线  不设具体单位  类似基础数据下拉框，更快取出数据
	 */
	public void requestKcLineList(){
		// Sends no page number, only a page size of 9999, so one reply carries the line list in
		// full up to that count.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));
		super.request("kcLine_list", paramList, CxBaseLine.class);
	}
	
	/**
	 * 获取打印车次
	 */
	public void getPrintPsList(String wldwId) {
		// Shares the cxReceiptYingShou_list key with getYingShouList; the type value
		// getPrintPsList takes the place of data.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("wldwId", wldwId));
		paramList.add(new BasicNameValuePair("type", "getPrintPsList"));
		super.request("cxReceiptYingShou_list", paramList, null);
	}
	
	/**
	 * 获取打印车次合计
	 */
	public void getPrintPsListSum(String wldwId) {
		// Same parameters as getPrintPsList except the type value, sent on its own key.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("wldwId", wldwId));
		paramList.add(new BasicNameValuePair("type", "getPrintPsListSum"));
		super.request("getPrintPsListSum", paramList, null);
	}

	/**
	 * 查找打印配送单列表
	 */
	public void PsListData(String status, String startDateBase,
			String endDateBase, String wldwName, String lineid,
			String driverUserId,String flId,String psType) {
		// No paging parameters are added, unlike most list queries here; all filters are sent as
		// given.
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("psType", psType));
		paramList.add(new BasicNameValuePair("status", status));
		paramList.add(new BasicNameValuePair("startDateBase", startDateBase));
		paramList.add(new BasicNameValuePair("endDateBase", endDateBase));
		paramList.add(new BasicNameValuePair("wldwName", wldwName));
		paramList.add(new BasicNameValuePair("lineid", lineid));
		paramList.add(new BasicNameValuePair("flId", flId));
		paramList.add(new BasicNameValuePair("driverUserId", driverUserId));

		super.request(URL_NAME_RERUN_DELIVERY_PS_LIST, paramList,
				CxPsDelivery.class);
	}

	/**
	 * 请求服务端推送消息
	 * @param ids 单据ID
	 * @param pushParam 未使用
	 * @param type 1:配送调度单，其他：送货单
	 */
	public void push(String ids, String pushParam, int type) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// Type 1 sends psIds with ifPushPs 1 to ps_pust; any other value sends sjmIds with
		// pushType 1 to sj_pust, e.g. type 0 goes to sj_pust. pushParam is not sent in either
		// case.
		if(type == 1) {
			paramList.add(new BasicNameValuePair("psIds", ids));
			paramList.add(new BasicNameValuePair("ifPushPs", "1"));
			super.request("ps_pust", paramList, null);
		} else {
			paramList.add(new BasicNameValuePair("sjmIds", ids));
			paramList.add(new BasicNameValuePair("pushType", "1"));
			super.request("sj_pust", paramList, null);
		}
	}
	
}
