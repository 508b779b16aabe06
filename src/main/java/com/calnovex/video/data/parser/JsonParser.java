/*
 * Converts JSON objects from the server into the app's bean objects: a video category with its
 * videos, a recommended-app category, and upgrade details. Each parse method reads required keys
 * with the throwing getters, so one missing or mistyped key makes the whole result null instead of
 * a partly filled object, and callers must check for null. The parser keeps no state, so the
 * lazily created shared instance can be used from any caller.
 */
package com.calnovex.video.data.parser;

import com.calnovex.player.utils.LogUtil;
import com.calnovex.video.bean.AppBean;
import com.calnovex.video.bean.AppUpgradeInfo;
import com.calnovex.video.bean.Classify;
import com.calnovex.video.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	private static JsonParser parser;

	/**
	 * Creates the shared instance on the first call; the second null check inside the lock stops
	 * two first callers that race here from each building one.
	 */
	public static JsonParser getParser(){
		if(parser == null){
			synchronized (JsonParser.class) {
				if(parser == null){
					parser = new JsonParser();
				}
			}
		}
		return parser;
	}
	
    public Classify parseVideoClassify(JSONObject object){
    	Classify classify = new Classify();
		try {
			classify.setClassifyId(object.getInt("classifyId"));
			classify.setClassifyName(object.getString("classifyName"));
			
			// Every element of "list" must carry all five keys, so one incomplete entry discards
			// the whole category, not just that video; an empty array gives a category with an
			// empty list.
			JSONArray array = object.getJSONArray("list");
			List<VideoBean> videoList = new ArrayList<VideoBean>();
			for(int i = 0; i < array.length(); i++){
				VideoBean video = new VideoBean();
				JSONObject json = array.getJSONObject(i);
				video.setId(json.getInt("id"));
				video.setName(json.getString("name"));
				video.setDescription(json.getString("description"));
				video.setPlayUrl(json.getString("playUrl"));
				video.setShowPicUrl(json.getString("showPicUrl"));
				videoList.add(video);
			}
			classify.setVideoList(videoList);
		} catch (JSONException e) {
			e.printStackTrace();
			classify = null;
		}
    	return classify;
    }
    
    
    public Classify parseAppClassify(JSONObject object){
    	Classify classify = null;
		try {
			classify = new Classify();
			// The id -1 and fixed name mark this as a category built from a bare "data" array
			// rather than one named by the server.
			classify.setClassifyId(-1);
			classify.setClassifyName("应用推荐");
			List<AppBean> appBeans = new ArrayList<AppBean>();
			JSONArray apps = object.getJSONArray("data");
			// An empty "data" array returns null, whereas parseVideoClassify returns a category
			// with an empty list for an empty array.
			if(apps.length() > 0){
				for(int i = 0; i < apps.length(); i++){
					JSONObject json = apps.getJSONObject(i);
					AppBean bean = new AppBean();
			        // The numeric id is kept as a string, e.g. 42 becomes "42".
			        bean.setAppId(String.valueOf(json.getInt("id")));
			        bean.setAppName(json.getString("name"));
			        bean.setAppDescription(json.getString("description"));
			        bean.setAppIconUrl(json.getString("showPicUrl"));
			        bean.setAppDownloadUrl(json.getString("downloadUrl"));
			        
			        appBeans.add(bean);
				}
		        classify.setAppList(appBeans);
			}else{
				classify = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			classify = null;
		}
    	return classify;
    }
    
    
    
    public AppUpgradeInfo parseUpgradeInfo(JSONObject object){
    	AppUpgradeInfo info = new AppUpgradeInfo();
		try {
			LogUtil.d("parseUpgradeInfo---->");
			// versionName is stored as the app name and fileName as the download URL; versionCode
			// stays a string, and UpgradeManager turns it into a number later.
			info.setAppName(object.getString("versionName"));
			info.setVersionCode(object.getString("versionCode"));
			info.setDownloadUrl(object.getString("fileName"));
			info.setDescription(object.getString("description"));
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
    	return info;
    }
}
