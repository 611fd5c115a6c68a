/*
 * Copies single values between model objects and SQLite rows by reflection, choosing the
 * ContentValues or Cursor accessor from the field's declared type.
 */
package com.alterel.common.db.networkfail;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alterel.common.util.ReflectionUtil;

import java.lang.reflect.Field;

public class NetworkFailUtil {

	public static void putContentValue(ContentValues cv, Object o,
			String columnName, String fieldName) {
		if (cv == null || o == null || TextUtils.isEmpty(columnName)) {
			return;
		}

		Object objectFieldValue = ReflectionUtil.getObjectFieldVal(o, fieldName);
		if (objectFieldValue == null) {
			return;
		}

		Field field = ReflectionUtil.reflectClassField(o.getClass(), fieldName,
				true);
		if (field == null) {
			return;
		}

		// Only int, Integer, double, Double and String fields are written; a field of any other
		// type, such as long or boolean, is left out of cv, as is a null value above.
		String type = field.getType().getSimpleName();
		if (type.equals("int") || type.equals("Integer")) {
			cv.put(columnName, (Integer) objectFieldValue);
		} else if (type.equals("double") || type.equals("Double")) {
			cv.put(columnName, (Double) objectFieldValue);
		} else if (type.equals("String")) {
			cv.put(columnName, (String) objectFieldValue);
		}
	}

	public static void setObjectValue(Object o, String fieldName, Cursor c,
			String columnName) {
		if (o == null || TextUtils.isEmpty(fieldName) || c == null
				|| TextUtils.isEmpty(columnName)) {
			return;
		}

		Field field = ReflectionUtil.reflectClassField(o.getClass(), fieldName,
				true);
		if (field == null) {
			return;
		}
		String type = field.getType().getSimpleName();

		// The index is -1 if the cursor lacks columnName; cursorToObject passes names taken from
		// the cursor itself, so there it always resolves.
		int columnIndex = c.getColumnIndex(columnName);
		if (type.equals("int") || type.equals("Integer")) {
			ReflectionUtil.setObjectFieldVal(o, fieldName, c.getInt(columnIndex));
		} else if (type.equals("double") || type.equals("Double")) {
			ReflectionUtil.setObjectFieldVal(o, fieldName, c.getDouble(columnIndex));
		} else if (type.equals("String")) {
			ReflectionUtil.setObjectFieldVal(o, fieldName, c.getString(columnIndex));
		}
	}
}
