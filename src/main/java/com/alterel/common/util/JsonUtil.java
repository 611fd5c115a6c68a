/*
 * Fills plain objects from org.json data by reflection: for each declared field it looks up a
 * setter named set plus the capitalized field name, and setValue converts the JSON value to the
 * field's type. fillList builds one new object per array element through fillObject. setValue
 * calls back into fillList and fillObject for @Children lists and for a BaseMessage data field, so
 * nested JSON is built recursively. toStringMaps and getGetMethod stand alone.
 */
package com.alterel.common.util;

import com.alterel.framework.annotation.Children;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json串与对象相互转换应用工具类
 */

public class JsonUtil {

	/**
	 * 
	 * 查看是否有@Children注解
	 */
	private static boolean isChildren(Field field) {
		Children children = field.getAnnotation(Children.class);
		if (children == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * 填充属性
	 */
	public static void setValue(Object obj, Method setMethod, Field fil,
			JSONObject jsonObj, String fillName) throws Exception {

		// An absent key makes get throw, so the field keeps its current value rather than being
		// cleared.
		try {
			jsonObj.get(fillName);
		} catch (Exception e) {
			return;
		}

		Class<?> classType = fil.getType();
		// 为int赋值
		try {
			// The branch is chosen by simple type name, so int and Integer fields both take
			// getInt, which also coerces a string such as "12" to 12.
			if (classType.getSimpleName().equals("int")
					|| classType.getSimpleName().equals("Integer")) {
				setMethod.invoke(obj, jsonObj.getInt(fillName));
			} else if (classType.getSimpleName().equals("double")
					|| classType.getSimpleName().equals("Double")) {
				setMethod.invoke(obj, jsonObj.getDouble(fillName));
			} else if (classType.getSimpleName().equals("float")
					|| classType.getSimpleName().equals("Float")) {
				// float, short and byte are parsed from the string form, so 3.5 for a short field
				// throws NumberFormatException out of setValue.
				setMethod.invoke(obj, Float.parseFloat(jsonObj
						.getString(fillName)));
			} else if (classType.getSimpleName().equals("boolean")
					|| classType.getSimpleName().equals("Boolean")) {
				setMethod.invoke(obj, jsonObj.getBoolean(fillName));
			} else if (classType.getSimpleName().equals("short")
					|| classType.getSimpleName().equals("Short")) {
				setMethod.invoke(obj, Short.parseShort(jsonObj
						.getString(fillName)));
			} else if (classType.getSimpleName().equals("String")) {
				setMethod.invoke(obj, jsonObj.getString(fillName));
			} else if (classType.getSimpleName().equals("byte")
					|| classType.getSimpleName().equals("Byte")) {
				setMethod.invoke(obj, Byte.parseByte(jsonObj
						.getString(fillName)));
			} else if (classType.getSimpleName().equals("long")
					|| classType.getSimpleName().equals("Long")) {
				setMethod.invoke(obj, jsonObj.getLong(fillName));
			} else if (classType.getSimpleName().equals("BigDecimal")) {
				setMethod.invoke(obj, BigDecimal.valueOf(jsonObj
						.getDouble(fillName)));
			} else if (classType.getSimpleName().equals("Object")
					&& fil.getName().equals("data")) {
				// For a field named data of type Object, obj is treated as a BaseMessage: an array
				// becomes a list of dataClass objects, an object becomes one dataClass object,
				// with no dataClass the raw JSONArray or JSONObject is stored, and any other value
				// is set unchanged.
				try {
					// 判断是否为json数组
					JSONArray jsonArray = (JSONArray) jsonObj.get(fillName);
					BaseMessage message = (BaseMessage) obj;
					// 设置data
					if (message.getDataClass() == null) {
						message.setData(jsonArray);
					} else {
						message.setData(JsonUtil.fillList(message
								.getDataClass(), jsonArray));
					}

				} catch (ClassCastException e) {
					try {
						// 判断是否为json对象
						JSONObject innerObject = (JSONObject) jsonObj
								.get(fillName);
						BaseMessage message = (BaseMessage) obj;
						// 设置data
						if (message.getDataClass() == null) {
							message.setData(innerObject);
						} else {
							message.setData(JsonUtil.fillObject(message
									.getDataClass(), innerObject));
						}

					} catch (ClassCastException ex) {
						setMethod.invoke(obj, jsonObj.get(fillName));
					}

				} catch (Exception e) {
					setMethod.invoke(obj, jsonObj.get(fillName));
				}
			} else if (classType.getSimpleName().equals("List")
					&& JsonUtil.isChildren(fil)) {
				// 是否是子对象
				JSONArray jsonArray = (JSONArray) jsonObj.get(fillName);
				// 获得当前字段的泛型类型
				ParameterizedType pt = (ParameterizedType) fil.getGenericType();
				// The element type comes from the field's generic declaration, so List<Item> fills
				// one Item per array element.
				Type[] types = pt.getActualTypeArguments();
				// 是否只有一个泛型参数
				if (types.length == 1) {
					setMethod.invoke(obj, JsonUtil.fillList((Class) types[0],
							jsonArray));
				} else {
					setMethod.invoke(obj, JsonUtil.fillList(obj.getClass(),
							jsonArray));
				}

			} else {
				// Any other type must already match the JSON value's class, or the cast throws.
				setMethod.invoke(obj, classType.cast(jsonObj.get(fillName)));
			}

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 
	 * 填充对象
	 */
	public static void fillObject(Object o, JSONObject jsonObject)
			throws Exception {

		// Only fields declared on the object's own class are filled, and each setter must be
		// declared there with the exact field type: a field x maps to setX, name to setName.
		// Class-typed fields are skipped, and a field whose setter is missing or whose conversion
		// fails is skipped so the rest still fill.
		Class cls = o.getClass();
		Field[] fils = cls.getDeclaredFields();
		for (int i = 0; i < fils.length; i++) {
			Field fil = fils[i];
			String fillName = fil.getName();
			String setMethodName = "set"
					+ fillName.substring(0, 1).toUpperCase();
			if (fillName.length() > 1) {
				setMethodName += fillName.substring(1);
			}

			Class<?> classType = fil.getType();
			try {

				if (classType.getSimpleName().equals("Class"))
					continue;
				Method setMethod = cls
						.getDeclaredMethod(setMethodName, classType);
				if (setMethod != null) {
					setValue(o, setMethod, fil, jsonObject, fillName);
				}

			} catch (NoSuchMethodException e) {
				continue;
			} catch (Exception e) {
				LogUtil.e("Exception", e.getMessage(), e);
				continue;
			}
		}

	}

	/**
	 * Needs a no-argument constructor; a null class gives null, and every per-field failure is
	 * skipped without logging.
	 */
	public static Object fillObject(Class c, JSONObject jsonObject)
			throws Exception {
		if (c == null)
			return null;
		Object o = c.newInstance();
		Class cls = o.getClass();
		Field[] fils = cls.getDeclaredFields();
		for (int i = 0; i < fils.length; i++) {
			Field fil = fils[i];
			String fillName = fil.getName();
			String setMethodName = "set"
					+ fillName.substring(0, 1).toUpperCase();
			if (fillName.length() > 1) {
				setMethodName += fillName.substring(1);
			}

			Class<?> classType = fil.getType();
			try {

				Method setMethod = cls
						.getDeclaredMethod(setMethodName, classType);

				setValue(o, setMethod, fil, jsonObject, fillName);

			} catch (Exception e) {
				continue;
			}
		}

		return o;

	}

	/**
	 * 
	 * 字符转json对象集合
	 */
	public static List fillList(Class c, JSONArray jsonArray) throws Exception {
		// Each element must be a JSONObject or the cast throws; an empty array gives an empty
		// list.
		List objects = new ArrayList();
		for (int i = 0; i < jsonArray.length(); i++) {
			objects.add(fillObject(c, (JSONObject) jsonArray.get(i)));
		}
		return objects;
	}

	/**
	 * 
	 * 获取字段对应的get方法，不存在时返回null
	 */
	public static Method getGetMethod(Class cls, Field fil) {
		String fillName = fil.getName();
		String getMethodName = "get" + fillName.substring(0, 1).toUpperCase();
		if (fillName.length() > 1) {
			getMethodName += fillName.substring(1);
		}
		try {
			// Gives null when cls itself declares no such no-argument getter.
			return cls.getDeclaredMethod(getMethodName);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/**
	 * 
	 * 将jsonarray装换成map集合
	 */
	public static List<Map<String, Object>> toStringMaps(JSONArray jsonArray)
			throws Exception {

		// 定义存放结果的list
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject jsonObject;
				Map<String, Object> map = new HashMap<String, Object>();
				// Each element must be a JSONObject; values are stored as org.json returns them,
				// so nested objects stay JSONObject or JSONArray, and the HashMap does not keep
				// key order.
				jsonObject = (JSONObject) jsonArray.get(i);

				for (Iterator<?> iterator = jsonObject.keys(); iterator
						.hasNext();) {

					String key = String.valueOf(iterator.next());
					map.put(key, jsonObject.get(key));

				}
				list.add(map);
			}
		} catch (Exception e) {
			throw e;
		}

		return list;

	}

}
