/*
 * Keeps text settings in the SQLite database "print_db", which has one table, mytable, with an
 * autoincrement _id and a text column stext. Callers insert, read, update and delete rows by id
 * through it.
 */
package com.alterel.bussiness.cx.cxpsdelivery.dbsqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PrinterSetup extends SQLiteOpenHelper {

    public PrinterSetup(Context context) {
        // Version 1; raising this number makes onUpgrade run on the next open.
        super(context, "print_db", null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table mytable (_id integer primary key autoincrement,"
                + " stext text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and its rows before recreating it, so any stored setting is
        // lost.
        db.execSQL("drop table if exists mytable");
        onCreate(db);

    }

    public long insert(String text) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("stext", text);
        // Returns the new row id, or -1 if the insert fails.
        return db.insert("mytable", null, values);
    }

    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns all rows unfiltered; the caller must close the cursor.
        Cursor cursor = db.query("mytable", null, null, null, null, null, null);
        return cursor;
    }

    public int delete(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "_id=?";
        String[] whereValue = { Integer.toString(id) };
        // Returns the number of rows removed, which is 0 when no row has that id.
        return db.delete("mytable", where, whereValue);
    }

    public int update(int id, String text) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = "_id=?";
        String[] whereValue = { Integer.toString(id) };
        ContentValues values = new ContentValues();
        values.put("stext", text);
        // Returns the number of rows changed, which is 0 when no row has that id.
        return db.update("mytable", values, where, whereValue);
    }
}
