/*
 * A ListView that keeps its selected row across focus changes. onFocusChanged reads the selected
 * position before the superclass handler runs, and sets it again afterwards when focus is gained.
 */
package com.calnovex.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ListView;

public class BaseListView extends ListView {

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseListView(Context context) {
		super(context);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		// This is read before super.onFocusChanged because the superclass handling can move the
		// selection when focus arrives.
		int lastSelectedIndex = getSelectedItemPosition();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			setSelection(lastSelectedIndex);
		}
	}

}
