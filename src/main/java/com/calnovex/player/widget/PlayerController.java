/*
 * Builds a black, vertical playback control panel in code. The top row holds a centered film name
 * and right-aligned time text, the middle row a seek bar, and the bottom row a centered play
 * button. Both constructors call init, which adds the three rows in that order, so every view
 * field is set before any setter can run. Callers drive the panel through setters for the text,
 * the seek range and progress, the listeners and the button image, and they toggle it with show
 * and hide.
 */
package com.calnovex.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnovex.player.R;

public class PlayerController extends LinearLayout {

	/**
	 * Values accepted by setPlayButtonStatus; any other value leaves the button image unchanged.
	 */
	public static final int PLAYSTATUS = 1;
	public static final int PAUSESTATUS = 2;

	/**
	 * View references created during init and reused by every setter below.
	 */
	private TextView filmName = null;
	private TextView playTime = null;
	private SeekBar timeSeekBar = null;
	private ImageView playButton = null;

	public PlayerController(Context context) {
		super(context);
		init(context);
	}

	public PlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The rows are stacked top to bottom in call order, so swapping these calls reorders the
	 * panel.
	 */
	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.BLACK);

		initUp(context);
		initMiddle(context);
		initDown(context);
	}

	private void initUp(Context context) {
		RelativeLayout layout_up = new RelativeLayout(context);
		// Each row is MATCH_PARENT with weight 1, so the three rows split the panel's height
		// equally: each asks for H, and the excess of -2H is shared to leave H/3 each.
		LinearLayout.LayoutParams param_layout_up = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		param_layout_up.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
		param_layout_up.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
		layout_up.setLayoutParams(param_layout_up);

		filmName = new TextView(context);
		RelativeLayout.LayoutParams param_layout_name = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_layout_name.addRule(RelativeLayout.CENTER_IN_PARENT);
		filmName.setLayoutParams(param_layout_name);
		// getDimension already returns pixels, so passing COMPLEX_UNIT_PX keeps the size from
		// being scaled a second time as sp.
		filmName.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_20));
		filmName.setTextColor(Color.WHITE);
		layout_up.addView(filmName);

		playTime = new TextView(context);
		RelativeLayout.LayoutParams param_layout_time = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_layout_time.addRule(RelativeLayout.CENTER_VERTICAL);
		param_layout_time.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		playTime.setLayoutParams(param_layout_time);
		playTime.setTextColor(Color.WHITE);
		playTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dp_20));
		layout_up.addView(playTime);

		addView(layout_up);
	}

	private void initMiddle(Context context) {
		LinearLayout layout_Middle = new LinearLayout(context);
		LinearLayout.LayoutParams param_layout_Middle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		param_layout_Middle.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
		param_layout_Middle.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
		layout_Middle.setLayoutParams(param_layout_Middle);

		timeSeekBar = new SeekBar(context);
		// The seek bar is kept out of focus, so key navigation does not land on it.
		timeSeekBar.setFocusable(false);
		LinearLayout.LayoutParams param_layout_time = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param_layout_time.gravity = Gravity.CENTER_VERTICAL;
		timeSeekBar.setLayoutParams(param_layout_time);
		layout_Middle.addView(timeSeekBar);

		addView(layout_Middle);
	}

	private void initDown(Context context) {
		RelativeLayout layout_Down = new RelativeLayout(context);
		LinearLayout.LayoutParams param_layout_Down = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		param_layout_Down.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
		param_layout_Down.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_15);
		param_layout_Down.bottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.dp_10);
		layout_Down.setLayoutParams(param_layout_Down);

		playButton = new ImageView(context);
		playButton.setId(101);
		RelativeLayout.LayoutParams param_play = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param_play.addRule(RelativeLayout.CENTER_IN_PARENT);
		playButton.setLayoutParams(param_play);

		layout_Down.addView(playButton);

		addView(layout_Down);
	}

	/**
	 * Max sets the range of progress values, and increment is the step the bar uses when key
	 * events change its progress.
	 */
	public void setTimeSeekBarMaxAndIncrement(int max, int increment) {
		timeSeekBar.setMax(max);
		timeSeekBar.setKeyProgressIncrement(increment);
	}

	public void setTimeSeekBarMax(int max) {
		timeSeekBar.setMax(max);
	}

	/**
	 * SeekBar clamps progress into 0 to max, so set the max first; with max 100, a progress of 150
	 * reads back as 100.
	 */
	public void setTimeProgess(int progress) {
		timeSeekBar.setProgress(progress);
	}

	public int getTimeMax() {
		return timeSeekBar.getMax();
	}

	public int getTimeProgress() {
		return timeSeekBar.getProgress();
	}

	public void setDisplayTime(final String time) {
		playTime.setText(time);
	}

	public void setFilmName(String name) {
		filmName.setText(name);
	}

	public void setTimeSeekBarOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		timeSeekBar.setOnSeekBarChangeListener(l);
	}

	public void setOnPlayClickListener(View.OnClickListener l) {
		playButton.setOnClickListener(l);
	}

	/**
	 * Until this is called the button has no background image; PLAYSTATUS shows play_bar_play,
	 * while a value such as 0 or 3 changes nothing.
	 */
	public void setPlayButtonStatus(int status) {
		if (PLAYSTATUS == status) {
			playButton.setBackgroundResource(R.drawable.play_bar_play);
		} else if (PAUSESTATUS == status) {
			playButton.setBackgroundResource(R.drawable.play_bar_pause);
		}
	}

	/**
	 * Only VISIBLE counts as shown; both INVISIBLE and GONE return false.
	 */
	public boolean isShow() {
		return getVisibility() == View.VISIBLE;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE keeps the panel's space in the parent's layout, unlike GONE.
	 */
	public void hide() {
		setVisibility(View.INVISIBLE);
	}
}
