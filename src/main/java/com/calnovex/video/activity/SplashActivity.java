/*
 * Launch screen shown with a loading animation. onCreate hands the installed version code to
 * UpgradeManager's automatic check and then opens MainActivity straight away, finishing itself. A
 * second, dialog-driven path compares the server's version with the installed one and offers an
 * upgrade. Accepting it downloads the APK while a progress bar and megabyte counter are shown,
 * then installs it, and a download failure leads to a dialog that can only exit.
 */
package com.calnovex.video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnovex.video.bean.AppUpgradeInfo;
import com.calnovex.video.common.ActivityManager;
import com.calnovex.video.listener.ResponseListener;
import com.calnovex.video.upgrade.UpgradeManager;
import com.calnovex.video.utils.AppUtils;
import com.calnovex.video.utils.FormatUtil;
import com.calnovex.video.widget.TipsLoadingView;
import com.calnovex.video3.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class SplashActivity extends BaseActivity {

	private TipsLoadingView loadingView;

	private ProgressBar bar;

	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		init();
		autoCheck(); // 自动检测版本
	}

	/**
	 * gotoMain runs right after the check is handed off, without waiting for any result.
	 */
	private void autoCheck() {
		int versionCode = AppUtils.getVersionCode(this);
		UpgradeManager.getInstance().autoCheckVersion(versionCode);
		gotoMain();
	}

	/**
	 * The server's versionCode string is parsed to int, and only a strictly higher value, for
	 * example 12 against an installed 11, prompts the dialog. A null reply, an equal or lower
	 * version, or a request error all continue to MainActivity.
	 */
	private void checkVersion() {
		loadingView.showLoadingAnimation();
		final int versionCode = AppUtils.getVersionCode(this);
		UpgradeManager.getInstance().checkVersion(versionCode,
				getPackageName(), new ResponseListener<AppUpgradeInfo>() {

					@Override
					public void onResponse(AppUpgradeInfo response) {
						loadingView.hideLoadingAnimation();
						if (response != null) {
							if (Integer.parseInt(response.getVersionCode()) > versionCode) {
								hintUpgrade(response);
							} else {
								gotoMain();
							}
						} else {
							gotoMain();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.hideLoadingAnimation();
						gotoMain();
					}

				});
	}

	private void init() {
		tv = (TextView) findViewById(R.id.tv);
		bar = (ProgressBar) findViewById(R.id.bar);
		loadingView = (TipsLoadingView) findViewById(R.id.mloading);
		loadingView.showLoadingAnimation();
	}

	/**
	 * Non-cancelable, so the user must choose: updating reveals the progress views and starts the
	 * download, while declining continues to MainActivity.
	 */
	private void hintUpgrade(final AppUpgradeInfo info) {

		new AlertDialog.Builder(this)
				.setTitle("升级")
				.setMessage("新版本更精彩，是否更新到最新版本？")
				.setCancelable(false)
				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								showUpgradeView();
								doUpgrade(info);
							}
						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								gotoMain();
							}
						}).show();
	}

	private void doUpgrade(AppUpgradeInfo info) {
		String downloadUrl = info.getDownloadUrl();
		UpgradeManager.getInstance().downloadApk(downloadUrl,
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onCancelled() {
						super.onCancelled();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Bar maximum and progress come from the byte counts cast to int on each
						// callback, and the text shows both counts through FormatUtil.formatMB.
						bar.setMax((int) total);
						bar.setProgress((int) current);
						tv.setText(FormatUtil.formatMB(current) + "/"
								+ FormatUtil.formatMB(total));
					}

					@Override
					public void onSuccess(ResponseInfo<File> response) {
						hideUpgradeView();
						final File apkFile = response.result;
						// The file is made readable by all users before AppUtils.installApp
						// receives it; this path does not go on to MainActivity.
						if (apkFile != null) {
							apkFile.setReadable(true, false);
							AppUtils.installApp(SplashActivity.this, apkFile);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						downloadFailure();
					}

				});
	}

	private void showUpgradeView() {
		tv.setVisibility(View.VISIBLE);
		bar.setVisibility(View.VISIBLE);
	}

	private void hideUpgradeView() {
		tv.setVisibility(View.INVISIBLE);
		bar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The only button exits the app through ActivityManager, so a failed upgrade download ends the
	 * session.
	 */
	private void downloadFailure() {
		new AlertDialog.Builder(this)
				.setTitle("下载出错,请重试!")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityManager.getInstance().AppExit();
					}
				}).show();
	}

	/**
	 * finish removes the splash screen, so pressing back in MainActivity does not return here.
	 */
	private void gotoMain() {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
