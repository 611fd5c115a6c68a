/*
 * Keeps one SQLite file with the two delivery tables and sends every insert, delete, update, query
 * and transaction call through one shared handle, mDatabase. Both tables are dropped and rebuilt
 * when the database is first created and on each upgrade. objectToContentValue and cursorToObject
 * use NetworkFailUtil to copy values between table columns and object fields, pairing each column
 * with the field named like the column minus its underscores.
 */
package com.alterel.common.db.networkfail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

public class NetworkFailDBHelper extends SQLiteOpenHelper {
	private final static String DB_NAME = "NetworkFail.db";

	private final static int DB_VERSION = 5;

	/**
	 * Shared handle, set by onCreate or by the first data call and cleared by closeDatabase;
	 * whichever handle is opened first, readable or writable, is reused by every later call until
	 * it is cleared.
	 */
	private SQLiteDatabase mDatabase;

	public NetworkFailDBHelper(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
	}

	public NetworkFailDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		Log.i("NetworkFailDBHelper", "onCreate:drop and create tables");
		createTables(db);
	}

	/**
	 * The drop and create steps run in one transaction; if a statement throws, the exception is
	 * only logged, setTransactionSuccessful is skipped and endTransaction rolls back, leaving the
	 * schema as it was before the call.
	 */
	private void createTables(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			Log.i("DataBase Transaction", "beginTransaction");
			Log.i("DataBase createTables", "createTables");
			db.execSQL(String.format(NetworkFailTables.DROP_TABLE,
					NetworkFailTables.TABLE_CXPSDELIVERY));
			db.execSQL(NetworkFailTables.CREATE_TABLE_CXPSDELIVERY);
			db.execSQL(String.format(NetworkFailTables.DROP_TABLE,
					NetworkFailTables.TABLE_CXPSDELIVERYD));
			db.execSQL(NetworkFailTables.CREATE_TABLE_CXPSDELIVERYD);
			db.setTransactionSuccessful();
			Log.i("DataBase createTables", "transactionSuccessful");
		} catch (Exception e) {
			Log.e("DataBase Transaction",
					"Transaction Exception:" + e.getMessage());
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops both tables and creates them empty, so stored rows are discarded, not
		// migrated.
		if (newVersion != oldVersion) {
			Log.i("NetworkFailDBHelper onUpgrade", "oldVersion:" + oldVersion
					+ " --- newVersion:" + newVersion);
			createTables(db);
		}

	}

	public long insert(String table, ContentValues values) {
		if (mDatabase == null) {
			mDatabase = getWritableDatabase();
		}
		return mDatabase.insert(table, null, values);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		if (mDatabase == null) {
			mDatabase = getWritableDatabase();
		}
		return mDatabase.delete(table, whereClause, whereArgs);
	}

	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		if (mDatabase == null) {
			mDatabase = getWritableDatabase();
		}
		return mDatabase.update(table, values, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs) {
		if (mDatabase == null) {
			mDatabase = getReadableDatabase();
		}
		return mDatabase.query(table, columns, selection, selectionArgs, null,
				null, null);
	}

	public Cursor query(String sql, String[] selectionArgs) {
		if (mDatabase == null) {
			mDatabase = getReadableDatabase();
		}
		return mDatabase.rawQuery(sql, selectionArgs);
	}

	/**
	 * Callers bracket a batch with beginTransaction, setTransactionSuccessful and endTransaction
	 * in that order; all three act on the shared handle, so closeDatabase must not run in between.
	 */
	public void beginTransaction() {
		if (mDatabase == null) {
			mDatabase = getWritableDatabase();
		}
		mDatabase.beginTransaction();
	}

	public void setTransactionSuccessful() {
		if (mDatabase == null) {
			mDatabase = getWritableDatabase();
		}
		mDatabase.setTransactionSuccessful();
	}

	public void endTransaction() {
		if (mDatabase == null) {
			mDatabase = getWritableDatabase();
		}
		mDatabase.endTransaction();
	}

	public void closeDatabase() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
	}

	/**
	 * Returns null for a null object or empty table name; otherwise reads the table's column list
	 * and copies each matching non-null field, e.g. column DRIVER_USER_ID is filled from field
	 * DRIVERUSERID.
	 */
	public ContentValues objectToContentValue(Object o, String tableName) {
		if (o == null || TextUtils.isEmpty(tableName)) {
			return null;
		}
		ContentValues contentValues = new ContentValues();
		Cursor c = query(String.format(NetworkFailTables.PRAGMS_TABLE_INFO,
				tableName), null);
		if (c.moveToFirst()) {
			do {
				// column 1 of PRAGMA TABLE_INFO is the column name; the
				// matching field name is the column name without underscores
				String columnName = c.getString(1);
				String fieldName = columnName.replaceAll("_", "");
				NetworkFailUtil.putContentValue(contentValues, o, columnName,
						fieldName);
			} while (c.moveToNext());
		}
		c.close();
		return contentValues;
	}

	/**
	 * Reads only the cursor's current row, so the caller must position it first; columns without a
	 * matching field are skipped and the same object is returned.
	 */
	public Object cursorToObject(Cursor c, Object o) {
		int columnCount = c.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String columnName = c.getColumnName(i);
			String fieldName = columnName.replaceAll("_", "");
			NetworkFailUtil.setObjectValue(o, fieldName, c, columnName);
		}
		return o;
	}
}
