/*
 * A ProgressBar that adds no behaviour: each constructor passes its arguments to the matching
 * ProgressBar constructor.
 */
package com.calnovex.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TVProgressBar extends ProgressBar {

	public TVProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TVProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TVProgressBar(Context context) {
		super(context);
	}

}
