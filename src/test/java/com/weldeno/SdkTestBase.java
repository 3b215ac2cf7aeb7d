package com.weldeno;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeno.biz.control.SDKControl;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.example.GameActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps: the example game starts the SDK, the main looper runs while the server answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected GameActivity game;

	@Before
	public void ResetSdk() throws Exception {
		WELDENOInstace.sEntity = null;
		WELDENOInstace.uEntity = null;
		WELDENOInstace.putil = null;
		WELDENOInstace.isOpenFloating = true;
		SDKControl.LockLogin = false;
		SDKControl.isDownload = false;
		Admin("reset");
	}

	/** The game's onCreate runs CH_SDKInit; waits until the init splash has closed. */
	protected void StartGame() throws Exception {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		final Dialog splash = ShadowDialog.getLatestDialog();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !splash.isShowing();
			}
		});
	}

	protected static void Wait(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void WaitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Wait(20);
		}
		assertTrue("timed out", done.call());
	}

	/** Sets the server stand-in's state, e.g. Admin("set?gameVersion=2.0"). */
	protected static void Admin(String query) throws Exception {
		InputStream in = new URL("http://admin.local/" + query).openStream();
		in.close();
	}

	/** The visible texts of a view tree, in order. */
	protected static List<String> Texts(View view) {
		List<String> texts = new ArrayList<String>();
		Collect(view, texts);
		return texts;
	}

	protected static List<String> Texts(Dialog dialog) {
		return Texts(dialog.getWindow().getDecorView());
	}

	private static void Collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
