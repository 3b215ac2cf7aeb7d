/*
 * A host activity implements this so the visible BackHandledFragment can register as the one that
 * handles back presses.
 */
package com.weldeno.callback;

import com.weldeno.view.usercenter.fragment.BackHandledFragment;

/**
 * 返回键处理，由宿主Activity记录当前Fragment
 */
public interface BackHandledInterface {

	public void setSelectedFragment(BackHandledFragment selectedFragment);
}
