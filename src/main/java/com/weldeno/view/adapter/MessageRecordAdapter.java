/*
 * Supplies list rows for wallet log records. The constructor keeps only records whose Type is not
 * "1", "2" or "3". For each position, getView inflates a fresh row, fills in the date and time cut
 * from AddDateTime, then chooses the amount text, memo and icon by Type. Amounts are parsed with
 * CommonUntil.strToDoubleValue and scaled per type. Row views are looked up by name through
 * MyResources, and the per-row values go into instance fields that each getView call overwrites.
 */
package com.weldeno.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldeno.entity.WalletLogModel;
import com.weldeno.view.common.CommonUntil;
import com.weldeno.view.common.MyResources;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 游戏消息记录适配器：
 */
public class MessageRecordAdapter extends BaseAdapter{
	/**
	 * Holds the filtered list; getCount, getItem and getView all index into it, not into the list
	 * given to the constructor.
	 */
	List<WalletLogModel> records ;
	private Context context;
	private String type; 
	private String typeNames; //类型名字
	private String fmoney; //平台币
	private String point;  //游戏币
	private String up;     //成长值
	private String domen;  //备注
	private Object type_name_tv ; 
	private String Memo;
	private String AddDateTime; //日期24小时制
	private String AddDateTime2; //日期
	private String shortDate; //日期
	private String shortTime; //时间
	private SimpleDateFormat timeFormat ;
	private SimpleDateFormat timeFormat2;
	private Date date;
	private Date date2;
	public MessageRecordAdapter(Context context,List<WalletLogModel> list) {
		this.context=context;
		this.records = filterGameModel(list);
	}
	/**
	 * 过滤数据用
	 */
	private List<WalletLogModel> filterGameModel(List<WalletLogModel> list) {
		// Builds a new list, so the caller's list is not changed; for example, Types "1", "4",
		// "3", "7" keep only "4" and "7". A record with a null Type is kept, because
		// "1".equals(null) is false.
		List<WalletLogModel> temList =new ArrayList<WalletLogModel>();
		for(WalletLogModel model :list){
			if(!"1".equals(model.Type)&&!"2".equals(model.Type)&&!"3".equals(model.Type)){
				temList.add(model);
			}
		}
		return temList;
	}
	
	public int getCount() { // 获取总数

		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		// The row id is simply the position in the filtered list.
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	public View getView(final int position,final  View convertView, ViewGroup parent) {
		final View view;
		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// the layout's defaults.
		view = View.inflate(context,MyResources.getIdByName(context, "layout", "ixdevel_message_record_content_layout"),null);
	     TextView type_name_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "type_name_tv"));
	     TextView content_memo_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "content_memo_tv"));
	     TextView ch_time_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_time_tv"));
	     TextView ch_time2_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_time2_tv"));
	     LinearLayout layout = (LinearLayout) view.findViewById(MyResources.getIdByName(context, "id", "day_time_ll"));
	     RelativeLayout item_rr = (RelativeLayout) view.findViewById(MyResources.getIdByName(context, "id", "item_rr"));
	     TextView order_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "order_tv"));
	     ImageView img=(ImageView) view.findViewById(MyResources.getIdByName(context, "id", "img"));
		/******获取数据*******/
		 typeNames=records.get(position).TypeName;
		 Memo=records.get(position).Memo;
		 AddDateTime=records.get(position).AddDateTime;
		 // Both time strings come from the same AddDateTime, so the two empty checks below always
		 // take the same branch.
		 AddDateTime2=records.get(position).AddDateTime;
		 domen=records.get(position).DoMen;
		 // With no date, the time label shows placeholder text, and the memo line uses DoMen, or
		 // Memo when DoMen is empty.
		 if(AddDateTime.equals("")){
			 ch_time_tv.setText(" 时  间");
			 if(domen.equals("")){
				 content_memo_tv.setText(Memo);
			 }else{
				 content_memo_tv.setText(domen);
			 }
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
		 }else{
			 // For a value laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 10 give "MM-dd "
			 // including the trailing space. A string shorter than 11 characters throws
			 // StringIndexOutOfBoundsException.
			 shortDate = AddDateTime.substring(5,11);
			 ch_time_tv.setText(shortDate);
		 }

		 if(AddDateTime2.equals("")){
			 ch_time2_tv.setText(" 暂  缺");
			 if(domen.equals("")){
				 content_memo_tv.setText(Memo);
			 }else{
				 content_memo_tv.setText(domen);
			 }
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
		 }else{
			 // Characters 11 to 15 give the "HH:mm" part of the same layout; a shorter string
			 // throws.
			 shortTime = AddDateTime.substring(11,16);
			 ch_time2_tv.setText(shortTime);
		 }
		 type = records.get(position).Type;
		 typeNames=records.get(position).TypeName;
		 fmoney=records.get(position).FMoney;
		 point=records.get(position).Point;
		 domen=records.get(position).DoMen;
		 up=records.get(position).Up;
		 // Wallet rows hide the order number label; PayRecordAdapter shares this layout and makes
		 // it visible.
		 order_tv.setVisibility(View.GONE);
		 // Types 4 and 6 show Point truncated to an int, e.g. "12.7" shows "12 草花豆", with Memo as
		 // the text.
		 if(type.equals("4")||type.equals("6")){ 
			 type_name_tv.setText((int)CommonUntil.strToDoubleValue(point)+" 草花豆");
			 content_memo_tv.setText(Memo);
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
		 }else if(type.equals("7")){
			 // Type 7 multiplies FMoney by 100, truncates, then drops the sign, e.g. "-1.5" gives
			 // -150, which shows "150 草花豆".
			 type_name_tv.setText(Math.abs((int)(CommonUntil.strToDoubleValue(fmoney)*100))+" 草花豆");
			 content_memo_tv.setText(Memo);
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
		 }else if(type.equals("4")){
			 type_name_tv.setText((int)CommonUntil.strToDoubleValue(point)+" 草花豆");
			 if(domen.equals("")){
				 content_memo_tv.setText(Memo);
			 }else{
				 content_memo_tv.setText(domen);
			 }
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
		 }else if(type.equals("5")){
			 point=records.get(position).Point;
			 type_name_tv.setText((int)CommonUntil.strToDoubleValue(point)+" 草花豆");
			 if(domen.equals("")){
				 content_memo_tv.setText(Memo);
			 }else{
				 content_memo_tv.setText(domen);
			 }
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
		 }else if(type.equals("3")){
			 if(domen.equals("")){
				 content_memo_tv.setText(Memo);
			 }
			 content_memo_tv.setText(domen);
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
			 // FMoney times 10 is truncated and shown as 草花币, e.g. "2.5" shows "25草花币", with the
			 // pay icon.
			 type_name_tv.setText((int)(CommonUntil.strToDoubleValue(fmoney)*10)+"草花币");
			 if(domen==null){
				 item_rr.setVisibility(View.GONE);
			 }
			 
		 }else if(type.equals("2")){
			 // Up is shown exactly as stored; WalletLogModel has already formatted it as a whole
			 // number.
			 type_name_tv.setText((int)CommonUntil.strToDoubleValue(point)+" 草花豆"+" "+ up +" 成长值");
			 content_memo_tv.setText(domen);
			 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
			 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
			 type_name_tv.setTextColor(color);
			 if(domen==null){
				 item_rr.setVisibility(View.GONE);
			 }
		}else if(type.equals("8")){
			// Type 8 shows exactly one reward kind: only Point non-zero shows 草花豆, only Up
			// non-zero shows 成长值, and only FMoney non-zero shows 草花币. For example, Up "0", Point
			// "5.0" and FMoney "0.0" show "5 草花豆". Integer.valueOf can parse Up because the model
			// stores it as whole-number digits.
			if (Integer.valueOf(records.get(position).Up)==0&&CommonUntil.strToDoubleValue(point)!=0&&CommonUntil.strToDoubleValue(fmoney)==0) {
				type_name_tv.setText((int)CommonUntil.strToDoubleValue(point)+" 草花豆");
				 content_memo_tv.setText(records.get(position).Memo);
				 img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
				 ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
				 type_name_tv.setTextColor(color);
			}else if(Integer.valueOf(records.get(position).Up)!=0&&CommonUntil.strToDoubleValue(point)==0&&CommonUntil.strToDoubleValue(fmoney)==0){
				type_name_tv.setText(up+" 成长值");
				content_memo_tv.setText(records.get(position).Memo);
				img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
				ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
				type_name_tv.setTextColor(color);
			}else if(Integer.valueOf(records.get(position).Up)==0&&CommonUntil.strToDoubleValue(point)==0&&CommonUntil.strToDoubleValue(fmoney)!=0){
				type_name_tv.setText((int)(CommonUntil.strToDoubleValue(fmoney)*10)+" 草花币");
				content_memo_tv.setText(records.get(position).Memo);
				img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
				ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
				type_name_tv.setTextColor(color);	
			}else{//未获得奖励
				type_name_tv.setText("未获得奖励");
				content_memo_tv.setText(records.get(position).Memo);
				ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
				type_name_tv.setTextColor(color);	
				}
		}else{
			// For the remaining types, a non-zero FMoney shows coins with the pay icon. Otherwise
			// Point decides: FMoney "0.0" with Point "0.4" truncates to 0 and shows "0 草花币", while
			// Point "3.0" shows "3草花豆" with the action icon.
			if(CommonUntil.strToDoubleValue(fmoney)!=0){
				img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
				type_name_tv.setText((int)(CommonUntil.strToDoubleValue(fmoney)*10)+" 草花币");
			}else{
				if((int)CommonUntil.strToDoubleValue(point)==0){
					type_name_tv.setText((int)(CommonUntil.strToDoubleValue(fmoney)*10)+" 草花币");
					img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
				}else{
					type_name_tv.setText((int)CommonUntil.strToDoubleValue(point)+"草花豆");
					img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_action_icon")));
				}
			}
			 // Rows of these types always take their memo text from Memo, never from DoMen.
			 content_memo_tv.setText(records.get(position).Memo);
		}
		return view;
	}
	
	//整数值去掉小数部分，否则原样转为字符串
	public  static String doubleTrans(double num){
		// Math.round returns a long, so the difference is zero only for whole numbers: 3.0 gives
		// "3", and 3.5 gives "3.5".
		if(Math.round(num)-num==0){
			return String.valueOf((long)num);
		}
		return String.valueOf(num);
	}
}
