/*
 * Stores Bluetooth printer settings in a local SQLite table and sends device requests to the
 * server. The constructor creates or upgrades the table before any other call. Each of insert,
 * select, delete and update logs and swallows exceptions and closes the helper in finally. Server
 * calls build a RequestThread whose URL is looked up by method name.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.PrinterSetup;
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
 * 蓝牙打印配置
 */
public class PrinterSetupServiceImpl extends BaseService {

	/** 打印机配置表表名 */
	private static String TABLE = "CX_PS_PRINTER";

	/**
	 * This field is static but reassigned by every constructor, so all instances share the logger
	 * of the most recent one.
	 */
	private static Logger log;
	
	private OfflineDBHelper dbHelper;

	public PrinterSetupServiceImpl(BaseActivity activity) {
		super(activity);
		log = ClientApplication.getLog(getClass());
		dbHelper = new OfflineDBHelper(getActivity());
		// This runs once per instance, before any read or write, so the queries below can rely on
		// all seven columns existing.
		createTable();
	}

	public void doMyExcute(String method, List<NameValuePair> param, Class<?> resultCls) {
		if (param == null)
			param = new ArrayList<NameValuePair>();

		HttpRequestUtil.execute(new RequestThread(method, resultCls, this.getActivity(), ServerUrlUtil.getInstance().getServerUrl(method), param));
	}

	private void createTable() {
		if (!dbHelper.tableIsExist(TABLE)) {
			String sql = "create table IF NOT EXISTS " + TABLE + " (PRINTER_ID integer primary key autoincrement,"
																		+ "WIDTH varchar(40),"
																		+ "PRINTER_NAME varchar(200)," //打印机名称
																		+ "ADDRESS varchar(200)," //打印机地址
																		+ "FONT_TYPE varchar(25),"
																		+ "PRINTER_NAME_I varchar(200)," //收银打印机名称
																		+ "ADDRESS_I varchar(200)" //收银打印机地址
																		+ ")";
			dbHelper.execSQL(sql);
		}
		
		// A table created before these columns existed lacks them, and each check adds one missing
		// column. A table just made by the statement above already has all three, so every alter
		// is skipped.
		if (!dbHelper.columnIsExist(TABLE, "FONT_TYPE")) { // 判断列是否存在
			String sql = "alter table " + TABLE + " add column FONT_TYPE varchar(25)"; 
			dbHelper.execSQL(sql);
		}
		if (!dbHelper.columnIsExist(TABLE, "PRINTER_NAME_I")) { // 判断列是否存在
			String sql = "alter table " + TABLE + " add column PRINTER_NAME_I varchar(200)"; 
			dbHelper.execSQL(sql);
		}
		if (!dbHelper.columnIsExist(TABLE, "ADDRESS_I")) { // 判断列是否存在
			String sql = "alter table " + TABLE + " add column ADDRESS_I varchar(200)"; 
			dbHelper.execSQL(sql);
		}
	}

	/**
	 * 插入一条打印机信息
	 */
	public long insert(String width, String name, String address, String fontType, String name1, String address1) {
		// This stays 0 if an exception is thrown before dbHelper.insert returns, so a result of 0
		// means nothing was stored.
		long l = 0;
		try {
			dbHelper.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("WIDTH", width);
			values.put("PRINTER_NAME", name);
			values.put("ADDRESS", address);
			values.put("FONT_TYPE", fontType);
			values.put("PRINTER_NAME_I", name1);
			values.put("ADDRESS_I", address1);
			// Every call adds a new row with no check for an existing one, yet select reads only
			// the first row.
			l = dbHelper.insert(TABLE, values);
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("insert", e);
		} finally {
			// This runs on both success and failure; on failure setTransactionSuccessful was
			// skipped first.
			dbHelper.endTransaction();
			dbHelper.close();
		}
		return l;
	}

	/**
	 * 查询打印机信息：只允许一条
	 * 
	 * @return 返回打印机对象
	 */
	public PrinterSetup select() {
		String sql = "select PRINTER_ID,WIDTH,PRINTER_NAME,ADDRESS,FONT_TYPE,PRINTER_NAME_I,ADDRESS_I from " + TABLE;
		// This stays null when the table is empty or the query throws.
		PrinterSetup ps = null;
		try {
			Cursor cursor = dbHelper.query(sql, null);
			if (cursor.moveToFirst()) {
				ps = new PrinterSetup();
				// The indexes follow the column order of the select list above, so reordering that
				// list means reordering these reads.
				ps.setPrinterId(cursor.getInt(0));
				ps.setWidth(cursor.getString(1));
				ps.setName(cursor.getString(2));
				ps.setAddress(cursor.getString(3));
				ps.setFontType(cursor.getString(4));
				ps.setName1(cursor.getString(5));
				ps.setAddress1(cursor.getString(6));
			}
			cursor.close();
		} catch (Exception e) {
			log.error("select", e);
		}finally {
			dbHelper.close();
		}
		return ps;
	}

	/**
	 * 删除一条打印机信息
	 */
	public void delete(int printerId) {
		try {
			dbHelper.beginTransaction();
			// The id is turned into a string for the ? placeholder; an id that matches no row
			// deletes nothing and raises no error.
			dbHelper.delete(TABLE, "PRINTER_ID = ? ", new String[] { printerId + "" });
			dbHelper.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("delete", e);
		} finally {
			dbHelper.endTransaction();
			dbHelper.close();
		}

	}

	public void update(int printerId, String width, String name, String address, String fontType, String name1, String address1) {
		// Every column is overwritten, so a null argument stores null rather than keeping the old
		// value.
		ContentValues values = new ContentValues();
		values.put("WIDTH", width);
		values.put("PRINTER_NAME", name);
		values.put("ADDRESS", address);
		values.put("FONT_TYPE", fontType);
		values.put("PRINTER_NAME_I", name1);
		values.put("ADDRESS_I", address1);
		try {
			dbHelper.beginTransaction();
			dbHelper.update(TABLE, values, "PRINTER_ID = ? ", new String[] { printerId + "" });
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
		// deviceType is 2 here and 3 in the scanner service; the reply is mapped to SysDeviceInfo.
		param.add(new BasicNameValuePair("deviceType", "2"));

		HttpRequestUtil.execute(new RequestThread("getBlueToothDeviceInfo", SysDeviceInfo.class, this.getActivity(), ServerUrlUtil
				.getInstance().getServerUrl("getBlueToothDeviceInfo"), param));
	}

}
