/*
 * Main screen that loads content categories and shows them in a navigation bar above two swappable
 * grids. onCreate fetches the video categories first, and only after that response builds
 * classifyList does getAppData append the recommended-app category. Either outcome of that second
 * request ends in setData, which wires up the navigation bar. Choosing a navigation entry clears
 * the shared focus views and shows either the video grid or the app grid. Clicking a video starts
 * JPlayer, and clicking an app downloads and installs it, while currentView and lastView, shared
 * by both grids, drive a scale-up/scale-down focus animation.
 */
package com.calnovex.video.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.calnovex.player.JPlayer;
import com.calnovex.video.GlobalFlag;
import com.calnovex.video.adapter.AppAdapter;
import com.calnovex.video.adapter.VideoAdapter;
import com.calnovex.video.bean.AppBean;
import com.calnovex.video.bean.Classify;
import com.calnovex.video.bean.VideoBean;
import com.calnovex.video.common.ActivityManager;
import com.calnovex.video.data.DataManager;
import com.calnovex.video.data.parser.JsonParser;
import com.calnovex.video.download.DownloadManager;
import com.calnovex.video.listener.DownloadAppListener;
import com.calnovex.video.listener.ResponseListener;
import com.calnovex.video.receiver.InstalledOrUninstalledReceiver;
import com.calnovex.video.utils.AppUtils;
import com.calnovex.video.utils.StringUtil;
import com.calnovex.video.widget.NavigationView;
import com.calnovex.video.widget.TVAlertDialog;
import com.calnovex.video.widget.TVGridView;
import com.calnovex.video.widget.TVToast;
import com.calnovex.video.widget.TipsLoadingView;
import com.calnovex.video3.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	
	/**
	 * View currently selected in the visible grid; getFocused enlarges it.
	 */
	private View currentView;

	/**
	 * View enlarged on the previous selection; loseFocused shrinks it back to normal size.
	 */
	private View lastView;
	
	/**
	 * Index of the shown navigation entry; starts at 0, which setData displays before any
	 * selection event arrives.
	 */
	private int currentPosition = 0;
	
	//视频和生活选项
	private NavigationView navigationView;

	private VideoAdapter videoAdapter;

	// 视频展示
	private TVGridView mVideoGridView;

	/**
	 * Must stay the list behind videoAdapter, because item clicks index it by grid position.
	 */
	private List<VideoBean> currentVideoList;

	private TextView mTitleView;

	/**
	 * Video categories in server order, followed by the recommended-app category when
	 * GlobalFlag.hasRecommendApp is true; null until the video request answers with a "data"
	 * field.
	 */
	private List<Classify> classifyList;

	private TipsLoadingView loadingView;

	// 应用展示
	private TVGridView mAppGridView;

	private List<AppBean> currentAppList;

	/**
	 * Created on the first switch to the app grid and kept from then on.
	 */
	private AppAdapter appAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
		getVideoData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mReceiver's toasts can only appear after this registration; onDestroy releases it.
		mReceiver.register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mReceiver.unRegister(this);
	}

	/**
	 * Back opens a non-cancelable confirm dialog instead of finishing, and returning true consumes
	 * the key so default back handling does not also close the activity. While a grid has focus
	 * its key listener consumes back first, so this dialog appears only when focus is elsewhere.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			new TVAlertDialog.Builder(this).setCancelable(false)
					.setTitle("确定退出么？")
					.setFirstButton("确定", new DialogInterface.OnClickListener() {
				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityManager.getInstance().AppExit();
						}
					}).setSecondButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			break;
		default:
			isHandled = super.onKeyDown(keyCode, event);
			break;
		}
		return isHandled;
	}

	/**
	 * Looks up the views and uses the application name from AppUtils as the title.
	 */
	private void init() {
		navigationView = (NavigationView) findViewById(R.id.nav);
		mVideoGridView = (TVGridView) findViewById(R.id.video_grid);
		mAppGridView = (TVGridView) findViewById(R.id.app_grid);
		mTitleView = (TextView) findViewById(R.id.title);
		loadingView = (TipsLoadingView) findViewById(R.id.mloading);
		String appName = AppUtils.getAppName(this);
		updateTitle(appName);
	}

	/**
	 * First of two chained requests: shows the loading animation, then on a response containing
	 * "data" parses each array entry into a Classify, skipping nulls, before calling getAppData. A
	 * response without "data" or a network error only stops the animation, leaving classifyList
	 * null, so setData never runs.
	 */
	private void getVideoData() {
		loadingView.showLoadingAnimation();
		DataManager.getInstance().getAllVideoData(
				new ResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response.has("data")) {
							// A fresh list on each response; getAppData later appends to this same
							// list, so it must exist before that call.
							classifyList = new ArrayList<Classify>();
							try {
								JSONArray array = response.getJSONArray("data");
								if (array != null) {
									for (int index = 0; index < array.length(); index++) {
										JSONObject object = array
												.getJSONObject(index);
										Classify classify = JsonParser
												.getParser()
												.parseVideoClassify(object);
										if (classify != null) {
											classifyList.add(classify);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Still reached after a JSON error, with whatever entries were parsed
							// before it.
							getAppData();
						} else {
							loadingView.stopLoadingAnimation();
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.stopLoadingAnimation();
					}

				});

	}
	
	/**
	 * Resets the flag first so a failed or empty reply leaves it false. On success the app
	 * category is appended last, which is why the navigation listener treats the last index as the
	 * app entry when the flag is set. Success and error both end in setData, so the screen is
	 * built even without recommended apps.
	 */
	private void getAppData(){
		GlobalFlag.hasRecommendApp = false;
		DataManager.getInstance().getRecommendApp(
				new ResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							Classify classify = JsonParser.getParser().parseAppClassify(response);
							if(classify != null){
								classifyList.add(classify);
								GlobalFlag.hasRecommendApp = true;
							}
						}
						setData();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						setData();
					}

				});
	}

	/**
	 * Hides loading and, when at least one category exists, fills the navigation bar and shows the
	 * category at currentPosition (0 on first load) in the video grid; with an empty or null list
	 * nothing is shown.
	 */
	private void setData() {
		loadingView.hideLoadingAnimation();
		if (classifyList != null && classifyList.size() > 0) {
			navigationView.setVisibility(View.VISIBLE);
			navigationView.setData(classifyList);
			navigationView.setOnItemSelectedListener(new NavigationView.OnActionListener() {

				@Override
				public void onItemSelectedEnd(int position) {
					// Reselecting the shown entry is ignored. With 4 categories and the flag set,
					// index 3 opens the app grid and 0 to 2 open video grids; without the flag
					// every index is a video category.
					if(currentPosition != position){
						currentPosition = position;
						// Clearing here keeps loseFocused from animating a view that belongs to
						// the previous grid.
						doCleanUp();
						if(GlobalFlag.hasRecommendApp){
							if(currentPosition == classifyList.size()-1){
								currentAppList = classifyList.get(currentPosition).getAppList();
								updateAppGridView(currentAppList);
							}else{
								currentVideoList = classifyList.get(currentPosition).getVideoList();
								updateVideoGridView(currentVideoList);
							}
						}else{
							currentVideoList = classifyList.get(currentPosition).getVideoList();
							updateVideoGridView(currentVideoList);
						}
					}
				}
			});

			if (classifyList != null && classifyList.size() > 0) {
				Classify classify = classifyList.get(currentPosition);
				if (classify != null) {
					currentVideoList = classify.getVideoList();
					updateVideoGridView(currentVideoList);
				}
			}
		}
	}

	/**
	 * Animates lastView from its present scale back to 1.0 on both axes over 200 ms; starting from
	 * getScaleX/getScaleY lets an interrupted animation continue from where it stopped. Does
	 * nothing while lastView is null.
	 */
	private void loseFocused() {
		if (lastView != null) {
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
					lastView.getScaleX(), 1.0f);
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
					lastView.getScaleY(), 1.0f);
			ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(
					lastView, pvhX, pvhY);
			oa.setDuration(200);
			oa.start();
		}
	}

	/**
	 * Same animation on currentView toward 1.15, enlarging the focused item by 15%.
	 */
	private void getFocused() {
		if (currentView != null) {
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
					currentView.getScaleX(), 1.15f);
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
					currentView.getScaleY(), 1.15f);
			ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(
					currentView, pvhX, pvhY);
			oa.setDuration(200);
			oa.start();
		}
	}

	private void updateTitle(String string) {
		mTitleView.setText(string);
	}

	/**
	 * Shows the video grid over the app grid and, on every call, rebuilds the adapter and
	 * listeners for the given list in place of the previous ones.
	 */
	private void updateVideoGridView(List<VideoBean> videoBeans) {
		mVideoGridView.setVisibility(View.VISIBLE);
		mAppGridView.setVisibility(View.INVISIBLE);
		videoAdapter = new VideoAdapter(videoBeans, this);
		mVideoGridView.setAdapter(videoAdapter);
		mVideoGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> groupView, View view,
					int postion, long id) {
				// Order matters: shrink the previously enlarged view, enlarge the new one, then
				// remember it so the next selection shrinks it.
				currentView = view;
				loseFocused();
				getFocused();
				lastView = currentView;
			}

			@Override
			public void onNothingSelected(AdapterView<?> groupView) {

			}

		});

		mVideoGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// If focus arrives before any selection event, the grid's selected view
					// becomes the one to enlarge; on losing focus lastView, equal to currentView
					// after the last gain, shrinks.
					if (currentView == null) {
						currentView = mVideoGridView.getSelectedView();
					}
					getFocused();
					lastView = currentView;
				} else {
					loseFocused();
				}
			}
		});

		mVideoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view,
					int position, long id) {
				// Position maps straight into currentVideoList because the adapter was built from
				// the same list.
				VideoBean bean = currentVideoList.get(position);
				doPlay(bean.getPlayUrl(), bean.getName());
			}
		});

		mVideoGridView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isHandled = false;
				// Only the ACTION_DOWN of back is consumed: it clears grid focus instead of
				// reaching the activity's exit dialog, and other keys pass through.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						mVideoGridView.clearFocus();
						isHandled = true;
						break;
					default:
						break;
					}
				}
				return isHandled;
			}
		});
	}

	/**
	 * Swaps visibility to the app grid; the adapter and listeners are created only on the first
	 * call, so later calls just show the grid built then.
	 */
	private void updateAppGridView(List<AppBean> appBeans) {
		mAppGridView.setVisibility(View.VISIBLE);
		mVideoGridView.setVisibility(View.INVISIBLE);
		if(appAdapter == null){
			currentAppList = appBeans;
			appAdapter = new AppAdapter(appBeans, this);
			mAppGridView.setAdapter(appAdapter);
			mAppGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> groupView, View view,
						int postion, long id) {
					currentView = view;
					loseFocused();
					getFocused();
					lastView = currentView;
				}

				@Override
				public void onNothingSelected(AdapterView<?> groupView) {

				}

			});

			mAppGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (currentView == null) {
							currentView = mAppGridView.getSelectedView();
						}
						getFocused();
						lastView = currentView;
					} else {
						loseFocused();
					}
				}
			});

			mAppGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parentView, View view,
						int position, long id) {
					if(currentAppList != null){
						AppBean bean = currentAppList.get(position);
						doDownload(bean);
					}
				}
			});
			mAppGridView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean isHandled = false;
					if(event.getAction() == KeyEvent.ACTION_DOWN){
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							mAppGridView.clearFocus();
							isHandled = true;
							break;
						default:
							break;
						}
					}
					return isHandled;
				}
			});
		}
		
	}
	
	/**
	 * Forgets both focus views so the next grid starts with nothing to shrink.
	 */
	private void doCleanUp() {
		currentView = null;
		lastView = null;
	}

	/**
	 * Sets do-nothing lifecycle and playback-status callbacks on the JPlayer instance, then starts
	 * playback of the URL with the given name, using this activity as context.
	 */
	private void doPlay(String playUrl, String videoName) {
		JPlayer.getInstance().setJPlayerListener(new JPlayer.JPlayerListener() {
			@Override
			public void onActivityStop() {

			}

			@Override
			public void onActivityPause() {

			}

			@Override
			public void onActivityDestory() {

			}

			@Override
			public void onActivityCreate() {

			}
		});

		JPlayer.getInstance().setJPlayerStatusListener(
				new JPlayer.JPlayerStatusListener() {
					@Override
					public void onStopPlay() {

					}

					@Override
					public void onStartPlay() {

					}

					@Override
					public void onPreparePlay() {

					}

					@Override
					public void onPausePlay() {

					}

					@Override
					public void onCompletedPlay() {

					}
				});
		JPlayer.getInstance().startPlay(this, playUrl, videoName);
	}
	
	/**
	 * Refuses with a toast when there is no bean, no download URL, or the app is already marked
	 * downloaded. Otherwise it starts the download through DownloadManager and adds a listener
	 * that reports each stage with a toast.
	 */
	private void doDownload(AppBean bean) {
		if(bean == null || StringUtil.isEmpty(bean.getAppDownloadUrl()) || bean.isAppDownloaded()){
			TVToast.showToast(MainActivity.this, "下载地址是空");
			return;
		}else{
			DownloadManager.getInstance().startDownload(bean);
			DownloadManager.getInstance().addDownloadListener(new DownloadAppListener() {
				
				@Override
				public void onSuccess(AppBean bean, ResponseInfo<File> responseInfo) {
					TVToast.showToast(MainActivity.this, "下载完成:name="+responseInfo.result.getName());
					final File apkFile = responseInfo.result;
					if(apkFile != null){
						// Made readable by all users, not just the owner, so the installer
						// launched by AppUtils.installApp can read the file.
						apkFile.setReadable(true, false);
						AppUtils.installApp(MainActivity.this, apkFile);
					}
					// Marking the bean downloaded makes later clicks on it stop at the first check
					// in doDownload.
					bean.setAppDownloaded(true);
				}
				
				@Override
				public void onStart(AppBean bean) {
					TVToast.showToast(MainActivity.this, "开始下载!!!");
				}
				
				@Override
				public void onLoading(AppBean bean, long total, long current,
						boolean isUploading) {
					TVToast.showToast(MainActivity.this, "下载中!!!");
				}
				
				@Override
				public void onFailure(AppBean bean, HttpException error, String msg) {
					TVToast.showToast(MainActivity.this, "下载失败");
				}
				
				@Override
				public void onCancel(AppBean bean) {
					TVToast.showToast(MainActivity.this, "取消下载");
				}
			});
		}
		
	}

	/**
	 * Takes the package name from the broadcast's data URI: for "package:com.example.app" the
	 * scheme-specific part is "com.example.app", which is then shown in a toast.
	 */
	private InstalledOrUninstalledReceiver mReceiver = new InstalledOrUninstalledReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Uri uri = intent.getData();
			String packageName = uri.getSchemeSpecificPart();
			TVToast.showToast(context, "应用安装---->" + packageName);
		}
	};
}
