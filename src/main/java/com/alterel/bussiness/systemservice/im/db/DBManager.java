/*
 * Single process-wide instance that opens SQLite databases through DataBaseHelper. getInstance
 * keeps the first context it was given but overwrites the database name on every call, so
 * openDatabase uses whichever name was passed last. Each open builds a new helper at version 1 and
 * returns its writable database.
 */
package com.alterel.bussiness.systemservice.im.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
   
   private static DBManager dBManager = null;
   private String databaseName;
   private int version = 1;
   private Context mContext;

   private DBManager(Context context) {
      this.mContext = context;
   }
   
   public static DBManager getInstance(Context context, String databaseName) {
      if(dBManager == null){
         dBManager = new DBManager(context);
      }
      dBManager.databaseName = databaseName;
      return dBManager;
   }

   /**
    * Either argument may be null and is then skipped.
    */
   public void closeDatabase(SQLiteDatabase db, Cursor cursor){
      if(db != null)
         db.close();  
      if(cursor != null)
         cursor.close();
   }
   
   public SQLiteDatabase openDatabase(){
      SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
      return db;
   }
   
   public DataBaseHelper getDatabaseHelper(){
      DataBaseHelper helper = new DataBaseHelper(mContext, databaseName,null,version);
      return helper;
   }
   
}
