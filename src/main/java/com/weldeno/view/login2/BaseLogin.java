/*
 * Base for login views built in code, supplying layout-size constants, factories for
 * RelativeLayout and LinearLayout params, and dp-to-pixel conversion based on the stored activity.
 */
package com.weldeno.view.login2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BaseLogin {
	private Activity activity;
	public static final int FILL_CONTENT = ViewGroup.LayoutParams.MATCH_PARENT;	
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;	
	
	public BaseLogin() {
	}
	
	public BaseLogin(Activity activity) {
		this.activity = activity;
	}
	
	public RelativeLayout.LayoutParams getRLayoutParams(int width, int height){
		return new RelativeLayout.LayoutParams(width, height);
	}
	public LinearLayout.LayoutParams getLLayoutParams(int width, int height){
		return new LinearLayout.LayoutParams(width, height);
	}
	
	public LinearLayout.LayoutParams getLLayoutParams(int width, int height, int weight){
		return new LinearLayout.LayoutParams(width, height, weight);
	}
	
	/**
	 * Rounds to the nearest pixel: 45dp at density 1.5 gives 67.5 + 0.5 = 68. Only the
	 * one-argument constructor sets activity, so this needs an instance built with it.
	 */
	public int dip2px(float dipValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
