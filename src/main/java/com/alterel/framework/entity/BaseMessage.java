/*
 * Holds one server reply: status strings, a message, a data payload, paging counts, the raw text,
 * the parsed JSON and any exception raised during the request. isSuccess combines two status
 * fields. setException overwrites msg and possibly statusCode, so the order in which msg,
 * statusCode and the exception are set decides which values remain. dataClass is fixed at
 * construction and has no setter.
 */
package com.alterel.framework.entity;

import com.alterel.framework.exception.icytException;

import org.json.JSONObject;

/**
 * 服务端返回的消息：{success:"true", msg, data, records, totalPage, other, operType, ...}。
 * BaseMessageParser 用 JsonUtil.fillObject 按本类自身声明的字段及同类型 setter 填充；
 * data 为 JSON 数组时填成 dataClass 的 List，为对象时填成 dataClass 实例(dataClass 为空时保留 JSON)。
 */
public class BaseMessage extends icytType {
	private String success;
	private String result;
	private String msg;
	private Object data;
	private int records;
	private int totalPage;
	private String other;
	private String operType;
	private String statusCode;
	private String requestCode;
	private String resourceStr;
	private JSONObject jsonObject;
	private Exception exception;
	private Class dataClass;

	public BaseMessage(Class dataClass) {
		this.dataClass = dataClass;
	}

	public boolean isSuccess() {
		// success must equal "true" exactly and result must not be "fail"; a null result passes,
		// so success "true" with no result counts as success, while a null or differently cased
		// success does not.
		return "true".equals(success) && !"fail".equals(result);
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public int getRecords() {
		return records;
	}

	public void setRecords(int records) {
		this.records = records;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	/** 操作标记，如 relogin(会话过期)、search */
	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	/** 出错时的 HTTP 状态码，如 "404" */
	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	/** 返回的原始文本(JSON 或 XML) */
	public String getResourceStr() {
		return resourceStr;
	}

	public void setResourceStr(String resourceStr) {
		this.resourceStr = resourceStr;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public Exception getException() {
		return exception;
	}

	/** 请求异常：消息转为可读文本，icytException 带的状态码记入 statusCode */
	public void setException(Exception exception) {
		// Stored before the null check so getException always reflects the last call; a null
		// exception leaves msg and statusCode as they were.
		this.exception = exception;
		if (exception == null)
			return;
		String m = exception.getMessage();
		// With no message, toString is used, which still carries the class name; otherwise
		// ExceptionUtil builds the text. Either way any msg set earlier is replaced.
		this.msg = m == null ? exception.toString() : ExceptionUtil.getExceptionMsg(exception);
		// Only a non-null code replaces statusCode; otherwise an earlier statusCode stays.
		if (exception instanceof icytException && ((icytException) exception).getCode() != null) {
			this.statusCode = ((icytException) exception).getCode();
		}
	}

	public Class getDataClass() {
		return dataClass;
	}
}
