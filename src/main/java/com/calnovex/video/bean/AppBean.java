/*
 * Serializable record for one listed app: name, package name, icon URL, id, download URL,
 * description, and installed and downloaded flags, each read and written through a plain getter
 * and setter pair. It also carries a list position that AppAdapter.getView writes and the download
 * callbacks read to find the matching row.
 */
package com.calnovex.video.bean;

import java.io.Serializable;

public class AppBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written before a field change readable, as long as
     * the change stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String appName;
    private String appPackgeName;
    private String appIconUrl;
    private String appId;
    private String appDownloadUrl;
    private String appDescription;
    private boolean appInstalled;
    private boolean appDownloaded;
    /**
     * Index of this app's row in the adapter; it changes whenever the adapter rebinds, so it holds
     * only for the latest binding.
     */
    private int position;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPackgeName() {
        return appPackgeName;
    }

    public void setAppPackgeName(String appPackgeName) {
        this.appPackgeName = appPackgeName;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public boolean isAppInstalled() {
        return appInstalled;
    }

    public void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public boolean isAppDownloaded() {
        return appDownloaded;
    }

    public void setAppDownloaded(boolean appDownloaded) {
        this.appDownloaded = appDownloaded;
    }
}
