/*
 * Base for broadcast receivers that register and unregister themselves with a given context. The
 * default onReceive does nothing, and buildFilter returns this receiver's own filter, empty at
 * first, whatever filter is passed in.
 */
package com.calnovex.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BaseReceiver extends BroadcastReceiver{

	private IntentFilter mFilter = new IntentFilter();
	
	protected IntentFilter buildFilter(IntentFilter filter){
		return mFilter;
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
	}
	
	public abstract void register(Context ctx);
	
	public abstract void unRegister(Context ctx);
	
}
