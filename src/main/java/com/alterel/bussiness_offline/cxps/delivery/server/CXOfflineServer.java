/*
 * Runs the delivery workflow against the device's local SQLite copy while offline: ship runs
 * (CX_PS_SHIP), one delivery note per store (CX_PS_DELIVERY) with its product lines
 * (CX_PS_DELIVERY_D), and SMS records (CX_SMS_YFS), joined to store, product, user and warehouse
 * lookup tables for display. Each local method opens its own OfflineDBHelper and closes it before
 * returning, so no database state is kept between calls. Multi-row writes run in one transaction,
 * and errors are logged rather than thrown. getNewPs inserts notes with STATUS 0 and IF_SYNC 0,
 * saveOrUpdateAll sets IF_SAVE=1, the sync queries pick IF_SYNC=0 AND IF_SAVE=1, and
 * updateDeliveryDateSyncSuccess sets IF_SYNC=1.
 */
package com.alterel.bussiness_offline.cxps.delivery.server;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsYfs;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 离线模式下的出车、送货单本地数据操作及上传
 */
public class CXOfflineServer extends BaseService {

    /**
     * Request name that uploadOfflineCxPsDeliveryData passes to BaseService.request.
     */
    public static final String URL_NAME_UPLOAD_CXPSDELIVERY_DATA = "upload_cxpsdelivery_data";
    /**
     * Request name that uploadOfflineCxPsShipData passes to BaseService.request.
     */
    public static final String URL_NAME_UPLOAD_CXPSSHIP_DATA = "upload_cxpsship_data";

    /**
     * Request name used by finishPs; that request carries the ship id plus every locally stored
     * SMS record of that ship run.
     */
    public static final String URL_NAME_FINISH_UPLOAD_DATA = "finish_upload_data";

    /**
     * Sent by fetchDeliveryMonthSum together with the psDate, ctId and appPsId pairs.
     */
    public static final String URL_NAME_SLPACKAGE_PS_OFFLINE = "slpackage_ps_offline";//离线模式：查询客户的配送记录

    /**
     * The activity is kept by BaseService, and getActivity() supplies both the context for every
     * OfflineDBHelper and the logged-in user's ids and names used in the writes below.
     */
    public CXOfflineServer(BaseActivity activity) {
        super(activity);
    }

    /**
     * Sends a request through HttpRequestUtil using a RequestThread that carries the request name,
     * the result class, the activity and the server address resolved from that name.
     */
    public void doMyExcute(String url, List<NameValuePair> params, Class clazz) {
        // RequestThread is given an empty list rather than null, so callers may pass null when
        // there are no parameters.
        if (params == null) {
            params = new ArrayList<NameValuePair>();
        }
        // The same url string is used twice: as the request name and, through ServerUrlUtil, to
        // look up the full server address.
        HttpRequestUtil.execute(new RequestThread(url, clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(url), params));
    }

    // 离线方式获取CxPsDelivery信息
    @SuppressWarnings("unchecked")
    public List<CxPsDelivery> getList(String status, String psDate,
                                      String endDate, String keyword, String userId) {
        // Returns the matching notes newest PS_DATE first, or an empty list when nothing matches.
        List<CxPsDelivery> retList = new ArrayList<CxPsDelivery>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        // Bound values must be added in the same order as the ? placeholders are appended: userId
        // fills the A.ORGID placeholder, then status, begin date, end date and keyword, each only
        // if present.
        List<String> args = new ArrayList<String>();
        args.add(userId);

        // 组装SQL
        boolean statusNotEmpty = Validation.isEmpty(status);
        // The inner join with KC_BASE_KH supplies WLDW_NAME and also drops any note whose
        // LWDW_CK_ID has no matching store row.
        String sql = "SELECT A.*,B.WLDW_NAME  FROM CX_PS_DELIVERY A,KC_BASE_KH B  WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.ORGID= ? ";
        // statusNotEmpty is true when status is empty, so this branch runs only when a status was
        // given and swaps in the query that also filters on STATUS.
        if (!statusNotEmpty) {
            // Bound values arrive as strings, so the CAST makes the STATUS comparison numeric
            // rather than textual.
            sql = "SELECT A.*,B.WLDW_NAME  FROM CX_PS_DELIVERY A,KC_BASE_KH B  WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.ORGID= ?  AND A.STATUS=CAST(? AS INTEGER) ";
            args.add(status);
        }

        // 查询日期时间段
        if (!Validation.isEmpty(psDate)) {
            // A date-only input becomes "<date> 00:00:00" here and "<date> 23:59:59" below, so
            // with PS_DATE stored as yyyy-MM-dd HH:mm:ss text both bounds include the whole day
            // under string comparison.
            sql += " AND A.PS_DATE>=? ";// psDate
            args.add(psDate + " 00:00:00");
        }
        if (!Validation.isEmpty(endDate)) {
            sql += " AND A.PS_DATE<=? ";// psDate
            args.add(endDate + " 23:59:59");
        }
        if (!Validation.isEmpty(keyword)) {
            // The keyword is wrapped in % on both sides, so the store name matches when it
            // contains the text anywhere.
            sql += " AND B.WLDW_NAME LIKE ? ";
            args.add("%" + keyword + "%");
        }
        // Every earlier fragment ends with a space, which this clause relies on because it starts
        // without one.
        sql += "order by A.PS_DATE desc";

        // The user id to full name map is built once before the loop, so each row's driver and two
        // delivery-person ids resolve by map lookup instead of extra queries.
        Map<String, String> userMap = OfflineDBUtil.buildTableMap(helper,
                "T_SYS_USER_INFO", "user_id", "user_full_name", userId);
        // 获取数据
        Cursor cursor = helper.query(sql, args.toArray(new String[0]));
        // moveToFirst returns false on an empty result, so the do-while body only runs when at
        // least one row exists.
        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery vo = new CxPsDelivery();
                // Copies the row's columns into the entity; the joined WLDW_NAME column is set
                // separately below.
                OfflineDBUtil.setCursorToObject(vo, cursor);
                // The map has string keys, so the numeric driver id is converted with toString
                // before the lookup; an id missing from the map yields a null name.
                vo.setDriverUserName(userMap.get(vo.getDriverUserId().toString()));
                vo.setPsUserName1(userMap.get(vo.getPsUserId1()));
                vo.setPsUserName2(userMap.get(vo.getPsUserId2()));
                // WLDW_NAME comes from the joined store table, not from CX_PS_DELIVERY, so it is
                // read by column name here.
                vo.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));
                retList.add(vo);
            } while (cursor.moveToNext());
        }
        // The cursor is closed before the helper that produced it.
        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * 070_送货->055_送货签收（仓库）：离线模式下签收密码
     *
     * @param item
     * @param psQsMm 签收密码
     */
    public String psQianShouMima(CxPsDelivery item, String psQsMm) {
        // Opens a fresh helper for this one check-and-update; it is closed in the finally block.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        // Result convention: "success" when the password matched and the note was updated, ""
        // otherwise; an exception also leaves "" because flag is only set after the query
        // succeeds.
        String flag = "";
        try {
            // The password check looks for a T_SYS_USER_INFO row whose ct_id is the note's store
            // id and whose user_password equals the MD5 of the typed text, so stored passwords
            // must be in the form getMD5Str produces.
            Cursor cursor = helper.query("T_SYS_USER_INFO", null, "ct_id = ? and user_password = ?", new String[]{
                    item.getWldwId(), OfflineDBUtil.getMD5Str(psQsMm)});
            if (cursor.moveToFirst()) {
                //更新本地数据配送单状态
                ContentValues cv = new ContentValues();
                // Marks the note finished and records the current user and time as checker and
                // confirmer; sendMsgSuc writes the same six columns, so both sign-off paths leave
                // the note in the same state.
                cv.put("STATUS", "9");//签收完成
                cv.put("CHECK_USER_ID", this.getActivity().getUserInfo().getUserId());// 审核人
                cv.put("CHECK_DATE", DateFunc.getNowString());// 审核日期
                cv.put("AFFIRM_IF", "1");
                cv.put("AFFIRM_USERID", this.getActivity().getUserInfo().getUserId());
                cv.put("AFFIRM_DATE", DateFunc.getNowString());

                // A single update, so it runs without an explicit transaction.
                helper.update("CX_PS_DELIVERY", cv, "ps_id = ?", new String[]{item.getPsId()});
                flag = "success";
            } else {
                flag = "";//""表示输入密码错误
            }
            cursor.close();
        } catch (Exception e) {
            // The tag names the method; e.getMessage() + "" turns a null message into the text
            // "null" so the log call always receives a string.
            Log.e("psQianShouMima", e.getMessage() + "");
        } finally {
            helper.close();
        }
        return flag;
    }

    /**
     * 客户签收短信内容
     *
     * @param psItem
     * @return 短信内容
     */
    public String psQianShouMsg(CxPsDelivery psItem) {
        // Builds the SMS text for a signed-off note from its stored row; returns "" when the note
        // is not found or reading fails.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        StringBuilder flag = new StringBuilder();
        try {
            // The join with kc_base_kh supplies the store name; the box counts are this note's
            // sent, returned and held totals.
            Cursor c = helper.query("select b.wldw_name,a.SL_PACKAGE_PS_THIS,a.SL_PACKAGE_RETURN_THIS,a.SL_PACKAGE_REAL,a.PS_DATE " +
                    " from cx_ps_delivery a,kc_base_kh b where a.LWDW_CK_ID=b.wldw_id " +
                    "and a.ps_id=?", new String[]{psItem.getPsId()});

            if (c.moveToFirst()) {
                String wldwName = c.getString(c.getColumnIndex("WLDW_NAME"));
                flag.append(wldwName + ":");
                //1月12日9时送1箱,收2箱,存1箱。下载...
                String M = c.getString(c.getColumnIndex("PS_DATE"));
                // Assumes PS_DATE is shaped yyyy-MM-dd HH:mm:ss: indices 5-6 give the month, 8-9
                // the day and 11-12 the hour, each kept as two digits with any leading zero, so
                // month 01 prints as "01月".
                String Month = M.substring(5, 7);
                String Day = M.substring(8, 10);
                String Hour = M.substring(11, 13);
                // Counts are read as strings and printed exactly as stored; a shorter PS_DATE
                // would throw in the substrings above, and the catch then returns only the "name:"
                // prefix already appended.
                flag.append(Month + "月" + Day + "日" + Hour + "时送" + c.getString(c.getColumnIndex("SL_PACKAGE_PS_THIS")) + "箱,收" + c.getString(c.getColumnIndex("SL_PACKAGE_RETURN_THIS")) + "箱,存" + c.getString(c.getColumnIndex("SL_PACKAGE_REAL")) + "箱。下载http://download.example/app.apk");
                // The organisation short name is appended in parentheses only when the logged-in
                // user has a non-empty one.
                if (!Validation.isEmpty(this.getActivity().getUserInfo().getOrgNameSim())) {
                    flag.append("(" + this.getActivity().getUserInfo().getOrgNameSim() + ")");
                }
            }
            c.close();
        } catch (Exception e) {
            Log.e("psQianShouMsg", e.getMessage() + "");
        } finally {
            helper.close();
        }
        return flag.toString();
    }

    /**
     * 071_送货->056_发送短信：离线模式，已经确认客户签收了
     * <p/>
     * 更新配送单为完成状态，并记录待上传的短信
     *
     * @param item
     * @param msgContent
     */
    public CxPsDelivery sendMsgSuc(CxPsDelivery item, String msgContent) {
        // The note's status update and the SMS record insert share one transaction, so either both
        // are committed or neither is.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        try {
            // 开启事务
            helper.beginTransaction();

            //1、本地：配送单STATUS=9
            ContentValues cv = new ContentValues();
            // Same sign-off columns and values as psQianShouMima.
            cv.put("STATUS", "9");//完成
            cv.put("CHECK_USER_ID", this.getActivity().getUserInfo().getUserId());// 审核人
            cv.put("CHECK_DATE", DateFunc.getNowString());// 审核日期
            cv.put("AFFIRM_IF", "1");
            cv.put("AFFIRM_USERID", this.getActivity().getUserInfo().getUserId());
            cv.put("AFFIRM_DATE", DateFunc.getNowString());
            helper.update("CX_PS_DELIVERY", cv, "ps_id = ?", new String[]{item.getPsId()});

            //生成发送短信记录
            cv = new ContentValues();
            cv.put("ORGID", this.getActivity().getUserInfo().getOrgId());
            // Each SMS record gets a newly generated key from OfflineDBUtil.
            cv.put("SMS_ID", OfflineDBUtil.createPrimaryKey());
            cv.put("PS_ID", item.getPsId());
            // SHIP_ID is stored so that finishPs and endPs can select this ship run's SMS rows,
            // and PS_ID so that saveOrUpdateAll with "return" can remove them per note.
            cv.put("SHIP_ID", item.getShipId());
            // The number comes from item's wldwMobile, which input, saveOrUpdateAll and getNewPs
            // fill from the store's WLDW_MOBILE.
            cv.put("MOBILE", item.getWldwMobile());
            cv.put("MSGCONTENT", msgContent);
            cv.put("CREATE_DATE", DateFunc.getNowStrDateSs());
            // This column holds the sender's full name; finishPs uploads it as sendMobile.
            cv.put("SEND_MOBILE", this.getActivity().getUserInfo().getFullName());// 发送者
            cv.put("SEND_DATE", DateFunc.getNowStrDateSs());
            helper.insert("CX_SMS_YFS", cv);

            // Without this call, endTransaction in finally does not commit, so an exception in
            // either write discards both.
            helper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("sendMsgSuc", e.getMessage() + "");
        } finally {
            // 结束事务
            helper.endTransaction();
            helper.close();
        }
        // The item is returned as passed in; its STATUS and AFFIRM fields are not refreshed from
        // the update above.
        return item;
    }

    /**
     * 072_送货->020_配送货品详情：离线模式获取配送货品信息
     */
    @SuppressWarnings("unchecked")
    public List<CxPsDeliveryD> getDetailList(String psId) {
        // Returns every product line of one note ordered by HP_ID, or an empty list.
        List<CxPsDeliveryD> retList = new ArrayList<CxPsDeliveryD>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // 依据PS_ID获取货品信息
        String sql = " SELECT  A.PS_ID,A.PSD_ID,A.ORGID,A.JE_MONEY," +
                " A.SL_PACKAGE_PS,A.SL_PACKAGE_RETURN,A.SL_PACKAGE_GIFT,A.SL_PACKAGE_LOSS,  " +
                " A.DJ_PRICE,B.HP_ID,B.HP_NAME,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.UNIT,A.SHIP_ID,A.SL_PACKAGE_BACK,A.SL_QUA_BACK,A.JE_BACK " +
                ",A.SL_HP_PACKAGE_REAL,A.SL_HP_REAL,A.SL_HP_PACKAGE_BEGIN " +
                " FROM CX_PS_DELIVERY_D A,KC_BASE_HP B WHERE A.HP_ID=B.HP_ID AND A.PS_ID =? ORDER BY B.HP_ID ";
        // The inner join with KC_BASE_HP supplies product name and units and drops any line whose
        // HP_ID has no product row.
        Cursor cursor = helper.query(sql, new String[]{psId});

        // 汇总返回对象
        if (cursor.moveToFirst()) {
            do {
                CxPsDeliveryD detail = new CxPsDeliveryD();

                detail.setPsId(cursor.getString(cursor.getColumnIndex("PS_ID")));
                detail.setPsdId(cursor.getString(cursor.getColumnIndex("PSD_ID")));
                // ORGID and HP_ID are read as integers, while PS_ID, PSD_ID and SHIP_ID stay
                // strings, matching the entity setters.
                detail.setOrgid(cursor.getInt(cursor.getColumnIndex("ORGID")));
                detail.setJeMoney(cursor.getDouble(cursor.getColumnIndex("JE_MONEY")));
                detail.setSlPackagePs(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_PS")));
                detail.setSlPackageReturn(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_RETURN")));
                detail.setSlPackageGift(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_GIFT")));
                detail.setSlPackageLoss(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_LOSS")));
                detail.setDjPrice(cursor.getDouble(cursor.getColumnIndex("DJ_PRICE")));
                detail.setHpId(cursor.getInt(cursor.getColumnIndex("HP_ID")));
                detail.setHpName(cursor.getString(cursor.getColumnIndex("HP_NAME")));
                detail.setPackageNum(cursor.getDouble(cursor.getColumnIndex("PACKAGE_NUM")));
                detail.setPackageUnit(cursor.getString(cursor.getColumnIndex("PACKAGE_UNIT")));
                detail.setUnit(cursor.getString(cursor.getColumnIndex("UNIT")));
                detail.setShipId(cursor.getString(cursor.getColumnIndex("SHIP_ID")));
                detail.setSlPackageBack(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_BACK")));
                detail.setSlQuaBack(cursor.getDouble(cursor.getColumnIndex("SL_QUA_BACK")));
                detail.setJeBack(cursor.getDouble(cursor.getColumnIndex("JE_BACK")));

                // Real and opening package counts are read here but are not selected by getDList.
                detail.setSlHpPackageReal(cursor.getDouble(cursor.getColumnIndex("SL_HP_PACKAGE_REAL")));
                detail.setSlHpReal(cursor.getDouble(cursor.getColumnIndex("SL_HP_REAL")));
                detail.setSlHpPackageBegin(cursor.getDouble(cursor.getColumnIndex("SL_HP_PACKAGE_BEGIN")));

                retList.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * 088_送货->081_送货操作信息_main’下的 删除
     *
     * @param item
     */
    public void delete(CxPsDelivery item) {
        // Removes one note and its lines in a single transaction and then may reset the ship run's
        // state.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        try {
            // 开启事务
            helper.beginTransaction();

            // 删除货品信息、送货信息
            helper.delete("CX_PS_DELIVERY_D", "PS_ID = ? ", new String[]{item.getPsId()});
            // Lines are removed before the header inside the same transaction, so a failure leaves
            // both in place.
            helper.delete("CX_PS_DELIVERY", "PS_ID = ? ", new String[]{item.getPsId()});

            // 出车单下已无送货单时，重置出车单状态
            Cursor cursorPFD = helper.query("CX_PS_DELIVERY", null, "ship_id = ?", new String[]{item.getShipId()});
            // After the delete, this query sees the ship's remaining notes; only when none is left
            // (for example, deleting the last of one) is the ship reset, while with another note
            // still present the ship state is left alone.
            if (!cursorPFD.moveToFirst()) {
                ContentValues cv = new ContentValues();
                // CURSTATE 2 is the third entry of getMyTaskList's stateNames list, 待配送 (awaiting
                // delivery).
                cv.put("CURSTATE", "2");
                helper.update("CX_PS_SHIP", cv, "ship_id = ?", new String[]{item.getShipId()});
            }

            cursorPFD.close();
            // Reached only when the deletes, the query and the optional update all succeed.
            helper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("delete", e.getMessage() + "");
        } finally {
            // 结束事务
            helper.endTransaction();
            helper.close();
        }
    }

    /**
     * 089_送货->002_月修改：点击列表的送货单#/#送货单点击进入时，查询实体信息
     *
     * @param psId
     */
    public CxPsDelivery input(String psId) {
        // Loads one note header with display names for its line, driver, delivery persons,
        // warehouses, store and bank.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        // A new entity is returned in every case; when the note is missing or reading fails it
        // keeps only what was set before the error.
        CxPsDelivery item = new CxPsDelivery();

        try {
            // 依据PS_ID获取配送单表头
            String sql = " SELECT A.*, " +
                    " CASE WHEN A.LINEID IS NULL THEN '' ELSE (SELECT LINENAME FROM CX_BASE_LINE WHERE LINEID=A.LINEID) END AS LINENAME, " +
                    " T.USER_MOBILE,T.USER_FULL_NAME DRIVER_USER_NAME, " +
                    " CASE WHEN A.PS_USER_ID1 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID1) END AS PS_USER_NAME1, " +
                    " CASE WHEN A.PS_USER_ID2 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID2) END AS PS_USER_NAME2, " +
                    " CASE WHEN A.CK_ID_OUT IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_OUT) END AS CK_NAME_OUT, " +
                    " CASE WHEN A.CK_ID_IN IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_IN) END AS CK_NAME_IN, " +
                    " B.WLDW_NAME,B.WLDW_MOBILE,B.take_type, " +
                    " CASE WHEN A.BANK_ID IS NULL THEN '' ELSE (SELECT BANK_NAME FROM CW_BASE_BANK WHERE BANK_ID=A.BANK_ID) END AS BANK_NAME, " +
                    " B.JE_MUST,B.JE_HAVE,B.JE_PRE " +
                    " FROM CX_PS_DELIVERY A,KC_BASE_KH B,T_SYS_USER_INFO T " +
                    " WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.DRIVER_USER_ID=T.USER_ID AND A.PS_ID= ? ";
            // Each CASE turns a NULL foreign key into '' and otherwise looks up the name; the
            // inner join on DRIVER_USER_ID means a note whose driver has no user row returns no
            // row at all.
            Cursor cursor = helper.query(sql, new String[]{psId});

            if (cursor.moveToFirst()) {
                // Columns are mapped one by one, so a column added to the SELECT needs its own
                // setter line here.
                item.setPrintNum(cursor.getDouble(cursor.getColumnIndex("PRINT_NUM")));
                item.setWldwMobile(cursor.getString(cursor.getColumnIndex("WLDW_MOBILE")));// 门店具体的用于发送短信
                item.setPayType(cursor.getString(cursor.getColumnIndex("PAY_TYPE")));
                item.setIfSync(cursor.getInt(cursor.getColumnIndex("IF_SYNC")));
                item.setPsId(cursor.getString(cursor.getColumnIndex("PS_ID")));
                item.setOrgid(cursor.getInt(cursor.getColumnIndex("ORGID")));
                item.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
                item.setAffirmIf(cursor.getInt(cursor.getColumnIndex("AFFIRM_IF")));
                item.setPsDate(cursor.getString(cursor.getColumnIndex("PS_DATE")));
                // psDateStr keeps only the first 10 characters, the date part of the stored
                // timestamp.
                item.setPsDateStr(item.getPsDate().substring(0, 10));
                item.setShipId(cursor.getString(cursor.getColumnIndex("SHIP_ID")));
                item.setPsUserId1(cursor.getString(cursor.getColumnIndex("PS_USER_ID1")));
                item.setPsUserId2(cursor.getString(cursor.getColumnIndex("PS_USER_ID2")));
                item.setPsUserName1(cursor.getString(cursor.getColumnIndex("PS_USER_NAME1")));// 送货人1
                item.setPsUserName2(cursor.getString(cursor.getColumnIndex("PS_USER_NAME2")));// 送货人2
                item.setLineid(cursor.getInt(cursor.getColumnIndex("LINEID")));// 送货线路
                // getInt gives 0 when there is no line, and 0 is turned into null so callers test
                // for null rather than 0.
                if (item.getLineid() == 0) {
                    item.setLineid(null);
                }
                item.setLinename(cursor.getString(cursor.getColumnIndex("LINENAME")));
                item.setDriverUserId(cursor.getInt(cursor.getColumnIndex("DRIVER_USER_ID")));// 司机ID
                item.setDriverUserName(cursor.getString(cursor.getColumnIndex("DRIVER_USER_NAME")));// 司机名称
                // getNewPs fills both CK_ID_OUT and CK_ID_IN from the ship run's CAR_ID.
                item.setCkOutId(cursor.getInt(cursor.getColumnIndex("CK_ID_OUT")));// 发货仓库
                item.setCkOutName(cursor.getString(cursor.getColumnIndex("CK_NAME_OUT")));
                item.setCkInId(cursor.getInt(cursor.getColumnIndex("CK_ID_IN")));// 送达仓库
                item.setCkInName(cursor.getString(cursor.getColumnIndex("CK_NAME_IN")));
                // LWDW_CK_ID is the store id that every query in this class joins to
                // KC_BASE_KH.WLDW_ID.
                item.setWldwId(cursor.getString(cursor.getColumnIndex("LWDW_CK_ID")));// 送货门店id
                item.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));// 门店名称
                item.setTakeType(cursor.getString(cursor.getColumnIndex("take_type")));// 付款方式
                item.setJeDis(cursor.getDouble(cursor.getColumnIndex("JE_DIS")));// 折扣金额
                item.setJeAccount(cursor.getDouble(cursor.getColumnIndex("JE_ACCOUNT")));// 应收
                item.setJeThisPay(cursor.getDouble(cursor.getColumnIndex("JE_THIS_PAY")));//本次还款
                item.setBankId(cursor.getInt(cursor.getColumnIndex("BANK_ID")));//帐号ID
                // Same 0-to-null mapping as LINEID, for the bank account.
                if (item.getBankId() == 0) {
                    item.setBankId(null);
                }
                item.setBankName(cursor.getString(cursor.getColumnIndex("BANK_NAME")));//帐号

                // The refresh in saveOrUpdateAll also reads SL_PACKAGE_BACK_THIS and SL_BACK_THIS,
                // which are not read here.
                item.setSlPackageBegin(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_BEGIN")));//期初总箱数
                item.setSlPackageEnd(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_END")));//期末总箱数
                item.setSlPackagePsThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_PS_THIS")));//本次配送总箱
                item.setSlPackageReturnThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_RETURN_THIS")));//本次退货总箱
                item.setSlPackageReal(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_REAL")));//本次实有总箱
            }
            cursor.close();
        } catch (Exception e) {
            // The exception is logged, and the partly filled item is still returned.
            Log.e("input", e.getMessage() + "");
        } finally {
            helper.close();
        }
        return item;
    }

    /**
     * 10X(新024)_送货->020_配送货品详情：离线模式按条件查询配送货品信息
     *
     * @param status_search
     * @param ps_date_begin
     * @param ps_date_end
     * @param wldw_name_search
     * @param packageNameSearch
     * @param orgId
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<CxPsDeliveryD> getDList(String status_search, String ps_date_begin, String ps_date_end,
                                        String wldw_name_search, String packageNameSearch, String orgId) {
        // Returns product lines across notes with their note date and store name, filtered by
        // optional status, date range, store name and product text.
        List<CxPsDeliveryD> retList = new ArrayList<CxPsDeliveryD>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        List<String> args = new ArrayList<String>();
        // orgId is bound to the detail table's ORGID; further values follow in placeholder order.
        args.add(orgId);

        // 按条件查询货品明细
        String sql = " SELECT S.PS_DATE,A.PS_ID,C.WLDW_NAME, A.PSD_ID,A.JE_MONEY, " +
                " A.SL_PACKAGE_PS,A.SL_PACKAGE_RETURN,A.SL_PACKAGE_GIFT,A.SL_PACKAGE_LOSS,  " +
                " A.DJ_PRICE,B.HP_ID,B.HP_NAME,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.UNIT,A.IF_SYNC,A.SL_PACKAGE_BACK,A.SL_QUA_BACK " +
                " FROM CX_PS_DELIVERY S,CX_PS_DELIVERY_D A,KC_BASE_HP B ,KC_BASE_KH C" +
                " WHERE A.HP_ID=B.HP_ID AND S.PS_ID=A.PS_ID AND C.WLDW_ID=S.LWDW_CK_ID  AND A.ORGID= ? ";
        boolean statusNotEmpty = Validation.isEmpty(status_search);
        // As in getList, statusNotEmpty is true for an empty status, so this query with the header
        // STATUS filter is used only when a status was given.
        if (!statusNotEmpty) {
            sql = " SELECT S.PS_DATE,A.PS_ID,C.WLDW_NAME, A.PSD_ID,A.JE_MONEY, " +
                    " A.SL_PACKAGE_PS,A.SL_PACKAGE_RETURN,A.SL_PACKAGE_GIFT,A.SL_PACKAGE_LOSS,  " +
                    " A.DJ_PRICE,B.HP_ID,B.HP_NAME,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.UNIT,A.IF_SYNC,A.SL_PACKAGE_BACK,A.SL_QUA_BACK " +
                    " FROM CX_PS_DELIVERY S,CX_PS_DELIVERY_D A,KC_BASE_HP B ,KC_BASE_KH C" +
                    " WHERE A.HP_ID=B.HP_ID AND S.PS_ID=A.PS_ID AND C.WLDW_ID=S.LWDW_CK_ID  AND A.ORGID= ? "
                    + " AND S.STATUS=CAST(? AS INTEGER) ";
            args.add(status_search);
        }

        // 查询日期时间段
        if (!Validation.isEmpty(ps_date_begin)) {
            // Dates filter the header's PS_DATE, padded to the start and end of day as in getList.
            sql += " AND S.PS_DATE>=? ";// psDate
            args.add(ps_date_begin + " 00:00:00");
        }
        if (!Validation.isEmpty(ps_date_end)) {
            sql += " AND S.PS_DATE<=? ";// psDate
            args.add(ps_date_end + " 23:59:59");
        }
        if (!Validation.isEmpty(wldw_name_search)) {
            sql += " AND C.WLDW_NAME LIKE ? ";
            args.add("%" + wldw_name_search + "%");
        }
        // The product text is matched against either the name or GG_TYPE, so the same value is
        // bound twice, once per placeholder.
        if (!Validation.isEmpty(packageNameSearch)) {
            sql += " AND ( B.HP_NAME LIKE ? OR B.GG_TYPE LIKE ? ) ";
            args.add("%" + packageNameSearch + "%");
            args.add("%" + packageNameSearch + "%");
        }
        // Newest dates first; within one PS_DATE, rows are ordered by product id.
        sql += " ORDER BY S.PS_DATE DESC,B.HP_ID ";

        // 获取数据
        Cursor cursor = helper.query(sql, args.toArray(new String[0]));

        // 汇总返回对象
        if (cursor.moveToFirst()) {
            do {
                CxPsDeliveryD detail = new CxPsDeliveryD();

                detail.setPsId(cursor.getString(cursor.getColumnIndex("PS_ID")));
                // PS_DATE comes from the note header, since the line table has no date column in
                // this SELECT.
                detail.setPsDate(cursor.getString(cursor.getColumnIndex("PS_DATE")));
                detail.setPsdId(cursor.getString(cursor.getColumnIndex("PSD_ID")));
                detail.setJeMoney(cursor.getDouble(cursor.getColumnIndex("JE_MONEY")));
                detail.setDjPrice(cursor.getDouble(cursor.getColumnIndex("DJ_PRICE")));
                detail.setSlPackagePs(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_PS")));
                detail.setSlPackageReturn(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_RETURN")));
                detail.setSlPackageGift(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_GIFT")));
                detail.setSlPackageLoss(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_LOSS")));
                detail.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));

                detail.setHpId(cursor.getInt(cursor.getColumnIndex("HP_ID")));
                detail.setHpName(cursor.getString(cursor.getColumnIndex("HP_NAME")));
                detail.setPackageNum(cursor.getDouble(cursor.getColumnIndex("PACKAGE_NUM")));
                detail.setPackageUnit(cursor.getString(cursor.getColumnIndex("PACKAGE_UNIT")));
                detail.setUnit(cursor.getString(cursor.getColumnIndex("UNIT")));
                // IF_SYNC here is the line's own flag, which updateDeliveryDateSyncSuccess sets
                // together with the header's.
                detail.setIfSync(cursor.getInt(cursor.getColumnIndex("IF_SYNC")));

                detail.setSlPackageBack(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_BACK")));
                detail.setSlQuaBack(cursor.getDouble(cursor.getColumnIndex("SL_QUA_BACK")));

                retList.add(detail);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * 创建/更新送货信息,及所有送货单货品明细，
     * 完成后重新读取送货单表头
     */
    public CxPsDelivery saveOrUpdateAll(String methodFlag, CxPsDelivery item,
                                        List<CxPsDeliveryD> itemDList, boolean creatIf) {
        // creatIf chooses insert or update of the header; methodFlag "save" or "submit" replaces
        // the lines and "return" deletes the note's SMS records; finally the header is read back
        // into item.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // 根据实体获取新值，返回所需变量
        item.setIfSave(1);// 已保存：上传取 IF_SAVE=1 的送货单
        // Built after setIfSave(1), so IF_SAVE=1 is written in both the insert and the update,
        // which is what fetchUnSynCxPsDeliveries, getCxPsDeliveriesCount and RSTSENDCOUNT count.
        ContentValues cv = OfflineDBUtil.buildContentValues(item);
        try {
            // 开启事务
            helper.beginTransaction();

            // 如果是插入或则修改
            if (!creatIf) {
                // 更新配送单表头信息
                helper.update("CX_PS_DELIVERY", cv, "PS_ID = ? ", new String[]{item.getPsId()});

                // 如果选择保存或则提交，则先删除所有老的货品信息
                if ("save".equals(methodFlag) || "submit".equals(methodFlag)) {
                    // Old lines are deleted before the passed lines are inserted, so the list
                    // becomes the full set: with three stored lines and two passed, two remain.
                    helper.delete("CX_PS_DELIVERY_D", "PS_ID = ? ", new String[]{item.getPsId()});
                }
            } else {// 插入配送单记录
                // New header insert; no old lines exist to delete in this branch.
                helper.insert("CX_PS_DELIVERY", cv);
            }

            // For any other methodFlag the stored lines are left as they are.
            if ("save".equals(methodFlag) || "submit".equals(methodFlag)) {
                // 如果明细不为空则新增
                if (!(itemDList == null || itemDList.isEmpty())) {
                    // 明细数据集
                    ContentValues cvD = null;
                    // Each line is inserted exactly as built from its entity, so psdId and psId
                    // must already be set by the caller; an empty or null list leaves the note
                    // with no lines after a save.
                    for (CxPsDeliveryD itemD : itemDList) {
                        // 根据送货单明细实体获取新值，新增
                        cvD = OfflineDBUtil.buildContentValues(itemD);
                        // A failed insert throws into the catch, and the whole save, including the
                        // header write, is rolled back.
                        helper.insert("CX_PS_DELIVERY_D", cvD);
                    }
                }
            }

            // "return" only removes the note's SMS records; the note's STATUS is not changed here.
            if ("return".equals(methodFlag)) // 返回时清空短信记录
            {
                helper.delete("CX_SMS_YFS", "PS_ID = ? ", new String[]{item.getPsId()});
            }

            // 依据PS_ID获取配送单表头
            Cursor cursor = helper.query(
                    " SELECT A.*," +
                            " CASE WHEN A.LINEID IS NULL THEN '' ELSE (SELECT LINENAME FROM CX_BASE_LINE WHERE LINEID=A.LINEID) END AS LINENAME," +
                            " T.USER_MOBILE,T.USER_FULL_NAME DRIVER_USER_NAME, " +
                            " CASE WHEN A.PS_USER_ID1 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID1) END AS PS_USER_NAME1, " +
                            " CASE WHEN A.PS_USER_ID2 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID2) END AS PS_USER_NAME2, " +
                            " CASE WHEN A.CK_ID_OUT IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_OUT) END AS CK_NAME_OUT, " +
                            " CASE WHEN A.CK_ID_IN IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_IN) END AS CK_NAME_IN, " +
                            " B.WLDW_NAME,B.WLDW_MOBILE,B.take_type, " +
                            " CASE WHEN A.BANK_ID IS NULL THEN '' ELSE (SELECT BANK_NAME FROM CW_BASE_BANK WHERE BANK_ID=A.BANK_ID) END AS BANK_NAME, " +
                            " B.JE_MUST,B.JE_HAVE,B.JE_PRE " +
                            " FROM CX_PS_DELIVERY A,KC_BASE_KH B,T_SYS_USER_INFO T " +
                            " WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.DRIVER_USER_ID=T.USER_ID AND A.PS_ID= ? ",
                    new String[]{item.getPsId()});

            // The read-back runs inside the open transaction, so it sees the header just written
            // before commit.
            if (cursor.moveToFirst()) {
                item.setPrintNum(cursor.getDouble(cursor.getColumnIndex("PRINT_NUM")));
                item.setWldwMobile(cursor.getString(cursor.getColumnIndex("WLDW_MOBILE")));// 门店具体的用于发送短信
                item.setPayType(cursor.getString(cursor.getColumnIndex("PAY_TYPE")));
                item.setIfSync(cursor.getInt(cursor.getColumnIndex("IF_SYNC")));
                item.setPsId(cursor.getString(cursor.getColumnIndex("PS_ID")));
                item.setOrgid(cursor.getInt(cursor.getColumnIndex("ORGID")));
                item.setStatus(cursor.getInt(cursor.getColumnIndex("STATUS")));
                item.setAffirmIf(cursor.getInt(cursor.getColumnIndex("AFFIRM_IF")));
                item.setPsDate(cursor.getString(cursor.getColumnIndex("PS_DATE")));
                // A header with a null PS_DATE would throw here and roll back the whole save.
                item.setPsDateStr(item.getPsDate().substring(0, 10));
                item.setShipId(cursor.getString(cursor.getColumnIndex("SHIP_ID")));
                // Unlike input, this read-back does not refresh the delivery-person ids or names
                // on item.
                item.setLineid(cursor.getInt(cursor.getColumnIndex("LINEID")));// 送货线路
                if (item.getLineid() == 0) {
                    item.setLineid(null);
                }
                item.setLinename(cursor.getString(cursor.getColumnIndex("LINENAME")));
                item.setDriverUserId(cursor.getInt(cursor.getColumnIndex("DRIVER_USER_ID")));// 司机ID
                item.setDriverUserName(cursor.getString(cursor.getColumnIndex("DRIVER_USER_NAME")));// 司机名称
                item.setCkOutId(cursor.getInt(cursor.getColumnIndex("CK_ID_OUT")));// 发货仓库
                item.setCkOutName(cursor.getString(cursor.getColumnIndex("CK_NAME_OUT")));
                item.setCkInId(cursor.getInt(cursor.getColumnIndex("CK_ID_IN")));// 送达仓库
                item.setCkInName(cursor.getString(cursor.getColumnIndex("CK_NAME_IN")));
                item.setWldwId(cursor.getString(cursor.getColumnIndex("LWDW_CK_ID")));// 送货门店id
                item.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));// 门店名称
                item.setTakeType(cursor.getString(cursor.getColumnIndex("take_type")));// 付款方式
                item.setJeDis(cursor.getDouble(cursor.getColumnIndex("JE_DIS")));// 折扣金额
                item.setJeAccount(cursor.getDouble(cursor.getColumnIndex("JE_ACCOUNT")));// 应收
                item.setJeThisPay(cursor.getDouble(cursor.getColumnIndex("JE_THIS_PAY")));//本次还款
                item.setBankId(cursor.getInt(cursor.getColumnIndex("BANK_ID")));//帐号ID
                if (item.getBankId() == 0) {
                    item.setBankId(null);
                }
                item.setBankName(cursor.getString(cursor.getColumnIndex("BANK_NAME")));//帐号

                item.setSlPackageBegin(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_BEGIN")));//期初总箱数
                item.setSlPackageEnd(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_END")));//期末总箱数
                item.setSlPackagePsThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_PS_THIS")));//本次配送总箱
                item.setSlPackageReturnThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_RETURN_THIS")));//本次退货总箱
                item.setSlPackageReal(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_REAL")));//本次实有总箱

                // Returned-box and returned-amount totals for this note, read only by this
                // read-back.
                item.setSlPackageBackThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_BACK_THIS")));//本次回收总箱
                item.setSlBackThis(cursor.getDouble(cursor.getColumnIndex("SL_BACK_THIS")));//本次回收金额
            }
            cursor.close();

            // 设置事务处理成功，不设置会自动回滚不提交。
            helper.setTransactionSuccessful();
        } catch (Exception e) {
            // On failure the writes are rolled back, but item still carries IF_SAVE=1 and whatever
            // fields it had.
            Log.e("saveOrUpdateAll", e.getMessage() + "");
        } finally {
            // 处理完成
            helper.endTransaction();
            helper.close();
        }

        return item;
    }

    /**
     * 10X(新084)_配送->084_客户下拉：门店下拉，排除已安排的
     *
     * @param searchWldwName
     * @param shipId
     * @param orgId
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<KcBaseKh> getOtherCTList(String searchWldwName, String shipId, String orgId) {
        // Lists active stores of the organisation that are neither already delivered in this ship
        // run nor still pending on its line.
        List<KcBaseKh> retList = new ArrayList<KcBaseKh>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        List<String> args = new ArrayList<String>();
        args.add(orgId);

        // 依据shipId获取未配送门店的简要信息，支持下拉时门店搜索
        String sql = "SELECT WLDW_ID,WLDW_NAME,JE_MUST,JE_HAVE FROM KC_BASE_KH WHERE ORGID=CAST(? AS INTEGER) AND STOP_IF=0 ";
        if (!Validation.isEmpty(searchWldwName)) {
            sql += " AND WLDW_NAME LIKE ? ";
            args.add("%" + searchWldwName + "%");
        }
        // The NOT IN set joins two groups: stores with a note in this ship run, and stores on the
        // ship's line with SENDSTATE 1 and no note yet; for a line with stores X and Y where X has
        // a note, and Z off the line, only Z is listed.
        sql += " AND WLDW_ID NOT IN("
                + "  SELECT B.WLDW_ID FROM CX_PS_DELIVERY A,KC_BASE_KH B "
                + " WHERE A.SHIP_ID=? AND A.LWDW_CK_ID=B.WLDW_ID"
                + " UNION "
                + "SELECT A.WLDW_ID "
                + " FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C "
                + "  WHERE C.SHIP_ID=? AND A.WLDW_ID=B.WLDW_ID AND B.LINEID=C.LINEID AND B.SENDSTATE = 1 "
                + "  AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID) "
                + ") "
                + " ORDER BY upper(ABC),WLDW_NAME ";
        // The two shipId values must come after the optional name value, matching placeholder
        // order: orgId, name if given, shipId, shipId.
        args.add(shipId);
        args.add(shipId);

        // 获取数据
        Cursor cursor = helper.query(sql, args.toArray(new String[0]));

        // 汇总返回对象
        if (cursor.moveToFirst()) {
            do {
                KcBaseKh item = new KcBaseKh();
                // WLDW_ID is read as an integer here, while the note queries keep store ids as
                // strings.
                item.setWldwId(cursor.getInt(cursor.getColumnIndex("WLDW_ID")));
                item.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));
                item.setJeMust(cursor.getDouble(cursor.getColumnIndex("JE_MUST")));
                item.setJeHave(cursor.getDouble(cursor.getColumnIndex("JE_HAVE")));
                retList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    // ******************************配送单维护接口***************************************//

    /**
     * 我的送货任务：本人的出车单（待配送、配送中、返回途中），及其已保存的送货单数
     */
    public List<CxPsDelivery> getMyTaskList() {
        // Returns the logged-in driver's ship runs with state 2 to 4, newest SHIP_DATE first, each
        // with its count of saved notes.
        List<CxPsDelivery> retList = new ArrayList<CxPsDelivery>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        // Indexed directly by CURSTATE (0 to 6); the query keeps CURSTATE between 2 and 4, so the
        // lookup stays inside the array.
        String[] stateNames = {"空闲", "待出库", "待配送", "配送中", "返回途中", "暂停", "结束"};
        // LEFT JOINs keep ship runs that have no car, line or user row, with those names null;
        // RSTSENDCOUNT counts only notes with IF_SAVE=1.
        Cursor cursor = helper.query("SELECT A.SHIP_ID,A.SHIP_CODE,A.SHIP_DATE,A.CURSTATE,A.DRIVER_USER_ID,A.PACKGES,B.carNumber,C.LINENAME,D.user_full_name,"
                + "(SELECT COUNT(*) FROM CX_PS_DELIVERY WHERE IF_SAVE=1 AND SHIP_ID=A.SHIP_ID) RSTSENDCOUNT FROM CX_PS_SHIP A "
                + "LEFT JOIN CX_BASE_CAR B ON A.CAR_ID=B.CAR_ID LEFT JOIN CX_BASE_LINE C ON A.LINEID=C.LINEID LEFT JOIN T_SYS_USER_INFO D ON A.DRIVER_USER_ID=D.user_id "
                + "WHERE A.ORGID=? AND A.DRIVER_USER_ID=? AND A.CURSTATE>=2 AND A.CURSTATE<=4 ORDER BY A.SHIP_DATE DESC",
                new String[]{getActivity().getUserInfo().getOrgId(), getActivity().getUserInfo().getUserId()});
        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery item = new CxPsDelivery();
                item.setShipId(cursor.getString(cursor.getColumnIndex("SHIP_ID")));
                item.setShipCode(cursor.getString(cursor.getColumnIndex("SHIP_CODE")));
                item.setShipDate(cursor.getString(cursor.getColumnIndex("SHIP_DATE")));
                item.setCurstate(cursor.getInt(cursor.getColumnIndex("CURSTATE")));
                // Uses the value just read, so state 3 maps to 配送中 (delivering).
                item.setCurStateName(stateNames[item.getCurstate()]);
                item.setDriverUserId(cursor.getInt(cursor.getColumnIndex("DRIVER_USER_ID")));
                item.setDriverUserName(cursor.getString(cursor.getColumnIndex("user_full_name")));
                item.setCarNumber(cursor.getString(cursor.getColumnIndex("carNumber")));
                item.setLinename(cursor.getString(cursor.getColumnIndex("LINENAME")));
                item.setPackges(cursor.getDouble(cursor.getColumnIndex("PACKGES")));
                item.setRstsendcount(cursor.getInt(cursor.getColumnIndex("RSTSENDCOUNT")));
                retList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    //******************************配送货品******************************************//

    /**
     * 075_(新024+轻022)配送货品维护->050_客户下拉：获取未配送门店的餐厅分类
     *
     * @param shipId 出车单
     * @return 首项为"全部餐厅"(-1)
     */
    @SuppressWarnings("unchecked")
    public List<CxPsDelivery> getNoPsFlCxPsDeliverys(String shipId) {
        // The list starts with the "-1" sentinel entry, even when the query finds nothing.
        List<CxPsDelivery> retList = new ArrayList<CxPsDelivery>();
        // 餐厅分类
        CxPsDelivery itemCxPsDelivery = new CxPsDelivery("-1", "全部餐厅");
        retList.add(itemCxPsDelivery);

        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // B 最终送货门店未送
        String sqlB = " SELECT distinct A.FL_ID,D.FL_NAME FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C, KC_BASE_KHFL D  " +
                " WHERE C.SHIP_ID=? AND A.WLDW_ID=B.WLDW_ID AND B.LINEID=C.LINEID AND B.SENDSTATE = 1 " +
                " and  A.FL_ID=D.FL_ID " +//添加餐厅分类表关联查询
                " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID) " +
                " ORDER BY D.FL_NAME";

        // 获取数据
        Cursor cursor = helper.query(sqlB, new String[]{shipId});
        // 汇总返回对象
        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery item = new CxPsDelivery();

                // The category name is carried in the wldwName field and its id in flId.
                item.setWldwName(cursor.getString(cursor.getColumnIndex("FL_NAME")));
                item.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));

                retList.add(item);
            } while (cursor.moveToNext());
        }

        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * 按门店ABC分类获取未配送门店的分类
     *
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<CxPsDelivery> getNoPsABCFlCxPsDeliverys(String shipId) {
        // Same sentinel-first list as getNoPsFlCxPsDeliverys, but grouped by the store ABC value.
        List<CxPsDelivery> retList = new ArrayList<CxPsDelivery>();
        // 餐厅分类
        CxPsDelivery itemCxPsDelivery = new CxPsDelivery("-1", "全部餐厅");
        retList.add(itemCxPsDelivery);

        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // 获取未配送门店的ABC分类
        String sql = " SELECT distinct upper(A.ABC)  FL_ID, upper(A.ABC) FL_NAME  " +
                " FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C " +
                " WHERE C.SHIP_ID=? AND A.WLDW_ID=B.WLDW_ID AND B.LINEID=C.LINEID AND B.SENDSTATE = 1 " +
                " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID) " +
                " ORDER BY upper(A.ABC)";

        // Same pending-store condition as the other two pending queries, with only shipId bound.
        Cursor cursor = helper.query(sql, new String[]{shipId});
        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery item = new CxPsDelivery();

                item.setWldwName(cursor.getString(cursor.getColumnIndex("FL_NAME")));
                item.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));

                retList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * Returns the pending stores of a ship run in STATIONINDEX order; each row carries FL_ID and
     * ABC, so it can be matched against the entries from the two category lists above.
     */
    @SuppressWarnings("unchecked")
    public List<CxPsDelivery> getNoPsCxPsDeliverys(String shipId) {
        List<CxPsDelivery> retList = new ArrayList<CxPsDelivery>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // B 最终送货门店未送门店
        String sqlB = " SELECT C.SHIP_ID,A.WLDW_ID ,A.FL_ID,A.WLDW_NAME,A.JE_MUST,A.JE_HAVE,A.ABC FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C " +
                " WHERE C.SHIP_ID=? AND A.WLDW_ID=B.WLDW_ID AND B.LINEID=C.LINEID AND B.SENDSTATE = 1 " +
                " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID) " +
                " ORDER BY B.STATIONINDEX";

        // 获取数据
        Cursor cursor = helper.query(sqlB, new String[]{shipId});
        // 汇总返回对象
        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery item = new CxPsDelivery();

                item.setShipId(cursor.getString(cursor.getColumnIndex("SHIP_ID")));

                // The store id is read as a string, matching the wldwId that getNewPs binds.
                item.setWldwId(cursor.getString(cursor.getColumnIndex("WLDW_ID")));
                item.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));
                item.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));

                item.setJeMust(cursor.getDouble(cursor.getColumnIndex("JE_MUST")));
                item.setJeHave(cursor.getDouble(cursor.getColumnIndex("JE_HAVE")));
                item.setAbc(cursor.getString(cursor.getColumnIndex("ABC")));

                retList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * 075_配送->055_送货签收：获取已安排的门店信息
     *
     * @param shipId
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<CxPsDelivery> getYiPsCxPsDeliverys(String shipId) {
        // Lists the notes already created in this ship run with their box totals and the store's
        // balances, ordered by PS_ID.
        List<CxPsDelivery> retList = new ArrayList<CxPsDelivery>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // A 已安排门店
        String sqlA = " SELECT A.PS_ID,A.SL_PACKAGE_PS_THIS,A.SL_PACKAGE_RETURN_THIS,A.SL_PACKAGE_REAL,B.WLDW_ID ,B.WLDW_NAME,B.JE_MUST,B.JE_HAVE FROM CX_PS_DELIVERY A,KC_BASE_KH B "
                + " WHERE A.SHIP_ID=? AND A.LWDW_CK_ID=B.WLDW_ID " +
                "  ORDER BY A.PS_ID";

        // 获取数据
        Cursor cursor = helper.query(sqlA, new String[]{shipId});
        // 汇总返回对象
        if (cursor.moveToFirst()) {
            do {
                CxPsDelivery item = new CxPsDelivery();

                item.setPsId(cursor.getString(cursor.getColumnIndex("PS_ID")));
                item.setSlPackagePsThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_PS_THIS")));
                item.setSlPackageReturnThis(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_RETURN_THIS")));
                item.setSlPackageReal(cursor.getDouble(cursor.getColumnIndex("SL_PACKAGE_REAL")));

                item.setWldwId(cursor.getString(cursor.getColumnIndex("WLDW_ID")));
                item.setWldwName(cursor.getString(cursor.getColumnIndex("WLDW_NAME")));

                item.setJeMust(cursor.getDouble(cursor.getColumnIndex("JE_MUST")));
                item.setJeHave(cursor.getDouble(cursor.getColumnIndex("JE_HAVE")));

                retList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();
        return retList;
    }

    /**
     * 076_配送->004司机确认：更新CX_PS_SHIP，同步时，上传
     * 1 开始配送：状态更新。
     * 【CURSTATE】=3
     *
     * @param item
     */
    public CxPsDelivery startPs(CxPsDelivery item) {
        // Moves the ship run to state 3, 配送中 (delivering), in the local table.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // 1 更新状态值
        item.setCurstate(3);
        ContentValues cvPS = new ContentValues();
        // Stored as the text "3"; getMyTaskList reads CURSTATE back with getInt.
        cvPS.put("CURSTATE", "3");//配送中
        try {
            // 开启事务
            helper.beginTransaction();

            // 更新出车单状态
            helper.update("CX_PS_SHIP", cvPS, "SHIP_ID = ? ", new String[]{item.getShipId()});

            // 设置事务处理成功，不设置会自动回滚不提交。
            helper.setTransactionSuccessful();

        } catch (Exception e) {
            // Failure is only logged; the method still returns item with state 3.
            Log.e("startPs", e.getMessage() + "");
        } finally {
            // 处理完成
            helper.endTransaction();
            helper.close();
        }

        return item;
    }

    //************************************************************************************//
    //************************************操作配送单*************************************//
    //************************************************************************************//

    /**
     * 结束送货：删除本地该出车单下的短信记录、送货单及明细、出车单及明细
     */
    public void endPs(CxPsDelivery item) {
        // Removes every local row of this ship run in one transaction: SMS records, note lines,
        // notes, ship lines and the ship itself.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        try {
            // 开启事务
            helper.beginTransaction();

            // finishPs reads CX_SMS_YFS by ship_id, so its upload must be built before this delete
            // runs.
            helper.delete("CX_SMS_YFS", "SHIP_ID = ? ", new String[]{item.getShipId()});
            helper.delete("CX_PS_DELIVERY_D", "SHIP_ID = ? ", new String[]{item.getShipId()});
            // Notes are removed whatever their IF_SYNC value, so unsynced notes are lost unless
            // uploaded first.
            helper.delete("CX_PS_DELIVERY", "SHIP_ID = ? ", new String[]{item.getShipId()});

            helper.delete("CX_PS_SHIP_D", "SHIP_ID = ? ", new String[]{item.getShipId()});
            // The ship header is deleted last, after all rows that carry its SHIP_ID.
            helper.delete("CX_PS_SHIP", "SHIP_ID = ? ", new String[]{item.getShipId()});

            // 设置事务处理成功，不设置会自动回滚不提交。
            helper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("endPs", e.getMessage() + "");
        } finally {
            // 处理完成
            helper.endTransaction();
            helper.close();
        }
    }

    // **************************************新增配送单实体*************************************//

    /**
     * 按出车单新建送货单，并按门店货品生成明细
     *
     * @param item
     * @param newInsertFlag "1"时只取出车单中装载的货品
     * @return
     */
    public CxPsDelivery getNewPs(CxPsDelivery item, String newInsertFlag) throws Exception {
        // Inserts a note header copied from the ship run, adds one line per store product, then
        // reads the header back into item; all inside one transaction.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        // 由出车单插入送货单表头
        String sild = " INSERT INTO CX_PS_DELIVERY "
                + " (ORGID,PS_ID,PS_DATE,SHIP_ID,LINEID,DRIVER_USER_ID,CK_ID_OUT,CK_ID_IN,LWDW_CK_ID,STATIONINDEX,  STATUS,CREATE_USER_ID,CREATE_DATE,IF_SYNC,PS_USER_ID1,PS_USER_ID2)  "
                + " SELECT ORGID," + DatabaseUtils.sqlEscapeString(String.valueOf(item.getPsId())) + ", datetime(CURRENT_TIMESTAMP,'localtime'),SHIP_ID,LINEID,DRIVER_USER_ID,CAR_ID,CAR_ID,"
                + "CAST(" + DatabaseUtils.sqlEscapeString(String.valueOf(item.getWldwId())) + " AS INTEGER),0,  0,"
                + item.getCreateUserId() + ", " + DatabaseUtils.sqlEscapeString(String.valueOf(item.getCreateDate())) + ",0,PS_USER_ID1,PS_USER_ID2 "
                + " FROM CX_PS_SHIP WHERE SHIP_ID=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.getShipId())) + " ";

        // 获取客户货品数据信息
        String sql = "SELECT * FROM KC_BASE_KH_HP WHERE WLDW_ID =? ";
        String[] args = new String[]{item.getWldwId()};

        // With newInsertFlag "1", products are limited to those loaded on the ship run
        // (CX_PS_SHIP_D); any other value, including null, uses all of the store's products.
        boolean newInsertIf = "1".equals(newInsertFlag);
        if (newInsertIf) {
            sql = "SELECT * FROM KC_BASE_KH_HP WHERE WLDW_ID =? "
                    + " AND HP_ID IN (select HP_ID from CX_PS_SHIP_D where SHIP_ID =?)";
            args = new String[]{item.getWldwId(), item.getShipId()};
        }

        try {
            // 开启事务
            helper.beginTransaction();

            // **********************************插入送货客户************************************//
            helper.execSQL(sild);

            // ********************************根据客户信息新增货品************************************//
            Cursor cursor = helper.query(sql, args);
            // Each store product becomes a line with a new PSD_ID, the note's psId, shipId and
            // orgid, and the store's default price; quantities keep the entity's defaults.
            if (cursor.moveToFirst()) {
                do {
                    KcBaseKhHp ssBaseHp = new KcBaseKhHp();
                    OfflineDBUtil.setCursorToObject(ssBaseHp, cursor);
                    CxPsDeliveryD itemD = new CxPsDeliveryD();
                    itemD.setShipId(item.getShipId());
                    itemD.setPsdId(OfflineDBUtil.createPrimaryKey());
                    itemD.setPsId(item.getPsId());
                    itemD.setOrgid(item.getOrgid());
                    // The product id arrives as text and is parsed to an Integer; non-numeric text
                    // throws, and the catch rolls back the whole creation.
                    itemD.setHpId(new Integer(ssBaseHp.getHpId()));
                    itemD.setDjPrice(ssBaseHp.getDjDefault());
                    // 插入
                    helper.insert("CX_PS_DELIVERY_D", OfflineDBUtil.buildContentValues(itemD));
                } while (cursor.moveToNext());
            }
            cursor.close();

            // 依据PS_ID获取配送单表头
            Cursor cursor2 = helper.query(
                    " SELECT A.*, "
                            + " CASE WHEN A.LINEID IS NULL THEN '' ELSE (SELECT LINENAME FROM CX_BASE_LINE WHERE LINEID=A.LINEID) END AS LINENAME, "
                            + " T.USER_MOBILE,T.USER_FULL_NAME DRIVER_USER_NAME, "
                            + " CASE WHEN A.PS_USER_ID1 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID1) END AS PS_USER_NAME1, "
                            + " CASE WHEN A.PS_USER_ID2 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID2) END AS PS_USER_NAME2, "
                            + " CASE WHEN A.CK_ID_OUT IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_OUT) END AS CK_NAME_OUT, "
                            + " CASE WHEN A.CK_ID_IN IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_IN) END AS CK_NAME_IN, "
                            + " B.WLDW_NAME,B.WLDW_MOBILE,B.take_type, "
                            + " CASE WHEN A.BANK_ID IS NULL THEN '' ELSE (SELECT BANK_NAME FROM CW_BASE_BANK WHERE BANK_ID=A.BANK_ID) END AS BANK_NAME, "
                            + " B.JE_MUST,B.JE_HAVE,B.JE_PRE "
                            + " FROM CX_PS_DELIVERY A,KC_BASE_KH B,T_SYS_USER_INFO T "
                            + " WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.DRIVER_USER_ID=T.USER_ID AND A.PS_ID= ? ",
                    new String[]{item.getPsId()});

            // Same header mapping as input, except that the delivery-person fields are not read.
            if (cursor2.moveToFirst()) {
                item.setPrintNum(cursor2.getDouble(cursor2.getColumnIndex("PRINT_NUM")));
                item.setWldwMobile(cursor2.getString(cursor2.getColumnIndex("WLDW_MOBILE")));// 门店具体的用于发送短信
                item.setPayType(cursor2.getString(cursor2.getColumnIndex("PAY_TYPE")));
                item.setIfSync(cursor2.getInt(cursor2.getColumnIndex("IF_SYNC")));
                item.setPsId(cursor2.getString(cursor2.getColumnIndex("PS_ID")));
                item.setOrgid(cursor2.getInt(cursor2.getColumnIndex("ORGID")));
                item.setStatus(cursor2.getInt(cursor2.getColumnIndex("STATUS")));
                item.setAffirmIf(cursor2.getInt(cursor2.getColumnIndex("AFFIRM_IF")));
                item.setPsDate(cursor2.getString(cursor2.getColumnIndex("PS_DATE")));
                item.setPsDateStr(item.getPsDate().substring(0, 10));
                item.setShipId(cursor2.getString(cursor2.getColumnIndex("SHIP_ID")));

                item.setLineid(cursor2.getInt(cursor2.getColumnIndex("LINEID")));// 送货线路
                if (item.getLineid() == 0) {
                    item.setLineid(null);
                }
                item.setLinename(cursor2.getString(cursor2.getColumnIndex("LINENAME")));
                item.setDriverUserId(cursor2.getInt(cursor2.getColumnIndex("DRIVER_USER_ID")));// 司机ID
                item.setDriverUserName(cursor2.getString(cursor2.getColumnIndex("DRIVER_USER_NAME")));// 司机名称
                item.setCkOutId(cursor2.getInt(cursor2.getColumnIndex("CK_ID_OUT")));// 发货仓库
                item.setCkOutName(cursor2.getString(cursor2.getColumnIndex("CK_NAME_OUT")));
                item.setCkInId(cursor2.getInt(cursor2.getColumnIndex("CK_ID_IN")));// 送达仓库
                item.setCkInName(cursor2.getString(cursor2.getColumnIndex("CK_NAME_IN")));
                item.setWldwId(cursor2.getString(cursor2.getColumnIndex("LWDW_CK_ID")));// 送货门店id
                item.setWldwName(cursor2.getString(cursor2.getColumnIndex("WLDW_NAME")));// 门店名称
                item.setTakeType(cursor2.getString(cursor2.getColumnIndex("take_type")));// 付款方式
                item.setJeDis(cursor2.getDouble(cursor2.getColumnIndex("JE_DIS")));// 折扣金额
                item.setJeAccount(cursor2.getDouble(cursor2.getColumnIndex("JE_ACCOUNT")));// 应收
                item.setJeThisPay(cursor2.getDouble(cursor2.getColumnIndex("JE_THIS_PAY")));//本次还款
                item.setBankId(cursor2.getInt(cursor2.getColumnIndex("BANK_ID")));//帐号ID
                if (item.getBankId() == 0) {
                    item.setBankId(null);
                }
                item.setBankName(cursor2.getString(cursor2.getColumnIndex("BANK_NAME")));//帐号

                item.setSlPackageBegin(cursor2.getDouble(cursor2.getColumnIndex("SL_PACKAGE_BEGIN")));//期初总箱数
                item.setSlPackageEnd(cursor2.getDouble(cursor2.getColumnIndex("SL_PACKAGE_END")));//期末总箱数
                item.setSlPackagePsThis(cursor2.getDouble(cursor2.getColumnIndex("SL_PACKAGE_PS_THIS")));//本次配送总箱
                item.setSlPackageReturnThis(cursor2.getDouble(cursor2.getColumnIndex("SL_PACKAGE_RETURN_THIS")));//本次退货总箱
                item.setSlPackageReal(cursor2.getDouble(cursor2.getColumnIndex("SL_PACKAGE_REAL")));//本次实有总箱
            }
            cursor2.close();
            // 设置事务处理成功，不设置会自动回滚不提交。
            helper.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors inside the transaction are logged rather than rethrown, despite the throws
            // clause, and item is returned with whatever was set before the failure.
            Log.e("getNewPs", e.getMessage() + "");
        } finally {
            // 处理完成
            helper.endTransaction();
            helper.close();
        }
        return item;
    }

    // ***********************************新增货品明细(取出当前门店所有的货品信息)***********************************//

    /**
     * 取出当前门店所有的货品明细信息，为新增提供服务
     *
     * @param wldwId
     * @param psId
     * @param orgId
     * @return
     */
    public List<CxPsDeliveryD> getHPDetailList(String wldwId, String psId, Integer orgId) {
        // Builds unsaved line entities for every product of the store, each with a new PSD_ID and
        // the given psId and orgId; nothing is written to the database.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        List<CxPsDeliveryD> items = new ArrayList<CxPsDeliveryD>();
        try {
            // 从KC_BASE_KH_HP中查询门店货品
            String sql = "SELECT A.ORGID,A.HP_ID,A.DJ_DEFAULT ,B.HP_NAME,B.GG_TYPE,B.UNIT,B.PACKAGE_NUM,B.PACKAGE_UNIT "
                    + " FROM KC_BASE_KH_HP A ,KC_BASE_HP B " + " WHERE A.HP_ID=B.HP_ID AND a.WLDW_ID =? ";
            String[] values = new String[]{wldwId};

            Cursor cursor = helper.query(sql, values);
            if (cursor.moveToFirst()) {
                do {
                    CxPsDeliveryD itemD = new CxPsDeliveryD();
                    itemD.setPsdId(OfflineDBUtil.createPrimaryKey());
                    itemD.setPsId(psId);
                    itemD.setOrgid(orgId);
                    // 送货单货品部分
                    itemD.setHpId(cursor.getInt(cursor.getColumnIndex("HP_ID")));
                    // The store's DJ_DEFAULT becomes the line's unit price, as in getNewPs.
                    itemD.setDjPrice(cursor.getDouble(cursor.getColumnIndex("DJ_DEFAULT")));
                    itemD.setHpName(cursor.getString(cursor.getColumnIndex("HP_NAME")));
                    itemD.setHpName(cursor.getString(cursor.getColumnIndex("HP_NAME")));
                    itemD.setGgType(cursor.getString(cursor.getColumnIndex("GG_TYPE")));
                    itemD.setUnit(cursor.getString(cursor.getColumnIndex("UNIT")));
                    itemD.setPackageUnit(cursor.getString(cursor.getColumnIndex("PACKAGE_UNIT")));
                    itemD.setPackageNum(cursor.getDouble(cursor.getColumnIndex("PACKAGE_NUM")));

                    items.add(itemD);
                } while (cursor.moveToNext());
            }

            cursor.close();

        } catch (Exception e) {
            // On failure the lines built so far are still returned.
            Log.e("getHPDetailList", e.getMessage() + "");
        } finally {
            helper.close();
        }
        return items;
    }

    /**
     * 获取门店货品的默认单价，appSlPs为"1"时另取库存箱数
     *
     * @param wldwId
     * @param hpId
     * @param appSlPs
     * @return
     */
    public KcBaseKhHp getHPDeFaultPrice(String wldwId, String hpId, String appSlPs) {
        // Returns the store's default price for one product; the entity keeps its defaults when
        // the store has no such product.
        KcBaseKhHp itemD = new KcBaseKhHp();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        try {
            // 从KC_BASE_KH_HP中查询默认单价
            String sql = "SELECT A.HP_ID,A.DJ_DEFAULT  " +
                    " FROM KC_BASE_KH_HP A " +
                    "  WHERE A.HP_ID=? AND A.WLDW_ID = ? ";
            // Bind order follows the SQL: hpId for HP_ID, then wldwId for WLDW_ID.
            String[] values = new String[]{hpId, wldwId};

            Cursor cursor = helper.query(sql, values);
            if (cursor.moveToFirst()) {
                itemD.setHpId(cursor.getString(cursor.getColumnIndex("HP_ID")));
                itemD.setDjDefault(cursor.getDouble(cursor.getColumnIndex("DJ_DEFAULT")));
            }

            cursor.close();
        } catch (Exception e) {
            Log.e("getHPDeFaultPrice", e.getMessage() + "");
        } finally {
            helper.close();
        }

        // 根据当前门店库存取箱数
        if ("1".equals(appSlPs)) {
            // Stock failures are logged in their own catch, so the price already read is still
            // returned.
            try {
                String sqlC = "SELECT * FROM KC_CK_KCFB VO WHERE VO.HP_ID =? AND VO.CK_ID = ? ";
                // The store id is bound as the stock table's CK_ID.
                String[] valuesC = new String[]{hpId, wldwId};// wldwId就是门店ID
                Cursor cursorC = helper.query(sqlC, valuesC);
                if (cursorC.moveToFirst()) {
                    itemD.setSlPackage(cursorC.getDouble(cursorC.getColumnIndex("SL_PACKAGE")));
                    itemD.setSlZm(cursorC.getDouble(cursorC.getColumnIndex("SL_ZM")));
                }
                cursorC.close();
            } catch (Exception e) {
                //不抛异常
                Log.e("getHPDeFaultPrice", e.getMessage() + "");
            } finally {
                helper.close();
            }
        }
        return itemD;
    }

    /**
     * 给同步时使用
     *
     * @return 无记录时为null
     */
    public List<CxPsDelivery> fetchUnSynCxPsDeliveries(String shipId) {

        // Returns the saved (IF_SAVE=1) and not yet synced (IF_SYNC=0) notes of one ship run for
        // upload.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());

        Cursor cursor = null;
        // Stays null when no row matches, so callers must check for null rather than for an empty
        // list.
        List<CxPsDelivery> deliveries = null;
        String[] params = {shipId};

        cursor = helper.query("CX_PS_DELIVERY", null, "ship_id = ? and IF_SYNC = 0 AND IF_SAVE=1 ", params);
        if (cursor.moveToFirst()) {
            deliveries = new ArrayList<CxPsDelivery>();
            do {
                CxPsDelivery cxPsDelivery = new CxPsDelivery();
                // Copies every column of the row into the entity by OfflineDBUtil's mapping.
                OfflineDBUtil.setCursorToObject(cxPsDelivery, cursor);
                deliveries.add(cxPsDelivery);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();

        return deliveries;
    }

    /**
     * 查找指定出车单id下，没同步的送货单个数
     *
     * @param shipId
     * @return
     */
    public int getCxPsDeliveriesCount(String shipId) {
        // Same filter as fetchUnSynCxPsDeliveries, so the count equals that list's size, or 0 when
        // it returns null.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        Cursor cursor = helper.query("CX_PS_DELIVERY", null, "ship_id = ? and IF_SYNC = 0 AND IF_SAVE=1 ", new String[]{shipId});
        int count = cursor.getCount();
        cursor.close();
        helper.close();
        return count;
    }

    /**
     * 送货单上传成功后，标记为已同步并置为完成
     *
     * @param psId
     */
    public void updateDeliveryDateSyncSuccess(String psId) {

        // First holds IF_SYNC=1 only, for the line update.
        ContentValues cv = new ContentValues();
        cv.put("IF_SYNC", "1");//状态为已经同步

        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(getActivity());
        try {
            offlineDBHelper.beginTransaction();

            // Lines are updated before STATUS is added, so STATUS is written to the header and
            // never to CX_PS_DELIVERY_D.
            offlineDBHelper.update("CX_PS_DELIVERY_D", cv, "ps_id = ?", new String[]{psId});

            // The header receives both IF_SYNC=1 and STATUS=9, so the note leaves the unsynced set
            // and counts as finished.
            cv.put("STATUS", "9");//完成
            offlineDBHelper.update("CX_PS_DELIVERY", cv, "ps_id = ?", new String[]{psId});

            // The line and header flags are committed together, or neither is.
            offlineDBHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("updateShipDateSyncSuccess", e.getMessage());
        } finally {
            // 处理完成
            offlineDBHelper.endTransaction();
            offlineDBHelper.close();
        }
    }

    /**
     * 001_上传出车单据
     *
     * @param vo
     */
    public void uploadOfflineCxPsShipData(CxPsShip vo, List<CxPsShipD> itemDList) {
        // Flattens the ship header with the "cxPsShip" prefix, then appends each line's fields
        // without a prefix in list order.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.addAll(ParamUtil.getParamList(vo, "cxPsShip"));
        for (CxPsShipD itemD : itemDList) {
            params.addAll(ParamUtil.getParamList(itemD, null));
        }

        // Sent with a null result class; the response is handled by BaseService.request, not
        // returned here.
        super.request(URL_NAME_UPLOAD_CXPSSHIP_DATA, params, null);
    }

    /**
     * 002_上传配送单据
     *
     * @param vo
     */
    public void uploadOfflineCxPsDeliveryData(CxPsDelivery vo, List<CxPsDeliveryD> itemDList) {
        // Same layout as the ship upload: header fields under "cxPsDelivery", then each line's
        // fields unprefixed.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.addAll(ParamUtil.getParamList(vo, "cxPsDelivery"));
        for (CxPsDeliveryD itemD : itemDList) {
            params.addAll(ParamUtil.getParamList(itemD, null));
        }

        // After the server accepts a note, updateDeliveryDateSyncSuccess is the method that marks
        // it synced locally.
        super.request(URL_NAME_UPLOAD_CXPSDELIVERY_DATA, params, null);
    }

    /**
     * 通知服务器结束配送，并上传该出车单的短信记录
     */
    public void finishPs(String shipId) {
        // Reads this ship run's SMS records before endPs deletes them, then reports the ship as
        // finished.
        List<CxSmsYfs> smsYfsList = new ArrayList<CxSmsYfs>();
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        // Selected by ship_id only, so records of every note in the ship run are included
        // regardless of sync flags.
        Cursor cursor = helper.query("CX_SMS_YFS", null, "ship_id = ?", new String[]{shipId});
        if (cursor.moveToFirst()) {
            do {
                CxSmsYfs smsYfs = new CxSmsYfs();
                OfflineDBUtil.setCursorToObject(smsYfs, cursor);
                smsYfsList.add(smsYfs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        helper.close();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // shipId comes first, then seven pairs per SMS record in fixed order, so the n-th psId,
        // orgid, mobile, msgContent, createDate, sendMobile and sendDate belong to the same
        // record.
        params.add(new BasicNameValuePair("shipId", shipId));
        for (CxSmsYfs smsYfs : smsYfsList) {
            params.add(new BasicNameValuePair("psId", smsYfs.getPsId()));
            // Appending "" turns the org id into text for the pair value.
            params.add(new BasicNameValuePair("orgid", smsYfs.getOrgid() + ""));
            params.add(new BasicNameValuePair("mobile", smsYfs.getMobile()));
            params.add(new BasicNameValuePair("msgContent", smsYfs.getMsgContent()));
            params.add(new BasicNameValuePair("createDate", smsYfs.getCreateDate()));
            params.add(new BasicNameValuePair("sendMobile", smsYfs.getSendMobile()));
            params.add(new BasicNameValuePair("sendDate", smsYfs.getSendDate()));
        }

        // Local SMS rows are not removed here; endPs removes them.
        super.request(URL_NAME_FINISH_UPLOAD_DATA, params, null);
    }

    /**
     * 044_送货->014离线模式客户安排-月修改：查询客户的月配送记录
     *
     * @param psDate
     * @param ctId
     * @param appPsId
     */
    public void fetchDeliveryMonthSum(String psDate, String ctId, String appPsId) {
        // Only sends the query; the result arrives through BaseService.request, not as a return
        // value.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("psDate", psDate));
        params.add(new BasicNameValuePair("ctId", ctId));//门店ID
        params.add(new BasicNameValuePair("appPsId", appPsId));

        super.request(URL_NAME_SLPACKAGE_PS_OFFLINE, params, null);
    }
}
