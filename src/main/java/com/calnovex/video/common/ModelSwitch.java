/*
 * Keeps a "mode" string in the private preferences file "MODE" and flips it between "0" and "1".
 * getMode reads it, giving "0" when nothing is stored. switchModel writes the other value, then
 * shows a toast asking the user to restart the app, since the new value only takes effect after a
 * restart.
 */
package com.calnovex.video.common;

import android.app.Activity;
import android.content.SharedPreferences;

import com.calnovex.player.utils.LogUtil;
import com.calnovex.video.AppContext;
import com.calnovex.video.widget.TVToast;

public class ModelSwitch {

    private static final String MODE = "MODE";
    private static ModelSwitch instance;

    public static ModelSwitch getInstance() {
        if (instance == null) {
            synchronized (ModelSwitch.class) {
                if (instance == null) {
                    instance = new ModelSwitch();
                }

            }
        }
        return instance;
    }

    public void switchModel() {
        // Only "0" moves to "1"; any other stored value, including an unexpected one, is replaced
        // by "0".
        if ("0".equals(getMode())) {
            SharedPreferences mySharedPreferences = AppContext.getInstance().getSharedPreferences(
                    MODE, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("mode", "1");
            // commit writes synchronously, so the new value is stored before the toast appears.
            editor.commit();
            TVToast.showToast(AppContext.getInstance(),"已转换为测试环境,请重启应用");
        } else {
            SharedPreferences mySharedPreferences = AppContext.getInstance().getSharedPreferences(
                    MODE, Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("mode", "0");
            editor.commit();
            TVToast.showToast(AppContext.getInstance(),"已转换为正式环境，请重启应用");
        }
    }

    /**
     * Each call logs the value it read.
     */
    public String getMode() {
        SharedPreferences preferences = AppContext.getInstance().getSharedPreferences(MODE, Activity.MODE_PRIVATE);
        String mode = preferences.getString("mode", "0");
        LogUtil.d("mode--->" + mode);
        return mode;
    }
}
