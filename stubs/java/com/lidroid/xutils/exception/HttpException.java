/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils), which no registry serves: a small
 * working replacement written for this project's callers.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The HTTP status that failed the request, or 0 when it failed before an answer came.
	 */
	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
