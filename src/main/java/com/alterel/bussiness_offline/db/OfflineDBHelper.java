/*
 * Owns the app's single SQLite connection to a database file kept under the external files
 * directory, and wraps common operations on it. On construction it makes three signature image
 * folders, deletes the old-named database file and its journal, then copies the bundled asset
 * database on first run and stamps its version. getWritableDatabase and getReadableDatabase both
 * go through getDatabaseLocked, which caches one connection in mDatabase and reopens it once it
 * has been closed. Each wrapper (insert, update, delete, query, execSQL and the transaction calls)
 * re-fetches that cached connection before use, so callers such as CxPsShipServer never hold the
 * handle themselves.
 */
package com.alterel.bussiness_offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.application.ClientApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfflineDBHelper {
    private static final String TAG = "OfflineDBHelper";

    /**
     * Chunk size in bytes used when copying the asset database to disk.
     */
    private final int BUFFER_SIZE = 4096;

    public final static String SIGN_IMAGE_PATH = "/cxClient/signImage";

    public final static String SIGN_SHIP_IMAGE_PATH = "/cxClient/shipImage";

    public final static String SIGN_RETURN_IMAGE_PATH = "/cxClient/returnImage";

    /**
     * Relative to the external files directory. The live database file is DB_NAME plus DB_SUFFIX
     * inside this folder.
     */
    private final String DB_PATH = "/cxClient/data";// 设定路径
    private final String OLD_DB_NAME = "cx_data";// 旧数据库名
    private final String DB_NAME = "cx_data20151117";// 当前数据库名
    private final String DB_SUFFIX = ".db";// 数据库文件后缀
    /**
     * Stamped onto a freshly copied database file through setVersion.
     */
    private static final int VERSION = 2;// 数据库版本
    private final Context mContext;

    /**
     * The one cached connection shared by all methods. mIsInitializing marks an open in progress,
     * to catch re-entry.
     */
    private SQLiteDatabase mDatabase;
    private boolean mIsInitializing;

    public OfflineDBHelper(Context context) {
        mContext = context;
        // Folders are created first. Database setup then needs the data folder under the same
        // external files directory.
        createSignImagePath();
        initExteralDBFile();

    }

    /**
     * 创建签名存储目录
     */
    private void createSignImagePath() {
        // Three sibling folders under the external files directory. Existing ones are skipped. A
        // failed mkdirs is only printed, and construction continues.
        File path = new File(ClientApplication.getExternalFilesDir(),
                SIGN_IMAGE_PATH);
        if (!path.exists()) {
            if (path.mkdirs()) {
                System.out.println("已经创建签名存储目录");
            } else {
                System.out.println("创建签名目录失败");
            }
        }
        File path1 = new File(ClientApplication.getExternalFilesDir(),
                SIGN_SHIP_IMAGE_PATH);
        if (!path1.exists()) {
            if (path1.mkdirs()) {
                System.out.println("已经创建装车审核签名存储目录");
            } else {
                System.out.println("创建装车审核签名目录失败");
            }
        }

        File path2 = new File(ClientApplication.getExternalFilesDir(),
                SIGN_RETURN_IMAGE_PATH);
        if (!path2.exists()) {
            if (path2.mkdirs()) {
                System.out.println("已经创建清点审核签名存储目录");
            } else {
                System.out.println("创建清点审核签名目录失败");
            }
        }
    }

    /**
     * 初始化外部数据库文件
     */
    private void initExteralDBFile() {
        File path = new File(ClientApplication.getExternalFilesDir(), DB_PATH);

        if (!path.exists()) {
            if (path.mkdirs()) {
                System.out.println("已经创建文件存储目录");
            } else {
                System.out.println("创建目录失败");
            }
        }

        File newDBFile = new File(path, DB_NAME + DB_SUFFIX); // 新的数据库文件路径
        File oldDBFile = new File(path, OLD_DB_NAME + DB_SUFFIX);// 旧的数据库文件路径
        File journalFile = new File(path, OLD_DB_NAME + DB_SUFFIX + "-journal");// 旧的数据库文件关联的"-journal"文件路径

        // 删除旧的数据库文件和"-journal"文件
        if (oldDBFile.exists()) {
            oldDBFile.delete();
        }
        if (journalFile.exists()) {
            journalFile.delete();
        }

        // 如果数据库文件不存在,则复制一份
        if (!newDBFile.exists()) {
            // On first run the asset is copied in. Otherwise the existing file is opened once, and
            // any failure is logged. Closing test closes the cached connection too, so the next
            // call reopens it.
            copyNewVersionDBFile(newDBFile);
        }else{// 已存在则试打开一次数据库
            SQLiteDatabase test = null;
            try {
                test = this.getWritableDatabase();
                test.getVersion();
            } catch (Exception e) {
                Log.e(TAG, "initExteralDBFile", e);
            } finally {
                if (test != null) {
                    test.close();
                }
            }
        }
    }

    /**
     * 复制指定版本数据库文件
     *
     * @param newDBFile
     */
    private void copyNewVersionDBFile(File newDBFile) {
        InputStream istr = null;
        FileOutputStream fos = null;
        SQLiteDatabase test = null;
        try {
            // Reads through ClientApplication.mContext, not the context passed to the constructor.
            istr = getExternalDBInputStream(ClientApplication.mContext);
            fos = new FileOutputStream(newDBFile);

            byte[] buffer = new byte[BUFFER_SIZE];
            int count = 0;
            // read returns -1 at end of stream, so the loop stops once count is no longer
            // positive.
            while ((count = istr.read(buffer)) > 0) {
                fos.write(buffer, 0, count); // 将读出来的文件内容写出去
            }
            // Opened only after the full copy; setVersion writes SQLite's user_version, here 2.
            test = getWritableDatabase();
            test.setVersion(VERSION);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            // The partial file is removed, so the next construction sees no file and retries the
            // copy.
            newDBFile.delete();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (null != istr) {
                    istr.close();
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
            // This is the shared cached connection, so closing it forces the next call to reopen.
            if (null != test) {
                test.close();
            }
        }
    }

    /**
     * 将旧库重命名加版本号
     * @param path
     * @param version
     */
    private void renameOldDBFile(File path, int version) {
        // Renames the current file in place to DB_NAME, an underscore, the version and DB_SUFFIX.
        // Version 2 gives a name ending in "_2.db".
        File oldDBFile = new File(path, DB_NAME + DB_SUFFIX); // 旧的数据库文件路径
        String newDb = path + File.separator + DB_NAME + "_" + version + DB_SUFFIX;
        File newDBFile = new File(newDb);
        oldDBFile.renameTo(newDBFile);
    }

    /**
     * 获取外部数据库文件数据流
     *
     * @param context
     * @return
     * @throws IOException
     */
    private InputStream getExternalDBInputStream(Context context)
            throws IOException {
        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        // The asset must be named exactly DB_NAME plus DB_SUFFIX at the assets root.
        InputStream is = am.open(DB_NAME + DB_SUFFIX);
        return is;
    }

    /**
     * Create and/or open a database that will be used for reading and writing.
     * <p>
     * Once opened successfully, the database is cached, so you can call this
     * method every time you need to write to the database. (Make sure to call
     * {@link #close} when you no longer need the database.)
     * </p>
     *
     * @return a read/write database object valid until {@link #close} is called
     */
    public SQLiteDatabase getWritableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(true);
        }
    }

    /**
     * Create and/or open a database. The opened database is cached and shared
     * with {@link #getWritableDatabase}.
     *
     * @return a database object valid until {@link #close} is called.
     */
    public SQLiteDatabase getReadableDatabase() {
        synchronized (this) {
            return getDatabaseLocked(false);
        }
    }

    /**
     * Open new database
     *
     * @return 打开的数据库
     */
    private SQLiteDatabase openExteralDB() {
        SQLiteDatabase database = null;

        File path = new File(ClientApplication.getExternalFilesDir(), DB_PATH);
        File newDBFile = new File(path, DB_NAME + DB_SUFFIX);
        // Opens with OPEN_READWRITE and no create flag, so a missing file makes openDatabase throw
        // rather than create an empty database.
        database = SQLiteDatabase.openDatabase(newDBFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

        return database;
    }

    private SQLiteDatabase getDatabaseLocked(boolean writable) {
        // Reuse rules: a closed cache is dropped. An open one is returned unless a writable
        // connection is wanted and the cache is read-only.
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = null;
            } else if (!writable || !mDatabase.isReadOnly()) {
                return mDatabase;
            }
        }
        // Guards against openExteralDB somehow calling back into this method.
        if (mIsInitializing) {
            throw new IllegalStateException("getDatabase called recursively");
        }

        SQLiteDatabase db = mDatabase;
        try {
            mIsInitializing = true;
            // A read-only cache is closed before a writable connection is opened in its place.
            if (db != null && writable && db.isReadOnly()) {
                db.close();
            }
            db = openExteralDB();
            if (db.isReadOnly()) {
                Log.w(TAG, "Opened " + DB_NAME + " in read-only mode");
            }
            mDatabase = db;
            return db;
        } finally {
            mIsInitializing = false;
            // Any connection held in db that did not become the cached one is closed. If opening
            // threw, db still equals the old cache and is left alone.
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }

    /**
     * 根据表名判断表是否存在
     *
     * @param tableName 表名
     * @return true 存在
     */
    public boolean tableIsExist(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        // Takes the shared connection from getReadableDatabase. If it cannot be opened or the
        // query fails, the result is false.
        try {
            // Stored in mDatabase like the other wrappers. A failed open or query is caught, and
            // the method returns false.
            mDatabase = getReadableDatabase();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cursor = mDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 根据字段名判断字段是否存在
     *
     * @param tableName  表名
     * @param columnName 字段名
     * @return true 存在
     */
    public boolean columnIsExist(String tableName, String columnName) {
        Cursor cursor = null;
        boolean exists = false;
        try {
            // Reads the table's column list and compares each column name in full, ignoring case.
            String penetraSQL = "PRAGMA table_info(\"" + tableName + "\")";
            cursor = mDatabase.rawQuery(penetraSQL, null);
            while (null != cursor && cursor.moveToNext()) {
                // The compare ignores case, so "NAME" matches a column named "name". A null
                // columnName throws inside the try, so the method returns false.
                if (columnName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name")))) {
                    exists = true;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("", "checkColumnExists2..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * Close any open database object.
     */
    public synchronized void close() {
        // Closing while getDatabaseLocked is opening would leave mDatabase inconsistent, so it is
        // refused.
        if (mIsInitializing) throw new IllegalStateException("Closed during initialization");
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    /**
     * 插入表
     * @param table
     * @param values
     * @return
     */
    public long insert(String table, ContentValues values) {
        // Every wrapper below re-fetches the cached connection first. insert returns the new row
        // id, or -1 when SQLite rejects the row.
        mDatabase = getWritableDatabase();
        return mDatabase.insert(table, null, values);
    }

    /**
     * 删除表
     * @param table
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        mDatabase = getWritableDatabase();
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    /**
     * 更新表
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        mDatabase = getWritableDatabase();
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    /**
     * 查询表
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @return
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs) {
        mDatabase = getReadableDatabase();
        // Runs with no grouping, having or ordering. The cursor stays open for the caller.
        return mDatabase.query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * 完善线路信息
     * @param object
     */
    public void completeLineInfo(Object object) {
        mDatabase = getReadableDatabase();
        CxBaseLine cxBaseLine = (CxBaseLine) object;
        // getUserId is bound as-is, so a null id cannot be passed as an argument here.
        Cursor cursor = mDatabase.query("T_SYS_USER_INFO", null, "user_id = ?", new String[]{cxBaseLine.getUserId()}, null, null, null);
        if (cursor.moveToFirst()) {
            TSysUserInfo tSysUserInfo = new TSysUserInfo();
            OfflineDBUtil.setCursorToObject(tSysUserInfo, cursor);
            cxBaseLine.setUserName(tSysUserInfo.getUserFullName());
            cxBaseLine.setUserState(tSysUserInfo.getUserState());
        }
        cursor.close();
        // The + "" turns a null carId into the text "null", which matches no CAR_ID row. The car
        // number is then left unchanged.
        String params = cxBaseLine.getCarId() + "";
        Cursor cursor2 = mDatabase.query("CX_BASE_CAR", null, "CAR_ID = ?", new String[]{params}, null, null, null);
        if (cursor2.moveToFirst()) {
            CxBaseCar cxBaseCar = new CxBaseCar();
            OfflineDBUtil.setCursorToObject(cxBaseCar, cursor2);
            cxBaseLine.setCarnumber(cxBaseCar.getCarnumber());
        }
        cursor2.close();
    }

    /**
     * 完善车辆信息
     * @param object
     */
    public void completeCarInfo(Object object) {
        mDatabase = getReadableDatabase();
        CxBaseCar cxBaseCar = (CxBaseCar) object;
        // A null userId likewise becomes "null", so no user row matches and userFullName is not
        // set.
        String userId = cxBaseCar.getUserId() + "";
        Cursor cursor = mDatabase.query("T_SYS_USER_INFO", null, "user_id = ?", new String[]{userId},
                null, null, null);
        if (cursor.moveToFirst()) {
            TSysUserInfo tSysUserInfo = new TSysUserInfo();
            OfflineDBUtil.setCursorToObject(tSysUserInfo, cursor);
            cxBaseCar.setUserFullName(tSysUserInfo.getUserFullName());
        }
        cursor.close();
    }

    /**
     * 查询表
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param orderby
     * @return
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderby) {
        mDatabase = getReadableDatabase();
        return mDatabase.query(table, columns, selection, selectionArgs, null, null, orderby);
    }

    public Cursor query(String sql, String[] selectionArgs) {
        mDatabase = getReadableDatabase();
        // Raw SQL with positional ? args, used by fetchLineHps for its join query.
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    /**
     * 执行SQL脚本
     * @param sql
     */
    public void execSQL(String sql) {
        mDatabase = getWritableDatabase();
        mDatabase.execSQL(sql);
    }

    /**
     * 开始事物处理
     */
    public void beginTransaction() {
        // Because the cached connection stays open, begin, mark-successful and end all act on the
        // same SQLiteDatabase.
        mDatabase = getWritableDatabase();
        mDatabase.beginTransaction();
    }

    /**
     * 设置数据库事物处理成功
     */
    public void setTransactionSuccessful() {
        mDatabase = getWritableDatabase();
        mDatabase.setTransactionSuccessful();
    }

    /**
     * 结束事物处理
     */
    public void endTransaction() {
        mDatabase = getWritableDatabase();
        // Commits only if setTransactionSuccessful ran after the matching begin. Otherwise the
        // work since begin is rolled back.
        mDatabase.endTransaction();
    }
}
