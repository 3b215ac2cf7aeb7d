/*
 * Drives the SDK's user-centre screens under Robolectric: the UserCenter panel and its tabs, the
 * four-page home pager, the "my" page with its balance, badges and grid shortcuts, password change
 * and the three record lists. Each test calls StartGame, usually logs a player in, then reaches
 * views by numeric id, by resource name through Id, or by visible text through Click. Background
 * work is awaited by handing a condition to WaitFor, while Idle only runs what is already queued
 * on the main looper. Screens read the static WELDENOInstace.uEntity and TMyPage.myPage, so
 * records are seeded with Record before the screen that loads them is built.
 */
package com.weldeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldeno.activity.H5PayActivity;
import com.weldeno.activity.H5WebViewActivity;
import com.weldeno.activity.IxdeVelDouActivity;
import com.weldeno.activity.MessageActivity;
import com.weldeno.activity.UpdatePwdActivity;
import com.weldeno.activity.WebViewSdkActivity;
import com.weldeno.biz.control.UserCenterControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.UserCenterCallBack;
import com.weldeno.callback.UserChangeLoginCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.security.AccountSafeByThreeWayActivity;
import com.weldeno.view.usercenter.HomeSdkActivity;
import com.weldeno.view.usercenter.IAllGift;
import com.weldeno.view.usercenter.IMyAction;
import com.weldeno.view.usercenter.TMyPage;
import com.weldeno.view.usercenter.UserCenter;
import com.weldeno.view.usercenter.WebViewBaseFragment;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CenterTest extends SdkTestBase {

	/**
	 * Passed to CH_UserCenterPanel; its Logout does nothing, and the second test checks that this
	 * same instance is kept in UserCenterControl.callBack even when no player is logged in.
	 */
	private final UserCenterCallBack center = new UserCenterCallBack() {
		public void Logout(long userId) {
		}
	};

	@Test
	public void UserCenterShowsTabPagesAndLogsOutOnCompanionResult() throws Exception {
		StartGame();
		Login("player01", "secret01");
		long userId = WELDENOInstace.uEntity.UserID;
		String pwd = WELDENOInstace.uEntity.PassWord;
		// A one-element array because the anonymous callback can only capture final locals; it
		// stays null until Success runs, so the later comparison with Boolean.FALSE proves the
		// callback fired with false.
		final Boolean[] changed = new Boolean[1];
		WELDENOInstace.CH_UserChange(new UserChangeLoginCallBack() {
			public void Success(boolean ok) {
				changed[0] = ok;
			}
		});
		WELDENOInstace.CH_UserCenterPanel(center, true);
		// The panel call only records a started intent here, so the UserCenter activity is built
		// from that intent by hand on the next line.
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(UserCenter.class.getName(), open.getComponent().getClassName());
		UserCenter uc = Robolectric.buildActivity(UserCenter.class, open).setup().get();
		assertEquals("用户中心", Text(uc, 104));
		assertEquals(View.GONE, uc.findViewById(103).getVisibility());

		uc.findViewById(1104).performClick();
		// Idle lets the page change posted by the tab click reach content area 501 before Page
		// reads the loaded address.
		Idle();
		assertEquals("礼包中心", Text(uc, 104));
		assertEquals("http://www.gamehub.example/web/sdk_at", Page(uc));
		uc.findViewById(1106).performClick();
		Idle();
		assertEquals("攻略", Text(uc, 104));
		assertEquals("http://www.gamehub.example/web/sdk_pac?ga_id=1001&user_id=" + userId, Page(uc));
		uc.findViewById(1108).performClick();
		Idle();
		assertEquals("活动中心", Text(uc, 104));
		// The address carries the password exactly as held in uEntity, read before any tab was
		// clicked.
		assertEquals("http://www.gamehub.example/bbs/dir?gid=1001&login_name=player01&login_pass=" + pwd, Page(uc));

		// 账号标签交给手游中心客户端；它返回 100 时注销并通知游戏
		uc.findViewById(1102).performClick();
		Intent app = shadowOf(uc).getNextStartedActivity();
		assertEquals("com.ixdevel.games.apps", app.getComponent().getPackageName());
		assertEquals("member", app.getStringExtra("data"));
		// receiveResult hands the result straight to the activity, and Idle then runs the queued
		// work before the session, the change callback and finishing are checked.
		shadowOf(uc).receiveResult(app, 100, new Intent());
		Idle();
		assertNull(WELDENOInstace.uEntity);
		assertEquals(Boolean.FALSE, changed[0]);
		assertTrue(uc.isFinishing());
	}

	@Test
	public void UserCenterNeedsLoggedInPlayer() throws Exception {
		StartGame();
		WELDENOInstace.CH_UserCenterPanel(center, true);
		// With no session the panel starts nothing, yet the callback is still stored.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertSame(center, UserCenterControl.callBack);

		// 已打开的用户中心在玩家退出后不再换页；返回键关闭它
		UserCenter uc = Robolectric.buildActivity(UserCenter.class, new Intent(game, UserCenter.class)).setup().get();
		uc.findViewById(1104).performClick();
		Idle();
		assertEquals("未登录状态，禁止操作", ShadowToast.getTextOfLatestToast());
		assertEquals("用户中心", Text(uc, 104));
		Back(uc);
		assertTrue(uc.isFinishing());
	}

	@Test
	public void HomeShowsFourPagesSwitchedByRadioTabs() throws Exception {
		// 运营只配了三个角标
		Admin("set?labels=3");
		StartGame();
		Login("player02", "secret02");
		// Home(2) passes 2 as the "page" extra, so the pager starts on item 2 and its matching
		// radio tab is checked.
		HomeSdkActivity home = Home(2);
		ViewPager pager = (ViewPager) home.findViewById(Id(home, "ch_home_viewpager"));
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) home.findViewById(Id(home, "ch_home_MePage"))).isChecked());
		assertTrue(Page(pager, 0) instanceof TMyPage);
		assertTrue(Page(pager, 1) instanceof IAllGift);
		// Exact class comparison: page 2 must be a plain WebViewBaseFragment, while the other
		// pages are only checked with instanceof.
		assertEquals(WebViewBaseFragment.class, Page(pager, 2).getClass());
		assertTrue(Page(pager, 3) instanceof IMyAction);
		assertEquals("http://www.gamecenter.example/web/sdk_pacs?ga_id=1001&user_id=" + WELDENOInstace.uEntity.UserID,
				Url(Page(pager, 1)));
		// The forum address has further query parameters, so only its prefix and the user-name
		// pair are checked.
		assertTrue(Url(Page(pager, 2)).startsWith("http://sdk.api.gamecenter.example/SDK/SDKForum.aspx?"));
		assertTrue(Url(Page(pager, 2)).contains("PUserName=player02&"));
		assertEquals("http://www.gamecenter.example/web/sdk_at", Url(Page(pager, 3)));
		assertEquals("活动中心", Text(Page(pager, 3).getView(), "ch_my_title_name"));

		String[] tabs = { "ch_home_SelectedPage", "ch_home_MultitudePage", "ch_home_MePage", "ch_home_MePage1" };
		// Tabs are listed in pager order, so clicking tab i must leave item i current; Idle lets
		// each switch finish first.
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(Id(home, tabs[i])).performClick();
			Idle();
			assertEquals(i, pager.getCurrentItem());
		}

		// 红点随账号安全检查：什么都没绑定的玩家显示红点
		final View red = home.findViewById(Id(home, "red"));
		// Waiting for the first load makes the refresh click start a second account-safety check
		// instead of racing the first one.
		MyPageReady();
		Click(TMyPage.myPage.getView(), "刷新");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return red.getVisibility() == View.VISIBLE;
			}
		});
		// 返回键先退回网页的上一页；没有上一页才关闭首页，游戏的进程照常
		WebView web = (WebView) Page(pager, 3).getView().findViewById(Id(home, "webview"));
		// Two history entries give the WebView a page to go back to, so the first back press calls
		// goBack once and the home stays open; the second back press finishes it.
		shadowOf(web).pushEntryToHistory("http://www.gamecenter.example/web/sdk_at");
		shadowOf(web).pushEntryToHistory("http://www.gamecenter.example/web/sdk_at?p=2");
		Back(home);
		assertFalse(home.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		Back(home);
		assertTrue(home.isFinishing());
		// Closing the home only finishes the activity; the process is not killed.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// 音量键留给系统
		assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}

	@Test
	public void MyPageShowsBalanceAndOpensEachGridItem() throws Exception {
		StartGame();
		Login("player03", "secret03");
		// Seeded before the home is built so the first load of the "my" page already sees it;
		// FMoney 12.6 is expected as "13", while Point 30 and Up 5 show unchanged.
		Record("WalletLog.ashx", "player03", "FMoney", "12.6", "Point", "30", "Up", "5");
		HomeSdkActivity home = Home(0);
		final View page = TMyPage.myPage.getView();
		MyPageReady();
		// The account line is the user name after the "账号:" prefix, and the balance is shown
		// rounded to a whole number.
		assertEquals(Arrays.asList("player03", "账号:player03", "13", "30", "5"), Arrays.asList(Text(page, "tv_name"),
				Text(page, "user_account"), Text(page, "ixdevel_num"), Text(page, "ixdevel_score"), Text(page, "ixdevel_grow")));

		// 刷新重读余额和账号安全
		Record("WalletLog.ashx", "player03", "FMoney", "2");
		// After the extra record of 2, the balance 12.6 + 2 = 14.6 is expected as "15", and the
		// account-safety cell at position 5 must show its badge.
		Click(page, "刷新");
		final GridView grid = (GridView) page.findViewById(Id(home, "gv_view"));
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "15".equals(Text(page, "ixdevel_num"))
						&& Badge(grid.getAdapter().getView(5, null, grid)) == View.VISIBLE;
			}
		});

		// 八格与角标：充值、消息有角标，没绑定时账号安全也有
		String[] names = { "充值草花币", "手游APP", "客  服", "修改密码", "消息记录", "账号安全", "H5小游戏", "帮助FAQ" };
		assertEquals(names.length, grid.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(names[i], Text(cell, "ixdevel_bi"));
			// Badges are expected only on cells 0, 4 and 5; the cell name is the assertion
			// message, so a failure names the cell.
			assertEquals(names[i], i == 0 || i == 4 || i == 5, Badge(cell) == View.VISIBLE);
		}

		// Item clicks one grid cell, checks the class of the activity it started and returns that
		// intent for the extra checks.
		Intent pay = Item(home, grid, 0, H5PayActivity.class);
		assertEquals("https://wap.sdkpay.example/SDKPay.aspx?PUserName=player03", pay.getStringExtra("url"));
		assertEquals("sdk", Item(home, grid, 3, UpdatePwdActivity.class).getStringExtra("sdk"));
		assertEquals("app", Item(home, grid, 4, MessageActivity.class).getStringExtra("sdk"));
		Item(home, grid, 5, AccountSafeByThreeWayActivity.class);
		Intent games = Item(home, grid, 6, H5WebViewActivity.class);
		Intent help = Item(home, grid, 7, WebViewSdkActivity.class);
		assertEquals("app", help.getStringExtra("sdk"));
		// Each captured intent is used to build the real page so its volume and back keys can be
		// tried.
		Keys(H5PayActivity.class, pay);
		Keys(H5WebViewActivity.class, games);
		Keys(WebViewSdkActivity.class, help);

		// 没装客户端、QQ：下载提示、吐司；装了：打开它们
		grid.performItemClick(null, 1, 1);
		Idle();
		assertTrue(Texts(ShadowDialog.getLatestDialog()).toString().contains("是否马上下载?"));
		grid.performItemClick(null, 2, 2);
		Idle();
		assertEquals("您还没安装QQ~", ShadowToast.getTextOfLatestToast());
		// Once both packages are installed, the same two clicks start activities instead of
		// warning.
		Install("com.ixdevel.games.apps", 0);
		Install("com.tencent.mobileqq", 0);
		grid.performItemClick(null, 1, 1);
		assertEquals("com.ixdevel.games.views.main.WelcomeActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		grid.performItemClick(null, 2, 2);
		// The chat cell starts an intent identified by its data URI rather than by a component.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1",
				shadowOf(home).getNextStartedActivity().getDataString());

		// 草花豆介绍页
		Click(page, "草花豆");
		Intent dou = shadowOf(home).getNextStartedActivity();
		assertEquals(IxdeVelDouActivity.class.getName(), dou.getComponent().getClassName());
		// The intro page is built from the captured intent; opening the asset afterwards throws if
		// the HTML file it loads is not in the app assets.
		Activity douPage = Robolectric.buildActivity(IxdeVelDouActivity.class, dou).setup().get();
		assertEquals("file:///android_asset/ixdevel_faq/cahuadoujieshaoxian/index.html",
				shadowOf((WebView) douPage.findViewById(Id(home, "webview"))).getLastLoadedUrl());
		douPage.getAssets().open("ixdevel_faq/cahuadoujieshaoxian/index.html").close();
		// android.R.id.content is the activity's content root, so Click can find the "返回" text
		// anywhere on the page.
		Click(douPage.findViewById(android.R.id.content), "返回");
		assertTrue(douPage.isFinishing());

		Click(page, "返回游戏");
		assertTrue(home.isFinishing());
	}

	@Test
	public void PasswordChangeChecksFailsOnWrongOldPasswordThenLogsInWithNewOne() throws Exception {
		StartGame();
		Login("player04", "secret04");
		UpdatePwdActivity pwd = Pwd();
		assertEquals("修改密码", Text(pwd.findViewById(android.R.id.content), "ch_my_title_name"));
		// Held in a one-element array so the Callable below sees each new value assigned to it.
		final Dialog[] last = { ShadowDialog.getLatestDialog() };
		// Each row holds the old password, the new one, the repeat and the expected toast; the
		// last row uses a 5-character new password, below the 6 required.
		String[][] bad = { { "", "newpass04", "newpass04", "当前密码不能为空！" },
				{ "secret04", "", "", "新密码不能为空！" },
				{ "secret04", "newpass04", "", "请再填写一次新密码！" },
				{ "secret04", "newpass04", "newpass05", "对不起，你输入的密码和上一次的不一致！" },
				{ "secret04", "new04", "new04", "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。" } };
		for (String[] c : bad) {
			Change(pwd, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// 这些检查不发请求，也就没有服务器答复的对话框
		Wait(300);
		// The latest dialog is still the one seen before the loop, so none of the five checks got
		// a server answer.
		assertSame(last[0], ShadowDialog.getLatestDialog());

		Callable<Boolean> answered = new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != last[0];
			}
		};
		// A wrong old password gets an answer dialog with the reason and leaves the page open.
		Change(pwd, "wrong0404", "newpass04", "newpass04");
		WaitFor(answered);
		// Updating last[0] makes answered wait for a dialog newer than this failure dialog.
		last[0] = ShadowDialog.getLatestDialog();
		assertTrue(Texts(last[0]).contains("原因：旧密码输入错误!"));
		assertFalse(pwd.isFinishing());

		Change(pwd, "secret04", "newpass04", "newpass04");
		WaitFor(answered);
		assertTrue(Texts(ShadowDialog.getLatestDialog()).contains("恭喜您，修改密码成功"));
		assertTrue(pwd.isFinishing());
		// Logging out and back in with the new password shows that the server kept the change.
		UserHttpBiz.UserLogout(null);
		Login("player04", "newpass04");
		assertEquals("player04", WELDENOInstace.uEntity.UserName);
	}

	@Test
	public void RecordsShowEmptyTextThenThePlayersRecordsAndCopyOrderNumber() throws Exception {
		StartGame();
		Login("player06", "secret06");
		long id = WELDENOInstace.uEntity.UserID;
		MessageActivity msg = Messages();
		// Expected empty texts for tabs 0, 1 and 2 in order: all records, coin records, spending
		// records.
		String[] empty = { "主人，您还木有任何记录呢~", "暂无记录", "一片空白！暂时木有消费记录~" };
		for (int i = 0; i < empty.length; i++) {
			// Each tab page loads on its own, so WaitFor holds until its no_app_show view is
			// visible before its texts are read.
			final View page = Tab(msg, i).getView();
			WaitFor(new Callable<Boolean>() {
				public Boolean call() {
					return page.findViewById(Id(page.getContext(), "no_app_show")).getVisibility() == View.VISIBLE;
				}
			});
			// A list holding only the empty text also shows that the page has no rows.
			assertEquals(Arrays.asList(empty[i]), Texts(page));
		}

		Record("WalletLog.ashx", "player06", "Type", "7", "FMoney", "-1.5", "Memo", "活动奖励", "AddDateTime",
				"2026-03-05 09:30:00");
		Record("WalletLog.ashx", "player06", "Type", "3", "FMoney", "2");
		Record("PayRecord.ashx", "player06", "Money", "5", "TrueMoney", "5", "PostTime", "2026-03-04 20:15:00");
		Record("OrderList.ashx", "player06", "PayType", "20", "Money", "4.5", "PostTime", "2026-03-04 21:00:00");
		// A fresh activity is needed because the first one already loaded empty lists.
		msg = Messages();

		// 全部记录（类型 1-3 不列出）、草花币记录、消费记录
		assertEquals(Arrays.asList("03-05 ", "09:30", "150 草花豆", "活动奖励"), Texts(Row(msg, 0)));
		// Money 5 is expected as "+50 草花币", ten times the amount.
		assertEquals(Arrays.asList("03-04", "20:15", "+50 草花币", "草花币记录", "成功  ", "订单号"), Texts(Row(msg, 1)));
		View order = Row(msg, 2);
		// Money 4.5 is expected as "-45 草花币".
		assertEquals(Arrays.asList("03-04", "21:00", "-45 草花币", "消耗草花币", "成功  ", "订单号"), Texts(order));

		Click(order, "订单号");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The order number is "CH", then the user id, then 0001.
		assertTrue(Texts(dialog).containsAll(Arrays.asList("订单号详情", "CH" + id + "0001")));
		// The positive button copies the number; Idle runs the queued work before the clipboard,
		// toast and dialog are checked.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle();
		ClipboardManager clip = (ClipboardManager) msg.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CH" + id + "0001", clip.getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	// ---- 帮助 ----

	private static void Idle() {
		// Runs only tasks already due on the main looper; it does not wait for work on other
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int Id(Context context, String name) {
		// Looks an id up by its resource name at run time through MyResources.
		return MyResources.getIdByName(context, "id", name);
	}

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not found.
	 */
	private static String Text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String Text(View root, String name) {
		return ((TextView) root.findViewById(Id(root.getContext(), name))).getText().toString();
	}

	// 返回键按下又抬起
	private static void Back(Activity activity) {
		// Both down and up are sent, and Idle then runs the queued work before the caller checks
		// isFinishing.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Idle();
	}

	// 网页里按音量键页面不关，返回键才关
	private static void Keys(Class<? extends Activity> type, Intent intent) {
		// Built and set up fresh from the intent, so the keys go to a resumed page.
		Activity page = Robolectric.buildActivity(type, intent).setup().get();
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(page.isFinishing());
		Back(page);
		assertTrue(page.isFinishing());
	}

	// 用户中心内容区(501)里网页页面加载的网址
	private static String Page(UserCenter uc) {
		View page = uc.getSupportFragmentManager().findFragmentById(501).getView();
		// Reads the first WebView under the fragment in container 501 and returns the last address
		// its shadow recorded.
		return shadowOf(Views(page, WebView.class).get(0)).getLastLoadedUrl();
	}

	private static Fragment Page(ViewPager pager, int i) {
		// Callers read getView() of the result, so getItem must hand back the fragment the pager
		// already shows; a new, unattached fragment would have no view.
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	private static String Url(Fragment page) {
		return shadowOf((WebView) page.getView().findViewById(Id(page.getActivity(), "webview"))).getLastLoadedUrl();
	}

	// 悬浮窗菜单打开首页的方式
	private HomeSdkActivity Home(int page) {
		// The "page" extra selects the pager item the home opens on, as in Home(2) and Home(0).
		Intent intent = new Intent(game, HomeSdkActivity.class);
		intent.putExtra("page", page);
		return Robolectric.buildActivity(HomeSdkActivity.class, intent).setup().get();
	}

	// 等“我的”页拿到余额和角标
	private static void MyPageReady() throws Exception {
		final View page = TMyPage.myPage.getView();
		final GridView grid = (GridView) page.findViewById(Id(page.getContext(), "gv_view"));
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Cell 0, the recharge cell, is expected with a badge, so its badge together with
				// a non-empty balance marks the first load as done.
				View cell = grid.getAdapter().getView(0, null, grid);
				return Text(page, "ixdevel_num").length() > 0 && Badge(cell) == View.VISIBLE;
			}
		});
	}

	private static int Badge(View cell) {
		// Returns a View visibility constant such as View.VISIBLE or View.GONE.
		return cell.findViewById(Id(cell.getContext(), "iv_sanjiaoxing")).getVisibility();
	}

	private static Intent Item(Activity home, GridView grid, int position, Class<?> opens) {
		// The position doubles as the row id; if the click starts no activity,
		// getNextStartedActivity returns null and getComponent throws.
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(opens.getName(), intent.getComponent().getClassName());
		return intent;
	}


	// 服务器替身给玩家记一条记录：字段名、值交替
	private static void Record(String kind, String name, String... fields) throws Exception {
		// Example: Record("WalletLog.ashx", "player03", "FMoney", "2") builds
		// record?kind=WalletLog.ashx&PUserName=player03&FMoney=2; kind and name are not encoded.
		StringBuilder query = new StringBuilder("record?kind=" + kind + "&PUserName=" + name);
		// Fields must come in name-value pairs; an odd count makes fields[i + 1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			query.append('&').append(fields[i]).append('=')
					.append(URLEncoder.encode(fields[i + 1], "UTF-8").replace("+", "%20"));
		}
		Admin(query.toString());
	}

	// 从“我的”页打开修改密码的方式
	private UpdatePwdActivity Pwd() {
		Intent intent = new Intent(game, UpdatePwdActivity.class);
		// Extra "sdk" set to "sdk", the same value the grid's password cell passes.
		intent.putExtra("sdk", "sdk");
		return Robolectric.buildActivity(UpdatePwdActivity.class, intent).setup().get();
	}

	private static void Change(UpdatePwdActivity pwd, String old, String now, String again) {
		View root = pwd.findViewById(android.R.id.content);
		// The first three EditTexts, in layout order, are the old password, the new one and the
		// repeat.
		List<EditText> fields = Views(root, EditText.class);
		fields.get(0).setText(old);
		fields.get(1).setText(now);
		fields.get(2).setText(again);
		Click(root, "确认修改");
	}

	// 从“我的”页打开消息记录的方式
	private MessageActivity Messages() {
		Intent intent = new Intent(game, MessageActivity.class);
		// Extra "sdk" set to "app", the same value the grid's message cell passes.
		intent.putExtra("sdk", "app");
		return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
	}

	// 点第 i 个标签，得到该页
	private static Fragment Tab(MessageActivity msg, int i) {
		String[] tabs = { "全部记录", "草花币记录", "消费记录" };
		// Clicks the tab's label text, then returns pager item i.
		Click(msg.findViewById(android.R.id.content), tabs[i]);
		return Page((ViewPager) msg.findViewById(Id(msg, "vPager")), i);
	}

	// 第 i 页列表的唯一一行
	private static View Row(MessageActivity msg, int i) throws Exception {
		View page = Tab(msg, i).getView();
		final ListView list = (ListView) page.findViewById(Id(msg, "listview"));
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// Each tab must show exactly one row, matching the one record seeded for it.
		assertEquals(1, list.getAdapter().getCount());
		return ((BaseAdapter) list.getAdapter()).getView(0, null, list);
	}
}
