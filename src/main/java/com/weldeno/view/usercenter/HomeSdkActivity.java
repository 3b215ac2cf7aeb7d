/*
 * Hosts a four-page pager of user-center screens, with a row of radio buttons that jump to each
 * page and a small badge view that other code can hide or show. onCreate inflates the layout by
 * name, binds the buttons in initPage, then builds the pages in initFragment, which needs the
 * buttons already bound so it can check the starting one. Back presses go first to whichever
 * BackHandledFragment last registered through setSelectedFragment, then to the fragment back
 * stack, and only then close the activity.
 */
package com.weldeno.view.usercenter;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldeno.biz.http.HttpBizBase;
import com.weldeno.callback.BackHandledInterface;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.HomeViewPager;
import com.weldeno.view.common.FragmentAdapter;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.usercenter.fragment.BackHandledFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSdkActivity extends FragmentActivity implements
         BackHandledInterface {
	private RadioGroup radioGroup;
	private RadioButton SelectedPage, MultitudePage, Mactivity, MePage;
	private TextView red;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private HomeViewPager viewPager;
	private FragmentAdapter mFragmentAdapter = null;
	public String curFragmentTag = "";
	private WebViewBaseFragment forumFragment = null;
	/**
	 * Starting pager index, read from the launching intent's "page" extra; it stays -1 until
	 * initFragment runs.
	 */
	private int page = -1;
	private int type;
	public FragmentManager fragmentManager;
	private SharedPreferences sp;
	boolean flag = false;
	/**
	 * Fragment that gets the first chance at back presses; null until a page registers itself.
	 */
	private BackHandledFragment mBackHandedFragment;
	private FragmentManager fgManager;
	public FragmentTransaction mFragmentTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id = this.getResources().getIdentifier("ixdevel_main_sdklayout",
				"layout", this.getPackageName());
		this.setContentView(id);
		red = (TextView) findViewById(MyResources.getIdByName(this, "id", "red"));
		initPage();
		initFragment();
	}

	/**
	 * Hides the badge view; changeRedVisible shows it again.
	 */
	public void changeRed() {
		red.setVisibility(View.GONE);
	}

	/**
	 * @Function:改变消息感叹号的显示状态
	 * 
	 */
	public void changeRedVisible() {
		red.setVisibility(View.VISIBLE);
	}

	/**
	 * @Function:初始化页面
	 * 
	 */
	private void initFragment() {
		// The order pages are added fixes their pager indexes: 0 TMyPage, 1 IAllGift, 2 the forum
		// web fragment, 3 IMyAction.
		TMyPage tMyPage=new TMyPage();
		fgManager = getSupportFragmentManager();
		viewPager = (HomeViewPager) findViewById(MyResources.getIdByName(this,
				"id", "ch_home_viewpager"));
		mFragmentList.add(tMyPage);
		IAllGift iAllGift=new IAllGift();
		// The link carries the app and user IDs from the shared WELDENOInstace entities, so those
		// must be filled in before this activity starts.
		iAllGift.setLinkUrl("http://www.gamecenter.example/web/sdk_pacs?ga_id="+ WELDENOInstace.sEntity.AppID+"&user_id="+WELDENOInstace.uEntity.UserID);
		mFragmentList.add(iAllGift);
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("AppID", WELDENOInstace.sEntity.AppID + "");
		parms.put("PUserName", WELDENOInstace.uEntity.UserName);
		parms.put("PassWord", WELDENOInstace.uEntity.PassWord);
		// Account fields are encoded into one query string by HttpBizBase.GetParamsNew and
		// appended to the forum address.
		String params = HttpBizBase.GetParamsNew(parms);
		forumFragment = new WebViewBaseFragment();
		forumFragment.setLinkUrl("http://sdk.api.gamecenter.example/SDK/SDKForum.aspx?" + params);
		mFragmentList.add(forumFragment);
		IMyAction imyAction=new IMyAction();
		imyAction.setLinkUrl("http://www.gamecenter.example/web/sdk_at");
		mFragmentList.add(imyAction);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		viewPager.setAdapter(mFragmentAdapter);
		// With four pages, a limit of 3 keeps every page alive once created, so the web pages keep
		// their loaded state when the user switches tabs.
		viewPager.setOffscreenPageLimit(3);
		// A missing extra defaults to page 0. For example, page=2 shows the forum fragment and
		// checks MePage. A value outside 0 to 3 leaves every button unchecked.
		page = getIntent().getIntExtra("page", 0);
		viewPager.setCurrentItem(page);
		if (page == 1) {
			MultitudePage.setChecked(true);
		} else if (page == 0) {
			SelectedPage.setChecked(true);
		} else if (page == 2) {
			MePage.setChecked(true);
		}else if (page==3) {
			Mactivity.setChecked(true);
		}
	}

	@Override
	public void onBackPressed() {
		// A registered fragment that returns true consumes the press. Otherwise one back-stack
		// entry is popped, or the activity finishes through super when the stack is empty.
		if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					super.onBackPressed();
				} else {
					getSupportFragmentManager().popBackStack();
				}
		}
	}

	private void initPage() {
		radioGroup = (RadioGroup) findViewById(MyResources.getIdByName(this,
				"id", "ch_home_radio"));
		SelectedPage = (RadioButton) findViewById(MyResources.getIdByName(this,
				"id", "ch_home_SelectedPage"));
		MultitudePage = (RadioButton) findViewById(MyResources.getIdByName(
				this, "id", "ch_home_MultitudePage"));
		Mactivity=(RadioButton) findViewById(MyResources.getIdByName(
				this, "id", "ch_home_MePage1"));
		MePage = (RadioButton) findViewById(MyResources.getIdByName(this, "id",
				"ch_home_MePage"));
		
		// These indexes must match the order in initFragment; MePage opens index 2 and Mactivity
		// index 3. Nothing in this class updates the checked button when the pager moves by other
		// means.
		SelectedPage.setOnClickListener(new MyOnClickListener(0));
		MultitudePage.setOnClickListener(new MyOnClickListener(1));
		MePage.setOnClickListener(new MyOnClickListener(2));
		Mactivity.setOnClickListener(new MyOnClickListener(3));

	}

	/**
	 * Click handler bound to one fixed pager index.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		// BackHandledFragment pages call this to claim back-press handling; the last caller wins.
		this.mBackHandedFragment = selectedFragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key is consumed and routed through onBackPressed; other keys return false
		// without reaching the superclass handler.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			handled = true;
		}
		return handled;
	}
}
