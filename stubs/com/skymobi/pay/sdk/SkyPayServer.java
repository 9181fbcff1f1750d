/*
 * Stand-in for the Sky pay SDK (a billing service, not rebuilt): no money moves. An order is
 * "key=value&..." pairs with a price; anything else is refused with a non-zero code. A taken
 * order is answered later on the handler as message 1000, unpaid unless a test marks it paid.
 */
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;

public class SkyPayServer {
	public static final int PAY_RETURN_SUCCESS = 0;
	public static final int PAY_RETURN_BAD_ORDER = 1;
	public static final int MSG_WHAT_TO_APP = 1000;
	private static final SkyPayServer sInstance = new SkyPayServer();
	private static boolean sPaid = false;
	private Handler mHandler;

	public static SkyPayServer getInstance() {
		return sInstance;
	}

	/** For tests alone. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void init(Handler handler) {
		mHandler = handler;
	}

	public int startActivityAndPay(Activity activity, String orderInfo) {
		String price = null;
		for (String pair : (orderInfo == null ? "" : orderInfo).split("&")) {
			String[] kv = pair.split("=");
			if (kv.length != 2 || kv[0].length() == 0 || kv[1].length() == 0)
				return PAY_RETURN_BAD_ORDER;
			if (kv[0].equals("price"))
				price = kv[1];
		}
		if (price == null)
			return PAY_RETURN_BAD_ORDER;
		String result = sPaid ? "msg_code=100&pay_status=102&pay_price=" + price : "msg_code=101&error_code=1";
		mHandler.sendMessage(mHandler.obtainMessage(MSG_WHAT_TO_APP, result));
		return PAY_RETURN_SUCCESS;
	}
}
