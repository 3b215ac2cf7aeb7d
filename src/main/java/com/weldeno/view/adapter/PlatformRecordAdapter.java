/*
 * Turns a list of PlatformModel records into list rows that each show a coin amount, a fixed
 * caption, a payment status, a month-day and hour-minute taken from the post time, and a payment
 * icon. The caller supplies the list with setList, and getCount reports zero until then. getView
 * builds each row from layout and id names resolved through MyResources, writing each record's
 * values into instance fields first. Tapping a row's order view opens an OrderDialog showing that
 * record's order number, and its positive button copies the number to the clipboard.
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

import com.weldeno.entity.PlatformModel;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.login2.OrderDialog;

import java.util.List;

public class PlatformRecordAdapter extends BaseAdapter {

	private Context context;
	List<PlatformModel> records;
	int Tmo;
	private String postDay;
	private String postTime;
	private String postTime2;
	private String postHourMinute;
	private String orderNo;

	private String truemoney;
	private float trueMoneyValue;
	private String givemoney;
	private float giveMoneyValue;
	private String money;
	private float moneyValue;
	private String status;
	private String Memo;
	private double discount;
	private double TrueMoneys;
	private String typeNames;
	private int point;
	private String type;

	public PlatformRecordAdapter(Context context) {
		this.context = context;

	}


	/**
	 * Keeps the caller's list reference rather than copying it and does not call
	 * notifyDataSetChanged, so the caller must trigger a redraw after changing data.
	 */
	public void setList(List<PlatformModel> records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row position doubles as the id, so ids change whenever records are inserted or
		// removed.
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no view state carries
		// over from a previously shown record.
		View view = View.inflate(context, MyResources.getIdByName(context,"layout", "ixdevel_message_record_content_layout"), null);
		TextView type_name_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "type_name_tv"));
		TextView content_memo_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "content_memo_tv")); //文字
		TextView ch_time_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_time_tv")); //时间
		ImageView img = (ImageView) view.findViewById(MyResources.getIdByName(context, "id", "img"));
		TextView ch_time2_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "ch_time2_tv"));
		TextView status_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "status_tv"));
		TextView order_tv = (TextView) view.findViewById(MyResources.getIdByName(context, "id", "order_tv"));
 
		money = records.get(position).Money;
		truemoney = records.get(position).TrueMoney;
		givemoney = records.get(position).GiveMoney;

    
		status  = records.get(position).Status;
		//赠送的草花币为0，则显示购买的草花币
		moneyValue = Float.parseFloat(money);
		trueMoneyValue = Float.parseFloat(truemoney);
		giveMoneyValue = Float.parseFloat(givemoney);
		
		// The three checks run in order and the last match wins. A zero true amount shows the give
		// amount, a zero give amount shows the true amount, and two nonzero amounts also show the
		// give amount. Each amount is multiplied by 10 and truncated, so 2.5 shows as +25. When
		// both are zero, the second check shows +0.
		if(trueMoneyValue == 0.0f){
			type_name_tv.setText("+"+(int) (giveMoneyValue*10)+" 草花币");
		}
		if(giveMoneyValue == 0.0f){
			type_name_tv.setText("+"+(int) (trueMoneyValue*10)+" 草花币");
		}
		if (trueMoneyValue != 0.0f && giveMoneyValue != 0.0f) { //如果赠送的草花币不为0则显示赠送的草花币！
			type_name_tv.setText("+"+("" + (int) (giveMoneyValue*10)) + " 草花币");

		}

		ColorStateList color = context.getResources().getColorStateList(MyResources.getIdByName(context, "color", "ch_msg_color"));
		type_name_tv.setTextColor(color);
		
		content_memo_tv.setText("草花币记录");
		status_tv.setVisibility(View.VISIBLE);
		// Status codes 1, 2 and 3 map to awaiting payment, paid and success; any other code leaves
		// the text the layout defines.
		if(status.equals("1")){
			status_tv.setText("待付款");
		}else if(status.equals("2")){
			status_tv.setText("已付款");
		}else if(status.equals("3")){
			status_tv.setText("成功  ");
		}
		// 时间
		postTime = records.get(position).PostTime;
		postTime2 = records.get(position).PostTime;
		// Requires PostTime to be at least 16 characters in the form yyyy-MM-dd HH:mm. Characters
		// 5 to 9 give MM-dd and characters 11 to 15 give HH:mm. A shorter string throws
		// StringIndexOutOfBoundsException.
		postDay = postTime.substring(5, 10);
		postHourMinute = postTime.substring(11, 16);
		ch_time_tv.setText(postDay);
		ch_time2_tv.setText(postHourMinute);
		//单击订单号的监听
		order_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured as final and the record is read again when the view is
				// clicked, so the dialog reflects the list as it is at tap time.
				OrderDialog.Builder builder = new OrderDialog.Builder(context);
				builder.setTitle("订单号详情");
				builder.setMessage(records.get(position).OrderNo);
				builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(records.get(position).OrderNo);
						
						Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		// Every row gets the same payment icon regardless of its status.
		img.setBackgroundDrawable(context.getResources().getDrawable( MyResources.getIdByName(context, "drawable", "msg_pay_icon")));
		return view;
	}

}
