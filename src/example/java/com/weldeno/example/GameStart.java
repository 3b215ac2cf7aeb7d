/*
 * Runs GameActivity under Robolectric and prints the visible text of the latest dialog the SDK
 * shows. Start pumps the main looper until the initialization dialog closes, then calls Login and
 * prints whichever dialog is latest after that.
 */
package com.weldeno.example;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * 示例的启动：在 Robolectric 中运行 GameActivity，打印 SDK 显示的对话框
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void Start() throws Exception {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		Dialog splash = Show("初始化");
		// A null splash means no dialog was shown, so the loop is skipped at once.
		while (splash != null && splash.isShowing()) {
			Wait(200);
		}
		game.Login(false);
		Wait(500);
		Show("登录");
	}

	static void Wait(long millis) throws InterruptedException {
		// Idles the main looper about every 50 ms until the time is up, so that posted work runs;
		// a 200 ms wait gives roughly four rounds.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	static Dialog Show(String what) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		StringBuilder text = new StringBuilder();
		if (dialog != null) {
			Texts(dialog.getWindow().getDecorView(), text);
		}
		System.out.println("SDK显示 " + what + ": " + text);
		return dialog;
	}

	/**
	 * Depth-first walk that appends each visible, non-empty TextView text in brackets, e.g. a
	 * button labelled OK adds "[OK] ".
	 */
	static void Texts(View view, StringBuilder text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence t = ((TextView) view).getText();
			text.append(t.length() > 0 ? "[" + t + "] " : "");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Texts(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
