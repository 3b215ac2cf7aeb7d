/*
 * Feeds a grid of user-center entries, each showing a label, an icon resource and an optional
 * badge image. setDsta supplies three parallel sources indexed by position: icon resource ids,
 * which alone set the item count; labels; and UserCenterSorting entries. A UserCenterSorting
 * entry's flag decides whether the badge shows, and its imgurl path is loaded into the badge with
 * BitmapUtils. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.weldeno.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldeno.entity.UserCenterSorting;
import com.weldeno.view.common.MyResources;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class UserCenterGridViewAdpater extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private int selectedPosition = -1;
	private String[] text;
	private List<Integer> img = new ArrayList<Integer>();
	private List<UserCenterSorting> mList;

	public UserCenterGridViewAdpater(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * The count follows img only, so text must have at least as many entries or getView throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int getCount() {
		return img.size();
	}

	public void setSeclection(int position) {
		selectedPosition = position;
	}

	public Object getItem(int position) {
		return img.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// The child views are looked up only when a fresh row is inflated; a recycled row reuses
		// the holder kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(MyResources.getIdByName(context,"layout", "ixdevel_usercenter_grid_sdk_item"), null);
			viewHolder = new ViewHolder();
			viewHolder.tv_ixdevel_bi = (TextView) convertView.findViewById(MyResources.getIdByName(context, "id", "ixdevel_bi"));
			viewHolder.iv_img = (ImageView) convertView.findViewById(MyResources.getIdByName(context, "id", "iv_1"));
			viewHolder.iv_sanjiao = (ImageView) convertView.findViewById(MyResources.getIdByName(context, "id", "iv_sanjiaoxing"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// mList may be null or shorter than img. Positions it doesn't cover, or null entries,
		// show no badge.
		viewHolder.iv_sanjiao.setVisibility(View.GONE);
		if (mList != null && mList.size() > 0 && position < mList.size()) {
			if (null != mList.get(position)) {
				UserCenterSorting account = mList.get(position);
				if (account.flag) {
					viewHolder.iv_sanjiao.setVisibility(View.VISIBLE);
					// A new BitmapUtils is created for each badge that is bound, and the entry's
					// imgurl is appended to a fixed base before loading.
					BitmapUtils bitmapUtils = new BitmapUtils(context);
					bitmapUtils.display(viewHolder.iv_sanjiao, "http://switch.api.example" + account.imgurl);
				} else {
					viewHolder.iv_sanjiao.setVisibility(View.GONE);
				}
			}
		}
		
		viewHolder.tv_ixdevel_bi.setText(text[position]);
		viewHolder.iv_img.setBackgroundResource(img.get(position));
		return convertView;
	}
	private class ViewHolder {
		private TextView tv_ixdevel_bi;
		private ImageView iv_img;
		private ImageView iv_sanjiao;
	}
	/**
	 * Replaces all three sources by reference without notifying the grid, so the caller must
	 * request a refresh afterwards.
	 */
	public void setDsta(List<UserCenterSorting> aList ,List<Integer> img ,String[] text ) {
		this.mList = aList;
		this.img =img;
		this.text=text;
	}
}
