/*
 * Mutable holder for one navigation entry: a numeric id, a display name, and a list of videos or a
 * list of recommended apps. Nothing here keeps the two lists exclusive, and either may be null.
 */
package com.calnovex.video.bean;

import java.util.List;

/**
 * One navigation entry: a video category, or the recommended apps.
 */
public class Classify {

	private int classifyId;
	private String classifyName;
	private List<VideoBean> videoList;
	private List<AppBean> appList;

	public int getClassifyId() {
		return classifyId;
	}

	public void setClassifyId(int classifyId) {
		this.classifyId = classifyId;
	}

	public String getClassifyName() {
		return classifyName;
	}

	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}

	public List<VideoBean> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<VideoBean> videoList) {
		this.videoList = videoList;
	}

	public List<AppBean> getAppList() {
		return appList;
	}

	public void setAppList(List<AppBean> appList) {
		this.appList = appList;
	}
}
