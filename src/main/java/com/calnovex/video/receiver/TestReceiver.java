/*
 * A receiver whose register and unRegister do nothing, keeping the base class's empty onReceive.
 */
package com.calnovex.video.receiver;

import android.content.Context;

public class TestReceiver extends BaseReceiver {

	@Override
	public void register(Context ctx) {
	}

	@Override
	public void unRegister(Context ctx) {
	}

}
