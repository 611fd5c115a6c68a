/*
 * Carries an optional status code next to the user-facing message; the one-argument constructor
 * leaves code null.
 */
package com.alterel.framework.exception;

/**
 * 应用异常：code 为可选的状态码(如 HTTP 的 "404")，message 为给用户看的文本。
 */
public class icytException extends Exception {
	private static final long serialVersionUID = 1L;
	private String code;

	public icytException(String message) {
		super(message);
	}

	public icytException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
