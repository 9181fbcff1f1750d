/*
 * Starts a carrier payment through SkyPayServer and handles its result message. pay binds the
 * shared static handler to the singleton server, then launches payment on the context from
 * UtilsComjni, which must be an Activity. A nonzero return there cancels the payment at once;
 * otherwise the outcome arrives later as a message with what 1000 whose text is parsed into
 * key-value pairs.
 */
package com.game.jk.pay.skypay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.game.jk.utils.UtilsComjni;
import com.skymobi.pay.sdk.SkyPayServer;

import java.util.HashMap;
import java.util.Map;

public class SkypayManager {

	/** 支付状态码，100表示计费请求成功 */
	public static final String STRING_MSG_CODE = "msg_code";

	/** 支付状态 */
	public static final String STRING_PAY_STATUS = "pay_status";
	/** 计费金额 */
	public static final String STRING_PAY_PRICE = "pay_price";
	/** 错误码 */
	public static final String STRING_ERROR_CODE = "error_code";
	public static final String STRING_CHARGE_STATUS = "3rdpay_status";
	
	private static String TAG = "SkypayManager";
	
	private static SkyPayServer mSkyPayServer = null;

	private static Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1000) {
				String retInfo = (String) msg.obj;
				Map<String, String> map = new HashMap<String, String>();
				// Splitting on both & and = flattens text such as msg_code=100&error_code=5 into
				// alternating keys and values, so index i is a key and i+1 its value.
				String[] keyValues = retInfo.split("&|=");
				for (int i = 0; i < keyValues.length; i = i + 2) {
					map.put(keyValues[i], keyValues[i + 1]);
				}
				// 计费请求是否成功
				if (Integer.parseInt(map.get(STRING_MSG_CODE)) == 100) {
					// 计费状态
					String chargeStatus = map.get(STRING_PAY_STATUS);

				} else {
					// Any msg_code other than 100 counts as failure: the game is told the payment
					// was canceled before error_code is parsed and logged.
					UtilsComjni.onPayCanceled();
					int errorCode = Integer.parseInt(map.get(STRING_ERROR_CODE));
					Log.e(TAG, "付费失败！原因：" + errorCode);
				}
			}
		}
	};

	public static void pay(String orderinfo) {

		mSkyPayServer = SkyPayServer.getInstance();
		mSkyPayServer.init(mPayHandler);
		
		int payRet = mSkyPayServer.startActivityAndPay((Activity) UtilsComjni.get_context(),
				orderinfo);
		if (payRet != 0) {
			// A nonzero startActivityAndPay return means no result message will settle this
			// payment, so it is canceled here and the code is shown.
			UtilsComjni.onPayCanceled();
			Toast.makeText(UtilsComjni.get_context(),
					"调用接口失败" + payRet, Toast.LENGTH_LONG).show();
		}

	}

}
