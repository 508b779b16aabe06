/*
 * Stand-in for xUtils 2's BitmapLoadFrom (com.lidroid.xutils), which no registry serves: where a
 * bitmap handed to a BitmapLoadCallBack came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
