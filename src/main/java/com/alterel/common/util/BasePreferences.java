/*
 * Saves one serializable object per key in an app-private file through Java serialization, and
 * reads it back with the same key. Failures are only logged or printed, and a missing file or any
 * read error makes the getter return null.
 */
package com.alterel.common.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @desc      ：对象本地保存和获取公共类
 **/
public class BasePreferences {
	private static final String TAG = "BasePreferences";

	/**
	 * 以文件流存储对象
	 * @param objName 对象
	 */
	public static void storeBaseObject(Context ctx, Object objName, String key) {
		ObjectOutputStream objectOutputStream = null;
		try {
			// The key is used directly as the file name, and MODE_PRIVATE replaces any earlier
			// file with that name, so each key holds only the last object stored.
			FileOutputStream fos = ctx.openFileOutput(key, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fos);
			objectOutputStream.writeObject(objName);
			// 同步到文件
			fos.getFD().sync();
			LogUtil.d(TAG, "storeObject" + key + " sessus!");
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.d(TAG, "store" + key + " error!" + e.toString());
		} finally {
			// Closing the object stream also closes the file stream it wraps.
			if (objectOutputStream != null) {
				try {
					objectOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 对象流方式获取BaseObject，文件不存在时返回null
	 * @param ctx
	 * @param key
	 * @return Object
	 */
	public static Object getBaseObject(Context ctx, String key) {
		ObjectInputStream objectInputStream = null;
		FileInputStream fis = null;
		Object object = null;
		try {
			fis = ctx.getApplicationContext().openFileInput(key);
			objectInputStream = new ObjectInputStream(fis);
			// The caller must cast the result to the stored type, since readObject returns a plain
			// Object.
			object = objectInputStream.readObject();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// The object stream wraps fis, so closing it closes the file too; fis is closed on its
			// own only when the object stream was never built.
			if (objectInputStream != null) {
				try {
					objectInputStream.close();
				} catch (IOException e) {
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return object;
	}
}
