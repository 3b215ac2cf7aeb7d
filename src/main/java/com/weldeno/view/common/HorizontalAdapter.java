/*
 * Supplies list rows for a list of NoticeModel entries, filling each row's title, type name and
 * hot badge from the entry at that position. Layout, view and drawable ids are looked up by name
 * through MyResources every time a row is bound. setSeclection only stores an index, so rows
 * already on screen keep their old look until getView runs for them again.
 */
package com.weldeno.view.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeno.entity.NoticeModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Binds notice rows. The row at selectedPosition gets the green background, the marker image and white
 * text. Every other row gets the plain background.
 */
public class HorizontalAdapter extends BaseAdapter {
	private Context context;
	List<NoticeModel> notices;
	/**
	 * Scratch fields that each getView call overwrites, so they hold the values of whichever row
	 * was bound last, not of any fixed position.
	 */
	private String title,typeNames,Content,Status,isHot,isNew;
	private String id;
	 private static int selectedId;
	 /**
	  * There is no bounds check, so an index outside 0 to getCount()-1 leaves every row plain.
	  */
	 private int selectedPosition = 0;

	
	BitmapUtils bitmapUtils;

	/**
	 * The list reference is kept as passed, not copied, so later changes to it show up on the next
	 * getCount or getView call.
	 */
	public HorizontalAdapter(Context context, List<NoticeModel> notices) {
		this.context = context;
		this.notices = notices;
	}
	/**
	 * Only records the index; nothing is redrawn here.
	 */
	public void setSeclection(int position) {          
        selectedPosition = position;          
   }  

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow order and change if entries are inserted
		// or reordered.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on each call, which is why the
		// ViewHolder lint warning is suppressed.
		View view = View.inflate(context,
				MyResources.getIdByName(context,  "layout", "ixdevel_notifide_list_layout"), null);
		TextView  title_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_titel_tv"));
		TextView  hot_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "hot_tv"));
		TextView  new_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "new_tv"));
		TextView  notice_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "notice_tv"));
		TextView  type_Name =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_content_tv"));
		LinearLayout content_ll = (LinearLayout) view.findViewById(MyResources.getIdByName(context, "id", "content_ll"));
		ImageView green_img =(ImageView) view.findViewById(MyResources.getIdByName(context, "id", "green_img"));
		
		
		if (notices.equals("0")) {
			
		}else{
			// IsHot and IsNew must be non-null, because equals is called on them below.
			title = notices.get(position).Title;
			typeNames = notices.get(position).TypeName;
			Status = notices.get(position).Status;
			isHot = notices.get(position).IsHot;
			isNew = notices.get(position).IsNew;
			Content = notices.get(position).Content;

			
			notice_tv.setText(typeNames);
			// The match is exact and case-sensitive, so only the string "true" shows the badge.
			if (isHot.equals("true")) {
				hot_tv.setVisibility(View.VISIBLE);
	
			}else{
				hot_tv.setVisibility(View.GONE);
			}
			if (isNew.equals("true")) {
				new_tv.setVisibility(View.GONE);
	
			}else{
				new_tv.setVisibility(View.GONE);
			}
			
			Log.i("Liter", "内容Status=====》》》"+ Status);
			Log.i("Liter", "内容=====》》》"+ typeNames);
			
			title_tv.setText(title);
			type_Name.setText(typeNames);
			// selectedPosition starts at 0, so the first row is highlighted until setSeclection picks
			// another.
			if (selectedPosition == position) {   	
					Content = notices.get(position).Content;


				// The selected row gets the green drawable, the marker image and white text for
				// both text views.
				content_ll.setBackgroundResource(MyResources.getIdByName(context, "drawable", "ixdevel_green_backg"));
				green_img.setVisibility(View.VISIBLE);
			    title_tv.setTextColor(Color.rgb(255, 255, 255));
				type_Name.setTextColor(Color.rgb(255, 255, 255));
				
			}else{
		
				// Only the background and marker need resetting, because each row is freshly
				// inflated with the layout's default text colors.
				content_ll.setBackgroundResource(MyResources.getIdByName(context, "drawable", "ixdevel_listbackground"));
				green_img.setVisibility(View.INVISIBLE);
			}
			 
			
		}

		return view;
	}

}
