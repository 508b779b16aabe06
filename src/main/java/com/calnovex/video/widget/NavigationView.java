/*
 * A vertical, focusable menu of up to four text rows that shows the first names of a Classify list
 * and moves a highlight with the D-pad. setData fills the row texts. setCurrentIndex restyles the
 * newly chosen row and restores the previous one, which oldIndex remembers; key handling and focus
 * gain both call it. Key-down moves the index, and key-up of the same keys reports the final index
 * to OnActionListener, so the listener hears about the move once the key is released.
 */
package com.calnovex.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnovex.video.bean.Classify;
import com.calnovex.video3.R;

import java.util.List;

public class NavigationView extends LinearLayout {

	/**
	 * These are pixel sizes read from dimension resources in each constructor; the selected row
	 * uses the larger one.
	 */
	private final float TEXTSIZE;
	private final float TEXTSIZE_SELECTED;
	private static final int ITEM_SIZE = 4;
	private TextView[] itemViews;
	/**
	 * -1 means that no row has been chosen yet; gaining focus turns it into 0.
	 */
	private int mCurrentIndex = -1;
	/**
	 * This is the row styled as selected by the last setCurrentIndex call, so that updateUI can
	 * restore its default look; it stays -1 until the first call.
	 */
	private int oldIndex=-1;
	private List<Classify> classifyList;
	private OnActionListener listener;

	public NavigationView(Context context) {
		super(context);
		TEXTSIZE = getContext().getResources().getDimension(R.dimen.dp_20);
		TEXTSIZE_SELECTED = getContext().getResources().getDimension(com.calnovex.player.R.dimen.dp_24);
		init(context);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TEXTSIZE = getContext().getResources().getDimension(R.dimen.dp_20);
		TEXTSIZE_SELECTED = getContext().getResources().getDimension(com.calnovex.player.R.dimen.dp_24);
		init(context);
	}

	public NavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TEXTSIZE = getContext().getResources().getDimension(R.dimen.dp_20);
		TEXTSIZE_SELECTED = getContext().getResources().getDimension(com.calnovex.player.R.dimen.dp_24);
		init(context);
	}

	public void setOnItemSelectedListener(OnActionListener listener) {
		this.listener = listener;
	}

	private void init(Context context) {
		setFocusable(true);
		setFocusableInTouchMode(true);
		setOrientation(LinearLayout.VERTICAL);
		// The row views are built once here and reused; setData only changes their text.
		itemViews = new TextView[ITEM_SIZE];
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = new TextView(context);
			itemViews[i].setGravity(Gravity.CENTER);
			itemViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
			itemViews[i].setTextColor(Color.parseColor("#c0c0c0"));

			// Each row fills the width, has a fixed height from a dimension resource, and gets
			// equal left and right padding.
			LinearLayout.LayoutParams param_item= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(com.calnovex.player.R.dimen.dp_90));
			itemViews[i].setPadding(context.getResources().getDimensionPixelOffset(com.calnovex.player.R.dimen.dp_32), 0,
					context.getResources().getDimensionPixelOffset(com.calnovex.player.R.dimen.dp_32), 0);
			itemViews[i].setLayoutParams(param_item);
			itemViews[i].setBackgroundResource(0);
			addView(itemViews[i]);
		}
	}

	/**
	 * Every row is cleared first so that rows from a longer earlier list do not keep stale names,
	 * and a null list leaves all rows blank. With five entries, for example, rows 0 to 3 get names
	 * and the fifth entry is not shown.
	 */
	public void setData(List<Classify> list) {
		this.classifyList = list;
		for (TextView itemView : itemViews) {
			itemView.setText("");
		}
		if (classifyList != null) {
			int size = classifyList.size();
			for (int i = 0; i < size; i++) {
				// Stops after ITEM_SIZE entries because itemViews holds only that many views; with
				// fewer entries the remaining views keep empty text.
				if (i < ITEM_SIZE) {
					itemViews[i].setText(classifyList.get(i).getClassifyName());
				} else {
					break;
				}
			}
		}
	}

	/**
	 * The order matters: updateUI needs oldIndex to still point at the previous row, and only then
	 * does oldIndex take the new value. The index goes straight into itemViews, so it has to lie
	 * in 0..ITEM_SIZE-1.
	 */
	public void setCurrentIndex(int currentIndex) {
		mCurrentIndex = currentIndex;
		updateUI();
		oldIndex=mCurrentIndex;
	}
	
	private void updateUI(){
		// This resets the previous row's colour, size and background, and is skipped on the first
		// call, when no row was selected before.
		if(oldIndex!=-1){
			itemViews[oldIndex].setTextColor(Color.parseColor("#c0c0c0"));
			itemViews[oldIndex].setBackgroundResource(0);
			itemViews[oldIndex].setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE);
		}

		itemViews[mCurrentIndex].setTextColor(Color.WHITE);
		itemViews[mCurrentIndex].setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXTSIZE_SELECTED);
		itemViews[mCurrentIndex].setBackgroundResource(R.drawable.navigation_item_bg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// UP and DOWN return true even at an edge where the index does not move, so those events
		// always count as handled here.
		boolean res = true;
		// With no data the view does no navigation, and every key goes to the default handling.
		if (classifyList == null || classifyList.size() <= 0)
			return super.onKeyDown(keyCode, event);
		switch (keyCode) {
		// For example, with 2 entries the limit is min(2,4)-1 = 1, so DOWN stops at row 1; with 6
		// entries it stops at row 3. From -1, DOWN selects row 0.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// only the first ITEM_SIZE entries have a view
			if (mCurrentIndex < Math.min(classifyList.size(), ITEM_SIZE) - 1) {
				mCurrentIndex++;
				setCurrentIndex(mCurrentIndex);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// UP stops at row 0, and from -1 (nothing selected yet) it does nothing.
			if(mCurrentIndex > 0) {
				mCurrentIndex--;
				setCurrentIndex(mCurrentIndex);
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			// The listener is called on every release of UP or DOWN, whether or not the index
			// changed, and receives the row the highlight ended on.
			if (listener != null) {
				listener.onItemSelectedEnd(mCurrentIndex);
			}
			break;
		default:
			res = super.onKeyUp(keyCode, event);
		}
		return res;
	}

	/**
	 * On focus gain the first row is chosen if none was, and the current row is restyled. On focus
	 * loss only the highlight background is removed, so that row keeps its white, larger text.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if (gainFocus) {
			if (mCurrentIndex == -1) {
				mCurrentIndex = 0;
			}
			setCurrentIndex(mCurrentIndex);
		} else {
			if (mCurrentIndex != -1) {
				itemViews[mCurrentIndex].setBackgroundResource(0);
			}
		}
	}

	/**
	 * The callback that onKeyUp invokes with the index the highlight ended on.
	 */
	public interface OnActionListener {
		public void onItemSelectedEnd(int itemSelectedPosition);
	}

}
