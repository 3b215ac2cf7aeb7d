/*
 * Handles a received broadcast by only logging the receiving context's package name, ignoring the
 * intent's contents.
 */
package com.weldeno.view.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ChangeUserBroadCastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("kkkkk", context.getPackageName()+"包名");
	}

}
