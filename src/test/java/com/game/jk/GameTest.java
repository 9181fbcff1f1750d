/*
 * Base class for the Robolectric tests. start builds GameActivity with a view intent that carries
 * the boot link and the "third" extra. It sets the SIM and device ids on the shadow
 * TelephonyManager, then runs the life cycle up to resume. waitFor polls for work done on
 * background threads. Recorded native calls are cleared before each test.
 */
package com.game.jk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts UtilsComjni the way the game does: from its own Activity, on a device with a SIM. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected static final String IMEI = "861234567890123";

	@Before
	public void clearCalls() {
		ShadowUtilsComjni.calls.clear();
	}

	protected ActivityController<GameActivity> start(String imsi, String link, String third) {
		// Granted before setup, so the ids set below can be read while the activity is being
		// created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link)).putExtra("third", third);
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent);
		TelephonyManager tm = (TelephonyManager) game.get().getSystemService(TelephonyManager.class);
		// The ids go on the built but not yet created activity, so they are in place when setup
		// runs onCreate. A null imsi gives a device without a SIM.
		shadowOf(tm).setSubscriberId(imsi);
		shadowOf(tm).setDeviceId(IMEI);
		return game.setup();
	}

	protected GameActivity start() {
		return start("460011234567890", "game://pk?boot=room42", null).get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until done holds, for work done off the main thread. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Gives up after 100 tries of 50 ms, about five seconds, without failing, and the caller's
		// assertions then report the miss.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}
}
