/*
 * Robolectric tests that drive the SDK through a GameActivity: the floating ball and its server
 * menu after login, the notice pages in portrait and landscape, the exit dialog, the hand-over to
 * the COMPANION app and the game update download. Each test starts the game and logs in through
 * the SdkTestBase helpers. It then reads the results through Robolectric shadows: the views on the
 * game's window manager, the latest dialog or popup, and the queue of started intents. NewPanel
 * and ClosePanel reset static state around each test so that nothing carries over. Helpers such as
 * NextStarted, Rows and WaitForMenu wait or poll, because what they look for appears some time
 * after the call that causes it.
 */
package com.weldeno;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldeno.biz.control.UserCenterControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.UserCenterCallBack;
import com.weldeno.callback.UserLoginOutCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.example.GameActivity;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.payment.NoticeActivity;
import com.weldeno.view.usercenter.SdkWebviewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Floating panel, notices, exit dialog, game update and client download. */
public class PanelTest extends SdkTestBase {

	/**
	 * MIME type that NextStarted compares with Intent.getType() for install intents that carry no
	 * component.
	 */
	private static final String APK = "application/vnd.android.package-archive";
	/**
	 * Package name of the companion app, which Install puts on the device at version 8 or 9 to
	 * choose between the update and hand-over paths.
	 */
	private static final String COMPANION = "com.ixdevel.games.apps";

	/**
	 * User id passed to UserCenterCallBack.Logout; stays 0 until the callback runs.
	 */
	private long loggedOut;
	/**
	 * Set by the UserLoginOutCallBack that Exit hands to CH_UserLogout.
	 */
	private boolean gameLoggedOut;

	@Before
	public void NewPanel() throws Exception {
		// The panel is a per-process singleton: each test starts with a new one, as a new process would
		Field instance = FloatingPanel.class.getDeclaredField("instance");
		// The field is private and static, so access must be opened and the receiver given as
		// null; singleton() then builds a new panel.
		instance.setAccessible(true);
		instance.set(null, null);
		// Starting from "-1" means the later waits for "0" pass only after this test's login has
		// rewritten the flags.
		UserInfoEntity.phoneFlag = UserInfoEntity.emailFlag = UserInfoEntity.questionFlag = "-1";
	}

	@After
	public void ClosePanel() {
		// singleton() is called even in tests that never showed the panel. Clearing the static
		// callBack keeps a later test's exit from reaching this test's callback.
		FloatingPanel.singleton().close();
		UserCenterControl.callBack = null;
	}

	@Test
	public void LoginPutsTheBallWithTheServerMenu() throws Exception {
		StartGame();
		Login("panel01", "secret01");
		// phoneFlag turning "0" is the sign that the login's user data has arrived.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(UserInfoEntity.phoneFlag);
			}
		});
		assertEquals("0", UserInfoEntity.emailFlag);
		assertEquals("0", UserInfoEntity.questionFlag);
		// Five items from the server must be in FloatingPanel.mList before the menu is opened, or
		// the menu would be built from a partial list.
		WaitForMenu(5);
		final View menu = OpenMenu();
		// The icon at id 1110 is filled in later than the menu appears, so the test waits for its
		// drawable.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) menu.findViewById(1110)).getDrawable() != null;
			}
		});
		// Item 2, "礼包": user centre page 1
		assertTrue(menu.findViewById(1111).performClick());
		// NextStarted discards any other intents queued before the user centre one.
		assertEquals(1, NextStarted("com.weldeno.view.usercenter.HomeSdkActivity").getIntExtra("page", -1));
		// Item 5, "隐藏": tip dialog; 确定 removes the ball, OpenFloatingPanel brings it back
		assertTrue(menu.findViewById(1114).performClick());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(Texts(tip).toString().contains("摇一摇可以隐藏或显示图标"));
		Click(tip.getWindow().getDecorView(), "确定");
		assertFalse(tip.isShowing());
		assertNull(Ball());
		WELDENOInstace.OpenFloatingPanel(game);
		assertNotNull(Ball());
		// The next login finds no menu items: the ball opens an empty menu, the old items stay out
		Admin("clear?menu");
		UserHttpBiz.UserLogout(null);
		Login("panel01", "secret01");
		WaitForMenu(0);
		assertEquals(0, Views(OpenMenu(), ImageView.class).size());
	}

	@Test
	public void NoMenuItemsGiveAnEmptyMenu() throws Exception {
		Admin("clear?menu");
		StartGame();
		Login("panel02", "secret02");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(UserInfoEntity.phoneFlag);
			}
		});
		// An empty mList leaves the popup without any ImageView item.
		assertEquals(0, Views(OpenMenu(), ImageView.class).size());
	}

	@Test
	public void NoticesOpenAfterLoginAndFollowTheirLinks() throws Exception {
		StartGame();
		Login("notice01", "secret01");
		// The activity is built from the intent the login started, so it gets the same extras a
		// device would deliver.
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, NextStarted(NoticeActivity.class.getName())).setup().get();
		AbsListView titles = Rows(notices, "horizon_listview");
		assertEquals(Arrays.asList("新服开启", "客户端下载", "手游中心"), Titles(titles));
		// The first row starts selected, and its HTML is what Content returns.
		assertEquals(0, Selected(titles));
		assertTrue(Content(notices).contains("新服今日10点开启"));

		Select(titles, 1);
		assertEquals(1, Selected(titles));
		assertTrue(Content(notices).contains("下载手游中心客户端"));
		// An .apk link: the download dialog
		Link(notices);
		final TextView progress = (TextView) ShadowDialog.getLatestDialog().findViewById(Id("tv_process"));
		NextStarted(APK);
		assertEquals("100%", progress.getText().toString());

		// A web link: SdkWebviewActivity shows it
		Select(titles, 0);
		Link(notices);
		Intent page = NextStarted(SdkWebviewActivity.class.getName());
		assertEquals("http://www.gamecenter.example/web/sdk_at", page.getStringExtra("url"));
		SdkWebviewActivity web = Robolectric.buildActivity(SdkWebviewActivity.class, page).setup().get();
		assertEquals("http://www.gamecenter.example/web/sdk_at", shadowOf((WebView) web.findViewById(Id("wv_webview"))).getLastLoadedUrl());
		// A secure web link in the same notice: shown the same way
		WebView content = (WebView) notices.findViewById(Id("webview"));
		// A true return means the SDK handled the https URL itself by opening SdkWebviewActivity,
		// instead of letting the WebView load it.
		assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://www.gamecenter.example/web/sdk_at"));
		assertEquals("https://www.gamecenter.example/web/sdk_at", NextStarted(SdkWebviewActivity.class.getName()).getStringExtra("url"));

		assertTrue(notices.findViewById(Id("delete_ll")).performClick());
		assertTrue(notices.isFinishing());
	}

	@Test
	public void LandscapeShowsTheNoticesAsAList() throws Exception {
		StartGame();
		ActivityController<NoticeActivity> start = Robolectric.buildActivity(NoticeActivity.class).setup();
		NoticeActivity notices = start.get();
		// The portrait grid must be filled first, so the configuration change happens on a fully
		// shown page.
		Rows(notices, "horizon_listview");
		// Turned to landscape: the same page shows a list
		RuntimeEnvironment.setQualifiers("+land");
		// The new Configuration is taken from the resources after "+land" is applied and is
		// delivered through the controller. The same activity instance then has to show the rows
		// in its "listview".
		start.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		AbsListView list = Rows(notices, "listview");
		assertEquals(Arrays.asList("新服开启", "客户端下载", "手游中心"), Titles(list));
		Select(list, 2);
		assertEquals(2, Selected(list));
		assertTrue(Content(notices).contains("在手游中心领取礼包"));
	}

	@Test
	public void NoNoticesOpenNothing() throws Exception {
		Admin("clear?notices");
		StartGame();
		Login("notice02", "secret02");
		// After 300 ms, every queued start is drained, and none of them may be a NoticeActivity.
		Wait(300);
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			assertFalse(NoticeActivity.class.getName().equals(next.getComponent().getClassName()));
		}
		// A notice page opened while the list is empty closes
		final NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notices.isFinishing();
			}
		});
	}

	@Test
	public void CompanionNoticeWithAnOldAppOffersTheBundledOne() throws Exception {
		StartGame();
		// Version 8 is older than the bundled ixdevel_9.apk, so the link asks for an update first.
		Install(COMPANION, 8);
		NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		Select(Rows(notices, "horizon_listview"), 2);
		Link(notices);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(Texts(offer).toString().contains("请更新安全插件"));
		// Cancelling only closes the dialog; a second tap on the link shows the same offer again.
		Click(offer.getWindow().getDecorView(), "取消");
		assertFalse(offer.isShowing());
		Link(notices);
		offer = ShadowDialog.getLatestDialog();
		Click(offer.getWindow().getDecorView(), "确定");
		Intent install = NextStarted(APK);
		File apk = new File(install.getData().getPath());
		InputStream bundled = game.getAssets().open("Apk/ixdevel_9.apk");
		// The installed file has the bundled asset's exact length, which shows the APK was copied
		// from assets and not downloaded.
		assertEquals(Bytes(bundled).length, apk.length());
	}

	@Test
	public void ContinueExitLogsOutAndCloseOnlyCloses() throws Exception {
		StartGame();
		Login("exit01", "secret01");
		// Taken now because continuing the exit sets uEntity to null.
		final long userId = WELDENOInstace.uEntity.UserID;
		WELDENOInstace.CH_UserCenterPanel(new UserCenterCallBack() {
			public void Logout(long id) {
				loggedOut = id;
			}
		}, false);
		Dialog exit = Exit();
		final ImageView advert = (ImageView) exit.findViewById(Id("iv_download"));
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return advert.getDrawable() instanceof BitmapDrawable;
			}
		});
		// iv_exit only closes the dialog: the user and the ball both stay.
		assertTrue(exit.findViewById(Id("iv_exit")).performClick());
		assertFalse(exit.isShowing());
		assertNotNull(WELDENOInstace.uEntity);
		assertNotNull(Ball());

		exit = Exit();
		// "继续退出" logs out fully: uEntity is cleared, the ball is removed, and both the user-centre
		// and the game callbacks run.
		Click(exit.getWindow().getDecorView(), "继续退出");
		assertFalse(exit.isShowing());
		assertNull(WELDENOInstace.uEntity);
		assertNull(Ball());
		assertEquals(userId, loggedOut);
		assertTrue(gameLoggedOut);
		Wait(200);
	}

	@Test
	public void CompanionAppVersionDecidesTheHandOver() throws Exception {
		StartGame();
		Login("exit02", "secret02");
		Install(COMPANION, 8);
		// With version 8 installed, the tap offers an update instead of handing over.
		Click(Exit().getWindow().getDecorView(), "热门活动");
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(Texts(update).toString().contains("检测到最新版本"));
		Click(update.getWindow().getDecorView(), "取消");
		Install(COMPANION, 9);
		Click(Exit().getWindow().getDecorView(), "热门活动");
		// With version 9 the companion's own HomeSdkActivity opens on page 3, and the ball is
		// removed.
		assertEquals(3, NextStarted("com.ixdevel.games.views.main.HomeSdkActivity").getIntExtra("page", -1));
		assertNull(Ball());
	}

	@Test
	public void MissingCompanionAppIsDownloaded() throws Exception {
		StartGame();
		Login("exit03", "secret03");
		Click(Exit().getWindow().getDecorView(), "热门活动");
		Dialog offer = ShadowDialog.getLatestDialog();
		// With no companion installed, the tap offers a download.
		assertTrue(Texts(offer).toString().contains("下载星河手游插件"));
		Click(offer.getWindow().getDecorView(), "确定");
		final Dialog down = ShadowDialog.getLatestDialog();
		final View advert = down.findViewById(Id("iv_downlown"));
		Intent install = NextStarted(APK);
		assertEquals("100%", ((TextView) down.findViewById(Id("tv_process"))).getText().toString());
		assertEquals(100, ((SeekBar) down.findViewById(Id("sb_process"))).getProgress());
		// The saved file must be as long as the source it was downloaded from.
		assertEquals(Bytes(new URL("http://downloads.example/sdk/client.apk").openStream()).length,
				new File(install.getData().getPath()).length());
		assertFalse(down.isShowing());
		// The advert in the download dialog gets its background image later than the dialog
		// appears.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return advert.getBackground() instanceof BitmapDrawable;
			}
		});
	}

	@Test
	public void NewerGameVersionDownloadsAndInstallsTheUpdate() throws Exception {
		StartGame();
		Admin("set?gameVersion=2.0");
		WELDENOInstace.sEntity = null;
		WELDENOInstace.CH_SDKInit(game, true);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Texts(ShadowDialog.getLatestDialog()).contains("立即更新");
			}
		});
		Button update = (Button) ShadowDialog.getLatestDialog().findViewById(Id("btn_update"));
		// The main looper does not run until the download is done, so the progress it shows is the end
		assertTrue(update.performClick());
		Dialog progress = ShadowDialog.getLatestDialog();
		// The expected size is read straight from the update URL, for comparison with the file in
		// the external cache.
		int size = Bytes(new URL("http://switch.api.vendor.example/Down/1001/2001/3001.html").openStream()).length;
		File apk = new File(game.getExternalCacheDir(), "CH_GAMEUPDATE_1001.apk");
		// Polls for at most 250 × 20 ms, about 5 s, until the file has reached full size.
		for (int i = 0; i < 250 && apk.length() < size; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(500);
		// The extra 500 ms lets the download finish its posts. idle() then runs the main-looper
		// tasks it posted: the progress updates, the install start and the dialog dismissal.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("100%", ((TextView) progress.findViewById(Id("tv_process"))).getText().toString());
		assertEquals(100, ((SeekBar) progress.findViewById(Id("sb_process"))).getProgress());
		Intent install = NextStarted(APK);
		assertEquals(apk.getPath(), install.getData().getPath());
		assertFalse(progress.isShowing());
	}

	@Test
	public void FailedUpdateDownloadClosesTheProgressAndSaysSo() throws Exception {
		// The update URL is set before the game is built, so the update check that runs on start
		// uses it.
		Admin("set?updateUrl=http://downloads.example/sdk/game.apk");
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Texts(ShadowDialog.getLatestDialog()).contains("立即更新");
			}
		});
		Button update = (Button) ShadowDialog.getLatestDialog().findViewById(Id("btn_update"));
		assertTrue(update.performClick());
		final Dialog progress = ShadowDialog.getLatestDialog();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// After a failed download, the latest dialog is the error message and no longer the
		// progress dialog.
		assertTrue(Texts(ShadowDialog.getLatestDialog()).contains("更新包下载失败,请检查网络后重试!"));
	}

	/** The game calls CH_UserLogout; returns the exit dialog. */
	private Dialog Exit() {
		// Calling CH_UserLogout shows the exit dialog, not a direct logout; gameLoggedOut records
		// whether the game's callback ran.
		WELDENOInstace.CH_UserLogout(game, new UserLoginOutCallBack() {
			public void LoginOut() {
				gameLoggedOut = true;
			}
		});
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		return exit;
	}


	/** The ball on the game's window, or null. */
	private View Ball() {
		// Searches the views the game added to its window manager. The ball is taken to be a
		// RelativeLayout whose first child is a Button with id 100, and the first match is
		// returned.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
			if (v instanceof RelativeLayout && ((ViewGroup) v).getChildAt(0) instanceof Button && ((ViewGroup) v).getChildAt(0).getId() == 100) {
				return v;
			}
		}
		return null;
	}

	/** Waits until the server's menu items have arrived. */
	private static void WaitForMenu(final int size) throws Exception {
		// mList is private and static, so it is read by reflection with a null receiver. The
		// condition needs the size to be exact, not at least size.
		final Field list = FloatingPanel.class.getDeclaredField("mList");
		list.setAccessible(true);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((List<?>) list.get(null)).size() == size;
			}
		});
	}

	/** Taps the ball; returns the menu's content. */
	private View OpenMenu() {
		View ball = ((ViewGroup) Ball()).getChildAt(0);
		// The ball is tapped by sending a lone ACTION_UP at (1,1) with times 0 to its touch
		// handling, instead of calling performClick.
		ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		return pop.getContentView();
	}

	/** The notice rows (portrait grid or landscape list), once listed. */
	private static AbsListView Rows(NoticeActivity notices, String id) throws Exception {
		// Titles and Selected read the laid-out child views, not the adapter, so this waits until
		// at least one child exists.
		final AbsListView rows = (AbsListView) notices.findViewById(Id(id));
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getChildCount() > 0;
			}
		});
		return rows;
	}

	private static List<String> Titles(AbsListView rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Titles come back in child order, which is display order for the visible rows.
			titles.add(((TextView) rows.getChildAt(i).findViewById(Id("ch_titel_tv"))).getText().toString());
		}
		return titles;
	}

	/** The row with the green (ixdevel_green_backg) background. */
	private static int Selected(AbsListView rows) {
		int selected = -1;
		for (int i = 0; i < rows.getChildCount(); i++) {
			// A row counts as selected when its GradientDrawable has exactly this colour. The
			// nested assert fails if two rows match; the result is -1 if none does.
			if (((GradientDrawable) rows.getChildAt(i).getBackground()).getColor().getDefaultColor() == 0xff2ea043) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	private static void Select(AbsListView rows, int position) throws Exception {
		// The item id passed is the position itself; Wait(50) gives the WebView time to receive
		// the new row's HTML.
		assertTrue(rows.performItemClick(rows.getChildAt(position), position, position));
		Wait(50);
	}

	/** The notice content: the HTML loaded into the WebView. */
	private static String Content(NoticeActivity notices) {
		// Only content loaded through loadDataWithBaseURL is seen; a plain loadUrl would not
		// change this value.
		return shadowOf((WebView) notices.findViewById(Id("webview"))).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the link in the content. */
	private static void Link(NoticeActivity notices) {
		WebView page = (WebView) notices.findViewById(Id("webview"));
		// Takes the first href="..." in the HTML, whatever its scheme, and hands it to the page's
		// WebViewClient as a tap would.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(Content(notices));
		assertTrue(link.find());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
		// Runs the main-looper tasks the link posted, such as showing a dialog, before the caller
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next started Intent whose class name or data type is what (others are skipped). */
	private static Intent NextStarted(String what) throws Exception {
		for (int i = 0; i < 250; i++) {
			// Each queued intent that does not match is consumed and dropped. Only an empty queue
			// waits 20 ms, so an empty queue ends after about 5 s.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				Wait(20);
			} else if (what.equals(next.getComponent() != null ? next.getComponent().getClassName() : next.getType())) {
				return next;
			}
		}
		throw new AssertionError("not started: " + what);
	}

	private static int Id(String name) {
		// Ids are looked up by name in the application package; an unknown name gives 0.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
	}

	private static byte[] Bytes(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until read returns 0 or -1, then closes the stream, so callers can pass a freshly
		// opened stream.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
