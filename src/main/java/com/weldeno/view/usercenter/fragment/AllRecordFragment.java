/*
 * Shows the signed-in user's wallet log records in a list, fetched once through
 * RecordHttpBiz.AllRecord. onAttach stores the activity, and the first onCreateView inflates and
 * caches the view and starts the request. The callback fills the data list, or for a null result
 * swaps the list for the empty-state panel.
 */
package com.weldeno.view.usercenter.fragment;

import android.app.Activity;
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
import com.weldeno.entity.WalletLogModel;
import com.weldeno.view.adapter.MessageRecordAdapter;
import com.weldeno.view.common.MyResources;

import java.util.ArrayList;
import java.util.List;

public class AllRecordFragment  extends Fragment{

	/**
	 * Kept across onCreateView calls, so the layout and its loaded rows survive the fragment's
	 * view being recreated without a second request.
	 */
	View rootView;

	private ListView listview;
	private MessageRecordAdapter adapter;
	private String userid;
	private Activity mActivity;
	/**
	 * Filled by addAll, so each successful response is appended to earlier rows rather than
	 * replacing them.
	 */
	private List<WalletLogModel> data = new ArrayList<WalletLogModel>();
	private RelativeLayout no_app_show;
	private TextView task_NoDataText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Reuse the already inflated view, detaching it from its previous parent
		if (rootView != null) {
			// A View can have only one parent, so returning it while still attached elsewhere
			// would make the new container's addView throw IllegalStateException.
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
			task_NoDataText.setText("主人，您还木有任何记录呢~");
			initAllRecord();
		}
		return rootView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so this is set by the time initAllRecord and its
		// callback use it.
		mActivity = activity;
	}

	/**
	 * WELDENOInstace.uEntity must be non-null here, since reading UserID on null throws
	 * NullPointerException.
	 */
	public void initAllRecord() {
		SharedPreferences sp = mActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Concatenating with an empty string turns UserID into the String the request takes.
		userid= WELDENOInstace.uEntity.UserID+"";
		RecordHttpBiz.AllRecord( mActivity, userid, "1", "500", new DResponseCallBack<List<WalletLogModel>>() {
			@Override
			public void Success(List<WalletLogModel> records) {
				// Only null counts as no data: an empty list still gets an adapter and leaves the
				// empty-state panel untouched.
				if (records!=null) {
					data.addAll(records);
					System.out.print("data数据="+data);
					adapter = new MessageRecordAdapter(mActivity, data);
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
