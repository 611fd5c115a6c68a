/*
 * Static string helpers shared across the app: null and blank checks at several levels of
 * strictness, text-to-number parsing that tolerates junk, BigDecimal-based arithmetic on Double,
 * date formatting, pattern checks for e-mail and mobile numbers, and a few id and jid conversions.
 * The only state is mSet, which createRandomNum fills so that no number is returned twice in one
 * process. txtToInt builds on findFirstCharIndex and isInteger, and txtToNum builds on formatv.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.io.FileWriter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil implements Serializable {

	private static final long serialVersionUID = 1598806973993988219L;
	public final static byte CR = 0xD;
	public final static byte LF = 0xA;
	public final static byte[] CRLF = { CR, LF };

	private static final String METCH_PATTERN_REGEX = "[\\*]+";
	private static final String REPLACEMENT = "[\\\\S|\\\\s]*";

	/**
	 * 请选择...
	 */
	static final String PLEASE_SELECT = "请选择...";

	/**
	 * The string CR LF 换行字符
	 */
	public final static String CRLF_STRING = "\r\n";

	/** 空字符串 */
	public static final String BLANK = "";
	public static final String NULL = "null";
	public static final String SPACE = " ";

	/**
	 * Unlike String.trim, null becomes BLANK, so callers can chain without a null check.
	 */
	public static String trim(String str) {
		if (str == null)
			return BLANK;
		return str.trim();
	}

	/**
	 * 检查字符串是否为空的方法
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		// Each char is judged by Character.isWhitespace, so " \t" is blank while " a" is not; null
		// and "" are blank as well.
		int strLen;
		if (str == null || (strLen = str.length()) == 0)
			return true;
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false))
				return false;
		}
		return true;
	}

	/**
	 * 检查字符串不为空的方法
	 * 
	 * @param cs
	 * @return
	 */
	public static boolean isNotBlank(String cs) {
		return !isBlank(cs);
	}

	/** 获取第一个字符串集合中，但不在另一个集合中的内容 */
	public static String[] compareString(String[] str1, String[] str2) {
		// Returns null when either array is null; otherwise the entries of str1 not found in str2,
		// in str1's order, with duplicates in str1 kept. Example: {a,b,a} minus {b} gives {a,a}. A
		// null element in str1 throws.
		String[] str = null;
		if (str1 != null && str2 != null) {
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < str1.length; i++) {
				boolean found = false;
				for (int j = 0; j < str2.length; j++) {
					if (str1[i].equals(str2[j])) {
						found = true;
						break;
					}
				}
				if (!found) {
					list.add(str1[i]);
				}
			}

			str = list.toArray(new String[list.size()]);
		}
		return str;
	}

	/**
	 * 转换全角字符串
	 *
	 * @param src
	 */
	public static String ToDBC(String src) {
		// The ideographic space (12288) becomes an ASCII space, and the full-width range 65281 to
		// 65374 is shifted down by 65248 onto ASCII 33 to 126, so 65281 becomes 33, '!'. Other
		// characters are left alone; src must be non-null.
		char[] c = src.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/** 通过正则过滤特殊字符 */
	public static String stringFilter(String str) {
		// Full-width brackets, exclamation mark and colon are swapped for ASCII, then the two
		// characters listed in regEx are deleted and the result trimmed; str must be non-null.
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");// 替换中文标号
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("").trim();
		return str;
	}

	/**
	 * 获取索引的字符，并验证是否是字母
	 * 
	 * @param str
	 * @return
	 */
	public static String getAlpha(String str) {
		String REPLACEMENT = "#";
		if (str == null) {
			return REPLACEMENT;
		}
		if (str.trim().length() == 0) {
			return REPLACEMENT;
		}

		// Only the first non-space character counts, and only an ASCII letter passes, returned in
		// upper case: "  abc" gives "A", "1a" gives "#".
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return REPLACEMENT;
		}
	}

	/**
	 * Appends one line, prefixed with a MM/dd/yyyy HH:mm:ss timestamp, to a fixed file on external
	 * storage; any failure is swallowed after the writer is closed.
	 */
	public static void writeLog(String message) {
		FileWriter writer = null;
		try {
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			String dateString = sdf.format(cal.getTime());

			writer = new FileWriter("/sdcard/icyt_log.txt", true);
			writer.write(dateString + ": " + message + "\n");

			writer.flush();
			writer.close();
		} catch (Exception e) {
			try {
				if (writer != null)
					writer.close();
			} catch (Exception e1) {
			}
		}

	}

	public static boolean isNumeric(String str) {
		// str must be non-null; after the blank check every char, spaces included, must be '0' to
		// '9', so " 12" and "-1" both fail while "007" passes.
		if (str.trim().length() == 0)
			return false;

		int i = str.length();
		while (--i >= 0) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isEMailAddress(String pEMail) {
		Pattern p = Pattern.compile("^(\\.|-|\\w)+@([a-z0-9A-Z]+([a-z0-9A-Z-]+[a-z0-9A-Z])?\\.){1,3}+[a-zA-Z]{2,4}$");
		if (pEMail != null)
			return p.matcher(pEMail).matches();
		else
			return false;
	}

	public static boolean isMobileNum(String pMobileNum) {
		// Whole-string match: a leading 1, then 3, 4, 5 or 8, then nine more digits, eleven digits
		// in all.
		Pattern p = Pattern.compile("1[3458]{1}\\d{9}");
		if (pMobileNum != null)
			return p.matcher(pMobileNum).matches();
		else
			return false;
	}

	/** 文本框金额转换数值 */
	public static double txtToNum(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		boolean down = false;
		int count_loc = str.indexOf(".");// 找小数点出现的位置
		// When more than seven digits follow the point, the text is cut to seven: "1.123456789"
		// has its point at 1 and length 11, so it becomes "1.1234567" and is reformatted through
		// formatv. A leading point, as in ".5", skips the cut.
		if (count_loc > 0) {
			if (str.length() - count_loc > 8) {
				str = str.substring(0, count_loc + 8);// 小数部分最多保留7位
				down = true;
			}
		}
		try {
			double a = Double.parseDouble(str);
			if (down) {
				a = new DecimalFormat("#0.#######").parse(formatv("#0.#######", a)).doubleValue();
			}
			return a;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 文本转int，无效转换返回0 */
	public static int txtToInt(String str) {
		if (isEmpty(str)) {
			return 0;
		}
		// Keeps only the leading run of digits: "12ab" gives 12, and "ab" becomes "" and then "0".
		// A minus sign counts as a non-digit here, so "-5" also gives 0.
		int a = findFirstCharIndex(str);
		if (a != -1) {
			str = str.substring(0, a);
		}
		if ("".equals(str)) {
			str = "0";
		}
		try {
			int num = Integer.valueOf(str);
			return num;
		} catch (Exception e) {
		}
		return 0;
	}

	public static boolean isEmpty(String str) {
		if (str == null)
			return true;
		else if ("".equals(str.trim()))
			return true;
		return false;
	}

	/**
	 * 含有科学记数法的数字 转换成字符串事，避免舍入错误
	 * 
	 * @param m
	 *            格式
	 * @param number
	 *            数值
	 * @return 格式化后的字符串
	 */
	public static String formatv(String m, double number) {
		DecimalFormat df = new DecimalFormat(m);
		// The value is moved 1e-8 away from zero before formatting, so a half-way digit rounds
		// outward: 0.125 with "#0.00" gives 0.13. Exactly zero returns "0" whatever the pattern.
		if (number > 0.0) {
			number = number + 0.00000001d;
		} else if (number < 0.0) {
			number = number - 0.00000001d;
		} else {
			return "0";
		}
		return df.format(number);
	}

	public static String[] split(String strToBeSplitted, String delimeter) { // 按照分隔符分隔字符串
		// StringTokenizer treats each character of delimeter as a separator and drops empty
		// tokens: "a,,b" with "," gives {a, b}.
		Vector<String> vect = new Vector<String>();
		StringTokenizer splitter = new StringTokenizer(strToBeSplitted, delimeter);

		while (splitter.hasMoreTokens()) // hasMoreTokens(),通过条件不断把字符串分隔开
		{
			vect.addElement(splitter.nextToken());
		}

		int size = vect.size();
		String[] strToReturn = new String[size];
		for (int i = 0; i < size; i++) {
			strToReturn[i] = vect.elementAt(i);
		}

		return strToReturn;
	}

	/** 加法 */
	public static Double add(Double double1, Double double2) {
		// Going through toString uses the short decimal text of each double, so add(0.1, 0.2)
		// yields 0.3 rather than 0.30000000000000004; null arguments throw.
		BigDecimal b1 = new BigDecimal(double1.toString());
		BigDecimal b2 = new BigDecimal(double2.toString());
		return b1.add(b2).doubleValue();
	}

	/** 减法 */
	public static Double sub(Double double1, Double double2) {
		BigDecimal b1 = new BigDecimal(double1.toString());
		BigDecimal b2 = new BigDecimal(double2.toString());
		return b1.subtract(b2).doubleValue();
	}

	/** 乘法 */
	public static Double mul(Double double1, Double double2) {
		BigDecimal b1 = new BigDecimal(double1.toString());
		BigDecimal b2 = new BigDecimal(double2.toString());
		return b1.multiply(b2).doubleValue();
	}

	/** 除法 */
	public static Double div(Double double1, Double double2) {
		BigDecimal b1 = new BigDecimal(double1.toString());
		BigDecimal b2 = new BigDecimal(double2.toString());
		// The division itself is done on doubles; a zero divisor is replaced by 0.000001, so
		// div(3.0, 0.0) gives 3000000.0.
		return b2.doubleValue() == 0.0d ? (b1.doubleValue() / 0.000001d) : (b1.doubleValue() / b2.doubleValue());
	}

	/** 获取当前时间格式(yyyy-MM-dd)的方法 */
	public static String getCurrentDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/** 获取指定时间格式(yyyy-MM-dd)的方法 */
	public static String getDateByTime(long timeTemp) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(timeTemp);
		return df.format(date);
	}

	/** 获取当前时间详细格式(yyyy-MM-dd HH:mm:ss)的方法 */
	public static String getCurrentDateDetail() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/** 获取指定时间详细格式(yyyy-MM-dd HH:mm:ss)的方法 */
	public static String getCurrentDateDetail(long timeTemp) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(timeTemp);
		return df.format(date);
	}

	/** 寻找第一个非数字字符位置的方法 */
	public static int findFirstCharIndex(String orderNo) {
		// Each character is tested alone through isInteger, so the first one Integer.parseInt
		// rejects, such as a letter or a lone '-', ends the scan; -1 means none was rejected or
		// the string is empty.
		for (int i = 0; i < orderNo.length(); i++) {
			String crow = orderNo.charAt(i) + "";
			if (!isInteger(crow)) {
				return i;
			}
		}
		return -1;
	}

	/** 检测字符串是否可以转化成整数 */
	public static boolean isInteger(String orderNo) {
		try {
			Integer.parseInt(orderNo);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isdouble(String orderNo) {
		// True only when the text parses and contains a point: "1.5" passes, while "15" and "1e5"
		// do not; null throws inside the try and gives false.
		try {
			Double.parseDouble(orderNo);
			if (orderNo.contains(".")) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/** 判定是数值 */
	public static boolean isNumber(String orderNo) {
		// Integers pass the first check, so "15" and "1.5" both count as numbers, but "1e5" does
		// not.
		return isInteger(orderNo) || isdouble(orderNo);
	}

	/** 对照表值转换成文本编号，文本编号转换成Id */
	public static String IdForStr(Integer i) {
		if (Validation.isEmpty(i))
			return "";
		return i + "";
	}

	public static Integer IdForInt(String i) {
		if (!Validation.isInteger(i))
			return null;
		return Integer.parseInt(i);
	}

	public static HashSet<Integer> mSet = new HashSet<Integer>();

	/** 创建0到1亿之间不重复的随机数 */
	public static Integer createRandomNum() {
		// j is 0, so the inner loop redraws until the value is non-zero, and the outer loop
		// repeats until the value is new to mSet. Results lie between 1 and 99,999,999, and each
		// is returned once per process.
		int j = 0; // 0不是随机数
		int old = mSet.size();
		int i = j;
		Log.e("createRandomNum()", j + "");
		while (mSet.size() == old) {
			i = j;
			while (i == j) {
				i = new Random().nextInt(100000000);
			}
			mSet.add(i);
		}
		return i;
	}

	/** 空值时返回空字符串 */
	public static String doEmpty(String str) {
		return doEmpty(str, "");
	}

	public static String doEmpty(String str, String emptyDefault) {
		// null, "null" in any case, blank text and the placeholder all give emptyDefault. Other
		// text starting with lower-case "null" loses those four characters, so "nullabc" becomes
		// "abc". The result is trimmed, so emptyDefault must be non-null.
		if (str == null || str.equalsIgnoreCase(NULL) || str.trim().equals("")
				|| str.trim().equals("－请选择－")) {
			str = emptyDefault;
		} else {
			if (str.startsWith(NULL)) {
				str = str.substring(4, str.length());
			}
		}
		return str.trim();
	}

	/**
	 * Runs the same tests as empty, negated: null, blank, "null" or "undefined" in any case, and
	 * PLEASE_SELECT all count as absent.
	 */
	public static boolean notEmpty(Object obj) {
		if (obj == null)
			return false;
		else if ("".equals(obj.toString().trim()))
			return false;
		else if (NULL.equalsIgnoreCase(obj.toString().trim()))
			return false;
		else if ("undefined".equalsIgnoreCase(obj.toString().trim()))
			return false;
		else if (PLEASE_SELECT.equals(obj.toString().trim())) // 未选择下拉框
			return false;
		return true;
	}

	/** true表示空，false表示非空 */
	public static boolean empty(Object obj) {
		if (obj == null)
			return true;
		else if ("".equals(obj.toString().trim()))
			return true;
		else if (NULL.equalsIgnoreCase(obj.toString().trim()))
			return true;
		else if ("undefined".equalsIgnoreCase(obj.toString().trim()))
			return true;
		else if (PLEASE_SELECT.equals(obj.toString().trim())) // 未选择下拉框
			return true;
		return false;
	}

	/** 是否为正整数 */
	public static boolean num(Object obj) {
		// Text that fails to parse leaves 0 and so gives false; a null obj throws
		// NullPointerException, which this catch does not cover.
		int i = 0;
		try {
			i = Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return i > 0 ? true : false;
	}

	/** 是否为正数 */
	public static boolean decimal(Object obj) {
		// Same as num but uses Double.parseDouble, so "0.5" passes.
		double i = 0;
		try {
			i = Double.parseDouble(obj.toString().trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return i > 0 ? true : false;
	}

	public static String getUserNameByJid(String jid) {
		// Returns the part before the first "@", the whole value when there is no "@", and null
		// for anything empty() rejects.
		if (empty(jid))
			return null;
		else if (!jid.contains("@"))
			return jid;
		else
			return jid.split("@")[0];
	}

	public static String getJidByName(String name, String domain) {
		if (empty(name) || empty(domain))
			return null;
		return name + "@" + domain;
	}

	public static String getJidByName(String name) {
		return getJidByName(name, "im.example");
	}

	public static String getMonthTomTime(String string) {
		// Expects the yyyy-MM-dd HH:mm:ss layout of getCurrentDateDetail: characters 5 to 18 give
		// MM-dd HH:mm:ss, and shorter input throws.
		return string.substring(5, 19);
	}

	public static String getMonthTime(String string) {
		// Same layout, characters 5 to 15, giving MM-dd HH:mm.
		return string.substring(5, 16);
	}

	public static boolean isIntentExisting(Intent intent, Context context) {
		// True when at least one activity answers the intent under the MATCH_DEFAULT_ONLY filter.
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);

		if (list.size() > 0)
			return true;
		else
			return false;
	}

	public static String nullToBlank(String str) {
		if (str == null)
			return BLANK;
		else
			return str;
	}

	/**
	 * Returns an empty array for null so callers can loop without a check; non-null input comes
	 * back unchanged.
	 */
	public static String[] nullToBlank(String[] strs) {
		if (strs == null)
			return new String[0];
		else
			return strs;
	}


}
