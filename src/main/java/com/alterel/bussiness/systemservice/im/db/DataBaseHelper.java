/*
 * Creates and upgrades the local database that holds two tables, chat messages and system notices.
 * Messages carry a read flag and notices a status, both starting at 0.
 */
package com.alterel.bussiness.systemservice.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 即时通讯本地库：聊天消息与系统通知。
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onUpgrade call this method again without failing on tables that are
		// already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS im_msg (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_from TEXT,"
				+ " msg_to TEXT, content TEXT, msg_time TEXT, msg_type TEXT, is_read INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS im_notice (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
				+ " content TEXT, notice_from TEXT, notice_time TEXT, notice_type INTEGER, status INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning onCreate leaves existing tables and their rows as they are. A column added to
		// the statements above therefore appears only in tables created afterwards.
		onCreate(db);
	}
}
