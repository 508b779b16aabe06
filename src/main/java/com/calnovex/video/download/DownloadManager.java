/*
 * Downloads app packages one at a time through a first-in, first-out queue. startDownload queues a
 * bean and starts it when nothing is loading. One shared callback reports each request event to
 * the registered listeners against currentBean, and on success or failure it clears that bean and
 * starts the next queued one. currentBean, httpHandler and isLoading together form the single
 * active slot; cancel and pause empty that slot and move the queue on themselves, because
 * onCancelled does not. Each package is saved to a temp file named by its app id under the
 * configured download folder.
 */
package com.calnovex.video.download;

import com.calnovex.video.AppConfig;
import com.calnovex.video.bean.AppBean;
import com.calnovex.video.listener.DownloadAppListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DownloadManager {

	private static DownloadManager instance;
	
	/**
	 * Beans that are waiting; the active bean lives in currentBean, not in this list.
	 */
	private LinkedList<AppBean> appQueue = new LinkedList<AppBean>();

	/**
	 * Handle for the active request, kept only so cancel and pause can stop it.
	 */
	private static HttpHandler<File> httpHandler;
	
	private static AppBean currentBean;
	
	private List<DownloadAppListener> listeners = new ArrayList<DownloadAppListener>();
	
	/**
	 * Set when a download starts and cleared when it finishes, fails, or is cancelled or paused;
	 * it keeps a second request from starting at the same time.
	 */
	private boolean isLoading = false;
	
	public static DownloadManager getInstance(){
		if(instance == null){
			synchronized (DownloadManager.class) {
				if(instance == null){
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}
	
	public void addDownloadListener(DownloadAppListener listener){
		if(listeners != null && !listeners.contains(listener)){
			listeners.add(listener);
		}
	}

	public void removeDownloadListener(DownloadAppListener listener){
		if(listeners != null && listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	
	private void add(AppBean bean){
		if(!appQueue.contains(bean)){
			appQueue.addLast(bean);
		}
	}
	
	private boolean remove(AppBean bean){
		if(appQueue.contains(bean)){
			return appQueue.remove(bean);
		}
		return false;
	}
	
	private boolean queueIsEmpty(){
		return appQueue.isEmpty();
	}
	
	/**
	 * removeFirst throws on an empty list, so callers either check queueIsEmpty first or have just
	 * added a bean.
	 */
	private synchronized AppBean get(){
		return appQueue.removeFirst();
	}
	
	public boolean isCurrentDownload(AppBean bean){
		return (currentBean != null && (currentBean.getAppId() == bean.getAppId()));
	}
	
	/**
	 * True for the active bean or any queued bean with the same app id, so a running or waiting
	 * app can be told apart from one that was never requested.
	 */
	public boolean isInQueue(AppBean bean){
		if(currentBean != null){
			if(bean.getAppId() == currentBean.getAppId()){
				return true;
			}
		}
		
		for(AppBean ab : appQueue){
			if(ab.getAppId() == bean.getAppId()){
				return true;
			}
		}
		return false;
	}
	
	public void startDownload(AppBean bean){
		// Duplicate requests are dropped: a bean that is already queued (by equals) or is the
		// active one (by reference) is ignored.
		if(appQueue.contains(bean) || currentBean == bean){
			return;
		}
		
		add(bean);
		// While a download runs, the new bean just waits. Example: with A loading,
		// startDownload(B) queues B, and B starts from startDownloadNext once A's onSuccess fires.
		if(!isLoading){
			currentBean = get();
			httpHandler = doStartDownloadApp(bean);
			isLoading = true;
		}
	}
	
	public void cancelDownload(AppBean bean){
		// Cancelling the active download stops its request and moves on to the next queued bean; a
		// bean that is only waiting is just taken out of the queue.
		if(currentBean != null && bean.getAppId() == currentBean.getAppId() && httpHandler != null){
			isLoading = false;
			httpHandler.cancel();
			currentBean = null;
			startDownloadNext();
		}else{
			remove(bean);
		}
	}
	
	public void pauseDownload(AppBean bean){
		if(currentBean != null && bean.getAppId() == currentBean.getAppId() && httpHandler != null){
			isLoading = false;
			httpHandler.cancel();
			currentBean = null;
			// Pausing puts the bean back at the tail, so with A active and B queued, pausing A
			// starts B, and A runs again after B. A bean that is not active is left as it is.
			add(bean);
			startDownloadNext();
		}
	}
	
	private synchronized void startDownloadNext(){
		if(!isLoading && !queueIsEmpty()){
			currentBean = get();
			httpHandler = doStartDownloadApp(currentBean);
			isLoading = true;
		}
	}
	
	/**
	 * One callback object serves every request, so each event is reported against whatever
	 * currentBean holds at that moment.
	 */
	private RequestCallBack<File> callBack = new RequestCallBack<File>() {

		@Override
		public void onFailure(HttpException error, String msg) {
			if(listeners.size() > 0){
				for(DownloadAppListener listener : listeners){
					if(currentBean != null){
						listener.onFailure(currentBean, error, msg);
					}
				}
			}
			// Clearing the slot and resetting isLoading must happen before startDownloadNext,
			// which only starts a bean when isLoading is false; otherwise the queue would stall.
			currentBean = null;
			isLoading = false;
			startDownloadNext();
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			if(listeners.size() > 0){
				for(DownloadAppListener listener : listeners){
					listener.onSuccess(currentBean, responseInfo);
				}
			}
			currentBean = null;
			isLoading = false;
			startDownloadNext();
		}

		@Override
		public void onCancelled() {
			if(listeners.size() > 0){
				for(DownloadAppListener listener : listeners){
					listener.onCancel(currentBean);
				}
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			if(listeners.size() > 0){
				for(DownloadAppListener listener : listeners){
					listener.onLoading(currentBean, total, current, isUploading);
				}
			}
			isLoading = true;
		}

		@Override
		public void onStart() {
			isLoading = true;
			if(listeners.size() > 0){
				for(DownloadAppListener listener : listeners){
					listener.onStart(currentBean);
				}
			}
		}
	};
	
    private HttpHandler<File> doStartDownloadApp(final AppBean appBean) {
    	HttpUtils http = new HttpUtils();
    	String savePath = AppConfig.downFileTmpPath;
    	String url = appBean.getAppDownloadUrl();
    	
    	File target_dir = new File(savePath);
		if(!target_dir.exists()){
			target_dir.mkdirs();
		}
		
		// The file is named by app id, e.g. id 42 gives savePath/temp/42.apk; any earlier file
		// with that name is deleted first.
		File target_file = new File(savePath + "/temp/" + appBean.getAppId() + ".apk");
		if(target_file.exists()){
			target_file.delete();
		}
    	
    	return  http.download(
    			url,
    			target_file.getAbsolutePath(),
    			true,
    			true,
    			callBack);
	}
}
