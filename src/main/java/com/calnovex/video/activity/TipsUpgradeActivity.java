/*
 * Upgrade prompt that displays the description of the AppUpgradeInfo passed as the "version" extra
 * and keeps the "apkPath" extra. update installs the APK found at that path, while notUpdate
 * closes the screen through ActivityManager.
 */
package com.calnovex.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnovex.video.bean.AppUpgradeInfo;
import com.calnovex.video.common.ActivityManager;
import com.calnovex.video.utils.AppUtils;
import com.calnovex.video3.R;

import java.io.File;

public class TipsUpgradeActivity extends BaseActivity {
	private AppUpgradeInfo mInfo;

	private String apkPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tip_upgrade);
		init();
	}

	/**
	 * The starting intent must carry both extras; apkPath is only used once update runs.
	 */
	private void init() {
		Intent intent = getIntent();
		apkPath = intent.getStringExtra("apkPath");
		mInfo = (AppUpgradeInfo) intent.getExtras().get("version");
		TextView desView = (TextView) findViewById(R.id.main_update_content);
		desView.setText(mInfo.getDescription());
	}
	
	public void update(View view) {
		AppUtils.installApp(TipsUpgradeActivity.this, new File(apkPath));
	}

	public void notUpdate(View view) {
		ActivityManager.getInstance().finishActivity();
	}
}
