/*
 * Supplies list rows for payment orders, reusing the message record row layout. getView picks the
 * amount text and description by PayType and shows the date and time cut from PostTime. It also
 * labels the Status code and makes the order number label open a dialog that can copy OrderNo to
 * the clipboard. The list passed in is used as given, with no filtering.
 */
package com.weldeno.view.adapter;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.entity.OrderListModel;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.login2.OrderDialog;

import java.util.List;

/**
 * 支付订单记录适配器：
 */
public class PayRecordAdapter extends BaseAdapter{
	/**
	 * The click listeners read records.get(position) only when they fire, so they see the list's
	 * contents at that moment.
	 */
	List<OrderListModel> records ;
	private Context context;
	private String type; 
	private String typeNames; //类型名字
	private Object type_name_tv ; 

	/******获取数据*******/
	private String Memo;

	private double money;  //钱数
	private String status; //状态
	private String shortDate; //日期
	private String shortTime; //时间
	private String postTime; //服务器提交订单的时间
	private String postTime2; //服务器提交订单的时间
	private String paytype; //支付方式

	public PayRecordAdapter(Context context,List<OrderListModel> list) {
		this.context=context;
		this.records = list;
	}

	public int getCount() { // 获取总数

		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	public View getView(final int position,final  View convertView, ViewGroup parent) {
		final View view;
		view = View.inflate(context,MyResources.getIdByName(context, "layout", "ixdevel_message_record_content_layout"),null);
		TextView type_name_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "type_name_tv"));
		TextView content_memo_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "content_memo_tv"));
		TextView ch_time_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_time_tv"));
		TextView status_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "status_tv"));
		// The right padding of 20 is in pixels, as setPadding expects.
		status_tv.setPadding(0,0,20,0);
		ImageView img=(ImageView) view.findViewById(MyResources.getIdByName(context, "id", "img"));
		TextView ch_time2_tv=(TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_time2_tv"));	
		TextView order_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "order_tv"));
		// This label is shown here but hidden by MessageRecordAdapter in the same layout.
		order_tv.setVisibility(View.VISIBLE);
		status = records.get(position).Status; //状态码
		money = records.get(position).Money; //钱数
		paytype = records.get(position).PayType; //支付方式
		ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));  
		type_name_tv.setTextColor(color);

		// PayTypes "2", "23", "21", "1", "4" and "5" show Money truncated to whole 元, e.g. 9.9
		// shows "9 元". Types "20" and any unlisted code show Money times 10 as negative coins,
		// e.g. 1.5 shows "-15 草花币".
		if("2".equals(paytype)){
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("支付宝充值游戏币");
		}else if(paytype.equals("23")){
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("微信充值游戏币");
		}else if(paytype.equals("20")){
			type_name_tv.setText("-"+(int)(money*10)+" 草花币");
			content_memo_tv.setText("消耗草花币");
		}else if(paytype.equals("21")){
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("QQ钱包充值游戏币");
		}else if(paytype.equals("1")||paytype.equals("4")||paytype.equals("5")){
			type_name_tv.setText((int)money+" 元");
			content_memo_tv.setText("银行卡充值游戏币");
		}else{
			type_name_tv.setText("-"+(int)(money*10)+"草花币");
			content_memo_tv.setText("充值游戏币");
		}
		
		/******获取时间*******/
		postTime=records.get(position).PostTime;
		postTime2=records.get(position).PostTime;
		// Characters 5 to 9 give "MM-dd" with no trailing space, unlike the wallet adapter's 5 to
		// 11 cut. A PostTime shorter than 16 characters throws on these substring calls.
		shortDate = postTime.substring(5,10);
		shortTime = postTime.substring(11,16);
		ch_time_tv.setText(shortDate);
		ch_time2_tv.setText(shortTime);

		status_tv.setVisibility(View.VISIBLE);
		// Status codes other than "1" to "4" leave status_tv visible with whatever text the layout
		// gives it.
		if (status.equals("1")) {
			status_tv.setText("待付款");
		}else if (status.equals("2")) {
			status_tv.setText("已付款");
		}else if(status.equals("3")){
			status_tv.setText("成功  ");
		}else if (status.equals("4")) {
			status_tv.setText("失败   ");
		}

		//订单号按钮事件设置
		order_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new dialog is built on every click, showing the OrderNo of this row's
				// position.
				OrderDialog.Builder builder = new OrderDialog.Builder(context);
				builder.setTitle("订单号详情");
				builder.setMessage(records.get(position).OrderNo);
				/**
				 * 复制按钮
				 */
				builder.setPositiveButton("复制",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								//点击复制时的操作
								ClipboardManager clip =
										(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
								// Puts the order number on the clipboard as plain text, confirms
								// with a short toast, then closes the dialog.
								clip.setText(records.get(position).OrderNo);  // 复制
								Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
								dialog.dismiss(); 
							}
						});
				/**
				 * 取消按钮
				 * 
				 */
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								//取消
								dialog.dismiss(); 
							}
						});

				builder.create().show();
			}
		});
		// Every payment row uses the pay icon, whatever its PayType.
		img.setBackgroundDrawable(context.getResources().getDrawable(MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
		return view;
	}
}
