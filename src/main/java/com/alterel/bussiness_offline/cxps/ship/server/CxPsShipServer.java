/*
 * Reads and writes loading-ship records in the offline SQLite store: master rows in CX_PS_SHIP and
 * item rows in CX_PS_SHIP_D. All access goes through the one OfflineDBHelper given to the
 * constructor. Query methods return open Cursors, and the caller must close them. Writes that
 * touch both tables run in a single helper transaction (begin, setTransactionSuccessful, then end
 * in a finally), so the writes commit together or not at all. completeShipInfo and
 * completeShipDInfo fill display-only fields on entities that are already loaded, using name
 * lookup tables and product rows. fetchOrgArg and getDefaultLine read per-organisation settings
 * and a user's line.
 */
package com.alterel.bussiness_offline.cxps.ship.server;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 装车单服务
 */
public class CxPsShipServer {
    /**
     * The shared helper, whose one cached connection is used for every call, so a transaction
     * begun here spans all later helper calls until endTransaction.
     */
    OfflineDBHelper dbHelper;

    public CxPsShipServer(OfflineDBHelper dbHelper) {
        super();
        this.dbHelper = dbHelper;
    }

    public Cursor fetchLineHps(String orgid, String lineid) {
        // The where clause filters on linehp columns, so products with no link row are dropped and
        // the left join behaves as an inner join.
        String sql = "select hp.* from kc_base_hp hp left join cx_base_line_hp linehp on hp.hp_id=linehp.hp_id where linehp.orgid=? and linehp.lineid=?";
        return dbHelper.query(sql, new String[]{orgid, lineid});
    }

    /**
     * 获取配送单的商品数据
     *
     * @param shipid 配送单ID
     * @return
     */
    public Cursor fetchShipDs(String orgid, String shipid) {
        // Returns all columns of the ship's item rows, matched on both org and ship id.
        return dbHelper
                .query("CX_PS_SHIP_D",
                        null, "orgid = ? and ship_id = ?", new String[]{orgid, shipid});
    }

    /**
     * 新增或保存装车单
     *
     * @param cxShip            装车单主档
     * @param cxShipDs          装车单明细表集合
     * @param deleteIds         要删除的明细ID
     */
    public void saveOrUpdateCxPsShip(CxPsShip cxShip,
                                     List<CxPsShipD> cxShipDs, String deleteIds) {
        // Master rows, detail rows and deletions commit together. Any exception is logged and
        // thrown on to the caller. The transaction then ends without setTransactionSuccessful,
        // so nothing is kept.
        try {
            // Opened before any write, so the master row, the item rows and the deletions commit
            // or roll back as one unit.
            dbHelper.beginTransaction();
            // Read before the insert branch assigns a key, so for a new ship this local stays
            // empty. New item rows later take the generated key from cxShip instead.
            String shipId = cxShip.getShipId();
            if (TextUtils.isEmpty(shipId)) {// 插入
                // Keeps the date part already held in shipDate and appends the current time of day
                // after a space.
                cxShip.setShipDate(cxShip.getShipDate() + " " + DateFunc.getNowTimeHmsStr());
                cxShip.setShipId(OfflineDBUtil.createPrimaryKey());
                dbHelper.insert("CX_PS_SHIP",
                        OfflineDBUtil.buildContentValues(cxShip));
            } else {
                // For an existing ship, the mapped fields overwrite the row matched by ship_id.
                dbHelper.update("CX_PS_SHIP",
                        OfflineDBUtil.buildContentValues(cxShip),
                        "ship_id = ?", new String[]{shipId});
            }
            // An item with no shipdId is inserted with a fresh key, the master's id and the
            // master's orgid. Any other item is updated by its shipdId. An empty list writes
            // nothing.
            for (CxPsShipD cxShipD : cxShipDs) {
                cxShipD.setShipId(shipId);
                if (TextUtils.isEmpty(cxShipD.getShipdId())) {// 插入
                    cxShipD.setShipdId(OfflineDBUtil.createPrimaryKey());
                    cxShipD.setShipId(cxShip.getShipId());
                    cxShipD.setOrgid(cxShip.getOrgid());
                    dbHelper.insert("CX_PS_SHIP_D",
                            OfflineDBUtil.buildContentValues(cxShipD));
                } else {
                    dbHelper.update("CX_PS_SHIP_D",
                            OfflineDBUtil.buildContentValues(cxShipD),
                            "shipd_id = ?",
                            new String[]{cxShipD.getShipdId()});
                }
            }

            // 再删除删除了的列表
            if (!TextUtils.isEmpty(deleteIds)) {
                // Comma-separated ids, e.g. "a,b,c", give three bound args for "shipd_id in
                // (?,?,?)", one placeholder per id from nCopies. The deletes run after the inserts
                // and updates, so an id listed in both ends up deleted.
                String[] ids = deleteIds.split(",");
                dbHelper.delete("CX_PS_SHIP_D", "shipd_id in ("
                        + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")", ids);
            }
            // Reached only when every write above succeeded. Without this call, endTransaction
            // rolls everything back.
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("CxPsShipServer.saveOrUpdateCxPsShip", e.getMessage());
            // The finally block runs endTransaction before this propagates, so the changes are
            // discarded and the caller still sees the failure.
            throw new RuntimeException(e);
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * 根据装车单ID，获取装车单数据
     *
     * @param orderId 装车单ID
     * @return
     */
    public Cursor fetchShip(String orderId, String ifSync) {
        // Both values are bound arguments, so the row must match the ship id and the sync flag
        // exactly.
        Cursor cursor = dbHelper.query("CX_PS_SHIP", null,
                "ship_id = ? and IF_SYNC = ?", new String[]{orderId, ifSync});
        return cursor;
    }

    /**
     * 根据配送员ID，获取装车单
     *
     * @return
     */
    public Cursor fetchShips(String orgid, String ifSync,
                             String driverUserId, String status, String startTime, String endTime) {
        // Builds the clause and its args in step. Each non-empty filter appends one "and X ?"
        // fragment and exactly one param, which keeps placeholders and values aligned. Example:
        // ifSync "0" with every other filter empty gives "orgid = ? and IF_SYNC = ?" and params
        // {orgid, "0"}.
        StringBuffer where = new StringBuffer();
        List<String> param = new ArrayList<String>();

        where.append("orgid = ?");
        param.add(orgid);

        if (!TextUtils.isEmpty(ifSync)) {
            where.append(" and IF_SYNC = ?");
            param.add(ifSync);
        }

        if (!TextUtils.isEmpty(driverUserId)) {
            where.append(" and DRIVER_USER_ID = ?");
            param.add(driverUserId);
        }

        if (!TextUtils.isEmpty(status)) {
            where.append(" and STATUS = ?");
            param.add(status);
        }

        if (!TextUtils.isEmpty(startTime)) {
            where.append(" and SHIP_DATE >= ?");
            // SHIP_DATE is compared as text. The day's date plus " 00:00:00" sorts at or before
            // every "date hh:mm:ss" value of that day, like those written by saveOrUpdateCxPsShip.
            param.add(startTime + " " + "00:00:00");
        }
        if (!TextUtils.isEmpty(endTime)) {
            where.append(" and SHIP_DATE <= ?");
            // Any stored time of day from 00 to 23 hours sorts below this suffix as text, so every
            // row from the end date is included.
            param.add(endTime + " " + "24:59:59");
        }
        Cursor cursor = dbHelper.query("CX_PS_SHIP", null, where.toString(),
                param.toArray(new String[param.size()]));
        return cursor;
    }

    /**
     * 上传成功更新if_sync=1
     * @param shipId
     */
    public void updateShipDateSyncSuccess(String shipId) {
        // The ship and its items get IF_SYNC "1" in one transaction. A failure is only logged:
        // both tables stay unchanged, and the caller gets no signal.
        ContentValues cv = new ContentValues();
        cv.put("IF_SYNC", "1");
        try {
            dbHelper.beginTransaction();
            dbHelper.update("CX_PS_SHIP", cv, "ship_id = ?", new String[]{
                    shipId});
            dbHelper.update("CX_PS_SHIP_D", cv, "ship_id = ?", new String[]{
                    shipId});
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("updateShipDateSyncSuccess", e.getMessage());
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * 完成装车单的额外信息获取
     *
     * @param entityList 装车单列表
     * @param orgid
     */
    public void completeShipInfo(List<CxPsShip> entityList, String orgid) {

        if (entityList != null && !entityList.isEmpty()) {
            // Each id-to-name map is built once per call, so the loop below runs no queries per
            // ship.
            Map<String, String> userMap = OfflineDBUtil.buildTableMap(dbHelper, "T_SYS_USER_INFO", "user_id", "user_full_name", orgid);
            Map<String, String> lineMap = OfflineDBUtil.buildTableMap(dbHelper, "CX_BASE_LINE", "LINEID", "LINENAME", orgid);
            Map<String, String> carMap = OfflineDBUtil.buildTableMap(dbHelper, "CX_BASE_CAR", "CAR_ID", "carNumber", orgid);
            Map<String, String> ckMap = OfflineDBUtil.buildTableMap(dbHelper, "KC_BASE_CK", "CK_ID", "CK_NAME", orgid);

            // Review-status codes 0, 9 and -1. Any other code leaves the status name null.
            Map<String, String> statusMap = new HashMap<String, String>();
            statusMap.put("0", "未审核");
            statusMap.put("9", "已审核");
            statusMap.put("-1", "已退回");

            // Current-state codes 0, 1 and 2. Other codes yield a null name.
            Map<String, String> stateMap = new HashMap<String, String>();
            stateMap.put("0", "空闲");
            stateMap.put("1", "待出库");
            stateMap.put("2", "待配送");

            // Each name is set to null when its id is null, and also when the id is absent from
            // its map.
            for (CxPsShip cxPsShip : entityList) {
                cxPsShip.setDriverName(cxPsShip.getDriverId() != null ? userMap.get(cxPsShip
                        .getDriverId().toString()) : null);
                cxPsShip.setLineName(cxPsShip.getLineId() != null ? lineMap.get(cxPsShip
                        .getLineId().toString()) : null);
                cxPsShip.setCarNumber(cxPsShip.getCarId() != null ? carMap.get(cxPsShip
                        .getCarId().toString()) : null);
                cxPsShip.setStatusName(cxPsShip.getStatus() != null ? statusMap.get(cxPsShip
                        .getStatus().toString()) : null);
                cxPsShip.setCkName(cxPsShip.getCkId() != null ? ckMap.get(cxPsShip
                        .getCkId()) : null);

                cxPsShip.setCurStateName(cxPsShip.getCurstate() != null ? stateMap.get(cxPsShip
                        .getCurstate().toString()) : null);

                cxPsShip.setPsUserName1(cxPsShip.getPsUserId1() != null ? userMap.get(cxPsShip
                        .getPsUserId1().toString()) : null);
                cxPsShip.setPsUserName2(cxPsShip.getPsUserId2() != null ? userMap.get(cxPsShip
                        .getPsUserId2().toString()) : null);
            }
        }
    }

    /**
     * 完成装车单明细的额外信息获取
     *
     * @param entityList 装车单明细列表
     * @param orgid
     */
    public void completeShipDInfo(List<CxPsShipD> entityList, String orgid) {
        if (entityList != null && !entityList.isEmpty()) {
            for (CxPsShipD cxPsShipD : entityList) {
                // Runs one query per item. Only products that are not stopped (stop_if = 0) and
                // are on sale (if_sale = 1) match. Items without a match keep their fields
                // unchanged. hpId must be non-null, since toString is called on it.
                Cursor cursor = dbHelper.query("KC_BASE_HP", null,
                        "orgid = ? and hp_id = ? and stop_if = 0 and if_sale = 1", new String[]{orgid, cxPsShipD.getHpId()
                                .toString()});
                if (cursor.moveToFirst()) {
                    KcBaseHp kcBaseHp = new KcBaseHp();
                    OfflineDBUtil.setCursorToObject(kcBaseHp, cursor);
                    cxPsShipD.setHpCode(kcBaseHp.getHpCode());
                    cxPsShipD.setHpId(kcBaseHp.getHpId());
                    cxPsShipD.setHpName(kcBaseHp.getHpName());
                    cxPsShipD.setGgType(kcBaseHp.getGgType());
                    cxPsShipD.setPackageUnit(kcBaseHp.getPackageUnit());
                    cxPsShipD.setBarcode(kcBaseHp.getBarcode());
                    // Both packges and packageNum receive the product's package count.
                    cxPsShipD.setPackges(kcBaseHp.getPackageNum());
                    cxPsShipD.setPackageNum(kcBaseHp.getPackageNum());
                }
                // Closed on every iteration, whether or not a product row was found.
                cursor.close();
            }
        }
    }

    /**
     * 删除装车单
     *
     * @param shipId
     */
    public void deleteShip(String shipId) {
        // Deletes the ship and its items together. Unlike saveOrUpdateCxPsShip, errors are logged
        // and rolled back but not rethrown.
        try {
            dbHelper.beginTransaction();
            dbHelper.delete("CX_PS_SHIP", "ship_id = ?", new String[]{shipId});
            dbHelper.delete("CX_PS_SHIP_D", "ship_id = ?", new String[]{shipId});
            dbHelper.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("CxPsShipServer.deleteShip", e.getMessage());
        } finally {
            dbHelper.endTransaction();
        }
    }

    /**
     * 获取联销参数设置
     *
     * @param orgId
     * @return int[]
     */
    public int[] fetchOrgArg(String orgId) {
        // Stays null when the org has no settings row. Otherwise it holds three ints from the
        // first row only, in fixed order: ORGID, CK_ID, IF_PS_USER.
        int[] org_arg = null;
        Cursor cursor = dbHelper.query("T_SYS_ORG_ARG", null, "orgid = ?",
                new String[]{orgId});
        if (cursor.moveToFirst()) {
            org_arg = new int[]{cursor.getInt(cursor.getColumnIndex("ORGID")),
                    cursor.getInt(cursor.getColumnIndex("CK_ID")),
                    cursor.getInt(cursor.getColumnIndex("IF_PS_USER"))
            };
        }
        cursor.close();
        return org_arg;
    }

    /**
     * 获取人员的默认线路
     *
     * @param userid
     * @return CxBaseLine
     */
    public CxBaseLine getDefaultLine(String orgId, String userid) {
        CxBaseLine cxBaseLine = new CxBaseLine();
        Cursor cursor = dbHelper.query("CX_BASE_LINE", null,
                "orgid = ? and user_id=?", new String[]{orgId, userid});
        // Filled only when exactly one line belongs to the user. Zero or several lines give an
        // empty CxBaseLine, never null.
        if (cursor.getCount() == 1) {
            if (cursor.moveToFirst()) {
                OfflineDBUtil.setCursorToObject(cxBaseLine, cursor);
            }
        }
        cursor.close();
        return cxBaseLine;
    }
}
