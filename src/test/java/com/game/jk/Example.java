/*
 * Runs one full session against UtilsComjni as a printed example. It starts GameActivity on a
 * simulated SIM with a boot link and the Baidu login, then prints every device and config value
 * the library exposes. Next it fires each analytics, push, notification, browser, update, account
 * and pay entry point. Pay replies arrive asynchronously, so it waits for the Weimi SMS and the
 * recorded native calls before printing and pausing.
 */
package com.game.jk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;

import com.game.jk.login.ThirdLogin;
import com.game.jk.utils.UtilsComjni;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import weimiserver.WeimiPayServer;

/**
 * The example (mvn -q test -Dtest=Example): plays the game that calls this library. Its Activity
 * forwards its life cycle to UtilsComjni, and ShadowUtilsComjni prints each native callback.
 */
public class Example extends GameTest {
	@Test
	public void playTheGame() throws Exception {
		WeimiPayServer weimi = new WeimiPayServer();
		// The local Weimi server's address goes into this property before any Weimi pay call is
		// made.
		System.setProperty("weimipay.url", weimi.getUrl());
		ActivityController<GameActivity> game = start("460011234567890", "game://pk?boot=room42",
				ThirdLogin.START_BAIDU);
		GameActivity act = game.get();
		act.onActivityResult(1, Activity.RESULT_OK, new Intent());
		print("channel", UtilsComjni.get_channel(), "gameid", UtilsComjni.get_gameid(), "IMSI",
				UtilsComjni.getIMSI(), "IMSI type", UtilsComjni.getIMSIType(), "IMEI", UtilsComjni.getIMEI(),
				"hid", UtilsComjni.getHid(), "hid type", UtilsComjni.getHidType(), "MAC", UtilsComjni.getMac(),
				"OS", UtilsComjni.getOSVer(), "pixel", UtilsComjni.getPixel(), "opcode", UtilsComjni.getOpcode(),
				"version", UtilsComjni.getVersion(), "time", UtilsComjni.getTime(), "context",
				UtilsComjni.get_context(), "config gameid", UtilsComjni.getAppConfigValue("gameid", "value"),
				"signal", UtilsComjni.getSignal(), "power", UtilsComjni.getPower(), "boot",
				UtilsComjni.getBootParameters(), "boot in link",
				UtilsComjni.getIntentValue(act.getIntent().getDataString(), "boot"), "push token",
				UtilsComjni.getUmengDeviceToken(), "installed", UtilsComjni.isInstalled(act.getPackageName()),
				"run app", UtilsComjni.runApp("othergame://start"));
		UtilsComjni.umengBeginView("shop");
		UtilsComjni.umengSendEvent(12);
		UtilsComjni.umengSendUserInfo("u1", "qq", 0, 20);
		UtilsComjni.umengEndView("shop");
		UtilsComjni.nativePushMsg(1, "Daily", "Come back", 60000);
		UtilsComjni.delNativePushMsg(1);
		UtilsComjni.sendNotification(act, "Daily", "Come back", GameActivity.class, android.R.drawable.ic_dialog_info);
		UtilsComjni.onVibrator();
		UtilsComjni.openBrower("http://127.0.0.1/news");
		UtilsComjni.openWebview("http://127.0.0.1/notice");
		UtilsComjni.onVersionUpdate("http://127.0.0.1/files/game.apk", 0);
		UtilsComjni.switchAccount();
		UtilsComjni.sendWeiMiPay("order7", "code9");
		UtilsComjni.sendSkyPay("price=600&paycode=12");
		UtilsComjni.sendAlipay("order=7&price=600");
		UtilsComjni.sendBaiduPay(600, "p1");
		UtilsComjni.sendMMPay("order7", "30000800001");
		UtilsComjni.sendUpaySMS("Gems", "60 gems", 600, "u600");
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Seven native calls are expected. Two are onThirdLogin, from the start-up login and from
		// switchAccount. Five are onPayCanceled, from Sky, Alipay, Baidu, MM and Upay, which all
		// answer unpaid here. Weimi answers with an SMS, not a native call.
		waitFor(() -> sms.getLastSentTextMessageParams() != null && ShadowUtilsComjni.calls.size() == 7);
		print("Weimi SMS to", sms.getLastSentTextMessageParams().getDestinationAddress(), "Weimi SMS text",
				sms.getLastSentTextMessageParams().getText());
		game.pause();
		weimi.stop();
	}

	/**
	 * Takes alternating label and value arguments, so an odd count throws
	 * ArrayIndexOutOfBoundsException on the last label.
	 */
	private static void print(Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2)
			System.out.println(pairs[i] + ": " + pairs[i + 1]);
	}
}
