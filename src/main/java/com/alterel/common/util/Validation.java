/*
 * String checks used across the app; each one treats null and blank input as empty and trims
 * before matching.
 */
package com.alterel.common.util;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 输入校验工具类
 */
public class Validation {

	/** null、空串或只有空白时为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** null 或 toString() 为空时为空 */
	public static boolean isEmpty(Object obj) {
		// The String overload is chosen when the static type is String, and other objects are
		// judged by their toString().
		return obj == null || isEmpty(obj.toString());
	}

	public static boolean isEmptyList(List<?> list) {
		return list == null || list.size() == 0;
	}

	/** 整数(可带负号) */
	public static boolean isInteger(String str) {
		// "-12" and " 7 " pass, but "+12" and "1.0" do not.
		return !isEmpty(str) && Pattern.matches("^-?\\d+$", str.trim());
	}

	/** 在 int 范围内的整数 */
	public static boolean isInt(String str) {
		if (!isInteger(str))
			return false;
		try {
			// Rejects digit strings too large for an int, such as "3000000000".
			Integer.parseInt(str.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 小数(可带负号，可无小数部分) */
	public static boolean isDouble(String str) {
		// "1" and "-2.5" pass, but "1." and ".5" do not.
		return !isEmpty(str) && Pattern.matches("^-?\\d+(\\.\\d+)?$", str.trim());
	}

	public static boolean isNumber(String str) {
		return isInteger(str) || isDouble(str);
	}

	/** 为空或数值为0 */
	public static boolean isZeroStr(String str) {
		if (isEmpty(str))
			return true;
		try {
			// "0.00" counts as zero, while text such as "abc" returns false rather than zero.
			return Double.parseDouble(str.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** 11位手机号 */
	public static boolean isMobileNO(String mobile) {
		return !isEmpty(mobile) && Pattern.matches("^1\\d{10}$", mobile.trim());
	}
}
