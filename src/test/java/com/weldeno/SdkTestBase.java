/*
 * Shared helpers for the Robolectric tests. Before each test, the SDK's static state is cleared
 * and the server's state is reset through an admin query. Tests then drive the example game's
 * activity and the SDK dialogs by finding views and clicking them. Waiting idles the main looper
 * in short wall-clock slices, so replies posted from background threads get handled; WaitFor polls
 * a condition this way and fails when its limit runs out. View lookup walks the tree depth first
 * and skips every hidden branch, so a hidden text can be neither clicked nor listed.
 */
package com.weldeno;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.callback.UserLoginCallBack;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.example.GameActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps: the example game starts the SDK, the main looper runs while the server answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected GameActivity game;

	@Before
	public void ResetSdk() throws Exception {
		// The SDK keeps its session and flags in statics, which outlive a test in the same JVM;
		// clearing them here keeps one test's login or flags from reaching the next.
		WELDENOInstace.sEntity = null;
		WELDENOInstace.uEntity = null;
		WELDENOInstace.putil = null;
		WELDENOInstace.isOpenFloating = true;
		SDKControl.LockLogin = false;
		SDKControl.isDownload = false;
		// Resets the server through Admin; if admin.local cannot be reached, openStream throws and
		// the test errors in setup before any step runs.
		Admin("reset");
	}

	/** The game's onCreate runs CH_SDKInit; waits until the init splash has closed. */
	protected void StartGame() throws Exception {
		// setup() takes the activity through create, start and resume, so the game's onCreate has
		// begun SDK init by the time get() returns.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// Read right after setup, when the latest dialog is the init splash; if init showed no
		// dialog, splash is null and the wait below throws.
		final Dialog splash = ShadowDialog.getLatestDialog();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !splash.isShowing();
			}
		});
	}

	/** Registers the player with the SDK's own request, then logs in through the login dialog. */
	protected void Login(String name, String pwd) throws Exception {
		// A one-slot array lets the anonymous callback hand its reply to the wait. A failure also
		// fills it, so the outcome is never checked and an already registered name still goes on
		// to log in.
		final String[] reply = new String[1];
		// Registration gets the password through GetMD5Code, while the dialog fields below get it
		// in plain text.
		UserHttpBiz.UserReg(name, CommonUntilImpl.GetMD5Code(pwd), "", new HttpDataCallBack() {
			public void HttpSuccess(String result) {
				reply[0] = result;
			}

			public void HttpFail(int errCode) {
				reply[0] = "fail";
			}
		});
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		// Both callbacks are empty; the login is detected instead by uEntity turning non-null
		// below.
		WELDENOInstace.CH_UserRegLoginPanel(new UserLoginCallBack() {
			public void Success(long userId, String token) {
			}

			public void Fail(String code) {
			}
		}, false);
		// Lets the dialog show before its views are read as the latest dialog.
		Wait(50);
		View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The first two visible EditTexts in tree order are taken as name and password, so a
		// layout that adds or reorders fields would type into the wrong ones.
		List<EditText> fields = Views(login, EditText.class);
		fields.get(0).setText(name);
		fields.get(1).setText(pwd);
		// Matches the button by its exact label, so the test breaks if that text changes.
		Click(login, "进入游戏");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WELDENOInstace.uEntity != null;
			}
		});
		// Keeps the looper running a further 300 ms so work queued after the login has run before
		// the test goes on.
		Wait(300);
	}

	/** Clicks the visible view whose text is the given one. */
	protected static void Click(View root, String text) {
		// The first match in depth-first order wins. performClick returns true only when a click
		// listener is set, and the idle runs work the click posted.
		for (TextView view : Views(root, TextView.class)) {
			if (text.equals(view.getText().toString())) {
				assertTrue(view.performClick());
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Lists the visible texts so a failed lookup shows what was on screen.
		throw new AssertionError("no " + text + " in " + Texts(root));
	}

	/** The visible views of a type, in order. */
	protected static <T extends View> List<T> Views(View root, Class<T> type) {
		List<T> views = new ArrayList<T>();
		// A hidden root hides its whole subtree, so a VISIBLE view inside a GONE or INVISIBLE
		// parent is never returned.
		if (root.getVisibility() != View.VISIBLE) {
			return views;
		}
		// The root comes before its children, so results are in pre-order. For example, a
		// LinearLayout holding a TextView then a Button gives both for TextView.class, since
		// Button extends TextView.
		if (type.isInstance(root)) {
			views.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(Views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return views;
	}

	protected static void Wait(long millis) throws InterruptedException {
		// Each pass idles the looper and sleeps 20 ms until the wall-clock deadline. Wait(50)
		// makes passes at about 0, 20 and 40 ms and stops once 60 ms have gone by.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs anything posted during the final sleep, and makes Wait(0) still idle
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void WaitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked first, so one that is already true returns at once; otherwise
		// up to 500 Wait(20) rounds of at least 20 ms each run, ten seconds or more.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Wait(20);
		}
		// The condition runs once more for the assertion, so a callable with side effects is
		// called one extra time.
		assertTrue("timed out", done.call());
	}

	/** Sets or reads the server stand-in's state, e.g. Admin("set?gameVersion=2.0"); gives its reply. */
	protected static String Admin(String query) throws Exception {
		// A blocking GET on the test thread; the query is appended as written, without encoding.
		InputStream in = new URL("http://admin.local/" + query).openStream();
		// \A matches only at the start of input, so next() returns the whole body as one token; an
		// empty body has no token and gives "".
		Scanner reply = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = reply.hasNext() ? reply.next() : "";
		in.close();
		return text;
	}

	/** Installs an app of this package and version, as the device would have it. */
	protected static void Install(String packageName, int versionCode) {
		// Only the name and versionCode are set; Robolectric's package manager then reports this
		// package as installed to code that looks it up by name.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The visible texts of a view tree, in order. */
	protected static List<String> Texts(View view) {
		List<String> texts = new ArrayList<String>();
		for (TextView text : Views(view, TextView.class)) {
			// Empty texts are skipped, so blank labels and empty fields are left out of the list.
			if (text.getText().length() > 0) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	protected static List<String> Texts(Dialog dialog) {
		return Texts(dialog.getWindow().getDecorView());
	}

}
