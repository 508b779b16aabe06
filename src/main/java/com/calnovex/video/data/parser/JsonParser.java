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
			int id = object.getInt("classifyId");
			String name = object.getString("classifyName");
			classify.setClassifyId(id);
			classify.setClassifyName(name);
			
			JSONArray array = object.getJSONArray("list");
			List<VideoBean> videoList = new ArrayList<VideoBean>();
			for(int i = 0; i < array.length(); i++){
				VideoBean video = new VideoBean();
				JSONObject json = array.getJSONObject(i);
				int vid = json.getInt("id");
				String vname = json.getString("name");
				String vdesc = json.getString("description");
				String vplayUrl = json.getString("playUrl");
				String vPicUrl = json.getString("showPicUrl");
				video.setId(vid);
				video.setName(vname);
				video.setDescription(vdesc);
				video.setPlayUrl(vplayUrl);
				video.setShowPicUrl(vPicUrl);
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
			classify.setClassifyId(-1);
			classify.setClassifyName("应用推荐");
			List<AppBean> appBeans = new ArrayList<AppBean>();
			JSONArray apps = object.getJSONArray("data");
			if(apps.length() > 0){
				for(int i = 0; i < apps.length(); i++){
					JSONObject json = apps.getJSONObject(i);
					AppBean bean = new AppBean();
					int aid = json.getInt("id");
			        String aname = json.getString("name");
			        String adesc = json.getString("description");
			        String aIconUrl = json.getString("showPicUrl");
			        String aDownloadUrl = json.getString("downloadUrl");
			        bean.setAppId(String.valueOf(aid));
			        bean.setAppName(aname);
			        bean.setAppDescription(adesc);
			        bean.setAppIconUrl(aIconUrl);
			        bean.setAppDownloadUrl(aDownloadUrl);
			        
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
