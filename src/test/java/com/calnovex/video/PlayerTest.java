package com.calnovex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnovex.player.JPlayer;
import com.calnovex.player.PlayerActivity;
import com.calnovex.player.widget.PlayerController;
import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.activity.TestActivity;
import com.calnovex.video3.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppHarness {

	private final List<String> steps = new ArrayList<String>();
	private android.media.MediaPlayer platform;
	private ActivityController<PlayerActivity> playerController;
	private PlayerActivity player;

	@Before
	public void captureThePlatformPlayer() {
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> platform = mediaPlayer);
	}

	private void listen() {
		JPlayer.getInstance().setJPlayerStatusListener(new JPlayer.JPlayerStatusListener() {
			public void onPreparePlay() { steps.add("prepare"); }
			public void onStartPlay() { steps.add("start"); }
			public void onPausePlay() { steps.add("pause"); }
			public void onStopPlay() { steps.add("stop"); }
			public void onCompletedPlay() { steps.add("completed"); }
		});
		JPlayer.getInstance().setJPlayerListener(new JPlayer.JPlayerListener() {
			public void onActivityCreate() { steps.add("create"); }
			public void onActivityPause() { steps.add("activityPause"); }
			public void onActivityStop() { steps.add("activityStop"); }
			public void onActivityDestory() { steps.add("destroy"); }
		});
	}

	/** Clicks the first video of the catalogue and opens the player it asks for, as a device would. */
	private void playFirstVideo() throws Exception {
		writeCatalogue(null, "新闻");
		MainActivity main = openMain();
		GridView videos = (GridView) main.findViewById(R.id.video_grid);
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("新闻1", intent.getStringExtra("videoName"));
		String url = intent.getStringExtra("playUrl");
		assertEquals(server.getUrl() + "/v/1.mp4", url);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));

		listen();
		playerController = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		player = playerController.get();
		assertEquals("新闻1", ((TextView) player.findViewById(R.id.name)).getText().toString());
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		assertEquals(View.VISIBLE, player.findViewById(R.id.loading).getVisibility());
		idleFor(200);
		reportVideoSize();
	}

	private void reportVideoSize() {
		android.media.MediaPlayer.OnVideoSizeChangedListener sizeListener =
				ReflectionHelpers.getField(platform, "mOnVideoSizeChangedListener");
		sizeListener.onVideoSizeChanged(platform, 640, 360);
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void key(int action, int keyCode) {
		KeyEvent event = new KeyEvent(action, keyCode);
		if (action == KeyEvent.ACTION_DOWN) {
			player.onKeyDown(keyCode, event);
		} else {
			player.onKeyUp(keyCode, event);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void videoPlaysPausesSeeksAndStops() throws Exception {
		playFirstVideo();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(platform).getState());
		assertEquals(View.INVISIBLE, player.findViewById(R.id.loading).getVisibility());

		View pauseSign = player.findViewById(R.id.img);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(platform).getState());
		assertEquals(View.VISIBLE, pauseSign.getVisibility());
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(platform).getState());
		assertEquals(View.INVISIBLE, pauseSign.getVisibility());

		idleFor(5000);
		PlayerController controller = (PlayerController) player.findViewById(R.id.controller);
		int from = platform.getCurrentPosition();
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(controller.isShow());
		assertEquals(from + 3000, controller.getTimeProgress());
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		idleFor(500);
		assertEquals(from + 3000, platform.getCurrentPosition());

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(player.isFinishing());
		assertEquals(List.of("create", "prepare", "start", "pause", "start", "stop"), steps);
	}

	@Test
	public void endOfVideoClosesThePlayer() throws Exception {
		playFirstVideo();
		idleFor(61000);
		assertTrue(player.isFinishing());
		assertEquals("completed", steps.get(steps.size() - 1));
	}

	@Test
	public void destroyWithoutBackReleasesThePlayer() throws Exception {
		playFirstVideo();
		playerController.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(platform).getState());
	}

	@Test
	public void errorsAreRetriedThenReportedAfterTheFourth() throws Exception {
		playFirstVideo();
		for (int error = 1; error <= 4; error++) {
			int prepares = (int) steps.stream().filter("prepare"::equals).count();
			shadowOf(platform).invokeErrorListener(1, 0);
			if (error < 4) {
				waitFor(() -> steps.stream().filter("prepare"::equals).count() > prepares);
			}
		}
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("播放器出错了！", ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void testScreenPlaysItsFixedUrl() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		test.findViewById(R.id.btn).performClick();
		Intent intent = shadowOf(test).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("测试", intent.getStringExtra("videoName"));
		assertEquals("http://vr.tudou.com/v2proxy/v2?it=218668394&st=52", intent.getStringExtra("playUrl"));
	}
}
