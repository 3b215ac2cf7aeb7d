/*
 * Tests the SDK login flows under Robolectric: password login, saved accounts in the drop-down,
 * the countdown auto-login, quick and phone registration, phone binding, old-account binding, the
 * service agreement and the enter-game and level-up requests. Panel opens the login dialog with a
 * callback that writes the user id into userId, and Reply builds a callback that writes a
 * request's answer into reply; WaitForLogin and WaitForReply wait on those fields. Dialogs are
 * taken as the latest shown dialog, and their views are searched from the decor view. The login
 * screens' static state is reset before each test.
 */
package com.weldeno;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.callback.UserLoginCallBack;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.example.GameActivity;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.login2.AccountSafeWayBindPhone;
import com.weldeno.view.login2.PhoneRegister;
import com.weldeno.view.login2.ServerProtocol;
import com.weldeno.view.login2.UserLogin;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestBase {

	private long userId; // what the game's Success received
	private String reply; // what a HttpDataCallBack received

	@Before
	public void ResetLogin() {
		userId = 0;
		PhoneRegister.code = null;
		AccountSafeWayBindPhone.CodeNum = null;
		UserLogin.cleanPwdUser = "";
		FloatingPanel.singleton().close();
	}

	@Test
	public void GoodPairLogsIn() throws Exception {
		StartGame();
		Register("player01", "secret01");
		// Panel(false) opens the full login dialog rather than the countdown.
		Dialog login = Panel(false);
		// no saved account yet: the password is still hidden
		assertTrue(Views(Root(login), EditText.class).get(1).getTransformationMethod() instanceof PasswordTransformationMethod);
		Type(login, "player01", "secret01");
		Click(login, "进入游戏");
		WaitForLogin();
		assertEquals("player01", WELDENOInstace.uEntity.UserName);
		assertEquals(userId, WELDENOInstace.uEntity.UserID);
		// The saved account stores the MD5 hash of the password, not the password itself.
		assertEquals(CommonUntilImpl.GetMD5Code("secret01"), Saved("player01").PassWord);
		assertFalse(login.isShowing());
		assertTrue(FloatingPanel.getIfShowFloating());
	}

	@Test
	public void LoginReplyWithoutNicknameAndSdkTokenIsStillBound() throws Exception {
		StartGame();
		// A pipe-separated login reply is bound directly: 10001 becomes the user id in both the
		// session and the saved account, and the nickname falls back to "游戏玩家".
		UserRegLoginControl.BindUserLoginInfo("1|10001|-|token01||||||1|5.0|-", "player09", "pwd09");
		assertEquals(10001, WELDENOInstace.uEntity.UserID);
		assertEquals("游戏玩家", WELDENOInstace.uEntity.nickName);
		assertEquals(10001, Saved("player09").UserID);
	}

	@Test
	public void EmptyFieldOrWrongPasswordIsRefused() throws Exception {
		StartGame();
		Register("player01", "secret01");
		Dialog login = Panel(false);
		Type(login, "", "secret01");
		Click(login, "进入游戏");
		assertEquals("账号提示：账号不能为空。", ShadowToast.getTextOfLatestToast());
		Type(login, "player01", "");
		Click(login, "进入游戏");
		assertEquals("密码提示：密码不能为空。", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == login); // nothing sent: no progress dialog

		Type(login, "player01", "wrong001");
		Click(login, "进入游戏");
		// The server's failure alert is awaited; the login dialog stays open and no session is
		// set.
		AlertDialog box = WaitForDialog("原因：用户密码错误!");
		assertEquals("失败", shadowOf(box).getTitle());
		assertTrue(login.isShowing());
		assertNull(WELDENOInstace.uEntity);
	}

	@Test
	public void SavedAccountIsPickedOrDeleted() throws Exception {
		StartGame();
		Login("player01", "secret01");
		Login("player02", "secret02");
		// Clearing the session lets the panel open as it does for a logged-out player.
		WELDENOInstace.uEntity = null;
		Dialog login = Panel(false);
		ListView list = DropDown(login);
		assertEquals(2, list.getAdapter().getCount());
		// The newest login comes first.
		assertEquals("player02", Texts(list.getAdapter().getView(0, null, list)).get(0));
		assertEquals("player01", Texts(list.getAdapter().getView(1, null, list)).get(0));
		list.performItemClick(null, 1, 0);
		// A picked saved account fills the password field with the mask "######", not the stored
		// hash.
		assertEquals("######", Views(Root(login), EditText.class).get(1).getText().toString());
		Click(login, "进入游戏");
		WaitForLogin();
		assertEquals("player01", WELDENOInstace.uEntity.UserName);

		// player01 is now the newest; the row of player02, a recycled one, is deleted after a question
		login = Panel(false);
		list = DropDown(login);
		// Row 0 is made, row 1 is made fresh, then row 0's view is passed back as convertView for
		// position 1, so the delete runs from a recycled view.
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, null, list);
		row = list.getAdapter().getView(1, row, list);
		assertEquals("player02", Texts(row).get(0));
		// The delete icon's parent takes the click, and a question dialog must come before
		// anything is removed.
		assertTrue(((View) Views(row, ImageView.class).get(0).getParent()).performClick());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除账号", shadowOf(ask).getTitle());
		assertTrue(Saved("player02") != null);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(Saved("player02"));
		// Only player01 is left in the saved table.
		assertEquals(1, new DBUtilImpl(game).SelectAll().size());
	}

	@Test
	public void SavedAccountLogsInAfterTheCountdown() throws Exception {
		StartGame();
		Login("player01", "secret01");
		long id = WELDENOInstace.uEntity.UserID;
		WELDENOInstace.uEntity = null;
		// Panel(true) shows the countdown dialog with the saved name; waiting without any click
		// lets it log in by itself.
		Dialog fast = Panel(true);
		assertTrue(Texts(fast).contains("player01"));
		WaitForLogin();
		assertEquals(id, userId);
		assertFalse(fast.isShowing());
	}

	@Test
	public void SwitchAccountDuringTheCountdownOpensTheLoginDialog() throws Exception {
		StartGame();
		Login("player01", "secret01");
		WELDENOInstace.uEntity = null;
		Dialog fast = Panel(true);
		// The switch bar listens on the layout, so ClickParent is used; the full login dialog then
		// shows.
		ClickParent(fast, "切换账号");
		assertTrue(Texts(ShadowDialog.getLatestDialog()).contains("用户登录"));
		// Half a second of looper time lets the countdown dialog close.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(fast.isShowing());
		Wait(3000); // past the countdown: no auto-login
		assertNull(WELDENOInstace.uEntity);
	}

	@Test
	public void QuickRegistrationLogsInAndOffersToBindAPhone() throws Exception {
		StartGame();
		Dialog register = OpenFastRegister();
		List<EditText> fields = Views(Root(register), EditText.class);
		// Quick registration pre-fills the name and password fields, so they are read before
		// submitting.
		String name = fields.get(0).getText().toString();
		String pwd = fields.get(1).getText().toString();
		Click(register, "进入游戏");
		WaitForLogin();
		assertEquals(name, WELDENOInstace.uEntity.UserName);
		assertEquals(CommonUntilImpl.GetMD5Code(pwd), Saved(name).PassWord);
		assertFalse(register.isShowing());
		Dialog bind = ShadowDialog.getLatestDialog();
		assertTrue(Texts(bind).contains("手机号绑定"));

		// "以后再说" closes it and shows the floating panel
		FloatingPanel.singleton().close();
		Click(bind, "以后再说");
		assertFalse(bind.isShowing());
		assertTrue(FloatingPanel.getIfShowFloating());
	}

	@Test
	public void QuickRegistrationRefusesABadOrTakenName() throws Exception {
		StartGame();
		Register("taken01", "secret01");
		Dialog register = OpenFastRegister();
		// "ab" has 2 characters, below the 5 required, and "123" has 3, below the 6 required; both
		// are refused before any request.
		Type(register, "ab", "secret01");
		Click(register, "进入游戏");
		assertEquals("账号提示：5-12位字符,支持字母、数字及\"_\"组合或者邮箱地址。", ShadowToast.getTextOfLatestToast());
		Type(register, "newname01", "123");
		Click(register, "进入游戏");
		assertEquals("密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。", ShadowToast.getTextOfLatestToast());
		// No request was sent, so the register dialog is still the latest.
		assertTrue(ShadowDialog.getLatestDialog() == register);

		Type(register, "taken01", "secret02");
		Click(register, "进入游戏");
		assertEquals("失败", shadowOf(WaitForDialog("该用户名已被注册")).getTitle());
		// Success never ran for the taken name.
		assertEquals(0, userId);
	}

	@Test
	public void PhoneRegistrationLogsInAndBindsThePhone() throws Exception {
		StartGame();
		ClickParent(OpenFastRegister(), "手机号注册");
		Dialog phone = ShadowDialog.getLatestDialog();
		List<EditText> fields = Views(Root(phone), EditText.class);
		// A 5-digit number is refused before any request.
		fields.get(0).setText("12345");
		Click(phone, "发送验证码");
		assertEquals("请填写正确的手机号码!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog() == phone);

		// without a network the send fails and its progress dialog closes
		ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// The active network is kept so it can be restored after this failed send.
		shadowOf(network).setActiveNetworkInfo(null);
		fields.get(0).setText("13800138000");
		Click(phone, "发送验证码");
		// Every shown progress dialog must be closed again.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
		shadowOf(network).setActiveNetworkInfo(online);

		fields.get(0).setText("13800138000");
		Click(phone, "发送验证码");
		// The first Button is the send button; its text turns to "重新发送(" once the resend countdown
		// starts after a successful send.
		final Button send = Views(Root(phone), Button.class).get(0);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.getText().toString().startsWith("重新发送(");
			}
		});
		// The code Admin returns for this number is typed in as the verification code.
		fields.get(1).setText(Admin("smsCode?Mobile=13800138000"));
		Click(phone, "进入游戏");
		WaitForLogin();
		assertEquals("13800138000", WELDENOInstace.uEntity.UserName);
		// No password was typed, so the saved password must equal the one in the session.
		assertEquals(WELDENOInstace.uEntity.PassWord, Saved("13800138000").PassWord);
		// The phone is bound after login, so Mobile is filled in later.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13800138000".equals(WELDENOInstace.uEntity.Mobile);
			}
		});
		assertEquals("恭喜您，绑定手机操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void PhoneIsBoundAfterQuickRegistration() throws Exception {
		StartGame();
		Click(OpenFastRegister(), "进入游戏");
		WaitForLogin();
		// After quick registration the bind dialog is awaited until it is showing.
		Dialog bind = WaitForDialog("手机号绑定");
		List<EditText> fields = Views(Root(bind), EditText.class);
		fields.get(0).setText("13900139000");
		Click(bind, "发送验证码");
		final Button send = Views(Root(bind), Button.class).get(0);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return send.getText().toString().startsWith("重新发送(");
			}
		});
		fields.get(1).setText(Admin("smsCode?Mobile=13900139000"));
		Click(bind, "立即绑定");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13900139000".equals(WELDENOInstace.uEntity.Mobile);
			}
		});
		assertEquals("恭喜您，绑定手机操作成功", ShadowToast.getTextOfLatestToast());
		assertFalse(bind.isShowing());
	}

	@Test
	public void OldAccountBindsANameThatThenLogsIn() throws Exception {
		ActivityController<GameActivity> start = Robolectric.buildActivity(GameActivity.class);
		WELDENOInstace.Context = start.get();
		Admin("oldUser?" + CommonUntilImpl.GetDeviceNo() + "=777");
		// game is reassigned so Saved and Panel use this activity.
		game = start.setup().get();
		Dialog bind = WaitForDialog("立即绑定");
		Type(bind, "oldplayer1", "secret01");
		Click(bind, "立即绑定");
		WaitForDialog("恭喜您,绑定用户操作成功!");
		assertFalse(bind.isShowing());
		assertEquals(777, Saved("oldplayer1").UserID);
		assertEquals(CommonUntilImpl.GetMD5Code("secret01"), Saved("oldplayer1").PassWord);

		Dialog login = Panel(false);
		// The bound account is offered as a saved one with the masked password.
		assertEquals("######", Views(Root(login), EditText.class).get(1).getText().toString());
		Click(login, "进入游戏");
		WaitForLogin();
		assertEquals(777, userId);
	}

	@Test
	public void AgreementShowsAndClosesWithOk() throws Exception {
		StartGame();
		Dialog register = OpenFastRegister();
		Click(register, "注册即同意《Sample服务条款》");
		Dialog protocol = ShadowDialog.getLatestDialog();
		WebView page = Views(Root(protocol), WebView.class).get(0);
		// The agreement is loaded with loadDataWithBaseURL, so its data string is checked instead
		// of an address.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
		Click(protocol, "确定");
		assertFalse(protocol.isShowing());
		// OK closes only the agreement; the register dialog stays open.
		assertTrue(register.isShowing());

		// an instance made without an activity shows the page in the one it is given
		new ServerProtocol().showDialog(game);
		page = Views(Root(ShadowDialog.getLatestDialog()), WebView.class).get(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
	}

	@Test
	public void EnterGameAndLevelUpHandBackTheReplies() throws Exception {
		StartGame();
		Login("player01", "secret01");
		Admin("credit?PUserName=player01&ByMoney=12.5");
		WELDENOInstace.CH_EnterGame("一区", "一区", "1", "勇者", Reply());
		WaitForReply();
		// Entering the game is expected to answer "1|1", and the level-up below "1|2".
		assertEquals("1|1", reply);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WELDENOInstace.uEntity.showBy;
			}
		});
		// ByMoney is stored Base64 encoded; showBy turns true later, so it is awaited first.
		assertEquals(CommonUntilImpl.EnBase64("12.5"), WELDENOInstace.uEntity.ByMoney);

		WELDENOInstace.CH_UserUpLevel("一区", "勇者", 2, Reply());
		WaitForReply();
		assertEquals("1|2", reply);
	}

	/** Opens the login panel as the game does; Success records the user id. */
	private Dialog Panel(boolean fast) {
		WELDENOInstace.CH_UserRegLoginPanel(new UserLoginCallBack() {
			public void Success(long id, String token) {
				userId = id;
			}

			public void Fail(String code) {
			}
		}, fast);
		// Idle runs the queued work so the panel's dialog is showing before it is taken as the
		// latest.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private Dialog OpenFastRegister() {
		Click(Panel(false), "快速注册");
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the saved-accounts drop-down of the login dialog. */
	private ListView DropDown(Dialog login) {
		// View 105 opens the drop-down; its list sits in the application's latest PopupWindow, not
		// in the dialog.
		assertTrue(Root(login).findViewById(105).performClick());
		return Views(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class).get(0);
	}

	/** Registers the player with the SDK's own request. */
	private void Register(String name, String pwd) throws Exception {
		// The password is sent as its MD5 hash, the same form the saved accounts hold.
		UserHttpBiz.UserReg(name, CommonUntilImpl.GetMD5Code(pwd), "", Reply());
		WaitForReply();
	}

	private HttpDataCallBack Reply() {
		// reply is cleared when the callback is made, so WaitForReply waits for this request; a
		// failure stores "fail " plus the code, which also ends the wait.
		reply = null;
		return new HttpDataCallBack() {
			public void HttpSuccess(String result) {
				reply = result;
			}

			public void HttpFail(int errCode) {
				reply = "fail " + errCode;
			}
		};
	}

	private void WaitForReply() throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply != null;
			}
		});
	}

	private void WaitForLogin() throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return userId != 0;
			}
		});
		// A further 200 ms pass after Success before callers check the dialogs and the floating
		// panel.
		Wait(200);
	}

	/** Waits for a shown dialog with the given text. */
	private static AlertDialog WaitForDialog(final String text) throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// The whole text list is matched as one string, so text may be any part of any
				// view's text; the cast on return assumes an AlertDialog.
				return d.isShowing() && Texts(d).toString().contains(text);
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Fills the first two fields: name, then password (a new name clears the password). */
	private static void Type(Dialog dialog, String name, String pwd) {
		List<EditText> fields = Views(Root(dialog), EditText.class);
		fields.get(0).setText(name);
		fields.get(1).setText(pwd);
	}

	private static void Click(Dialog dialog, String text) {
		Click(Root(dialog), text);
	}

	/** Clicks the layout holding the text (tabs and the switch bar listen on the layout). */
	private static void ClickParent(Dialog dialog, String text) {
		for (TextView view : Views(Root(dialog), TextView.class)) {
			if (text.equals(view.getText().toString())) {
				assertTrue(((ViewGroup) view.getParent()).performClick());
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// When no view holds the text, the test fails with that text named.
		throw new AssertionError("no " + text);
	}

	private static View Root(Dialog dialog) {
		// The decor view is the root of the dialog's window, so searches cover every view in it.
		return dialog.getWindow().getDecorView();
	}

	private UserInfoEntity Saved(String name) {
		// Returns null when no account with that name is saved, as after the delete.
		return new DBUtilImpl(game).SelectUserInfoForName(name);
	}

}
