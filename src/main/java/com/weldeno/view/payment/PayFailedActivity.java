/*
 * Shows a payment-failure window and reports the outcome to PayActionControl.callBack when the
 * user closes it. The intent extra "msg" selects the report: 1 calls PayFailed, 0 calls PayCancel,
 * and any other value, including -1 when the extra is absent, only closes the window. Both close
 * controls behave the same way.
 */
package com.weldeno.view.payment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.weldeno.biz.control.PayActionControl;
import com.weldeno.view.common.MyResources;

public class PayFailedActivity extends Activity{
	private ImageView iv_exit;
	private Button return_game;
	private int result;
	/**
	 * Both orientations use the same layout and differ only in window size: landscape is half the
	 * display's width and 60% of its height, portrait is 80% of the width and 40% of the height.
	 * Returns true only for landscape.
	 */
	public boolean isScreenChange(){
		Configuration configuration = this.getResources().getConfiguration(); //获取设置的配置信息
		int orientation = configuration.orientation; //获取屏幕方向
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			//横屏
			setContentView(MyResources.getIdByName(this, "layout", "ixdevel_pay_failure"));
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams params = getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			// For example, a 1920x1080 landscape display gives height (int)(1080*0.6)=648 and
			// width (int)(1920*0.5)=960.
			params.height = (int) (display.getHeight() * 0.6); // 高度设置为屏幕的0.6
			params.width = (int) (display.getWidth() * 0.5); // 宽度设置为屏幕的0.5
			getWindow().setAttributes(params); // 设置生效
			return true;
		}else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(MyResources.getIdByName(this, "layout", "ixdevel_pay_failure")); //设置竖屏
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
			android.view.WindowManager.LayoutParams params = getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			params.height = (int) (display.getHeight() * 0.4); // 高度设置为屏幕的0.4
			params.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
			getWindow().setAttributes(params); 
			return false;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the setContentView inside isScreenChange, which Android requires for window
		// features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		isScreenChange();
		
		// -1 marks an absent extra, so neither callback fires.
		result = getIntent().getIntExtra("msg", -1);
		iv_exit = (ImageView) this.findViewById(MyResources.getIdByName(this, "id", "iv_exit"));
		iv_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(result == 1){
					PayActionControl.callBack.PayFailed("支付失败");
				}else if(result == 0){
					PayActionControl.callBack.PayCancel("支付取消");
				}
				finish();
				
			}
		});
		return_game = (Button) this.findViewById(MyResources.getIdByName(this, "id", "return_game"));
		return_game.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(result == 1){
					PayActionControl.callBack.PayFailed("支付失败");
				}else if(result == 0){
					PayActionControl.callBack.PayCancel("支付取消");
				}
				finish();
				
			}
		});
	}
}
