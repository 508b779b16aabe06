/*
 * Holds app-wide file paths, which stay null until the application's startup assigns them, plus
 * default network timeout, retry and backoff constants.
 */
package com.calnovex.video;

/**
 * App相关配置
 *
 */
public class AppConfig {


    public static String imageCachePath;

    public static String downFileTmpPath;

    public static String upgradeApkTmpPath;

    /**
     * 网络请求配置信息
     */
    public static interface NetConfig {
        // 超时_毫秒
        public int DEFAULT_TIMEOUT_MS = 3000;
        // 最大失败重试
        public int DEFAULT_MAX_RETRIES = 3;
        // 重试退避倍数
        public float DEFAULT_BACKOFF_MULT = 1f;
    }
}
