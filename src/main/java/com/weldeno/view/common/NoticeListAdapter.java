/*
 * Builds notice rows from a list of NoticeModel entries, filling the title, the type name and the
 * hot and new badges. The row at the index set by setSeclection gets the green background and
 * white text. Binding that row copies its entry's ID into a static field shared by every instance
 * of the adapter. Resource ids are resolved by name through MyResources each time a row is bound.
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

public class NoticeListAdapter extends BaseAdapter {
	private Context context;
	List<NoticeModel> notices;
	/**
	 * Scratch fields overwritten by each getView call; they always reflect the last row bound.
	 */
	private String title,typeNames,Status,isHot,isNew;
	private String id;
	 /**
	  * Being static, it holds one value across all NoticeListAdapter instances, and the last
	  * selected row bound by any of them sets it.
	  */
	 private static int selectedId;
	 /**
	  * There is no bounds check: an index outside 0 to getCount()-1 leaves every row unselected.
	  */
	 private int selectedPosition = 0;

	
	BitmapUtils bitmapUtils;

	public NoticeListAdapter(Context context, List<NoticeModel> notices) {
		this.context = context;
		this.notices = notices;
	}
	/**
	 * Only stores the index; the list must be rebound before the highlight moves.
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
		// The position serves as the id, so it changes whenever entries shift.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated per call and convertView is not reused, hence the lint
		// suppression.
		View view = View.inflate(context,
				MyResources.getIdByName(context,  "layout", "ixdevel_notifide_landcxape_list_layout"), null);
		TextView  title_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_titel_tv"));
		TextView  hot_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "hot_tv"));
		TextView  new_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "new_tv"));
		TextView  notice_tv =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "notice_tv"));
		TextView  type_Name =(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_content_tv"));
		LinearLayout all_ll = (LinearLayout) view.findViewById(MyResources.getIdByName(context, "id", "all_ll"));
		ImageView green_img =(ImageView) view.findViewById(MyResources.getIdByName(context, "id", "green_img"));
		
		
		if (notices.equals("0")) {
			
		}else{
			title = notices.get(position).Title;
			typeNames = notices.get(position).TypeName;
			Status = notices.get(position).Status;
			isHot = notices.get(position).IsHot;
			isNew = notices.get(position).IsNew;
			
			notice_tv.setText(typeNames);
			// Exact, case-sensitive match; a null IsHot would throw here.
			if (isHot.equals("true")) {
				hot_tv.setVisibility(View.VISIBLE);
	
			}else{
				hot_tv.setVisibility(View.GONE);
			}
			// Same rule as the hot badge: only the exact string "true" shows it.
			if (isNew.equals("true")) {
				new_tv.setVisibility(View.VISIBLE);
	
			}else{
				new_tv.setVisibility(View.GONE);
			}
			
			Log.i("Liter", "内容Status=====》》》"+ Status);
			Log.i("Liter", "内容=====》》》"+ typeNames);
			
			title_tv.setText(title);
			type_Name.setText(typeNames);
			// selectedPosition starts at 0, so the first row is selected by default.
			if (selectedPosition == position) {   	
				    // selectedId changes only when the selected row is bound. Until then it keeps its
				    // previous value, which starts at 0.
				    selectedId =notices.get(position).ID;

				all_ll.setBackgroundResource(MyResources.getIdByName(context, "drawable", "ixdevel_green_backg"));
			    title_tv.setTextColor(Color.rgb(255, 255, 255));
				type_Name.setTextColor(Color.rgb(255, 255, 255));
				
			}else{
		
				// Text colors need no reset, since a freshly inflated row starts with the layout
				// defaults.
				all_ll.setBackgroundResource(MyResources.getIdByName(context, "drawable", "ixdevel_listbackground"));
			}
			 
			
		}

		return view;
	}

}
