/*
 * Reads and writes object fields by name through reflection. Both accessors resolve the field with
 * reflectClassField, searching superclasses too, and turn failures into null or false.
 */
package com.alterel.common.util;

import java.lang.reflect.Field;

/**
 * 反射读写对象字段
 */
public class ReflectionUtil {

	/**
	 * @param fieldName 字段名，先按原样找，找不到再不计大小写找
	 * @param searchSuper 是否也在父类中查找
	 * @return 可访问的字段，找不到时返回null
	 */
	public static Field reflectClassField(Class<?> clazz, String fieldName, boolean searchSuper) {
		// Each class is tried first by exact name, then ignoring case, before moving on to its
		// superclass when searchSuper is set.
		for (Class<?> c = clazz; c != null; c = searchSuper ? c.getSuperclass() : null) {
			try {
				Field field = c.getDeclaredField(fieldName);
				// Makes private fields readable and writable.
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// 断网配送单按列名去掉下划线找字段(PS_ID -> PSID -> psId)，大小写不计
				for (Field field : c.getDeclaredFields()) {
					if (field.getName().equalsIgnoreCase(fieldName)) {
						field.setAccessible(true);
						return field;
					}
				}
			}
		}
		return null;
	}

	public static Object getObjectFieldVal(Object o, String fieldName) {
		// o must not be null, since its class is read first.
		Field field = reflectClassField(o.getClass(), fieldName, true);
		try {
			// A null result means either that no such field exists or that its value is null; the
			// two cannot be told apart.
			return field == null ? null : field.get(o);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	public static boolean setObjectFieldVal(Object o, String fieldName, Object value) {
		Field field = reflectClassField(o.getClass(), fieldName, true);
		try {
			if (field != null) {
				field.set(o, value);
				return true;
			}
		} catch (IllegalAccessException | IllegalArgumentException e) {
			LogUtil.e(e);
		}
		return false;
	}
}
