/*
 * Shows the user agreement in a non-cancelable, dimmed dialog: a logo-and-title header, a bordered
 * WebView filled with HTML read from assets, and a button that closes the dialog. showDialog
 * creates and shows the dialog before it builds the page, because dip2px measures with the
 * dialog's context. The class is its own click listener, so any view it is attached to dismisses
 * the dialog.
 */
package com.weldeno.view.login2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.ViewEffectUtil;

public class ServerProtocol extends BaseLogin implements OnClickListener{

	private  Activity activity;
	private AlertDialog dialog;
	/**
	 * Keeps the activity and also hands it to BaseLogin, while showDialog uses the activity passed
	 * to it.
	 */
	public ServerProtocol(Activity act) {
		super(act);
		activity = act;
		
	}
	
	/**
	 * Leaves activity null; showDialog builds the page in the activity it is given.
	 */
	public ServerProtocol(){
		
	}
	
	public void showDialog(Activity act){
		dialog = new AlertDialog.Builder(act).create();
		dialog.show();
		dialog.setCancelable(false);
		// The content is set after show(), so the AlertDialog's own layout, installed on first
		// show, does not replace it.
		dialog.setContentView(initView(act));
		
		// Clearing both flags lets the window take focus and work with the input method.
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.3f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	public void dismiss(){
		dialog.dismiss();
	}

	/** Converts with the dialog's context, which an instance made without an activity has too. */
	@Override
	public int dip2px(float dipValue) {
		// Reads the density from the dialog, so it works only after showDialog has created it. At
		// density 2.0, 40 dp gives 80.5, which truncates to 80 px.
		return (int) (dipValue * dialog.getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onClick(View v) {
		// The confirm button is the only view that registers this listener, so any press of it
		// closes the dialog.
		dismiss();
	}
	
	
	private View initView(Activity act){

		RelativeLayout mainRelativeLayout=new RelativeLayout(act);
		LayoutParams mainParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainRelativeLayout.setId(101);
		
		RelativeLayout relativeLayout=new RelativeLayout(act);
		LayoutParams RelativeParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeLayout.setId(102);
		// Only the left and top get a 40 dp margin; the right and bottom get none.
		RelativeParams.setMargins(dip2px(40), dip2px(40), dip2px(0), dip2px(0));
		// CENTER_IN_PARENT only needs a non-zero value, so the root's id serves as true.
		RelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, mainRelativeLayout.getId());
		
		RelativeLayout contentLayout=new RelativeLayout(act);
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setPadding(dip2px(0),dip2px(5), dip2px(0), dip2px(0));
		contentLayout.setBackgroundColor(Color.parseColor("#f4f4f4"));
		
		RelativeLayout relativeLayout2=new RelativeLayout(act);
		// Centers the logo-and-title pair within the full-width header row.
		relativeLayout2.setGravity(Gravity.CENTER);
		LayoutParams reLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		relativeLayout2.setId(103);
		
		ImageView imageView=new ImageView(act);
		imageView.setBackgroundDrawable(AssetsAccessUtil.singletion(act).accessImage("protocol_logo.png"));
		imageView.setId(104);
		LayoutParams imageViewParams=new LayoutParams(dip2px(26),dip2px(26));
		
		TextView textView=new TextView(act);
		textView.setText("用户协议");
		textView.setTextColor(Color.parseColor("#3baa24"));
		textView.setTextSize(20);
		LayoutParams textViewParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		textViewParams.leftMargin=dip2px(10);
		textViewParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
		
		relativeLayout2.addView(imageView,imageViewParams);
		relativeLayout2.addView(textView, textViewParams);
		
		LinearLayout mLinearLayout2=new LinearLayout(act);
		mLinearLayout2.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
		LayoutParams layoutParams2=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layoutParams2.setMargins(0, dip2px(5), 0, dip2px(0));
		// The bordered box fills the height below the header, and the button added later is drawn
		// over its bottom edge.
		layoutParams2.addRule(RelativeLayout.BELOW, relativeLayout2.getId());
		LinearLayout.LayoutParams editviewParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// The 33 dp bottom margin keeps the WebView's lower edge above most of the 40 dp button
		// that overlaps the box.
		editviewParams.setMargins(dip2px(2), dip2px(2), dip2px(2), dip2px(33));	
		
		WebView webView=new WebView(act);
		// With a null base URL, relative links inside the agreement HTML resolve against
		// about:blank.
		webView.loadDataWithBaseURL(null, AssetsAccessUtil.singletion(act).accessHtml("Protocol.html"), "text/html", "utf-8", null);
		mLinearLayout2.addView(webView,editviewParams);
		LayoutParams btnParams= new LayoutParams(LayoutParams.MATCH_PARENT,dip2px(40));
		Button btn=new Button(act);
		btn.setBackgroundColor(Color.parseColor("#3baa24"));
		btn.setId(105);
		btn.setOnClickListener(this);
		btn.setTextSize(15);
		btn.setText("确定");
		btn.setTextColor(Color.WHITE);
		// The button is pinned to the bottom of contentLayout, not placed below the bordered box.
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		ViewEffectUtil.addBtnGradient(btn);

		contentLayout.addView(relativeLayout2,reLayoutParams);
		contentLayout.addView(mLinearLayout2,layoutParams2);
		contentLayout.addView(btn,btnParams);
		relativeLayout.addView(contentLayout,layoutParams);
		mainRelativeLayout.addView(relativeLayout,RelativeParams);		
		
		return mainRelativeLayout;
	}
	
}
