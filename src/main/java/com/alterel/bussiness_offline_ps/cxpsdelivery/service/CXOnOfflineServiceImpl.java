/*
 * Client-side service for delivery work: it turns delivery, return, receivable, customer-order and
 * report queries into name/value form parameters and hands them to the inherited request method or
 * straight to RequestThread and HttpRequestUtil, with results routed through getRefreshUI(). Save
 * paths flatten a header entity and its detail rows into one list, repeating the same keys once
 * per row in list order. Multipart methods upload a signature bitmap, stored signature images, the
 * daily log, a database file and offline data files. A local store in NetworkFailDBHelper keeps
 * delivery headers and details keyed by WLDW_ID and LINEID, so they can be read back, uploaded and
 * removed later.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrder;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxKhOrderD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCy;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryReturnCyD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturn;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.common.db.networkfail.NetworkFailDBHelper;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;
import com.alterel.framework.server.BaseService;
import com.alterel.iBoxPay.entity.IboxPayTrade;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every request method here returns void and only starts a request; the Class argument, or null,
 * goes to the request layer with the parameters. Only the local-database read methods return data.
 */
public class CXOnOfflineServiceImpl extends BaseService {

    /**
     * Action-path patterns for the return-order actions, each ending in a * wildcard.
     */
    public static final String RIGHT_SAVE = "/cx/cxPsReturn!update.action*";
    public static final String RIGHT_CHECK = "/cx/cxPsReturn!check.action*";
    public static final String RIGHT_SUBMIT = "/cx/cxPsReturn!submit.action*";
    public static final String RIGHT_RETURN = "/cx/cxPsReturn!return.action*";
    public static final String RIGHT_DELETE = "/cx/cxPsReturn!delete.action*";
    /**
     * Request names rather than full URLs, given as the first argument of super.request; one name
     * can serve several operations, as the return list name does for both list and detail queries.
     */
    public static final String URL_NAME_DELIRETURN_DELETE = "delireturn_delete";
    public static final String URL_NAME_DELIRETURN_LIST = "delireturn_list";
    public static final String URL_NAME_DELIRETURN_SAVEORUPDATE = "delireturn_saveOrUpdate";
    public static final String URL_NAME_DELIVERY_CJFHHZ = "delivery_cjfhhz";
    public static final String URL_NAME_DELIVERY_CJFHHZD = "delivery_cjfhhzd";
    public static final String URL_NAME_DELIVERY_CJHZ = "delivery_cjhz";
    public static final String URL_NAME_DELIVERY_MONTH_SUM = "delivery_month_sum";
    public static final String URL_NAME_DELIVERY_NETWORKFAIL_UPLOAD = "delivery_networkFail_upload";
    public static final String URL_NAME_KH_ORDERD_LIST = "cxKhOrderd_list";
    public static final String URL_NAME_KH_ORDER_LIST = "cxKhOrder_list";
    public static final String URL_NAME_KH_ORDER_SAVEORUPDATE = "cxKhOrder_saveOrUpdate";
    public static final String URL_NAME_UPDATE_PRINT_NUM = "cxPsDelivery_print_num";

    /**
     * Either an activity or a fragment can host the service; getContext(), getRefreshUI() and
     * getCurrentPage() used below come from the base class.
     */
    public CXOnOfflineServiceImpl(BaseActivity activity) {
        super(activity);
    }

    public CXOnOfflineServiceImpl(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * 配送收货签名图片下载
     */
    public void getSignNameImg(String cName, String fileId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String filePath = FileUtil.getSignImagePath("signNameImg", fileId);
        String serviceName = cName;
        // Params stay empty and no result class is given. Unlike doMyExcute, the fourth
        // RequestThread argument here is the local path that FileUtil.getSignImagePath builds from
        // the signNameImg folder and fileId, not a ServerUrlUtil address.
        HttpRequestUtil.execute(new RequestThread(serviceName, null,
                getRefreshUI(), filePath, params));
    }

    /**
     * 通用请求后台接口
     *
     * @param cName serviceName后台接口名称
     */
    public void doMyExcute(String cName, List<NameValuePair> params,
                           Class<?> className) {
        String serviceName = cName;
        // A null list is replaced so RequestThread always gets a list; a non-null list from the
        // caller is used as is.
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        // Bypasses super.request: the thread is built directly, with the address resolved from
        // serviceName by ServerUrlUtil and the caller's class handed on.
        RequestThread thread = new RequestThread(serviceName, className,
                getRefreshUI(),
                ServerUrlUtil.getInstance().getServerUrl(serviceName), params);
        HttpRequestUtil.execute(thread);
    }

    public void signName(String cName, Bitmap bitmap, String fileId) {
        try {
            // 设置文件参数到request
            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 does not change the bytes; the whole
            // encoded image is held in memory before the upload.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();
            // 获取文件名称
            String filename = fileId + ".png";
            ByteArrayBody bab = new ByteArrayBody(datas, filename);
            // fileId is used twice, as the file part name (fileId.png) and as the psId field, so
            // the two always match.
            reqEntity.addPart("upload", bab);
            reqEntity.addPart("psId", new StringBody(fileId));

            RequestThread thread = new RequestThread(cName, null,
                    getRefreshUI(),
                    ServerUrlUtil.getInstance().getServerUrl(cName), reqEntity);
            HttpRequestUtil.execute(thread);

        } catch (UnsupportedEncodingException e) {
            // StringBody can throw UnsupportedEncodingException; it is only printed, and no
            // request thread is started.
            e.printStackTrace();
        }
    }

    /**
     * 获取配送单列表
     *
     * @param status     状态
     * @param startDate  开始日期
     * @param endDate    结束日期
     * @param wldwName   往来单位名称
     * @param cxPsDelivs 配送单对象
     */
    public void getList(String serviceName, String status, String startDate, String endDate,
                        String wldwName, Class<?> cxPsDelivs) {
        // Page size is fixed at 10 and the page number is read from getCurrentPage() at call time.
        // Dates go out under startDate/endDate, while getDList uses the startDateBase/endDateBase
        // keys.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("status", status));
        list.add(new BasicNameValuePair("startDate", startDate));
        list.add(new BasicNameValuePair("endDate", endDate));
        list.add(new BasicNameValuePair("wldwName", wldwName));
        list.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        list.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(serviceName, list, cxPsDelivs);
    }

    /**
     * 获取配送单从表列表
     *
     * @param status      状态
     * @param startDate   开始日期
     * @param endDate     结束日期
     * @param wldwName    往来单位名称
     * @param hpname      货品名称
     * @param cxPsDelivsD 配送单从表对象
     */
    public void getDList(String serviceName, String status, String startDate, String endDate,
                         String wldwName, String hpname, Class<?> cxPsDelivsD) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("status", status));
        // The detail query names its date range startDateBase/endDateBase, unlike getList, and
        // adds the goods-name filter hpName.
        list.add(new BasicNameValuePair("startDateBase", startDate));
        list.add(new BasicNameValuePair("endDateBase", endDate));
        list.add(new BasicNameValuePair("wldwName", wldwName));
        list.add(new BasicNameValuePair("hpName", hpname));
        list.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        list.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(serviceName, list, cxPsDelivsD);
    }

    /**
     * 获取订单列表
     *
     * @param wldwId    往来单位ID
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public void getOrderList(String wldwId, String startDate, String endDate) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // status 9 and type yes are fixed filters sent on every call; only the trading-unit id and
        // dates vary. Results come from kcCgOrder_list and are typed as KcCgOrder.
        params.add(new BasicNameValuePair("status", "9"));
        params.add(new BasicNameValuePair("wldwId", wldwId));
        params.add(new BasicNameValuePair("startDate", startDate));
        params.add(new BasicNameValuePair("endDate", endDate));
        params.add(new BasicNameValuePair("type", "yes"));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page",
                "10"));
        super.request("kcCgOrder_list", params, KcCgOrder.class);
    }

    //退货单列表查询
    public void requestDeliReturnList(String status, String lineid, String carId, String driverUserId, String startDateBase,
                                      String endDateBase, int curPage) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("status", status));
        list.add(new BasicNameValuePair("lineid", lineid));
        list.add(new BasicNameValuePair("carId", carId));
        list.add(new BasicNameValuePair("driverUserId", driverUserId));
        list.add(new BasicNameValuePair("startDateBase", startDateBase));
        list.add(new BasicNameValuePair("endDateBase", endDateBase));
        // Unlike most list methods here, the page comes from the caller's curPage, and each page
        // holds 20 rows.
        list.add(new BasicNameValuePair("current_page", curPage + ""));
        list.add(new BasicNameValuePair("items_per_page", "20"));
        super.request(URL_NAME_DELIRETURN_LIST, list, CxPsReturn.class);
    }

    //退货单从表明细
    public void requestDeliReturnDList(String returnId) {
        List<NameValuePair> params = new ArrayList<>();
        // Shares the list request name with requestDeliReturnList; funcType=getDetail selects the
        // detail rows for returnId, typed as CxPsReturnD.
        params.add(new BasicNameValuePair("funcType", "getDetail"));
        params.add(new BasicNameValuePair("returnId", returnId));
        super.request(URL_NAME_DELIRETURN_LIST, params, CxPsReturnD.class);
    }

    //删除配送单退货
    public void requestDeleteDeliReturn(String returnId, String kcIfCheck) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("returnId", returnId));
        // kcIfCheck is passed through unchanged, and the result class is null.
        params.add(new BasicNameValuePair("kcIfCheck", kcIfCheck));
        super.request(URL_NAME_DELIRETURN_DELETE, params, null);
    }

    //保存和更新退货单数据
    public void requestSaveOrUpdateDeliReturn(String type, CxPsReturn cpr, List<CxPsReturnD> detailList, String deleteIds) {

        // Header fields come from ParamUtil with the cxPsReturn prefix; related ids are then added
        // as nested cxPsReturn.* keys.
        List<NameValuePair> params = ParamUtil.getParamList(cpr, "cxPsReturn");
        params.add(new BasicNameValuePair("type", type));

        // Both warehouse ids, the car id and the line id are dereferenced with toString(), so they
        // must be non-null; only shipId falls back to an empty string.
        params.add(new BasicNameValuePair("cxPsReturn.ckInHS.ckId", cpr.getCkInHSId().toString()));
        params.add(new BasicNameValuePair("cxPsReturn.ckInSY.ckId", cpr.getCkInSYId().toString()));

        params.add(new BasicNameValuePair("cxPsReturn.cxBaseCar.carId", cpr.getCarId().toString()));
        params.add(new BasicNameValuePair("cxPsReturn.cxBaseLine.lineid", cpr.getLineid().toString()));
        params.add(new BasicNameValuePair("cxPsReturn.cxPsShip.shipId", cpr.getShipId() == null ? "" : cpr.getShipId().toString()));

        // Each detail row appends the same twelve keys, so the request carries repeated keys, one
        // group per row in list order; an empty detailList sends none. hpId must be non-null, a
        // null returndId is sent empty, ifEditFlg is always 1, and the goods name goes out as
        // longTitle.
        for (CxPsReturnD d : detailList) {
            params.add(new BasicNameValuePair("hpId", d.getHpId().toString()));
            params.add(new BasicNameValuePair("ifEditFlg", "1"));
            params.add(new BasicNameValuePair("longTitle", d.getHpName()));
            params.add(new BasicNameValuePair("returndId", d.getReturndId() == null ? "" : d.getReturndId().toString()));
            params.add(new BasicNameValuePair("slIn1", String.valueOf(d.getSlIn1())));
            params.add(new BasicNameValuePair("slInPackage1", String.valueOf(d.getSlInPackage1())));
            params.add(new BasicNameValuePair("slIn2", String.valueOf(d.getSlIn2())));
            params.add(new BasicNameValuePair("slInPackage2", String.valueOf(d.getSlInPackage2())));
            params.add(new BasicNameValuePair("slQua", String.valueOf(d.getSlQua())));
            params.add(new BasicNameValuePair("slRemain", String.valueOf(d.getSlRemain())));
            params.add(new BasicNameValuePair("slReturn", String.valueOf(d.getSlReturn())));
            params.add(new BasicNameValuePair("slYk", String.valueOf(d.getSlYk())));
        }

        // deleteIds is added last and sent as given.
        params.add(new BasicNameValuePair("deleteIds", deleteIds));
        super.request(URL_NAME_DELIRETURN_SAVEORUPDATE, params, CxPsReturn.class);
    }

    //提交退货单
    public void requestSubmitDeliReturn(String type, String returnId, String returnReason) {
        List<NameValuePair> params = new ArrayList<>();
        // Uses the same request name as save but carries only type, returnId and returnReason, so
        // no header fields or detail rows are resent.
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("cxPsReturn.returnId", returnId));
        params.add(new BasicNameValuePair("cxPsReturn.returnReason", returnReason));
        super.request(URL_NAME_DELIRETURN_SAVEORUPDATE, params, CxPsReturn.class);
    }

    //检查是否有审核配送退货权限
    public void requestIfGetCheckRights() {
        List<NameValuePair> params = new ArrayList<>();
        // Sends an empty parameter list with no result class.
        super.request("ifGetCheckRights", params, null);
    }


    /**
     * Builds the parameter list shared by every saveOrUpdateAll overload: header fields, one key
     * group per detail row, nested ids, optional location and remark, then type and deleteIds
     * last.
     */
    private List<NameValuePair> getPsSaveOrUpdateParams(String type, CxPsDelivery psm, List<CxPsDeliveryD> list, String deletedIds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.addAll(ParamUtil.getParamList(psm, "cxPsDelivery"));

        for (CxPsDeliveryD psd : list) {
            // A null psdId is sent as an empty value. The amount from getSlQuaPs goes out under
            // the key inputSlQuaPs, not slQuaPs.
            params.add(new BasicNameValuePair("psdId", psd.getPsdId() == null ? "" : psd.getPsdId().toString()));
            params.add(new BasicNameValuePair("slPackagePs", psd.getSlPackagePs() + ""));
            params.add(new BasicNameValuePair("inputSlQuaPs", psd.getSlQuaPs() + ""));
            params.add(new BasicNameValuePair("slPackageReturn", psd.getSlPackageReturn() + ""));
            params.add(new BasicNameValuePair("slQuaReturn", psd.getSlQuaReturn() + ""));
            params.add(new BasicNameValuePair("slPackageGift", psd.getSlPackageGift() + ""));
            params.add(new BasicNameValuePair("slPackageLoss", psd.getSlPackageLoss() + ""));
            params.add(new BasicNameValuePair("slPackageBack", psd.getSlPackageBack() + ""));
            params.add(new BasicNameValuePair("slQuaBack", psd.getSlQuaBack() + ""));
            params.add(new BasicNameValuePair("slHpPackageReal", psd.getSlHpPackageReal() + ""));
            params.add(new BasicNameValuePair("slHpReal", psd.getSlHpReal() + ""));
            params.add(new BasicNameValuePair("slDamage", psd.getSlDamage() + ""));

            params.add(new BasicNameValuePair("hpId", psd.getHpId() + ""));
            // The + "" conversion turns a null name into the text null, whereas the return form
            // passes its name directly as longTitle.
            params.add(new BasicNameValuePair("hpName", psd.getHpName() + ""));
            params.add(new BasicNameValuePair("djPrice", psd.getDjPrice() + ""));
            params.add(new BasicNameValuePair("ifEditFlg", "1"));
            params.add(new BasicNameValuePair("eaType", psd.getEaType() + ""));

            // Label keys appear only when the logged-in user's getIfLabelRFID() is 1; otherwise
            // both are absent. A null label is sent as an empty string, so with RFID on each row
            // still carries both keys.
            if (ClientApplication.getUserInfo().getIfLabelRFID() == 1) {
                params.add(new BasicNameValuePair("labelPSs", psd.getLabelPSs() != null ? psd.getLabelPSs() : ""));
                params.add(new BasicNameValuePair("labelHSs", psd.getLabelHSs() != null ? psd.getLabelHSs() : ""));
            }
        }

        // These three nested ids are always sent. The ship, line and bank ids below are added only
        // when Validation.isEmpty says they hold a value.
        params.add(new BasicNameValuePair("cxPsDelivery.kcBaseKh.wldwId", psm.getWldwId() + ""));
        params.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdIn.ckId", psm.getCkInId() + ""));
        params.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdOut.ckId", psm.getCkOutId() + ""));
        if (!Validation.isEmpty(psm.getShipId())) {
            params.add(new BasicNameValuePair("cxPsDelivery.cxPsShip.shipId", psm.getShipId() + ""));
        }
        if (!Validation.isEmpty(psm.getLineid())) {
            params.add(new BasicNameValuePair("cxPsDelivery.cxBaseLine.lineid", psm.getLineid() + ""));
        }
        if (!Validation.isEmpty(psm.getBankId())) {
            params.add(new BasicNameValuePair("cxPsDelivery.cwBaseBank.bankId", psm.getBankId() + ""));
        }

        // save9 and paySave are rewritten: the original value goes out as saveType and type
        // becomes save. For example, paySave sends saveType=paySave and type=save; any other value
        // is sent unchanged with no saveType key.
        if ("save9".equals(type)) {
            params.add(new BasicNameValuePair("saveType", type));
            type = "save";
        }

        if ("paySave".equals(type)) {
            params.add(new BasicNameValuePair("saveType", type));
            type = "save";
        }

        // Latitude, longitude, address and remark are optional, and each is added only when
        // non-empty, so the server gets no key rather than an empty one.
        if (!Validation.isEmpty(psm.getLatitude())) {
            params.add(new BasicNameValuePair("latitude", psm.getLatitude() + ""));
        }

        if (!Validation.isEmpty(psm.getLongitude())) {
            params.add(new BasicNameValuePair("longitude", psm.getLongitude() + ""));
        }

        if (!Validation.isEmpty(psm.getAddrStr())) {
            params.add(new BasicNameValuePair("addrStr", psm.getAddrStr()));
        }

        if (!Validation.isEmpty(psm.getRemark())) {
            params.add(new BasicNameValuePair("remark", psm.getRemark()));
        }

        // type is read here, after the save9/paySave rewrite above; adding it earlier would send
        // the value before the rewrite.
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("deleteIds", deletedIds));

        return params;
    }

    /**
     * A null or empty list adds no rows, and an empty lossDeleteIds is left out, so the result can
     * be empty and appending it then changes nothing. Rows use ifEditFlg2, apart from the delivery
     * rows' ifEditFlg, and a null lossdId is sent empty.
     */
    private List<NameValuePair> getLossSaveOrUpdateParams(List<CxPsLossD> list, String lossDeleteIds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!Validation.isEmpty(lossDeleteIds)) {
            params.add(new BasicNameValuePair("lossDeleteIds", lossDeleteIds));
        }
        if (list != null && list.size() > 0) {
            for (CxPsLossD cpld : list) {
                params.add(new BasicNameValuePair("lossDId", cpld.getLossdId() == null ? "" : cpld.getLossdId().toString()));
                params.add(new BasicNameValuePair("lossHpId", cpld.getHpId() + ""));
                params.add(new BasicNameValuePair("lossQua", cpld.getSlQuaLoss() + ""));
                params.add(new BasicNameValuePair("lossDj", cpld.getDjPrice() + ""));
                params.add(new BasicNameValuePair("ifEditFlg2", "1"));
            }
        }
        return params;
    }

    /*保存或更新配送单*/
    public void saveOrUpdateAll(String type, CxPsDelivery psm, List<CxPsDeliveryD> list, String deletedIds) {
        // Delivery rows only. All four overloads post to cxPsDelivery_add with CxPsDelivery as the
        // result class.
        super.request("cxPsDelivery_add", getPsSaveOrUpdateParams(type, psm, list, deletedIds), CxPsDelivery.class);
    }

    /*保存或更新配送单*/
    public void saveOrUpdateAll(String type, CxPsDelivery psm, List<CxPsDeliveryD> list, String deletedIds, List<CxPsLossD> lossDList, String lossDeleteIds) {
        List<NameValuePair> params = getPsSaveOrUpdateParams(type, psm, list, deletedIds);
        // Loss rows are appended after the whole delivery list, including its type and deleteIds
        // keys.
        params.addAll(getLossSaveOrUpdateParams(lossDList, lossDeleteIds));
        super.request("cxPsDelivery_add", params, CxPsDelivery.class);
    }

    /*保存或更新配送单*/
    public void saveOrUpdateAll(String type, CxPsDelivery psm, List<CxPsDeliveryD> list, String deletedIds, IboxPayTrade trade) {
        List<NameValuePair> params = getPsSaveOrUpdateParams(type, psm, list, deletedIds);
        // Payment-trade fields come from ParamUtil with a null prefix, unlike the header's
        // cxPsDelivery prefix.
        params.addAll(ParamUtil.getParamList(trade, null));
        super.request("cxPsDelivery_add", params, CxPsDelivery.class);
    }

    /*保存或更新配送单*/
    public void saveOrUpdateAll(String type, CxPsDelivery psm, List<CxPsDeliveryD> list, String deletedIds, List<CxPsLossD> lossDList, String lossDeleteIds, IboxPayTrade trade) {
        List<NameValuePair> params = getPsSaveOrUpdateParams(type, psm, list, deletedIds);
        // Parameter order is delivery, then loss, then trade.
        params.addAll(getLossSaveOrUpdateParams(lossDList, lossDeleteIds));
        params.addAll(ParamUtil.getParamList(trade, null));
        super.request("cxPsDelivery_add", params, CxPsDelivery.class);
    }

    /*网络故障上传*/
    public void uploadNetworkFailDate(String type, CxPsDelivery psm, List<CxPsDeliveryD> list, String deletedIds) {
        // Sends a reduced form of the save parameters: each row has seven value keys plus
        // ifEditFlg, with no RFID labels, no saveType rewrite and no location or remark, so type
        // is sent exactly as passed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.addAll(ParamUtil.getParamList(psm, "cxPsDelivery"));

        for (CxPsDeliveryD psd : list) {
            params.add(new BasicNameValuePair("psdId", psd.getPsdId() == null ? "" : psd.getPsdId().toString()));
            params.add(new BasicNameValuePair("slPackagePs", psd.getSlPackagePs() + ""));
            params.add(new BasicNameValuePair("slPackageReturn", psd.getSlPackageReturn() + ""));
            params.add(new BasicNameValuePair("slPackageGift", psd.getSlPackageGift() + ""));
            params.add(new BasicNameValuePair("slPackageLoss", psd.getSlPackageLoss() + ""));
            params.add(new BasicNameValuePair("hpId", psd.getHpId() + ""));
            params.add(new BasicNameValuePair("djPrice", psd.getDjPrice() + ""));
            params.add(new BasicNameValuePair("ifEditFlg", "1"));
        }

        params.add(new BasicNameValuePair("cxPsDelivery.kcBaseKh.wldwId", psm.getWldwId() + ""));
        params.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdIn.ckId", psm.getCkInId() + ""));
        params.add(new BasicNameValuePair("cxPsDelivery.kcBaseCkByCkIdOut.ckId", psm.getCkOutId() + ""));
        if (!Validation.isEmpty(psm.getShipId())) {
            params.add(new BasicNameValuePair("cxPsDelivery.cxPsShip.shipId", psm.getShipId() + ""));
        }
        if (!Validation.isEmpty(psm.getLineid())) {
            params.add(new BasicNameValuePair("cxPsDelivery.cxBaseLine.lineid", psm.getLineid() + ""));
        }
        if (!Validation.isEmpty(psm.getBankId())) {
            params.add(new BasicNameValuePair("cxPsDelivery.cwBaseBank.bankId", psm.getBankId() + ""));
        }

        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("deleteIds", deletedIds));
        super.request(URL_NAME_DELIVERY_NETWORKFAIL_UPLOAD, params, CxPsDelivery.class);
    }

    public void saveOrUpdateAllIntoDB(CxPsDelivery psm, List<CxPsDeliveryD> list) {
        NetworkFailDBHelper dbHelper = new NetworkFailDBHelper(getContext());
        // The stored delivery is keyed by the WLDW_ID and LINEID pair, so psm.getLineid() must be
        // non-null. The lookup runs before the transaction and only chooses between update and
        // insert.
        Cursor cursor = dbHelper.query("CX_PS_DELIVERY", null, "WLDW_ID = ? AND LINEID = ?",
                new String[]{psm.getWldwId(), psm.getLineid().toString()});
        try {
            dbHelper.beginTransaction();
            ContentValues cv = dbHelper.objectToContentValue(psm, "CX_PS_DELIVERY");
            // For an existing header the details are deleted and then reinserted below, so saving
            // the same key twice leaves one header with only the latest details.
            if (cursor.moveToFirst()) {
                // 更新配送单信息
                dbHelper.update("CX_PS_DELIVERY", cv, "WLDW_ID = ? AND LINEID = ?",
                        new String[]{psm.getWldwId(), psm.getLineid().toString()});
                // 删除配送单明细数据
                dbHelper.delete("CX_PS_DELIVERY_D", "WLDW_ID = ? AND LINEID = ?",
                        new String[]{psm.getWldwId(), psm.getLineid().toString()});
            } else {
                // 插入新的配送单信息
                dbHelper.insert("CX_PS_DELIVERY", cv);
            }
            // 插入新的配送单明细数据
            if (list != null && !list.isEmpty()) {
                // Details are later found by their own WLDW_ID and LINEID columns, so each one
                // must carry the header's values for fatchCxPsDeliveryDFromDB and
                // deleteCxPsDeliveryFromDB to find it.
                for (CxPsDeliveryD d : list) {
                    dbHelper.insert("CX_PS_DELIVERY_D",
                            dbHelper.objectToContentValue(d, "CX_PS_DELIVERY_D"));
                }
            }
            // Reached only when every step above succeeded. An exception skips it, is logged under
            // the tag saveOrUpdateAllInDB and is not rethrown, so the void caller gets no sign of
            // failure.
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("saveOrUpdateAllInDB", "" + e.getMessage());
        } finally {
            // Runs on every path, closing the cursor, then the transaction, then the database.
            cursor.close();
            dbHelper.endTransaction();
            dbHelper.closeDatabase();
        }
    }

    public List<CxPsDelivery> fatchCxPsDeliveryFromDB() {
        // Reads every stored header with no filter; an empty table gives an empty list, not null.
        // cursorToObject fills a new CxPsDelivery for each row.
        List<CxPsDelivery> datas = new ArrayList<CxPsDelivery>();
        NetworkFailDBHelper dbHelper = new NetworkFailDBHelper(getContext());
        Cursor cursor = dbHelper.query("CX_PS_DELIVERY", null, null, null);

        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery psm = new CxPsDelivery();
                dbHelper.cursorToObject(cursor, psm);
                datas.add(psm);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbHelper.closeDatabase();
        return datas;
    }

    public void deleteCxPsDeliveryFromDB(CxPsDelivery d) {
        NetworkFailDBHelper dbHelper = new NetworkFailDBHelper(getContext());
        try {
            // Header and details with the same WLDW_ID/LINEID pair are deleted in one transaction;
            // d.getLineid() must be non-null. Failures are logged under the save method's tag and
            // swallowed.
            dbHelper.beginTransaction();
            // 删除配送单信息
            dbHelper.delete("CX_PS_DELIVERY", "WLDW_ID = ? AND LINEID = ?",
                    new String[]{d.getWldwId(), d.getLineid().toString()});
            // 删除配送单明细
            dbHelper.delete("CX_PS_DELIVERY_D", "WLDW_ID = ? AND LINEID = ?",
                    new String[]{d.getWldwId(), d.getLineid().toString()});
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("saveOrUpdateAllInDB", "" + e.getMessage());
        } finally {
            dbHelper.endTransaction();
            dbHelper.closeDatabase();
        }
    }

    public List<CxPsDeliveryD> fatchCxPsDeliveryDFromDB(CxPsDelivery d) {
        List<CxPsDeliveryD> datas = new ArrayList<CxPsDeliveryD>();
        NetworkFailDBHelper dbHelper = new NetworkFailDBHelper(getContext());
        // Returns the detail rows that match the header's WLDW_ID and LINEID, or an empty list
        // when there are none.
        Cursor cursor = dbHelper.query("CX_PS_DELIVERY_D", null, "WLDW_ID = ? AND LINEID = ?",
                new String[]{d.getWldwId(), d.getLineid().toString()});

        if (cursor.moveToFirst()) {
            do {
                CxPsDeliveryD psmd = new CxPsDeliveryD();
                dbHelper.cursorToObject(cursor, psmd);
                datas.add(psmd);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbHelper.closeDatabase();
        return datas;
    }

    /*
     * 获取其他车配
     */
    public void getOtherCTList(String wldwName, String shipId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The fixed type=otherps is sent with the customer-name and shipId filters and the shared
        // page state; the result class is null.
        params.add(new BasicNameValuePair("type", "otherps"));
        params.add(new BasicNameValuePair("wldwName", wldwName));
        params.add(new BasicNameValuePair("shipId", shipId));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page",
                "10"));
        super.request("cxPsDelivery_otherPs", params, null);
    }

    /*
     * 获取车辆配送
     */
    public void getCxPsDCjHz(String lineId, String driverId, String startDateBase,
                             String endDateBase) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // isAjax=pscj is a fixed value. This method names its keys lineId and driverId, and sends
        // the ...Base parameters under startDate/endDate.
        params.add(new BasicNameValuePair("isAjax", "pscj"));
        params.add(new BasicNameValuePair("lineId", lineId));
        params.add(new BasicNameValuePair("driverId", driverId));
        params.add(new BasicNameValuePair("startDate", startDateBase));
        params.add(new BasicNameValuePair("endDate", endDateBase));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page",
                "10"));
        super.request(URL_NAME_DELIVERY_CJHZ, params, null);
    }

    /**
     * 应付款列表
     */
    public void getYingFuList(String status, String startDateBase, String endDateBase) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // type=data is fixed, while status and the date range filter the list, 10 rows per page
        // from getCurrentPage().
        params.add(new BasicNameValuePair("type", "data"));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page",
                "10"));

        super.request("cxReceiptYingFu_list", params, null);
    }

    /**
     * 应收款列表(分页)
     */
    public void getYingShouList(String status, String lineid, String wldwName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Same form as getYingFuList, but filtered by line and customer name instead of dates.
        params.add(new BasicNameValuePair("type", "data"));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("lineid", lineid));
        params.add(new BasicNameValuePair("wldwName", wldwName));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page",
                "10"));

        super.request("cxReceiptYingShou_list", params, null);
    }

    /**
     * 获取应收款汇总
     */
    public void getYingShouHJList(String status, String lineid, String wldwName) {
        // Sends the same filters as getYingShouList, without the type or paging keys.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("status", status));
        list.add(new BasicNameValuePair("lineid", lineid));
        list.add(new BasicNameValuePair("wldwName", wldwName));

        super.request("cxReceiptYingShouHJ_list", list,
                null);
    }

    /**
     * 获取我的配送任务列表
     */
    public void getMyTaskList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Only type=data is sent, with no user, date or paging keys.
        params.add(new BasicNameValuePair("type", "data"));
        super.request("cxPsDelivery_getMyPsTask", params, null);
    }

    /**
     * 更新打印次数
     */
    public void updatePrintNum(CxPsDelivery psm) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Online deliveries send only psId, with no count. Offline ones send the id as appPsId
        // plus a count computed here as printNum plus 1.0, so when getPrintNum is numeric a stored
        // 2 goes out as 3.0.
        if (psm.isIfOnline()) {
            params.add(new BasicNameValuePair("psId", psm.getPsId()));
        } else {
            params.add(new BasicNameValuePair("appPsId", psm.getPsId()));
            params.add(new BasicNameValuePair("printNum", (psm.getPrintNum() + 1.0) + ""));
        }
        super.request(URL_NAME_UPDATE_PRINT_NUM, params, null);
    }

    /**
     * 通过配送日期和车辆获取当月的配送汇总
     */
    public void fetchDeliveryMonthSum(String cpsDate, String carId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The car id goes out under the key ctId, and the date as psDate.
        params.add(new BasicNameValuePair("psDate", cpsDate));
        params.add(new BasicNameValuePair("ctId", carId));
        super.request(URL_NAME_DELIVERY_MONTH_SUM, params, null);
    }

    /*
     * 配送日期内的返货差异
     */
    public void fetchDifferenceOfDeliveryReturn(String carId, String driverUserId, String startDateBase,
                                                String endDateBase, int pageIndex) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Both return-difference queries send identical filters and paging; only the request name
        // and result class (summary versus detail) differ.
        params.add(new BasicNameValuePair("carId", carId));
        params.add(new BasicNameValuePair("driverUserId", driverUserId));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("current_page", pageIndex + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(URL_NAME_DELIVERY_CJFHHZ, params, CxPsDeliveryReturnCy.class);
    }

    /*
     * 配送日期内的返货差异明细
     */
    public void fetchDifferenceOfDeliveryReturnDetail(String carId, String driverUserId, String startDateBase,
                                                      String endDateBase, int pageIndex) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("carId", carId));
        params.add(new BasicNameValuePair("driverUserId", driverUserId));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("current_page", pageIndex + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(URL_NAME_DELIVERY_CJFHHZD, params, CxPsDeliveryReturnCyD.class);
    }

    /*
     * 保存和更新订单
     */
    public void saveOrUpdateKhOrder(CxKhOrder order, List<CxKhOrderD> orderD,
                                    String deleteIds, String type) {
        List<NameValuePair> params = new ArrayList<>();
        // Header fields carry the cxKhOrder prefix, followed by one key group per order line. A
        // null orderdId is sent empty; hpId, amount and order.getKhId() are dereferenced and must
        // be non-null.
        params.addAll(ParamUtil.getParamList(order, "cxKhOrder"));
        for (CxKhOrderD d : orderD) {
            params.add(new BasicNameValuePair("orderdId", d.getOrderdId() == null ? "" : d.getOrderdId().toString()));
            params.add(new BasicNameValuePair("hpId", d.getHpId().toString()));
            params.add(new BasicNameValuePair("amount", d.getAmount().toString()));
            params.add(new BasicNameValuePair("ifEditFlg", "1"));
        }
        params.add(new BasicNameValuePair("cxKhOrder.kcBaseKh.wldwId", order.getKhId().toString()));
        params.add(new BasicNameValuePair("deleteIds", deleteIds));
        params.add(new BasicNameValuePair("type", type));
        super.request(URL_NAME_KH_ORDER_SAVEORUPDATE, params, CxKhOrder.class);
    }

    /*
     * 分页查询订单
     */
    public void fetchKhOrderList(String status, String orderCode, String startDateBase,
                                 String endDateBase, int pageNum) {
        // Both fetchKhOrderList overloads use URL_NAME_KH_ORDER_LIST; this one filters by status,
        // code and date range, with the caller's page number and 10 rows per page.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("orderCode", orderCode));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("current_page", pageNum + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(URL_NAME_KH_ORDER_LIST, params, CxKhOrder.class);
    }

    public void fetchKhOrderDList(String orderId) {
        List<NameValuePair> params = new ArrayList<>();
        // Lines of a single order, typed as CxKhOrderD.
        params.add(new BasicNameValuePair("orderId", orderId));
        super.request(URL_NAME_KH_ORDERD_LIST, params, CxKhOrderD.class);
    }

    /*
     * 分页查询订单
     */
    public void fetchKhOrderList(String disposeStatus, String status, String khName,
                                 String orderCode, String startDateBase, String endDateBase, int pageNum) {
        List<NameValuePair> params = new ArrayList<>();
        // Adds the disposeStatus and khName filters to those of the shorter overload, with the
        // same paging.
        params.add(new BasicNameValuePair("disposeStatus", disposeStatus));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("khName", khName));
        params.add(new BasicNameValuePair("orderCode", orderCode));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("current_page", pageNum + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(URL_NAME_KH_ORDER_LIST, params, CxKhOrder.class);
    }

    /*获取配送单列表*/
    public void getPsList(String status, String startDateBase, String endDateBase, String wldwName, String lineid, String lineid2, String driverUserId, String flId, String psType, String payType, String moveIf) {
        // lineid and lineid2 are sent as separate keys; the page comes from getCurrentPage() with
        // 10 rows per page.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("psType", psType));
        params.add(new BasicNameValuePair("payType", payType));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("wldwName", wldwName));
        params.add(new BasicNameValuePair("lineid", lineid));
        params.add(new BasicNameValuePair("lineid2", lineid2));
        params.add(new BasicNameValuePair("flId", flId));
        params.add(new BasicNameValuePair("driverUserId", driverUserId));
        params.add(new BasicNameValuePair("moveIf", moveIf));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));

        //离线配送时，把本地已删除的配送单ID一并传给服务端
        if ("1".equals(ClientApplication.getUserInfo().getIfOffLinePs())) {
            OfflineDBHelper helper = new OfflineDBHelper(getContext());
            // appPsId is added only when the user's getIfOffLinePs() is the string 1 and the local
            // CX_PS_DELIVERY_DEL table exists; otherwise the key is absent.
            if (helper.tableIsExist("CX_PS_DELIVERY_DEL")) {

                Cursor cursor = helper.query(
                        "select PS_ID from CX_PS_DELIVERY_DEL", null);

                StringBuilder sb = new StringBuilder();
                if (cursor.moveToFirst()) {
                    do {
                        // Ids are quoted and joined with commas, so rows A and B give 'A','B', and
                        // only the first has no leading comma. When the table exists but is empty,
                        // appPsId is sent as an empty string.
                        if (sb.length() == 0) {
                            sb.append("'" + cursor.getString(cursor.getColumnIndex("PS_ID")) + "'");
                        } else {
                            sb.append(",'" + cursor.getString(cursor.getColumnIndex("PS_ID")) + "'");
                        }

                    } while (cursor.moveToNext());
                }
                cursor.close();
                helper.close();
                params.add(new BasicNameValuePair("appPsId", sb + ""));
            }
        }
        super.request("cxPsDelivery_list", params, CxPsDelivery.class);
    }

    /*获取配送单汇总*/
    public void getPsSum(String status, String startDateBase, String endDateBase,
                         String wldwName, String lineid, String lineid2, String driverUserId, String flId, String psType, String payType, String moveIf) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends the same filters as getPsList plus sumType=yes, but no appPsId list, to
        // cxPsDelivery_sum with no result class.
        params.add(new BasicNameValuePair("sumType", "yes"));
        params.add(new BasicNameValuePair("psType", psType));
        params.add(new BasicNameValuePair("payType", payType));
        params.add(new BasicNameValuePair("status", status));
        params.add(new BasicNameValuePair("startDateBase", startDateBase));
        params.add(new BasicNameValuePair("endDateBase", endDateBase));
        params.add(new BasicNameValuePair("wldwName", wldwName));
        params.add(new BasicNameValuePair("flId", flId));
        params.add(new BasicNameValuePair("lineid", lineid));
        params.add(new BasicNameValuePair("lineid2", lineid2));
        params.add(new BasicNameValuePair("driverUserId", driverUserId));
        params.add(new BasicNameValuePair("moveIf", moveIf));
        params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
        params.add(new BasicNameValuePair("items_per_page", "10"));
        super.request("cxPsDelivery_sum", params, null);
    }

    /**
     * 上传离线配送
     */
    public void uploadOfflineCxPsDeliveryData(CxPsDelivery psm, List<CxPsDeliveryD> psmds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Unlike the save path, detail rows are flattened by ParamUtil with a null prefix, one
        // group per row in list order, with no ifEditFlg or nested id keys.
        params.addAll(ParamUtil.getParamList(psm, "cxPsDelivery"));
        for (CxPsDeliveryD psmd : psmds) {
            params.addAll(ParamUtil.getParamList(psmd, null));
        }

        super.request("upload_cxpsdelivery_data", params, null);
    }


    /**
     * 获取真实的配送单Id
     *
     * @param serverUrl 去服务器端获取真实IDs的接口
     * @param psIds     配送单IDs
     */
    public void getRealPsIds(String serverUrl, String psIds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // serverUrl is a request name for super.request; psIds is one string in whatever form the
        // caller built.
        params.add(new BasicNameValuePair("psIds", psIds));
        super.request(serverUrl, params, null);
    }


    /**
     * 上传签名图片
     *
     * @param serverUrl 请求名称
     */
    public void uploadSignImage(String serverUrl, String folderName, String imageName) {
        try {
            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            // Bytes come from FileUtil.getSignImageBytes with .cx appended to folderName; null
            // bytes end the call without a request.
            byte[] datas = FileUtil.getSignImageBytes(folderName + ".cx");
            if (datas == null) {
                return;
            }
            String filename = imageName + ".png";
            ByteArrayBody bab = new ByteArrayBody(datas, filename);
            reqEntity.addPart("upload", bab);

            // imageName names the file part (imageName.png) and fills psId; orgId is the logged-in
            // user's.
            reqEntity.addPart("psId", new StringBody(imageName));
            reqEntity.addPart("orgId", new StringBody(ClientApplication.getUserInfo().getOrgId()));

            // serverUrl serves only as the thread's first argument; the address is always resolved
            // from uploadOffLineSignImage.
            RequestThread thread = new RequestThread(serverUrl, null,
                    getRefreshUI(),
                    ServerUrlUtil.getInstance().getServerUrl("uploadOffLineSignImage"), reqEntity);
            HttpRequestUtil.execute(thread);

        } catch (Exception e) {
            // Any exception while reading or building the parts is printed, and no thread is
            // started.
            e.printStackTrace();
        }
    }

    /**
     * 上传log日志
     */
    public void uploadLogFile() {
        try {
            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            // The log folder is CxClient/logs under the app's external files directory.
            String logPath = ClientApplication.getExternalFilesDir() + File.separator + "CxClient" + File.separator + "logs";

            String dateNow = DateFunc.dateToStr(new Date(), "yyyyMMdd");
            // Only today's log is sent: the file name is cxClient_ followed by the current date in
            // yyyyMMdd form, and dp carries that same date string. When FileUtil.getBytes returns
            // null, the method returns without a request.
            String fileNameOfLog = "cxClient_" + dateNow + ".txt";

            byte[] datas = FileUtil.getBytes(logPath + File.separator + fileNameOfLog);
            if (datas == null) {
                return;
            }
            ByteArrayBody bab = new ByteArrayBody(datas, fileNameOfLog);
            reqEntity.addPart("upload", bab);
            reqEntity.addPart("dp", new StringBody(dateNow));

            RequestThread thread = new RequestThread("uploadLogFile", null,
                    getRefreshUI(),
                    ServerUrlUtil.getInstance().getServerUrl("uploadLogFile"), reqEntity);
            HttpRequestUtil.execute(thread);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传sql文件
     */
    public void uploadSqlFile() {
        try {
            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            String filePath = ClientApplication.getExternalFilesDir() + File.separator +
                    "CxClient" + File.separator + "data";
            // A fixed database file under CxClient/data is sent; its name goes out both as the
            // part name and as the filename field.
            String fileName = "cx_data20151117.db";
            byte[] datas = FileUtil.getBytes(filePath + File.separator + fileName);
            if (datas == null) {
                return;
            }
            ByteArrayBody bab = new ByteArrayBody(datas, fileName);
            reqEntity.addPart("upload", bab);
            reqEntity.addPart("filename", new StringBody(fileName));

            RequestThread thread = new RequestThread("uploadSqlFile", null,
                    getRefreshUI(),
                    ServerUrlUtil.getInstance().getServerUrl("uploadSqlFile"), reqEntity);
            HttpRequestUtil.execute(thread);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 上传离线数据
     */
    public void uploadOfflineData(String requestName, String filepath, String fileName) {
        try {
            MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // Returns early, with no request, when FileUtil.getBytes gives null.
            byte[] datas = FileUtil.getBytes(filepath);
            if (datas == null) {
                return;
            }
            // path is the text after the first cxClient in filepath, with fileName removed; for
            // /sd/cxClient/data/a.db and a.db it is /data/. The match is case-sensitive, and a
            // filepath without cxClient makes [1] throw, which the catch below prints, so nothing
            // is sent.
            String path = filepath.split("cxClient")[1].replace(fileName, "");
            reqEntity.addPart("path", new StringBody(path));

            ByteArrayBody bab = new ByteArrayBody(datas, fileName);
            reqEntity.addPart("upload", bab);
            reqEntity.addPart("filename", new StringBody(fileName));
            // username and orgId are read from the logged-in user's info at call time.
            reqEntity.addPart("username", new StringBody(ClientApplication.getUserInfo().getUserName()));

            reqEntity.addPart("orgId", new StringBody(ClientApplication.getUserInfo().getOrgId()));//上传当前用户所属的orgId

            // requestName is only the thread's first argument; the address is always resolved from
            // uploadOffLineData.
            RequestThread thread = new RequestThread(requestName, null, getRefreshUI(),
                    ServerUrlUtil.getInstance().getServerUrl("uploadOffLineData"), reqEntity);
            HttpRequestUtil.execute(thread);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*通过shipID获取配送单列表*/
    public void getPsByshipIdList(String shipId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shipId", shipId));
        // items_per_page 999 with no current_page requests the shipment's deliveries as one list.
        params.add(new BasicNameValuePair("items_per_page", "999"));
        super.request("cxPsDelivery_list", params, CxPsDelivery.class);
    }

    /*通过shipID获取配送单汇总*/
    public void getSumPsByshipIdList(String shipId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shipId", shipId));
        // Same filters as getPsByshipIdList plus sumType=yes, sent to the sum request with no
        // result class.
        params.add(new BasicNameValuePair("sumType", "yes"));
        params.add(new BasicNameValuePair("items_per_page", "999"));
        super.request("cxPsDelivery_sum", params, null);
    }

    /*获取最近配送单列表*/
    public void latelyPs(String wldwId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // type=latelyPs and the fixed v value are sent on every call; only wldwId varies.
        params.add(new BasicNameValuePair("type", "latelyPs"));
        params.add(new BasicNameValuePair("v", "15.50"));
        params.add(new BasicNameValuePair("wldwId", wldwId));
        super.request("latelyPs", params, CxPsDelivery.class);
    }


}
