package com.calnovex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	/**
	 * Every resource the packaged app holds has the id that both committed R classes give it.
	 */
	@Test
	public void packagedResourcesKeepTheIdsOfBothRClasses() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int pinned = 0;
		for (Class<?> r : new Class<?>[] { com.calnovex.video3.R.class, com.calnovex.player.R.class }) {
			for (Class<?> type : r.getClasses()) {
				for (Field field : type.getFields()) {
					int packaged = res.getIdentifier(field.getName(), type.getSimpleName(), "com.calnovex.video3");
					if (packaged != 0) {
						assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), packaged);
						pinned++;
					}
				}
			}
		}
		assertTrue("pinned " + pinned, pinned >= 38);
	}
}
