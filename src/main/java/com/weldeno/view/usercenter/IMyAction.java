/*
 * Builds the inherited page, then finds the title view by its id name and sets the activity-centre
 * title. The inherited view must contain that id.
 */
package com.weldeno.view.usercenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeno.view.common.MyResources;

/**
 * 活动中心
 */
public class IMyAction extends WebViewBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		TextView title = (TextView) view.findViewById(MyResources.getIdByName(
				getActivity(), "id", "ch_my_title_name"));
		title.setText("活动中心");
		return view;
	}
}
