/*
 * Stand-in for the Upay SMS billing SDK (a billing service, not rebuilt): sends no SMS and moves
 * no money. A pay answers unpaid unless a test marks it paid, and an empty paycode is refused.
 */
package com.upay.billing.sdk;

import android.content.Context;

public class Upay {
	public static final int PAY_OK = 0, PAY_CANCEL = 1, PAY_BAD_PAYCODE = 2;
	private static boolean sPaid = false;

	public interface Callback {
		void onResult(int code, String paycode);
	}

	/** For tests alone. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public static void pay(Context con, String productName, String desc, int point, String paycode,
			Callback callback) {
		if (paycode == null || paycode.length() == 0)
			callback.onResult(PAY_BAD_PAYCODE, paycode);
		else
			callback.onResult(sPaid ? PAY_OK : PAY_CANCEL, paycode);
	}
}
