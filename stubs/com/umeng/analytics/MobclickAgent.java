/*
 * Stand-in for the Umeng analytics SDK (outside code): sends nothing, and logs each call with its
 * values under the tag MobclickAgent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context con) {
		Log.i(TAG, "updateOnlineConfig");
	}

	public static void onResume(Context con) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context con) {
		Log.i(TAG, "onPause");
	}

	public static void onPageStart(String page) {
		Log.i(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.i(TAG, "onPageEnd " + page);
	}

	public static void onEvent(Context con, String eventId) {
		Log.i(TAG, "onEvent " + eventId);
	}

	public static void setUserID(Context con, String userId, String idSource, Gender gender, int age) {
		Log.i(TAG, "setUserID " + userId + " " + idSource + " " + gender + " " + age);
	}
}
