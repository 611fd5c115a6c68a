/*
 * Holds one system parameter as a code and value pair with a description and a type id. All four
 * are Strings with plain accessors.
 */
package com.alterel.bussiness.system.param.entity;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.DataItem;

/**
 * 系统参数（param_list / param_updata）。
 */
public class TSysParam implements DataItem {

	private static final long serialVersionUID = 1L;

	/**
	 * The key here is the String code rather than a number, so two parameters with the same code
	 * are the same record.
	 */
	@Id
	private String paramCode;
	/**
	 * Stored as text whatever the parameter means. Readers that need a number must parse it and
	 * handle a value that does not parse.
	 */
	private String paramValue;
	private String paramDscr;//说明
	private String paramTypeId;

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}

	public String getParamDscr() {
		return paramDscr;
	}

	public void setParamDscr(String paramDscr) {
		this.paramDscr = paramDscr;
	}

	public String getParamTypeId() {
		return paramTypeId;
	}

	public void setParamTypeId(String paramTypeId) {
		this.paramTypeId = paramTypeId;
	}
}
