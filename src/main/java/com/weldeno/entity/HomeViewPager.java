/*
 * ViewPager with only the two-argument constructor, so it can be inflated from XML but not built
 * in code from a Context alone.
 */
package com.weldeno.entity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 用户中心首页ViewPager（布局ixdevel_main_sdklayout中使用）
 */
public class HomeViewPager extends ViewPager {

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
