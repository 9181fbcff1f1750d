/*
 * Drives each pay entry point of UtilsComjni and checks what reaches the native side. Every SDK
 * answers unpaid by default, which must produce exactly one onPayCanceled, and a paid answer
 * produces none. The Weimi path instead posts to a local server and sends the SMS it returns, or
 * shows an error dialog. The paid flags are static, so unpaid resets them after each test.
 */
package com.game.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.telephony.SmsManager;

import com.alipay.sdk.app.PayTask;
import com.baidu.gamesdk.BDGameSDK;
import com.game.jk.libcommon.R;
import com.game.jk.login.ThirdLogin;
import com.game.jk.utils.UtilsComjni;
import com.skymobi.pay.sdk.SkyPayServer;
import com.upay.billing.sdk.Upay;

import java.util.Arrays;
import java.util.Collections;

import mm.purchasesdk.Purchase;
import weimiserver.WeimiPayServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends GameTest {
	private static final String CANCELED = "onPayCanceled()";

	@After
	public void unpaid() {
		SkyPayServer.setPaid(false);
		PayTask.setPaid(false);
		BDGameSDK.setPaid(false);
		Purchase.setPaid(false);
		Upay.setPaid(false);
	}

	@Test
	public void weimiPaySendsTheServersSmsOrShowsTheError() throws Exception {
		GameActivity game = start();
		WeimiPayServer server = new WeimiPayServer();
		System.setProperty("weimipay.url", server.getUrl());
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		UtilsComjni.sendWeiMiPay("order7", "code9");
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals(WeimiPayServer.SMS_PORT, sms.getLastSentTextMessageParams().getDestinationAddress());
		// The expected text is "WM" + paycode + "#" + order, here WMcode9#order7.
		assertEquals("WMcode9#order7", sms.getLastSentTextMessageParams().getText());

		// An empty paycode, and later a stopped server, must each end in the error dialog rather
		// than an SMS.
		UtilsComjni.sendWeiMiPay("order8", "");
		assertErrorDialog(game);
		server.stop();
		UtilsComjni.sendWeiMiPay("order9", "code9");
		assertErrorDialog(game);
	}

	private static void assertErrorDialog(GameActivity game) throws InterruptedException {
		// Resetting first makes waitFor wait for a dialog raised by this call, not one left over
		// from the earlier call.
		ShadowAlertDialog.reset();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(R.string.msg_tip), shadowOf(dialog).getTitle().toString());
		assertEquals(game.getString(R.string.weimi_error_msg), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void skyPayCancelsUnlessPaid() {
		start();
		// "paycode=" splits into one part with no value, so startActivityAndPay returns
		// PAY_RETURN_BAD_ORDER. The toast and the cancel both follow from that refusal.
		UtilsComjni.sendSkyPay("price=600&paycode=");
		idle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调用接口失败"));
		assertEquals(Arrays.asList(CANCELED), ShadowUtilsComjni.calls);
		UtilsComjni.sendSkyPay("price=600&paycode=12");
		idle();
		assertEquals(Arrays.asList(CANCELED, CANCELED), ShadowUtilsComjni.calls);
		SkyPayServer.setPaid(true);
		UtilsComjni.sendSkyPay("price=600&paycode=12");
		idle();
		assertEquals(2, ShadowUtilsComjni.calls.size());
	}

	@Test
	public void alipayCancelsUnlessPaid() throws Exception {
		start();
		PayTask.setPaid(true);
		UtilsComjni.sendAlipay("order=7&price=600");
		// The paid case leaves nothing to wait for, so a fixed sleep gives the background pay
		// thread time to finish before the test checks that no cancel came.
		idle();
		Thread.sleep(300);
		assertEquals(Collections.emptyList(), ShadowUtilsComjni.calls);
		PayTask.setPaid(false);
		UtilsComjni.sendAlipay("order=7&price=600");
		waitFor(() -> !ShadowUtilsComjni.calls.isEmpty());
		assertEquals(Arrays.asList(CANCELED), ShadowUtilsComjni.calls);
	}

	@Test
	public void baiduLogsInSwitchesAccountAndPays() {
		start("460011234567890", null, ThirdLogin.START_BAIDU);
		// START_BAIDU logs in during onCreate, so the first call carries a numeric uid and a
		// 36-character UUID token.
		String login = ShadowUtilsComjni.calls.get(0);
		assertTrue(login, login.matches("onThirdLogin\\(uid=\\d+&token=[-0-9a-f]{36}\\)"));
		UtilsComjni.switchAccount();
		idle();
		// substring(13) strips "onThirdLogin(" and leaves "uid=...&token=...)" for getIntentValue.
		// The account centre clears the uid, so the second login must carry a new one.
		String uid = UtilsComjni.getIntentValue(login.substring(13), "uid");
		assertNotEquals(uid, UtilsComjni.getIntentValue(ShadowUtilsComjni.calls.get(1).substring(13), "uid"));
		// Cleared so the pay checks count only pay results.
		ShadowUtilsComjni.calls.clear();
		UtilsComjni.sendBaiduPay(600, "p1");
		idle();
		assertEquals(Arrays.asList(CANCELED), ShadowUtilsComjni.calls);
		BDGameSDK.setPaid(true);
		UtilsComjni.sendBaiduPay(600, "p1");
		idle();
		assertEquals(1, ShadowUtilsComjni.calls.size());
	}

	@Test
	public void mmPayCancelsUnlessPaid() {
		start();
		UtilsComjni.sendMMPay("order7", "30000800001");
		idle();
		assertEquals(Arrays.asList(CANCELED), ShadowUtilsComjni.calls);
		Purchase.setPaid(true);
		UtilsComjni.sendMMPay("order7", "30000800001");
		idle();
		assertEquals(1, ShadowUtilsComjni.calls.size());
	}

	@Test
	public void upaySmsCancelsUnlessPaid() {
		start();
		UtilsComjni.sendUpaySMS("Gems", "60 gems", 600, "u600");
		idle();
		assertEquals(Arrays.asList(CANCELED), ShadowUtilsComjni.calls);
		Upay.setPaid(true);
		UtilsComjni.sendUpaySMS("Gems", "60 gems", 600, "u600");
		idle();
		assertEquals(1, ShadowUtilsComjni.calls.size());
	}
}
