/*
 * Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), which no registry serves: a small
 * working replacement written for this project's callers (file downloads only).
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

	private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;

	/**
	 * Downloads url into target on a background thread. autoResume continues a partial file with
	 * a range request; autoRename takes the file name the server sends.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		HttpHandler<File> handler = new HttpHandler<File>(callback, DEFAULT_CONNECT_TIMEOUT);
		handler.download(url, new File(target), autoResume, autoRename);
		return handler;
	}
}
