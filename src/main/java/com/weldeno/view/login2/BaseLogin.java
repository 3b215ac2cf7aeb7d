package com.weldeno.view.login2;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class BaseLogin {
	private Activity activity;
	public static final int FILL_CONTENT = -1;	
	public static final int MATCH_PARENT = -1;
	public static final int WRAP_CONTENT = -2;	
	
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
	
	public int dip2px(float dipValue) {
		final float scale = activity.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
