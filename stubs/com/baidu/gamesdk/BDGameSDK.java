/*
 * Stand-in for the Baidu game SDK (sign-in and billing, not rebuilt): login makes an account id
 * and a fresh session token of its own, the account centre switches to another account, and pay
 * answers unpaid unless a test marks it paid, refusing an empty paycode. Nothing leaves the device.
 */
package com.baidu.gamesdk;

import android.app.Activity;

import java.util.UUID;

public class BDGameSDK {
	public static final int RESULT_OK = 0, RESULT_CANCEL = -1, RESULT_BAD_PAYCODE = -2;
	private static String sUid, sToken;
	private static boolean sPaid = false;

	public interface Listener {
		void onResponse(int code, String desc);
	}

	/** For tests alone. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void login(Activity act, Listener listener) {
		if (sUid == null)
			sUid = String.valueOf(UUID.randomUUID().getMostSignificantBits() >>> 1);
		sToken = UUID.randomUUID().toString();
		listener.onResponse(RESULT_OK, "login");
	}

	/** The player switches account in the centre. */
	public static void showUserCenter(Activity act, Listener listener) {
		sUid = null;
		login(act, listener);
	}

	public static String getLoginUid() {
		return sUid;
	}

	public static String getLoginAccessToken() {
		return sToken;
	}

	public static void pay(Activity act, int price, String paycode, Listener listener) {
		if (paycode == null || paycode.length() == 0)
			listener.onResponse(RESULT_BAD_PAYCODE, "empty paycode");
		else
			listener.onResponse(sPaid ? RESULT_OK : RESULT_CANCEL, sPaid ? "paid " + price : "cancelled");
	}
}
