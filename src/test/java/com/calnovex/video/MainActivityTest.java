/*
 * Checks MainActivity end to end against the local server. The cases cover the title, the
 * navigation labels and the first category with decoded posters; the four-entry limit; the failure
 * text and the cached fallback once the server has stopped; an answer with no data; D-pad movement
 * between categories and the app grid with a white highlight; the toast for an installed package;
 * and the back-key dialog whose confirm button finishes every tracked activity.
 */
package com.calnovex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.activity.TestActivity;
import com.calnovex.video.widget.NavigationView;
import com.calnovex.video3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

	/**
	 * One recommended app with a relative download URL, sharing the catalogue's poster.png.
	 */
	private static final String APPS = "[{\"id\":7,\"name\":\"天气\",\"description\":\"d\",\"showPicUrl\":\"poster.png\",\"downloadUrl\":\"a.apk\"}]";

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static void press(MainActivity main, int keyCode) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Builds a detached row for item 0, so the name is read without relying on the grid's layout.
	 */
	private static String firstName(GridView grid) {
		return text(grid.getAdapter().getView(0, null, grid).findViewById(R.id.name));
	}

	@Test
	public void catalogueFillsTitleNavigationAndFirstCategoryWithPosters() throws Exception {
		writeCatalogue(APPS, "新闻", "体育");
		MainActivity main = openMain();

		assertEquals("CalnoVex视频", text(main.findViewById(R.id.title)));
		LinearLayout nav = (LinearLayout) main.findViewById(R.id.nav);
		assertEquals(View.VISIBLE, nav.getVisibility());
		assertEquals("新闻", text(nav.getChildAt(0)));
		assertEquals("体育", text(nav.getChildAt(1)));
		assertEquals("应用推荐", text(nav.getChildAt(2)));
		// Two categories and the apps entry fill three of the four labels; the fourth stays empty.
		assertEquals("", text(nav.getChildAt(3)));

		GridView videos = (GridView) main.findViewById(R.id.video_grid);
		assertEquals(2, videos.getAdapter().getCount());
		assertEquals("新闻1", firstName(videos));
		// The served poster is the harness's 2 x 1 PNG, so a bitmap width of 2 shows the image
		// came from the server response.
		ImageView poster = (ImageView) videos.getChildAt(0).findViewById(R.id.poster);
		waitFor(() -> poster.getDrawable() instanceof BitmapDrawable);
		assertEquals(2, ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void navigationShowsOnlyFourEntries() throws Exception {
		// Five categories and no apps: only the first four are shown, ending with d.
		writeCatalogue(null, "a", "b", "c", "d", "e");
		LinearLayout nav = (LinearLayout) openMain().findViewById(R.id.nav);
		assertEquals(4, nav.getChildCount());
		assertEquals("d", text(nav.getChildAt(3)));
	}

	@Test
	public void failedCatalogueSaysSoAndCachedCatalogueIsShownOffline() throws Exception {
		// No classify.json has been written yet, so the first load fails. The overlay stays up
		// with the failure text, and the navigation stays hidden.
		MainActivity failed = openMain();
		assertEquals("数据加载失败", text(failed.findViewById(R.id.loading_tv)));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.mloading).getVisibility());
		assertEquals(View.INVISIBLE, failed.findViewById(R.id.nav).getVisibility());

		writeCatalogue(null, "新闻");
		// This successful load puts the catalogue answer in Volley's cache. After the server
		// stops, DataManager falls back to that cached copy, so the offline screen shows the same
		// data.
		openMain();
		server.stop();
		MainActivity offline = openMain();
		assertEquals(View.INVISIBLE, offline.findViewById(R.id.mloading).getVisibility());
		assertEquals("新闻", text(((LinearLayout) offline.findViewById(R.id.nav)).getChildAt(0)));
		assertEquals("新闻1", firstName((GridView) offline.findViewById(R.id.video_grid)));
	}

	@Test
	public void catalogueAnswerWithoutDataSaysSo() throws Exception {
		// the server hands out any other path as a file, so this host's catalogue is a bare {}
		write("nodata/videoapi/classifyRes/selectAll", "{}");
		// Adding /nodata to the host makes the catalogue path resolve to the file written above.
		AppInterface.HOST = server.getUrl() + "/nodata";
		AppInterface.init();
		assertEquals("数据加载失败", text(openMain().findViewById(R.id.loading_tv)));
	}

	@Test
	public void dpadMovesHighlightAndShowsCategoryOrApps() throws Exception {
		writeCatalogue(APPS, "新闻", "体育");
		MainActivity main = openMain();
		NavigationView nav = (NavigationView) main.findViewById(R.id.nav);
		GridView videos = (GridView) main.findViewById(R.id.video_grid);
		GridView apps = (GridView) main.findViewById(R.id.app_grid);
		// Key events reach the navigation only while it holds focus.
		assertTrue(nav.requestFocus());

		press(main, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals("体育1", firstName(videos));
		assertEquals(android.graphics.Color.WHITE, ((TextView) nav.getChildAt(1)).getCurrentTextColor());
		// The highlight is white text, and the entry the focus has just left loses it.
		assertFalse(android.graphics.Color.WHITE == ((TextView) nav.getChildAt(0)).getCurrentTextColor());

		press(main, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(View.VISIBLE, apps.getVisibility());
		assertEquals(View.INVISIBLE, videos.getVisibility());
		assertEquals("天气", firstName(apps));

		// past the last entry the highlight stays on the apps
		press(main, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(View.VISIBLE, apps.getVisibility());
		assertEquals(android.graphics.Color.WHITE, ((TextView) nav.getChildAt(2)).getCurrentTextColor());

		// Two presses up from the apps entry pass the second category and land on the first.
		press(main, KeyEvent.KEYCODE_DPAD_UP);
		press(main, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, videos.getVisibility());
		assertEquals("新闻1", firstName(videos));
	}

	@Test
	public void packageAddedWhileInFrontIsToasted() throws Exception {
		openMain();
		// The package scheme matches the receiver's filter, and the toast ends with the package
		// name taken from the data URI.
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.weather"));
		RuntimeEnvironment.getApplication().sendBroadcast(added);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("应用安装---->com.example.weather", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksToExitAndConfirmFinishesEveryActivity() throws Exception {
		// Created first so that ActivityManager's list holds a second activity for the exit to
		// finish.
		TestActivity other = Robolectric.buildActivity(TestActivity.class).setup().get();
		MainActivity main = openMain();
		press(main, KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("确定退出么？", text(dialog.findViewById(R.id.dialog_message)));
		assertEquals("取消", text(dialog.findViewById(R.id.operate_two)));
		// Cancel only closes the dialog and leaves MainActivity running; the confirm button on the
		// next dialog finishes both activities.
		dialog.findViewById(R.id.operate_two).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		press(main, KeyEvent.KEYCODE_BACK);
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("确定", text(again.findViewById(R.id.operate_one)));
		again.findViewById(R.id.operate_one).performClick();
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
	}
}
