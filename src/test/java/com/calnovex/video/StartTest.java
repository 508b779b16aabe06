package com.calnovex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnovex.video.activity.MainActivity;
import com.calnovex.video.activity.SplashActivity;
import com.calnovex.video3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

	@Test
	public void splashShowsLoadingAndGoesOnToMain() throws Exception {
		write("versions.json", "[{\"appId\":\"3\",\"versionName\":\"1.0\",\"versionCode\":\"1\",\"fileName\":\"a.apk\",\"description\":\"d\"}]");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

		TextView loading = (TextView) splash.findViewById(R.id.loading_tv);
		assertEquals("数据加载中，请稍候...", loading.getText().toString());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.mloading).getVisibility());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
