/*
 * Reads and writes delivery shipments (a CX_PS_SHIP header with CX_PS_SHIP_D detail rows) in the
 * local offline database through the OfflineDBHelper given to the constructor, which every method
 * shares. Query methods return open Cursors, and the caller reads and closes them. The complete
 * methods fill display names and goods data into entities that are already loaded, changing them
 * in place. Writes run inside beginTransaction/endTransaction pairs, and a saved ship is marked
 * unsynced. updatePrintNum closes the shared helper when it finishes.
 */
package com.alterel.bussiness_offline_ps.cxpsship.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CxPsShipOnOfflineServer {

	/**
	 * Shared by every method and set once in the constructor.
	 */
	OfflineDBHelper dbHelper;
	
	public CxPsShipOnOfflineServer(OfflineDBHelper dbHelper){
		this.dbHelper = dbHelper;
	}
	
	public Cursor fetchLineHps(String orgId, String lineId){
		// The WHERE filters on linehp columns, so only goods that have a link row for this org and
		// line come back.
		return dbHelper.query("select hp.* from kc_base_hp hp left join cx_base_line_hp linehp on hp.hp_id=linehp.hp_id where linehp.orgid=? and linehp.lineid=?", new String[]{orgId, lineId});
	}
	
	public Cursor fetchShipDs(String orgId, String shipId){
		return dbHelper.query("CX_PS_SHIP_D", null, "orgid = ? and ship_id = ?", new String[]{orgId, shipId});
	}
	
	public Cursor HavePurviewUser(String orgId, String menuId){
		// Returns the org's users who hold at least one role attached to the given menu, found
		// through the role and menu-role tables.
		return dbHelper.query("select * from t_sys_user_info where orgid=? and user_id in  (select user_id from t_sys_user_role where role_id in  (select role_id from t_sys_menu_role where menu_id=? ))", new String[]{orgId, menuId});
	}
	
	/**
	 * Saves the ship header and its detail rows in one transaction, with every row marked unsynced
	 * (IF_SYNC 0). On any exception the transaction rolls back and the exception is thrown on to
	 * the caller, so nothing is returned as saved.
	 */
	public CxPsShip saveOrUpdateCxPsShip(CxPsShip cxPsShip, List<CxPsShipD> cxPsShipDs, String deleteIds){		
		try {
			dbHelper.beginTransaction();
			String shipId = cxPsShip.getShipId();
			cxPsShip.setIfSync(0);
			if(TextUtils.isEmpty(shipId)){
				// A new ship carries only a date, so the current time is appended before the
				// header gets a fresh primary key and is inserted.
				cxPsShip.setShipDate(cxPsShip.getShipDate() + " " + DateFunc.getNowTimeHmsStr());
				String primaryKey = OfflineDBUtil.createPrimaryKey();
				cxPsShip.setShipId(primaryKey);
				dbHelper.insert("CX_PS_SHIP", OfflineDBUtil.buildContentValues(cxPsShip));
			} else {
				// On update only a 10-character value, a date with no time yet, gets the current
				// time appended; a value that already holds a time is written unchanged.
				if(cxPsShip.getShipDate().length() == 10){
					cxPsShip.setShipDate(cxPsShip.getShipDate() + " " + DateFunc.getNowTimeHmsStr());
				}
				dbHelper.update("CX_PS_SHIP", OfflineDBUtil.buildContentValues(cxPsShip), "ship_id = ?", new String[]{shipId});
			}
			
			for(CxPsShipD shipD : cxPsShipDs){
				shipD.setIfSync(0);
				shipD.setShipId(shipId);
				String shipdId = shipD.getShipdId();
				// A new detail row gets its own key and takes its ship and org ids from the
				// header, which by now holds the generated key even for a new ship; an existing
				// row is updated by shipd_id.
				if(TextUtils.isEmpty(shipdId)){
					String primaryKey = OfflineDBUtil.createPrimaryKey();
					shipD.setShipdId(primaryKey);
					shipD.setShipId(cxPsShip.getShipId());
					shipD.setOrgid(cxPsShip.getOrgid());
					dbHelper.insert("CX_PS_SHIP_D", OfflineDBUtil.buildContentValues(shipD));
				} else {
					dbHelper.update("CX_PS_SHIP_D", OfflineDBUtil.buildContentValues(shipD), "shipd_id = ?", new String[]{shipdId});
				}
			}
			
			if(!TextUtils.isEmpty(deleteIds)){
				String[] ids = deleteIds.split(",");
				StringBuilder marks = new StringBuilder();
				// Builds one placeholder per id, so the ids are bound as arguments instead of
				// being pasted into the SQL; for example "a,b,c" gives "?,?,?".
				for(int i = 0; i < ids.length; i++){
					marks.append(i == 0 ? "?" : ",?");
				}
				dbHelper.delete("CX_PS_SHIP_D", "shipd_id in (" + marks + ")", ids);
			}
			
			dbHelper.setTransactionSuccessful();
		} catch(Exception e){
			Log.e("CxPsShipServer.saveOrUpdateCxPsShip", "" + e.getMessage());
			// The exception is wrapped and rethrown. setTransactionSuccessful was not reached, so
			// endTransaction in finally rolls back every insert, update and delete above.
			throw new RuntimeException(e);
		} finally {
			dbHelper.endTransaction();
		}
		
		return cxPsShip;
	}
	
	public Cursor fetchShip(String shipId, String ifSync){
		return dbHelper.query("CX_PS_SHIP", null, "ship_id = ? and IF_SYNC = ?", new String[]{shipId, ifSync});
	}
	
	/**
	 * Builds the SQL and the argument list side by side and adds each filter only when its value
	 * is present, so placeholders and args stay in the same order. The join to T_SYS_USER_INFO
	 * keeps only ships whose driver matches a user row.
	 */
	public Cursor fetchShips(String orgId, String ifSync, String driverName, String status, String startDateBase, String endDateBase){
		List<String> args = new ArrayList<String>();
		String sql = "SELECT A.* FROM CX_PS_SHIP A,T_SYS_USER_INFO B WHERE A.DRIVER_USER_ID=B.user_id AND a.orgid=? ";
		args.add(orgId);
		if (!Validation.isEmpty(status)) {
			// The value -9 means every status except 9; any other value is matched exactly, cast
			// to integer because bound arguments arrive as strings.
			if ("-9".equals(status)) {
				sql = sql + " AND A.STATUS<>9 ";
			} else {
				sql = sql + " AND a.STATUS=CAST(? AS INTEGER) ";
				args.add(status);
			}
		}
		if(!TextUtils.isEmpty(ifSync)){
			sql = sql + " AND a.IF_SYNC=CAST(? AS INTEGER) ";
			args.add(ifSync);
		}
		if (!TextUtils.isEmpty(driverName)) {
			sql = sql + " AND B.user_full_name LIKE ? ";
			args.add("%" + driverName + "%");
		}
		if (!Validation.isEmpty(startDateBase)) {
			sql = sql + " AND A.SHIP_DATE>=? ";
			// Dates are compared as text, and appending the start and end of the day makes both
			// bounds cover whole days, so a range from day D to day D returns every ship on D.
			args.add(startDateBase + " 00:00:00");
		}
		if (!Validation.isEmpty(endDateBase)) {
			sql = sql + " AND A.SHIP_DATE<=? ";
			args.add(endDateBase + " 23:59:59");
		}
		sql = sql + " ORDER BY A.SHIP_DATE DESC  ";
		return dbHelper.query(sql, args.toArray(new String[args.size()]));
	}
	
	public void completeShipInfo(List<CxPsShip> cxPsShips, String orgId){
		if(cxPsShips == null || cxPsShips.isEmpty()){
			return;
		}
		
		// Each lookup table is read once into an id-to-value map for the org, and the loop below
		// resolves every ship from memory; an id with no match leaves its field null.
		Map<String, String> users = OfflineDBUtil.buildTableMap(dbHelper, "T_SYS_USER_INFO", "user_id", "user_full_name", orgId);
		Map<String, String> userStates = OfflineDBUtil.buildTableMap(dbHelper, "T_SYS_USER_INFO", "user_id", "user_state", orgId);
		Map<String, String> line = OfflineDBUtil.buildTableMap(dbHelper, "CX_BASE_LINE", "LINEID", "LINENAME", orgId);
		Map<String, String> car = OfflineDBUtil.buildTableMap(dbHelper, "CX_BASE_CAR", "CAR_ID", "carNumber", orgId);
		Map<String, String> ck = OfflineDBUtil.buildTableMap(dbHelper, "KC_BASE_CK", "CK_ID", "CK_NAME", orgId);
		
		// Labels for the STATUS codes 0, 1, 9 and -1; any other code maps to null.
		Map<String, String> status = new HashMap<String, String>();
		status.put("0", "未提交");
		status.put("1", "已提交");
		status.put("9", "已审核");
		status.put("-1", "已退回");
		
		// Labels for the curstate codes 0 to 6.
		Map<String, String> curstate = new HashMap<String, String>();
		curstate.put("0", "空闲");
		curstate.put("1", "待出库");
		curstate.put("2", "待配送");
		curstate.put("3", "配送中");
		curstate.put("4", "返回途中");
		curstate.put("5", "暂停");
		curstate.put("6", "结束");
		
		for(CxPsShip tmp : cxPsShips){
			tmp.setDriverName(tmp.getDriverId() != null ? users.get(tmp.getDriverId().toString()) : null);
			tmp.setUserState(tmp.getDriverId() != null ? userStates.get(tmp.getDriverId().toString()) : null);
			tmp.setLineName(tmp.getLineId() != null ? line.get(tmp.getLineId().toString()) : null);
			tmp.setCarNumber(tmp.getCarId() != null ? car.get(tmp.getCarId().toString()) : null);
			tmp.setStatusName(tmp.getStatus() != null ? status.get(tmp.getStatus().toString()) : null);
			tmp.setCkName(tmp.getCkId() != null ? ck.get(tmp.getCkId()) : null);
			tmp.setCurStateName(tmp.getCurstate() != null ? curstate.get(tmp.getCurstate().toString()) : null);
			
			// Both delivery users are resolved against the same user maps as the driver.
			tmp.setPsUserName1(tmp.getPsUserId1() != null ? users.get(tmp.getPsUserId1().toString()) : null);
			tmp.setPsUser1UserState(tmp.getPsUserId1() != null ? userStates.get(tmp.getPsUserId1().toString()) : null);
			tmp.setPsUserName2(tmp.getPsUserId2() != null ? users.get(tmp.getPsUserId2().toString()) : null);
			tmp.setPsUser2UserState(tmp.getPsUserId2() != null ? userStates.get(tmp.getPsUserId2().toString()) : null);
			
		}
	}
	
	public void completeShipDInfo(List<CxPsShipD> cxPsShipDs, String orgId){
		if(cxPsShipDs == null || cxPsShipDs.isEmpty()){
			return;
		}
		
		for(CxPsShipD shipD : cxPsShipDs){
			// Runs one query per detail row. Only goods that are not stopped and are for sale
			// match, and a row with no match keeps its current fields.
			Cursor c = dbHelper.query("KC_BASE_HP", null, "orgid = ? and hp_id = ? and stop_if = 0 and if_sale = 1", new String[]{orgId, shipD.getHpId().toString()});
			if(c.moveToFirst()){
				KcBaseHp hp = new KcBaseHp();
				OfflineDBUtil.setCursorToObject(hp, c);
				shipD.setHpCode(hp.getHpCode());
				shipD.setHpId(hp.getHpId());
				shipD.setHpName(hp.getHpName());
				shipD.setGgType(hp.getGgType());
				shipD.setPackageUnit(hp.getPackageUnit());
				shipD.setBarcode(hp.getBarcode());
				// Both packges and packageNum take the goods' package count.
				shipD.setPackges(hp.getPackageNum());
				shipD.setPackageNum(hp.getPackageNum());
			}
			// Closed whether or not a row matched.
			c.close();
		}
	}
	
	public void deleteShip(String shipId){
		try {
			dbHelper.beginTransaction();
			
			// Header and details are removed in one transaction. An exception is only logged and
			// not rethrown, and the transaction rolls back.
			dbHelper.delete("CX_PS_SHIP", "ship_id = ?", new String[]{shipId});
			dbHelper.delete("CX_PS_SHIP_D", "ship_id = ?", new String[]{shipId});
			
			dbHelper.setTransactionSuccessful();
		} catch(Exception e){
			Log.e("CxPsShipServer.deleteShip", "" + e.getMessage());
		} finally {
			dbHelper.endTransaction();
		}
	}
	
	/**
	 * Returns the first org-argument row as {ORGID, CK_ID, IF_PS_USER}, or null when the org has
	 * no row.
	 */
	public int[] fetchOrgArg(String orgId){
		Cursor c = dbHelper.query("T_SYS_ORG_ARG", null, "orgid = ?", new String[]{orgId});
		int[] args = null;
		if(c.moveToFirst()){
			args = new int[]{
					c.getInt(c.getColumnIndex("ORGID")), 
					c.getInt(c.getColumnIndex("CK_ID")), 
					c.getInt(c.getColumnIndex("IF_PS_USER"))};
		}
		c.close();
		
		return args;
	}
	
	/**
	 * Never returns null: with zero lines, or with several lines for the user, the empty
	 * CxBaseLine is returned.
	 */
	public CxBaseLine getDefaultLine(String orgId, String userId) {
		CxBaseLine cxBaseLine = new CxBaseLine();
		Cursor c = dbHelper.query("CX_BASE_LINE", null, "orgid = ? and user_id=?", new String[]{orgId, userId});
		
		// only a driver with exactly one line gets a default line
		int count = c.getCount();
		if(count == 1){
			if(c.moveToFirst()){
				OfflineDBUtil.setCursorToObject(cxBaseLine, c);
			}
		}
		Validation.isEmpty(cxBaseLine.getUserId());
		c.close();
		
		return cxBaseLine;
	}
	
	public void updateCxPsDelivery(ContentValues contentValues, String psId) {		
		try {
			dbHelper.beginTransaction();
			
			// Applies the caller's column values to one delivery. A failure is logged and
			// swallowed, so the caller gets no signal that the update rolled back.
			dbHelper.update("CX_PS_DELIVERY", contentValues, "ps_id = ?", new String[]{psId});
			
			dbHelper.setTransactionSuccessful();
		} catch(Exception e){
			Log.e("updateSignNameIf", "" + e.getMessage());
		} finally {
			dbHelper.endTransaction();
		}
	}
	
	public void updatePrintNum(CxPsDelivery cxPsDelivery){
		/*更新为已审核状态（已签收也算是已审核状态）*/
		cxPsDelivery.setCurstate(3);
		// Curstate is set only on the passed object. The row update writes the print count plus 1
		// (2 becomes "3.0") along with the status and flag columns.
		ContentValues cv = new ContentValues();
		cv.put("PRINT_NUM", "" + (cxPsDelivery.getPrintNum() + 1.0));
		cv.put("STATUS", "9");
		cv.put("IF_SAVE", "1");
		cv.put("AFFIRM_IF", "1");
		cv.put("SIGNNAME_IF", "1");
		try{
			dbHelper.beginTransaction();
			dbHelper.update("CX_PS_DELIVERY", cv, "PS_ID = ? ", new String[]{cxPsDelivery.getPsId()});
			dbHelper.setTransactionSuccessful();
		}catch (Exception e) {
			Log.e("updatePrintNum", e.getMessage()+"");
		}finally{
			dbHelper.endTransaction();
			// The shared helper is closed after every call, whether or not the update succeeded.
			dbHelper.close();
		}
	}
	
}
