/*
 * Test screen whose single button starts JPlayer on a fixed stream address titled "测试". Before
 * playback it sets lifecycle and status callbacks that do nothing, the same setup that
 * MainActivity.doPlay uses.
 */
package com.calnovex.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calnovex.player.JPlayer;
import com.calnovex.video3.R;

public class TestActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		init();
	}

	private void init() {
		Button btn = (Button) findViewById(R.id.btn);
		btn.setText("点击测试播放");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toPlay();
			}
		});
	}

	/**
	 * Both callback sets are placed on the JPlayer instance before startPlay is called with this
	 * activity as context.
	 */
	private void toPlay() {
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
		JPlayer.getInstance().startPlay(this, "http://vr.tudou.com/v2proxy/v2?it=218668394&st=52", "测试");
	}
}
