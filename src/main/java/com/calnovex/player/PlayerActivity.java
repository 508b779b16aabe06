/*
 * Full-screen video player that reads a URL and a title from its launching intent and creates a
 * MediaPlayer once the surface exists. It starts playback only after both the prepared callback
 * and a nonzero video size have arrived. Arrow and media keys move a preview position on the
 * controller, and releasing a key posts a delayed seek to that position. Errors reset the player
 * on a worker thread and retry preparation through the main-thread handler until a retry budget
 * runs out. Playback and lifecycle events are forwarded to the listeners held by the JPlayer
 * singleton.
 */
package com.calnovex.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovex.player.utils.LogUtil;
import com.calnovex.player.utils.PlayerUtils;
import com.calnovex.player.widget.LoadingView;
import com.calnovex.player.widget.PlayerController;
import com.calnovex.player.widget.PlayerSurfaceView;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

public class PlayerActivity extends Activity {
    private LoadingView loadingView;

    private TextView pauseImg;
    private TextView mName;

    private String playUrl;
    private String videoName;

    private PlayerSurfaceView mSurfaceView;
    private SurfaceHolder mHolder;

    private PlayerController playerController;

    private final static String TAG = "PlayerActivity";
    /**
     * Message codes for the handler: doError sends PLAYER_ERROR, and onKeyDown sends the two
     * fast-key codes.
     */
    private static final int PLAYER_EXCEPTION = 0x001;
    private static final int PLAYER_PLAY = 0x002;
    private static final int PLAYER_ERROR = 0x003;
    //KEY_FAST_LEFT 快退，KEY_FAST_RIGHT 快进
    private static final int KEY_FAST_LEFT = 0x004;
    private static final int KEY_FAST_RIGHT = 0x005;

    /**
     * Milliseconds added to the preview offset by each key message. All positions in this class
     * are in milliseconds and are divided by 1000 only for display.
     */
    private static final int FAST_TO_TIME = 1000;


    /**
     * Static, so the retry count outlives this activity instance and carries over to the next one;
     * a play that starts clears it.
     */
    private static int errorCount = 0;


    /**
     * Filled by onVideoSizeChanged and used by doPlay to size the surface. doCleanUp clears these
     * and both flags before each prepare, so each prepare needs both callbacks again.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    private MediaPlayer mediaPlayer;

    /**
     * Set from getDuration when playback first starts and left at 0 before then. While it is 0, a
     * right-key preview never advances, because progressRight is at least 1000.
     */
    private int filmTotalTime = 0;

    private int filmCurrentTime = 0;

    private String cacheDir = "";


    /**
     * Created on the activity's main thread, so error retries and preview steps run there in order
     * with the UI callbacks.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {

                case PLAYER_ERROR:
                    // Nothing is retried or reported once stop, back or destroy has released the
                    // player while the error was being handled.
                    if (mediaPlayer == null) {
                        break;
                    }
                    // The worker in doError raises errorCount before posting. Consecutive failures
                    // therefore reach 1, 2 and 3 and are retried, and the fourth shows the dialog.
                    // A successful doPlay sets the count back to zero.
                    if (errorCount > 3) {
                        errorCount = 0;
                        Toast.makeText(PlayerActivity.this, "播放器出错了！", Toast.LENGTH_SHORT).show();
                        showHintMediaPlayerError();
                    } else {
                        // The player was reset but not released, so doPrepare reuses it with the
                        // same URL.
                        doCleanUp();
                        doPrepare(playUrl);
                    }
                    break;

                case KEY_FAST_LEFT:
                    fastTime -= FAST_TO_TIME;
                    // A step past the start previews zero. At zero, clearing fastTime makes the next
                    // press start again with a one-second step.
                    int progressLeft = Math.max(fastStartTime + fastTime, 0);
                    // Steps grow as a key repeats, because fastStartTime absorbs each step while
                    // fastTime keeps accumulating. From 60000 the preview goes to 59000, then
                    // 57000, then 54000.
                    if (playerController != null && fastStartTime > 0) {
                        playerController.setTimeProgess(progressLeft);
                        String time = PlayerUtils.secondToString(progressLeft / 1000) + " / " + PlayerUtils.secondToString(filmTotalTime / 1000);
                        playerController.setDisplayTime(time);
                        fastStartTime = progressLeft;
                    } else {
                        fastTime = 0;
                    }
                    break;

                case KEY_FAST_RIGHT:
                    Log.d(TAG, "KEY_FAST_RIGHT----fastCount->" + fastCount);
                    fastTime += FAST_TO_TIME;
                    // Same growth forward: 60000 becomes 61000, then 63000, then 66000. A step
                    // that would reach or pass filmTotalTime leaves the preview where it is.
                    int progressRight = fastStartTime + fastTime;
                    Log.d(TAG, "KEY_FAST_RIGHT----progressRight->" + progressRight);
                    if (playerController != null && progressRight < filmTotalTime) {
                        playerController.setTimeProgess(progressRight);
                        String time = PlayerUtils.secondToString(progressRight / 1000) + " / " + PlayerUtils.secondToString(filmTotalTime / 1000);
                        playerController.setDisplayTime(time);
                        fastStartTime = progressRight;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Seeks to whatever the controller's progress shows, whether that is a key preview or a drag.
     * Clearing fastTime makes the next key sequence start again with a one-second step.
     */
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            fastTime = 0;
            int seek = playerController.getTimeProgress();
            doSeekPlay(seek);
        }
    };

    /**
     * Posted 6000 ms after each fast-key press or release. Removing the pending copy first
     * restarts the countdown instead of stacking hides.
     */
    private Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            hidePlayerController();
        }
    };


    /**
     * The dialog can't be cancelled, so its button is the only way out: it stops and releases the
     * player, then closes the activity.
     */
    private void showHintMediaPlayerError() {
        new AlertDialog.Builder(PlayerActivity.this).setTitle("播放器出错,请退出重试?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doStop();
                finish();
            }
        }).show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the library check fails, the method returns before the layout, the views and the
        // create notification, so none of them exist.
        if (!LibsChecker.checkVitamioLibs(this)) {
            return;
        }
        setContentView(R.layout.player_activity);
        init();
        notifyActivityCreateListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only clears the size and ready flags. The player itself is released in onDestroy, doStop
        // or doCompleted.
        doCleanUp();
        notifyActivityPauseListener();
    }


    @Override
    protected void onStop() {
        super.onStop();
        notifyActivityStopListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doCleanUp();
        // Releasing here nulls mediaPlayer, so an error message still queued in the handler stops
        // at its null check.
        gcMediaPlayer();
        notifyActivityDestoryListener();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true and skip the default handling. Keys the switch doesn't match go
        // to super.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                doStop();
                finish();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND: {
                // Seeking by key works only in the Play or Buffering status.
                if (currentPlayStatus == PlayStatus.Play || currentPlayStatus == PlayStatus.Buffering) {
                    // fastStartTime is taken from the player's position only when the controller
                    // becomes visible. While it stays shown, further presses continue from the
                    // last preview position.
                    if (!playerController.isShow()) {
                        showPlayerController();
                    }
                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, 6000);
                    fastCount++;
                    handler.sendEmptyMessage(KEY_FAST_LEFT);
                }
                break;
            }

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                if (currentPlayStatus == PlayStatus.Play || currentPlayStatus == PlayStatus.Buffering) {
                    if (!playerController.isShow()) {
                        showPlayerController();
                    }
                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, 6000);
                    fastCount++;
                    Log.d(TAG, "onkeyright----fastCount->" + fastCount);
                    handler.sendEmptyMessage(KEY_FAST_RIGHT);
                }
                break;
            }

            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // In any other status, such as Prepare or Stop, the key is consumed and does
                // nothing.
                if (currentPlayStatus == PlayStatus.Play) {
                    doPause();
                } else if (currentPlayStatus == PlayStatus.Pause) {
                    doPlay();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                doStop();
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                if (currentPlayStatus == PlayStatus.Play || currentPlayStatus == PlayStatus.Buffering) {
                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, 6000);
                    fastCount = 0;
                    // Each release replaces the pending seek. Several quick taps within 500 ms
                    // therefore end in one seek to the final preview.
                    handler.removeCallbacks(seekRunnable);
                    handler.postDelayed(seekRunnable, 500);
                    return true;
                }
            }
        }

        // Outside Play or Buffering, releases pass through to the default handling.
        return super.onKeyUp(keyCode, event);
    }


    /**
     * The player isn't created here, because it needs the surface for setDisplay. The
     * surfaceCreated callback creates it.
     */
    private void init() {
        playUrl = getIntent().getStringExtra("playUrl");
        videoName = getIntent().getStringExtra("videoName");

        pauseImg = (TextView) findViewById(R.id.img);

        mName = (TextView) findViewById(R.id.name);
        mName.setText(videoName);

        loadingView = (LoadingView) findViewById(R.id.loading);
        mSurfaceView = (PlayerSurfaceView) findViewById(R.id.surface);
        playerController = (PlayerController) findViewById(R.id.controller);

        mHolder = mSurfaceView.getHolder();

        mHolder.setFormat(PixelFormat.RGBA_8888);
        mHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                holder.setFormat(PixelFormat.RGBX_8888);

                // A surface that is created again while a player still exists doesn't prepare a
                // second time. A new prepare happens only on the first surface, or after the
                // player has been released.
                if (mediaPlayer == null) {
                    initMediaPlayer();
                    doPrepare(playUrl);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }
        });


        playerController.setTimeSeekBarOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek runs 300 ms after the drag ends, and only while playing.
                if (mediaPlayer != null) {
                    if (currentPlayStatus == PlayStatus.Play) {
                        handler.removeCallbacks(seekRunnable);
                        handler.postDelayed(seekRunnable, 300);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged-----progress--->" + progress + "--fromUser--->" + fromUser);
                // Only user drags update the time text. Progress set in code, such as a key
                // preview, writes its own text.
                if (fromUser) {
                    String time = PlayerUtils.secondToString(progress / 1000) + " / " + PlayerUtils.secondToString(filmTotalTime / 1000);
                    playerController.setDisplayTime(time);
                }
            }
        });

        hidePlayerController();
    }


    private void initMediaPlayer() {
        try {
            // Any earlier player is released first, so the activity holds at most one instance.
            gcMediaPlayer();
            mediaPlayer = new MediaPlayer(this);
            mediaPlayer.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);

            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mIsVideoReadyToBePlayed = true;
                    mediaPlayer.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
                    // Whichever of this callback and onVideoSizeChanged arrives second starts
                    // playback and sets the seek bar range.
                    if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
                        loadingView.hideView();
                        doPlay();
                        setPlayerController();
                    }
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    doCompleted();
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.d(TAG, "onError---->what--->" + what);
                    // Recovery is handed to doError's reset-and-retry path.
                    doError();
                    return true;
                }
            });


            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        loadingView.showBufferVideo("");
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        loadingView.hideView();
                    }
                    return true;
                }
            });


            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    LogUtil.d(TAG, "percent--->" + percent);
                    // From 99 percent up the indicator is hidden. Below that it shows the
                    // percentage.
                    if (percent >= 99) {
                        loadingView.hideView();
                    } else {
                        loadingView.showBufferVideo(String.valueOf(percent));
                    }
                }
            });


            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    Log.d(TAG, "onVideoSizeChanged---->width-->" + width + "---height--->" + height);
                    // Zero dimensions are ignored, so they never count as a known size.
                    if (width != 0 && height != 0) {
                        mIsVideoSizeKnown = true;
                        mVideoWidth = width;
                        mVideoHeight = height;
                        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
                            loadingView.hideView();
                            doPlay();
                            setPlayerController();
                        }
                    }
                }
            });

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    LogUtil.d(TAG, "onSeekComplete----->");
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * prepareAsync returns at once. Playback then waits for the prepared and size callbacks. A
     * failure in any step, for example a bad URL, goes to doError and counts toward the retry
     * budget.
     */
    private void doPrepare(String srcUrl) {
        Log.d(TAG, "doPrepare---->srcUrl---->" + srcUrl);
        doCleanUp();
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        try {
            loadingView.showLoadingVideo();
            mediaPlayer.setDataSource(srcUrl);
            mediaPlayer.setDisplay(mHolder);
            mediaPlayer.prepareAsync();
            notifyPreparePlayListener();
        } catch (Exception e) {
            e.printStackTrace();
            doError();
        }
    }


    /**
     * Same flow for a list of segment URIs, cached under cacheDir. This variant doesn't show the
     * loading view.
     */
    private void doPrepare(String[] uris) {
        Log.d(TAG, "doPrepare---->");
        doCleanUp();
        if (mediaPlayer == null) {
            initMediaPlayer();
        }
        try {
            mediaPlayer.setDataSegments(uris, cacheDir);
            mediaPlayer.setDisplay(mHolder);
            mediaPlayer.prepareAsync();
            notifyPreparePlayListener();
        } catch (Exception e) {
            e.printStackTrace();
            doError();
        }
    }

    private synchronized void doError() {
        Log.d(TAG, "doError----->");
        // The reset and the 300 ms pause run off the UI thread, the reset under the lock that
        // gcMediaPlayer holds while releasing. The retry goes back through the handler so it runs
        // on the main thread.
        new Thread() {
            @Override
            public void run() {
                ++errorCount;
                // Locks the same monitor that gcMediaPlayer holds, so this reset can't overlap a
                // release.
                synchronized (PlayerActivity.this) {
                    if (mediaPlayer != null) {
                        mediaPlayer.reset();
                    }
                }
                SystemClock.sleep(300);
                Message message = Message.obtain();
                message.what = PLAYER_ERROR;
                handler.sendMessage(message);
            }
        }.start();
    }


    /**
     * Nulling the field makes every later null check in this class treat the player as gone.
     */
    private synchronized void gcMediaPlayer() {
        if (mediaPlayer != null) {
            Log.d(TAG, "gcMediaPlayer---->");
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    private void doSeekPlay(int startTime) {
        if (mediaPlayer != null) {
            Log.d(TAG, "doSeekPlay--->" + startTime);
            // Starting before the seek also resumes playback when the seek is requested. startTime
            // is the controller's progress in milliseconds.
            mediaPlayer.start();
            mediaPlayer.seekTo(startTime);
        }
    }


    private void doPlay() {
        if (mediaPlayer != null) {
            Log.d(TAG, "doPlay---->");
            // Sizes the surface to the dimensions from onVideoSizeChanged. A resume from pause
            // uses the same values.
            mHolder.setFixedSize(mVideoWidth, mVideoHeight);
            mediaPlayer.start();
            // Any start, including a resume from pause, gives back the full retry budget.
            errorCount = 0;
            notifyStartPlayListener();
            pauseImg.setVisibility(View.INVISIBLE);
            currentPlayStatus = PlayStatus.Play;
        }
    }

    private void doPause() {
        if (mediaPlayer != null) {
            Log.d(TAG, "doPause---->");
            mediaPlayer.pause();
            notifyPausePlayListener();
            pauseImg.setVisibility(View.VISIBLE);
            currentPlayStatus = PlayStatus.Pause;
        }
    }

    public void doStop() {
        if (mediaPlayer != null) {
            Log.d(TAG, "doStop---->");
            mediaPlayer.stop();
            gcMediaPlayer();
            notifyStopPlayListener();
            // The status changes only if a player existed. A second call does nothing.
            currentPlayStatus = PlayStatus.Stop;
        }
    }

    private void doCompleted() {
        if (mediaPlayer != null) {
            Log.d(TAG, "doCompleted---->");
            // The player may not accept stop at this point, so any exception is ignored and the
            // release still happens.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            gcMediaPlayer();
            notifyCompletedPlayListener();
            currentPlayStatus = PlayStatus.Stop;
        }
        // Runs even when the player is already gone, so completion always closes the activity.
        finish();
    }


    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }


    private void setPlayerController() {
        // Duration in milliseconds. The seek bar's maximum is the duration, with a one-second
        // increment.
        filmTotalTime = (int) mediaPlayer.getDuration();
        playerController.setTimeSeekBarMaxAndIncrement(filmTotalTime, 1000);
    }

    /**
     * fastCount counts presses since the last key release. fastTime is the accumulated preview
     * offset, reset by seekRunnable. fastStartTime is the current preview position in
     * milliseconds.
     */
    private int fastCount = 0;
    private int fastTime = 0;
    private int fastStartTime = 0;

    private void showPlayerController() {
        // Needs a live player. It is called only from the key handlers while in Play or Buffering.
        fastStartTime = (int) mediaPlayer.getCurrentPosition();
        playerController.setDisplayTime(PlayerUtils.secondToString((int) mediaPlayer.getCurrentPosition() / 1000) + " / " + PlayerUtils.secondToString(filmTotalTime / 1000));
        playerController.show();
        playerController.setTimeProgess(fastStartTime);
        mName.setVisibility(View.VISIBLE);
    }

    private void hidePlayerController() {
        // Does nothing if the controller is already hidden or not yet looked up.
        if (playerController != null && playerController.getVisibility() == View.VISIBLE) {
            playerController.hide();
            mName.setVisibility(View.INVISIBLE);
        }
    }

    private void notifyPreparePlayListener() {
        // The listener is read from the singleton at each event, so one set or cleared during
        // playback takes effect at once. A null listener means the event is dropped.
        if (JPlayer.getInstance().getJPlayerStatusListener() != null) {
            JPlayer.getInstance().getJPlayerStatusListener().onPreparePlay();
        }
    }


    private void notifyStartPlayListener() {
        if (JPlayer.getInstance().getJPlayerStatusListener() != null) {
            JPlayer.getInstance().getJPlayerStatusListener().onStartPlay();
        }
    }

    private void notifyPausePlayListener() {
        if (JPlayer.getInstance().getJPlayerStatusListener() != null) {
            JPlayer.getInstance().getJPlayerStatusListener().onPausePlay();
        }
    }

    private void notifyStopPlayListener() {
        if (JPlayer.getInstance().getJPlayerStatusListener() != null) {
            JPlayer.getInstance().getJPlayerStatusListener().onStopPlay();
        }
    }

    private void notifyCompletedPlayListener() {
        if (JPlayer.getInstance().getJPlayerStatusListener() != null) {
            JPlayer.getInstance().getJPlayerStatusListener().onCompletedPlay();
        }
    }

    private void notifyActivityCreateListener() {
        // Lifecycle events use the second listener, with the same null check.
        if (JPlayer.getInstance().getJPlayerListener() != null) {
            JPlayer.getInstance().getJPlayerListener().onActivityCreate();
        }
    }

    private void notifyActivityPauseListener() {
        if (JPlayer.getInstance().getJPlayerListener() != null) {
            JPlayer.getInstance().getJPlayerListener().onActivityPause();
        }
    }

    private void notifyActivityStopListener() {
        if (JPlayer.getInstance().getJPlayerListener() != null) {
            JPlayer.getInstance().getJPlayerListener().onActivityStop();
        }
    }

    private void notifyActivityDestoryListener() {
        if (JPlayer.getInstance().getJPlayerListener() != null) {
            JPlayer.getInstance().getJPlayerListener().onActivityDestory();
        }
    }


    /**
     * Starts as Prepare, so pause and seek keys are ignored until doPlay sets Play.
     */
    private PlayStatus currentPlayStatus = PlayStatus.Prepare;

    private enum PlayStatus {
        Prepare, Buffering, Pause, Play, Stop
    }


}
