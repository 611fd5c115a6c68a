/*
 * Keeps delivery orders for a shipping task in the device's local SQLite store and sends the
 * collected data to the server through BaseService requests. Reads build entities from
 * CX_PS_DELIVERY headers, CX_PS_DELIVERY_D item rows, CX_PS_SHIP tasks and their lookup tables.
 * Writes move a delivery through its states: getNewPs creates a draft with IF_SAVE 0,
 * saveOrUpdateAll marks it saved and unsynced, and sign-off (psQianShouMima, sendMsgSuc or
 * updatePrintNum) sets STATUS 9. Upload uses fetchUnSynCxPsDeliveries,
 * uploadOfflineCxPsDeliveryData and updateDeliveryDateSyncSuccess, finishPs reports SMS records
 * and deleted ids, and endPs removes the task's local rows. Each method opens its own
 * OfflineDBHelper and closes it before returning, except the methods that hand back a raw Cursor;
 * the only shared state is the static logger.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxSmsYfs;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * Data-access service built on BaseService; the RefreshUI given to the constructor is what
 * doMyExcute hands to each request thread, and super.request is used for the other uploads.
 */
public class CXOnOfflineServer extends BaseService {

	/**
	 * Static, so every instance shares one logger; it is null until the first instance is
	 * constructed, and the error paths of each method depend on it being set.
	 */
	private static Logger log;

	public CXOnOfflineServer(RefreshUI refreshUI) {
		super(refreshUI);
		// Reassigned on every construction, always to the same class logger, so later instances
		// leave logging unchanged.
		log = Logger.getLogger(CXOnOfflineServer.class);
	}

	/** 自定义url */
	public void doMyExcute(String action, List<NameValuePair> params,
			@SuppressWarnings("rawtypes") Class targetClasss) {
		// A null list is replaced so RequestThread always receives a list, empty when the caller
		// has nothing to send.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}
		// The action string serves as the request key and also as the key ServerUrlUtil uses to
		// look up the address; the method returns nothing, so any result reaches the caller only
		// through the RefreshUI passed to the thread.
		HttpRequestUtil.execute(new RequestThread(action,
				targetClasss, getRefreshUI(), ServerUrlUtil.getInstance()
						.getServerUrl(action), params));
	}

	/**
	 * 配送单
	 * 
	 * @param status
	 * @param startDate
	 * @param endDate
	 * @param wldwName
	 * @param orgidCur
	 * @param flag
	 * @return
	 */
	public List<CxPsDelivery> getList(String status, String startDate,
			String endDate, String wldwName, String orgidCur, String flag) {
		List<CxPsDelivery> result = new ArrayList<CxPsDelivery>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		// An empty status means no status filter, and the shorter base query below is kept.
		boolean isEmptySearchStatus = Validation.isEmpty(status);
		List<String> args = new ArrayList<String>();
		// The organisation id is bound first because ORGID is the first placeholder; every later
		// args.add must follow the order in which its placeholder is appended to sql.
		args.add(orgidCur);
		String sql = "SELECT A.*,B.WLDW_NAME  FROM CX_PS_DELIVERY A,KC_BASE_KH B  WHERE A.LWDW_CK_ID=B.WLDW_ID"
				+ " AND A.IF_SAVE=1" + " AND A.ORGID= ? ";
		if (!isEmptySearchStatus) {
			// Replaces the base text rather than appending to it, so this has to run before any
			// other clause is added, or those clauses would be lost.
			sql = "SELECT A.*,B.WLDW_NAME  FROM CX_PS_DELIVERY A,KC_BASE_KH B  WHERE A.LWDW_CK_ID=B.WLDW_ID"
					+ " AND A.IF_SAVE=1"
					+ " AND A.ORGID= ? "
					+ " AND A.STATUS= ? ";
			args.add(status);
		}
		// "0" keeps only deliveries tied to a task, "1" keeps only deliveries without one, and any
		// other value adds no condition.
		if ("0".equals(flag)) {
			sql += " and a.ship_Id is not null ";
		} else if ("1".equals(flag)) {
			sql += " and a.ship_Id is null ";
		}
		// Bounds are widened to whole days, so a start date d becomes "d 00:00:00" and an end date
		// becomes "d 23:59:59"; the comparison is textual and orders correctly only when PS_DATE
		// uses the same zero-padded date-time layout.
		if (!Validation.isEmpty(startDate)) {
			sql += " AND A.PS_DATE>= ? ";
			args.add(startDate + " 00:00:00");
		}
		if (!Validation.isEmpty(endDate)) {
			sql += " AND A.PS_DATE<= ? ";
			args.add(endDate + " 23:59:59");
		}
		// Wrapping the name in % on both sides makes this a substring match anywhere in the
		// customer name.
		if (!Validation.isEmpty(wldwName)) {
			sql += " AND B.WLDW_NAME LIKE ? ";
			args.add("%" + wldwName + "%");
		}
		// Every earlier fragment ends with a space, so the ORDER BY can be appended directly.
		sql += "order by A.PS_DATE desc";

		// Builds a user id to full name map once for the organisation, so each row below resolves
		// driver and staff names in memory instead of through extra joins.
		Map<String, String> userNames = OfflineDBUtil.buildTableMap(dbHelper,
				"T_SYS_USER_INFO", "user_id", "user_full_name", orgidCur);

		// The inner join on KC_BASE_KH drops deliveries whose customer id has no customer row, and
		// only saved rows (IF_SAVE=1) are returned.
		Cursor cursor = dbHelper.query(sql,
				args.toArray(new String[args.size()]));
		CxPsDelivery entity = null;
		if (cursor.moveToFirst()) {
			do {
				entity = new CxPsDelivery();
				OfflineDBUtil.setCursorToObject(entity, cursor);
				// The list view's total reuses this delivery's package quantity.
				entity.setSlSum(entity.getSlPackagePsThis());
				// The driver id is turned into a string to match the map's keys; ids with no user
				// row give a null name.
				entity.setDriverUserName(userNames.get(entity.getDriverUserId()
						.toString()));
				entity.setPsUserName1(userNames.get(entity.getPsUserId1()));
				entity.setPsUserName2(userNames.get(entity.getPsUserId2()));
				// WLDW_NAME comes from the joined customer table, so it is copied here apart from
				// the generic cursor-to-object mapping.
				entity.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
                // Marks the entity as loaded from the local store; getHPDetailList reads this flag
                // to decide whether to generate local item keys.
                entity.setIfOnline(false);
				result.add(entity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	/**
	 * 验证客户信息
	 * 
	 * @param psDelivery
	 * @param password
	 * @return
	 */
	public String psQianShouMima(CxPsDelivery psDelivery, String password) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		String result = "";
		try {
			// A customer is confirmed when a user row exists whose ct_id equals the delivery's
			// customer id and whose stored password equals the MD5 hash of the entered one.
			Cursor cursor = dbHelper.query("T_SYS_USER_INFO", null,
					"ct_id = ? and user_password = ?", new String[] {
							psDelivery.getWldwId(),
							OfflineDBUtil.getMD5Str(password) });
			// On a match the delivery is signed off in one update: STATUS 9, saved, and both check
			// and affirm fields set to the current user and the current time.
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("STATUS", "9");
				values.put("IF_SAVE", "1");
				values.put("CHECK_USER_ID", getActivity().getUserInfo()
						.getUserId());
				values.put("CHECK_DATE", DateFunc.getNowString());
				values.put("AFFIRM_IF", "1");
				values.put("AFFIRM_USERID", getActivity().getUserInfo()
						.getUserId());
				values.put("AFFIRM_DATE", DateFunc.getNowString());
				dbHelper.update("CX_PS_DELIVERY", values, "ps_id = ?",
						new String[] { psDelivery.getPsId() });
				// "success" is returned only after a match; a missing match and any caught
				// exception both leave the empty string.
				result = "success";
			} else {
				result = "";
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("psQianShouMima", "" + e.getMessage());
			log.error("psQianShouMima", e);
		} finally {
			// The helper is closed in finally so it is released whether the lookup matched, missed
			// or threw.
			dbHelper.close();
		}
		return result;
	}

	/**
	 * 生成短信内容
	 * 
	 * @param psDelivery
	 * @return
	 */
	public String psQianShouMsg(CxPsDelivery psDelivery) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		StringBuilder str = new StringBuilder();
		try {
			// Reads the delivery row again with its customer name, so the message reflects the
			// stored quantities rather than the caller's copy.
			Cursor cursor = dbHelper
					.query("select b.wldw_name,a.SL_PACKAGE_PS_THIS,a.SL_PACKAGE_RETURN_THIS,a.SL_PACKAGE_REAL,a.PS_DATE "
							+ " from cx_ps_delivery a,kc_base_kh b "
							+ "where a.LWDW_CK_ID=b.wldw_id and a.ps_id=?",
							new String[] { psDelivery.getPsId() });
			// With no matching row nothing is appended and an empty string is returned.
			if (cursor.moveToFirst()) {
				str.append(cursor.getString(cursor.getColumnIndex("WLDW_NAME"))
						+ ":");
				String psDate = cursor.getString(cursor
						.getColumnIndex("PS_DATE"));
				// Slices PS_DATE by position, assuming the layout yyyy-MM-dd HH:mm:ss: characters
				// 5–7 give the month, 8–10 the day and 11–13 the hour; a shorter value throws, and
				// the catch returns whatever text was already appended.
				str.append(psDate.substring(5, 7));
				str.append("月");
				str.append(psDate.substring(8, 10));
				str.append("日");
				str.append(psDate.substring(11, 13));
				// Adds this visit's delivered, returned and in-store box counts, taken from the
				// three package columns.
				str.append("时送"
						+ cursor.getString(cursor
								.getColumnIndex("SL_PACKAGE_PS_THIS")) + "箱,收"
						+ cursor.getString(cursor
								.getColumnIndex("SL_PACKAGE_RETURN_THIS"))
						+ "箱,店存"
						+ cursor.getString(cursor
								.getColumnIndex("SL_PACKAGE_REAL")) + "。");
				// A fixed trailing text is added to every message.
				str.append("下载http://app.example/app.apk");

				// The sender's organisation short name is added in parentheses only when it is not
				// empty.
				if (!Validation.isEmpty(getActivity().getUserInfo()
						.getOrgNameSim())) {
					str.append('(' + getActivity().getUserInfo()
							.getOrgNameSim() + ')');
				}
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("psQianShouMsg", "" + e.getMessage());
			log.error("psQianShouMsg", e);
		} finally {
			dbHelper.close();
		}
		return str.toString();
	}

	/**
	 * Records a successful confirmation by SMS: signs the delivery off and logs the message in
	 * CX_SMS_YFS, returning the same object it was given without reloading it.
	 */
	public CxPsDelivery sendMsgSuc(CxPsDelivery psDelivery, String msgContent) {
		OfflineDBHelper mOfflineDBHelper = new OfflineDBHelper(getContext());
		try {
			// Both writes share one transaction, so a failure in either leaves neither the status
			// change nor the SMS record.
			mOfflineDBHelper.beginTransaction();

			// 设置状态
			ContentValues deliveryUpdateValues = new ContentValues();
			// These are the same sign-off fields psQianShouMima writes, so both confirmation paths
			// leave the row in the same state.
			deliveryUpdateValues.put("STATUS", "9");
			deliveryUpdateValues.put("CHECK_USER_ID", getActivity()
					.getUserInfo().getUserId());
			deliveryUpdateValues.put("CHECK_DATE", DateFunc.getNowString());
			deliveryUpdateValues.put("AFFIRM_IF", "1");				
			deliveryUpdateValues.put("IF_SAVE", "1");
			deliveryUpdateValues.put("AFFIRM_USERID", getActivity()
					.getUserInfo().getUserId());
			deliveryUpdateValues.put("AFFIRM_DATE", DateFunc.getNowString());
			mOfflineDBHelper.update("CX_PS_DELIVERY", deliveryUpdateValues,
					"ps_id = ?", new String[] { psDelivery.getPsId() });

			// 写短信记录表
			ContentValues values = new ContentValues();
			values.put("ORGID", getActivity().getUserInfo().getOrgId());
			// Each SMS record gets a newly generated key; PS_ID and SHIP_ID link it to the
			// delivery and task, which lets saveOrUpdateAll and endPs delete it and lets finishPs
			// collect it.
			values.put("SMS_ID", OfflineDBUtil.createPrimaryKey());
			values.put("PS_ID", psDelivery.getPsId());
			values.put("SHIP_ID", psDelivery.getShipId());
			values.put("MOBILE", psDelivery.getWldwMobile());
			values.put("MSGCONTENT", msgContent);
			values.put("CREATE_DATE", DateFunc.getNowStrDateSs());
			values.put("SEND_MOBILE", getActivity().getUserInfo().getFullName());
			values.put("SEND_DATE", DateFunc.getNowStrDateSs());
			mOfflineDBHelper.insert("CX_SMS_YFS", values);
			// Only reached when both writes succeeded; without it the endTransaction in finally
			// rolls everything back.
			mOfflineDBHelper.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("sendMsgSuc", "" + e.getMessage());
			log.error("sendMsgSuc", e);
		} finally {
			// endTransaction runs on success and failure alike, committing or rolling back
			// depending on whether the transaction was marked successful.
			mOfflineDBHelper.endTransaction();
			mOfflineDBHelper.close();
		}
		return psDelivery;
	}

	/**
	 * Lists one delivery's item rows with product details, ordered by product id.
	 */
	public List<CxPsDeliveryD> getDetailList(String psId) {
		List<CxPsDeliveryD> result = new ArrayList<CxPsDeliveryD>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		String tableName = "CX_PS_DELIVERY_D";
		String jointTableName = "KC_BASE_HP";
		String jointTableKey = "HP_ID";
		// The inner join on HP_ID omits item rows whose product has no KC_BASE_HP row.
		String sql = "SELECT  A.*,B.HP_NAME,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.UNIT,B.IF_COM_PACKAGE"
				+ "  FROM "
				+ tableName
				+ " A,"
				+ jointTableName
				+ " B"
				+ " WHERE A."
				+ jointTableKey
				+ "=B."
				+ jointTableKey
				+ " AND A.PS_ID =?"
				+ " ORDER BY A." + jointTableKey + " ";

		Cursor cursor = dbHelper.query(sql, new String[] { psId });
		CxPsDeliveryD cxPsDeliveryD = null;
		if (cursor.moveToFirst()) {
			do {
				cxPsDeliveryD = new CxPsDeliveryD();
				// The generic mapper fills the item's own columns; the joined product columns are
				// copied one by one below.
				OfflineDBUtil.setCursorToObject(cxPsDeliveryD, cursor);
				cxPsDeliveryD.setHpName(cursor.getString(cursor
						.getColumnIndex("HP_NAME")));
				cxPsDeliveryD.setPackageNum(cursor.getDouble(cursor
						.getColumnIndex("PACKAGE_NUM")));
				cxPsDeliveryD.setPackageUnit(cursor.getString(cursor
						.getColumnIndex("PACKAGE_UNIT")));
				cxPsDeliveryD.setUnit(cursor.getString(cursor
						.getColumnIndex("UNIT")));
				cxPsDeliveryD.setIfComPackage(cursor.getInt(cursor
						.getColumnIndex("IF_COM_PACKAGE")));
				result.add(cxPsDeliveryD);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	/**
	 * 删除配送单及其明细，并把PS_ID记入CX_PS_DELIVERY_DEL
	 * 
	 * @param entity
	 */
	public void delete(CxPsDelivery entity) {
		OfflineDBHelper mOfflineDBHelper = new OfflineDBHelper(getContext());
		try {
			ContentValues values = new ContentValues();
			values.put("STATUS", "0");
			// The status reset runs before the transaction begins, so it is committed on its own
			// and is not undone if the later steps roll back.
			mOfflineDBHelper.update("CX_PS_DELIVERY", values, "ps_id = ?",
					new String[] { entity.getPsId() });
			// Items, header and the deletion record are written as one unit, so a failure leaves
			// the delivery and its items in place.
			mOfflineDBHelper.beginTransaction();
			mOfflineDBHelper.delete("CX_PS_DELIVERY_D", "PS_ID = ? ",
					new String[] { entity.getPsId() });
			mOfflineDBHelper.delete("CX_PS_DELIVERY", "PS_ID = ? ",
					new String[] { entity.getPsId() });

			// The deletion table is created on first use; deletecxPsDeliveryDel and finishPs read
			// or clear it later.
			if (!mOfflineDBHelper.tableIsExist("CX_PS_DELIVERY_DEL")) {
				mOfflineDBHelper
						.execSQL("create table CX_PS_DELIVERY_DEL (PS_ID varchar(40)  not null,primary key (PS_ID))");
			}

			ContentValues deleteValue = new ContentValues();
			deleteValue.put("PS_ID", entity.getPsId());
			// Records the removed id so finishPs can send it to the server as deleteAppPsId.
			mOfflineDBHelper.insert("CX_PS_DELIVERY_DEL", deleteValue);

			mOfflineDBHelper.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("delete", "" + e.getMessage());
			log.error("delete", e);
		} finally {
			mOfflineDBHelper.endTransaction();
			mOfflineDBHelper.close();
		}
	}

	/**
	 * 
	 * @param psId
	 * @return
	 */
	public CxPsDelivery input(String psId) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		CxPsDelivery entity = new CxPsDelivery();
		try {
			// CASE WHEN ... IS NULL THEN '' turns a missing line, staff, warehouse or bank id into
			// an empty name rather than NULL; the inner joins on customer and driver mean that a
			// missing customer or driver row gives no result.
			Cursor cursor = dbHelper
					.query(" SELECT A.*,  "
							+ " CASE WHEN A.LINEID IS NULL THEN '' ELSE (SELECT LINENAME FROM CX_BASE_LINE WHERE LINEID=A.LINEID) END AS LINENAME, "
							+ " T.USER_MOBILE,T.USER_FULL_NAME DRIVER_USER_NAME,"
							+ " CASE WHEN A.PS_USER_ID1 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID1) END AS PS_USER_NAME1, "
							+ " CASE WHEN A.PS_USER_ID2 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID2) END AS PS_USER_NAME2, "
							+ " CASE WHEN A.CK_ID_OUT IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_OUT) END AS CK_NAME_OUT, "
							+ " CASE WHEN A.CK_ID_IN IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_IN) END AS CK_NAME_IN, "
							+ " B.WLDW_NAME,B.WLDW_MOBILE,B.take_type, "
							+ " CASE WHEN A.BANK_ID IS NULL THEN '' ELSE (SELECT BANK_NAME FROM CW_BASE_BANK WHERE BANK_ID=A.BANK_ID) END AS BANK_NAME, "
							+ " B.JE_MUST,B.JE_HAVE,B.JE_PRE "
							+ " FROM CX_PS_DELIVERY A,KC_BASE_KH B,T_SYS_USER_INFO T "
							+ " WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.DRIVER_USER_ID=T.USER_ID AND A.PS_ID= ? ",
							new String[] { psId });
			// When no row matches, the fresh, empty CxPsDelivery is returned.
			if (cursor.moveToFirst()) {
				OfflineDBUtil.setCursorToObject(entity, cursor);
				entity.setWldwMobile(cursor.getString(cursor
						.getColumnIndex("WLDW_MOBILE")));
				entity.setPsDateStr(entity.getPsDate());
				// A zero line id is normalised to null, so zero and absent are treated the same.
				if (entity.getLineid().intValue() == 0) {
					entity.setLineid(null);
				}
				entity.setLinename(cursor.getString(cursor
						.getColumnIndex("LINENAME")));
				entity.setDriverUserName(cursor.getString(cursor
						.getColumnIndex("DRIVER_USER_NAME")));
				entity.setCkOutName(cursor.getString(cursor
						.getColumnIndex("CK_NAME_OUT")));
				entity.setCkInName(cursor.getString(cursor
						.getColumnIndex("CK_NAME_IN")));
				entity.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
				entity.setTakeType(cursor.getString(cursor
						.getColumnIndex("take_type")));
				// Bank id zero is likewise turned into null.
				if (entity.getBankId().intValue() == 0) {
					entity.setBankId(null);
				}
				entity.setBankName(cursor.getString(cursor
						.getColumnIndex("BANK_NAME")));
				entity.setPsUserName1(cursor.getString(cursor
						.getColumnIndex("PS_USER_NAME1")));
				entity.setPsUserName2(cursor.getString(cursor
						.getColumnIndex("PS_USER_NAME2")));
				entity.setDriverUserMobile(cursor.getString(cursor
						.getColumnIndex("USER_MOBILE")));
				entity.setJeMust(cursor.getDouble(cursor
						.getColumnIndex("JE_MUST")));
				entity.setJeHave(cursor.getDouble(cursor
						.getColumnIndex("JE_HAVE")));
				entity.setJePre(cursor
						.getDouble(cursor.getColumnIndex("JE_PRE")));
				entity.setIfOnline(false);
			}
			// Any exception is caught and logged, and the entity is returned as far as it was
			// filled.
			cursor.close();
		} catch (Exception e) {
			Log.e("input", "" + e.getMessage());
			log.error("input", e);
		} finally {
			dbHelper.close();
		}
		return entity;
	}

	/**
	 * 配送单明细查找
	 * 
	 * @param status
	 * @param startDate
	 * @param endDate
	 * @param wldwName
	 * @param goodsName
	 * @param orgidCur
	 * @return
	 */
	public List<CxPsDeliveryD> getDList(String status, String startDate,
			String endDate, String wldwName, String goodsName, String orgidCur) {
		List<CxPsDeliveryD> result = new ArrayList<CxPsDeliveryD>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		// Same filter scheme as getList, but over item rows; an empty status skips the status
		// clause.
		boolean isEmptySearchStatus = Validation.isEmpty(status);
		List<String> args = new ArrayList<String>();
		// Filters on the item row's ORGID while the status filter below applies to the header row
		// S.
		args.add(orgidCur);
		String sql = "SELECT S.PS_DATE,A.PS_ID,C.WLDW_NAME, A.PSD_ID,A.JE_MONEY, A.SL_PACKAGE_PS,A.SL_PACKAGE_RETURN,A.SL_PACKAGE_GIFT,A.SL_PACKAGE_LOSS,  "
				+ " A.DJ_PRICE,B.HP_ID,B.HP_NAME,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.UNIT,A.IF_SYNC,A.SL_PACKAGE_BACK,A.SL_QUA_BACK "
				+ " FROM CX_PS_DELIVERY S,CX_PS_DELIVERY_D A,KC_BASE_HP B ,KC_BASE_KH C WHERE A.HP_ID=B.HP_ID AND S.PS_ID=A.PS_ID AND C.WLDW_ID=S.LWDW_CK_ID AND S.IF_SAVE=1 "
				+ " AND A.ORGID= ? ";
		if (!isEmptySearchStatus) {
			// Replaces the base text, so it must run before the other clauses are appended.
			sql = "SELECT S.PS_DATE,A.PS_ID,C.WLDW_NAME, A.PSD_ID,A.JE_MONEY, A.SL_PACKAGE_PS,A.SL_PACKAGE_RETURN,A.SL_PACKAGE_GIFT,A.SL_PACKAGE_LOSS,  "
					+ " A.DJ_PRICE,B.HP_ID,B.HP_NAME,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.UNIT,A.IF_SYNC,A.SL_PACKAGE_BACK,A.SL_QUA_BACK "
					+ " FROM CX_PS_DELIVERY S,CX_PS_DELIVERY_D A,KC_BASE_HP B ,KC_BASE_KH C WHERE A.HP_ID=B.HP_ID AND S.PS_ID=A.PS_ID AND C.WLDW_ID=S.LWDW_CK_ID AND S.IF_SAVE=1 "
					+ " AND A.ORGID= ? "
					+ " AND S.STATUS= ? ";
			args.add(status);
		}
		// Date bounds are widened to whole days in the same way as getList and compared as text.
		if (!Validation.isEmpty(startDate)) {
			sql += " AND S.PS_DATE>= ? ";
			args.add(startDate + " 00:00:00");
		}
		if (!Validation.isEmpty(endDate)) {
			sql += " AND S.PS_DATE<= ? ";
			args.add(endDate + " 23:59:59");
		}
		if (!Validation.isEmpty(wldwName)) {
			sql += " AND C.WLDW_NAME LIKE ? ";
			args.add("%" + wldwName + "%");
		}
		// One search term matches either the product name or its spec text, so it is bound twice
		// to fill both placeholders.
		if (!Validation.isEmpty(goodsName)) {
			sql += " AND ( B.HP_NAME LIKE ? OR B.GG_TYPE LIKE ? ) ";
			args.add("%" + goodsName + "%");
			args.add("%" + goodsName + "%");
		}
		// Newest deliveries first, then products by id within each delivery.
		sql += " ORDER BY S.PS_DATE DESC,B.HP_ID ";
		Cursor cursor = dbHelper.query(sql,
				args.toArray(new String[args.size()]));
		CxPsDeliveryD entityDListResult = null;
		if (cursor.moveToFirst()) {
			do {
				entityDListResult = new CxPsDeliveryD();
				// Each column is copied explicitly because the select lists specific columns from
				// four tables.
				entityDListResult.setPsId(cursor.getString(cursor
						.getColumnIndex("PS_ID")));
				entityDListResult.setPsDate(cursor.getString(cursor
						.getColumnIndex("PS_DATE")));
				// The same PS_DATE text fills both the date and its display string.
				entityDListResult.setPsDateStr(cursor.getString(cursor
						.getColumnIndex("PS_DATE")));
				entityDListResult.setPsdId(cursor.getString(cursor
						.getColumnIndex("PSD_ID")));
				entityDListResult.setJeMoney(cursor.getDouble(cursor
						.getColumnIndex("JE_MONEY")));
				entityDListResult.setDjPrice(cursor.getDouble(cursor
						.getColumnIndex("DJ_PRICE")));
				entityDListResult.setSlPackagePs(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_PS")));
				entityDListResult.setSlPackageReturn(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_RETURN")));
				entityDListResult.setSlPackageGift(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_GIFT")));
				entityDListResult.setSlPackageLoss(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_LOSS")));
				entityDListResult.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
				entityDListResult.setHpId(cursor.getInt(cursor
						.getColumnIndex("HP_ID")));
				entityDListResult.setHpName(cursor.getString(cursor
						.getColumnIndex("HP_NAME")));
				entityDListResult.setPackageNum(cursor.getDouble(cursor
						.getColumnIndex("PACKAGE_NUM")));
				entityDListResult.setPackageUnit(cursor.getString(cursor
						.getColumnIndex("PACKAGE_UNIT")));
				entityDListResult.setUnit(cursor.getString(cursor
						.getColumnIndex("UNIT")));
				entityDListResult.setIfSync(cursor.getInt(cursor
						.getColumnIndex("IF_SYNC")));
				entityDListResult.setSlPackageBack(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_BACK")));
				entityDListResult.setSlQuaBack(cursor.getDouble(cursor
						.getColumnIndex("SL_QUA_BACK")));
                entityDListResult.setIfOnline(false);
				result.add(entityDListResult);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	/**
	 * @param cxPsDeliveryId
	 * @param ifSync
	 *            ->数据是否同步标志，0：没有同步，1：同步成功
	 * @return
	 */
	public Cursor fetchDelivery(String cxPsDeliveryId, String ifSync) {
		// Opens a helper and returns its live cursor; the caller owns the cursor and must close
		// it, and this method does not close the helper.
		OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
		return dbhelper.query("CX_PS_DELIVERY", null,
				"ps_id = ? and IF_SYNC = ?", new String[] { cxPsDeliveryId,
						ifSync });
	}

	public Cursor fetchDeliveryDs(String orgId, String cxPsDeliveryId) {
		OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
		// Returns a live cursor on one delivery's item rows within an organisation; closing it is
		// the caller's job.
		return dbhelper.query("CX_PS_DELIVERY_D", null,
				"orgid = ? and ps_id = ?", new String[] { orgId, cxPsDeliveryId });
	}

	/**
	 * 送货单打印数量+1
	 * 
	 * @param cxPsDelivery
	 */
	public void updatePrintNum(CxPsDelivery cxPsDelivery) {
		OfflineDBHelper mOfflineDBHelper = new OfflineDBHelper(getContext());
		// Only the in-memory state changes to 3; CURSTATE is not among the values written.
		cxPsDelivery.setCurstate(3);
		ContentValues values = new ContentValues();
		// The + operators run left to right, so the count is added before it becomes text: a print
		// count of 2 is stored as "3".
		values.put("PRINT_NUM", cxPsDelivery.getPrintNum() + 1 + "");
		values.put("STATUS", "9");
		values.put("IF_SAVE", "1");
		// 打印后已确认
		values.put("AFFIRM_IF", "1");
		values.put("SIGNNAME_IF", "1");
		// Resetting IF_SYNC to 0 makes the printed delivery appear again in
		// fetchUnSynCxPsDeliveries and getCxPsDeliveriesCount, so it is uploaded again.
		values.put("IF_SYNC", "0");
		try {
			// The single update still runs in a transaction, and failures are logged, not
			// rethrown.
			mOfflineDBHelper.beginTransaction();
			mOfflineDBHelper.update("CX_PS_DELIVERY", values, "PS_ID = ? ",
					new String[] { cxPsDelivery.getPsId() });
			mOfflineDBHelper.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("updatePrintNum", "" + e.getMessage());
			log.error("updatePrintNum", e);
		} finally {
			mOfflineDBHelper.endTransaction();
			mOfflineDBHelper.close();
		}
	}

	/**
	 * 新增修改配送单
	 * 
	 * 1、先改状态，再保存； 2、明细全部删除，再全部新增
	 * 
	 * @param bcAndfgback
	 *            save/submit：重建明细；return：删除短信记录
	 * @param cxPsDelivery
	 * @param cxPsDeliveryDList
	 * @param ifNew
	 * @param sfQianShouMm
	 *            save9：保存后状态改为9
	 * @return
	 */
	public CxPsDelivery saveOrUpdateAll(String bcAndfgback,
			CxPsDelivery cxPsDelivery, List<CxPsDeliveryD> cxPsDeliveryDList,
			boolean ifNew, String sfQianShouMm) {
		OfflineDBHelper mOfflineDBHelper = new OfflineDBHelper(getContext());
		// For an existing delivery a signed-off row (STATUS 9) is reset to 0 first; this runs
		// outside the transaction below and stays committed even if the save fails.
		if (!ifNew) {
			ContentValues toSaveAndFaBuBuSongValues = new ContentValues();
			toSaveAndFaBuBuSongValues.put("STATUS", "0");
			mOfflineDBHelper.update("CX_PS_DELIVERY",
					toSaveAndFaBuBuSongValues, "PS_ID = ? and status=9",
					new String[] { cxPsDelivery.getPsId() });
		}
		// The flags are set on the entity before building ContentValues, so the stored row is
		// marked saved and not yet synced.
		cxPsDelivery.setIfSave(1);
		cxPsDelivery.setIfSync(0);
		ContentValues values = OfflineDBUtil.buildContentValues(cxPsDelivery);
		try {
			mOfflineDBHelper.beginTransaction();
			// An existing row is updated in place; save and submit also delete all its items so
			// that the list passed in fully replaces them.
			if (!ifNew) {
				mOfflineDBHelper.update("CX_PS_DELIVERY", values, "PS_ID = ? ",
						new String[] { cxPsDelivery.getPsId() });

				if ("save".equals(bcAndfgback) || "submit".equals(bcAndfgback)) {
					mOfflineDBHelper.delete("CX_PS_DELIVERY_D", "PS_ID = ? ",
							new String[] { cxPsDelivery.getPsId() });
				}
			} else {
				// A new delivery is inserted from the same values built from the entity.
				mOfflineDBHelper.insert("CX_PS_DELIVERY", values);
			}
			// 只保存 和 保存并发布时都需要保存配送单明细表
			if (("save".equals(bcAndfgback) || "submit".equals(bcAndfgback))
					&& cxPsDeliveryDList != null && !cxPsDeliveryDList.isEmpty()) {
				ContentValues dValues = null;
				// Items are inserted only for save or submit with a non-empty list; with a null or
				// empty list on an existing delivery, the delete above leaves it with no items.
				for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDList) {
					dValues = OfflineDBUtil.buildContentValues(cxPsDeliveryD);
					mOfflineDBHelper.insert("CX_PS_DELIVERY_D", dValues);
				}
			}

			// The return action discards the SMS records linked to this delivery.
			if ("return".equals(bcAndfgback)) {
				mOfflineDBHelper.delete("CX_SMS_YFS", "PS_ID = ? ",
						new String[] { cxPsDelivery.getPsId() });
			}

			// Reloads the saved row with the same joined names as input, so the caller gets the
			// stored values and lookup names back in the object it passed.
			Cursor cursor = mOfflineDBHelper
					.query(" SELECT A.*,  "
							+ " CASE WHEN A.LINEID IS NULL THEN '' ELSE (SELECT LINENAME FROM CX_BASE_LINE WHERE LINEID=A.LINEID) END AS LINENAME, "
							+ " T.USER_MOBILE,T.USER_FULL_NAME DRIVER_USER_NAME,"
							+ " CASE WHEN A.PS_USER_ID1 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID1) END AS PS_USER_NAME1, "
							+ " CASE WHEN A.PS_USER_ID2 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID2) END AS PS_USER_NAME2, "
							+ " CASE WHEN A.CK_ID_OUT IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_OUT) END AS CK_NAME_OUT, "
							+ " CASE WHEN A.CK_ID_IN IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_IN) END AS CK_NAME_IN, "
							+ " B.WLDW_NAME,B.WLDW_MOBILE,B.take_type, "
							+ " CASE WHEN A.BANK_ID IS NULL THEN '' ELSE (SELECT BANK_NAME FROM CW_BASE_BANK WHERE BANK_ID=A.BANK_ID) END AS BANK_NAME, "
							+ " B.JE_MUST,B.JE_HAVE,B.JE_PRE "
							+ " FROM CX_PS_DELIVERY A,KC_BASE_KH B,T_SYS_USER_INFO T "
							+ " WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.DRIVER_USER_ID=T.USER_ID AND A.PS_ID= ? ",
							new String[] { cxPsDelivery.getPsId() });

			// The reload overwrites the entity's fields, including STATUS, from the stored row.
			if (cursor.moveToFirst()) {
				OfflineDBUtil.setCursorToObject(cxPsDelivery, cursor);
				cxPsDelivery.setWldwMobile(cursor.getString(cursor
						.getColumnIndex("WLDW_MOBILE")));
				cxPsDelivery.setPsDateStr(cxPsDelivery.getPsDate());
				if (cxPsDelivery.getLineid().intValue() == 0) {
					cxPsDelivery.setLineid(null);
				}
				cxPsDelivery.setLinename(cursor.getString(cursor
						.getColumnIndex("LINENAME")));
				cxPsDelivery.setDriverUserName(cursor.getString(cursor
						.getColumnIndex("DRIVER_USER_NAME")));
				cxPsDelivery.setCkOutName(cursor.getString(cursor
						.getColumnIndex("CK_NAME_OUT")));
				cxPsDelivery.setCkInName(cursor.getString(cursor
						.getColumnIndex("CK_NAME_IN")));
				cxPsDelivery.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
				cxPsDelivery.setTakeType(cursor.getString(cursor
						.getColumnIndex("take_type")));
				if (cxPsDelivery.getBankId().intValue() == 0) {
					cxPsDelivery.setBankId(null);
				}
				cxPsDelivery.setBankName(cursor.getString(cursor
						.getColumnIndex("BANK_NAME")));
				cxPsDelivery.setPsUserName1(cursor.getString(cursor
						.getColumnIndex("PS_USER_NAME1")));
				cxPsDelivery.setPsUserName2(cursor.getString(cursor
						.getColumnIndex("PS_USER_NAME2")));
				cxPsDelivery.setDriverUserMobile(cursor.getString(cursor
						.getColumnIndex("USER_MOBILE")));
				cxPsDelivery.setJeMust(cursor.getDouble(cursor
						.getColumnIndex("JE_MUST")));
				cxPsDelivery.setJeHave(cursor.getDouble(cursor
						.getColumnIndex("JE_HAVE")));
				cxPsDelivery
						.setJePre(cursor.getDouble(cursor.getColumnIndex("JE_PRE")));
                cxPsDelivery.setIfOnline(false);
			}

			cursor.close();
			// The save9 update below runs inside the still-open transaction and is committed with
			// it by endTransaction in finally.
			mOfflineDBHelper.setTransactionSuccessful();
			/**
			 * 保存成功后，改状态为 9
			 */
			if ("save9".equals(sfQianShouMm)) {
				ContentValues toSaveAndFaBuBuSongValues = new ContentValues();
				toSaveAndFaBuBuSongValues.put("STATUS", "9");
				mOfflineDBHelper.update("CX_PS_DELIVERY",
						toSaveAndFaBuBuSongValues, "PS_ID = ? ",
						new String[] { cxPsDelivery.getPsId() });
				// Set in memory too, because the reload above copied the stored status into the
				// entity before this change.
				cxPsDelivery.setStatus(9);
			}
		} catch (Exception e) {
			Log.e("saveOrUpdateAll", "" + e.getMessage());
			log.error("saveOrUpdateAll", e);
		} finally {
			mOfflineDBHelper.endTransaction();
			mOfflineDBHelper.close();
		}
		return cxPsDelivery;
	}

	/**
	 * 查找其他客户，仅仅是新增配送单明细、配送单
	 * 
	 * @param wldwName
	 * @param lineId
	 * @param shipId
	 * @param orgidCur
	 * @return
	 */
	public List<KcBaseKh> getOtherCTList(String wldwName, String lineId,
			String shipId, String orgidCur) {
		List<KcBaseKh> result = new ArrayList<KcBaseKh>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		// Starts from active customers of the organisation: STOP_IF 0 and SHOP_STAUTS not 2.
		String sql = "SELECT WLDW_ID,WLDW_NAME,JE_MUST,JE_HAVE FROM KC_BASE_KH WHERE ORGID= ?"
				+ " AND STOP_IF=0 and SHOP_STAUTS<>2  ";
		List<String> args = new ArrayList<String>();
		args.add(orgidCur);
		if (!Validation.isEmpty(wldwName)) {
			sql += " AND WLDW_NAME LIKE ? ";
			args.add("%" + wldwName + "%");
		}
		// Excludes customers that already have a saved delivery on this task and customers on the
		// task's line (SENDSTATE 1) still waiting for one, which is the list getNoPsCxPsDeliverys
		// returns, so the result holds only customers outside both lists.
		sql += " AND WLDW_ID NOT IN( "
				+ " SELECT B.WLDW_ID FROM CX_PS_DELIVERY A,KC_BASE_KH B "
				+ " WHERE A.SHIP_ID= ?"
				+ " AND A.LWDW_CK_ID=B.WLDW_ID AND A.IF_SAVE=1 "
				+ " UNION SELECT A.WLDW_ID  FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C "
				+ "  WHERE C.SHIP_ID= ?"
				+ " AND A.WLDW_ID=B.WLDW_ID AND B.LINEID=C.LINEID AND B.SENDSTATE = 1  "
				+ " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID AND IF_SAVE=1) )  ";
		// Bound twice because the exclusion subquery has two task-id placeholders; the arguments
		// are organisation, optional name, task, task, optional line, in that order.
		args.add(shipId);
		args.add(shipId);
		// An optional line id narrows the result to customers assigned to that line.
		if (!Validation.isEmpty(lineId)) {
			sql += " and wldw_id in ( select WLDW_ID from CX_BASE_LINE_KH where LINEID = ?) ";
			args.add(lineId);
		}
		// upper(ABC) sorts the ABC grouping without regard to case, and names order within each
		// group.
		sql += " ORDER BY upper(ABC),WLDW_NAME";
		KcBaseKh otherCT = null;
		Cursor cursor = dbHelper.query(sql,
				args.toArray(new String[args.size()]));
		if (cursor.moveToFirst()) {
			do {
				otherCT = new KcBaseKh();
				otherCT.setWldwId(cursor.getInt(cursor.getColumnIndex("WLDW_ID")));
				otherCT.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
				otherCT.setJeMust(cursor.getDouble(cursor
						.getColumnIndex("JE_MUST")));
				otherCT.setJeHave(cursor.getDouble(cursor
						.getColumnIndex("JE_HAVE")));
				result.add(otherCT);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return result;
	}

	/**
	 * 我的送货任务
	 * 
	 * @return
	 */
	public List<CxPsDelivery> getMyTaskList() {
		List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		String tableName = "CX_PS_SHIP";
		// Only tasks with CURSTATE from 2 to 4 in the current organisation are listed, joined with
		// car, line and driver rows.
		String sql = "SELECT A.CAR_ID,A.SHIP_ID,A.SHIP_CODE,A.SHIP_DATE, B.CARNUMBER,A.DRIVER_USER_ID,D.USER_FULL_NAME,C.LINENAME,A.PACKGES,A.CURSTATE CURSTATENAME,A.RSTSENDCOUNT,"
				+ " A.CURSTATE  FROM "
				+ tableName
				+ " a,CX_BASE_CAR B,CX_BASE_LINE C,T_SYS_USER_INFO D  WHERE A.CAR_ID=B.CAR_ID AND A.LINEID=C.LINEID AND A.DRIVER_USER_ID = D.USER_ID AND  A.CURSTATE>=2 AND A.CURSTATE <= 4 AND A.ORGID =? ";

		// 只能看到自己的送货任务
		List<String> taskArgs = new ArrayList<String>();
		taskArgs.add(getActivity().getUserInfo().getOrgId());
		// Without the all-data right, the list is limited to tasks whose driver is the current
		// user.
		if (!Rights.isGranted("/cx/cxPsDelivery!getMyPsTask.allData.action*")) {
			sql += " and a.DRIVER_USER_ID = ? ";
			taskArgs.add(String.valueOf(getActivity().getUserInfo().getUserId()));
		}

		sql += " ORDER BY A.SHIP_DATE DESC";
		CxPsDelivery newEntity = null;
		Cursor cursor = dbHelper.query(sql,
				taskArgs.toArray(new String[taskArgs.size()]));
		if (cursor.moveToFirst()) {
			do {
				newEntity = new CxPsDelivery();
				// The task's CAR_ID is stored in the entity's ckInId field.
				newEntity.setCkInId(cursor.getInt(cursor.getColumnIndex("CAR_ID")));
				newEntity.setShipId(cursor.getString(cursor
						.getColumnIndex("SHIP_ID")));
				newEntity.setCurstate(cursor.getInt(cursor
						.getColumnIndex("CURSTATE")));
				newEntity.setDriverUserId(cursor.getInt(cursor
						.getColumnIndex("DRIVER_USER_ID")));
				newEntity.setShipCode(cursor.getString(cursor
						.getColumnIndex("SHIP_CODE")));
				newEntity.setShipDate(cursor.getString(cursor
						.getColumnIndex("SHIP_DATE")));
				newEntity.setCarNumber(cursor.getString(cursor
						.getColumnIndex("carNumber")));
				newEntity.setDriverUserName(cursor.getString(cursor
						.getColumnIndex("user_full_name")));
				newEntity.setLinename(cursor.getString(cursor
						.getColumnIndex("LINENAME")));
				newEntity.setPackges(cursor.getDouble(cursor
						.getColumnIndex("PACKGES")));
				// The delivered count is computed locally per task from saved deliveries and
				// replaces the RSTSENDCOUNT column selected from the task row.
				String sqlCountPs = "SELECT COUNT(*) RSTSENDCOUNT FROM CX_PS_DELIVERY WHERE IF_SAVE=1 AND SHIP_ID=?";
				Cursor cursorCountPs = dbHelper.query(sqlCountPs,
						new String[] { newEntity.getShipId() });
				if (cursorCountPs.moveToFirst()) {
					newEntity.setRstsendcount(cursorCountPs.getInt(cursorCountPs
							.getColumnIndex("RSTSENDCOUNT")));
				}
				cursorCountPs.close();
                newEntity.setIfOnline(false);
				// Maps CURSTATE codes 0 to 6 to display labels; the map is rebuilt for each row.
				Map<String, String> m = new HashMap<String, String>();
				m.put("0", "空闲");
				m.put("1", "待出库");
				m.put("2", "待配送");
				m.put("3", "配送中");
				m.put("4", "返回途中");
				m.put("5", "暂停");
				m.put("6", "结束");
				String curStateName = null;
				// A null state or a code outside 0–6 gives a null label.
				if (newEntity.getCurstate() != null) {
					curStateName = m.get(newEntity.getCurstate().toString());
				}
				newEntity.setCurStateName(curStateName);

				list.add(newEntity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return list;
	}

	/**
	 * 获取未配送门店的分类
	 * 
	 * @param shipId
	 * @return
	 */
	public List<CxPsDelivery> getNoPsFlCxPsDeliverys(String shipId) {
		List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
		// A fixed entry built from "-1" and a label is placed ahead of the queried categories.
		list.add(new CxPsDelivery("-1", "全部餐厅"));

		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());

		// Distinct customer categories among the task line's customers with SENDSTATE 1 that have
		// no saved delivery for this task, sorted by category name.
		Cursor cursor = dbHelper.query("SELECT distinct A.FL_ID,D.FL_NAME "
				+ "FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C, KC_BASE_KHFL D "
				+ " WHERE C.SHIP_ID= ? AND A.WLDW_ID=B.WLDW_ID "
				+ "AND B.LINEID=C.LINEID AND B.SENDSTATE = 1  "
				+ " and  A.FL_ID=D.FL_ID  "
				+ " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY "
				+ "WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID AND "
				+ "IF_SAVE=1) ORDER BY D.FL_NAME", new String[] { shipId });
		if (cursor.moveToFirst()) {
			do {
				CxPsDelivery temp = new CxPsDelivery();
				// The delivery entity is reused as a list item: the category name goes into
				// wldwName and its id into flId.
				temp.setWldwName(cursor.getString(cursor
						.getColumnIndex("FL_NAME")));
				temp.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));
				list.add(temp);
			} while (cursor.moveToNext());
		}

		cursor.close();
		dbHelper.close();
		return list;
	}

	/**
	 * 获取未配送的门店ABC
	 * 
	 * @param shipId
	 * @return
	 */
	public List<CxPsDelivery> getNoPsABCFlCxPsDeliverys(String shipId) {
		List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
		list.add(new CxPsDelivery("-1", "全部餐厅"));

		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());

		// Uses upper(ABC) as both id and name, so lower- and upper-case codes fall into one group;
		// filters match getNoPsFlCxPsDeliverys.
		Cursor cursor = dbHelper.query(
				"SELECT distinct upper(A.ABC)  FL_ID, upper(A.ABC) FL_NAME  "
						+ "FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C  "
						+ " WHERE C.SHIP_ID= ?"
						+ " AND A.WLDW_ID=B.WLDW_ID "
						+ "AND B.LINEID=C.LINEID AND B.SENDSTATE = 1  "
						+ " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY "
						+ "WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID AND "
						+ "IF_SAVE=1) ORDER BY upper(A.ABC)", new String[] { shipId });
		if (cursor.moveToFirst()) {
			do {
				// Same reuse of the delivery entity as in the category list.
				CxPsDelivery temp = new CxPsDelivery();
				temp.setWldwName(cursor.getString(cursor
						.getColumnIndex("FL_NAME")));
				temp.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));
				list.add(temp);
			} while (cursor.moveToNext());
		}

		cursor.close();
		dbHelper.close();
		return list;
	}

	/**
	 * 获取未配送的门店
	 * 
	 * @param shipId
	 * @return
	 */
	public List<CxPsDelivery> getNoPsCxPsDeliverys(String shipId) {
		List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		// Customers on the task's line with SENDSTATE 1 that have no saved delivery on the task,
		// sorted by STATIONINDEX, their stop order on the line.
		Cursor cursor = dbHelper
				.query("SELECT C.SHIP_ID,A.WLDW_ID ,A.FL_ID,A.WLDW_NAME,A.JE_MUST,A.JE_HAVE,A.ABC FROM KC_BASE_KH A,CX_BASE_LINE_KH B,CX_PS_SHIP C  WHERE C.SHIP_ID= ?"
						+ " AND A.WLDW_ID=B.WLDW_ID AND B.LINEID=C.LINEID AND B.SENDSTATE = 1  "
						+ " AND NOT EXISTS(SELECT 1 FROM CX_PS_DELIVERY WHERE  SHIP_ID=C.SHIP_ID AND LWDW_CK_ID=A.WLDW_ID AND IF_SAVE=1)"
						+ " ORDER BY B.STATIONINDEX", new String[] { shipId });
		if (cursor.moveToFirst()) {
			do {
				CxPsDelivery entity = new CxPsDelivery();
				// The task id is copied onto each entry so a later getNewPs call can pair it with
				// the chosen customer.
				entity.setShipId(cursor.getString(cursor.getColumnIndex("SHIP_ID")));
				entity.setWldwId(cursor.getString(cursor.getColumnIndex("WLDW_ID")));
				entity.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
				entity.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));
				entity.setJeMust(cursor.getDouble(cursor
						.getColumnIndex("JE_MUST")));
				entity.setJeHave(cursor.getDouble(cursor
						.getColumnIndex("JE_HAVE")));
				entity.setAbc(cursor.getString(cursor.getColumnIndex("ABC")));
				entity.setIfOnline(false);
				list.add(entity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return list;
	}

	/**
	 * 获取已配送的门店
	 * 
	 * @param shipId
	 * @return
	 */
	public List<CxPsDelivery> getYiPsCxPsDeliverys(String shipId) {
		List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		// Saved deliveries of the task with their customer, ordered by delivery time; FL_NAME
		// comes from a subquery and is NULL when the category is missing.
		Cursor cursor = dbHelper
				.query("SELECT A.PS_ID,A.SL_PACKAGE_PS_THIS,A.SL_PACKAGE_RETURN_THIS,A.SL_PACKAGE_REAL,B.WLDW_ID ,B.WLDW_NAME,B.JE_MUST,B.JE_HAVE"
						+ ",B.FL_ID,(SELECT FL_NAME FROM KC_BASE_KHFL WHERE FL_ID=B.FL_ID) FL_NAME"
						+ " FROM CX_PS_DELIVERY A,KC_BASE_KH B  "
						+ "WHERE A.SHIP_ID= ?"
						+ " AND A.LWDW_CK_ID=B.WLDW_ID AND A.IF_SAVE=1  ORDER BY A.PS_DATE",
						new String[] { shipId });
		if (cursor.moveToFirst()) {
			do {
			    CxPsDelivery entity = new CxPsDelivery();
				entity.setPsId(cursor.getString(cursor.getColumnIndex("PS_ID")));
				// The delivered package count fills both the list total and the delivery's own
				// field.
				entity.setSlSum(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_PS_THIS")));
				entity.setSlPackagePsThis(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_PS_THIS")));
				entity.setSlPackageReturnThis(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_RETURN_THIS")));
				entity.setSlPackageReal(cursor.getDouble(cursor
						.getColumnIndex("SL_PACKAGE_REAL")));
				entity.setWldwId(cursor.getString(cursor.getColumnIndex("WLDW_ID")));
				entity.setWldwName(cursor.getString(cursor
						.getColumnIndex("WLDW_NAME")));
				entity.setFlId(cursor.getString(cursor.getColumnIndex("FL_ID")));
				entity.setFlName(cursor.getString(cursor.getColumnIndex("FL_NAME")));

				entity.setJeMust(cursor.getDouble(cursor
						.getColumnIndex("JE_MUST")));
				entity.setJeHave(cursor.getDouble(cursor
						.getColumnIndex("JE_HAVE")));
                entity.setIfOnline(false);
				list.add(entity);
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.close();
		return list;
	}

	/**
	 * 开始配送
	 * 
	 * @param nowDeliveryShip
	 */
	public CxPsDelivery startPs(CxPsDelivery nowDeliveryShip) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		// The in-memory state is set before the update, so the returned object shows 3 even when
		// the update fails and is only logged.
		nowDeliveryShip.setCurstate(3);
		nowDeliveryShip.setIfOnline(false);
		ContentValues values = new ContentValues();
		// State 3 stays inside the 2–4 range getMyTaskList shows, so the task remains listed.
		values.put("CURSTATE", "3");
		try {
			dbHelper.beginTransaction();
			dbHelper.update("CX_PS_SHIP", values, "SHIP_ID = ? ",
					new String[] { nowDeliveryShip.getShipId() });
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("startPs", "" + e.getMessage());
			log.error("startPs", e);
		} finally {
			dbHelper.endTransaction();
			dbHelper.close();
		}
		return nowDeliveryShip;
	}

	/**
	 * 结束配送
	 * 
	 * @param nowDeliveryShip
	 */
	public void endPs(CxPsDelivery nowDeliveryShip) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());

		try {
			dbHelper.beginTransaction();
			// Removes every local row of the task in one transaction, dependents first: SMS
			// records, item rows, delivery headers, task items and finally the task.
			dbHelper.delete("CX_SMS_YFS", "SHIP_ID = ? ",
					new String[] { nowDeliveryShip.getShipId() });

			dbHelper.delete("CX_PS_DELIVERY_D", "SHIP_ID = ? ",
					new String[] { nowDeliveryShip.getShipId() });
			dbHelper.delete("CX_PS_DELIVERY", "SHIP_ID = ? ",
					new String[] { nowDeliveryShip.getShipId() });
			dbHelper.delete("CX_PS_SHIP_D", "SHIP_ID = ? ",
					new String[] { nowDeliveryShip.getShipId() });
			dbHelper.delete("CX_PS_SHIP", "SHIP_ID = ? ",
					new String[] { nowDeliveryShip.getShipId() });

			// Only after all five deletes succeed is the transaction marked; otherwise
			// endTransaction rolls back and nothing is removed.
			dbHelper.setTransactionSuccessful();
			log.debug(DateFunc.getNowStrDateSs() + "成功删掉本地数据，shipId="
					+ nowDeliveryShip.getShipId());
		} catch (Exception e) {
			Log.e("endPs", "" + e.getMessage());
			log.error("endPs", e);
		} finally {
			dbHelper.endTransaction();
			dbHelper.close();
		}
	}

	/**
	 * 
	 * @param nowDeliveryShip
	 * @param sysArgCxspgl_cxpsdelive_hp
	 *            ->是否按送货计划明细生成配送单明细
	 * @param sysArgKc_base_ck_enable
	 *            ->是否启用库存
	 */
	public CxPsDelivery getNewPs(CxPsDelivery nowDeliveryShip,
			String sysArgCxspgl_cxpsdelive_hp, String sysArgKc_base_ck_enable)
			throws Exception {
		String psId = "";
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		try {
			// Any existing delivery for this task and customer is reused, saved or not, so
			// repeated visits do not create duplicates.
			Cursor cursor = dbHelper
					.query("SELECT PS_ID FROM CX_PS_DELIVERY WHERE SHIP_ID =? AND LWDW_CK_ID = ? ",
							new String[] { nowDeliveryShip.getShipId(),
									nowDeliveryShip.getWldwId() });
			if (cursor.moveToFirst()) {
				psId = cursor.getString(cursor.getColumnIndex("PS_ID"));
			}
			cursor.close();
			// With no existing delivery, a draft header and its item rows are created below using
			// the psId the caller already placed on the entity.
			if (Validation.isEmpty(psId)) {
				// 查询送货单位的结算方式
				Cursor cursorKh = dbHelper.query(
						"SELECT EA_TYPE FROM KC_BASE_KH WHERE WLDW_ID=? ",
						new String[] { nowDeliveryShip.getWldwId() });
				// Settlement type defaults to "1" when the customer row is missing.
				String eaType = "1";
				if (cursorKh.moveToFirst()) {
					eaType = cursorKh.getString(cursorKh
							.getColumnIndex("EA_TYPE"));
				}
				cursorKh.close();

				// 如果不存在，则先生成单据主信息
				String insert_psd = " INSERT INTO CX_PS_DELIVERY (ORGID,PS_ID,PS_DATE,SHIP_ID,LINEID,DRIVER_USER_ID,CK_ID_OUT,CK_ID_IN,LWDW_CK_ID,STATIONINDEX, "
						+ " STATUS,CREATE_USER_ID,CREATE_DATE,IF_SYNC,PS_USER_ID1,PS_USER_ID2,BANK_ID,EA_TYPE,IF_SAVE) "
						+ " SELECT A.ORGID,'"
						+ nowDeliveryShip.getPsId()
						+ "', "
						+ "datetime(CURRENT_TIMESTAMP,'localtime'),SHIP_ID,LINEID,DRIVER_USER_ID,CAR_ID,CAR_ID,"
						+ nowDeliveryShip.getWldwId()
						+ ",0,  0,"
						+ nowDeliveryShip.getCreateUserId()
						+ ", '"
						+ nowDeliveryShip.getCreateDate()
						+ "',0,PS_USER_ID1,PS_USER_ID2,T.BANK_ID,"
						+ eaType
						+ ",0 "
						+ " FROM CX_PS_SHIP A,T_SYS_ORG_ARG T  WHERE A.ORGID=T.ORGID AND  SHIP_ID="
						+ "'" + nowDeliveryShip.getShipId() + "' ";

				// 生成单据明细
				String qSHpSql = "SELECT A.*,B.IF_COM_PACKAGE FROM KC_BASE_KH_HP A,KC_BASE_HP B WHERE A.HP_ID=B.HP_ID AND B.STOP_IF=0 AND A.WLDW_ID =? ";
				Cursor qSHpCursor = null;
				// 启用配送单明细生成根据送货计划明细生成
				String itemSql = "";
				// With the plan option "1", items are limited to products that appear in the
				// task's plan (CX_PS_SHIP_D); otherwise all active products priced for the
				// customer are used.
				if ("1".equals(sysArgCxspgl_cxpsdelive_hp)) {
					itemSql = " AND A.HP_ID IN (select HP_ID from CX_PS_SHIP_D where SHIP_ID =?)";
				}

				qSHpSql += itemSql;
                // The plan filter adds a second placeholder, so the task id must be bound only in
                // that case.
                if ("1".equals(sysArgCxspgl_cxpsdelive_hp)) {
                    qSHpCursor = dbHelper.query(qSHpSql, new String[] { nowDeliveryShip.getWldwId(),nowDeliveryShip.getShipId() }
                    );
                }else  {
                    qSHpCursor = dbHelper.query(qSHpSql, new String[] { nowDeliveryShip.getWldwId() }
                    );
                }

				// Header and items are written in one transaction; the inner finally ends it, and
				// an exception moves on to the outer catch, which logs it.
				dbHelper.beginTransaction();
				try {
				// Copies organisation, task, line, driver, staff and the org's bank from the task
				// row, puts CAR_ID into both warehouse columns and stamps the local time; STATUS,
				// IF_SYNC and IF_SAVE start at 0, so the draft stays out of every IF_SAVE=1 list
				// until saveOrUpdateAll saves it. No header is inserted unless the task row exists
				// and has a matching T_SYS_ORG_ARG row.
				dbHelper.execSQL(insert_psd);

				// 如果明细存则开始迭代生成单据详情
				if (qSHpCursor.moveToFirst()) {
					do {
						KcBaseKhHp kcBaseKhHp = new KcBaseKhHp();
						OfflineDBUtil.setCursorToObject(kcBaseKhHp, qSHpCursor);
						CxPsDeliveryD newDetail = new CxPsDeliveryD();
						newDetail.setShipId(nowDeliveryShip.getShipId());
						// Each item gets a new key and carries task, delivery and organisation
						// ids, with the customer's default price as its price.
						newDetail.setPsdId(OfflineDBUtil.createPrimaryKey());
						newDetail.setPsId(nowDeliveryShip.getPsId());
						newDetail.setOrgid(nowDeliveryShip.getOrgid());
						newDetail.setHpId(new Integer(kcBaseKhHp.getHpId()));
						newDetail.setDjPrice(kcBaseKhHp.getDjDefault());
						newDetail.setIfComPackage(qSHpCursor
								.getInt(qSHpCursor
										.getColumnIndex("IF_COM_PACKAGE")));

						// Stock is read only when stock is enabled ("1") and the product has
						// IF_COM_PACKAGE 1; the customer id is used as the warehouse id.
						if ("1".equals(sysArgKc_base_ck_enable)
								&& newDetail.getIfComPackage() != null
								&& newDetail.getIfComPackage() == 1) {
							// 查询库存并且默认实盘=库存量
							Cursor cursorKc = dbHelper
									.query("SELECT * FROM KC_CK_KCFB VO WHERE VO.HP_ID =? AND VO.CK_ID = ? ",
											new String[] { kcBaseKhHp.getHpId(),
													nowDeliveryShip.getWldwId() });
							// Opening and counted package quantities both start at the stock
							// level, and the base quantity at SL_ZM; without a stock row they are
							// left unset.
							if (cursorKc.moveToFirst()) {
								newDetail.setSlHpPackageBegin(cursorKc
										.getDouble(cursorKc
												.getColumnIndex("SL_PACKAGE")));
								newDetail.setSlHpPackageReal(cursorKc
										.getDouble(cursorKc
												.getColumnIndex("SL_PACKAGE")));
								newDetail.setSlHpReal(cursorKc.getDouble(cursorKc
										.getColumnIndex("SL_ZM")));
							}
							cursorKc.close();
						}
						ContentValues detailValues = OfflineDBUtil
								.buildContentValues(newDetail);
						dbHelper.insert("CX_PS_DELIVERY_D", detailValues);

					} while (qSHpCursor.moveToNext());
				}
				qSHpCursor.close();
				// Marked successful only after the header and every item are inserted.
				dbHelper.setTransactionSuccessful();
				} finally {
					dbHelper.endTransaction();
				}
			} else {
				// For an existing delivery only its id is adopted; the reload below fills the
				// remaining fields.
				nowDeliveryShip.setPsId(psId);
			}

			// 查询配送单主表
			Cursor cursor3 = dbHelper
					.query(" SELECT A.*,  "
							+ " CASE WHEN A.LINEID IS NULL THEN '' ELSE (SELECT LINENAME FROM CX_BASE_LINE WHERE LINEID=A.LINEID) END AS LINENAME, "
							+ " T.USER_MOBILE,T.USER_FULL_NAME DRIVER_USER_NAME,"
							+ " CASE WHEN A.PS_USER_ID1 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID1) END AS PS_USER_NAME1, "
							+ " CASE WHEN A.PS_USER_ID2 IS NULL THEN '' ELSE (SELECT USER_FULL_NAME FROM T_SYS_USER_INFO WHERE USER_ID=A.PS_USER_ID2) END AS PS_USER_NAME2, "
							+ " CASE WHEN A.CK_ID_OUT IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_OUT) END AS CK_NAME_OUT, "
							+ " CASE WHEN A.CK_ID_IN IS NULL THEN '' ELSE (SELECT CK_NAME FROM KC_BASE_CK WHERE CK_ID=A.CK_ID_IN) END AS CK_NAME_IN, "
							+ " B.WLDW_NAME,B.WLDW_MOBILE,B.take_type, "
							+ " CASE WHEN A.BANK_ID IS NULL THEN '' ELSE (SELECT BANK_NAME FROM CW_BASE_BANK WHERE BANK_ID=A.BANK_ID) END AS BANK_NAME, "
							+ " B.JE_MUST,B.JE_HAVE,B.JE_PRE "
							+ " FROM CX_PS_DELIVERY A,KC_BASE_KH B,T_SYS_USER_INFO T "
							+ " WHERE A.LWDW_CK_ID=B.WLDW_ID AND A.DRIVER_USER_ID=T.USER_ID AND A.PS_ID= ? ",
							new String[] { nowDeliveryShip.getPsId() });

			if (cursor3.moveToFirst()) {
				OfflineDBUtil.setCursorToObject(nowDeliveryShip, cursor3);
				nowDeliveryShip.setWldwMobile(cursor3.getString(cursor3
						.getColumnIndex("WLDW_MOBILE")));
				nowDeliveryShip.setPsDateStr(nowDeliveryShip.getPsDate());
				// Zero line and bank ids become null here too.
				if (nowDeliveryShip.getLineid().intValue() == 0) {
					nowDeliveryShip.setLineid(null);
				}

				nowDeliveryShip.setLinename(cursor3.getString(cursor3
						.getColumnIndex("LINENAME")));
				nowDeliveryShip.setDriverUserName(cursor3.getString(cursor3
						.getColumnIndex("DRIVER_USER_NAME")));
				nowDeliveryShip.setCkOutName(cursor3.getString(cursor3
						.getColumnIndex("CK_NAME_OUT")));
				nowDeliveryShip.setCkInName(cursor3.getString(cursor3
						.getColumnIndex("CK_NAME_IN")));
				nowDeliveryShip.setWldwName(cursor3.getString(cursor3
						.getColumnIndex("WLDW_NAME")));
				nowDeliveryShip.setTakeType(cursor3.getString(cursor3
						.getColumnIndex("take_type")));
				if (nowDeliveryShip.getBankId().intValue() == 0) {
					nowDeliveryShip.setBankId(null);
				}
				nowDeliveryShip.setBankName(cursor3.getString(cursor3
						.getColumnIndex("BANK_NAME")));
				nowDeliveryShip.setPsUserName1(cursor3.getString(cursor3
						.getColumnIndex("PS_USER_NAME1")));
				nowDeliveryShip.setPsUserName2(cursor3.getString(cursor3
						.getColumnIndex("PS_USER_NAME2")));
				nowDeliveryShip.setDriverUserMobile(cursor3.getString(cursor3
						.getColumnIndex("USER_MOBILE")));
				nowDeliveryShip.setJeMust(cursor3.getDouble(cursor3
						.getColumnIndex("JE_MUST")));
				nowDeliveryShip.setJeHave(cursor3.getDouble(cursor3
						.getColumnIndex("JE_HAVE")));
				nowDeliveryShip.setJePre(cursor3.getDouble(cursor3
						.getColumnIndex("JE_PRE")));
                nowDeliveryShip.setIfOnline(false);
			}

			cursor3.close();
		} catch (Exception e) {
			Log.e("getNewPs", "" + e.getMessage());
			log.error("getNewPs", e);
		} finally {
			dbHelper.close();
		}
		return nowDeliveryShip;
	}

	/**
	 * shipCkId为客户门店id
	 * 
	 * @param shipCkId
	 * @param nowDeliveryShip
	 * @return
	 */
	public List<CxPsDeliveryD> getHPDetailList(String shipCkId,
			CxPsDelivery nowDeliveryShip) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		List<CxPsDeliveryD> list = new ArrayList<CxPsDeliveryD>();
		try {
			// Every product priced for the customer, ordered by id, with no STOP_IF filter, unlike
			// the item generation in getNewPs.
			Cursor cursor4 = dbHelper
					.query("SELECT A.ORGID,A.HP_ID,A.DJ_DEFAULT ,B.HP_NAME,B.GG_TYPE,B.UNIT,B.PACKAGE_NUM,B.PACKAGE_UNIT,B.IF_COM_PACKAGE  "
							+ " FROM KC_BASE_KH_HP A ,KC_BASE_HP B  WHERE A.HP_ID=B.HP_ID AND a.WLDW_ID =? ORDER BY A.HP_ID",
							new String[] { shipCkId });
			CxPsDeliveryD newDetail = null;
			// 存在则开始迭代生成单据详情
			if (cursor4.moveToFirst()) {
				do {
					newDetail = new CxPsDeliveryD();
					// Local keys are generated only for deliveries not flagged online; online
					// items keep a null key.
					if (!nowDeliveryShip.isIfOnline())  {
						newDetail.setPsdId(OfflineDBUtil.createPrimaryKey());
					}
					newDetail.setPsId(nowDeliveryShip.getPsId());
					newDetail.setOrgid(nowDeliveryShip.getOrgid());
					newDetail.setHpId(cursor4.getInt(cursor4
							.getColumnIndex("HP_ID")));
					newDetail.setDjPrice(cursor4.getDouble(cursor4
							.getColumnIndex("DJ_DEFAULT")));
					newDetail.setHpName(cursor4.getString(cursor4
							.getColumnIndex("HP_NAME")));
					newDetail.setHpName(cursor4.getString(cursor4
							.getColumnIndex("HP_NAME")));
					newDetail.setGgType(cursor4.getString(cursor4
							.getColumnIndex("GG_TYPE")));
					newDetail.setUnit(cursor4.getString(cursor4
							.getColumnIndex("UNIT")));
					newDetail.setPackageUnit(cursor4.getString(cursor4
							.getColumnIndex("PACKAGE_UNIT")));
					newDetail.setPackageNum(cursor4.getDouble(cursor4
							.getColumnIndex("PACKAGE_NUM")));
					newDetail.setIfComPackage(cursor4.getInt(cursor4
							.getColumnIndex("IF_COM_PACKAGE")));
					list.add(newDetail);
				} while (cursor4.moveToNext());
			}
			// Nothing is written; the items exist only in the returned list until they are saved.
			cursor4.close();
		} catch (Exception e) {
			Log.e("getHPDetailList", "" + e.getMessage());
			log.error("getHPDetailList", e);
		} finally {
			dbHelper.close();
		}
		return list;
	}

	/**
	 * 获取路线
	 * 
	 * @param wldwId
	 * @return
	 */
	public CxBaseLine getLine(String wldwId) {
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		CxBaseLine result = new CxBaseLine();
		// 查询客户对应的路线信息
		Cursor cursor2 = null;
		try {
			// Looks up the customer's line assignment with its line name; if there are several,
			// the first row returned is used.
			cursor2 = dbHelper
					.query("SELECT A.*,B.LINENAME FROM CX_BASE_LINE_KH A,CX_BASE_LINE B WHERE A.LINEID=B.LINEID AND A.WLDW_ID=? ",
							new String[] { wldwId });
			// With no assignment, an empty CxBaseLine is returned.
			if (cursor2.moveToFirst()) {
				OfflineDBUtil.setCursorToObject(result, cursor2);
				result.setLinename(cursor2.getString(cursor2
						.getColumnIndex("LINENAME")));
			}
			cursor2.close();
		} catch (Exception e) {
			Log.e("getLine", "" + e.getMessage());
			log.error("getLine", e);
		} finally {
			dbHelper.close();
		}
		return result;
	}

	/**
	 * @param shipCkId
	 * @param ggId
	 * @param enableHaveStock
	 * @return
	 */
	// 查询商品默认单价，启用库存时再查库存
	public KcBaseKhHp getHPDeFaultPrice(String shipCkId, String ggId,
			String enableHaveStock) {
		KcBaseKhHp entity = new KcBaseKhHp();
		// The product id is set up front, so the entity carries it even when no price row is
		// found.
		entity.setHpId(ggId);
		Cursor cursor = null;
		OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
		try {
			// Default price for the product at this customer; a missing row leaves the price
			// unset.
			cursor = dbHelper
					.query("SELECT A.HP_ID,A.DJ_DEFAULT  FROM KC_BASE_KH_HP A   WHERE A.HP_ID=? AND A.WLDW_ID = ? ",
							new String[] { ggId, shipCkId });
			if (cursor.moveToFirst()) {
				entity.setDjDefault(cursor.getDouble(cursor
						.getColumnIndex("DJ_DEFAULT")));
			}
			cursor.close();
		} catch (Exception e) {
			Log.e("getHPDeFaultPrice", "" + e.getMessage());
			log.error("getHPDeFaultPrice", e);
		} finally {
			dbHelper.close();
		}

		// 查询库存数据
		if ("1".equals(enableHaveStock)) {
			try {
				// With stock enabled ("1"), package and base stock quantities are read from
				// KC_CK_KCFB, using the customer id as the warehouse id.
				cursor = dbHelper
						.query("SELECT * FROM KC_CK_KCFB VO WHERE VO.HP_ID =? AND VO.CK_ID = ? ",
								new String[] { ggId, shipCkId });
				if (cursor.moveToFirst()) {
					entity.setSlPackage(cursor.getDouble(cursor
							.getColumnIndex("SL_PACKAGE")));
					entity.setSlZm(cursor.getDouble(cursor
							.getColumnIndex("SL_ZM")));
				}
				cursor.close();
			} catch (Exception e) {
				Log.e("getHPDeFaultPrice", "" + e.getMessage());
				log.error("getHPDeFaultPrice", e);
			} finally {
				dbHelper.close();
			}
		}

		return entity;
	}

    /**
     * 查询出该任务下未同步的配送单表
     * @param shipId
     * @return
     */
    public List<CxPsDelivery> fetchUnSynCxPsDeliveries(String shipId){
        // Stays null when no row matches, so callers must check for null rather than an empty
        // list.
        List<CxPsDelivery> cxPsDeliveries = null;
        OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());

        String[] paramsStr = new String[] { shipId };
        // Selects saved deliveries of the task whose IF_SYNC is still 0, the rows that uploads
        // still have to send.
        Cursor cursor = dbhelper.query("CX_PS_DELIVERY", null, "ship_id = ? and IF_SYNC = 0 AND IF_SAVE=1 ", paramsStr);
        if (cursor.moveToFirst()) {
            cxPsDeliveries = new ArrayList<CxPsDelivery>();
            do {
                CxPsDelivery cxPsDelivery = new CxPsDelivery();
                OfflineDBUtil.setCursorToObject(cxPsDelivery, cursor);
                cxPsDeliveries.add(cxPsDelivery);
            } while (cursor.moveToNext());
        }

        cursor.close();
        dbhelper.close();

        return cxPsDeliveries;
    }

    /**
     * 查询出该任务下未同步的配送单表数量
     * @param shipId
     * @return
     */
    public int getCxPsDeliveriesCount(String shipId){
        OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
        // Uses the same filter as fetchUnSynCxPsDeliveries, so a count above zero means that
        // method returns a non-null list.
        Cursor cursor = dbhelper.query("CX_PS_DELIVERY", null,
                "ship_id = ? and IF_SYNC = 0 AND IF_SAVE=1 ", new String[] {shipId});
        int count = cursor.getCount();
        cursor.close();
        dbhelper.close();
        return count;
    }

    /**
     * 更新同步后配送单的 IF_SYNC 状态字段（根据主键）
     * @param psId
     */
    public void updateDeliveryDateSyncSuccess(String psId) {
        ContentValues values = new ContentValues();
        values.put("IF_SYNC", "1");
        OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
        try {
            // Items and header are flagged synced in one transaction, so both keep the same
            // IF_SYNC value.
            dbhelper.beginTransaction();
            dbhelper.update("CX_PS_DELIVERY_D", values, "ps_id = ?", new String[]{psId});
            dbhelper.update("CX_PS_DELIVERY", values, "ps_id = ?", new String[]{psId});
            dbhelper.setTransactionSuccessful();
        } catch (Exception e) {
            log.error("updateShipDateSyncSuccess", e);
        } finally {
            dbhelper.endTransaction();
            dbhelper.close();
        }
    }

    /**
     * 清空已删除配送单记录表 CX_PS_DELIVERY_DEL
     */
    public void deletecxPsDeliveryDel() {
        OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
        try {
           // Clears the deletion record table; if it was never created by delete, the statement
           // fails and the error is only logged.
           dbhelper.execSQL("delete from  CX_PS_DELIVERY_DEL;");
        } catch (Exception e) {
            Log.e("deletecxPsDeliveryDel", e.getMessage());
            log.error("deletecxPsDeliveryDel", e);
        } finally {
            dbhelper.close();
        }
    }
    /**
     * 同步成功后处理：状态为9且无任务的配送单直接删除，否则更新 IF_SYNC（根据主键）
     * @param psDelivery
     */
    public void updateDeliveryDateSyncSuccess(CxPsDelivery psDelivery) {

        OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
        // A signed-off delivery (STATUS 9) without a task is removed locally once uploaded; all
        // others stay and are only flagged as synced, and task rows are removed later by endPs.
        if (psDelivery.getStatus().intValue() == 9
                && Validation.isEmpty(psDelivery.getShipId())) {
            try {
                // Items are deleted before the header, in one transaction.
                dbhelper.beginTransaction();
                dbhelper.delete("CX_PS_DELIVERY_D", "ps_id = ?",
                        new String[] { psDelivery.getPsId() });
                dbhelper.delete("CX_PS_DELIVERY", "ps_id = ?",
                        new String[] { psDelivery.getPsId() });
                dbhelper.setTransactionSuccessful();
            } catch (Exception e) {
                log.error("updateDeliveryDateSyncSuccess", e);
            } finally {
                dbhelper.endTransaction();
                dbhelper.close();
            }
        } else {
            // Same marking as the psId overload.
            ContentValues values = new ContentValues();
            values.put("IF_SYNC", "1");
            try {
                dbhelper.beginTransaction();
                dbhelper.update("CX_PS_DELIVERY_D", values, "ps_id = ?",
                        new String[] { psDelivery.getPsId() });
                dbhelper.update("CX_PS_DELIVERY", values, "ps_id = ?",
                        new String[] { psDelivery.getPsId() });
                dbhelper.setTransactionSuccessful();
            } catch (Exception e) {
                log.error("updateShipDateSyncSuccess", e);
            } finally {
                dbhelper.endTransaction();
                dbhelper.close();
            }
        }
    }

    /**
     * 上传离线CxPsDelivery的同步数据至服务器
     * @param cxPsDelivery
     * @param cxPsDeliveryDList
     */
    public void uploadOfflineCxPsDeliveryData(CxPsDelivery cxPsDelivery, List<CxPsDeliveryD> cxPsDeliveryDList) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Header fields are added under the "cxPsDelivery" prefix, while item fields get none;
        // items follow in list order, so an empty list sends only the header.
        params.addAll(ParamUtil.getParamList(cxPsDelivery, "cxPsDelivery"));

        for (CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDList)
            params.addAll(ParamUtil.getParamList(cxPsDeliveryD, null));
        // Sends one request for the header and all its items; the outcome comes back through the
        // base service's request handling.
        super.request("upload_cxpsdelivery_data", params, null);
    }

    /**
     * 上传短信记录及配送单id至服务器，完成配送
     *
     * @param shipId
     */
    public void finishPs(String shipId) {
        List<CxSmsYfs> cxSmsYfsList = new ArrayList<CxSmsYfs>();
        OfflineDBHelper dbhelper = new OfflineDBHelper(getContext());
        // Collects every SMS record logged for the task by sendMsgSuc.
        Cursor cursor = dbhelper.query("CX_SMS_YFS", null,
                "ship_id = ?", new String[] { shipId });
        if (cursor.moveToFirst()) {
            do {
                CxSmsYfs cxSmsYfs = new CxSmsYfs();
                OfflineDBUtil.setCursorToObject(cxSmsYfs, cursor);
                cxSmsYfsList.add(cxSmsYfs);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbhelper.close();

        // A quoted, comma-separated list of the task's saved delivery ids, or null when there are
        // none.
        String appPsIds = getAppPsIds(shipId);

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("shipId", shipId));
        params.add(new BasicNameValuePair("appPsIds", appPsIds));

        // 如果启用离线送货，上传被删除的PS_ID
        if ("1".equals(getActivity().getUserInfo().getIfOffLinePs())) {
            // 记录删除的PS_ID（用以同步删除）
            Cursor cursorDel = dbhelper.query(
                    "select PS_ID from CX_PS_DELIVERY_DEL", null);
            // Builds the deleted ids in the same quoted, comma-separated form, for example ids a
            // and b give 'a','b'; with none the parameter is an empty string.
            StringBuilder sBuilder = new StringBuilder();
            if (cursorDel.moveToFirst()) {
                do {
                    // The comma is added only before the second and later ids.
                    if (sBuilder.length() == 0) {
                        sBuilder.append("'"
                                + cursorDel.getString(cursorDel
                                        .getColumnIndex("PS_ID")) + "'");
                    } else {
                        sBuilder.append(",'"
                                + cursorDel.getString(cursorDel
                                        .getColumnIndex("PS_ID")) + "'");
                    }
                } while (cursorDel.moveToNext());
            }

            cursorDel.close();
            dbhelper.close();

            params.add(new BasicNameValuePair("deleteAppPsId", sBuilder
                    + ""));
        }

        // Each SMS record adds the same seven parameter names again, so the server receives
        // repeated keys that are matched by their order.
        for (CxSmsYfs cxSmsYfs : cxSmsYfsList) {
            params.add(new BasicNameValuePair("psId", cxSmsYfs.getPsId()));
            params.add(new BasicNameValuePair("orgid", cxSmsYfs.getOrgid()
                    + ""));
            params.add(new BasicNameValuePair("mobile", cxSmsYfs.getMobile()));
            params.add(new BasicNameValuePair("msgContent", cxSmsYfs
                    .getMsgContent()));
            params.add(new BasicNameValuePair("createDate", cxSmsYfs
                    .getCreateDate()));
            params.add(new BasicNameValuePair("sendMobile", cxSmsYfs
                    .getSendMobile()));
            params.add(new BasicNameValuePair("sendDate", cxSmsYfs.getSendDate()));
        }
        // Sent after the deleted-id list, so one request carries the task id, saved ids, deleted
        // ids and every SMS record.
        super.request("finish_upload_data", params, null);
    }

    /**
     * 请求送货量统计
     *
     * @param psDate
     * @param ctId
     * @param appPsIds
     */
    public void fetchDeliveryMonthSum(String psDate, String ctId, String appPsIds) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("psDate", psDate));
        params.add(new BasicNameValuePair("ctId", ctId));
        // The ids go under the parameter name "appPsId".
        params.add(new BasicNameValuePair("appPsId", appPsIds));
        super.request("slpackage_ps_offline", params, null);
    }

    /**
     * 查询某任务下单个商品的送货量合计（可排除指定明细）
     *
     * @param hpId
     * @param shipId
     * @param psdId
     * @return
     */
    public Cursor getPsSlSum(String hpId, String shipId, String psdId) {
        // Total delivered packages of one product across all item rows of the task, regardless of
        // IF_SAVE; with no rows the SUM is NULL.
        String qsql = "select sum(a.sl_package_ps)sl_package_ps from cx_ps_delivery_d a "
                + " where  a.hp_id=? and a.ship_id=?";
        List<String> params = new ArrayList<String>();
        params.add(hpId);
        params.add(shipId);
        // Passing an item key leaves that row out, so a caller can add that row's new value to the
        // total of the others.
        if (!Validation.isEmpty(psdId)) {
            qsql += " and a.PSD_ID<> ? ";
            params.add(psdId);
        }
        // The cursor comes from a helper that is not closed here; the caller must close the
        // cursor.
        Cursor cs = new OfflineDBHelper(getContext()).query(qsql,
                params.toArray(new String[params.size()]));
        return cs;
    }

    /**
     * 获取该任务下已保存配送单的ps_id，以逗号分隔
     *
     * @return
     */
    public String getAppPsIds(String shipId) {
        OfflineDBHelper mOfflineDBHelper = new OfflineDBHelper(getContext());
        // Only saved deliveries are included; a draft from getNewPs with IF_SAVE 0 is left out.
        String sql = "select ps_id from cx_ps_delivery where ship_id = ? AND IF_SAVE=1 ";// 取全部的配送点
        Cursor cursor = mOfflineDBHelper.query(sql, new String[] { shipId });
        String appPsIds = null;
        if (cursor.moveToFirst()) {
            appPsIds = "";
            do {
                // Each id is quoted and joined by commas, so ids a and b give 'a','b'.
                String pasPsId = "'" + cursor.getString(0) + "'";
                if (appPsIds.equals("")) {
                    appPsIds = pasPsId;
                } else {
                    appPsIds = appPsIds + "," + pasPsId;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mOfflineDBHelper.close();
        return appPsIds;
    }

    /**
     * 查看任务明细
     * @param uploadCxPsDelivery
     * @return
     */
    public List<CxPsShipD> getCxPsShipDetail(CxPsDelivery uploadCxPsDelivery) {

        OfflineDBHelper dbHelper = new OfflineDBHelper(getContext());
        List<CxPsShipD> list = new ArrayList<CxPsShipD>();
        // Combines what was delivered on the task with its plan: each product carries its
        // delivered totals and its planned quantity from CX_PS_SHIP_D, with 0 when it was not
        // planned.
        String sql = "SELECT TABLEA.*,IFNULL(TABLEB.SL_PACKAGE,0) SL_PACKAGE FROM";
        // The delivered figure is the sum of delivered, gift and loss packages over saved item
        // rows: rows (5,1,0) and (4,0,1) give 11.
        sql += "( SELECT B.HP_ID,B.HP_NAME,B.PACKAGE_UNIT,B.IF_COM_PACKAGE, SUM(A.SL_PACKAGE_PS+A.SL_PACKAGE_GIFT+A.SL_PACKAGE_LOSS) SL_PACKAGE_PS ";
        sql += ",SUM(A.SL_PACKAGE_RETURN) SL_PACKAGE_RETURN ,SUM(A.SL_PACKAGE_BACK) SL_PACKAGE_BACK ";
        sql += " FROM CX_PS_DELIVERY_D A,KC_BASE_HP B,CX_PS_DELIVERY C  WHERE A.HP_ID=B.HP_ID AND A.PS_ID=C.PS_ID AND C.IF_SAVE=1 AND A.SHIP_ID= ?"
                + " GROUP BY B.HP_ID,B.HP_NAME) TABLEA ";
        // The left join keeps delivered products that are missing from the plan, and IFNULL turns
        // their planned quantity into 0.
        sql += "LEFT  JOIN (SELECT HP_ID,SL_PACKAGE FROM CX_PS_SHIP_D  WHERE  SHIP_ID= ?"
                + ") TABLEB ON TABLEA.HP_ID=TABLEB.HP_ID ";
        // The second part adds planned products that no saved delivery on the task contains, with
        // zero delivered, returned and back totals.
        sql += "UNION ALL ";
        sql += "SELECT A.HP_ID,B.HP_NAME,B.PACKAGE_UNIT,B.IF_COM_PACKAGE,0 SL_PACKAGE_PS,0 SL_PACKAGE_RETURN,0 SL_PACKAGE_BACK,A.SL_PACKAGE FROM CX_PS_SHIP_D A, KC_BASE_HP B ";
        sql += "WHERE A.HP_ID=B.HP_ID AND A.SHIP_ID= ? ";
        sql += "AND A.HP_ID NOT IN  (SELECT D.HP_ID FROM CX_PS_DELIVERY_D D,CX_PS_DELIVERY E ";
        sql += "WHERE  D.PS_ID=E.PS_ID AND E.IF_SAVE=1 AND D.SHIP_ID= ?)";
        String shipId = uploadCxPsDelivery.getShipId();
        try {
            // The task id fills all four placeholders: the delivered totals, the plan join, the
            // planned products and the exclusion subquery.
            Cursor cursor4 = dbHelper.query(sql,
                    new String[] { shipId, shipId, shipId, shipId });
            // 存在则开始迭代生成单据详情
            if (cursor4.moveToFirst()) {
                do {
                    CxPsShipD newDetail = new CxPsShipD();
                    newDetail.setIfComPackage(cursor4.getInt(cursor4
                            .getColumnIndex("IF_COM_PACKAGE")));
                    newDetail.setHpName(cursor4.getString(cursor4
                            .getColumnIndex("HP_NAME")));
                    newDetail.setPackageUnit(cursor4.getString(cursor4
                            .getColumnIndex("PACKAGE_UNIT")));
                    // Delivered, returned and back totals come from the aggregated columns, and
                    // the planned quantity comes from SL_PACKAGE.
                    newDetail.setSlDelivery(cursor4.getDouble(cursor4
                            .getColumnIndex("SL_PACKAGE_PS")));
                    newDetail.setSlReturn(cursor4.getDouble(cursor4
                            .getColumnIndex("SL_PACKAGE_RETURN")));
                    newDetail.setSlPackageBack(cursor4.getDouble(cursor4
                            .getColumnIndex("SL_PACKAGE_BACK")));
                    newDetail.setSlPackage(cursor4.getDouble(cursor4
                            .getColumnIndex("SL_PACKAGE")));
                    newDetail.setIfOnline(false);
                    list.add(newDetail);
                } while (cursor4.moveToNext());
            }
            cursor4.close();
        } catch (Exception e) {
            Log.e("getCxPsShipDetail", "" + e.getMessage());
            log.error("getCxPsShipDetail", e);
        } finally {
            dbHelper.close();
        }
        return list;
    }
}
