/*
 * Activity base class that adds itself to the shared ActivityManager list in onCreate and removes
 * itself in onDestroy. ActivityManager's finish and exit calls act on that list.
 */
package com.calnovex.video.activity;

import android.app.Activity;
import android.os.Bundle;

import com.calnovex.video.common.ActivityManager;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
	}
}
