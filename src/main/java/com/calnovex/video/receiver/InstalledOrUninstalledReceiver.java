/*
 * Registers this receiver for package-added and package-removed broadcasts with the package data
 * scheme, and unregisters it on request.
 */
package com.calnovex.video.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Hears apps being installed or removed while it is registered.
 */
public class InstalledOrUninstalledReceiver extends BaseReceiver {

	@Override
	public void register(Context ctx) {
		IntentFilter filter = buildFilter(new IntentFilter());
		// The actions and the scheme are added only when buildFilter has not already put the added
		// action in the filter. Otherwise the filter it built is used unchanged.
		if (!filter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addDataScheme("package");
		}
		ctx.registerReceiver(this, filter);
	}

	@Override
	public void unRegister(Context ctx) {
		ctx.unregisterReceiver(this);
	}
}
