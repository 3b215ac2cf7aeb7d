/*
 * Robolectric tests for the pay panel that CH_PayActionPanel opens. They cover the order and
 * balance display, paying from the coin and bound balances, the refusals, and the routes that
 * start another activity for a result. Player starts the game, logs in payer01 and sets its
 * balances on the server; Open then shows the panel. Every result arrives in got as one string, so
 * the assertions check both the results and their order. PayPage runs the activity the SDK started
 * and delivers its result back to the game, and FailedPage drives the failure page that may
 * follow. UPPayAssistEx.Answer and PayPlugin.Answer are static, so the tests that change them
 * restore them in finally.
 */
package com.weldeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.switfpass.pay.activity.PayPlugin;
import com.unionpay.UPPayAssistEx;
import com.weldeno.activity.WebViewSdkActivity;
import com.weldeno.biz.control.PayActionControl;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.callback.UserPayCallBack;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.PayOrderEntity;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.payment.PayFailedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestBase {

	/**
	 * Holds "PaySuccess", "PayFailed:msg" or "PayCancel:msg" in the order the callbacks run.
	 */
	private final List<String> got = new ArrayList<String>();
	/**
	 * The latest AlertDialog after Open; each call to Open replaces it.
	 */
	private AlertDialog panel;

	@Test
	public void PanelShowsOrderAndBalance() throws Exception {
		Player(10, 0);
		Open();
		// The balance text shows 10 points per yuan of credit: Money=10 reads 100点, Money=20 reads
		// 200点, and the 6-yuan order costs 60.
		assertEquals("6元", Text("paymoney"));
		WaitText("fangshi", "草花币余额100点");
		// rl_by stays hidden until CH_EnterGame sets showBy, as BoundSilverPays does.
		assertEquals(View.GONE, Find("rl_by").getVisibility());
		Tap("iv_xl");
		assertEquals("账号：payer01", Text("cz_name"));
		assertEquals("商品：60元宝", Text("cz_sp"));
		assertEquals(View.VISIBLE, Find("rl_shangpin").getVisibility());
		Tap("iv_xl");
		assertEquals(View.GONE, Find("rl_shangpin").getVisibility());
		Admin("credit?PUserName=payer01&Money=20");
		Tap("iv_shuaxin");
		WaitText("fangshi", "草花币余额200点");
		Tap("iv_exit");
		assertFalse(panel.isShowing());
		// Closing with iv_exit reports "支付取消", while the back key reports "取消支付".
		assertEquals("[PayCancel:支付取消]", got.toString());
		// the back key closes it too
		Open();
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(panel.isShowing());
		assertEquals("PayCancel:取消支付", got.get(1));
	}

	@Test
	public void CoinPays() throws Exception {
		Player(10, 0);
		Open();
		WaitText("fangshi", "草花币余额100点");
		Tap("pay_sumbit");
		assertTrue(Texts(ShadowAlertDialog.getLatestAlertDialog()).contains("是否确定支付60草花币"));
		Answer("确定");
		WaitGot("PaySuccess");
		assertTrue(Texts(ShadowAlertDialog.getLatestAlertDialog()).contains("支付成功，祝您游戏愉快!"));
		assertFalse(panel.isShowing());
		// 100 points minus the 60 paid leaves 40.
		assertEquals(40f, WELDENOInstace.uEntity.getMoney(), 0);
	}

	@Test
	public void CoinPaymentAboveBalanceIsRefused() throws Exception {
		// With a balance of 0, the SDK's own check refuses with a toast: no callback runs and the
		// panel stays open.
		Player(0, 0);
		Open();
		Tap("pay_sumbit");
		Answer("确定");
		assertEquals("亲,您的草花币不足,不能进行此次支付!", ShadowToast.getTextOfLatestToast());
		Wait(300);
		assertTrue(got.isEmpty());
		assertTrue(panel.isShowing());
		// 10 points pass the SDK's own check, but 1 yuan is less than 6: the server refuses
		Admin("credit?PUserName=payer01&Money=1");
		Open();
		WaitText("fangshi", "草花币余额10点");
		Tap("pay_sumbit");
		Answer("确定");
		WaitGot("PayFailed:草花币余额不足");
		assertTrue(Texts(ShadowAlertDialog.getLatestAlertDialog()).contains("原因：草花币余额不足"));
	}

	@Test
	public void BoundSilverPays() throws Exception {
		Player(0, 100);
		// Entering the game is what turns on showBy, and with it the bound-balance row.
		WELDENOInstace.CH_EnterGame("1", "一区", "1", "勇者", new HttpDataCallBack() {
			public void HttpSuccess(String result) {
			}

			public void HttpFail(int errCode) {
			}
		});
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WELDENOInstace.uEntity.showBy;
			}
		});
		Open();
		Tap("rl_by");
		assertEquals("绑银币余额100点", Text("fangshi"));
		Admin("credit?PUserName=payer01&ByMoney=120");
		Tap("iv_shuaxin");
		WaitText("fangshi", "绑银币余额120点");
		Tap("pay_sumbit");
		assertTrue(Texts(ShadowAlertDialog.getLatestAlertDialog()).contains("是否确定支付60绑银币"));
		Answer("确定");
		WaitGot("PaySuccess");
		// 120 bound points minus the 60 paid leaves 60.
		assertEquals(60f, WELDENOInstace.uEntity.getByMoeny(), 0);
	}

	@Test
	public void AlipayUnpaidFails() throws Exception {
		Player(0, 0);
		Open();
		Tap("rl_zhifubao");
		Tap("pay_sumbit");
		// The failure message is the code string the payment returned.
		WaitGot("PayFailed:6001");
		// the order keeps its amount after it is made, so AlipayUtil is given 6 yuan
		assertEquals(6, PayActionControl.pEntity.getMoney());
		// The order number made for the payment starts with "CH".
		assertTrue(PayActionControl.pEntity.OrderNo.startsWith("CH"));
	}

	@Test
	public void WeChatUnpaidShowsFailedPage() throws Exception {
		Player(0, 0);
		Open();
		Tap("rl_weixin");
		// an order altered in memory no longer matches its sign: nothing is sent
		String pMoney = PayActionControl.pEntity.PMoney;
		// The changed PMoney is the output of CommonUntilImpl.EnBase64 for "600", so the order no
		// longer matches its sign.
		PayActionControl.pEntity.PMoney = CommonUntilImpl.EnBase64("600");
		Tap("pay_sumbit");
		assertEquals("温馨提示：呵呵哒,换个姿势再来一次!", ShadowToast.getTextOfLatestToast());
		assertTrue(panel.isShowing());
		PayActionControl.pEntity.PMoney = pMoney;
		Tap("pay_sumbit");
		WaitPayPage();
		// The started page gets a 32-character upper-case hexadecimal token_id.
		assertTrue(shadowOf(game).peekNextStartedActivityForResult().intent.getStringExtra("token_id").matches("[0-9A-F]{32}"));
		assertFalse(panel.isShowing());
		PayPage();
		FailedPage("return_game");
		assertEquals("[PayFailed:支付失败]", got.toString());
	}

	@Test
	public void UnionPayCancelled() throws Exception {
		Player(0, 0);
		Open();
		Tap("rl_yinlianka");
		Tap("pay_sumbit");
		WaitPayPage();
		PayPage();
		assertEquals("[PayCancel:用户取消支付]", got.toString());
		FailedPage("iv_exit");
		assertEquals("PayCancel:支付取消", got.get(1));
	}

	@Test
	public void PaidOrderQueryAnswersSuccess() throws Exception {
		Player(0, 0);
		Open();
		Tap("rl_yinlianka");
		Tap("pay_sumbit");
		WaitPayPage();
		// the UnionPay stand-in answers paid; the test sends UnionPay's notify to the server,
		// first "processing", then "paid": the SDK keeps asking until the answer is final
		Admin("notify?pending&OrderNo=" + PayActionControl.pEntity.OrderNo);
		UPPayAssistEx.Answer = "success";
		try {
			PayPage();
		} finally {
			UPPayAssistEx.Answer = "cancel";
		}
		// The SDK is given a second to query while the order is still pending; the final notify
		// comes only afterwards.
		Wait(1000);
		Admin("notify?OrderNo=" + PayActionControl.pEntity.OrderNo);
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Texts(ShadowAlertDialog.getLatestAlertDialog()).contains("支付成功");
			}
		});
		Answer("确定");
		assertEquals("[PaySuccess]", got.toString());
	}

	@Test
	public void UnpaidOrderQueryAnswersReason() throws Exception {
		Player(0, 0);
		Open();
		Tap("rl_weixin");
		Tap("pay_sumbit");
		WaitPayPage();
		// the SwiftPass stand-in answers paid, but no notify reached the server
		PayPlugin.Answer = "success";
		try {
			PayPage();
		} finally {
			PayPlugin.Answer = "NOPAY";
		}
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Texts(ShadowAlertDialog.getLatestAlertDialog()).contains("原因：订单未支付");
			}
		});
		Answer("确定");
		assertEquals("[PayFailed:订单未支付]", got.toString());
	}

	@Test
	public void HelpOpensPayHelpPage() throws Exception {
		Player(0, 0);
		Open();
		Tap("bt_que");
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(WebViewSdkActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(WebViewSdkActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(MyResources.getIdByName(page, "id", "wv_webview"));
		// The help page is loaded over https with a query string added after SDKHelp.aspx.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://sdk.api.example/SDK/SDKHelp.aspx?"));
	}

	/** Starts the game, logs player "payer01" in and sets the balances (topping up is done outside the SDK). */
	/** Waits until the panel has started a pay SDK's page. */
	private void WaitPayPage() throws Exception {
		// Only peeks at the for-result start, so PayPage can still consume it.
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(game).peekNextStartedActivityForResult() != null;
			}
		});
	}

	private void Player(int money, int byMoney) throws Exception {
		// Clearing the notices keeps a notice page from opening after login.
		Admin("clear?notices");
		StartGame();
		Login("payer01", "secret05");
		// The credit happens after login, so the panel reads the new balances from the server.
		Admin("credit?PUserName=payer01&Money=" + money + "&ByMoney=" + byMoney);
	}

	/** The game opens the pay panel: 6 yuan for 60 元宝; its callback records what arrives. */
	private void Open() throws Exception {
		// Every test's order is 6 yuan for 60 元宝 in area "一区".
		WELDENOInstace.CH_PayActionPanel("G1", "一区", 6, 60, "元宝", new UserPayCallBack() {
			public void PaySuccess(PayOrderEntity order) {
				got.add("PaySuccess");
			}

			public void PayFailed(String msg) {
				got.add("PayFailed:" + msg);
			}

			public void PayCancel(String msg) {
				got.add("PayCancel:" + msg);
			}
		});
		panel = ShadowAlertDialog.getLatestAlertDialog();
		// Wait(50) gives the panel time to begin its first balance request.
		Wait(50);
	}

	private View Find(String id) {
		return panel.findViewById(MyResources.getIdByName(game, "id", id));
	}

	private void Tap(String id) throws Exception {
		// performClick returns true only when a click listener is set, so tapping an inert view
		// fails the test.
		assertTrue(Find(id).performClick());
		Wait(20);
	}

	private String Text(String id) {
		return ((TextView) Find(id)).getText().toString();
	}

	private void WaitText(final String id, final String text) throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The text must match exactly; a partial match keeps waiting.
				return text.equals(Text(id));
			}
		});
	}

	private void WaitGot(final String entry) throws Exception {
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The entry may appear anywhere in got, not only last.
				return got.contains(entry);
			}
		});
	}

	/** Taps a button of the newest dialog. */
	private static void Answer(String button) {
		Click(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), button);
	}

	/** Runs the pay stand-in the SDK started for a result and hands its answer to the game, as a device would. */
	private void PayPage() throws Exception {
		// Consumes the started intent, builds that class by name, and hands the result set during
		// setup to the game's onActivityResult.
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity page = Robolectric.buildActivity(type, started.intent).setup().get();
		shadowOf(game).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		Wait(50);
	}

	/** The SDK's failure page the game was asked to start: one of its buttons closes it. */
	private void FailedPage(String button) throws Exception {
		// Consumes the next ordinary start, which must be PayFailedActivity; the given button must
		// finish it.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PayFailedActivity.class.getName(), intent.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(PayFailedActivity.class, intent).setup().get();
		assertTrue(page.findViewById(MyResources.getIdByName(page, "id", button)).performClick());
		assertTrue(page.isFinishing());
	}
}
