/*
 * Base activity that builds its screen in code. The screen is a vertical root holding a green 50dp
 * title bar: a back area that finishes the activity, a centred title, and the current user name on
 * the right. Subclasses add their content to the root, found by id 100, after super.onCreate. The
 * asset helper is created before the layout because the back icon is loaded through it.
 */
package com.weldeno.view.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;

/**
 * 用户中心的基类：竖向根布局(100)，顶部标题栏带返回区(103)、标题(104)和玩家账号(106)，
 * 子类把内容加到根布局里
 */
public class UserCenterFragmentActivity extends FragmentActivity {
	private static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Available to subclasses once super.onCreate has run.
	 */
	protected AssetsAccessUtil assetsAccessUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assetsAccessUtil = AssetsAccessUtil.singletion(this);
		setContentView(TopView());
	}

	/**
	 * 顶部布局
	 */
	private LinearLayout TopView() {
		LinearLayout mainLayout = new LinearLayout(this);
		// Fixed numeric ids let subclasses find these views with findViewById without an XML
		// layout.
		mainLayout.setId(100);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout topRelativeLayout = new RelativeLayout(this);
		topRelativeLayout.setId(101);
		topRelativeLayout.setBackgroundColor(Color.parseColor("#3baa24"));

		RelativeLayout backLayout = new RelativeLayout(this);
		backLayout.setId(103);
		// The whole 60dp-wide area responds to taps, not just the 25dp icon.
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView backImg = new ImageView(this);
		backImg.setId(102);
		backImg.setBackgroundDrawable(assetsAccessUtil.accessImage("back.png"));
		RelativeLayout.LayoutParams backImgParams = new RelativeLayout.LayoutParams(
				dip2px(25), dip2px(25));
		// Only the left margin is set; the vertical centring comes from the rule below.
		backImgParams.setMargins(dip2px(10), 0, 0, 0);
		backImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backLayout.addView(backImg, backImgParams);
		topRelativeLayout.addView(backLayout, new RelativeLayout.LayoutParams(
				dip2px(60), MATCH_PARENT));

		TextView countCenter = new TextView(this);
		countCenter.setId(104);
		countCenter.setText("账号中心");
		countCenter.setTextColor(Color.WHITE);
		countCenter.setTextSize(17f);
		RelativeLayout.LayoutParams countCenterParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		countCenterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		topRelativeLayout.addView(countCenter, countCenterParams);

		// 玩家账号
		TextView playerAccount = new TextView(this);
		playerAccount.setId(106);
		// Left blank when there is no user entity. The name is read once here and is not refreshed
		// if the user changes later.
		if (WELDENOInstace.uEntity != null) {
			playerAccount.setText(WELDENOInstace.uEntity.UserName);
		}
		playerAccount.setTextColor(Color.WHITE);
		playerAccount.setTextSize(14f);
		RelativeLayout.LayoutParams accountParams = new RelativeLayout.LayoutParams(
				WRAP_CONTENT, WRAP_CONTENT);
		accountParams.setMargins(0, 0, dip2px(10), 0);
		accountParams.addRule(RelativeLayout.CENTER_VERTICAL);
		accountParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRelativeLayout.addView(playerAccount, accountParams);

		mainLayout.addView(topRelativeLayout, new LinearLayout.LayoutParams(
				MATCH_PARENT, dip2px(50)));
		return mainLayout;
	}

	/**
	 * dp转px
	 */
	protected int dip2px(float dipValue) {
		// Rounds to the nearest pixel. At density 1.5, 25dp gives 25*1.5+0.5 = 38.0, cast to 38,
		// and 10dp gives 15.5, cast to 15.
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
