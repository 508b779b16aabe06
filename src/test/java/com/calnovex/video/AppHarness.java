/*
 * Base class for Robolectric tests that drive the app against a local ApiServer. Before each test
 * it clears static state, installs a fresh Volley queue that counts finished requests, then starts
 * the server and points AppInterface at it. After each test it stops the server and the queue.
 * Subclasses write JSON and files with write or writeCatalogue, open MainActivity with openMain,
 * and advance the main looper with the waitFor variants until the state they expect appears.
 */
package com.calnovex.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calnovex.player.JPlayer;
import com.calnovex.player.PlayerActivity;
import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.common.ActivityManager;
import com.calnovex.video.common.ImageManager;
import com.calnovex.video.common.VolleyManager;
import com.calnovex.video.data.DataManager;
import com.calnovex.video.download.DownloadManager;
import com.calnovex.video.upgrade.UpgradeManager;
import com.calnovex.video3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Runs each test against the API server replacement on 127.0.0.1, serving a folder the test
 * writes. The app's singletons outlive a Robolectric test, so each test starts them afresh.
 */
public abstract class AppHarness {

	/**
	 * JUnit creates a new folder for each test and deletes it afterwards, so files served in one
	 * test never leak into the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A 2 x 1 PNG. */
	protected static final byte[] POSTER = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGM4IScHRAAIdwIJkXAbPAAAAABJRU5ErkJggg==");

	/**
	 * Root folder the server serves; the names given to write are resolved inside it.
	 */
	protected File data;
	protected ApiServer server;
	/** Volley requests whose answer has been delivered. */
	protected final AtomicInteger finishedRequests = new AtomicInteger();
	/**
	 * Installed as VolleyManager's queue so that every request the app makes passes through the
	 * counting listener.
	 */
	private RequestQueue queue;

	@Before
	public void startServer() throws Exception {
		// Each listed class holds its singleton in a static field named instance. Setting that
		// field to null makes the next getInstance call build a new object.
		for (Class<?> singleton : new Class<?>[] { ActivityManager.class, DataManager.class, DownloadManager.class,
				ImageManager.class, JPlayer.class, UpgradeManager.class, VolleyManager.class }) {
			setStatic(singleton, "instance", null);
		}
		// These are further statics that an earlier test could have left set: DownloadManager's
		// current download and handler, the player's error counter and the recommended-apps flag.
		setStatic(DownloadManager.class, "currentBean", null);
		setStatic(DownloadManager.class, "httpHandler", null);
		setStatic(PlayerActivity.class, "errorCount", 0);
		GlobalFlag.hasRecommendApp = false;
		queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		// Volley calls this listener when a request finishes, whether it succeeded or failed, so
		// the counter tracks both.
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				finishedRequests.incrementAndGet();
			}
		});
		setStatic(VolleyManager.class, "requestQueue", queue);

		data = folder.newFolder("data");
		// HOST is set only after the server has started and before init runs, the same order
		// MainActivityTest uses when it switches host.
		server = new ApiServer(data, 0);
		server.start();
		AppInterface.HOST = server.getUrl();
		AppInterface.init();
	}

	@After
	public void stopServer() {
		server.stop();
		// The queue was created for this test alone; stopping it ends its worker threads, and the
		// next test builds a new one.
		queue.stop();
	}

	protected void write(String name, String text) throws IOException {
		write(name, text.getBytes(StandardCharsets.UTF_8));
	}

	protected void write(String name, byte[] bytes) throws IOException {
		File file = new File(data, name);
		// Missing parent folders are created, so nested names such as
		// nodata/videoapi/classifyRes/selectAll can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
	}

	/**
	 * A catalogue of the named categories, each with two videos whose poster is a real PNG, and
	 * the given recommended apps (a JSON array, or null for none).
	 */
	protected void writeCatalogue(String apps, String... categories) throws IOException {
		// For example, categories "a" and "b" get classifyId 1 and 2 and videos with ids 1, 2 and
		// 11, 12, named a1, a2, b1 and b2. Each plays v/<id>.mp4 and uses poster.png.
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < categories.length; i++) {
			json.append(i > 0 ? "," : "").append("{\"classifyId\":").append(i + 1).append(",\"classifyName\":\"")
					.append(categories[i]).append("\",\"list\":[");
			for (int v = 1; v <= 2; v++) {
				json.append(v > 1 ? "," : "").append("{\"id\":").append(i * 10 + v).append(",\"name\":\"")
						.append(categories[i]).append(v).append("\",\"description\":\"d\",\"playUrl\":\"v/")
						.append(i * 10 + v).append(".mp4\",\"showPicUrl\":\"poster.png\"}");
			}
			json.append("]}");
		}
		write("classify.json", json.append("]").toString());
		write("poster.png", POSTER);
		// With null, no apps.json file is written at all.
		if (apps != null) {
			write("apps.json", apps);
		}
	}

	protected MainActivity openMain() {
		// setup runs the activity through create, start and resume. The wait then ends when the
		// loading overlay is hidden or shows the failure text, the two ways the first load can
		// end.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> main.findViewById(R.id.mloading).getVisibility() != View.VISIBLE
				|| "数据加载失败".equals(((TextView) main.findViewById(R.id.loading_tv)).getText().toString()));
		return main;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		waitFor(condition, false);
	}

	/**
	 * Like waitFor, but checks the condition after every main-looper task, so a state that one
	 * task sets and a later one clears is still seen.
	 */
	protected static void waitForEachTask(BooleanSupplier condition) {
		waitFor(condition, true);
	}

	private static void waitFor(BooleanSupplier condition, boolean eachTask) {
		long deadline = System.currentTimeMillis() + 10000;
		ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
		boolean met;
		// The condition is checked before every step and once more when the deadline passes. met
		// keeps the last result, so the assertion reports it.
		while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
			// In per-task mode, a pending task is run on its own and the condition is checked
			// again at once. Only when the looper is idle does the loop fall through to a full
			// idle and a 10 ms sleep, which gives background threads such as Volley's time to post
			// results.
			if (eachTask && !mainLooper.isIdle()) {
				mainLooper.runOneTask();
				continue;
			}
			mainLooper.idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("timed out", met);
	}

	protected void waitForRequests(int count) {
		// The counter covers every request finished since the test began, so count is a running
		// total, not a delta.
		waitFor(() -> finishedRequests.get() >= count);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField finds only fields declared on that exact class, and setAccessible lets
		// private static fields be written.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
