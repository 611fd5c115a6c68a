/*
 * Parse failure type; its only constructor passes the message to icytException.
 */
package com.alterel.framework.exception;

/**
 * 解析异常
 * 
 */
public class icytParseException extends icytException {

	public icytParseException(String errMessage) {
		super(errMessage);
	}
}
