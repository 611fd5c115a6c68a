/*
 * Maps annotated POJOs to and from SQLite rows by reflection, plus a few small database helpers.
 * buildContentValues reads each field tagged with ColumnName through its public getter and stores
 * the value as text. setCursorToObject goes the other way: it turns the cursor's current row into
 * a column-to-value map, converts each value to the field's type in transferObjectType and calls
 * the matching setter. Both directions depend on buildMethodName and reflectClassMethod to find
 * bean accessors. The remaining methods compute MD5 hex digests, check external storage, create
 * UUID keys and build a key/value map from one table.
 */
package com.alterel.bussiness_offline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.framework.annotation.ColumnName;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OfflineDBUtil {
	
	/**
	 * Used as the prefix of the Log.e tags in the getter and setter helpers, giving tags such as
	 * "ReflectionUtil.getObjectFieldVal".
	 */
	private static final String CLASS = "ReflectionUtil";

	/**
	 * buildMethodName joins these prefixes to a capitalized property name.
	 */
	private static final String METHOD_HEAD_GET = "get";
	private static final String METHOD_HEAD_SET = "set";
	private static final String METHOD_HEAD_IS = "is";
	
	/**
	 * ContentValues <br>
	 * ContentValues要求设值的字段有对应的ColumnName注解
	 * 
	 * @param obj
	 * 
	 * @return contentValues
	 */
	public static ContentValues buildContentValues(Object obj) {
		ContentValues contentValues = new ContentValues();

		Class<?> cls = obj.getClass();
		// Only fields declared on the runtime class itself are scanned, so annotated fields
		// inherited from a superclass add no column.
		Field[] classFields = cls.getDeclaredFields();
		for(Field field : classFields) {
			ColumnName annotationColumnName = field.getAnnotation(ColumnName.class);
			if(annotationColumnName != null) {
				String columnName = annotationColumnName.columnName();
				if(!TextUtils.isEmpty(columnName)) {
					// The value is read through the public get or is accessor, not from the field
					// itself, so an annotated field without such an accessor is skipped.
					Object obj2 = getObjectFieldVal(obj, field.getName());
					if(obj2 != null) {
						// Every value is stored as text through toString, so Integer 5 becomes
						// "5"; null values add no entry at all.
						contentValues.put(columnName, obj2.toString());
					}
				}
			}
		}
		return contentValues;
	}
	
	/**
	 * 设置Cursor到POJO <br>
	 * POJO字段需要有对应的ColumnName注解
	 * 
	 * @param obj
	 * @param cursor
	 */
	public static void setCursorToObject(Object obj, Cursor cursor) {
		if(obj == null) {
			return;
		}
		// column map
		Map<String, String> maps = buildMapFromCursor(cursor);
		// If every column is null or empty, obj is left unchanged.
		if(maps.isEmpty()) {
			return;
		}
		
		Class<?> cls = obj.getClass();
		Field[] classFields = cls.getDeclaredFields();
		for(Field field : classFields) {
			ColumnName annotationColumnName = field.getAnnotation(ColumnName.class);
			if(annotationColumnName != null) {
				String columnName = annotationColumnName.columnName();
				if(!TextUtils.isEmpty(columnName)) {
					String str = maps.get(columnName);
					// A missing column gives null, which transferObjectType passes through and
					// setObjectFieldVal ignores, so the field keeps its old value; a non-numeric
					// string for a numeric field throws NumberFormatException out of this method.
					setObjectFieldVal(obj, field.getName(), transferObjectType(field, str));
				}
			}
		}
	}
	
	/**
	 * Map <br>
	 * 用于将Cursor转换为Map
	 * 
	 * @param cursor
	 * 
	 * @return column->value
	 */
	public static Map<String, String> buildMapFromCursor(Cursor cursor) {
		Map<String, String> maps = new HashMap<String, String>();
		for(int i = 0; i < cursor.getColumnCount(); i++) {
			String columnName = cursor.getColumnName(i);
			String value = cursor.getString(i);
			// Null and "" values are both dropped, so callers cannot tell an empty column from an
			// absent one.
			if(!TextUtils.isEmpty(value)) {
				maps.put(columnName, value);
			}
		}
		return maps;
	}
	
	/**
	 * 返回MD5摘要
	 * @param str 需要计算摘要的内容
	 * @return 十六进制MD5字符串
	 */
	public static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			// Encoding as UTF-8 makes the digest independent of the platform's default charset.
			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, and a one-digit hex value gets
			// a leading zero; for example, byte 10 gives "a", written as "0a". A 16-byte digest
			// therefore yields 32 lowercase hex characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}
	
	/**
	 * 获取字段结果 <br>
	 * 反射调用Object的getPropName()方法，失败时再尝试isPropName()方法
	 * 
	 * @param bean
	 * @param propName
	 * 
	 * @return result
	 */
	public static Object getObjectFieldVal(Object bean, String propName) {
		if(bean == null || TextUtils.isEmpty(propName)) {
			return null;
		}
		Class<?> cls = bean.getClass();
		String methodName = buildMethodName(METHOD_HEAD_GET, propName);
		// get<Prop> is tried first; if it is absent or throws, the exception is logged and
		// is<Prop> is tried next.
		Method method = reflectClassMethod(cls, methodName, true);
		if(method != null) {
			try {
				return method.invoke(bean);
			} catch (Exception e) {
				Log.e(CLASS + ".getObjectFieldVal", "" + e.getMessage());
			}
		}
		String methodName2 = buildMethodName(METHOD_HEAD_IS, propName);
		Method method2 = reflectClassMethod(cls, methodName2, true);
		if(method2 != null) {
			try {
				return method2.invoke(bean);
			} catch (Exception e) {
				Log.e(CLASS + ".getObjectFieldVal", "" + e.getMessage());
			}
		}
		// Null is returned both when no accessor exists and when the accessor itself returns null.
		return null;
	}
	
	/**
	 * 设置字段结果 <br>
	 * 反射调用Object的setPropName(Object arg)方法
	 * 
	 * @param bean
	 * @param propName
	 * @param propValue
	 */
	public static void setObjectFieldVal(
			Object bean, String propName, Object propValue) {
		// A null propValue returns early, so this method never calls a setter to clear a field.
		if(bean == null || TextUtils.isEmpty(propName) || propValue == null) {
			return;
		}
		Class<?> cls = bean.getClass();
		String methodName = buildMethodName(METHOD_HEAD_SET, propName);
		Method method = reflectClassMethod(cls, methodName, true);
		if(method == null) {
			return;
		}
		try {
			// The runtime type of propValue must fit the setter's parameter; a mismatch is caught
			// and logged, and the field is left unchanged.
			method.invoke(bean, propValue);
		} catch (Exception e) {
			Log.e(CLASS + ".setObjectFieldVal", "" + e.getMessage());
		}
	}
	
	/**
	 * @param field
	 * @param str
	 * @return 对象
	 */
	private static Object transferObjectType(Field field, String str) {
		if(str == null) {
			return null;
		}
		//获取字段类型的类名
		String objectType = field.getType().getSimpleName();
		// The match is on the simple type name, so primitives and wrappers convert alike; any
		// other type, including String, gets the raw string.
		if(objectType.equals("int") || objectType.equals("Integer")) {
			return Integer.valueOf(str);
		} else if(objectType.equals("double") || objectType.equals("Double")) {
			return Double.valueOf(str);
		} else if(objectType.equals("float") || objectType.equals("Float")) {
			return Float.valueOf(str);
		} else if(objectType.equals("long") || objectType.equals("Long")) {
			return Long.valueOf(str);
		} else if(objectType.equals("short") || objectType.equals("Short")) {
			return Short.valueOf(str);
		} else if(objectType.equals("boolean") || objectType.equals("Boolean")) {
			return Boolean.valueOf(str);
		} else if(objectType.equals("String")) {
			return str;
		}
		return str;
	}
	
	/**
	 * 获取方法 <br>
	 * 用于反射达到调用字段的get方法，调用方法可以是get方法也可以是is方法
	 * 
	 * @param clazz
	 * @param methodName
	 * @param curClassOnly <br>
	 *        为true时方法名匹配忽略大小写
	 * @return method
	 */
	private static Method reflectClassMethod(
			Class<?> clazz, String methodName, boolean curClassOnly) {
		if(clazz == null || TextUtils.isEmpty(methodName)) {
			return null;
		}
		// getMethods returns public methods only, including inherited ones, and the first name
		// match wins, so overloads sharing a name resolve to whichever one the array lists first.
		Method[] methods = clazz.getMethods();
		for(Method method : methods) {
			// With curClassOnly true, case is ignored, so "getname" matches getName; every call in
			// this class passes true.
			if((curClassOnly && method.getName().equalsIgnoreCase(methodName)) || method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}
	
	/**
	 * 构造方法名称 <br>
	 * 将字段名称按照Bean规范构造方法名
	 * 
	 * @param headStr
	 * @param fieldName
	 * 
	 * @return methodFormat
	 */
	public static String buildMethodName(String headStr, String fieldName) {
		// For example, ("set", "id") gives "setId" and ("get", "x") gives "getX"; the rest of the
		// name keeps its case.
		if(fieldName.length() == 1) {
			return (headStr + fieldName.toUpperCase());
		} else {
			return (headStr 
					+ fieldName.subSequence(0, 1).toString().toUpperCase() 
					+ fieldName.substring(1));
		}
	}
	//判断SD卡是否存在, 存在时返回true, 不存在时返回false 
	public static boolean isSDCardExist(Context context){
		// Returns true only for MEDIA_MOUNTED, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true; 
		}
		return false;			
	}
	public static String createPrimaryKey() {
		
		// Returns a random UUID string of 36 characters including hyphens.
		return UUID.randomUUID().toString();
	}
	/**
	 * 返回指定条件下的key value map
	 * @param helper DB帮助类
	 * @param tab 指定表
	 * @param keyColumns key列名
	 * @param valueColumns value列名
	 * @param orgid 机构ID
	 * @return key value map
	 */
	public static Map<String, String> buildTableMap(OfflineDBHelper helper, String tab, 
			String keyColumns, String valueColumns, String orgid) {
		Map<String, String> map = new HashMap<String, String>();
		//condition where
		Cursor cursor = helper.query(tab, null, 
				Tables.TABLE_CW_BASE_BANK_WHERESTR, new String[]{orgid});
		if (cursor.moveToFirst()) {
			do {
				String key = cursor.getString(cursor.getColumnIndex(keyColumns));
				String value = cursor.getString(cursor.getColumnIndex(valueColumns));
				// When keys repeat, a later row overwrites an earlier one.
				map.put(key, value);
			} while(cursor.moveToNext());
		}
		// An empty result still closes the cursor and returns an empty map.
		cursor.close();
		return map;	
	}
}
