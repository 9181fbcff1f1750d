package com.game.jk.pay.upay;

import android.util.Log;

import com.game.jk.utils.UtilsComjni;
import com.upay.billing.sdk.Upay;

public class UpayManager {
	private static final String TAG = "UpayManager";

	/** Pays point for paycode by SMS; a pay that does not complete cancels. */
	public static void pay(String productName, String desc, int point, String paycode) {
		Upay.pay(UtilsComjni.get_context(), productName, desc, point, paycode, new Upay.Callback() {
			@Override
			public void onResult(int code, String paycode) {
				if (code != Upay.PAY_OK) {
					UtilsComjni.onPayCanceled();
					Log.e(TAG, "pay failed: " + code);
				}
			}
		});
	}
}
