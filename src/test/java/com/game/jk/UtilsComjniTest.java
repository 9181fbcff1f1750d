/*
 * Checks UtilsComjni's device, config and platform helpers after a normal start. It covers values
 * from the SIM, display, app config and boot link, the operator type by IMSI prefix, and signal
 * and battery readings. It also covers analytics and social calls, seen through their log tags,
 * along with alarms, notifications, vibration, app and link launches, downloads and the web
 * dialog. Each test starts its own activity and reads results from Robolectric shadows or logs.
 */
package com.game.jk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.game.jk.utils.UtilsComjni;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class UtilsComjniTest extends GameTest {

	@Test
	public void startUpReadsDeviceConfigAndBootLink() {
		GameActivity game = start();
		// The test expects channel "080" and game id 100 from the app config. getAppConfigValue
		// gives the same id as text, and null for an absent key.
		assertEquals("080", UtilsComjni.get_channel());
		assertEquals(100, UtilsComjni.get_gameid());
		assertEquals("100", UtilsComjni.getAppConfigValue("gameid", "value"));
		assertNull(UtilsComjni.getAppConfigValue("nokey", "value"));
		assertEquals("460011234567890", UtilsComjni.getIMSI());
		assertEquals(IMEI, UtilsComjni.getIMEI());
		// With a SIM present, the hid is the IMSI and the opcode is its first five digits, here
		// 46001.
		assertEquals("460011234567890", UtilsComjni.getHid());
		assertEquals("46001", UtilsComjni.getOpcode());
		assertEquals((Build.MODEL + "ver." + Build.VERSION.SDK_INT).replace(" ", ""), UtilsComjni.getOSVer());
		assertEquals(game.getResources().getDisplayMetrics().widthPixels + "x"
				+ game.getResources().getDisplayMetrics().heightPixels, UtilsComjni.getPixel());
		assertEquals("1.0", UtilsComjni.getVersion());
		assertEquals("room42", UtilsComjni.getBootParameters());
		assertEquals(32, UtilsComjni.getUmengDeviceToken().length());
		assertTrue(logs("MobclickAgent").contains("setChannel 080"));
	}

	@Test
	public void operatorTypeAndHidFollowTheSim() {
		// Pairs of IMSI and expected type: prefix 46003 gives 2, 46001 and 46010 give 1, and 46000
		// gives 0.
		String[][] sims = { { "460030000000000", "2" }, { "460010000000000", "1" }, { "460100000000000", "1" },
				{ "460000000000000", "0" } };
		for (String[] sim : sims) {
			start(sim[0], null, null);
			assertEquals(sim[0], Integer.parseInt(sim[1]), UtilsComjni.getIMSIType());
		}
		// Without a SIM, the hid falls back to the IMEI, its type becomes 2 and the opcode is
		// empty.
		start(null, null, null);
		assertEquals(IMEI, UtilsComjni.getHid());
		assertEquals(2, UtilsComjni.getHidType());
		assertEquals("", UtilsComjni.getOpcode());
	}

	@Test
	public void bootLinkAndQueryValues() {
		// pk_code is static, so it is cleared first. A link with a path but no query must then
		// leave the boot value null.
		UtilsComjni.pk_code = null;
		start("460011234567890", "game://pk/room42", null);
		assertNull(UtilsComjni.getBootParameters());
		// getIntentValue takes a full link or a bare query. A missing key and the literal text
		// "null" both give null, while a key with no "=" gives an empty string.
		assertEquals("7", UtilsComjni.getIntentValue("game://pk?uid=7&token=ab", "uid"));
		assertEquals("ab", UtilsComjni.getIntentValue("uid=7&token=ab", "token"));
		assertNull(UtilsComjni.getIntentValue("game://pk?uid=7", "token"));
		assertNull(UtilsComjni.getIntentValue("null", "uid"));
		assertEquals("", UtilsComjni.getIntentValue("game://pk?uid&token=ab", "uid"));
	}

	@Test
	public void signalFollowsGsmAndCdmaReadings() {
		GameActivity game = start();
		TelephonyManager tm = (TelephonyManager) game.getSystemService(TelephonyManager.class);
		// { gsm?, asu, cdma dBm, cdma Ec/Io, expected signal }
		int[][] readings = { { 1, 99, 0, 0, 0 }, { 1, 3, 0, 0, 25 }, { 1, 5, 0, 0, 50 }, { 1, 10, 0, 0, 75 },
				{ 1, 12, 0, 0, 100 }, { 0, 0, -96, -80, 25 }, { 0, 0, -80, -120, 50 }, { 0, 0, -70, -90, 100 } };
		// GSM rows expect asu 99, 3, 5, 10 and 12 to give 0, 25, 50, 75 and 100. CDMA rows combine
		// dBm with Ec/Io: -70 with -90 gives 100, and -80 with -120 gives 50.
		for (final int[] r : readings) {
			shadowOf(tm).setSignalStrength(new SignalStrength() {
				@Override public boolean isGsm() { return r[0] == 1; }
				@Override public int getGsmSignalStrength() { return r[1]; }
				@Override public int getCdmaDbm() { return r[2]; }
				@Override public int getCdmaEcio() { return r[3]; }
			});
			assertEquals(r[4], UtilsComjni.getSignal());
		}
	}

	@Test
	public void powerFollowsBatteryWhileResumed() {
		ActivityController<GameActivity> game = start("460011234567890", null, null);
		battery(game.get(), 45, 50);
		// A level of 45 on a scale of 50 is 90 percent.
		assertEquals(90, UtilsComjni.getPower());
		game.pause();
		battery(game.get(), 10, 100);
		// After pause, the 10-of-100 broadcast must leave the value at 90, so the reading follows
		// broadcasts only while resumed.
		assertEquals(90, UtilsComjni.getPower());
		assertTrue(logs("MobclickAgent").containsAll(Arrays.asList("onResume", "onPause")));
	}

	private static void battery(GameActivity game, int level, int scale) {
		game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
		idle();
	}

	@Test
	public void umengCallsReachMobclickAgent() {
		start();
		UtilsComjni.umengBeginView("shop");
		UtilsComjni.umengEndView("shop");
		UtilsComjni.umengSendEvent(12);
		UtilsComjni.umengSendUserInfo("u1", "qq", 0, 20);
		// Gender 0 is logged as Male and 1 as Female.
		UtilsComjni.umengSendUserInfo("u2", "qq", 1, 30);
		idle();
		assertTrue(logs("MobclickAgent").containsAll(Arrays.asList("onPageStart shop", "onPageEnd shop",
				"onEvent 12", "setUserID u1 qq Male 20", "setUserID u2 qq Female 30")));
	}

	@Test
	public void localPushIsScheduledCancelledAndShown() {
		GameActivity game = start();
		AlarmManager alarms = (AlarmManager) game.getSystemService(AlarmManager.class);
		// now is taken before scheduling, and the trigger must land within five seconds of now
		// plus the 60000 ms delay.
		long now = System.currentTimeMillis();
		UtilsComjni.nativePushMsg(1, "Daily", "Come back", 60000);
		idle();
		List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
		assertTrue(Math.abs(scheduled.get(0).getTriggerAtMs() - now - 60000) < 5000);
		// The alarm's broadcast has action com.game.jk.push and carries the message text as the
		// content extra.
		Intent push = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals("com.game.jk.push", push.getAction());
		assertEquals("Come back", push.getStringExtra("content"));
		// Deleting by the same id 1 must leave no alarm scheduled.
		UtilsComjni.delNativePushMsg(1);
		idle();
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		// The notification is shown at once under id 0, with a content intent that opens the given
		// activity class.
		UtilsComjni.sendNotification(game, "Daily", "Come back", GameActivity.class, android.R.drawable.ic_dialog_info);
		Notification n = shadowOf(game.getSystemService(android.app.NotificationManager.class)).getNotification(0);
		assertEquals("Daily", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come back", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(android.R.drawable.ic_dialog_info, n.icon);
		assertEquals(GameActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void vibratorPlaysThePatternOnce() {
		GameActivity game = start();
		UtilsComjni.onVibrator();
		Vibrator vibrator = (Vibrator) game.getSystemService(Vibrator.class);
		// The pattern alternates 100 ms and 400 ms, and a repeat of -1 plays it once.
		assertArrayEquals(new long[] { 100, 400, 100, 400 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void activityResultReachesSocialSdk() {
		start();
		// The result must reach CCUMSocialController, whose log line begins with the request and
		// result codes.
		UtilsComjni.onActivityResult(5, -1, null);
		assertTrue(logs("CCUMSocialController").get(0).startsWith("onActivityResult 5 -1"));
	}

	@Test
	public void appsAndLinksOpen() {
		GameActivity game = start();
		assertTrue(UtilsComjni.isInstalled(game.getPackageName()));
		assertFalse(UtilsComjni.isInstalled("no.such.app"));
		assertTrue(UtilsComjni.runApp("othergame://start"));
		idle();
		assertEquals("othergame://start", shadowOf(game).getNextStartedActivity().getDataString());
		UtilsComjni.openBrower("http://127.0.0.1/news");
		idle();
		Intent browse = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://127.0.0.1/news", browse.getDataString());
	}

	@Test
	public void versionUpdateEnqueuesTheDownload() {
		GameActivity game = start();
		UtilsComjni.onVersionUpdate("http://127.0.0.1/files/game.apk", 0);
		DownloadManager.Request request = shadowOf((DownloadManager) game.getSystemService(DownloadManager.class))
				.getRequest(0);
		assertEquals("http://127.0.0.1/files/game.apk", shadowOf(request).getUri().toString());
		// The file is saved under the link's last path segment in the public Download folder.
		assertTrue(shadowOf(request).getDestination().toString().endsWith("Download/game.apk"));
	}

	@Test
	public void webviewShowsTheUrl() {
		start();
		UtilsComjni.openWebview("http://127.0.0.1/notice");
		idle();
		// The WebView is the dialog's whole content view, so it is the first child of
		// android.R.id.content.
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
	}

	private static List<String> logs(String tag) {
		// Collects just the message text of each log entry with the given tag, in logging order.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}
}
