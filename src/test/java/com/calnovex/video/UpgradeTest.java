package com.calnovex.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.activity.SplashActivity;
import com.calnovex.video.activity.TipsUpgradeActivity;
import com.calnovex.video.bean.AppUpgradeInfo;
import com.calnovex.video.listener.ResponseListener;
import com.calnovex.video.upgrade.UpgradeManager;
import com.calnovex.video3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppHarness {

	private static final byte[] APK = "PK new release".getBytes();

	private void offer(String versionCode) throws Exception {
		write("versions.json", "[{\"appId\":\"3\",\"versionName\":\"v" + versionCode + "\",\"versionCode\":\"" + versionCode
				+ "\",\"fileName\":\"apks/new.apk\",\"description\":\"更快更稳\"},"
				+ "{\"appId\":\"3\",\"channelId\":\"9\",\"versionName\":\"other channel\",\"versionCode\":\"99\","
				+ "\"fileName\":\"apks/new.apk\",\"description\":\"x\"},"
				+ "{\"appId\":\"4\",\"versionName\":\"other app\",\"versionCode\":\"98\",\"fileName\":\"apks/new.apk\",\"description\":\"x\"}]");
		write("apks/new.apk", APK);
	}

	private Intent nextUpgradeIntent(Application app) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if ("com.calnovex.video.upgrade".equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	@Test
	public void higherVersionDownloadsThenOffersToInstall() throws Exception {
		offer("2");
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashActivity.class).setup();
		final Intent[] upgrade = new Intent[1];
		waitFor(() -> (upgrade[0] = nextUpgradeIntent(app)) != null);

		File apk = new File(AppConfig.upgradeApkTmpPath + "/temp/release.apk");
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		assertEquals(apk.getAbsolutePath(), upgrade[0].getStringExtra("apkPath"));
		assertEquals(TipsUpgradeActivity.class.getName(),
				app.getPackageManager().resolveActivity(upgrade[0], 0).activityInfo.name);

		TipsUpgradeActivity tips = Robolectric.buildActivity(TipsUpgradeActivity.class, upgrade[0]).setup().get();
		assertEquals("更快更稳", ((TextView) tips.findViewById(R.id.main_update_content)).getText().toString());
		LinearLayout buttons = (LinearLayout) tips.findViewById(R.id.main_update_content).getParent();
		LinearLayout row = (LinearLayout) buttons.getChildAt(1);
		row.getChildAt(0).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(apk), install.getData());

		row.getChildAt(1).performClick();
		assertTrue(tips.isFinishing());
	}

	@Test
	public void equalVersionOrNoAnswerDoesNothing() throws Exception {
		offer("1");
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitForRequests(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(nextUpgradeIntent(app));
		assertTrue(new File(AppConfig.upgradeApkTmpPath + "/temp").list() == null);

		server.stop();
		Intent main = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		waitForRequests(2);
		assertNull(nextUpgradeIntent(app));
	}

	@Test
	public void checkVersionHandsOverInfoNullOrError() throws Exception {
		offer("5");
		final List<Object> answers = new ArrayList<Object>();
		ResponseListener<AppUpgradeInfo> listener = new ResponseListener<AppUpgradeInfo>() {
			@Override
			public void onResponse(AppUpgradeInfo response) {
				answers.add(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				answers.add(error);
			}
		};
		UpgradeManager.getInstance().checkVersion(1, "com.calnovex.video3", listener);
		waitFor(() -> answers.size() == 1);
		AppUpgradeInfo info = (AppUpgradeInfo) answers.get(0);
		assertEquals("5", info.getVersionCode());
		assertEquals("v5", info.getAppName());
		assertEquals(server.getUrl() + "/apks/new.apk", info.getDownloadUrl());

		write("versions.json", "[{\"appId\":\"4\",\"versionName\":\"a\",\"versionCode\":\"7\",\"fileName\":\"f\",\"description\":\"d\"}]");
		UpgradeManager.getInstance().checkVersion(1, "com.calnovex.video3", listener);
		waitFor(() -> answers.size() == 2);
		assertNull(answers.get(1));

		server.stop();
		UpgradeManager.getInstance().checkVersion(1, "com.calnovex.video3", listener);
		waitFor(() -> answers.size() == 3);
		assertNotNull((VolleyError) answers.get(2));
	}
}
