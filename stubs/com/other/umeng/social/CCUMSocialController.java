/*
 * Stand-in for the social-share SDK's bridge (outside code): keeps what it is handed and logs the
 * activity results it takes; it shares nothing.
 */
package com.other.umeng.social;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class CCUMSocialController {
	private static Activity sActivity;
	private static String sMainActivity;
	private static Class<?> sClass;

	public static void initSocialSDK(Activity act, String mainActivity, Class<?> cls) {
		sActivity = act;
		sMainActivity = mainActivity;
		sClass = cls;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("CCUMSocialController", "onActivityResult " + requestCode + " " + resultCode + " " + data
				+ " for " + sMainActivity);
	}
}
