/*
 * Turns exception messages, mostly Oracle database errors, into short text for the user. A static
 * map from an error code or phrase to display text is filled once when the class loads.
 * getOraErrorCode replaces a message with the mapped text on an exact or substring match.
 * getExceptionMsg cuts out the application text between a custom ORA-200xx or ORA-01422 code and
 * the following ORA-06512 line, then limits the length.
 */
package com.alterel.framework.entity;

import com.alterel.common.util.Validation;

import java.util.HashMap;
import java.util.Map;

/**
 * @description：获取异常信息工具类
 * 
 */
public class ExceptionUtil {
	/** 异常信息的最大长度 >200 */
	public static final int MAX_MSG_LENG_200 = 200;
	/** 异常信息的最大长度 >300 */
	public static final int MAX_MSG_LENG_300 = 300;

	public static final String REQUEST_ALREADY_ABORTED = "Request already aborted";

	public static final String ORA_ERROR_20011 = "ORA-20011";
	public static final String ORA_ERROR_20010 = "ORA-20010";
	public static final String ORA_ERROR_06512 = "ORA-06512";
	public static final String ORA_ERROR_01422 = "ORA-01422";
	/**
	 * Public and mutable; it is filled only by the static block below, and its keys are matched
	 * against whole messages and as substrings.
	 */
	public static Map<String, String> MAP_ORA_ERROR_CODE = null;

	static {
		MAP_ORA_ERROR_CODE = new HashMap<String, String>();
		MAP_ORA_ERROR_CODE.put("ORA-00001", "违反唯一约束条件");
		MAP_ORA_ERROR_CODE.put("ORA-02292", "该记录已经被引用，不可删除！");
		MAP_ORA_ERROR_CODE.put("ORA-00964", "表名不在 FROM 列表中");
		MAP_ORA_ERROR_CODE.put("ORA-00966", "缺少 TABLE 关键字");
		MAP_ORA_ERROR_CODE.put("ORA-00979", "不是 GROUP BY 表达式");
		MAP_ORA_ERROR_CODE.put("ORA-00999", "无效的视图名");
		MAP_ORA_ERROR_CODE.put("ORA-01400", "无法将 NULL 插入 ()");
		MAP_ORA_ERROR_CODE.put("ORA-01401", "插入的值对于列过大");
		MAP_ORA_ERROR_CODE.put("ORA-01403", "未找到数据");
		MAP_ORA_ERROR_CODE.put("ORA-01407", "无法更新 () 为 NULL");
		MAP_ORA_ERROR_CODE.put("ORA-01426", "数字溢出");
		MAP_ORA_ERROR_CODE.put("ORA-01450", "超出最大的关键字长度 ()");
		MAP_ORA_ERROR_CODE.put("ORA-01476", "除数为 0");
		MAP_ORA_ERROR_CODE.put("ORA-01803", "无法获得日期/时间");
		MAP_ORA_ERROR_CODE.put("ORA-01821", "日期格式无法识别");
		MAP_ORA_ERROR_CODE.put("ORA-02000", "缺少关键字");

		// Keyed by the same text as REQUEST_ALREADY_ABORTED, so getExceptionMsg can look it up
		// directly.
		MAP_ORA_ERROR_CODE.put("Request already aborted", "网络不畅,请稍后尝试!");

	}

	/**
	 * 
	 * 通过Oracle错误码，获取中文信息 <br>
	 * 说明：如果在 MAP_ORA_ERROR_CODE 能查到相关的错误码，则直接用中文显示，否则返回原信息
	 * 
	 * @param msg
	 * @return
	 */
	public static String getOraErrorCode(String msg) {
		// An exact key match wins first; otherwise the first key found inside msg is used. A msg
		// matching no key comes back unchanged, and msg must not be null because the loop calls
		// indexOf on it.
		if (Validation.isEmpty(MAP_ORA_ERROR_CODE.get(msg))) {
			// HashMap iteration order is unspecified, so if a message contains several codes,
			// which one is used is not fixed. Example: "ORA-00001: ... (DEMOUSER.INDEX_PONAME)"
			// contains "ORA-00001" and becomes its mapped text.
			for (String key : MAP_ORA_ERROR_CODE.keySet()) {
				if (msg.indexOf(key) != -1) {
					msg = MAP_ORA_ERROR_CODE.get(key);
					break;
				}
			}
		} else {
			msg = MAP_ORA_ERROR_CODE.get(msg);
		}
		return msg;
	}

	/**
	 * 
	 * 获取异常信息 <br>
	 * 说明：如果 异常错误码为 定义的错误码，则直接进行替换转换中文显示
	 * 
	 * @param e
	 * @return
	 */
	public static String getExceptionMsg(Exception e) {
		// The message must be non-null, since every branch calls indexOf on it.
		String msg = e.getMessage();
		// 如果是网络异常直接返回 >提示 >网络不畅,请稍后尝试!
		if (msg.indexOf(REQUEST_ALREADY_ABORTED) != -1) {
			msg = ExceptionUtil.getOraErrorCode(REQUEST_ALREADY_ABORTED);
		}
		// 如果错误码为（ORA-20011），则返回RAISE_APPLICATION_ERROR中的提示文本
		else if (msg.indexOf(ORA_ERROR_20011) != -1) {
			msg = msg.substring(msg.indexOf(ORA_ERROR_20011), msg.indexOf(ORA_ERROR_06512));
			msg = msg.replace(ORA_ERROR_20011 + ":", "");
		}
		// 如果错误码为（ORA-20010），则返回RAISE_APPLICATION_ERROR中的提示文本
		else if (msg.indexOf(ORA_ERROR_20010) != -1) {
			msg = msg.substring(msg.indexOf(ORA_ERROR_20010), msg.indexOf(ORA_ERROR_06512));
			msg = msg.replace(ORA_ERROR_20010 + ":", "");
		}
		// 查询返回了多行的错误
		else if (msg.indexOf(ORA_ERROR_01422) != -1) {
			// Unlike the two branches above, this searches for ORA-06512 only after the ORA-01422
			// position and uses the end of the message when it is absent.
			int end01422 = msg.indexOf(ORA_ERROR_06512, msg.indexOf(ORA_ERROR_01422));
			msg = msg.substring(msg.indexOf(ORA_ERROR_01422), end01422 == -1 ? msg.length() : end01422);
			msg = msg.replace(ORA_ERROR_01422 + ":", "");
		}

		// A message longer than 200 characters is cut to its first 200 plus "...", so at most 203
		// characters are returned.
		msg = msg.length() > MAX_MSG_LENG_200 ? msg.substring(0, MAX_MSG_LENG_200) + "..." : msg;
		return msg;
	}

	/**
	 * Sample run of the substring lookup; it prints the mapped text for ORA-00001.
	 */
	public static void main(String[] args) {
		String msg = ExceptionUtil.getOraErrorCode("ORA-00001: 违反唯一约束条件 (DEMOUSER.INDEX_PONAME)");
		System.out.println("msg========" + msg);
	}

}
