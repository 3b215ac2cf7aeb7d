/*
 * A Dialog subclass that only passes its context and theme to Dialog.
 */
package com.weldeno.view.login2;

import android.app.Dialog;
import android.content.Context;

public class PwdFind extends Dialog{

	public PwdFind(Context context, int theme) {
		super(context, theme);
	}
	
	

}
