/*
 * Connects BDGameSDK login, account centre and pay to the native side through UtilsComjni. A
 * successful login or account switch sends "uid=...&token=..." to onThirdLogin. Any pay answer
 * other than RESULT_OK calls onPayCanceled. Login and the account centre share one listener, so
 * both report the same way.
 */
package com.game.jk.login.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.game.jk.utils.UtilsComjni;

/** Reached by reflection from ThirdLogin and UtilsComjni.BaiduManager_startPay. */
public class BaiduManager {
	private static final String TAG = "BaiduManager";

	private final BDGameSDK.Listener mLoginListener = new BDGameSDK.Listener() {
		@Override
		public void onResponse(int code, String desc) {
			if (code == BDGameSDK.RESULT_OK)
				UtilsComjni.onThirdLogin("uid=" + BDGameSDK.getLoginUid() + "&token="
						+ BDGameSDK.getLoginAccessToken());
			else
				Log.e(TAG, "login failed: " + code + " " + desc);
		}
	};

	public void startLogin(Activity act) {
		BDGameSDK.login(act, mLoginListener);
	}

	public void userCenter(Activity act) {
		BDGameSDK.showUserCenter(act, mLoginListener);
	}

	public void startPay(Activity act, int price, String paycode) {
		BDGameSDK.pay(act, price, paycode, new BDGameSDK.Listener() {
			@Override
			public void onResponse(int code, String desc) {
				// A successful pay reports nothing here, so only a failure reaches the native
				// side.
				if (code != BDGameSDK.RESULT_OK) {
					UtilsComjni.onPayCanceled();
					Log.e(TAG, "pay failed: " + code + " " + desc);
				}
			}
		});
	}
}
