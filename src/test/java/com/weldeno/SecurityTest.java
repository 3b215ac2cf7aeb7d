/*
 * Drives the SDK's account-security screens end to end against the test server. These cover
 * binding and changing a phone; binding, changing and unbinding an email; setting and changing a
 * security question; finding an account and resetting its password; and the QQ button. Each test
 * starts the game and logs in its own user, and may prepare state by calling the SDK's request
 * helpers directly. It then opens screens as the SDK would, following each started Intent by
 * building that activity with Robolectric. Views are addressed by resource name, and outcomes are
 * read from toasts, alert dialogs, view state, shared preferences and Admin replies such as SMS
 * codes and mailbox text.
 */
package com.weldeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.callback.UserLoginCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.common.Code;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.TimerDelayClickUtil;
import com.weldeno.view.security.AccountByPhoneActivity;
import com.weldeno.view.security.AccountEmailActivity;
import com.weldeno.view.security.AccountQuestionAcitivity;
import com.weldeno.view.security.AccountSafeByThreeWayActivity;
import com.weldeno.view.security.ChangeEmailActivity;
import com.weldeno.view.security.ChangePhoneActivity;
import com.weldeno.view.security.ChangeQuestionActivity;
import com.weldeno.view.security.ChangeQuestionAswerActivity;
import com.weldeno.view.security.EmailWebviewActivity;
import com.weldeno.view.security.FindPwdActivity;
import com.weldeno.view.security.NeedAnswerQuestionsActivity;
import com.weldeno.view.security.NeedMailActivity;
import com.weldeno.view.security.NeedTelephoneActivity;
import com.weldeno.view.security.SMSEmailHelper;
import com.weldeno.view.security.UserWriteActivity;

import java.lang.reflect.Field;
import java.time.Duration;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecurityTest extends SdkTestBase {

	/**
	 * Controller of the hub last opened by Hub(). Tests pause and resume it, then wait for the hub
	 * to show a changed binding.
	 */
	private ActivityController<AccountSafeByThreeWayActivity> hub;

	/** The screens keep their resend throttles in statics, which outlive a test; no notices open after login. */
	@Before
	public void FreshThrottles() throws Exception {
		// Without this, a notice dialog could become the latest dialog that Login and Forgot read.
		Admin("clear?notices");
		Class<?>[] screens = { AccountSafeByThreeWayActivity.class, AccountByPhoneActivity.class, ChangePhoneActivity.class,
				ChangeEmailActivity.class, FindPwdActivity.class, NeedTelephoneActivity.class };
		for (Class<?> screen : screens) {
			// Each ClickBean-typed field on these six screens is replaced with a new object.
			// set(null, …) works only on static fields, and a static final field would make it
			// throw.
			for (Field field : screen.getDeclaredFields()) {
				if (field.getType() == TimerDelayClickUtil.ClickBean.class) {
					field.setAccessible(true);
					field.set(null, new TimerDelayClickUtil.ClickBean());
				}
			}
		}
	}

	@Test
	public void HubShowsBoundWaysAndEachRowOpensItsScreen() throws Exception {
		StartGame();
		Login("safe01", "secret01");
		// Question and email are set up before the hub opens, so its first load already sees them;
		// the phone stays unbound.
		SetQuestion("2", "蓝色");
		BindEmail("safe01@163.com");
		final AccountSafeByThreeWayActivity safe = Hub();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Text(safe, "tv_emial").equals("当前绑定的邮箱:saf***.com");
			}
		});
		// A bound way shows a flag drawable as its background; an unbound one has none.
		assertNotNull(ById(safe, "iv_account_mail_flag").getBackground());
		assertNotNull(ById(safe, "iv_account_question_flag").getBackground());
		assertNull(ById(safe, "iv_account_phone_flag").getBackground());
		// With no phone bound, this row opens the bind screen, while the bound mail and question
		// rows open their change screens.
		Tap(safe, "sh_phone_ll");
		Started(safe, AccountByPhoneActivity.class);
		Tap(safe, "sh_maill_ll");
		Started(safe, ChangeEmailActivity.class);
		Tap(safe, "sh_security_ll");
		Started(safe, ChangeQuestionActivity.class);
	}

	@Test
	public void SafetyCheckWithTheDataCallbackAnswersTheAccountsState() throws Exception {
		StartGame();
		Login("safe02", "secret01");
		final String[] reply = new String[1];
		UserHttpBiz.ToCheckSalf(game, "safe02", new HttpDataCallBack() {
			public void HttpSuccess(String result) {
				reply[0] = result;
			}

			public void HttpFail(int errCode) {
				reply[0] = "fail " + errCode;
			}
		});
		// For this account with nothing bound, the reply is 1, then the user id, then
		// pipe-separated fields that are all 0 or empty.
		assertEquals("1|" + WELDENOInstace.uEntity.UserID + "|0||0||0|0|0|", Reply(reply));
	}

	@Test
	public void BindPhoneChecksInputSendsCodeAndBinds() throws Exception {
		StartGame();
		Login("phone01", "secret01");
		final AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "sh_phone_ll");
		AccountByPhoneActivity bind = Open(safe, AccountByPhoneActivity.class);
		// Input checks come first: an empty number, then the five-digit "12345", which the screen
		// rejects as malformed, then a missing code, then a code typed before any was sent.
		Tap(bind, "account_code");
		Toasted("请输入手机号");
		Type(bind, "ch_account_edt", "12345");
		Tap(bind, "account_code");
		Toasted("手机号码不正确!");
		Tap(bind, "tv_next");
		Toasted("请填写验证码");
		Type(bind, "code_edt", "123456");
		Tap(bind, "tv_next");
		Toasted("验证码错误");

		// A valid number sends the SMS; the button then turns disabled and shows the countdown
		// starting at 60s.
		Type(bind, "ch_account_edt", "13812345678");
		Tap(bind, "account_code");
		final View send = ById(bind, "account_code");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !send.isEnabled();
			}
		});
		assertEquals("重新发送（60s）", ((TextView) send).getText().toString());
		// A five-digit code is refused at once. The six-digit wrong one gets past that check and
		// ends in exactly one toast, the bind failure.
		Type(bind, "code_edt", "12345");
		Tap(bind, "tv_next");
		Toasted("验证码错误");
		Type(bind, "code_edt", "000000");
		Tap(bind, "tv_next");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		assertEquals(1, ShadowToast.shownToastCount());
		Toasted("绑定失败，请重新绑定！");
		// The right code is read back from the server's record of the SMS sent to this number.
		Type(bind, "code_edt", Admin("smsCode?Mobile=13812345678"));
		Tap(bind, "tv_next");
		Toasted("恭喜您，绑定手机成功");
		assertTrue(bind.isFinishing());

		// Pausing and resuming the hub makes it show the number kept to its first three and last
		// four digits: 13812345678 becomes 138***5678.
		hub.pause().resume();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Text(safe, "tv_phone").equals("当前绑定的手机号:138***5678");
			}
		});
	}

	@Test
	public void ChangePhoneNeedsTheCodesOfBothNumbers() throws Exception {
		StartGame();
		Login("phone02", "secret01");
		BindPhone("13812345678");
		final AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "sh_phone_ll");
		final ChangePhoneActivity change = Open(safe, ChangePhoneActivity.class);
		// This screen masks with four stars, so the same number reads 138****5678.
		assertEquals("138****5678", Text(change, "tv_number"));
		Tap(change, "btn_ok");
		Toasted("请将内容填写完整");

		// The new number gets a real code and the old number's field a wrong one, so the server
		// refuses on the old code; that refusal comes as an alert, not a toast.
		Type(change, "input_phone", "13912345678");
		Tap(change, "btn_send_new");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ById(change, "btn_send_new").isEnabled();
			}
		});
		Type(change, "input_code", "abcdef");
		Type(change, "input_code_again", Admin("smsCode?Mobile=13912345678"));
		Tap(change, "btn_ok");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
				return box != null && "绑定失败:原手机验证码错误".equals(String.valueOf(shadowOf(box).getMessage()));
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Now both codes are real; the new number's code typed earlier is still in its field.
		Type(change, "input_code", Admin("smsCode?Mobile=13812345678"));
		Tap(change, "btn_ok");
		Toasted("恭喜您，更换绑定手机成功");

		hub.pause().resume();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Text(safe, "tv_phone").equals("当前绑定的手机号:139***5678");
			}
		});
	}

	@Test
	public void BindEmailSendsTheMailAndOpensTheMailbox() throws Exception {
		StartGame();
		Login("mail01", "secret01");
		AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "sh_maill_ll");
		AccountEmailActivity bind = Open(safe, AccountEmailActivity.class);
		// An address with no dot suffix fails the format check and no mail is sent.
		Type(bind, "ch_email_edt", "mail01@163");
		Tap(bind, "bt_email");
		Toasted("邮箱格式不正确");
		Type(bind, "ch_email_edt", "mail01@163.com");
		Tap(bind, "bt_email");
		Toasted("邮件发送成功,请立即到邮箱验证");
		// A successful send opens a web view screen that loads the provider's webmail page for a
		// 163.com address.
		EmailWebviewActivity web = Open(bind, EmailWebviewActivity.class);
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://mail.163.com", shadowOf(page).getLastLoadedUrl());
		assertEquals("1|2", Admin("mailbox?Email=mail01@163.com"));
	}

	@Test
	public void ChangeAndUnbindEmailSendTheMailAgain() throws Exception {
		StartGame();
		Login("mail02", "secret01");
		BindEmail("mail02@163.com");
		AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "sh_maill_ll");
		ChangeEmailActivity change = Open(safe, ChangeEmailActivity.class);
		Tap(change, "change_email");
		NeedMailActivity sent = Open(change, NeedMailActivity.class);
		// The same NeedMailActivity serves change and unbind, and its title tells which.
		assertEquals("更改绑定邮箱", Text(sent, "ch_my_title_name"));
		assertEquals("mai****163.com", Text(sent, "tv_email"));
		assertEquals("2|3", Admin("mailbox?Email=mail02@163.com"));
		// the mail has just gone out: resend waits for the countdown
		assertFalse(ById(sent, "reSend_mail").isEnabled());
		// Moves the looper's clock 190 s ahead without real waiting, which runs the resend
		// countdown to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		assertTrue(ById(sent, "reSend_mail").isEnabled());
		Tap(sent, "reSend_mail");
		// Polled, since the resend may complete only after the tap returns.
		MailboxReads("mail02@163.com", "3|3");
		// a tap within the throttle (past its first second) sends nothing and leaves the button usable
		Wait(1100);
		Tap(change, "change_email");
		assertTrue(ById(change, "change_email").isClickable());

		Tap(change, "cancle_email");
		sent = Open(change, NeedMailActivity.class);
		assertEquals("邮箱解绑", Text(sent, "ch_my_title_name"));
		// As in BindEmail, this mailbox call stands for the player following the mail; the fresh
		// hub at the end then shows the email unbound.
		assertEquals("4|1", Admin("mailbox?Email=mail02@163.com"));
		Wait(1100);
		Tap(change, "cancle_email");
		assertTrue(ById(change, "cancle_email").isClickable());
		assertEquals("绑定邮箱", Text(Hub(), "tv_emial"));
	}

	@Test
	public void SetQuestionFromTheServersList() throws Exception {
		StartGame();
		Login("ques01", "secret01");
		final AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "sh_security_ll");
		final AccountQuestionAcitivity set = Open(safe, AccountQuestionAcitivity.class);
		// The question list loads from the server, and its first entry fills the field once it
		// arrives.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Text(set, "ch_question_edt").equals("您母亲的姓名是？");
			}
		});
		Tap(set, "tv_next");
		Toasted("请输入密保答案");
		// The spinner opens a popup list, which Pick reads.
		Tap(set, "spinner");
		Pick("您最喜欢的颜色是？");
		assertEquals("您最喜欢的颜色是？", Text(set, "ch_question_edt"));
		Type(set, "answer_edt", "蓝色");
		Tap(set, "tv_next");
		Toasted("绑定密保成功");
		// The chosen question's id goes into the "config" preferences; 2 is the same id that
		// SetQuestion uses for this question in other tests.
		assertEquals("2", game.getSharedPreferences("config", Context.MODE_PRIVATE).getString("qid", ""));

		hub.pause().resume();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ById(safe, "iv_account_question_flag").getBackground() != null;
			}
		});
	}

	@Test
	public void ChangeQuestionAfterTheRightAnswer() throws Exception {
		StartGame();
		Login("ques02", "secret01");
		SetQuestion("2", "蓝色");
		AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "sh_security_ll");
		final ChangeQuestionActivity check = Open(safe, ChangeQuestionActivity.class);
		// The screen loads the question set for this account, id 2 from SetQuestion.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Text(check, "ch_question_edt").equals("您最喜欢的颜色是？");
			}
		});
		Type(check, "answer_edt", "红色");
		Tap(check, "tv_next");
		Toasted("密保答案错误");
		Type(check, "answer_edt", "蓝色");
		Tap(check, "tv_next");
		final ChangeQuestionAswerActivity change = Open(check, ChangeQuestionAswerActivity.class);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Text(change, "ch_question_edt").equals("您母亲的姓名是？");
			}
		});
		Tap(change, "tv_update");
		Toasted("请输入答案");
		// After the empty-answer refusal the button stays clickable.
		assertTrue(ById(change, "tv_update").isClickable());
		Tap(change, "spinner");
		Pick("您小学的校名是？");
		Type(change, "answer_edt", "实验小学");
		Tap(change, "tv_update");
		Toasted("修改密保成功");
		// The newly picked question is stored as id 3.
		assertEquals("3", game.getSharedPreferences("config", Context.MODE_PRIVATE).getString("qid", ""));

		// the SDK's own answer check now takes the new answer
		final String[] reply = new String[1];
		UserHttpBiz.IsQuestionAswer(game, "实验小学", new DResponseCallBack<String>() {
			public void Success(String result) {
				reply[0] = "ok";
			}

			public void Fail(String error) {
				reply[0] = error;
			}
		});
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		assertEquals("ok", reply[0]);
	}

	@Test
	public void FindAccountChecksCaptchaAndShowsNoWay() throws Exception {
		StartGame();
		Login("find01", "secret01");
		// FindPwd installs the same package before calling Forgot.
		Install("com.ixdevel.games.apps", 0);
		UserWriteActivity write = Forgot();
		// The captcha image is drawn before any input.
		assertNotNull(((ImageView) ById(write, "iv_showCode")).getDrawable());
		Tap(write, "next_tv");
		Toasted("请输入账号");
		Type(write, "ch_account_edt", "find01");
		Tap(write, "next_tv");
		Toasted("验证码不能为空");
		// Code holds the current captcha text; one extra character makes it wrong.
		Type(write, "code_edt", Code.getInstance().getCode() + "x");
		Tap(write, "next_tv");
		Toasted("验证码不正确");
		Type(write, "ch_account_edt", "nobody01");
		// Upper case still passes, so the captcha check ignores case, and the account lookup runs
		// only after the captcha passes.
		Type(write, "code_edt", Code.getInstance().getCode().toUpperCase());
		Tap(write, "next_tv");
		Toasted("会员信息不存在");

		// The same captcha is still accepted after the failed account lookup.
		Type(write, "ch_account_edt", "find01");
		Tap(write, "next_tv");
		final FindPwdActivity find = Open(write, FindPwdActivity.class);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An account with nothing bound shows the no-way panel and hides the list of ways.
				return ById(find, "ch_no_work_rl").getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, ById(find, "ch_content_ll").getVisibility());
	}

	@Test
	public void ResetByPhoneCodeThenTheNewPasswordLogsIn() throws Exception {
		StartGame();
		Login("find02", "secret01");
		BindPhone("13812345678");
		FindPwdActivity find = FindPwd("find02", "ch_phone_ll");
		Tap(find, "ch_phone_ll");
		final NeedTelephoneActivity reset = Open(find, NeedTelephoneActivity.class);
		assertEquals("138****5678", Text(reset, "tv_number"));
		// The checks run in this order: empty, mismatch, length (five-character 12345 fails it),
		// then a missing code.
		Tap(reset, "next_tv");
		Toasted("密码提示：密码不能为空");
		Type(reset, "ed1", "newpass1");
		Type(reset, "ed2", "newpass2");
		Tap(reset, "next_tv");
		Toasted("输入的密码不一致");
		Type(reset, "ed1", "12345");
		Type(reset, "ed2", "12345");
		Tap(reset, "next_tv");
		Toasted("密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。");
		Type(reset, "ed1", "newpass1");
		Type(reset, "ed2", "newpass1");
		Tap(reset, "next_tv");
		Toasted("请输入验证码");

		// the countdown runs out and the code is sent again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
		// 62 s is enough for the countdown to end and enable the resend.
		assertTrue(ById(reset, "again_code_tv").isEnabled());
		Tap(reset, "again_code_tv");
		WaitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The screen's private timecode string turning non-empty is taken as the sign that
				// the resend came back.
				return ((String) Field(reset, "timecode")).length() > 0;
			}
		});
		Type(reset, "et_yanzhengma", "12345");
		Tap(reset, "next_tv");
		Toasted("验证码错误，修改失败！！！");
		Type(reset, "et_yanzhengma", Admin("smsCode?Mobile=13812345678"));
		Tap(reset, "next_tv");
		Toasted("修改密码成功");
		assertTrue(reset.isFinishing());

		// Clearing the session lets Login's wait on uEntity see the new login; Login ignores the
		// failed registration of an existing name.
		WELDENOInstace.uEntity = null;
		Login("find02", "newpass1");
		assertEquals("find02", WELDENOInstace.uEntity.UserName);
	}

	@Test
	public void ResetByEmailSendsTheMailAgain() throws Exception {
		StartGame();
		Login("find03", "secret01");
		BindEmail("find03@163.com");
		FindPwdActivity find = FindPwd("find03", "ch_maill_ll");
		Tap(find, "ch_maill_ll");
		NeedMailActivity sent = Open(find, NeedMailActivity.class);
		assertEquals("fin****163.com", Text(sent, "tv_email"));
		assertEquals("2|4", Admin("mailbox?Email=find03@163.com"));
		// Runs the resend countdown out so reSend_mail is enabled before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(190));
		Tap(sent, "reSend_mail");
		MailboxReads("find03@163.com", "3|4");
		Tap(sent, "next_tv");
		// next_tv hands the address to the web view screen as the "email" extra.
		assertEquals("find03@163.com", Started(sent, EmailWebviewActivity.class).getStringExtra("email"));
	}

	@Test
	public void ResetByQuestionThenTheNewPasswordLogsIn() throws Exception {
		StartGame();
		// the space of the name reaches the reset request escaped
		Login("find 04", "secret01");
		SetQuestion("2", "蓝色");
		FindPwdActivity find = FindPwd("find 04", "ch_security_ll");
		Tap(find, "ch_security_ll");
		final NeedAnswerQuestionsActivity reset = Open(find, NeedAnswerQuestionsActivity.class);
		// Tapped before the question list has loaded, next is refused.
		Tap(reset, "tv_next");
		Toasted("请选择您设置的密码问题");
		// infos is the screen's private question list; the test waits for it to fill before
		// opening the spinner.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !((java.util.List<?>) Field(reset, "infos")).isEmpty();
			}
		});
		Tap(reset, "spinner");
		Pick("您最喜欢的颜色是？");
		Type(reset, "answer_edt", "红色");
		Type(reset, "reset_psw", "newpass1");
		Type(reset, "adgain_reset_psw", "newpass1");
		Tap(reset, "tv_next");
		Toasted("密保答案错误");
		Type(reset, "answer_edt", "蓝色");
		Tap(reset, "tv_next");
		Toasted("修改密碼成功！！！");
		assertTrue(reset.isFinishing());

		WELDENOInstace.uEntity = null;
		Login("find 04", "newpass1");
		assertEquals("find 04", WELDENOInstace.uEntity.UserName);
	}

	@Test
	public void QqButtonOpensTheChatOnlyWithQqInstalled() throws Exception {
		StartGame();
		Login("qq01", "secret01");
		AccountSafeByThreeWayActivity safe = Hub();
		Tap(safe, "qq");
		// Without the QQ package the button only toasts.
		Toasted("您还没安装QQ~");
		Install("com.tencent.mobileqq", 0);
		Tap(safe, "qq");
		// With it installed, the button starts a VIEW intent whose data must equal this chat URI
		// exactly.
		Intent chat = shadowOf(safe).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1", chat.getDataString());
	}

	/** Opens the hub as TMyPage's "账号安全" item does and waits for its first load. */
	private AccountSafeByThreeWayActivity Hub() throws Exception {
		// Built directly from an Intent on the game, not through Open, and taken through resume by
		// setup().
		hub = Robolectric.buildActivity(AccountSafeByThreeWayActivity.class,
				new Intent(game, AccountSafeByThreeWayActivity.class)).setup();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The wait ends once the private isMobile is anything but an empty string, null
				// included.
				return !"".equals(Field(hub.get(), "isMobile"));
			}
		});
		return hub.get();
	}

	/** The login dialog's "忘记密码?" with the companion app installed. */
	private UserWriteActivity Forgot() throws Exception {
		// Both callbacks are empty; this only opens the login dialog so its link can be clicked.
		WELDENOInstace.CH_UserRegLoginPanel(new UserLoginCallBack() {
			public void Success(long userId, String token) {
			}

			public void Fail(String code) {
			}
		}, false);
		// Lets the login dialog show so it is the latest dialog.
		Wait(50);
		Click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忘记密码?");
		// Open waits for the game activity to start UserWriteActivity.
		return Open(game, UserWriteActivity.class);
	}

	/** Finds the account with the captcha; waits until the given way shows. */
	private FindPwdActivity FindPwd(String name, final String way) throws Exception {
		// The package is installed on each call, so callers need not do it themselves.
		Install("com.ixdevel.games.apps", 0);
		UserWriteActivity write = Forgot();
		Type(write, "ch_account_edt", name);
		// The captcha text is read straight from Code's instance.
		Type(write, "code_edt", Code.getInstance().getCode());
		Tap(write, "next_tv");
		final FindPwdActivity find = Open(write, FindPwdActivity.class);
		// way is a resource name such as "ch_phone_ll"; which ways show depends on the account's
		// bindings.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ById(find, way).getVisibility() == View.VISIBLE;
			}
		});
		return find;
	}

	/** Binds a phone with the SDK's own requests (the hub first stores the player's name). */
	private void BindPhone(String mobile) throws Exception {
		// The hub's return value is unused; only its loading matters here.
		Hub();
		final String[] reply = new String[1];
		SMSEmailHelper.NewSendSMS(game, mobile, "2", Into(reply));
		// The send's reply is only waited for; clearing the slot makes the next wait see the
		// bind's reply rather than this one.
		Reply(reply);
		reply[0] = null;
		// The code comes back from the server's record for this number.
		UserHttpBiz.UserAccountPhone(game, Admin("smsCode?Mobile=" + mobile), mobile, Into(reply));
		assertEquals("1", Reply(reply));
	}

	private void SetQuestion(String id, String answer) throws Exception {
		String[] reply = new String[1];
		UserHttpBiz.AccountQuestion(game, id, answer, Into(reply));
		// Expects the server's success text verbatim.
		assertEquals("设置成功", Reply(reply));
	}

	/** Sends the bind mail with the SDK's request, then the player follows its link. */
	private void BindEmail(String email) throws Exception {
		String[] reply = new String[1];
		// Reads the logged-in user's name, so it must run after Login.
		SMSEmailHelper.sendMail(game, email, WELDENOInstace.uEntity.UserName, "2", "", Into(reply));
		assertEquals("1", Reply(reply));
		Admin("mailbox?Email=" + email);
	}

	/**
	 * Both outcomes fill the slot, with failures prefixed "fail ". Either way the wait ends, and
	 * an assertion on the reply shows the error.
	 */
	private static DResponseCallBack<String> Into(final String[] reply) {
		return new DResponseCallBack<String>() {
			public void Success(String result) {
				reply[0] = result;
			}

			public void Fail(String error) {
				reply[0] = "fail " + error;
			}
		};
	}

	/**
	 * A reused slot must be set back to null first, as BindPhone does, or this returns the old
	 * reply at once.
	 */
	private static String Reply(final String[] reply) throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		return reply[0];
	}


	/**
	 * Polls the server until the mailbox text matches exactly, failing at WaitFor's limit.
	 */
	private static void MailboxReads(final String email, final String text) throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Admin("mailbox?Email=" + email).equals(text);
			}
		});
	}


	/** Waits for the activity the screen starts and builds it from that Intent. */
	private static <T extends Activity> T Open(Activity from, Class<T> type) throws Exception {
		// The screen is built from the Intent actually started, so it receives the extras its
		// caller put there.
		return Robolectric.buildActivity(type, Started(from, type)).setup().get();
	}

	private static Intent Started(final Activity from, Class<?> type) throws Exception {
		// The first started activity must be of the expected class. getNextStartedActivity
		// consumes it, so the next call sees the following one.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Picks a row of the question popup. */
	private static void Pick(String question) {
		// Uses the most recent popup window, whose first child must be the ListView.
		ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) content.getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, outside the list. Click needs performClick to
			// return true, so the matching text view in the row must carry its own click listener;
			// an item click set on the ListView is not reached this way.
			View row = list.getAdapter().getView(i, null, list);
			if (Texts(row).contains(question)) {
				Click(row, question);
				return;
			}
		}
		throw new AssertionError("no " + question);
	}

	private static void Toasted(final String text) throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts; an earlier one with this text is missed if another
				// came after it.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Reset afterwards, so the same text can be awaited again and shownToastCount starts from
		// zero.
		ShadowToast.reset();
	}

	private static View ById(Activity activity, String name) {
		// Ids are resolved by name through MyResources for the given activity.
		return activity.findViewById(MyResources.getIdByName(activity, "id", name));
	}

	private static String Text(Activity activity, String name) {
		return ((TextView) ById(activity, name)).getText().toString();
	}

	/**
	 * Replaces the whole text of any TextView, EditText included.
	 */
	private static void Type(Activity activity, String name, String text) {
		((TextView) ById(activity, name)).setText(text);
	}

	private static void Tap(Activity activity, String name) {
		// Only work posted right away runs on this idle; replies from background threads still
		// need a wait such as Toasted.
		assertTrue(ById(activity, name).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only fields declared on the object's own class are found; a field in a superclass makes
	 * getDeclaredField throw.
	 */
	private static Object Field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
