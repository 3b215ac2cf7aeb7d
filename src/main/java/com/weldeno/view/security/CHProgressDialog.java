/*
 * Builds and shows a non-cancelable dialog made entirely in code: a black rounded box centred in a
 * full-width window, holding a spinner with an optional title line under it. showDialog creates a
 * fresh AlertDialog into the dialog field on each call, and dismiss closes the one created last.
 * showDialog must therefore run before dismiss.
 */
package com.weldeno.view.security;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CHProgressDialog {

	private Context activity;
	/**
	 * Null until showDialog runs; dismiss dereferences it without a check, so calling dismiss
	 * first throws a NullPointerException.
	 */
	AlertDialog dialog;

	private String title;

	public CHProgressDialog(Context activity, String title) {

		this.activity = activity;

		this.title = title;
	}

	/**
	 * Leaves title null, so the TextView shows no text and only the spinner is visible.
	 */
	public CHProgressDialog(Context activity) {
		this.activity = activity;
	}

	public void showDialog() {

		// Layout
		RelativeLayout MainLayout = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout progressDialogLayout = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams progressDialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		TextView textView = new TextView(activity);
		textView.setText(title);
		textView.setTextColor(Color.WHITE);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(20);
		drawable.setColor(Color.BLACK);

		progressDialogLayout.setBackground(drawable);

		progressDialogParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// ProgressBar
		ProgressBar progressBar = new ProgressBar(this.activity);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressBarParams.setMargins(10, 10, 10, 0);
		
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.setMargins(10, 10, 10, 0);
		
		// No id is assigned, so getId() returns View.NO_ID (-1); CENTER_HORIZONTAL treats any
		// non-zero subject as on, so both children are centred across the box.
		progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL, progressDialogLayout.getId());
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, progressDialogLayout.getId());
		// These calls replace the margins set just above, so the final tops are 10dp for the
		// spinner and 70dp for the text, which stacks the title under the spinner without a below
		// rule.
		progressBarParams.setMargins(0, this.dip2px(10), 0, 0);
		titleParams.setMargins(0, this.dip2px(70), 0, 0);
		progressDialogLayout.addView(progressBar, progressBarParams);
		progressDialogLayout.addView(textView, titleParams);
		MainLayout.addView(progressDialogLayout, progressDialogParams);

		// Dialog, set cancelable to false
		dialog = new AlertDialog.Builder(this.activity).create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		if (dialog != null) {
			dialog.show();
		}

		// The window is filled only after show(): an AlertDialog installs its own layout the first
		// time it is shown, which would otherwise replace this view.
		Window window = dialog.getWindow();
		window.setContentView(MainLayout, MainParams);
		// Width matches the screen while height wraps the box, and CENTER gravity keeps the window
		// in the vertical middle.
		window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private int dip2px(float dipValue) {
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
		// 2.0 gives 20.5, cast to 20; 70dp at 1.5 gives 105.5, cast to 105.
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
