/*
 * Sets up process-wide state when the application starts. It records itself as a static instance,
 * turns on analytics debug mode, fills the cache and temporary paths in AppConfig, and picks the
 * API host before building the endpoint URLs. Other code reads these statics, so they hold their
 * values only after onCreate has run.
 */
package com.calnovex.video;

import android.app.Application;
import android.os.Environment;

import com.calnovex.video.common.ModelSwitch;
import com.calnovex.video.widget.TVToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class AppContext extends Application {

    /**
     * The static initializer creates one object and the constructor overwrites this field each
     * time, so getInstance returns the most recently constructed AppContext, which after startup
     * is the one the system created.
     */
    public static AppContext instance = new AppContext();

    public AppContext() {
        instance = this;
    }

    public static AppContext getInstance() {
        return instance ;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MobclickAgent.setDebugMode(true);

        init();
    }

    private void init() {
        AppConfig.imageCachePath = getApplicationContext().getCacheDir()
                .getAbsolutePath() + File.separator + "image" + File.separator;

        // When external storage is emulated, temporary files go under the external storage root,
        // and otherwise under the app's cache directory; unlike imageCachePath, these paths have
        // no trailing separator.
        if (Environment.isExternalStorageEmulated()) {
            AppConfig.downFileTmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "CalnoVex" + File.separator + "download";
        } else {
            AppConfig.downFileTmpPath = getApplicationContext().getCacheDir()
                    .getAbsolutePath() + File.separator + "CalnoVex" + File.separator + "download";
        }

        if (Environment.isExternalStorageEmulated()) {
            AppConfig.upgradeApkTmpPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "CalnoVex" + File.separator + "upgrade";
        } else {
            AppConfig.upgradeApkTmpPath = getApplicationContext().getCacheDir()
                    .getAbsolutePath() + File.separator + "CalnoVex" + File.separator + "upgrade";
        }

        // "0" 为正式环境，其余为测试环境
        if ("0".equals(ModelSwitch.getInstance().getMode())) {
            // HOST must be set before AppInterface.init, which concatenates it into the endpoint
            // URLs only once.
            AppInterface.HOST = "http://api.example";
            AppInterface.init();
        } else {
            AppInterface.HOST = "http://203.0.113.18";
            AppInterface.init();

            TVToast.showToast(this, "已经转换成测试环境");
        }
    }
}
