/*
 * A GridView that keeps its selected cell across focus changes: it reads the selected position
 * before the superclass focus handling and sets it again when focus is gained. setSelection only
 * forwards to the superclass.
 */
package com.calnovex.video.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.GridView;

public class TVGridView extends GridView {

	public TVGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public TVGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TVGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		int lastSelectedIndex = getSelectedItemPosition();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			setSelection(lastSelectedIndex);
		} 
	}
	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}
}
