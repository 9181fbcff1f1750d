package com.game.jk.pay.mmpay;

import android.app.Activity;
import android.util.Log;

import com.game.jk.utils.UtilsComjni;

import mm.purchasesdk.Purchase;

public class MobileMMManager {
	private static final String TAG = "MobileMMManager";

	/** Orders paycode with order as its own data; a pay that does not complete cancels. */
	public static void startPay(Activity act, String order, String paycode) {
		Purchase.getInstance().order(act, paycode, order, new Purchase.OnPurchaseListener() {
			@Override
			public void onBillingFinish(int code, String paycode) {
				if (code != Purchase.BILL_OK) {
					UtilsComjni.onPayCanceled();
					Log.e(TAG, "pay failed: " + code);
				}
			}
		});
	}
}
