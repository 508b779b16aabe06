/*
 * Serializable holder for one catalogue video: id, name, description, play URL and poster URL.
 * VideoAdapter reads only the name and the poster URL. The fixed serialVersionUID keeps serialized
 * copies compatible while the fields stay the same.
 */
package com.calnovex.video.bean;

import java.io.Serializable;

/**
 * One video of a category, as the catalogue API describes it.
 */
public class VideoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String description;
	/**
	 * This may be a relative path; the test catalogue uses values such as v/11.mp4.
	 */
	private String playUrl;
	private String showPicUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getShowPicUrl() {
		return showPicUrl;
	}

	public void setShowPicUrl(String showPicUrl) {
		this.showPicUrl = showPicUrl;
	}
}
