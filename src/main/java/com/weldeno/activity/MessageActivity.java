/*
 * Shows three record pages in a ViewPager, with three tab TextViews kept in step in both
 * directions. Tapping a tab moves the pager, and a page change recolours the tabs. Page i is
 * paired with the view whose id name ends in i+1, so the order of the fragment list and the tab
 * ids must match.
 */
package com.weldeno.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.weldeno.view.common.FragmentAdapter;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.usercenter.fragment.AllRecordFragment;
import com.weldeno.view.usercenter.fragment.DissipationRecordFragment;
import com.weldeno.view.usercenter.fragment.PayRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息记录：全部、草花币、消费三个记录页
 */
public class MessageActivity extends FragmentActivity {
	/**
	 * Indexed like the pager pages; its length sets how many tab ids are looked up and coloured.
	 */
	private TextView[] tabs = new TextView[3];
	private ViewPager vPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyResources.getIdByName(this, "layout", "ixdevel_message_record_layout"));
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(new AllRecordFragment());
		list.add(new PayRecordFragment());
		list.add(new DissipationRecordFragment());
		vPager = (ViewPager) findViewById(MyResources.getIdByName(this, "id", "vPager"));
		vPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), list));
		// Keeps the tab colours right whether the page changes by a swipe or by a tap.
		vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			// Copied to a final local so each listener keeps its own index rather than the shared
			// loop variable.
			final int index = i;
			tabs[i] = (TextView) findViewById(MyResources.getIdByName(this, "id", "ch_multitude_select" + (i + 1)));
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					vPager.setCurrentItem(index);
				}
			});
		}
		// Sets the first highlight so it matches the pager's starting page 0.
		selectTab(0);
	}

	// 选中的标签显示绿色
	private void selectTab(int position) {
		// Every tab except the selected position is set grey; a position outside 0 to 2 turns all
		// three grey.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(i == position ? Color.parseColor("#3baa24") : Color.GRAY);
		}
	}
}
