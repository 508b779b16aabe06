/*
 * A full-screen dialog and a builder that inflates the exit_dialog layout, puts the title in its
 * message view and shows up to two buttons. The builder collects the texts, the listeners and the
 * cancelable flag. create() builds the dialog with the alertDialog style, shows a button only when
 * its text was set, and wires a click handler only when a listener was given. Each wired click
 * dismisses the dialog, then calls the listener with BUTTON_POSITIVE for the first button and
 * BUTTON_NEGATIVE for the second.
 */
package com.calnovex.video.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calnovex.video3.R;

public class TVAlertDialog extends Dialog {

	private Activity mActivity;

	public TVAlertDialog(Activity activity, int theme) {
		super(activity, theme);
		mActivity = activity;
	}

	public TVAlertDialog(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window size is set to MATCH_PARENT in both directions, replacing what the theme's
		// window attributes gave, so the dialog covers the screen.
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(layoutParams);
	}

	public static class Builder {

		private Activity activity;
		private String title;
		private String firstButtonText;
		private String secondButtonText;
		private DialogInterface.OnClickListener firstButtonClickListener;
		private DialogInterface.OnClickListener secondButtonClickListener;
		private DialogInterface.OnClickListener thirdButtonClickListener;
		/**
		 * This defaults to true, so the back key can cancel the dialog unless setCancelable(false)
		 * is called.
		 */
		private boolean cancelable = true;

		public Builder(Activity context) {
			this.activity = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) activity.getText(title);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setFirstButton(String text, DialogInterface.OnClickListener listener) {
			this.firstButtonText = text;
			this.firstButtonClickListener = listener;
			return this;
		}

		/**
		 * -1 means "no button": the call then changes nothing and keeps any earlier text and
		 * listener.
		 */
		public Builder setFirstButton(int text, DialogInterface.OnClickListener listener) {
			if (text != -1) {
				this.firstButtonText = (String) activity.getText(text);
				this.firstButtonClickListener = listener;
			}
			return this;
		}

		public Builder setSecondButton(String text, DialogInterface.OnClickListener listener) {
			this.secondButtonText = text;
			this.secondButtonClickListener = listener;
			return this;
		}

		public Builder setSecondButton(int text, DialogInterface.OnClickListener listener) {
			if (text != -1) {
				this.secondButtonText = (String) activity.getText(text);
				this.secondButtonClickListener = listener;
			}
			return this;
		}

		/**
		 * The builder's fields are read only here, so setters called after create() do not affect
		 * a dialog that already exists.
		 */
		public TVAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final TVAlertDialog mDialog = new TVAlertDialog(activity, R.style.alertDialog);
			View layout = inflater.inflate(R.layout.exit_dialog, null);
			TextView title = (TextView) layout.findViewById(R.id.dialog_message);
			title.setText(this.title);
			// A button whose text is null keeps the visibility the layout gives it; setting text
			// makes it visible.
			if (this.firstButtonText != null) {
				layout.findViewById(R.id.operate_one).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.operate_one)).setText(firstButtonText);
				// With text but no listener the button is shown, but no click handler is set here,
				// so nothing here dismisses the dialog on click.
				if (firstButtonClickListener != null) {
					layout.findViewById(R.id.operate_one).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the callback, so it is already
							// closing when the listener runs.
							mDialog.dismiss();
							firstButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}
			if (this.secondButtonText != null) {
				layout.findViewById(R.id.operate_two).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.operate_two)).setText(secondButtonText);
				if (secondButtonClickListener != null) {
					layout.findViewById(R.id.operate_two).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
							secondButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}
			mDialog.setContentView(layout);
			mDialog.setCancelable(cancelable);
			return mDialog;
		}
	}
}
