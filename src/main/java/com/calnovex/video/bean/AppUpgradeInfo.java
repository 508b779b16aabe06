/*
 * Serializable holder for the newest version the server describes: app name, version code,
 * download URL and description. The fixed serialVersionUID keeps serialized copies readable as
 * long as the fields stay the same.
 */
package com.calnovex.video.bean;

import java.io.Serializable;

/**
 * The latest version the server offers; passed whole in a Bundle to TipsUpgradeActivity.
 */
public class AppUpgradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String appName;
	/**
	 * The version code is held as text, so comparing it with the installed integer code needs a
	 * parse first.
	 */
	private String versionCode;
	private String downloadUrl;
	private String description;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
