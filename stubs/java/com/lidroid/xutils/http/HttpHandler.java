/*
 * Stand-in for xUtils 2's HttpHandler (com.lidroid.xutils), which no registry serves: a small
 * working replacement written for this project's callers. It runs one download on a background
 * thread with the platform's HttpURLConnection and reports to its callback on the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> {

	private static final int BUFFER_SIZE = 8192;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final RequestCallBack<File> callBack;
	private final int connectTimeout;
	/**
	 * Set once the callback has heard its last word (success, failure or cancel); read and written
	 * on the main thread only.
	 */
	private boolean finished = false;
	private volatile boolean cancelled = false;
	private volatile HttpURLConnection connection;

	public HttpHandler(RequestCallBack<File> callBack, int connectTimeout) {
		this.callBack = callBack;
		this.connectTimeout = connectTimeout;
	}

	/**
	 * Stops the transfer and reports onCancelled(); the callback hears nothing after it.
	 */
	public void cancel() {
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (!finished) {
					finished = true;
					callBack.onCancelled();
				}
			}
		});
	}

	public void download(final String url, final File target, final boolean autoResume, final boolean autoRename) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		new Thread("HttpHandler-download") {
			@Override
			public void run() {
				try {
					final File result = transfer(url, target, autoResume, autoRename);
					post(new Runnable() {
						@Override
						public void run() {
							finished = true;
							callBack.onSuccess(new ResponseInfo<File>(result));
						}
					});
				} catch (final HttpException e) {
					fail(e);
				} catch (IOException e) {
					fail(new HttpException(e.getMessage(), e));
				}
			}
		}.start();
	}

	private File transfer(String url, File target, boolean autoResume, boolean autoRename)
			throws IOException, HttpException {
		File parent = target.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		long done = autoResume && target.exists() ? target.length() : 0;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		conn.setConnectTimeout(connectTimeout);
		if (done > 0) {
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		}
		try {
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new HttpException("HTTP " + status + " " + conn.getResponseMessage(), null);
			}
			// A server that ignores the range sends the whole file again.
			boolean append = done > 0 && status == HttpURLConnection.HTTP_PARTIAL;
			if (!append) {
				done = 0;
			}
			long length = conn.getContentLength();
			final long total = length < 0 ? -1 : done + length;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target, append);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int read;
				while ((read = in.read(buffer)) != -1) {
					if (cancelled) {
						throw new IOException("cancelled");
					}
					out.write(buffer, 0, read);
					done += read;
					final long current = done;
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(total, current, false);
						}
					});
				}
			} finally {
				out.close();
				in.close();
			}
			return autoRename ? rename(target, conn.getHeaderField("Content-Disposition")) : target;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Gives the file the name the server sends in Content-Disposition, when it sends one.
	 */
	private static File rename(File target, String disposition) {
		int at = disposition == null ? -1 : disposition.indexOf("filename=");
		if (at < 0) {
			return target;
		}
		String name = new File(disposition.substring(at + "filename=".length()).replace("\"", "").trim()).getName();
		File renamed = new File(target.getParentFile(), name);
		return name.length() > 0 && target.renameTo(renamed) ? renamed : target;
	}

	private void fail(final HttpException e) {
		post(new Runnable() {
			@Override
			public void run() {
				finished = true;
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	/**
	 * Hands an event to the main thread, where it is dropped once the callback has finished.
	 */
	private void post(final Runnable event) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!finished) {
					event.run();
				}
			}
		});
	}

	private void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}
