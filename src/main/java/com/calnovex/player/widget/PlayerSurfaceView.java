/*
 * A SurfaceView for showing video; its three constructors and onDraw only pass through to
 * SurfaceView, so it adds no behaviour of its own.
 */
package com.calnovex.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 功能描述: 播放器显示视频的view
 */
public class PlayerSurfaceView extends SurfaceView {

	public PlayerSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlayerSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerSurfaceView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
