/*
 * Base activity that registers itself with CommonUntilImpl and builds its content in code as a
 * header bar. The bar holds a back area that finishes this activity, a centered account-center
 * title, and a right-aligned return-to-game button. That button asks CommonUntilImpl to finish all
 * registered activities and then finishes this one. Views get fixed ids 100 to 105, which lets
 * onCreate find the back area by id 103 after setContentView. Subclasses can override TopView and
 * use the layout-param and dip2px helpers.
 */
package com.weldeno.view.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.ViewEffectUtil;

public class BaseActivty extends Activity {
	protected static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	protected static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * The field initializer runs when the activity object is constructed, before onCreate, and
	 * passes this activity in.
	 */
	protected  AssetsAccessUtil assetsAccessUtil = AssetsAccessUtil.singletion(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration happens before super.onCreate, so the activity is already in the shared
		// list when any later step runs.
		CommonUntilImpl.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(TopView());
		// The lookup must come after setContentView because id 103 only exists in the window from
		// then on. This field is separate from the local backLayout built in TopView.
		backLayout = (RelativeLayout) this.findViewById(103);
	}

	RelativeLayout backLayout;
	/**
	 * 顶部布局
	 */
	protected LinearLayout TopView() {
		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setId(100);
		LinearLayout.LayoutParams mainLayoutParams = getLLayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);

		RelativeLayout topRelativeLayout = new RelativeLayout(this);
		topRelativeLayout.setId(101);
		topRelativeLayout.setBackgroundColor(Color.parseColor("#3baa24"));
		RelativeLayout.LayoutParams topRelativeParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				dip2px(50));

		ImageView backImg = new ImageView(this);
		backImg.setId(102);
		backImg.setBackgroundDrawable(assetsAccessUtil.accessImage("back.png"));
		RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(
				dip2px(25), dip2px(25));
		backImgParams.setMargins(dip2px(10), 0, 0, 0);
		// With the two-argument addRule, the parent's id becomes the rule value. For a verb such
		// as CENTER_VERTICAL, any nonzero value switches the rule on.
		backImgParams.addRule(RelativeLayout.CENTER_VERTICAL,
				topRelativeLayout.getId());

		RelativeLayout backLayout = new RelativeLayout(this);
		backLayout.setId(103);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivty.this.finish();
			}
		});
		// The click area is 60 dip wide and full height, so it is much larger than the 25 dip icon
		// it contains.
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				dip2px(60), ViewGroup.LayoutParams.MATCH_PARENT);
		backLayout.addView(backImg, backImgParams);

		topRelativeLayout.addView(backLayout, backParams);

		TextView countCenter = new TextView(this);
		countCenter.setId(104);
		countCenter.setText("账号中心");
		countCenter.setTextColor(Color.WHITE);
		countCenter.setTextSize(17f);
		RelativeLayout.LayoutParams countCenterParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		countCenterParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				topRelativeLayout.getId());

		topRelativeLayout.addView(countCenter, countCenterParams);

		Button backGameBtn = new Button(this);
		backGameBtn.setId(105);
		backGameBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every registered activity is finished first and then this one, which closes the
				// whole stack of registered screens.
				CommonUntilImpl.finishAllActivity();
				BaseActivty.this.finish();
			}
		});
		backGameBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#ffffff", true, 14));
		backGameBtn.setText("返回游戏");
		backGameBtn.setTextColor(Color.BLACK);
		backGameBtn.setTextSize(14f);
		RelativeLayout.LayoutParams backGameBtnParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, dip2px(35));
		backGameBtnParams.setMargins(0, 0, dip2px(10), 0);
		backGameBtnParams.addRule(RelativeLayout.CENTER_VERTICAL,
				topRelativeLayout.getId());
		backGameBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				topRelativeLayout.getId());
		topRelativeLayout.addView(backGameBtn, backGameBtnParams);

		// At this point the returned LinearLayout holds only the header strip.
		mainLayout.addView(topRelativeLayout, topRelativeParams);

		return mainLayout;
	}

	/**
	 * 得到一个RelativeLayout.LayoutParams
	 */
	protected RelativeLayout.LayoutParams getRLayoutParams(int w, int h) {
		return new RelativeLayout.LayoutParams(w, h);
	}

	/**
	 * 得到一个LinearLayout.LayoutParams
	 */
	protected LinearLayout.LayoutParams getLLayoutParams(int w, int h) {
		return new LinearLayout.LayoutParams(w, h);
	}

	/**
	 * 得到一个LinearLayout.LayoutParams，带权重
	 */
	protected LinearLayout.LayoutParams getLLayoutParams(int w, int h,
			int weight) {
		return new LinearLayout.LayoutParams(w, h, weight);
	}

	protected int dip2px(float dipValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, at density 1.5,
		// 25 dip gives 37.5 + 0.5 = 38 px.
		return (int) (dipValue * scale + 0.5f);
	}


}
