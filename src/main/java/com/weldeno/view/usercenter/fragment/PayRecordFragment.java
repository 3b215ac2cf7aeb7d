/*
 * Loads the user's records from RecordHttpBiz.PayRecord into a PlatformRecordAdapter that is bound
 * to the list before the request starts. On success the adapter receives the accumulated data list
 * and is told to refresh. A null result hides the list and shows the empty-state panel. The view
 * is inflated once and reused on later onCreateView calls.
 */
package com.weldeno.view.usercenter.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.RecordHttpBiz;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.PlatformModel;
import com.weldeno.view.adapter.PlatformRecordAdapter;
import com.weldeno.view.common.MyResources;

import java.util.ArrayList;
import java.util.List;

public class PayRecordFragment  extends Fragment{
	View rootView;

	private ListView listview;
	private PlatformRecordAdapter adapter;
	private String userid;
	private List<PlatformModel> data = new ArrayList<PlatformModel>();
	private RelativeLayout no_app_show;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Reuse the already inflated view, detaching it from its previous parent
		if (rootView != null) {
			// Detaching is needed because the cached view can have only one parent when the new
			// container adds it.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(MyResources.getIdByName(getActivity(), "layout",
					"ixdevel_message_list_layout"), container, false);
            listview = (ListView) rootView.findViewById(MyResources.getIdByName(getActivity(), "id","listview"));
			no_app_show = (RelativeLayout) rootView.findViewById(MyResources.getIdByName(getActivity(), "id","no_app_show"));
			// Created empty and bound now, so the callback only has to hand it rows and notify
			// instead of building a new adapter.
			adapter = new PlatformRecordAdapter(getActivity());
			listview.setAdapter(adapter);
			initPayRecord();

		}
		return rootView;
	}


	public void initPayRecord() {
		SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		userid= WELDENOInstace.uEntity.UserID+"";
		RecordHttpBiz.PayRecord( getActivity(), userid, "1", "500", new DResponseCallBack<List<PlatformModel>>() {
			@Override
			public void Success(List<PlatformModel> records) {
				if (records!=null) {
					// addAll appends, so rows from any earlier response stay in the list.
					data.addAll(records);
					adapter.setList(data);
					// notifyDataSetChanged makes the ListView re-read the adapter after setList
					// changes its rows.
					adapter.notifyDataSetChanged();
				}else {
					no_app_show.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}

			}

			@Override
			public void Fail(String ErrMsg) {

			}
		});

	}

}
