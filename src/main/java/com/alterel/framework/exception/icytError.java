/*
 * Error type whose only constructor passes the message to icytException.
 */
package com.alterel.framework.exception;

/**
 * 程序错误，一般是程序发生（运行时）致命异常或程序员抛出的用于提示客户端信息（如数据不存在）
 */
public class icytError extends icytException {

	public icytError(String errMessage) {
		super(errMessage);
	}
}
