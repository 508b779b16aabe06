/*
 * Stand-in for xUtils 2's ResponseInfo (com.lidroid.xutils), which no registry serves: a small
 * working replacement written for this project's callers.
 */
package com.lidroid.xutils.http;

/**
 * Only the result is kept; xUtils's class also carries the status code and headers.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
