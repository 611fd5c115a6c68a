/*
 * Result envelope holding a message, a success flag kept as text, an operation type and a payload
 * that is cast to the class given at construction.
 */
package com.alterel.framework.entity;

public class MessageBaseObject {
	private String msg;
	private String success;
	private Class cla;
	private String operType;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public MessageBaseObject(Class classz) {
		cla = classz;
	}

	public Class getCla() {
		return cla;
	}

	/**
	 * 获取操作标记
	 */
	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	private Object data;

	public Object getData() {
		// Class.cast throws ClassCastException if the payload is not an instance of cla; a null
		// payload is returned as is.
		if (data != null)
			data = this.cla.cast(data);
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isSuccess() {
		// Only the exact string "true" counts as success; null, "TRUE" or "1" do not.
		return success != null && success.equals("true");
	}

}
