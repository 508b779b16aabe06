/*
 * A frame that inflates the tv_loading_tips layout into itself and shows a status message in its
 * text view. It starts invisible. showLoadingAnimation makes it visible with the loading text,
 * stopLoadingAnimation swaps in the failure text without changing visibility, and
 * hideLoadingAnimation hides it again.
 */
package com.calnovex.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calnovex.video3.R;

public class TipsLoadingView extends FrameLayout {

	private TextView loadingTV;

	public TipsLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TipsLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TipsLoadingView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout directly to the frame, and the
		// returned view is the frame itself.
		View view = inflater.inflate(R.layout.tv_loading_tips, this);
		loadingTV = (TextView) view.findViewById(R.id.loading_tv);
		setVisibility(View.INVISIBLE);
	}

	public void showLoadingAnimation() {
		setVisibility(View.VISIBLE);
		loadingTV.setText("数据加载中，请稍候...");
	}

	public void stopLoadingAnimation() {
		// Only the text changes here, so the failure message is seen only while the view is
		// already visible.
		loadingTV.setText("数据加载失败");
	}

	public void hideLoadingAnimation() {
		setVisibility(View.INVISIBLE);
	}

}
