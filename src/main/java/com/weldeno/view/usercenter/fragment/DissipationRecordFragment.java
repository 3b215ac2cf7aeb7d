/*
 * Lists the user's order records from RecordHttpBiz.PlatformRecord through a PayRecordAdapter. The
 * first onCreateView inflates the list layout, sets the empty-state text and starts the request.
 * Later calls only detach and return the cached view, so the request runs once per fragment
 * instance. A null result hides the list and shows the empty-state panel.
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
import android.widget.TextView;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.RecordHttpBiz;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.OrderListModel;
import com.weldeno.view.adapter.PayRecordAdapter;
import com.weldeno.view.common.MyResources;

import java.util.ArrayList;
import java.util.List;

public class DissipationRecordFragment extends Fragment {

	/**
	 * Cached so a recreated view reuses the same layout, rows and adapter instead of fetching
	 * again.
	 */
	View rootView;

	private ListView listview;
	private PayRecordAdapter adapter;
	private String userid;
	/**
	 * Rows are added with addAll, so a second successful response would be appended after the
	 * first.
	 */
	private List<OrderListModel> data = new ArrayList<OrderListModel>();
	private RelativeLayout no_app_show;
	private TextView task_NoDataText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Reuse the already inflated view, detaching it from its previous parent
		if (rootView != null) {
			// The cached view may still sit in the old container, and a View with a parent cannot
			// be added to another one.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(MyResources.getIdByName(getActivity(), "layout",
					"ixdevel_message_list_layout"), container, false);
            listview = (ListView) rootView.findViewById(MyResources.getIdByName(getActivity(), "id","listview"));
			no_app_show = (RelativeLayout) rootView.findViewById(MyResources.getIdByName(getActivity(), "id","no_app_show"));
			task_NoDataText = (TextView) rootView.findViewById(MyResources.getIdByName(getActivity(), "id","task_NoDataText"));
			task_NoDataText.setText("一片空白！暂时木有消费记录~");
			initDissRecord();

		}
		return rootView;
	}


	/**
	 * WELDENOInstace.uEntity must be non-null when this runs. The request and the adapter both use
	 * getActivity().
	 */
	public void initDissRecord() {
		SharedPreferences sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// UserID is turned into a String by concatenation before it goes into the request.
		userid= WELDENOInstace.uEntity.UserID+"";
		// getActivity() is read again inside Success when the response arrives, not captured when
		// the request is sent.
		RecordHttpBiz.PlatformRecord( getActivity(), userid, "1", "500", new DResponseCallBack<List<OrderListModel>>() {
			@Override
			public void Success(List<OrderListModel> records) {
				// A non-null empty list builds an adapter with no rows and keeps the empty-state
				// panel hidden.
				if (records!=null) {
					data.addAll(records);
					adapter = new PayRecordAdapter(getActivity(), data);
					listview.setAdapter(adapter);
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
