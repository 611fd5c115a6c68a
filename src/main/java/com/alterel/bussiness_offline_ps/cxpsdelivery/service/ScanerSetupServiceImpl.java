/*
 * Keeps Bluetooth scanner settings in a local SQLite table, following the printer service's
 * pattern. The constructor creates the table if it is absent. Each read or write logs and swallows
 * exceptions and closes the helper in finally. select returns only the first row, and server
 * requests go through RequestThread.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.ScanerSetup;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.SysDeviceInfo;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;

/**
 * 蓝牙扫码器配置
 */
public class ScanerSetupServiceImpl extends BaseService {
	
	/** 扫码器配置表表名 */
	private static String TABLE = "CX_PS_SCANER";
	
	/**
	 * This field is static but set again by every constructor, so all instances share one logger.
	 */
	private static Logger log;

	private OfflineDBHelper dbHelper;

	public ScanerSetupServiceImpl(BaseActivity activity) {
		super(activity);
		log = ClientApplication.getLog(getClass());
		dbHelper = new OfflineDBHelper(getActivity());
		// The table must exist before insert, select, delete or update run, so it is created here.
		createTable();
	}

	public void doMyExcute(String method, List<NameValuePair> param, Class<?> resultCls) {
		if (param == null)
			param = new ArrayList<NameValuePair>();

		HttpRequestUtil.execute(new RequestThread(method, resultCls, this.getActivity(), ServerUrlUtil.getInstance().getServerUrl(method), param));
	}

	/**
	 * Only the table's existence is checked, with no per-column upgrade, so columns added later
	 * would not reach an existing table.
	 */
	private void createTable() {
		if (!dbHelper.tableIsExist(TABLE)) {
			String sql = "create table IF NOT EXISTS " + TABLE + " (SCANER_ID integer primary key autoincrement,"
																		+ "TYPE varchar(40)," // 设备类型
																		+ "SCANER_NAME varchar(200)," // 设备名称
																		+ "ADDRESS varchar(200)" // 设备MAC地址
																		+ ")";
			dbHelper.execSQL(sql);
		}
	}

	/**
	 * 插入一条扫码器信息
	 */
	public long insert(String type, String name, String address) {
		// This stays 0 when an exception prevents dbHelper.insert from returning, which tells the
		// caller no row was stored.
		long l = 0;
		try {
			dbHelper.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("TYPE", type);
			values.put("SCANER_NAME", name);
			values.put("ADDRESS", address);
			// Every call appends a row without checking for an existing one.
			l = dbHelper.insert(TABLE, values);
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("insert", e);
		} finally {
			dbHelper.endTransaction();
			dbHelper.close();
		}
		return l;
	}

	/**
	 * 查询扫码器信息：只允许一条
	 * 
	 * @return 返回扫码器对象
	 */
	public ScanerSetup select() {
		String sql = "select SCANER_ID,TYPE,SCANER_NAME,ADDRESS from " + TABLE;
		ScanerSetup ss = null;
		try {
			Cursor cursor =  dbHelper.query(sql, null);
			if (cursor.moveToFirst()) {
				ss = new ScanerSetup();
				// The column indexes match the select list order: id, type, name, address.
				ss.setScanerId(cursor.getInt(0));
				ss.setType(cursor.getString(1));
				ss.setName(cursor.getString(2));
				ss.setAddress(cursor.getString(3));
			}
			cursor.close();
		} catch (Exception e) {
			log.error("select", e);
		} finally {
			dbHelper.close();
		}
		return ss;
	}

	/**
	 * 删除一条扫码器信息
	 */
	public void delete(int scanerId) {
		try {
			dbHelper.beginTransaction();
			// An id that matches no row deletes nothing and raises no error.
			dbHelper.delete(TABLE, "SCANER_ID = ? ", new String[] { scanerId + "" });
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("delete", e);
		} finally {
			dbHelper.endTransaction();
			dbHelper.close();
		}
	}

	public void update(int scanerId , String type, String name, String address) {
		// All three columns are overwritten, so a null argument clears the stored value.
		ContentValues values = new ContentValues();
		values.put("TYPE", type);
		values.put("SCANER_NAME", name);
		values.put("ADDRESS", address);
		try {
			dbHelper.beginTransaction();
			dbHelper.update(TABLE, values, "SCANER_ID = ? ", new String[] { scanerId + "" });
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("update", e);
		} finally {
			dbHelper.endTransaction();
			dbHelper.close();
		}
	}

	public void checkDevice(String remark, String mac) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("remark", remark));
		param.add(new BasicNameValuePair("mac", mac));
		// The value 3 distinguishes this request from the printer service's 2 on the same
		// endpoint.
		param.add(new BasicNameValuePair("deviceType", "3"));

		HttpRequestUtil.execute(new RequestThread("getBlueToothDeviceInfo", SysDeviceInfo.class, this.getActivity(), ServerUrlUtil
				.getInstance().getServerUrl("getBlueToothDeviceInfo"), param));
	}

}
