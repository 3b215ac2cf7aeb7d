/*
 * Makes the page on screen register itself with its host: once when it starts as the visible page,
 * and again when a ViewPager marks it visible. This way the host's selected fragment follows the
 * page in view.
 */
package com.weldeno.view.usercenter.fragment;

import android.support.v4.app.Fragment;

import com.weldeno.callback.BackHandledInterface;

/**
 * 可处理返回键的页面：当前显示的页面登记到宿主Activity，由宿主在按返回键时调用onBackPressed
 */
public abstract class BackHandledFragment extends Fragment {

	/**
	 * 处理了返回键时返回true
	 */
	public abstract boolean onBackPressed();

	@Override
	public void onStart() {
		super.onStart();
		// Pages that are started off screen have a false hint, so only the page being shown
		// registers here.
		if (getUserVisibleHint()) {
			register();
		}
	}

	// ViewPager切换到本页时调用
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			register();
		}
	}

	private void register() {
		// Skipped when the host does not implement BackHandledInterface, or when the fragment has
		// no activity.
		if (getActivity() instanceof BackHandledInterface) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}
}
