/*
 * Checks the server for a newer app build and fetches its package. Both check methods post the
 * channel and app ids from the app metadata to the upgrade URL through the shared Volley queue,
 * then parse the "data" object with JsonParser. checkVersion hands the result to the caller;
 * autoCheckVersion compares the server's version code with the given one and, when the server's is
 * higher, downloads the package and opens the upgrade screen through an intent action. downloadApk
 * always writes to the same temp file, so each download replaces the previous one.
 */
package com.calnovex.video.upgrade;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calnovex.player.utils.LogUtil;
import com.calnovex.video.AppConfig;
import com.calnovex.video.AppContext;
import com.calnovex.video.AppInterface;
import com.calnovex.video.bean.AppUpgradeInfo;
import com.calnovex.video.common.VolleyManager;
import com.calnovex.video.data.parser.JsonParser;
import com.calnovex.video.listener.ResponseListener;
import com.calnovex.video.utils.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeManager {

	private static UpgradeManager instance;
	
	public static UpgradeManager getInstance(){
		if(instance == null){
			synchronized (UpgradeManager.class) {
				if(instance == null){
					instance = new UpgradeManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The listener gets null when "data" is missing or lacks a required field, and gets the Volley
	 * error on a network or HTTP failure; with a null listener the request still runs but its
	 * result is dropped.
	 */
	public void checkVersion(int versionCode, String packageName, final ResponseListener<AppUpgradeInfo> listener){
		String url = AppInterface.UPGRADE_CHECK;
		
		String channel = AppUtils.getAppMetaValue("JIAYUNET_CHANNEL");
		String appId = AppUtils.getAppMetaValue("JIAYUNET_APPID");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", channel);
		params.put("appId", appId);
		// The map becomes the JSON request body, e.g. {"channelId": ..., "appId": ...}, using the
		// metadata strings exactly as returned.
		JSONObject param = new JSONObject(params);
		
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, param,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if(listener != null){
							try {
								// A missing "data" throws here and is caught below, while an
								// incomplete "data" makes parseUpgradeInfo return null; both paths
								// end in onResponse(null).
								JSONObject json = response.getJSONObject("data");
								AppUpgradeInfo info = JsonParser.getParser().parseUpgradeInfo(json);
								listener.onResponse(info);
							} catch (JSONException e) {
								e.printStackTrace();
								listener.onResponse(null);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if(listener != null){
							listener.onErrorResponse(error);
						}
					}
				});
		VolleyManager.getInstance().addQueue(jr);
	}
	
    /**
     * The caller keeps the returned handler so it can cancel the download, and receives progress
     * and the saved File through its callback.
     */
    public HttpHandler<File> downloadApk(String url, RequestCallBack<File> callBack) {
    	HttpUtils http = new HttpUtils();
    	String savePath = AppConfig.upgradeApkTmpPath;
    	
    	File target_dir = new File(savePath);
		if(!target_dir.exists()){
			target_dir.mkdirs();
		}
		
		// Every upgrade download targets the same release.apk, and any earlier copy is deleted
		// first.
		File target_file = new File(savePath + "/temp/release.apk");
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
	
    /**
     * Has no caller-side listener: failures are only logged, and the only visible result is the
     * upgrade screen opening after a successful download.
     */
    public void autoCheckVersion(final int versionCode){
    	String url = AppInterface.UPGRADE_CHECK;
		
		String channel = AppUtils.getAppMetaValue("JIAYUNET_CHANNEL");
		String appId = AppUtils.getAppMetaValue("JIAYUNET_APPID");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("channelId", channel);
		params.put("appId", appId);
		JSONObject param = new JSONObject(params);
		
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, url, param,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							LogUtil.d("onResponse---->");
							JSONObject json = response.getJSONObject("data");
							final AppUpgradeInfo info = JsonParser.getParser().parseUpgradeInfo(json);
							if(info != null){
								final int lastCode = Integer.valueOf(info.getVersionCode()).intValue();
								// Example: a server code "12" against an installed 11 gives 12 >
								// 11, so the download starts; an equal or lower code does nothing.
								if(lastCode > versionCode){
									downloadApk(info.getDownloadUrl(), new RequestCallBack<File>() {

										@Override
										public void onFailure(HttpException error,
												String msg) {
											LogUtil.d("downloadApk----onFailure--->");
										}

										@Override
										public void onLoading(long total,
												long current, boolean isUploading) {
											LogUtil.d("downloadApk----onLoading---total--->"+total+"---current--->"+current);
										}

										@Override
										public void onSuccess(ResponseInfo<File> responseInfo) {
											LogUtil.d("downloadApk----onSuccess--->");
											Intent i = new Intent();
											Bundle mBundle = new Bundle();
											// The upgrade screen gets the parsed info as a
											// Serializable under "version" and the downloaded file
											// path under "apkPath"; it is found by the action
											// string, not by a class.
											mBundle.putSerializable("version", info);
											mBundle.putString("apkPath", responseInfo.result.getAbsolutePath());
											i.putExtras(mBundle);
											i.setAction("com.calnovex.video.upgrade");
											// Starting an activity from outside an Activity
											// context needs FLAG_ACTIVITY_NEW_TASK, and here the
											// start goes through AppContext.
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											AppContext.getInstance().startActivity(i);
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						LogUtil.d("onErrorResponse--error--->"+error.getMessage());
					}
				});
		VolleyManager.getInstance().addQueue(jr);
    }
}
