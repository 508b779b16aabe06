package com.calnovex.video;

import static org.junit.Assert.assertEquals;

import com.calnovex.video.common.ModelSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModelSwitchTest {

	@Test
	public void switchFlipsTheStoredModeAndTheNextStartPicksItsHost() {
		ModelSwitch modelSwitch = ModelSwitch.getInstance();
		assertEquals("0", modelSwitch.getMode());
		modelSwitch.switchModel();
		assertEquals("1", modelSwitch.getMode());
		assertEquals("已转换为测试环境,请重启应用", ShadowToast.getTextOfLatestToast());

		modelSwitch.switchModel();
		assertEquals("0", modelSwitch.getMode());
		assertEquals("已转换为正式环境，请重启应用", ShadowToast.getTextOfLatestToast());

		AppInterface.HOST = "http://127.0.0.1:1";
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals("http://api.example", AppInterface.HOST);
		assertEquals("http://api.example/videoapi/classifyRes/selectAll", AppInterface.ALL_VIDEO);
	}
}
