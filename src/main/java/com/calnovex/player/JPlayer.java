/*
 * Process-wide singleton that opens PlayerActivity with a stream URL and a title carried as intent
 * extras. It also holds two optional listeners that the activity reads back on each event, one for
 * playback status and one for the activity's own lifecycle.
 */
package com.calnovex.player;

import android.content.Context;
import android.content.Intent;

public class JPlayer {

    private static JPlayer instance;

    private JPlayerStatusListener mJPlayerStatusListener;

    private JPlayerListener mJPlayerListener;

    private JPlayer() {

    }


    /**
     * Builds the instance on first use. The second null check inside the lock stops two racing
     * threads from each creating one.
     */
    public static JPlayer getInstance() {

        if (instance == null) {
            synchronized (JPlayer.class) {
                if (instance == null) {
                    instance = new JPlayer();
                }
            }
        }
        return instance;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
     * the player. The extra keys must match the ones PlayerActivity.init reads.
     */
    public void startPlay(Context context, String playUrl, String videoName) {
        Intent mIntent = new Intent();
        mIntent.putExtra("playUrl", playUrl);
        mIntent.putExtra("videoName", videoName);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setClass(context, PlayerActivity.class);
        context.startActivity(mIntent);
    }


    /**
     * Only one listener of each kind is held, so a new one replaces the old. Passing null stops
     * the notifications.
     */
    public void setJPlayerStatusListener(JPlayerStatusListener mJPlayerStatusListener) {
        this.mJPlayerStatusListener = mJPlayerStatusListener;
    }


    public JPlayerStatusListener getJPlayerStatusListener() {
        return this.mJPlayerStatusListener;
    }


    public void setJPlayerListener(JPlayerListener mJPlayerListener) {
        this.mJPlayerListener = mJPlayerListener;
    }


    public JPlayerListener getJPlayerListener() {
        return this.mJPlayerListener;
    }


    public interface JPlayerStatusListener {
        void onPreparePlay();

        void onStartPlay();

        void onPausePlay();

        void onStopPlay();

        void onCompletedPlay();
    }

    public interface JPlayerListener {

        void onActivityCreate();

        void onActivityPause();

        void onActivityStop();

        void onActivityDestory();

    }


}
