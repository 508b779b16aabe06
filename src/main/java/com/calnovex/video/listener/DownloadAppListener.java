/*
 * Callbacks that DownloadManager calls on each registered listener as an app package download
 * starts, progresses, fails, is cancelled or completes; each call carries the bean that was active
 * at that moment.
 */
package com.calnovex.video.listener;

import com.calnovex.video.bean.AppBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public interface DownloadAppListener {

	void onStart(AppBean appBean);
	
	void onFailure(AppBean appBean, HttpException error, String msg);
	
	void onCancel(AppBean appBean);
	
	void onLoading(AppBean appBean, long total, long current, boolean isUploading);

	void onSuccess(AppBean appBean, ResponseInfo<File> responseInfo);
}
