/*
 * Holds the API host and the endpoint URLs built from it; the URLs stay null until init runs and
 * keep the old host if HOST changes without another call to init.
 */
package com.calnovex.video;

/**
 * 接口描述，包括URL
 */
public class AppInterface {

    public static String HOST = "http://api.example";

    public static String ALL_VIDEO;

    public static String UPGRADE_CHECK;

    public static String RECOMMEND_APP;

    public static void init() {
        ALL_VIDEO                            = HOST  + "/videoapi/classifyRes/selectAll";
        UPGRADE_CHECK                        = HOST + "/videoapi/version/queryLatestVersion";
        RECOMMEND_APP                        = HOST + "/videoapi/appRecommend/selectAll";
    }
}
