package com.game.jk.pay.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.game.jk.utils.UtilsComjni;

public class AliPayManager {
	/** The result status of a completed pay. */
	private static final String STATUS_PAID = "9000";
	private static AliPayManager mInstance = null;

	public static synchronized AliPayManager getInstance() {
		if (mInstance == null)
			mInstance = new AliPayManager();
		return mInstance;
	}

	/** The SDK blocks until the pay ends, so it runs off the main thread. */
	public void onAlipay(final Context con, final String orderinfo) {
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask((Activity) con).pay(orderinfo);
				if (!STATUS_PAID.equals(getStatus(result)))
					UtilsComjni.onPayCanceled();
			}
		}.start();
	}

	/** Reads "resultStatus={code}" out of the SDK's "key={value};..." result. */
	private static String getStatus(String result) {
		for (String item : result.split(";")) {
			if (item.startsWith("resultStatus={"))
				return item.substring(14, item.lastIndexOf('}'));
		}
		return null;
	}
}
