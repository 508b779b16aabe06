/*
 * Starts the app by hand through a JUnit entry point. Control runs from SplashActivity to the
 * intent it starts, which is fed into a new MainActivity; after the first load the main screen is
 * read entry by entry. A failed load prints the failure text and stops early. The server is
 * stopped in the finally block however the run ends.
 */
package com.calnovex.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.activity.SplashActivity;
import com.calnovex.video3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.ApiServer;

/**
 * The start command, not a test (its name keeps it out of the test run): starts the API server
 * replacement on the sample folder, starts the app from its launcher activity in Robolectric and
 * prints what the screens show while the D-pad walks the navigation.
 * mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void start() throws Exception {
		// The sample system property can name another folder; the default is resolved against the
		// working directory.
		ApiServer server = new ApiServer(new File(System.getProperty("sample", "stubs/sample")), 0);
		server.start();
		AppInterface.HOST = server.getUrl();
		AppInterface.init();
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			System.out.println("[SplashActivity] " + text(splash.findViewById(R.id.loading_tv)));
			// Robolectric records the next activity to start but does not launch it, so that
			// intent is taken and built by hand, keeping whatever extras the splash screen put in
			// it.
			Intent next = shadowOf(splash).getNextStartedActivity();
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			AppHarness.waitFor(() -> main.findViewById(R.id.mloading).getVisibility() != View.VISIBLE
					|| "数据加载失败".equals(text(main.findViewById(R.id.loading_tv))));
			System.out.println("[MainActivity] title: " + text(main.findViewById(R.id.title)));
			// If the overlay is still visible after the wait, the load failed, so the failure text
			// is printed instead of the navigation.
			if (main.findViewById(R.id.mloading).getVisibility() == View.VISIBLE) {
				System.out.println("[MainActivity] " + text(main.findViewById(R.id.loading_tv)));
				return;
			}
			LinearLayout nav = (LinearLayout) main.findViewById(R.id.nav);
			nav.requestFocus();
			// The walk stops at the first entry with empty text. MainActivityTest shows that
			// unused entries stay empty, for example the fourth entry when there are two
			// categories plus apps.
			for (int entry = 0; entry < nav.getChildCount() && text(nav.getChildAt(entry)).length() > 0; entry++) {
				// The visible grid belongs to the highlighted entry: the video grid for a
				// category, the app grid for the recommended apps.
				GridView grid = (GridView) main.findViewById(
						main.findViewById(R.id.video_grid).getVisibility() == View.VISIBLE ? R.id.video_grid : R.id.app_grid);
				StringBuilder items = new StringBuilder();
				for (int i = 0; i < grid.getAdapter().getCount(); i++) {
					// Each name comes from a throwaway row built with a null convertView, so the
					// output does not depend on which rows the grid has laid out.
					items.append(i > 0 ? ", " : "").append(text(grid.getAdapter().getView(i, null, grid).findViewById(R.id.name)));
				}
				System.out.println("[MainActivity] navigation " + (entry + 1) + ": " + text(nav.getChildAt(entry)) + " -> " + items);
				// A down event followed by an up event imitates one remote-control press. Idling
				// then runs the work the navigation posted before the next entry is read.
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
				main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			server.stop();
		}
	}
}
