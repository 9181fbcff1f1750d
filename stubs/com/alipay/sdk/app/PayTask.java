/*
 * Stand-in for the Alipay SDK's pay call (a billing service, not rebuilt): no money moves.
 * It answers "resultStatus={code};memo={text}": 6001 (cancelled) unless a test marks it paid
 * (9000), and 4000 for an empty order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean sPaid = false;

	public PayTask(Activity activity) {
	}

	/** For tests alone. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public String pay(String orderInfo) {
		if (orderInfo == null || orderInfo.length() == 0)
			return "resultStatus={4000};memo={empty order}";
		return sPaid ? "resultStatus={9000};memo={paid}" : "resultStatus={6001};memo={cancelled}";
	}
}
