/*
 * Opens notice screens through a Handler. showNotice posts message 3, and handleMessage then
 * starts NoticeActivity with the Context given to the constructor. Message 0 instead loads a class
 * from another installed package by reflection and invokes its getPopupWindow method with that
 * same Context.
 */
package com.weldeno.view.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.weldeno.view.payment.NoticeActivity;

import java.lang.reflect.Method;

public class NoticePanel implements View.OnClickListener {
	private AlertDialog dialog; // 弹出框
	private int btnRedirectType;
	private String noticeContent;
	private Context activity;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs NoticePanel, so
	 * construction needs a thread with a Looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				try {
					// CONTEXT_INCLUDE_CODE lets this context's class loader load the other
					// package's classes; any failure, such as a missing package, is logged and
					// swallowed.
					Context context = activity.createPackageContext(
							"com.ixdevel.games.apps",
							Context.CONTEXT_INCLUDE_CODE
									| Context.CONTEXT_IGNORE_SECURITY);
					ClassLoader classLoader = context.getClassLoader();
					Class<?> clazz = classLoader
							.loadClass("com.ixdevel.games.views.main.NoticeActivity");
					Object obj = clazz.newInstance();
					Method method = clazz.getMethod("getPopupWindow",
							new Class[] { Context.class });
					method.invoke(obj, new Object[] { activity });
				} catch (Exception e) {
					Log.i("yz", "进入异常===>NameNotFoundException");
					e.printStackTrace();
				}
				break;
			case 3:
				Log.d("Liter","进入游戏=======>>>>");
					Intent intent = new Intent(activity, NoticeActivity.class);
					activity.startActivity(intent);
				break;
			}
		}
	};

	public NoticePanel(Context activity, String noticeContent,
			int btnRedirectType) {
		this.activity = activity;
		this.noticeContent = noticeContent;
		this.btnRedirectType = btnRedirectType;
	}

	public void showNotice() {
		 // Posting defers the start to the handler's looper, so this returns before NoticeActivity
		 // launches.
		 handler.sendEmptyMessage(3); 

	}

	@Override
	public void onClick(View v) {
		
		
	}

}
