/*
 * Tests SDK start-up under Robolectric: the device id kept by DBUtilImpl and copied into
 * WELDENOInstace.sEntity, the version check that can set SDKControl.LockLogin and show an update
 * dialog, the error alert when no network is active, and the dialog shown after an old-user reply.
 * Tests that repeat start-up first set a reply through Admin, clear sEntity and call CH_SDKInit
 * again.
 */
package com.weldeno;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.weldeno.biz.control.SDKControl;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.example.GameActivity;
import com.weldeno.view.common.MyResources;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestBase {

	@Test
	public void NewDeviceGetsAnIdAndTheSplashCloses() throws Exception {
		StartGame();
		long stored = new DBUtilImpl(game).findDeviceId();
		// A new device gets a positive id, and the session entity holds the same value.
		assertTrue(stored > 0);
		assertEquals(stored, WELDENOInstace.sEntity.DeviceID);
		assertFalse(SDKControl.LockLogin);
		// The latest dialog, the splash, is already dismissed once start-up ends.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void StoredDeviceIdIsReplacedByANewOne() throws Exception {
		StartGame();
		DBUtilImpl db = new DBUtilImpl(game);
		// updataDeviceId overwrites the stored id, so the next read returns 42.
		db.updataDeviceId(42L);
		assertEquals(42, db.findDeviceId());
	}

	@Test
	public void KnownDeviceChecksTheVersionAndOffersTheUpdate() throws Exception {
		StartGame();
		Admin("set?gameVersion=2.0");
		// Cleared so that the assertion below reads the entity built by the new CH_SDKInit call.
		WELDENOInstace.sEntity = null;
		WELDENOInstace.CH_SDKInit(game, true);
		assertEquals(new DBUtilImpl(game).findDeviceId(), WELDENOInstace.sEntity.DeviceID);
		Wait(500);
		// A reported version of 2.0 locks login while the update dialog shows.
		assertTrue(SDKControl.LockLogin);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertTrue(Texts(update).contains("立即更新"));
		// performClick returns true only if iv_exit has a click listener, and that click closes
		// the dialog.
		assertTrue(update.findViewById(MyResources.getIdByName(game, "id", "iv_exit")).performClick());
		assertFalse(update.isShowing());
	}

	@Test
	public void VersionReplyThatIsNoNumberStillClosesTheSplash() throws Exception {
		StartGame();
		Admin("set?gameVersion=error");
		WELDENOInstace.sEntity = null;
		WELDENOInstace.CH_SDKInit(game, true);
		final Dialog splash = ShadowDialog.getLatestDialog();
		WaitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !splash.isShowing();
			}
		});
		assertFalse(SDKControl.LockLogin);
	}

	@Test
	public void FailedVersionCheckClosesTheGameOnOk() throws Exception {
		StartGame();
		// With no active network the version request fails and an alert with an OK button appears.
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WELDENOInstace.sEntity = null;
		WELDENOInstace.CH_SDKInit(game, true);
		Wait(100);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("现在网络通信不给力,请稍后再试!", shadowOf(error).getMessage().toString());
		assertTrue(error.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		// Idle runs the queued work so the finish caused by OK takes effect.
		shadowOf(game.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void OldUserReplyOpensTheBindDialog() throws Exception {
		ActivityController<GameActivity> start = Robolectric.buildActivity(GameActivity.class);
		// The context is set before setup so start-up already sees the game activity; the reply is
		// keyed by device number and carries user id 777.
		WELDENOInstace.Context = start.get();
		Admin("oldUser?" + CommonUntilImpl.GetDeviceNo() + "=777");
		start.setup();
		Wait(1000);
		// The dialog texts serve as the failure message.
		assertTrue(Texts(ShadowDialog.getLatestDialog()).toString(), ShadowDialog.getLatestDialog().isShowing());
	}
}
