/*
 * Frame overlay that inflates the loading layout into itself and shows a single status line: a
 * fixed loading message, a buffering message with or without a percent, or nothing. Besides its
 * visibility, the only state is the text view it looks up once. Callers switch it on and off with
 * the show and hide methods.
 */
package com.calnovex.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnovex.player.R;

/**
 * The player's loading / buffering overlay. It starts invisible.
 */
public class LoadingView extends FrameLayout {

	private TextView loadingTV;

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor ends here. Because the layout is inflated with this view as root, its
	 * children attach straight to the frame, and loading_tv is found among them.
	 */
	private void init(Context mContext) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.data_loading, this);
		loadingTV = (TextView) view.findViewById(R.id.loading_tv);
		setVisibility(View.INVISIBLE);
	}

	public void showLoadingVideo() {
		setVisibility(View.VISIBLE);
		loadingTV.setText("视频加载中，请稍候...");
	}

	/**
	 * An empty percent means buffering has started and no figure is known yet.
	 */
	public void showBufferVideo(String percent) {
		setVisibility(View.VISIBLE);
		// The percent must not be null, because its length is read. For example, "" gives the bare
		// buffering text, while "42" gives the buffering text followed by 42%.
		loadingTV.setText(percent.length() == 0 ? "缓冲中..." : "缓冲中 " + percent + "%");
	}

	public void hideView() {
		setVisibility(View.INVISIBLE);
	}
}
