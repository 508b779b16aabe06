/*
 * Exercises the recommended-apps download flow on MainActivity against the local server. A click
 * starts a download with a progress bar and toasts, and a finished file opens the system
 * installer. While one app downloads, further clicks wait in a queue, and cancelling or pausing
 * hands over to the next app. Every test first writes a one-category catalogue, the given app
 * entries and two APK bodies, then moves the navigation focus onto the apps entry.
 */
package com.calnovex.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.bean.AppBean;
import com.calnovex.video.download.DownloadManager;
import com.calnovex.video.widget.NavigationView;
import com.calnovex.video3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends AppHarness {

	/**
	 * A 20000-byte body; its length is the value the progress bar's max must reach.
	 */
	private static final byte[] APK = new byte[20000];

	private GridView appGrid;

	/**
	 * Builds one app's JSON. url is relative to the server host, and "" gives an app without a
	 * download address.
	 */
	private static String app(int id, String url) {
		return "{\"id\":" + id + ",\"name\":\"app" + id + "\",\"description\":\"d\",\"showPicUrl\":\"poster.png\",\"downloadUrl\":\"" + url + "\"}";
	}

	/** Opens the catalogue and moves the navigation down to the recommended apps. */
	private MainActivity openApps(String... apps) throws Exception {
		// With a single category, the apps entry is second, so one D-pad down press reaches it.
		writeCatalogue("[" + String.join(",", apps) + "]", "新闻");
		write("a.apk", APK);
		write("b.apk", "second".getBytes());
		MainActivity main = openMain();
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav);
		nav.requestFocus();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
		appGrid = (GridView) main.findViewById(R.id.app_grid);
		// Idling lets the app grid lay out its rows before the tests read them through getChildAt.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	private void click(int position) {
		// The row at this position is passed as the clicked view, so the grid must already have
		// laid it out.
		appGrid.performItemClick(appGrid.getChildAt(position), position, position);
	}

	private AppBean bean(int position) {
		return (AppBean) appGrid.getAdapter().getItem(position);
	}

	@Test
	public void clickedAppDownloadsWithProgressAndGoesToInstaller() throws Exception {
		openApps(app(7, "a.apk"));
		Application app = RuntimeEnvironment.getApplication();
		click(0);
		// The bar belongs to the clicked row and is still invisible before the first progress
		// report.
		ProgressBar bar = (ProgressBar) appGrid.getChildAt(0).findViewById(R.id.bar);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// a small download can finish within one looper pass, hiding the bar again
		waitForEachTask(() -> bar.getVisibility() == View.VISIBLE);
		assertTrue(ShadowToast.showedToast("开始下载!!!"));

		// The toasts then show the start, the progress and the finish. The finished file is named
		// after the app id, 7.apk, not after the URL's a.apk, as both the toast and the path check
		// show.
		waitFor(() -> bean(0).isAppDownloaded());
		assertTrue(ShadowToast.showedToast("下载中!!!"));
		assertEquals("下载完成:name=7.apk", ShadowToast.getTextOfLatestToast());
		assertEquals(APK.length, bar.getMax());
		assertEquals(View.INVISIBLE, bar.getVisibility());
		File apk = new File(AppConfig.downFileTmpPath + "/temp/7.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		// a downloaded app is not fetched again
		click(0);
		assertEquals("下载地址是空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void progressStaysOffARowRecycledForAnotherApp() throws Exception {
		openApps(app(7, "a.apk"), app(8, "b.apk"));
		View row = appGrid.getChildAt(0);
		// the grid hands the first app's row to the second app, as it does when scrolling
		((BaseAdapter) appGrid.getAdapter()).getView(1, row, appGrid);
		click(0);
		waitFor(() -> bean(0).isAppDownloaded());
		assertNotEquals(APK.length, ((ProgressBar) row.findViewById(R.id.bar)).getMax());
	}

	@Test
	public void appWithoutUrlOrWithMissingFileIsReported() throws Exception {
		openApps(app(7, ""), app(8, "missing.apk"));
		// An empty URL is refused at once and never enters the queue. A URL the server has no file
		// for fails later with a failure toast and leaves the app marked as not downloaded.
		click(0);
		assertEquals("下载地址是空", ShadowToast.getTextOfLatestToast());
		assertFalse(DownloadManager.getInstance().isInQueue(bean(0)));

		click(1);
		waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(bean(1).isAppDownloaded());
	}

	@Test
	public void secondAppWaitsAndCancelOrPauseStartsTheNext() throws Exception {
		openApps(app(7, "a.apk"), app(8, "b.apk"));
		DownloadManager manager = DownloadManager.getInstance();
		click(0);
		// This click arrives while app 7 is still downloading, so app 8 goes into the queue.
		click(1);
		assertTrue(manager.isCurrentDownload(bean(0)));
		assertTrue(manager.isInQueue(bean(1)));

		manager.cancelDownload(bean(0));
		assertEquals("取消下载", ShadowToast.getTextOfLatestToast());
		assertTrue(manager.isCurrentDownload(bean(1)));
		waitFor(() -> bean(1).isAppDownloaded());
		assertFalse(bean(0).isAppDownloaded());

		// pausing puts the current app back at the end of the queue and goes on with the next
		bean(1).setAppDownloaded(false);
		click(1);
		click(0);
		manager.pauseDownload(bean(1));
		assertTrue(manager.isCurrentDownload(bean(0)));
		assertTrue(manager.isInQueue(bean(1)));
		waitFor(() -> bean(0).isAppDownloaded() && bean(1).isAppDownloaded());
	}
}
