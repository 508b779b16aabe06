/*
 * Stand-in for xUtils 2's HttpException (com.lidroid.xutils), which no registry serves: why a
 * download failed (an error status, or the I/O error as its cause).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
