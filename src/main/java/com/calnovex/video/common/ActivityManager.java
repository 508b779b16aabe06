/*
 * Process-wide list of open activities, filled and emptied by BaseActivity. finishActivity
 * finishes the most recently added entry, and AppExit finishes every entry.
 */
package com.calnovex.video.common;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Keeps the open activities in the order they were created.
 */
public class ActivityManager {

	private static ActivityManager instance;

	private LinkedList<Activity> activities = new LinkedList<Activity>();

	public static ActivityManager getInstance() {
		if (instance == null) {
			synchronized (ActivityManager.class) {
				if (instance == null) {
					instance = new ActivityManager();
				}
			}
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 结束最后打开的 Activity
	 */
	public void finishActivity() {
		// With no activities registered, this does nothing.
		if (!activities.isEmpty()) {
			activities.getLast().finish();
		}
	}

	/**
	 * 结束所有 Activity
	 */
	public void AppExit() {
		// The loop runs over a copy, so an activity removing itself from the list while the loop
		// runs cannot disturb the iteration.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			activity.finish();
		}
	}
}
